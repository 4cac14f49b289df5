/*
 * Binds a list of textbook entries into RecyclerView rows and routes row taps to the detail page,
 * a download or activation. onBindViewHolder fills each row from the entry and its detail object.
 * It works out a local status from BookDownLoadManager's in-progress map and the book database for
 * the current user. It then picks button labels from login, visitor, region flags and detail.show.
 * The click listeners repeat that routing through the static downloadBook and
 * showActivationDialog, which take the adapter to reach its activity. The info-panel toggles write
 * isShowInfo back into the entry, so a recycled row shows the same panel state when it is bound
 * again.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.listeners.ActivationCodeListener;
import app.adapter.listeners.BookLoadListener;
import app.adapter.listeners.DismissDialogClickListener;
import app.adapter.util.AppUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.BookDetailActivity;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.fragment.SectionListDialogFragment;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.model.ActivationBookEvent;
import com.dorlavio.core.foxitpep.model.TextBookModel;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.view.ActivationDialog;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.libimage.PEPImageManager;
import com.dorlavio.core.uibase.PEPToast;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookCenterAdapter extends
        RecyclerView.Adapter<BookCenterAdapter.BookItemHolder> {

    /**
     * Read by index both when binding and when the select button is clicked. A null list gives
     * zero items.
     */
    public List<TextBookModel.DataBean.ListBean> books;
    public FragmentActivity activity;
    /**
     * Set by showActivationDialog each time a dialog is built, and null until the first one.
     */
    public ActivationDialog activationDialog;

    public BookCenterAdapter(List<TextBookModel.DataBean.ListBean> books,
            FragmentActivity activity) {
        super();
        this.books = books;
        this.activity = activity;
    }

    @Override
    public BookItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored; every row uses the same holder, and createHolder chooses the phone
        // or tablet layout.
        return createHolder();
    }

    @Override
    public void onBindViewHolder(BookItemHolder holder, final int position) {

        final TextBookModel.DataBean.ListBean bean = books.get(position);
        // detail is used without a null check, so every entry must carry a detail object.
        final TextBookModel.DataBean.ListBean.DetailBean detail = bean.detail;

        // Appends the publish time as a query parameter, so a changed publish_time produces a
        // different image URL for the same cover.
        String urlThreadSubject = HostsConfig.getHostThreadSubject(
                "10003",
                bean.cover_img_url + "?time=" + bean.detail.publish_time);

        PEPImageManager.getInstance().load(activity, holder.coverImage, urlThreadSubject);

        // Name priority is show_name, then detail.zxxkc_name, then name; each falls through only
        // when the previous one is null or empty.
        if (TextUtils.isEmpty(bean.show_name)) {
            if (!TextUtils.isEmpty(detail.zxxkc_name)) {
                holder.nameText.setText(detail.zxxkc_name);
            } else {
                holder.nameText.setText(bean.name);
            }
        } else {
            holder.nameText.setText(bean.show_name);
        }
        holder.nameText.setSelected(true);

        // Grade and volume; for rkxd == 3 with nj "26" a fixed grade label is shown
        StringBuilder sb = new StringBuilder();
        // For rkxd 4 the grade is skipped, so the text is a single space followed by
        // fascicule_name. In other cases an empty nj_name also leaves a leading space before
        // fascicule_name.
        if (detail.rkxd == 4) {
            sb.append(" ").append(detail.fascicule_name);
        } else {
            String grade = "";
            if (!TextUtils.isEmpty(detail.nj_name)) {
                if (3 == detail.rkxd && "26".equals(detail.nj)) {
                    grade = "\u516d\u5e74\u7ea7";
                } else {
                    grade = detail.nj_name;
                }
            }
            sb.append(grade).append(" ").append(detail.fascicule_name);
        }
        holder.gradeText.setText(sb.toString());

        if (!TextUtils.isEmpty(detail.edition)) {
            // trim removes surrounding whitespace and replace removes every inner space. For
            // example, " 2 nd ed " becomes "2nded".
            String edition = detail.edition.trim();
            edition = edition.replace(" ", "");
            holder.otherText.setText(edition);
        } else {
            holder.otherText.setText("");
        }
        // The displayed size is the sum of res_size and book_size, formatted in a single call.
        holder.bookSizeText.setText(String.format("\u6559\u6750\u5927\u5c0f:%s",
                AppUtils.formatFileSize(detail.res_size + detail.book_size)));
        // Only the first ten characters of pub_time are kept, with dashes turned into dots. A
        // value starting yyyy-MM-dd therefore shows as yyyy.MM.dd, and pub_time must be at least
        // ten characters long.
        if (!TextUtils.isEmpty(detail.pub_time)) {
            holder.resourceSizeText.setVisibility(View.VISIBLE);
            holder.resourceSizeText
                    .setText(String
                            .format("\u53d1\u5e03\u65f6\u95f4:%s",
                                    detail.pub_time.substring(0, 10).replace(
                                            "-", ".")));
        } else {
            holder.resourceSizeText.setVisibility(View.INVISIBLE);
        }
        // INVISIBLE keeps the panel's space in the layout, while the open icon uses GONE. The two
        // views always take opposite states.
        if (detail.isShowInfo) {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.openInfoIcon.setVisibility(View.GONE);
        } else {
            holder.infoLayout.setVisibility(View.INVISIBLE);
            holder.openInfoIcon.setVisibility(View.VISIBLE);
        }


        final BookItemHolder holder_1 = holder;
        // The select button's label depends on whether detail.show is 2. Colour and background are
        // the same in both branches.
        if (detail.show == 2) {

            holder_1.selectButton.setText("\u6fc0\u6d3b");
            holder_1.selectButton.setTextColor(Color.parseColor("#2ead89"));
            holder_1.selectLayout
                    .setBackgroundResource(R.drawable.item_book_selector);

        } else {

            holder_1.selectButton.setText("\u4e0b\u8f7d");
            holder_1.selectButton.setTextColor(Color.parseColor("#2ead89"));
            holder_1.selectLayout
                    .setBackgroundResource(R.drawable.item_book_selector);
        }

        // 0 means the book is neither downloading nor stored locally
        String bookId = bean.id;
        int status;
        // Any entry in the in-progress map counts as status 1. Otherwise the stored book's status
        // is copied only when it is 1, 2 or 3, and any other value stays 0.
        if (BookDownLoadManager.getInstance().bookDownloadProgress.get(bookId) == null) {
            status = 0;
            Book book = PepApp.getBookDataBase().getBookDao()
                    .getBook(PepApp.getCurrentUserId(), bookId);
            if (book != null) {
                int s = book.status;
                if (s == 2) {
                    status = 2;
                } else if (s == 3) {
                    status = 3;
                } else if (s == 1) {
                    status = 1;
                }
            }
        } else {
            status = 1;
        }
        // Runs after the label choice above and overrides it, greying the button whenever the book
        // is downloading or stored.
        if (status != 0) {
            holder_1.selectButton.setText("\u5df2\u4e0b\u8f7d");
            holder_1.selectButton.setTextColor(Color.parseColor("#cccccc"));
            holder_1.selectLayout
                    .setBackgroundResource(R.drawable.item_book_selector_def);
        }

        // Visitors always get the download state. Other users get the cloud style when the book
        // was marked downloaded under isGuangDong, or a label chosen by detail.show: 0 for
        // details, 1 for download, 2 for activation.
        if (PepApp.isVisitor()) {
            showDownloadState(holder_1);
        } else {
            if (detail.download && PepApp.isGuangDong) {
                applyGuangDongStyle(holder_1);
            } else {
                // Resets the background on each bind, because a recycled holder may still carry
                // the cloud drawable.
                holder_1.actionButton.setBackgroundColor(activity
                        .getResources().getColor(R.color.transparent_all));
                if (detail.show == 0) {

                    holder_1.dividerView.setVisibility(View.GONE);
                    holder_1.moreChapterButton.setVisibility(View.GONE);
                    holder_1.actionButton.setText("\u67e5\u770b\u8be6\u60c5");

                } else if (detail.show == 1) {

                    showDownloadState(holder_1);
                } else if (detail.show == 2) {

                    holder_1.dividerView.setVisibility(View.GONE);
                    holder_1.moreChapterButton.setVisibility(View.GONE);
                    holder_1.actionButton.setText("\u6fc0\u6d3b");

                }
            }
        }
        // Placed after all label choices so that a logged-out user always sees the details label,
        // whatever the branches above set.
        if (!PepApp.isLogin()) {
            holder_1.actionButton.setText("\u67e5\u770b\u8be6\u60c5");
        }
        final BookItemHolder finalHolder = holder_1;
        holder_1.selectButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the entry at the position captured when the row was bound, not the
                        // one in effect at the moment of the click.
                        downloadBook(BookCenterAdapter.this, books.get(position), finalHolder);
                    }
                });


        holder_1.actionButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logged-out users go to the detail page and visitors download. For others
                        // detail.show decides: 0 opens details, 1 downloads, 2 activates, either
                        // by posting an ActivationBookEvent when isHeiBei or through the
                        // activation dialog. Any other value does nothing.
                        if (!PepApp.isLogin()) {

                            BookDetailActivity.start(activity, bean.id, false);
                        } else {
                            if (PepApp.isVisitor()) {
                                downloadBook(BookCenterAdapter.this, bean, finalHolder);

                            } else {
                                if (detail.show == 0) {

                                    BookDetailActivity.start(activity, bean.id, false);
                                } else if (detail.show == 1) {

                                    downloadBook(BookCenterAdapter.this, bean, finalHolder);
                                } else if (detail.show == 2) {
                                    if (PepApp.isHeiBei) {
                                        ActivationBookEvent event = new ActivationBookEvent(bean.id, "activation");
                                        EventBus.getDefault().post(event);
                                    } else {
                                        showActivationDialog(BookCenterAdapter.this, bean);
                                    }
                                }
                            }

                        }

                    }
                });

        holder_1.moreChapterButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // Opens the section list for this book, passing its id under the "bookId"
                        // argument, and reports event jx200180 with the same id.
                        DialogFragment dialogFragment = new SectionListDialogFragment();
                        Bundle data = new Bundle();
                        data.putString("bookId", bean.id);
                        dialogFragment.setArguments(data);
                        dialogFragment.show(activity.getSupportFragmentManager(),
                                "SectionListDialogFragment");
                        UmsAgent.onEvent("jx200180", bean.id);
                    }
                });
        // Routes taps exactly like the action button, so the two handlers must be changed
        // together.
        holder_1.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!PepApp.isLogin()) {

                    BookDetailActivity.start(activity, bean.id, false);
                } else {
                    if (PepApp.isVisitor()) {
                        downloadBook(BookCenterAdapter.this, bean, finalHolder);

                    } else {

                        if (detail.show == 0) {

                            BookDetailActivity.start(activity, bean.id, false);
                        } else if (detail.show == 1) {

                            downloadBook(BookCenterAdapter.this, bean, finalHolder);
                        } else if (detail.show == 2) {

                            if (PepApp.isHeiBei) {
                                ActivationBookEvent event = new ActivationBookEvent(bean.id, "activation");
                                EventBus.getDefault().post(event);
                            } else {
                                showActivationDialog(BookCenterAdapter.this, bean);
                            }
                        }
                    }

                }
            }
        });

        final BookItemHolder finalHolder2 = holder_1;
        // Writing isShowInfo back into the detail lets onBindViewHolder restore the same panel
        // state after the holder is recycled.
        holder_1.closeInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finalHolder2.infoLayout.setVisibility(View.INVISIBLE);
                finalHolder2.openInfoIcon.setVisibility(View.VISIBLE);
                bean.detail.isShowInfo = false;
            }
        });
        holder_1.openInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finalHolder2.infoLayout.setVisibility(View.VISIBLE);
                finalHolder2.openInfoIcon.setVisibility(View.GONE);
                bean.detail.isShowInfo = true;
            }
        });
        holder_1.infoBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Passes true as the third argument only when isGuangDong is set and the book has
                // been marked downloaded.
                if (PepApp.isGuangDong && detail.download) {
                    BookDetailActivity.start(activity, bean.id, true);
                } else {
                    BookDetailActivity.start(activity, bean.id, false);
                }
            }
        });

        // isExamine values 0, 1 and 2 pick their own drawable. Any other value leaves the badge
        // visible with whatever background it already had.
        if (PepApp.isExamine) {

            holder_1.examineBadge.setVisibility(View.VISIBLE);

            int isExamine = bean.isExamine;

            if (0 == isExamine) {

                holder_1.examineBadge.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_examine_unexamine));

            } else if (1 == isExamine) {

                // examine pass
                holder_1.examineBadge.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_examine_pass));

            } else if (2 == isExamine) {

                // examine refuse
                holder_1.examineBadge.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_examine_refuse));

            }

        } else {

            holder_1.examineBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the tablet layout when ScreenUtils reports a tablet, otherwise the phone layout. Both
     * are inflated without a parent.
     */
    public BookCenterAdapter.BookItemHolder createHolder() {
        View itemView;

        if (ScreenUtils.isTabletDevice(activity.getApplicationContext())) {
            itemView = View.inflate(activity, R.layout.item_book_center_pep_pad, null);
        } else {
            itemView = View.inflate(activity, R.layout.item_book_center_pep_phone, null);
        }

        return new BookCenterAdapter.BookItemHolder(itemView);
    }

    /**
     * With isGuangDong set, the action button loses its text, shows the cloud drawable, and the
     * divider and more-chapter button appear. Otherwise all three are hidden or cleared and the
     * background becomes transparent.
     */
    public final void applyGuangDongStyle(BookCenterAdapter.BookItemHolder holder_1) {
        if (PepApp.isGuangDong) {
            holder_1.dividerView.setVisibility(View.VISIBLE);
            holder_1.moreChapterButton.setVisibility(View.VISIBLE);
            holder_1.actionButton.setText("");
            holder_1.actionButton
                    .setBackgroundResource(R.drawable.cloud_guangdong);
        } else {
            holder_1.dividerView.setVisibility(View.GONE);
            holder_1.moreChapterButton.setVisibility(View.GONE);
            holder_1.actionButton.setText("");
            holder_1.actionButton.setBackgroundColor(activity
                    .getResources().getColor(R.color.transparent_all));
        }
    }

    /**
     * The divider and more-chapter button are shown only under isGuangDong. The action label is
     * set to the download text in both cases.
     */
    public final void showDownloadState(BookCenterAdapter.BookItemHolder holder) {

        if (PepApp.isGuangDong) {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.moreChapterButton.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
            holder.moreChapterButton.setVisibility(View.GONE);
        }
        holder.actionButton.setText("\u4e0b\u8f7d");
    }

    @Override
    public int getItemCount() {
        if (books == null) {
            return 0;
        }
        return books.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values and listeners.
     */
    public static class BookItemHolder extends RecyclerView.ViewHolder {

        public BookItemHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_book);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            gradeText = (TextView) itemView.findViewById(R.id.tv_grad);
            otherText = (TextView) itemView.findViewById(R.id.tv_other);
            bookSizeText = (TextView) itemView.findViewById(R.id.tv_book_size);
            examineBadge = (TextView) itemView.findViewById(R.id.tv_examine);
            resourceSizeText = (TextView) itemView
                    .findViewById(R.id.tv_resource_size);
            moreChapterButton = (ImageButton) itemView
                    .findViewById(R.id.btn_moreChapter);
            actionButton = (Button) itemView
                    .findViewById(R.id.btn_mybook_dimiss);
            dividerView = (View) itemView.findViewById(R.id.viewLine);
            downloadLayout = (RelativeLayout) itemView
                    .findViewById(R.id.rl_down);
            selectLayout = (RelativeLayout) itemView
                    .findViewById(R.id.rl_select);
            selectButton = (Button) itemView
                    .findViewById(R.id.btn_book_select);
            openInfoIcon = (ImageView) itemView
                    .findViewById(R.id.iv_open_info);
            closeInfoIcon = (ImageView) itemView
                    .findViewById(R.id.iv_book_info_close);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            infoBackground = (LinearLayout) itemView.findViewById(R.id.ll_info_bg);
        }

        public ImageView coverImage;
        public TextView nameText;
        public TextView gradeText;
        public TextView otherText;
        public TextView bookSizeText;
        public TextView examineBadge;
        public TextView resourceSizeText;
        public ImageButton moreChapterButton;
        public Button actionButton;
        public View dividerView;
        public RelativeLayout downloadLayout;
        public RelativeLayout selectLayout;
        public Button selectButton;
        public ImageView openInfoIcon;
        public ImageView closeInfoIcon;
        public RelativeLayout infoLayout;
        public LinearLayout infoBackground;
    }

    /**
     * When offline it shows a toast and returns without building a dialog. Otherwise the dialog is
     * stored on the adapter, and both button listeners receive the adapter; the confirm listener
     * also receives the entry.
     */
    public static void showActivationDialog(BookCenterAdapter adapter, TextBookModel.DataBean.ListBean bean) {

        if (!NetworkUtils.isConnected(adapter.activity)) {
            PEPToast.show(adapter.activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            return;
        }

        adapter.activationDialog = new ActivationDialog.Builder(adapter.activity)
                .setMessage(
                        "\u6ce8\u610f\uff1a\u6fc0\u6d3b\u7801\u4e00\u7ecf\u4f7f\u7528\u65e0\u6cd5\u64a4\u9500\uff0c\u8bf7\u6838\u5bf9\u6fc0\u6d3b\u7801\u540e\u6309\u786e\u5b9a\u952e\u6fc0\u6d3b\u6559\u6750")
                .setNegativeButton("\u53d6\u6d88", new DismissDialogClickListener(adapter))
                .setPositiveButton("\u786e\u8ba4",
                        new ActivationCodeListener(adapter, bean)).create();
        adapter.activationDialog.show();
    }

    /**
     * Offline returns early from inside the try, so the final event is not reported. Exceptions
     * from the status check or the download start are printed, and the event is still reported
     * afterwards.
     */
    public static void downloadBook(BookCenterAdapter adapter, TextBookModel.DataBean.ListBean bean,
            BookCenterAdapter.BookItemHolder finalHolder) {
        try {
            if (!NetworkUtils.isConnected(adapter.activity)) {
                PEPToast.show(adapter.activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                return;
            }

            int status = BookDownLoadManager.getInstance().getBookStatus(adapter.activity,
                    bean.id);
            // A book already downloading only gets a toast. A book not yet downloaded starts
            // downloading with a listener holding this adapter and row. Every other status gets a
            // toast telling the user to delete the copy first.
            switch (status) {
                case BookDownLoadManager.BOOK_STATUS_DOWNLOAD:
                    PEPToast.show(adapter.activity, "\u4e0b\u8f7d\u4e2d,\u4e0d\u53ef\u91cd\u590d\u52a0\u5165");
                    break;
                case BookDownLoadManager.BOOK_STATUS_UN_DOWNLOAD:
                    PEPToast.show(adapter.activity, "\u5df2\u52a0\u5165\u4e66\u67b6");
                    BookDownLoadManager.getInstance().downLoadBook(bean.id,
                            new BookLoadListener(adapter, finalHolder));
                    // Marks the entry so that later binds and info taps treat the book as
                    // downloaded without another status lookup.
                    bean.detail.download = true;
                    break;
                default:
                    PEPToast.show(adapter.activity, "\u5f53\u524d\u6559\u6750\u5df2\u5b58\u5728,\u8bf7\u5220\u9664\u540e\u4ece\u65b0\u4e0b\u8f7d");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        UmsAgent.onEvent("jx200218", bean.id);
    }
}
