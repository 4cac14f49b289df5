/*
 * Holds one book's record as a JSON object guarded by a lock, read and written through typed put
 * and get helpers, saved by dump to a path derived from "bookID" and restored by load. The
 * "bookStatus" number is a bit field: 2 means downloading, 8 installing and 16 installed.
 * Book_Download_Start stops any earlier transfer, decides from the downloading_* and last_* keys
 * whether the partial package file can be resumed, and hands the URL to Thread_BookDownload. The
 * onDownload* methods record sizes and outcome, and onDownloadSuccess calls Book_Install, which
 * unpacks the package on a background thread through Book_Install2. Failures are kept as a code
 * and text through setError.
 */
package com.briderel.app;

import android.content.Context;
import android.widget.Toast;

import com.uzuz.util.ErrorReturn;
import com.uzuz.util.FileMD5;
import com.uzuz.util.FileUtilities;
import com.uzuz.util.Log2;
import com.uzuz.util.Zip;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

//单本书籍的信息,从文件或者从书架信息恢复.
public class BookInf {
	static long invalid_int_value = -2;
	private String m_strError;	
	
	/**
	 * Set to true by Book_Delete before its delete thread starts.
	 */
	public boolean m_bIsDeleting;
	
	/**
	 * Guards m_BookInf_json and the error fields; it is reentrant, so a getter called while the
	 * lock is held can lock it again, as load_FromFile does through getBookID.
	 */
	private Lock BookInf_lock = null;
	/**
	 * Null until load_FromFile parses a file, the first put, or UpdateFromBookShelf; while null,
	 * getters return their defaults and dump returns 1002010.
	 */
	JSONObject m_BookInf_json = null;
	
	/**
	 * Built in the constructor; Book_Download_Stop drops it if stopDownload throws, and
	 * Book_Download_Start then builds a new one.
	 */
	Thread_BookDownload m_Thread_BookDownload = null;
	
	private Application_helper m_Application_helper;
	
	private long m_nErrorCount;
	private long m_nErrorTime;
	private boolean m_bPercentChanged;
	private int m_nLastError;
	
	/**
	 * Taken from Application_helper.ExternalReader_type on load or shelf update; when it is 1,
	 * GetDownloadPercent writes a log line.
	 */
	public int m_nExternalReaderType;
	
	public BookInf()
	{
		BookInf_lock = new ReentrantLock();
		m_Application_helper = Application_hnszjc.getHelper();
		m_nErrorCount = 0;
		m_nErrorTime = 0;
		m_bPercentChanged = false;
		m_nLastError = 0;
		m_Thread_BookDownload = new Thread_BookDownload(this);
		
		m_nExternalReaderType = 0;
	}
		
	/**
	 * Code and text are stored under one lock, so getErrorString never sees text from a
	 * half-finished update.
	 */
	void setError(int nError, String strError)
	{
		BookInf_lock.lock();
		m_nLastError = nError;
		m_strError = strError;
		BookInf_lock.unlock();
	}
		
	int getErrorCode()
	{
		return m_nLastError;
	}
	
	String getErrorString()
	{
		BookInf_lock.lock();
		String str = m_strError;
		BookInf_lock.unlock();
		return str;
	}
	
	/**
	 * Creates the JSON object on first use; returns false only if the JSON put throws.
	 */
	public boolean put(String strKey, String strValue)
	{
		boolean bResult;
		BookInf_lock.lock();
		try
		{
			if (m_BookInf_json == null)
			{
				m_BookInf_json = new JSONObject();
			}
			m_BookInf_json.put(strKey, strValue);
			bResult = true;
		}
		catch (Exception e)
		{
			bResult = false;
		}
		finally
		{
			BookInf_lock.unlock();
		}
		return bResult;
	}

	/**
	 * Returns 0 when the key is absent or the JSON object is null.
	 */
	public int getBookStatus()
	{
		return getInt("bookStatus", 0);
	}

	/**
	 * The value is stored as a long; getInt reads it back because JSONObject converts numbers.
	 */
	public void setBookStatus(long nStatus)
	{
		put("bookStatus", nStatus);
	}
	
	boolean put(String strKey, long nValue)
	{
		boolean bResult;
		BookInf_lock.lock();
		try
		{
			if (m_BookInf_json == null)
			{
				m_BookInf_json = new JSONObject();
			}
			m_BookInf_json.put(strKey, nValue);
			bResult = true;
		}
		catch (Exception e)
		{
			bResult = false;
		}
		finally
		{
			BookInf_lock.unlock();
		}
		return bResult;
	}
	
	boolean put(String strKey, int nValue)
	{
		boolean bResult;
		BookInf_lock.lock();
		try
		{
			if (m_BookInf_json == null)
			{
				m_BookInf_json = new JSONObject();
			}
			m_BookInf_json.put(strKey, nValue);
			bResult = true;
		}
		catch (Exception e)
		{
			bResult = false;
		}
		finally
		{
			BookInf_lock.unlock();
		}
		return bResult;
	}
	
	/**
	 * JSONObject.getLong throws when the key is missing or not numeric, so the catch returns
	 * nDefault; for example, an absent "downloading_bookSize" reads as 0.
	 */
	long getLong(String strKey, long nDefault)
	{
		if (m_BookInf_json == null)
			return nDefault;
		long nValue;
		BookInf_lock.lock();
		try
		{
			nValue = m_BookInf_json.getLong(strKey);			
		}
		catch (Exception e)
		{
			nValue = nDefault;
		}
		finally
		{
			BookInf_lock.unlock();
		}		
		return nValue;
	}
	
	int getInt(String strKey, int nDefault)
	{
		if (m_BookInf_json == null)
			return nDefault;
		int nValue;
		BookInf_lock.lock();
		try
		{
			nValue = m_BookInf_json.getInt(strKey);			
		}
		catch (Exception e)
		{
			nValue = nDefault;
		}
		finally
		{
			BookInf_lock.unlock();
		}		
		return nValue;
	}

	/**
	 * strDefault is overwritten only when getString succeeds, so a missing key returns the
	 * caller's default.
	 */
	public String getString(String strKey, String strDefault)
	{
		if (m_BookInf_json == null)
			return strDefault;
		BookInf_lock.lock();
		try
		{
			strDefault = m_BookInf_json.getString(strKey);			
		}
		catch (Exception e)
		{
		}
		finally
		{
			BookInf_lock.unlock();
		}		
		return strDefault;
	}
	
	public String getBookID()
	{
		return getString("bookID",null);
	}
	
	/**
	 * The defaults differ in each pair ("pi" against "li", "m5" against "l5"), so a missing
	 * current or last key counts as changed; false comes back only when both keys of both pairs
	 * exist and match.
	 */
	boolean HasNewVersion()
	{
		String strCurrent_Chksum = getString("bookPackageID", "pi");
		String strLast_Chksum = getString("last_bookPackageID", "li");
		String strCurrent_MD5 = getString("bookMD5", "m5");
		String strLast_MD5 = getString("last_bookMD5", "l5");
		boolean bHasChanged = true;
		if (strCurrent_Chksum.equals(strLast_Chksum) && strCurrent_MD5.equals(strLast_MD5))
			bHasChanged = false;
		return bHasChanged;
	}

	int GetDownloadPercent()
	{
		if (m_nExternalReaderType == 1)
		{
			Log2.w(Application_helper.m_taguzuz, "RJ.GetDownloadPercent");
		}
		long nCurrent_BookSize = getLong("downloading_bookSize", 0);
		long nCurrent_DownloadedSize = getLong("downloading_downloadedSize", 0);
		// A zero size yields 0 rather than a division by zero; for example, 3,000,000 of
		// 12,000,000 bytes gives 25, and the int cast truncates 25.9 to 25.
		double dPercent = (nCurrent_BookSize == 0) ? 0 : (double)nCurrent_DownloadedSize * 100.0/(double)nCurrent_BookSize;
		return (int)dPercent;
	}

	/**
	 * The status change and dump run on the caller's thread, so the saved record shows installing
	 * before the worker starts; returns 0 at once, and the real outcome arrives later through
	 * setError and the status.
	 */
	public long Book_Install()
	{
		// clear the downloading flag (2), set the installing flag (8)
		setBookStatus(getBookStatus() & ~2	| 8);	//调整一下状态
		dump();	//更新文件到安装状态

		new Thread()
		{
			@Override public void run() {
				String str = getBookID();
				//删除原有安装内容
				FileUtilities.Dir_del(m_Application_helper.BookData_dir_install(str));

				// Book_Install2 creates the install directory again after the delete above.
				Book_Install2();
			}
		}.start();
				
		return 0;		
	}
	
	/**
	 * Each failed check sets 1002010 with a message and skips the later steps. On failure a toast
	 * is posted and the status is reset to 0; on success the package file is deleted and the
	 * status becomes 16. Both paths end with setError and dump, and the code is returned.
	 */
	long Book_Install2()
	{
		int nError = 0;
		String strError = "";

		String strBookID = getBookID();
		String strInstallDir = m_Application_helper.BookData_dir_install(strBookID);
		if (strInstallDir == null)
		{
			nError = 1002010;
			strError = "无法获取安装路径";
		}
		else
		{
			//建立安装目录
			FileUtilities.Dir_Create(strInstallDir);	//重新建立一个目录
			if (!FileUtilities.isExist(strInstallDir))
			{
				nError = 1002010;
				strError = "无法创建安装目录";
			}
			else
			{
				String strPackagePath = m_Application_helper.BookData_path(strBookID);//下载到的位置
				if (strPackagePath == null)
				{
					nError = 1002010;
					strError = "无法获取数据包路径";
				}
				else
				{
					Log2.v(Log2.tag, "book_install:strPackagePath=" + strPackagePath
							+ ",strIndtallDir=" + strInstallDir);
					//开始安装
					long field_bookSize_length = FileUtilities.File_GetSize(strPackagePath);
					
					if (field_bookSize_length == 0)
		            {
		            	// no data file existed, no need install
						setBookStatus(0);
						nError = 1002010;
						strError = "无效数据包";
		    		}
					else
					{
						long nSDCardFreeSize = FileUtilities.getAvailableSpaceMB_external();						
						// Required free space is (size in MB + 1) × 1.5, truncated; for example, a
						// 104,857,600-byte package is 100 MB, giving 151.5 and a 151 MB
						// requirement.
						final double datSize = (float) field_bookSize_length / (1024.0 * 1024);
						long nLeastSize = (long)((datSize + 1) * 1.5);
						if (nSDCardFreeSize < nLeastSize)
						{
							nError = 1002010;
							strError = "存储空间不足，无法安装课本:" + strInstallDir + ",least need:" + String.valueOf(nLeastSize)
							+ "MB,freesize:" + String.valueOf(nSDCardFreeSize)
							+ "MB,totalsize:" + String.valueOf(FileUtilities.getAllSpaceMB(strInstallDir));
						}
						else
						{
							strError = "";
							ErrorReturn errorreturn = new  ErrorReturn();
							// A non-zero return is an unzip error code; its text is taken from
							// errorreturn unless the code is 1002026.
							nError = new Zip().unZip(strPackagePath, strInstallDir,errorreturn);
							if (nError != 0)
							{
								// MD5 mismatch of the package
								if (nError == 1002026)
								{
									FileMD5.MD5(m_Application_helper.BookData_path(strBookID));
						    		// Book_Delete removes the info and list files and starts the
						    		// delete thread before the status is reset.
						    		Book_Delete();
						    		setBookStatus(0);
						    		strError = getString("bookTitle", "") + " .数据包MD5不匹配,请重新下载";
						    	}
								else
								{
									strError = errorreturn.toString();
								}
							}
						}
					}
				}
			}	
		}

		if (nError != 0)
		{
            final String strToast = "书本安装失败:" + strError;
            // This runs on a worker thread, so the toast is posted to the main Looper's Handler
            // instead of being shown directly.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> Toast.makeText(m_Application_helper.getContext(), strToast, Toast.LENGTH_LONG).show());
            setBookStatus(0);	
		}
		else
		{
			// The downloaded package is removed only after a successful unpack.
			FileUtilities.delete(Application_hnszjc.getHelper().BookData_path(strBookID));
			// install finished flag
			setBookStatus(16);//调整一下状态
		}
		setError(nError, strError);
		dump();
		
		return nError;		
	}

	/*
     * 清除原有下载任务
     */
	public long Book_Download_Stop()
	{
		try
		{
			if (m_Thread_BookDownload != null)
			{
				m_Thread_BookDownload.stopDownload();
			}
		}
		catch (Exception e)
		{
			m_Thread_BookDownload = null;			
		}		
		
		setBookStatus(getBookStatus() & ~2);
		dump();
		
		return 0;
	}
	
	/**
	 * Always returns 0; a failure to start shows only as bit 2 being cleared again.
	 */
	public long Book_Download_Start()
	{
		try
		{
			Book_Download_Stop();
			
			String strPackageID_Current 	= getString("bookPackageID","pi");
			String strPackageID_Downloading = getString("downloading_bookPackageID", "di");
			String strPackageID_Last  		= getString("last_bookPackageID", "li");

			String strMD5_Current 	= getString("bookMD5","m5");
			String strMD5_Downloading = getString("downloading_bookMD5", "d5");
			String strMD5_Last  		= getString("last_bookMD5", "l5");
			
			String strBookURL = getString("bookURL","");
			String strBookID = getBookID();
			
			String strSaveTo = m_Application_helper.BookData_path(strBookID);
			// Resumes only when the downloading pair equals the last pair; otherwise the partial
			// file is deleted and downloading_* is pointed at last_*. For example, downloading "A"
			// with last "B" deletes the file and records "B", so the next start can resume it.
			if (!strPackageID_Downloading.equals(strPackageID_Last)
					|| !strMD5_Downloading.equals(strMD5_Last))
			{
				//不同的数据包,清除已经下载内容从0开始
				FileUtilities.delete(Application_hnszjc.getHelper().BookData_path(strBookID));
				put("downloading_bookPackageID", strPackageID_Last);
				put("downloading_bookMD5", strMD5_Last);
			}
			// The URL always targets the last package ID, not bookPackageID.
			String strURL =  m_Application_helper.BookData_url(strBookURL, strPackageID_Last);

			long nTotalSize = -1;
			// The existing file's length is the resume offset; after the delete above it is the
			// size of a missing file.
			long downloadedSize = FileUtilities.File_GetSize(strSaveTo);
			
			int bookStatus = getBookStatus() | 2;
			
			put("downloading_downloadedSize", downloadedSize);
			setBookStatus(bookStatus);
			dump();
			
			if (m_Thread_BookDownload == null)
			{
				m_Thread_BookDownload = new Thread_BookDownload(this);
			}
			if (!m_Thread_BookDownload.startDownload(strURL, strSaveTo, downloadedSize, nTotalSize))
			{//无法开启线程 ,去掉线程标记
				setBookStatus(getBookStatus() & ~2);
			}
		}
		catch (Exception e)
		{
			setBookStatus(getBookStatus() & ~2);
		}

		return 0;
	}
	
	/*
     * 将当前信息写入文件
     */
	public long dump()
	{
		if (m_BookInf_json == null)
			return 1002010;
		
		long nResult;
		BookInf_lock.lock();
		try
		{
			String strContent = m_BookInf_json.toString();
			if (strContent == null)
			{
				nResult = 1002010;
			}
			else
			{
				String strBookID = m_BookInf_json.getString("bookID");
				String strPath = m_Application_helper.application_helper_ext.BookInf_path(strBookID);
				FileUtilities.writeString(strPath, strContent);
				nResult = 0;
			}
		}
		catch (Exception e)
		{
			nResult = 1002010;
		}
		finally
		{
			BookInf_lock.unlock();
		}
		
		return nResult;
	}
	
	/**
	 * The reader type is set from the argument first, then load_FromFile sets it again from the
	 * stored bookID.
	 */
	public int load(String bookID)
	{
		m_nExternalReaderType = m_Application_helper.ExternalReader_type(bookID);
		return load_FromFile(m_Application_helper.application_helper_ext.BookInf_path(bookID));
	}
	
	/**
	 * The JSON is reset to null before parsing, so a failed read leaves no stale record and the
	 * getters fall back to defaults.
	 */
	public int load_FromFile(String strPath)
	{
		int nResult;
		BookInf_lock.lock();
		m_BookInf_json = null;
		try
		{
			String strContent = FileUtilities.readString(strPath);
			Log2.v(Log2.tag, "bookdata_info_get_json:" + strPath + ":" + strContent);
			m_BookInf_json = new JSONObject(strContent);
			m_nExternalReaderType = m_Application_helper.ExternalReader_type(getBookID());
			nResult = 0;
		}
		catch (Exception e)
		{
			nResult = 1002010;
		}
		finally
		{
			BookInf_lock.unlock();
		}
		
		if (m_BookInf_json == null)
		{
			//其它错误
			nResult = 1002010;
		}
		else
		{
			//调整一下状态,每次装载后视为下载没完成及没安装.忽略文件记录中标识中的标识.
			int i = getBookStatus();
			// For example, a stored 10 (8|2) becomes 0 and a stored 18 (16|2) becomes 16.
			i &= ~(2 | 8);
			setBookStatus(i);
		}
		return nResult;
	}
	
	/**
	 * The info and list files are deleted on the caller's thread; the rest of the removal runs in
	 * Thread_BookDelete. Returns 1002010 when the record has no bookID.
	 */
	public long Book_Delete()
	{
		String strBookID = getBookID();
		if (strBookID == null)
		{
			return 1002010;
		}
		
		m_bIsDeleting = true;
		FileUtilities.delete(m_Application_helper.application_helper_ext.BookInf_path(strBookID));
		FileUtilities.delete(m_Application_helper.application_helper_ext.BookLst_path(strBookID));

		Thread_BookDelete deleteProcess = new Thread_BookDelete(this);
		deleteProcess.start();
		
		return 0;
	}
	
	/**
	 * a is a flat array, map gives a column offset by upper-case column name, and the page offset
	 * is added to it. For example, page size 20, page index 2 and ABBR mapped to 3 read the title
	 * at a[43]. Current, downloading and last keys all receive the same checksum and MD5, so
	 * HasNewVersion is false right afterwards. Exceptions are swallowed; the record is still
	 * dumped and true is returned.
	 */
	boolean UpdateFromBookShelf(String strBookID, String strBookChksum, String strMD5,
			int nTotal, int nPageSize, int nPageIndex, JSONArray a, Map <String,Integer> map)
	{
		BookInf_lock.lock();
		
		m_nExternalReaderType = m_Application_helper.ExternalReader_type(strBookID);
		
		try
		{
			if (m_BookInf_json == null)
			{
				m_BookInf_json = new JSONObject();
			}

			m_BookInf_json.put("gid", strBookID);
			m_BookInf_json.put("bookID", strBookID);
			m_BookInf_json.put("bookStatus", 0);
			// offset of this record in the flat array
			int index = nPageIndex * nPageSize;
			String strBookTitle = a.getString(map.get("abbr".toUpperCase()).intValue() + index);
			m_BookInf_json.put("bookTitle", strBookTitle);
			m_BookInf_json.put("bookSize", 0);
			m_BookInf_json.put("downloadedSize", 0);
			
			m_BookInf_json.put("imageURL", a.getString(map.get("baseImage".toUpperCase()).intValue() + index));
			m_BookInf_json.put("bookURL", a.getString(index + map.get("bookPath".toUpperCase()).intValue()));
			m_BookInf_json.put("bookMD5", strMD5);
			m_BookInf_json.put("editionName", strBookTitle);
			m_BookInf_json.put("editionTime", "");
			m_BookInf_json.put("editionDesc", strBookTitle);
			m_BookInf_json.put("bookPackageID", strBookChksum);
			
			m_BookInf_json.put("downloading_bookMD5", strMD5);
			m_BookInf_json.put("downloading_bookSize", 0);
			m_BookInf_json.put("downloading_downloadedSize", 0);
			m_BookInf_json.put("downloading_bookPackageID", strBookChksum);
			
			m_BookInf_json.put("last_bookPackageID", strBookChksum);
			m_BookInf_json.put("last_bookMD5", strMD5);			
		} catch (Exception e) {
		}
		finally
		{
			BookInf_lock.unlock();
		}
		dump();
		return true;
	}

	/**
	 * The MD5 of the finished download becomes bookMD5 and is saved before installing starts.
	 */
	public void onDownloadSuccess(String strUrl, String strSaveTo)
	{
		put("bookMD5", getString("downloading_bookMD5", ""));
		dump();
		Book_Install();
	}
	
	public void onDownloadStart(long fileSize)
	{
        put("downloading_bookSize", fileSize);
		dump();
	}
	
	public void onDownloadInit()
	{
		put("downloading_bookSize", 0L);
		put("downloading_downloadedSize", 0L);
	}
	
	/**
	 * Updates memory only, without dump; GetDownloadPercent reads this value.
	 */
	public void onDownloadProgress(long downloadedSize)
	{
        put("downloading_downloadedSize", downloadedSize);
	}
	
	public void onDownloadResume()
	{
	}
	
	/**
	 * Pause and cancel are both handled as a failure: bit 2 is cleared and the record is saved.
	 */
	public void onDownloadPause()
	{
		onDownloadFail();
	}
	
	public void onDownloadFail()
	{
		setBookStatus(getBookStatus() & ~2);
		dump();
	}
	
	public void onDownloadCancel()
	{
		onDownloadFail();
	}

	public int Book_ExternalReader_Launch(Context context) {
		return 0;
	}
	
	long Book_Unzip(String strSrcFile, String strDstFile)
	{
		return 0;
	}

	public long Book_Upgrade()
	{
		return 0;
	}
}
