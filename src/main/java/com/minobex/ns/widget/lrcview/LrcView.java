/*
 * Parses timed lyric lines into two parallel lists, times in milliseconds and texts, and draws
 * them centred with the current line in the middle of the view. loadLrc fills the lists and
 * updateTime moves current. onDraw places line i at centreY + (i - current) × lineHeight, and
 * onTouchEvent inverts that formula to map a tap back to a line. Until loadLrc has parsed at least
 * one line, the label is drawn instead.
 */
package com.minobex.ns.widget.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词：读 .lrc 文件（[mm:ss.xx]文字），按播放时间高亮当前行；单行模式只显示当前行；
 * 没有歌词时显示 label；点击某行时通知 OnPlayClickListener 从该行播放
 */
public class LrcView extends View {

    public interface OnPlayClickListener {
        boolean onPlayClick(long time);
    }

    /**
     * Groups are minutes, seconds, an optional fraction after '.' or ':', and the rest of the line
     * as text. The whole trimmed line must match, so metadata lines such as [ar:...] are skipped.
     */
    private static final Pattern LINE = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\](.*)");

    /**
     * times and texts always grow and clear together, so they share indices. current indexes both
     * and is 0 when they are empty.
     */
    private final List<Long> times = new ArrayList<Long>();
    private final List<String> texts = new ArrayList<String>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private boolean single;
    private int current;
    private OnPlayClickListener onPlayClickListener;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 16sp converted to pixels, so the text follows the user's font scale. lineHeight is 1.8
        // times this value.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void loadLrc(String path) {
        times.clear();
        texts.clear();
        current = 0;
        try {
            // 本地 .lrc 文件的路径，或已读出的歌词文本（听课文的歌词解出后直接给出）
            File file = new File(path);
            // A path naming an existing file is read as UTF-8. Any other string is split on
            // newlines and parsed as lyric text itself.
            for (String line : file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : Arrays.asList(path.split("\n"))) {
                Matcher m = LINE.matcher(line.trim());
                if (m.matches()) {
                    // The fraction is padded and cut to three digits, so it reads as milliseconds:
                    // "5" becomes 500, "45" becomes 450 and "123" stays 123. Example: [01:02.45]
                    // gives 60000 + 2000 + 450 = 62450 ms.
                    String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                    times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + Long.parseLong(fraction));
                    texts.add(m.group(4));
                }
            }
        } catch (Exception e) {
            // Any read or parse error, such as a NumberFormatException on an oversized number,
            // drops everything parsed so far, so the view falls back to the label.
            times.clear();
            texts.clear();
        }
        invalidate();
    }

    public boolean hasLrc() {
        return !texts.isEmpty();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setSingle(boolean single) {
        this.single = single;
        invalidate();
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    /**
     * 播放到 time（毫秒）：当前行为时间不晚于它的最后一行
     */
    public void updateTime(long time) {
        int line = 0;
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) <= time) {
                line = i;
            }
        }
        if (line != current) {
            current = line;
            invalidate();
        }
    }

    private float lineHeight() {
        return paint.getTextSize() * 1.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        if (!hasLrc()) {
            paint.setColor(Color.GRAY);
            canvas.drawText(label, getWidth() / 2f, centerY, paint);
            return;
        }
        // In single mode the loop covers only current, drawn at the centre. Otherwise every line
        // is drawn, and lines beyond the view's height land outside the canvas.
        for (int i = single ? current : 0; i < (single ? current + 1 : texts.size()); i++) {
            paint.setColor(i == current ? Color.parseColor("#FF9800") : Color.parseColor("#999999"));
            canvas.drawText(texts.get(i), getWidth() / 2f, centerY + (i - current) * lineHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && hasLrc() && !single && onPlayClickListener != null) {
            // Inverts the draw offset. Example: with text size 40px, lineHeight is 72, so a
            // release 150px below the centre gives 150/72 ≈ 2.08, which rounds to current + 2.
            int line = current + Math.round((event.getY() - getHeight() / 2f) / lineHeight());
            // current moves only when the listener returns true, so the listener can refuse the
            // seek.
            if (line >= 0 && line < times.size() && onPlayClickListener.onPlayClick(times.get(line))) {
                current = line;
                invalidate();
            }
            return true;
        }
        // Returning true on ACTION_DOWN keeps the gesture coming to this view, so the later
        // ACTION_UP arrives here.
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
