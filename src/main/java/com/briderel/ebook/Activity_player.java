/*
 * Reads the content and optional audio paths from the launching intent for its subclasses, and
 * stops the audio service whenever the screen stops.
 */
package com.briderel.ebook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

import com.uzuz.util.Service_AudioPlayer;

/**
 * 资源播放界面的基类: 启动参数 "content" 为要显示的内容 (图片、PDF、视频文件的路径, 或文本),
 * "content_audio" 为可选的配音文件路径. 子类设置布局并绑定返回、播放按钮.
 */
public abstract class Activity_player extends Activity {
	protected String content;
	protected String content_audio;
	protected ImageButton btn_back;
	protected ImageButton btn_play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either field is null when its extra was not supplied.
		content = getIntent().getStringExtra("content");
		content_audio = getIntent().getStringExtra("content_audio");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 离开界面时停止配音
		Service_AudioPlayer.PlayEx_stop(this);
	}
}
