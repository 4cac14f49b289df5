/*
 * Holds one answer record, with Gson mapping snake_case JSON keys onto camelCase fields, such as
 * tb_id onto tbId.
 */
package com.dorlavio.core.foxitpep.model;

import com.google.gson.annotations.SerializedName;

public class AnswerResult {

    @SerializedName("tb_id")
    public String tbId;
    @SerializedName("topic_type")
    public int topicType;
    @SerializedName("annot_name")
    public String annotName;
    @SerializedName("annot_pos")
    public String annotPos;
    @SerializedName("annot_area")
    public int annotArea;
    @SerializedName("page")
    public int page;
    @SerializedName("answer_type")
    public String answerType;
    /**
     * Starts as the empty string, so a record built without this key reads empty text instead of
     * null.
     */
    @SerializedName("answer_text")
    public String answerText="";
    @SerializedName("s_modify_time")
    public String sModifyTime;
    @SerializedName("topic_id")
    public String topicId;
    @SerializedName("topic_grp_id")
    public String topicGrpId;

    /**
     * The only field here with no SerializedName, so its field name serves as its key.
     */
    public int lineIsRight;
    @SerializedName("blank_Answer_type")
    public String blankAnswerType;

}
