/*
 * Holds a book id, book and resource version numbers, and chapter ids, each given a JSON key by
 * SerializedName.
 */
package com.dorlavio.core.foxitpep.model;

import com.google.gson.annotations.SerializedName;

public class CheckBook {
    @SerializedName("res_version")
    public int resVersion;   //资源版本
    @SerializedName("tb_id")
    public String tbId;      //教材iD
    @SerializedName("tb_version")
    public int tbVersion;    //教材版本号
    @SerializedName("chapter_ids")
    public String chapter_ids = "";

    /**
     * bookVersion fills tbVersion, and the chapter_ids argument replaces the "" default, even when
     * it is null.
     */
    public CheckBook(String tbId, int bookVersion, int resVersion, String chapter_ids) {
        this.resVersion = resVersion;
        this.tbId = tbId;
        this.tbVersion = bookVersion;
        this.chapter_ids = chapter_ids;
    }

}
