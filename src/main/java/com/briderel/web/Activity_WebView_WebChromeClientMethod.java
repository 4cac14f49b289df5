/*
 * Serves the web view's file-chooser requests. openFileChooserImplForAndroid5 either opens a
 * system chooser for content under request 581, or, for direct capture, names a timestamped file
 * in the temporary save directory. It then starts a photo, sound or video capture writing to that
 * file under request 582. Results come back through mUploadMessageForAndroid5, which builds a Uri
 * array for the page's pending callback held by the web interface and then clears it. The capture
 * path and its Uri live in m_pathSave and m_pathSave_URI between launch and result, so a second
 * capture started before the first result replaces them.
 */
package com.briderel.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.FileObserver;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoButtonOption;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoOption;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoResultInfo;
import com.mingyuechunqiu.recordermanager.data.bean.RecorderOption;
import com.mingyuechunqiu.recordermanager.data.exception.RecorderManagerException;
import com.mingyuechunqiu.recordermanager.feature.record.RecorderManagerProvider;
import com.mingyuechunqiu.recordermanager.framework.RMRecordVideoResultCallback;
import com.briderel.app.Application_helper;
import com.briderel.app.Application_hnszjc;
import com.briderel.web.webinterface.Activity_WebView__WI;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.uzuz.util.FileProvider7;
import com.uzuz.util.FileUtilities;
import com.uzuz.util.Log2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Activity_WebView_WebChromeClientMethod {

	/**
	 * Holds the page's pending Uri[] callback; each result is delivered and cleared through it.
	 */
	private Activity_WebView__WI webInterface;




	private Activity_WebView context;

	public Activity_WebView_WebChromeClientMethod(Activity_WebView context,Activity_WebView__WI webInterface_) {
		this.webInterface = webInterface_;
		this.context = context;
	}



	/**
	 * Returns the helper's temporary save directory after asking FileUtilities to create it;
	 * createSaveFile and isInSaveDir both build on this path.
	 */
	public static String get_home_tmp_save()
	{
		String path;
		path = Application_hnszjc.getHelper().getHome_tmp_save();

		FileUtilities.Dir_CreateFromDirName(path);
		return path;
	}
	




	


	
	
	/**
	 * Absolute path of the latest capture target, set by createSaveFile and read again when the
	 * capture result arrives.
	 */
	String m_pathSave;
	/**
	 * Content Uri for m_pathSave, set in LaunchActivity and given to the page for each successful
	 * capture result.
	 */
	Uri m_pathSave_URI;
	/**
	 * When true, video capture uses the recorder library's own screen instead of the system
	 * ACTION_VIDEO_CAPTURE intent.
	 */
	boolean bUseExternalRecord = true;
	/**
	 * Sets bEventOK and keeps the event path when a watched file is closed, whether it was written
	 * or not.
	 */
	class MyFileObserver extends android.os.FileObserver
	{
		public String mPathEvent;
		public  String mPath;
		public  boolean bEventOK=false;
		@Override
		public void onEvent(int event, String pathevent)
		{
			// Masking with ALL_EVENTS drops flag bits outside the event set, such as the directory
			// flag, so the switch can match the close events exactly.
			int event_withoutisdir = event & FileObserver.ALL_EVENTS;//移除掉目录的
			switch (event_withoutisdir) {
			case FileObserver.CLOSE_WRITE:
				bEventOK = true;
				this.mPathEvent = pathevent;
				break;
			case FileObserver.CLOSE_NOWRITE:
				bEventOK = true;
				this.mPathEvent = pathevent;
				break;
			default:
				break;
			}
		}
		public MyFileObserver(String path, int mask)
		{
			super(path, mask);
			mPath = path;
		}
	}
	MyFileObserver fileObserver;



	/**
	 * Mode 1 gives an .amr audio name, 2 an .mp4 video name, 4 an empty .txt placeholder and any
	 * other value a .jpg; e.g. mode 2 at time T gives videoT.mp4. An older file at that path is
	 * deleted, and no new file is created here.
	 */
	private File createSaveFile(int captureMode) {  
        String path;  
        String filename = null;
		path = Activity_WebView_WebChromeClientMethod.get_home_tmp_save();

        switch (captureMode) {
        case 1:
        	filename = "audio"+System.currentTimeMillis()+".amr";
			break;
		case 2:
        	filename = "video"+System.currentTimeMillis()+".mp4";
			break;
		case 4:
        	filename = "empty"+"."+System.currentTimeMillis()+".txt";
			break;
		default:
        	filename = "img"+System.currentTimeMillis()+".jpg";
			break;
		}
        m_pathSave = FileUtilities.PathConcat(path,filename);
        File file = new File(m_pathSave);  
        if (file.exists()) {  
            file.delete();  
        }  
		Log2.d(Log2.tag, "保存路径：" + m_pathSave);
        file.setWritable(true);
        return file;  
    }  
	
	private void LaunchActivity(int captureMode) {
		File file = createSaveFile(captureMode);
		Intent intent;
		// The Uri is taken before the intent is built, so the same Uri goes to EXTRA_OUTPUT and,
		// later, to the page.
		m_pathSave_URI = FileProvider7.getUriForFile(context, file);
		switch (captureMode) {
		case 1: {
			intent = new Intent();
			intent.setAction(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
			break;
		}
		case 2: {
			// Limits, colours and hints come from profile strings with defaults; numeric ones go
			// through Integer.parseInt and colours through Color.parseColor, so a malformed
			// profile value throws here.
			String _VIDEO_SIZE_LIMIT = Application_helper.getProfileString(context,"VIDEO_SIZE_LIMIT", "300");
			String _VIDEO_DURATION_LIMIT = Application_helper.getProfileString(context,"VIDEO_DURATION_LIMIT", "300");
			String _VIDEO_DURATION_MIN_LIMIT = Application_helper.getProfileString(context,"VIDEO_DURATION_MIN_LIMIT","1");
			String _VIDEO_WIDTH = Application_helper.getProfileString(context,"VIDEO_WIDTH","640");
			String _VIDEO_HEIGHT = Application_helper.getProfileString(context,"VIDEO_HEIGHT","480");
			String _VIDEO_BITRATE = Application_helper.getProfileString(context,"VIDEO_BITRATE", "3145728");
			String _VIDEO_FRAMERATE = Application_helper.getProfileString(context,"VIDEO_FRAMERATE", "30");
			String _BUTTON_COLOR_IDLE = Application_helper.getProfileString(context,"BUTTON_COLOR_IDLE","#FFFC8B09");
			String _BUTTON_COLOR_PRESSED = Application_helper.getProfileString(context,"BUTTON_COLOR_PRESSED", "#FFff0000");
			String _RING_COLOR_PRESSED = Application_helper.getProfileString(context,"RING_COLOR_PRESSED","#FF00ff00");
			String _TIP_RECORD = Application_helper.getProfileString(context,"TIP_RECORD", "按住按钮录像");
			String _TIP_DURATION_MIN_LIMIT = Application_helper.getProfileString(context,"TIP_DURATION_MIN_LIMIT", "录制时长过短,至少 $MIN 秒");
			// $MIN in the hint becomes the minimum duration, e.g. "1" with the defaults.
			_TIP_DURATION_MIN_LIMIT = _TIP_DURATION_MIN_LIMIT.replace("$MIN", _VIDEO_DURATION_MIN_LIMIT);
			if (bUseExternalRecord) {
				// The recorder writes straight to m_pathSave, and its callback feeds the result
				// through mUploadMessageForAndroid5 with request 582, the same path a system
				// capture takes.
				RecorderManagerProvider.getRecordVideoRequester().startRecordVideo(context,
						
						new RecordVideoRequestOption.Builder()
								.setMaxDuration(Integer.parseInt(_VIDEO_DURATION_LIMIT))
								.setRecordVideoOption(new RecordVideoOption.Builder()
										.setRecorderOption(new RecorderOption.Builder()
												.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
												.setVideoSource(MediaRecorder.VideoSource.CAMERA)
												.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
												.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
												.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
												.setVideoWidth(Integer.parseInt(_VIDEO_WIDTH))
												.setVideoHeight(Integer.parseInt(_VIDEO_HEIGHT))
												.setBitRate(Integer.parseInt(_VIDEO_BITRATE))
												.setFrameRate(Integer.parseInt(_VIDEO_FRAMERATE))
	                                            //设置视频旋转角度
												.setOrientationHint(270)
	                                            .setFilePath(m_pathSave)
												.build())
										.setMinDuration(Integer.parseInt(_VIDEO_DURATION_MIN_LIMIT))
										.setMaxDuration(Integer.parseInt(_VIDEO_DURATION_LIMIT))
										.setRecordVideoButtonOption(new RecordVideoButtonOption.Builder()
												.setIdleCircleColor(Color.parseColor(_BUTTON_COLOR_IDLE))
												.setPressedCircleColor(Color.parseColor(_BUTTON_COLOR_PRESSED))
												.setPressedRingColor(Color.parseColor(_RING_COLOR_PRESSED))
												.build())
										.setTimingHint(_TIP_RECORD)
										.setErrorToastMsg(_TIP_DURATION_MIN_LIMIT)
										.build())
								.build(),
						new RMRecordVideoResultCallback() {
							@Override
							public void onResponseRecordVideoResult(RecordVideoResultInfo resultInfo) {
								// The recorded file path is wrapped as a content Uri in a new
								// Intent so the shared result handler can read it with getData.
								Intent data = new Intent();
								//转换成uri
								data.setData(FileProvider7.getUriForFile(context, resultInfo.getFilePath()));
								mUploadMessageForAndroid5(data, Activity.RESULT_OK, 582);
								Log2.e(Log2.tag, "onActivityResult: " + resultInfo.getDuration() + " " + resultInfo.getFilePath());
							}
	
							@Override
							public void onFailure(RecorderManagerException e) {
								// With a null intent and a cancel code, the result handler gives
								// the page an empty placeholder file.
								mUploadMessageForAndroid5(null, Activity.RESULT_CANCELED, 582);
								Log2.e(Log2.tag, "onActivityResult: "  + e.getErrorCode() + " " + e.getMessage());
							}
						});
				return;
			}
			
			String videoQuality = Application_helper.getProfileString(context,"VIDEO_QUALITY", "0");

			// The size limit is in megabytes and becomes bytes as a long, e.g. the default 300
			// becomes 314572800.
			int videoSizeLimitInt = Integer.parseInt(_VIDEO_SIZE_LIMIT);
			int videoDurationLimitInt = Integer.parseInt(_VIDEO_DURATION_LIMIT);
			int defVideoQuality = Integer.parseInt(videoQuality);
			
			intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, defVideoQuality);
			intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, videoSizeLimitInt * 1024 * 1024L);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoDurationLimitInt);
			break;
		}
		default: {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); 
			break;
		}
		}
		// Write permission on the output Uri lets the capture app save into this app's file.
		intent.addCategory(Intent.CATEGORY_DEFAULT);  
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, m_pathSave_URI); 
        intent.putExtra("return-data", false);
	    intent.putExtra("noFaceDetection", true);
        context.startActivityForResult(intent, 582);  
    }
	public ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public void openFileChooserImplForAndroid5(boolean bcapturedirect,String[] acceptTypes_,int fileChooserParams_Mode,String title_)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String chooserTitle_ = null;
        if (Build.VERSION.SDK_INT >= 21) 
        {
            if(bcapturedirect)
            {
                int captureMode = 0;
                if(acceptTypes_!=null)
                {
                	if(acceptTypes_.length>0)
                	{
                        int index_mu = acceptTypes_[0].indexOf("audio");
                        if(index_mu>=0)captureMode = 1;else captureMode = 0;
                        index_mu = acceptTypes_[0].indexOf("video");
                        if(index_mu>=0)captureMode = 2;
                	}
                }
                LaunchActivity(captureMode);
                return;
            }
        	// Multiple selection is requested only when the page asks for MODE_OPEN_MULTIPLE.
        	if (fileChooserParams_Mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
	            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        	}
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
        		if(acceptTypes_==null || acceptTypes_.length==0 || acceptTypes_[0].length()==0)
        		{
        			intent.setType("*/*");
        		}
				else if (acceptTypes_.length == 1) { // 单个类型
	            	intent.setType(acceptTypes_[0]);
	            } else {
	                intent.setType("*/*"); // 多个类型无效
	            } 
        	}
        	if(title_!=null)
        		chooserTitle_ = title_;else chooserTitle_="请选择";
        }
        // Below API 21 neither title nor type is set, so the chooser gets the default title and an
        // untyped GET_CONTENT intent.
        if(chooserTitle_==null || chooserTitle_.length()==0)chooserTitle_= "请选择";
    	Intent chooseThenTakeIntent = new Intent(Intent.ACTION_CHOOSER);  
    	chooseThenTakeIntent.putExtra(Intent.EXTRA_INTENT, intent);  
    	chooseThenTakeIntent.putExtra(Intent.EXTRA_TITLE, chooserTitle_);  
    	// The result comes back under request 581 through the web interface.
    	this.webInterface.startFileChooserForResult(chooseThenTakeIntent, 581);
    }
	/**
	 * Without a pending page callback nothing happens. Otherwise one Uri from getData is sent
	 * first, else each ClipData item, else an empty placeholder file, so a pending callback is
	 * answered before it is cleared.
	 */
	public void mUploadMessageForAndroid5(Intent intent_, int resultCode_,int requestCode_) 
	{
		if(webInterface.mUploadMessageForAndroid5_isNull())
			return;
		Uri tmpfileurl_U=null;
		if(intent_!=null && resultCode_==Activity.RESULT_OK)
			tmpfileurl_U = intent_.getData();
		// For capture (582), the page always receives m_pathSave_URI. A file the capture app saved
		// elsewhere is copied to m_pathSave; its source is deleted only inside the save directory.
		if(requestCode_==582)
		{
			if(resultCode_==Activity.RESULT_OK)
			{
				if(tmpfileurl_U==null)
					tmpfileurl_U = this.m_pathSave_URI;
				else
				{
					// When getAbsolutePath gives null, nothing is copied and the page still gets
					// m_pathSave_URI.
					String tmppath_from = FileProvider7.getAbsolutePath(context.getApplicationContext(), tmpfileurl_U);
					if(tmppath_from!=null && tmppath_from.equals(m_pathSave)==false)
					{
						FileUtilities.File_Copy(tmppath_from, m_pathSave);
						if(isInSaveDir(tmppath_from))
							FileUtilities.delete(tmppath_from);
					}
					tmpfileurl_U = this.m_pathSave_URI;
				}
			}
		}
		if(tmpfileurl_U!=null)
		{
			webInterface.mUploadMessageForAndroid5_onReceiveValue(new Uri[]{tmpfileurl_U});
		}
		else if(intent_!=null && intent_.getClipData()!=null)
		{
			// Item Uris are kept in clip order; an item without a Uri leaves null in its slot.
			final Uri[] dataUris = new Uri[intent_.getClipData().getItemCount()];
			for (int i = 0; i < intent_.getClipData().getItemCount(); i++) {
				ClipData.Item item = intent_.getClipData().getItemAt(i);
				dataUris[i] = item.getUri();
			}
			webInterface.mUploadMessageForAndroid5_onReceiveValue(dataUris);
		}
		else
		{
			// The placeholder is created on disk and its Uri sent; a failed creation is only
			// logged and the Uri is still sent.
			File file = createSaveFile(4);
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log2.e(Log2.tag, "createNewFile: " + e.getMessage());
			}
			Uri uri_file = FileProvider7.getUriForFile(context, file);
			webInterface.mUploadMessageForAndroid5_onReceiveValue(new Uri[]{uri_file});
		}
		// Once cleared, a second result for the same request stops at the null check at the start
		// of this method.
		webInterface.mUploadMessageForAndroid5_setNull();
	}
	/**
	 * Canonical paths resolve symlinks and ".." before the prefix test, and the trailing separator
	 * keeps a sibling directory whose name only starts with the save directory's name from
	 * matching; any IOException counts as outside.
	 */
	private static boolean isInSaveDir(String path) {
		try {
			String dir = new File(get_home_tmp_save()).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(dir);
		} catch (IOException e) {
			return false;
		}
	}
    /**
     * Takes separate entries or one comma-joined entry; dot-prefixed entries are mapped from
     * extension to MIME type, other entries are kept only when MimeTypeMap knows an extension for
     * them, and duplicates are dropped.
     */
    private List<String> extractValidMimeTypes(String[] accept) {
        List<String> acceptedMimeTypes = new ArrayList<>();

        List<String> tempAcceptTypes;
        //只有一项且含逗号时拆分
        if(accept.length == 1 && accept[0].contains(","))
            //原始数据形如 .avi,.mp3,.mp4
            tempAcceptTypes = Arrays.asList(accept[0].split(","));
        else
            tempAcceptTypes = Arrays.asList(accept);

        MimeTypeMap map = MimeTypeMap.getSingleton();
        //从文件扩展名解析AcceptType并保存
        for (String acceptType : tempAcceptTypes) {
            if(acceptType != null && acceptType.trim().startsWith(".")) {
                // The trimmed entry without its leading dot is looked up, e.g. " .mp4" becomes
                // "mp4".
                String mimeType = map.getMimeTypeFromExtension(acceptType.trim().substring(1, acceptType.trim().length()));
                if(mimeType != null && !acceptedMimeTypes.contains(mimeType))
                    acceptedMimeTypes.add(mimeType);
            } else if(map.getExtensionFromMimeType(acceptType) != null && !acceptedMimeTypes.contains(acceptType))
                acceptedMimeTypes.add(acceptType);

        }

        return acceptedMimeTypes;
    }

}
