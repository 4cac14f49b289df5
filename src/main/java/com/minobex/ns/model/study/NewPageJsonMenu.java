package com.minobex.ns.model.study;

import java.io.Serializable;

/**
 * 页面数据中的原书跳转菜单（页面与书籍数据中的条目，代码只按类型传递）
 */
public class NewPageJsonMenu implements Serializable {
}
