/*
 * Shows the locally cached books in a three-column grid read from the book database, and lets the
 * user clear their caches one at a time or in bulk. loadData queries the DAO and fills the
 * adapter, and every successful delete reloads through it. An edit toggle shows the bottom delete
 * bar and the adapter's selection controls. selectItem, called back through the adapter, keeps
 * selBookIds and the delete count label in step. Deletions run on a worker thread and report back
 * through a Handler that updates the UI.
 */
package com.minobex.ns.ui.study.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.base.recycler.widget.RecyclerRefreshLayout;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.adapter.CacheAdapter;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.ns.widget.dialog.NsDialogHelp;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.CollectionUtils;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.flyco.dialog.listener.OnBtnClickL;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {


    RecyclerView recyclerView;
    EmptyLayout emptyLayout;
    RecyclerRefreshLayout mRefreshLayout;
    TextView tvEdit;
    RelativeLayout rlBottom;
    TextView tvDelBtn;
    private List<BookInfo> mResult;
    private boolean isRefresh;
    private CacheAdapter adapter;
    /**
     * Books currently ticked in edit mode; the bulk delete works from a copy of this list and
     * afterwards removes only the copied entries.
     */
    private List<BookInfo> selBookIds = Lists.newArrayList();

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_cache;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

    }

    @Override
    public void initWidget(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyLayout = root.findViewById(R.id.error_layout);
        mRefreshLayout = root.findViewById(R.id.refreshLayout);
        tvEdit = root.findViewById(R.id.tit_edit);
        rlBottom = root.findViewById(R.id.rl_bottom);
        tvDelBtn = root.findViewById(R.id.tv_del_btn);

        titTitle.setText("缓存课本列表");
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        // Only pull-to-refresh is used; loading more is switched off, which is why onLoadMore
        // stays empty.
        mRefreshLayout.setCanLoadMore(false);

        // The fragment is passed as the adapter's callback, which is how selectItem, toPos and
        // toJh1StarPos get called.
        adapter = new CacheAdapter(mContext, 0, this);
        adapter.setOnItemClickListener(this);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);

        mGridLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Tapping the empty or error layout reruns the initial load, which also hides that layout
        // when books are found.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself holds the edit-mode state: "完成" means edit mode is on, so
                // a tap turns it off and hides the selection controls and the delete bar. Changing
                // either label string breaks this toggle.
                if (tvEdit.getText().equals("完成")) {
                    tvEdit.setText("编辑");
                    adapter.hideEdit();
                    rlBottom.setVisibility(View.GONE);
                } else {
                    tvEdit.setText("完成");
                    adapter.showEdit();
                    rlBottom.setVisibility(View.VISIBLE);
                }
            }
        });
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected only a toast is shown and no dialog opens.
                if (selBookIds.size() == 0) {
                    SimpleToast.show("请选择要删除的课本");
                } else {
                    NsDialogHelp.confirm(mContext, "确定删除?", new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // Snapshot the selection so ticks changed while the worker runs
                            // neither alter what gets deleted nor what is removed from selBookIds
                            // afterwards.
                            final List<BookInfo> delBooks = new ArrayList<>(selBookIds);
                            // A Handler made with no looper argument binds to the thread that
                            // creates it, so handleMessage runs on the confirm callback's thread,
                            // not on the worker.
                            final Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // what is 1 only if every delete returned normally; the first
                                    // exception ends the loop, leaving earlier books already
                                    // deleted, and reports failure.
                                    if (msg.what == 1) {
                                        selBookIds.removeAll(delBooks);
                                        // The label shows the remaining count: for example 5
                                        // selected and 3 deleted leaves "删除(2)"; with none left it
                                        // goes back to the plain label.
                                        tvDelBtn.setText(selBookIds.size() <= 0 ? "删除" : "删除(" + selBookIds.size() + ")");
                                        loadData(false);
                                        AppContext.getInstance().showToastShort("缓存清除成功");
                                    } else {
                                        AppContext.getInstance().showToastShort("缓存清除失败");
                                    }
                                }
                            };
                            new Thread() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    try {
                                        for (BookInfo bookInfo : delBooks) {
                                            NsData.deleteAppBookCache(mContext, bookInfo);
                                        }
                                        message.what = 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        message.what = -1;
                                    }
                                    handler.sendMessage(message);
                                }
                            }.start();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        loadData(true);
    }

    /**
     * init is true only for the first load, and only then is the empty layout hidden once books
     * are found; later reloads leave it as it is. The query is posted to emptyLayout, so it runs
     * in a later turn of that view's thread rather than inside the caller.
     */
    private void loadData(final boolean init) {
        emptyLayout.post(new Runnable() {
            @Override
            public void run() {
                mResult = DBManager.get().getBookInfoDao().queryCacheList();
                // When a reload finds no books the adapter keeps its previous items and only the
                // empty state changes.
                if (CollectionUtils.isEmpty(mResult)) {
                    // no data
                    emptyLayout.setErrorType(3);
                } else {
                    adapter.setItems(mResult);
                    if (init) {
                        // hide the empty layout
                        emptyLayout.setErrorType(4);
                    }
                }
            }
        });


    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefreshing() {
        // loadData only posts its work, so onComplete runs before the reload has actually
        // happened; isRefresh is true only for the span of this call.
        isRefresh = true;
        mRefreshLayout.setRefreshing(true);
        loadData(false);
        mRefreshLayout.onComplete();
        isRefresh = false;
    }

    /**
     * Selecting appends the book as given, so selecting it twice keeps two entries; deselecting
     * removes every entry with the same book id, compared with StringUtils.equals.
     */
    public void selectItem(BookInfo data, boolean isSelect) {
        if (isSelect) {
            selBookIds.add(data);
        } else {
            for (Iterator<BookInfo> iterator = selBookIds.iterator(); iterator.hasNext(); ) {
                BookInfo item = iterator.next();
                if (StringUtils.equals(item.getBookId(), data.getBookId())) {
                    iterator.remove();
                }
            }
        }
        // For example three ticks give "删除(3)", and clearing all of them restores "删除".
        if (selBookIds.size() <= 0) {
            tvDelBtn.setText("删除");
        } else {
            tvDelBtn.setText("删除(" + selBookIds.size() + ")");
        }
    }

    /**
     * Adapter callbacks that this screen ignores.
     */
    @Override
    public void toPos(int position) {

    }

    @Override
    public void toJh1StarPos(int position) {

    }

    @Override
    public void onItemClick(View view, int position, long itemId) {
        final BookInfo item = adapter.getItem(position);
        // A visible bottom bar means edit mode, where tapping a cell acts as a tap on its check
        // view, so selection follows the same path as a direct tick.
        if (rlBottom.getVisibility() == View.VISIBLE) {
            View checkCb = view.findViewById(R.id.tv_check);
            checkCb.performClick();
        } else {
            // Outside edit mode only items whose view mode is 4 offer to clear their cache; taps
            // on other items do nothing here.
            if (item != null && item.getViewMode() == 4) {
                NsDialogHelp.confirm(mContext, "是否清空当前课本缓存?", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Same thread handoff as the bulk delete: the worker deletes this one book
                        // and reports 1 or -1, and success reloads the list.
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    loadData(false);
                                    AppContext.getInstance().showToastShort("缓存清除成功");
                                } else {
                                    AppContext.getInstance().showToastShort("缓存清除失败");
                                }
                            }
                        };
                        new Thread() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                try {
                                    NsData.deleteAppBookCache(mContext, item);
                                    message.what = 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    message.what = -1;
                                }
                                handler.sendMessage(message);
                            }
                        }.start();
                    }
                });

            }
        }
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }
}
