/*
 * Non-paged variant: the subclass turns each response E into a plain List<T>, wrapped in one
 * reused Page, and load-more stays off both when the widget is built and after every successful
 * response.
 */
package com.minobex.ns.base.recycler.fragment;

import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.widget.RecyclerRefreshLayout;
import com.norvivel.core.bean.Page;
import com.norvivel.core.bean.Result;

import java.util.List;

public abstract class BaseRecyclerViewListFragment<T extends Result, E extends Result> extends BaseRecyclerViewFragment<T, E>
        implements RecyclerRefreshLayout.SuperRefreshLayoutListener, BaseRecyclerAdapter.OnItemClickListener {

    private Page<T> page = new Page<>();

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRefreshLayout.setCanLoadMore(false);
    }

    @Override
    protected Page<T> onRequestSuccess(E result) {
        // The same Page instance serves every response; only its result list is replaced, and its
        // paging fields keep their defaults.
        page.setResult(onRequestListSuccess(result));
        return page;
    }

    @Override
    protected TypeReference getType() {
        return new TypeReference<Result>(){};
    }

    protected abstract List<T> onRequestListSuccess(E result);

    protected  void onRequestAfterListSuccess(List<T> listBean,E originBean){

    }

    @Override
    protected void onRequestAfterSuccess(Page<T> page, E originBean) {
        super.onRequestAfterSuccess(page, originBean);
        // The list hook gets the merged page's items together with the original parsed response.
        onRequestAfterListSuccess(page.getResult(),originBean);
        mRefreshLayout.setCanLoadMore(false);
        mAdapter.setState(5,true);
    }

}
