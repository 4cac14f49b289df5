package com.minobex.ns.ui;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.minobex.ns.AppContext;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.ui.study.DianduTouchAudioLoaderPlayBarManager;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.DateUtils;
import com.norvivel.core.utils.StringUtils;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity hosting the touch-read audio play bar. It keeps the seek bar in step with the
 * AudioLoader's MediaPlayer through a 500 ms timer and a handler, and picks channel-specific
 * icons.
 */
public class AActivity extends AppCompatActivity implements View.OnClickListener{
	private String bookId;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private SeekBar mPlayBarSeekBar;
	public LinearLayout touchPlayBarView;//音频播放控件
	/**
	 * While true, the timer task skips progress posts, so a paused player or a seek-bar drag is
	 * not overwritten by the player's position.
	 */
	private boolean isChanging = false;
	private AudioLoader audioLoader;
	private ImageView closePbIv;
	private ImageView playAndPauseIv;
	/**
	 * Tracks whether the bar is in the playing state. It drives the play/pause toggle and what
	 * happens after a seek drag ends.
	 */
	private boolean isplay = false;
	private ImageView playerbarAudioSpeedIv;
	private ScrollView sv;
	private TextView yuanwenTv;
	private ImageView playerbarListIv;
	private ImageView jiantouIv;
	private long endTime;



	/**
	 * Shows the bar, wires its buttons to the given loader and starts the first item of the
	 * manager's audio list. Any earlier listeners on these views are replaced.
	 */
	public void showTouchPlayBarLayout(final AudioLoader audioLoader) {
		if (touchPlayBarView.getVisibility() != View.VISIBLE) {
			touchPlayBarView.setVisibility(View.VISIBLE);
		}
		isChanging = false;
		// Stored speed index is 0, 1 or 2. Any other value leaves the speed icon as it was.
		int defaultSpeed = AppContext.getInstance().get("KEY_DEFAULT_SPEED",
				1);
		if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
			if (defaultSpeed == 0) {
				playerbarAudioSpeedIv
						.setImageResource(R.drawable.ic_beisu_08_xbz);
			} else if (defaultSpeed == 1) {
				playerbarAudioSpeedIv
						.setImageResource(R.drawable.ic_beisu_10_xbz);
			} else if (defaultSpeed == 2) {
				playerbarAudioSpeedIv
						.setImageResource(R.drawable.ic_beisu_12_xbz);
			}
		} else {
			if (defaultSpeed == 0) {
				playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);

			} else if (defaultSpeed == 1) {
				playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);

			} else if (defaultSpeed == 2) {
				playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);

			}
		}

		if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
			playAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
		} else {
			playAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
		}

		playAndPauseIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isplay) {
					isplay = false;
					if (audioLoader != null
							&& audioLoader.getMediaPlayer() != null) {
						audioLoader.getMediaPlayer().pause();
					}
					if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
						playAndPauseIv
								.setImageResource(R.drawable.ic_pp_play_xbz);
					} else {
						playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
					}

					isChanging = true;
				} else {
					isplay = true;
					if (audioLoader != null
							&& audioLoader.getMediaPlayer() != null) {
						audioLoader.getMediaPlayer().start();
					}

					if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
						playAndPauseIv
								.setImageResource(R.drawable.ic_pp_pause_xbz);
					} else {
						playAndPauseIv
								.setImageResource(R.drawable.ic_pp_pause);
					}

					isChanging = false;
				}
			}
		});

		closePbIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no MediaPlayer, the close button does nothing and the bar stays visible.
				if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
					audioLoader.getMediaPlayer().seekTo(0);
					audioLoader.stop();
					clearTimer();
					mPlayBarSeekBar.setProgress(0);
					touchPlayBarView.setVisibility(View.GONE);
				}
			}
		});

		playerbarAudioSpeedIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int speed = AppContext.getInstance().get("KEY_DEFAULT_SPEED", 1);

				// Cycles the speed 0 -> 1 -> 2 -> 0
				if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
					switch (speed) {
						case 0:
							playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
							// In every case the new index is stored before changeAudioSpeed runs.
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 1);
							if (audioLoader != null) {
								audioLoader.changeAudioSpeed();
							}
							break;
						case 1:
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 2);
							playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
							if (audioLoader != null) {
								audioLoader.changeAudioSpeed();
							}
							break;
						case 2:
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 0);
							playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
							if (audioLoader != null) {
								audioLoader.changeAudioSpeed();
							}
							break;
					}

				} else {
					switch (speed) {
						case 0:
							playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 1);
							if (audioLoader != null) {
								audioLoader.changeAudioSpeed();
							}
							break;
						case 1:
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 2);
							playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
							if (audioLoader != null) {
								audioLoader.changeAudioSpeed();
							}
							break;
						case 2:
							AppContext.getInstance().set("KEY_DEFAULT_SPEED", 0);
							playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
							if (audioLoader != null) {
								audioLoader.changeAudioSpeed();
							}
							break;
					}
				}
			}
		});

		yuanwenTv.setVisibility(View.VISIBLE);
		playerbarListIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
					if (yuanwenTv.getVisibility() == View.VISIBLE) {
						yuanwenTv.setVisibility(View.GONE);
						jiantouIv.setVisibility(View.GONE);
						sv.setVisibility(View.GONE);
						playerbarListIv.setSelected(false);
						playerbarListIv
								.setImageResource(R.drawable.ic_yuanwen_seleted_xbz);
					} else {
						jiantouIv.setVisibility(View.VISIBLE);
						yuanwenTv.setVisibility(View.VISIBLE);
						sv.setVisibility(View.VISIBLE);
						playerbarListIv.setSelected(true);
						playerbarListIv
								.setImageResource(R.drawable.ic_yuanwen_xbz);
					}
				} else {
					if (yuanwenTv.getVisibility() == View.VISIBLE) {
						yuanwenTv.setVisibility(View.GONE);
						jiantouIv.setVisibility(View.GONE);
						sv.setVisibility(View.GONE);
						playerbarListIv.setSelected(false);
						playerbarListIv
								.setImageResource(R.drawable.ic_yuanwen);
					} else {
						jiantouIv.setVisibility(View.VISIBLE);
						yuanwenTv.setVisibility(View.VISIBLE);
						sv.setVisibility(View.VISIBLE);
						playerbarListIv.setSelected(true);
						playerbarListIv
								.setImageResource(R.drawable.ic_yuanwen_seleted);
					}
				}

			}
		});
		// The text panel always starts hidden when the bar is shown, whatever state it was left
		// in.
		sv.setVisibility(View.GONE);
		yuanwenTv.setVisibility(View.GONE);
		jiantouIv.setVisibility(View.GONE);

		mPlayBarSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						if (audioLoader != null
								&& audioLoader.getMediaPlayer() != null) {
							// Progress is in milliseconds, because start() sets the maximum from
							// getDuration().
							audioLoader
									.getMediaPlayer()
									.seekTo(mPlayBarSeekBar.getProgress());
							// If the bar was paused before the drag, playback stays paused at the
							// new spot and message 2 is posted after 500 ms. Otherwise playback
							// resumes and progress updates start again.
							if (!isplay) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										if (audioLoader.getMediaPlayer()
												.isPlaying()) {
											audioLoader.getMediaPlayer().pause();
										}
										Message msg = new Message();
										msg.what = 2;
										Bundle data = new Bundle();
										msg.setData(data);
										handler.sendMessageDelayed(msg, 500);
										if (ChannelUtils.getCHANNEL().equals(
												"XINBIAOZHUNAPP")) {
											playAndPauseIv
													.setImageResource(R.drawable.ic_pp_play_xbz);

										} else {
											playAndPauseIv
													.setImageResource(R.drawable.ic_pp_play);
										}
										isChanging = true;
										isplay = false;
									}
								});
							} else {
								if (ChannelUtils.getCHANNEL().equals(
										"XINBIAOZHUNAPP")) {
									playAndPauseIv
											.setImageResource(R.drawable.ic_pp_pause_xbz);
								} else {
									playAndPauseIv
											.setImageResource(R.drawable.ic_pp_pause);
								}

								isChanging = false;
								if (audioLoader != null
										&& audioLoader.getMediaPlayer() != null) {
									audioLoader.getMediaPlayer().start();
								}
								isplay = true;
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
						// Blocks timer updates until the drag ends, so the thumb doesn't jump back
						// under the finger.
						isChanging = true;
						if (!isplay) {
							if (audioLoader != null
									&& audioLoader.getMediaPlayer() != null) {
								audioLoader.getMediaPlayer().pause();
							}

							if (ChannelUtils.getCHANNEL().equals(
									"XINBIAOZHUNAPP")) {
								playAndPauseIv
										.setImageResource(R.drawable.ic_pp_play_xbz);
							} else {
								playAndPauseIv
										.setImageResource(R.drawable.ic_pp_play);
							}
						} else {
							if (ChannelUtils.getCHANNEL().equals(
									"XINBIAOZHUNAPP")) {
								playAndPauseIv
										.setImageResource(R.drawable.ic_pp_pause_xbz);
							} else {
								playAndPauseIv
										.setImageResource(R.drawable.ic_pp_pause);
							}
						}
					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {

					}
				});

		// Set before playback starts so the toggle's first tap pauses.
		isplay = true;
		List<NewPageClickRead> audioList = DianduTouchAudioLoaderPlayBarManager
				.getInstance().getAudioList();

		// Only the first item is played, and its text fills the panel.
		if (audioList != null && audioList.size() > 0) {
			playPbItem(0);
		}
		if (audioList != null && audioList.size() > 0) {
			if (!StringUtils.isEmpty(audioList.get(0).getAudioText())) {
				// The flag-taking fromHtml overload only exists from API 24. Older devices use the
				// single-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					yuanwenTv.setText(Html.fromHtml(audioList.get(0)
							.getAudioText(), Html.FROM_HTML_MODE_LEGACY));
				} else {
					yuanwenTv.setText(Html.fromHtml(audioList.get(0)
							.getAudioText()));
				}

			} else {
				yuanwenTv.setText("");
			}

			if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
				// With no text for the item, the toggle can't be clicked and shows the grey icon.
				if (StringUtils.isEmpty(audioList.get(0).getAudioText())) {
					playerbarListIv.setClickable(false);
					playerbarListIv
							.setImageResource(R.drawable.ic_yuanwen_hui_xbz);
				} else {
					playerbarListIv.setClickable(true);
					playerbarListIv.setImageResource(R.drawable.ic_yuanwen_xbz);
				}
			} else {
				if (StringUtils.isEmpty(audioList.get(0).getAudioText())) {
					playerbarListIv.setClickable(false);
					playerbarListIv.setImageResource(R.drawable.ic_yuanwen_hui);
				} else {
					playerbarListIv.setClickable(true);
					playerbarListIv.setImageResource(R.drawable.ic_yuanwen);
				}
			}

		}
	}

	/**
	 * i must be a valid index into the manager's audio list, or get(i) throws. Nothing plays when
	 * the manager has no loader, but the field is still updated and start() still runs.
	 */
	public void playPbItem(int i) {
		NewPageClickRead bean = DianduTouchAudioLoaderPlayBarManager
				.getInstance().getAudioList().get(i);
		String name = UniNseSDK
				.getInstance()
				.getFileName(
						DianduTouchAudioLoaderPlayBarManager.getInstance()
								.getBookname(),
						DianduTouchAudioLoaderPlayBarManager.getInstance()
								.getModulename(), bean.getFile());
		DianduTouchAudioLoaderPlayBarManager.getInstance().setAudioPath(name);
		if (DianduTouchAudioLoaderPlayBarManager.getInstance().getAudioLoader() != null) {
			DianduTouchAudioLoaderPlayBarManager.getInstance()
					.getAudioLoader()
					.play(name, new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
						}
					});
		}

		audioLoader = DianduTouchAudioLoaderPlayBarManager.getInstance()
				.getAudioLoader();
		// Runs after play(), so the duration and completion listener come from the player just
		// started.
		start();
	}


	public void start() {
		// 启动刷新进度条线程
		startTimer();
		// 进度条显示初始化
		mPlayBarSeekBar.setProgress(0);
		// With no MediaPlayer, the seek bar keeps its old maximum and no completion handling is
		// attached.
		if (audioLoader == null) {
			audioLoader = new AudioLoader();
		}
		// 总时长
		if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
			mPlayBarSeekBar.setMax(audioLoader.getMediaPlayer().getDuration());

			// 播放完成后的响应事件
			audioLoader
					.getMediaPlayer()
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// When playback ends, updates stop, the bar resets to 0 and hides.
							clearTimer();
							mPlayBarSeekBar.setProgress(0);
							touchPlayBarView.setVisibility(View.GONE);
						}
					});
		}
	}

	/**
	 * Nulls both fields so repeated calls are harmless.
	 */
	public void clearTimer() {
		if (mTimer != null) {
			mTimer.cancel();

			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();

			mTimerTask = null;
		}
	}

	/**
	 * The task runs on the Timer's own thread, so it only posts message 1 with the times and
	 * position. The handler does the view work.
	 */
	public void startTimer() {
		// 新建一个计时器
		mTimer = new Timer();
		// 新建计时器执行的任务
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (isChanging) {
					return;
				}
				if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
					Message msg = new Message();
					msg.what = 1;
					Bundle data = new Bundle();
					try {
						// Ticks are posted only while playing. An exception from the player drops
						// that tick silently.
						if (audioLoader.getMediaPlayer() != null
								&& audioLoader.getMediaPlayer().isPlaying()) {
							data.putString("currenttime",
									formatTime(audioLoader.getMediaPlayer()
											.getCurrentPosition()));
							data.putString("endtime",
									formatTime(audioLoader.getMediaPlayer()
											.getDuration()));
							data.putLong("position", audioLoader
									.getMediaPlayer().getCurrentPosition());
							msg.setData(data);
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
					}

				}
			}
		};
		// 开始计时，每隔500毫秒运行一次
		mTimer.schedule(mTimerTask, 0, 500);
	}

	/**
	 * Only minutes and seconds are shown, so an hour or more wraps. For example, 3,725,000 ms
	 * (62:05) reads "02:05".
	 */
	private String formatTime(long time) {
		return DateUtils.format(new Date(time), "mm:ss");
	}

	public void onTouchLearnBackPressed() {
		// Initialises the DB manager if its dao is missing, before setActivityBack runs.
		if (DBManager.get().getBookInfoDao() == null) {
			DBManager.get().init(AActivity.this);
		}
		endTime = System.currentTimeMillis();
		setActivityBack();
		finish();
		// finish() doesn't tear the activity down at once, so `this` can still be passed here.
		UIHelper.sendLog(this, "34000000","", bookId);

	}

	private void saveGroupName(String group_name) {
		if (group_name != null) {
			// Stores true when the name contains either term. A null name leaves the stored flag
			// unchanged.
			SharedPreferencesUtils.setBoolean(AActivity.this, "group_name",
					group_name.contains("初中") ||  group_name.contains("高中"));
		}
	}

	protected void initData() {
		// Config is requested only when online. getMyRes and the delayed message 3 (1500 ms)
		// happen either way.
		if (NetworkUtils.isNetworkConnected(AActivity.this)) {
			requestBookConfigData();
		}
		getMyRes();
		Message msg = new Message();
		msg.what = 3;
		Bundle data = new Bundle();
		msg.setData(data);
		handler.sendMessageDelayed(msg, 1500);
	}


}
