/*
 * Event pairing a form field name with its edited value.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 功能：发送表单内容事件
 */

public class FormEditEvent {
    public String value;
    public String name;
}
