/*
 * Response body of EvaluationApi.getEvaJson: the document's paragraphs, its roles and an integer
 * type. The fields are public and also have plain getters and setters.
 */
package com.dorlavio.evaluation.bean;

import java.util.List;

public class PepJsonRootBean {
    public List<Paragraphs> paragraphs;
    public List<Role> roles;
    public int type;

    public List<Paragraphs> getParagraphs() {
        return paragraphs;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public int getType() {
        return type;
    }

    public void setParagraphs(List<Paragraphs> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public void setType(int type) {
        this.type = type;
    }
}
