/*
 * Holds a page count, a result code and a list of resource entries with paths, URLs, sizes, type
 * codes and names, and timestamps kept as strings.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

public class EmbeddedResourceModel {

    public int totalpage;
    public int _APP_RESULT_OPT_CODE;
    public List<ResListBean> resList;

    public static class ResListBean {

        public int down_numb;
        public String ctree_pos;
        public String tb_id;
        public int score;
        public String dzwjlx;
        public String title;
        public String res_type;
        public String file_path;
        /**
         * An int, so it holds at most 2,147,483,647.
         */
        public int file_size;
        public String file_format;
        public String thumb_url;
        public String ex_rely;
        public String s_create_time;
        public String s_modify_time;
        public String prev_url;
        public String file_path_d;
        public String resume;
        public String dzwjlx_name;
        /**
         * Has a wildcard element type, so items are read as Object and must be cast before use.
         */
        public List<?> images_url;
        public String ori_tree_code;
        public String ex_zynrlx_name;
        public String ex_zynrlx;

        public String id;

    }


}
