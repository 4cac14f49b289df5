/*
 * Serves two page requests. dirlist returns a JSON listing of a folder inside the app's download
 * or temporary download directory. download turns a URL into a file path and queues it on the
 * shared FileDownloadTaskManager, with this object as the listener. The request message is stored
 * as the task's callback parameter, so each download callback adds event fields to that same
 * message and posts it back to the page. A type argument of "cache" selects the temporary
 * directory (downtype 2); canonical-path checks keep requested paths inside these directories.
 */
package com.briderel.app;

import android.app.Activity;

import com.briderel.app.BRIDEREL_Message.briderel_message;
import com.uzuz.FileDownload.FileDownloadInterface;
import com.uzuz.FileDownload.FileDownloadTask;
import com.uzuz.FileDownload.FileDownloadTaskManager;
import com.uzuz.util.FileUtilities;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//下载、dirList
public class BRIDEREL_System_Helper implements FileDownloadInterface
{
    /**
     * Counter shared by all instances and appended to generated file names; it grows on every
     * get_download_fileName call.
     */
    static int sno=1;
    String m_url=null;
    Activity m_context = null;
    String m_strPath=null;
    public BRIDEREL_System_Helper( Activity context,FileDownloadTaskManager FileDownloadTaskManager ) {
        this.m_context = context;
        this.m_FileDownloadTaskManager=FileDownloadTaskManager;
    }
    FileDownloadTaskManager                        m_FileDownloadTaskManager;

    /**
     * downtype 2 selects the temporary download directory and any other value selects the main
     * one; both getters call Dir_CreateFromDirName before returning, so this call touches the
     * filesystem.
     */
    public static String get_download_dir(int downtype)
    {
        return downtype==2?get_home_download_tmp():get_home_download();
    }
    public boolean    dirlist(briderel_message msg)     {

        String dirctory = "";
        if ( msg.args.containsKey("dir") == true ) dirctory = ( msg.args.get("dir") );
        int downtype = 1; if ( msg.args.containsKey("type") == true ) {
            String  strType = ( msg.args.get("type") );
            if( strType !=null && strType.equals("cache")==true) downtype=2;
        }


        // An empty dir lists the default directory for the type. A given dir is accepted if it
        // equals either base directory or lies under it, whatever the type. Otherwise an error is
        // posted and true is still returned.
        if ( dirctory.length() <= 0 )
        {
            String strPath = get_download_dir(downtype);
            dirctory = strPath;
        }
        else if ( !isDirInsideOrSame(get_home_download(), dirctory) && !isDirInsideOrSame(get_home_download_tmp(), dirctory) )
        {
            Map<String,String> errArgs=new HashMap<>();
            errArgs.put("type","h5");
            errArgs.put("message","目录无效！");
            BRIDEREL_MessageProcess.PostMessageToH5(BRIDEREL_Message.JSONStringFromValue("system","error", errArgs, msg.context, true));
            return true;
        }
        // Each entry becomes an object holding its absolute path, length, formatted modification
        // time and type, "2" for a directory and "1" otherwise; an entry whose JSON building
        // throws is left out.
        ArrayList<File> list = new ArrayList<>();
        FileUtilities.FileList(list, dirctory, null, true, true, false);
        JSONArray array = new JSONArray();

        Calendar cl = Calendar.getInstance();
        SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        for (int loop = 0; loop < list.size(); loop++)
        {
            try{
                JSONObject dirobj = new JSONObject();
                dirobj.put("path", list.get(loop).getAbsolutePath());
                dirobj.put("size",list.get(loop).length());
                cl.setTimeInMillis(list.get(loop).lastModified());
                dirobj.put("modifytime", myFmt.format(cl.getTime()));
                dirobj.put("type", list.get(loop).isDirectory() ? "2" : "1");
                array.put(dirobj);
            }catch ( Exception e){};
        }
        Map<String,JSONArray> args=new HashMap<>();
        args.put("data", array);

        // The listing goes back as a JSON array under "data" on the original message, not in its
        // string args.
        msg.args_jsonarray_map=args;
        String sendToH5 = BRIDEREL_Message.JSONStringFromMessage(msg, true);
        BRIDEREL_MessageProcess.PostMessageToH5(sendToH5);

        return true;
    }

    // ===============与下载相关的处理====
    //发送数据  data: { 'headers':'{"Cookie":"..."}','url':'...', 'fileName':'file/a123',  'type':'download', 'id':'xxxxxx','overwrite':'0'}
    //fileName: 自定义存放的文件名(可为空);  overwrite：是否覆盖(0:不覆盖,1:覆盖)
    //错误 发送数据  data: {'event':'error',  'message':'xxxxxx' }
    //进度 接收数据:  data: {'event':'progress', 'file':'file0', 'total':4940940, 'transferred':30304 }
    //完成 接收数据:  data: {'event':'downloaded', 'file':'file0', 'total':4940940, 'transferred': 4940940 }
    @Override
    public void onFileDownloadDownloading(FileDownloadTask task) {
        // m_callbackPara is the request message passed as the last AddTask argument, so each
        // progress post overwrites the previous fields on that same message.
        briderel_message msg = (briderel_message) task.m_callbackPara;
        FileDownloadTask.TaskStatus taskStatus=task.GetTaskStatus();

        msg.args.put("event", "progress");
        msg.args.put("file", task.m_filePath);
        msg.args.put("total", "" + taskStatus.m_sizeFile);
        msg.args.put("transferred", "" + taskStatus.m_sizeDownloaded);
        BRIDEREL_MessageProcess.PostMessageToH5(msg);
    }

    @Override
    public void onFileDownloadFinish(FileDownloadTask task) {
        // transferred is taken from the file size, so the finished event reports transferred equal
        // to total.
        briderel_message msg = (briderel_message) task.m_callbackPara;
        FileDownloadTask.TaskStatus taskStatus=task.GetTaskStatus();
        msg.args.put("event", "downloaded");
        msg.args.put("file", task.m_filePath);
        msg.args.put("total",  "" + taskStatus.m_sizeFile);
        msg.args.put("transferred", "" + taskStatus.m_sizeFile);
        BRIDEREL_MessageProcess.PostMessageToH5(msg);
    }

    @Override
    public boolean OnIsStopRequired( FileDownloadTask task){
        // Returning false means this listener never asks the manager to stop a running task.
        return false;
    }

    @Override
    public void onFileDownloadTip(FileDownloadTask task, String strTip, int nType) {

    }

    @Override
    public void onFileDownloadStoped(FileDownloadTask task) {
        briderel_message msg = (briderel_message) task.m_callbackPara;
        msg.args.put("event", "error");
        msg.args.put("message", "下载被终止" );
        BRIDEREL_MessageProcess.PostMessageToH5(msg);
    }
    @Override
    public void onFileDownloadError(FileDownloadTask task) {
        briderel_message msg = (briderel_message) task.m_callbackPara;
        msg.args.put("event", "error");
        msg.args.put("message", task.m_lastError );
        BRIDEREL_MessageProcess.PostMessageToH5(msg);
    }
    @Override
    public void  onFileDownloadConnecting( FileDownloadTask task){

    }
    public boolean download(briderel_message msg) {

        Map<String,String> headers=new HashMap<>();
        // overwrite is true only when the argument is exactly "1"; "0", other text or a missing
        // argument select non-overwrite mode.
        boolean overwrite; if ( msg.args.containsKey("overwrite") == true ) overwrite=  ("1".equals(msg.args.get("overwrite")) );else overwrite=false;
        String	fileName="";     if ( msg.args.containsKey("fileName") == true ) fileName=( msg.args.get("fileName") );
        int downtype = 1; if ( msg.args.containsKey("type") == true ) {
            String  strType = ( msg.args.get("type") );
            if( strType !=null && strType.equals("cache")==true) downtype=2;
        }
        // Each key of the headers JSON object is copied as a string; a missing or unparsable value
        // is ignored, and keys copied before a failure are kept.
        try {
            final String para = msg.args.get("headers");
            JSONObject http_headers=new JSONObject(para);
            Iterator it = http_headers.keys();

            while (it.hasNext()) {

                String key = (String) it.next();
                headers.put(key, http_headers.getString(key));
            }
        }catch (Exception e){

        }
        // Put in after the parsed headers, so it replaces a page-supplied key with the same name.
        headers.put("timeoutzoom",  "3"); //在弱网环境下，适当增加连接及读写超时时间，避免业务下载超时不成功。

        final String hUrl = BRIDEREL_Message.argValueFromMessage(msg,"url");

        // The path is built and checked before the id default and the non-overwrite renaming. It
        // must lie strictly under the chosen directory, so a fileName whose ".." climbs out is
        // refused with an error post.
        String hPath = get_download_pathFromUrl(hUrl, fileName, downtype);

        if ( !isPathInsideDir(get_download_dir(downtype), hPath) ) {
            Map<String,String> args=new HashMap<>();
            args.put("type","h5");
            args.put("message","文件名无效！");
            BRIDEREL_MessageProcess.PostMessageToH5(BRIDEREL_Message.JSONStringFromValue("system","error", args, msg.context, true));
            return true;
        }

        String id = BRIDEREL_Message.argValueFromMessage(msg, "id");

        //如果不指定id，默认设置使用地址
        if ( id == null || id.length() == 0 ) id = hUrl;

        //非覆盖，文件名会自动加上"_数字"。如果覆盖，就同名覆盖处理
       if(!overwrite) hPath = FileUtilities.Path_loopGetFromtPath(hPath);

        // Result 1 is reported as already downloading and 2 as a failure to add; any other value
        // posts nothing, and the method returns true in every case.
        int iResult = m_FileDownloadTaskManager.AddTask("system", id, hUrl, hPath, 0, -1, headers, this, msg);
        String errormessage=null;
        if ( iResult == 1 )
        {
            // message  给user, task 不重复添加，也不自动运行，请关闭原task，重新调用。
            errormessage=  "正在下载";
        }
        else if ( iResult == 2 )
        {
            // 返回值 2,则添加下载task出错，任务无法启动
            errormessage=  "添加下载任务出错！";
        }

        if( errormessage != null) {
            Map<String,String> args=new HashMap<>();
            args.put("type","h5");
            args.put("message",errormessage);
            BRIDEREL_MessageProcess.PostMessageToH5(BRIDEREL_Message.JSONStringFromValue("system","error", args, msg.context, true));
        }

        return true;
    }

    /**
     * Same canonical comparison as isPathInsideDir, but it also accepts the base itself: with base
     * /d, dir /d is true here and false there. An IOException gives false.
     */
    private static boolean isDirInsideOrSame(String baseDir, String dir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(dir).getCanonicalPath();
            return target.equals(base) || isPathInsideDir(baseDir, dir);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Both paths are canonicalized, which resolves "..", and the target must start with base plus
     * a separator and be longer than that prefix. Example with base /d and prefix /d/: /d/a
     * passes, /d2/a fails, and /d/../x becomes /x and fails.
     */
    private static boolean isPathInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    // =================================
    public static  String get_home_download(){
        // The main directory is a com.hnszjc folder under the helper's home download path.
        String strPath= FileUtilities.PathConcat(Application_hnszjc.getHelper().getHome_download(), "com.hnszjc");
        FileUtilities.Dir_CreateFromDirName(strPath);
        return strPath;
    }
    public static  String get_home_download_tmp(){
        String strPath= Application_hnszjc.getHelper().getHome_tmp_dwnload();
        FileUtilities.Dir_CreateFromDirName(strPath);
        return strPath;
    }
    public static String get_download_fileName() {
        // The name is the current time to the second, an underscore and the counter, so two calls
        // in the same second still give different names, ending _1 and then _2.
        String strDate = new SimpleDateFormat("yyyyMMddHHmmss_").format(new Date());
        String file=strDate + sno++;

        return file;
    }
    // 默认使用 下载目录
    public static String get_download_path(String name)
    {
        // A null name gets a generated one; unlike get_download_pathFromUrl, no .dat is added and
        // the main directory is always used.
        String strFileName=name==null?get_download_fileName():name;
        String strPath= FileUtilities.PathConcat(get_home_download(), strFileName);

        return strPath;
    }
    public static String get_download_pathFromUrl(String hUrl,String fileName,int type)
    {
        String strFileName=fileName;
        // An empty or null fileName falls back to a name that Name_FromPath takes from the URL, or
        // to a generated name when the URL is also null.
        if( strFileName ==null|| strFileName.length()<=0 ) {
            if (hUrl == null) { //下载使用当前时间作为文件名
                strFileName = get_download_fileName();
            } else {//hUrl != null
                strFileName = FileUtilities.Name_FromPath(hUrl);
            }
        }
        //如果文件没有扩展名则自动增加
        if( strFileName.indexOf('.')<0) strFileName=strFileName+".dat";


        return get_download_pathFromFilename(strFileName,type);
    }
    public static String get_download_pathFromFilename(String fileName, int type)
    {
        String strPath=type==2? FileUtilities.PathConcat(get_home_download_tmp(), fileName):FileUtilities.PathConcat(get_home_download(), fileName);

        return strPath;
    }
}
