/*
 * Lists the current user's bookmarks for one book in a RecyclerView, reading the book and its
 * non-deleted marks from the local database by the "bookId" argument. Each row shows the mark name
 * and a page label derived from the book's page bounds. A tap hands the mark to the listener set
 * through setOnBookMarkListItemListener.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Mark;
import androidx.fragment.app.FragmentActivity;
import com.dorlavio.core.libbase.PEPBaseFragment;

import java.util.List;

public class BookMarkFragment extends PEPBaseFragment {

    public OnBookMarkListItemListener onBookMarkListItemListener;

    public RecyclerView recyclerView;

    public Book book;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_mark_list;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        // Requires a "bookId" string in the arguments. The book row is loaded first because the
        // adapter compares each mark's PDF page against its bounds.
        String bookId = getArguments().getString("bookId");
        book = getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<Mark> markList = getBookDataBase().getMarkDao().getMarksUnDelete(getCurrentUserId(), bookId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MarkListAdapter markListAdapter = new MarkListAdapter(markList, getActivity());
        recyclerView.setAdapter(markListAdapter);
        // An empty or missing list hides the RecyclerView entirely rather than showing it with no
        // rows.
        if (markList==null||markList.size()==0) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void setOnBookMarkListItemListener(OnBookMarkListItemListener onBookMarkListItemListener) {
        this.onBookMarkListItemListener = onBookMarkListItemListener;
    }



    public BookDataBase getBookDataBase() {
        return PepApp.getBookDataBase();
    }
    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();
    }
    /**
     * Callback for a tapped bookmark row; the fragment itself does not navigate.
     */
    public interface OnBookMarkListItemListener {
        void onItem(Mark mark);
    }


    public class MarkListAdapter extends RecyclerView.Adapter<MarkListHolder> {
        public FragmentActivity activity;
        public List<Mark> marks;

        public MarkListAdapter(List<Mark> marks, FragmentActivity activity) {
            this.marks = marks;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return marks == null ? 0 : marks.size();
        }

        @Override
        public MarkListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(activity, R.layout.item_book_mark_list_dialog, null);
            return new MarkListHolder(view);
        }

        @Override
        public void onBindViewHolder(MarkListHolder holder, int position) {
            Mark mark = marks.get(position);
            holder.tvName.setText(mark.markName);

            // Labels a mark by where its PDF page falls: below exBooks shows the 前言 label, above
            // exBooke the 后记 label, otherwise the printed page number. Example: with exBooks 5 and
            // exBooke 200, pdfNum 3 gives 前言, pdfNum 250 gives 后记, and pdfNum 40 with pageNum 36
            // gives 第36页.
            if (mark.pdfNum < book.exBooks) {
                holder.tvPage.setText("前言");
            } else if (mark.pdfNum > book.exBooke) {
                holder.tvPage.setText("后记");
            } else {
                holder.tvPage.setText(String.format("第%s页", mark.pageNum));
            }

            holder.llMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after binding still
                    // receives taps.
                    if (onBookMarkListItemListener != null) {
                        onBookMarkListItemListener.onItem(mark);
                    }
                }
            });
        }
    }

    public class MarkListHolder extends RecyclerView.ViewHolder {
        public LinearLayout llMark;
        public TextView tvName;
        public TextView tvPage;

        public MarkListHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPage = itemView.findViewById(R.id.tv_page);
            llMark = itemView.findViewById(R.id.ll_mark);
        }
    }
}
