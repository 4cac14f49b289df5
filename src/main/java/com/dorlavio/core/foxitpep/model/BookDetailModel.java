/*
 * A plain holder with public fields and no logic; fileMobie stores a file location as a path
 * string and its size as a long.
 */
package com.dorlavio.core.foxitpep.model;

import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Section;

import java.util.List;

/**
 * 教材详情：教材信息、PDF文件、封面和章节
 */
public class BookDetailModel {
    public Book textbook;
    public FileMobieBean fileMobie;
    public String preview;
    public List<Section> chapterList;

    public static class FileMobieBean {
        public String path;
        public long size;
    }
}
