/*
 * Static entry point that records app events and schedules their upload. init stores the key and
 * settings and starts an uploader. After that, each event call wraps its arguments in an
 * ActionTask and posts it to one background looper thread, so tasks run one at a time in posting
 * order. The same handler runs uploads: message 1 or 2 reschedules a Timer that posts the uploader
 * every interval, and 2 forces an immediate first run. Every event call checks INIT and returns
 * after logging when init has not succeeded.
 */
package com.velvalix.frame.bigdata.ums;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.gesture.GestureConfig;
import app.gesture.GestureManager;
import com.velvalix.frame.bigdata.net.TokenManager;
import com.velvalix.frame.bigdata.net.UploadThread;
import com.velvalix.frame.bigdata.task.ActionTask;

import java.util.Timer;
import java.util.TimerTask;

public class UmsAgent {

	public static final String EVENT_DEFAULT = "default_maadmin_event";
	public static String SPLIT = "\\r\\n";
	public static String logVersion = "4";
	public static long interval = 0;
	public static Context mContext;
	public static Timer timer;
	public static UploadThread uploader;

	public static boolean isFirst = true;
	public static boolean INIT = false;
	public static HandlerThread localHandlerThread = new HandlerThread("UmsAgent");
	static {
		localHandlerThread.start();
	}

	public static enum LogLevel {
		Info, Debug, Warn, Error, Verbose
	};

	public static enum UploadMode {
		POST_ONSTART, POST_NOW, POST_INTERVAL
	}

	/**
	 * Posted ActionTasks and the uploader run as Runnables on this same thread; only message codes
	 * 1 and 2 are handled.
	 */
	public static Handler handler = new Handler(localHandlerThread.getLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					update(false);
					break;
				case 2:
					update(true);
					break;
			}
		}
	};

	/**
	 * The shorter overloads end in the five-argument init, with null for any URL not given.
	 */
	public static void init(Application app, String appKey) {
		init(app, appKey, null, false);
	}

	public static void init(Application app, String appKey, String postUrl, boolean isEnabledInteraction) {
		init(app, appKey, postUrl, null, isEnabledInteraction);
	}

	public static void init(Application app, String appKey, boolean isEnabledInteraction) {
		init(app, appKey, null, isEnabledInteraction);
	}

	public static void init(Application app, String appkey, String postUrl, String tokenUrl, boolean isEnabledInteraction) {
		// DeviceInfo.init runs even if the key is rejected; a null appkey throws inside the try
		// and is swallowed, leaving INIT false.
		DeviceInfo.init(app);
		try {
			mContext = app;
			if (appkey.length() == 0) {
				LogUtil.logError("UMSAgent", UmsAgent.class, "appkey and baseUrl are required");
				return;
			}
			// Gesture collection and automatic upload are switched on in the shared config before
			// the reporter starts with it.
			if (isEnabledInteraction) {
				GestureConfig c = GestureManager.getConfig();
				c.enabled = true;
				c.autoReport = true;
				GestureConfig.collectEnabled = true;
				GestureConfig.uploadEnabled = true;
				InteractionReporter.getInstance().init(app, c);
			}
			if (!TextUtils.isEmpty(postUrl))
				PreInfo.getInstance(mContext).setDefault_uploadUrl(postUrl);
			if (!TextUtils.isEmpty(tokenUrl))
				TokenManager.getInstance().setUrl(tokenUrl);
			new PrefStore(mContext).putLong("system_start_time", System.currentTimeMillis());
			// INIT is set after the key is stored, so an event posted from another thread always
			// finds the key.
			PreInfo.getInstance(mContext).setValue(PreInfo.KEY, appkey);
			// GROUP is stamped with the init time in milliseconds, so each init call stores a new
			// group value.
			PreInfo.getInstance(mContext).setValue(PreInfo.GROUP, System.currentTimeMillis() + "");
			INIT = true;
			// Only the first successful init starts uploads; a repeated init keeps the existing
			// uploader.
			if (uploader == null) {
				uploader = new UploadThread(mContext, handler);
				startUpload(mContext);
			}
		} catch (Exception e) {
		}
	}
	
	public static void startUpload(Context context) {
		try {
			// Replaces the uploader with a new one and queues a single run of it on the handler
			// thread; periodic runs come from update.
			uploader = new UploadThread(mContext, handler);
			handler.post(uploader);
		} catch (Exception e) {
		}
	}
	
	public static void onResume(Context context) {
		if (!INIT) {
			LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
			return;
		}
		try {
			addAction(new ActionTask("sys_100002"));
		} catch (Exception e) {
		}
	}
	
	public static void onPause(Context context) {
		if (!INIT) {
			LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
			return;
		}
		try {
			addAction(new ActionTask("sys_100003"));
		} catch (Exception e) {
		}
	}

	public static void onEvent(String key, String group) {
		try {
			if (!INIT) {
				LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
				return;
			}
			addAction(new ActionTask(key, group, "", "", "","","","", ""));
		} catch (Exception e) {
		}
	}

	public static void onEventSyn(String key, String group) {
		try {
			if (!INIT) {
				LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
				return;
			}
			addAction(new ActionTask(key, group, "", "", "","","","", ""));
			// Message 2 is sent after the post on the same looper, so the event task runs before
			// update(true) reschedules uploads with no initial delay.
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
		}
	}

	public static void onEvent(String key, String distinct, String mode, String stat, String group) {
		try {
			if (!INIT) {
				LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
				return;
			}
			// Arguments land in ActionTask slots out of parameter order: group second, stat
			// seventh, distinct eighth, mode ninth, the rest empty.
			addAction(new ActionTask(key, group, "", "", "", "", stat, distinct, mode));
		} catch (Exception e) {
		}
	}

	public static void onEventSyn(String key, String distinct, String mode, String stat, String group) {
		try {
			if (!INIT) {
				LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
				return;
			}
			addAction(new ActionTask(key, group, "", "", "", "", stat, distinct, mode));
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
		}
	}

	public static void onEvent(String key, String group, String name, String remark) {
		try {
			if (!INIT) {
				LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
				return;
			}
			addAction(new ActionTask(key, group, name, remark));
		} catch (Exception e) {
		}
	}

	public static void onParamEvent(ActionParam param) {
		try {
			if (!INIT) {
				LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
				return;
			}
			addAction(new ActionTask(param));
		} catch (Exception e) {
		}
	}

	public static void onParamEventSyn(ActionParam param) {
		try {
			if (!INIT) {
				LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
				return;
			}
			addAction(new ActionTask(param));
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
		}
	}

	public static void onRetEvent(String key, String group, String name, String remark) {
		try {
			if (!INIT) {
				LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
				return;
			}
			addAction(new ActionTask(key, group, name, remark, true));
		} catch (Exception e) {
		}
	}

	public static void onRetEvent(String key, String group, String result, String norm, String remark, String info, String stat) {
		try {
			if (!INIT) {
				LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
				return;
			}
			// Here result and norm fill the third and fourth slots, and distinct and mode are
			// empty.
			addAction(new ActionTask(key, group, result, norm, remark, info, stat,"",""));
		} catch (Exception e) {
		}
	}

	public static void onEvent(String key, String distinct, String mode, String stat, String group, String result, String norm) {
		try {
			if (!INIT) {
				LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
				return;
			}
			addAction(new ActionTask(key, group, result, norm, "", "", stat, distinct, mode));
		} catch (Exception e) {
		}
	}
	
	public static void setPostIntervalMillis(Context context, long millis) {
		// The interval is kept in memory even before init but persisted only after it; update
		// reassigns this field from PreInfo.getUploadInterval before scheduling.
		UmsAgent.interval = millis;
		if (!INIT) {
			LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
			return;
		}
		new PrefStore(mContext).putLong("interval_time", interval);
		LogUtil.logInfo("UMSAgent", UmsAgent.class, "interval_time = " + interval);
	}

	public static void setSPLIT(String split) {
		SPLIT = split;
	}

	public static void setDebugEnabled(boolean enabled) {
		// This logs but still applies the flag when init has not run.
		if (!INIT)
			Log.e("UMSAgent", "sdk is not init!");
		UmsConfig.debugEnabled = enabled;
	}

	public static void update(boolean force) {
		try {
			interval = PreInfo.getInstance(mContext).getUploadInterval();
			// The previous timer is cancelled and replaced, so repeated updates do not leave two
			// timers posting the uploader.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			if (uploader == null) {
				uploader = new UploadThread(mContext, handler);
			}
			uploader.setForceRefresh(force);
			// With force the first post is immediate, else it waits one interval; the timer thread
			// then hands the uploader to the handler thread every interval ms, e.g. interval 60000
			// without force posts at 60 s, 120 s and so on.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (uploader != null) {
						handler.post(uploader);
					}
				}
			}, force ? 0 : interval, interval);
		} catch (Exception e) {
		}
	}

	/**
	 * Tasks run on the handler thread in posting order; any exception while posting is swallowed.
	 */
	public static void addAction(ActionTask record) {
		try {
			checkThread();
			handler.post(record);
		} catch (Exception e) {
		}
	}

	public static void addActionDelay(ActionTask record,long delay) {
		try {
			checkThread();
			handler.postDelayed(record,delay);
		} catch (Exception e) {
		}
	}

	public static void checkThread() {
		// Rebuilds the thread and handler only if they were cleared; a handler made here is a
		// plain Handler that runs posted tasks but handles no message codes.
		if (localHandlerThread == null) {
			synchronized (UmsAgent.class) {
				if (localHandlerThread == null) {
					localHandlerThread = new HandlerThread("UmsAgent");
					localHandlerThread.start();
				}
			}
		}
		if (handler == null) {
			handler = new Handler(localHandlerThread.getLooper());
		}
	}

	public static void setAutoLocation(boolean locationFlag) {
		if (!INIT) {
			LogUtil.logError("UMSAgent", UmsAgent.class, "sdk is not init!");
			return;
		}
		UmsConfig.autoLocation = locationFlag;
		LogUtil.logInfo("UMSAgent", UmsAgent.class, "setAutoLocation = " + locationFlag);
	}

	public static Context getContext() {
		if (mContext != null) {
			return mContext;
		}
		return null;
	}

	public static void setUserID(String userid) {
		try {
			PreInfo.getInstance(mContext).setUSERID(userid);
		} catch (Exception e) {
		}
	}
	
	public static void setSoft(String soft) {
		try {
			// The value is stored with a "d-type:" prefix, so "tv" is saved as "d-type:tv".
			PreInfo.getInstance(mContext).setSOFTWARE("d-type:"+soft);
		} catch (Exception e) {
		}
	}
	
	public static void setProductID(String product) {
		try {
			PreInfo.getInstance(mContext).setPRODUCT(product);
		} catch (Exception e) {
		}
	}

	public static void setUserFrom(String userFrom) {
		try {
			PreInfo.getInstance(mContext).setUSERFROM(userFrom);
		} catch (Exception e) {
		}
	}
	
	public static void setLog_Version(String version) {
		try {
			logVersion = version;
		} catch (Exception e) {
		}
	}
	
	public static void clearTask() {
		// Drops every queued task and message on the handler thread, including events not yet run;
		// the timer keeps running and will post the uploader again.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

}
