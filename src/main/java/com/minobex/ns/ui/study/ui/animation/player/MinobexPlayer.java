package com.minobex.ns.ui.study.ui.animation.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;

import cn.jzvd.JzvdStd;

import com.minobex.ns.ui.UIHelper;

/**
 * Player that passes progress and completion on to an optional listener. With no listener set,
 * completion is sent out as the play-next broadcast instead.
 */
public class MinobexPlayer extends JzvdStd {
    private long temp;
    private Context context;
    public MinobexPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public MinobexPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // A position equal to the last reported one is dropped, so the listener gets each distinct
        // position once.
        if (temp != position&&minobexPlayerListener!=null){
            minobexPlayerListener.onProgress(progress, position, duration);
        }
        // Updated even without a listener, so one set later still skips a repeat of the last
        // position.
        temp = position;

    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (minobexPlayerListener!=null){
            minobexPlayerListener.onPlayOver();
            Log.e("playdadd111111","播放完毕。。。");
        }else {
            Log.e("playdadd22222","播放完毕。。。");
            // 没有监听时发广播通知播放下一个
            Intent intent = new Intent("com.minobex.ns.activity.video.play.next");
            UIHelper.sendBroadcast(context, intent);

        }
    }

    MinobexPlayerListener minobexPlayerListener;
    public interface MinobexPlayerListener{
        void onProgress(int progress, long position, long duration);
        void onPlayOver();
    }

    public void setMinobexPlayerListener(MinobexPlayerListener minobexPlayerListener) {
        this.minobexPlayerListener = minobexPlayerListener;
    }
}
