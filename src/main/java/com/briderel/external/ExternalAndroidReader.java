/*
 * Abstract base for third-party reader apps: it checks that the reader package is installed and
 * current, and lets subclasses supply the package name, the press name and the book operations.
 * checkReader first calls checkUpdate, which starts a background thread that fills
 * m_nRemoteVersionCode and m_bForceUpdate once. It then starts a ProgressDialog download when the
 * package is missing, or when the installed versionCode is below the remote one. Until the
 * background query finishes, m_nRemoteVersionCode stays 0, so no upgrade is triggered on that
 * call.
 */
package com.briderel.external;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.briderel.ebook.BRIDEREL_ebook_Helper;
import com.uzuz.FileDownloadDialog.ProgressDialog;
import com.uzuz.FileDownloadDialog.ProgressDialog_Interface;
import com.uzuz.util.HttpUtils;
import com.uzuz.util.Log2;

import org.json.JSONObject;

//针对第三方阅读器的抽象类
public abstract class ExternalAndroidReader
	{
	/**
	 * Latest versionCode from the remote JSON; 0 until a response is parsed, and written from the
	 * background thread.
	 */
	int m_nRemoteVersionCode=0;
	/**
	 * True when the remote "force" value is above zero; set with m_nRemoteVersionCode but not read
	 * in this class.
	 */
	boolean m_bForceUpdate=false;
	String m_strReaderURL=null;
	/**
	 * Set once any HTTP response arrives, so checkUpdate stops starting new query threads.
	 */
	boolean m_bUpdateChecked=false;
	
	//检查安装状况，自动安装、升级
	public boolean checkReader( Context ctx, String strServer, String strTerm,
			String strVersionPrefix,
			ProgressDialog_Interface progressDialog_Interface, Object progressDialog_Interface_tag )
		{
		// Only starts the query; the comparison below may still see the previous remote version.
		checkUpdate();
		if( PackageIsInstalled( ctx, getPackageName() ) == false )
			{
			// A fresh install needs a prefix that contains ".apk", e.g. "reader.apk" passes while
			// null, "" or "reader" returns false.
			if( strVersionPrefix == null || strVersionPrefix.length() == 0
					|| strVersionPrefix.indexOf( ".apk" ) < 0 )
				{
				return false;
				}
			// 安装
			String strApk = strVersionPrefix + "";
			// The save directory depends on the term passed in, so different terms download into
			// different reader paths.
			ReaderInstall( ctx, "下载中，请稍候", "正在下载阅读器模块(" + getPressName() + ")",
					strVersionPrefix, BRIDEREL_ebook_Helper.get_ebook_path_reader( strTerm ),
					strApk, progressDialog_Interface, progressDialog_Interface_tag );
			}
		else if( getVersionCodeFromInstalled( ctx,getPackageName() ) < m_nRemoteVersionCode )
			{
			// 需要升级
			if( strVersionPrefix == null || strVersionPrefix.length() == 0 )
				{
				// An upgrade only needs a non-empty prefix; the ".apk" check applies to fresh
				// installs alone.
				return false;
				}
			String strApk = strVersionPrefix + "";
			ReaderInstall( ctx, "下载中，请稍候", "阅读器需要升级：正在下载阅读器模块(" + getPressName() + ")",
					strVersionPrefix, BRIDEREL_ebook_Helper.get_ebook_path_reader( strTerm ),
					strApk, progressDialog_Interface, progressDialog_Interface_tag );
			}
		// Returns true once no precondition failed, whether or not a download started or
		// succeeded.
		return true;
		}

	/**
	 * Reads versionCode from an APK file on disk; any failure, including a null PackageInfo for an
	 * unreadable archive, yields 0.
	 */
	int getVersionCodeFromApk( Context ctx, String strPath )
		{
		int n = 0;
		try
			{
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageArchiveInfo( strPath, PackageManager.GET_ACTIVITIES );
			n = pi.versionCode;
			return n;
			}
		catch( Exception e )
			{
			}
		return 0;
		}

	// 检查最新版本号，结果在：m_nRemoteVersionCode，m_bForceUpdate
	void checkRemoteVersionCode( String strURL )
		{
		strURL += "";
		String s = HttpUtils.doGet( strURL );
		if( s == null )
			return;
		// Set before parsing, so a malformed body still counts as checked and is not retried.
		m_bUpdateChecked = true;
		try
			{
			Log2.v( Log2.tag, s );
			JSONObject json = new JSONObject( s );
			// json.get(...).toString() accepts numbers or strings, e.g.
			// {"versionCode":"12","force":1} gives 12 and true.
			m_nRemoteVersionCode = Integer.parseInt( json.get( "versionCode" ).toString() );
			m_bForceUpdate = Integer.parseInt( json.get( "force" ).toString() ) > 0;
			}
		catch( Exception e )
			{
			e.printStackTrace();
			}
		}

	/**
	 * Runs the remote version query off the calling thread so checkReader does not block on HTTP.
	 */
	public class Thread_RemoteVersion extends Thread
		{
		public void run()
			{
			checkRemoteVersionCode( "" );
			}
		}

	public void checkUpdate()
		{
		// A null HTTP response leaves the flag false, so the next call starts another query.
		if( m_bUpdateChecked == true )
			return;
		new Thread_RemoteVersion().start();
		}

	/**
	 * Asks PackageManager for the package; NameNotFoundException is the only not-installed signal.
	 */
	public boolean PackageIsInstalled( Context pContext, String packagename )
		{
		boolean bInstalled = false;
		PackageManager localPackageManager = pContext.getPackageManager();
		try
			{
			localPackageManager.getPackageInfo( packagename, PackageManager.GET_ACTIVITIES );
			bInstalled = true;
			}
		catch( PackageManager.NameNotFoundException localNameNotFoundException )
			{
			bInstalled = false;
			}
		return bInstalled;
		}

	/**
	 * Returns the installed package's versionCode, or 0 when the package is absent or lookup
	 * fails.
	 */
	int getVersionCodeFromInstalled( Context ctx, String strAPK )
		{
		int n = 0;
		try
			{
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo( strAPK, PackageManager.GET_ACTIVITIES );
			pinfo = pm.getPackageInfo( strAPK, 0 );
			n = pinfo.versionCode;
			return n;
			}
		catch( Exception e )
			{
			}
		return 0;
		}

	// 安装阅读器
	boolean ReaderInstall( Context mContext, String strTitle, String strMessage,
			String strLocalApk, String strDest, String strSaveName,
			ProgressDialog_Interface progressDialog_Interface, Object progressDialog_Interface_tag )
		{
		// Hands the download to ProgressDialog; the caller's interface and tag receive its
		// progress callbacks.
		ProgressDialog pd = new ProgressDialog();
		if( pd.StartDownload( mContext, strTitle, strMessage, strLocalApk, strDest, strSaveName,
				false, progressDialog_Interface, progressDialog_Interface_tag ) == true )
			return true;
		return false;
		}

	/**
	 * Press name shown in the download message.
	 */
	public abstract String getPressName();

	/**
	 * Package checked for install status and version.
	 */
	public abstract String getPackageName();

	public abstract boolean openBook( Context ctx, String strUserID, String strID );

	public abstract boolean deleteBook( Context ctx, String strUserID, String strID );

	public abstract boolean downloadBook( Context ctx, String strUserID, String strID );

	}
