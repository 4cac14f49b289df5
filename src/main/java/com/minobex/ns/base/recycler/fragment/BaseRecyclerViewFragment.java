/*
 * Pull-to-refresh, load-more list fragment that fills a RecyclerView from JSON page responses.
 * initData builds the adapter and the shared response handler mHandler, then either shows a cached
 * first page or starts a request; requestData is left empty for subclasses to issue the request.
 * onSuccess parses the body straight into Page<T> when getParentType is Result, or into E
 * converted by onRequestSuccess, and setListData merges the page according to isRefreshing and
 * loadOrder. onFinish calls onComplete, which resets those two flags, while the error layout
 * switches between loading, error, empty and hidden.
 */
package com.minobex.ns.base.recycler.fragment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.minobex.ns.Constants;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.widget.RecyclerRefreshLayout;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.sdkns.R;
import com.norvivel.core.bean.Page;
import com.norvivel.core.bean.Result;
import com.norvivel.core.utils.CollectionUtils;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TDevice;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * <p>
 * 支持下拉刷新 上拉加载
 * 获取接口数据Page<T>
 */
public abstract class BaseRecyclerViewFragment<T, E extends Result> extends BaseFragment
        implements RecyclerRefreshLayout.SuperRefreshLayoutListener, BaseRecyclerAdapter.OnItemClickListener
        , View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();
    protected EmptyLayout mErrorLayout;
    protected RecyclerRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<T> mAdapter;
    protected TextHttpResponseHandler mHandler;
    /**
     * Values set in this class: 0 for the initial load and after completion, 1 for the refresh
     * queued after showing cache, 2 for pull-to-refresh, 3 for load-more; setListData only tests
     * for 3 and 0.
     */
    protected int loadOrder = 0; // 加载状态排序
    /**
     * True from onRefreshing until onComplete; it makes setListData replace the list instead of
     * appending, and makes onLoadMore keep adapter state 5.
     */
    protected boolean isRefreshing; // 标志位 解决刷新和加载更多问题
    protected Page<T> mBean;


    /**
     * getClass() is the runtime subclass, so each concrete fragment gets its own cache key.
     */
    private String CACHE_NAME = this.getClass().getName();// 缓存名称默认为类名

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initWidget(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mRefreshLayout = (RecyclerRefreshLayout) root.findViewById(R.id.refreshLayout);
        mErrorLayout = (EmptyLayout) root.findViewById(R.id.error_layout);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        mBean = new Page<>();
        mAdapter = getRecyclerAdapter();
        mAdapter.setState(5, false);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mErrorLayout.setOnLayoutClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mAdapter.setState(5, false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the soft keyboard as soon as the user starts dragging the list; the checks
                // cover a detached fragment and the case of no focused view.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    if (mContext != null && ((Activity) mContext).getCurrentFocus() != null) {
                        TDevice.hideSoftKeyboard(((Activity) mContext).getCurrentFocus());
                    }
                }
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mHandler = new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                log("HttpResponseHandler:onStart");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                onRequestError();
                log("HttpResponseHandler:onFailure responseString:" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                log("HttpResponseHandler:onSuccess responseString:" + responseString);
                try {
                    // Comparing class names picks the parsing path: with Result as parent type the
                    // body goes straight into Page<T> through getType; otherwise it is parsed as E
                    // and onRequestSuccess converts it.
                    if (StringUtils.equals(getParentType().getName(), Result.class.getName())) {
                        Page<T> results = JSON.parseObject(responseString, getType());
                        // A missing result list is treated like a non-OK response: the reason
                        // toast appears only for non-OK, but the adapter moves to state 1 either
                        // way.
                        if (results != null && results.OK() && results.getResult() != null) {
                            onRequestBeforeSuccess(results, null);
                            setListData(results);
                            onRequestAfterSuccess(results, null);
                        } else {
                            if (results != null && !results.OK()) {
                                SimpleToast.show(mContext.getApplicationContext(), results.getReason());
                            }
                            mAdapter.setState(1, true);
                        }
                    } else {
                        E result = (E) JSON.parseObject(responseString, getParentType());
                        if (result != null && result.OK()) {
                            Page<T> results = onRequestSuccess(result);
                            if (results == null) {
                                // A null page from onRequestSuccess stops here with a toast;
                                // setListData and both success hooks are skipped.
                                SimpleToast.show("请实现onRequestSuccess");
                                return;
                            }
                            onRequestBeforeSuccess(results, result);
                            setListData(results);
                            onRequestAfterSuccess(results, result);
                        } else {
                            if (result != null && !result.OK()) {
                                SimpleToast.show(mContext.getApplicationContext(), result.getReason());
                            }
                            mAdapter.setState(1, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from parsing or from the hooks are routed to onFailure, so
                    // onRequestError still decides what the user sees.
                    onFailure(statusCode, headers, responseString, e);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onRequestFinish defaults to onComplete, which stops the refresh indicator and
                // clears loadOrder and isRefreshing.
                onRequestFinish();
                log("HttpResponseHandler:onFinish");
            }
        };

        // With the empty view enabled, a cached first page under getCacheKey is shown at once when
        // caching is on; otherwise a first request starts with an empty result list.
        if (isNeedEmptyView()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mRefreshLayout.setVisibility(View.GONE);
            mBean = isNeedCache() ? (Page<T>) mCache.getAsObject(getCacheKey()) : null;
            if (mBean != null && !CollectionUtils.isEmpty(mBean.getResult())) {
                mAdapter.addAll(mBean.getResult());
                mErrorLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                // Example: the cache holds 20 items and isRefreshCacheView returns true; the items
                // show at once, then after layout the indicator starts and loadOrder 1 reloads,
                // and since isRefreshing is false setListData replaces the items through setItems.
                if (isRefreshCacheView()) {
                    mRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.setRefreshing(true);
                            loadOrder = 1;
                            requestData();
                        }
                    });
                } else if (!mBean.isHasNext()) {//没有下一页我们就不让他再去加载更多
                    mAdapter.setState(1, true);
                    mRefreshLayout.setCanLoadMore(false);
                }
            } else {
                mBean = new Page<>();
                mBean.setResult(new ArrayList<T>());
                requestData();
                loadOrder = 0;
            }
        } else {
            // Without the empty view the list is shown at once and a pull-to-refresh is started
            // after layout, so the first load goes through onRefreshing and replaces the list.
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    onRefreshing();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.error_layout) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            onRefreshing();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefreshing() {
        isRefreshing = true;
        loadOrder = 2;
        mAdapter.setState(5, true);
        // The page number on mBean is reset to 0 before requestData; setMBean later overwrites it
        // with the page number from the response.
        mBean.setPageNo(0);
        mRecyclerView.smoothScrollToPosition(0);
        requestData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        loadOrder = 3;
        // While a refresh is still running the adapter keeps state 5 instead of 8; loadOrder
        // becomes 3, but setListData checks isRefreshing first, so the response replaces the list
        // rather than appending.
        mAdapter.setState(isRefreshing ? 5 : 8, true);
        requestData();
    }

    /**
     * 数据请求完成调用，停止刷新和重置变量
     */
    protected void onComplete() {
        mRefreshLayout.onComplete();
        loadOrder = 0;
        isRefreshing = false;
    }

    /**
     * 设置数据
     *
     * @param results 数据
     */
    protected void setListData(Page<T> results) {
        // setMBean copies only paging fields; the items live in the adapter, and mBean's result
        // list is replaced only on refresh.
        setMBean(results);
        if (isRefreshing) {
            mBean.setResult(results.getResult());
            mAdapter.clear();
            mAdapter.addAll(mBean.getResult());
            mRefreshLayout.setCanLoadMore(true);
        } else if (loadOrder == 3) {
            mAdapter.addAll(results.getResult());
        } else {
            mAdapter.setItems(results.getResult());
        }
        // Only the response whose page number is 1 is cached, with the getCacheTime expiry, so
        // initData can show it on the next start.
        if (isNeedCache() && results.getPageNo() == 1) {
            mCache.put(getCacheKey(), results, getCacheTime());
        }
        // A page without a next page turns load-more off; a later refresh turns it back on in the
        // isRefreshing branch above.
        if (!results.isHasNext()) {//没有下一页我们就不让他再去加载更多
            mAdapter.setState(1, true);
            mRefreshLayout.setCanLoadMore(false);
        }

        if (mAdapter.getItems().size() > 0) {
            // On the initial load the error layout is reset to its hidden type; on other loads it
            // is only made invisible.
            if (loadOrder == 0) {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            } else {
                mErrorLayout.setVisibility(View.GONE);
            }
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mErrorLayout
                .setErrorType(isNeedEmptyView() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
        }
    }

    @Override
    public void onItemClick(View view, int position, long itemId) {

    }

    /**
     * RecyclerView Adapter
     *
     * @return
     */
    abstract protected BaseRecyclerAdapter<T> getRecyclerAdapter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    /**
     * 发起网络请求
     */
    protected void requestData() {
    }

    /**
     * 网络请求完成 调用onComplete方法
     */
    protected void onRequestFinish() {
        onComplete();
    }

    /**
     * 网络请求失败，并且无任何数据
     */
    protected void onRequestError() {
        // Errors are shown only when the list is empty; with items already displayed, a failed
        // refresh or load-more keeps them.
        if (mAdapter.getItems().size() == 0) {
            if (isNeedEmptyView()) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
            mAdapter.setState(7, true);
        }
    }

    /**
     * 网络请求成功,获取对象Result,解析控制器信息转化为数据 对象Page
     *
     * @param result
     * @return
     */
    abstract protected Page<T> onRequestSuccess(E result);

    /**
     * 请求成功获取数据之前调用
     *
     * @param result 原始数据对象
     * @param bean   PageBean对象
     */
    protected void onRequestBeforeSuccess(Page<T> bean, E result) {

    }

    /**
     * 网络请求成功显示数据之后调用
     *
     * @param result 同上
     * @param bean   同上
     */
    protected void onRequestAfterSuccess(Page<T> bean, E result) {
    }

    /**
     * 父类解析类
     *
     * @return
     */
    abstract protected Class getParentType();

    /**
     * 子类Bean 注意父类是Result，才需要写,！注意必须用PageBean包裹！
     *
     * @return
     */
    abstract protected TypeReference<Page<T>> getType();

    /**
     * 自定义缓存名称
     *
     * @return
     */
    protected String getCacheKey() {
        // The default prefix is null, which StringBuilder appends as the text "null", so the
        // default key is the class name followed by "_null".
        return new StringBuilder(CACHE_NAME).append("_").append(getCacheKeyPrefix()).toString();
    }

    /**
     * 设置缓存成功的过期时间
     *
     * @return
     */
    protected int getCacheTime() {
        return Constants.CACHE_TIME_15MIN;
    }

    private void setMBean(Page<T> b) {
        if (b != null) {
            this.mBean.setPageNo(b.getPageNo());
            this.mBean.setTotalCount(b.getTotalCount());
            this.mBean.setPageSize(b.getPageSize());
            this.mBean.setTopSize(b.getTopSize());
            this.mBean.setRefresh(b.getRefresh());
        }
    }

    /**
     * 设置自定义缓存的前缀默认为null
     *
     * @return 返回缓存名前缀
     */
    protected String getCacheKeyPrefix() {
        return null;
    }

    /**
     * 判断是否需要缓存
     *
     * @return true：需要 false ： 不需要
     */
    protected boolean isNeedCache() {
        return true;
    }

    /**
     * 显示缓存数据后是否立即刷新
     */
    protected boolean isRefreshCacheView() {
        return false;
    }

    /**
     * 判断显示空view
     */
    protected boolean isNeedEmptyView() {
        return true;
    }

    protected void log(String msg) {

    }


}
