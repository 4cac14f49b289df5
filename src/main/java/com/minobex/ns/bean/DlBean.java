/*
 * Serializable record of one downloadable module: display name, file name, size and a downloaded
 * flag, each read and written through plain getters and setters with no checks.
 */
package com.minobex.ns.bean;

import java.io.Serializable;

/**
 * 一个可下载的模块：名称、文件名、大小、是否已下载
 */
public class DlBean implements Serializable {

    private String name;

    private String filename;

    /**
     * A long, 0 until setSize runs.
     */
    private long size;

    /**
     * False until setDownload(true) is called.
     */
    private boolean download;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
