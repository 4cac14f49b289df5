/*
 * Holds one scored sentence: text, begin and end positions, duration, score, word count and its
 * Word entries, plus an isUsed flag that starts false.
 */
package com.dorlavio.evaluation.result.entity;

import java.util.ArrayList;

public class Sentence {
    public String content;
    public int beg_pos;
    public int end_pos;
    public int index;
    public int time_len;
    public float total_score;
    public int word_count;
    public ArrayList<Word> words;

    public boolean isUsed = false;
}
