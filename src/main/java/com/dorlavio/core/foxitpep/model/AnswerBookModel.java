/*
 * Holds a version string, an fdf_data flag and a list of AnswerResult entries.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

public class AnswerBookModel {

    public String version;
    public boolean fdf_data;
    public List<AnswerResult> data;
}
