/*
 * Builds the visuals and text for a pronunciation-score screen. drawTextAtBitmap paints a score
 * followed by "分" on a 60×24 bitmap over a drawable background. setImageSpan puts that bitmap,
 * wrapped in a MyImageSpan, over the last character of a spannable string. getScore averages word
 * scores, and splicingStr joins sentence texts into one string.
 */
package com.dorlavio.evaluation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.bean.Sentences;
import com.dorlavio.evaluation.result.entity.Sentence;
import com.dorlavio.evaluation.result.entity.Word;

import java.util.ArrayList;
import java.util.List;

public class EvaUtil {

    //绘图
    public static Bitmap drawTextAtBitmap(Context mContext, int score) {
        String msg = score + "分";
        Drawable bgDrawable = ContextCompat.getDrawable(mContext, R.drawable.shape_red_bg);
        // The background is drawn at its own size from the origin, so anything beyond 60×24 is
        // clipped off.
        Bitmap bgBitmap = getBitmapFromDrawable(bgDrawable);
        // 生成一个空图片
        Bitmap bitmap = Bitmap.createBitmap(60, 24, Bitmap.Config.ARGB_8888);
        // 创建画布
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        //把背景图画上
        canvas.drawBitmap(bgBitmap, 0, 0, paint);
        //设置字体样式
        paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        paint.setTextSize(14);
        paint.setColor(mContext.getResources().getColor(R.color.white));     //设置字体颜色
        Rect rect = new Rect();
        paint.getTextBounds(msg, 0, msg.length(), rect);  //文本的rect
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        //计算baseX和baseY坐标，使文字居中显示。
        int baseX = 30 - rect.width() / 2;
        // Centers the font box (bottom - top, with top negative) in the 24-pixel height and then
        // shifts by -top to reach the baseline; with top = -15 and bottom = 4 this gives (24 - 4 -
        // 15) / 2 = 2, then 2 + 15 = 17.
        int baseY = (24 - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;
        canvas.drawText(msg, baseX, baseY, paint);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Returns a BitmapDrawable's own bitmap; any other drawable is rendered at its intrinsic size
     * into a new ARGB_8888 bitmap. Returns null for null input, or when bitmap creation throws, as
     * it does for a non-positive intrinsic width or height.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                // 建立对应 bitmap
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Averages total_score over every word of every sentence, skipping negative scores and null or
     * empty word lists; scores 80, -1 and 60 give (80 + 60) / 2 = 70. Returns 0 when the input is
     * empty or no word counts.
     */
    public static float getScore(ArrayList<Sentence> sentences) {
        float total_score = 0;
        int count = 0;
        if (sentences == null || sentences.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < sentences.size(); i++) {
            ArrayList<Word> words = sentences.get(i).words;
            if (words == null || words.size() <= 0) {
                continue;
            }
            for (int j = 0; j < words.size(); j++) {
                float word_score = words.get(j).total_score;
                if (word_score < 0) {
                    continue;
                }
                total_score += word_score;
                count++;
            }
        }
        return count == 0 ? 0 : total_score / count;
    }

    //display score
    public static SpannableString setImageSpan(Context mContext, String spanStr, SpannableString spannableString, int score) {
        //把自定义的文本变成bitmap
        Bitmap bitmap = EvaUtil.drawTextAtBitmap(mContext, score);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        // The bounds match the 60×24 bitmap, so the span draws it at full size.
        bd.setBounds(0, 0, 60, 24);
        ImageSpan imageSpan = new MyImageSpan(bd);
        // The span covers only the last character of spanStr, so spanStr must be non-empty and its
        // length must fit within spannableString.
        spannableString.setSpan(imageSpan, spanStr.length() - 1, spanStr.length(), 0x11);
        return spannableString;
    }

    /**
     * 句子拼接
     *
     * @param assessContent 句子List
     * @return 句子 拼接成的字符串
     */
    public static String splicingStr(List<Sentences> assessContent) {
        // Gives each sentence a closing period unless it already ends with '.' or '?'. Non-empty
        // number replacements are collected one per line after a "[number_replace]" line and
        // appended only if at least one exists; "Hi" and "OK?" with replacement "3" give
        // "Hi.OK?\n[number_replace]\n3".
        StringBuilder strBuffer = new StringBuilder();
        StringBuilder numberBuffer = new StringBuilder();
        numberBuffer.append("\n").append("[number_replace]");
        boolean needAppend = false;
        for (int i = 0; i < assessContent.size(); i++) {
            Sentences sentences = assessContent.get(i);
            String sentenceStr = sentences.getContent();

            if (!sentenceStr.endsWith(".") && !sentenceStr.endsWith("?")
                    && !sentenceStr.endsWith(".")) {
                sentenceStr = sentenceStr + ".";
            }
            strBuffer.append(sentenceStr);
            String numberStr = sentences.getNumberReplace();
            if (null != numberStr && !numberStr.isEmpty()) {
                numberBuffer.append("\n").append(numberStr);
                needAppend = true;
            }
        }

        if (needAppend) {
            strBuffer.append(numberBuffer);
        }
        return strBuffer.toString();
    }


}
