/*
 * Shows a book's downloadable modules as a three-column grid, with a title-bar button that
 * switches batch downloading on or off. initBundle reads the book id, initWidget binds the views
 * and restores the toggle from shared preferences, and initData then requests the book config. The
 * response handler turns the modules into BookInfo rows by matching each module's start page
 * against locally stored records, gives them to the adapter and caches them. The toggle changes
 * the isALlDownload flag, saves it, swaps the icon and redraws the adapter, which is passed this
 * fragment; on mobile data, switching it on first needs confirmation in a dialog.
 */
package com.minobex.ns.ui.study.ui.touch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.adapter.touch.BatchDownloadAdapter;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BatchDownloadFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Key under which the built module list is written to mCache.
     */
    private static final String CACHE_KEY = "s_download_04";

    private BatchDownloadAdapter adapter;
    private StudyTypeEnum studyTypeEnum;
    private boolean isRefresh = false;
    private String bookId;
    private List<BookInfo> mResult;
    /**
     * Batch-download switch, kept in step with the "batch_download_flag" preference and with the
     * title-bar icon.
     */
    private boolean isALlDownload = false;
    private boolean isResetDown = false;

    RecyclerView recyclerView;
    EmptyLayout emptyLayout;
    ImageButton downLoadAllBtn;

    /**
     * Receives the getBookConfig response started by sendRequest.
     */
    private TextHttpResponseHandler catalogHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {

            // A blank body only shows a toast; a parsing or building error is logged, and the
            // adapter keeps whatever it showed before.
            if (StringUtils.isNotBlank(responseString)) {

                try {
                    emptyLayout.setVisibility(View.GONE);
                    List<Map<String, String>> moduleList = NsData.getModuleObj(JSON.parseObject(responseString, RespBookConfig.class));
                    buildData(moduleList);
                    buildView();
                    // Stores the freshly built list for Constants.CACHE_TIME_30MIN.
                    mCache.put(CACHE_KEY, (Serializable) mResult, Constants.CACHE_TIME_30MIN);
                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.e(this.getClass().getName(), e.getMessage());
                }
            } else {
                AppContext.getInstance().showToast("出错了");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after success and after failure, so the empty layout gets error type 4
            // however the request ended.
            emptyLayout.setErrorType(4);
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_batch_download_view;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            // With a null bundle, bookId stays null and is still passed to the config request and
            // the DAO query.
            bookId = bundle.getString("bookid");
            studyTypeEnum = (StudyTypeEnum) bundle.getSerializable("studyTypeEnum");
        }
    }

    @Override
    public void initWidget(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        this.emptyLayout = root.findViewById(R.id.error_layout);
        downLoadAllBtn = root.findViewById(R.id.tit_download);
        downLoadAllBtn.setOnClickListener(this);
        // Restores the saved switch so the icon matches the last choice before any data arrives.
        isALlDownload = SharedPreferencesUtils.getBoolean(mContext, "batch_download_flag", false);
        if (isALlDownload) {
            downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_downloading);
        } else {
            downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_download);
        }

        adapter = new BatchDownloadAdapter(mContext, this, 0);
        adapter.setOnItemClickListener(this);

        // Three items per row; the GridLayoutManager can sit in a LinearLayoutManager variable
        // because it is a subclass of it.
        LinearLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        sendRequest();

    }

    private void sendRequest() {
        NsApi.getBookConfig(mContext, bookId, catalogHandler);
    }

    /**
     * 设置视图
     */
    private void buildView() {
        adapter.setItemsx(mResult);
    }


    /**
     * Builds mResult from the config modules. For example, given the modules (start "5", ziptag
     * a), (start "9", ziptag a), (start "-1") and (start "12", ziptag b), only starts 5 and 12 are
     * considered, and each is kept only if a stored record has that page start number.
     */
    private void buildData(List<Map<String, String>> moduleList) {
        mResult = Lists.newArrayList();
        List<BookInfo> infos = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
        List<String> zipList = Lists.newArrayList();
        for (Map<String, String> module : moduleList) {
            // A missing or non-numeric "start" makes Integer.valueOf throw; the handler's catch
            // block then logs the error.
            Integer start = Integer.valueOf(module.get("start"));
            if (start < 0) {
                continue;
            }
            // 每个 ziptag 只取第一个模块
            String ziptag = module.get("ziptag");
            if (zipList.contains(ziptag)) {
                continue;
            }
            // The ziptag is recorded before the record lookup, so if the first module of a ziptag
            // has no stored record, later modules with the same ziptag are still skipped.
            zipList.add(ziptag);
            BookInfo child = getParams(infos, start);
            if (child == null) {
                continue;
            }
            // The DAO's BookInfo objects are changed in place: the module name and view mode 4 are
            // set on them before they go into the list.
            child.setModuleName(module.get("moduleName"));
            child.setViewMode(4);
            mResult.add(child);
        }

    }

    /**
     * Linear search that returns the first record whose pageStartNo equals the given start, or
     * null if none matches.
     */
    private BookInfo getParams(List<BookInfo> mList, int pageStartNo) {
        BookInfo book = null;
        for (BookInfo b : mList) {
            if (pageStartNo == b.getPageStartNo()) {
                book = b;
                break;
            }
        }
        return book;
    }

    /**
     * 全部下载
     */
    public boolean getAllDownload() {
        return isALlDownload;
    }

    /**
     * 全部下载
     */
    public void allTaskExecute() {
        // Flips the switch with no network check; onClick and the dialog do that check before
        // calling it.
        if (isALlDownload) {
            isALlDownload = false;
            downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_download);
        } else {
            isALlDownload = true;
            downLoadAllBtn.setImageResource(R.drawable.title_bar_batch_downloading);
        }
        // Saves the new value so initWidget can restore it next time.
        SharedPreferencesUtils.setBoolean(mContext, "batch_download_flag", isALlDownload);
        if (null != adapter) {
            // Redraws every row so each one reflects the new switch state.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View itemView, int position, long itemId) {
        BookInfo book = adapter.getItem(position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // With no network, only a toast is shown. On a non-mobile connection the switch flips at
        // once. On mobile data, switching off is immediate, but switching on goes through
        // showWifiDialog.
        if (v.getId() == R.id.tit_download) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                if (NetworkUtils.isMobileType(mContext)) {
                    if (isALlDownload) {
                        allTaskExecute();
                    } else {
                        showWifiDialog();
                    }
                } else {
                    allTaskExecute();
                }
            } else {
                SimpleToast.show(mContext, R.string.tip_no_internet);
            }
        }
    }

    /**
     * 显示不是wifi
     */
    public void showWifiDialog() {
        // Reached from onClick only while the switch is off, so the positive button switches batch
        // downloading on; cancelling or the negative button leaves it unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(mContext.getResources().getString(R.string.tip_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                allTaskExecute();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.tip_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

        });

        AlertDialog alert = builder.create();
        alert.show();

        // The window width is set after show() to the full display width.
        Window dialogWindow = alert.getWindow();
        WindowManager.LayoutParams lp;
        lp = alert.getWindow().getAttributes();

        lp.width = dialogWindow.getWindowManager().getDefaultDisplay()
                .getWidth();
        alert.getWindow().setAttributes(lp);

    }

    /**
     * The toPos and toJh1StarPos callbacks do nothing here.
     */
    @Override
    public void toPos(int p) {

    }

    @Override
    public void toJh1StarPos(int p) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }

}
