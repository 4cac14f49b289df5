package com.briderel.app;

import android.app.Application;

import com.uzuz.util.Log2;

/**
 * The application: builds the helper (settings, folders, book index) first, then the image
 * loader of the book pages. The e-textbook modules are started on demand by init_ebook.
 */
public class Application_hnszjc extends Application {
	private static Application_hnszjc instance = null;
	private Application_helper helper = null;
	private Application_hnszjc_ext application_hnszjc_ext = null;

	public static Application_hnszjc getInstance() {
		return instance;
	}

	public static Application_helper getHelper() {
		return instance == null ? null : instance.helper;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		helper = new Application_helper(this);
		application_hnszjc_ext = new Application_hnszjc_ext(this);
		application_hnszjc_ext.ebook_image_init(this);
		Log2.v(Application_helper.m_taguzuz, "Application_hnszjc onCreate, home=" + helper.m_strHome_data);
	}

	//启动数字教材模块
	public void init_ebook() {
		application_hnszjc_ext.init_ebook();
	}

	public String getDownFileStorePath(String path) {
		return application_hnszjc_ext.xebook_getDownFileStorePath(path);
	}

	//退出程序
	public static void exitAPP() {
		if (com.briderel.web.Activity_WebView.sInstance != null) com.briderel.web.Activity_WebView.sInstance.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
