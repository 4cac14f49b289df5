package com.minobex.ns.model.study;

import java.io.Serializable;

/**
 * 页面数据中的单词表条目（页面与书籍数据中的条目，代码只按类型传递）
 */
public class NewPageJsonWordTable implements Serializable {
}
