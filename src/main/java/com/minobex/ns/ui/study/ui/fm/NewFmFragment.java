/*
 * Screen that plays a book's audio tracks with a spinning cover, synced lyrics, a progress bar, a
 * volume bar and play-mode and speed controls, all driven by the shared NewAudioPlayer singleton.
 * On creation it registers for local broadcasts and binds PlayService. Once the activity exists it
 * builds the two-page pager, shows the track named by startAudio and asks the server for the book
 * config. If the audio package is already on disk and current, the player is re-initialised and
 * started; otherwise a download dialog runs first and does the same reset when it finishes. Player
 * callbacks (OnPlayerEventListener) update the views, and SDK source flags change which controls
 * work and which broadcasts go out.
 */
package com.minobex.ns.ui.study.ui.fm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.base.swipe.RomUtils;
import com.minobex.ns.base.swipe.StatusBarUtils;
import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.base.CommonCallback;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.dialog.DialogUtils;
import com.minobex.ns.ui.study.core.widget.dialog.DownLoadProgressDialog;
import com.minobex.ns.ui.study.core.widget.dialog.OnDailogListener;
import com.minobex.ns.ui.study.ui.DiscView;
import com.minobex.ns.ui.study.ui.fm.adpater.PlayPagerAdapter;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.model.Music;
import com.minobex.ns.ui.study.ui.fm.model.enums.PlayModeEnum;
import com.minobex.ns.ui.study.ui.fm.model.enums.PlaySpeedEnum;
import com.minobex.ns.ui.study.ui.fm.service.NewAudioPlayer;
import com.minobex.ns.ui.study.ui.fm.service.OnPlayerEventListener;
import com.minobex.ns.ui.study.ui.fm.service.PlayService;
import com.minobex.ns.ui.study.ui.fm.storage.preference.Preferences;
import com.minobex.ns.ui.study.ui.fm.utils.CoverLoader;
import com.minobex.ns.ui.study.ui.fm.utils.FileUtils;
import com.minobex.ns.ui.study.ui.fm.widget.IndicatorLayout;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.widget.lrcview.LrcView;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.AppManager;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.DateUtils;
import com.norvivel.core.utils.ImageUtils;
import com.norvivel.core.utils.SaveImageCallback;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewFmFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
		SeekBar.OnSeekBarChangeListener, OnPlayerEventListener, LrcView.OnPlayClickListener {

	/**
	 * Set only in PlayServiceConnection.onServiceConnected; stays null until the bind completes.
	 */
	protected PlayService playService;
	/**
	 * Comes from the "bookId" argument and is replaced when a refresh-books broadcast arrives; it
	 * is used in every server call, file path and outgoing broadcast.
	 */
	private String bookId;
	private String cover;
	/**
	 * Title of the track to show and play first; passed to getPlayMusicWithTitle each time the
	 * player is reset.
	 */
	private String startAudio;
	
	private LocalBroadcastManager localBroadcastManager;
	
	private DownLoadProgressDialog downLoadProgressDialog;
	
	/**
	 * Holds the cover page and the lyric page, in that order, so the indicator gets two dots.
	 */
	private List<View> mViewPagerContent;
	private DiscView mAlbumCoverView;
	private LrcView mLrcViewSingle;
	private LrcView mLrcViewFull;
	private SeekBar sbVolume;
	private AudioManager mAudioManager;
	
	LinearLayout llContent;
	ImageView ivBack;
	ImageView ivChange;
	ImageView ivPlayingBg;
	TextView tvTitle;
	TextView tvArtist;
	ViewPager vpPlay;
	IndicatorLayout ilIndicator;
	SeekBar sbProgress;
	TextView tvCurrentTime;
	TextView tvTotalTime;
	ImageView ivMode;
	ImageView ivPrev;
	ImageView ivPlay;
	ImageView ivNext;
	ImageView ivPlayList;
	ImageView ivSpeed;
	
	private ServiceConnection serviceConnection;

	/**
	 * True while the user drags sbProgress, so onPublish stops moving the bar under the finger.
	 */
	private boolean isDraggingProgress;

	/**
	 * Set true after a download-triggered reset and cleared in onPlayerCompleted.
	 */
	private boolean download;
	
	/**
	 * Filled by loadData; downLoadData reads the book name from it, so it must not run before a
	 * config has loaded.
	 */
	private RespBookConfig respBookConfig;
	/**
	 * Path of the first audio resource in the config; both the download check and the download use
	 * it.
	 */
	private String durl;
	
	private RespMyBookList mMyRes;
	/**
	 * Read from getDefaultX at the FM index in getMyRes and passed to the play-list dialog.
	 */
	private int mFreeModuleNo;
	private boolean mFree;
	
	/**
	 * Set in onCreate; the fmend broadcast reports endTime minus startTime, e.g. created at 10000
	 * and ended at 105000 gives a "time" extra of 95000 ms.
	 */
	private long startTime;
	private long endTime;

	/**
	 * Handles the local broadcasts registered in onCreate; the fmend branch decides whether the
	 * next track starts automatically.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A new book replaces bookId and cover and reloads the config, which re-initialises
			// the player for that book.
			if (action.equals("com.minobex.ns.ui.study.StudyFragment.refresh.books")) {
				RespBook respBook = (RespBook) intent.getSerializableExtra("book");
				bookId = respBook.getBooks();
				cover = respBook.getCover();
				loadData();
			} else if (action.equals("com.minobex.ns.ui.bookdetail.refresh.prevPage")) {
				// The callback is empty; the call only refreshes mMyRes, mFree and mFreeModuleNo.
				getMyRes(new CommonCallback() {
					@Override
					public void callbback() {
					}
				});
			} else if(action.equals("com.minobex.ns.sdk.fmend")) {
				// With the SDK FM switch on, play mode value 1 replays the current position and
				// any other mode advances through nextClick; failures are swallowed so the
				// receiver never throws.
				if(UniNseSDK.getInstance().isFmSwitch()){
					try {
						if (Preferences.getPlayMode() == 1) {
							NewAudioPlayer.get().play(NewAudioPlayer.get().getPlayPosition());
						} else {
							nextClick();
						}
					} catch (Exception e) {
					}
				}else{
					endTime = System.currentTimeMillis();
					Log.e("xxxreceiver","send");
					Intent intent1 = new Intent("com.minobex.ns.sdk.dianduend");
					// Elapsed time since the fragment was created, in milliseconds.
					intent1.putExtra("time",endTime-startTime);
					intent1.putExtra("type","fm");
					intent1.putExtra("unitname","Module 1 Unit 1");
					if(UniNseSDK.getInstance().isFromTongBuXue()) {
						intent1.putExtra("sourceType", "tongbuxue");
					}else if(UniNseSDK.getInstance().isFromExercise()) {
						intent1.putExtra("sourceType", "tongbuexercise");
					}
					UIHelper.sendBroadcast(context, intent1);
					Log.e("sdkmessage","发送当前章节FM结束广播:");
					// When the source is TongBuXue, playback stops after reporting; the host
					// decides what comes next.
					if(UniNseSDK.getInstance().isFromTongBuXue()){
						return;
					}else {
						try {
							if (Preferences.getPlayMode() == 1) {
								NewAudioPlayer.get().play(NewAudioPlayer.get().getPlayPosition());
							} else {
								nextClick();
							}
						} catch (Exception e) {
						}
						
					}
				}
			}else if(action.equals("com.minobex.ns.fm.backtohome")){
				// 不做处理
			}else if(action.equals("com.minobex.ns.activity.continue.study")){
				Log.e("lllll","接收到继续学习广播，暂停");
				// Resumes only when the player is paused; playPause toggles, so calling it while
				// playing would pause instead.
				if(NewAudioPlayer.get().isPausing()){
					NewAudioPlayer.get().playPause();
				}
			}
		}
	};
	
	/**
	 * 监听音量变化
	 */
	private BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {

		// Reads the music stream level on any volume-change broadcast, whichever stream changed,
		// so sbVolume mirrors the system level.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			sbVolume.setProgress(vol);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the service bind so broadcasts that arrive while
		// binding are not lost.
		localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter filter = new IntentFilter("com.minobex.ns.ui.study.StudyFragment.refresh.books");
		filter.addAction("com.minobex.ns.ui.bookdetail.refresh.prevPage");
		filter.addAction("com.minobex.ns.sdk.fmend");
		filter.addAction("com.minobex.ns.fm.backtohome");
		filter.addAction("com.minobex.ns.activity.continue.study");
		filter.addAction("com.minobex.ns.activity.jump.next");
		localBroadcastManager.registerReceiver(mReceiver, filter);
		if (!RomUtils.isMiui()) {
			StatusBarUtils.setSystemBarTransparent(((Activity) mContext));
		}
		//绑定播放服务
		bindService();
		
		//记录开始播放的时间
		startTime = System.currentTimeMillis();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.us_fragment_fm;
	}

	@Override
	protected void initBundle(Bundle bundle) {
		super.initBundle(bundle);
		// Without arguments, bookId, cover and startAudio stay null.
		if (bundle == null) {
			return;
		}
		bookId = bundle.getString("bookId");
		cover = bundle.getString("cover");
		startAudio = bundle.getString("startAudio");
	}

	@Override
	protected void onBindViewBefore(View view) {
		// Only the views in the fragment layout are bound here; ivSpeed and sbVolume live inside
		// the pager pages and are bound in initViewPager.
		super.onBindViewBefore(view);

		llContent = (LinearLayout) view.findViewById(R.id.ll_content);
		ivBack = (ImageView) view.findViewById(R.id.iv_back_btn);
		ivChange = (ImageView) view.findViewById(R.id.iv_change_btn);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvArtist = (TextView) view.findViewById(R.id.tv_artist);
		vpPlay = (ViewPager) view.findViewById(R.id.vp_play_page);
		ilIndicator = (IndicatorLayout) view.findViewById(R.id.il_indicator);
		sbProgress = (SeekBar) view.findViewById(R.id.sb_progress);
		tvCurrentTime = (TextView) view.findViewById(R.id.tv_current_time);
		tvTotalTime = (TextView) view.findViewById(R.id.tv_total_time);
		ivMode = (ImageView) view.findViewById(R.id.iv_mode);
		ivPlay = (ImageView) view.findViewById(R.id.iv_play);
		ivNext = (ImageView) view.findViewById(R.id.iv_next);
		ivPrev = (ImageView) view.findViewById(R.id.iv_prev);
		ivPlayList = (ImageView) view.findViewById(R.id.iv_play_list);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs first so NewAudioPlayer holds this book's list before onChangeImpl looks up
		// startAudio.
		init();
		initSystemBar();

        // initViewPager must come before the indicator, which is sized from mViewPagerContent, and
        // before onStart's setListener, which uses ivSpeed and sbVolume.
        initViewPager();
        ilIndicator.create(mViewPagerContent.size());

        initPlayMode();
        initPlaySpeed(true);
		
        Log.e("fmdatas","onActivityCreated--> onChangeImpl");
		// Shows whatever track the player already has for startAudio before the network reply
		// arrives; the listener is added afterwards, so only later changes come through onChange.
		onChangeImpl(NewAudioPlayer.get().getPlayMusicWithTitle(startAudio));
		NewAudioPlayer.get().addOnPlayEventListener(this);

        loadData();

        //SDK
        UniNseSDK.getInstance().setFromAIUrl(false);
	}

	private void init() {
        // Exceptions are swallowed, so a failed init leaves the player in its previous state
        // without notice.
        try {
            CoverLoader.getInstance().init(mContext);
            NewAudioPlayer.get().init(mContext, bookId, bookMusic(bookId));
        } catch (Exception e) {}
	}

	/**
	 * 播放列表的曲目；为 null 时播放器读新版书的随身听列表
	 */
	protected List<Music> bookMusic(String bookId) {
		return null;
	}

	/**
	 * Fetches the book config and picks one of two paths: use the local audio package right away,
	 * or ask to download it.
	 */
	protected void loadData() {

		NsApi.getBookConfig(mContext,bookId,new TextHandler(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				// If the handler reports quit, the current activity is finished and the reply is
				// ignored.
				if (isQuit()) {
					if (AppManager.getAppManager().getAllActivity() != null) {
						AppManager.getAppManager().finishActivity();
					}
					return;
				}
				try {
					respBookConfig = JSON.parseObject(content, RespBookConfig.class);
					// Only the first audio resource is used; a null list shows a parse-error toast
					// and stops.
					if(respBookConfig.getAudioresobj()==null){
						SimpleToast.show("数据解析错误");
						return;
					}
					durl = respBookConfig.getAudioresobj().get(0).getPath();
					// Local play needs the file to be downloaded and not flagged for update;
					// otherwise the download dialog appears.
					if (DlManager.getInstance(mContext).checkFileDownLoad(durl) && !DlManager.getInstance(mContext).checkBookResNeedUpdate(durl)) {
						// The player reset order matters: stop, rebuild the list with init, zero
						// the saved position, refresh the views, then start.
						getMyRes(null);
						NewAudioPlayer.get().stopPlayer();
						init();
						Preferences.savePlayPosition(0);
						Log.e("fmdatas","loadData--> onChangeImpl");
						onChangeImpl(NewAudioPlayer.get().getPlayMusicWithTitle(startAudio));
						play();
					} else {
						// Shows the default cover behind the download prompt.
						loadDefaultImage();
						DialogUtils.fmDownLoadConfirm(mContext, NsData.getBook(mContext, bookId).getShowName(),"下载课本资源才能使用", new OnDailogListener() {
							public void callback(Dialog dialog) {
								// Without a network the dialog stays open. On mobile data the
								// Wi-Fi warning replaces it; on other networks the download
								// starts.
								if (!NetworkUtils.isNetworkConnected(mContext)) {
									SimpleToast.show(mContext, R.string.tip_no_internet);
									return;
								}
								if (NetworkUtils.isMobileType(mContext)) {
									showWifiDialog();
									dialog.dismiss();
								} else {
									dialog.dismiss();
									downLoadData();
								}
							}
						}, new OnDailogListener() {
							// Declining the download closes the whole screen.
							public void callback(Dialog dialog) {
								((Activity) mContext).finish();
								dialog.dismiss();
							}
						});
					}
				}catch (Exception e){e.printStackTrace();}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Builds the download request from respBookConfig and durl and shows a progress dialog whose
	 * completion callback resets the player the same way loadData does for local files.
	 */
	public void downLoadData() {
		BookInfo bookInfo = new BookInfo();
		bookInfo.setBookName(respBookConfig.getBookname());
		bookInfo.setUrl(durl);
		bookInfo.setFmUrl(durl);
		bookInfo.setBookId(bookId);
		bookInfo.setDownLoadType(1);
		String[] split = StringUtils.split(durl, "/");
		// The zip tag is the last path segment with ".zip" removed, e.g. ".../res/book12.zip"
		// gives "book12".
		bookInfo.setZipTag(split[(split.length - 1)].replace(".zip", ""));
		downLoadProgressDialog = new DownLoadProgressDialog(mContext, bookInfo, StudyTypeEnum.FM,
				new OnDailogListener() {
					public void callback(Dialog dialog) {
						// The callback can arrive after the fragment is detached; it is ignored
						// then because getActivity and the views would be unusable.
						if (!NewFmFragment.this.isAdded()) return;
						// Only what == 1 triggers the reset; a failed saveFmData sends -1, which
						// is ignored, so the player keeps its old list.
						final android.os.Handler handler = new android.os.Handler() {
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                	getMyRes(null);
                                	NewAudioPlayer.get().stopPlayer();
            						init();
            		                Preferences.savePlayPosition(0);
            						Log.e("fmdatas","downLoadData--> onChangeImpl");
            						onChangeImpl(NewAudioPlayer.get().getPlayMusicWithTitle(startAudio));
            		                download = true;
            		                play();
                                }
                            }
                        };
						NewFmFragment.this.getActivity().runOnUiThread(new Runnable() {

							public void run() {
								Message msg = new Message();
								try {
									// Saves the FM data for this book before the reset, so the
									// player's init reads the newly downloaded list.
									NsData.saveFmData(mContext, bookId);
									msg.what = 1;
								}catch (Exception e){
									e.printStackTrace();
									msg.what = -1;
								}
								handler.sendMessage(msg);
							}
						});
						NewFmFragment.this.ivPlayList.post(new Runnable() {
							public void run() {
							}
						});
					}
				});
		downLoadProgressDialog.show();
	}

	public void showWifiDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(getResources().getString(R.string.tips_not_wifi));
		// Confirming on mobile data starts the same download as the Wi-Fi path.
		builder.setPositiveButton(getResources().getString(R.string.tip_not_wifi_confirm),(DialogInterface.OnClickListener)(dialog, which) -> {
			downLoadData();
			dialog.dismiss();
		});
		builder.setNegativeButton(getResources().getString(R.string.tip_not_wifi_cancel),(DialogInterface.OnClickListener)(dialog, which) -> dialog.dismiss());
		builder.setOnCancelListener((dialog) -> dialog.dismiss());
		AlertDialog dialog = builder.create();
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		// The width is changed after show(), stretching the dialog to the full display width.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Asks the server for the user's books and updates mMyRes, mFree and mFreeModuleNo; the
	 * callback runs only after a usable reply has been parsed.
	 */
	private void getMyRes(CommonCallback callback) {
		try {
		NsApi.getMyBooks(mContext,new TextHandler((Activity) mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String content) {
				// The base success handling is skipped once the fragment is detached, but parsing
				// still continues.
				if (NewFmFragment.this.isAdded()) {
					super.onSuccess(statusCode, headers, content);
				}
				TLog.log("getMyRes-->" + content);
				if (isQuit()) {
					return;
				}
				if (content == null)return;
				// Replies without the "visiable" marker are ignored, which leaves the previous
				// rights data in place.
				if (!content.contains("visiable")) {
					return;
				}
				mMyRes = JSON.parseObject(content,RespMyBookList.class);
				// Commas are stripped from bookId before the rights lookup.
				mFree = NsData.hasBookRes(StringUtils.replace(bookId,",",""),mMyRes, StudyTypeEnum.FM);
				mFreeModuleNo = mMyRes.getDefaultX().get(StudyTypeEnum.FM.getIndex());
				if (callback != null) {
					callback.callbback();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
		}catch (Exception e){}
	}

	/**
	 * 加载默认封面图
	 */
	private void loadDefaultImage() {
		// The cover URL is taken from the first item of the first group in the SDK's new-book
		// list.
		cover = UniNseSDK.getInstance().getNewBookList().getData().get(0).getItems().get(0).getCover();
		final String localPath = DlManager.getInstance(mContext).getDownLoadPath() + "/" + bookId + "/audiolrc";
		final String coverLocPath = localPath + "/" + bookId;
		File f = new File(coverLocPath);
		// Any earlier file at the target path is deleted first so saveImage writes a fresh copy.
		if(f.exists()){
			f.delete();
		}
		
		@SuppressLint("HandlerLeak")
		final android.os.Handler handler = new android.os.Handler() {
			// The saved image is wrapped in a type-1 Music and handed to setCoverAndBg, posted on
			// the cover view so it runs on that view's thread.
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					mAlbumCoverView.post(new Runnable(){
						@Override
						public void run() {
							Music music = new Music();
							music.setCoverPath(coverLocPath);
							music.setType(1);
							setCoverAndBg(music);
						}
					});
				}
			}
		};
		// The image is saved on a background thread; only the save callback sends what == 1, so a
		// thrown exception leaves the cover unchanged.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					String sdk_url = cover;
					Log.e("sdk_url",sdk_url);
					ImageUtils.saveImage(mContext, sdk_url, coverLocPath, true,new SaveImageCallback() {
						@Override
						public void callback() {
							msg.what = 1;
							handler.sendMessage(msg);
						}
					});
				}catch(Exception e){
					e.printStackTrace();
					msg.what = -1;
				}
			}
		}.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Exercise mode and the default case show and select the four navigation buttons.
		// TongBuXue mode makes them unclickable and unselected but leaves their visibility as it
		// was.
		if(UniNseSDK.getInstance().isFromExercise()) {
			ivPlayList.setVisibility(View.VISIBLE);
			ivNext.setVisibility(View.VISIBLE);
			ivPrev.setVisibility(View.VISIBLE);
			ivMode.setVisibility(View.VISIBLE);
			ivPlayList.setSelected(true);
			ivNext.setSelected(true);
			ivPrev.setSelected(true);
			ivMode.setSelected(true);
		}else if(UniNseSDK.getInstance().isFromTongBuXue()) {
			ivPlayList.setClickable(false);
			ivNext.setClickable(false);
			ivPrev.setClickable(false);
			ivMode.setClickable(false);
			ivPlayList.setSelected(false);
			ivNext.setSelected(false);
			ivPrev.setSelected(false);
			ivMode.setSelected(false);
		}else {
			ivPlayList.setVisibility(View.VISIBLE);
			ivNext.setVisibility(View.VISIBLE);
			ivPrev.setVisibility(View.VISIBLE);
			ivMode.setVisibility(View.VISIBLE);
			ivPlayList.setSelected(true);
			ivNext.setSelected(true);
			ivPrev.setSelected(true);
			ivMode.setSelected(true);
		}
		Log.d("fmdata","onResume");
		//监听音量变化
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		// Registered on each resume and unregistered in onDestroy.
		getContext().registerReceiver(mVolumeReceiver, filter);

		AppContext.getInstance();
		// Stores the resume time under the same code that onStop and onDestroy pass to
		// UIHelper.sendLog.
		BaseAppContext.set("32000001", System.currentTimeMillis());

        // Only these two channels refresh the rights data on every resume.
        if(ChannelUtils.getChanel().equals("WAIYANAI")||ChannelUtils.getChanel().equals("TONGBUXUE")) {
            getMyRes(new CommonCallback() {
            	@Override
				public void callbback() {
				}
			});
        }
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("fmdata","onStop");

		UIHelper.sendLog(mContext, "32000001","",bookId);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// A running download is paused when the screen goes to the background.
		if (downLoadProgressDialog != null && downLoadProgressDialog.isShowing()) {
			downLoadProgressDialog.pausedown();
		} else if (UniNseSDK.getInstance().isFromAIUrl){
			UniNseSDK.getInstance().isFromAIUrl = false;
			// play() toggles through playPause, so when the AI-URL flag was set, an active track
			// is paused here and the flag is cleared.
			if(NewAudioPlayer.get().isPlaying()){
				play();
			}
		}
	}

	
	@Override
	public void onStart() {
		super.onStart();
		setListener();
	}

	protected void setListener() {
		// The change-book button is hidden but still given a listener.
		ivChange.setVisibility(View.GONE);
		ivChange.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivMode.setOnClickListener(this);
		ivSpeed.setOnClickListener(this);
		ivPlay.setOnClickListener(this);
		ivPrev.setOnClickListener(this);
		ivNext.setOnClickListener(this);
		ivPlayList.setOnClickListener(this);
		sbProgress.setOnSeekBarChangeListener(this);
		sbVolume.setOnSeekBarChangeListener(this);
		vpPlay.addOnPageChangeListener(this);
	}

	private void initViewPager() {
		// Both pages are inflated without a parent; PlayPagerAdapter attaches them.
		View albumCover = LayoutInflater.from(getContext()).inflate(R.layout.fragment_play_page_cover, null);
		View lrc = LayoutInflater.from(getContext()).inflate(R.layout.fragment_play_page_lrc, null);
		mAlbumCoverView = (DiscView) albumCover.findViewById(R.id.album_cover_view);
		mLrcViewSingle = (LrcView) albumCover.findViewById(R.id.lrc_view_single);
		ivSpeed = (ImageView) albumCover.findViewById(R.id.iv_speed);
		mLrcViewFull = (LrcView) lrc.findViewById(R.id.lrc_view_full);
		sbVolume = (SeekBar)lrc.findViewById(R.id.sb_volume);
		// The disc needle starts in the position that matches the player's current state.
		mAlbumCoverView.initNeedle(NewAudioPlayer.get().isPlaying());
		mLrcViewFull.setOnPlayClickListener(this);
		initVolume();
		
		mViewPagerContent = new ArrayList<View>(2);
		mViewPagerContent.add(albumCover);
		mViewPagerContent.add(lrc);
		vpPlay.setAdapter(new PlayPagerAdapter(mViewPagerContent, getContext()));
		mLrcViewSingle.setSingle(true);
		
	}

	private void initVolume(){
		mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// The bar's range is the music stream's own 0..max scale, so progress can be passed to
		// setStreamVolume unchanged.
		sbVolume.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		int vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		sbVolume.setProgress(vol);
	}
	
	/**
	 * 初始化播放模式
	 */
	private void initPlayMode() {
		// The mode icon is only updated in the SDK TongBuXue or Exercise modes; a failed
		// preference read shows level 0.
		if(UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()){
			int mode = 0;
			try {
				mode = Preferences.getPlayMode();
			} catch (Exception e) {}
			ivMode.setImageLevel(mode);
		}
	}

	/**
	 * 初始化播放速度
	 */
	private void initPlaySpeed(boolean state) {
		// state true only updates the icon; false also applies the speed to the player. Below API
		// 23 both fall back to speed value 1, and the icon shows level 1.
		int speed = 1;
		if(Build.VERSION.SDK_INT<23){
			ivSpeed.setImageLevel(1);
			if(!state){
				NewAudioPlayer.get().changeAudioSpeed(1);
			}
			return;
		}
		try {
			speed = Preferences.getPlaySpeed();
		} catch (Exception e) {}
		try {
			ivSpeed.setImageLevel(speed);
			if(!state){
				NewAudioPlayer.get().changeAudioSpeed(speed);
			}
		}catch (Exception e){}
	}
	
	@Override
	public void onChange(Music music) {
		onChangeImpl(music);
	}

	@Override
	public void onPlayerStart() {
		ivPlay.setSelected(true);
		mAlbumCoverView.start();
	}

	@Override
	public void onPlayerPause() {
		ivPlay.setSelected(false);
		mAlbumCoverView.pause();
	}

	@Override
	public boolean onPlayerCompleted(Music music) {
		// A track that fails validAuth pauses playback and returns false; otherwise the download
		// flag is cleared.
		if (!validAuth(music, true)) {
			pause();
			return false;
		}
		download = false;
		return true;
	}

	@Override
	public void onPublish(int progress) {
		if (!isDraggingProgress) {
			sbProgress.setProgress(progress);
		}
		// Lyrics are advanced only when the single-line view has loaded lyrics; both views are
		// updated together.
		if (mLrcViewSingle.hasLrc()) {
			mLrcViewSingle.updateTime(progress);
			mLrcViewFull.updateTime(progress);
		}
	}

	@Override
	public void onBufferingUpdate(int percent) {
		// Buffered part as a share of the bar's maximum, e.g. max 200000 ms at 25 percent gives
		// 50000.
		sbProgress.setSecondaryProgress(sbProgress.getMax() * percent / 100);
	}
	
	@Override
	public boolean onBackPressed() {
		// In the SDK modes, back is consumed: the host gets a middle-exit broadcast and playback
		// pauses, but the activity stays open.
		if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()){
			Intent i = new Intent("com.minobex.ns.sdk.middleexit");
			UIHelper.sendBroadcast(mContext,i);
			NewAudioPlayer.get().pausePlayer();
			return true;
		} else {
			return super.onBackPressed();
		}
	}


	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_back_btn) {
			backPressed();
		} else if(v.getId() == R.id.iv_change_btn) {//切书
			// Switching books only pauses here.
			NewAudioPlayer.get().pausePlayer();

		} else if(v.getId() == R.id.iv_mode) {//播放模式
			switchPlayMode();
		} else if(v.getId() == R.id.iv_speed) {//切换播放速度
			switchPlaySpeed();
		} else if(v.getId() == R.id.iv_play) {//播放或者暂停
			play();

		} else if(v.getId() == R.id.iv_next) {//下一首歌
			nextClick();
		} else if(v.getId() == R.id.iv_prev) {//上一首歌
            prevClick();
		} else if(v.getId() == R.id.iv_play_list) {//播放列表
			// The dialog receives the player's current list and the free-module number from the
			// last getMyRes reply.
			List<Music> list = NewAudioPlayer.get().getMusicList();
			DialogUtils.showNewPlayList(mContext, bookId, mFreeModuleNo, NsData.getNewPlaySourceList(list), NewFmFragment.this);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		ilIndicator.setCurrent(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private int mLastProgress;
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == sbProgress) {
			// The time label changes only after a step of at least 1000 ms from the last shown
			// value, e.g. from 0 it stays "00:00" at 999 and becomes "00:01" at 1000.
			if (Math.abs(progress - mLastProgress) >= 1000L) {
				tvCurrentTime.setText(formatTime(progress));
				mLastProgress = progress;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (seekBar == sbProgress) {
			isDraggingProgress = true;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == sbProgress) {
			isDraggingProgress = false;
			// If nothing is loaded, the thumb snaps back to 0 instead of seeking.
			if (!NewAudioPlayer.get().isPlaying()&& !NewAudioPlayer.get().isPausing()) {
				seekBar.setProgress(0);
			} else {
				int progress = seekBar.getProgress();
				NewAudioPlayer.get().seekTo(progress);
				if (mLrcViewSingle.hasLrc()) {
					mLrcViewSingle.updateTime(progress);
					mLrcViewFull.updateTime(progress);
				}
			}
		} else if(seekBar == sbVolume){
			//调节系统音量
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,seekBar.getProgress(),AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
	}
	
	@Override
	public boolean onPlayClick(long time) {
		// A tap on a lyric line seeks there and resumes if paused; true tells LrcView the tap was
		// handled, and false means nothing was loaded.
		if (NewAudioPlayer.get().isPlaying()|| NewAudioPlayer.get().isPausing()) {
			NewAudioPlayer.get().seekTo((int) time);
			if (NewAudioPlayer.get().isPausing()) {
				NewAudioPlayer.get().playPause();
			}
			return true;
		}
		return false;
	}

	private void onChangeImpl(Music music) {
		// A null track, such as an unknown startAudio title, leaves the views unchanged.
		if (music == null) {
			return;
		}

		tvTitle.setText(music.getTitle());
		tvArtist.setText(music.getArtist());

		int progress = (int) NewAudioPlayer.get().getAudioPosition();
		sbProgress.setProgress(progress);
		sbProgress.setSecondaryProgress(0);
		sbProgress.setMax((int) music.getDuration());
		
		// Resetting mLastProgress lets the 1000 ms label rule start again from zero for the new
		// track.
		mLastProgress = 0;
		tvCurrentTime.setText(R.string.play_time_start);
		tvTotalTime.setText(formatTime(music.getDuration()));
		
		setCoverAndBg(music);
		try {
			setLrc(music);
		} catch (Exception e1) {
			// Lyric failures are rethrown instead of swallowed, so an unreadable lyric file ends
			// this call. A missing one reads as empty (ResUNZip.getBytes) and shows no lyric.
			throw new RuntimeException(e1);
		}

		// A track still preparing counts as playing, so the button and disc don't flicker while it
		// loads.
		if (NewAudioPlayer.get().isPlaying() || NewAudioPlayer.get().isPreparing()) {
			ivPlay.setSelected(true);
			mAlbumCoverView.start();
		} else {
			ivPlay.setSelected(false);
			mAlbumCoverView.pause();
		}
	}

	/**
	 * 播放或暂停
	 */
	private void play() {

		// Requests transient focus with no change listener, then toggles play and pause.
		AudioManager mAudioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

		// The track checked is the one titled startAudio, not necessarily the one playing.
		if (!validAuth(NewAudioPlayer.get().getPlayMusicWithTitle(startAudio), true)) {
			pause();
			return;
		}

		NewAudioPlayer.get().playPause();
	}

	/**
	 * 下一首
	 */
	private void next() {
		// Checks the next track before advancing, and pauses when it fails.
		if (!validAuth(NewAudioPlayer.get().getPlayNextMusic(), true)) {
			pause();
			return;
		}
		NewAudioPlayer.get().next();
	}

    /**
     * 点击下一首
     */
    private void nextClick() {
        Log.e("sdkmessage","下一个 fm 有权益，直接使用");

        // The next track is fetched before nextClick so the same object can be checked and named
        // in the broadcast.
        Music nextMusic = NewAudioPlayer.get().getPlayNextClickMusic();
        if (!validAuth(nextMusic, true)) {
            pause();
            return;
        }
        NewAudioPlayer.get().nextClick();
        if(UniNseSDK.getInstance().isFromExercise()) {
            //判断暂停的播放文件是否是unit
            Log.e("sdkmessage","下一个 fm 有权益，SWITCH_MODEL ，通知外部切换");
            // In exercise mode, titles without "evision", "Review" or "Reading" announce a module
            // switch. Both names are the title without ".mp3", e.g. "Unit 3.mp3" gives "Unit 3".
            if (!nextMusic.getTitle().contains("evision") && !nextMusic.getTitle().contains("Review") && !nextMusic.getTitle().contains("Reading")) {
                //告诉外部是单元了
                Intent i = new Intent("com.minobex.ns.activity.switch.module");
                i.putExtra("modulename", nextMusic.getTitle().replace(".mp3", ""));
                i.putExtra("unitname", nextMusic.getTitle().replace(".mp3", ""));
                i.putExtra("bookid", bookId);
                i.putExtra("type", "fm");
                UIHelper.sendBroadcast(mContext, i);
            }
        }
    }

    /**
     * 上一首
     */
    private void prevClick() {
        Log.e("sdkmessage","fm prevClick 有权益");
        // Same as nextClick but for the previous track, with the same title rule for the
        // module-switch broadcast.
        Music prevMusic = NewAudioPlayer.get().getPlayPreMusic();
        if (!validAuth(prevMusic, true)) {
            pause();
            return;
        }
        NewAudioPlayer.get().prevClick();
        if(UniNseSDK.getInstance().isFromExercise()) {
            if(!prevMusic.getTitle().contains("evision") && !prevMusic.getTitle().contains("Review") &&  !prevMusic.getTitle().contains("Reading")) {
                //告诉外部是单元了
                Intent i = new Intent("com.minobex.ns.activity.switch.module");
                i.putExtra("modulename",prevMusic.getTitle().replace(".mp3",""));
                i.putExtra("unitname",prevMusic.getTitle().replace(".mp3",""));
                i.putExtra("bookid",bookId);
                i.putExtra("type","fm");
                UIHelper.sendBroadcast(mContext,i);
            }
        }
    }

    /**
     * Pauses the player and stops the disc directly, without waiting for the onPlayerPause
     * callback.
     */
    public void pause() {
        NewAudioPlayer.get().pausePlayer();
        mAlbumCoverView.pause();
    }

    /**
     * 切换播放模式
     */
    private void switchPlayMode() {
        int mode = 0;
        try{
            mode = Preferences.getPlayMode();
        }catch (Exception e){}
        try{
            // LOOP and SINGLE swap; any other mode is saved back unchanged. A failed read starts
            // from value 0, and any exception drops the change silently.
            PlayModeEnum modeEnum = PlayModeEnum.valueOf(mode);
            switch (modeEnum) {
                case LOOP:
                    modeEnum = PlayModeEnum.SINGLE;
                    SimpleToast.show(getResources().getString(R.string.mode_one));
                    break;
                case SINGLE:
                    modeEnum = PlayModeEnum.LOOP;
                    SimpleToast.show(getResources().getString(R.string.mode_loop));
                    break;
            }
            Preferences.savePlayMode(modeEnum.value());
            initPlayMode();
        }catch (Exception e){}
    }

    /**
     * 切换播放速度
     */
    private void switchPlaySpeed() {
        if(Build.VERSION.SDK_INT<23){
            SimpleToast.show("您的手机操作系统版本过低，不支持此功能");
            return;
        }
        try {
            // Cycles SLOW to NORMAL to FAST and back to SLOW, then applies the new speed with
            // initPlaySpeed(false).
            PlaySpeedEnum modeEnum = PlaySpeedEnum.valueOf(Preferences.getPlaySpeed());
            switch (modeEnum) {
                case SLOW:
                    modeEnum = PlaySpeedEnum.NORMAL;
                    break;
                case NORMAL:
                    modeEnum = PlaySpeedEnum.FAST;
                    break;
                case FAST:
                    modeEnum = PlaySpeedEnum.SLOW;
                    break;
            }
            Preferences.savePlaySpeed(modeEnum.value());
            initPlaySpeed(false);
        }catch (Exception e){}
    }

	private void backPressed() {
		// Same SDK handling as onBackPressed; otherwise the hosting activity is finished.
		if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()){
			Intent i = new Intent("com.minobex.ns.sdk.middleexit");
			UIHelper.sendBroadcast(mContext,i);
			NewAudioPlayer.get().pausePlayer();
		} else {
			((Activity)mContext).finish();
		}
	}

	private void setCoverAndBg(Music music) {
		try {
			// Only logs the cover path; exceptions, such as a null path, are swallowed.
			Log.e("sdk_url",music.getCoverPath());
		}catch (Exception e){}
	}

    private void setLrc(Music music) throws Exception {
	    // Type 0 lyrics are read from the book's walkman folder. The file name is ResUNZip.MD5 of
	    // the track's lyric text and the SDK AES key, and the file bytes are decoded with the
	    // platform default charset and passed on as text. Tracks without lyric text get no lyric
	    // at all.
	    if (music.getType() == 0) {
            if (!TextUtils.isEmpty(music.getLrcText())) {
                String fileName = ResUNZip.MD5(music.getLrcText(), UniNseSDK.getInstance().getAesKey());
                String lrcPath = DlManager.getInstance().getDownLoadPath() + File.separator + bookId + File.separator + "walkman" + File.separator
                        + fileName;
                File lrc = new File(lrcPath);
                byte[] encryptedDatab = ResUNZip.getBytes(lrc.getAbsolutePath());
				String lrcData = new String(encryptedDatab);
                loadLrc(lrcData);
            }
        } else {
            // find .lrc by name and artist
            loadLrc(FileUtils.getLrcDir() + FileUtils.getLrcFileName(music.getArtist(), music.getTitle()));
        }
    }

	private void loadLrc(String path) {
		// Both views always get the same source so single-line and full views stay in step.
		mLrcViewSingle.loadLrc(path);
		mLrcViewFull.loadLrc(path);
	}

    private void setLrcLabel(String label) {
        mLrcViewSingle.setLabel(label);
        mLrcViewFull.setLabel(label);
    }
    
	private String formatTime(long time) {
		// Milliseconds to mm:ss, e.g. 125000 gives 2 minutes and 125 % 60 = 5 seconds, "02:05".
		return String.format("%02d:%02d", time / 60000, (time / 1000) % 60);
	}

	public boolean validAuth(Music target, boolean showToast) {
		// Returns true for every track here, so each playback check passes; subclasses can
		// override it.
		return true;
	}

	@Override
	public void onDestroy() {
		Log.d("fmdata","onDestroy");

		hideLoading();
		// With no context, nothing below runs, so no receiver is unregistered and the player is
		// not stopped.
		if (mContext == null)return;
		if (downLoadProgressDialog != null && downLoadProgressDialog.isShowing()) {
			Log.d("fmdata","aaacleardata");
			downLoadProgressDialog.clearData();
		}

		// The volume receiver and player listener are removed first, so no late callback touches
		// views while the rest of teardown runs.
		getContext().unregisterReceiver(mVolumeReceiver);
		NewAudioPlayer.get().removeOnPlayEventListener(this);
		super.onDestroy();
		// The local receiver is removed before the prevPage broadcast below, so this fragment
		// never handles its own refresh.
		if (mReceiver != null) {
			localBroadcastManager.unregisterReceiver(mReceiver);
		}
		// serviceConnection is set only when bindService did not throw, so unbinding is skipped if
		// the bind failed.
		if (serviceConnection != null && mContext != null) {
			((Activity) mContext).unbindService(serviceConnection);
		}
		
		// Saves the last played title under bookId before the player is stopped and its state is
		// lost.
		if (NewAudioPlayer.get().getPlayMusic() != null) {
			AppContext.set("USER_PROCESS_CACHE_FM", bookId, NewAudioPlayer.get().getPlayMusic().getTitle());
		}

		NewAudioPlayer.get().stopPlayer();
		UIHelper.sendLog(mContext, "32000001", "",bookId);

		Intent intent = new Intent("com.minobex.ns.ui.bookdetail.refresh.prevPage");
		intent.putExtra("bookId", "1l10_V2");
		UIHelper.sendBroadcast(mContext, intent);
	}

	/**
	 * 绑定播放服务
	 */
	private void bindService() {
		try {
			// BIND_AUTO_CREATE starts PlayService if needed; keeping the connection lets onDestroy
			// unbind it.
			Intent bindIntent = new Intent();
			bindIntent.setClass(((Activity) mContext), PlayService.class);
			serviceConnection = new PlayServiceConnection();
			((Activity) mContext).bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Hook for subclasses, called once playService has been set.
	 */
	protected void onServiceBound() {
	}

	private class PlayServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			playService = ((PlayService.PlayBinder) service).getService();
			onServiceBound();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e(getClass().getSimpleName(), "service disconnected");
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving the view resets the saved position to 0 and the speed to 1, the same default
		// initPlaySpeed uses, so the next open starts from the beginning at that speed.
		NewAudioPlayer.get().stopPlayer();
        Preferences.savePlayPosition(0);
		Preferences.savePlaySpeed(1);
	}

	@Override
	public void toPos(int i) {

	}

	@Override
	public void toJh1StarPos(int i) {

	}
	
	private void initSystemBar() {}

	@Override
	protected boolean lightStatusBar() {
		return true;
	}
	
}
