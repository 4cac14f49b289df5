/*
 * Hosts a WebView page loaded from the app's assets and serves as its native side: the page calls
 * callClient through the "android" JavaScript interface to start or stop recording, play prompt or
 * recorded audio, set the practice and fetch user config, and native results go back to the page
 * through sendInfoToJs as callHtml(name, json). Recording runs through RecordManager with this
 * activity as its listener, and the PCM chunks it delivers pile up in AsrPcmBuffer. When a
 * recording stops with scoring requested, AsrTestTask runs the shared AsrEngine on that buffer off
 * the main thread and posts MSG_RECORD_FINISH to mHandler, which builds an EndRecordBean and sends
 * EndRecord to the page. The command methods, the player and recorder callbacks and the handlers
 * all share mRecData, recordfilepath, duringRecord and mIsBack, so a recording must be started
 * (setting mRecData and recordfilepath) before any stop that scores it.
 */
package com.zalvobex.evaluatesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvobex.evaluatesdk.Utils.BracePostion;
import com.zalvobex.evaluatesdk.Utils.EndRecordBean;
import com.zalvobex.evaluatesdk.Utils.EvaluateSdkManager;
import com.zalvobex.evaluatesdk.Utils.FileUtils;
import com.zalvobex.evaluatesdk.Utils.PermissionUtils;
import com.zalvobex.evaluatesdk.Utils.TLog;
import com.zalvobex.evaluatesdk.media.RecordCallback;
import com.zalvobex.evaluatesdk.media.RecordManager;
import com.zalvobex.evaluatesdk.media.SoundPlayer;
import com.fennolor.AsrEngine;
import com.fennolor.AsrEngineListener;
import com.fennolor.ByteParser;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Registered as RecordManager's listener in initAsrAndMedia2, so recorder events come in through
 * the AsrEngineListener callbacks onBeginningOfTest, onBufferReceived and onResults.
 */
public class EvaluateActivity extends Activity implements AsrEngineListener {

    public WebView mWebView;
    /**
     * Message codes for mHandler. They only need to differ from one another, because mHandler is
     * the only handler that receives them.
     */
    public static final int MSG_PLAY_AUDIO_FINISH = 512;
    public static final int MSG_RECORD_FINISH = 513;
    public static final int MSG_PLAY_REC_FINISH = 514;
    public static final int MSG_GET_USER_CONFIG = 515;
    public RecordManager mRecordManager;
    public EvaluationBean mPlayRecData;
    /**
     * Set to true in startRecordAndEvaluate and back to false at the end of stopRecording2.
     * mStopHandler and stopMedia stop the recorder only while it is true, so a timeout that
     * arrives after a manual stop does nothing.
     */
    public boolean duringRecord = false;
    /**
     * Passed to AsrTestTask as its sentence id, and reset to -1 after every stop.
     */
    public int indexDuringTest = -1;
    public long recordtimestamp = 0;
    public AsrEngine engine;
    /**
     * Holds the 16-bit samples of the current recording. It is set to null before every new
     * recording so the audio of the previous sentence is not scored again.
     */
    public short[] AsrPcmBuffer = null;
    public Timer pbtimer;
    public TimerTask pbtimertask;
    public int new_progress = 0;
    public String mUserName;
    public String mUserId;
    public String mBookId;
    public String mUnitId;
    public String mExternalPracticeId;
    public String mPracticeId;
    public String mRootPath;
    public String mServerUrl;
    public String mAccessKey;
    public String mAccessToken;
    public String mStick;
    public boolean englishsentence = true;   // 英文句子测评标志
    /**
     * When true, the next player or record-finish callback that sees it clears it and returns
     * without notifying the page. Every callClient command also clears it.
     */
    public boolean mIsBack = false;   // 是否是返回导致的停止
    public String fileName;
    public String audiopathfolder;
    public boolean isLoadIndexFinish = false;
    /**
     * When true, braces in the sentence are removed from the grammar, and each {…} group is merged
     * into a single word entry in the scored result.
     */
    public boolean mIsYuan = true;
    /**
     * When true, startRecord first measures the prompt mp3 from the assets. Recording then starts
     * from getMp3Duration's onPlayStop callback instead of at once.
     */
    public boolean testDuration = false;
    /**
     * Asset folder prefix. It is joined to the page's url with no separator, so that url must
     * begin with one.
     */
    public static String root_path = "tool.voice";
    /**
     * Receives the progress ticks posted by startPbTimer (what 0, with the progress in arg1).
     * stopPbTimer and stopMedia clear any pending ticks.
     */
    public Handler ProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * 处理权限请求结果的handler
     */
    public Handler handlerAudioPession = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 and 7 are the permission request codes. arg1 1 means granted and 0 means
            // denied, and a denial shows the storage/audio toast.
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 1) {

                    } else if (msg.arg1 == 0) {
                        Toast.makeText(
                                EvaluateActivity.this,
                                getString(R.string.permission_storage_audio),
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 7:
                    if (msg.arg1 == 1) {

                    } else if (msg.arg1 == 0) {
                        Toast.makeText(
                                EvaluateActivity.this,
                                getString(R.string.permission_storage_audio),
                                Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * 当前播放的音频数据
     */
    public EvaluationBean mPlayAudioData;
    /**
     * The sentence being recorded, parsed from the startRecord param. It is read by
     * startRecordAndEvaluate for the time limit, by the AsrTestTask constructor, and as the
     * fallback bean in MSG_RECORD_FINISH.
     */
    public EvaluationBean mRecData;
    /**
     * Holds the start time in ms until recordEnd or recordError replaces it with the elapsed ms.
     * For example, a start at 1000 and an end at 4500 leave 3500.
     */
    public long mRecTime;//录音时长
    /**
     * what 0 (from endRecord or the auto-stop timeout) stops the recording and scores it, while
     * what 1 (from pauseRecord) stops it and deletes the file.
     */
    public final Handler mStopHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // The progress timer is stopped on every stop request, even when no recording is
            // running.
            stopPbTimer();
            if (duringRecord) {
                int what = msg.what;
                TLog.log("mStopHandler what=" + what);
                if (what == 1) {
                    stopRecording2(false);
                } else {
                    stopRecording2(true);
                }
            }
        }
    };
    /**
     * 存储权限通过后继续申请录音权限
     */
    public Handler permissionHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                switch (msg.what) {
                    case 1:
                        PermissionUtils.checkAudioWithReturn(
                                EvaluateActivity.this, permissionHandler);
                        break;
                }
            }
        }
    };
    /**
     * Runs on the main thread, where the WebView must be called. For that reason the background
     * scoring task and the player callbacks post their results here instead of calling
     * sendInfoToJs directly.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            int arg1 = msg.arg1;
            switch (what) {
                case MSG_PLAY_AUDIO_FINISH://内部播放结束
                    // mPlayAudioData is read when the message is handled, so it reports whichever
                    // bean the last startMp3Play or startRecPlay set.
                    if (mPlayAudioData != null) {
                        mPlayAudioData.setResult(arg1);
                        String json = new Gson().toJson(mPlayAudioData);
                        TLog.log("MSG_PLAY_AUDIO_FINISH=" + json);
                        sendInfoToJs("EndMp3Play", json);
                    }
                    break;
                case MSG_RECORD_FINISH://录音结束
                    Log.i("callClient", "MSG_RECORD_FINISH");
                    // A back or return command swallows this one finish event, so the page gets no
                    // EndRecord after leaving.
                    if (mIsBack) {//返回
                        mIsBack = false;
                        return;
                    }
                    // Prefers the bean carried by AsrTestTask, which was captured when the task
                    // was created. By the time the message is handled, mRecData may already hold a
                    // newer startRecord.
                    EvaluationBean recData = msg.obj instanceof EvaluationBean ? (EvaluationBean) msg.obj : mRecData;
                    if (recData != null) {
                        Log.i("callClient", "MSG_RECORD_FINISH 00");
                        // After recordEnd, mRecTime is the elapsed recording time in ms.
                        recData.setRecDuration((int) mRecTime);
                        recData.setMp3Duration(recData.getMp3Duration());
                        // arg1 is 1 when AsrTestTask scored the recording and 0 when it did not.
                        recData.setResult(arg1);
                        EndRecordBean data = getEndBeanData(recData);
                        try {
                            String json = new Gson().toJson(data);
                            TLog.log("MSG_RECORD_FINISH=" + json);
                            Log.i("testbrace", "MSG_RECORD_FINISH=" + json);
                            sendInfoToJs("EndRecord", json);
                        } catch (Exception e) {

                        }
                    }
                    break;
                case MSG_PLAY_REC_FINISH://录音回放播放结束
                    if (mPlayAudioData != null) {
                        mPlayAudioData.setResult(arg1);
                        String json = new Gson().toJson(mPlayAudioData);
                        TLog.log("MSG_PLAY_REC_FINISH=" + json);
                        sendInfoToJs("EndRecPlay", json);
                    }
                    break;
                case MSG_GET_USER_CONFIG://用户数据信息
                    // Every field comes from the launching intent read in initdata. The practiceId
                    // sent is mExternalPracticeId, not the mPracticeId that the page sets through
                    // startPractice.
                    UserConfigBean configBean = new UserConfigBean();
                    configBean.setUserName(mUserName);
                    configBean.setUnitId(mUnitId);
                    configBean.setUserId(mUserId);
                    configBean.setPracticeId(mExternalPracticeId);
                    configBean.setBookId(mBookId);
                    // A separator is appended, so the page gets a folder path it can add file
                    // names to directly.
                    configBean.setDataUrl(mRootPath + File.separator);
                    configBean.setServerUrl(mServerUrl);
                    configBean.setAccessKey(mAccessKey);
                    configBean.setAccessToken(mAccessToken);
                    configBean.setStick(mStick);
                    String configjson = new Gson().toJson(configBean);
                    TLog.log("MSG_GET_USER_CONFIG=" + configjson);
                    sendInfoToJs("GetUserConfig", configjson);
                    break;
            }
        }
    };
    /**
     * Counts getEndBeanData calls, and the count is used only in its log line.
     */
    public int times = 0;
    /**
     * Registered in onCreate for the turnto action and unregistered in onDestroy. It forwards the
     * book, unit, practice and stick extras to the page as TurnTo. Missing extras stay null, and
     * Gson leaves null fields out of the JSON by default.
     */
    public BroadcastReceiver mTurnToReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String bookId = intent.getStringExtra("book_id");
            String unitId = intent.getStringExtra("unit_id");
            String practiceId = intent.getStringExtra("practice_id");
            String configStick = intent.getStringExtra("config_stick");
            TurnToBean bean = new TurnToBean();
            bean.setBookId(bookId);
            bean.setUnitId(unitId);
            bean.setPracticeId(practiceId);
            bean.setStick(configStick);
            String configjson = new Gson().toJson(bean);
            TLog.log("MSG_PLAY_AUDIO_FINISH=" + configjson);
            sendInfoToJs("TurnTo", configjson);
        }
    };

    /**
     * Copies the scored bean into the shape the page expects. The url list holds the url of each
     * recordList entry in order, or just the bean's own url when that list is null or empty; two
     * entries u1 and u2 give [u1, u2]. A null bean gives an empty EndRecordBean.
     */
    private EndRecordBean getEndBeanData(EvaluationBean bean) {
        EndRecordBean endData = new EndRecordBean();
        if (bean != null) {
            ArrayList<String> url = new ArrayList<>();
            List<EvaluationBean.RecordBean> recordlist = bean.getRecordList();
            if (recordlist != null && recordlist.size() > 0) {
                for (int i = 0; i < recordlist.size(); i++) {
                    url.add(recordlist.get(i).getUrl());
                }
            } else {
                url.add(bean.getUrl());
            }
            endData.setUrl(url);
            times++;
            TLog.log("getEndBeanData sentence=" + bean.getSentence() + "    times=" + times);
            String sentence = bean.getSentence();
            // Double quotes are removed from the sentence, so He said "hi" becomes He said hi.
            sentence = sentence.replaceAll("\"", "");
            TLog.log("getEndBeanData sentence22222=" + sentence);
            endData.setSentence(sentence);

            endData.setAverage(bean.getAverage());
            endData.setMp3Duration(bean.getMp3Duration());
            endData.setRecDuration(bean.getRecDuration());
            endData.setResult(bean.getResult());
            endData.setWordList(bean.getWordList());
            endData.setSenIndex(bean.getSenIndex());
            endData.setParaIndex(bean.getParaIndex());
        }
        return endData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initdata must run first because the later steps and the page read its fields.
        // initAsrAndMedia2 creates mRecordManager and the engine, which callClient commands need.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ckl_activity_evaluate);
        initdata();
        //设置横竖屏
        if (this.isPad(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mWebView = (WebView) findViewById(R.id.evaluate_webview);
        initWebView();
        initAsrAndMedia2();
        registerHomeReceiver();
        registerReceiver(mTurnToReceiver, new IntentFilter("com.dorlavio.ckl.evaluatesdk.turnto"));
    }


    //获取本地接口传过来的参数
    private void initdata() {
        Intent intent = getIntent();
        if (intent != null) {
            mUserName = intent.getStringExtra("user_name");
            mUserId = intent.getStringExtra("user_id");
            mBookId = intent.getStringExtra("book_id");
            mUnitId = intent.getStringExtra("unit_id");
            mExternalPracticeId = intent.getStringExtra("practice_id");
            mRootPath = intent.getStringExtra("root_path");
            mServerUrl = intent.getStringExtra("sever_url");
            mAccessKey = intent.getStringExtra("access_key");
            mAccessToken = intent.getStringExtra("access_token");
            mStick = intent.getStringExtra("config_stick");
        }
    }

    private void initWebView() {
        // This plain client is replaced by the logging client set further down.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);//允许执行js
        webSettings.setAllowUniversalAccessFromFileURLs(false);//不允许越界访问
        webSettings.setTextZoom(100);
        webSettings.setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setDomStorageEnabled(true);//设置本地缓存
        webSettings.setSupportZoom(false);
        // Sets the same universal-access flag a second time through reflection. Any reflection
        // failure is only printed, and the setting made above stays in place.
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = mWebView.getSettings().getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(mWebView.getSettings(), false);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Shows page alerts and confirms as native dialogs that cannot be cancelled. The only
        // button is OK, which confirms, so a confirm() in the page always returns true.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                TLog.log("startRecord interface onJsAlert url=" + url
                        + " message=" + message);
                AlertDialog.Builder b = new AlertDialog.Builder(
                        EvaluateActivity.this);
                b.setTitle("");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                TLog.log("dialog");
                                result.confirm();
                            }
                        });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                TLog.log("startRecord interface onJsConfirm url=" + url
                        + " message=" + message);
                AlertDialog.Builder b = new AlertDialog.Builder(
                        EvaluateActivity.this);
                b.setTitle("");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                TLog.log("dialog");
                                result.confirm();
                            }
                        });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

        });
        // Logs page-load events only. shouldOverrideUrlLoading keeps the default decision.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                TLog.log("onLoadResource=" + url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                TLog.log("onPageCommitVisible=" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                TLog.log("onPageFinished=" + url);

            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                TLog.log("onPageStarted=" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView,
                                                    WebResourceRequest request) {
                return super
                        .shouldOverrideUrlLoading(webView, request);
            }

        });
        // The page reaches callClient as window.android.callClient(name, param).
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        mWebView.loadUrl("file:///android_asset/tool.voice/index.html");
    }

    private void initAsrAndMedia2() {
        // The audio permission is checked right away only when the storage permission is already
        // held. Otherwise onRequestPermissionsResult and permissionHandler continue the chain
        // after storage is granted.
        if (PermissionUtils.checkWriteExternalStorage(this, handlerAudioPession)) {
            PermissionUtils.checkAudioWithReturn(this, handlerAudioPession);
        }
        mRecordManager = new RecordManager(this);
        mRecordManager.setRecordListener(this);
        audiopathfolder = FileUtils.getCacheRootDir(this);
        // The static initialize is called before any AsrEngine instance is built.
        AsrEngine.initialize();
        engine = new AsrEngine();
        // copyData returns the path of the model. The engine is created only if that file exists,
        // and the creation result is only logged.
        String modelPath = FileUtils.copyData(this);
        if (new File(modelPath).exists()) {
            TLog.log("ngine.create=" + engine.create("", modelPath));
        }
        engine.setParameter(3, 5000);
    }


    @Override
    public void onBeginningOfTest() {

    }

    /**
     * Turns the byte chunk into 16-bit samples, two bytes each, and appends them to AsrPcmBuffer.
     * For example, 1600 existing samples plus a 640-byte chunk give a new array of 1920. An odd
     * trailing byte is dropped by size / 2.
     */
    @Override
    public void onBufferReceived(byte[] buffer, int size) {
        final int readlength = size;
        ByteParser splitBytes = new ByteParser(buffer);
        if (AsrPcmBuffer == null) {
            Log.i("testpcm", "onBufferReceived AsrPcmBuffer == null");
            short[] buffer2 = new short[readlength / 2];
            for (int i = 0; i < readlength / 2; i++) {
                buffer2[i] = splitBytes.getShort(i * 2);
            }
            AsrPcmBuffer = buffer2;
        } else {
            Log.i("testpcm", "onBufferReceived AsrPcmBuffer != nul");
            // Every call allocates a new array and copies all earlier samples. The array that
            // AsrTestTask already holds is therefore never changed in place.
            short[] buffer2 = new short[readlength / 2 + AsrPcmBuffer.length];
            int voicelenth = AsrPcmBuffer.length;
            int currentlength = readlength / 2;
            for (int i = 0; i < voicelenth; i++) {
                buffer2[i] = AsrPcmBuffer[i];
            }
            for (int i = 0; i < currentlength; i++) {
                buffer2[i + voicelenth] = splitBytes.getShort(i * 2);
            }
            AsrPcmBuffer = buffer2;
        }
    }

    /**
     * 注册监听Home按钮
     */
    public HomeWatcherReceiver mHomeWatcherReceiver;

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra. HomeWatcherReceiver reacts only to the
     * home-key reason, and onDestroy unregisters the receiver.
     */
    private void registerHomeReceiver() {
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeWatcherReceiver, homeFilter);
    }

    /**
     * 解除监听
     */
    private void unregisterHomeReceiver() {
        unregisterReceiver(mHomeWatcherReceiver);
    }

    public class HomeWatcherReceiver extends BroadcastReceiver {

        public static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        public static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        public static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            TLog.log("action=" + action);
            // The filter lets only this action through, so the check is a guard and not a branch
            // that is expected to fail.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                final String reason = intent
                        .getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                TLog.log("reason=" + reason);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // 短按Home键
                    TLog.log("SYSTEM_DIALOG_REASON_HOME_KEY");
                    // Stops recording without scoring and stops playback when the user presses
                    // Home.
                    stopMedia();
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏

                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                }
            }
        }
    }

    /**
     * Adds a floating bar in the bottom-left corner with three buttons, each calling
     * EvaluateSdkManager.turnTo with fixed ids. FLAG_NOT_FOCUSABLE keeps key input with the
     * activity.
     */
    private void startDrag() {

        WindowManager wm = (WindowManager) getSystemService("window");
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM; // 调整悬浮窗口至左下角

        wmParams.format = -3;
        wmParams.windowAnimations = 0; // 设置动画
        LinearLayout ll = new LinearLayout(this);
        Button bt = new Button(this);
        bt.setText("SkipBook");
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EvaluateSdkManager.getInstance().turnTo("1212001302125", "", "",
                        "2");
                TLog.log(" skip book");
            }
        });
        ll.addView(bt);
        bt = new Button(this);
        bt.setText("SkipUnit");
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EvaluateSdkManager.getInstance().turnTo("1212001302125",
                        "1212001302125010000", "", "2");
                TLog.log(" skip unit");
            }
        });
        ll.addView(bt);
        bt = new Button(this);
        bt.setText("SkipPractice");
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluateSdkManager.getInstance().turnTo("1212001302125",
                        "1212001302125010000", "1212001302125010010", "1");

            }
        });
        ll.addView(bt);
        wm.addView(ll, wmParams);
    }

    /**
     * Asks SoundPlayer for the length of an asset mp3. Its listener stops the playback as soon as
     * it starts, and the stop callback then clears the PCM buffer and starts recording mRecData's
     * sentence into recordfilepath. That is how the testDuration path begins recording once the
     * measurement is done.
     */
    private int getMp3Duration(AssetFileDescriptor afd, String unitid) {
        return SoundPlayer.getInstance().getMp3Duration(afd,
                unitid, new SoundPlayer.SoundPlayListerner() {

                    @Override
                    public void onPlayStart() {
                        TLog.log("getMp3Duration onPlayStart ");
                        TLog.log("stop 000");
                        SoundPlayer.getInstance().stop();
                    }

                    @Override
                    public void onPlayComplete(String arg0) {
                    }

                    @Override
                    public void onPlayStop(String arg0) {
                        TLog.log("getMp3Duration onPlayStop");
                        AsrPcmBuffer = null;
                        System.gc();
                        startRecordAndEvaluate(mRecData.getSentence(),recordfilepath);
                    }
                }, new SoundPlayer.SoundPlayErrorListerner() {
                    @Override
                    public void onPlayError() {

                    }
                });

    }


    /**
     * Pending stop, progress and finish messages are removed first, so a queued timeout or result
     * cannot arrive after the stop. Then a running recording is stopped without scoring, which
     * deletes its file, and the timer and playback are stopped.
     */
    private void stopMedia() {
        ProgressHandler.removeMessages(0);
        mStopHandler.removeMessages(0);
        mHandler.removeMessages(MSG_RECORD_FINISH);
        mHandler.removeMessages(MSG_PLAY_AUDIO_FINISH);
        if (duringRecord) {
            stopRecording2(false);
        }
        stopPbTimer();
        stopAudio();
    }

    public String recordfilepath;

    @Override
    public boolean onResults(String text, Integer id, short[] pcmdata) {
        AsrEngine asrEngine = new AsrEngine();
        boolean hasResult = false;
        boolean fLoad = asrEngine.loadGrammar("\u4e00\u4e5d\u4e03\u516b\uff1f,\u4f60\u597d\uff0c,\u5403\u4e86\u5417\uff01,\u4f60\uff0c\u597d",
                2052, false);
        TLog.log("Asr onResults out total  =  " + pcmdata.length + " fLoad = " + fLoad);
        String info = "";
        // start() is called only after the grammar loaded. stop() is called only on that path, but
        // destroy() runs in every case.
        if (fLoad && asrEngine.start()) {
            asrEngine.processData(pcmdata);
            String count = "" + String.format("nCount=%d\n", Integer.valueOf(asrEngine.getResultCount()));
            TLog.log("Asr onResults  score = " + asrEngine.getConfidence());
            float speechBegin = asrEngine.getSpeechBegin();
            float speechEnd = asrEngine.getSpeechEnd();
            info = count + String.format("all time:[%f, %f]\n", Float.valueOf(speechBegin), Float.valueOf(speechEnd));
            AsrEngine.WordScore[] wordscores = asrEngine.getWordScoreDetail();
            if (wordscores != null) {
                int length = wordscores.length;
                for (int i = 0; i < length; i++) {
                    info = info + String.format("%s:[%f, %f] %d\n", wordscores[i].mWord,
                            Float.valueOf(wordscores[i].mBeginTime), Float.valueOf(wordscores[i].mEndTime),
                            Integer.valueOf(wordscores[i].mScore));
                    TLog.log("Asr onResults " + wordscores[i].mWord + " " + wordscores[i].mScore);
                }
                if (length > 0) {
                    hasResult = true;
                }
            }
            asrEngine.stop();
        }
        asrEngine.destroy();
        // When the grammar failed or the engine did not start, info stays empty and the toast
        // reads "no ASR result!".
        Toast.makeText(this, (TextUtils.isEmpty(info) ? "no ASR result!" : info).trim(), Toast.LENGTH_LONG).show();
        return hasResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // A grant value of 0 is PackageManager.PERMISSION_GRANTED. Any result array that does
            // not have exactly one entry counts as denied.
            if (grantResults.length == 1 && grantResults[0] == 0) {
                PermissionUtils.show(permissionHandler, 1, 1);
            } else {
                PermissionUtils.show(permissionHandler, 1, 0);
            }
        } else if (requestCode == 7) {
            if (grantResults.length == 1 && grantResults[0] == 0) {
                PermissionUtils.show(permissionHandler, 7, 1);
            } else {
                PermissionUtils.show(permissionHandler, 7, 0);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = newConfig.orientation; //获取屏幕方向
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // stopMedia runs before the engine is destroyed. Loading an empty page and clearing the
        // history come before destroy(), and any exception there is only printed.
        stopMedia();
        engine.destroy();
        if (null != mWebView) {
            try {
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
                        null);
                mWebView.clearHistory();
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
        // Both receivers registered in onCreate are unregistered here.
        unregisterHomeReceiver();
        unregisterReceiver(mTurnToReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's history only when the activity was opened without book,
        // unit and practice ids and the page can go back. In every other case the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            if (TextUtils.isEmpty(mBookId) && TextUtils.isEmpty(mUnitId) && TextUtils.isEmpty(mExternalPracticeId)) {
                mWebView.goBack();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the score of the first unused WordScore whose word matches exactly, and marks it
     * used so a repeated word matches the next entry. The raw score is scaled: 60 and up ×1.5, 31
     * to 59 ×1.8, 1 to 30 ×2.3, 0 becomes a random 1 to 10, and negatives stay unchanged. The
     * result is capped at 100, so 70→100, 40→72 and 20→46.
     */
    private int getWordScore(AsrEngine.WordScore[] wordscores, String testspliteword) {
        int length = wordscores.length;
        Random ra = new Random();
        for (int i = 0; i < length; i++) {
            AsrEngine.WordScore ws = wordscores[i];
            String word = ws.mWord;
            if (!TextUtils.isEmpty(word)) {
                if (word.equals(testspliteword)) {
                    // isUse is stored on the engine's WordScore objects, so the marks last for all
                    // words of one scoring pass.
                    if (!ws.isUse) {
                        ws.isUse = true;
                        int score = ws.mScore;
                        if (score >= 60) {
                            score = (int) (score * 1.5);
                        } else if (score > 30) {
                            score = (int) (score * 1.8);
                        } else if (score <= 0) {
                            if (score == 0) {
                                score = ra.nextInt(10)+1;
                                TLog.log("getWordScore score=" + score);
                            }
                        } else {
                            score = (int) (score * 2.3);
                        }
                        if (score > 100) {
                            score = 100;
                        }
                        return score;
                    }
                }
            }

        }
        // 未匹配到单词时给一个随机低分
        int ret = ra.nextInt(10)+1;
        TLog.log("getWordScore ret=" + ret);
        return ret;
    }

    /**
     * Scores one recording in the background with the shared engine. The per-word grades and the
     * average are written into recData, and onPostExecute reports the result through mHandler on
     * the main thread.
     */
    public class AsrTestTask extends AsyncTask<Void, Void, Boolean> {
        public String mp3file;
        public int sentenceid;
        public short[] pcmbuffer;
        public long timestamp;
        public int confidence = 0;
        public JSONObject evaljson;
        public EvaluationBean recData;

        public AsrTestTask(String mp3file, int sentence, short[] buffer, long timestamp) {
            this.mp3file = mp3file;
            this.sentenceid = sentence;
            this.pcmbuffer = buffer;
            this.timestamp = timestamp;
            // Takes mRecData now, so a later startRecord cannot change which sentence this task
            // scores.
            this.recData = mRecData;
        }

        @Override
        public Boolean doInBackground(Void... params) {

            String testdata = recData.getSentence();
            TLog.log("doInBackground testdata=" + testdata);
            // Turns the sentence into a comma-separated word list. For example, "Hello, world!"
            // becomes "Hello  world ", then "Hello world ", then "Hello,world,", and finally
            // "Hello,world". Since the double-space collapse runs only once, longer gaps leave
            // empty tokens, which the word branch below drops.
            String tempdata = testdata.replace(",", " ").replace(".", " ")
                    .replace("?", " ").replace("!", " ").replace("-", " ")
                    .replace("—", " ").replace("\"", " ").replace("…", " ")
                    .replace(")", " ");
            tempdata = tempdata.replace("  ", " ");
            TLog.log("0000 begin testdata=" + tempdata);
            tempdata = tempdata.replace(" ", ",");
            if (tempdata.startsWith(",")) {
                tempdata = tempdata.substring(1);
            }
            if (tempdata.endsWith(",")) {
                tempdata = tempdata.substring(0, tempdata.length() - 1);
            }
            TLog.log("222 begin testdata=" + tempdata);
            ArrayList<BracePostion> braceposion = new ArrayList<BracePostion>();
            // The engine gets the text without braces, while tempdata keeps them so the brace
            // groups can still be found.
            String grammardata = tempdata;
            if (mIsYuan) {
                grammardata = tempdata.replace("{", "").replace("}", "");
            }
            boolean fLoad = engine.loadGrammar(grammardata, 2052, false);

            TLog.log("doInBackground begin testdata=" + grammardata + " fLoad=" + fLoad);
            String temps[] = null;
            // Builds temps without empty tokens, in two passes: one counts the words to size the
            // array, the next fills it. It also records brace groups by word index; for example,
            // "{New","York}","is" gives words New, York, is and the group (0,1). A single "{x}"
            // token gives the group (n,n), and a "}" with no open "{" adds no group.
            if (englishsentence) {// 单词语法
                String[] tempont = tempdata.split(",");
                String tempnewdata[];
                int num = 0;
                int length1 = tempont.length;
                for (int i = 0; i < length1; i++) {
                    if (!TextUtils.isEmpty(tempont[i])) {
                        num++;
                    }
                }
                tempnewdata = new String[num];
                num = 0;
                int length = tempont.length;
                int lastleft = -1;
                for (int i = 0; i < length; i++) {
                    if (!TextUtils.isEmpty(tempont[i])) {
                        if (mIsYuan) {
                            if (tempont[i].contains("{")) {
                                tempnewdata[num] = tempont[i].replace("{", "").replace("}", "");
                                lastleft = num;
                                if (tempont[i].contains("}")) {
                                    braceposion.add(new BracePostion(num, num));
                                    lastleft = -1;
                                }
                            } else if (tempont[i].contains("}")) {
                                tempnewdata[num] = tempont[i].replace("}", "");
                                if (lastleft >= 0) {
                                    braceposion.add(new BracePostion(lastleft, num));
                                    lastleft = -1;
                                }
                            } else {
                                tempnewdata[num] = tempont[i];
                            }
                        } else {
                            tempnewdata[num] = tempont[i];
                        }
                        num++;
                    }
                }
                temps = tempnewdata;
            } else {
                // In the other mode the grammar tokens are used as they are, including any empty
                // ones.
                String[] tempont = grammardata.split(",");
                temps = tempont;
            }
            if (fLoad) {
                if (engine.start()) {
                    boolean result = false;
                    engine.processData(pcmbuffer);
                    engine.getResultCount();
                    confidence = 0;
                    AsrEngine.WordScore[] wordscores = engine.getWordScoreDetail();

                    // The bean's existing word list is reused and cleared, or created if absent,
                    // so this run's words replace any earlier ones.
                    List<EvaluationBean.WordBean> wordList = recData.getWordList();
                    if (wordList == null) {
                        wordList = new ArrayList<>();
                        recData.setWordList(wordList);
                    } else {
                        wordList.clear();
                    }
                    if (wordscores != null) {
                        int nwordscore = wordscores.length;
                        EvaluationBean.WordBean wb = null;
                        // Each word of the sentence gets one entry in the same order, whatever the
                        // engine matched.
                        for (int i = 0; i < temps.length; i++) {
                            wb = new EvaluationBean.WordBean();
                            String word = temps[i];
                            int basescore = getWordScore(wordscores, temps[i]);
                            wb.setWord(word);
                            wb.setGrade(basescore);
                            TLog.log("Asr onResults ws orgiin " + word + " score=" + basescore);
                            if (basescore != -1) {
                                confidence += basescore;
                            }
                            wordList.add(wb);
                        }
                        TLog.log("Asr onResults confidence= " + confidence);
                        // The average is the sum of the grades divided by the word count,
                        // truncated; for example, 100, 72 and 5 give 177 / 3 = 59.
                        confidence = (int) (confidence / (float) (temps.length));
                        TLog.log("Asr onResults confidence= " + confidence + " words.length=" + temps.length);
                        // When the engine returned an empty array, the task reports not scored and
                        // leaves the bean's average as it was.
                        if (nwordscore <= 0) {
                            result = false;
                        } else {
                            recData.setAverage(confidence);
                            result = true;
                        }
                    } else {
                        TLog.log("Asr onResults  noresult ");
                        for (int i = 0; i < temps.length; i++) {
                            EvaluationBean.WordBean wb = new EvaluationBean.WordBean();
                            wb.setWord(temps[i]);
                            wb.setGrade(-1);
                            wordList.add(wb);
                            TLog.log("Asr onResults  fake " + temps[i] + " 0");
                        }
                        confidence = 0;
                        recData.setAverage(0);
                        result = true;
                    }
                    if (mIsYuan) {
                        Log.i("testbrace", "begin");
                        if (braceposion.size() > 0) {
                            // Groups are merged from the last to the first. Removing and
                            // reinserting entries then shifts only positions after the group being
                            // merged, and the indices of earlier groups stay valid.
                            for (int i = braceposion.size() - 1; i >= 0; i--) {
                                BracePostion bb = braceposion.get(i);
                                int begin = bb.beginPos;
                                int end = bb.endPos;
                                wordList.get(begin).getWord();
                                wordList.get(end).getWord();
                                StringBuilder ss = new StringBuilder();
                                ss.append("}");
                                int grades = 0;
                                // The words are gathered from end back to begin and removed as
                                // they go. For example, New 100 and York 72 in the group (0,1)
                                // become "{New York}" with grade 172 / 2 = 86, placed at index 0.
                                for (int j = end; j >= begin; j--) {
                                    if (j == end) {
                                        ss.insert(0, wordList.get(j).getWord());
                                    } else {
                                        ss.insert(0, wordList.get(j).getWord() + " ");
                                    }
                                    grades += wordList.get(j).getGrade();
                                    Log.i("testbrace", "sb=" + ss.toString() + " grade=" + grades);
                                    wordList.remove(j);
                                }
                                ss.insert(0, "{");
                                EvaluationBean.WordBean wb = new EvaluationBean.WordBean();
                                wb.setWord(ss.toString());
                                wb.setGrade(grades / (end - begin + 1));
                                wordList.add(begin, wb);
                            }
                        }
                    }
                    engine.stop();
                    return result;
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean scored) {
            super.onPostExecute(scored);
            Message msg = mHandler.obtainMessage(MSG_RECORD_FINISH);
            msg.obj = recData;
            if (scored) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 0;
            }
            mHandler.sendMessage(msg);
        }
    }

    private void stopAudio() {
        TLog.log("stop 111");
        SoundPlayer.getInstance().stop();
    }

    /**
     * Plays a file. isPlayOriginAudio selects the reply message: MSG_PLAY_AUDIO_FINISH leads to
     * EndMp3Play and MSG_PLAY_REC_FINISH to EndRecPlay. arg1 is 1 on completion and 0 on error,
     * and a pending mIsBack swallows one callback.
     */
    private void playAudio(String filePath, String playId, final boolean isPlayOriginAudio) {
        SoundPlayer.getInstance().play(filePath, playId, new SoundPlayer.SoundPlayListerner() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onPlayComplete(String PlayingId) {
                if (mIsBack) {//返回
                    mIsBack = false;
                    return;
                }
                TLog.log("onPlayStop=" + mPlayAudioData.toString());
                if (isPlayOriginAudio) {
                    Message msg = mHandler.obtainMessage(MSG_PLAY_AUDIO_FINISH);
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(MSG_PLAY_REC_FINISH);
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onPlayStop(String PlayingId) {
                // A stop only clears a pending back flag and sends nothing to the page.
                if (mIsBack) {//返回
                    mIsBack = false;
                }
            }
        }, new SoundPlayer.SoundPlayErrorListerner() {

            @Override
            public void onPlayError() {
                if (mIsBack) {//返回
                    mIsBack = false;
                    return;
                }
                TLog.log("onPlayError=" + mPlayAudioData.toString());
                if (isPlayOriginAudio) {
                    Message msg = mHandler.obtainMessage(MSG_PLAY_AUDIO_FINISH);
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(MSG_PLAY_REC_FINISH);
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Plays from an asset descriptor and reports through MSG_PLAY_AUDIO_FINISH in every case, with
     * arg1 1 on completion and 0 on error.
     */
    private void playAudio(AssetFileDescriptor afd, String unitId) {
        SoundPlayer.getInstance().play(afd, unitId, new SoundPlayer.SoundPlayListerner() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onPlayComplete(String PlayingId) {
                if (mIsBack) {//返回
                    mIsBack = false;
                    return;
                }
                TLog.log("afd onPlayComplete= unitId=" + unitId + " PlayingId=" + PlayingId);
                Message msg = mHandler.obtainMessage(MSG_PLAY_AUDIO_FINISH);
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onPlayStop(String PlayingId) {
                if (mIsBack) {//返回
                    mIsBack = false;
                    return;
                }
            }
        }, new SoundPlayer.SoundPlayErrorListerner() {

            @Override
            public void onPlayError() {
                if (mIsBack) {//返回
                    mIsBack = false;
                    return;
                }
                TLog.log("onPlayError=" + mPlayAudioData.toString());
                Message msg = mHandler.obtainMessage(MSG_PLAY_AUDIO_FINISH);
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Calls the page's callHtml with both values quoted by JSONObject.quote as JavaScript string
     * literals. For example, EndRecord with {"a":1} gives callHtml("EndRecord","{\"a\":1}"). On
     * API 19 and up evaluateJavascript runs it, while older versions go through a javascript: URL.
     */
    public void sendInfoToJs(String function, String msg) {
        if (mWebView == null) {
            return;
        }
        TLog.log("sendInfoToJs funName=" + function + " param=" + msg);
        String script = "callHtml(" + JSONObject.quote(function) + ","
                + JSONObject.quote(msg) + ")";
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript(script, null);
        } else {
            // loadUrl decodes percent escapes, so each % is sent as %25 to reach the page
            // unchanged.
            mWebView.loadUrl("javascript:" + script.replace("%", "%25"));
        }
    }


    /**
     * 处理与JavaScript相关的事件与JavaScript交互需要通过JavaScriptInterface对象
     * js调用android手机功能
     */
    public class JavaScriptInterface {
        /**
         * 处理网页调用的各项命令
         *
         * @param filename 命令名
         * @param param    命令参数
         */
        @JavascriptInterface
        public void callClient(String filename, String param) {
            TLog.log("callClient interface filename=" + filename
                    + " param=" + param);
            mIsBack = false;
            if (!TextUtils.isEmpty(filename)) {
                try {
                    if (filename.equals("startRecord")) {
                        // Malformed JSON throws here and is caught below, so no recording starts
                        // and mRecData keeps its previous value.
                        new JSONObject(param);
                        Gson gson = new Gson();
                        mRecData = gson.fromJson(param, EvaluationBean.class);
                        // The path is <cache>/[practiceId/]paraIndex_senIndex.mp3; paragraph 2,
                        // sentence 5 with practice p1 gives <cache>/p1/2_5.mp3. startRecPlay
                        // builds the same name, which lets playback find the recording.
                        if (mPracticeId != null && !TextUtils.isEmpty(mPracticeId)) {
                            recordfilepath = audiopathfolder + File.separator
                                    + mPracticeId + File.separator + mRecData.getParaIndex() + "_" + mRecData.getSenIndex() + ".mp3";
                        } else {
                            recordfilepath = audiopathfolder + File.separator + mRecData.getParaIndex() + "_" + mRecData.getSenIndex() + ".mp3";
                        }
                        if (testDuration) {
                            String filePath = mRecData.getUrl();
                            filePath = root_path + filePath;
                            TLog.log("startRecord  filePath=" + filePath);
                            AssetManager as = getAssets();
                            try {
                                AssetFileDescriptor afd = as
                                        .openFd(filePath);
                                int duration = getMp3Duration(afd, "");
                                TLog.log("startRecord  duation=" + duration);
                                mRecData.setDuration(duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("testpcm", "startRecord  filePath=" + recordfilepath);
                            // The old samples are dropped before the new recording starts filling
                            // the buffer.
                            AsrPcmBuffer = null;
                            System.gc();
                            startRecordAndEvaluate(mRecData.getSentence(), recordfilepath);
                        }
                    } else if (filename.equals("startRecord2")) {
                        new JSONObject(param);
                        Gson gson = new Gson();
                        mRecData = gson.fromJson(param, EvaluationBean.class);
                        if (mPracticeId != null && !TextUtils.isEmpty(mPracticeId)) {
                            recordfilepath = audiopathfolder + File.separator
                                    + mPracticeId + File.separator + mRecData.getParaIndex() + "_" + mRecData.getSenIndex() + ".mp3";
                        } else {
                            recordfilepath = audiopathfolder + File.separator + mRecData.getParaIndex() + "_" + mRecData.getSenIndex() + ".mp3";
                        }
                        if (testDuration) {
                            String filePath = mRecData.getUrl();
                            filePath = root_path + filePath;
                            TLog.log("startRecord  filePath=" + filePath);
                            AssetManager as = getAssets();
                            try {
                                AssetFileDescriptor afd = as
                                        .openFd(filePath);
                                int duration = getMp3Duration(afd, "");
                                TLog.log("startRecord  duation=" + duration);
                                mRecData.setDuration(duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Joins the sentences of all recordList entries with no separator and
                            // adds up their durations. For example, 1200 and 1800 give 3000, which
                            // allows up to 6000 ms of recording. When recordList is null, no
                            // recording starts.
                            if (mRecData.getRecordList() != null) {
                                StringBuilder sb = new StringBuilder();
                                float duration = 0;
                                for (int i = 0; i < mRecData.getRecordList().size(); i++) {
                                    EvaluationBean.RecordBean re = mRecData.getRecordList().get(i);
                                    sb.append(re.getSentence());
                                    duration += re.getDuration();
                                }
                                mRecData.setSentence(sb.toString());
                                mRecData.setDuration(duration);
                                TLog.log("startrecord2 duration=" + duration);
                                Log.i("testpcm", " startRecord recordfilepath = " + recordfilepath);
                                AsrPcmBuffer = null;
                                System.gc();
                                startRecordAndEvaluate(mRecData.getSentence(), recordfilepath);
                            }
                        }
                    } else if (filename.equals("endRecord")) {
                        // Cancelling the pending what-0 auto-stop before sending a new one means
                        // only one scoring stop is queued.
                        mStopHandler.removeMessages(0);
                        Message msg = mStopHandler.obtainMessage(0);
                        mStopHandler.sendMessage(msg);
                        TLog.log("mStopHandler  1111");
                    } else if (filename.equals("pauseRecord")) {
                        // Stops without scoring. The file is deleted and no EndRecord is sent.
                        mStopHandler.removeMessages(1);
                        Message msg = mStopHandler.obtainMessage(1);
                        mStopHandler.sendMessage(msg);
                    } else if (filename.equals("playOriginalAudio")) {

                    } else if (filename.equals("startMp3Play")) {//play
                        mPlayAudioData = null;
                        Gson gson = new Gson();
                        // The url is used directly as the file path, without the asset prefix.
                        mPlayAudioData = gson.fromJson(param, EvaluationBean.class);
                        String filePath = mPlayAudioData.getUrl();
                        TLog.log("startMp3Play  filePath=" + filePath);
                        playAudio(filePath, mPlayAudioData.getParaIndex() + "_" + mPlayAudioData.getSenIndex(), true);
                    } else if (filename.equals("pauseMp3Play")) {//pause
                        pauseAudio();
                    } else if (filename.equals("continueMp3Play")) {//continue
                        resumeAudio();
                    } else if (filename.equals("startPractice")) {
                        if (param != null && !TextUtils.isEmpty(param)) {
                            JSONObject obj = new JSONObject(param);
                            // getString throws when practiceId is missing, and the catch below
                            // leaves the previous value in place. Once set, the value adds a
                            // subfolder to every recordfilepath.
                            mPracticeId = obj.getString("practiceId");
                        }
                    } else if (filename.equals("close")) {
                        finish();
                    } else if (filename.equals("return") || filename.equals("back")) {
                        // mIsBack is set before stopMedia, so the player or record callbacks that
                        // the stop triggers do not report to the page.
                        mIsBack = true;
                        stopMedia();
                    } else if (filename.equals("startRecPlay")) {//录音回放
                        new JSONObject(param);
                        Gson gson = new Gson();
                        mPlayAudioData = gson.fromJson(param, EvaluationBean.class);
                        if (mPracticeId != null && !TextUtils.isEmpty(mPracticeId)) {
                            recordfilepath = audiopathfolder + File.separator
                                    + mPracticeId + File.separator + mPlayAudioData.getParaIndex() + "_" + mPlayAudioData.getSenIndex() + ".mp3";
                        } else {
                            recordfilepath = audiopathfolder + File.separator + mPlayAudioData.getParaIndex() + "_" + mPlayAudioData.getSenIndex() + ".mp3";
                        }
                        playAudio(recordfilepath, mPlayAudioData.getParaIndex() + "_" + mPlayAudioData.getSenIndex(), false);
                    } else if (filename.equals("getUserConfig")) {//用户信息
                        mHandler.sendEmptyMessage(MSG_GET_USER_CONFIG);
                    }
                } catch (Exception ex) {
                    TLog.log("catch e=" + ex.toString());
                }
            }
        }
    }

    private void pauseAudio() {
        SoundPlayer.getInstance().pause();
    }

    private void resumeAudio() {
        // play() with no arguments resumes the paused audio in SoundPlayer.
        SoundPlayer.getInstance().play();
    }

    private void stopRecording2(boolean needasrtest) {
        stopRecording2(needasrtest, false);
    }


    /**
     * Stops the recorder, then either starts AsrTestTask on the current samples or deletes the
     * recording file. It then resets the recording state. Any exception is only printed.
     */
    private void stopRecording2(boolean needasrtest, boolean force) {
        TLog.log("stopRecording begin");
        try {
            mRecordManager.stopRecord();
            TLog.log("stopRecording begin recordfilepath=" + recordfilepath + " needasrtest=" + needasrtest);
            if (new File(recordfilepath).exists()) {
                TLog.log("stopRecording file exist=" + recordfilepath);
            } else {
                TLog.log("stopRecording file not exist=" + recordfilepath);
            }
            if (needasrtest) {
                TLog.log("stopRecording  AsrTestTask begin");
                // The task gets the current array by reference. Later buffers build new arrays and
                // each new recording sets the field to null, so the task's samples stay unchanged.
                new AsrTestTask(recordfilepath, indexDuringTest, AsrPcmBuffer, recordtimestamp).execute();
                TLog.log("asr start eval ....");

            } else {
                TLog.log("stopRecording  AsrTestTask delete");
                new File(recordfilepath).delete();
            }
            duringRecord = false;

            indexDuringTest = -1;
            recordtimestamp = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Points the recorder at path, records the start and elapsed times through the callback,
     * starts recording, and schedules the auto-stop. recordEnd returns null.
     */
    private void startRecordAndEvaluate(String mRecNeedScoreNews, final String path) {//开始录音并测评
        if (mRecordManager != null) {
            mRecordManager.setRecordFilePath(path);
            mRecordManager.setRecordCallback(new RecordCallback() {
                @Override
                public void recordStart() {
                    mRecTime = System.currentTimeMillis();
                    TLog.log("recordStart mRecTime=" + mRecTime);
                }

                @Override
                public File recordEnd(String filePath, long recordTime) {
                    mRecTime = System.currentTimeMillis() - mRecTime;
                    TLog.log("recordEnd mRecTime=" + mRecTime);
                    return null;
                }

                @Override
                public void recordError() {
                    mRecTime = System.currentTimeMillis() - mRecTime;
                }
            });
            mRecordManager.onClick(1);
            duringRecord = true;
            // 录音最长为原音时长的两倍，至少3秒
            float duration = mRecData.getDuration() * 2.0F;
            if (duration < 3000) {
                duration = 3000;
            }
            TLog.log("mStopHandler 00");
            // Any earlier auto-stop is removed first, so only this recording's timeout remains
            // queued.
            mStopHandler.removeMessages(0);
            mStopHandler.sendEmptyMessageDelayed(0, (int) duration);
        }
    }

    /**
     * Adds round(100000 / duration) each second, with the first tick at once, so progress nears
     * 100 after duration ms. For example, 4000 ms gives a step of 25 and ticks of 25, 50, 75 and
     * 100. The timer thread posts each tick to ProgressHandler.
     */
    private void startPbTimer(long duration) {
        stopPbTimer();
        final int progress_delta = (int) (100000.0F / duration + 0.5F);
        TLog.log("asr progress startPbTimerun  " + duration +
                " delta = " + progress_delta);
        pbtimer = new Timer();
        pbtimertask = new TimerTask() {
            public void run() {

                new_progress += progress_delta;
                Message msg = ProgressHandler.obtainMessage(0, new_progress, 0);
                ProgressHandler.sendMessage(msg);
            }
        };
        new_progress = 0;
        pbtimer.schedule(pbtimertask, 0, 1000);
    }

    /**
     * Cancels both the timer and its task and drops queued ticks. It is safe to call when nothing
     * is running.
     */
    private void stopPbTimer() {
        if (null != pbtimer) {
            pbtimer.cancel();
            pbtimer = null;
        }
        if (null != pbtimertask) {
            pbtimertask.cancel();
            pbtimertask = null;
        }
        ProgressHandler.removeMessages(0);
    }

    /**
     * Returns true when the screenLayout size bits are LARGE or XLARGE.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Copies the asset data folder to external storage on a background thread. The copy happens
     * only when the target directory does not exist yet, so it is done once.
     */
    private void startCopyDataThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "EvaluationSDK" + File.separator + "data";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                    FileUtils.copyFilesFassets(EvaluateActivity.this, "tool.voice" + File.separator + "data", path);
                    TLog.log("Copy end");
                    Toast.makeText(EvaluateActivity.this, "Copy End", Toast.LENGTH_SHORT).show();
                } else {
                    TLog.log("Copy exist, retuan");
                }
            }
        }).start();
    }
}
