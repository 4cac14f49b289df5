/*
 * Response for one question fetched by id: a result code and a Question with title, attachment
 * path, agent, chapter, page, linked resource, state and state name.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 功能：根据id获取问答题
 */
public class QuestionInfoModel {

    public Question question;
    public int _APP_RESULT_OPT_CODE;

    public class Question {


        public String id;
        public String title;
        public String attach_file_path;
        public String resume;
        public String agent_id;
        public String agent_name;
        public String chapter_id;
        public String chapter_name;
        public int page;
        public String res_id;
        public String res_type;
        public String res_title;
        public int state;
        public String state_name;


    }
}
