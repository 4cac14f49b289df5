/*
 * Shows a note editor that runs inside a WebView loaded from a bundled HTML page, where the note
 * text and a color come in through fragment arguments and leave through OnAddNoteListener.
 * initView reads the arguments set by setData, binds the views and calls initWebView, which
 * configures the WebView, installs the clients, picks the background color and loads the page.
 * When the page finishes, the stored content is written into the page's localStorage under
 * notesContent and showHandle() is run. The close button runs saveHandle() in the page, which
 * answers through a prompt; saveNoteContent then reads localStorage back, hands the text to the
 * listener and destroys the WebView. setData and setOnAddNoteListener must be called before the
 * dialog is shown and saved.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.uibase.PEPToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class NoteDialog extends BaseDialogFragmentNoCloseAnimate {
    public ImageView ivClose;
    public ImageView ivDelete;
    public WebView noteWebView;
    public RelativeLayout rlDismiss;
    /**
     * The literal "content" acts as the marker for "no saved note"; onPageFinished turns it into
     * an empty localStorage value.
     */
    public String content;
    /**
     * Holds hex color digits; after initWebView runs it never carries a leading '#', and this is
     * the form passed to the listener.
     */
    public String backgroundColor;
    public OnAddNoteListener onAddNoteListener;
    public RelativeLayout rlNoteBg;
    /**
     * When true, the delete button is hidden.
     */
    public boolean fromAnswer;
    /**
     * Pending file-chooser callback from the page, kept so setUrl can answer it from
     * onActivityResult.
     */
    public ValueCallback<Uri[]> uploadMessage;

    @Override
    public int getLayoutId() {
        // Tablets get a separate layout; both layouts must define every view id looked up in
        // initView.
        if (ScreenUtils.isTabletDevice(mCtx)) {
            return R.layout.dialog_note_pad;
        } else {
            return R.layout.dialog_note;
        }
    }

    @Override
    public int getAnimateStart() {
        if (ScreenUtils.isTabletDevice(mCtx)) {
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public void initView() {
        try {
            // Defaults stay in place when no arguments were set. getString returns null for a
            // missing key, so setData(content) without a color leaves backgroundColor null, and
            // initWebView then picks a random color.
            content = "content";
            backgroundColor = "";
            if (getArguments() != null) {
                content = getArguments().getString("content");
                backgroundColor = getArguments().getString("color");
                fromAnswer = getArguments().getBoolean("fromAnswer", false);
            }
            // Resizes the dialog window when the keyboard opens, so the editor area is not hidden
            // behind it.
            Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            rlDismiss = findViewById(R.id.rl_dismiss);
            noteWebView = findViewById(R.id.note_web_view);
            ivClose = findViewById(R.id.iv_close);
            ivDelete = findViewById(R.id.iv_delete);
            rlNoteBg = findViewById(R.id.rl_note_bg);
            if (fromAnswer) {
                ivDelete.setVisibility(View.GONE);
            }

            initWebView();
            // Returning true for the back key consumes it, so back never closes this dialog; the
            // close button is the way out, and it goes through the save path.
            Objects.requireNonNull(getDialog()).setOnKeyListener((dialog, keyCode, event) -> KeyEvent.KEYCODE_BACK == keyCode);
        } catch (Exception e) {
            // Any failure while setting up is logged and shown as a toast rather than thrown,
            // which can leave the dialog open with views partly bound.
            Log.e("NoteDialogTAG", "initView: 异常");
            PEPToast.show(getActivity(), e.getMessage() + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Hides the keyboard only when the activity window's soft-input mode is not already
            // "hidden", using this dialog's content view token.
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                //隐藏输入法面板
                imm.hideSoftInputFromWindow(contentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void initWebView() {
        webSettings();
        noteWebView.setWebViewClient(new WebViewClient());
        noteWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // The page reports a save by calling prompt with the message "getNotesContent"; the
            // prompt's default value (message1) carries the note id, which is forwarded as the id
            // for the listener. Returning true stops WebView from showing its own prompt dialog.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String message1, JsPromptResult result) {
                if (message.equals("getNotesContent")) {
                    saveNoteContent(view, message1);
                    result.confirm();
                }
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored so a result arriving through onActivityResult can also reach the page.
                uploadMessage = filePathCallback;
                //这是一个图片选择的界面
                PictureSelector.create(getActivity())
                        .openSystemGallery(SelectMimeType.ofImage())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .forSystemResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Only the first item is used; the selector runs in
                                // single-selection mode. The real path is turned into a file Uri
                                // for the page's file input.
                                String realPath = result.get(0).getRealPath();
                                Uri[] u = new Uri[1];
                                u[0] = Uri.fromFile(new File(realPath));
                                filePathCallback.onReceiveValue(u);
                            }

                            @Override
                            public void onCancel() {
                                // Passing null completes the page's file request as cancelled.
                                filePathCallback.onReceiveValue(null);
                            }
                        });
                return true;
            }
        });

        noteWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String script = "";
                // With no saved note, the page starts from an empty string.
                if (content.equals("content")) {
                    script = "window.localStorage.setItem('notesContent','');";
                } else {
                    // Drops a leading byte-order mark so it does not end up inside the script.
                    if (content.startsWith("\uFEFF")) {
                        content = content.substring(1);
                    }
                    // Wraps bare text in double quotes to make it a JavaScript string literal,
                    // e.g. abc becomes "abc" and the script reads setItem('notesContent',"abc").
                    // Text that already starts with a quote is taken as a literal already.
                    if (!content.startsWith("\"")) {
                        content = "\"" + content + "\"";
                    }
                    Log.d("TAG", "saveNoteContent1: " + content);
                    script = "window.localStorage.setItem('notesContent'," + content + ");";
                }

                view.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
                // Runs after setItem is queued, so the page's showHandle() reads the content just
                // stored; the WebView is kept hidden until this point.
                noteWebView.loadUrl("javascript:showHandle()");
                noteWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // Normalises the color: null or empty picks a random entry from colors; otherwise a
        // leading ASCII '#' or full-width '＃' is stripped. For example "#FFDAEDB6" becomes
        // "FFDAEDB6", is parsed as "#FFDAEDB6", and goes into the URL as bgcolor=FFDAEDB6.
        if (backgroundColor == null || backgroundColor.equals("")) {
            backgroundColor = colors[getRandomColorIndex()];
        } else {
            if (backgroundColor.startsWith("#")) {
                backgroundColor = backgroundColor.substring(1);
            } else if (backgroundColor.startsWith("＃")) {
                backgroundColor = backgroundColor.substring(1);
            }
        }
        rlNoteBg.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        // The page receives the color as a query parameter without '#'.
        noteWebView.loadUrl("file:///android_asset/notesEditor/index.html?bgcolor=" + backgroundColor);

    }

    public int getRandomColorIndex() {
        // Math.random() is in [0, 1), so with six colors the product truncates to an index from 0
        // to 5.
        return (int) (Math.random() * colors.length);
    }

    /**
     * Reads notesContent from the page asynchronously; the callback receives the value
     * JSON-encoded and calls persistNote with the note id from the prompt.
     */
    private void saveNoteContent(WebView view, final String message) {
        view.evaluateJavascript("window.localStorage.getItem('notesContent');", rawContent ->
                persistNote(message, view, rawContent));
    }

    private void persistNote(String message, WebView view, String rawContent) {
        // With an empty id the listener is skipped, but the WebView is still destroyed below.
        if (!message.equals("") && onAddNoteListener != null) {
            Log.d("TAG", "saveNoteContent: " + rawContent);
            // The raw value from evaluateJavascript is a JSON string, so cutting the first and
            // last characters removes the surrounding quotes, e.g. "\"abc\"" becomes abc. Escapes
            // inside the text are kept, matching the quoting used when the note is loaded again.
            onAddNoteListener.onClick(message, rawContent.toString().substring(1, rawContent.length() - 1), backgroundColor);
        }
        // After destroy the WebView cannot be used again; the onResume and onPause hooks check
        // only for null.
        view.removeAllViews();
        view.destroy();
    }

    /**
     * WebView设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void webSettings() {
        WebSettings webSettings = noteWebView.getSettings();
        // JavaScript is required for the prompt bridge, showHandle() and saveHandle().
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //允许对file URL使用JavaScript
        webSettings.setAllowFileAccessFromFileURLs(true);

        //媒体播放无需用户手势
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 支持内容重新布局
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);

        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // localStorage carries the note text both into and out of the page, so DOM storage must
        // stay on.
        webSettings.setDomStorageEnabled(true);// 开启DOM形式存储

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口

        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片

        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式

        // 单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放操作
        webSettings.setBuiltInZoomControls(true);

        // 设置是否支持多窗口
        webSettings.setSupportMultipleWindows(false);

        webSettings.setAppCacheEnabled(true);// 设置缓存机制

        webSettings.setGeolocationEnabled(true);// 支持地理定位

        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        // 设置插件支持
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // 设置网页字体的百分比
        webSettings.setTextZoom(100);
        webSettings.setAppCachePath(PepApp.getApplication().getCacheDir().getAbsolutePath());
        webSettings.setDatabaseEnabled(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The close icon saves the note before closing; the delete icon only notifies the
        // listener.
        ivClose.setOnClickListener(this::onSaveClick);
        ivDelete.setOnClickListener(this::onDeleteClick);
    }

    @Override
    public void initData() {
        initListener();
    }

    private void onSaveClick(View v) {
        // Saving requires a network connection; when offline a toast is shown and the dialog stays
        // open with the note unchanged.
        if (!NetworkUtils.isConnected(getActivity())) {
            PEPToast.show(getActivity(), "网络异常，请检查网络");
            return;
        }
        closeAndSave();

    }

    private void onDeleteClick(View v) {
        hideKeyboard();
        if (onAddNoteListener != null) {
            onAddNoteListener.onDelete();
        }
    }

    private void closeAndSave() {
        // The keyboard is hidden while the content view still has its window token. The dialog is
        // then closed, and saveHandle() runs afterwards; the WebView stays alive until persistNote
        // destroys it.
        hideKeyboard();
        close();
        if (noteWebView != null) {
            // Starts the save chain: the page prompts "getNotesContent", which leads to
            // saveNoteContent and then persistNote.
            noteWebView.loadUrl("javascript:saveHandle()");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Converts the activity result into Uris and passes them to the page's pending file
        // request.
        setUrl(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
    }

    public void setOnAddNoteListener(OnAddNoteListener onAddNoteListener) {
        this.onAddNoteListener = onAddNoteListener;
    }

    /**
     * Each setData overload only fills the arguments bundle; initView reads it, so it must be
     * called before the dialog is shown.
     */
    public void setData(String content, String color) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("color", color);
        bundle.putBoolean("fromAnswer", false);
        setArguments(bundle);
    }

    /**
     * Sets no color, so the dialog picks a random background.
     */
    public void setData(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putBoolean("fromAnswer", false);
        setArguments(bundle);
    }

    public void setData(String content, String color, boolean fromAnswer) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("color", color);
        bundle.putBoolean("fromAnswer", fromAnswer);
        setArguments(bundle);
    }

    public interface OnAddNoteListener {
        /**
         * The color is hex digits without '#'.
         */
        void onClick(String noteId, String noteContent, String color);

        void onDelete();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (noteWebView != null) {
            // resumeTimers and pauseTimers act on every WebView in the process, so they are paired
            // across onResume and onPause.
            noteWebView.resumeTimers();
            noteWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (noteWebView != null) {
            noteWebView.onPause();
            noteWebView.pauseTimers();
        }
    }

    public void setUrl(Uri[] u) {
        uploadMessage.onReceiveValue(u);
    }

    /**
     * ARGB hex strings without '#', used when no color is supplied; getRandomColorIndex scales to
     * this length.
     */
    public String[] colors = {"FFDAEDB6", "FFFADCDA", "FFC0F3EA", "FFA4DFFD", "FF1E62D9", "FFE0E0E0"};

}
