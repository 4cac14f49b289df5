/*
 * Shows a book's animation-video catalog as a vertical list and gates access to it. The catalog
 * comes from the SDK's AnimVideoList and is trimmed to units that contain at least one playable
 * resource. Meanwhile requestMyRes loads the user's purchases to check the feature permission for
 * this study type and to work out the free state and free module number, which it pushes into the
 * adapter. downloadBook uses the same free flag to choose between asking for login, prompting for
 * payment, or opening the batch download page. The study type must be in the bundle, because
 * initWidget and initData dereference it.
 */
package com.minobex.ns.ui.study;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.base.recycler.widget.RecyclerRefreshLayout;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.AnimVideoCatelog;
import com.minobex.ns.model.study.AnimVideoCatelogList;
import com.minobex.ns.model.study.AnimVideoList;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.widget.dialog.DialogUtils;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class NewKBBookIndexFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {


    RecyclerView recyclerView;
    private NewKbBookIndexAdapter adapter;

    protected boolean free;
    protected String unitName;
    protected String bookId;
    protected String bookName;
    ImageButton ivDownload;
    private boolean isResumeRequest = false;
    private LocalBroadcastManager localBroadcastManager;
    private RespMyBookList mMyRes;
    private String groupName;
    EmptyLayout emptyLayout;
    ImageButton ivBack;
    protected StudyTypeEnum studyTypeEnum;
    private int freeModuleNo;


    List<AnimVideoCatelog> filterList;

    @Override
    protected int getLayoutId() {
        // The channel string selects between two layout variants; both must provide the view ids
        // looked up in initWidget.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            return R.layout.us_fragment_touch_ani_view_kb_xbz;
        } else {
            return R.layout.us_fragment_touch_ani_view_kb;
        }
    }

    @Override
    public boolean onBackPressed() {
        onBookIndexBackPressed();
        return true;
    }


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            bookName = bundle.getString("bookName");
            // The unit name is read from the "unitId" key.
            unitName = bundle.getString("unitId");
            groupName = bundle.getString("groupName");
            studyTypeEnum = (StudyTypeEnum) bundle.getSerializable("studyType");
        }
    }


    @Override
    public void initWidget(View contentView) {
        IntentFilter i = new IntentFilter("com.minobex.ns.ui.bookdetail.refresh.prevPage");
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(mReceiver, i);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        ivDownload = contentView.findViewById(R.id.tit_download);
        ivDownload.setOnClickListener(this);
        ivBack = contentView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getActivity().finish();
            }
        });

        AnimVideoList animVideoList = UniNseSDK.getInstance().getAnimVideoList();
        adapter = new NewKbBookIndexAdapter(mContext, 0, this, null, animVideoList);
        adapter.setBookid(bookId);
        adapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView.setAdapter(adapter);

        // Test and oral study types hide the download button, so downloadBook is not reachable
        // from it for those types.
        if (studyTypeEnum.equals(StudyTypeEnum.TEST) || studyTypeEnum.equals(StudyTypeEnum.ORAL)) {
            ivDownload.setVisibility(View.GONE);
        }
        // The base class title bar's back button finishes the activity in the same way as the
        // system back key.
        super.titBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBookIndexBackPressed();
            }
        });

        UniNseSDK.getInstance().setFromAIUrl(false);
        buildView();
    }

    public void onBookIndexBackPressed() {
        ((Activity) mContext).finish();
    }

    @Override
    public void initData() {

        // Runs after initWidget, so the list is already built from local data when the purchase
        // request starts.
        titTitle.setText(studyTypeEnum.getName());
        requestMyRes();
    }

    @Override
    public void toPos(int pos) {

    }

    @Override
    public void toJh1StarPos(int pos) {

    }


    /**
     * Finishes the screen when this study type is not enabled for the user. The check runs only if
     * the list has at least 6 entries and the entry at the type's index is not 1. For example,
     * visiable [1,1,0,1,1,1] with index 2 reads 0, so an authority broadcast carrying indexId 2
     * and the animation no-permission message is sent, and the activity finishes. Indexes outside
     * 2 to 5 get no message extra.
     */
    private void getVisiable(RespMyBookList mMyRes) {
        List<Integer> visiable = mMyRes.getVisiable();
        int index = studyTypeEnum.getIndex();
        if (visiable != null && visiable.size() >= 6 && visiable.get(index) != 1) {
            Intent it = new Intent("com.minobex.ns.sdk.authority");
            it.putExtra("indexId", index);
            if (index == 2) {
                it.putExtra("message", "看动画功能无权限");
            }
            if (index == 3) {
                it.putExtra("message", "情景对话功能无权限");
            }
            if (index == 4) {
                it.putExtra("message", "语音评测功能无权限");
            }
            if (index == 5) {
                it.putExtra("message", "口语练习功能无权限");
            }
            UIHelper.sendBroadcast(mContext, it);
            ((Activity) mContext).finish();
        }


    }


    private void requestMyRes() {
        NsApi.getMyBooks(mContext, new TextHandler(mContext) {
            @Override
            public void onSuccess(int status, Header[] headers, String t) {
                super.onSuccess(status, headers, t);
                TLog.log("getMyRes-->" + t);
                if (!isQuit()) {
                    if (t != null && t.contains("visiable")) {
                        mMyRes = JSON.parseObject(t, RespMyBookList.class);
                        getVisiable(mMyRes);
                        // Commas are stripped from the book id before the ownership check, so
                        // "12,34" is checked as "1234".
                        free = NsData.hasBookRes(StringUtils.replace(bookId, ",", ""), mMyRes, studyTypeEnum);
                        // The default list is indexed by the same study type index as visiable;
                        // the value is cast to int for the adapter's free module.
                        freeModuleNo = (int) mMyRes.getDefaultX().get(studyTypeEnum.getIndex());
                        // This still runs after getVisiable has finished the activity, so the
                        // adapter is updated even on a screen that is closing.
                        if (adapter != null) {
                            adapter.setFree(free);
                            adapter.setMfreeModule(freeModuleNo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (null != mContext && null != throwable) {
                    try {
                        UniNseSDK.getInstance().uploadInitSdkActionLog(mContext, "ucenter/api/v1/user/hasapp.nse",
                                "statusCode:" + statusCode + ":" + "errordata:" + throwable.toString() + ":::" + throwable.getMessage() + "");
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }


    private void buildView() {


        AnimVideoList animVideoList = UniNseSDK.getInstance().getAnimVideoList();
        // Without a catalog there is nothing to show, so the user sees a "no data" toast and the
        // activity closes.
        if (animVideoList == null || animVideoList.getCatalog() == null) {
            Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        List<AnimVideoCatelog> catalog = animVideoList.getCatalog();
        filterList = new ArrayList<>();
        // First pass keeps only catalogs where at least one entry has a non-empty resource list,
        // and stops scanning a catalog at its first such entry.
        if (catalog != null && catalog.size() > 0) {
            for (int i = 0; i < catalog.size(); i++) {
                AnimVideoCatelog animVideoCatelog = catalog.get(i);
                boolean isHave = false;
                if (animVideoCatelog.getList() != null && animVideoCatelog.getList().size() > 0) {


                    List<AnimVideoCatelogList> catelogLists = animVideoCatelog.getList();

                    for (int j = 0; j < catelogLists.size(); j++) {
                        AnimVideoCatelogList animVideoCatelogList = catelogLists.get(j);
                        if (animVideoCatelogList.getResource() != null && animVideoCatelogList.getResource().size() > 0) {
                            isHave = true;
                            break;
                        }
                    }


                }

                if (isHave) {
                    filterList.add(animVideoCatelog);
                }
            }
        }

        // Second pass replaces each kept catalog's entry list with only the entries that have
        // resources. For example, catalog A with a1 (no resources) and a2 (two resources) plus
        // catalog B with only b1 (no resources) yields just A, holding only a2.
        if (filterList != null && filterList.size() > 0) {
            for (int i = 0; i < filterList.size(); i++) {
                AnimVideoCatelog animVideoCatelog = filterList.get(i);
                List<AnimVideoCatelogList> catelogLists = animVideoCatelog.getList();
                List<AnimVideoCatelogList> catelogListList = new ArrayList<>();
                for (int j = 0; j < catelogLists.size(); j++) {

                    AnimVideoCatelogList animVideoCatelogList = catelogLists.get(j);

                    if (animVideoCatelogList.getResource() != null && animVideoCatelogList.getResource().size() > 0) {
                        catelogListList.add(animVideoCatelogList);
                    }

                }
                animVideoCatelog.setList(catelogListList);


            }
        }
        adapter.setItems(filterList);


    }

    @Override
    public void onRefreshing() {


    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onItemClick(View view, int position, long rowId) {


    }

    private final BroadcastReceiver mReceiver =
            new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {

                }
            };


    /**
     * Login is checked first and, when missing, a login broadcast is sent instead. A book that is
     * not free leads to payment: on the TONGBUXUE and NAMIBOX channels a no-pay broadcast is sent
     * with empty good and book ids, while other channels show the pay tip dialog for this book.
     * The free flag is only accurate after requestMyRes succeeds, so a tap before then takes the
     * payment path.
     */
    public void downloadBook() {
        if (!AppContext.getInstance().isLogin()) {
            Intent i = new Intent("com.minobex.ns.sdk.login");
            UIHelper.sendBroadcast(mContext, i);
            return;
        }
        BookInfo b = new BookInfo();
        b.setBookId(bookId);
        b.setBookName(bookName);

        if (!free) {
            UniNseSDK.getInstance().setmCurentActivityContext(mContext);
            if (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getChanel().equals("NAMIBOX")) {
                UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                Intent i = new Intent("com.minobex.ns.sdk.nopay");
                i.putExtra("goodId", "");
                i.putExtra("bookId", "");
                UIHelper.sendBroadcast(mContext, i);
            } else {
                DialogUtils.showPayTip(mContext, b);
            }


            return;
        }

        // Marks that a request should follow on return before opening the batch download page,
        // which receives the book id and study type.
        isResumeRequest = true;
        Bundle bundle = new Bundle();
        bundle.putString("bookid", bookId);
        bundle.putSerializable("studyTypeEnum", studyTypeEnum);


        UIHelper.showSimpleNoActonBar(
                mContext, SimpleBackPage.BATCH_DOWNLOAD, bundle);
    }


    @Override
    public void onStop() {
        super.onStop();
        // On the TONGBUXUE channel every stop sets the same return flag that downloadBook sets.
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
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }

}
