/*
 * One courseware page entry with identity, ordering, grouping, preview and audit fields, plus the
 * UI flags isSelected, isExpand and isHeader; clone gives a copy of it.
 */
package com.dorlavio.core.foxitpep.model;

public class PagesBean implements Cloneable {

    public String Id;
    public String Order;
    public String ResId;
    public String Title;
    public String ResGroupType;
    public int Version = 0;
    public String Thumbnail;
    public int From = 0;
    public String PreviewImage;
    public Object Content;
    public boolean IsChanaged = false;
    public int State = 0;
    public String GroupName;
    public int PreviewResourceType;//3 序列帧；4 应用课件
    public int GroupOrder;
    public int PosType;//0课内，1课外
    public String CreateTime;
    public String ModifyTime;
    public Object IsFromPreviewFun;
    public int subjectType;
    public int AuditState;
    public String GroupId;

    public boolean isSelected = false;
    public boolean isExpand = true;
    public boolean isHeader = false;
    public boolean IsAutoAddToCollection = false;

    /**
     * Returns a shallow copy from Object.clone, so Content, IsFromPreviewFun and the Strings are
     * shared with the original. If cloning throws, the stack trace is printed and null is
     * returned, but because the class implements Cloneable, Object.clone does not throw.
     */
    @Override
    public PagesBean clone() {
        PagesBean o = null;
        try {
            o = (PagesBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
