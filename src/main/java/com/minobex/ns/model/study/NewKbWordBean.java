package com.minobex.ns.model.study;

import java.io.Serializable;

/**
 * 新版书籍的一个单词：与 NewWordBean 相同（单词、释义、例句）
 */
public class NewKbWordBean extends NewWordBean implements Serializable {
}
