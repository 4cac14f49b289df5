/*
 * Response model for a video's roles and sentences, shaped like KbRespVideoWords but with fewer
 * fields and with each sentence's lrc held as one string rather than a list. SentenceListBean
 * holds text, translation, sound and recording paths, a score and UI flags, and derives start, end
 * and duration from lrc when it is not blank. getNetText cleans its field in place, so the stored
 * text changes on the first read.
 */
package com.minobex.ns.model.study.touch;

import cn.jzvd.JZUtils;

import com.minobex.ns.model.Res;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.norvivel.core.utils.StringUtils;

import java.util.List;

public class RespVideoWords extends Res {


    private int id;
    private String cid;
    private String cname;
    private List<String> topic;
    /**
     * Lists are stored and returned by reference; a list never set stays null.
     */
    private List<RoleListBean> RoleList;
    private List<SentenceListBean> SentenceList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public List<String> getTopic() {
        return topic;
    }

    public void setTopic(List<String> topic) {
        this.topic = topic;
    }

    public List<RoleListBean> getRoleList() {
        return RoleList;
    }

    public void setRoleList(List<RoleListBean> RoleList) {
        this.RoleList = RoleList;
    }

    public List<SentenceListBean> getSentenceList() {
        return SentenceList;
    }

    public void setSentenceList(List<SentenceListBean> SentenceList) {
        this.SentenceList = SentenceList;
    }

    /**
     * Role entry holding only an image and a name, stored as given.
     */
    public static class RoleListBean extends Res{

        private String Image;
        private String Name;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }


    }

    /**
     * One sentence row; viewMode defaults to VIEW_MODE_VIDEO_WORDS_ITEM (1), and the setter and
     * int constructor accept any int, not only 1 to 4.
     */
    public static class SentenceListBean extends Res {
        public static final int VIEW_MODE_VIDEO_WORDS_ITEM = 1;

        public static final int VIEW_MODE_BLANK = 2;

        public static final int VIEW_MODE_NO_COMPLETE = 3;

        public static final int VIEW_MODE_SCORE = 4;


        /**
         * UI state flags start false or 0 and change only through their setters; none of them
         * affect the timing or text getters.
         */
        private boolean isRead = false;
        private int lineCount;

        //1是 视频原文，2是填空
        private int viewMode = VIEW_MODE_VIDEO_WORDS_ITEM;

        private boolean isSelect = false;

        private boolean hasResult = false;

        private List<RespVoiceRecord.ResultBean.WordsBean> words;

        private String Trans;
        private String paragraph;
        private String length;
        private String uuid;
        /**
         * Raw text as set; getNetText is its only reader, and that read rewrites it.
         */
        private String NetText;
        private String RoleId;
        private String SoundFile;
        private String recordFilePath;
        private String recordLocalPath;
        /**
         * Null when no score has been set, since the type is boxed.
         */
        private Integer score;
        /**
         * Single timing string read by getStartDuration and getEndDuration; when it is not blank
         * it overrides startDuration and endDuration.
         */
        private String lrc;

        private long endDuration;
        private long startDuration;
        private int selected;
        private boolean view;

        public String getRecordLocalPath() {
            return recordLocalPath;
        }

        public void setRecordLocalPath(String recordLocalPath) {
            this.recordLocalPath = recordLocalPath;
        }

        public boolean isRead() {
            return isRead;
        }

        public void setRead(boolean read) {
            isRead = read;
        }

        public int getLineCount() {
            return lineCount;
        }

        public void setLineCount(int lineCount) {
            this.lineCount = lineCount;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public boolean isHasResult() {
            return hasResult;
        }

        public void setHasResult(boolean hasResult) {
            this.hasResult = hasResult;
        }

        public List<RespVoiceRecord.ResultBean.WordsBean> getWords() {
            return words;
        }

        public void setWords(List<RespVoiceRecord.ResultBean.WordsBean> words) {
            this.words = words;
        }

        public String getTrans() {
            return Trans;
        }

        public void setTrans(String Trans) {
            this.Trans = Trans;
        }

        public String getParagraph() {
            return paragraph;
        }

        public void setParagraph(String paragraph) {
            this.paragraph = paragraph;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getLrc() {
            return lrc;
        }

        public void setLrc(String lrc) {
            this.lrc = lrc;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getNetText() {
            // Same in-place cleanup as the Kb variant: removes <i> and </i> (the latter only when
            // <i> is present) and the "—" dash, storing the result back into NetText. For "a—b"
            // the first call stores and returns "ab".
            if (NetText != null && NetText.contains("<i>")){
                NetText = NetText.replace("<i>","");
                NetText = NetText.replace("</i>", "");
            }
            if (NetText != null && NetText.contains("—")){
                NetText = NetText.replace("—","");
            }
            return NetText;
        }

        public void setNetText(String NetText) {
            this.NetText = NetText;
        }

        public String getSoundFile() {
            return SoundFile;
        }

        public void setSoundFile(String SoundFile) {
            this.SoundFile = SoundFile;
        }

        public String getRoleId() {
            return RoleId;
        }

        public void setRoleId(String RoleId) {
            this.RoleId = RoleId;
        }

        public int getViewMode() {
            return viewMode;
        }

        public void setViewMode(int viewMode) {
            this.viewMode = viewMode;
        }

        public long getStartDuration() {
            // When lrc is not blank, the text before its first comma with "[" removed goes to
            // JZUtils.stringTimeToLong, e.g. "[00:01,00:05]" yields "00:01"; nothing is trimmed
            // and no exception is caught, so any parse exception reaches the caller. Otherwise the
            // stored startDuration is returned.
            if (StringUtils.isNotBlank(lrc)) {
                return JZUtils.stringTimeToLong(StringUtils.split(lrc,",")[0].replace("[",""));
            }
            return startDuration;
        }

        public void setStartDuration(long startDuration) {
            this.startDuration = startDuration;
        }

        public long getEndDuration() {
            // Uses the part after the first comma with "]" removed, so "[00:01,00:05]" yields
            // "00:05". If the split yields fewer than two parts, indexing [1] throws and the
            // exception reaches the caller.
            if (StringUtils.isNotBlank(lrc)) {
                return JZUtils.stringTimeToLong(StringUtils.split(lrc,",")[1].replace("]",""));
            }
            return endDuration;
        }

        /**
         * Both ends are recomputed from lrc on every call; with lrc blank it is endDuration minus
         * startDuration, e.g. 5000 - 1000 = 4000.
         */
        public long getDuration() {
            return getEndDuration() - getStartDuration();
        }

        public void setEndDuration(long endDuration) {
            this.endDuration = endDuration;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public boolean isView() {
            return view;
        }

        public void setView(boolean view) {
            this.view = view;
        }

        public String getRecordFilePath() {
            return recordFilePath;
        }

        public void setRecordFilePath(String recordFilePath) {
            this.recordFilePath = recordFilePath;
        }

        /**
         * Leaves viewMode at its default of 1.
         */
        public SentenceListBean(){
            super();
        }

        /**
         * Sets viewMode directly, e.g. VIEW_MODE_SCORE gives 4.
         */
        public SentenceListBean(int viewMode){
            super();
            this.viewMode = viewMode;
        }
    }
}
