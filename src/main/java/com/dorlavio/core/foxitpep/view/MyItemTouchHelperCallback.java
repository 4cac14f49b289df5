/*
 * Drag-to-reorder rules for a grouped list. Items of view type 0 cannot be dragged, and no item
 * may move to position 0. Each drag step swaps two entries in datas and notifies the adapter. The
 * callback records where the drag began and its last step, then reports them when the item is
 * released. datas must be the same list the adapter shows, or the swaps and notifications will
 * disagree.
 */
package com.dorlavio.core.foxitpep.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.model.PagesBean;

import java.util.Collections;
import java.util.List;

/**
 * 收藏夹的拖动排序：组头（类型 0）不动，条目拖到哪里就移到哪里；松手时把拖动的起点、最后一步的起点和终点交给监听
 */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public RecyclerView.Adapter<?> adapter;
    public List<PagesBean> datas;
    public OnEventListener onEventListener;
    /** 这次拖动开始的位置，未在拖动时为 -1 */
    public int firstFromPosition = -1;
    /**
     * From the most recent onMove step, not from where the drag began.
     */
    public int fromPosition;
    public int toPosition;

    public interface OnEventListener {
        void onHideMenu();

        void onItemMove(int lastfirstFromPositon, int fromPosition, int toPosition, PagesBean pagesBean);
    }

    public MyItemTouchHelperCallback(RecyclerView.Adapter<?> adapter, List<PagesBean> datas) {
        this.adapter = adapter;
        this.datas = datas;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() == 0) {
            // No movement flags means the item cannot be dragged or swiped.
            return 0;
        }
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so onSwiped is never reached.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags are not started by long press; the code must start them explicitly through
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // 不能拖到第一个组头之前
        if (to <= 0) {
            // Refusing the move leaves datas and the adapter unchanged for this step.
            return false;
        }
        if (firstFromPosition < 0) {
            // Set only on the first step of a drag. Example: dragging from 3 to 5 passes 3→4 then
            // 4→5, leaving first 3, from 4 and to 5.
            firstFromPosition = from;
        }
        fromPosition = from;
        toPosition = to;
        // Swapping both the data and the adapter keeps them in step; each call moves the item one
        // step.
        Collections.swap(datas, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && onEventListener != null) {
            // Only the start of a drag hides the menu; releasing an item does not.
            onEventListener.onHideMenu();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // When the item was picked up but never moved, firstFromPosition is still -1 and nothing
        // is reported.
        if (firstFromPosition >= 0 && onEventListener != null) {
            // After the final swap, datas at toPosition holds the dragged item.
            onEventListener.onItemMove(firstFromPosition, fromPosition, toPosition, datas.get(toPosition));
        }
        // Reset here so the next drag records its own starting position.
        firstFromPosition = -1;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
