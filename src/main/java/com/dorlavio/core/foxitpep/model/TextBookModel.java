/*
 * Search response for textbooks: errno and errmsg strings, then a DataBean with a total, a
 * PageBean of page strings and a list of ListBean books. Each ListBean has ids, names, a cover
 * URL, a DetailBean and the UI fields isExamine and isSelected. DetailBean holds coded fields with
 * display names, publishing details, sizes, permission values, a download flag, an UrlsBean of
 * four URL parts and an isShowInfo toggle. Counts such as total, down_times and res_count are
 * strings, while size, book_size and res_size are longs.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

/**
 * 功能：检索
 */
public class TextBookModel {

    public String errno;
    public String errmsg;
    public DataBean data;

    public static class DataBean {

        public String total;
        public PageBean page;
        public List<ListBean> list;

        /**
         * The page values are strings, so convert them before comparing: as text, "10" sorts
         * before "9".
         */
        public static class PageBean {

            public String current;
            public String total;
        }


        public static class ListBean {

            public String id;
            public String name;
            public String show_name;
            public String cover_img_url;
            public DetailBean detail;
            /**
             * 0.显示试读 1.已经试读 2.正在试读 3.阅读进度
             */
            public int isExamine = 0;
            public boolean isSelected;

            public static class DetailBean {

                public String id;
                public String create_time;
                public String publish_time;
                public String sub_heading;
                public String nj;
                public String nj_name;
                public String fascicule;
                public String fascicule_name;
                public String zxxkc;
                public String zxxkc_name;
                public int rkxd;
                public String rkxd_name;
                public String isbn;
                public String publisher;
                public String pub_time;
                public String pub_version;
                public String content;
                public int able_times;
                /**
                 * These sizes are long, so byte counts above the int range still fit.
                 */
                public long size;
                public long book_size;
                public String down_times;
                public String edition;
                public String series;
                public String res_count;
                public long res_size;
                public String folio;
                public int auth_rkxd;
                public int auth_type;
                public int show;
                public boolean download;
                public UrlsBean urls;
                //是否展示内容介绍
                public boolean isShowInfo = false;

                public static class UrlsBean {
                    public String head;
                    public String body1;
                    public String body2;
                    public String body3;
                }
            }
        }
    }
}
