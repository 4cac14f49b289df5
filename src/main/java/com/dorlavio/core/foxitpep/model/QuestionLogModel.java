/*
 * Question history response: a result code and an ArrayList of LogModel entries. Each entry links
 * a question to a textbook, chapter, page and resource, and records its review result, state,
 * creation time, creator, agent, attachment and about_type. LogModel is a non-static inner class.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.ArrayList;

/**
 * 功能：问答题记录
 */
public class QuestionLogModel {

    public int _APP_RESULT_OPT_CODE;
    public ArrayList<LogModel> log_list;

    public class LogModel {

        public int about_type;
        public String tb_id;
        public String tb_name;
        public String chapter_id;
        public String chapter_name;
        public int page;
        public String res_id;
        public String res_title;
        public int res_type;
        public String question_id;
        public String question_resume;
        public int review_result;
        public String review_result_name;
        public String id;
        public int state;
        public String state_name;
        public String s_create_time;
        public String s_creator_name;
        public String agent_id;
        public String agent_name;
        public String attach_file_path;
        public String resume;
        public String s_creator;
        public String title;

    }
}
