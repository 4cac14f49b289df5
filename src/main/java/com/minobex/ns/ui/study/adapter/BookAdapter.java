/*
 * Binds a list of RespBook rows into a RecyclerView, using each item's view mode as the row kind:
 * mode 1 makes a title row, 2 and 3 make spacer rows on two different layouts, and 4 makes a book
 * cell. Only book cells get data, in buildBook. It loads the cover, trims the short name and
 * passes the book list to the owning BookFragment's hasRes. It then writes that answer back into
 * the item as its paid flag. When the list uses a grid, book cells share a row while other rows
 * span the full width.
 */
package com.minobex.ns.ui.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.ui.study.BookFragment;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.glide.GlideManager;
import com.norvivel.core.widget.glide.GlideRoundTransform;

public class BookAdapter extends BaseRecyclerAdapter<RespBook> {
    private Context mContext;
    /**
     * Owning fragment; buildBook calls its hasRes each time a book cell is bound.
     */
    private BookFragment mFragment;
    public BookAdapter(Context context,BookFragment bookFragment, int layoutId) {
        super(context, layoutId);
        mFragment = bookFragment;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        RespBook item = getItem(position);
        // The item's view mode is the view type as is, so modes must match the cases in
        // onCreateDefaultViewHolder.
        return item.getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new TextViewHolder(mInflater.inflate(R.layout.s_list_cell_index_title, parent, false));
            case 2:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
            case 3:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank_white, parent, false));
            case 4:
                return new BookViewHolder(mInflater.inflate(R.layout.us_list_cell_book_item, parent, false));
        }
        // Any mode other than 1 to 4 falls back to a title row, whose title
        // onBindDefaultViewHolder never fills in.
        return  new TextViewHolder(mInflater.inflate(R.layout.s_list_cell_index_title, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(final RecyclerView.ViewHolder holder, final RespBook model, final int position) {
        // Only type 4 rows carry data; title and spacer rows keep whatever their layouts show.
        if (holder.getItemViewType() == 4) {
            buildBook((BookViewHolder) holder, model);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if(lm instanceof GridLayoutManager){
            final GridLayoutManager glm = ((GridLayoutManager) lm);
            // Book cells take one span, while titles and spacers take the full row width.
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    return viewType == 4 ? 1 : glm.getSpanCount();
                }
            });
        }
    }

    private void buildBook(BookViewHolder holder, RespBook model) {
        GlideManager.setRoundImage(holder.imageView, model.getCover(),0,R.drawable.book_default);

        Glide.with(mContext)
                .load(model.getCover())
                .placeholder(R.drawable.book_default)
                .error(R.drawable.book_default)
                .transform(new CenterCrop(), new GlideRoundTransform(mContext,0))
                .into(holder.imageView);
        //书籍
        String shortName = model.getShortname();
        // A null short name reaches setText as null; otherwise the three bracketed suffixes are
        // removed wherever they occur in the name.
        if (shortName != null) {
            shortName = shortName.replace("(一起)","").replace("(三起)","").replace("(二起)","");
        }
        holder.textView.setText(shortName);
        holder.subTitleView.setText("我的书架");
        String books = model.getBooks();
        // A trailing comma is dropped before the lookup, so "a,b," becomes "a,b".
        books = StringUtils.removeEnd(books,",");
        //是否购买
        boolean paid = mFragment.hasRes(books);
        // The paid flag is rewritten into the model on every bind, so it reflects the fragment's
        // answer as of the last time this row was shown.
        model.setPaid(paid);
        //是否显示图例
        holder.iconView.setVisibility(paid?View.VISIBLE:View.GONE);
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        public TextViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView imageView;
        TextView textView;
        TextView subTitleView;
        public BookViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            textView = (TextView) itemView.findViewById(R.id.tv_title);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
        }
    }

}
