/*
 * Declares two static test hooks whose bodies are empty.
 */
package com.briderel.web;

public class Activity_WebView_H5MessageTest {

	public static void onCreate_test_JS_postmessage()
	{
	}

	static void testit()
	{
	}
}
