/*
 * Holds the chapter list at the root of the evaluation tree. The TreeDataType annotation tells
 * ItemHelperFactory to build a JsonRootBeanItem for each instance it is given.
 */
package com.dorlavio.evaluation.list.bean;

import com.dorlavio.evaluation.list.JsonRootBeanItem;
import com.dorlavio.evaluation.tree.annotation.TreeDataType;

import java.util.List;

/**
 * Root of the evaluation tree: the book's chapters.
 */
@TreeDataType(iClass = JsonRootBeanItem.class)
public class JsonRootBean {
    public List<ChapterList> chapterList;

    public List<ChapterList> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterList> chapterList) {
        this.chapterList = chapterList;
    }
}
