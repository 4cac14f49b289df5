/*
 * Holds a user's courseware list: chapter, textbook, course and user ids, a title and creation
 * time, plus resource groups that each have an id, a group name and PagesBean pages.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

public class MyResourceListModel {

    public String ChapterId;
    public String TextbookId;
    public String CourseId;
    public String CreateTime;
    public String Title;
    public String UserId;
    public List<CourseWareResourcesBean> CourseWareResources;

    public static class CourseWareResourcesBean {

        public String Id;
        public String GroupName;
        public List<PagesBean> Pages;
    }
}
