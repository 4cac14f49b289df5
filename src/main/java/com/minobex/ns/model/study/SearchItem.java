/*
 * Serializable pair of a search JSON file reference and its digest string; both are null until
 * set, and the class never compares the digest against the file.
 */
package com.minobex.ns.model.study;

import java.io.Serializable;

public class SearchItem implements Serializable {
    private String searchJsonFile;
    private String searchJsonMessageDigest;

    public String getSearchJsonFile() {
        return searchJsonFile;
    }

    public void setSearchJsonFile(String searchJsonFile) {
        this.searchJsonFile = searchJsonFile;
    }

    public String getSearchJsonMessageDigest() {
        return searchJsonMessageDigest;
    }

    public void setSearchJsonMessageDigest(String searchJsonMessageDigest) {
        this.searchJsonMessageDigest = searchJsonMessageDigest;
    }
}
