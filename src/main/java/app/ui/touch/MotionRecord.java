/*
 * Pooled snapshot of one pointer's touch. obtain takes a record from a shared pool of up to eight,
 * or builds a new one, then fills in pointer id, wall-clock time and position from the event's
 * action pointer. Callers fill the other fields, and recycle zeroes everything and hands the
 * record back to the pool.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.util.Pools;

/**
 * 运动事件快照
 */
public class MotionRecord {

    /**
     * 触摸对象，内存释放时置空
     */
    public View view = null;

    public boolean moved = false;
    public boolean pressed = false;

    /**
     * 运动事件 ID
     */
    public int pointerIndex;
    /**
     * Starts at -1 only on a newly built record, because recycle sets it to 0; a record obtained
     * with a null event keeps whichever value it had.
     */
    public int pointerId = -1;

    public long lastTime;

    /**
     * 获取快照时的时间戳（单位毫秒），内存释放时置零
     */
    public long eventTime = 0;

    /**
     * 触摸点的横向坐标，内存释放时置零
     */
    public float downX = 0;

    /**
     * 触摸点的纵向坐标，内存释放时置零
     */
    public float downY = 0;

    public float velocityX;
    public float velocityY;

    public float pivotX;
    public float pivotY;

    public static Pools.Pool<MotionRecord> pool = new Pools.SimplePool<>(8);

    public static MotionRecord obtain(MotionEvent event) {

        MotionRecord record = pool.acquire();

        if (record == null) {
            record = new MotionRecord();
        }

        // A null event gives index -1, so the record comes back with its reset values and no time
        // stamp.
        int index = event == null ? -1 : event.getActionIndex();

        if (index != -1) {
            record.pointerId = event.getPointerId(index);
            // Wall-clock time of the snapshot, not the event's own uptime-based time.
            record.eventTime = System.currentTimeMillis();
            record.downX = event.getX(index);
            record.downY = event.getY(index);
        }

        return record;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public float getDownX() {
        return this.downX;
    }

    public float getDownY() {
        return this.downY;
    }

    public View getView() {
        return this.view;
    }

    public long getLastTime() {
        return lastTime;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public void recycle() {

        view = null;
        pressed = false;
        moved = false;
        pointerIndex = 0;
        pointerId = 0;
        eventTime = 0;
        downX = 0;
        downY = 0;
        lastTime = 0;
        velocityX = 0;
        velocityY = 0;
        pivotX = 0;
        pivotY = 0;

        // SimplePool drops the record if it already holds eight, and throws if this same record is
        // released twice, so recycle once and then drop the reference.
        pool.release(this);
    }
}
