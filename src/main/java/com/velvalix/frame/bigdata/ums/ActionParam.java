/*
 * Carries the ten caller-chosen fields of an action into Action's ActionParam constructor, which
 * copies each one over the values its init step filled in. Every field starts as "", so a field
 * left unset still replaces Action's own value with "".
 */
package com.velvalix.frame.bigdata.ums;

public class ActionParam {
    /**
     * Left as "", this clears the default title that Action's init sets.
     */
    public String action_title = "";
    public String action_type = "";
    public String group_type = "";
    public String passive_object = "";
    public String passive_type = "";
    public String result = "";
    public String result_flag = "";
    /**
     * Named from_pos here but copied into Action's frome_pos.
     */
    public String from_pos="";
    public String request = "";
    public String request_param = "";

    /**
     * Action reads these fields directly rather than through the getters.
     */
    public String getAction_title() {
        return action_title;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getFrom_pos() {
        return from_pos;
    }

    public String getGroup_type() {
        return group_type;
    }

    public String getPassive_object() {
        return passive_object;
    }

    public String getPassive_type() {
        return passive_type;
    }

    public String getRequest() {
        return request;
    }

    public String getRequest_param() {
        return request_param;
    }

    public String getResult() {
        return result;
    }

    public String getResult_flag() {
        return result_flag;
    }

    public void setAction_title(String action_title) {
        this.action_title = action_title;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setFrom_pos(String from_pos) {
        this.from_pos = from_pos;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public void setPassive_object(String passive_object) {
        this.passive_object = passive_object;
    }

    public void setPassive_type(String passive_type) {
        this.passive_type = passive_type;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setRequest_param(String request_param) {
        this.request_param = request_param;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResult_flag(String result_flag) {
        this.result_flag = result_flag;
    }
}
