/*
 * Routes digital-textbook requests from the web page and status broadcasts from external reader
 * apps to a lazily created BRIDEREL_ebook_Helper. BRIDEREL_ebook dispatches on the message's
 * action argument. Every action except bookList must first pass book_init, which checks the
 * storage permission and initializes the ebook layer. BRIDEREL_ebook_BroadcastReceiver parses a
 * broadcast string into a message_wys, and BroadcastProcess maps its numeric code to a helper
 * callback. The helper exists only after the first BRIDEREL_ebook call, so broadcasts that arrive
 * earlier are logged and dropped.
 */
package com.briderel.app;

import android.widget.Toast;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.briderel.R;
import com.briderel.app.BRIDEREL_Message.briderel_message;
import com.briderel.ebook.BRIDEREL_ebook_Helper;
import com.briderel.ebook.message_wys;
import com.briderel.util.Helper;
import com.briderel.web.Activity_WebView;
import com.uzuz.FileDownload.FileDownloadTaskManager;
import com.uzuz.util.Log2;

//处理数字教材操作消息
public class BRIDEREL_MessageProcess_ext {
    /**
     * Built on the first BRIDEREL_ebook call and reused after that; every BroadcastProcess case
     * treats null as nothing to notify.
     */
    public BRIDEREL_ebook_Helper        briderel_ebook_Helper = null;
    Activity_WebView        context = null;

    private static final int MSG_WYS_FINISH=0;

    //定义消息类型
    private static final int MSG_WYS_BOOK_LAUNCH_BEGIN=10;   //准备开始拉起书本阅读器
    private static final int MSG_WYS_BOOK_LAUNCH_SUCCESS=11;  //拉起书本阅读器成功，OK
    private static final int MSG_WYS_BOOK_LAUNCH_ERROR=12;   //拉起书本阅读器失败，错误
    private static final int MSG_WYS_BOOK_QUERY_REQ=20;   //请求查询电子书列表
    private static final int MSG_WYS_BOOK_QUERY_RESULT=21;   //返回查询结果
    private static final int MSG_WYS_BOOK_DELETE_REQ=30;   //请求删除电子书
    private static final int MSG_WYS_BOOK_DELETE_RESULT=31;   //删除电子书完成/不存在 结果
    /**
     * Codes 100 to 108 cover the download and unzip lifecycle that the reader app reports;
     * BroadcastProcess compares them with message_wys.msg.
     */
    private static final int MSG_WYS_DWONLOAD_START=100;    //开始下载
    private static final int MSG_WYS_DWONLOAD_PROGRESS=101; //下载进度更改
    private static final int MSG_WYS_DWONLOAD_SUCCESS=102; //下载成功
    private static final int MSG_WYS_DWONLOAD_WAIT=103; //等待
    private static final int MSG_WYS_DWONLOAD_PAUSE=104; //暂停
    private static final int MSG_WYS_DWONLOAD_UNZIPSTART=105; //解压开始
    private static final int MSG_WYS_DWONLOAD_UNZIPGOING=106; //解压进度
    private static final int MSG_WYS_DWONLOAD_UNZIPOK=107; //解压完毕
    private static final int MSG_WYS_DWONLOAD_ERROR=108; //下、安装 失败
    private static final int MSG_WYS_REPORT_NOINSTALL=201; //收到的广播来自没安装的阅读器


    /**
     * The task manager is kept so that it can be handed to the ebook helper when that helper is
     * created.
     */
    public BRIDEREL_MessageProcess_ext(FileDownloadTaskManager m_FileDownloadTaskManager, Activity_WebView context) {
        super();
        this.m_FileDownloadTaskManager = m_FileDownloadTaskManager;
        this.context=context;
    }
    public FileDownloadTaskManager                        m_FileDownloadTaskManager;

    // const bool    BRIDEREL.init_ebook: bookInstall, bookInstallPdf, bookOpen, bookUninstall需要先初始化且返回true，才可以继续后续操作，否则，返回false
    public boolean book_init(briderel_message msg)
    {
        // Without the storage permission group, a permission request is started and the error is
        // written onto msg itself, so the caller must return false instead of going on to the
        // helper.
        if( XXPermissions.isGranted(context, Permission.Group.STORAGE)==false){
            context.m_handleMessage.getPermissions();
            msg.strStatus = "ERR";
            msg.strError = BRIDEREL_MessageProcess.strExternalStorageError;
            msg.args.put("event", "error");
            msg.args.put("message", BRIDEREL_MessageProcess.strExternalStorageError);
            return false;
        }
        else {
            // Runs on every successful check, so it runs once per gated action and not only the
            // first time.
            Application_hnszjc.getInstance().init_ebook();
            return true;
        }
    }

    // ===============与电子书相关的处理====

    public boolean BRIDEREL_ebook( briderel_message msg)
    {
        if(briderel_ebook_Helper==null) briderel_ebook_Helper = new BRIDEREL_ebook_Helper(context, m_FileDownloadTaskManager);

        String action = BRIDEREL_Message.argValueFromMessage(msg, "action");
        // Each branch returns the helper's own result; bookList is the one action that skips
        // book_init, so listing works even without the storage permission.
        if ( action.equals("bookList") == true )
        {     return briderel_ebook_Helper.bookList(msg);   }
        else if ( action.equals("bookInstall") == true )
        {    if ( book_init(msg) == false)return false; //依赖返回值，决定是否继续或返回
            return briderel_ebook_Helper.bookInstall(msg);  }
        else if ( action.equals("bookInstallPdf") == true )
        {    if ( book_init(msg) == false) return false; //依赖返回值，决定是否继续或返回
            return briderel_ebook_Helper.bookInstallPdf(msg);  }
        else if ( action.equals("bookOpen") == true )
        {    if ( book_init(msg) == false) return false; //依赖返回值，决定是否继续或返回
            return briderel_ebook_Helper.bookOpen(msg);  }
        else if ( action.equals("bookUninstall") == true )
        {    if ( book_init(msg) == false) return false; //依赖返回值，决定是否继续或返回
            return briderel_ebook_Helper.bookUninstall(msg);  }
        else if ( action.equals("stopDownload") == true ){
            if ( book_init(msg) == false) return false; //依赖返回值，决定是否继续或返回
            return  briderel_ebook_Helper.bookStopDownload(msg);
        }

        // Reached only when action matches none of the six names; the message is marked ERR and
        // false is returned.
        msg.strStatus = "ERR";
        msg.strError = "未实现的方法";
        return false;
    }
    /**
     * Helper.DataD fills the empty message_wys from the raw broadcast string, and dispatch then
     * happens directly on the calling thread.
     */
    public  void    BRIDEREL_ebook_BroadcastReceiver(String broadcastPara)     {
        message_wys message = new message_wys();
        Helper.DataD(broadcastPara, message);
        BroadcastProcess(message);
    }

    //转发接收到的广播信息，请勿在BroadcastReceiver里完成，因为BroadcastReceiver生命周期太短，无法进行复杂操作。
    boolean    BroadcastProcess( message_wys msg )     {
        Log2.v(Log2.tag, "来自外研社、人教社阅读器的广播信息---BroadcastProcess:" + msg.toString());
        // Returns true for every listed code, including the unzip codes that do nothing and cases
        // skipped because the helper is null; only codes without a case, such as 10 to 30, return
        // false.
        switch ( msg.msg){
            // Start and progress both go to the same downloading callback, so the helper sees a
            // start as a progress update.
            case MSG_WYS_DWONLOAD_START:
            {
                if( briderel_ebook_Helper !=null)
                    briderel_ebook_Helper.onFileDownloadDownloading_wys(msg);
                break;
            }
            case MSG_WYS_DWONLOAD_PROGRESS: { //下载进度更改
                if( briderel_ebook_Helper !=null)
                    briderel_ebook_Helper.onFileDownloadDownloading_wys(msg);
                break;
            }
            case MSG_WYS_DWONLOAD_SUCCESS: { //下载成功
                if( briderel_ebook_Helper !=null)
                    briderel_ebook_Helper.onFileDownloadFinish_wys(msg);
                break;
            }
            // A wait is reported through the helper's error callback, with the waiting text as the
            // message.
            case MSG_WYS_DWONLOAD_WAIT: { //下载等待
                if( briderel_ebook_Helper == null) break;;
                String error="教材下载等待";
                if( msg.msg == MSG_WYS_DWONLOAD_PAUSE) error=context.getString(R.string.tip_downloadstopped);
                briderel_ebook_Helper.onFileDownloadError_wys(msg, error);
                break;
            }
            // Here msg.msg is the pause code, so the text sent to the helper becomes the localized
            // tip_downloadstopped string.
            case MSG_WYS_DWONLOAD_PAUSE: { //下载暂停
                if( briderel_ebook_Helper == null) break;;
                String error="教材下载等待";
                if( msg.msg == MSG_WYS_DWONLOAD_PAUSE) error=context.getString(R.string.tip_downloadstopped);
                briderel_ebook_Helper.onFileDownloadError_wys(msg, error);
                break;
            }
            case MSG_WYS_DWONLOAD_UNZIPSTART: { //解压开始
                //无需处理
                break;
            }
            case MSG_WYS_DWONLOAD_UNZIPGOING: { //解压进度
                //无需处理
                break;
            }
            case MSG_WYS_DWONLOAD_UNZIPOK: { //解压安装完毕
                if( briderel_ebook_Helper !=null)
                    briderel_ebook_Helper.onFileInstallOK_wys(msg);
                break;
            }
            // The helper gets the fixed failure text, and then a short toast on the application
            // context shows msg_str if it has at least two characters, or a storage-and-network
            // hint otherwise.
            case MSG_WYS_DWONLOAD_ERROR: { //下、安装、解压失败
                if( briderel_ebook_Helper == null) break;;
                String error="教材下载失败";
                if( msg.msg == MSG_WYS_DWONLOAD_PAUSE) error=context.getString(R.string.tip_downloadstopped);
                briderel_ebook_Helper.onFileDownloadError_wys(msg, error);
                if( msg.msg == MSG_WYS_DWONLOAD_ERROR) {
                    Toast.makeText(Application_hnszjc.getHelper().getContext(), msg.msg_str != null && msg.msg_str.length() > 1 ? msg.msg_str : "下载／安装失败，请检查存储空间和网络。", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case MSG_WYS_REPORT_NOINSTALL: { //收到的广播来自没安装的阅读器
                if( briderel_ebook_Helper !=null)
                    briderel_ebook_Helper.onWYS_Report_noinstall(msg);
                break;
            }
            // A delete result goes to the same helper callback as the not-installed report.
            case MSG_WYS_BOOK_DELETE_RESULT: { //删除电子书完成/不存在 结果
                if( briderel_ebook_Helper !=null)
                    briderel_ebook_Helper.onWYS_Report_noinstall(msg);
                break;
            }
            default:return false;
        }
        return true;
    }
};
