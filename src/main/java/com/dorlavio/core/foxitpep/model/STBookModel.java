/*
 * Holds a list whose entries each carry only a bookId string.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

/**
 * 学科工具数据里的教材列表 booklist.json
 */
public class STBookModel {
    public List<BookListBean> bookList;

    public static class BookListBean {
        public String bookId;
    }
}
