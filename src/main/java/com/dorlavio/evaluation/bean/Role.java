package com.dorlavio.evaluation.bean;

/**
 * One role of a dialogue. isSelect is local UI state and starts false.
 */
public class Role {
    public String name;
    public String image;
    public boolean isSelect = false;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
