/*
 * Static helpers that create and show the study dialogs: download confirmation and progress,
 * keyword pop-ups, language, orientation, payment, play-list and whole-book prompts. Most helpers
 * build the dialog from their arguments, call show at once and return nothing; fmDownLoadConfirm
 * returns its NormalDialog, and its callbacks receive that dialog. Three progress helpers clear
 * window dimming and set a transparent background before showing. The class also holds shared
 * styling values, the accent colour and a width fraction that AnimBackDialog reads too, and keeps
 * the latest plain download-progress dialog in a static field.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.KeyWordsParams;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.ui.study.ui.fm.NewFmFragment;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.model.ResLrcAudio;
import com.minobex.ns.widget.dialog.NormalDialog;
import com.norvivel.core.widget.flyco.dialog.listener.OnBtnClickL;

import java.util.List;
import java.util.Map;

public class DialogUtils {
    /**
     * Accent colour, parsed from its hex string once when the class loads.
     */
    public static int mainColor = Color.parseColor("#ff8202");
    /**
     * Fraction passed to widthScale by fmDownLoadConfirm and AnimBackDialog; it is public and
     * non-final, so a reassignment affects every dialog built afterwards that reads it.
     */
    public static float dialog_width_scale = 0.55f;

    /**
     * Cancelling by back key or outside touch is switched off, so the user leaves only through a
     * button. Both listeners must be non-null, since the click handlers call them without
     * checking, and each receives the dialog so it can dismiss it.
     */
    public static NormalDialog fmDownLoadConfirm(Context context, String message, String title, final OnDailogListener okBtnClickL, final OnDailogListener cancleBtnClcikL) {
        final NormalDialog dialog = new NormalDialog(context);

        dialog.style(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.content(message)
                .titleTextColor(Color.parseColor("#333333"))
                .cornerRadius(5)
                .widthScale(DialogUtils.dialog_width_scale)
                .title(title)
                .contentTextColor(Color.parseColor("#999999"))
                .contentTextSize(14)
                .btnTextColor(Color.parseColor("#999999"), Color.parseColor("#ff7263ff"))
                .titleTextSize(18)
                .show();

        // The first listener forwards to the cancel callback and the second to the OK callback.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        cancleBtnClcikL.callback(dialog);
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        okBtnClickL.callback(dialog);

                    }
                }
        );
        // Here the window is changed after show; the progress helpers below do it before show.
        // Either way the dim behind the dialog is cleared and the window background is made
        // transparent, so only the layout's own drawing is visible.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;

    }

    /**
     * 整本书下载新版本
     */
    public static void showNewAppDownLoadProgress(Context context, BookInfo bookInfo, StudyTypeEnum ste, OnDailogListener listener) {

        NewAppDownLoadProgressDialog mAppDownLoadProgressDialog = new NewAppDownLoadProgressDialog(context, bookInfo, ste, listener);
        mAppDownLoadProgressDialog.show();

    }
    /**
     * Takes the same arguments as showNewAppDownLoadProgress but builds
     * NewTbxDownloadProgressDialog and gives it an undimmed, transparent window before showing.
     */
    public static void showNewAppDownLoadProgress2(Context context, BookInfo bookInfo, StudyTypeEnum ste, OnDailogListener listener) {

        NewTbxDownloadProgressDialog mAppDownLoadProgressDialog = new NewTbxDownloadProgressDialog(context, bookInfo, ste, listener);
        Window dialogWindow = mAppDownLoadProgressDialog.getWindow();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mAppDownLoadProgressDialog.show();

    }

    public static void show2NewAppDownLoadProgress(Context context, BookInfo bookInfo, StudyTypeEnum ste, OnDailogListener listener) {

        New2AppDownLoadProgressDialog mAppDownLoadProgressDialog = new New2AppDownLoadProgressDialog(context, bookInfo, ste, listener);
        mAppDownLoadProgressDialog.show();

    }

    /**
     * 点击关键词
     */
    public static void showKeyWordsDialog(Context context, Map<String, String> keyTime, String bookName, PageParams params, String page, Anchor anchor) {
        KeyWordsDialog keyWordsDialog = new KeyWordsDialog(context, keyTime, bookName, params, page, anchor);
        keyWordsDialog.show();
    }
    /**
     * 点击关键老音频词新
     */
    public static void showKeyWordsOldDialog(Context context, List<KeyWordsParams> keysTime, String bookName, PageParams params, String page, Anchor anchor) {
        // Unlike showKeyWordsDialog, which takes a string-to-string map, the two old-dialog
        // helpers take a list of KeyWordsParams. The other arguments are passed through unchanged.
        KeyWordsOldDialog jiBaodialog = new KeyWordsOldDialog(context, keysTime, bookName, params, page, anchor);
        jiBaodialog.show();
    }

    public static void showNewKeyWordsOldDialog(Context context, List<KeyWordsParams> keysTime, String bookName, PageParams params, String page, Anchor anchor) {
        NewKeyWordOldDialog jiBaodialog = new NewKeyWordOldDialog(context, keysTime, bookName, params, page, anchor);
        jiBaodialog.show();
    }
    /**
     * 语言切换提示框
     */
    public static void showLanguageDialog(Context context, String title, String content, String btnOkText, String btnCancelText) {
        LanguageDialog codeDialog = new LanguageDialog(context, title, content, btnOkText, btnCancelText);
        codeDialog.show();
    }

    /**
     * 下载模块课类型
     */
    public static void showDownLoad(Context context, BookInfo bookInfo, StudyTypeEnum ste) {
        // Forwards unchanged to the three-argument overload, which takes no listener and shows a
        // NewDownLoadDialog.
        showDownLoadwithCallBack(context, bookInfo, ste);
    }


    public static void showDownLoadwithCallBack(Context context, BookInfo bookInfo, StudyTypeEnum ste) {

        NewDownLoadDialog download = new NewDownLoadDialog(context, bookInfo, ste);
        download.show();
    }

    /**
     * This overload adds a file name, a user sub-path and a listener, and builds
     * NewAppDownloadDialog instead.
     */
    public static void showDownLoadwithCallBack(Context context, BookInfo bookInfo, String fileName, String userSubPath, StudyTypeEnum ste, OnDailogListener listener) {

        NewAppDownloadDialog download = new NewAppDownloadDialog(context, bookInfo, fileName, userSubPath, ste, listener);
        download.show();
    }

    /**
     * Same arguments as the six-argument showDownLoadwithCallBack, but it builds
     * New2AppDownloadDialog.
     */
    public static void show2DownLoadwithCallBack(Context context, BookInfo bookInfo, String fileName, String userSubPath, StudyTypeEnum ste, OnDailogListener listener) {

        New2AppDownloadDialog download = new New2AppDownloadDialog(context, bookInfo, fileName, userSubPath, ste, listener);
        download.show();
    }

    /**
     * 下载中弹框
     */
    public static DownLoadProgressDialog downLoadProgressDialog;

    /**
     * Each call replaces the static field with a new dialog, so it refers only to the most recent
     * one; an earlier dialog that is still showing is not dismissed here.
     */
    public static void showDownLoadProgress(Context context, BookInfo bookInfo, StudyTypeEnum ste, OnDailogListener listener) {

        downLoadProgressDialog = new DownLoadProgressDialog(context, bookInfo, ste, listener);

        Window dialogWindow = downLoadProgressDialog.getWindow();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        downLoadProgressDialog.show();

    }

    /**
     * 下载中弹框
     */
    public static void showKBDownLoadProgress(Context context, BookInfo downLoad, StudyTypeEnum ste, OnDailogListener callBack) {


        // This local variable has the same name as the static field but a different type, and it
        // leaves the static field untouched.
        NewKbDownLoadProgressDialog downLoadProgressDialog = new NewKbDownLoadProgressDialog(context, downLoad, ste, callBack);
        Window dialogWindow = downLoadProgressDialog.getWindow();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        downLoadProgressDialog.show();

    }

    /**
     * 播放列表弹框
     */
    public static void showNewPlayList(Context context, String bookN, int chapterIndex, List<ResLrcAudio> dataList, NewFmFragment listener) {

        // The fragment itself is handed over as the listener, and chapterIndex and dataList are
        // passed through unchanged.
        NewMPlayerListDialog playerListDialog = new NewMPlayerListDialog(context, bookN, chapterIndex, dataList, listener);
        playerListDialog.show();
    }

    /**
     * 横竖屏提示框
     */
    public static void showSwitchTip(Context context) {

        OritionSwitchDialog oritionSwitchDialog = new OritionSwitchDialog(context);
        oritionSwitchDialog.show();
    }

    /**
     * 支付提示框
     * @param context
     */
    public static void showPayTip(Context context, BookInfo bd) {

        PayTIpDialog payTIpDialog = new PayTIpDialog(context,bd);
        payTIpDialog.show();
    }

    public static void showWholeBookDownloadDialog(Context context, BookInfo bookInfo, StudyTypeEnum ste) {

        WholeBookDownloadDialog wholeBookDownloadDialog = new WholeBookDownloadDialog(context,  bookInfo,  ste );
        wholeBookDownloadDialog.show();
    }
    public static void showWholeBookDownLoadOutDialog(Context context,  StudyTypeEnum ste ) {

        WholeBookDownloadOutDialog wholeBookDownloadOutDialog = new WholeBookDownloadOutDialog(context,   ste );
        wholeBookDownloadOutDialog.show();
        // The key listener is attached after show. It consumes only the back key by returning
        // true, so back cannot dismiss this dialog, while every other key returns false and keeps
        // its default handling.
        wholeBookDownloadOutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false

                }
            }
        });
    }
}
