/*
 * Shows a book's table of contents. Sections are loaded by the "bookId" argument, ordered by
 * DataUtils.sectionToSort and bound into a RecyclerView. Each row shows the section name, a page
 * label and a left indent based on its level. The name's text locale and font depend on fields cut
 * from the section's tbId. Taps are passed to the listener set through
 * setOnBookSectionListItemListener.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.util.DataUtils;
import com.dorlavio.core.libbase.PEPBaseFragment;

import java.util.List;
import java.util.Locale;

public class BookSectionListFragment extends PEPBaseFragment {

    public OnBookSectionListItemListener onBookSectionListItemListener;

    public RecyclerView recyclerView;

    public SectionListAdapter sectionListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_section_list;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);

    }

    @Override
    public void initData() {
        // Requires a "bookId" string in the arguments. Sections are read by book id only, with no
        // user filter.
        String bookId = getArguments().getString("bookId");
        List<Section> sectionList = getBookDataBase().getSectionDao().getSections(bookId);

        // Rows appear in the order sectionToSort returns, not in the order of the database query.
        List<Section> sections = DataUtils.sectionToSort(sectionList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sectionListAdapter = new SectionListAdapter(sections, getActivity());
        recyclerView.setAdapter(sectionListAdapter);
    }

    public void setOnBookSectionListItemListener(OnBookSectionListItemListener onBookSectionListItemListener) {
        this.onBookSectionListItemListener = onBookSectionListItemListener;
    }



    public BookDataBase getBookDataBase() {
        return PepApp.getBookDataBase();
    }

    public interface OnBookSectionListItemListener {
        void onItem(Section section);
    }

    public class SectionListAdapter extends RecyclerView.Adapter<SectionListHolder> {

        public Activity activity;
        public List<Section> sections;

        public SectionListAdapter(List<Section> sections, Activity activity) {
            this.sections = sections;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return sections == null ? 0 : sections.size();
        }

        @Override
        public SectionListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(activity, R.layout.item_book_section_list_dialog, null);
            return new SectionListHolder(view);
        }

        @Override
        public void onBindViewHolder(SectionListHolder holder, int position) {
            Section section = sections.get(position);
            holder.tvName.setText(section.name);
            String tbId = section.tbId;
            // parts of a textbook id of at least 13 characters
            String grade = (tbId == null || tbId.isEmpty() || tbId.length() < 13 ? "" : tbId.substring(2, 4));
            String subject = (tbId == null || tbId.isEmpty() || tbId.length() < 13 ? "" : tbId.substring(1, 2));
            String type = subject + (tbId == null || tbId.isEmpty() || tbId.length() < 13 ? "" : tbId.substring(7, 8));
            String bookNumber = (tbId == null || tbId.isEmpty() || tbId.length() < 13 ? "" : tbId.substring(8, 10));
            // The text locale steers which glyphs the TextView picks for shared CJK characters. It
            // is Japanese when grade is 14 and the name contains 約, and simplified Chinese in
            // every other case, so a recycled row never keeps the previous row's locale.
            // section.name must not be null here.
            if ("14".equals(grade) && section.name.contains("約")) {
                holder.tvName.setTextLocale(Locale.JAPANESE);
            } else {
                holder.tvName.setTextLocale(Locale.SIMPLIFIED_CHINESE);
            }
            // A row loads pinyin.ttf from the app's assets only when all four fields match; other
            // rows do not set a typeface.
            if ("11".equals(grade)
                    && "2".equals(subject)
                    && "01".equals(bookNumber)
                    && "21".equals(type)) {
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "pinyin.ttf");
                holder.tvName.setTypeface(typeface);
            }
            // An indexStart of 999 or more shows no page label.
            if (section.indexStart < 999) {
                holder.tvPage.setText(String.format("第%s页", section.indexStart));
            } else {
                holder.tvPage.setText("");
            }
            // The indent grows by 60 pixels per level below the first: level 1 gets 0 and level 3
            // gets 120. Levels of 0 or less leave the padding unchanged.
            int level = section.level - 1;
            if (level >= 0) {
                holder.llChapater.setPadding(level * 60, 0, 10, 0);
            }
            holder.llChapater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after the list is
                    // bound.
                    if (onBookSectionListItemListener != null) {
                        onBookSectionListItemListener.onItem(section);
                    }
                }
            });
        }
    }

    public class SectionListHolder extends RecyclerView.ViewHolder {
        public LinearLayout llChapater;
        public TextView tvName;
        public TextView tvPage;

        public SectionListHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPage = itemView.findViewById(R.id.tv_page);
            llChapater = itemView.findViewById(R.id.ll_chapater);
        }
    }
}
