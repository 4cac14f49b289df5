/*
 * Response for fetching an online resource file: a result code and info text at the top level, and
 * one ResInfoBean with the resource's metadata. The classes only hold values, and nothing here
 * parses or checks them. Fields typed Object can hold any value, so readers must check the runtime
 * type before using them. Counters such as file_size, down_numb and view_numb are int and stay 0
 * when unset.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 功能：在线阅读pdf
 */

public class OnlineResFileModel {

    public int _APP_RESULT_OPT_CODE;
    public String _APP_RESULT_OPT_INFO;
    public ResInfoBean res_info;

    /**
     * Flat metadata record for one resource: identity and source fields, title, keywords and
     * summary, creator and modifier names, timestamps kept as strings, file path, md5 and format,
     * and many ex_ fields.
     */
    public static class ResInfoBean {

        public String id;
        public String source_id;
        public Object source_pid;
        public String source_app;
        public String source_batch;
        public String zylx;
        public String zylx_name;
        public String s_modifier;
        public String s_modifier_name;
        public String thumb_url;
        public String title;
        public Object jump_page;
        public String prev_url;
        public String keywords;
        public String resume;
        public String ex_rely;
        public String s_create_time;
        public String s_modify_time;
        public String s_edu_code;
        public Object relation_resinfo;
        public int s_bak_flag;
        public String source_handler;
        public int year;
        public int s_state;
        /**
         * An int tops out at 2147483647, so any larger size cannot be held in this field.
         */
        public int file_size;
        public String s_creator;
        public String s_creator_name;
        public Object ex1;
        public Object ex2;
        public Object ex3;
        public Object ex4;
        public Object ex5;
        public int ex_linktype;
        public Object ex_limit_plat;
        public Object ex_from;
        public String ex_zycj;
        public int ex_linkcolor;
        public int ex_linksort;
        public Object res_setting;
        public String ex_turnpage;
        public Object ex_jxsx;
        public String ex_content_version;
        public Object res_group;
        public int down_numb;
        public Object measure_resinfo;
        public String yhlx;
        public String mtgslx;
        public int ex_gallery;
        public int view_numb;
        public int score;
        public String dzwjlx;
        public String file_ecry_type;
        public String ex_page;
        public String ori_tree_code;
        public String ori_tree_name;
        public String ori_tree_pos;
        public Object ex_pos_description;
        public String res_type;
        public String tb_id;
        public String file_path;
        public String file_md5;
        public String ex_zynrlx;
        public String ex_zynrlx_name;
        public String file_path_d;
        public String dzwjlx_name;

        public String file_format;
        public int pic_pre_sum;
        public int pic_thumb_state;
        public String ex_index;
        public String data_path;
    }
}
