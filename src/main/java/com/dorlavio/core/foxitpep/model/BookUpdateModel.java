/*
 * Holder pairing a result code with version numbers in tb_map and a list of Resource rows in
 * res_list.
 */
package com.dorlavio.core.foxitpep.model;

import com.dorlavio.core.foxitpep.db.model.Resource;

import java.util.List;

public class BookUpdateModel {
    public int _APP_RESULT_OPT_CODE;
    public TbMapBean tb_map;
    public List<Resource> res_list;

    public static class TbMapBean {
        public int tb_version;
        public int res_version;
        public String ex_rely;
    }
}
