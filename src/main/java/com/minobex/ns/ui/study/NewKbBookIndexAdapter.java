/*
 * Shows a book's index as a list of titled modules, each holding a nested single-column list of
 * animation entries with a cover thumbnail, a duration label and a name. The outer adapter binds
 * each module row by building a fresh inner adapter over that module's entries. The inner adapter
 * reads the outer adapter's context and book id. It finds each cover under a download folder keyed
 * by book id, or else at a remote address built from the same relative path. A click on an entry
 * either blocks it by channel and free status, or stores the entry in the SDK singleton and opens
 * the player page, so the book id should be set before rows are bound or clicked.
 */
package com.minobex.ns.ui.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.AnimVideoCatelog;
import com.minobex.ns.model.study.AnimVideoCatelogList;
import com.minobex.ns.model.study.AnimVideoList;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.ImageUtils;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.glide.GlideRoundTransform;

import java.io.File;
import java.util.Locale;

/**
 * Item view types come from each catalog's view mode. Only type 5 gets bound, though every holder
 * is created as a module title row.
 */
public class NewKbBookIndexAdapter extends BaseRecyclerAdapter<AnimVideoCatelog> {
    AnimVideoList animVideoList;
    RelativeLayout linearLayout;
    private String bookid;
    private NewKBBookIndexFragment fragment;
    private String catalogId;
    /**
     * Defaults to false, so on the gated channel only modules below mfreeModule open until this is
     * set true.
     */
    protected boolean free;
    /**
     * Count of leading modules that stay open when the book is not free. With the default of 1
     * only the module at position 0 plays; positions 1 and up are blocked.
     */
    private int mfreeModule = 1;
    private Context mContext;

    /**
     * The visitors value is passed straight to the base adapter. The layout and video list are
     * only stored here.
     */
    public NewKbBookIndexAdapter(Context context, int visitors, NewKBBookIndexFragment fragment, RelativeLayout linearLayout, AnimVideoList list) {
        super(context, visitors);
        this.mContext = context;
        this.fragment = fragment;
        this.animVideoList = list;
        this.linearLayout = linearLayout;
    }

    public int getMfreeModule() {
        return mfreeModule;
    }

    public void setMfreeModule(int mfreeModule) {
        this.mfreeModule = mfreeModule;
    }

    public NewKBBookIndexFragment getFragment() {
        return fragment;
    }

    public void setFragment(NewKBBookIndexFragment fragment) {
        this.fragment = fragment;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored view mode, and onBindDefaultViewHolder matches it against 5.
        AnimVideoCatelog bean = getItem(position);
        return bean.getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ModuleTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title_new_ani, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, AnimVideoCatelog item, int position) {

        // Rows of any type other than 5 keep their inflated layout with no text and no nested
        // list.
        switch (holder.getItemViewType()) {
            case 5:
                buildTitleModule((ModuleTitleViewHolder) holder, item, position);
                break;

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    getItemViewType(position);
                    return 1;
                }
            });
        }
    }

    /**
     * Runs on every bind, so a recycled row gets a new inner adapter and layout manager rather
     * than reusing the old ones.
     */
    private void buildTitleModule(ModuleTitleViewHolder holder, final AnimVideoCatelog item, final int pos) {
        holder.textView.setText(item.getShowName());
        final NewKbModuleSecondAdapter adapter = new NewKbModuleSecondAdapter(mContext, 0);
        // The outer catalog id is copied into the inner adapter's own field of the same name,
        // which shadows the outer one inside it.
        adapter.setCatalogId(catalogId);
        adapter.setItems(item.getList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The gate uses the module position pos, not the clicked entry's position. For
                // example, with mfreeModule 1, any entry in module 2 is blocked while any entry in
                // module 0 plays.
                if (ChannelUtils.getCHANNEL().equals("NAMIBOX") && !free && pos >= mfreeModule) {
                    UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                    // Sends the no-pay broadcast with empty goods and book ids, then shows a short
                    // toast and stops before any SDK state changes.
                    Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                    intent.putExtra("goodId", "");
                    intent.putExtra("bookId", "");
                    UIHelper.sendBroadcast(mContext, intent);
                    Toast.makeText(mContext, "暂无权益", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The chosen entry and its name go into the SDK singleton before the page opens,
                // so the player page can read them from there.
                AnimVideoCatelogList catelogList = adapter.getItem(position);
                UniNseSDK.getInstance().setWalkManCatelogList(catelogList);
                UniNseSDK.getInstance().setAnimname(catelogList.getShowName());
                Bundle bundle = new Bundle();
                bundle.putString("bookId", bookid);
                UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.NEW_KB_TOUCH_ANI_PLAYER_OLD, bundle);
            }
        });
        // A grid with one span is used through its LinearLayoutManager type, which gives a plain
        // vertical list.
        LinearLayoutManager mllm = new GridLayoutManager(mContext, 1);
        mllm.setSmoothScrollbarEnabled(true);
        holder.mRv.setLayoutManager(mllm);
        holder.mRv.setAdapter(adapter);
        holder.mRv.setVisibility(View.VISIBLE);
    }

    /**
     * Converts milliseconds to whole seconds and picks the format by size. For example, 999 gives
     * "00:00", 45000 gives "00:45", 75000 gives "01:15", and 3725000 gives 1 hour, 125 seconds
     * left, then 2 minutes and 5 seconds, so "01:02:05".
     */
    public static String formatSeconds(long milliseconds) {
        long seconds = milliseconds / 1000; // 转换为秒

        // Zero, negative and sub-second inputs all fall here, because integer division truncates
        // toward zero.
        if (seconds <= 0) {
            return "00:00";
        } else if (seconds < 60) {
            return "00:" + String.format(Locale.getDefault(), "%02d", seconds % 60);
        } else if (seconds < 3600) {
            long minutes = seconds / 60;
            seconds %= 60;
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        } else {
            long hours = seconds / 3600;
            seconds %= 3600;
            long minutes = seconds / 60;
            seconds %= 60;
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    /**
     * Not static, so it reads the enclosing adapter's mContext and bookid directly, and each
     * instance belongs to one outer adapter.
     */
    class NewKbModuleSecondAdapter extends BaseRecyclerAdapter<AnimVideoCatelogList> {
        String catalogId;

        public String getCatalogId() {
            return catalogId;
        }

        public void setCatalogId(String catalogId) {
            this.catalogId = catalogId;
        }

        public NewKbModuleSecondAdapter(Context context, int visitors) {
            super(context, visitors);
        }

        @Override
        public int getItemViewType(int position) {
            // The view mode is returned as the type, but onCreateDefaultViewHolder builds the same
            // item holder for every type.
            AnimVideoCatelogList catelogList = getItem(position);
            return catelogList.getViewMode();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_voice_re_new_ani_item, parent, false));
        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, AnimVideoCatelogList item, int pos) {
            buildItem((ItemViewHolder) holder, item);
        }

        private void buildItem(ItemViewHolder holder, AnimVideoCatelogList item) {
            holder.title.setText(item.getShowName());
            // One channel gets its own clock icon. Every other channel shares a second icon.
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                holder.image2.setImageDrawable(mContext.getDrawable(R.drawable.su_touch_time2));

            } else {
                holder.image2.setImageDrawable(mContext.getDrawable(R.drawable.su_touch_time2_tbx));

            }
            if (item.getResource() != null && item.getResource().size() > 0) {
                if (item.getResource() != null && item.getResource().size() > 0) {
                    // The first resource supplies the duration, which is formatted from
                    // milliseconds and then given a suffix.
                    holder.subTitle.setText(formatSeconds(Long.valueOf(item.getResource().get(0).getDuration())) + "秒");
                } else {
                    holder.subTitle.setText("00:00");
                }
                // Only the first resource's picture path is used for the thumbnail.
                String sp = item.getResource().get(0).getPic();
                if (!StringUtils.isEmpty(sp)) {
                    // The path's last segment is the file name. For a path a/b/c.png it is c.png,
                    // which is replaced by the value ResUNZip.MD5 returns with the SDK's AES key.
                    String res[] = sp.split("/");
                    int spLengh = res.length;
                    String jsonMediaFilename = res[spLengh - 1];
                    jsonMediaFilename = ResUNZip.MD5(jsonMediaFilename, UniNseSDK.getInstance().getAesKey());
                    String pathSavePath = DlManager.getInstance().getDownLoadPath() + File.separator + bookid;
                    String relativeM = "";
                    // Rebuilds the path with File.separator before each segment, keeping every
                    // folder and swapping in the converted name. So a/b/c.png becomes /a/b/
                    // followed by the converted name.
                    for (int i = 0; i < res.length; i++) {
                        if (i < res.length - 1) {
                            relativeM = relativeM + File.separator + res[i];
                        } else {
                            relativeM = relativeM + File.separator + jsonMediaFilename;
                        }
                    }
                    // The local file sits under the download path, then the book id folder, then
                    // the rebuilt path. The online path starts at the book id.
                    String locatUrl = pathSavePath + relativeM;
                    String onlineUrl = bookid + relativeM;
                    String url = "";
                    // envType values 2 and 1 use the same base address. Any other value uses a
                    // test host.
                    if (com.minobex.ns.Constants.envType == 2) {
                        url = "http://cdn.example/digitalZip/" + onlineUrl;
                    } else if (com.minobex.ns.Constants.envType == 1) {
                        url = "http://cdn.example/digitalZip/" + onlineUrl;
                    } else {
                        url = "http://test.cdn.example/digitalZip/" + onlineUrl;
                    }
                    // A file found locally is decoded from the decrypted bytes. If no bitmap comes
                    // out, the same remote URL is loaded instead.
                    // A read or decryption failure also loads the remote URL.
                    if (new File(locatUrl).exists()) {// 先取本地的，,再网络
                        try {
                            Object model = null;
                            try {
                                // The loader's result is cast to a byte array. If the cast fails,
                                // the exception lands in the catch below and the remote URL loads
                                // instead.
                                model = ResUNZip.getNewRes(locatUrl, UniNseSDK.getInstance().getAesKey(), "", "", "page", jsonMediaFilename);
                                byte fromRes[] = (byte[]) model;
                                Bitmap bitmap = ImageUtils.Bytes2Bimap(fromRes);
                                if (bitmap != null) {
                                    Log.e("xx123xx", "111111");
                                    // The decoded bitmap goes through Glide so it gets the same
                                    // center crop and 8-pixel rounded corners as the remote
                                    // fallbacks.
                                    Glide.with(mContext)
                                            .load(bitmap)
                                            .placeholder(R.drawable.book_module_default)
                                            .transform(new CenterCrop(), new GlideRoundTransform(mContext, 8))
                                            .into(holder.image);
                                } else {
                                    Log.e("xx123xx", "222222");
                                    Glide.with(mContext)
                                            .load(url)
                                            .placeholder(R.drawable.book_module_default)
                                            .error(R.drawable.book_module_default)
                                            .transform(new CenterCrop(), new GlideRoundTransform(mContext, 8))
                                            .into(holder.image);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Glide.with(mContext)
                                        .load(url)
                                        .placeholder(R.drawable.book_module_default)
                                        .error(R.drawable.book_module_default)
                                        .transform(new CenterCrop(), new GlideRoundTransform(mContext, 8))
                                        .into(holder.image);
                            }
                        } catch (Exception e) {
                            // Only an exception thrown by the inner catch's own fallback reaches
                            // here, and it is rethrown unchecked.
                            throw new RuntimeException(e);
                        }

                    } else {// 取网上的，或者其他，
                        // With no local file the remote URL loads directly. This path rounds
                        // corners with a radius of 4 rather than 8.
                        Glide.with(mContext)
                                .load(url)
                                .placeholder(R.drawable.book_module_default)
                                .error(R.drawable.book_module_default)
                                .transform(new CenterCrop(),
                                        new GlideRoundTransform(mContext, 4))
                                .into(holder.image);
                    }
                } else {
                    // An entry with an empty picture path keeps its title and duration but gets no
                    // image load.
                    Log.e("xx123xx", "44444");
                }
            } else {
                // An entry with no resources gets neither a duration label nor an image load, so a
                // recycled holder keeps its earlier subtitle and image.
                Log.e("xx123xx", "55555");

            }
        }

        /**
         * Holds the views of one entry cell, found by id once when the holder is created.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            ImageView image;

            TextView subTitle;


            ImageView image2;
            RelativeLayout rlback;

            public ItemViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.tv_title);
                image = (ImageView) view.findViewById(R.id.image);
                subTitle = (TextView) view.findViewById(R.id.tv_sub_title);

                // image2 shows the channel-specific clock icon set in buildItem.
                image2 = view.findViewById(R.id.image2);
            }

        }
    }

    /**
     * Holds a module row: a title, a nested list that buildTitleModule fills and shows, and a page
     * text view.
     */
    class ModuleTitleViewHolder extends RecyclerView.ViewHolder {
        TextView pageTvView;
        TextView textView;
        RecyclerView mRv;

        public ModuleTitleViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_title);
            mRv = (RecyclerView) view.findViewById(R.id.recyclerView);
            pageTvView = (TextView) view.findViewById(R.id.tv_page);
        }
    }

}
