/*
 * Reconciles the current user's bookmarks for one book between the local mark table and a JSON
 * list stored on the server. call() reads the local marks and then fetches the server list. A
 * failed fetch ends the run with a failure message before anything is written. An empty local
 * table is filled straight from the server list. Otherwise deffMarks inserts the server marks it
 * selects and re-uploads the whole local list when the local side holds newer or extra marks.
 * Uploads write the local list to a file under the app folder and send it by PUT or POST, chosen
 * by the account's service type.
 */
package com.dorlavio.core.foxitpep.manager.syncallable;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import android.os.Message;

import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.manager.BookSynManager;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.dorlavio.core.foxitpep.util.DateUtils;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Response;

/**
 * Syncs one book's bookmarks with the server copy for the current user. call() always returns 0,
 * and the outcome goes to BookSynManager's handler with bookId as obj: what 100 means done, what
 * 300 means the fetch or an upload failed.
 */
public class BookMarkCallable implements Callable<Integer> {

	public String bookId;
	public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
	public Gson gson = new Gson();
	/**
	 * Set by getNetMarks and true only when the request threw. An empty or null body still counts
	 * as a successful fetch.
	 */
	private boolean netFetchFailed;

	public BookMarkCallable(String bookId) {
		this.bookId = bookId;
	}

	@Override
	public Integer call() throws Exception {
		//启动 下载开始事件记录
		UmsAgent.onEvent("jx200037", "点击[教材同步]下载书签信息开始");
		List<Mark> locaNote = getLocaMarks();
        List<Mark> netMarks = getNetMarks();
        // Checked before any database write, so a failed fetch leaves the local table untouched
        // and only posts 300.
        if (netFetchFailed) {
            sendSucessHandlerFailed();
            return 0;
        }
        // True only when the local table was empty and the server had marks. The server list is
        // then inserted as it is, and no upload follows.
        boolean isFilishSave = updateLocaMarks(locaNote, netMarks);
		if (isFilishSave) {
			sendSucessHandler();
			return 0;
		}
		try {
			deffMarks(locaNote,netMarks);
		} catch (IOException e) {
			e.printStackTrace();
			sendSucessHandlerFailed();
		}
        return 0;
	}

	public boolean updateLocaMarks(List<Mark> locaNote, List<Mark> netMarks) {
		// Example: 0 local marks and 3 server marks inserts all 3. When both sides are empty, or
		// local already has marks, the caller goes on to deffMarks.
		if (locaNote.size() == 0 && netMarks.size() > 0) {
			Mark[] marks = new Mark[netMarks.size()];
			getBookDataBase().getMarkDao().insertMarks(netMarks.toArray(marks));
			return true;
		}
		return false;
	}

	public void deffMarks(List<Mark> locaNote, List<Mark> netMarks) throws IOException, JSONException {
		// Local marks but an empty server list: the whole local list is uploaded, and the merge
		// block below is skipped because the server list is empty.
		if (locaNote != null && locaNote.size() != 0){
			if(netMarks != null && netMarks.size() == 0){
				boolean issucess = uploadMark(getUrlSignature());
				if(!issucess){
					sendSucessHandlerFailed();
					return;
				}
			}
		}
		// The two-way merge runs only when both sides have marks. When both are empty the method
		// goes straight to success.
		if (locaNote.size() != 0 && netMarks.size() != 0) {
			// Counts matched pairs for which DateUtils.timeNewCompare(server time, local time) is
			// true. Any such pair forces an upload below.
			int isLocaHight = 0;
			boolean isAddNet = true;
			ArrayList<Mark> marks = new ArrayList<>();
			for (Mark netMark : netMarks) {
				// A server mark is queued for insert when no local mark has the same markId
				// (compared case-insensitively), or when timeNewCompare for the pair is false.
				isAddNet = true;
				for (Mark locaMark : locaNote) {
					if (netMark.markId.equalsIgnoreCase(locaMark.markId)) {
						if(DateUtils.timeNewCompare(netMark.lastModifyTime, (locaMark.lastModifyTime)))
							isLocaHight++;
						isAddNet = !DateUtils.timeNewCompare(netMark.lastModifyTime, (locaMark.lastModifyTime));
						// Only the first local mark with a matching id is compared.
						break;
					}
				}
				if(isAddNet)
					marks.add(netMark);
			}
			if(marks.size() > 0){
				Mark[] marksarr = new Mark[marks.size()];
				getBookDataBase().getMarkDao().insertMarks(marks.toArray(marksarr));
			}
			// The table is re-read after the inserts, so the count includes merged rows. Example:
			// server has A, B, C and local has A, X. Inserting B and C gives 4 local rows, which
			// is more than 3, so the list is uploaded.
			List<Mark> marksNet = getBookDataBase().getMarkDao().getMarks(PepApp.getCurrentUserId(), bookId);
			if (isLocaHight > 0 || (marksNet != null && marksNet.size() > netMarks.size())) {
				boolean issucess = uploadMark(getUrlSignature());
				if(!issucess){
					sendSucessHandlerFailed();
					return;
				}
			}
		}
		// Reached after a successful upload or when no upload was needed.
		sendSucessHandler();
	}

	public BookDataBase getBookDataBase() {
		return PepApp.getBookDataBase();
	}

	public String getBookMarklist(){
		// This relative path is the server key for the fetch and for the signed upload URL.
		// Prefixed with the app folder, it is also the local file written before an upload.
		return PepApp.getUploadBookPath(bookId)+ "TextBookmarkList.json";
	}


	public String getNetMarksUrl() {
		return HostsConfig.getHostThread("10002",getBookMarklist());
	}

	public List<Mark> getLocaMarks() {
		return getBookDataBase().getMarkDao().getMarks(getCurrentUserId(), bookId);
	}

	public String getCurrentUserId() {
		return PepApp.getCurrentUserId();
	}

	public List<Mark> getNetMarks() {
        Response response = null;
        netFetchFailed = false;
        try {
            String url = getNetMarksUrl();
            // A synchronous Retrofit call. Any exception sets netFetchFailed, and a null response
            // body is read as an empty server list.
            response = NetConfig.instance.retrofit.create(TextbookApi.class).getMarks(url).execute();
        } catch (Exception e) {
            e.printStackTrace();
            netFetchFailed = true;
            return new ArrayList<>();
        }
        if (response != null && response.body() != null) {
            return (List<Mark>) response.body();
        } else {
            return new ArrayList<>();
        }
    }

    public String getUrlSignature() {
		return HostsConfig.getUrlSignature(getBookMarklist());
	}

	public String getUploadBookPath() {
		return PepApp.getUploadBookPath(bookId);
	}

	public String getAppFilePath() {
		return PepApp.getAppFilePath();
	}


	public String getCurrentRegName() {
		return PepApp.getCurrentUserId();
	}

	public int getServiceType() {
		return PepApp.getAccessTokenModel().dataMap.user_bean.deviceBean.service_type;
	}

	public String getAccessToken() {
		AccessTokenModel.DataMapBean dataMap = PepApp.getAccessTokenModel().dataMap;
		DeviceDataMapModel.DeviceBeanBean deviceBeanBean = dataMap.user_bean.deviceBean;
		return dataMap.access_token.access_token;
	}

	public void sendSucessHandler() {
		//启动 下载完成事件记录
		UmsAgent.onEvent("jx200038", "点击[教材同步]下载书签信息结束");
		// Message.obtain takes a pooled Message; what and obj tell the manager's handler which
		// book finished.
		Message msg = Message.obtain();
		msg.what = 100;
		msg.obj = bookId;
		BookSynManager.getInstance().handler.sendMessage(msg);
	}

	public void sendSucessHandlerFailed() {
		Message msg = Message.obtain();
		msg.what = 300;
		msg.obj = bookId;
		BookSynManager.getInstance().handler.sendMessage(msg);
	}

	public boolean uploadMark(String urlSignature) throws IOException{
		// Re-reads the table instead of using the caller's list, so marks inserted by the merge
		// are included. An empty table returns true without sending anything.
		List<Mark> markData = getLocaMarks();
		if (markData == null || markData.size() == 0) {
			return true;
		}
		String strJson = gson.toJson(markData);
		// The JSON is written to disk first because the request body streams from that file.
		pepPdfUtils.saveFile(strJson, getAppFilePath() + getBookMarklist());
		File file = new File(getAppFilePath() + getBookMarklist());
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
		HashMap<String, String> tokenMap = new HashMap<>();
		int servicetype = getServiceType();
		// Service types 2, 5 and 6 PUT the file to the signed URL with object-storage headers.
		// Every other type POSTs with headers that describe one part holding the whole file.
		if (servicetype == 2 || servicetype == 6 || servicetype == 5) {
			tokenMap.put("Content-Type", "application/octet-stream");
			tokenMap.put("x-oss-meta-author", getCurrentRegName());
			Response response = NetConfig.instance.retrofit.create(TextbookApi.class).putToUrl(tokenMap,urlSignature, requestBody).execute();
			if(response.isSuccessful())
				return true;
			else
				return false;
		} else {
			String accessToken = getAccessToken();
			// String.replace removes every occurrence of the file name from the book's upload
			// path.
			String uploadDestPath = getUploadBookPath().replace(file.getName(), "");
			tokenMap.put("Connection", "close");
			tokenMap.put("access_token", accessToken);
			tokenMap.put("FileName", FileUtil.getFileNameNoEx(file.getName()));
			tokenMap.put("FileUploadDestPath", uploadDestPath);
			tokenMap.put("FileExt", FileUtil.getExtensionName(file.getName()));
			tokenMap.put("FileLength", String.valueOf(file.length()));
			// FilePartCount 1 and FilePartNum 0 send the file as a single zero-indexed part whose
			// size equals FileLength.
			tokenMap.put("FilePartCount", "1");
			tokenMap.put("FilePartNum", "0");
			tokenMap.put("FilePartSize", String.valueOf(file.length()));
			Response response = NetConfig.instance.retrofit.create(TextbookApi.class).postToUrl(tokenMap,urlSignature, requestBody).execute();
			if(response.isSuccessful())
				return true;
			else
				return false;
		}
	}
}
