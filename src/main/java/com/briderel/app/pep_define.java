package com.briderel.app;

/**
 * The textbook reader module's server and client id, set from the settings
 * (Application_helper.UpdateServerlist).
 */
public class pep_define {
	public static String url_server = "";
	public static String pep_clientid = "";
}
