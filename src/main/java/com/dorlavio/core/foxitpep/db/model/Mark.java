/*
 * Holds one mark record that Gson fills from JSON; the key "filename" feeds the int pdfNum, so
 * that key must hold a number or parsing fails.
 */
package com.dorlavio.core.foxitpep.db.model;

import com.google.gson.annotations.SerializedName;

public class Mark {
  
  @SerializedName("filename")
  public int pdfNum;
  
  @SerializedName("page_num")
  public int pageNum;
  
  @SerializedName("userid")
  public String userId;
  
  @SerializedName("tb_id")
  public String bookId;
  
  @SerializedName("delflg")
  public String delFlag;

  @SerializedName("id")
  public String markId;
  
  @SerializedName("mark_name")
  public String markName;
  
  @SerializedName("last_modify_time")
  public String lastModifyTime;
}
