/*
 * Shows the modules of one book in a three-column grid and drives their downloads through
 * FileDownLoadService. Loading takes one of two paths: for new-KB books the module list comes
 * straight from the local book database (or the SDK's own list), otherwise a book-config request
 * is made and its modules are matched to database rows by start page. Either path fills mResult,
 * registers one progress receiver per module, redraws the grid and starts downloading at once. The
 * title button then pauses or resumes the whole batch, single taps toggle one module, and service
 * broadcasts update each item's status and progress in place.
 */
package com.minobex.ns.ui.study.ui.touch;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.Constants;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.FileDownLoadService;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.adapter.touch.NewBatchDownloadAdapter;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量下载
 */
public class NewBatchDownloadFragment extends BaseFragment implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Title-bar button that pauses or resumes the whole batch; its icon is swapped between the
     * downloading and download drawables to follow isALlDownload.
     */
    ImageButton downLoadAllBtn;
    RecyclerView recyclerView;
    EmptyLayout emptyLayout;

    private NewBatchDownloadAdapter adapter;

    /**
     * Key under which the built module list is put into mCache for 30 minutes after each load.
     */
    private static final String CACHE_KEY = "s_download_04";
    private boolean isRefresh = false;
    /**
     * True while the batch counts as running: loading sets it to true, allTaskExecute flips it and
     * stores it under "batch_download_flag", onPause clears it, and onClick uses it to decide
     * whether the mobile-data dialog is needed.
     */
    private boolean isALlDownload = false;
    private boolean isResetDown = false;
    /**
     * Modules shown in the grid, in display order. It is replaced by a new list in buildNewKbData
     * or buildData, and the same objects are handed to the adapter, sent to the service and
     * changed by DownloadReceiver.
     */
    private List<BookInfo> mResult;
    private String bookId;
    private StudyTypeEnum studyTypeEnum;
    /**
     * Static, so every instance of this fragment shares it. DownloadReceiver removes a module's
     * entry, keyed by BookInfo.getId(), on status 4 and calls cancel() on it for status 3.
     */
    public static HashMap<String, DownloadTask> downloadTaskHashMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_batch_download_view;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Without arguments, bookId and studyTypeEnum stay null, so the database queries and the
        // config request run with a null book id.
        if (bundle != null) {
            bookId = bundle.getString("bookid");
            studyTypeEnum = (StudyTypeEnum) bundle.getSerializable("studyTypeEnum");
        }
    }

    @Override
    public void initWidget(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        downLoadAllBtn = (ImageButton) view.findViewById(R.id.tit_download);
        downLoadAllBtn.setOnClickListener(this);
        // The stored flag is read here, but both load paths set it back to true before starting
        // downloads, so the icon starts in the downloading state.
        isALlDownload = SharedPreferencesUtils.getBoolean(mContext, "batch_download_flag", false);
        downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_downloading);
        adapter = new NewBatchDownloadAdapter(mContext, NewBatchDownloadFragment.this, 0);
        adapter.setOnItemClickListener(this);
        // GridLayoutManager extends LinearLayoutManager, so the three-column grid can be held in
        // this variable.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 3);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        Log.e("batchdownloadx", "initdata");
        sendRequest();
    }

    /**
     * Handles the book-config response for books that are not new-KB books. onSuccess runs the
     * same steps as the new-KB branch of sendRequest, but takes the module data from the response.
     */
    private TextHttpResponseHandler catalogHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A blank body skips every step. Any exception while parsing or building is logged and
            // stops the remaining steps, so no downloads are started.
            if (StringUtils.isNotBlank(responseString)) {
                try {
                    emptyLayout.setVisibility(View.GONE);
                    RespBookConfig respBookConfig = JSON.parseObject(responseString, RespBookConfig.class);
                    // Each map describes one module by a "start" page and a "moduleName";
                    // buildData matches these against database rows.
                    List<Map<String, String>> idEngChinese = NsData.getModuleObj(respBookConfig);
                    Log.e("batchdownloadx", "buildData->" + idEngChinese.size());
                    //  此步是构建源数据
                    buildData(idEngChinese);
                    //  传入上面获取的数据，加载view
                    ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                        @Override
                        public void doOnUI() throws IOException {
                            // Posted to the UI thread because it touches the adapter; buildData
                            // has already filled mResult before the task is queued.
                            buildView();

                        }
                    });
                    mCache.put(CACHE_KEY, (Serializable) mResult, Constants.CACHE_TIME_30MIN);

                    isALlDownload = true;
                    downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_downloading);
                    // All modules start right after loading, which is why isALlDownload is set to
                    // true just above, keeping the flag and the button icon in step.
                    startdd();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    TLog.e(getClass().getName(), ex.getMessage());
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Called when the request ends; it sets the empty layout's error type to 4 whatever
            // the outcome handled above.
            emptyLayout.setErrorType(4);
        }
    };

    private void sendRequest() {
        // New-KB books are built synchronously from local data, so the view and the downloads
        // start at once; other books wait for catalogHandler.
        if (UniNseSDK.getInstance().isNewKbBook()) {
            Log.e("batchdownloadx", "sendRequest--》newbook");
            buildNewKbData();
            buildView();
            mCache.put(CACHE_KEY, (Serializable) mResult, Constants.CACHE_TIME_30MIN);
            emptyLayout.setVisibility(View.GONE);
            isALlDownload = true;
            downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_downloading);
            startdd();
        } else {
            Log.e("batchdownloadx", "sendRequest--》oldbook");
            NsApi.getBookConfig(mContext, bookId, catalogHandler);
        }
    }

    /**
     * Sends one start intent per module to FileDownLoadService, with the module under "bookinfo"
     * and "status" true; the same service gets status false to pause. mResult must be non-null, so
     * one of the load paths has to run first.
     */
    public void startdd() {
        if (UniNseSDK.getInstance().isNewKbBook()) {
            for (int i = 0; i < mResult.size(); i++) {
                BookInfo bookInfo = mResult.get(i);
                // For new-KB books the first module is never queued, in line with onItemClick,
                // which ignores taps on position 0. Modules with status 4, and those whose state
                // equals "unzipped", are skipped as well.
                if (i != 0) {
                    if (bookInfo.getStatus() != 4) {
                        if (!"unzipped".equals(bookInfo.getState())) {
                            Intent downloadIntent = new Intent(mContext, FileDownLoadService.class);
                            downloadIntent.putExtra("bookinfo", bookInfo);
                            downloadIntent.putExtra("status", true);
                            getActivity().startService(downloadIntent);
                        }
                    }
                }
            }
        } else {
            // Book-config modules are all queued, whatever their status or state.
            for (int i = 0; i < mResult.size(); i++) {
                BookInfo bookInfo = mResult.get(i);
                Intent downloadIntent = new Intent(mContext, FileDownLoadService.class);
                downloadIntent.putExtra("bookinfo", bookInfo);
                downloadIntent.putExtra("status", true);
                getActivity().startService(downloadIntent);
            }
        }
    }


    /**
     * Hands mResult to the adapter and redraws the whole grid; mResult must be non-null here.
     */
    private void buildView() {
        Log.e("batchdownloadx", "buildView->" + mResult.size());
        adapter.setItemsx(mResult);
        adapter.notifyDataSetChanged();
    }

    /**
     * One receiver per module, keyed by zip tag, kept so onDestroy can unregister them. A module
     * whose zip tag matches an earlier module's replaces that entry in the map.
     */
    private HashMap<String, DownloadReceiver> downloadReceiverMap = new HashMap<>();

    /**
     * Builds mResult from the local book database for bookId. If the DAO is not ready, DBManager
     * is initialised with the SDK's application context and queried again; if the DAO is still
     * missing, the list stays empty. An empty result falls back to the SDK's getBookInfos() list.
     * Exceptions are only logged; mResult then stays empty, although receivers registered before
     * the failure remain.
     */
    private void buildNewKbData() {
        try {
            Log.e("batchdownloadx", "sendRequest--》newbook : " + bookId);
            mResult = Lists.newArrayList();
            List<BookInfo> bookInfoList = new ArrayList<>();
            if (DBManager.get().getBookInfoDao() == null) {
                DBManager.get().init(NewStandantSdkForThirdManager.getInstance().getApplicationContext());
                if (DBManager.get().getBookInfoDao() != null) {
                    bookInfoList = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
                }
                Log.e("batchdownloadx", "sendRequest->newbook-> init");
            } else {
                bookInfoList = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
            }
            Log.e("batchdownloadx", "sendRequest->newbook->" + bookInfoList.size());
            // Only an empty, non-null result triggers the fallback to the SDK's list.
            if (bookInfoList!=null&&bookInfoList.size() == 0) {
                bookInfoList = UniNseSDK.getInstance().getBookInfos();
            }
            Log.e("batchdownloadx", "sendRequest->22222newbook->" + bookInfoList.size());
            if (bookInfoList != null && bookInfoList.size() > 0) {
                Log.e("batchdownloadx", "sendRequest->22222 newbook->" + bookInfoList.size());
                //  遍历并初始化信息
                for (int i = 0; i < bookInfoList.size(); i++) {
                    Log.e("batchdownloadx", "sendRequest->22222 newbook->" + bookInfoList.get(i).getZipTag() + ":"
                            + bookInfoList.get(i).getModuleName() + bookInfoList.get(i).toString());
                    // Every module gets view mode 4 before it is shown.
                    bookInfoList.get(i).setViewMode(4);
                    IntentFilter myIntentFilter = new IntentFilter();
                    DownloadReceiver downloadReceiver = new DownloadReceiver();
                    // The action is the fixed prefix plus the module's start page, so page 12
                    // gives "com.minobex.nse.download12"; DownloadReceiver checks incoming actions
                    // against the same string.
                    myIntentFilter.addAction("com.minobex.nse.download" + bookInfoList.get(i).getPageStartNo());
                    // RECEIVER_NOT_EXPORTED lets only broadcasts from this app's own package reach
                    // the receiver.
                    mContext.registerReceiver(downloadReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                    downloadReceiverMap.put(bookInfoList.get(i).getZipTag(), downloadReceiver);
                }
                mResult.addAll(bookInfoList);
            }
        } catch (Exception e) {
            Log.e("batchdownloadx", "catch:" + e.toString());
        }
    }

    /**
     * Builds mResult from the config modules. The database rows for bookId (or the SDK list when
     * there are none) form the pool, and each module's "start" page selects the row with that page
     * start number. Rows with no matching module are left out, and a module with no matching row
     * is dropped. For example, {start=12, moduleName=Unit 1} takes the row whose getPageStartNo()
     * is 12 and renames it "Unit 1".
     */
    private void buildData(List<Map<String, String>> maps) {
        try {
            Log.e("batchdownloadx", "buildData--》 " + bookId);
            mResult = Lists.newArrayList();
            List<BookInfo> bookInfoList = new ArrayList<>();
            if (DBManager.get().getBookInfoDao() == null) {
                DBManager.get().init(NewStandantSdkForThirdManager.getInstance().getApplicationContext());
                if (DBManager.get().getBookInfoDao() != null) {
                    bookInfoList = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
                }
                Log.e("batchdownloadx", "buildData->newbook-> init");
            } else {
                bookInfoList = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
            }
            Log.e("batchdownloadx", "buildData->newbook-> xx" + bookInfoList.size());
            if (bookInfoList!=null&&bookInfoList.size() == 0) {
                bookInfoList = UniNseSDK.getInstance().getBookInfos();
            }
            Log.e("batchdownloadx", "buildData->newbook-> 222xx" + bookInfoList.size());
            //  遍历并初始化信息
            for (Map<String, String> map : maps) {
                Log.e("batchdownloadx", "buildData->newbook-> module:" + map.toString());
                // Integer.valueOf throws on a missing or non-numeric start, which ends the whole
                // loop through the catch below, keeping only the modules added before it.
                int start = Integer.valueOf(map.get("start"));
                // Negative starts are skipped, so a module with start -1 never reaches the grid.
                if (start < 0) {
                    continue;
                }
                Log.e("batchdownloadx", "buildData->newbook-> start:" + start);
                BookInfo bookInfo = getParams(bookInfoList, start);
                if (bookInfo != null) {
                    bookInfo.setModuleName(map.get("moduleName"));
                    bookInfo.setViewMode(4);
                    Log.e("batchdownloadx", "buildData->add" + bookInfo.getZipTag());
                    mResult.add(bookInfo);
                    IntentFilter myIntentFilter = new IntentFilter();
                    DownloadReceiver downloadReceiver = new DownloadReceiver();
                    myIntentFilter.addAction("com.minobex.nse.download" + bookInfo.getPageStartNo());
                    mContext.registerReceiver(downloadReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                    downloadReceiverMap.put(bookInfo.getZipTag(), downloadReceiver);
                }
            }
        } catch (Exception e) {
            Log.e("batchdownloadx", "catch:" + e.toString());
        }
    }


    /**
     * A linear scan that returns the first row whose page start number equals id, or null when the
     * list is null, empty or has no match. When start pages repeat, the later rows are never
     * picked.
     */
    private BookInfo getParams(List<BookInfo> bookInfoList, int id) {
        if (bookInfoList != null) {
            if (bookInfoList.size() > 0) {
                for (BookInfo bookInfo : bookInfoList) {
                    Log.e("batchdownloadx", "buildData->getParams" + bookInfo.getPageStartNo() + ":" + bookInfo.getModuleName() + ":" + bookInfo.getZipTag());
                    Log.e("batchdownloadx", "buildData->getParams" + bookInfo.getPageStartNo() + ":" + id);
                    if (id == bookInfo.getPageStartNo()) {
                        return bookInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pauses or resumes the whole batch. When running, it cancels every OkDownload task, then
     * re-reads each module's database row; for rows still DOWNLOADING it sends a pause intent and
     * stores PAUSE, and other rows are left as they are. When stopped, it sets the flag and
     * restarts through startdd. In both cases the new flag is saved and the grid is redrawn.
     */
    public void allTaskExecute() {
        if (isALlDownload) {
            isALlDownload = false;
            downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_download);
            // cancelAll stops every task on the shared OkDownload dispatcher, not only this
            // book's, before the service is told to pause.
            OkDownload.with().downloadDispatcher().cancelAll();
            for (int i = 0; i < mResult.size(); i++) {
                BookInfo bookInfox = mResult.get(i);
                // The fresh row, looked up by book id and start page, decides the state; the
                // in-memory item is the one sent to the service.
                BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookInfox.getBookId(), bookInfox.getPageStartNo());
                if (bookInfo != null && bookInfo.getState() == BookModuleStateEnum.DOWNLOADING.getCode()) {
                    Log.e("xxshhju", "暂停");
                    Intent downloadIntent = new Intent(mContext, FileDownLoadService.class);
                    downloadIntent.putExtra("bookinfo", bookInfox);
                    downloadIntent.putExtra("status", false);
                    getActivity().startService(downloadIntent);
                    DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.PAUSE);
                }
            }
        } else {
            isALlDownload = true;
            downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_downloading);
            startdd();
        }
        SharedPreferencesUtils.setBoolean(mContext, "batch_download_flag", isALlDownload);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {

        // The state is read from the database row rather than the adapter item, so a module with
        // no row in the database ignores the tap.
        BookInfo bookInfox = adapter.getItem(position);
        BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookInfox.getBookId(), bookInfox.getPageStartNo());
        // Taps are ignored for the first module and for modules already UNZIPPED or DOWNLOADED.
        if (bookInfo == null || position == 0 ||
                bookInfo.getState() == BookModuleStateEnum.UNZIPPED.getCode() || bookInfo.getState() == BookModuleStateEnum.DOWNLOADED.getCode()) {
            return;
        }
        Log.e("xxshhju", "" + bookInfo.getState());
        // DOWNLOADING pauses; any other state, PAUSE included, starts. Both the adapter item and
        // the database row are updated, so the next tap toggles back.
        if (bookInfo.getState() == BookModuleStateEnum.DOWNLOADING.getCode()) {
            Log.e("xxshhju", "暂停");
            Intent downloadIntent = new Intent(mContext, FileDownLoadService.class);
            downloadIntent.putExtra("bookinfo", bookInfox);
            downloadIntent.putExtra("status", false);
            getActivity().startService(downloadIntent);
            adapter.getItem(position).setState(BookModuleStateEnum.PAUSE.getCode());
            DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.PAUSE);
        } else {
            Log.e("xxshhju", "开始");
            Intent downloadIntent = new Intent(mContext, FileDownLoadService.class);
            downloadIntent.putExtra("bookinfo", bookInfox);
            downloadIntent.putExtra("status", true);
            getActivity().startService(downloadIntent);
            adapter.getItem(position).setState(BookModuleStateEnum.DOWNLOADING.getCode());
            DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.DOWNLOADING);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // On mobile data the confirmation dialog appears only when the batch is not running, so
        // pausing goes through without asking while starting needs confirmation.
        if (v.getId() == R.id.tit_download) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                //当前网络类型是手机流量
                if (NetworkUtils.isMobileType(mContext)) {
                    //是否已经确认使用流量下载
                    if (isALlDownload) {
                        allTaskExecute();
                    } else {
                        showWifiDialog();
                    }
                } else {
                    //Wifi下直接下载
                    allTaskExecute();
                }
            } else {
                //没有网络处理
                SimpleToast.show(mContext, R.string.tip_no_internet);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the flag cleared, the next button tap after returning starts the batch (through the
        // dialog on mobile data) instead of pausing it; downloads already queued in the service
        // are not stopped here.
        isALlDownload = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all OkDownload tasks and unregisters each receiver kept in the map, so later
        // broadcasts no longer reach this fragment's adapter.
        OkDownload.with().downloadDispatcher().cancelAll();
        for (DownloadReceiver receiver : downloadReceiverMap.values()) {
            mContext.unregisterReceiver(receiver);
        }
        downloadReceiverMap.clear();
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }

    /**
     * Asks before downloading over mobile data. Only the positive button runs allTaskExecute; the
     * negative button and cancelling just dismiss the dialog.
     */
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(mContext.getResources().getString(R.string.tip_not_wifi_confirm), (dialogInterface, i) -> {
            allTaskExecute();
            dialogInterface.dismiss();
        });

        builder.setNegativeButton(mContext.getResources().getString(R.string.tip_not_wifi_cancel),
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
        builder.setOnCancelListener(DialogInterface::dismiss);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The width is changed after show(), once the dialog window exists, and set to the full
        // display width.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = window.getWindowManager().getDefaultDisplay().getWidth(); //设置宽度为屏幕宽度
        dialog.getWindow().setAttributes(attributes);
    }

    @Override
    public void toJh1StarPos(int position) {

    }

    @Override
    public void toPos(int position) {

    }

    /**
     * Turns progress broadcasts into changes on the matching BookInfo in mResult and redraws that
     * cell.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each receiver scans the whole list, so whichever receiver gets the broadcast updates
            // every module whose action string matches; the loop does not stop at the first match.
            for (int i = 0; i < mResult.size(); i++) {
                BookInfo bookInfo = mResult.get(i);
                if (intent.getAction().equals("com.minobex.nse.download" + bookInfo.getPageStartNo())) {
                    Log.e("xddxx", "receiver:" + intent.getIntExtra("status", 0));
                    long downloadedlen = intent.getLongExtra("size", 0);
                    long totalSize = intent.getLongExtra("totalSize", 0);
                    String percent = intent.getStringExtra("percent");
                    int status = intent.getIntExtra("status", 0);
                    // Updates whose percent contains "%" are dropped before any status change;
                    // only plain numbers such as "42" get through.
                    if (percent != null) {
                        if (percent.contains("%")) {
                            return;
                        }
                    }
                    // Status 2 only sets the status, while status 1 also stores the progress and
                    // the downloaded length from "size".
                    if (status == 2) {
                        bookInfo.setStatus(2);
                    }
                    if (status == 1) {
                        // percent must parse as an integer here, so "42" sets progress 42.
                        bookInfo.setProgress(Integer.valueOf(percent));
                        bookInfo.setFileSize(downloadedlen);
                        bookInfo.setStatus(1);
                    }
                    // Status 4 also removes the module's entry from the static task map; status 3
                    // cancels the mapped task, which needs an entry for getId().
                    if (status == 4) {
                        bookInfo.setStatus(4);
                        downloadTaskHashMap.remove(bookInfo.getId());
                    }
                    if (status == 3) {
                        downloadTaskHashMap.get(bookInfo.getId()).cancel();
                        bookInfo.setStatus(3);
                    }
                    // Redraws only the cell at index i of mResult.
                    adapter.notifyItemChanged(i);
                }

            }
        }
    }
}
