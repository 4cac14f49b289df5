/*
 * Holds a status code and a list of resource items, each with a title, keywords, file path,
 * format, size, MD5, thumbnail and preview paths, page and link settings, creator and modifier
 * data, and a source-tree code, name and position. Gson maps each snake_case JSON key onto a
 * camelCase field through SerializedName, and each field also has a getter and a setter. Numbers
 * are boxed Integers, so a missing one is null, and unboxing it to int throws
 * NullPointerException.
 */
package com.dorlavio.core.foxitpep.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicBean {

    /**
     * Kept as a String, so callers compare it as text.
     */
    public String statusCode;

    /**
     * Null when unset; its elements are DynamicItem, an inner class tied to a DynamicBean
     * instance.
     */
    public List<DynamicItem> dataList;

    /**
     * Not static, so creating one in code needs an enclosing DynamicBean, as in bean.new
     * DynamicItem().
     */
    public class DynamicItem {
        @SerializedName("keywords")
        public String keywords;
        @SerializedName("file_path")
        public String filePath;
        @SerializedName("display_info")
        public String displayInfo;
        /**
         * Declared as Object, so it holds whatever type Gson picks for the JSON value, such as a
         * String, a Double or a map; callers check the type before casting.
         */
        @SerializedName("resume")
        public Object resume;
        @SerializedName("ex_pos_description")
        public String exPosDescription;
        @SerializedName("tb_id")
        public String tbId;
        @SerializedName("title")
        public String title;
        /**
         * A boxed Integer that is null when the key is absent; comparing two of these with ==
         * compares references, which can fail for equal values outside the small cached range.
         */
        @SerializedName("ex_linktype")
        public Integer exLinktype;
        @SerializedName("type")
        public Integer type;
        @SerializedName("file_format")
        public String fileFormat;
        @SerializedName("ori_tree_name")
        public String oriTreeName;
        @SerializedName("ex_page")
        public Integer exPage;
        @SerializedName("s_creator")
        public String sCreator;
        @SerializedName("ori_tree_pos")
        public String oriTreePos;
        @SerializedName("jump_page")
        public Integer jumpPage;
        @SerializedName("s_creator_name")
        public String sCreatorName;
        @SerializedName("id")
        public String id;
        /**
         * An Integer holds at most 2,147,483,647, so larger sizes cannot be stored here.
         */
        @SerializedName("file_size")
        public Integer fileSize;
        @SerializedName("s_modify_time")
        public String sModifyTime;
        @SerializedName("s_modifier_name")
        public String sModifierName;
        @SerializedName("ex_txt_line")
        public Integer exTxtLine;
        @SerializedName("s_modifier")
        public String sModifier;
        /**
         * Stored as text exactly as given; this class neither computes nor checks it.
         */
        @SerializedName("file_md5")
        public String fileMd5;
        @SerializedName("s_create_time")
        public String sCreateTime;
        @SerializedName("s_state")
        public Integer sState;
        /**
         * An Object like resume, so its runtime type follows the JSON value.
         */
        @SerializedName("ex_txt_color")
        public Object exTxtColor;
        @SerializedName("ori_tree_code")
        public String oriTreeCode;

        /**
         * Starts as the empty string, so getIsNeiQian() gives "" rather than null when nothing
         * sets it.
         */
        @SerializedName("is_neiqian")
        public String isNeiQian = "";

        /**
         * thumbPath and prevPath also start as "", unlike filePath, which starts null.
         */
        @SerializedName("thumb_path")
        public String thumbPath = "";
        @SerializedName("prev_path")
        public String prevPath = "";

        /**
         * Getters return fields as stored, with no null handling, unlike the null-to-empty getters
         * of BookDetailInfoModel.
         */
        public String getFileFormat() {
            return fileFormat;
        }

        public Integer getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getKeywords() {
            return keywords;
        }

        public Object getResume() {
            return resume;
        }

        /**
         * Accessor names keep the field's lowercase s prefix, as in getsCreateTime and
         * setsCreateTime.
         */
        public String getsCreateTime() {
            return sCreateTime;
        }

        public String getsCreator() {
            return sCreator;
        }

        public String getsCreatorName() {
            return sCreatorName;
        }

        public String getsModifyTime() {
            return sModifyTime;
        }

        public String getsModifier() {
            return sModifier;
        }

        public String getsModifierName() {
            return sModifierName;
        }

        public Integer getsState() {
            return sState;
        }

        public String getTbId() {
            return tbId;
        }

        public String getDisplayInfo() {
            return displayInfo;
        }

        public Integer getExLinktype() {
            return exLinktype;
        }

        public Integer getExPage() {
            return exPage;
        }

        public Integer getExTxtLine() {
            return exTxtLine;
        }

        public Object getExTxtColor() {
            return exTxtColor;
        }

        public String getExPosDescription() {
            return exPosDescription;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getThumbPath() {
            return thumbPath;
        }

        public String getPrevPath() {
            return prevPath;
        }

        public String getId() {
            return id;
        }

        public String getOriTreeCode() {
            return oriTreeCode;
        }

        public String getOriTreeName() {
            return oriTreeName;
        }

        public String getOriTreePos() {
            return oriTreePos;
        }

        /**
         * Returns the boxed value; assigning it to an int throws NullPointerException when the key
         * was absent.
         */
        public Integer getJumpPage() {
            return jumpPage;
        }

        public Integer getFileSize() {
            return fileSize;
        }

        public String getFileMd5() {
            return fileMd5;
        }

        public String getIsNeiQian() {
            return isNeiQian;
        }

        /**
         * Setters assign the value as given, null included, with no checks.
         */
        public void setTbId(String tbId) {
            this.tbId = tbId;
        }

        public void setFileFormat(String fileFormat) {
            this.fileFormat = fileFormat;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setResume(Object resume) {
            this.resume = resume;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setsCreateTime(String sCreateTime) {
            this.sCreateTime = sCreateTime;
        }

        public void setsCreator(String sCreator) {
            this.sCreator = sCreator;
        }

        public void setsCreatorName(String sCreatorName) {
            this.sCreatorName = sCreatorName;
        }

        public void setsModifyTime(String sModifyTime) {
            this.sModifyTime = sModifyTime;
        }

        public void setsModifier(String sModifier) {
            this.sModifier = sModifier;
        }

        public void setsModifierName(String sModifierName) {
            this.sModifierName = sModifierName;
        }

        public void setsState(Integer sState) {
            this.sState = sState;
        }

        /**
         * Passing null here replaces the "" default, after which getIsNeiQian() returns null.
         */
        public void setIsNeiQian(String isNeiQian) {
            this.isNeiQian = isNeiQian;
        }

        public void setExLinktype(Integer exLinktype) {
            this.exLinktype = exLinktype;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
        }

        public void setPrevPath(String prevPath) {
            this.prevPath = prevPath;
        }

        public void setDisplayInfo(String displayInfo) {
            this.displayInfo = displayInfo;
        }

        public void setExPage(Integer exPage) {
            this.exPage = exPage;
        }

        public void setJumpPage(Integer jumpPage) {
            this.jumpPage = jumpPage;
        }

        public void setOriTreeCode(String oriTreeCode) {
            this.oriTreeCode = oriTreeCode;
        }

        public void setOriTreePos(String oriTreePos) {
            this.oriTreePos = oriTreePos;
        }

        public void setOriTreeName(String oriTreeName) {
            this.oriTreeName = oriTreeName;
        }

        public void setFileSize(Integer fileSize) {
            this.fileSize = fileSize;
        }

        public void setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
        }

        public void setExTxtLine(Integer exTxtLine) {
            this.exTxtLine = exTxtLine;
        }

        /**
         * Accepts any Object, so the stored type may differ from the type Gson would produce for
         * the same value.
         */
        public void setExTxtColor(Object exTxtColor) {
            this.exTxtColor = exTxtColor;
        }

        public void setExPosDescription(String exPosDescription) {
            this.exPosDescription = exPosDescription;
        }
    }
}
