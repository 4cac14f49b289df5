/*
 * Describes an annotation: its name, id, title, jump page, file path, display and open modes, an
 * optional nested TopicBean and an Android RectF for its area. Menu entries are AnnotResMenuModel
 * objects that each hold another AnnotContentModel, so annotations can nest inside one another.
 */
package com.dorlavio.core.foxitpep.model;

import android.graphics.RectF;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 批注信息
 */
public class AnnotContentModel {

    public TopicBean Topic;
    public String temp;
    public RectF rectF;
    public boolean fromCollection = false;

    public static class TopicBean {

        /**
         * Gson reads the JSON key id into idX, which keeps it apart from the outer class's own id
         * field.
         */
        @SerializedName("id")
        public String idX;    //拓展信息id
        public String tb_id;   //所属教材id
        public String annot_name;
        public String grp_id;  //挂点id
        public String annot_pos; //拓展信息挂点坐标
        public String annot_relate_id;
        public String relation_id;
        public int type; //拓展类型
        public int annot_area;
        public String annot_val;
        public int answer_display_mode;
        public int page;

        public Object annot_linegroup;
    }

    public String LinkPageNum;
    public int LinkType;
    public String GalleryShowType;
    public String Yhlx;
    public String AnnotName; //批注名
    public String id;  //批注ID
    public String displayinfo;
    public String title;
    public List<AnnotResMenuModel> Menu;
    public String filepath;
    public String icon;

    public int PageNum;  //跳转页

    public String ex_turnpage;

    public int flag;

    public int ShowType; //显示方式
    public int DetailType;
    public int OpenMode; //打开方式

    public int TxtLinkType;

    public int restype;
    public int gotopageindex;

    /**
     * Leaves every field at its default: ints at 0, references null and fromCollection false.
     */
    public AnnotContentModel() {
    }

    /**
     * Sets only id, PageNum, filepath and title; Topic, Menu and the mode fields stay at their
     * defaults.
     */
    public AnnotContentModel(String id, int pageNum, String filepath, String title) {
        this.id = id;
        this.PageNum = pageNum;
        this.filepath = filepath;
        this.title = title;
    }

}
