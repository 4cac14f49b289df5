package com.minobex.ns.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.DragLayout;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import cz.msebera.android.httpclient.Header;
import java.util.List;

/**
 * Reading screen that loads the user's book list, applies its permission flags to the module tabs,
 * and resizes the layout for landscape.
 */
public class AActivity extends AppCompatActivity implements View.OnClickListener {

    private String bookId;

    protected RelativeLayout genduLL;
    private RelativeLayout continueReadLL;
    private RelativeLayout reReadLL;
    private RelativeLayout translateLL;
    public RelativeLayout mSearch;
    public RelativeLayout mTip;
    public RelativeLayout mRlModule;
    public RelativeLayout mActionBar;
    public ImageView mYuanyinIv;
    public ImageView mRecordPlayIv;

    /**
     * 切换模块
     */
    private TextView tvKeyworkds;
    private TextView tvLanguage;
    private TextView tvTranslate;
    private TextView tvPoint;

    /**
     * Stays POINT unless getReadVisiable picks another tab.
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;

    private RelativeLayout setRl;

    private DragLayout drag;

    private TextView moduleBBView;
    private RelativeLayout msbView;
    private TextView bqTview;
    private TextView searchTView;

    RelativeLayout searchRealRl;

    private ImageView mTopTipContinueReadIv;
    private ImageView mTopTipGenduIv;
    private ImageView mTopTipReReadIv;
    private ImageView mTopTipTranslateIv;

    private TextView mGenduTv;
    private TextView mTouchCotinueReadTv;
    private TextView mTouchReReadTv;
    private TextView mTouchTopTranslateTv;
    private TextView mTouchSettingTv;

    private ImageButton genduButton;
    private ImageButton continueReadButton;
    private ImageButton reReadButton;
    private ImageButton translateButton;
    private ImageButton settingButton;

    private RespMyBookList mMyRes;

    private boolean mFree = false;

    private int mFreeModuleNo = 0;

    /**
     * Set from the readvisiable list in getReadVisiable.
     */
    public boolean isHideGlide = false;

    private void getMyRes() {
        // Offline on the XINBIAOZHUNAPP channel, requestBookConfigData is used and the server is
        // not called.
        if (!NetworkUtils.isNetworkConnected(this) && ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            requestBookConfigData();
            return;
        }
        try {
            NsApi.getMyBooks(this, new TextHandler(this) {
                @Override
                public void onSuccess(int statusCode,
                                      Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    // Once the handler reports it has quit, the response is dropped so no views or
                    // preferences are touched.
                    if (this.isQuit()) {
                        return;
                    }
                    if (responseString == null){
                        return;
                    }
                    // Only responses containing "visiable" are parsed; any other body is ignored,
                    // leaving mMyRes and the stored preferences unchanged.
                    if (responseString.contains("visiable")) {
                        mMyRes = JSON.parseObject(responseString, RespMyBookList.class);
                        // getVisiable may call finish(), but finish() only schedules closing, so
                        // the steps below still run in this callback.
                        getVisiable(mMyRes);
                        getReadVisiable(mMyRes);
                        // isFree reads the mMyRes field, so it must come after the assignment
                        // above.
                        mFree = isFree(bookId);
                        // A null entry at the POINT index would throw when unboxed into the int
                        // field.
                        mFreeModuleNo = (Integer) mMyRes.getDefaultX().get(StudyTypeEnum.POINT.getIndex());
                        // Stored under these exact keys; readers must use the same names.
                        SharedPreferencesUtils.setBoolean(AActivity.this, "book_is_free", mFree);
                        SharedPreferencesUtils.setInt(AActivity.this, "book_module_no", mFreeModuleNo);
                        UniNseSDK.getInstance().uploadPayActionLog(AActivity.this, true, responseString);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable error) {
                    super.onFailure(statusCode, headers, responseString, error);
                    if (error != null) {
                        try {
                            // Errors from the log upload are swallowed so logging cannot break the
                            // failure path; nothing is logged when error is null.
                            UniNseSDK.getInstance().uploadInitSdkActionLog(AActivity.this, "ucenter/api/v1/user/hasapp.nse", "statusCode:" + statusCode + ":errordata:" + error.toString() + ":::" + error.getMessage());
                        }catch (Exception e){

                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }catch (Exception e){
        }
    }

    private void getVisiable(RespMyBookList myRes) {
        List<Integer> visiable = myRes.getVisiable();
        if (visiable != null) {
            // Lists with fewer than 6 entries pass without a check, and only entry 0 is read; a
            // null entry 0 throws on unboxing.
            if (visiable.size() >= 6) {
                // Any value other than 1 denies point-read: the authority broadcast carries
                // indexId 0 and a message, then the activity closes.
                if (visiable.get(0) != 1) {
                    //无点读权限
                        Intent intent = new Intent("com.minobex.ns.sdk.authority");
                        intent.putExtra("indexId",0);
                        intent.putExtra("message","点读功能无权限");
                        UIHelper.sendBroadcast(this, intent);
                        this.finish();
                        return;
                }
            }
        }
    }

    /**
     * Index 0 controls point-read, 1 translate and 2 keywords, while 3 only affects isHideGlide.
     * The blocks run keywords, then translate, then point, and a later block overwrites
     * currentTouchTypeEnum, so when point is hidden the fallback order is translate, then
     * keywords, then language.
     */
    private void getReadVisiable(RespMyBookList myRes) {
        List<Integer> readvisiable = myRes.getReadvisiable();
        if (readvisiable != null) {
            // With fewer than 4 entries or a null list, tab visibility is left as is, but the
            // WAIYANAI rule below still applies.
            if (readvisiable.size() >= 4) {
                // isHideGlide becomes true as soon as any of the first four entries is 0.
                if(readvisiable.get(0)!=0&&readvisiable.get(1)!=0&&readvisiable.get(2)!=0&&readvisiable.get(3)!=0){
                    isHideGlide = false;
                }else {
                    isHideGlide = true;
                }
                if(readvisiable.get(2)==0) {//是否展示关键词
                    tvKeyworkds.setVisibility(View.GONE);
                    if(tvLanguage.getVisibility()!=View.GONE){
                        currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                        tvLanguage.setSelected(true);
                    }
                }
                if(readvisiable.get(1)==0) {//是否展示翻译
                    tvTranslate.setVisibility(View.GONE);
                    if(tvKeyworkds.getVisibility()!=View.GONE){
                        currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                        tvKeyworkds.setSelected(true);
                    }
                    if(tvKeyworkds.getVisibility()==View.GONE){
                        if(tvLanguage.getVisibility()!=View.GONE){
                            currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                            tvLanguage.setSelected(true);
                        }
                    }
                }
                if(readvisiable.get(0)==0) {//是否展示点读
                    tvPoint.setVisibility(View.GONE);
                    hideModuleTitleView();
                    if(tvTranslate.getVisibility()!=View.GONE){
                        currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                        tvTranslate.setSelected(true);
                        tvLanguage.setSelected(false);
                        tvPoint.setSelected(false);
                        tvKeyworkds.setSelected(false);
                    }
                    if(tvTranslate.getVisibility()==View.GONE){
                        if(tvKeyworkds.getVisibility()!=View.GONE){
                            currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                            tvKeyworkds.setSelected(true);
                            tvTranslate.setSelected(true);
                            tvLanguage.setSelected(false);
                            tvPoint.setSelected(false);
                        }
                    }
                    if(tvTranslate.getVisibility()==View.GONE&&tvKeyworkds.getVisibility()==View.GONE){
                        if(tvLanguage.getVisibility()!=View.GONE){
                            currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                            tvLanguage.setSelected(true);
                            tvTranslate.setSelected(true);
                            tvPoint.setSelected(false);
                            tvKeyworkds.setSelected(false);
                        }
                    }
                }else{//-----展示点读---------------
                    // On the TIANJIN channel, a bookId containing both "sh" and "_V2" hides
                    // point-read even when it is allowed, and selects translate.
                    if(bookId!=null&&ChannelUtils.getChanel().equals("TIANJIN")&&bookId.contains("sh")&&bookId.contains("_V2")){
                        tvPoint.setVisibility(View.GONE);
                        hideModuleTitleView();
                        currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                        tvPoint.setSelected(false);
                        tvTranslate.setSelected(true);
                    }else {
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
        // This runs after the readvisiable rules and whether or not that list was present, so for
        // the WAIYANAI channel a bookId containing "sh" always ends with point-read hidden and
        // TRANSLATE selected, overriding the choice made above.
        if(bookId!=null&&ChannelUtils.getChanel().equals("WAIYANAI")&&bookId.contains("sh")){
            tvPoint.setVisibility(View.GONE);
            hideModuleTitleView();
            currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
            tvPoint.setSelected(false);
            tvTranslate.setSelected(true);
        }
    }

    /**
     * Commas are stripped from the id before the lookup, e.g. "a,b" becomes "ab".
     */
    private boolean isFree(String bookId) {
        return NsData.hasBookRes(
                StringUtils.replace(bookId, ",", ""), mMyRes, StudyTypeEnum.POINT);
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * 顶部按钮区宽度
     */
    int topLandMargin;
    /**
     * 顶部文字大小
     */
    int topFontLandSize;
    /**
     * 顶部提示图宽度
     */
    int topLandTip;

    /**
     * 右侧文字大小
     */
    int rightFontLandSize;
    int topPicLandSize;

    /**
     * 右侧面板宽高
     */
    private int rightRlKLandWidth;
    private int rightRlKLandHeight;

    /**
     * Sizes come from the land fields in dp (or sp for text); they must hold values before this
     * runs, since an int field left unset is 0 and would collapse the buttons.
     */
    public void setLandView() {
        setSearchDetailView();
        setModuleDetailView();
        mActionBar.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(85)));
        ViewGroup.LayoutParams ld = genduButton.getLayoutParams();
        ld.width = dpToPx(topPicLandSize);
        ld.height = dpToPx(topPicLandSize);
        genduButton.setLayoutParams(ld);
        ViewGroup.LayoutParams lcd = continueReadButton.getLayoutParams();
        lcd.width = dpToPx(topPicLandSize);
        lcd.height = dpToPx(topPicLandSize);
        continueReadButton.setLayoutParams(lcd);
        ViewGroup.LayoutParams lrd = reReadButton.getLayoutParams();
        lrd.width = dpToPx(topPicLandSize);
        lrd.height = dpToPx(topPicLandSize);
        reReadButton.setLayoutParams(lrd);
        ViewGroup.LayoutParams ltd = translateButton.getLayoutParams();
        ltd.width = dpToPx(topPicLandSize);
        ltd.height = dpToPx(topPicLandSize);
        translateButton.setLayoutParams(ltd);
        ViewGroup.LayoutParams lsd = settingButton.getLayoutParams();
        lsd.width = dpToPx(topPicLandSize);
        lsd.height = dpToPx(topPicLandSize);
        settingButton.setLayoutParams(lsd);

        // Text sizes use sp, so they follow the user's font scale.
        mGenduTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontLandSize);
        mTouchCotinueReadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontLandSize);
        mTouchReReadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontLandSize);
        mTouchTopTranslateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontLandSize);
        mTouchSettingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontLandSize);

        moduleBBView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontLandSize);
        bqTview.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontLandSize);
        searchTView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontLandSize);

        // New params replace any rules set in the layout; -1 is RelativeLayout.TRUE.
        RelativeLayout.LayoutParams msbViewLp = new RelativeLayout.LayoutParams(dpToPx(29), RelativeLayout.LayoutParams.WRAP_CONTENT);
        msbViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        msbView.setLayoutParams(msbViewLp);

        // These casts require the parent of each view to be a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams mRlModuleLp = (RelativeLayout.LayoutParams) mRlModule.getLayoutParams();
        mRlModuleLp.width = dpToPx(rightRlKLandWidth);
        mRlModuleLp.height = dpToPx(rightRlKLandHeight);
        mRlModule.setLayoutParams(mRlModuleLp);

        RelativeLayout.LayoutParams mSearchLp = (RelativeLayout.LayoutParams) mSearch.getLayoutParams();
        mSearchLp.width = dpToPx(rightRlKLandWidth);
        mSearchLp.height = dpToPx(rightRlKLandHeight);
        mSearch.setLayoutParams(mSearchLp);

        RelativeLayout.LayoutParams mTipLp = (RelativeLayout.LayoutParams) mTip.getLayoutParams();
        mTipLp.width = dpToPx(rightRlKLandWidth);
        mTipLp.height = dpToPx(rightRlKLandHeight);
        mTip.setLayoutParams(mTipLp);

        ViewGroup.MarginLayoutParams mYuanyinIvLp = (ViewGroup.MarginLayoutParams) mYuanyinIv.getLayoutParams();
        // The left margin here mirrors the 265dp right margin on mRecordPlayIv below.
        mYuanyinIvLp.leftMargin = dpToPx(265);
        mYuanyinIv.setLayoutParams(mYuanyinIvLp);

        ViewGroup.MarginLayoutParams mRecordPlayIvLp = (ViewGroup.MarginLayoutParams) mRecordPlayIv.getLayoutParams();
        mRecordPlayIvLp.rightMargin = dpToPx(265);
        mRecordPlayIv.setLayoutParams(mRecordPlayIvLp);

        RelativeLayout.LayoutParams genduLLLd = (RelativeLayout.LayoutParams) genduLL.getLayoutParams();
        genduLLLd.width = dpToPx(topLandMargin);
        genduLL.setLayoutParams(genduLLLd);
        RelativeLayout.LayoutParams continueReadLLLd = (RelativeLayout.LayoutParams) continueReadLL.getLayoutParams();
        continueReadLLLd.width = dpToPx(topLandMargin);
        continueReadLL.setLayoutParams(continueReadLLLd);
        RelativeLayout.LayoutParams reReadLLLd = (RelativeLayout.LayoutParams) reReadLL.getLayoutParams();
        reReadLLLd.width = dpToPx(topLandMargin);
        reReadLL.setLayoutParams(reReadLLLd);
        RelativeLayout.LayoutParams translateLLLd = (RelativeLayout.LayoutParams) translateLL.getLayoutParams();
        translateLLLd.width = dpToPx(topLandMargin);
        translateLL.setLayoutParams(translateLLLd);
        RelativeLayout.LayoutParams setRlLd = (RelativeLayout.LayoutParams) setRl.getLayoutParams();
        setRlLd.width = dpToPx(topLandMargin);
        setRl.setLayoutParams(setRlLd);
        // The trans view takes the full display size in pixels, and drag.refreshSize runs only
        // after it has been resized.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthmax = dm.widthPixels;
        int heightmax = dm.heightPixels;
        RelativeLayout.LayoutParams transViewLd = (RelativeLayout.LayoutParams) findViewById(R.id.trans).getLayoutParams();
        transViewLd.height = heightmax;
        transViewLd.width = widthmax;
        findViewById(R.id.trans).setLayoutParams(transViewLd);
        findViewById(R.id.trans).requestLayout();
        drag.refreshSize();
        RelativeLayout.LayoutParams mTopTipContinueReadIvLp = (RelativeLayout.LayoutParams) mTopTipContinueReadIv.getLayoutParams();
        mTopTipContinueReadIvLp.width = dpToPx(topLandTip);
        mTopTipContinueReadIv.setLayoutParams(mTopTipContinueReadIvLp);
        RelativeLayout.LayoutParams mTopTipGenduIvLp = (RelativeLayout.LayoutParams) mTopTipGenduIv.getLayoutParams();
        mTopTipGenduIvLp.width = dpToPx(topLandTip);
        mTopTipGenduIv.setLayoutParams(mTopTipGenduIvLp);
        RelativeLayout.LayoutParams mTopTipReReadIvLp = (RelativeLayout.LayoutParams) mTopTipReReadIv.getLayoutParams();
        mTopTipReReadIvLp.width = dpToPx(topLandTip);
        mTopTipReReadIv.setLayoutParams(mTopTipReReadIvLp);
        RelativeLayout.LayoutParams mTopTipTranslateIvLp = (RelativeLayout.LayoutParams) mTopTipTranslateIv.getLayoutParams();
        mTopTipTranslateIvLp.width = dpToPx(topLandTip);
        mTopTipTranslateIv.setLayoutParams(mTopTipTranslateIvLp);
    }

    /**
     * The panel width is a share of the display width: 40% on a landscape tablet, 70% on a
     * portrait tablet, and 80% on a phone. For example, 1920 px wide in landscape gives 768 px,
     * and a 1080 px phone gives 864 px; the cast truncates. The height is always the full display
     * height.
     */
    public void setSearchDetailView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthmax = dm.widthPixels;
        int heightmax = dm.heightPixels;
        ViewGroup.LayoutParams llLd = searchRealRl.getLayoutParams();
        int wi;
        if(XAPPdeviceUtil.isTabletDevice(this)){
            if (XAPPdeviceUtil.isLandscrope(this)){
                wi =(int) (widthmax*0.4);
            }else {
                wi =(int) (widthmax*0.7);
            }
        }else {
            wi =(int) (widthmax*0.8);
        }
        llLd.width = wi;
        llLd.height = heightmax;
        searchRealRl.setLayoutParams(llLd);
    }

}
