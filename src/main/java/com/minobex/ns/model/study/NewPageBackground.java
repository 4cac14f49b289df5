/*
 * Serializable holder for the file name of one page background image, null until setFile runs.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;

/**
 * 页面背景图文件
 */
public class NewPageBackground implements Serializable {

    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
