/*
 * Shows the inherited content string as scrollable text after turning a few escaped markup tokens
 * into plain characters. The screen has the same back and audio play buttons as the other players.
 */
package com.briderel.ebook;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briderel.R;
import com.uzuz.util.Service_AudioPlayer;

public class Activity_player_text  extends Activity_player implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.ebook_activity_player_text);
        
      
        TextView tv =(TextView) this.findViewById(R.id.player_text);
        // A plain TextView does not scroll on its own; the scrolling movement method lets the
        // reader drag through long content inside the view.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        
        // replace escaped markup (italic, superscript, subscript) with plain characters
        content = content.replace("BsrrsBiBrssrB"," ");
        content = content.replace("BsrrsB/iBrssrB"," ");
        
        // String.replace swaps every occurrence, so each listed superscript or subscript token
        // becomes one Unicode character; for example, the superscript-3 token turns into ³. Tokens
        // for digits that are not listed stay as they are.
        content = content.replace("BsrrsBsupBrssrB3BsrrsB/supBrssrB","³");
        content = content.replace("BsrrsBsupBrssrB2BsrrsB/supBrssrB","²");
        
        content = content.replace("BsrrsBsubBrssrB1BsrrsB/subBrssrB","₁");
        content = content.replace("BsrrsBsubBrssrB2BsrrsB/subBrssrB","₂");
        content = content.replace("BsrrsBsubBrssrB3BsrrsB/subBrssrB","₃");
        
        // The replacements are assigned back to the content field, so later reads of the field see
        // the cleaned text.
        tv.setText(content);
        
        btn_back = (ImageButton) findViewById(R.id.id_btn_back);
    	btn_play = (ImageButton) findViewById(R.id.id_btn_play);
    	btn_back.setOnClickListener(this);
    	btn_play.setOnClickListener(this);
    	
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
