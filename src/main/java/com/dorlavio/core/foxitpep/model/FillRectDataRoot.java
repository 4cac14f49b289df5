/*
 * Holds one rectangle fill-in record: a root with page coordinates, resource and textbook
 * identifiers and display flags, plus a DataList of DataListBean entries that each carry their own
 * page and rectangle points, order, text styling and text. It has no behaviour, and every field is
 * public and read or written directly. It has the same layout as PageContentBean except for the
 * extra IsLongShootImage flag.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

/**
 * 功能：和翻译阅读一块填词
 */

public class FillRectDataRoot {

    public String id;
    public String title;
    public String BackgroundColor = "#ffffff";
    public boolean IsRectDraw = false;
    public double LeftPointX;
    public double LeftPointY;
    public double RightPointX;
    public double RightPointY;
    public int CurrentPageIndex;
    public int RightPageIndex;
    public boolean IsLongShootImage = false;
    public String ResId = "";
    public String TextBookId;
    public String PageNum;
    public String CoverImage;
    public boolean IsEmbedResource;
    public String ThunbImg;
    public String filepath;
    public  String restype;

    public List<DataListBean> DataList;

    /**
     * Points in an entry are boxed Double, so they can be null, while the root's points are
     * primitive double and default to 0; Text is Object and can hold any value.
     */
    public static class DataListBean {

        public Double PageLeftPointX;
        public Double PageLeftPointY;
        public Double PageRightPointX;
        public Double PageRightPointY;
        public boolean IsShowRect;
        public int CurrentPageIndex;
        public int RightPageIndex;
        public Double LeftPointX;
        public Double LeftPointY;
        public Double RightPointX;
        public Double RightPointY;
        public boolean IsPagePointHasValue;
        public int Order;
        public String SelectColor;
        public int TextSize;
        public String TextFamily;
        public Object Text;
        public int UserOperate;
    }

}
