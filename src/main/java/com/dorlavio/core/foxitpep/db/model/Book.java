/*
 * Carries one book's catalogue, version and download data, filled by Gson from JSON where
 * @SerializedName gives the key and unannotated fields use their own names, and it can go through
 * Java serialisation. Identity rests only on bookId: equals and hashCode both read it and nothing
 * else, so two Book objects with the same id are equal whatever their other fields hold. Four int
 * constants name download states 0 to 3.
 */
package com.dorlavio.core.foxitpep.db.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("SpellCheckingInspection")
public class Book implements Serializable {
  /**
   * Uses instanceof, so a subclass instance with the same bookId also counts as equal. This
   * object's bookId must be non-null or the call throws NullPointerException, while a null bookId
   * on the other object just yields false.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Book)) {
      return false;
    }
    Book book = (Book) o;
    return bookId.equals(book.bookId);
  }
  
  /**
   * Hashes only bookId so that objects equal under equals share a hash. Changing bookId on a Book
   * already stored in a HashSet or used as a HashMap key leaves it under the old hash, where
   * lookups miss it. A null bookId throws NullPointerException here.
   */
  @Override
  public int hashCode() {
    return bookId.hashCode();
  }
  
  /**
   * Download-state values 0 to 3; status is a plain int field, and nothing in this class ties it
   * to these constants.
   */
  public static final int BOOK_STATUS_DOWNLOAD_PAUSE = 0;
  public static final int BOOK_STATUS_DOWNLOAD_START = 1;
  public static final int BOOK_STATUS_DOWNLOAD_SUCESS = 2;
  public static final int BOOK_STATUS_DOWNLOAD_CONTINUE = 3;

  @SerializedName("fascicule_name")
  public String fasciculeName;
  @SerializedName("ed")
  public String ed;
  @SerializedName("publication_time")
  public String publicationTime;
  @SerializedName("zxxkc_name")
  public String zxxkcName;
  public String folio;
  @SerializedName("rkxd_name")
  public String rkxdName;
  public String series;
  @SerializedName("id")
  public String bookId;
  public String content;
  @SerializedName("user_id")
  public String userId;
  @SerializedName("ex_content_version")
  public String exContentVersion;
  public String fascicule;
  @SerializedName("sub_heading")
  public String subHeading;
  public int rkxd;
  @SerializedName("ex_books")
  public int exBooks;
  @SerializedName("source_id")
  public String sourceId;
  @SerializedName("year")
  public String year;
  @SerializedName("s_state")
  public int sState;
  @SerializedName("s_creator")
  public String sCreator;
  @SerializedName("ex_booke")
  public int exBooke;
  @SerializedName("s_creator_name")
  public String sCreatorName;
  @SerializedName("s_create_time")
  public String sCreateTime;
  @SerializedName("s_modifier")
  public String sModifier;
  @SerializedName("s_modifier_name")
  public String sModifierName;
  @SerializedName("s_modify_time")
  public String sModifyTime;
  public int zxxkc;
  @SerializedName("ex_pages")
  public int exPages;
  public String name;
  public String publisher;
  @SerializedName("isbn")
  public String isbn;
  @SerializedName("down_times")
  public int downTimes;
  @SerializedName("nj")
  public int nj;
  @SerializedName("nj_name")
  public String njName;
  @SerializedName("ex_rely")
  public String exRely;
  /**
   * resSize is a long, so sizes above the int limit of 2147483647 fit; the other counters such as
   * downTimes and exPages are int.
   */
  @SerializedName("res_size")
  public long resSize;
  @SerializedName("tb_version")
  public int tbVersion;
  @SerializedName("res_version")
  public int resVersion;
  public String coverImage;//封面
  
  /**
   * Starts as "", as does ctreeId, so a Book built by Gson through the no-argument constructor
   * keeps these empty strings rather than null when the JSON lacks them.
   */
  public String show_name = "";
  public String downloadPath;
  @SerializedName("localPath")
  public String localPath;
  public int status;
  
  public int isExamine = 0;
  public long bookSize;
  public String filemobilePath;
  public String zipUrl;
  public boolean statusDownload;
  @SerializedName("ctree_id")
  public String ctreeId = "";
  public boolean isShowInfo = false;
  public boolean isPeriodical;
  public String perAmount;
  public String perMonth;
  public boolean renew;
  public boolean isCloudBook = false;
  public long lastReadTime;
  
  /**
   * Lists the fields for logging; show_name, isExamine, ctreeId, isShowInfo and isCloudBook are
   * left out, so their values never appear in this text.
   */
  @Override
  public String toString() {
    return "Book{" +
        "bookId='" + bookId + '\'' +
        ", userId='" + userId + '\'' +
        ", name='" + name + '\'' +
        ", subHeading='" + subHeading + '\'' +
        ", rkxd=" + rkxd +
        ", rkxdName='" + rkxdName + '\'' +
        ", nj=" + nj +
        ", njName='" + njName + '\'' +
        ", zxxkc=" + zxxkc +
        ", zxxkcName='" + zxxkcName + '\'' +
        ", fascicule='" + fascicule + '\'' +
        ", fasciculeName='" + fasciculeName + '\'' +
        ", year='" + year + '\'' +
        ", isbn='" + isbn + '\'' +
        ", publisher='" + publisher + '\'' +
        ", sourceId='" + sourceId + '\'' +
        ", exContentVersion='" + exContentVersion + '\'' +
        ", downTimes=" + downTimes +
        ", sState=" + sState +
        ", sCreator='" + sCreator + '\'' +
        ", sCreatorName='" + sCreatorName + '\'' +
        ", sCreateTime='" + sCreateTime + '\'' +
        ", sModifier='" + sModifier + '\'' +
        ", sModifierName='" + sModifierName + '\'' +
        ", sModifyTime='" + sModifyTime + '\'' +
        ", exBooks=" + exBooks +
        ", exBooke=" + exBooke +
        ", exPages=" + exPages +
        ", ed='" + ed + '\'' +
        ", publicationTime='" + publicationTime + '\'' +
        ", folio='" + folio + '\'' +
        ", series='" + series + '\'' +
        ", content='" + content + '\'' +
        ", resSize=" + resSize +
        ", tbVersion=" + tbVersion +
        ", resVersion=" + resVersion +
        ", exRely='" + exRely + '\'' +
        ", coverImage='" + coverImage + '\'' +
        ", downloadPath='" + downloadPath + '\'' +
        ", localPath='" + localPath + '\'' +
        ", status=" + status +
        ", bookSize=" + bookSize +
        ", filemobilePath='" + filemobilePath + '\'' +
        ", zipUrl='" + zipUrl + '\'' +
        ", statusDownload=" + statusDownload +
        ", isPeriodical=" + isPeriodical +
        ", perAmount='" + perAmount + '\'' +
        ", perMonth='" + perMonth + '\'' +
        ", renew=" + renew +
        ", lastReadTime=" + lastReadTime +
        '}';
  }
}
