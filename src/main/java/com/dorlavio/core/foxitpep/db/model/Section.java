/*
 * Models one node of a book's section tree, read by Gson from JSON, with id, name and pid marked
 * by the treehelper NodeId, NodeName and NodePid annotations. Children are kept in a list that
 * addChild creates on first use, so a Section with no children has a null list rather than an
 * empty one. Three int constants name download states 0 to 2, and status, statusDownload and
 * isSelect have no JSON key annotation.
 */
package com.dorlavio.core.foxitpep.db.model;

import com.google.gson.annotations.SerializedName;
import com.dorlavio.core.foxitpep.view.treehelper.annotation.NodeId;
import com.dorlavio.core.foxitpep.view.treehelper.annotation.NodeName;
import com.dorlavio.core.foxitpep.view.treehelper.annotation.NodePid;

import java.util.ArrayList;
import java.util.List;

public class Section {
  
  @NodeId
  public String id;
  @NodeName
  public String name;
  @SerializedName("res_size")
  public int resSize;
  @SerializedName("zip_size")
  public long zipSize;
  @SerializedName("tb_id")
  public String tbId;
  //页码
  @SerializedName("index_s")
  public int indexStart;
  @SerializedName("index_e")
  public int indexEnd;
  @NodePid
  public String pid;
  public int level;
  @SerializedName("cascade_ids")
  public String cascadeIds;
  @SerializedName("cascade_names")
  public String cascadeNames;
  @SerializedName("is_chapter")
  public int isChapter;//标志章节标题，1是章节标题，0不是
  public String content;
  @SerializedName("sort_num")
  public int sortNum;
  @SerializedName("ex_anchor")
  public String exAnchor;
  
  public static final int SECTION_STATUS_DOWNLOAD_PAUSE = 0;
  public static final int SECTION_STATUS_DOWNLOAD_START = 1;
  public static final int SECTION_STATUS_DOWNLOAD_SUCESS = 2;
  
  public int status;
  public boolean statusDownload;
  public boolean isSelect;
  
  /**
   * Filled from "index_s_pdf" and "index_e_pdf", a second page pair kept beside indexStart and
   * indexEnd.
   */
  @SerializedName("index_s_pdf")
  public int indexStartPdf;
  
  @SerializedName("index_e_pdf")
  public int indexEndPdf;
  
  public List<Section> children;
  
  /**
   * Creates the list on the first call and then appends. Duplicates and null children are kept,
   * since ArrayList accepts both, and the child's pid and level are not changed.
   */
  public void addChild(Section child) {
    if (children == null) {
      children = new ArrayList<>();
    }
    children.add(child);
  }
  
  @Override
  public String toString() {
    return "Section{" +
        "bookId='" + id + '\'' +
        ", name='" + name + '\'' +
        ", tbId=" + tbId +
        ", indexStart=" + indexStart +
        ", indexEnd=" + indexEnd +
        ", pid='" + pid + '\'' +
        ", level=" + level +
        ", cascadeIds='" + cascadeIds + '\'' +
        ", cascadeNames='" + cascadeNames + '\'' +
        ", isChapter=" + isChapter +
        ", content='" + content + '\'' +
        ", sortNum=" + sortNum +
        ", exAnchor='" + exAnchor + '\'' +
        ", indexStartPdf=" + indexStartPdf +
        ", indexEndPdf=" + indexEndPdf +
        ", resSize=" + resSize +
        ", exKeywords='" + exKeywords + '\'' +
        ", zipSize=" + zipSize +
        ", status=" + status +
        '}';
  }
  
  @SerializedName("ex_keywords")
  public String exKeywords;
}
