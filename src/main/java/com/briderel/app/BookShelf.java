/*
 * Keeps one user's bookshelf by parsing a server bookshelf JSON into a map from shelf IDs to book
 * IDs. Unless it is only loading, it also fetches each book's cover image and its book list or
 * MD5, then creates or updates that book's info record. load reads the stored JSON through the
 * helper and sends it through Bookshelf_Process, which allows one processing run at a time and
 * hands the work to Bookshelf_Process2. dump writes the stored JSON back to the user's bookshelf
 * path. Each download method tries up to three times and puts a server address from the helper's
 * config into the URL before each attempt.
 */
package com.briderel.app;

import com.uzuz.util.FileUtilities;
import com.uzuz.util.HttpUtils;
import com.uzuz.util.Log2;
import com.uzuz.util.URLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookShelf {
	/**
	 * Guards the map, the raw JSON string and m_strUID; every access to them in this class takes
	 * this lock.
	 */
	private Lock Bookshelf_lock = null;						//书架列表lock
	Map<String, String> m_mapBSID2BookID = new HashMap<String, String>();				//书架列表对应表
	String m_strBookShelfJSONString = "";					//书架json原始数据
	private String m_strUID;
	private Application_helper m_Application_helper;

	BookShelf() {
		Bookshelf_lock = new ReentrantLock();				//初始化书架列表lock
		m_Application_helper = Application_hnszjc.getHelper();
	}

	/**
	 * Loads the shelf only when the helper exists and holds a non-empty user ID; otherwise the
	 * current state is left as it was.
	 */
	public void init() {
		m_Application_helper = Application_hnszjc.getHelper();
		if (m_Application_helper == null) {
			return;
		}

		if (m_Application_helper.m_strUID == null)
			return;
		if (m_Application_helper.m_strUID.length() == 0)
			return;
		String strUID = m_Application_helper.m_strUID;
		load(strUID);
	}

	public void Reset() {
		Bookshelf_lock.lock();
		m_mapBSID2BookID.clear();
		m_strBookShelfJSONString = "";
		Bookshelf_lock.unlock();
	}
	
	/**
	 * Fills the lists in parallel, so the i-th key goes with the i-th value, and returns how many
	 * entries there are. Before any shelf is processed m_strUID is null, so the user IDs differ
	 * and the result is 0 with empty lists.
	 */
	int GetArray(String uid, List<String>  key, List<String> value) {
		Bookshelf_lock.lock();
		key.clear();
		value.clear();
		if (!uid.equals(m_strUID)) {
			Bookshelf_lock.unlock();
			return 0;
		}
		for (Map.Entry<String, String> i:m_mapBSID2BookID.entrySet()) {
			key.add(i.getKey());
			value.add(i.getValue());
		}
		Bookshelf_lock.unlock();
		return key.size();
	}

	public void Bookshelf_BSID2BookID_put(String bsid, String bookid) {
		Bookshelf_lock.lock();
		m_mapBSID2BookID.put(bsid, bookid);
		Bookshelf_lock.unlock();
	}

	public String Bookshelf_BSID2BookID_get(String bsid) {
		String ret = null;
		Bookshelf_lock.lock();
		ret = m_mapBSID2BookID.get(bsid);
		Bookshelf_lock.unlock();
		return ret;
	}

	public String GetBookShelfJSONString() {
		String ret = null;
		Bookshelf_lock.lock();
		ret = m_strBookShelfJSONString;
		Bookshelf_lock.unlock();
		return ret;
	}

	/**
	 * Processes with bLoadonly true, so only the shelf-to-book map is rebuilt and nothing is
	 * downloaded. Returns 1002010 when nothing was read, otherwise 0 whatever the processing
	 * returned.
	 */
	public long load(String uid) {
		String strBookShelfJSONString = m_Application_helper.application_helper_ext.Bookshelf_Read(uid, null);
		if (strBookShelfJSONString == null)
			return 1002010L;
		Bookshelf_Process(uid, null, strBookShelfJSONString, true);
		return 0L;
	}

	/**
	 * Copies the state under the lock and writes the file after releasing it; 1010002 means the
	 * write failed.
	 */
	public long dump() {
		Bookshelf_lock.lock();
		String strBookShelfJSONString = m_strBookShelfJSONString;
		String strUID = m_strUID;
		Bookshelf_lock.unlock();
		if (strBookShelfJSONString == null)
			return 1002010L;
		String path = m_Application_helper.application_helper_ext.BookShelf_path(strUID);
		if (FileUtilities.writeString(path, strBookShelfJSONString))
			return 0L;
		return 1010002L;
	}

	// 下载书架图片
	public int BookImage_download(String baseURL, String localFN) {
		// Stays 1002010 if no server address was available on any attempt, because every attempt
		// is then skipped.
		int ret = 1002010;
		String URL = m_Application_helper.BookImage_url(baseURL);
		FileUtilities.Dir_Create(FileUtilities.Dir_FromPath(localFN)); // 为文件创建本地目录
		// Each attempt fetches a server address again and puts it into the URL, so a retry may go
		// to a different server.
		for (int i = 0; i < 3; i++) {
			String ip = m_Application_helper.config_ef.GetServer_Data();
			if (ip == null)
				continue;
			URL = URLUtils.URLServerReplace(URL, ip);
			ret = HttpUtils.doGet(URL, localFN);
			if (ret == 0)
				return ret;
			Log2.v(Log2.tag, "下载书架图片出错：" + URL);
		}
		return ret;
	}
	// 下载书架清单
	public String BookLst_download(String baseURL, String localFN) {
		// ret ends as 0 only after a non-empty body, or when every attempt was skipped; in that
		// case data is still null and the checks below return null.
		int ret = 0;
		String URL = m_Application_helper.application_helper_ext.BookLst_url(baseURL, localFN);
		String data = null;
		for (int i = 0; i < 3; i++) {
			String ip = m_Application_helper.config_ef.GetServer_Data();
			if (ip == null)
				continue;
			URL = URLUtils.URLServerReplace(URL, ip);
			data = HttpUtils.doGet(URL, 1000);
			if (data != null && data.length() > 0) {
				ret = 0;
				break;
			}
			ret = 1002010;
			Log2.v(Log2.tag, "下载booklst出错：" + URL);
		}
		if (ret != 0)
			return null;
		if (data == null)
			return null;
		if (data.length() == 0)
			return null;
		return data;
	}
	
	// 下载书MD5
	public String BookMD5_download(String baseURL, String gid) {
		try {
			String URL = m_Application_helper.BookData_url_MD5(baseURL, gid);
			String data = null;
			for (int i = 0; i < 3; i++) {
				String ip = m_Application_helper.config_ef.GetServer_Data();
				if (ip == null)
					continue;
				URL = URLUtils.URLServerReplace(URL, ip);
				if (URL == null)
					continue;
				data = HttpUtils.doGet(URL, 1000);
				// A 32-character reply is taken as an MD5 and stops the retries. Otherwise the
				// last reply is returned, whatever its length, or null, so callers check the
				// length again.
				if (data != null && data.length() == 32)
					break;
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * True while a processing run is active; it is read and changed only inside
	 * synchronized(this).
	 */
	boolean m_bIsProcessing = false;

	public int Bookshelf_Process(String uid, String localinf, String strBookShelfJSONString, boolean bLoadonly) {
		synchronized (this) {
			// A call made while another run is active returns 0 at once, the same value as a
			// successful run.
			if (m_bIsProcessing)
				return 0;
			m_bIsProcessing = true;
		}
		int ret = 0;
		// An exception thrown by Bookshelf_Process2 is caught and ret stays 0; the flag is then
		// cleared.
		try {
			ret = Bookshelf_Process2(uid, localinf, strBookShelfJSONString, bLoadonly);
		} catch (Exception e) {

		}
		synchronized (this) {
			m_bIsProcessing = false;
		}
		return ret;
	}

	/**
	 * @param strBookShelfJSONString
	 *            书架Json格式
	 */
	public int Bookshelf_Process2(String uid, String localinf, String strBookShelfJSONString, boolean bLoadonly) {
		int ret = 0;
		FileUtilities.Dir_CreateFromDirName(m_Application_helper.getHome_bookdata()); // 创建bookdata
		FileUtilities.Dir_CreateFromDirName(m_Application_helper.application_helper_ext.BookInf_home()); // 创建bookinf
		FileUtilities.Dir_CreateFromDirName(m_Application_helper.getHome_userdata()); // 创建userdata

		try {
			int nCols, nRows; // 列数，行数
			Map<String, Integer> hashColumnNames; // 暂存栏目数据
			JSONArray jsonArrayData;
			Map<String, String> bsid2bookidNew = new HashMap<String, String>(); // 新MAP对象

			try {
				JSONObject mainObj = new JSONObject(strBookShelfJSONString);
				// "Return" is the server status, and any non-zero value is passed back as it is. A
				// UID other than the requested one returns 1002025.
				ret = Integer.parseInt(mainObj.getString("Return"));
				if (ret != 0)
					return ret;
				if (!mainObj.getString("UID").equals(uid))
					return 1002025;
				// The user and raw JSON are stored before the rows are read; they are stored again
				// together with the new map at the end.
				Bookshelf_lock.lock();
				m_strUID = uid;
				m_strBookShelfJSONString = strBookShelfJSONString;
				Bookshelf_lock.unlock();
				JSONObject paraObj = mainObj.getJSONObject("Para"); // 取出PARA对象
				JSONArray jsonArrayColumnName;
				nRows = Integer.parseInt(paraObj.getString("Rows"));
				nCols = Integer.parseInt(paraObj.getString("Columns"));
				hashColumnNames = new HashMap<String, Integer>();
				jsonArrayColumnName = paraObj.getJSONArray("ColumnName");
				for (int i = 0; i < jsonArrayColumnName.length(); i++) {
					// Column names are stored upper-cased with their index, so lookups ignore
					// case. For example, ["bsid","gid"] maps BSID to 0 and GID to 1.
					hashColumnNames.put(jsonArrayColumnName.getString(i).toUpperCase(), i);
				}
				jsonArrayData = paraObj.getJSONArray("Data");
			} catch (Exception e) {
				return 1002010;
			}

			for (int i = 0; i < nRows; i++) { // 从rows
				// 5.1.得到key和bookid，更新bsid2bookid映射表
				int offset = i * nCols;
				String bsid = jsonArrayData.getString(offset + hashColumnNames.get("bsid".toUpperCase()));
				String gid = jsonArrayData.getString(offset + hashColumnNames.get("gid".toUpperCase()));
				// Added before the bLoadonly check, so both load-only and full runs rebuild the
				// whole map.
				bsid2bookidNew.put(bsid, gid);

				// 判断是否要更新数据
				if (bLoadonly)
					continue;

				// 5.2.得到URL和bookpath
				String baseImage = jsonArrayData.getString(offset + hashColumnNames.get("baseImage".toUpperCase()));
				String bookPath = jsonArrayData.getString(offset + hashColumnNames.get("bookPath".toUpperCase()));
				String strBookImageFN = m_Application_helper.BookImage_path(baseImage); // 确定书架图形文件放哪里
				// An image that already exists is kept without downloading; if the download fails,
				// the file at that path is deleted.
				if (FileUtilities.isExist(strBookImageFN) || BookImage_download(baseImage, strBookImageFN) == 0) { // 如果存在就不用下载了
					// 存在或下载成功
				} else {
					FileUtilities.delete(strBookImageFN); // 下载没成功又没有老的就删掉吧
				}

				// 5.3.得到packageid MD5
				BookLst mybooklst;
				boolean UseExternalReader = m_Application_helper.UseExternalReader(gid);
				m_Application_helper.application_helper_ext.BookLst_path(gid);
				String jsonlst = BookLst_download(bookPath, gid);
				mybooklst = m_Application_helper.application_helper_ext.BookLst_BookID2BookLst_get(gid);
				if (mybooklst == null) {
					mybooklst = new BookLst();
					m_Application_helper.application_helper_ext.BookLst_BookID2BookLst_put(gid, mybooklst);
				}

				// A book list from the server comes first. Without one, the MD5 is fetched; if it
				// is missing or not 32 characters, the book is skipped, unless it uses the
				// external reader, in which case "none" is recorded as the MD5.
				if (jsonlst != null) {
					mybooklst.UpdateFromBookLstString(gid, jsonlst);
				} else { // service 提供不了booklst
					String bmd5 = BookMD5_download(bookPath, gid);
					if (bmd5 != null) {
						if (bmd5.length() != 32) {
							if (UseExternalReader) {
								bmd5 = "none";
							} else {
								continue;
							}
						}
					} else {
						if (UseExternalReader) {
							bmd5 = "none";
						} else {
							continue;
						}
					}
					mybooklst.UpdateFromBookShelfValue(gid, bmd5);
				}

				String packageid = null;
				String bookMD5 = null;
				List<String> key = new ArrayList<String>();
				List<String> value = new ArrayList<String>();
				mybooklst.GetData(key, value);

				// With no list entries, the book ID is used as the package ID. Otherwise the last
				// entry is used; for example, keys [p1,p2] give packageid p2 with p2's MD5.
				if (key.size() == 0) {
					String bmd5 = BookMD5_download(bookPath, gid);
					if (bmd5 == null || bmd5.length() != 32) {
						if (UseExternalReader) {
							packageid = gid;
							bookMD5 = "none";
						} else {
							continue;
						}
					} else {
						packageid = gid;
						bookMD5 = bmd5;
					}
				} else {
					packageid = key.get(key.size() - 1);
					bookMD5 = value.get(value.size() - 1);
				}

				// A missing info record is built from this row. An existing one is written again
				// only when its book URL or its last package ID and MD5 pair changed, and each
				// change is dumped separately.
				BookInf bookinf = m_Application_helper.application_helper_ext.BookInf_BookID2BookInf_get(gid);
				if (bookinf == null) {
					bookinf = new BookInf();
					bookinf.UpdateFromBookShelf(gid, packageid, bookMD5, nRows, nCols, i, jsonArrayData, hashColumnNames);
					m_Application_helper.application_helper_ext.BookInf_BookID2BookInf_put(gid, bookinf);
				} else {
					if (packageid.length() > 0 && bookMD5.length() > 0) {
						// 更新
						String old_packageid = bookinf.getString("last_bookPackageID", null);
						String old_bookMD5 = bookinf.getString("last_bookMD5", null);
						String olddbookPath = bookinf.getString("bookURL", "");
						bookPath = jsonArrayData.getString(offset + hashColumnNames.get("bookPath".toUpperCase()));
						if (!olddbookPath.equals(bookPath)) {
							bookinf.put("bookURL", bookPath);
							bookinf.dump();
						}
						if (old_packageid != null && old_bookMD5 != null && old_packageid.equals(packageid)
								&& old_bookMD5.equals(bookMD5)) {
						} else {
							bookinf.put("last_bookPackageID", packageid);
							bookinf.put("last_bookMD5", bookMD5);
							bookinf.dump();
						}
					}
				}
			}

			// 6.每个bookid需要更新bsid2bookid映射表，不在表里面就删除
			{
				// The new map replaces the old one entirely, so shelf IDs absent from this JSON
				// are dropped.
				Bookshelf_lock.lock();
				try {
					m_strUID = uid;
					m_strBookShelfJSONString = strBookShelfJSONString;
					m_mapBSID2BookID.clear();
					m_mapBSID2BookID.putAll(bsid2bookidNew);
				} catch (Exception e) {

				}
				Bookshelf_lock.unlock();
			}
		} catch (Exception e) {
			// Any failure while reading rows returns 1002010 and leaves the previous map in place.
			// This includes a missing column, whose null index fails on unboxing, and a bad cell.
			return 1002010;
		}
		return ret;
	}

}
