/*
 * Shows scored text in colors. A JSON string is parsed with fastjson, and each scored piece is
 * wrapped in a font tag. The tag's color depends on whether the score is below low, at or above
 * high, or in between, and the result is rendered with Html.fromHtml. setWord colors the whole
 * reference text by one overall score. setSentence and setParam walk the word scores in order,
 * consume the reference text left to right and give unscored stretches the high color. Before
 * matching, getStringOpt moves each <...> run and each ￥ into the shared spanList queue; after
 * coloring, getStringWithSpan drains the queue back, so one render fills and drains it. Any
 * exception, missing bean or empty result leaves the view with empty text.
 */
package com.syririx.xwidget.text.colorful;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSONObject;
import com.syririx.xutilslib.Judge;
import com.syririx.xutilslib.log.XLog;
import com.syririx.xwidget.text.colorful.bean.ParamBean;
import com.syririx.xwidget.text.colorful.bean.SentenceBean;
import com.syririx.xwidget.text.colorful.bean.WordBean;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorTextView extends androidx.appcompat.widget.AppCompatTextView {

    private static final String TAG = "ColorTextView";

    public ColorTextView(Context context) {
        this(context, null);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Score bands: under 30 uses the low color, 30 to 59 the medium color, and 60 or more the high
     * color, so 45 is medium and 60 is high.
     */
    private int low = 30;
    private int high = 60;
    /**
     * These are the default colors; the five-argument setSentence may replace them, and the new
     * ones stay for the rest of the view's life.
     */
    private String lowColor = "#F96d5f";
    private String mediumColor = "#403f41";
    private String highColor = "#09ce65";
    /**
     * The opening tags are built from the colors when the view is constructed. Assigning a color
     * field alone does not change them, which is why the five-argument setSentence rebuilds all
     * three.
     */
    private String lowHead = "<font color='" + lowColor + "'>";
    private String mediumHead = "<font color='" + mediumColor + "'>";
    private String highHead = "<font color='" + highColor + "'>";
    private String foot = "</font>";
    /**
     * Holds the tags taken out of the text for the current render, in order. getStringOpt fills
     * it, getStringWithSpan empties it, and setSentence and setParam both use it.
     */
    private Queue<String> spanList = new LinkedBlockingQueue<String>();

    /**
     * 方法描述：检测出<></>中的内容，并且把内容替换为占位符留用，返回替换好的待处理的字符串
     *
     * @return String
     */
    public static String getStringOpt(String oldStr, Queue<String> spanList) {
        String newStr = oldStr;
        // Cleared so that entries left over from an earlier render, such as one cut short by an
        // exception, are not restored into this one.
        spanList.clear();
        // Non-greedy, so each tag is matched on its own: "<b>hi</b>" queues "<b>" and "</b>" and
        // leaves "￥hi￥". A literal ￥ is queued as its character reference, which holds no ￥ to be
        // taken for a placeholder when the queue is restored.
        Pattern p = Pattern.compile("<.*?>|￥");
        Matcher m = p.matcher(newStr);
        while (m.find()) {
            spanList.add(m.group().equals("￥") ? "&#65509;" : m.group());
            // The matcher keeps scanning the unchanged input while newStr changes. Earlier tags
            // have already become ￥, so the first remaining copy of a tag in newStr is this match,
            // and the queue order follows the placeholder order. For a ￥ match the string comes
            // out the same either way. Quoting keeps characters such as '?' or '(' in a tag
            // literal.
            newStr = newStr.replaceFirst(Pattern.quote(m.group()), "￥");
        }
        System.out.println(newStr);
        System.out.println(spanList);
        return newStr;
    }

    /**
     * <p>方法描述：把无效字段再次添加进去，重新添加进html</p>
     *
     * @return String
     */
    public static String getStringWithSpan(String s, Queue<String> spanList) {
        String newStr = s;
        Pattern p = Pattern.compile("￥");
        Matcher m = p.matcher(newStr);
        // Each ￥ found in the original s polls the next queued item and fills the first ￥ still
        // left in newStr, so placeholders are filled left to right. quoteReplacement keeps a '$'
        // or '\' in a tag from being read as a group reference.
        while (m.find()) {
            newStr = newStr.replaceFirst(m.group(), Matcher.quoteReplacement(spanList.poll()));
        }
        return newStr;
    }


    /**
     * Parses a WordBean and colors its whole refText with one color chosen by result.overall. A
     * missing result counts as 0, which falls in the low band. Unlike setSentence, refText is not
     * split into tags first, so its markup goes straight inside the font tag.
     */
    public void setWord(String bean) {
        try {
            if (!Judge.isEmpty(bean)) {
                WordBean jsonData = JSONObject.parseObject(bean, WordBean.class);
                String refText = "";
                if (!Judge.isEmpty(jsonData.getRefText())) {
                    refText = jsonData.getRefText();
                }
                int overall = 0;
                if (!Judge.isEmpty(jsonData.getResult())) {
                    overall = jsonData.getResult().getOverall();
                }
                Spanned spanned;
                if (overall < low) {
                    spanned = Html.fromHtml(lowHead + refText + foot);
                } else if (overall >= high) {
                    spanned = Html.fromHtml(highHead + refText + foot);
                } else {
                    spanned = Html.fromHtml(mediumHead + refText + foot);
                }
                setText(spanned);
            } else {
                setText("");
            }
        } catch (Exception e) {
            XLog.e(TAG + "  setWord  " + e.getMessage());
            setText("");
        }
    }


    /**
     * 方法描述：替换特殊字符
     *
     * @return String
     */
    private String replaceText(String text) {
        // Turns ASCII quotes, '?', '!' and '-' into their typographic or full-width forms. This
        // lets a scored word written with ASCII punctuation still be found in reference text that
        // uses the other forms. '-' becomes two characters, so the searched word grows by one for
        // each hyphen.
        text = text.replaceAll("\\'", "’");
        text = text.replaceAll("\\\"", "“");
        text = text.replaceAll("\\?", "？");
        text = text.replaceAll("\\!", "！");
        text = text.replaceAll("\\-", "——");
        return text;
    }

    /**
     * Accepts a color only if it is non-empty, contains '#' and is 7 or 9 characters long, like
     * the default '#09ce65'; otherwise the current color stays. Accepted colors and the rebuilt
     * tags also apply to later setWord, setSentence and setParam calls.
     */
    public void setSentence(String bean, String text, String lowColor, String mediumColor, String highColor) {
        if (!Judge.isEmpty(lowColor) && lowColor.contains("#") && (lowColor.length() == 7 || lowColor.length() == 9)) {
            this.lowColor = lowColor;
        }
        if (!Judge.isEmpty(mediumColor) && mediumColor.contains("#") && (mediumColor.length() == 7 || mediumColor.length() == 9)) {
            this.mediumColor = mediumColor;
        }
        if (!Judge.isEmpty(highColor) && highColor.contains("#") && (highColor.length() == 7 || highColor.length() == 9)) {
            this.highColor = highColor;
        }
        // Rebuild the color tags so the new colors take effect
        lowHead = "<font color='" + this.lowColor + "'>";
        mediumHead = "<font color='" + this.mediumColor + "'>";
        highHead = "<font color='" + this.highColor + "'>";

        setSentence(bean, text);
    }

    /**
     * Colors reference text word by word from a SentenceBean's result.words. Matching runs on text
     * whose tags and ￥ have become placeholders, so a word that spans a tag is not found.
     */
    public void setSentence(String bean, String text) {
        try {
            if (!Judge.isEmpty(bean)) {
                SentenceBean jsonData = JSONObject.parseObject(bean, SentenceBean.class);
                StringBuffer refTextBuf = new StringBuffer();
                // A non-empty text argument, with its img tags removed, takes precedence over the
                // JSON refText; refText itself is not stripped of img tags.
                if (!Judge.isEmpty(text)) {
                    refTextBuf.append(getStringOpt(HtmlUtils.removeImgTag(text), spanList));
                } else {
                    refTextBuf.append(getStringOpt(jsonData.getRefText(), spanList));
                }

                String restr = "";
                if (!Judge.isEmpty(jsonData.getResult())) {

                    if (!Judge.isEmpty(jsonData.getResult().getWords())) {

                        List<SentenceBean.ResultBean.WordsBean> resultWords = jsonData.getResult().getWords();

                        if (!Judge.isEmpty(resultWords)) {

                            int start = 0;

                            // Words are matched in order against what is left of the buffer. The
                            // stretch before a match goes out in the high color, the match itself
                            // in its score color, and the buffer is then cut after the match.
                            // Example: with buffer 'I am ok', 'I' scoring 80 and then 'am' scoring
                            // 20 emit high '', high 'I', high ' ' and low 'am', leaving ' ok' for
                            // the tail.
                            for (int i = 0; i < resultWords.size(); i++) {

                                String word = resultWords.get(i).getWord();
                                // A missing word becomes '', which indexOf always finds, so it
                                // consumes nothing and adds an empty colored span.
                                if (Judge.isEmpty(word)) {
                                    word = "";
                                }

                                int score = 0;
                                // Missing scores stay 0, which is the low band.
                                if (!Judge.isEmpty(resultWords.get(i).getScores())) {
                                    score = resultWords.get(i).getScores().getOverall();
                                }

                                int start1 = refTextBuf.indexOf(word, start);

                                if (start1 != -1) {
                                    start = start1 + word.length();
                                    String s1 = refTextBuf.substring(0, start1);
                                    String s2 = refTextBuf.substring(start1, start);

                                    String s3;
                                    if (score < low) {
                                        s3 = lowHead + s2 + foot;
                                    } else if (score >= high) {
                                        s3 = highHead + s2 + foot;
                                    } else {
                                        s3 = mediumHead + s2 + foot;
                                    }

                                    // Dropping the matched text keeps later searches from
                                    // returning to it, and start is reset because indices now
                                    // count from the new buffer.
                                    refTextBuf = new StringBuffer(refTextBuf.subSequence(start, refTextBuf.length()));

                                    restr += highHead + s1 + foot + s3;

                                    start = 0;
                                } else {

                                    // This is the second attempt, with ASCII punctuation swapped
                                    // for the forms that replaceText produces.
                                    word = replaceText(word);

                                    start1 = refTextBuf.indexOf(word, start);

                                    if (start1 != -1) {
                                        start = start1 + word.length();
                                        String s1 = refTextBuf.substring(0, start1);
                                        String s2 = refTextBuf.substring(start1, start);

                                        String s3;
                                        if (score < low) {
                                            s3 = lowHead + s2 + foot;
                                        } else if (score >= high) {
                                            s3 = highHead + s2 + foot;
                                        } else {
                                            s3 = mediumHead + s2 + foot;
                                        }

                                        refTextBuf = new StringBuffer(refTextBuf.subSequence(start, refTextBuf.length()));

                                        restr += highHead + s1 + foot + s3;

                                        start = 0;
                                    } else {
                                        // The word was found in neither form. If it is the last
                                        // word, the whole remainder is emitted in the high color
                                        // and the buffer is cleared. Otherwise start becomes 2, so
                                        // the next word's search skips the first two characters of
                                        // the remaining buffer.
                                        if (i == resultWords.size() - 1) {
                                            restr += highHead + refTextBuf + foot;
                                            refTextBuf.setLength(0);
                                        } else {
                                            start = 2;
                                        }
                                    }
                                }

                            }

                            //输出剩余的句子
                            if (!Judge.isEmpty(refTextBuf)) {
                                restr += highHead + refTextBuf.toString() + foot;
                            }

                            // Newlines become <br/> before the tags are restored, so only newlines
                            // in the text outside tags are changed.
                            restr = getStringWithSpan(restr.replaceAll("\n", "<br/>"), spanList);

                            Spanned spanned = Html.fromHtml(restr);

                            setText(spanned);

                        } else {
                            setText("");
                        }

                    } else {
                        setText("");
                    }

                } else {
                    setText("");
                }

            } else {
                setText("");
            }
        } catch (Exception e) {
            // Any exception, such as a JSON parse failure, is logged and the view is cleared.
            XLog.e(TAG + " setSentence  " + e.getMessage());
            setText("");
        }
    }

    /**
     * Uses the same matching as setSentence, but over each sentence's details in turn, with one
     * buffer and one start shared across all sentences. When the last detail of a sentence is
     * found in neither form, the whole remainder is emitted and the buffer cleared, so details of
     * later sentences are searched in an empty buffer.
     */
    public void setParam(String bean, String text) {
        try {
            if (!Judge.isEmpty(bean)) {
                ParamBean jsonData = JSONObject.parseObject(bean, ParamBean.class);
                StringBuffer refTextBuf = new StringBuffer();
                if (!Judge.isEmpty(text)) {
                    refTextBuf.append(getStringOpt(HtmlUtils.removeImgTag(text), spanList));
                } else {
                    refTextBuf.append(getStringOpt(jsonData.getRefText(), spanList));
                }

                String restr = "";
                if (!Judge.isEmpty(jsonData.getResult())) {

                    if (!Judge.isEmpty(jsonData.getResult().getSentences())) {

                        List<ParamBean.ResultBean.SentencesBean> resultSentences = jsonData.getResult().getSentences();

                        if (!Judge.isEmpty(resultSentences)) {

                            int start = 0;

                            Iterator<ParamBean.ResultBean.SentencesBean> iterator = resultSentences.iterator();
                            while (iterator.hasNext()) {
                                ParamBean.ResultBean.SentencesBean resultSentencesBean = iterator.next();

                                if (!Judge.isEmpty(resultSentencesBean.getDetails())) {

                                    List<ParamBean.ResultBean.SentencesBean.DetailsBean> resultDetails = resultSentencesBean.getDetails();

                                    if (!Judge.isEmpty(resultDetails)) {

                                        for (int j = 0; j < resultDetails.size(); j++) {

                                            // The score comes straight from each detail's overall
                                            // field, with no fallback object to check.
                                            int score = resultDetails.get(j).getOverall();

                                            String word = resultDetails.get(j).getWord();
                                            if (Judge.isEmpty(word)) {
                                                word = "";
                                            }

                                            int start1 = refTextBuf.indexOf(word, start);

                                            if (start1 != -1) {
                                                start = start1 + word.length();
                                                String s1 = refTextBuf.substring(0, start1);
                                                String s2 = refTextBuf.substring(start1, start);

                                                String s3;
                                                if (score < low) {
                                                    s3 = lowHead + s2 + foot;
                                                } else if (score >= high) {
                                                    s3 = highHead + s2 + foot;
                                                } else {
                                                    s3 = mediumHead + s2 + foot;
                                                }

                                                refTextBuf = new StringBuffer(refTextBuf.subSequence(start, refTextBuf.length()));

                                                restr += highHead + s1 + foot + s3;

                                                start = 0;

                                            } else {
                                                word = replaceText(word);

                                                start1 = refTextBuf.indexOf(word, start);

                                                if (start1 != -1) {
                                                    start = start1 + word.length();
                                                    String s1 = refTextBuf.substring(0, start1);
                                                    String s2 = refTextBuf.substring(start1, start);

                                                    String s3;
                                                    if (score < low) {
                                                        s3 = lowHead + s2 + foot;
                                                    } else if (score >= high) {
                                                        s3 = highHead + s2 + foot;
                                                    } else {
                                                        s3 = mediumHead + s2 + foot;
                                                    }

                                                    refTextBuf = new StringBuffer(refTextBuf.subSequence(start, refTextBuf.length()));

                                                    restr += highHead + s1 + foot + s3;

                                                    start = 0;

                                                } else {
                                                    if (j == resultDetails.size() - 1) {
                                                        restr += highHead + refTextBuf + foot;
                                                        refTextBuf.setLength(0);
                                                    } else {
                                                        start = 2;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }

                            //输出剩余的句子
                            if (!Judge.isEmpty(refTextBuf)) {
                                restr += highHead + refTextBuf.toString() + foot;
                            }

                            restr = getStringWithSpan(restr.replaceAll("\n", "<br/>"), spanList);

                            Spanned spanned = Html.fromHtml(restr);

                            setText(spanned);

                        } else {
                            setText("");
                        }

                    } else {
                        setText("");
                    }

                } else {
                    setText("");
                }

            } else {
                setText("");
            }
        } catch (Exception e) {
            XLog.e(TAG + " setParam  " + e.getMessage());
            setText("");
        }
    }
}
