/*
 * Holds one book record with every value, sizes and times included, kept as a String, so callers
 * parse numbers themselves.
 */
package com.dorlavio.core.foxitpep.model;

public class BookRecordModel {

    public String ctree_id;
    public String rkxd;
    public String zxxkc_name;
    public String nj_name;
    public String publication_time;
    public String s_modify_time;
    public String mobile_size;
    public String cover_url;
    public String show_name;
    public String res_size;
    public String ed;
    public String fascicule;
    public String fascicule_name;
    public String ctree_name;

}
