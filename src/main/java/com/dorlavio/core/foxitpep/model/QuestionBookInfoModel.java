/*
 * Response tree for a textbook's questions: a result code and a TextBook whose page_list holds
 * PageRes pages, each with a res_list of ResBean resources. PageRes also has a UI isShow flag that
 * defaults to false.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

public class QuestionBookInfoModel  {


    public int _APP_RESULT_OPT_CODE;
    public TextBook textbook;
    /**
     * TextBook, PageRes and ResBean are non-static inner classes, so creating one with new needs
     * an enclosing QuestionBookInfoModel instance.
     */
    public class TextBook{
        public String id;
        public int state;
        public List<PageRes> page_list;
    }
    public class PageRes{
        public int state;
        public int page;
        public boolean isShow =false;
        public List<ResBean> res_list;
    }

    public class ResBean{
        public String id;
        public int res_type;
        public int state;
        public String title;
        public String chapter_id;
        public String chapter_name;
        public String parent_id;
        public String position;

        /**
         * Prints every ResBean field, with the string ones in quotes.
         */
        @Override
        public String toString() {
            return "ResBean{" +
                    "id='" + id + '\'' +
                    ", res_type=" + res_type +
                    ", state=" + state +
                    ", title='" + title + '\'' +
                    ", chapter_id='" + chapter_id + '\'' +
                    ", chapter_name='" + chapter_name + '\'' +
                    ", parent_id='" + parent_id + '\'' +
                    ", position='" + position + '\'' +
                    '}';
        }
    }

}
