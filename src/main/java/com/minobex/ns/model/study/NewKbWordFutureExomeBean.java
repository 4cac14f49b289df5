package com.minobex.ns.model.study;

import java.io.Serializable;

/**
 * 单词的一个音素（页面与书籍数据中的条目，代码只按类型传递）
 */
public class NewKbWordFutureExomeBean implements Serializable {
}
