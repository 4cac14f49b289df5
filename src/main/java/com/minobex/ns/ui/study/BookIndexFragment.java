/*
 * Shows one book's catalog as a three-column grid for a single study type (animation, scene, voice
 * test or oral practice), checks what the user may open, and sends each tap to the matching player
 * or practice page. initBundle reads the arguments, initWidget builds the views and registers a
 * local broadcast receiver, and initData saves the book's config through addBook and only then
 * calls sendRequest for the catalog and requestMyRes for entitlements. The catalog comes from a
 * local catalog.json on one channel and from NsApi on the others. It is filtered per study type,
 * copied into mSourceResult, stripped of empty entries and narrowed to one unit by buildView.
 * requestMyRes sets free and freeModuleNo, which onItemClick and downloadBook check before opening
 * a page or the batch download screen.
 */
package com.minobex.ns.ui.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.base.recycler.widget.RecyclerRefreshLayout;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.AppOperator;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.BookIndexAdapter;
import com.minobex.ns.ui.study.core.base.CommonCallback;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.dialog.DialogUtils;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.fm.storage.db.greendao.BookInfoDao;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdk.listener.AddBookListener;
import com.minobex.sdkns.R;
import com.norvivel.core.AppManager;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 书籍目录
 */
public class BookIndexFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {
    /**
     * Base cache key; getCacheKey appends an underscore and the study type code, so each study
     * type of the book caches its catalog under its own key.
     */
    private static final String CACHE_KEY = "s_ani_index_04";
    /**
     * Filtered catalog after NsData.removeEmptyData; buildView shows it and the background task
     * caches it.
     */
    private List<RespBookCatalog> mResult;
    /**
     * Copy taken before removeEmptyData runs, so it still holds empty entries; SCENE and ORAL taps
     * build their unit groups from this list rather than from mResult.
     */
    private List<RespBookCatalog> mSourceResult;
    private BookIndexAdapter adapter;
    protected String bookId;
    protected String bookName;
    protected String unitName;
    /**
     * Highest module position the user may open without paying, read from the default list in
     * requestMyRes; it is 0 when the adapter is built and until that request succeeds.
     */
    private int freeModuleNo;
    /**
     * True once NsData.hasBookRes reports the book's resources as owned for this study type; until
     * requestMyRes succeeds it stays false, so downloads and gated taps lead to the pay prompt.
     */
    protected boolean free;
    protected StudyTypeEnum studyTypeEnum;
    private RespMyBookList mMyRes;
    /**
     * Set by onRefreshing and cleared when a catalog load ends: inline on the local path, in
     * onFinish on the network path.
     */
    private boolean isRefresh = false;
    RecyclerView recyclerView;
    /**
     * When true, the next onResume also re-fetches entitlements; downloadBook sets it before
     * opening batch download and onStop sets it on one channel.
     */
    private boolean isResumeRequest = false;
    private String groupName;
    ImageButton ivDownload;
    RelativeLayout rootRl;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Lets another page trigger a fresh entitlement check through a local broadcast; registered in
     * initWidget and unregistered in onDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action is registered in initWidget, so this comparison is the
            // single case handled.
            if (intent.getAction().equals("com.minobex.ns.ui.bookdetail.refresh.prevPage")) {
                requestMyRes();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_touch_ani_view;
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the hosting activity before the base class handles back.
        onBookIndexBackPressed();
        return super.onBackPressed();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            bookName = bundle.getString("bookName");
            // The "unitId" argument is kept as unitName, and buildView matches it against each
            // catalog entry's cname or title.
            unitName = bundle.getString("unitId");
            groupName = bundle.getString("groupName");
            // Later methods dereference studyTypeEnum without a null check, so callers must supply
            // this argument.
            studyTypeEnum = (StudyTypeEnum) bundle.getSerializable("studyType");
        }
    }

    @Override
    public void initWidget(View root) {
        rootRl = root.findViewById(R.id.rl_root);
        // The channel chosen here also decides, in sendRequest and onItemClick, whether the
        // catalog is read locally and whether tap gating applies.
        if (!ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            rootRl.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        } else {
            rootRl.setBackgroundColor(Color.parseColor("#FFD34B"));
        }
        // The receiver is registered before any data loads, so a refresh broadcast arriving early
        // still triggers requestMyRes.
        IntentFilter intentFilter = new IntentFilter("com.minobex.ns.ui.bookdetail.refresh.prevPage");
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);

        recyclerView = root.findViewById(R.id.recyclerView);

        ivDownload = root.findViewById(R.id.tit_download);
        ivDownload.setOnClickListener(this);
        // The adapter starts with the default freeModuleNo and free values; requestMyRes later
        // pushes the real ones through setAuthInfo.
        adapter = new BookIndexAdapter(mContext, bookId, studyTypeEnum, freeModuleNo, free, 0, this);
        adapter.setOnItemClickListener(this);

        // GridLayoutManager extends LinearLayoutManager, so the three-column grid can be held in
        // this variable type.
        LinearLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Scene study is refused for groups whose name contains the senior high school marker: a
        // toast says the feature is unavailable and the activity finishes.
        if (studyTypeEnum.equals(StudyTypeEnum.SCENE) && groupName != null && groupName.contains("高中")) {
            SimpleToast.show(mContext, "没有此功能");
            ((Activity)mContext).finish();
        }

        // The download button is hidden for TEST and ORAL, so only ANI and SCENE reach
        // downloadBook from the title bar.
        if (studyTypeEnum.equals(StudyTypeEnum.TEST) || studyTypeEnum.equals(StudyTypeEnum.ORAL)) {
            ivDownload.setVisibility(View.GONE);
        }

        // The title-bar back button behaves like the system back key and finishes the activity.
        titBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBookIndexBackPressed();
            }
        });
        UniNseSDK.getInstance().setFromAIUrl(false);

    }

    public void onBookIndexBackPressed() {
        ((Activity) mContext).finish();
    }

    @Override
    public void initData() {
        // On one channel, books whose id contains "sh" get a fixed title; everywhere else the
        // study type's name is used.
        if (ChannelUtils.getChanel().equals("TIANJIN")) {
            if (bookId.contains("sh")) {
                titTitle.setText("看视频");
            } else {
                titTitle.setText(studyTypeEnum.getName());
            }
        } else {
            titTitle.setText(studyTypeEnum.getName());
        }
        //初始化入宿数据
        addBook(mContext, bookId, new AddBookListener() {
            @Override
            public void onSuccess() {
                sendRequest();
                requestMyRes();
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });

    }


    /**
     * Looks up the book with NsData.getBook; a missing book fails at once with code 2001,
     * otherwise saveBookConfig runs and its callback reports success.
     */
    private void addBook(Context context, String bookId, AddBookListener addBookListener) {
        //参数检查
        RespBook book = NsData.getBook(context, bookId);
        if (book == null) {
            addBookListener.onFailure("2001", "该书籍【" + bookId + "】不存在");
            return;
        }
        //初始化书本数据库
        NsData.saveBookConfig(context, book, new CommonCallback() {
            @Override
            public void callbback() {
                addBookListener.onSuccess();
            }
        });

    }

    /**
     * Loads the catalog from a local file on one channel and from the server on the others; both
     * paths filter by study type, keep the unfiltered copy, render and cache.
     */
    private void sendRequest() {
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            // The local catalog lives in the book's download directory; without catalog.json the
            // user is told there is no video resource and the activity finishes.
            String filePath = DlManager.getInstance().getDownLoadLocPathByBookId(bookId);
            File file = new File(filePath + "/catalog.json");
            if (!file.exists()) {
                Toast.makeText(mContext, "当前教材没有视频资源，请切换教材！", Toast.LENGTH_SHORT).show();
                getActivity().finish();
                return;
            }
            String catalogFileString = null;
            try {
                catalogFileString = ResUNZip.getLocalData(file);
            } catch (IOException e) {
                // A read failure is rethrown unchecked outside the parse try block below, so it
                // leaves sendRequest instead of being logged.
                throw new RuntimeException(e);
            }
            try {
                mResult = JSON.parseArray(catalogFileString, RespBookCatalog.class);
                // Each study type keeps only its own entries; ANI with an empty result also shows
                // the no-video toast and finishes the activity.
                switch (studyTypeEnum) {
                    case ANI:
                        mResult = NsData.buildBookCatalogForAni(bookId, mResult);
                        if (mResult.size() == 0) {
                            Toast.makeText(mContext, "当前教材没有视频资源，请切换教材！", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                        break;
                    case SCENE:
                        mResult = NsData.buildBookCatalogForScene(bookId, mResult);
                        break;
                    case TEST:
                        mResult = NsData.buildBookCatalogForTestAndOral(bookId, mResult);
                        break;
                    case ORAL:
                        mResult = NsData.buildBookCatalogForTestAndOral(bookId, mResult);
                        break;
                    default:
                        mResult = Lists.newArrayList();
                }
                // The copy is taken before removeEmptyData so that unit groups in onItemClick
                // still see every entry.
                mSourceResult = Lists.newArrayList();
                mSourceResult.addAll(mResult);
                NsData.removeEmptyData(mResult);
                buildView();
                // The cache write runs on a worker thread and expires after the five-minute cache
                // time.
                AppOperator.runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        mCache.put(getCacheKey(), (Serializable) mResult, Constants.CACHE_TIME_5MIN);
                    }
                });
            } catch (Exception e) {
                Log.e(getClass().getName(), "local catalog", e);
                isRefresh = false; // 刷新请求结束
                return;
            }
            // The local path has no onFinish callback, so it clears the refresh flag itself. A
            // parse failure above logs the error and clears the flag before returning.
            isRefresh = false; // 刷新请求结束
            adapter.notifyDataSetChanged();
        } else {
            // The server path handles the response in TextHandler callbacks, and onFinish clears
            // the refresh flag whether the request succeeded or failed.
            NsApi.getBookCatalog(mContext, bookId, new TextHandler(mContext) {
                @Override
                public void onSuccess(int code, Header[] headers, String text) {
                    super.onSuccess(code, headers, text);
                    // Once the page is quitting, the response is ignored and the current activity
                    // is finished through AppManager instead.
                    if (!isQuit()) {
                        try {
                            mResult = JSON.parseArray(text, RespBookCatalog.class);
                            switch (studyTypeEnum) {
                                case ANI:
                                    mResult = NsData.buildBookCatalogForAni(bookId, mResult);
                                    break;
                                case SCENE:
                                    mResult = NsData.buildBookCatalogForScene(bookId, mResult);
                                    break;
                                case TEST:
                                    mResult = NsData.buildBookCatalogForTestAndOral(bookId, mResult);
                                    break;
                                case ORAL:
                                    mResult = NsData.buildBookCatalogForTestAndOral(bookId, mResult);
                                    break;
                                default:
                                    mResult = Lists.newArrayList();
                            }
                            mSourceResult = Lists.newArrayList();
                            mSourceResult.addAll(mResult);
                            NsData.removeEmptyData(mResult);
                            buildView();
                            AppOperator.runOnThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCache.put(getCacheKey(), (Serializable) mResult, Constants.CACHE_TIME_5MIN);
                                }
                            });
                        } catch (Exception e) {
                            // When parsing or filtering the server catalog fails, the stored token
                            // is cleared, and errors from that cleanup are only logged.
                            try {
                                TLog.e(getClass().getName(), e.getMessage());
                                NsData.clearToken();
                            } catch (Exception e2) {
                                TLog.e(getClass().getName(), e2.getMessage());
                            }
                        }
                    } else if (AppManager.getAppManager().getAllActivity() != null) {
                        AppManager.getAppManager().finishActivity();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isRefresh = false; // 刷新请求结束
                }
            });
        }
    }

    private String getCacheKey() {
        return CACHE_KEY + "_" + studyTypeEnum.getCode();
    }


    @Override
    public void onRefreshing() {
        // Only records that a refresh is running; the catalog is reloaded by sendRequest, not
        // here.
        isRefresh = true;
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * With unitName set, entries whose cname equals it are kept, and entries without a cname are
     * kept when their title contains it. For example, unitName "Unit 1" keeps cname "Unit 1" and a
     * title "Unit 1 Lesson 2". With no unitName the whole mResult is shown.
     */
    private void buildView() {
        List<RespBookCatalog> catalogs = new ArrayList<>();
        if (unitName != null) {
            for (int i = 0; i < mResult.size(); i++) {
                RespBookCatalog catalog = mResult.get(i);
                if (catalog.getCname() != null) {
                    if (catalog.getCname().equals(unitName))
                        catalogs.add(catalog);
                } else {
                    String title = catalog.getTitle();
                    if (title != null && title.contains(unitName)) {
                        catalogs.add(catalog);
                    }
                }
            }
            adapter.setItems(catalogs);
        } else {
            adapter.setItems(mResult);
        }

    }


    /**
     * Fetches the user's book list to decide access: getVisiable may close the page, then free and
     * freeModuleNo are computed and passed to the adapter.
     */
    private void requestMyRes() {
        NsApi.getMyBooks(mContext, new TextHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                TLog.log("getMyRes-->" + responseBody);
                if (!isQuit()) {
                    // Bodies without the "visiable" field are ignored, leaving free and
                    // freeModuleNo unchanged.
                    if (responseBody != null && responseBody.contains("visiable")) {
                        mMyRes = JSON.parseObject(responseBody, RespMyBookList.class);
                        // 鉴权
                        getVisiable(mMyRes);

                        // Commas are stripped from bookId before the ownership check, so an id
                        // "a,b" is checked as "ab".
                        free = NsData.hasBookRes(StringUtils.replace(bookId, ",", ""), mMyRes, studyTypeEnum);
                        // The default list is indexed by the study type's index, giving the free
                        // module limit for this type.
                        freeModuleNo = mMyRes.getDefaultX().get(studyTypeEnum.getIndex());
                        adapter.setAuthInfo(free, freeModuleNo);
//                        对接口请求的时候的SDKNSE接口日志上报
                        if (mContext != null) {
                            UniNseSDK.getInstance().uploadPayActionLog(mContext, true, responseBody);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
//              权限请求错误时调用
                if(mContext != null && throwable !=null){
                    try {
                        UniNseSDK.getInstance().uploadInitSdkActionLog(mContext, "ucenter/api/v1/user/hasapp.nse", "statusCode:" + statusCode + ":errordata:" + throwable.toString() +":::"+throwable.getMessage());
                    } catch (Exception ignored ) {

                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Needs at least six visibility flags. If the flag at this study type's index is not 1, an
     * authority broadcast carrying the index is sent and the activity finishes. Indices 2 to 5
     * also add a message naming the denied feature; for example, index 3 with flag 0 reports scene
     * dialogue as not permitted.
     */
    private void getVisiable(RespMyBookList mMyRes) {
        List<Integer> temp = mMyRes.getVisiable();
        int index = studyTypeEnum.getIndex();
        if (temp != null && temp.size() >= 6) {
            if (temp.get(index) != 1) {
                Intent intent = new Intent("com.minobex.ns.sdk.authority");
                intent.putExtra("indexId", index);
                if (index == 2) {
                    intent.putExtra("message", "看动画功能无权限");
                }
                if (index == 3) {
                    intent.putExtra("message", "情景对话功能无权限");
                }
                if (index == 4) {
                    intent.putExtra("message", "语音评测功能无权限");
                }
                if (index == 5) {
                    intent.putExtra("message", "口语练习功能无权限");
                }
                UIHelper.sendBroadcast(mContext, intent);
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * Confirming starts downloadBook; cancelling or dismissing only closes the dialog.
     */
    public void showWifiDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(getResources().getString(R.string.tips_not_wifi));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.tip_not_wifi_confirm),
                (arg0, arg1) -> {
                    downloadBook();
                    arg0.dismiss();
                });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.tip_not_wifi_cancel), (dialog, which) -> dialog.dismiss());

        alertDialogBuilder.setOnCancelListener(dialog -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // Setting the window width to the display width makes the dialog span the screen.
        lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth(); //设置宽度
        alertDialog.getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a network connection the tap does nothing and shows no message.
        if (v.getId() == R.id.tit_download) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                downloadBook();
            }
        }
    }

    /**
     * Checks run in order: not logged in sends a login broadcast; not free leads to a payment
     * path; otherwise the batch download page opens for this book and study type.
     */
    public void downloadBook() {
        if (!AppContext.getInstance().isLogin()) {
            UIHelper.sendBroadcast(mContext, new Intent("com.minobex.ns.sdk.login"));
            return;
        }

        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(bookId);
        bookInfo.setBookName(bookName);


        if (!free) {
            UniNseSDK.getInstance().setmCurentActivityContext(mContext);
            // Two channels get a no-pay broadcast with empty goods and book ids; other channels
            // show the pay tip dialog for this book.
            if (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getChanel().equals("NAMIBOX")) {
                UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                intent.putExtra("goodId", "");
                intent.putExtra("bookId", "");
                UIHelper.sendBroadcast(mContext, intent);
                return;
            }
            DialogUtils.showPayTip(mContext, bookInfo);
            return;
        }

        // Makes the next onResume re-check entitlements, so a purchase or download made on the
        // batch page is picked up.
        isResumeRequest = true;
        Bundle bundle = new Bundle();
        bundle.putString("bookid", bookId);
        bundle.putSerializable("studyTypeEnum", studyTypeEnum);
        UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.BATCH_DOWNLOAD, bundle);
    }


    /**
     * A tap proceeds only when a BookInfo row exists for the catalog's page number; any exception
     * in the handler is logged.
     */
    @Override
    public void onItemClick(View view, int position, long id) {

        RespBookCatalog bookCatalog = adapter.getItem(position);

        BookInfoDao bookInfoDao = null;
        try {
            BookInfo bookInfo = null;
            bookInfoDao = DBManager.get().getBookInfoDao();
            if (bookInfoDao != null) {
                // The tapped entry is matched to a stored BookInfo row by its page number within
                // this book.
                bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, bookCatalog.getPNumber());
            }
            if (bookInfo == null) {
                 return;
            }

            Log.e("xxxxx11111","11111");
            // Gating applies only off the local-catalog channel and when the book isn't owned.
            // Books without "sh" in the id allow positions up to freeModuleNo, so with
            // freeModuleNo 2 a pos of 2 opens and a pos of 3 shows the pay path. Books with "sh"
            // open only when their zip tag starts with "0_".
            if (!ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP") && !free) {
                UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                if (!bookInfo.getBookId().contains("sh")) {
                    if (bookInfo.getPos() > freeModuleNo) {
                        if (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getChanel().equals("NAMIBOX")) {
                            Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                            intent.putExtra("goodId", "");
                            intent.putExtra("bookId", "");
                            UIHelper.sendBroadcast(mContext, intent);
                            return;
                        }
                        DialogUtils.showPayTip(mContext, bookInfo);
                        return;
                    }
                } else if (!bookInfo.getZipTag().startsWith("0_")) {
                    if (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getChanel().equals("NAMIBOX")) {
                        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                        intent.putExtra("goodId", "");
                        intent.putExtra("bookId", "");
                        UIHelper.sendBroadcast(mContext, intent);
                        return;
                    }
                    DialogUtils.showPayTip(mContext, bookInfo);
                    return;
                }
            }
            // Only entries with view mode 6 open a page; taps on other entries end here without
            // feedback.
            if (bookCatalog != null && bookCatalog.getViewMode() == 6) {
                Bundle bundle = new Bundle();
                switch (studyTypeEnum) {
                    case ANI:
                        bundle.putString("bookId", bookId);
                        bundle.putSerializable("bookCatalog", bookCatalog);
                        if (bookInfo != null) {
                            bundle.putString("ziptag", bookInfo.getZipTag());
                        }
                        // The title is handed to the SDK as the animation name before the player
                        // opens.
                        UniNseSDK.getInstance().setAnimname(bookCatalog.getTitle());
                        UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.TOUCH_ANI_PLAYER_OLD, bundle);
                        try {
                            String datalog = null;
                            // The log detail is the video name followed by ct2 and ct when
                            // present, each joined by ":::"; it stays null when there is no video.
                            if (bookCatalog != null && !StringUtils.isEmpty(bookCatalog.getVideo())) {
                                datalog = bookCatalog.getVideo();
                                if (!StringUtils.isEmpty(bookCatalog.getCt2())) {
                                    datalog += ":::" + bookCatalog.getCt2();
                                }
                                if (!StringUtils.isEmpty(bookCatalog.getCt())) {
                                    datalog += ":::" + bookCatalog.getCt();
                                }
                            }
                            UniNseSDK.getInstance().dotDatalog(getContext(), "视频播放", "看动画", bookId + "::" + datalog);
                        } catch (Exception e) {
                            Log.d("log_error", String.valueOf(e.getMessage()));
                        }
                        break;
                    case SCENE:
                        bundle.putString("bookId", bookId);
                        bundle.putSerializable("bookCatalog", bookCatalog);
                        // Groups are built from mSourceResult and indexed by pindex, so pindex
                        // must be a valid group index; an out-of-range value throws and is
                        // logged by the outer catch.
                        Map<Integer, List<RespBookCatalog>> group = NsData.buildCatalogByUnit(mSourceResult);
                        bundle.putSerializable("bookCatalogGroup", (Serializable) group.get(bookCatalog.getPindex()));
                        UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.TOUCH_SCENE, bundle);
                        try {
                            String datalog = null;
                            if (bookCatalog != null && !StringUtils.isEmpty(bookCatalog.getVideo())) {
                                datalog = bookCatalog.getVideo();
                                if (!StringUtils.isEmpty(bookCatalog.getCt2())) {
                                    datalog += ":::" + bookCatalog.getCt2();
                                }
                                if (!StringUtils.isEmpty(bookCatalog.getCt())) {
                                    datalog += ":::" + bookCatalog.getCt();
                                }
                            }
                            UniNseSDK.getInstance().dotDatalog(getContext(), "视频播放", "情景对话", bookId + ":::" + datalog);
                        } catch (Exception e) {
                            Log.d("log_error", String.valueOf(e.getMessage()));
                        }
                        break;
                    // The voice test page receives the book name and group name in addition to the
                    // catalog entry.
                    case TEST:
                        bundle.putString("bookId", bookId);
                        bundle.putString("bookName", bookName);
                        bundle.putSerializable("bookCatalog", bookCatalog);
                        bundle.putSerializable("groupName", groupName);
                        UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.TOUCH_VOICE_TEST, bundle);
                        try {
                            UniNseSDK.getInstance().dotDatalog(getContext(), "点击语音测评", "语音测评", bookId);
                        } catch (Exception e) {
                            Log.d("log_error", String.valueOf(e.getMessage()));
                        }
                        break;
                    case ORAL:
                        bundle.putString("bookId", bookId);
                        bundle.putSerializable("bookCatalog", bookCatalog);
                        // Oral practice passes the same unit grouping as scene, built from
                        // mSourceResult and picked by pindex.
                        Map<Integer, List<RespBookCatalog>> groupOral = NsData.buildCatalogByUnit(mSourceResult);
                        bundle.putSerializable("bookCatalogGroup", (Serializable) groupOral.get(bookCatalog.getPindex()));
                        UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.TOUCH_ORAL, bundle);
                        try {
                            UniNseSDK.getInstance().dotDatalog(getContext(), "点击口语练习", "口语练习", bookId);
                        } catch (Exception e) {
                            Log.d("log_error", String.valueOf(e.getMessage()));
                        }
                        break;
                    default:

                }
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "onItemClick", e);
        }
    }

    @Override
    public void toPos(int position) {

    }

    @Override
    public void toJh1StarPos(int position) {

    }


    @Override
    public void onStop() {
        super.onStop();
        // On this channel, leaving the page always forces an entitlement check on the next resume.
        if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
            isResumeRequest = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in initWidget.
        if (mContext != null && mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }
        // Dismisses any download progress dialog the adapter still has open.
        if (adapter.downLoadProgressDialog != null) {
            adapter.downLoadProgressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // The catalog is reloaded on every resume; entitlements are reloaded only after
        // isResumeRequest was set, and never on the local-catalog channel.
        sendRequest();
        if (isResumeRequest) {
            if (!ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                requestMyRes();
            }
            // The flag is cleared on every channel, so a pending check is not kept for a later
            // resume.
            isResumeRequest = false;
        }
        super.onResume();
    }

    @Override
    protected boolean lightStatusBar() {
        // Asks the base fragment for dark status bar icons on this light page.
        return true;
    }
}
