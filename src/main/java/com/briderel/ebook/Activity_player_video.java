/*
 * Plays a video file from the inherited content path in a VideoView with a media controller and
 * keeps the playback position across pause and resume. onCreate logs the file size, then
 * initVideoView attaches the listeners and starts playback at position 0. onPause saves the
 * position and releases the player, and onResume reopens the file and seeks back. A separate play
 * button starts the inherited audio track.
 */
package com.briderel.ebook;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.briderel.R;
import com.uzuz.util.FileUtilities;
import com.uzuz.util.Log2;
import com.uzuz.util.Service_AudioPlayer;

public class Activity_player_video extends Activity_player implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		View.OnTouchListener, View.OnClickListener {

	VideoView videoView;
	/**
	 * Holds -1 while no pause position is pending; onPause stores the playback time in
	 * milliseconds here, and onResume uses it and resets it to -1.
	 */
	private int intPositionWhenPause = -1;
	private Dialog dialog;
	private ProgressBar progressBar = null;
	
	
	/**
	 * 视频播放框
	 */
	private  MediaController mediaController = null;
	private int videoWidth;
	private int videoHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long size = FileUtilities.File_GetSize(content);
		Log2.v(Log2.tag, "VideoView:" + content + ",size="+ String.valueOf(size));
		
		setContentView(R.layout.ebook_activity_player_video2);
		
		
		initVideoView();
		
		btn_back = (ImageButton) findViewById(R.id.id_btn_back);
    	btn_play = (ImageButton) findViewById(R.id.id_btn_play);
    	btn_back.setOnClickListener(this);
    	btn_play.setOnClickListener(this);
    	
    	if ( content_audio == null || content_audio.length() == 0 ) {
    		btn_play.setVisibility( View.INVISIBLE);
    	}
    	
	}

	
	public void initVideoView() {
		// 创建进度条
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// 创建视频播放器
		videoView = (VideoView) findViewById(R.id.videoView);
		// 创建视频控制器
		mediaController = new MediaController(this);
		// 绑定控制器
		videoView.setMediaController(mediaController);
		// 显示视频控制器
		mediaController.show(0);
		// The listeners are set before setVideoPath so that the prepared and error callbacks are
		// in place when the file starts to open.
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnTouchListener(this);
		videoView.setVideoPath(content);
		// 视频播放器获取焦点
		videoView.requestFocus();
		// 播放位置
		videoView.seekTo(0);
		videoView.start();
		// Mode 2 takes the else branch of setVideoViewLayoutParams, which sizes the view to the
		// screen minus a 50-pixel margin.
		setVideoViewLayoutParams(2);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		videoView.start();
		videoView.setFocusable(true);
	}

	/**
	 * FlipMode 1 stretches the view to all four parent edges. Any other value sets the view to the
	 * screen size minus 50 pixels in each dimension and centres it; for example, a 1080 by 1920
	 * display gives a 1030 by 1870 view.
	 */
	public void setVideoViewLayoutParams(int FlipMode) {
		if (1 == FlipMode) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			videoView.setLayoutParams(params);
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			videoHeight = dm.heightPixels - 50;
			videoWidth = dm.widthPixels - 50;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					videoWidth, videoHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(params);
		}
	}

	@Override
	public boolean onError(MediaPlayer paramMediaPlayer, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log2.e("text", "发生未知错误");
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Log2.e("text", "媒体服务器死机");
			break;
		default:
			Log2.e("text", "onError+" + what);
		}

		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_IO:
			Log2.e("text", "文件或网络相关的IO操作错误");
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			Log2.e("text", "比特流编码标准或文件不符合相关规范");
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			Log2.e("text", "操作超时");
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			Log2.e("text", "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
			break;
		default:
			Log2.e("text", "onError+" + extra);
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer paramMediaPlayer) {
		// The progress bar covers the loading time and is hidden once the media is prepared.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the VideoView's own touch handling, such
		// as toggling the controller, still runs.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer paramMediaPlayer) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position has to be read before stopPlayback, because stopPlayback releases the
		// player.
		intPositionWhenPause = videoView.getCurrentPosition();
		videoView.stopPlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate the value is still -1, so the playback started in
		// initVideoView is left alone.
		if (intPositionWhenPause >= 0) {
			// onPause released the player, so the file is opened again before seeking.
			videoView.setVideoPath(content);
			videoView.seekTo(intPositionWhenPause);
			videoView.start();
			intPositionWhenPause = -1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			videoView = null;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_video_player, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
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
