package com.minobex.ns.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.sdkns.R;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class AActivity extends AppCompatActivity implements View.OnClickListener {

    private final int RC_EXTERNAL_RECORD = 0X01;

    private final int RC_EXTERNAL_STORAGE = 0x01;



    private TextView currentTimeTv;
    private TextView endTimerTv;

    private SeekBar mPlayBarSeekBar;

    List<NewBookPages> pages;


    private AudioLoader audioLoader;
    /**
     * LinkedBlockingQueue keeps the queue usable from more than one thread.
     */
    private Queue<String> spanList = new LinkedBlockingQueue<>();
    private final int low = 30;
    private final int high = 60;
    /**
     * Each head opens a font tag that foot closes.
     */
    private final String lowHead = "<font color='#EE342B'>";
    private final String mediumHead = "<font color='#1F1F1F'>";
    private final String highHead = "<font color='#40DC85'>";
    private final String foot = "</font>";


    private HashMap<String,Integer> pageIndexMap = new HashMap<>();





    int requestRetryCount = 0;



    private String firstDownloadUrl = "";


    private boolean isPageChanged = false;
    private int prePosition = 0;
    private int curpos = 0;
    private boolean isChanging = false;
    private String oldTitle = "";
    private int oldPos = -1;
    private boolean isplay = false;
    private boolean hasReadItenEnd = false;




    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }




    // 1: update playback progress, 2: pause audio, 3: broadcast the current page
    private Handler handler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that builds the activity,
        // which is the main thread, so this method may update views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Bundle bundle = msg.getData();
                    // The position arrives as a long but the seek bar only takes an int, so it is
                    // narrowed here.
                    mPlayBarSeekBar.setProgress((int)bundle.getLong("position"));
                    currentTimeTv.setText(bundle.getString("currenttime"));
                    endTimerTv.setText(bundle.getString("endtime"));
                    break;
                case 2:
                    // The loader or its player may not exist yet when this message arrives, so the
                    // pause is skipped rather than throwing.
                    if(audioLoader != null && audioLoader.getMediaPlayer() != null){
                        audioLoader.getMediaPlayer().pause();
                    }
                    break;
                case 3:
                    // Nothing is broadcast when the page list is null or empty, or when the page
                    // at curpos is null.
                    if(pages != null && pages.size() > 0){
                        if(index < pages.size()){
                            NewBookPages book = pages.get(curpos);
                            if(book != null){
                                // Receivers only get this intent if their filter names exactly
                                // this action string.
                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.anim.view");
                                intent.putExtra("pageno",book.getId());
                                UIHelper.sendBroadcast(AActivity.this, intent);
                            }
                        }
                    }

                    break;
                default:
            }

        }
    };


    private int mPortSettingTvSize = 16;
    private int mLandSettingTvSize = 14;

    private int[] imageRes={
            R.drawable.new_touch_guide_1,
            R.drawable.new_touch_guide_3,
            R.drawable.new_touch_guide_2,
    };
    int index=0;
    int topLandMargin=45;
    int topPortMargin=45;
    int topLandTip=20;
    int topPortTip=28;
    int topFontPortSize=14;
    int topFontLandSize=11;
    int rightFontPortSize=17;
    int rightFontLandSize=14;
    int topPicPortSize=40;
    int topPicLandSize=27;
    private int rightRlKLandWidth=27;
    private int rightRlKLandHeight=70;

    private int rightRlKPortWidth=28;
    private int rightRlKPortHeight=80;


}
