// Stand-in for the picture selector's LocalMedia (PictureSelector v3, not served): one picked or shot file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String realPath;
    private String compressPath;

    public LocalMedia(String realPath) {
        this.realPath = realPath;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
