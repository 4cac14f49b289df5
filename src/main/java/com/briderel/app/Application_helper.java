/*
 * Holds the app's settings, data folders and login state for the process, and answers the page's
 * AppInterface requests. The constructor fixes the data root, fills the config map from the
 * properties files and from saved _CONFIG_EF_ preferences, and restores UID and SessionID. Only
 * after that does it build the extension helper, which the UID setter and the bookshelf paths call
 * into. Every folder and URL helper derives its location from m_strHome_data.
 * JSCallJava_AppInterface routes each request by Function, either answering at once or queueing
 * work in an AppInterface_Return.
 */
package com.briderel.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.uzuz.util.FileUtilities;
import com.uzuz.util.HttpUtils;
import com.uzuz.util.Log2;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Settings, folders and user state of the app. The settings come from assets/hnszjc.properties,
 * overlaid by a file of the same name in the app's files folder; the page changes them at run
 * time through SetGlobalPara (keys "_CONFIG_EF_xxx" set the config entry "xxx").
 */
public class Application_helper {
	public static final String m_taguzuz = "uzuz";
	public static final String m_tagsource = "source";
	public static final String m_tag_CONFIG_EF_tusername = "tusername";
	/**
	 * A preference key with this prefix mirrors a config entry with the prefix cut off, so
	 * _CONFIG_EF_server_app sets server_app.
	 */
	static final String m_tag_CONFIG_EF_prefix = "_CONFIG_EF_";
	static final String PROFILE_NAME = "hnszjc.properties";

	public Context context;
	public Application_helper_ext application_helper_ext;
	public Config_ef config_ef = new Config_ef();

	public String m_strUID = null;
	public String m_strSessionID = null;
	public String m_strSelectedBookID = null;
	public String m_strHome_data;
	public String book_pageimage_cachedir;

	private final SharedPreferences m_SystemPara;

	public Application_helper(Context context) {
		this.context = context;
		// getExternalFilesDir returns null when shared storage is unavailable, and the internal
		// files folder is used instead.
		File root = context.getExternalFilesDir(null);
		if (root == null) root = context.getFilesDir();
		m_strHome_data = root.getAbsolutePath() + "/hnszjc";
		// This must follow m_strHome_data, which getHome_tmp reads.
		book_pageimage_cachedir = getHome_tmp() + "/pageimage";
		m_SystemPara = context.getSharedPreferences("SystemPara", Context.MODE_PRIVATE);
		// UpdateServerlist reads m_SystemPara, so the preferences have to be opened first.
		UpdateServerlist();
		m_strUID = m_SystemPara.getString("UID", null);
		m_strSessionID = m_SystemPara.getString("SessionID", null);

		// The extension helper is built after the settings and user fields are in place, because
		// setString_SystemPara("UID") and the bookshelf path methods call into it.
		application_helper_ext = new Application_helper_ext(this);
		application_helper_ext.init(context);
	}

	//////////////////////////////////////////////////////
	//配置
	public static class Config_ef {
		/**
		 * Every access goes through the synchronized get and set.
		 */
		private final Map<String, String> values = new HashMap<String, String>();

		public synchronized String get(String key) {
			return values.get(key);
		}

		public synchronized void set(String key, String value) {
			values.put(key, value);
		}

		//数据服务器 host:port
		public String GetServer_Data() {
			return get("server_data");
		}

		public String GetServer_App() {
			return get("server_app");
		}
	}

	/**
	 * The bundled asset is read first and the local copy second. Properties.load overwrites keys
	 * already present, so a local entry wins and any key it lacks keeps the asset value. A missing
	 * or unreadable file is logged and skipped, which leaves an empty or partial result instead of
	 * an exception.
	 */
	static Properties loadProfile(Context context) {
		Properties p = new Properties();
		try (InputStream in = context.getAssets().open(PROFILE_NAME)) {
			p.load(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			Log2.e(m_taguzuz, "配置文件读取失败:" + e);
		}
		File local = new File(context.getFilesDir(), PROFILE_NAME);
		if (local.exists()) {
			try (InputStream in = new FileInputStream(local)) {
				p.load(new InputStreamReader(in, "UTF-8"));
			} catch (Exception e) {
				Log2.e(m_taguzuz, "本地配置文件读取失败:" + e);
			}
		}
		return p;
	}

	/**
	 * Both files are reloaded on each call, so values set at run time through config_ef are not
	 * seen here.
	 */
	public static String getProfileString(Context context, String key, String def) {
		return loadProfile(context).getProperty(key, def);
	}

	public String getString_config_ef(String key) {
		return config_ef.get(key);
	}

	public String GetServer_App() {
		return config_ef.GetServer_App();
	}

	//从配置文件重新读取服务器列表
	public void UpdateServerlist() {
		// The order sets precedence: file values go in first, then saved _CONFIG_EF_ preferences
		// overwrite them. For example, a saved _CONFIG_EF_wwwhome_app replaces the file's
		// wwwhome_app. Keys put into config_ef by earlier calls are not removed.
		Properties p = loadProfile(context);
		for (String key : p.stringPropertyNames()) {
			config_ef.set(key, p.getProperty(key));
		}
		for (Map.Entry<String, ?> e : m_SystemPara.getAll().entrySet()) {
			if (e.getKey().startsWith(m_tag_CONFIG_EF_prefix))
				config_ef.set(e.getKey().substring(m_tag_CONFIG_EF_prefix.length()), String.valueOf(e.getValue()));
		}
		// These statics become empty when the key is absent from both files.
		pep_define.url_server = p.getProperty("pep_url_server", "");
		pep_define.pep_clientid = p.getProperty("pep_clientid", "");
	}

	public String getString_SystemPara(String key) {
		return m_SystemPara.getString(key, "");
	}

	/** UID and SessionID log the user in: the bookshelf of that user is loaded and downloaded. */
	public void setString_SystemPara(String key, String value) {
		// commit writes to storage synchronously, before the in-memory changes below.
		m_SystemPara.edit().putString(key, value).commit();
		if (key.startsWith(m_tag_CONFIG_EF_prefix)) {
			config_ef.set(key.substring(m_tag_CONFIG_EF_prefix.length()), value);
		} else if (key.equals("UID")) {
			// Saving the same UID again stops here, so the shelf is reset and requested again only
			// when the user changes. A null value, even a repeated one, still resets.
			if (value != null && value.equals(m_strUID)) return;
			m_strUID = value;
			// Reset and init run before the shelf download request is sent for the new UID.
			application_helper_ext.m_BookShelf.Reset();
			application_helper_ext.m_BookShelf.init();
			application_helper_ext.Bookshelf_Download_sendrequest();
		} else if (key.equals("SessionID")) {
			m_strSessionID = value;
		}
	}

	public Context getContext() {
		return context;
	}

	public String getApplicationID() {
		return context.getPackageName();
	}

	//////////////////////////////////////////////////////
	//目录
	public String getHome_bookdata() {
		return m_strHome_data + "/bookdata";
	}

	public String getHome_bookdata_rjs() {
		return m_strHome_data + "/bookdata_rjs";
	}

	public String getHome_bookdata_wys() {
		return m_strHome_data + "/bookdata_wys";
	}

	public String getHome_userdata() {
		return m_strHome_data + "/userdata";
	}

	public String getHome_download() {
		return m_strHome_data + "/download";
	}

	public String getHome_tmp() {
		return m_strHome_data + "/tmp";
	}

	public String getHome_tmp_dwnload() {
		return getHome_tmp() + "/download";
	}

	public String getHome_tmp_save() {
		return getHome_tmp() + "/save";
	}

	public String Path_User_Bookshelf_File(String uid) {
		return application_helper_ext.BookShelf_path(uid);
	}

	public String Path_User_Bookshelf_bsd_File(String uid) {
		return application_helper_ext.BookInf_home() + "/user/" + uid + "/bs_bsd.dat";
	}

	//////////////////////////////////////////////////////
	//教材数据
	public String BookData_dir_install(String bookid) {
		return getHome_bookdata() + "/" + bookid;
	}

	//下载的数据包
	public String BookData_path(String bookid) {
		return getHome_tmp_dwnload() + "/" + bookid + ".zip";
	}

	//页面图片、目录所在的主文件
	public String bookdata_getMainFile(String bookid) {
		return BookData_dir_install(bookid) + "/book.json";
	}

	//相对地址补全为数据服务器地址
	String data_url(String url) {
		// Absolute http or https URLs, in any letter case, pass through unchanged; any other URL
		// is joined to the config entry wwwhome_data.
		if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) return url;
		return FileUtilities.URL_PathConcat(getString_config_ef("wwwhome_data"), url);
	}

	//数据包地址：书的地址所在目录 + 数据包编号.zip
	public String BookData_url(String bookURL, String packageid) {
		String url = data_url(bookURL);
		return url.substring(0, url.lastIndexOf('/') + 1) + packageid + ".zip";
	}

	public String BookData_url_MD5(String bookURL, String bookid) {
		String url = data_url(bookURL);
		return url.substring(0, url.lastIndexOf('/') + 1) + bookid + ".md5";
	}

	public String BookImage_url(String baseImage) {
		return data_url(baseImage);
	}

	public String BookImage_path(String baseImage) {
		return getHome_userdata() + "/images/" + FileUtilities.Name_FromPath(baseImage);
	}

	//书号以15开头（外研社）、16开头且后两位小于10（北师大）的书用第三方阅读器
	public boolean UseExternalReader(String bookid) {
		return ExternalReader_type(bookid) != 0;
	}

	public int ExternalReader_type(String bookid) {
		// A null ID, or one shorter than 7 characters, never uses the external reader.
		if (bookid == null || bookid.length() < 7) return 0;
		if (bookid.startsWith("15")) return 1;
		// Characters 3 and 4 are compared as text: 1605xxx gives "05" < "10", so type 1, while
		// 1612xxx gives "12", so type 0.
		if (bookid.startsWith("16") && bookid.substring(2, 4).compareTo("10") < 0) return 1;
		return 0;
	}

	//////////////////////////////////////////////////////
	//H5调用接口：{"Function":..,"UID":..,"SessionID":..,"Para":{..}}
	public String JSCallJava_AppInterface(Activity activity, String request, AppInterface_Return ret) {
		// A malformed request, or one without Function, is answered with the error JSON at once.
		AppInterface_Package pkg = AppInterface_Package.parse(request);
		if (pkg == null) return AppInterface_Return.error(1002010, "格式错误");
		// A request carrying a UID logs that user in before its function runs. SessionID is saved
		// first, so it is already set when the UID setter resets the shelf and sends the download
		// request.
		if (pkg.UID != null && pkg.UID.length() > 0) {
			setString_SystemPara("SessionID", pkg.SessionID);
			setString_SystemPara("UID", pkg.UID);
		}
		String function = pkg.Function;
		if (function.equals("Bookshelf_Get")) {
			String shelf = application_helper_ext.m_BookShelf.GetBookShelfJSONString();
			// A missing or empty shelf string is reported as an error rather than returned as
			// empty data.
			if (shelf == null || shelf.length() == 0) return AppInterface_Return.error(1002010, "书架未下载");
			return shelf;
		} else if (function.equals("BookshelfSelection")) {
			String bsid = pkg.Para.optString("bsid", null);
			// Deferred actions are answered with ok now; the caller gets the action name and its
			// data through ret, with null data when bsid is absent.
			ret.add(function, bsid == null ? null : application_helper_ext.m_BookShelf.Bookshelf_BSID2BookID_get(bsid));
		} else if (function.equals("bookOperate") || function.equals("wxPayEnd")) {
			ret.add(function, pkg.Para.toString());
		} else if (function.equals("javascript")) {
			ret.add(function, pkg.Para.optString("script"));
		} else if (function.equals("DataAccess")) {
			String server = getString_config_ef("wwwhome_app");
			// The whole request is forwarded to the wwwhome_app server and its reply is returned
			// unchanged. A missing setting or a null reply gives the error JSON.
			String result = server == null ? null : HttpUtils.doPost(server, request);
			if (result == null) return AppInterface_Return.error(1002010, "服务器无响应");
			return result;
		} else {
			return AppInterface_Return.error(1002010, "未实现的方法:" + function);
		}
		// Only the branches that queue work in ret reach this line.
		return AppInterface_Return.ok();
	}
}
