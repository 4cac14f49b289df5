/*
 * Plain holder that XmlResultParser.parse fills with the overall score, the rejection flag and one
 * Sentence per sentence tag.
 */
package com.dorlavio.evaluation.result;

import com.dorlavio.evaluation.result.entity.Sentence;

import java.util.ArrayList;

/**
 * 评测结果：总分（0~5）、是否被拒（乱读、无声等）及各句的得分
 */
public class Result {
    public float total_score;
    public boolean is_rejected;
    public ArrayList<Sentence> sentences;
}
