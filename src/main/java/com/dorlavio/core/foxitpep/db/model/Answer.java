/*
 * Holds one answer record that Gson fills from snake_case JSON keys, with each @SerializedName
 * giving the exact key. Every field is a String except sState and type, which are int, so those
 * two keys must carry numbers or Gson fails to parse the object.
 */
package com.dorlavio.core.foxitpep.db.model;

import com.google.gson.annotations.SerializedName;

public class Answer {

  @SerializedName("answer_type")
  public String answerType;
  @SerializedName("annot_pos")
  public String annotPos;
  @SerializedName("grp_id")
  public String grpId;
  @SerializedName("ex3")
  public String ex3;
  @SerializedName("icon_path")
  public String iconPath;
  @SerializedName("id")
  public String id;
  @SerializedName("answer_img")
  public String answerImg;
  @SerializedName("annot_area")
  public String annotArea;
  @SerializedName("s_create_time")
  public String sCreateTime;
  @SerializedName("ex2")
  public String ex2;
  @SerializedName("answer_txt")
  public String answerTxt;
  @SerializedName("answer_display_mode")
  public String answerDisplayMode;
  @SerializedName("s_creator")
  public String sCreator;
  @SerializedName("ex5")
  public String ex5;
  @SerializedName("s_modifier_name")
  public String sModifierName;
  @SerializedName("annot_name")
  public String annotName;
  @SerializedName("tb_id")
  public String tbId;
  @SerializedName("s_modifier")
  public String sModifier;
  @SerializedName("chapter_id")
  public String chapterId;
  @SerializedName("annot_linegroup")
  public String annotLinegroup;
  /**
   * Starts as an empty string, so when Gson builds the object through the implicit no-argument
   * constructor and the JSON lacks "ex1", the field stays "" rather than null; the other ex fields
   * default to null.
   */
  @SerializedName("ex1")
  public String ex1 = "";
  
  @SerializedName("annot_relate_id")
  public String annotRelateId;
  @SerializedName("s_state")
  public int sState;
  @SerializedName("annot_val")
  public String annotVal;
  @SerializedName("s_creator_name")
  public String sCreatorName;
  @SerializedName("s_modify_time")
  public String sModifyTime;
  @SerializedName("ex4")
  public String ex4;
  @SerializedName("type")
  public int type;
  @SerializedName("page")
  public String page;


}
