package com.minobex.ns.model.study;

import java.io.Serializable;

/**
 * 原书跳转菜单的一条（页面与书籍数据中的条目，代码只按类型传递）
 */
public class NewPageJsonMenuItems implements Serializable {
}
