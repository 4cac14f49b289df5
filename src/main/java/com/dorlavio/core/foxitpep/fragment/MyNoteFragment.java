/*
 * Lists in a grid the user's books that have at least one note, and tapping a book opens a dialog
 * with that book's note list. setBookList first copies books known only to OldBookUtil, with their
 * chapters, into the book and section tables. It then keeps only the database books that have
 * notes. It runs in initData before the adapter is built and again after a refresh or an adapter
 * update. The id of the last tapped book is kept so that a NoteChangeEvent queues a note sync for
 * that book.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.util.ThreadPools;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.BookCenterActivity;
import com.dorlavio.core.foxitpep.adapter.MyNoteAdapter;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.manager.syncallable.BookNoteCallable;
import com.dorlavio.core.foxitpep.model.NoteChangeEvent;
import com.dorlavio.core.foxitpep.util.OldBookUtil;
import com.dorlavio.core.libbase.PEPBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNoteFragment extends PEPBaseFragment {
    public RecyclerView rvView;
    public SmartRefreshLayout refreshLayout;
    public ImageView ivAddBook;//添加书籍
    public GridLayoutManager layoutManager;

    public MyNoteAdapter myNoteAdapter;
    /**
     * Null until setBookList creates it; initData calls setBookList before constructing
     * MyNoteAdapter, so the adapter receives a non-null list.
     */
    public List<Book> bookList;

    public OnItemClickListener listener;
    public String bookId;//同步笔记使用

    public interface OnItemClickListener {
        void onAddBookClick();
        void onLongClick();
    }

    public void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * No thread mode is given, so EventBus's default applies and autoRefresh is called on the
     * posting thread; the refresh listener then does the actual reload.
     */
    @Subscribe
    public void bookUpdate(String type) {
        if ("UPDATE_BOOK_LIST".equals(type)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_note;
    }

    @Override
    public void initData() {
        // 注册EventBus
        EventBus.getDefault().register(this);

        DisplayMetrics dm = new DisplayMetrics();

        setBookList();
        // Starts with three columns; onConfigurationChanged switches to 2 in portrait and 3 in
        // landscape.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        rvView.setLayoutManager(layoutManager);
        myNoteAdapter = new MyNoteAdapter(bookList, getActivity(), MyNoteFragment.this);
        rvView.setAdapter(myNoteAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // A refresh waits for the download manager's update check, then reloads the list,
                // notifies the adapter and stops the spinner.
                BookDownLoadManager.getInstance().bookUpdateCheck(new BookDownLoadManager.OnBookUpdateListener() {
                    @Override
                    public void onLoadDataSuccess() {
                        setBookList();
                        myNoteAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                    }
                });
            }
        });
        myNoteAdapter.callback = new MyNoteAdapter.BookAdapterCallback() {
            @Override
            public void onUpdateFinish() {
                setBookList();
                myNoteAdapter.notifyDataSetChanged();
            }

            public void onLongClick() {
                if (listener != null) {
                    listener.onLongClick();
                }
            }

            @Override
            public void onAddBookClick() {
                if (listener != null) {
                    listener.onAddBookClick();
                }
            }

            @Override
            public void onClick(int position) {
                // 是否是删除书籍状态
                if (isDelete()) {
                    return;
                }
                Book book = bookList.get(position);
                BookDownLoadManager.getInstance().getBookStatus(getActivity(), book.bookId);

                DialogFragment fragment = new NodeListDialogFragment();
                Bundle bundle = new Bundle();
                // Stored for synBook, so that a later note change syncs this book.
                bookId = book.bookId;
                bundle.putString("bookId",book.bookId);
                // The type argument tells NodeListDialogFragment which screen opened it.
                bundle.putString("type","MyNoteFragment");
                fragment.setArguments(bundle);
                fragment.show(getFragmentManager(),"NodeListDialogFragment");
            }
        };

        ivAddBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the bookshelf, this button opens the book center directly with no network
                // check.
                BookCenterActivity.start(getContext());
            }
        });
    }

    @Override
    public void initView() {
        rvView = (RecyclerView) findViewById(R.id.rv_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        ivAddBook = (ImageView) findViewById(R.id.iv_add_book);
        refreshLayout.setEnableLoadMore(false);
    }

    public boolean isDelete() {
        if (myNoteAdapter != null) {
            return myNoteAdapter.isDeleteMode;
        }
        return false;
    }

    public void setAdapterState(boolean editable) {
        if (myNoteAdapter != null) {
            myNoteAdapter.isDeleteMode = editable;
            myNoteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutManager != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutManager.setSpanCount(2);
                if (myNoteAdapter != null) {
                    myNoteAdapter.notifyDataSetChanged();
                }
            } else {
                layoutManager.setSpanCount(3);
                if (myNoteAdapter != null) {
                    myNoteAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void setBookList() {
        String userId = PepApp.getCurrentUserId();

        if (bookList == null) {
            bookList = new ArrayList<>();
        }

        // Books found by OldBookUtil for this user, which may not yet have rows in the local
        // database.
        List<OldBookUtil.BookBean> bookBeans = OldBookUtil.getInstance().findBookList(userId);


        //找出本地数据库中还没有记录的旧书籍
        ArrayList<OldBookUtil.BookBean> beans = new ArrayList<>();
        // Starts from every old book and removes those whose id matches a database book. For
        // example, old books A, B and C with B in the database leave A and C to insert.
        beans.addAll(bookBeans);
        List<Book> books = PepApp.getBookDataBase().getBookDao().getBooks(userId, false);
        if (bookBeans != null && bookBeans.size() > 0 && books != null && books.size() > 0) {
            // Iterates backwards over bookBeans, but removes from the separate copy beans, so the
            // indices being read are not shifted.
            for (int i = bookBeans.size() -1 ; i >= 0; i--) {
                for (int i1 = 0; i1 < books.size(); i1++) {
                    OldBookUtil.BookBean bookBean = bookBeans.get(i);
                    if (bookBean.getId().equals(books.get(i1).bookId)) {
                        beans.remove(bookBean);
                    }
                }
            }
        }

        if (beans.size() > 0) {
            //生成记录
            List<Book> convert = OldBookUtil.converts(beans, userId);

            for (int i = 0; i < convert.size(); i++) {
                PepApp.getBookDataBase().getBookDao().insertBook(convert.get(i));
                String bookId = convert.get(i).bookId;

                    List<OldBookUtil.ChapterBean> chapterBeans =
                            OldBookUtil.getInstance().findChapterList(bookId);

                    if (chapterBeans != null && chapterBeans.size() > 0) {
                        for (int i1 = 0; i1 < chapterBeans.size(); i1++) {
                            OldBookUtil.ChapterBean chapterBean  = chapterBeans.get(i1);
                            Section section = new Section();
                            section.id = chapterBean.getId();
                            section.name = chapterBean.getName();
                            // The start and end indices and the is_chapter flag arrive as strings
                            // and are parsed with Integer.valueOf.
                            section.indexEnd = Integer.valueOf(chapterBean.getIndex_e());
                            section.indexStart = Integer.valueOf(chapterBean.getIndex_s());
                            section.level = chapterBean.getLevel();
                            section.tbId = chapterBean.getTb_id();
                            section.isSelect = chapterBean.is_choose;
                            section.sortNum = chapterBean.getSort_num();
                            section.pid = chapterBean.getPid();
                            section.cascadeIds = chapterBean.getCascade_ids();
                            section.cascadeNames = chapterBean.getCascade_names();
                            section.isChapter = Integer.valueOf(chapterBean.getIs_chapter());
                            section.content = chapterBean.getContent();
                            section.exAnchor = chapterBean.getEx_anchor();
                            // New sections start with status 0 and are marked as not downloaded.
                            section.status = 0;
                            section.statusDownload = false;
                            section.isSelect = chapterBean.is_choose;
                            PepApp.getBookDataBase().getSectionDao().insertSection(section);
                        }
                    }
            }
        }

        // Reads the books again so the rows just inserted are included, then keeps only those for
        // which getMyNoteList returns at least one note for the current user.
        List<Book> books2 = PepApp.getBookDataBase().getBookDao().getBooks(userId, false);
        bookList.clear();
        //只保留有笔记的书籍
        for (Book book : books2) {
            if (PepApp.getBookDataBase().getResourceDao().getMyNoteList(PepApp.getCurrentUserId(), book.bookId, "", "").size() > 0) {
                bookList.add(book);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void synBook(NoteChangeEvent event) {
        // bookId stays null until a book is tapped, so no sync is queued before the user has
        // opened a book's note list.
        if (!TextUtils.isEmpty(bookId)) {
            // The main-thread handler only hands off work, and the sync is submitted to
            // singleExecutor from a poolExecutor task. The bookId field is captured here, so a
            // later click does not change which book is synced.
            final String syncBookId = bookId;
            ThreadPools.poolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ThreadPools.singleExecutor.submit(new BookNoteCallable(syncBookId));
                }
            });
        }
    }

}
