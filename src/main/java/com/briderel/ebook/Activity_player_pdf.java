/*
 * Renders a PDF from the inherited content path with the PDFView library, offering the same back
 * and audio play buttons as the other players. pageNumber starts at 1 and onPageChanged keeps it
 * current. display() reloads a bundled asset either at that page or at page 1. about() switches to
 * the about asset only when pdfName does not already name it.
 */
package com.briderel.ebook;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.briderel.R;
import com.uzuz.util.FileUtilities;
import com.uzuz.util.Service_AudioPlayer;

import java.io.File;

public class Activity_player_pdf extends Activity_player  implements OnPageChangeListener ,View.OnClickListener{


    public static final String ABOUT_FILE = "about.pdf";
    public static final String SAMPLE_FILE = "sample.pdf";
    PDFView pdfView;
    String pdfName = SAMPLE_FILE;

    /**
     * Page numbers here start at 1, and this value is passed as the default page on every load.
     */
    Integer pageNumber = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	long size = FileUtilities.File_GetSize(content);
    	
    	setContentView(R.layout.ebook_activity_player_pdf);
        pdfView = (PDFView)findViewById(R.id.player_pdf);
    	File file = new File(content);
        // This first load reads the file directly and leaves pdfName at SAMPLE_FILE, so
        // displaying() compares asset names only and never this file.
        pdfView.fromFile(file)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .load();
    	
    	
    	btn_back = (ImageButton) findViewById(R.id.id_btn_back);
    	btn_play = (ImageButton) findViewById(R.id.id_btn_play);
    	btn_back.setOnClickListener(this);
    	btn_play.setOnClickListener(this);
    	
    	if ( content_audio == null || content_audio.length() == 0 ) {
    		btn_play.setVisibility( View.INVISIBLE);
    	}
    	
    }

    void afterViews() {
        display(pdfName, false);
    }

    public void about() {
        if (!displaying(ABOUT_FILE)) {
            display(ABOUT_FILE, true);
        }
    }

    private void display(String assetFileName, boolean jumpToFirstPage) {
        // Passing false keeps the page last reported by onPageChanged, so reloading the same asset
        // stays on the page being read.
        if (jumpToFirstPage) pageNumber = 1;
        pdfName = assetFileName;

        setTitle(pdfName);

        pdfView.fromAsset(pdfName)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private boolean displaying(String fileName) {
        return fileName.equals(pdfName);
    }

	@Override
	public void onClick(View v) {
	    	switch (v.getId()) {
	    		case R.id.id_btn_back:
	    			finish();
	    			break;
	    		case R.id.id_btn_play:
		    		// 自动播放  视听欣赏 音频播放
				Service_AudioPlayer.PlayEx_start(this, this.content_audio,0,0);
	    		break;
	    	}
	}
}
