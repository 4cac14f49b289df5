/*
 * Serializable pair of a label and a value string, with an empty constructor plus getters and
 * setters, so it can be filled field by field or in one call.
 */
package com.norvivel.core.bean;

import java.io.Serializable;

/**
 * 标签-值
 */
public class LabelValue implements Serializable {

    private String label;
    private String value;

    public LabelValue() {
    }

    public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }
}
