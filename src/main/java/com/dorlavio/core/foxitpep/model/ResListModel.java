/*
 * Holds a result code, a result info text and a list of Resource rows.
 */
package com.dorlavio.core.foxitpep.model;

import com.dorlavio.core.foxitpep.db.model.Resource;

import java.util.List;

public class ResListModel {
    public int _APP_RESULT_OPT_CODE;
    public String _APP_RESULT_OPT_INFO;
    public List<Resource> resList;
}
