/*
 * Shows the current user's books from the local book database in a staggered grid and lets the
 * adapter also show a remote periodical list fetched over Retrofit. initData builds the grid and
 * adapter, then starts the remote fetch. Pull-to-refresh and the post-open reload both refill the
 * same bookList from the database, leave delete mode and redraw. Item taps record lastReadTime and
 * open the reader. Add-book and long-press events are forwarded to the host's OnItemClickListener.
 * initView must run before initData, which uses rvView and refreshLayout.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.PEPBookReadActivity;
import com.dorlavio.core.foxitpep.adapter.MyPeriodicalAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.model.CenterPeriodicalModel;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.libbase.PEPBaseFragment;
import com.dorlavio.core.uibase.PEPToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的期刊页面
 */
public class MyPeriodicalFragment extends PEPBaseFragment {
    public RecyclerView rvView;
    /**
     * The adapter gets this exact list instance, so later clear/addAll calls change what the grid
     * shows without a new adapter.
     */
    public List<Book> bookList; // 书籍列表
    public SmartRefreshLayout refreshLayout;

    // 回调监听
    public OnItemClickListener listener;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_periodical_my;
    }

    @Override
    public void initView() {
        rvView = (RecyclerView) findViewById(R.id.rv_periodical_center);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; load-more paging is turned off.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        // Tablets get 3 columns, other devices 2.
        int spanCount;
        if (ScreenUtils.isTabletDevice(getActivity())){
            // 平板
            spanCount = 3;
        }else{
            spanCount = 2;
        }
        // The same DAO query is repeated on refresh and after opening a book, so all three paths
        // show the same set.
        bookList = PepApp.getBookDataBase().getBookDao().getBooks(PepApp.getCurrentUserId(),true);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        rvView.setLayoutManager(layoutManager);

        myPeriodicalAdapter = new MyPeriodicalAdapter(bookList, getActivity());
        rvView.setAdapter(myPeriodicalAdapter);

        // The first remote fetch also ends the refresh indicator, in success or failure.
        checkPeriodicalUpdate();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 更新期刊列表数据
                bookList.clear();
                // Refills in place rather than assigning a new list, because the adapter keeps the
                // old reference.
                bookList.addAll(PepApp.getBookDataBase().getBookDao().getBooks(PepApp.getCurrentUserId(),true));
                // A refresh always leaves delete mode.
                myPeriodicalAdapter.deleteMode = false;
                myPeriodicalAdapter.notifyDataSetChanged();
                checkPeriodicalUpdate();
            }
        });


        // Set after the adapter exists; the adapter reports item actions through this listener.
        myPeriodicalAdapter.listener = new MyPeriodicalAdapter.OnItemActionListener() {
            @Override
            public void onAddBookClick() {
                PEPToast.show(getActivity(),"添加期刊");
                if (listener != null) {
                    listener.onAddBookClick();
                }
            }

            @Override
            public void onClick(int position) {
                // Taps are ignored while delete mode is on.
                if (isDelete()) {
                    return;
                }
                Book book = bookList.get(position);
                // The new read time is saved before the reader opens.
                book.lastReadTime = System.currentTimeMillis();
                PepApp.getBookDataBase().getBookDao().updateBook(book);
                PEPBookReadActivity.invoke(getActivity(), bookList.get(position).bookId);
                // After 300 ms the list is read again on the thread that handled the tap, so the
                // grid picks up the updated book row.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bookList.clear();
                        bookList.addAll(PepApp.getBookDataBase().getBookDao().getBooks(PepApp.getCurrentUserId(),true));

                        myPeriodicalAdapter.deleteMode = false;
                        myPeriodicalAdapter.notifyDataSetChanged();
                    }
                },300L);
            }

            @Override
            public void onLongClick() {
                if (listener != null) {
                    listener.onLongClick();
                }
            }
        };
    }

    /**
     * Returns false until initData has created the adapter.
     */
    public boolean isDelete() {
        if (myPeriodicalAdapter != null) {
            return myPeriodicalAdapter.deleteMode;
        }
        return false;
    }

    /**
     * Scrolls to the top, then starts a programmatic refresh, which runs the onRefresh listener
     * set in initData; it does nothing before initView.
     */
    public void autoRefresh() {
        if (refreshLayout != null) {
            rvView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    public MyPeriodicalAdapter myPeriodicalAdapter;
    /**
     * Turns delete mode on or off and redraws the grid; it does nothing before initData.
     */
    public void setAdapterState(boolean deleteMode) {
        if (myPeriodicalAdapter != null) {
            myPeriodicalAdapter.deleteMode = deleteMode;
            myPeriodicalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resolves a host URL for the periodical list path, then fetches it asynchronously through
     * Retrofit.
     */
    private void checkPeriodicalUpdate() {
        HostsConfig.getHost("10000", "/pub_cloud/100/periodical_list.json", new HostsConfig.OnHostUrlListener() {
            @Override
            public void onUrl(String url) {
                // 使用Retrofit创建API接口实例
                TextbookApi apiService = NetConfig.instance.retrofit.create(TextbookApi.class);
                // 调用接口方法
                Call<List<CenterPeriodicalModel>> call = apiService.getCenterPeriodicals(url);
                call.enqueue(new Callback<List<CenterPeriodicalModel>>() {
                    @Override
                    public void onResponse(Call<List<CenterPeriodicalModel>> call, Response<List<CenterPeriodicalModel>> response) {
                        // Stopping the spinner first means it stops even when the body is null.
                        refreshLayout.finishRefresh();
                        if (response != null && response.body() != null) {
                            // Only a non-null body replaces the adapter's remote periodical list.
                            myPeriodicalAdapter.centerModels = response.body();
                            myPeriodicalAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CenterPeriodicalModel>> call, Throwable t) {
                        refreshLayout.finishRefresh();
                    }
                });
            }
        });
    }

    /**
     * 设置列表项目点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host so it can react to long presses and the add-book tile.
     */
    public interface OnItemClickListener {
        void onLongClick();
        void onAddBookClick();
    }
}
