package com.common.xlog;

/**
 * 判空（同 com.syririx.xutilslib.Judge）
 */
public class Judge extends com.syririx.xutilslib.Judge {
}
