/*
 * Holds a result code and a list of results, each of which carries only an id.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

public class ResourceSaveModel {
    public int _APP_RESULT_OPT_CODE;
    public List<ListResultBean> listResult;

    public static class ListResultBean {
        public String id;
    }
}
