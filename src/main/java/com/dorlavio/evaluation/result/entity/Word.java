/*
 * Holds one scored word: positions, indexes, text, symbol, duration, score and dp_message, plus an
 * isUsed flag that starts false.
 */
package com.dorlavio.evaluation.result.entity;

public class Word {
    public int beg_pos;
    public int global_index;
    public int index;
    public String content;
    public String symbol;
    public int time_len;
    public float total_score;
    public int end_pos;
    public int dp_message;

    public boolean isUsed = false;
}
