/*
 * Binds evaluation sentences into RecyclerView rows, each with an optional role label and
 * span-styled sentence text. Rows without a scoring Result, and every row in tips mode, get the
 * regular typeface and italic fragments, and tips mode also colors the text after the first word.
 * Scored rows are colored word by word from the Result's per-word scores, or colored red
 * throughout when rejected. The shared flags isTips, isShowScore and isResult decide size, gray or
 * dark colors, and whether EvaUtil appends a score image. They are read only during binding, so a
 * change shows only once rows are rebound.
 */
package com.dorlavio.evaluation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.bean.Sentences;
import com.dorlavio.evaluation.result.Result;
import com.dorlavio.evaluation.result.entity.Sentence;
import com.dorlavio.evaluation.result.entity.Word;
import com.dorlavio.evaluation.util.EvaUtil;
import com.dorlavio.evaluation.util.MyTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.MyViewHolder> {

    public Context activity;
    public ArrayList<Sentences> list;
    public ItemClickListener itemClickListener;
    /**
     * When true, every row takes the plain path with tips coloring, even if it already has a
     * Result.
     */
    public boolean isTips = false;
    /**
     * Decides whether EvaUtil appends a score image; setIsResult clears it and setShowOrHideScore
     * flips it.
     */
    public boolean isShowScore = true;
    /**
     * Result mode: the current row is not enlarged, and the role and text use the dark text color
     * on every row.
     */
    public boolean isResult = false;


    public EvaluationAdapter(Context activity, ArrayList<Sentences> list) {
        this.activity = activity;
        this.list = list;
    }


    public EvaluationAdapter(Context activity, ArrayList<Sentences> list, boolean isTips) {
        this.activity = activity;
        this.list = list;
        this.isTips = isTips;
    }

    @Override
    public EvaluationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eva_common, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Turns on result mode and hides the score together, so score images in result mode need a
     * later setShowOrHideScore call.
     */
    public void setIsResult() {
        isResult = true;
        isShowScore = false;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowOrHideScore() {
        isShowScore = !isShowScore;
    }

    @Override
    public void onBindViewHolder(EvaluationAdapter.MyViewHolder holder, final int position) {
        // RecyclerView does not return this holder to its pool for reuse, so styling set here is
        // not carried over to another position.
        holder.setIsRecyclable(false);
        final Sentences sentences = list.get(position);
        // The current sentence is drawn at 20sp with a dark role unless in result mode; all other
        // rows use 18sp, with a gray role outside result mode.
        if (sentences.isCurrent() && !isResult) {
            holder.textView.setTextSize(20);
            holder.tvRole.setTextSize(20);
            holder.tvRole.setTextColor(activity.getResources().getColor(R.color.text_color));
        } else {
            holder.textView.setTextSize(18);
            holder.tvRole.setTextSize(18);
            if (isResult) {
                holder.tvRole.setTextColor(activity.getResources().getColor(R.color.text_color));
            } else {
                holder.tvRole.setTextColor(Color.parseColor("#A6A2A2"));
            }
        }
        String content = sentences.getContent();
        // Trailing whitespace is replaced by exactly two spaces, and every span offset below,
        // including the italic lookups, is measured on this padded string.
        content = content.trim() + "  ";
        // An empty italic field splits into one empty fragment, which matches at the search start
        // and gives a zero-length span.
        String[] str_italic = sentences.getItalic().split(",");
        // The role row is shown only for a non-null, non-empty role, e.g. role "Tom" is shown as
        // "Tom : ".
        if (sentences.getRole() != null && !sentences.getRole().isEmpty()) {
            holder.rlRole.setVisibility(View.VISIBLE);
            holder.tvRole.setText(sentences.getRole() + " : ");
        } else {
            holder.rlRole.setVisibility(View.GONE);
        }
        Result result = sentences.getResult();

        // The typeface is loaded from assets on every bind and also applied to the role label.
        Typeface mtypeface = Typeface.createFromAsset(activity.getAssets(), "pepfonts/times.ttf");
        holder.tvRole.setTypeface(mtypeface);
        SpannableString spannableString = new SpannableString(content);
        // Plain path: there is no Result yet, or tips mode forces plain styling even for scored
        // rows.
        if (result == null || isTips) {
            try {
                spannableString.setSpan(new MyTypefaceSpan(mtypeface), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (isTips) {
                    // The first space of the trimmed text lines up with offsets in the padded
                    // content because the padding is only appended. For example, "Tom: hello  "
                    // gives 4, so both color spans run from 5 to the end. With no space they start
                    // at 0.
                    int index = content.trim().indexOf(" ");
                    spannableString.setSpan(new ForegroundColorSpan(0xf5ece4), index >= 0 ? index + 1 : 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new BackgroundColorSpan(0x88f5ece4), index >= 0 ? index + 1 : 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Italics are laid over the base typeface span; an exception from any span here is
                // printed and the row is still bound.
                getItalic(content, str_italic, spannableString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A score image appears here only when result mode is on and the score has been
            // toggled back on, and EvaUtil then gets a fixed score of 0.
            if (isShowScore && isResult) {
                SpannableString span = EvaUtil.setImageSpan(activity, content, spannableString, 0);
                holder.textView.setText(span);
                holder.textView.setTextColor(activity.getResources().getColor(R.color.text_color));
            } else {
                holder.textView.setText(spannableString);
                // Text is dark for the current sentence or in result mode, and gray otherwise.
                if (sentences.isCurrent() || isResult) {
                    holder.textView.setTextColor(activity.getResources().getColor(R.color.text_color));
                } else {
                    holder.textView.setTextColor(Color.parseColor("#A6A2A2"));
                }
                holder.tvRole.setTypeface(mtypeface);
            }
        } else {
            float total_score = result.total_score;
            // A rejected result counts as zero, so 0 is what reaches the score image.
            if (result.is_rejected)
                total_score = 0;
            SpannableString spannableString1 = getSpannableString(activity, result, content, sentences.isCurrent());
            getItalic(content, str_italic, spannableString1);
            // Scaled by 20 and truncated toward zero; e.g. 3.96 gives 79.2, then 79.
            int score = (int) (total_score * 20);
            if (isShowScore) {
                SpannableString span = EvaUtil.setImageSpan(activity, content, spannableString1, score);
                holder.textView.setText(span);
            } else {
                holder.textView.setText(spannableString1);
            }
        }
        // The click reports the position captured at this bind, and the listener field is read at
        // click time, so a listener set after binding still gets the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });

    }

    /**
     * Each fragment is searched from the end of the previous match, so repeated fragments map to
     * successive occurrences. Fragments must be listed in text order. A fragment that is not found
     * is skipped.
     */
    private void getItalic(String content, String[] str_italic, SpannableString spannableString) {
        int istartIndex = 0;
        for (int j = 0; j < str_italic.length; j++) {
            String italic = str_italic[j];
            int startindex = content.indexOf(italic, istartIndex);
            if (startindex < 0)
                continue;
            Typeface mtypeface = Typeface.createFromAsset(activity.getAssets(), "pepfonts/timesi.ttf");
            MyTypefaceSpan myTypefaceSpan = new MyTypefaceSpan(mtypeface);
            // The next search starts just after this match; e.g. fragments "a","a" in "a b a  "
            // hit 0..1, then 4..5.
            istartIndex = italic.length() + startindex;

            spannableString.setSpan(myTypefaceSpan, startindex > 0 ? startindex : 0, istartIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * A rejected result colors the whole string red, paler when the row is neither current nor in
     * result mode; otherwise each word is colored by its score. The regular typeface span is then
     * laid over the full length.
     */
    private SpannableString getSpannableString(Context context, Result result, String text, boolean isCurrent) {
        int textLength = text.length();
        SpannableString s;
        if (result.is_rejected) {
            s = new SpannableString(text);
            s.setSpan(new ForegroundColorSpan(!isCurrent && !isResult ? Color.parseColor("#88fb2727") : Color.parseColor("#fb2727")), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            s = getSpannableString(text, result.sentences, isCurrent);
        }
        Typeface mtypeface = Typeface.createFromAsset(context.getAssets(), "pepfonts/times.ttf");
        MyTypefaceSpan myTypefaceSpan = new MyTypefaceSpan(mtypeface);
        s.setSpan(myTypefaceSpan, 0, textLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Walks every word of every result sentence in order and finds each one by its first character
     * in the remaining lowercase text. The offset keeps the indices relative to the full text. For
     * text "i like it  " with words "i" and "like": "i" lands at 0..1, leaving " like it  " at
     * offset 1. "like" finds 'l' at 1, giving 2..6, leaving " it  " at offset 6.
     */
    private SpannableString getSpannableString(String text, ArrayList<Sentence> sentences, boolean isCurrent) {
        SpannableString spannableString = new SpannableString(text);
        int startindex = 0;
        int endindex = 0;
        // offset of the remaining lowercase text within the full text
        int offset = 0;
        String sentence = text.toLowerCase();
        if (sentences != null && sentences.size() > 0) {
            for (int i = 0; i < sentences.size(); i++) {
                List<Word> words = sentences.get(i).words;
                if (words != null && words.size() > 0) {
                    for (int j = 0; j < words.size(); j++) {
                        Word word = words.get(j);
                        float wordscore = word.total_score;
                        // Words with a negative score get no color and do not advance the search.
                        if (wordscore < 0) {
                            continue;
                        }
                        String word_name = word.content;
                        double score = wordscore * 20;
                        ForegroundColorSpan colorSpan = null;
                        int firstIndex = sentence.indexOf(word_name.charAt(0));
                        startindex = firstIndex + offset;
                        endindex = word_name.length() + startindex;
                        // The remainder and offset move past the word only if text remains after
                        // it; otherwise the next word is searched in the same remainder.
                        if (sentence.length() > (firstIndex + word_name.length())) {
                            sentence = sentence.substring(firstIndex + word_name.length());
                            offset = endindex;
                        }
                        // Example: a word score of 3.6 becomes 72 and falls in the 70–85 band.
                        if (!isCurrent && !isResult) { // 是否是当前正在评测 如果是展示深色 否则浅色
                            if (score >= 85) {
                                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.tans_score_green));
                            } else if (score >= 70) { // 70-85
                                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.tans_score_yellow));
                            } else if (score >= 60) { // 60-70
                                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.tans_score_blue));
                            } else { //<60
                                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.tans_score_red));
                            }
                        } else {
                            if (score >= 85) {
                                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.score_green));
                            } else if (score >= 70) { // 70-85
                                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.score_yellow));
                            } else if (score >= 60) { // 60-70
                                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.score_blue));
                            } else { //<60
                                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.score_red));
                            }
                        }
                        // An out-of-range start or end makes setSpan throw; the error is printed
                        // and that word stays uncolored.
                        try {
                            spannableString.setSpan(colorSpan, startindex, endindex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return spannableString;
    }


    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final TextView tvRole;
        public final RelativeLayout rlRole;
        public View itemView;
        public final RelativeLayout rl_item;

        public MyViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.tv);
            tvRole = v.findViewById(R.id.tv_role);
            rlRole = v.findViewById(R.id.rl_role);
            rl_item = v.findViewById(R.id.rl_item);
            itemView = v;
        }
    }
}
