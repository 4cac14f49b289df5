package com.syririx.xweb;

/**
 * 判空与格式判断（同 com.syririx.xutilslib.Judge）
 */
public class Judge extends com.syririx.xutilslib.Judge {
}
