/*
 * Shows one picture from the inherited content path, with a back button that closes the screen and
 * a play button that starts the inherited audio track.
 */
package com.briderel.ebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.briderel.R;
import com.uzuz.util.Service_AudioPlayer;

public class Activity_player_image extends Activity_player implements View.OnClickListener  {

    /**
     * 播放照片
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.ebook_activity_player_image);
	
	ImageView imgView = (ImageView) this.findViewById(R.id.player_image);
	// decodeFile returns null when the file cannot be read or decoded, and setting a null bitmap
	// leaves the image view empty.
	Bitmap bm = BitmapFactory.decodeFile(content);
	imgView.setImageBitmap(bm);
	
	btn_back = (ImageButton) findViewById(R.id.id_btn_back);
	btn_play = (ImageButton) findViewById(R.id.id_btn_play);
	btn_back.setOnClickListener(this);
	btn_play.setOnClickListener(this);
	
	// With no audio path the play button is hidden, so there is nothing to tap that would pass an
	// empty path to the audio player.
	if ( content_audio == null || content_audio.length() == 0 ) {
		btn_play.setVisibility( View.INVISIBLE);
	}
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
