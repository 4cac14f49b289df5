/*
 * Holds a version-check reply made of a message, an integer code and an optional nested Rs record.
 * The three derived getters read from Rs and fall back to fixed defaults when no Rs has been set,
 * so callers can query them without a null check of their own.
 */
package com.minobex.ns.model;

import com.norvivel.core.bean.Entity;

public class Version extends Entity {

    private static final long serialVersionUID = 6431476674961977102L;

    private String msg;
    private Rs rs;
    private int code;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setRs(Rs rs) {
        this.rs = rs;
    }

    public Rs getRs() {
        return this.rs;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Returns 0 when rs is null, so a missing record reads as the lowest possible version code
     * instead of raising a NullPointerException.
     */
    public int getVcode() {
        if (this.rs != null) {
            return this.rs.getVer_code();
        }
        return 0;
    }

    /**
     * The fallback here is 1, not 0, so a reply without an Rs yields a different default than
     * getVcode does.
     */
    public int getConpel() {
        if (this.rs != null) {
            return this.rs.getConpel();
        }
        return 1;
    }

    /**
     * Unlike the two int getters this one has no non-null default, so callers must handle a null
     * url.
     */
    public String getUpurl() {
        if (this.rs != null) {
            return this.rs.getUrl();
        }
        return null;
    }

    /**
     * Plain mutable bean whose getters feed the outer class's derived getters.
     */
    public static class Rs {
        private int id;
        private String version;
        private String url;
        private int ver_code;
        private int conpel;
        private String memo;


        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setVer_code(int ver_code) {
            this.ver_code = ver_code;
        }

        public int getVer_code() {
            return this.ver_code;
        }

        public void setConpel(int conpel) {
            this.conpel = conpel;
        }

        public int getConpel() {
            return this.conpel;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersion() {
            return this.version;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return this.url;
        }
    }
}
