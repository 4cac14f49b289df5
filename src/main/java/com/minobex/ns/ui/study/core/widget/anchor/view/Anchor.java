/*
 * Mutable record of one hot area on a book page, shaped either as a box given by left, right, top
 * and bottom or as a list of PointBean vertices. It also holds a border flag, page params, and
 * text, voice, grammer, icon and related-id data set through constructors or setters. Identity
 * rests only on sequence: equals and hashCode ignore every other field. So two anchors with the
 * same sequence match in List.indexOf and remove, and collapse to one entry in a HashSet or as
 * HashMap keys. The constructors differ only in which optional field they fill alongside the
 * common ones.
 */
package com.minobex.ns.ui.study.core.widget.anchor.view;

import com.minobex.ns.model.study.ClickHot;
import com.minobex.ns.model.study.RelatedId;
import com.minobex.ns.model.study.RespBookPageConfig;

import java.util.List;

/**
 * 记录热区信息
 */
public class Anchor {

    public int id;
    /**
     * Every constructor without a type parameter keeps this default; only the two type-taking
     * constructors replace it.
     */
    public String type = "矩形";
    /**
     * Constructors take these in left, right, top, bottom order, not the left, top, right, bottom
     * order of Android rects; the point-list constructor leaves all four at 0.
     */
    public float left, right, top, bottom;
    /**
     * The only field that equals and hashCode use.
     */
    public int sequence;
    public List<RespBookPageConfig.PointBean> pointBeanList;
    public boolean showBorder;
    public com.minobex.ns.model.study.touch.PageParams pageParams;
    public String text;
    public String voiceText;
    public String point;
    private List<RelatedId> relatedIds;
    private String iconPath;
    public String cid;
    /**
     * This and the other fields without a modifier are package-private, so classes in this package
     * can read them without the getters.
     */
    long voiceTextDuration;
    String parseType;
    List<ClickHot> hots;
    public String grammer;
    String cntext;


    public Anchor(int id, float left, float right, float top, float bottom, int sequence, boolean showBorder, com.minobex.ns.model.study.touch.PageParams pageParams, String point) {
        this.id = id;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.sequence = sequence;
        this.showBorder = showBorder;
        this.pageParams = pageParams;
        this.point = point;
    }
    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getRelatedIds.
     */
    public Anchor(int id, float left, float right, float top, float bottom, int sequence, boolean showBorder, com.minobex.ns.model.study.touch.PageParams pageParams, String point,List<RelatedId> relatedIds) {
        this.id = id;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.sequence = sequence;
        this.showBorder = showBorder;
        this.pageParams = pageParams;
        this.point = point;
        this.relatedIds = relatedIds;
    }

    public Anchor(int id, float left, float right, float top, float bottom, int sequence, boolean showBorder, com.minobex.ns.model.study.touch.PageParams pageParams, String point, String grammer) {
        this.id = id;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.sequence = sequence;
        this.showBorder = showBorder;
        this.pageParams = pageParams;
        this.point = point;
        this.grammer = grammer;
    }

    public Anchor(String type, int id, float left, float right, float top, float bottom, int sequence, boolean showBorder, com.minobex.ns.model.study.touch.PageParams pageParams, String point) {
        this.type = type;
        this.id = id;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.sequence = sequence;
        this.showBorder = showBorder;
        this.pageParams = pageParams;
        this.point = point;
    }

    public String getCntext() {
        return cntext;
    }

    public void setCntext(String cntext) {
        this.cntext = cntext;
    }

    public long getVoiceTextDuration() {
        return voiceTextDuration;
    }

    public void setVoiceTextDuration(long voiceTextDuration) {
        this.voiceTextDuration = voiceTextDuration;
    }

    public String getParseType() {
        return parseType;
    }

    public void setParseType(String parseType) {
        this.parseType = parseType;
    }

    public List<ClickHot> getHots() {
        return hots;
    }

    public void setHots(List<ClickHot> hots) {
        this.hots = hots;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * Sets no id or bounds, so id and left, right, top and bottom stay 0; only pointBeanList
     * carries position here.
     */
    public Anchor(String type, List<RespBookPageConfig.PointBean> pointBeanList, int sequence, boolean showBorder, com.minobex.ns.model.study.touch.PageParams pageParams, String point) {
        this.type = type;
        this.pageParams = pageParams;
        this.pointBeanList = pointBeanList;
        this.showBorder = showBorder;
        this.sequence = sequence;
        this.point = point;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    public List<RelatedId> getRelatedIds() {
        return relatedIds;
    }

    public void setRelatedIds(List<RelatedId> relatedIds) {
        this.relatedIds = relatedIds;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGrammer() {
        return grammer;
    }

    public void setGrammer(String grammer) {
        this.grammer = grammer;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public boolean equals(Object obj) {
        // There is no class check beyond instanceof, so a subclass instance with the same sequence
        // also compares equal; for example, anchors with ids 1 and 9 but sequence 3 are equal.
        if (obj instanceof Anchor){
            Anchor anchor = (Anchor) obj;
            return this.sequence == anchor.sequence;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by using sequence alone, so equal anchors always share a hash.
        return sequence;
    }
}
