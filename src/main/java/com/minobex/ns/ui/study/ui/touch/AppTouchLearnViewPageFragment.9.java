package com.minobex.ns.ui.study.ui.touch;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.syririx.xbase.event.XEvent;
import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.DianduTouchAudioLoaderPlayBarManager;
import com.minobex.ns.ui.study.ui.touch.bean.DataReportBean;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import cz.msebera.android.httpclient.Header;
import java.util.List;

public class AppTouchLearnViewPageFragment extends BaseFragment {


    TextView tvPoint, tvKeyworkds, tvTranslate, tvLanguage;

    ImageButton continueReadButton, reReadButton, singleReadButton;
    private TextView mTouchCotinueReadTv, mTouchReReadTv, mTouchSingleReadTv;
    private ImageView mTopTipContinueReadIv, mTopTipReReadIv, mTopTipSingleReadIv;




    private String bookId;
    private long startTime;
    private List<PageParams> pageParamsPointList;
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    private int curpos = 0;//保存位置


    private boolean mFree = false;
    private int mFreeModuleNo = 0;
    private RespMyBookList mMyRes;
    public boolean isHideGlide = false;
    private RelativeLayout guideRv;
    private RelativeLayout dguideRv;
    private ImageView guideIv;
    private LocalBroadcastManager localBroadcastManager;


    /**
     * Exactly one of the three modes ends up selected, with its tip icon shown and its label
     * hidden. "none" clears all three, any other value leaves the views as they are, and a null
     * dotType throws.
     */
    public void changeTopModuleStatus(String dotType) {
        if (dotType.equals("continueread")) {
            mTopTipContinueReadIv.setVisibility(View.VISIBLE);
            mTouchCotinueReadTv.setVisibility(View.GONE);
            continueReadButton.setSelected(true);

            // The continue and reread tips use INVISIBLE and keep their layout space, while the
            // single-read tip uses GONE.
            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            mTouchSingleReadTv.setVisibility(View.VISIBLE);

            reReadButton.setSelected(false);
            singleReadButton.setSelected(false);

            mTopTipSingleReadIv.setVisibility(View.GONE);
        } else if (dotType.equals("reread")) {
            mTopTipReReadIv.setVisibility(View.VISIBLE);
            mTouchReReadTv.setVisibility(View.GONE);
            reReadButton.setSelected(true);

            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchSingleReadTv.setVisibility(View.VISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);

            continueReadButton.setSelected(false);
            singleReadButton.setSelected(false);

            mTopTipSingleReadIv.setVisibility(View.GONE);
        } else if (dotType.equals("singleread")) {
            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);

            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            mTouchSingleReadTv.setVisibility(View.GONE);
            reReadButton.setSelected(false);
            singleReadButton.setSelected(true);
            mTopTipSingleReadIv.setVisibility(View.VISIBLE);
        } else if (dotType.equals("none")) {
            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);

            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            reReadButton.setSelected(false);

            mTouchSingleReadTv.setVisibility(View.VISIBLE);
            singleReadButton.setSelected(false);
            mTopTipSingleReadIv.setVisibility(View.GONE);
        }
    }

    int index = 0;
    private int[] imageRes = {R.drawable.new_touch_guide_1,
            R.drawable.new_touch_guide_3,
            R.drawable.new_touch_guide_2};

    /**
     * Both listeners share index, so a tap on either image advances the same three-step guide. The
     * images show in the array's order.
     */
    public void showG() {
        guideRv.setVisibility(View.VISIBLE);

        guideIv.setImageResource(imageRes[0]);
        dguideRv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                index++;
                // After the third tap the guide closes and is marked as seen. index goes back to 0
                // so the next showG starts from the first image again.
                if (index >= 3) {
                    index = 0;
                    guideRv.setVisibility(View.GONE);
                    AppContext.getInstance().set("touch_first_open", true);
                } else {
                    guideIv.setImageResource(imageRes[index]);
                }
            }
        });
        guideIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                index++;
                if (index >= 3) {
                    index = 0;
                    guideRv.setVisibility(View.GONE);

                    AppContext.getInstance().set("touch_first_open", true);
                } else {
                    guideIv.setImageResource(imageRes[index]);
                }

            }
        });
    }

    /**
     * firstTouch 0 shows the guide only if it has not been seen yet; any other value always shows
     * it. Failures are logged and ignored.
     */
    public void showGuide(int firstTouch) {
        try {
            if (firstTouch == 0) {//is false;
                if (!AppContext.getInstance().get("touch_first_open", false)) {
                    showG();
                }
            } else {
                showG();
            }
        } catch (Exception e) {
            Log.e("data", "showguide");
        }
    }


    /**
     * Returns null when the list is missing or pos is past its end. pos must not be negative.
     */
    private PageParams getCurrPageParam(int pos) {
        if (pageParamsPointList == null) return null;
        PageParams currPageParams = null;
        if (pageParamsPointList.size() > pos) {
            currPageParams = pageParamsPointList.get(pos);
        }
        return currPageParams;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            DataReportBean dataReportBean = new DataReportBean();
            dataReportBean.setAction("view_read_in");
            dataReportBean.setBookName(bookId);
            XEvent.post("point_data", dataReportBean.toString());
        } catch (Exception e) {

        }
        // Records the time the page was resumed.
        AppContext.getInstance().set("34000000", System.currentTimeMillis());
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UniNseSDK.getInstance().setFromModuleChange(false);

        DianduTouchAudioLoaderPlayBarManager.getInstance().destroy();
        NewStandantPointAudioManager.getInstance().onDestroy();

        clearTimer();
        // The receiver is unregistered only if one was created.
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }
        try {
            DataReportBean dataReportBean = new DataReportBean();
            dataReportBean.setAction("view_read_in");
            dataReportBean.setBookName(bookId);
            // Study time is the milliseconds elapsed since startTime.
            dataReportBean.setStudyTime(System.currentTimeMillis() - startTime);
            XEvent.post("point_data", dataReportBean.toString());
        } catch (Exception e) {

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }


    /**
     * Stores the module name of the current page under bookId. Nothing is written when there is no
     * page at curpos.
     */
    public void saveModuleName() {
        PageParams curPageParams = getCurrPageParam(curpos);
        if (curPageParams == null) return;
        AppContext.getInstance().set("USER_PROCESS_CACHE_POINT", bookId, curPageParams.getModuleName());
    }


    private void getMyRes() {
        try {
            NsApi.getMyBooks(mContext, new TextHandler(mContext) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The base handler runs only while the fragment is attached, but the checks
                    // below still run when it is not.
                    if (isAdded()) {
                        super.onSuccess(statusCode, headers, responseString);
                    }

                    if (isQuit()) {
                        return;
                    }

                    if (responseString == null) {
                        return;
                    }
                    // Only a body containing "visiable" is parsed; any other response is dropped
                    // with no state change.
                    if (responseString != null && responseString.contains("visiable")) {
                        mMyRes = JSON.parseObject(responseString, RespMyBookList.class);
                        getVisiable(mMyRes);
                        getReadVisiable(mMyRes);
                        // mMyRes must be assigned before this call, because isFree reads it for
                        // the lookup.
                        mFree = isFree(bookId);
                        // The free module number is the default entry at the POINT index. Both
                        // values are stored in preferences before the config request is made.
                        mFreeModuleNo = mMyRes.getDefaultX().get(StudyTypeEnum.POINT.getIndex());
                        SharedPreferencesUtils.setBoolean(mContext, "book_is_free", mFree);
                        SharedPreferencesUtils.setInt(mContext, "book_module_no", mFreeModuleNo);
                        requestBookConfigData();
                        if (mContext != null) {
                            UniNseSDK.getInstance().uploadPayActionLog(mContext, true, responseString);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (mContext != null) {
                        // A failure is logged only when both a context and a throwable are
                        // present. Errors raised while logging are swallowed so they cannot escape
                        // the callback.
                        if (throwable != null) {
                            try {
                                UniNseSDK.getInstance().uploadInitSdkActionLog(mContext,
                                        "ucenter/api/v1/user/hasapp.nse", "statusCode:" +
                                                statusCode + ":errordata:" + throwable.toString() + ":::" + throwable.getMessage());
                            } catch (Exception e) {

                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Needs at least six entries; a shorter or null list leaves the page open. mContext must be an
     * Activity, because it is cast to one in order to finish it.
     */
    private void getVisiable(RespMyBookList que) {
        List<Integer> is = que.getVisiable();
        if (is != null) {
            if (is.size() >= 6) {
                if (is.get(0) != 1) {
                    // 不为1的情况是没有点读权限
                    Intent intent = new Intent("com.minobex.ns.sdk.authority");
                    intent.putExtra("indexId", 0);
                    intent.putExtra("message", "点读功能无权限");
                    UIHelper.sendBroadcast(mContext, intent);
                    ((Activity) mContext).finish();
                }
            }
        }
    }

    /**
     * Reads the four display flags, where 0 hides a tab. Index 0 is point reading, 1 is
     * translation, 2 is keywords and 3 is language. The checks run from language down to point, so
     * a later block overwrites the tab chosen by an earlier one. A null list or one with fewer
     * than four entries changes nothing here.
     */
    private void getReadVisiable(RespMyBookList que) {
        List<Integer> is = que.getReadvisiable();
        if (is != null) {
            if (is.size() >= 4) {
                // The guide is hidden as soon as any one of the four tabs is switched off, e.g.
                // flags [1,1,0,1].
                if (is.get(0) == 0 || is.get(1) == 0 || is.get(2) == 0 || is.get(3) == 0) {
                    isHideGlide = true;
                } else {
                    isHideGlide = false;
                }
                if (is.get(3) == 0) {
                    tvLanguage.setVisibility(View.GONE);
                }
                if (is.get(2) == 0) {
                    //重点
                    tvKeyworkds.setVisibility(View.GONE);
                    if(tvLanguage.getVisibility() != View.GONE){
                        currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                        tvLanguage.setSelected(true);
                    }
                }
                if (is.get(1) == 0) {
                    //翻译
                    tvTranslate.setVisibility(View.GONE);
                    if(tvKeyworkds.getVisibility() != View.GONE){
                        currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                        tvKeyworkds.setSelected(true);
                    }

                    if(tvKeyworkds.getVisibility() == View.GONE ){
                        if(tvLanguage.getVisibility() != View.GONE){
                            currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                            tvLanguage.setSelected(true);
                        }
                    }
                }
                // Point reading is hidden, so fall back to translation, then keywords, then
                // language. The first tab still visible wins.
                if (is.get(0) == 0) {
                    //点读

                        tvPoint.setVisibility(View.GONE);
                        hideModuleTitleView();

                    if (tvTranslate.getVisibility() != View.GONE) {
                        currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                        tvTranslate.setSelected(true);
                        tvLanguage.setSelected(false);
                        tvPoint.setSelected(false);
                        tvKeyworkds.setSelected(false);
                    }

                    if (tvTranslate.getVisibility() == View.GONE) {
                        if (tvKeyworkds.getVisibility() != View.GONE) {
                            currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                            tvKeyworkds.setSelected(true);
                            tvTranslate.setSelected(true);
                            tvLanguage.setSelected(false);
                            tvPoint.setSelected(false);
                        }
                    }

                    if (tvTranslate.getVisibility() == View.GONE) {
                        if (tvKeyworkds.getVisibility() == View.GONE) {
                            if (tvLanguage.getVisibility() != View.GONE) {
                                currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                                tvLanguage.setSelected(true);
                                tvTranslate.setSelected(true);
                                tvPoint.setSelected(false);
                                tvKeyworkds.setSelected(false);
                            }
                        }
                    }

                } else {
                    // Even when point reading is allowed, TIANJIN books whose id contains both
                    // "sh" and "_V2" start on translation with the point tab hidden.
                    if (bookId != null && ChannelUtils.getChanel().equals("TIANJIN") &&
                            bookId.contains("sh") && bookId.contains("_V2")) {
                        tvPoint.setVisibility(View.GONE);
                        hideModuleTitleView();
                        currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                        tvPoint.setSelected(false);
                        tvTranslate.setSelected(true);
                    } else {
                        tvPoint.setVisibility(View.VISIBLE);
                        showModuleTitleView();
                        currentTouchTypeEnum = TouchTypeEnum.POINT;
                        tvPoint.setSelected(true);
                        tvTranslate.setSelected(false);
                    }
                    tvKeyworkds.setSelected(false);
                    tvLanguage.setSelected(false);
                }
            }
        }
        // This runs after the flag checks and whether or not the list was present. For the
        // WAIYANAI channel it forces translation over any tab chosen above whenever bookId
        // contains "sh".
        if (bookId != null && ChannelUtils.getChanel().equals("WAIYANAI") &&
                bookId.contains("sh")) {
            tvPoint.setVisibility(View.GONE);
            hideModuleTitleView();
            currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
            tvPoint.setSelected(false);
            tvTranslate.setSelected(true);
        }
    }

    private boolean isFree(String bookId) {
        // Commas are stripped before the lookup, so "ab,c" is checked as "abc".
        String bookId1 = StringUtils.replace(bookId, ",", "");
        // 判断是否拥有该书的点读资源
        return NsData.hasBookRes(bookId1, mMyRes, StudyTypeEnum.POINT);
    }
    
    
    /**
     * Always returns true; pageParams is never read.
     */
    public boolean checkIsFreeAndDownLoad(PageParams pageParams) {
        return true;
    }

}
