/*
 * Names the five modes a touch-read page can switch between.
 */
package com.minobex.ns.model.study.touch;

/**
 * 点读页的操作模式：点读、连读、翻译、重点词汇、语言知识
 */
public enum TouchTypeEnum {
    POINT, COTINUEREAD, TRANSLATE, KEYWORDS, LANGUAGE
}
