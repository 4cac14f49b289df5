package com.syririx.xbase;

import java.io.Serializable;

/**
 * 各模块配置的基类
 */
public abstract class IConfig implements Serializable {
}
