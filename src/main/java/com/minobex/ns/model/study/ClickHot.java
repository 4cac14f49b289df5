package com.minobex.ns.model.study;

import java.io.Serializable;

/**
 * 点读区的一个热区（锚点持有，代码只按类型传递）
 */
public class ClickHot implements Serializable {
}
