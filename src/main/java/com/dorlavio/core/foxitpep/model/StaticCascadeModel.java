/*
 * A two-part holder. static_metadata has four StaticBean entries, each with an id, name, code key,
 * parent id and an item list. cascade_metadata has three CascadeBean entries, each with a name and
 * a list of id and name pairs. A newly constructed bean starts with an empty content list rather
 * than null.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态常量（学段、年级、学科、出版社）和级联常量（各学段的学科）
 */
public class StaticCascadeModel {
    public StaticMetadada static_metadata;
    public CascadeMetadada cascade_metadata;

    public static class StaticMetadada {
        public StaticBean phase;
        public StaticBean grade;
        public StaticBean subject;
        public StaticBean publisher;

        public static class StaticBean {
            public int id;
            public String name;
            public String code_key;
            public int pid;
            public String acronym;
            /**
             * Uses the top-level model ContentBean, which has value and isSelect, not
             * CascadeBean.ContentBean.
             */
            public List<com.dorlavio.core.foxitpep.model.ContentBean> content = new ArrayList<>();
        }
    }

    public static class CascadeMetadada {
        public CascadeBean primary;
        public CascadeBean junior;
        public CascadeBean senior;

        public static class CascadeBean {
            public String name;
            public List<ContentBean> content = new ArrayList<>();

            /**
             * Separate from the top-level ContentBean: it has name instead of value and no
             * selection flag.
             */
            public static class ContentBean {
                public String id;
                public String name;

                public ContentBean(String id, String name) {
                    this.id = id;
                    this.name = name;
                }
            }
        }
    }
}
