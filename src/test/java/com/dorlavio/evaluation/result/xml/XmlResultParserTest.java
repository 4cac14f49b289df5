/*
 * Checks that XmlResultParser turns an evaluation XML document into a Result with its rejection
 * flag, chapter total score and per-sentence word entries. The helper builds one fixed document in
 * which only the rejection flag and total score change between tests.
 */
package com.dorlavio.evaluation.result.xml;

import android.app.Application;

import com.dorlavio.evaluation.result.Result;
import com.dorlavio.evaluation.result.entity.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlResultParserTest {
    /**
     * Builds a chapter of two sentences holding three words. The `rejected` and `total` values go
     * into the chapter's is_rejected and total_score attributes. The word "hi" in the second
     * sentence has no beg_pos or end_pos and carries a dp_message of 16.
     */
    static String xml(boolean rejected, String total) {
        return "<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"en\" type=\"study\"><rec_paper>"
                + "<read_chapter content=\"Good morning. Hi!\" is_rejected=\"" + rejected + "\" total_score=\"" + total + "\" word_count=\"3\">"
                + "<sentence content=\"Good morning.\" index=\"0\" total_score=\"4.2\" word_count=\"2\">"
                + "<word content=\"good\" index=\"0\" global_index=\"0\" beg_pos=\"10\" end_pos=\"40\" dp_message=\"0\" total_score=\"4.6\"/>"
                + "<word content=\"morning\" index=\"1\" global_index=\"1\" beg_pos=\"40\" end_pos=\"90\" dp_message=\"0\" total_score=\"3.8\"/></sentence>"
                + "<sentence content=\"Hi!\" index=\"1\" total_score=\"0\" word_count=\"1\">"
                + "<word content=\"hi\" index=\"0\" global_index=\"2\" dp_message=\"16\" total_score=\"0\"/></sentence>"
                + "</read_chapter></rec_paper></read_sentence></xml_result>";
    }

    @Test
    public void readsTheTotalAndEachSentencesWords() {
        // A total of "2.8" in the chapter attribute comes back as the float 2.8 on the Result. The
        // test compares floats with a tolerance of 0.001.
        Result result = new XmlResultParser().parse(xml(false, "2.8"));
        assertFalse(result.is_rejected);
        assertEquals(2.8f, result.total_score, 0.001);
        assertEquals(2, result.sentences.size());
        assertEquals(4.2f, result.sentences.get(0).total_score, 0.001);
        Word morning = result.sentences.get(0).words.get(1);
        assertEquals("morning", morning.content);
        assertEquals(3.8f, morning.total_score, 0.001);
        assertEquals(40, morning.beg_pos);
        // global_index counts words across the whole chapter, so "hi" is 2 here even though its
        // index within its own sentence is 0.
        Word hi = result.sentences.get(1).words.get(0);
        assertEquals(2, hi.global_index);
        assertEquals(16, hi.dp_message);
    }

    @Test
    public void rejectedOrBrokenResults() {
        assertTrue(new XmlResultParser().parse(xml(true, "0")).is_rejected);
        // Input that is not XML yields a null Result rather than an exception.
        assertNull(new XmlResultParser().parse("null"));
    }
}
