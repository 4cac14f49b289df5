/*
 * Describes one playable item: either a URL or local path (playType 1) or an Aliyun VidAuth
 * (playType 0), plus a title and a list of quality entries. setQualityList rebuilds that list in a
 * fixed order from best to lowest quality. currentUrlIndex then selects an entry, so getCurrentUrl
 * and getCurrentKey read the chosen one. Any index outside the list returns an empty string.
 * cloneMe copies only the source and the title.
 */
package com.syririx.xplayer.beans;

import com.syririx.xplayer.enums.XPlayResourceTypeEnum;
import com.aliyun.player.source.VidAuth;

import java.util.ArrayList;
import java.util.List;

public class XDataSource {

    /**
     * 播放类型，1 为地址播放，0 为阿里云鉴权播放
     */
    @XPlayResourceTypeEnum
    public int playType = 1;

    /**
     * 点播地址，直播地址或者本地地址
     */
    public String urlOrLocalPath = "";

    /**
     * 视频title
     */
    public String title = "";

    /**
     * 清晰度集合
     */
    public List<XQuality> mXQualityList = new ArrayList<>();

    /**
     * 当前选择的清晰度
     */
    public int currentUrlIndex = 0;

    /**
     * 阿里云的鉴权秘钥对象
     */
    public VidAuth mVidAuth;

    /**
     * 构造方法
     *
     * @param url   视频url
     * @param title 视频title
     */
    public XDataSource(String url, String title) {
        this.urlOrLocalPath = url;
        this.title = title;
        // Set explicitly so every URL constructor yields type 1 whatever the field default is.
        this.playType = 1;
    }

    /**
     * 构造方法
     *
     * @param url 视频url
     */
    public XDataSource(String url) {
        this(url, "");
    }

    /**
     * 构造方法
     *
     * @param vidAuth 阿里云鉴权对象
     * @param title   标题
     */
    public XDataSource(VidAuth vidAuth, String title) {
        this.mVidAuth = vidAuth;
        this.title = title;
        // mVidAuth is only set by these constructors and setVidAuth, so URL sources keep it null.
        this.playType = 0;
    }

    /**
     * 构造方法
     *
     * @param vidAuth 阿里云鉴权对象
     */
    public XDataSource(VidAuth vidAuth) {
        this(vidAuth, "");
    }

    /**
     * 获取播放资源类型
     *
     * @return 资源类型
     */
    public int getPlayType() {
        return playType;
    }

    /**
     * 设置播放资源类型
     *
     * @param playType 资源类型（地址播放 1、阿里云鉴权播放 0）
     */
    public void setPlayType(@XPlayResourceTypeEnum int playType) {
        this.playType = playType;
    }

    /**
     * 获取阿里云鉴权对象
     *
     * @return 阿里云鉴权对象
     */
    public VidAuth getVidAuth() {
        return mVidAuth;
    }

    /**
     * 设置阿里云鉴权对象
     *
     * @param mVidAuth 阿里云鉴权对象
     */
    public void setVidAuth(VidAuth mVidAuth) {
        this.mVidAuth = mVidAuth;
    }

    /**
     * 获取视频播放地址
     *
     * @return 视频播放地址
     */
    public String getUrlOrLocalPath() {
        return urlOrLocalPath;
    }

    /**
     * 设置视频播放地址
     *
     * @param url 视频播放地址
     */
    public void setUrlOrLocalPath(String url) {
        this.urlOrLocalPath = url;
    }

    /**
     * 设置清晰度集合，按照OD、4K、2K、HD、SD、LD、FD顺序排列
     *
     * @param mXQualityList 清晰度集合
     */
    public void setQualityList(List<XQuality> mXQualityList) {
        // The old entries are always cleared first, so a null or empty argument leaves the list
        // empty.
        this.mXQualityList.clear();
        if (mXQualityList == null || mXQualityList.size() == 0) {
            return;
        }

        XQuality mODQuality = null;
        XQuality m4KQuality = null;
        XQuality m2KQuality = null;
        XQuality mHDQuality = null;
        XQuality mSDQuality = null;
        XQuality mLDQuality = null;
        XQuality mFDQuality = null;
        // Titles are compared exactly, and any title outside the seven codes is dropped. When a
        // code repeats, the last entry wins, and a null title throws NullPointerException.
        // Example: [HD, FD, 4K, HD'] becomes [4K, HD', FD].
        for (XQuality xQuality : mXQualityList) {
            if (xQuality.title.equals("FD")) {
                mFDQuality = xQuality;
            }
            if (xQuality.title.equals("LD")) {
                mLDQuality = xQuality;
            }
            if (xQuality.title.equals("SD")) {
                mSDQuality = xQuality;
            }
            if (xQuality.title.equals("HD")) {
                mHDQuality = xQuality;
            }
            if (xQuality.title.equals("2K")) {
                m2KQuality = xQuality;
            }
            if (xQuality.title.equals("4K")) {
                m4KQuality = xQuality;
            }
            if (xQuality.title.equals("OD")) {
                mODQuality = xQuality;
            }

        }
        // Appending in this order puts OD first and FD last, whatever the input order was.
        if (mODQuality != null) {
            this.mXQualityList.add(mODQuality);
        }
        if (m4KQuality != null) {
            this.mXQualityList.add(m4KQuality);
        }
        if (m2KQuality != null) {
            this.mXQualityList.add(m2KQuality);
        }
        if (mHDQuality != null) {
            this.mXQualityList.add(mHDQuality);
        }
        if (mSDQuality != null) {
            this.mXQualityList.add(mSDQuality);
        }
        if (mLDQuality != null) {
            this.mXQualityList.add(mLDQuality);
        }
        if (mFDQuality != null) {
            this.mXQualityList.add(mFDQuality);
        }
    }

    /**
     * 获取清晰度集合
     *
     * @return 清晰度集合
     */
    public List<XQuality> getQualityList() {
        // Returns the live list, not a copy, so a caller's edits change this source directly.
        return mXQualityList;
    }

    /**
     * 获取当前清晰度的URL
     *
     * @return 当前清晰度URL
     */
    public String getCurrentUrl() {
        return getValueFromQuality(currentUrlIndex);
    }

    /**
     * 获取当前清晰度的Key
     *
     * @return 当前清晰度Key
     */
    public String getCurrentKey() {
        return getKeyFromQuality(currentUrlIndex);
    }

    /**
     * 获取对应清晰度Key
     *
     * @param qualityIndex 清晰度Index
     * @return 当前清晰度Key
     */
    public String getKeyFromQuality(int qualityIndex) {
        // Both bounds are checked, so -1 or size() gives an empty string instead of an exception.
        if (qualityIndex >= mXQualityList.size() || qualityIndex < 0) {
            return "";
        }
        XQuality mKeyTemp = mXQualityList.get(qualityIndex);
        // Maps codes to Chinese display labels. 2K, 4K and unknown titles come back unchanged.
        // setQualityList never keeps SQ or HQ, so those cases only match entries added through the
        // list from getQualityList.
        switch (mKeyTemp.title) {
            case "SQ":
                return "普通音质";
            case "HQ":
                return "高音质";
            case "FD":
                return "流畅";
            case "LD":
                return "标清";
            case "SD":
                return "高清";
            case "HD":
                return "超清";
            case "OD":
                return "原画";
            default:
                return mKeyTemp.title;
        }
    }

    /**
     * 获取对应清晰度的value
     *
     * @param qualityIndex 清晰度Index
     * @return 对应清晰度URL
     */
    public String getValueFromQuality(int qualityIndex) {
        if (qualityIndex >= mXQualityList.size() || qualityIndex < 0) {
            return "";
        }
        return mXQualityList.get(qualityIndex).url;
    }

    /**
     * The copy has an empty quality list and currentUrlIndex 0. Any playType other than 1 is
     * copied as a VidAuth source.
     */
    public XDataSource cloneMe() {
        if (playType == 1) {
            return new XDataSource(urlOrLocalPath, title);
        } else {
            return new XDataSource(mVidAuth, title);
        }
    }

}
