/*
 * Hosts a web page in a WebView and runs spoken-pronunciation evaluation for it. The page and the
 * fragment talk through a prompt bridge. The page calls prompt() with a command in the default
 * value ("init", "start" or "StopRecording") and a JSON payload in the message. The fragment
 * replies by loading javascript: URLs that call the page's isjurisdiction, xfyunEvaluatorResult
 * and playback functions. A start request checks its resourceId, then records a wav under
 * filesDir/resAudio while the evaluator runs. The final result turns into a rounded score for the
 * page, and the recording is uploaded on a background pool so a signed playback URL can be sent
 * back on the UI thread. The resourceId field is set by startEvaluating and read later by the
 * result callback, and the recording directory is wiped on init and on destroy.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.util.ThreadPools;

import android.Manifest;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.util.FileUploadUtil;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.libcommon.PermissionUtils;
import com.dorlavio.evaluation.result.Result;
import com.dorlavio.evaluation.result.xml.XmlResultParser;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view holds a code-built WebView and whose evaluator lives from onViewCreated
 * until onDestroy.
 */
public class EvaluatingFragment extends Fragment {

    /**
     * Name of the current recording, used for the wav file name and the upload link. It is
     * assigned only after isInAudioDir accepts it, so a rejected id leaves the previous value in
     * place.
     */
    public String resourceId;

    public LinearLayout llWebBase;
    public WebView webView;

    /**
     * Raw XML of the most recent final evaluation result, kept after parsing.
     */
    public String mLastResult;

    /**
     * Starts as "" but is replaced by the "url" argument whenever arguments exist, so it becomes
     * null if that key is absent.
     */
    public String url = "";

    /**
     * Created lazily by openAudio and stopped and released in onDestroy; the field is not cleared
     * afterwards.
     */
    public MediaPlayer mediaPlayer;

    /**
     * A null value makes startEvaluating report an initialisation failure instead of recording.
     */
    public SpeechEvaluator speechEvaluator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_evaluating, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (speechEvaluator != null) { // 退出时释放评测资源
            speechEvaluator.destroy();
            speechEvaluator = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // The WebView is detached from its parent before destroy() so the layout no longer
        // references a destroyed view.
        if (webView != null) {
            if (llWebBase != null) {
                llWebBase.removeView(webView);
            }
            webView.destroy();
        }
        // Removes any recordings left from this session from internal storage.
        clearCache();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
        }
        // 初始化讯飞语音服务
        SpeechUtility.createUtility(getActivity(), "appid=YOUR_APP_ID");
        llWebBase = (LinearLayout) view.findViewById(R.id.ll_web_base);
        // The WebView is built on a context derived from the activity with a fresh Configuration
        // rather than on the activity itself, and it is added in code instead of being declared in
        // the layout.
        webView = new WebView(getActivity().createConfigurationContext(new Configuration()));
        llWebBase.addView(webView);
        // The params are LinearLayout.LayoutParams because addView into a LinearLayout generated
        // them; -1 is the value of MATCH_PARENT, so the height fills the container.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.weight = -1;
        layoutParams.height = -1;
        webView.setLayoutParams(layoutParams);
        // 初始化评测对象
        speechEvaluator = SpeechEvaluator.createEvaluator(getActivity(), null);
        Setting.setLocationEnable(false);
        // Settings are applied before loadUrl so JavaScript and DOM storage are already on for the
        // first page load.
        initWebSetings();
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(getActivity(), "onJsAlert:" + message, Toast.LENGTH_SHORT).show();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The default value selects the bridge command. For "start", the message carries
                // the JSON payload that startEvaluating parses.
                if ("start".equals(defaultValue)) {
                    startEvaluating(message);
                } else if ("StopRecording".equals(defaultValue)) {
                    stopEvaluating();
                } else if ("init".equals(defaultValue)) {
                    //清空缓存
                    clearCache();
                    // Both storage and recording permissions must be held for an immediate 'true'.
                    // Otherwise requestPermisson answers the page later with 'true' or 'false'.
                    if (PermissionUtils.hasAllPermissions(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
                        webView.loadUrl("javascript:isjurisdiction('true')");
                    } else {
                        requestPermisson();
                    }
                } else {
                    // Any other prompt falls back to the default WebView handling, so ordinary
                    // prompts still behave normally.
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                // a bridge command is answered here, so the page goes on and no prompt dialog shows
                result.confirm();
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // A page's own media permission request is routed to an app runtime permission
                // request, and the web resources are granted only from its onGranted callback.
                requestPermissonA(request);
            }
        });
    }

    /**
     * 清空录音文件缓存
     */
    private void clearCache() {
        // This is the same directory that startEvaluating records into and that isInAudioDir and
        // onResult check against.
        File directory = new File(getActivity().getApplication().getFilesDir().getAbsolutePath() + "/resAudio");
        deleteFile(directory);
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory, so the children
     * must go first. A missing file does nothing, and a null listFiles result (an I/O error) skips
     * straight to deleting the directory. Return values of delete are ignored. An exception is
     * caught inside the call that raised it, so a failure on one child still lets its siblings and
     * the parent be tried.
     */
    public static void deleteFile(File file) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            deleteFile(f);
                        }
                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onGranted reports 'true' only when both requested permissions come back, so a list of size 1
     * produces no answer from that path. onDenied shows the first denied name, opens the app
     * settings, and reports 'false' if anything was denied or failed.
     */
    public void requestPermisson() {
        PermissionUtils request = PermissionUtils.with(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        request.resultCallback = new PermissionUtils.ResultCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                if (null != grantedList) {
                    switch (grantedList.size()) {
                        case 2:
                            webView.loadUrl("javascript:isjurisdiction('true')");
                            break;
                    }
                }
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> permissionsFilure) {
                if (deniedList.size() > 0) {
                    Toast.makeText(getActivity(), "必须打开" + deniedList.get(0) + "授权,才能正常使用该功能", Toast.LENGTH_SHORT).show();
                    PermissionUtils.openAppSettings(getActivity().getApplicationContext());
                }
                if (deniedList.size() > 0 || permissionsFilure.size() > 0) {
                    webView.loadUrl("javascript:isjurisdiction('false')");
                }
            }
        };
        request.startRequest();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void requestPermissonA(PermissionRequest request1) {
        // Asks for RECORD_AUDIO and MODIFY_AUDIO_SETTINGS; the web request is granted only when
        // both come back in grantedList.
        final PermissionUtils request = PermissionUtils.with(getActivity(), Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        request.resultCallback = new PermissionUtils.ResultCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                switch (grantedList.size()) {
                    case 2:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            request1.grant(request1.getResources());
                        }
                        break;
                }
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> permissionsFilure) {
            }
        };
        request.startRequest();
    }


    private void initWebSetings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // File-URL pages may read other file URLs, and media may start without a user tap, which
        // the page's playback call relies on.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Wide viewport plus overview mode makes the page honour its viewport meta tag and zoom
        // out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 是否支持手势缩放，默认true
        settings.setSupportZoom(false);
        // 缓存模式：
        // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据
        // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // 是否允许通过 JavaScript 脚本自动打开弹出窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否加载图片资源，false表示不加载
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        // 排版适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置显示缩放按钮
        settings.setBuiltInZoomControls(true);
        // 设置在WebView内部是否允许多窗口。
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);  // 应用可以有缓存
        settings.setGeolocationEnabled(true);  // 启用地理定位
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (MODE_PRIVATE) creates these app-private directories if they are
        // missing.
        settings.setAppCachePath(getActivity().getDir("appcache", 0)
                .getPath());
        settings.setDatabasePath(getActivity().getDir("databases", 0)
                .getPath());
        settings.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0)
                .getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // A fixed 100% text zoom keeps the page layout independent of the system font-size
        // setting.
        settings.setTextZoom(100);
    }

    /**
     * 开始评测，解析网页传入的参数并启动评测
     *
     * @param jsonValue
     */
    private void startEvaluating(@NonNull String jsonValue) {
        //空值判断,
        if (speechEvaluator == null) {
            // The error JSON is placed inside single quotes in the javascript: URL, so its fixed
            // message must not contain a quote. The same JSON goes to both the page and the
            // optional listener.
            String json = "{\"Content\":null,\"Code\":" + 0 + ",\"Msg\":\"" + "模块初始化失败" + "" + "\"}";
            webView.loadUrl("javascript:xfyunEvaluatorResult('" + json + "')");
            if (onEvaluatingListener != null)
                onEvaluatingListener.onError(json);
            return;
        }
        // Stops any session still running before the new one is configured.
        stopEvaluating();
        try {
            String ent, text, category;
            JSONObject json = new JSONObject(jsonValue);
            // getString throws JSONException for any missing key, and the catch below turns that
            // into a "parse failed" reply to the page.
            ent = json.getString("ent");
            text = json.getString("text");
            category = json.getString("category");
            String id = json.getString("resourceId");
            // A rejected id is thrown as a JSONException, so the page gets the same parse-failure
            // reply as for malformed input.
            if (!isInAudioDir(id)) {
                throw new JSONException("resourceId");
            }
            resourceId = id;
            // 设置参数
            // 录音保存路径，文件名为 resourceId
            speechEvaluator.setParameter("ise_audio_path", getActivity().getApplication().getFilesDir().getAbsolutePath() + "/resAudio/" + resourceId + ".wav");
            speechEvaluator.setParameter("audio_format", "wav");
            // 设置前端点超时时间
            speechEvaluator.setParameter("VAD_BOS", "5000");
            // 设置后端点超时时间
            speechEvaluator.setParameter("VAD_EOS", "10000");
            // 设置评测引擎
            speechEvaluator.setParameter("ent", ent);
            //语音评测
            speechEvaluator.setParameter("sub", "ise");
            // 设置评测题型
            speechEvaluator.setParameter("category", category);
            // 设置文本编码格式
            speechEvaluator.setParameter("text_encoding", "utf-8");
            speechEvaluator.startEvaluating(text, null, mEvaluatorListener);
        } catch (JSONException e) {
            String json = "{\"Content\":null,\"Code\":" + 0 + ",\"Msg\":\"" + "解析数据失败" + "" + "\"}";
            webView.loadUrl("javascript:xfyunEvaluatorResult('" + json + "')");
            if (onEvaluatingListener != null)
                onEvaluatingListener.onError(json);
            e.printStackTrace();
        }
    }

    /**
     * Resolves the would-be recording path and accepts it only if it stays inside resAudio. For
     * example, "abc" resolves to .../files/resAudio/abc.wav and passes, while "../x" resolves to
     * .../files/x.wav and fails. The trailing separator on basePath stops a sibling such as
     * resAudio2 from matching as a prefix. An IOException from canonicalisation counts as outside.
     */
    private boolean isInAudioDir(String id) {
        try {
            File base = new File(getActivity().getApplication().getFilesDir().getAbsolutePath() + "/resAudio");
            String basePath = base.getCanonicalPath() + File.separator;
            return new File(base, id + ".wav").getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 评测监听接口
     */
    public EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final callback is handled; intermediate partial results are ignored.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                mLastResult = builder.toString();
                XmlResultParser resultParser = new XmlResultParser();
                Result result1 = resultParser.parse(mLastResult);

                // The score is rounded and sent as a bare number, for example 86.5 becomes 87. The
                // error path sends -1 to the same function, while a start failure sends a quoted
                // JSON string.
                String valueOf = String.valueOf(Math.round(result1.total_score));
                webView.loadUrl("javascript:xfyunEvaluatorResult(" + valueOf + ")");

                // The path is rebuilt from resourceId as it stands when the result arrives.
                String url = getActivity().getApplication().getFilesDir().getAbsolutePath() + "/resAudio/" + resourceId + ".wav";
                File file = new File(url);
                if (file.exists()) {
                    String link = "/" + PepApp.getUploadPath() + resourceId + ".wav";
                    // 上传录音文件，成功后通知网页回放
                    ThreadPools.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean b = FileUploadUtil.uploadFile(file, link);
                            if (b) {
                                NetworkUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The page receives a signed URL for the uploaded link
                                        // rather than the local file path.
                                        String signatureUrl = HostsConfig.getUrlSignature(link);
                                        webView.loadUrl("javascript:playback('" + signatureUrl + "')");
                                    }
                                });
                            } else {
                                // A failed upload is only logged, so the page gets no playback
                                // call.
                                Log.d("TAG", "onResult: 失败");
                            }
                        }
                    });
                } else {
                    Log.d("TAG", "onResult 文件不存在");
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Reports -1 to the page as the score whenever the SDK supplies an error object.
            Log.d("TAG", "onJsPrompt: error" + error);
            if (error != null) {
                webView.loadUrl("javascript:xfyunEvaluatorResult(" + -1 + ")");
            }
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示 sdk 内部准备就绪，可以开始说话
            Toast.makeText(getActivity(), "开始录音", Toast.LENGTH_SHORT).show();
            if (onEvaluatingListener != null)
                onEvaluatingListener.onBeginOfSpeech();
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            if (onEvaluatingListener != null)
                onEvaluatingListener.onEndOfSpeech();
        }

        // Volume updates are ignored.
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onEvent(int eventType, int i1, int i2, Bundle arg3) {
            // 以下代码用于获取与云端的会话id，当业务出错时将会话id提供给技术支持人员，可用于查询会话日志，定位出错原因
            // 若使用本地能力，会话id为null
            if (20001 == eventType) {
                // The session id from the event bundle is forwarded to the listener when one is
                // set.
                String sid = arg3.getString("session_id");
                if (onEvaluatingListener != null)
                    onEvaluatingListener.onEvent(sid);
            }
        }
    };


    /**
     * Reuses one player by resetting it before setDataSource. prepareAsync returns at once and
     * onPrepared starts playback later. The page is told xfyunEndOfUserRecord both when playback
     * completes and when the source cannot be opened, so it sees an end either way.
     */
    private void openAudio(String audio) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audio);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    webView.loadUrl("javascript:xfyunEndOfUserRecord('" + resourceId + "')");
                }
            });
        } catch (IOException e) {
            webView.loadUrl("javascript:xfyunEndOfUserRecord('" + resourceId + "')");
            Toast.makeText(getActivity(), "播放失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Stops without releasing, so openAudio can reset and reuse the same player.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * The isEvaluating check limits stopEvaluating to an active session.
     */
    private void stopEvaluating() {
        if (speechEvaluator != null && speechEvaluator.isEvaluating())
            speechEvaluator.stopEvaluating();
    }

    /**
     * Optional observer; every call site checks it for null before use.
     */
    public OnEvaluatingListener onEvaluatingListener;

    public void setOnEvaluatingListener(OnEvaluatingListener onEvaluatingListener) {
        this.onEvaluatingListener = onEvaluatingListener;
    }

    /**
     * onError receives the same JSON error string that is sent to the page.
     */
    public interface OnEvaluatingListener {

        void onError(String e);

        void onBeginOfSpeech();

        void onEndOfSpeech();

        void onEvent(String sid);

        void onResult(String result, String sendResult, String suc);
    }


}
