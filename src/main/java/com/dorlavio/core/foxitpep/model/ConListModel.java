/*
 * Holds a list of entries, each with an int id, a name, content and a modification time.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

public class ConListModel {
    public List<ConListBean> conList;
    public static class ConListBean {
        public int id;
        public String name;
        public String content;
        public String s_modify_time;
    }
}
