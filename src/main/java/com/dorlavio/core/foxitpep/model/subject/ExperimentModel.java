/*
 * Plain data holder for one experiment entry: six public String fields and no behavior.
 */
package com.dorlavio.core.foxitpep.model.subject;

/**
 * 实验列表
 */

public class ExperimentModel {
    public String id;
    public String title;
    public String keywords;
    public String file_path;
    public String thumb_url;
    public String tb_id;
}
