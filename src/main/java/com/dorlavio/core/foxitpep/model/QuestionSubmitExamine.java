package com.dorlavio.core.foxitpep.model;

/**
 * 功能：提交审核
 */
public class QuestionSubmitExamine {
    /**
     * An unset state is 0, outside 1-3, while an unset about_type of 0 means teacher-created.
     */
    public String tb_id;
    public String res_id;
    public int state; //--1=提交，2=通过，3=未通过
    public int page;//--页号
    public int res_type;//--知识点类型
    public int about_type;//--关联类型，0=教师创建，1=学生回复, 2=家长回复, 3=管理员回复
}
