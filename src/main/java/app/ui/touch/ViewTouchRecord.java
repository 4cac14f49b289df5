/*
 * Pooled record of a touched view and its start time that collects text offsets keyed by elapsed
 * milliseconds. Records chain through next, and recycle returns the next record, so a whole chain
 * is freed by repeating r = r.recycle() until it returns null.
 */
package app.ui.touch;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.util.Pools;

/**
 * 触摸事件快照
 */
public class ViewTouchRecord {

    /**
     * 触摸对象，内存释放时置空
     */
    public View view = null;

    /**
     * 事件时间戳，内存释放时置零
     */
    public long timestamp = 0;

    public SparseIntArray offsets;
    public CharSequence text;
    public ViewTouchRecord next;

    public ViewTouchRecord() {
        // Allocated once per instance and only cleared on recycle, so pooled records reuse it.
        offsets = new SparseIntArray(16);
    }

    public static Pools.Pool<ViewTouchRecord> pool = new Pools.SimplePool<>(8);

    public static ViewTouchRecord obtain(View view, long timestamp) {

        ViewTouchRecord record = pool.acquire();

        if (record == null) {
            record = new ViewTouchRecord();
        }

        record.view = view;
        record.timestamp = timestamp;

        return record;
    }

    public ViewTouchRecord recycle() {

        ViewTouchRecord ret = next;

        next = null;
        view = null;
        text = null;
        timestamp = 0;

        offsets.clear();
        pool.release(this);

        return ret;
    }

    public void addOffset(long timestamp, int offset, CharSequence text) {
        this.text = text;
        // The key is the delta from the record's timestamp, cast to int: with timestamp 1000, a
        // call at 1250 with offset 3 stores 250 -> 3. A repeated delta overwrites its entry, and
        // text keeps only the latest value.
        offsets.put((int) (timestamp - this.timestamp), offset);
    }
}
