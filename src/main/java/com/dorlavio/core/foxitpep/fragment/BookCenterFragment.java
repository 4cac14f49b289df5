/*
 * Shows a paged grid of textbooks filtered by publisher, phase and subject, fetched from
 * TextbookApi 24 at a time. netFirstBookList loads page 1 on start, on pull-to-refresh, on error
 * retry and after each pick in the two filter pop-ups. onLoadMore sends the next page through
 * netBookList to textBookModelCallback. Both paths end in setDataDefault, which appends to
 * bookList, toggles the empty text, notifies the adapter and advances page. When the package name
 * contains "examine", review states come from ReviewApi before a page is shown; when
 * PepApp.isGuangDong is set, server download ids and GuangDongDownloadEvent mark books as
 * downloaded.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.listeners.ActivateBookCallback;
import app.adapter.util.ReviewApi;
import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.BookCenterAdapter;
import com.dorlavio.core.foxitpep.adapter.BookFilterAdapter;
import com.dorlavio.core.foxitpep.model.ActivationBookEvent;
import com.dorlavio.core.foxitpep.model.AllExamineStateModel;
import com.dorlavio.core.foxitpep.model.ContentBean;
import com.dorlavio.core.foxitpep.model.GuangDongDownloadEvent;
import com.dorlavio.core.foxitpep.model.TextBookModel;
import com.dorlavio.core.foxitpep.model.UserBookListBean;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.view.PopBookFilterLevel;
import com.dorlavio.core.foxitpep.view.PopBookFilterSubject;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.libbase.PEPBaseFragment;
import com.dorlavio.core.uibase.PEPLoadingView;
import com.dorlavio.core.uibase.PEPToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookCenterFragment extends PEPBaseFragment {

    /**
     * Next page number to request. netFirstBookList resets it to 1, and setDataDefault raises it
     * after each non-empty page, so after a first page of 24 books it is 2 and onLoadMore asks for
     * pageno 2.
     */
    public int page = 1;
    public static final String TAG = BookCenterFragment.class.getSimpleName();
    public View llGrade;
    public View llDan;
    public RecyclerView rvView;
    public PEPLoadingView loadingView;
    public SmartRefreshLayout refreshLayout;
    /**
     * The adapter receives this same list instance. Pages are added to it in place and the adapter
     * is then notified; the field is never reassigned here.
     */
    public List<TextBookModel.DataBean.ListBean> bookList = new ArrayList<>();
    public BookCenterAdapter bookCenterAdapter;
    public OnClickListener listener;
    public ImageView ivBack;
    public View viewTop;

    /**
     * These three start empty and are sent on every request as the publisher, rkxd and zxxkc
     * values; the pop-up handlers change them.
     */
    public String publish = "";  // 教科书出版版本编号
    public String phase = "";     // 教科书复合编号：小一 小二 小三 。。。
    public String subject = "";   // 教科书科目编号
    public TextView tvGrade;
    public TextView tvDan;
    public TextView tvEmpty;
    public GridLayoutManager layoutManager;
    /**
     * Ids of downloaded books returned by getUserBookList. It stays null until that call returns a
     * body, and checkDataGuangdong marks nothing while it is null.
     */
    public List<String> dataList;
    public List<String> bookIds = new ArrayList<>();

    @Override
    public int getLayoutId() {
        if (ScreenUtils.isTabletDevice(getContext())) {
            return R.layout.fragment_book_center;
        } else {
            return R.layout.fragment_book_center_phone;
        }
    }

    @Override
    public void initView() {

        rvView = (RecyclerView) findViewById(R.id.rv_view);
        loadingView = (PEPLoadingView) findViewById(R.id.loading_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        viewTop = (View) findViewById(R.id.view_top);
        llGrade = findViewById(R.id.ll_grade);
        llDan = findViewById(R.id.ll_dan);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        tvDan = (TextView) findViewById(R.id.tv_dan);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void initData() {

        PepApp.appParams = true;

        // 显示加载中
        loadingView.setLoadingType(1);
        EventBus.getDefault().register(this);
        // Four columns by default, and two with 10dp side padding on phones.
        // onConfigurationChanged later replaces this count with 2 in portrait or 3 in landscape.
        int REQUEST_COLUMN = 4;
        // 手机
        if (PepApp.isMobileDevice) {
            REQUEST_COLUMN = 2;
            rvView.setPadding(ScreenUtils.dip2px(getActivity(), 10.0F), 0, ScreenUtils.dip2px(getActivity(), 10.0F), 0);
        }
        // The override catches IndexOutOfBoundsException from a layout pass and only logs it, so
        // the exception does not propagate.
        layoutManager = new GridLayoutManager(getActivity(), REQUEST_COLUMN) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Logger2.logDebug(TAG, e.getMessage());
                }
            }
        };
        rvView.setLayoutManager(layoutManager);
        bookCenterAdapter = new BookCenterAdapter(bookList, getActivity());
        rvView.setAdapter(bookCenterAdapter);
        // 如果是广东需要拿到已下载的书籍id集合列表
        if (PepApp.isGuangDong) {
            // Runs alongside the book request. Both its response and setDataDefault call
            // checkDataGuangdong, so books get marked whichever call finishes last.
            getDownloadList();
        }
        netFirstBookList();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the current page and filters; the result goes to textBookModelCallback
                // rather than to netFirstBookList's handler.
                netBookList(page, publish, phase, subject, textBookModelCallback);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (PepApp.isGuangDong) {
                    getDownloadList();
                }
                netFirstBookList();
            }
        });
        loadingView.setOnErrorListener(new PEPLoadingView.ErrorCallback() {
            @Override
            public void onClick() {
                netFirstBookList();
            }
        });
        llGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelPop();
            }
        });
        llDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubjectPop();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
    }

    // 获取后台已下载的列表
    private void getDownloadList() {
        // A failed call or an empty body leaves dataList as it was.
        TextbookApi downloadListApi = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class);
        Call<UserBookListBean> userBookList = downloadListApi.getUserBookList();
        userBookList.enqueue(new retrofit2.Callback<UserBookListBean>() {
            @Override
            public void onResponse(Call<UserBookListBean> call, Response<UserBookListBean> response) {
                try {

                    UserBookListBean body = response.body();
                    if (body == null) {
                        return;
                    }
                    // Replaces the whole id list, then marks the matching books already in
                    // bookList.
                    dataList = body.getDataList();
                    checkDataGuangdong();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserBookListBean> call, Throwable t) {
            }
        });
    }

    public void netFirstBookList() {
        // page is reset before the network check, so even an offline attempt makes the next
        // load-more ask for page 1.
        page = 1;
        if (!NetworkUtils.isConnected(getActivity())) {
            // 显示重新加载
            PEPToast.show(getActivity(), "网络异常，请检查网络");
            // Offline, bookList is left untouched and only the error state and stopped spinners
            // change.
            loadingView.setLoadingType(2);

            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        HashMap<String, Object> bookParams = new HashMap<>(6);
        bookParams.put("pagesize", "24");
        // The same query as netBookList, except that pageno is fixed at 1.
        bookParams.put("pageno", 1);
        bookParams.put("detail", "1");
        bookParams.put("publisher", publish);
        bookParams.put("rkxd", phase);
        bookParams.put("zxxkc", subject);
        TextbookApi request = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class);
        Call<TextBookModel> bookListResp = request.queryTextbooks(bookParams);
        bookListResp.enqueue(new Callback<TextBookModel>() {
            @Override
            public void onResponse(Call<TextBookModel> call, Response<TextBookModel> response) {
                try {
                    // Set before the body checks, so a null body or a missing list hides the
                    // loader but keeps the previous books on screen, because the clear below is
                    // never reached.
                    loadingView.setLoadingType(3);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (response.body() == null) {
                        return;
                    }
                    final TextBookModel.DataBean dataBean = response.body().data;

                    if (dataBean == null || dataBean.list == null) {
                        return;
                    }

                    // 判断是否是审核版本
                    if (getActivity().getApplicationInfo().packageName.contains("examine")) {
                        String ids = "";
                        for (int i = 0; i < dataBean.list.size(); i++) {
                            final String bookId = dataBean.list.get(i).id;
                            final int bookExamine = 0;
                            dataBean.list.get(i).isExamine = bookExamine;
                            ids += bookId;
                            if (i != (dataBean.list.size() - 1)) {
                                ids += ",";
                            }
                        }
                        HashMap<String, Object> urlParams = new HashMap<>(3);
                        urlParams.put("terminal_type", 1);
                        urlParams.put("tb_ids", ids);
                        // Reads the access token nested in PepApp's model. A null at any level
                        // throws into the outer catch, which shows the error state.
                        urlParams.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);

                        final TextBookModel.DataBean finalDataBean = dataBean;
                        ReviewApi reviewApi = NetConfig.InstanceHolder.instance.retrofit.create(ReviewApi.class);
                        Call<AllExamineStateModel> call1 = reviewApi.getAllTextbookState(urlParams);
                        call1.enqueue(new retrofit2.Callback<AllExamineStateModel>() {
                            @Override
                            public void onResponse(Call<AllExamineStateModel> call, Response<AllExamineStateModel> response) {
                                try {
                                    //1.状态返回
                                    AllExamineStateModel body = response.body();
                                    // Only result code 110 copies states; any other code keeps the
                                    // 0 defaults. A null body throws here, is logged, and the page
                                    // is still shown below.
                                    if (110 == body._APP_RESULT_OPT_CODE) {
                                        List<AllExamineStateModel.textbook> textbook_list = body.textbook_list;
                                        if (textbook_list != null && textbook_list.size() > 0) {
                                            for (int i = 0; i < textbook_list.size(); i++) {
                                                // Every pair is compared, so an id that appears
                                                // twice in either list updates every match.
                                                for (int j = 0; j < dataBean.list.size(); j++) {
                                                    if (textbook_list.get(i).id.equals(dataBean.list.get(j).id)) {
                                                        finalDataBean.list.get(j).isExamine = textbook_list.get(i).state;
                                                    }
                                                }
                                            }
                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // The clear happens only after the review answer, so the old books
                                // stay visible until then. page is set back to 1 so that
                                // setDataDefault raises it to 2.
                                bookList.clear();
                                page = 1;
                                setDataDefault(finalDataBean);
                            }

                            @Override
                            public void onFailure(Call<AllExamineStateModel> call, Throwable t) {

                                // When the review request fails, the page is shown with every
                                // isExamine left at 0.
                                bookList.clear();
                                page = 1;
                                setDataDefault(finalDataBean);

                            }
                        });

                    } else {
                        // Without the review lookup the page is shown at once. page is still 1
                        // from the start of this method until setDataDefault raises it.
                        bookList.clear();
                        setDataDefault(dataBean);
                    }

                } catch (Exception e) {
                    // Any exception in this handler shows the error state, including one thrown
                    // when getActivity() returns null.
                    loadingView.setLoadingType(2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TextBookModel> call, Throwable t) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                loadingView.setLoadingType(2);
            }
        });
    }


    /**
     * 网络请求教科书列表
     */
    private void netBookList(int curPage, String publish, String phase, String subject, Callback<TextBookModel> listener) {
        // Offline, nothing is enqueued and listener.onFailure gets null for both arguments.
        // textBookModelCallback.onFailure ignores them and shows the error state.
        if (!NetworkUtils.isConnected(getActivity())) {
            PEPToast.show(getActivity(), "网络异常，请检查网络");
            listener.onFailure(null, null);
            return;
        }
        HashMap<String, Object> bookParams = new HashMap<>(6);
        bookParams.put("pagesize", "24");
        // The only difference from netFirstBookList's query is that pageno comes from curPage.
        bookParams.put("pageno", curPage);
        bookParams.put("detail", "1");
        bookParams.put("publisher", publish);
        bookParams.put("rkxd", phase);
        bookParams.put("zxxkc", subject);
        TextbookApi request = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class);
        Call<TextBookModel> call = request.queryTextbooks(bookParams);
        call.enqueue(listener);
    }


    /**
     * Handles pages requested by onLoadMore. Unlike netFirstBookList's handler, it clears bookList
     * only while page is still 1, meaning no earlier page has reached setDataDefault.
     */
    public Callback<TextBookModel> textBookModelCallback = new Callback<TextBookModel>() {
        @Override
        public void onResponse(Call<TextBookModel> call, Response<TextBookModel> response) {
            try {

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (response.body() == null) {
                    return;
                }
                final TextBookModel.DataBean dataBean = response.body().data;
                // On page 1 the list is cleared only once a list has arrived.
                if (dataBean == null || dataBean.list == null) {
                    return;
                }
                if (page == 1) {
                    bookList.clear();
                }
                //判断是否是审核版本
                if (getActivity().getApplicationInfo().packageName.contains("examine")) {
                    String ids = "";
                    for (int i = 0; i < dataBean.list.size(); i++) {
                        ids += dataBean.list.get(i).id;
                        if (i != (dataBean.list.size() - 1)) {
                            ids += ",";
                        }
                    }
                    HashMap<String, Object> urlParams = new HashMap<>(3);
                    urlParams.put("terminal_type", 1);
                    urlParams.put("tb_ids", ids);
                    urlParams.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);

                    ReviewApi reviewApi = NetConfig.InstanceHolder.instance.retrofit.create(ReviewApi.class);
                    Call<AllExamineStateModel> call1 = reviewApi.getAllTextbookState(urlParams);
                    // 回调函数
                    call1.enqueue(new retrofit2.Callback<AllExamineStateModel>() {
                        @Override
                        public void onResponse(Call<AllExamineStateModel> call, Response<AllExamineStateModel> response) {
                            try {
                                //1.状态返回
                                AllExamineStateModel body = response.body();
                                if (110 == body._APP_RESULT_OPT_CODE) {
                                    List<AllExamineStateModel.textbook> textbook_list = body.textbook_list;
                                    if (textbook_list != null && textbook_list.size() > 0) {
                                        for (int i = 0; i < textbook_list.size(); i++) {
                                            for (int j = 0; j < dataBean.list.size(); j++) {
                                                if (textbook_list.get(i).id.equals(dataBean.list.get(j).id)) {
                                                    dataBean.list.get(j).isExamine = textbook_list.get(i).state;
                                                }
                                            }
                                        }
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs whether the state copy succeeded or threw, so the page is
                            // always appended once the review call answers.
                            setDataDefault(dataBean);

                        }

                        @Override
                        public void onFailure(Call<AllExamineStateModel> call, Throwable t) {
                            setDataDefault(dataBean);

                        }
                    });

                } else {
                    setDataDefault(dataBean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<TextBookModel> call, Throwable t) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            loadingView.setLoadingType(2);
        }
    };

    /**
     * Appends the page and returns true when it was empty. In that case the footer switches to
     * no-more-data and page is not advanced, so a later load-more asks for the same number. For
     * example, 24 books give bookList 24 and page 2; a following empty page keeps page 2 and
     * tvEmpty hidden.
     */
    private boolean setDataDefault(TextBookModel.DataBean dataBean) {

        bookList.addAll(dataBean.list);

        // Visibility follows the whole accumulated list, not only this page.
        if (bookList != null && bookList.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }

        if (dataBean.list.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            bookCenterAdapter.notifyDataSetChanged();
            return true;
        }
        // checkDataGuangdong marks downloaded books and notifies the adapter itself, so no second
        // notify is needed on this branch.
        if (PepApp.isGuangDong) {
            checkDataGuangdong();
        } else {
            bookCenterAdapter.notifyDataSetChanged();
        }
        page++;
        return false;
    }


    /**
     * 激活书本
     */
    @Subscribe
    public void hebeiActivation(ActivationBookEvent event) {
        // Events whose code is "activation" are ignored. Any other code goes to PepApp.activeBook
        // with a callback that holds the adapter and the event.
        if ("activation".equals(event.code)) {
            return;
        }
        if (bookCenterAdapter != null) {
            PepApp.activeBook(event.code, event.bookId, new ActivateBookCallback(bookCenterAdapter, event));
        }
    }

    /**
     * 广东下载书籍后的处理
     */
    @Subscribe
    public void guangDongDownload(GuangDongDownloadEvent event) {
        // equals is called on event.bookId, so a null id throws. Every book with a matching id is
        // marked, and the adapter is notified once per match.
        String bookId = event.bookId;

        if (bookList != null && bookList.size() > 0) {
            for (int i = 0; i < bookList.size(); i++) {
                String bookId1 = bookList.get(i).id;
                if (bookId.equals(bookId1)) {
                    bookList.get(i).detail.download = true;
                    if (bookCenterAdapter != null) {
                        bookCenterAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    // 广东处理书籍列表展示当前已下载的书籍
    private void checkDataGuangdong() {

        // Compares every book with every downloaded id and only ever sets download to true, never
        // back to false. The adapter is notified even when nothing matched or dataList is still
        // null.
        if (dataList != null && bookList.size() > 0 && bookList != null && bookList.size() > 0) {
            for (int i = 0; i < bookList.size(); i++) {
                for (int j = 0; j < dataList.size(); j++) {
                    if (bookList.get(i).id.equals(dataList.get(j))) {
                        bookList.get(i).detail.download = true;
                    }
                }

            }

        }
        if (bookCenterAdapter != null) {
            bookCenterAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutManager != null) {
            // Portrait gives 2 columns and landscape 3, overriding the count chosen in initData.
            // The full notify redraws the items for the new span.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutManager.setSpanCount(2);
                if (bookCenterAdapter != null) {
                    bookCenterAdapter.notifyDataSetChanged();
                }
            } else {
                layoutManager.setSpanCount(3);
                if (bookCenterAdapter != null) {
                    bookCenterAdapter.notifyDataSetChanged();
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so events stop reaching this fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onBackClick();
    }

    /**
     * Opens with the current filters. Each pick updates one filter field, clears no-more-data and
     * reloads from page 1.
     */
    public void showLevelPop() {

        if (getActivity() == null) {
            return;
        }

        PopBookFilterLevel popBookFilterLevel = new PopBookFilterLevel(getActivity(), publish, phase, subject);
        popBookFilterLevel.showAsDropDown(viewTop);
        popBookFilterLevel.setOnBookFilterItemClickListener(new BookFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int type, ContentBean contentBean, boolean isSelect) {

                switch (type) {
                    case 1007:
                        // 修改当前年级
                        if (!isSelect) {
                            subject = "";
                            tvDan.setText("全部");
                        }
                        phase = contentBean.id;
                        tvGrade.setText(contentBean.value);
                        break;
                    case 1012:
                        // 修改当前出版商
                        publish = contentBean.id;
                        break;
                    case 1009:
                        // 修改当前科目
                        subject = contentBean.id;
                        break;
                }
                // Needed because an earlier empty page may have set no-more-data, which would
                // otherwise block load-more for the new filter.
                refreshLayout.resetNoMoreData();
                // 刷新列表
                netFirstBookList();

            }
        });
    }

    /**
     * Follows the same flow as showLevelPop, but with different labels. A 1007 pick clears subject
     * when isSelect is false without resetting tvDan, and never updates tvGrade. A 1009 pick shows
     * its value in tvDan.
     */
    public void showSubjectPop() {


        if (getActivity() == null) {
            return;
        }

        PopBookFilterSubject popBookFilterLevel = new PopBookFilterSubject(getActivity(), publish, phase, subject);
        popBookFilterLevel.showAsDropDown(viewTop);
        popBookFilterLevel.setOnBookFilterItemClickListener(new BookFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int type, ContentBean contentBean, boolean isSelect) {

                switch (type) {
                    case 1007:
                        //  修改当前年级

                        if (!isSelect) {
                            subject = "";
                        }
                        phase = contentBean.id;


                        break;
                    case 1012:
                        publish = contentBean.id;
                        break;
                    case 1009:
                        subject = contentBean.id;
                        tvDan.setText(contentBean.value);
                        break;
                }
                refreshLayout.resetNoMoreData();

                // 刷新列表
                netFirstBookList();
            }
        });
    }


}
