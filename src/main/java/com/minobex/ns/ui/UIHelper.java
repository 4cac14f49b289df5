/*
 * Collects static helpers for moving between screens and passing messages: shared action-name
 * constants for broadcasts, launchers that map a SimpleBackPage value to a host activity, a
 * dispatcher for link types, a play-time log upload, and local or delayed broadcasts. The page
 * launchers pass the page value and arguments as Intent extras, so one host activity can serve
 * several pages. showLinkRedirect fans out to openSysBrowser, showProductDetail or a dialog,
 * depending on the numeric redirect type. sendLog relies on a start time that other code stores in
 * AppContext under the same uri key, and it clears that entry once it reports. Every member is
 * static, and the class keeps no state of its own beyond the constants.
 */
package com.minobex.ns.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minobex.ns.AppContext;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.RequestParams;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.widget.dialog.NsDialogHelp;
import com.minobex.sdk.UniNseSDK;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TDevice;
import com.norvivel.core.widget.flyco.dialog.listener.OnBtnClickL;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

/**
 * 应用程序UI工具包：封装UI相关的一些操作
 */
public class UIHelper {

    /**
     * An action string is only a matching key: a receiver reacts only when it filters on exactly
     * the string the sender puts in its Intent, so both sides stay in step only while both use
     * these constants.
     */
    public final static String INTENT_ACTIVITY_CONTINUE_STUDY_FORMPAUSE = "com.minobex.ns.activity.continue.study";
    public final static String INTENT_ACTION_STUDY_INDEX_REFRESH_BOOKS = "com.minobex.ns.ui.study.StudyFragment.refresh.books";
    public final static String INTENT_ACTION_MEMORY_INDEX_REFRESH_BOOKS = "com.minobex.ns.ui.memory.MemoryFragment.refresh.books";

    public final static String INTENT_ACTION_BOOKDETAIL_BACK_REFRESH_AUTH = "com.minobex.ns.ui.bookdetail.refresh.prevPage";

    public final static String INTENT_ACTION_REREAD_MODULE_PLAYERBAR_SHOW = "com.minobex.ns.ui.reread.module.playerbar.show";

    //感官模块
    public static final String INTENT_ACTION_TOUCH_SORT_DATA_NOT_EXIST = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.sort.data.notexist";
    public static final String INTENT_ACTION_TOUCH_PARAGRAPH_AUDIO_VIEW = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view";
    public static final String INTENT_ACTION_TOUCH_POINT_ANIM_DETAIL_VIEW = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.anim.detail.view";
    public static final String INTENT_ACTION_TOUCH_SHOW_ANIM_VIEW = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.anim.view";
    public static final String INTENT_ACTION_TOUCH_HIDE_ANIM_DIALOG = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.hide.anim.dialog";
    public static final String INTENT_ACTION_TOUCH_STOPPLAY = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay";

    public static final String INTENT_ACTION_TOUCH_TAB_CHANGE = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.change";
    public static final String INTENT_ACTION_TOUCH_POINT_EYE = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye";//加速阅读
    public static final String INTENT_ACTION_TOUCH_POINT_K_SOUND = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.zd.know";//快速充电-键盘
    public static final String INTENT_ACTION_TOUCH_POINT_WORD_SOUND = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.zd.word";//快速充电-词汇
    public static final String INTENT_ACTION_TOUCH_POINT_GENDU = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.gendu";//嗓音跟读
    public static final String INTENT_ACTION_TOUCH_SHOW_GIDE = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.gide";

    /**
     * These two use the com.minobex.ns.activity prefix instead of the touch-fragment prefix around
     * them, so a filter built from that prefix would not match them.
     */
    public static final String INTENT_ACTION_TOUCH_POINT_SWITCH_MODEL = "com.minobex.ns.activity.switch.module";
    public static final String INTENT_ACTION_TOUCH_POINT_JUMP_NEXT = "com.minobex.ns.activity.jump.next";//跳过本课，下一课
    public static final String INTENT_ACTION_TOUCH_POINT_SHOW_TIP = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.tip";

    public static final String INTENT_ACTION_TOUCH_REFRESH_REREAD_CHANGE = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.refresh.reread";
    public static final String INTENT_ACTION_TOUCH_POINT_HIDE_TRANSLATE_SOUND = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate";
    public static final String INTENT_ACTION_TOUCH_POINT_START_REREAD_CHANGE_SOUND = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.reread.change.sound";
    public static final String INTENT_ACTION_TOUCH_POINT_RESTORE_REREAD_SOUND = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.sound";
    public static final String INTENT_ACTION_TOUCH_POINT_CURRENT_CHANGE_SOUND = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound";
    public static final String INTENT_ACTION_TOUCH_POINT_REFRESH_CURRENT_CHANGE_SOUND = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.refresh.current.view";
    public static final String INTENT_ACTION_TOUCH_POINT_CLEARTIP_REREAD_SOUND = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clear.reread.change.sound";

    public static final String INTENT_ACTION_TOUCH_POINT_START_ANCHOR = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.anchor"; // 设置起始锚点
    public static final String INTENT_ACTION_TOUCH_POINT_END_ANCHOR = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.end.anchor";//设置结束锚点

    public static final String INTENT_ACTION_TOUCH_RELOAD_DATA = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.reload.data";
    public static final String INTENT_ACTION_TOUCH_BORDER_CHANGE = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.borderchange";//边框切换变化

    public static final String INTENT_ACTION_TOUCH_SHOW_DOWNLOAD = "com.minobex.ns.ui.study.ui.touch.show.download";//跳转下载页面
    public static final String INTENT_ACTION_TOUCH_TRANS_CHANGE = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.transchange";//字幕翻译切换变化

    public static final String INTENT_ACTION_TOUCH_CHANGE_SOUND = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound";//切换倍速变化
    public static final String INTENT_ACTION_TOUCH_REFRESH_VIEW = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view";//重绘当前模块View
    public static final String INTENT_ACTION_TOUCH_POINT_ClEARALL_READ_SOUND = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clearall.read.sound";
    public static final String INTENT_ACTION_TOUCH_POINT_RESTORE_REREAD_END_SOUND = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.end.sound";

    public static final String INTENT_ACTION_TOUCH_MODULE_SHOW_TRANSLATE_VIEW = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.show.translateview";
    public static final String INTENT_ACTION_TOUCH_MODULE_HIDE_TRANSLATE_VIEW = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview";
    /**
     * This value differs from HIDE_TRANSLATE_VIEW in its path segment, so it is a separate action,
     * and a receiver that wants both must filter on both.
     */
    public static final String INTENT_ACTION_TOUCH_MODULE_HIDE_TRANSLATE_VIEW2 = "com.minobex.ns.ui.study.ui.touch.Tvpf.module.hide.translateview";
    public static final String INTENT_ACTION_TOUCH_MODULE_NEXTPAGEREAD_VIEW = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.nextpageread.view";
    public static final String INTENT_ACTION_TOUCH_KUAYE = "com.minobex.ns.ui.touch.kuaye";
    public static final String INTENT_ACTION_TOUCH_LAN_SHOW = "com.minobex.ns.ui.touch.lan.show";
    public static final String INTENT_ACTION_TOUCH_PLAYERBAR_SHOW = "com.minobex.ns.ui.touch.playerbar.show";
    public static final String INTENT_ACTION_TOUCH_PLAYERBAR_HIDE = "com.minobex.ns.ui.touch.playerbar.hide";
    public static final String INTENT_ACTION_TOUCH_PLAYERBAR_STOP = "com.minobex.ns.ui.touch.playerbar.stop";
    public static final String INTENT_ACTION_TOUCH_PLAYERBAR_CHANGE = "com.minobex.ns.ui.study.ui.touch.playerbar.chanage";//播放器变成暂停

    public static final String INTENT_ACTION_SDK_AUTHORITY = "com.minobex.ns.sdk.authority";//SDK模式时权限界面
    public static final String INTENT_ACTION_TOUCH_HIDE_TRANS = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.hide.xx.trans";

    public static final String INTENT_ACTION_TOUCH_RIGHT_PAGE = "com.minobex.ns.ui.touch.right.page";//按电键右翻页
    public static final String INTENT_ACTIVITY_SDK_BACK = "com.minobex.ns.sdk.attivity.back";

    public static final String INTENT_ACTION_TOUCH_STOP_REREAD = "com.minobex.ns.ui.touch.stop.reread";//停止全部读
    public static final String INTENT_ACTION_TOUCH_CLEAR_OTHER_SELECTED = "com.minobex.ns.ui.touch.other.selected";//停止其他的选中级读
    public static final String INTENT_ACTION_TOUCH_DYDT_WEBVIEW = "com.minobex.ns.ui.touch.dydt.webview";//点读句子的详情
    public static final String INTENT_ACTION_TOUCH_EXIT_WORDANDLANMODULE = "com.minobex.ns.ui.touch.exit.wordm";//退出词汇语法,解析

    public static final String INTENT_ACTION_TOUCH_REFRESH = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh";

    public static final String INTENT_ACTION_TOUCH_NEXT_PLAY_MP4 = "com.minobex.ns.activity.video.play.next";
    public static final String INTENT_ACTION_TOUCH_SEARCH = "com.minobex.ns.activity.video.search";
    public static final String INTENT_ACTION_TOUCH_STOP_COTINUEREAD = "com.minobex.ns.ui.touch.stop.continueread";//恢复跟读，选中其他功能时要电电停止连续播放
    public static final String INTENT_ACTION_TOUCH_STOP_OTHER_VOICE = "com.minobex.ns.ui.touch.stop.other.voice";//感官模块选中其他功能时，要停止播放音频

    /**
     * FM
     **/
    public static final String INTENT_ACTION_TONGBUXUE_SHOW_VIP_DIALOG_FM = "com.minobex.ns.sdk.fmend";
    /**
     * The FM and point-read entries share the com.minobex.ns.sdk prefix with the SDK actions
     * below.
     */
    public static final String INTENT_ACTION_TONGBUXUE_SHOW_VIP_DIALOG_POINT = "com.minobex.ns.sdk.dianduend";
    public static final String INTENT_ACTION_TONGBUXUE_SHOW_MIDDLE_EXIT = "com.minobex.ns.sdk.middleexit";
    public static final String INTENT_ACTION_POINT_NEXTPAGE = "com.minobex.ns.ui.touch.point.nextpage";
    public static final String INTENT_ACTION_NEW_DIANDU_TRANS = "com.minobex.ns.sdk.new.diandu.trans";
    public static final String INTENT_ACTION_NEW_DIANDU_TRANS_TV = "com.minobex.ns.sdk.new.diandu.trans.tv";
    public static final String INTENT_ACTION_HIDE_ALL_DIALOG = "com.minobex.ns.sdk.hide.all.dialog";

    public static final String INTENT_ACTION_MODULE_CHANGE = "com.minobex.ns.sdk.module.change";

    public static final String INTENT_ACTION_LANAGE = "com.minobex.ns.sdk.lanage";
    public static final String INTENT_ACTION_SDK_NOPAY = "com.minobex.ns.sdk.nopay";
    public static final String INTENT_ACTION_SDK_LOGIN = "com.minobex.ns.sdk.login";
    public static final String INTENT_ACTION_HIDE_GENDU = "com.minobex.ns.ui.hide.gendu";
    public static final String INTENT_ACTION_HIDE_ALLVOICE = "com.minobex.ns.sdk.hide.allvoice";

    public static final String INTENT_ACTIVITY_FM_BACKTO_HOME = "com.minobex.ns.fm.backtohome";

    /**
     * 浏览器访问Web服务
     */
    public static void openSysBrowser(Context context, String url) {
        // Any exception from parsing the URL or starting the activity, for example when no
        // installed app can open it, is caught here and shown as a short toast instead of reaching
        // the caller.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            BaseAppContext.showToastShort("无法浏览此网页");
        }
    }

    /**
     * 应用程序崩溃后发送错误报告
     *
     * @param context
     */
    public static void sendAppCrashReport(final Context context) {
        // Pressing the dialog's button ends the whole process with exit status -1, so no code
        // after that press gets to run.
        NsDialogHelp.confirm(context,
                "程序发生异常",
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        System.exit(-1);
                    }
                });
    }

    /**
     * 显示没有ActionBar的Activity
     *
     * @param context
     */
    public static void showSimpleNoActonBar(Context context, SimpleBackPage page) {
        // Passes a null arguments Bundle and isPush 0, so the target starts without
        // FLAG_ACTIVITY_NEW_TASK and must be launched from an Activity context.
        showSimpleNoActonBar(context, page, null);
    }

    /**
     * Uses isPush 0, which keeps the launch inside the caller's task.
     */
    public static void showSimpleNoActonBar(Context context, SimpleBackPage page, Bundle args) {
        showSimpleNoActonBar(context, page, args, 0);
    }

    /**
     * 显示没有ActionBar的Activity
     *
     * @param context
     */
    public static void showSimpleNoActonBar(Context context, SimpleBackPage page, Bundle args,
            int isPush) {
        Intent intent = null;
        // Several page values share one host activity, so the host can tell them apart only
        // through the BUNDLE_KEY_PAGE extra set below. 31, 32 and 58 open the touch-learn
        // activity; 37, 55, 56 and 61 open the player; 35, 57 and 59 open FM; 36 and 60 open the
        // book index.
        if (page.getValue() == 32) {//点读
            intent = new Intent(context, SimpleNoActionBarTouchLearnActivity.class);
        } else if (page.getValue() == 31) {
            intent = new Intent(context, SimpleNoActionBarTouchLearnActivity.class);
        } else if (page.getValue() == 34) {
            intent = new Intent(context, SimpleNoActionBarBatchDownloadActivity.class);
        } else if (page.getValue() == 35) {
            intent = new Intent(context, SimpleNoActionBarFMActivity.class);
        } else if (page.getValue() == 36) {
            intent = new Intent(context, SimpleNoActionBarBookIndexActivity.class);
        } else if (page.getValue() == 37) {
            intent = new Intent(context, SimpleNoActionBarPlayerActivity.class);
        } else if (page.getValue() == 40) {
            intent = new Intent(context, SimpleNoActionBarSceneActivity.class);
        } else if (page.getValue() == 41) {
            intent = new Intent(context, SimpleNoActionBarVoiceTestActivity.class);
        } else if (page.getValue() == 42) {
            intent = new Intent(context, SimpleNoActionBarOralActivity.class);
        } else if (page.getValue() == 43) {
            intent = new Intent(context, SimpleNoActionBarSPlayerActivity.class);
        } else if (page.getValue() == 44) {
            //嗓音问答答案录制页面
            intent = new Intent(context, SimpleNoActionBarVoiceRecordActivity.class);
        } else if (page.getValue() == 52) {
            intent = new Intent(context, SimpleNoActionBarCacheActivity.class);
        } else if (page.getValue() == 55) {
            intent = new Intent(context, SimpleNoActionBarPlayerActivity.class);
        } else if (page.getValue() == 56) {
            intent = new Intent(context, SimpleNoActionBarPlayerActivity.class);
        } else if (page.getValue() == 57) {
            intent = new Intent(context, SimpleNoActionBarFMActivity.class);
        } else if (page.getValue() == 58) {
            intent = new Intent(context, SimpleNoActionBarTouchLearnActivity.class);
        } else if (page.getValue() == 59) {
            intent = new Intent(context, SimpleNoActionBarFMActivity.class);
        } else if (page.getValue() == 60) {
            intent = new Intent(context, SimpleNoActionBarBookIndexActivity.class);
        } else if (page.getValue() == 61) {
            intent = new Intent(context, SimpleNoActionBarPlayerActivity.class);
        }

        // Only isPush 1 adds FLAG_ACTIVITY_NEW_TASK, which Android requires when startActivity is
        // called from a context that is not an Activity, such as the application or a service; any
        // other value leaves the flag off.
        if (isPush == 1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The keys isPush, BUNDLE_KEY_ARGS and BUNDLE_KEY_PAGE must match wherever the started
        // activity reads them. args may be null, as the shorter overloads pass it.
        intent.putExtra("isPush", isPush);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        context.startActivity(intent);
    }

    public static void showSimpleNoActonBarForResult(Activity activity, SimpleBackPage page,
            Bundle args, int requestCode) {
        // Unlike showSimpleNoActonBar, both result variants always start SimpleNoActionBarActivity
        // whatever the page, and add neither isPush nor the new-task flag. The page reaches the
        // activity only through BUNDLE_KEY_PAGE.
        Intent intent = new Intent(activity, SimpleNoActionBarActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showSimpleNoActonBarForResult(Fragment fragment, SimpleBackPage page,
            Bundle args, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SimpleNoActionBarActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        // Starting through the fragment delivers the result to the fragment's own onActivityResult
        // with the same requestCode, not only to its host activity.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showProductDetail(Long productId, Activity activity) {
        showProductDetail(productId, null, activity, 0);
    }

    public static void showProductDetail(Long productId, String type, Activity activity,
            int isPush) {
    }

    public static void showStartActivity(Activity activity) {
    }

    /***
     * 聚合链接调转
     *
     * @param context
     * @param redirectType
     * @param cid
     * @param attachValue
     */
    public static void showLinkRedirect(final Context context, int redirectType, Long cid,
            String attachValue) {
        // Redirect types not handled below fall through the switch and do nothing.
        switch (redirectType) {
            case 1:
                //打开浏览器
                UIHelper.openSysBrowser(context, attachValue);
                break;
            case 18:
                Bundle tempArgs = new Bundle();
                tempArgs.putString("BUNDLE_KEY_CATALOG",
                        URLDecoder.decode(attachValue));
                break;
            case 2:
                AppContext.getInstance().isLogin();
                break;
            case 37:

                // Cases 37 and 19 cast context to Activity, so callers using these types must pass
                // an Activity or the cast throws ClassCastException. Case 37 also passes type
                // "try" and isPush 0.
                UIHelper.showProductDetail(cid, "try", (Activity) context, 0);

                break;
            case 19:

                UIHelper.showProductDetail(cid, (Activity) context);

                break;

            case 36:

                // Type 36 only shows an alert with one button and starts no screen.
                NsDialogHelp.alert(context, "您没有权限，请联系客服哦");

                break;


        }

    }

    public static void sendLog(Context context, String uri, String play_type, String bid) {
        try {
            // 字段分隔符为 0x01
            byte[] sep_buf = new byte[]{(byte) 1};
            // ts is read once and serves both as the first field and as the end of the measured
            // play interval.
            long ts = new Date().getTime();
            String sep = new String(sep_buf);
            List<String> items = Lists.newArrayList();
            items.add(ts + "");
            items.add("127.0.0.1");
            items.add(uri);
            items.add(AppContext.getInstance().getLoginUid() + "");
            items.add(UniNseSDK.getInstance().getAppid());
            // The start time is read from AppContext under the uri key and is 0 when nothing was
            // stored. Another caller must have stored the play start there, in the same
            // millisecond clock as ts, for anything to be sent.
            long start_time = AppContext.getInstance().get(uri, 0L);
            long play_time = ts - start_time;

            // When no start was stored, or the clock has not passed it, the method does nothing
            // and leaves the stored value as it is.
            if (start_time > 0 && play_time > 0) {

                // Integer division truncates to whole seconds. For example, a start of 1,000,000
                // and a ts of 1,045,500 give 45,500 ms, which becomes a play_time of 45.
                play_time = play_time / 1000;
                String channel = "MINOBEX";
                // The start is cleared before the upload is tried, so a second call for the same
                // uri is skipped until a new start is stored, even if a later step throws.
                AppContext.getInstance().set(uri, 0L);
                items.add(play_time + "");
                // The channel falls back to "MINOBEX" only when the package lookup throws
                // NameNotFoundException. A missing UMENG_CHANNEL key gives null, which is sent as
                // "android_null". Missing meta-data throws into the outer catch, and then nothing
                // is sent.
                PackageManager packageManager = context.getPackageManager();
                try {
                    // Only a null PackageManager takes the ChannelUtils path; otherwise the
                    // channel comes from the manifest meta-data.
                    if (packageManager != null) {
                        ApplicationInfo applicationInfo =
                                packageManager.getApplicationInfo(context.getPackageName(),
                                        PackageManager.GET_META_DATA);
                        channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    } else {
                        channel = ChannelUtils.getChanel();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A blank value is sent as an empty string so every message keeps the same fields
                // in the same order: ts, address, uri, uid, appid, seconds, bid, play_type,
                // channel and IMEI.
                if (StringUtils.isNotBlank(bid)) {
                    items.add(bid);
                } else {
                    items.add("");
                }
                if (StringUtils.isNotBlank(play_type)) {
                    items.add(play_type);
                } else {
                    items.add("");
                }

                // The channel gets an android_ prefix; for example, a channel of abc is sent as
                // android_abc.
                items.add("android_" + channel);
                items.add(TDevice.getIMEI());
                RequestParams params = new RequestParams();
                // join puts the separator only between items, so the ten fields give nine
                // separators and no trailing one.
                String log = StringUtils.join(items, sep);
                params.put("msg", log);
                // The whole message travels as the single msg request parameter. Both callbacks
                // only hand off to TextHandler, so the caller is never told whether the upload
                // worked.
                NsApi.baseUserGet("https://log.example/ucenter/books/log.nse", params,
                        new TextHandler(context) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                    String responseString) {
                                super.onSuccess(statusCode, headers, responseString);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                            }
                        });
            }
        } catch (Exception e) {

        }
    }

    /**
     * 发送本地广播
     */
    public static void sendBroadcast(Context context, Intent intent) {
        // LocalBroadcastManager delivers only within this process, and only to receivers
        // registered with the same manager, not to those registered on a Context.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 延迟发送广播
     */
    public static void sendBroadcastDelayed(final Context
            context, final Intent intent, long delayMillis) {
        // new Handler() binds to the Looper of the calling thread, so this must be called from a
        // thread that has one, such as the main thread. The runnable then runs on that thread
        // after delayMillis.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike sendBroadcast above, this goes through Context.sendBroadcast, the system
                // broadcast path, so receivers registered only with LocalBroadcastManager do not
                // get it.
                context.sendBroadcast(intent);
            }
        }, delayMillis);
    }

    public static void jumpToStudy(FragmentActivity context, RespBook book) {
    }

}
