package com.minobex.ns.model.study;

import java.io.Serializable;

/**
 * 单元的一段音频（页面与书籍数据中的条目，代码只按类型传递）
 */
public class NewAudio implements Serializable {
}
