/*
 * Serializable configuration of one book that extends Res: identifiers, names, grade, page counts,
 * flash and plain dimensions, click-read settings and resource objects. Resources come in two
 * shapes, a map of ResObjBean by string key and a list of ResObjBean for audio, and each bean
 * records a path, a version and an index. Every member is a plain accessor except getCoverpages,
 * which adjusts the stored cover page count by book id; getjh1StarCoverpages gives the raw count.
 */
package com.minobex.ns.model.study;

import com.minobex.ns.model.Res;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RespBookConfig extends Res implements Serializable {


    private String resmobj;
    private String moduleobj;
    private String testid;
    private String pagename;
    private String clickread;
    private int clickReadLevel;
    private String bookid;
    private int flashheight;
    private int height;
    private String bookname;
    private String volume;
    private int totalpages;
    /**
     * Keyed by string, so lookups go by key and iteration order depends on the Map implementation;
     * audioresobj below keeps its items in list order instead.
     */
    private Map<String, ResObjBean> resobj;
    private String gradeid;
    private String gradename;
    private int flashwidth;
    /**
     * setCoverpages stores this value as given, while getCoverpages may add an offset on read, so
     * a value read back can differ from the one that was set.
     */
    private int coverpages;
    private int resver;
    private int width;
    private int contentpages;
    private List<ResObjBean> audioresobj;

    public String getResmobj() {
        return resmobj;
    }

    public void setResmobj(String resmobj) {
        this.resmobj = resmobj;
    }

    public String getModuleobj() {
        return moduleobj;
    }

    public void setModuleobj(String moduleobj) {
        this.moduleobj = moduleobj;
    }

    public int getContentpages() {
        return contentpages;
    }

    public void setContentpages(int contentpages) {
        this.contentpages = contentpages;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getResver() {
        return resver;
    }

    public void setResver(int resver) {
        this.resver = resver;
    }

    /**
     * Returns coverpages exactly as stored, with no book id check, for callers that need the count
     * without the offset getCoverpages applies.
     */
    public int getjh1StarCoverpages() {
        return coverpages;
    }

    /**
     * Adds 25 when bookid contains the substring jh1_V anywhere, matched case-sensitively. For
     * such a bookid and a stored 3 the result is 28, while a null bookid or any other id returns 3
     * unchanged.
     */
    public int getCoverpages() {
        // The null check comes first, so a config with no book id never reaches contains and never
        // throws.
        if (bookid != null && bookid.contains("jh1_V")) {
            return coverpages + 25;
        } else {
            return coverpages;
        }

    }

    public void setCoverpages(int coverpages) {
        this.coverpages = coverpages;
    }

    public String getTestid() {
        return testid;
    }

    public void setTestid(String testid) {
        this.testid = testid;
    }

    public String getPagename() {
        return pagename;
    }

    public void setPagename(String pagename) {
        this.pagename = pagename;
    }

    public String getClickread() {
        return clickread;
    }

    public void setClickread(String clickread) {
        this.clickread = clickread;
    }

    public int getClickReadLevel() {
        return clickReadLevel;
    }

    public void setClickReadLevel(int clickReadLevel) {
        this.clickReadLevel = clickReadLevel;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public int getFlashheight() {
        return flashheight;
    }

    public void setFlashheight(int flashheight) {
        this.flashheight = flashheight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public void setTotalpages(int totalpages) {
        this.totalpages = totalpages;
    }

    public Map<String, ResObjBean> getResobj() {
        return resobj;
    }

    public void setResobj(Map<String, ResObjBean> resobj) {
        this.resobj = resobj;
    }

    public String getGradeid() {
        return gradeid;
    }

    public void setGradeid(String gradeid) {
        this.gradeid = gradeid;
    }

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public int getFlashwidth() {
        return flashwidth;
    }

    public void setFlashwidth(int flashwidth) {
        this.flashwidth = flashwidth;
    }

    public List<ResObjBean> getAudioresobj() {
        return audioresobj;
    }

    public void setAudioresobj(List<ResObjBean> audioresobj) {
        this.audioresobj = audioresobj;
    }

    /**
     * This is a static nested class, so it can be created and serialized without a RespBookConfig
     * instance; ver is a primitive long and index a primitive int, and both read as 0 when unset.
     */
    public static class ResObjBean implements Serializable {

        private String path;
        private long ver;

        private int index;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getVer() {
            return ver;
        }

        public void setVer(long ver) {
            this.ver = ver;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
