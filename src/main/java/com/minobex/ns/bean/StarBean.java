package com.minobex.ns.bean;

import java.io.Serializable;

/**
 * 跟读得分的一颗星（只按个数显示）
 */
public class StarBean implements Serializable {
}
