/*
 * Turns a list of labels into one line of text joined by " , ", where each label is colored and
 * clickable and a tap reports the label's index to a ClickListener. setText works on
 * QuestionExamineProgress titles and setPageText on plain strings. Both attach a Clickable and a
 * ForegroundColorSpan over each label and switch the TextView to LinkMovementMethod so the spans
 * receive taps. sp2px is a separate unit conversion.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.model.QuestionExamineProgress;

import java.util.List;

public class TextClickUtil {

    /**
     * The click span and the #4d8ade color cover exactly each title, not the separators between
     * them.
     */
    public static void setText(TextView textView, final List<QuestionExamineProgress.NnRes> typeList, final ClickListener listener) {

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < typeList.size(); i++) {
            stringBuffer.append(typeList.get(i).title);
            if (i != typeList.size() - 1) {
                stringBuffer.append(" , ");
            }
        }
        SpannableString spannableString = new SpannableString(stringBuffer.toString());
        String des = stringBuffer.toString();
        int start = 0;
        int end = 0;
        // offset of the remaining text within the full string
        int begin = 0;
        // Each title is searched in the text left after the previous match, then shifted back by
        // begin. For ["ab","cd"] in "ab , cd", the first span is 0..2 and des becomes " , cd";
        // "cd" is found at 3..5 there, which maps to 5..7.
        for (int i = 0; i < typeList.size(); i++) {
            start = des.indexOf(typeList.get(i).title);
            end = (start + typeList.get(i).title.length());
            des = des.substring(end);
            spannableString.setSpan(new Clickable(listener, i), start + begin, end + begin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4d8ade")), start + begin, end + begin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            begin += end;
        }
        // 設置高亮色爲透明
        textView.setHighlightColor(Color.TRANSPARENT);
        // 使textView可點擊,否則的話點擊事件無效
        textView.setClickable(true);
        // 開始響應點擊事件
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);

    }


    /**
     * Multiplies by scaledDensity, which includes the user's font scale, and adds 0.5 before
     * truncating so the result rounds; 13sp at 1.5 gives 19.5, which becomes 20.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((spValue * fontScale) + 0.5f);
    }

    /**
     * Same layout as setText but over raw strings, tracking the search start directly in the full
     * text instead of cutting it.
     */
    public static void setPageText(TextView pageView, final List<String> typeList, final ClickListener listener) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < typeList.size(); i++) {
            stringBuffer.append(typeList.get(i));
            if (i != typeList.size() - 1) {
                stringBuffer.append(" , ");
            }
        }

        SpannableString spannableString = new SpannableString(stringBuffer.toString());


        int from = 0;
        for (int i = 0; i < typeList.size(); i++) {
            // Each entry is searched only after the end of the previous match, so an entry equal
            // to or contained in an earlier one is marked at its own spot; for
            // ["12","2"], "2" maps to 5..6.
            int start = stringBuffer.toString().indexOf(typeList.get(i).toString(), from);
            int end = (start + typeList.get(i).length());
            from = end;
            spannableString.setSpan(new Clickable(listener, i), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4d8ade")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // 設置高亮色爲透明
        pageView.setHighlightColor(Color.TRANSPARENT);
        // 使pageView可點擊,否則的話點擊事件無效
        pageView.setClickable(true);
        // 開始響應點擊事件
        pageView.setMovementMethod(LinkMovementMethod.getInstance());
        pageView.setText(spannableString);
    }

    /**
     * One instance per label; position is the label's index in the list passed in, which is what
     * the listener receives.
     */
    public static class Clickable extends ClickableSpan implements View.OnClickListener {
        public final ClickListener clickListener;
        public int position;

        public Clickable(ClickListener listener, int position) {
            clickListener = listener;
            this.position = position;

        }

        /**
         * This single method satisfies both ClickableSpan and View.OnClickListener, since their
         * signatures match.
         */
        @Override
        public void onClick(View v) {
            clickListener.click(position);
        }


        /**
         * Keeps the base link styling but turns the underline off.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

    }

    /**
     * Receives the zero-based index of the tapped label.
     */
    public interface ClickListener {

        public void click(int position);
    }
}
