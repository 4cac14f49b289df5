// Stand-in for the com.uzuz library (not served by any registry): puts another server into a URL.
package com.uzuz.util;

public class URLUtils {
	// strServer is "host" or "host:port" (a leading "http://" and any path are dropped). A server
	// with a port replaces host and port; a bare host keeps the URL's port. Returns null when
	// strURL has no "scheme://host" part.
	public static String URLServerReplace(String strURL, String strServer) {
		if (strURL == null)
			return null;
		int nScheme = strURL.indexOf("://");
		if (nScheme <= 0)
			return null;
		if (strServer == null)
			return strURL;
		String server = strServer.trim();
		int n = server.indexOf("://");
		if (n >= 0)
			server = server.substring(n + 3);
		n = server.indexOf('/');
		if (n >= 0)
			server = server.substring(0, n);
		if (server.length() == 0)
			return strURL;

		int nHost = nScheme + 3;
		int nEnd = strURL.length();
		for (int i = nHost; i < strURL.length(); i++) {
			char c = strURL.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				nEnd = i;
				break;
			}
		}
		String authority = strURL.substring(nHost, nEnd);
		String userinfo = "";
		int nAt = authority.lastIndexOf('@');
		if (nAt >= 0) {
			userinfo = authority.substring(0, nAt + 1);
			authority = authority.substring(nAt + 1);
		}
		if (server.indexOf(':') < 0) {
			int nPort = authority.lastIndexOf(':');
			if (nPort >= 0 && authority.indexOf(']', nPort) < 0)
				server = server + authority.substring(nPort);
		}
		return strURL.substring(0, nHost) + userinfo + server + strURL.substring(nEnd);
	}
}
