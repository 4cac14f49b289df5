package com.minobex.ns.bean;

import java.io.Serializable;

/**
 * 一个可下载的模块
 */
public class DlBean implements Serializable {
}
