// Stand-in for the com.uzuz library (not served by any registry): a Service that plays one audio file with android.media.MediaPlayer.
package com.uzuz.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class Service_AudioPlayer extends Service {
	static final String EXTRA_PATH = "path";
	static final String EXTRA_START = "start";
	static final String EXTRA_END = "end";

	MediaPlayer m_player = null;
	final Handler m_handler = new Handler(Looper.getMainLooper());
	final Runnable m_stopAtEnd = new Runnable() {
		@Override
		public void run() {
			stopSelf();
		}
	};

	// Plays strPath from nStart ms; nEnd ms > nStart stops there, else it plays to the end.
	// A new start replaces what is playing.
	public static void PlayEx_start(Context context, String strPath, int nStart, int nEnd) {
		Intent intent = new Intent(context, Service_AudioPlayer.class);
		intent.putExtra(EXTRA_PATH, strPath);
		intent.putExtra(EXTRA_START, nStart);
		intent.putExtra(EXTRA_END, nEnd);
		context.startService(intent);
	}

	public static void PlayEx_stop(Context context) {
		context.stopService(new Intent(context, Service_AudioPlayer.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		release();
		String strPath = intent == null ? null : intent.getStringExtra(EXTRA_PATH);
		if (strPath == null || strPath.length() == 0) {
			stopSelf();
			return START_NOT_STICKY;
		}
		final int nStart = intent.getIntExtra(EXTRA_START, 0);
		final int nEnd = intent.getIntExtra(EXTRA_END, 0);
		try {
			m_player = new MediaPlayer();
			m_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (nStart > 0)
						mp.seekTo(nStart);
					mp.start();
					if (nEnd > nStart)
						m_handler.postDelayed(m_stopAtEnd, nEnd - nStart);
				}
			});
			m_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopSelf();
				}
			});
			m_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log2.e(Log2.tag, "Service_AudioPlayer:error " + what + "," + extra);
					stopSelf();
					return true;
				}
			});
			m_player.setDataSource(strPath);
			m_player.prepareAsync();
		} catch (Exception e) {
			Log2.e(Log2.tag, "Service_AudioPlayer:" + strPath + ":" + e);
			release();
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	void release() {
		m_handler.removeCallbacks(m_stopAtEnd);
		if (m_player != null) {
			try {
				m_player.stop();
			} catch (Exception e) {
			}
			m_player.release();
			m_player = null;
		}
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
