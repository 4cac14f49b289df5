/*
 * Holds a status code, a message and a list of database Answer records.
 */
package com.dorlavio.core.foxitpep.model;

import com.dorlavio.core.foxitpep.db.model.Answer;

import java.util.List;

public class AnswerModel  {

    public String statusCode;
    public String msg;
    public List<Answer> dataList;

}
