/*
 * Turns an evaluation result XML string into a Result tree using an Android pull parser. parse
 * walks the start tags once. A rec_paper tag arms it, and the next start tag of any name becomes
 * the Result. After that, each sentence tag adds a Sentence to the Result, and each word tag adds
 * a Word to the most recent Sentence. intValue and floatValue read numeric attributes and treat a
 * missing or empty one as 0.
 */
package com.dorlavio.evaluation.result.xml;

import android.util.Xml;

import com.dorlavio.evaluation.result.Result;
import com.dorlavio.evaluation.result.entity.Sentence;
import com.dorlavio.evaluation.result.entity.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * 解析讯飞评测结果xml：rec_paper下的篇章节点给出总分和是否被拒，其下sentence、word给出各句各词
 */
public class XmlResultParser {

    /**
     * Returns null when no start tag follows rec_paper, and returns the part built so far when
     * parsing throws. Example: rec_paper, then a tag with total_score="3.5", then sentence, word,
     * word. The result is a Result with score 3.5 and one Sentence holding two Words.
     */
    public Result parse(String xml) {
        Result result = null;
        Sentence sentence = null;
        // Once set, this stays true for the rest of the walk; nothing before rec_paper can become
        // the Result.
        boolean inPaper = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // The paper branch is tested before the sentence branch. If the first start tag
                // after rec_paper is itself a sentence, it becomes the Result and is not added as
                // a Sentence.
                if ("rec_paper".equals(name)) {
                    inPaper = true;
                } else if (inPaper && result == null) {
                    result = new Result();
                    result.total_score = floatValue(parser, "total_score");
                    // A missing is_rejected attribute gives null, which Boolean.parseBoolean reads
                    // as false.
                    result.is_rejected = Boolean.parseBoolean(parser.getAttributeValue(null, "is_rejected"));
                    result.sentences = new ArrayList<>();
                } else if ("sentence".equals(name) && result != null && result.sentences != null) {
                    sentence = new Sentence();
                    sentence.content = parser.getAttributeValue(null, "content");
                    sentence.beg_pos = intValue(parser, "beg_pos");
                    sentence.end_pos = intValue(parser, "end_pos");
                    sentence.index = intValue(parser, "index");
                    sentence.time_len = intValue(parser, "time_len");
                    sentence.total_score = floatValue(parser, "total_score");
                    sentence.word_count = intValue(parser, "word_count");
                    sentence.words = new ArrayList<>();
                    result.sentences.add(sentence);
                } else if ("word".equals(name) && sentence != null) {
                    Word word = new Word();
                    word.content = parser.getAttributeValue(null, "content");
                    word.symbol = parser.getAttributeValue(null, "symbol");
                    word.beg_pos = intValue(parser, "beg_pos");
                    word.end_pos = intValue(parser, "end_pos");
                    word.index = intValue(parser, "index");
                    word.global_index = intValue(parser, "global_index");
                    word.time_len = intValue(parser, "time_len");
                    word.dp_message = intValue(parser, "dp_message");
                    word.total_score = floatValue(parser, "total_score");
                    sentence.words.add(word);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int intValue(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // A missing or empty attribute gives 0. Text such as "1.5" throws NumberFormatException,
        // which parse catches.
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static float floatValue(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null || value.isEmpty() ? 0 : Float.parseFloat(value);
    }
}
