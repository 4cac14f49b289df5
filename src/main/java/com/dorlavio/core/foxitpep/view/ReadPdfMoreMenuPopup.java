/*
 * Builds a fixed-size "more" menu popup. create inflates a layout holding a RecyclerView, fills it
 * with MoreMenuItem rows through MenuItemAdapter, sizes the popup at 120dp wide and 45dp per item,
 * and hands the view to FixNPopup.set. Tapping a row reports the row view and its position to the
 * ItemClickListener, and show places the popup beside its anchor.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.Helper;
import com.dorlavio.core.libcommon.PEPLog;

import java.util.ArrayList;
import java.util.List;

public class ReadPdfMoreMenuPopup extends FixNPopup {

    public ReadPdfMoreMenuPopup(int mWidth, int mHeight) {
        super(mWidth, mHeight);
    }

    /**
     * The item list is copied into the adapter, so later changes to the caller's list do not reach
     * the rows. An empty list gives a popup height of 0.
     */
    public static ReadPdfMoreMenuPopup create(Context context, List<MoreMenuItem> menuItemList, ItemClickListener listener) {
        View view = View.inflate(context.getApplicationContext(), R.layout.layout_popup_more_menu, null);
        RecyclerView rvContent = Helper.$(view, R.id.recycler_view);

        // The layout manager catches this exception during layout and logs its message, so that
        // layout pass is skipped instead of crashing.
        rvContent.setLayoutManager(new LinearLayoutManager(context) {
            /**
             * java.lang.IndexOutOfBoundsException: Inconsistency detected. Invalid view holder adapter positionViewHolder
             */
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    PEPLog.d(ReadPdfMoreMenuPopup.class, e.getMessage());
                }
            }
        });
        rvContent.setItemAnimator(new DefaultItemAnimator());
        MenuItemAdapter adapter = new MenuItemAdapter(context, menuItemList);
        adapter.mItemClickListener = listener;
        rvContent.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // If the drawable cannot be loaded, the divider keeps its default drawable.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.item_decoration);
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        rvContent.addItemDecoration(divider);
        int w = ScreenUtils.dip2px(context, 120);
        // The row count is multiplied before the dp conversion: 4 items gives 180dp, then
        // converted to pixels.
        int h = ScreenUtils.dip2px(context, menuItemList.size() * 45);
        ReadPdfMoreMenuPopup readPdfMoreMenuPopup = new ReadPdfMoreMenuPopup(w, h);
        readPdfMoreMenuPopup.set(view, context.getApplicationContext());
        return readPdfMoreMenuPopup;
    }

    /**
     * showAsDropDown places the popup under the anchor's left edge by default; an x offset equal
     * to the anchor's width moves it so its left edge lines up with the anchor's right edge.
     */
    public void show(View anchorView) {
        int w = anchorView.getWidth();
        showAsDropDown(anchorView, w, 0);
    }

    public static class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MenuSourceViewHolder> {
        public final ArrayList<MoreMenuItem> mItemList;
        public final Context mContext;
        public ItemClickListener mItemClickListener;

        public MenuItemAdapter(Context context, List<MoreMenuItem> list) {
            mContext = context;
            mItemList = new ArrayList<>();
            mItemList.addAll(list);
        }

        @Override
        public int getItemCount() {
            // An empty list returns its size of 0 anyway; the null check only guards the field.
            return (mItemList == null || mItemList.size() == 0) ? 0 : mItemList.size();
        }

        @Override
        public void onBindViewHolder(ReadPdfMoreMenuPopup.MenuItemAdapter.MenuSourceViewHolder holder, final int position) {
            MoreMenuItem item = mItemList.get(position);
            holder.setData(mContext, item);

            // position is captured when the row is bound, and the listener receives that value.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mItemClickListener) {
                        mItemClickListener.onClick(view, position);
                    }
                }
            });
        }

        @Override
        public ReadPdfMoreMenuPopup.MenuItemAdapter.MenuSourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_more_menu, parent, false);
            return new MenuSourceViewHolder(view);
        }

        public class MenuSourceViewHolder extends RecyclerView.ViewHolder {
            public final ImageView ivIcon;
            public final TextView tvTitle;

            public MenuSourceViewHolder(View itemView) {
                super(itemView);
                ivIcon = Helper.$(itemView, R.id.iv_icon);
                tvTitle = Helper.$(itemView, R.id.tv_title);
            }

            public void setData(Context mContext, MoreMenuItem bean) {
                if (bean != null) {
                    // An icon of 0 or less skips the image, and a null title skips the text,
                    // leaving whatever the row view already shows.
                    if (bean.icon > 0) {
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(mContext, bean.icon));
                    }
                    if (bean.menuTitle != null) {
                        tvTitle.setText(bean.menuTitle);
                    }
                }
            }
        }
    }

    /**
     * Plain row data: icon is a drawable resource id, and menuTitle is the label text.
     */
    public static class MoreMenuItem {
        public MoreMenuItem(int icon, String menuTitle) {
            this.icon = icon;
            this.menuTitle = menuTitle;
        }

        public int icon;
        public String menuTitle;
    }
}
