/*
 * Turns touches on a RecyclerView into per-item tap, show-press and long-press callbacks for
 * subclasses. Events go to one shared GestureDetector. Its listener finds the child under the
 * touch point and gets that child's ViewHolder through holderUnder. Touches that land between
 * children give no callback. Interception always returns false, so the list keeps its own
 * scrolling and its children keep their own clicks.
 */
package com.dorlavio.core.foxitpep.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目的手势：单击、按下未松（显示菜单）、长按（开始拖动），交给子类处理
 */
public abstract class MyItemTouchListener implements RecyclerView.OnItemTouchListener {
    public final RecyclerView recyclerView;
    public final GestureDetector gestureDetector;

    public MyItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Fires on the up of a tap without movement. Unlike the other two callbacks,
            // onItemClick gets no position.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderUnder(e);
                if (vh != null) {
                    onItemClick(vh);
                }
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderUnder(e);
                if (vh != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                    // adapter has pending updates, so subclasses receive -1 in that case.
                    onItemShowPress(vh, vh.getAdapterPosition());
                }
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderUnder(e);
                if (vh != null) {
                    onItemLongClick(vh, vh.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Returns null when the point, in the RecyclerView's own coordinates, hits no child, such as
     * padding or the space below the last item.
     */
    RecyclerView.ViewHolder holderUnder(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemShowPress(RecyclerView.ViewHolder vh, int position);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Because this returns false, RecyclerView never routes the stream to this listener's
        // onTouchEvent, which it calls only after an intercept returns true. The detector
        // therefore sees events through this method.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
