/*
 * Keeps one shared, flattened list of text entries from a book's search JSON and filters it by
 * keyword. parseData must run before search, and each call replaces the previous book's entries.
 * Both methods lock the singleton, so a search never sees a half-built list.
 */
package com.minobex.ns.utils;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.bean.SearchBean;
import com.minobex.ns.bean.SearchBeanTextInfo;
import com.norvivel.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全文搜索：书籍的 search.json（每页的文本）解析后，按关键字（不分大小写）查出所在页与文本
 */
public class SearchManager {

    private static final SearchManager instance = new SearchManager();

    private final List<SearchBeanTextInfo> texts = new ArrayList<SearchBeanTextInfo>();

    public static SearchManager getInstance() {
        return instance;
    }

    public synchronized void parseData(String json) {
        // Cleared first, so null or empty JSON leaves an empty index instead of stale entries.
        texts.clear();
        List<SearchBean> pages = JSON.parseArray(json, SearchBean.class);
        if (pages == null) {
            return;
        }
        for (SearchBean page : pages) {
            if (page.getTextInfo() == null) {
                continue;
            }
            for (SearchBeanTextInfo text : page.getTextInfo()) {
                // An entry without its own page name inherits the name of its enclosing page, so
                // every result maps to a page.
                if (StringUtils.isEmpty(text.getPageName())) {
                    text.setPageName(page.getPageName());
                }
                texts.add(text);
            }
        }
    }

    public synchronized List<SearchBeanTextInfo> search(String keyWord) {
        // A fresh list on each call, so callers can change it without touching the index.
        List<SearchBeanTextInfo> result = new ArrayList<SearchBeanTextInfo>();
        for (SearchBeanTextInfo text : texts) {
            // Case-insensitive substring match; results keep the order of the document.
            if (StringUtils.containsIgnoreCase(text.getText(), keyWord)) {
                result.add(text);
            }
        }
        return result;
    }
}
