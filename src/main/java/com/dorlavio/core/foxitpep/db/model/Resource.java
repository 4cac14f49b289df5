/*
 * Describes one resource or note entry that Gson reads from JSON, with each @SerializedName naming
 * the key. Several Java names differ from their keys: "ori_tree_code" fills sectionId, "tb_id"
 * bookId, "id" resourceId, "title" resourceName, "ori_tree_pos" ctreePos and "resid" mResId.
 * Nearly every field is a String, so ids, sizes and states are held as text. The nested
 * ResourceType groups the codes for resource kinds and states, and ResourceDao stores and queries
 * these objects.
 */
package com.dorlavio.core.foxitpep.db.model;

import com.google.gson.annotations.SerializedName;

public class Resource {
  
  /**
   * Groups the codes as static fields. The String codes must be compared with equals, not ==,
   * while STATE_LOADING and the two TYPE_ constants are ints.
   */
  public static class ResourceType {
    
    public static String NQ_RES = "01";
    public static String NZ_RES = "02";
    public static String BD_RES = "1";
    public static String WD_RES = "1";
    public static String YD_RES = "2";
    public static String LD_RES = "3";
    /**
     * String status codes from "0" to "3"; STATE_DOWNLOADING has the value "3", the same as the
     * default of resourceStatus.
     */
    public static String STATE_NON = "0";
    public static String STATE_SUCESS = "1";
    public static String STATE_UPLOAD = "2";
    public static String STATE_DOWNLOADING = "3";
    /**
     * Holds the int 2, while STATE_UPLOAD holds the string "2"; the two match only after one is
     * converted to the other's type.
     */
    public static int STATE_LOADING = 2;
    /**
     * Has no initialiser, so it reads 0 until something assigns it.
     */
    public static int WXZ_CHA;
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_RESOURCE = 2;
  }
  
  @SerializedName("user_id")
  public String userId;
  @SerializedName("resource_type")
  public String resourceType;
  @SerializedName("ori_tree_code")
  public String sectionId;
  @SerializedName("ori_tree_name")
  public String oriTreeName;
  @SerializedName("zylx")
  public String zylx;
  @SerializedName("file_size")
  public String fileSize;
  @SerializedName("file_path")
  public String filePath;
  @SerializedName("rkxd")
  public String rkxd;
  @SerializedName("s_creator_name")
  public String sCreatorName;
  @SerializedName("tb_id")
  public String bookId;
  @SerializedName("ori_tree_pos")
  public String ctreePos;
  @SerializedName("s_modifier")
  public String sModifier;
  @SerializedName("zxxkc")
  public String zxxkc;
  @SerializedName("pvt_biz_type")
  public String pvtBizType;
  @SerializedName("groupids")
  public String groupids;
  @SerializedName("zylx_name")
  public String zylxName;
  @SerializedName("s_modifier_name")
  public String sModifierName;
  @SerializedName("id")
  public String resourceId;
  @SerializedName("rkxd_name")
  public String rkxdName;
  @SerializedName("zxxkc_name")
  public String zxxkcName;
  @SerializedName("s_create_time")
  public String sCreateTime;
  @SerializedName("s_creator")
  public String sCreator;
  @SerializedName("s_modify_time")
  public String sModifyTime;
  @SerializedName("nj")
  public String nj;
  @SerializedName("nj_name")
  public String njName;
  /**
   * Held as a String here, whereas Book and Answer hold their s_state as an int.
   */
  @SerializedName("s_state")
  public String sState;
  @SerializedName("range_type")
  public String rangeType;
  
  
  @SerializedName("file_format")
  public String fileFormat;
  @SerializedName("resource_format")
  public String resourceFormat;
  @SerializedName("ex_linkcolor")
  public String exLinkcolor;
  @SerializedName("fascicule")
  public String fascicule;
  /**
   * Maps to the key "loacl_path" exactly as spelled, so JSON that uses any other spelling leaves
   * this field null.
   */
  @SerializedName("loacl_path")
  public String loaclPath;
  /**
   * Defaults to "3", the value of ResourceType.STATE_DOWNLOADING, so a Resource made through the
   * no-argument constructor starts in that state. This includes one built by Gson when the JSON
   * lacks "resource_status".
   */
  @SerializedName("resource_status")
  public String resourceStatus = "3";
  @SerializedName("year")
  public String year;
  @SerializedName("title")
  public String resourceName;
  @SerializedName("ex_turnpage")
  public String exTurnpage;
  @SerializedName("fascicule_name")
  public String fasciculeName;
  @SerializedName("mtgslx")
  public String mtgslx;
  @SerializedName("ex_linktype")
  public String exLinktype;
  @SerializedName("ex_linksort")
  public String exLinksort;
  @SerializedName("resourcePosition")
  public String resourcePosition;
  @SerializedName("file_md5")
  public String fileMd5;
  public boolean isSelect;
  @SerializedName("ex_zynrlx")
  public String exZynrlx;
  @SerializedName("ex_zynrlx_name")
  public String exZynrlxName;
  
  
  @SerializedName("ex_gallery")
  public String exGallery;
  
  @SerializedName("dzwjlx")
  public String dzwjlx;
  @SerializedName("dzwjlx_name")
  public String dzwjlxName;

  @SerializedName("resid")
  public String mResId;
  @SerializedName("notecolor")
  public String noteColor;
  @SerializedName("notecontent")
  public String noteContent;

  /**
   * Builds a one-line dump of most fields for logging; noteColor, noteContent and mResId are not
   * included.
   */
  @Override
  public String toString() {
    return "Resource{" +
        "resourceId='" + resourceId + '\'' +
        ", resourceName='" + resourceName + '\'' +
        ", bookId='" + bookId + '\'' +
        ", zylx='" + zylx + '\'' +
        ", zylxName='" + zylxName + '\'' +
        ", sectionId='" + sectionId + '\'' +
        ", zxxkc='" + zxxkc + '\'' +
        ", zxxkcName='" + zxxkcName + '\'' +
        ", rkxd='" + rkxd + '\'' +
        ", rkxdName='" + rkxdName + '\'' +
        ", nj='" + nj + '\'' +
        ", njName='" + njName + '\'' +
        ", fascicule='" + fascicule + '\'' +
        ", fasciculeName='" + fasciculeName + '\'' +
        ", loaclPath='" + loaclPath + '\'' +
        ", filePath='" + filePath + '\'' +
        ", resourceStatus='" + resourceStatus + '\'' +
        ", userId='" + userId + '\'' +
        ", resourceType='" + resourceType + '\'' +
        ", resourceFormat='" + resourceFormat + '\'' +
        ", fileSize='" + fileSize + '\'' +
        ", mtgslx='" + mtgslx + '\'' +
        ", fileFormat='" + fileFormat + '\'' +
        ", rangeType='" + rangeType + '\'' +
        ", groupids='" + groupids + '\'' +
        ", exLinkcolor='" + exLinkcolor + '\'' +
        ", exLinktype='" + exLinktype + '\'' +
        ", exLinksort='" + exLinksort + '\'' +
        ", sModifyTime='" + sModifyTime + '\'' +
        ", resourcePosition='" + resourcePosition + '\'' +
        ", fileMd5='" + fileMd5 + '\'' +
        ", sState='" + sState + '\'' +
        ", oriTreeName='" + oriTreeName + '\'' +
        ", ctreePos='" + ctreePos + '\'' +
        ", year='" + year + '\'' +
        ", dzwjlx='" + dzwjlx + '\'' +
        ", dzwjlxName='" + dzwjlxName + '\'' +
        ", exGallery='" + exGallery + '\'' +
        ", exTurnpage='" + exTurnpage + '\'' +
        ", exZynrlx='" + exZynrlx + '\'' +
        ", exZynrlxName='" + exZynrlxName + '\'' +
        ", yhlx='" + yhlx + '\'' +
        ", sCreateTime='" + sCreateTime + '\'' +
        ", sCreatorName='" + sCreatorName + '\'' +
        ", sModifier='" + sModifier + '\'' +
        ", sModifierName='" + sModifierName + '\'' +
        ", sCreator='" + sCreator + '\'' +
        ", pvtBizType='" + pvtBizType + '\'' +
        ", isSelect=" + isSelect +
        '}';
  }
  
  /**
   * Declared after toString yet still read by it, since a method can read any instance field
   * regardless of where it is declared.
   */
  @SerializedName("yhlx")
  public String yhlx;
}
