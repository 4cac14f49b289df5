package com.briderel.app;

/**
 * The textbook reader module's server and client id, from the settings.
 */
public class pep_define {
	public static final String url_server = Application_helper.getProfileString(Application_hnszjc.getInstance(), "pep_url_server", "");
	public static final String pep_clientid = Application_helper.getProfileString(Application_hnszjc.getInstance(), "pep_clientid", "");
}
