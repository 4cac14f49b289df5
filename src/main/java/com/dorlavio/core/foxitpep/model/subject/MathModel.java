/*
 * Plain data holder for one math video entry; id and type are ints, and every other field is a
 * String.
 */
package com.dorlavio.core.foxitpep.model.subject;

/**
 * 数学视频
 */

public class MathModel {
    public int id;
    public String title;
    public String keywords;
    public String thumb_url;
    public String file_path;
    public String resume;//': '<p><strong>标准讲评</strong></p>',
    public int type;//': 6
}
