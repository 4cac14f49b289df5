/*
 * Starts the audio service on the current page's sound file of the open book, or shows a short
 * notice when that file is missing, and closes in the same call. The path comes from the book held
 * in the application's shared helper.
 */
package com.briderel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.briderel.app.Application_hnszjc;
import com.briderel.app.ebook;
import com.uzuz.util.Service_AudioPlayer;

import java.io.File;

/**
 * 朗读当前页: 打开的课本当前页的语音文件 Media/<页号>.mp3 (与页面图片 Media/<页号>.jpg 同目录)
 * 交给 Service_AudioPlayer 播放, 然后关闭, 阅读界面留在前台; 换页或离开阅读界面时停止.
 * 本页没有语音时只提示.
 */
public class Activity_AudioPlayer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = pageAudioPath();
		if (path != null && new File(path).isFile()) {
			Service_AudioPlayer.PlayEx_start(this, path, 0, 0);
		} else {
			Toast.makeText(getApplicationContext(), "本页没有语音", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	// 当前页的语音文件, 没有打开的课本时为 null
	static String pageAudioPath() {
		ebook book = Application_hnszjc.getHelper().application_helper_ext.ebook_current;
		if (book == null || book.m_strDir == null)
			return null;
		// Page 0 maps to Media/0.mp3, the same zero-based number that ebook.LoadPage uses for
		// Media/0.jpg.
		return book.m_strDir + "/Media/" + book.current_page + ".mp3";
	}
}
