/*
 * Review progress response: a result code and a textbook_list of TextBookQuestion, each with a
 * chapter_list of CapterQuestion entries. Those entries hold chapter tree data (level, pid,
 * cascade ids and names), resource counts, start and end indexes, and ng_res lists of NnRes
 * resources.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

public class QuestionExamineProgress {

    public int _APP_RESULT_OPT_CODE;
    public List<TextBookQuestion> textbook_list;

    /**
     * These are non-static inner classes, so creating one directly needs an enclosing
     * QuestionExamineProgress.
     */
    public class TextBookQuestion {

        public String id;
        public String name;
        public int state;
        public List<CapterQuestion> chapter_list;
    }


    public class CapterQuestion {

        public String id;
        public String name;
        public int is_chapter;
        public int level;
        public String pid;
        public String cascade_ids;
        public String cascade_names;
        public int ng_res_count;
        public String content;
        public String ex_anchor;
        public String ex_keywords;
        public String not_page;
        public int not_res_count;
        public String ng_page;
        public String sort_num;
        public int index_s;
        public int index_s_pdf;
        public int index_e;
        public int index_e_pdf;
        public List<NnRes> ng_res;


    }

    public class NnRes {

        public String id;
        public String title;
        public String res_type;
        public int page;
        public String position;

    }
}
