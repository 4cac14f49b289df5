/*
 * Runs an APK self-update on behalf of the H5 layer. download() turns an incoming bridge message
 * into a download task, and the FileDownloadInterface callbacks below report progress, completion
 * or failure back to H5. The request message travels with the task as its callback parameter, so
 * every callback answers in that message's context. The save path is derived from the URL and also
 * written to an index file under a temporary update directory, so get_loacalAPK_path() can find it
 * later. install() then hands a local file to the system package installer.
 */
package com.briderel.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.briderel.app.Application_hnszjc;
import com.briderel.app.BRIDEREL_Message;
import com.briderel.app.BRIDEREL_Message.briderel_message;
import com.briderel.app.BRIDEREL_MessageProcess;
import com.uzuz.FileDownload.FileDownloadInterface;
import com.uzuz.FileDownload.FileDownloadTask;
import com.uzuz.FileDownload.FileDownloadTaskManager;
import com.uzuz.util.FileUtilities;
import com.uzuz.util.Log2;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TestpaperUpdate_Helper implements FileDownloadInterface{
	/**
	 * Shared manager; every task added here registers this object as its listener.
	 */
	FileDownloadTaskManager m_FileDownloadTaskManager;
	/**
	 * Every update task is added under this same task id.
	 */
	static final String m_TaskID="APKupdate";
	/**
	 * Starts the installer activity and serves as the FileProvider context.
	 */
	Activity m_context=null;
	public TestpaperUpdate_Helper(Activity context,FileDownloadTaskManager fileDownloadTaskManager)
	{
		m_FileDownloadTaskManager=fileDownloadTaskManager;
		m_context=context;
	}
	/*异步*/
	public boolean download(briderel_message message)
	{
		String strName=BRIDEREL_Message.argValueFromMessage(message,"name");
		String strURL=BRIDEREL_Message.argValueFromMessage(message,"url");
		String strFile=get_loacalAPK_path(strURL);
		
		// Removes any earlier copy at the target path, then records that path in the index file so
		// it survives this object.
		FileUtilities.delete(strFile);
		FileUtilities.writeString(get_localAPK_path_indexPath(),strFile);
		
		
		Map<String,String> headers=new HashMap<String,String>();
		// The optional headers arg is a JSON object of name/value pairs. If it is absent or
		// malformed, the exception is swallowed and the download goes ahead with whatever pairs
		// were copied before the failure, possibly none.
		try {
			String str_headers=message.args.get("headers");
			JSONObject jsonHeaders=new JSONObject(str_headers);
			Iterator<String> names=jsonHeaders.keys();
			while(names.hasNext()){
				String name=names.next();
				String val=jsonHeaders.getString(name);
				headers.put(name, val);
			}
		} catch (Exception e) {
			;
		}
		
		
		// The request message becomes the callback parameter that each callback casts back to read
		// its context and args.
		int ret=m_FileDownloadTaskManager.AddTask(strName, m_TaskID, strURL, strFile, 0, -1, headers, this, message);
		String strError=null;
		// A return of 1 still posts an error event, with an empty message text. A return of 2
		// posts the text below. Any other value posts nothing. The method returns true in every
		// case.
		if(ret==1)
			strError="";
		else if(ret==2)
			strError="添加下载任务出错！";
		
		if(strError!=null)
		{/*出错了，通知H5*/
			Map<String,String> map=new HashMap<String,String>();
			map.put("type", "");
			map.put("message", strError);
			BRIDEREL_MessageProcess.PostMessageToH5(BRIDEREL_Message.JSONStringFromValue("update", "error", map, message.context, true));
		}
		return true;
	}
	public boolean install(briderel_message message)
	{
		String url=BRIDEREL_Message.argValueFromMessage(message,"url");
		
		// A "file" arg takes precedence over "url"; either one is used as a local path.
		String strFile=BRIDEREL_Message.argValueFromMessage(message,"file");
		
		if(strFile!=null)
			url=strFile;
		
		Log2.d(Log2.tag,"update-install:"+url);
		
		File file=new File(url);
		// A missing file is reported to H5 as an error event, and the method still returns true.
		if(file.exists()==false)
		{/*升级文件不存在*/
			Map<String,String> map=new HashMap<String,String>();
			map.put("type", "");
			map.put("message", "文件不存在："+url);
			BRIDEREL_MessageProcess.PostMessageToH5(BRIDEREL_Message.JSONStringFromValue("update", "error", map, message.context, true));
			return true;
		}
		installApk(m_context, file);
		return true;
	}
	
	static public String get_localAPK_dir()
	{
		// The directory is created on every call, so callers never need to create it first.
		String strDir=FileUtilities.PathConcat(Application_hnszjc.getHelper().getHome_tmp(), "update");
		FileUtilities.Dir_CreateFromDirName(strDir);
		Log2.d(Log2.tag,"Dir_CreateFromDirName:"+strDir);
		if(new File(strDir).isDirectory())
			Log2.d(Log2.tag,strDir+" is dir");
		return strDir;
	}
	static public String get_localAPK_path_indexPath()
	{
		return FileUtilities.PathConcat(get_localAPK_dir(),"update.idx");
	}
	/*从索引文件得到保存安装包的完整文件路径*/
	static public String get_loacalAPK_path()
	{
		// Returns the path last written by download(), whatever its download state.
		return FileUtilities.readString(get_localAPK_path_indexPath());
	}
	private static String get_loacalAPK_path(String strURL) {
		String strLowerURL=strURL.toLowerCase();
		String strFileName="setup.apk";
		int n=strLowerURL.lastIndexOf(".apk");
		if(n>0)
		{
			int n1=strLowerURL.lastIndexOf('/',n);
			if(n1>0)
			{
				// Cuts from the original URL rather than the lowercased copy, so the file name
				// keeps its case.
				strFileName=strURL.substring(n1+1,n+4);
			}
		}
		
		return FileUtilities.PathConcat(get_localAPK_dir(), strFileName);
	}
	public void installApk(Context context, File file) {  
        Intent intent = new Intent();  
        intent.setAction("android.intent.action.VIEW");  
        // If the file does not exist, nothing is started and no error is reported.
        if (file.exists()) {  
            // From API 24 the file is exposed through FileProvider. The authority has to match a
            // provider declared as applicationID + ".provider", and the read grant lets the
            // installer open the URI.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                Uri apkUri = FileProvider.getUriForFile(m_context, Application_hnszjc.getHelper().getApplicationID()+".provider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else{
                intent.setDataAndType(Uri.parse("file://" + file.getPath()), "application/vnd.android.package-archive");
            }
            // NEW_TASK lets the installer start as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            m_context.startActivity(intent);  
        }  
    }
	//===========================================
	//FileDownloadInterface接口
	//===========================================
	@Override
	public void onFileDownloadConnecting(FileDownloadTask fileDownloadTask) {
		
	}

	@Override
	public void onFileDownloadDownloading(FileDownloadTask fileDownloadTask) {
		// The cast holds because download() passes the briderel_message as the task's callback
		// parameter.
		briderel_message m_callbackPara=(briderel_message)fileDownloadTask.m_callbackPara;
		FileDownloadTask.TaskStatus status=fileDownloadTask.GetTaskStatus();
		Map<String,String> map=new HashMap<String,String>();
		map.put("type", "");
		// Both sizes are sent as decimal strings.
		map.put("total", ""+status.m_sizeFile);
		map.put("transferred", ""+status.m_sizeDownloaded);
		BRIDEREL_MessageProcess.PostMessageToH5(BRIDEREL_Message.JSONStringFromValue("update", "progress", map, m_callbackPara.context, true));
	}

	@Override
	public void onFileDownloadFinish(FileDownloadTask fileDownloadTask) {
		briderel_message m_callbackPara=(briderel_message)fileDownloadTask.m_callbackPara;
		FileDownloadTask.TaskStatus status=fileDownloadTask.GetTaskStatus();
		// Completion reuses the original request message: its args gain file, total and
		// transferred, and it is posted back as it is.
		m_callbackPara.args.put("file", fileDownloadTask.m_filePath);
		m_callbackPara.args.put("total", ""+status.m_sizeFile);
		m_callbackPara.args.put("transferred", ""+status.m_sizeDownloaded);
		BRIDEREL_MessageProcess.PostMessageToH5(m_callbackPara);
	}

	@Override
	public void onFileDownloadStoped(FileDownloadTask fileDownloadTask) {
		briderel_message m_callbackPara=(briderel_message)fileDownloadTask.m_callbackPara;
		Map<String,String> map=new HashMap<String,String>();
		map.put("type", "");
		// A stop is reported as an error event with an empty message.
		map.put("message", "");
		BRIDEREL_MessageProcess.PostMessageToH5(BRIDEREL_Message.JSONStringFromValue("update", "error", map, m_callbackPara.context, true));
	}

	@Override
	public void onFileDownloadError(FileDownloadTask fileDownloadTask) {
		briderel_message m_callbackPara=(briderel_message)fileDownloadTask.m_callbackPara;
		Map<String,String> map=new HashMap<String,String>();
		map.put("type", "");
		// Passes the task's last error text through to H5.
		map.put("message", fileDownloadTask.m_lastError);
		BRIDEREL_MessageProcess.PostMessageToH5(BRIDEREL_Message.JSONStringFromValue("update", "error", map, m_callbackPara.context, true));
	}

	@Override
	public boolean OnIsStopRequired(FileDownloadTask fileDownloadTask) {
		// Never asks the manager to stop a running download.
		return false;
	}

	@Override
	public void onFileDownloadTip(FileDownloadTask fileDownloadTask, String str, int n) {
		
	}
}
