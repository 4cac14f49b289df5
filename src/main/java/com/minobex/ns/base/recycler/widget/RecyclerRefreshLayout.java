/*
 * A SwipeRefreshLayout that reports both a pull-to-refresh and a scroll to the bottom of its
 * RecyclerView child to one listener. A loading flag is set when load-more starts and cleared by
 * onComplete. While it is set, further load-more calls and refreshes are blocked. Load-more is
 * also skipped while refreshing or after setCanLoadMore(false).
 */
package com.minobex.ns.base.recycler.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新，列表滚到底时加载更多
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }

    private SuperRefreshLayoutListener listener;
    private boolean canLoadMore = true;
    private boolean loading;
    private RecyclerView recyclerView;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is its own refresh listener, so every pull goes through onRefresh.
        setOnRefreshListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs on layout because the children exist by then. Once recyclerView is set,
        // later layouts skip it.
        if (recyclerView == null && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RecyclerView) {
                    recyclerView = (RecyclerView) getChildAt(i);
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                            // dy > 0 means scrolling down, and canScrollVertically(1) returning
                            // false means the bottom has been reached.
                            if (dy > 0 && !view.canScrollVertically(1)) {
                                loadMore();
                            }
                        }
                    });
                }
            }
        }
    }

    private void loadMore() {
        if (canLoadMore && !loading && !isRefreshing() && listener != null) {
            // The flag is set before the callback so that scroll events during the load do not
            // fire it again.
            loading = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        if (listener != null && !loading) {
            listener.onRefreshing();
        } else {
            // With no listener, or while loading more, the spinner is hidden straight away.
            setRefreshing(false);
        }
    }

    /**
     * 刷新或加载更多结束
     */
    public void onComplete() {
        // Must follow each refresh or load-more. Until it runs, loading stays true and load-more
        // never fires again.
        loading = false;
        setRefreshing(false);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        this.listener = listener;
    }
}
