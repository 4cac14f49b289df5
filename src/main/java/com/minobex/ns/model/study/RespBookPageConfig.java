/*
 * Serializable layout of one page of an older book, as parsed data with no logic. A page has a
 * background list of FileBean, six TextBean lists that split the point-read areas by use, and
 * SrcClickReadBean entries for continuous reading. A TextBean describes its box with int x, y,
 * width and height, can add a polygon through PointBean, and lists FileBean actions that say what
 * a tap does. A SrcClickReadBean ties one audio file to the areas named in its point string.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;

/**
 * 旧版书籍一页的配置：背景、点读区（全部、点读单元、翻译、原书跳转、词汇、语法）与连读音频
 */
public class RespBookPageConfig implements Serializable {

    private String pageFullName;

    /**
     * A list of FileBean, so each background entry also has an action field besides its file.
     */
    private List<FileBean> background;

    /**
     * pointAll holds all the areas, while the five lists below hold subsets by use, so one area
     * may appear both here and in one of them.
     */
    private List<TextBean> pointAll;

    private List<TextBean> clickRead;

    private List<TextBean> translate;

    private List<TextBean> menu;

    private List<TextBean> word;

    private List<TextBean> grammar;

    /**
     * Drives continuous reading: each entry is one audio clip plus the areas it covers.
     */
    private List<SrcClickReadBean> srClickRead;

    public String getPageFullName() {
        return pageFullName;
    }

    public void setPageFullName(String pageFullName) {
        this.pageFullName = pageFullName;
    }

    public List<FileBean> getBackground() {
        return background;
    }

    public void setBackground(List<FileBean> background) {
        this.background = background;
    }

    public List<TextBean> getPointAll() {
        return pointAll;
    }

    public void setPointAll(List<TextBean> pointAll) {
        this.pointAll = pointAll;
    }

    public List<TextBean> getClickRead() {
        return clickRead;
    }

    public void setClickRead(List<TextBean> clickRead) {
        this.clickRead = clickRead;
    }

    public List<TextBean> getTranslate() {
        return translate;
    }

    public void setTranslate(List<TextBean> translate) {
        this.translate = translate;
    }

    public List<TextBean> getMenu() {
        return menu;
    }

    public void setMenu(List<TextBean> menu) {
        this.menu = menu;
    }

    public List<TextBean> getWord() {
        return word;
    }

    public void setWord(List<TextBean> word) {
        this.word = word;
    }

    public List<TextBean> getGrammar() {
        return grammar;
    }

    public void setGrammar(List<TextBean> grammar) {
        this.grammar = grammar;
    }

    public List<SrcClickReadBean> getSrClickRead() {
        return srClickRead;
    }

    public void setSrClickRead(List<SrcClickReadBean> srClickRead) {
        this.srClickRead = srClickRead;
    }

    /**
     * 一个点读区：位置与大小、类型（矩形、clickReadUnit…）、句子 id、原文与翻译、连读序号与点位、多边形的点、点击时的动作文件
     */
    public static class TextBean implements Serializable {

        private String cid;

        /**
         * Tells how to read the shape, for example a rectangle from x, y, width and height, or
         * clickReadUnit; compare with equals because it is a string.
         */
        private String type;

        /**
         * Ints that are 0 until set. For example, x=10, y=20, width=100 and height=30 cover 10 to
         * 110 across and 20 to 50 down.
         */
        private int x;

        private int y;

        private int width;

        private int height;

        private String text;

        private String translate;

        /**
         * An int rather than a boolean; it reads 0 until setIsCR runs.
         */
        private int isCR;

        /**
         * point and sequenced link this area to continuous reading and match the same-named fields
         * of SrcClickReadBean; both are raw strings that are not parsed here.
         */
        private String point;

        private String sequenced;

        /**
         * Polygon vertices as float pairs; the list is stored by reference and is null until
         * setPointBeans runs, leaving only the int box.
         */
        private List<PointBean> pointBeans;

        /**
         * The FileBean actions a tap runs, for example PlayAudio with its audio file.
         */
        private List<FileBean> item;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTranslate() {
            return translate;
        }

        public void setTranslate(String translate) {
            this.translate = translate;
        }

        public int getIsCR() {
            return isCR;
        }

        public void setIsCR(int isCR) {
            this.isCR = isCR;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getSequenced() {
            return sequenced;
        }

        public void setSequenced(String sequenced) {
            this.sequenced = sequenced;
        }

        public List<PointBean> getPointBeans() {
            return pointBeans;
        }

        public void setPointBeans(List<PointBean> pointBeans) {
            this.pointBeans = pointBeans;
        }

        public List<FileBean> getItem() {
            return item;
        }

        public void setItem(List<FileBean> item) {
            this.item = item;
        }
    }

    /**
     * 连读的一段音频：音频文件、覆盖的点读区（"x,y,w,h" 点位）、翻译、序号
     */
    public static class SrcClickReadBean implements Serializable {

        private String audio;

        /**
         * Covered areas as raw "x,y,w,h" text; for example, "10,20,100,30" names a box that starts
         * at 10,20 and is 100 wide and 30 high.
         */
        private String point;

        private String translate;

        /**
         * A String, so a text comparison puts "10" before "2"; parse it to a number before
         * ordering.
         */
        private String sequenced;

        /**
         * These int box fields are set separately from point, so nothing keeps them equal to the
         * values in that string.
         */
        private int x;

        private int y;

        private int width;

        private int height;

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getTranslate() {
            return translate;
        }

        public void setTranslate(String translate) {
            this.translate = translate;
        }

        public String getSequenced() {
            return sequenced;
        }

        public void setSequenced(String sequenced) {
            this.sequenced = sequenced;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * 多边形点读区的一个点
     */
    public static class PointBean implements Serializable {

        /**
         * Float coordinates, unlike the int box of TextBean, so vertices can fall between whole
         * units.
         */
        private float x;

        private float y;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * 点读区的动作（PlayAudio、PlayFlash…）及其文件
     */
    public static class FileBean implements Serializable {

        /**
         * A free string, not an enum, so any value in the data is accepted, including values other
         * than PlayAudio and PlayFlash.
         */
        private String action;

        private String file;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }
    }
}
