/*
 * Serializable holder of one scene page: an int bgUrl plus role URL and role name strings, built
 * either empty or with all three values at once.
 */
package com.minobex.ns.model.study.scene;

import java.io.Serializable;

public class RespScenePage implements Serializable{

    private int bgUrl;

    public int getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(int bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getRoleUrl() {
        return roleUrl;
    }

    public void setRoleUrl(String roleUrl) {
        this.roleUrl = roleUrl;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    private String roleUrl;
    private String roleName;

    /**
     * The no-argument form leaves bgUrl at 0 and both strings null until the setters fill them.
     */
    public RespScenePage(){

    }

    public RespScenePage(int bgUrl,String roleUrl,String roleName){
        this.bgUrl = bgUrl;
        this.roleUrl = roleUrl;
        this.roleName = roleName;
    }
}
