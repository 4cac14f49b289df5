/*
 * Holds a result code and a list of textbook entries, each an id with an int state.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

public class AllExamineStateModel {

    public int _APP_RESULT_OPT_CODE;
    public List<textbook> textbook_list;

    public class textbook {

        public String id;
        public int state;
    }
}
