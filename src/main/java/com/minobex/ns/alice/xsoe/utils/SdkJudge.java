package com.minobex.ns.alice.xsoe.utils;

import com.syririx.xutilslib.Judge;

/**
 * 判空（对象、字符串、集合、Map、数组），即 xutilslib 的 Judge
 */
public class SdkJudge extends Judge {
}
