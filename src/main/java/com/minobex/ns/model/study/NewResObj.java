/*
 * Serializable record of one module archive in two forms, a plain zip and a zip with video, with
 * an index, an update time and an update flag. Each form is described by a path, a digest string
 * and a size. Every member is a plain getter or setter, so nothing here ties the fields together.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;

public class NewResObj implements Serializable {

    /**
     * modulePath, moduleMessageDigest and moduleZipSize describe the plain zip, and the three
     * moduleWithVideo fields below describe the video form; the class never checks that either set
     * is filled.
     */
    private String modulePath;
    private String moduleMessageDigest;
    /**
     * 原zip大小
     */
    private long moduleZipSize;
    /**
     * 带视频zip大小
     */
    private long moduleWithVideoSize;
    /**
     * 带视频zip的md5
     */
    private String moduleWithVideoMessageDigest;

    /**
     * The flag starts false and changes only through setHasUpdate; nothing in the class sets it
     * when the other fields change.
     */
    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    /**
     * 是否更新了
     */
    private boolean hasUpdate = false;

    /**
     * 带视频的zip文件路径
     */
    private String moduleWithVideoPath;
    /**
     * 更新时间
     */
    private long moduleUpdateTime;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getModuleZipSize() {
        return moduleZipSize;
    }

    public void setModuleZipSize(long moduleZipSize) {
        this.moduleZipSize = moduleZipSize;
    }

    /**
     * Defaults to 0 when never set, so an object that was never given an index reads as position
     * 0.
     */
    private int index;

    public String getModulePath() {
        return modulePath;
    }

    public void setModulePath(String modulePath) {
        this.modulePath = modulePath;
    }

    public String getModuleMessageDigest() {
        return moduleMessageDigest;
    }

    public void setModuleMessageDigest(String moduleMessageDigest) {
        this.moduleMessageDigest = moduleMessageDigest;
    }

    public long getModuleWithVideoSize() {
        return moduleWithVideoSize;
    }

    public void setModuleWithVideoSize(long moduleWithVideoSize) {
        this.moduleWithVideoSize = moduleWithVideoSize;
    }

    public String getModuleWithVideoMessageDigest() {
        return moduleWithVideoMessageDigest;
    }

    public void setModuleWithVideoMessageDigest(String moduleWithVideoMessageDigest) {
        this.moduleWithVideoMessageDigest = moduleWithVideoMessageDigest;
    }

    public String getModuleWithVideoPath() {
        return moduleWithVideoPath;
    }

    public void setModuleWithVideoPath(String moduleWithVideoPath) {
        this.moduleWithVideoPath = moduleWithVideoPath;
    }

    public long getModuleUpdateTime() {
        return moduleUpdateTime;
    }

    public void setModuleUpdateTime(long moduleUpdateTime) {
        this.moduleUpdateTime = moduleUpdateTime;
    }
}
