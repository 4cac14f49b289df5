/*
 * Shows the signed-in user's bookshelf as a grid that merges books from the local database with
 * cloud books fetched over the network, and opens a book when its cell is tapped. Every reload
 * goes through setBookList. It refills the shared bookList from the database, then getNetList
 * appends cloud entries that are not already present. When review mode and login are both on, a
 * second request writes each book's review state into the same list. initData wires the adapter,
 * pull-to-refresh and EventBus using the views that initView looked up, and onDestroy unregisters
 * from EventBus.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.ReviewApi;
import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.PEPBookReadActivity;
import com.dorlavio.core.foxitpep.adapter.MyBookAdapter;
import com.dorlavio.core.foxitpep.db.dao.BookDao;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.model.AllExamineStateModel;
import com.dorlavio.core.foxitpep.model.BookRecordModel;
import com.dorlavio.core.foxitpep.model.BookUserList;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.util.SendActionUtil;
import com.dorlavio.core.foxitpep.view.BookshelfRecyclerView;
import com.dorlavio.core.foxitpep.view.MyGridLayoutManager;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.libbase.PEPBaseFragment;
import com.dorlavio.core.uibase.PEPToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBookFragment extends PEPBaseFragment {
    public BookshelfRecyclerView rvView;
    public SmartRefreshLayout refreshLayout;
    public ImageView ivAddBook;
    public MyGridLayoutManager layoutManager;
    public RelativeLayout rlNoData;

    public MyBookAdapter myBookAdapter;
    /**
     * Handed to MyBookAdapter at construction; setBookList refills it in place with clear and
     * addAll rather than assigning a new list, and every change is followed by an adapter notify.
     */
    public List<Book> bookList = new ArrayList();
    /**
     * Null unless the host sets it; each call site checks for null before forwarding add-book
     * clicks and long presses.
     */
    public OnAddBookListener onAddBookListener;
    /**
     * When this is null, a tap starts PEPBookReadActivity directly instead of delegating to the
     * host.
     */
    public OnOpenBookListener onOpenBookListener;

    public interface OnAddBookListener {
        void onAddBookClick();

        void onLongClick();
    }

    public interface OnOpenBookListener {
        void onOpenBook(String bookId);
    }

    /**
     * Runs the same onRefresh listener as a manual pull; it does nothing until initView has
     * assigned refreshLayout.
     */
    public void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Delivered on the main thread because setBookList ends in view and adapter updates; any
     * posted String other than UPDATE_BOOK_LIST is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bookUpdate(String type) {
        if ("UPDATE_BOOK_LIST".equals(type)) {
            // 重新设置书籍列表
            setBookList();
        }
    }

    @Override
    public int getLayoutId() {
        // The tablet check picks the layout resource, while initData picks the column count from
        // PepApp.isMobileDevice instead.
        boolean isTablet = ScreenUtils.isTabletDevice(getContext());
        if(isTablet){
            // 平板的展示
            return R.layout.fragment_my_book;
        }else{
            // 手机的展示
            return R.layout.fragment_my_book_phone;
        }
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);

        // Phones get two columns with 10dp horizontal padding and other devices get four;
        // onConfigurationChanged later replaces this with 2 or 3 columns on rotation.
        if(PepApp.isMobileDevice) {
            layoutManager = new MyGridLayoutManager(getActivity(), 2);
            rvView.setPadding(ScreenUtils.dip2px(getActivity(), 10),0,ScreenUtils.dip2px(getActivity(), 10),0);
        } else {
            layoutManager = new MyGridLayoutManager(getActivity(), 4);
        }
        rvView.setLayoutManager(layoutManager);
        myBookAdapter = new MyBookAdapter(bookList, getActivity(), MyBookFragment.this);
        rvView.setAdapter(myBookAdapter);

        // First load: the list stays empty until the update check reports success, and then
        // setBookList fills it.
        BookDownLoadManager.getInstance().bookUpdateCheck(new BookDownLoadManager.OnBookUpdateListener() {
            @Override
            public void onLoadDataSuccess() {
                setBookList();
            }
        });

        // The spinner is stopped only after the update check succeeds and the list has been
        // reloaded.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                BookDownLoadManager.getInstance().bookUpdateCheck(new BookDownLoadManager.OnBookUpdateListener() {
                    @Override
                    public void onLoadDataSuccess() {
                        setBookList();
                        refreshLayout.finishRefresh();
                    }
                });
            }
        });
        myBookAdapter.listener = new MyBookAdapter.OnBookActionListener() {

            @Override
            public void showNoData() {
                rlNoData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUpdateFinish() {
                setBookList();
                myBookAdapter.notifyDataSetChanged();
            }

            public void onLongClick() {
                if (onAddBookListener != null) {
                    onAddBookListener.onLongClick();
                }
            }

            @Override
            public void onAddBookClick() {
                if (onAddBookListener != null) {
                    onAddBookListener.onAddBookClick();
                }
            }

            @Override
            public void onClick(int position) {
                try {

                    // While the adapter is in edit mode a tap does nothing, so a book cannot be
                    // opened while the shelf is being edited.
                    if (isDelete()) {
                        return;
                    }
                    Book book = bookList.get(position);
                    // Only statuses 2, 3 and 4 open the book; any other status shows a toast
                    // asking the user to download it first.
                    int bookStatus = BookDownLoadManager.getInstance().getBookStatus(getActivity(), book.bookId);
                    if (bookStatus == 2 || bookStatus == 3 || bookStatus == 4) {

                        // The read time is written to the row freshly loaded by id rather than to
                        // the list item, so the next setBookList sees it.
                        Book book1 = PepApp.getBookDataBase().getBookDao().getBook(book.bookId);
                        book1.lastReadTime = System.currentTimeMillis();
                        PepApp.getBookDataBase().getBookDao().updateBook(book1);

                        SendActionUtil.sendAction("jx200125", String.format("%s", book.bookId), book.bookId, "");
                        if (null != onOpenBookListener) {
                            onOpenBookListener.onOpenBook(book.bookId);
                        } else {
                            PEPBookReadActivity.invoke(getActivity(), book.bookId);
                        }
                        // After 300 ms the list is reloaded to reflect the new read time and edit
                        // mode is switched off; new Handler() binds to the calling thread's
                        // looper, which here is the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setBookList();
                                //编辑状态置为false
                                myBookAdapter.editable = false;
                                myBookAdapter.notifyDataSetChanged();
                            }
                        }, 300);
                    } else {
                        PEPToast.show(getActivity(), "请先下载书籍");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        ivAddBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Adding a book needs a connection. Offline, only a toast is shown and the
                    // listener is not called.
                    if (!NetworkUtils.isConnected(MyBookFragment.this.getActivity())) {
                        //断网提示
                        PEPToast.show(MyBookFragment.this.getActivity(), "网络异常，请检查网络");
                        return;
                    }
                    if (onAddBookListener != null) {
                        onAddBookListener.onAddBookClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initView() {
        rvView = (BookshelfRecyclerView) findViewById(R.id.rv_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        ivAddBook = (ImageView) findViewById(R.id.iv_add_book);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        // Load-more is disabled, so pull-to-refresh is the only gesture that reloads.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Returns the adapter's editable flag, or false before initData has created the adapter.
     */
    public boolean isDelete() {
        if (myBookAdapter != null) {
            return myBookAdapter.editable;
        }
        return false;
    }

    public void setAdapterState(boolean editable) {
        if (myBookAdapter != null) {
            myBookAdapter.editable = editable;
            myBookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutManager != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutManager.setSpanCount(2);
                if (myBookAdapter != null) {
                    myBookAdapter.notifyDataSetChanged();
                }
            } else {
                layoutManager.setSpanCount(3);
                if (myBookAdapter != null) {
                    myBookAdapter.notifyDataSetChanged();
                }
            }
        }
    }




    /**
     * Linear scan by bookId, so a cloud book already loaded from the database or already appended
     * is not added twice. For example, two cloud records with the same ctree_id yield one entry.
     * An empty list returns false.
     */
    private boolean hasDownload(String bookId){
        if(bookList.size()<=0) return false;

        for (int i = 0; i < bookList.size(); i++) {
            if(bookList.get(i).bookId.equals(bookId)){
                return true;
            }
        }

        return false;
    }

    // *************书籍网络获取数据源**************

    private void getNetList(){
        // The only request parameter is the current user id.
        HashMap<String,Object> map = new HashMap<>(3);
        map.put("id",PepApp.getCurrentUserId());

        NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class).getBookUserList(map).enqueue(new Callback<BookUserList>() {
            @Override
            public void onFailure(Call<BookUserList> call, Throwable t) {
                // On network failure the empty view and grid reflect only the local books.
                if(bookList.isEmpty()){
                    rlNoData.setVisibility(View.VISIBLE);
                }else {
                    rlNoData.setVisibility(View.GONE);
                }
                myBookAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(Call<BookUserList> call, Response<BookUserList> response) {
                try{
                    BookUserList bookUserList = response.body();
                    // Only a body whose statusCode equals "500110" is merged; anything else leaves
                    // just the local books in the list.
                    if(bookUserList!= null && "500110".equals(bookUserList.statusCode)){

                        if (null != bookUserList.dataList && bookUserList.dataList.size()>0) {
                            List<BookRecordModel> models = bookUserList.dataList;

                            for (int i = 0; i < models.size(); i++) {
                                BookRecordModel recordModel = models.get(i);
                                // Each cloud book missing from bookList becomes a Book flagged
                                // isCloudBook and is appended to the list only, not inserted into
                                // the database.
                                if(!hasDownload(recordModel.ctree_id)){
                                    Book book = new Book();
                                    book.coverImage = recordModel.cover_url;
                                    book.isCloudBook = true;
                                    book.bookId = recordModel.ctree_id;
                                    book.ed = recordModel.ed;

                                    book.fasciculeName = recordModel.fascicule_name;
                                    book.njName = recordModel.nj_name;
                                    book.name = recordModel.ctree_name;

                                    book.publicationTime = recordModel.publication_time;
                                    book.sModifyTime = recordModel.s_modify_time;
                                    // rkxd, mobile_size and res_size arrive as strings. If one
                                    // fails to parse, the exception reaches the catch, the loop
                                    // ends, and books appended before it stay in the list.
                                    book.rkxd = Integer.parseInt(recordModel.rkxd);

                                    book.bookSize =Long.parseLong(recordModel.mobile_size);
                                    book.resSize =Long.parseLong(recordModel.res_size);
                                    book.zxxkcName = recordModel.zxxkc_name;
                                    book.show_name = recordModel.show_name ==null?"":recordModel.show_name;

                                    bookList.add(book);
                                }
                            }
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                // Runs after the try whether or not the body was usable, so the empty view and
                // grid match the final list.
                if(bookList.isEmpty()){
                    rlNoData.setVisibility(View.VISIBLE);
                }else {
                    rlNoData.setVisibility(View.GONE);
                }
                myBookAdapter . notifyDataSetChanged();

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setOnAddBookListener(OnAddBookListener onAddBookListener) {
        this.onAddBookListener = onAddBookListener;
    }

    public void setOnOpenBookListener(OnOpenBookListener onOpenBookListener) {
        this.onOpenBookListener = onOpenBookListener;
    }
    /**
     * Reloads local books, starts the asynchronous cloud merge and, if enabled, the review-state
     * request. Both network results are written into bookList later through their callbacks.
     */
    private void setBookList() {
        String userId = PepApp.getCurrentUserId();

        if (bookList == null) {
            bookList = new ArrayList<>();
        }
        BookDao bookDao = PepApp.getBookDataBase().getBookDao();
        List<Book> books = bookDao.getBooks(userId, false);
        bookList.clear();
        bookList.addAll(books);

        //获取云端书籍列表
        getNetList();

        //是否有审核
        if (PepApp.isExamine && PepApp.isLogin()) {
            //遍历bookList,获取ids
            String ids = "";
            // Joins ids with commas and no trailing comma. Books a, b, c give "a,b,c", a single
            // book gives "a", and an empty list gives "".
            for (int i = 0; i < bookList.size(); i++) {
                ids += bookList.get(i).bookId;
                if (i != (bookList.size() - 1)) {
                    ids += ",";
                }
            }
            //获取审核状态
            HashMap<String, Object> maps = new HashMap<>(3);
            maps.put("terminal_type", 1);
            maps.put("tb_ids", ids);
            maps.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
            NetConfig.InstanceHolder.instance.retrofit.create(ReviewApi.class).getAllTextbookState(maps).enqueue(new Callback<AllExamineStateModel>() {
                @Override
                public void onResponse(Call<AllExamineStateModel> call, Response<AllExamineStateModel> response) {
                    try {
                        AllExamineStateModel model = response.body();
                        if (model != null) {
                            // Review states are applied only when the result code is 110, but the
                            // adapter is notified for any non-null body.
                            if (110 == model._APP_RESULT_OPT_CODE) {
                                List<AllExamineStateModel.textbook> arrayList = model.textbook_list;
                                if (arrayList != null && arrayList.size() > 0) {
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        // Each returned entry is matched by id against every list
                                        // item, so duplicate books all receive the state; books
                                        // absent from the reply keep their current isExamine
                                        // value.
                                        for (int j = 0; j < bookList.size(); j++) {
                                            if (arrayList.get(i).id.equals(bookList.get(j).bookId)) {
                                                bookList.get(j).isExamine = arrayList.get(i).state;
                                            }
                                        }
                                    }
                                }
                            }
                            myBookAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // On failure no review state is applied and the list is not notified again.
                @Override
                public void onFailure(Call<AllExamineStateModel> call, Throwable t) {
                }
            });
        }
    }
}
