/*
 * Paged variant whose parent type is Result, so responses are parsed straight into Page<T> through
 * getType and the null-returning onRequestSuccess is never reached; it also records read state per
 * item.
 */
package com.minobex.ns.base.recycler.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.widget.RecyclerRefreshLayout;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.bean.Page;
import com.norvivel.core.bean.Result;

public abstract class BaseRecyclerViewPageFragment<T> extends BaseRecyclerViewFragment<T, Result>
        implements RecyclerRefreshLayout.SuperRefreshLayoutListener, BaseRecyclerAdapter.OnItemClickListener {

    protected BaseAppContext.ReadState mReadState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The read state is looked up by class name before super.onCreateView, so it is already
        // set when initWidget and initData run.
        mReadState = BaseAppContext.getReadState(getClass().getName());
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    protected Class getParentType() {
        return Result.class;
    }

    @Override
    protected Page<T> onRequestSuccess(Result result){
        return null;
    }

    protected void setReadState(Long topicId, int position) {
        // topicId must be non-null because it is unboxed before being recorded.
        mReadState.put(topicId.longValue());
        mAdapter.updateItem(position);
    }
}
