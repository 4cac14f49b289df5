/*
 * Synchronises the current user's notes for one book: note records go to a user-resource service,
 * and note files go to storage addressed by their relative path. call() first uploads records
 * still listed as not uploaded. It then fetches the server list, which also deletes local rows of
 * synced notes missing from the server. Server notes that are new, or that fail the local checks,
 * are inserted into the database and downloaded asynchronously. Local notes missing from the
 * server or newer than its copy are uploaded again. Results go to BookSynManager's handler with
 * bookId as obj, using what 102 for done and 302 for a failure.
 */
package com.dorlavio.core.foxitpep.manager.syncallable;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import android.os.Message;
import android.util.Log;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.manager.BookSynManager;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.dorlavio.core.foxitpep.model.ResListModel;
import com.dorlavio.core.foxitpep.model.ResourceSaveModel;
import com.dorlavio.core.foxitpep.util.DateUtils;
import com.dorlavio.core.foxitpep.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Response;

public class BookNoteCallable implements Callable<Integer> {

	public String bookId;
	public Gson gson = new Gson();
	/**
	 * Reset at the start of each updateNetNote call and incremented once per row inserted for
	 * download.
	 */
	public int downloadCount = 0;
	public boolean isDownload = false;

	public BookNoteCallable(String bookId) {
		this.bookId = bookId;
	}

	@Override
	public Integer call() {
        try {
            //有本地修改未上传的,先处理这部分.
            List<Resource> locaNote = getLocaNote(true);
            if (locaNote.size() > 0) {
                    uploadNewNote(locaNote);
            }
            //获取网络上的笔记.
            List<Resource> netNote = getNetNote();
            //下面再获取其余的笔记.
            locaNote = getLocaNote(false);
            // getNetNote returns the server's resList as it is, which may be null.
            if (netNote != null && netNote.size() > 0) {
                    diffNetNote(netNote, locaNote);
            }
			// When the server list is null or empty, diffLocaNote sends every local note again.
			if (locaNote.size() > 0) {
				diffLocaNote(netNote,locaNote);
			}
		} catch (Exception e) {
			sendSucessHandlerFailed();
			e.printStackTrace();
		}finally {
			//笔记成功
			sendSucessHandler();
		}
		return 0;
	}

	public void uploadNewNote(List<Resource> locaNote) throws IOException, JSONException {
		for (Resource resource : locaNote) {
			// Each row's STATE_UPLOAD status is saved in a first pass, before any request is made.
			resource.resourceStatus = Resource.ResourceType.STATE_UPLOAD;
			getBookDataBase().getResourceDao().updateResource(resource);
		}
		for (Resource resource : locaNote) {
			// resourceId is blanked before the record is sent. uploadResourceData replaces it with
			// the first returned id when the result code is 110; otherwise it stays empty.
			resource.resourceId = "";
			// The record goes first, then the file. A failed record upload does not stop the file
			// upload.
			uploadResourceData(resource);
			uploadReaourceFile(resource);
		}

	}

	public void uploadResourceData(Resource resource) throws IOException {
		ArrayList<Resource> list = new ArrayList<>();
		list.add(resource);
		// The service takes a JSON array, even for a single record.
		String s = gson.toJson(list);
		HashMap<String, String> map = new HashMap<>();
		map.put("pvt_biz_type", "1");
		map.put("resList", s);
		Response<ResourceSaveModel> response = uploadResourceInfo(map);

		// A failed HTTP status posts 302 and leaves the database row unchanged.
		if (!response.isSuccessful()) {
			sendSucessHandlerFailed();
			return;
		}
		ResourceSaveModel body = response.body();
		// Only result code 110 marks the row STATE_SUCESS at position "3". Any other code changes
		// nothing and posts no failure.
		if (body != null && body._APP_RESULT_OPT_CODE == 110) {
			List<ResourceSaveModel.ListResultBean> listResult = body.listResult;
			if (listResult != null && listResult.size() > 0) {
				resource.resourceId = body.listResult.get(0).id;
			}
			resource.resourcePosition = "3";
			resource.resourceStatus = Resource.ResourceType.STATE_SUCESS;
			getBookDataBase().getResourceDao().updateResource(resource);
		}
	}

	public BookDataBase getBookDataBase() {
		return PepApp.getBookDataBase();
	}

	public String getCurrentRegName() {
		return PepApp.getCurrentUserId();
	}

	public void uploadReaourceFile(Resource resource) {
		try {
			int servicetype = getServiceType();
			String accessToken = getAccessToken();
			String urlSignature = getUrlSignature(resource);
			File file = new File(getAppFilePath() + resource.filePath);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
			HashMap<String, String> tokenMap = new HashMap<>();
			// Same split as the bookmark upload: types 2, 5 and 6 PUT to the signed URL, and all
			// others POST one part carrying the whole file.
			if (servicetype == 2 || servicetype == 6 || servicetype == 5) {
				tokenMap.put("Content-Type", "application/octet-stream");
				tokenMap.put("x-oss-meta-author", getCurrentRegName());
				Response response = NetConfig.instance.retrofit.create(TextbookApi.class).putToUrl(tokenMap, urlSignature, requestBody).execute();
				if (!response.isSuccessful()) {
					sendSucessHandlerFailed();
				}
			} else {
				// Removes the trailing file name from the relative path, so "a/b/n.pdf" becomes "a/b/".
				String uploadDestPath = resource.filePath.endsWith(file.getName())
						? resource.filePath.substring(0, resource.filePath.length() - file.getName().length())
						: resource.filePath;
				tokenMap.put("Connection", "close");
				tokenMap.put("access_token", accessToken);
				tokenMap.put("FileName", FileUtil.getFileNameNoEx(file.getName()));
				tokenMap.put("FileUploadDestPath", uploadDestPath);
				tokenMap.put("FileExt", FileUtil.getExtensionName(file.getName()));
				tokenMap.put("FileLength", String.valueOf(file.length()));
				tokenMap.put("FilePartCount", "1");
				tokenMap.put("FilePartNum", "0");
				tokenMap.put("FilePartSize", String.valueOf(file.length()));

				Response response = NetConfig.instance.retrofit.create(TextbookApi.class).postToUrl(tokenMap, urlSignature, requestBody).execute();
				if (!response.isSuccessful()) {
					sendSucessHandlerFailed();
				}
			}
		} catch (Exception e) {
			sendSucessHandlerFailed();
			e.printStackTrace();
		}
	}

	public int getServiceType() {
		return PepApp.getAccessTokenModel().dataMap.user_bean.deviceBean.service_type;
	}

	public String getAccessToken() {
		AccessTokenModel.DataMapBean dataMap = PepApp.getAccessTokenModel().dataMap;
		DeviceDataMapModel.DeviceBeanBean deviceBeanBean = dataMap.user_bean.deviceBean;
		return dataMap.access_token.access_token;
	}

	public String getCurrentUserId() {
		return PepApp.getCurrentUserId();
	}

	public String getUrlSignature(Resource resource) {
		return HostsConfig.getUrlSignature(resource.filePath);
	}

	public String getAppFilePath() {
		return PepApp.getAppFilePath();
	}

	private void updateLocaNote(ArrayList<Resource> resources) throws IOException, JSONException {
		for (Resource resource : resources) {
			uploadResourceData(resource);
			uploadReaourceFile(resource);
		}
	}

	public void sendSucessHandler() {
		try {
			// Posting errors are caught and printed so they cannot escape into call().
			Message msg = Message.obtain();
			msg.what = 102;
			msg.obj = bookId;
			BookSynManager.getInstance().handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendSucessHandlerFailed() {
		try {
			Message msg = Message.obtain();
			msg.what = 302;
			msg.obj = bookId;
			BookSynManager.getInstance().handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearLocaData(List<Resource> locaNote) {
	}

	public Response<ResourceSaveModel> uploadResourceInfo(HashMap<String, String> map) throws IOException {
		return NetConfig.instance.retrofit.create(TextbookApi.class).saveUserResource(map).execute();
	}

	//将网络上的笔记保存
	public boolean diffNetNote(List<Resource> netRes, List<Resource> locaRes) {
		// Starts with every server note. A note is dropped only when a local note shares its
		// resourceId, its file exists on disk, and timeCompare(local time, server time) is at most
		// 0. Example: a matching note whose file is missing is downloaded again even when the
		// times are equal. Returns false on every path.
		ArrayList<Resource> notes = new ArrayList<>();
		notes.addAll(netRes);
		if (locaRes != null && locaRes.size() > 0) {
			for (Resource netNote : netRes) {
				for (Resource locaNote : locaRes) {
					if (netNote.resourceId.equalsIgnoreCase(locaNote.resourceId)) {
						// The leading slash is removed on the server object itself, so the path is
						// relative to the app folder for both the file check and the later
						// download.
						if (netNote.filePath.indexOf("/") == 0) {
							netNote.filePath = netNote.filePath.substring(1);
						}
						File file = new File(getAppFilePath() + netNote.filePath);
						if (file.exists()) {
							//是否需要同步.
							long difTime = DateUtils.timeCompare(locaNote.sModifyTime, netNote.sModifyTime);
							if (difTime <= 0) {
								notes.remove(netNote);
								break;
							}
						}
						// Stops at the first matching id, whether or not the note was dropped.
						break;
					}
				}
			}
		}
		if (notes.size() > 0) {
			updateNetNote(notes);
		}
		return false;
	}

	/**
	 * 对最新的和本地进行对比
	 */
	public void diffLocaNote(List<Resource> netRes, List<Resource> locaRes) throws IOException, JSONException {
		// Starts with every local note and drops one when a server note with the same resourceId
		// gives timeCompare(server time, local time) of at most 0. The rest are sent again through
		// uploadResourceData and uploadReaourceFile. A local note whose id is absent from the
		// server list is never dropped.
		ArrayList<Resource> notes = new ArrayList<>();
		notes.addAll(locaRes);
		if (netRes != null && netRes.size() > 0) {
			for (Resource locaNote : netRes) {
				for (Resource netNote : locaRes) {
					if (locaNote.resourceId.equalsIgnoreCase(netNote.resourceId)) {
						if (DateUtils.timeCompare(locaNote.sModifyTime, netNote.sModifyTime)
								<= 0) {
							notes.remove(netNote);
						}
						break;
					}
				}
			}
		}
		if (notes.size() > 0) {
			updateLocaNote(notes);
		}
	}

	private void updateNetNote(ArrayList<Resource> notes) {
		if (notes != null && notes.size() != 0) {
			downloadCount = 0;
			for (Iterator<Resource> iterator = notes.iterator(); iterator.hasNext(); ) {
				Resource resource = iterator.next();
				resource.userId = getCurrentUserId();
				if (resource.filePath.indexOf("/") == 0) {
					resource.filePath = resource.filePath.substring(1);
				}
				// Paths that resolve outside the app folder are removed before any file is
				// deleted, inserted or downloaded.
				if (!isInsideAppFolder(resource.filePath)) {
					iterator.remove();
				}
			}
			for (int i = 0; i < notes.size(); i++) {
				Resource resource = notes.get(i);
				// The row is inserted with STATE_NON before its download starts. The listener
				// later sets STATE_SUCESS or STATE_DOWNLOADING on the same object.
				resource.resourceStatus = Resource.ResourceType.STATE_NON;
				resource.resourcePosition = "3";
				resource.dzwjlx = "01";
				File ts = new File(getAppFilePath() + resource.filePath);
				// Any existing file at the target is deleted so the download writes a new copy.
				if (ts.exists()) {
					ts.delete();
				}
				getBookDataBase().getResourceDao().insertResource(resource);
				downloadCount++;
			}
			if (notes.size() > 0) {
				for (int i = 0; i < notes.size(); i++) {
					Resource resource = notes.get(i);
					String down_url = HostsConfig.getHostThreadDownload("10002",resource.filePath) ;
					String filePath = resource.filePath;
					String appFilePath = getAppFilePath();
					Log.e("TAG","updateNetNote:"+filePath+" : "+down_url);
					// PRDownloader.download(url, dirPath, fileName) treats the relative path as
					// the file name under the app folder. Downloads run asynchronously, so
					// updateNetNote and call() return before they finish.
					PRDownloader.download(down_url, appFilePath,filePath)
							.build()
							.start(new OnDownloadListener() {
									   @Override
									   public void onDownloadComplete() {
										   resource.resourceStatus = Resource.ResourceType.STATE_SUCESS;
										   resource.resourceType = Resource.ResourceType.WD_RES;
										   getBookDataBase().getResourceDao().updateResource(resource);
									   }

									   @Override
									   public void onError(com.downloader.Error error) {
										   // A failed download posts 302 and saves the row as
										   // STATE_DOWNLOADING.
										   sendSucessHandlerFailed();
										   resource.resourceStatus = Resource.ResourceType.STATE_DOWNLOADING;
										   resource.resourceType = Resource.ResourceType.WD_RES;
										   getBookDataBase().getResourceDao().updateResource(resource);
									   }
								   }
							);
				}
			}
		}
	}

	private boolean isInsideAppFolder(String filePath) {
		try {
			// Canonical paths resolve "..". The separator-suffixed prefix stops a sibling folder
			// whose name merely begins with the base name from matching. An IOException counts as
			// outside the folder.
			String base = new File(getAppFilePath()).getCanonicalPath();
			String target = new File(getAppFilePath() + filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Queries the service for this book and user. When the result code is 110, local synced-note
	 * rows whose resourceId is in the server list are kept and the rest are deleted. An empty or
	 * null server list deletes them all.
	 */
	public List<Resource> getNetNote() throws IOException {
		HashMap<String, Object> map = new HashMap<>();
		map.put("tbId", bookId);
		map.put("pvt_biz_type", "1");
		map.put("userId", getCurrentUserId());
		ResListModel resListModel = getNetResList(map).body();
		List<Resource> resListNet = resListModel.resList;
		if (110 == resListModel._APP_RESULT_OPT_CODE) {
			List<Resource> myNoteResourceNet = getBookDataBase().getResourceDao().getMyNoteResourceNet(getCurrentUserId(), bookId);
			if (myNoteResourceNet != null && myNoteResourceNet.size() > 0) {
				if (resListNet != null && resListNet.size() > 0) {
					for (int i = 0; i < myNoteResourceNet.size(); i++) {
						for (int j = 0; j < resListNet.size(); j++) {
							Resource resource = myNoteResourceNet.get(i);
							if (resource.resourceId.equalsIgnoreCase(resListNet.get(j).resourceId)) {
								// Position "4" is only an in-memory marker for the loop below and
								// is not written back here.
								resource.resourcePosition = "4";
							}
						}
					}
					//上面有一部分设置为4.我们这里将其余的清理掉.数据库中存在而网上不存在的.
					for (int i = 0; i < myNoteResourceNet.size(); i++) {
						Resource resource = myNoteResourceNet.get(i);
						if (!"4".equals(resource.resourcePosition)) {
							getBookDataBase().getResourceDao().deleteResource(resource);
						}
					}
				} else {
					//网络上没有数据.本地数据库存在的.全部删除
					for (int i = 0; i < myNoteResourceNet.size(); i++) {
						getBookDataBase().getResourceDao().deleteResource(myNoteResourceNet.get(i));
					}
				}
			}
		}
		return resListNet;
	}

	public Response<ResListModel> getNetResList(HashMap<String, Object> map) throws IOException {
		return NetConfig.instance.retrofit.create(TextbookApi.class).getUserResources(map).execute();
	}

	public String getUpdateNetNoteUrl(Resource resource) {
		return HostsConfig.getHostThread("10002", resource.filePath);
	}

	public List<Resource> getLocaNote() {
		return getBookDataBase().getResourceDao().getMyNoteResourceList(getCurrentUserId(), bookId);
	}

	/**
	 * true returns this user's and book's notes not yet uploaded, and false returns the full note
	 * list.
	 */
	public List<Resource> getLocaNote(boolean isUpload) {
		if (isUpload) {
			return getBookDataBase().getResourceDao().getMyNoteResourceNoUploadList(getCurrentUserId(), bookId);
		} else {
			return getBookDataBase().getResourceDao().getMyNoteResourceList(getCurrentUserId(), bookId);
		}
	}

	/**
	 * A FileDownloader listener whose task tag is the Resource. It sets the same statuses as the
	 * PRDownloader callbacks in updateNetNote.
	 */
	public FileDownloadListener queueTarget = new FileDownloadListener() {
		@Override
		public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		}

		@Override
		public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		}

		@Override
		public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		}

		@Override
		public void completed(BaseDownloadTask task) {
			Resource resource = (Resource) task.getTag();
			resource.resourceStatus = Resource.ResourceType.STATE_SUCESS;
			resource.resourceType = Resource.ResourceType.WD_RES;
			getBookDataBase().getResourceDao().updateResource(resource);
		}

		@Override
		public void error(BaseDownloadTask task, Throwable e) {
			sendSucessHandlerFailed();
			Resource resource = (Resource) task.getTag();
			resource.resourceStatus = Resource.ResourceType.STATE_DOWNLOADING;
			resource.resourceType = Resource.ResourceType.WD_RES;
			getBookDataBase().getResourceDao().updateResource(resource);
		}

		@Override
		public void warn(BaseDownloadTask task) {
		}
	};

}
