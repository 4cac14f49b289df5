/*
 * Response listing questions: a result code and a question_list of Question records, each with
 * ids, title, agent, textbook and chapter names, page, linked resource, state, creation time,
 * about_type, attachment path and creator name. Question is a non-static inner class, so creating
 * one needs an enclosing instance.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

/**
 * 功能：得到问答题列表
 */
public class QuestionListModel {

    public int _APP_RESULT_OPT_CODE;
    public List<Question> question_list;

    public class Question {

        public String id;
        public String title;
        public String resume;
        public String agent_id;
        public String agent_name;
        public String tb_name;
        public String chapter_id;
        public String chapter_name;
        public int page;
        public String res_id;
        public String res_type;
        public String res_title;
        public int state;
        public String state_name;
        public String s_create_time;
        public int about_type;
        public String attach_file_path;
        public String s_creator_name;
    }
}
