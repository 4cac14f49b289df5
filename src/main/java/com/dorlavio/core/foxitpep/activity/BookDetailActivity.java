/*
 * Shows the details of one textbook, whose id arrives as the "book_id" intent extra. initData
 * checks the id, picks orientation and thumbnail visibility by device type, and queues a
 * BookDetailLoadTask that receives this activity. In examine mode it also fetches the book's
 * review state and wires the pass, refuse and record icons. onClick sends thumbnail taps to the
 * large preview, the download button to activation or addBookToShelf, and the more-chapter button
 * to a section list dialog. The view fields are public and the activity itself is handed to
 * listeners, so those objects can reach its views and methods such as setDownloadDefault and
 * updateRegionDownloadState.
 */
package com.dorlavio.core.foxitpep.activity;

import app.ui.listener.ActivationCodeListener;
import app.ui.listener.DismissDialogClickListener;
import app.ui.listener.SectionListDownClickListener;
import app.ui.listener.BookDetailLoadTask;
import app.adapter.util.AppUtils;
import app.adapter.util.ReviewApi;
import app.util.ThreadPools;
import app.config.NetConfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.fragment.ExamineCommitQuestionFragment;
import com.dorlavio.core.foxitpep.fragment.ExamineRecordFragment;
import com.dorlavio.core.foxitpep.fragment.SectionListDialogFragment;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.model.BookDetailInfoModel;
import com.dorlavio.core.foxitpep.model.GuangDongDownloadEvent;
import com.dorlavio.core.foxitpep.model.QuestionSubmitResult;
import com.dorlavio.core.foxitpep.util.GlideUtil;
import com.dorlavio.core.foxitpep.util.Helper;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.view.ActivationDialog;
import com.dorlavio.core.foxitpep.view.BookTitlePhoneView;
import com.dorlavio.core.libbase.PEPBaseActivity;
import com.dorlavio.core.uibase.PEPLoadingView;
import com.dorlavio.core.uibase.PEPToast;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 书籍详情页
 */

public class BookDetailActivity extends PEPBaseActivity {

    public static final String TAG = "BookDetailActivity";

    public BookTitlePhoneView titleView;
    public PEPLoadingView loadingView;
    public TextView bookTitle, bookEdition, publishTime, series, bookSize, downTimes,
            publishedTime, publisher, folio, isbn, resSize, resCount;
    public Button downloadButton;
    public ImageButton moreChapterButton;
    public TextView introduction;
    public String bookId;
    /**
     * Preview URLs for the four thumbnails: index 0 is book_one through index 3 for book_fore. A
     * null entry means tapping that thumbnail leaves the large preview unchanged.
     */
    public String[] imageUrls = new String[4];
    public ImageView bookShow, bookOne, bookTwo, bookThree, bookFore;
    public RelativeLayout downloadLayout;
    public View gapView;
    public ScrollView contentScroll;
    public TextView pageStateRight; // 书单右上角状态；
    public ImageView passIcon; // 通过图标；
    public ImageView refuseIcon; // 拒绝图标；
    public ImageView examineLogIcon; // 审核记录图标；
    /**
     * Read from the "isDownloaded" extra and defaults to false when the extra is absent.
     */
    public boolean isDownloaded;

    public ActivationDialog activationDialog;
    /**
     * The refuse action reads the book name from this, so it must be set before the refuse icon is
     * tapped.
     */
    public BookDetailInfoModel.DetailBean detail;

    /**
     * Static entry point that returns the given activity's download button to its default label
     * and hides the more-chapter controls.
     */
    public static void refreshDownloadState(BookDetailActivity obj) {
        obj.setDownloadDefault();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    public void initView() {
        findViews();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        bookId = intent.getStringExtra("book_id");
        isDownloaded = intent.getBooleanExtra("isDownloaded", false);

        // Both a missing and an empty id end the screen here. The return keeps the rest of
        // initData from running on an activity that is already finishing.
        if (bookId == null || bookId.equals("")) {
            Logger.e(TAG, "open book failed because bookId is null or empty.");
            finish();
            return;
        }

        // Non-mobile devices get the large preview and four thumbnails in landscape. Mobile
        // devices hide all five image views and are locked to portrait.
        if (!PepApp.isMobileDevice) {
            bookShow.setVisibility(View.VISIBLE);
            bookOne.setVisibility(View.VISIBLE);
            bookTwo.setVisibility(View.VISIBLE);
            bookThree.setVisibility(View.VISIBLE);
            bookFore.setVisibility(View.VISIBLE);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            bookShow.setVisibility(View.GONE);
            bookOne.setVisibility(View.GONE);
            bookTwo.setVisibility(View.GONE);
            bookThree.setVisibility(View.GONE);
            bookFore.setVisibility(View.GONE);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String bookIdString = bookId;
        //加载页面
        loadingView.setLoadingType(1);
        ThreadPools.poolExecutor.execute(new BookDetailLoadTask(BookDetailActivity.this, bookIdString));

        // Everything below runs only in examine mode. Outside it the state badge and the three
        // review icons get no click listeners.
        if (PepApp.isExamine) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("terminal_type", 1);
            map.put("tb_id", bookId);
            map.put("about_type", 3);
            map.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);

            // Asks for this book's review state. The map uses about_type 3 and terminal_type 1,
            // the same values the pass submission sends below.
            NetConfig.InstanceHolder.instance.retrofit.create(ReviewApi.class).getSingleItemState(map).enqueue(new Callback<QuestionSubmitResult>() {
                @Override
                public void onResponse(Call<QuestionSubmitResult> call, Response<QuestionSubmitResult> response) {
                    try {
                        QuestionSubmitResult questionSubmitResult = response.body();
                        // A response counts only when its body is non-null and the code is 110.
                        // Any other result hides the badge.
                        if (questionSubmitResult != null && questionSubmitResult._APP_RESULT_OPT_CODE == 110) {
                            pageStateRight.setVisibility(View.VISIBLE);
                            // States 0, 1 and 2 each pick a badge drawable. Any other value leaves
                            // the badge visible with whatever background it already had.
                            int state = questionSubmitResult.state; // 0： 未审核；1：审核通过；2：拒绝；
                            if (state == 0) {
                                pageStateRight.setBackground(ContextCompat.getDrawable(BookDetailActivity.this, R.drawable.ic_examine_detail_default));
                            } else if (1 == state) {
                                pageStateRight.setBackground(ContextCompat.getDrawable(BookDetailActivity.this, R.drawable.ic_examine_detail_pass));
                            } else if (2 == state) {
                                pageStateRight.setBackground(ContextCompat.getDrawable(BookDetailActivity.this, R.drawable.ic_examine_detaile_refuse));
                            }
                        } else {
                            pageStateRight.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<QuestionSubmitResult> call, Throwable t) {
                    // A network failure hides the badge, the same as an unsuccessful response.
                    pageStateRight.setVisibility(View.GONE);
                }
            });

            // The badge works as a toggle for the three icons. Only passIcon's visibility is
            // checked, and all three icons are then shown or hidden together.
            pageStateRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (passIcon.getVisibility() == View.VISIBLE) {
                        passIcon.setVisibility(View.GONE);
                        refuseIcon.setVisibility(View.GONE);
                        examineLogIcon.setVisibility(View.GONE);
                    } else {
                        passIcon.setVisibility(View.VISIBLE);
                        refuseIcon.setVisibility(View.VISIBLE);
                        examineLogIcon.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Hides the icons first, then submits state 1 for the book with the same
            // terminal_type, tb_id and about_type values as the state query.
            passIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passIcon.setVisibility(View.GONE);
                    refuseIcon.setVisibility(View.GONE);
                    examineLogIcon.setVisibility(View.GONE);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("terminal_type", 1);
                    map.put("tb_id", bookId);
                    map.put("about_type", 3);
                    map.put("state", 1);
                    map.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
                    NetConfig.InstanceHolder.instance.retrofit.create(ReviewApi.class).submitTextbook(map).enqueue(new Callback<QuestionSubmitResult>() {
                        @Override
                        public void onResponse(Call<QuestionSubmitResult> call, Response<QuestionSubmitResult> response) {
                            try {
                                QuestionSubmitResult result = response.body();
                                // The badge switches to the pass drawable only after the server
                                // confirms with code 110. A failed call is ignored and the badge
                                // stays as it was.
                                if (result != null && result._APP_RESULT_OPT_CODE == 110) {
                                    pageStateRight.setBackground(ContextCompat.getDrawable(BookDetailActivity.this, R.drawable.ic_examine_detail_pass));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<QuestionSubmitResult> call, Throwable t) {
                        }
                    });
                }
            });

            // Refusing does not submit anything from here. It opens the question dialog with the
            // book name and id, and the badge changes only when that dialog reports success.
            refuseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passIcon.setVisibility(View.GONE);
                    refuseIcon.setVisibility(View.GONE);
                    examineLogIcon.setVisibility(View.GONE);

                    ExamineCommitQuestionFragment fragment = new ExamineCommitQuestionFragment();
                    fragment.setDataDetail(detail.getName(), bookId);
                    // This tag has to match the one onActivityResult uses to look up the fragment,
                    // otherwise activity results are not forwarded to it.
                    fragment.show(getSupportFragmentManager(), "ExamineCommitQuestionFragment");
                    fragment.setOnItemClickListener(new ExamineCommitQuestionFragment.OnItemClickListener() {
                        @Override
                        public void onBookSubmitSuccess(String kfBookId) {
                            pageStateRight.setBackground(ContextCompat.getDrawable(BookDetailActivity.this, R.drawable.ic_examine_detaile_refuse));
                        }
                    });
                }
            });

            // Unlike pass and refuse, opening the review record leaves the three icons visible.
            examineLogIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExamineRecordFragment fragment = new ExamineRecordFragment();
                    fragment.setDataDetail(bookId);
                    fragment.show(getSupportFragmentManager(), "ExamineRecordFragment");
                }
            });
        }
    }


    /**
     * Binds every view field this activity uses. It must run before initData, which reaches these
     * fields without null checks.
     */
    public final void findViews() {
        bookTitle = Helper.$(this, R.id.book_title);

        bookEdition = Helper.$(this, R.id.book_edition);
        publishTime = Helper.$(this, R.id.publish_time);
        series = Helper.$(this, R.id.series);
        bookSize = Helper.$(this, R.id.book_size);
        downTimes = Helper.$(this, R.id.down_times);
        publishedTime = Helper.$(this, R.id.published_time);
        publisher = Helper.$(this, R.id.publisher);
        folio = Helper.$(this, R.id.folio);
        isbn = Helper.$(this, R.id.isbn);

        resSize = Helper.$(this, R.id.res_size);
        resCount = Helper.$(this, R.id.res_count);

        downloadLayout = Helper.$(this, R.id.download_rl);
        downloadButton = Helper.$(this, R.id.item_mybook_download);
        moreChapterButton = Helper.$(this, R.id.btn_moreChapter);
        gapView = Helper.$(this, R.id.gap);

        introduction = Helper.$(this, R.id.book_introduction);

        bookShow = Helper.$(this, R.id.book_show);
        bookOne = Helper.$(this, R.id.book_one);
        bookTwo = Helper.$(this, R.id.book_two);
        bookThree = Helper.$(this, R.id.book_three);
        bookFore = Helper.$(this, R.id.book_fore);

        contentScroll = Helper.$(this, R.id.scrollview_content);

        pageStateRight = Helper.$(this, R.id.tv_page_state_right);
        passIcon = Helper.$(this, R.id.iv_pass);
        refuseIcon = Helper.$(this, R.id.iv_refuse);
        examineLogIcon = Helper.$(this, R.id.iv_examine_log);

        loadingView = Helper.$(this, R.id.pep_loading_view);

        titleView = Helper.$(this, R.id.view_book_title);
        // Sets the title text and shows only the back control. Codes other than 100 from the title
        // bar are ignored.
        titleView.setTitle("教材详情");
        titleView.onlyShowBack();

        titleView.setOnTopViewClickListener(new BookTitlePhoneView.OnTopViewClickListener() {
            @Override
            public void onItemClick(int v) {
                // 100: back button
                if (v == 100) {
                    finish();
                }
            }
        });

        // The introduction scrolls inside its own TextView, which sits inside the outer page
        // scroll.
        introduction.setMovementMethod(ScrollingMovementMethod.getInstance());

        introduction.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On down and move the parent is told not to intercept, so the drag scrolls the
                // introduction instead of the page. On up the parent gets touch control back.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }


                // Returning false leaves the event unconsumed, so the TextView's scrolling
                // movement method still handles the drag.
                return false;
            }
        });
    }

    /**
     * Restores the default download label and hides the gap and more-chapter button. The button's
     * background is not changed here.
     */
    public final void setDownloadDefault() {
        downloadButton.setText("下载");
        gapView.setVisibility(View.GONE);
        moreChapterButton.setVisibility(View.GONE);
    }

    /**
     * The button text is cleared in both branches. Guangdong mode shows the cloud drawable plus
     * the more-chapter controls; otherwise the button becomes transparent and those controls are
     * hidden.
     */
    public final void updateRegionDownloadState() {
        //是否是广东的激活码
        downloadButton.setText("");

        if (PepApp.isGuangDong) {
            this.gapView.setVisibility(View.VISIBLE);
            this.moreChapterButton.setVisibility(View.VISIBLE);
            downloadButton.setBackgroundResource(R.drawable.cloud_guangdong);
        } else {
            this.gapView.setVisibility(View.GONE);
            this.moreChapterButton.setVisibility(View.GONE);

            downloadButton.setBackgroundColor(getResources().getColor(R.color.transparent_all));
        }
    }

    /**
     * The extra keys must stay in step with the ones initData reads, "book_id" and "isDownloaded".
     */
    public static void start(Context context, String bookId, boolean isDownloaded) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("isDownloaded", isDownloaded);
        context.startActivity(intent);
    }


    /*
     * 将书籍加入本地书架
     * */
    public final void addBookToShelf() {
        try {
            // With no network the method only shows a toast. It returns before checking the book's
            // status.
            if (!NetworkUtils.isConnected(this)) {
                PEPToast.show(BookDetailActivity.this, "网络异常，请检查网络");
                return;
            }

            // Status 0 means not downloaded, 1 means downloading, and any other value means the
            // book is already on the device. Only status 0 starts a download.
            int bookStatus = BookDownLoadManager.getInstance().getBookStatus(this, this.bookId);

            if (bookStatus == 0) {//0:未下载
                try {
                    // The "added to shelf" toast appears before downLoadBook is called, so it
                    // shows even if the download later fails.
                    PEPToast.show(this, "已加入书架");
                    BookDownLoadManager.getInstance().downLoadBook(this.bookId, new BookDownLoadManager.OnBookLoadingListener() {
                        @Override
                        public void onShow() {
                            // The manager drives the shared loading dialog through these
                            // callbacks: onShow opens it and onDismiss closes it. A permission
                            // denial does nothing here.
                            AppUtils.showLoadingDialog(BookDetailActivity.this.activity);
                        }

                        @Override
                        public void onDismiss() {
                            AppUtils.dismissLoadingDialog();
                        }

                        @Override
                        public void onNoPermission() {

                        }
                    });

                    //如果是广东激活进行添加到云图书架的操作
                    if (PepApp.isGuangDong) {
                        // In Guangdong mode an event with the book id is posted on the default
                        // EventBus, and the button switches to the cloud drawable, the same look
                        // updateRegionDownloadState gives it.
                        EventBus.getDefault().post(new GuangDongDownloadEvent(bookId));

                        downloadButton.setText("");
                        downloadButton.setBackgroundResource(R.drawable.cloud_guangdong);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (bookStatus == 1) {//1:正下载
                PEPToast.show(BookDetailActivity.this, "下载中,不可重复加入");
            } else {
                PEPToast.show(BookDetailActivity.this, "当前教材已存在,请删除后从新下载");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In examine mode, results are passed on to the question fragment found by its tag.
        // Outside examine mode, or when that fragment is not shown, only the base class handles
        // them.
        if (PepApp.isExamine) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ExamineCommitQuestionFragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each thumbnail id maps to a fixed slot in imageUrls. Other ids leave previewUrl null, so
        // the large preview is not reloaded.
        String previewUrl = null;
        if (v.getId() == R.id.book_one) {
            previewUrl = imageUrls[0];
        } else if (v.getId() == R.id.book_two) {
            previewUrl = imageUrls[1];
        } else if (v.getId() == R.id.book_three) {
            previewUrl = imageUrls[2];
        } else if (v.getId() == R.id.book_fore) {
            previewUrl = imageUrls[3];
        }

        if (previewUrl != null) {
            GlideUtil.getInstance().load(BookDetailActivity.this, bookShow, previewUrl);
        }

        if (v.getId() == R.id.item_mybook_download) {
            // The button's current label picks the path. When it reads 激活 and the device is
            // online, the activation dialog is built and shown; any other label adds the book to
            // the shelf and logs an event with the book id.
            if ("激活".equals(this.downloadButton.getText().toString())) {

                if (!NetworkUtils.isConnected(this)) {
                    PEPToast.show(this, "网络异常，请检查网络");
                } else {
                    // The dialog is kept in a field. Its cancel and confirm buttons get listeners
                    // that are built with this activity.
                    activationDialog = new ActivationDialog.Builder(BookDetailActivity.this).setMessage("注意：激活码一经使用无法撤销，请核对激活码后按确定键激活教材")
                            .setNegativeButton("取消", new DismissDialogClickListener(BookDetailActivity.this))
                            .setPositiveButton("确认", new ActivationCodeListener(this)).create();
                    activationDialog.show();
                }

            } else {
                addBookToShelf();
                UmsAgent.onEvent("jx200218", bookId);
            }
        } else if (v.getId() == R.id.btn_moreChapter) {

            // The book id goes to the section list dialog through its arguments bundle under
            // "bookId". That dialog's download clicks are handled by a listener built with this
            // activity.
            SectionListDialogFragment fragment = new SectionListDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("bookId", bookId);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "SectionListDialogFragment");
            fragment.setOnSectionListDownClick(new SectionListDownClickListener(this));
            UmsAgent.onEvent("jx200180", bookId);
        }
    }

}
