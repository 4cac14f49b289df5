/*
 * Serializable account state for books: bought products with their deadlines, the server's current
 * date, and per-module integer lists. The lists are positional by StudyTypeEnum.getIndex, so index
 * 0 is POINT and index 5 is ORAL. Comparing date with a product deadline tells whether that
 * product is still active.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 已购买的产品（名称与截止日期）、服务端当前日期、各模块的免费数量
 */
public class RespMyBookList implements Serializable {

    /**
     * The server's date, kept next to the deadlines so that both come from the same source.
     */
    private Date date;

    private List<ProductsBean> products;

    /**
     * 各学习模块（按 StudyTypeEnum.getIndex）的免费数量
     */
    private List<Integer> defaultX;

    /**
     * 各学习模块（按 StudyTypeEnum.getIndex）能否使用，1 为可用；readvisiable 为点读页各功能的
     */
    private List<Integer> visiable;
    /**
     * Positional like visiable, but its slots follow the features of the point-read page, not
     * StudyTypeEnum.
     */
    private List<Integer> readvisiable;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public List<Integer> getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(List<Integer> defaultX) {
        this.defaultX = defaultX;
    }

    public List<Integer> getVisiable() {
        return visiable;
    }

    public void setVisiable(List<Integer> visiable) {
        this.visiable = visiable;
    }

    public List<Integer> getReadvisiable() {
        return readvisiable;
    }

    public void setReadvisiable(List<Integer> readvisiable) {
        this.readvisiable = readvisiable;
    }

    public static class ProductsBean implements Serializable {

        private String puduct;

        /**
         * Compare it with the outer date; for example, a deadline earlier than date means the
         * product has lapsed.
         */
        private Date deadline;

        public String getPuduct() {
            return puduct;
        }

        public void setPuduct(String puduct) {
            this.puduct = puduct;
        }

        public Date getDeadline() {
            return deadline;
        }

        public void setDeadline(Date deadline) {
            this.deadline = deadline;
        }
    }
}
