/*
 * Wraps a list of Sentences; getList returns the list that setList stored.
 */
package com.dorlavio.evaluation.bean;

import java.util.ArrayList;

public class EvaluationResult {
    public ArrayList<Sentences> list;

    public ArrayList<Sentences> getList() {
        return list;
    }

    public void setList(ArrayList<Sentences> list) {
        this.list = list;
    }
}
