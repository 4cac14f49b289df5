/*
 * Holds a status code, a message and a list of BookRecordModel entries.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

public class BookUserList {

    public String statusCode ;
    public String msg;
    public List<BookRecordModel> dataList;


}
