/*
 * Serializable description of a book's game icon images: an icon picture reference, plus a zip of
 * icon pictures with its digest string and its size.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;

public class GameIcon implements Serializable {

    /**
     * This is a boxed Long, so it is null until set. Unboxing that null into a long in calling
     * code throws NullPointerException, unlike primitive fields, which read 0.
     */
    private Long iconPicZipSize;

    public Long getIconPicZipSize() {
        return iconPicZipSize;
    }

    public void setIconPicZipSize(Long iconPicZipSize) {
        this.iconPicZipSize = iconPicZipSize;
    }

    /**
     * iconPic
     */
    private String iconPic;
    /**
     * iconPicZipMessageDigest
     */
    private String iconPicZipMessageDigest;
    /**
     * iconPicZip
     */
    private String iconPicZip;

    public String getIconPic() {
        return iconPic;
    }

    public void setIconPic(String iconPic) {
        this.iconPic = iconPic;
    }

    public String getIconPicZipMessageDigest() {
        return iconPicZipMessageDigest;
    }

    public void setIconPicZipMessageDigest(String iconPicZipMessageDigest) {
        this.iconPicZipMessageDigest = iconPicZipMessageDigest;
    }

    public String getIconPicZip() {
        return iconPicZip;
    }

    public void setIconPicZip(String iconPicZip) {
        this.iconPicZip = iconPicZip;
    }
}
