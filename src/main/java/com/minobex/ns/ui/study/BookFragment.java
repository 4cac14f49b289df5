/*
 * Shows the user's bookshelf as a three-column grid and lets them pick a book. The book list comes
 * from the static NsData.bookJson, grouped by the catalog name passed in the bundle. After each
 * rebuild, getMyRes fetches the user's purchased resources into mMyRes and redraws the grid, and
 * hasRes answers against that data. The same fetch also runs when a local "refresh.prevPage"
 * broadcast arrives. What a tap does depends on the source string from the bundle: it either sends
 * the chosen book back by broadcast or activity result, or offers it for purchase.
 */
package com.minobex.ns.ui.study;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.base.recycler.widget.GridSpacingItemDecoration;
import com.minobex.ns.base.recycler.widget.RecyclerRefreshLayout;
import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.model.study.RespBookGroup;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.BookAdapter;
import com.minobex.ns.ui.study.core.widget.dialog.BookDialog;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Map;

/**
 * @classDescription: 点读书-我的书架
 */
public class BookFragment extends BaseFragment
        implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener,
        RecyclerRefreshLayout.SuperRefreshLayoutListener {
    private static final String CACHE_KEY = "s_books";
    RecyclerRefreshLayout mRefreshLayout;
    RecyclerView recyclerView;
    public BookAdapter adapter;
    EmptyLayout emptyLayout;
    LocalBroadcastManager localBroadcastManager;
    /**
     * Purchase data from the last successful getMyRes call; it stays null until a response
     * containing "visiable" arrives, and hasRes reads it.
     */
    private RespMyBookList mMyRes;
    /**
     * Set by onRefreshing and cleared in getMyRes.onFinish, so it covers the whole pull-to-refresh
     * cycle including the network call; it blocks overlapping refreshes and stops buildView from
     * resetting the empty layout mid-refresh.
     */
    private boolean isRefresh = false;
    /**
     * Caller tag from the bundle; "study" and "word" make a tap return the book by broadcast, and
     * any other value, including null, opens or sells the book.
     */
    public String source;
    private String groupName;
    private Map<String, RespBook> mResult;
    private List<RespBookGroup> respBookGroupList;
    // 收到上一页刷新广播时重新获取已购资源
    private final BroadcastReceiver mReceiver =
            new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (intent
                            .getAction()
                            .equals("com.minobex.ns.ui.bookdetail.refresh.prevPage")) {
                        getMyRes();
                    }
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            groupName = bundle.getString("BUNDLE_KEY_CATALOG");
            source = bundle.getString("BUNDLE_KEY_TYPE");
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter i = new IntentFilter("com.minobex.ns.ui.bookdetail.refresh.prevPage");
        localBroadcastManager.registerReceiver(mReceiver, i);
    }

    @Override
    public void initWidget(View contentView) {
        recyclerView = contentView.findViewById(R.id.recyclerView);
        emptyLayout = contentView.findViewById(R.id.error_layout);
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);

        //刷新颜色设置
        mRefreshLayout.setColorSchemeResources(
                R.color.swiperefresh_color1,
                R.color.swiperefresh_color2,
                R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRefreshLayout.setCanLoadMore(false);
        // The adapter is given this fragment, which exposes hasRes for checking whether a book is
        // owned.
        adapter = new BookAdapter(mContext, this, 0);
        adapter.setOnItemClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        // Spacing of 50 is applied across the same 3 columns as the layout manager; the two span
        // counts must stay equal or the gaps misalign.
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(
                        3,
                        50,
                        true));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Tapping the empty or error layout reruns the full local rebuild and the purchase fetch.
        emptyLayout.setOnLayoutClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRequest();
                    }
                });
    }


    @Override
    public void initData() {
        sendRequest();
    }

    @Override
    public void toPos(int pos) {

    }

    @Override
    public void toJh1StarPos(int pos) {

    }

    /**
     * Parses the bundled book JSON synchronously rather than calling the network, so the spinner
     * can be stopped at once; the remote purchase fetch started from buildView stops it again in
     * its own onFinish.
     */
    private void sendRequest() {

        respBookGroupList = JSON.parseArray(NsData.bookJson, RespBookGroup.class);
        buildView();
        mRefreshLayout.onComplete();
    }

    @Override
    public void onRefreshing() {
        // Ignores a second pull while the first is still waiting for getMyRes to finish.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        mRefreshLayout.setRefreshing(true);
        // Posting to the layout's queue lets the spinner state set above take effect before the
        // rebuild runs.
        mRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        sendRequest();
                    }
                });
    }

    @Override
    public void onLoadMore() {
    }


    private void buildView() {
        //更新数据
        adapter.setItems(NsData.buildBookData2(groupName, respBookGroupList));
        getMyRes();
        // During a pull refresh the empty layout's error type is left unchanged; otherwise it is
        // set to 4.
        if (!isRefresh) {
            emptyLayout.setErrorType(4);
        }
    }

    /**
     * Delegates to NsData with the point-reading study type; the answer changes once mMyRes has
     * been loaded.
     */
    public boolean hasRes(String hasRes) {
        return NsData.hasBookRes(hasRes, mMyRes, StudyTypeEnum.POINT);
    }

    private void getMyRes() {
        NsApi.getMyBooks(mContext, new TextHandler(mContext) {
            @Override
            public void onSuccess(int status, Header[] headers, String t) {
                super.onSuccess(status, headers, t);
                if (!isQuit()) {
                    // Only bodies containing "visiable" are treated as a purchase list, so an
                    // error payload keeps the previous mMyRes. isQuit skips the update when the
                    // handler reports the screen has been left.
                    if (t != null && t.contains("visiable")) {
                        mMyRes = JSON.parseObject(t, RespMyBookList.class);
                        adapter.notifyDataSetChanged();
                    }
                }

                if (null != mContext) {
                    // The raw response, even when null or rejected above, is still reported
                    // through the SDK's pay log whenever a context exists.
                    UniNseSDK.getInstance().uploadPayActionLog(mContext, true, t);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (null != mContext && null != throwable) {
                    // Logging a failure must not crash the callback, so any exception from the
                    // upload is swallowed.
                    try {
                        UniNseSDK.getInstance().uploadInitSdkActionLog(mContext, "ucenter/api/v1/user/hasapp.nse",
                                "statusCode:" + statusCode + ":" + "errordata:" + throwable.toString() + ":::" + throwable.getMessage() + "");
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the refresh guard and spinner are
                // always released here.
                isRefresh = false;
                mRefreshLayout.onComplete();
            }
        });
    }

    @Override
    protected void onBindViewAfter(View button) {
        super.onBindViewAfter(button);
        emptyLayout.setErrorType(4);
    }

    /**
     * Only non-null items are acted on. For "study" or "word" the book is broadcast to the
     * matching screen's refresh action and the host activity finishes. Otherwise, a paid book
     * opens the study screen and is also returned as RESULT_OK before finishing, while an unpaid
     * book shows the purchase dialog. All branches cast mContext to Activity.
     */
    @Override
    public void onItemClick(View view, int position, long rowId) {
        RespBook book = adapter.getItem(position);
        if (book != null) {
            if (StringUtils.equals("study", source)) {
                Intent i = new Intent("com.minobex.ns.ui.study.StudyFragment.refresh.books");
                i.putExtra("book", book);
                UIHelper.sendBroadcast(mContext, i);
                ((Activity) mContext).finish();
            } else if (StringUtils.equals("word", source)) {
                Intent i = new Intent("com.minobex.ns.ui.memory.MemoryFragment.refresh.books");
                i.putExtra("book", book);
                UIHelper.sendBroadcast(mContext, i);
                ((Activity) mContext).finish();
            } else {
                if (book.getPaid()) {

                    UIHelper.jumpToStudy((FragmentActivity) mContext, book);
                    Intent it = new Intent();
                    it.putExtra("book", book);
                    ((Activity) mContext).setResult(Activity.RESULT_OK, it);
                    ((Activity) mContext).finish();

                } else {
                    new BookDialog(
                            mContext,
                            (FragmentActivity) mContext,
                            book)
                            .show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null && mReceiver != null) {

            localBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }

}
