/*
 * Shows one status bucket of the user's downloadable resources (downloading, paused or downloaded,
 * chosen by the index argument), optionally narrowed to a single book. initData maps the index to
 * a stored resourceStatus value, queries the resource DAO, posts the bucket's size on EventBus and
 * fills the RecyclerView. Tapping a row's delete button changes or removes the record, drops the
 * row from the shared list and posts the new size, so listeners of MyResourcesSizeEvent can keep
 * per-bucket counts current. Instances come from getInstance, which packs the user id, book id and
 * index into the arguments that initData reads.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.util.Logger2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.model.MyResourcesSizeEvent;
import com.dorlavio.core.foxitpep.util.Helper;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.view.ItemClickAdapter;
import com.dorlavio.core.foxitpep.view.ItemClickListener;
import com.dorlavio.core.libbase.PEPBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookSectionDownloadFrag extends PEPBaseFragment {
    public RecyclerView recyclerview;
    /**
     * One helper per fragment, used by every bound row to pick an icon for its file format.
     */
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();

    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_BOOK_ID = "book_id";
    public static final String PARAM_INDEX = "index";

    public String argUserId;
    public String argBookId;// if is null, is all book.
    public int argIndex;// 0 : downloading, 1 : pause, 2 : downloaded

    public BookSectionDownloadFrag() {

    }

    /**
     * Builds the fragment with its three arguments. The framework recreates fragments through the
     * empty constructor above, and the same arguments then come back through getArguments.
     */
    public static BookSectionDownloadFrag getInstance(String userId, String bookId, int index) {
        BookSectionDownloadFrag fragment = new BookSectionDownloadFrag();
        Bundle args = new Bundle();
        args.putString(PARAM_USER_ID, userId);
        args.putString(PARAM_BOOK_ID, bookId);
        args.putInt(PARAM_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    public BookDataBase getBookDataBase() {
        return PepApp.getBookDataBase();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_section_download_status;
    }

    /**
     * Binds Resource rows. The type field is the same 0..2 bucket index as argIndex and decides
     * which controls each row shows.
     */
    public class BookSectionDownStateAdapter extends RecyclerView.Adapter<BookSectionDownStateAdapter.VH> {

        public final Context mContext;

        public final List<Resource> resources;

        /**
         * Set after construction by initData; while it is null, delete taps do nothing.
         */
        public ItemClickListener itemClickListener;

        public final int type;

        public BookSectionDownStateAdapter(Context context, List<Resource> resourceList, int type) {
            mContext = context;
            this.resources = resourceList;
            this.type = type;
        }

        @Override
        public int getItemCount() {
            // resources must not be null; initData always passes a non-null list.
            return resources.size();
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            // The position is captured at bind time. The click handler in initData calls
            // notifyDataSetChanged after each removal, so every row is rebound with its new
            // position.
            holder.setData(resources.get(position), type);

            holder.ibnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v, position, 0);
                    }
                }
            });
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_res_down, parent, false);
            return new VH(inflate);
        }

        public class VH extends RecyclerView.ViewHolder {

            public final ImageView ivPlayOrPause;
            public final ImageView ivIcon;
            public final TextView tvComplete;
            public final TextView tvTitle;
            public final ProgressBar progressBar;
            public final TextView tv_progress;
            public final ImageButton ibnDelete;


            public VH(View itemView) {
                super(itemView);
                ivIcon = Helper.$(itemView, R.id.iv_resource_icon);
                tvTitle = Helper.$(itemView, R.id.tv_myresource_title);
                tv_progress = Helper.$(itemView, R.id.tv_progress);
                progressBar = Helper.$(itemView, R.id.progress_bar);
                ibnDelete = Helper.$(itemView, R.id.iv_download_delete);
                ivPlayOrPause = Helper.$(itemView, R.id.iv_download_pause);
                tvComplete = Helper.$(itemView, R.id.tv_complete);
            }

            public void setData(Resource data, int type) {


                String resourceName = data.resourceName;
                // Null or empty names show as blank text.
                if (TextUtils.isEmpty(resourceName)) {
                    resourceName = "";
                }

                Logger2.logDebug(BookSectionDownloadFrag.class, "data.resourceName : " + resourceName);
                tvTitle.setText(resourceName);

                // getResType maps the file format to a type and getResBitmap maps that type to an
                // icon. When no bitmap comes back, the view keeps whatever icon it already had.
                Bitmap resBitmap = pepPdfUtils.getResBitmap(mContext, pepPdfUtils.getResType(data.fileFormat));
                if (resBitmap != null) {
                    ivIcon.setImageBitmap(resBitmap);
                }

                //0：下载中，1：下载暂停，2：下载完成
                switch (type) {
                    // Downloading and paused rows share one layout: delete and progress are
                    // visible and the completion text is hidden. Any type outside 0..2 leaves the
                    // visibilities as inflated.
                    case 0:
                    case 1:
                        tvComplete.setVisibility(View.GONE);
                        ibnDelete.setVisibility(View.VISIBLE);
                        ivPlayOrPause.setVisibility(View.GONE);
                        tv_progress.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);

                        break;

                    // Finished rows show only the completion text. The delete button is hidden, so
                    // the click handler never fires for bucket 2.
                    case 2:
                        tvComplete.setVisibility(View.VISIBLE);
                        ibnDelete.setVisibility(View.GONE);
                        ivPlayOrPause.setVisibility(View.GONE);
                        tv_progress.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        break;

                }
            }
        }
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Missing arguments leave argIndex at 0, so the fragment then lists downloading resources
        // with null user and book ids.
        if (args != null) {
            argUserId = args.getString(PARAM_USER_ID);
            argBookId = args.getString(PARAM_BOOK_ID);
            argIndex = args.getInt(PARAM_INDEX);
        }

        Logger2.logDebug(BookSectionDownloadFrag.class, "argUserId : " + argUserId + ", argBookId : " + argBookId + ", argIndex : " + argIndex);

        List<Resource> resourceList;

        // The bucket index and the stored status differ: index 0 reads status "2", index 1 reads
        // "0" and index 2 reads "1". An empty book id queries across all books. Example:
        // getInstance(u, "", 1) loads every resource of user u whose status is "0".
        switch (argIndex) {
            case 0:
                if (TextUtils.isEmpty(argBookId)) {
                    resourceList = getBookDataBase().getResourceDao().getMyResourceListOfStatus(argUserId, "2");
                } else {
                    resourceList = getBookDataBase().getResourceDao().getMyResourceListOfBookByStatus(argUserId, argBookId, "2");
                }
                break;

            case 1:
                if (TextUtils.isEmpty(argBookId)) {
                    resourceList = getBookDataBase().getResourceDao().getMyResourceListOfStatus(argUserId, "0");
                } else {
                    resourceList = getBookDataBase().getResourceDao().getMyResourceListOfBookByStatus(argUserId, argBookId, "0");
                }
                break;

            case 2:
                if (TextUtils.isEmpty(argBookId)) {
                    resourceList = getBookDataBase().getResourceDao().getMyResourceListOfStatus(argUserId, "1");
                } else {
                    resourceList = getBookDataBase().getResourceDao().getMyResourceListOfBookByStatus(argUserId, argBookId, "1");
                }
                break;

            default:
                // Any index outside 0..2 throws, so callers must use one of those three values.
                throw new IllegalArgumentException("argIndex is not in 0..2");
        }

        // A null DAO result is treated as an empty list.
        List<Resource> myResources = null != resourceList ? resourceList : new ArrayList<Resource>();
        Logger2.logDebug(BookSectionDownloadFrag.class, "myResources.size() : " + myResources.size());
        // The size is posted before the activity check below, so the count is reported even when
        // the list is never shown.
        EventBus.getDefault().post(new MyResourcesSizeEvent(argIndex, myResources.size()));

        // Returns before touching any views when there is no activity, because everything below
        // needs the application context.
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            return;
        }

        // Layout passes that throw IndexOutOfBoundsException are logged and skipped instead of
        // propagating out of the RecyclerView.
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false){
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Logger2.logDebug(BookSectionDownloadFrag.class, e.getMessage());
                }
            }
        });
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // A separate list shared by the adapter and the click handler; removing an item from it is
        // what makes a row disappear from the screen.
        final List<Resource> datas = new ArrayList<>();
        datas.addAll(myResources);
        final BookSectionDownStateAdapter bookSectionDownStateAdapter = new BookSectionDownStateAdapter(getActivity().getApplicationContext(), datas, argIndex);
        bookSectionDownStateAdapter.itemClickListener = new ItemClickAdapter() {
            @Override
            public void onClick(View view, int position, int type) {
                Resource myResource = datas.get(position);
                // For downloading rows the record is kept but its status is set to "3". For paused
                // rows it is deleted. For any other bucket only the on-screen row is removed.
                if (argIndex == 0) {
                    myResource.resourceStatus = "3";
                    getBookDataBase().getResourceDao().updateResource(myResource);
                } else if (argIndex == 1) {
                    getBookDataBase().getResourceDao().deleteResource(myResource);
                }
                // Removing the row and then reposting the size keep the displayed list and the
                // reported count equal. Example: deleting one of 4 paused rows posts index 1 with
                // size 3.
                datas.remove(position);
                EventBus.getDefault().post(new MyResourcesSizeEvent(argIndex, datas.size()));
                bookSectionDownStateAdapter.notifyDataSetChanged();
            }
        };
        recyclerview.setAdapter(bookSectionDownStateAdapter);

        // The custom divider drawable is applied only if it resolves; otherwise the decoration
        // keeps its default divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.item_decoration);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        recyclerview.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void initView() {
        // initView must run before initData, which sets the layout manager and adapter on this
        // view.
        recyclerview = (RecyclerView) Helper.$(rootView, R.id.recycler_view);
    }
}
