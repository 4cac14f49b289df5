package com.dorlavio.core.foxitpep.util;

/**
 * 与测评模块的点击屏蔽工具相同
 */
public class NoDoubleClickUtils extends com.dorlavio.evaluation.util.NoDoubleClickUtils {
}
