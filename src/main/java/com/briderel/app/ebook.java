/*
 * Loads a page-image book from its main JSON file. Load reads the page names and the contents
 * index, fills one null slot per page and loads page 0. LoadPage then fills a slot with the image
 * path, but only if that file exists. LoadPage does nothing until Load has sized the page list.
 */
package com.briderel.app;

import com.uzuz.util.FileUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * A page-image book as installed: <install dir>/book.json names the pages and the contents page,
 * {"pages":[{"name":"封面"},...],"contents":2}; page n is the image Media/n.jpg beside it.
 */
public class ebook {
	public String m_strBookID;
	public String m_strDir;
	//页面图片文件，未装载的页为null
	public ArrayList<String> m_arrayPage = new ArrayList<String>();
	public String[] m_pagenames = new String[0];
	public int current_page = 0;
	int m_nContents = -1;

	//成功返回0，否则返回错误码
	public int Load(String strMainFile, String strBookID) {
		m_strBookID = strBookID;
		m_strDir = FileUtilities.Dir_FromPath(strMainFile);
		String content = FileUtilities.readString(strMainFile);
		if (content == null) return 1002010;
		try {
			JSONObject json = new JSONObject(content);
			JSONArray pages = json.getJSONArray("pages");
			m_pagenames = new String[pages.length()];
			m_arrayPage.clear();
			for (int i = 0; i < pages.length(); i++) {
				// A page without a name gets its one-based number, so index 0 is named "1".
				m_pagenames[i] = pages.getJSONObject(i).optString("name", "" + (i + 1));
				m_arrayPage.add(null);
			}
			m_nContents = json.optInt("contents", -1);
			current_page = 0;
			if (m_arrayPage.size() > 0) LoadPage(0);
		} catch (Exception e) {
			return 1002010;
		}
		return 0;
	}

	public void LoadPage(int n) {
		if (n < 0 || n >= m_arrayPage.size()) return;
		String path = m_strDir + "/Media/" + n + ".jpg";
		if (new File(path).exists()) m_arrayPage.set(n, path);
	}

	//目录页，没有时返回-1
	public int GetFirstContents() {
		// An absent contents entry stays -1, and an index past the last page also gives -1; for
		// example, contents 5 with 4 pages gives -1.
		return m_nContents < m_arrayPage.size() ? m_nContents : -1;
	}
}
