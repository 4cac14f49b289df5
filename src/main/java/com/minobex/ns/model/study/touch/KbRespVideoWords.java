/*
 * Response model for a video with its roles and sentence list, where each sentence carries text,
 * translation, sound and recording paths, a score and timing. The outer class and both nested
 * types extend Res. The outer class and RoleListBean only store values; SentenceListBean adds
 * view-state flags and derives its start, end and duration from the lrc list when one is present,
 * falling back to the stored start and end fields otherwise. getNetText rewrites its field in
 * place, so the first call changes the stored text for every later reader.
 */
package com.minobex.ns.model.study.touch;

import cn.jzvd.JZUtils;

import com.minobex.ns.model.Res;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.norvivel.core.utils.StringUtils;

import java.util.List;

public class KbRespVideoWords extends Res {
    private int id;
    private String cid;
    private String video;
    private String videoShowName;
    private String cname;
    /**
     * The lists are stored and returned by reference, so edits through a returned list change this
     * object; a list never set stays null.
     */
    private List<String> topic;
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

    public String getVideoShowName() {
        return videoShowName;
    }

    public void setVideoShowName(String videoShowName) {
        this.videoShowName = videoShowName;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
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
     * Role entry: an image, its show name and a role name, all stored as given.
     */
    public static class RoleListBean extends Res {

        private String Image;
        private String imageShowName;
        private String Name;

        public String getImageShowName() {
            return imageShowName;
        }

        public void setImageShowName(String imageShowName) {
            this.imageShowName = imageShowName;
        }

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
     * One sentence row; the VIEW_MODE_* constants give the values 1 to 4 for viewMode, while
     * setViewMode and the int constructor accept any int without checking.
     */
    public static class SentenceListBean extends Res {
        public static final int VIEW_MODE_VIDEO_WORDS_ITEM = 1;

        public static final int VIEW_MODE_BLANK = 2;

        public static final int VIEW_MODE_NO_COMPLETE = 3;

        public static final int VIEW_MODE_SCORE = 4;


        /**
         * Per-row UI state (read, select, hasResult, selected, view) starts false or 0 and changes
         * only through the setters below.
         */
        private boolean isRead = false;
        private int lineCount;

        //1是 视频原文，2是填空
        private int viewMode = VIEW_MODE_VIDEO_WORDS_ITEM;

        private boolean isSelect = false;

        private boolean hasResult = false;

        /**
         * Word-level results typed as RespVoiceRecord.ResultBean.WordsBean; null until setWords is
         * called.
         */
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
        private String soundFile;
        private String soundFileShowName;
        private String recordFilePath;
        private String recordLocalPath;
        /**
         * Boxed Integer, so a sentence with no score returns null from getScore.
         */
        private Integer score;
        /**
         * Timing strings; when non-empty, getStartDuration reads element 0 and getEndDuration
         * reads element 1, overriding startDuration and endDuration.
         */
        private List<String> lrc;
        private String duration;

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getSoundFileShowName() {
            return soundFileShowName;
        }

        public void setSoundFileShowName(String soundFileShowName) {
            this.soundFileShowName = soundFileShowName;
        }

        /**
         * Fallback timings, returned only when lrc is null or empty.
         */
        private long endDuration;
        private long startDuration;
        private int selected;
        private boolean view;

        public String getSpeaker() {
            return speaker;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        private String speaker;
        public List<String> getLrc() {
            return lrc;
        }

        public void setLrc(List<String> lrc) {
            this.lrc = lrc;
        }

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

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getNetText() {
            // Strips tags and dashes by writing the result back into NetText, so the cleaned text
            // replaces the original. Closing </i> tags are removed only when an opening <i> is
            // also present. For "<i>Hi</i> — there" the first call stores and returns "Hi  there"
            // with two spaces.
            if (NetText != null && NetText.contains("<i>")) {
                NetText = NetText.replace("<i>", "");
                NetText = NetText.replace("</i>", "");
            }
            if (NetText != null && NetText.contains("—")) {
                NetText = NetText.replace("—", "");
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
            // Start time comes from the first lrc element: the part before its first comma, with
            // "[" removed and trimmed, goes to JZUtils.stringTimeToLong. For lrc ["[00:01",
            // "00:05]"] it converts "00:01". Any exception during the lookup or parse returns 0; a
            // null or empty lrc returns the stored startDuration.
            try {
                if (lrc != null && lrc.size() > 0) {
                    for (int i = 0; i < lrc.size(); i++) {
                        String str = lrc.get(i) + ",";
                    }
                     return JZUtils.stringTimeToLong(StringUtils.split(lrc.get(0),",")[0].replace("[","").trim());
                } else return startDuration;
            }catch (Exception e){

                return 0;
            }

        }

        public void setStartDuration(long startDuration) {
            this.startDuration = startDuration;
        }

        public long getEndDuration() {
            // End time comes from the second lrc element's part before its first comma, with "]"
            // removed and trimmed; for ["[00:01", "00:05]"] it converts "00:05". A one-element lrc
            // makes get(1) throw, and that, like any parse exception, returns 0.
            try {
                if (lrc != null && lrc.size() > 0) {
                    return JZUtils.stringTimeToLong(StringUtils.split(lrc.get(1),",")[0].replace("]","").trim());

                    }else return endDuration;


            }catch (Exception e){
                return 0;
            }
        }

        /**
         * Recomputes both ends on each call, so lrc takes priority over the stored fields. If only
         * the end lookup fails, the result is 0 minus the start, a negative value.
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
         * Keeps viewMode at VIEW_MODE_VIDEO_WORDS_ITEM.
         */
        public SentenceListBean(){
            super();
        }

        /**
         * Sets viewMode directly, e.g. new SentenceListBean(VIEW_MODE_BLANK) gives 2.
         */
        public SentenceListBean(int viewMode){
            super();
            this.viewMode = viewMode;
        }
    }
}
