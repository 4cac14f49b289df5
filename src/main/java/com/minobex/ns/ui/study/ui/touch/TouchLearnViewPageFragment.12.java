package com.minobex.ns.ui.study.ui.touch;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.StringUtils;

import cz.msebera.android.httpclient.Header;
import java.util.List;

public class TouchLearnViewPageFragment extends BaseFragment {

    TextView tvTranslate;

    TextView tvPoint;

    TextView tvKeyworkds;
    TextView tvLanguage;
    private String bookId;

    /**
     * Point is the default until the read-visibility list selects another tab.
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;

    private int curpos = 0;

    /**
     * The module name of the page at curpos is cached under this book id. Nothing is written when
     * there are no page params for that position.
     */
    public void saveModuleName() {
        PageParams pageParams = getCurrPageParam(curpos);
        if (pageParams != null) {
            AppContext.getInstance();
            BaseAppContext.set("USER_PROCESS_CACHE_POINT", this.bookId, pageParams.getModuleName());
        }
    }

    private void getMyRes() {
        Log.d("openbookx", "getmyres");
        try {
            NsApi.getMyBooks(mContext, new TextHandler(mContext) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String t) {

                    // Base handling runs only while the fragment is attached. The rest of the
                    // callback runs regardless, up to the isQuit check.
                    if (TouchLearnViewPageFragment.this.isAdded()){
                        super.onSuccess(statusCode, headers, t);
                    }
                    Log.d("openbookx", "getmyres-->onSuccess");
                    if (isQuit()) {
                        return;
                    }
                    // Responses without the "visiable" text are ignored, so the flags and mMyRes
                    // keep their earlier values.
                    if ((t == null) || !t.contains("visiable")) {
                        return;
                    }

                    //ucenter/api/v1/user/hasapp
                    mMyRes = JSON.parseObject(t, RespMyBookList.class);
                    // This may broadcast and finish the activity, but parsing and storing still
                    // continue afterwards.
                    getVisiable(mMyRes);
                    getReadVisiable(mMyRes);
                    mFree = isFree(bookId);
                    mFreeModuleNo = mMyRes.getDefaultX().get(StudyTypeEnum.POINT.getIndex());

                    // The free flag and module number are written before the config request, so
                    // that request sees the values from this response.
                    SharedPreferencesUtils.setBoolean(TouchLearnViewPageFragment.this.mContext, "book_is_free", mFree);
                    SharedPreferencesUtils.setInt(TouchLearnViewPageFragment.this.mContext, "book_module_no", mFreeModuleNo);
                    requestBookConfigData();
                    if(TouchLearnViewPageFragment.this.mContext!=null){
                        // The raw response text is uploaded only when a context is still held.
                        UniNseSDK.getInstance().uploadPayActionLog(TouchLearnViewPageFragment.this.mContext,true,t);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Failures are reported only when there is a throwable. Any reporting error is
                    // swallowed so that it cannot escape the callback.
                    if(TouchLearnViewPageFragment.this.mContext!=null&&throwable!=null) {
                        try {
                            UniNseSDK.getInstance().uploadInitSdkActionLog(TouchLearnViewPageFragment.this.mContext, "ucenter/api/v1/user/hasapp.nse", "statusCode:" + statusCode + ":errordata:" + throwable.toString()+":::"+throwable.getMessage());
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

    private boolean mFree = false;

    private int mFreeModuleNo = 0;

    private RespMyBookList mMyRes;


    public boolean isHideGlide = false;


    /**
     * Same parsing and storing as getMyRes, but without the config request, the pay-action log or
     * the outer try.
     */
    private void getMyResForWaiYanAi() {
        NsApi.getMyBooks(mContext, new TextHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String t) {
                if (TouchLearnViewPageFragment.this.isAdded()){
                    super.onSuccess(statusCode, headers, t);
                }
                if (isQuit()) {
                    return;
                }
                if ((t == null) || !t.contains("visiable")) {
                    return;
                }
                //ucenter/api/v1/user/hasapp
                mMyRes = JSON.parseObject(t, RespMyBookList.class);
                getVisiable(mMyRes);
                getReadVisiable(mMyRes);
                mFree = isFree(bookId);
                mFreeModuleNo = mMyRes.getDefaultX().get(StudyTypeEnum.POINT.getIndex());
                SharedPreferencesUtils.setBoolean(TouchLearnViewPageFragment.this.mContext, "book_is_free", mFree);
                SharedPreferencesUtils.setInt(TouchLearnViewPageFragment.this.mContext, "book_module_no", mFreeModuleNo);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if(TouchLearnViewPageFragment.this.mContext!=null&&throwable!=null) {
                    try {
                        UniNseSDK.getInstance().uploadInitSdkActionLog(TouchLearnViewPageFragment.this.mContext, "ucenter/api/v1/user/hasapp.nse", "statusCode:" + statusCode + ":errordata:" + throwable.toString()+":::"+throwable.getMessage());
                    }catch (Exception e){
                        
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void getVisiable(RespMyBookList mMyRes) {
        List<Integer> visiables = mMyRes.getVisiable();
        // Lists with fewer than 6 entries skip the check entirely, so access is allowed.
        if ((visiables != null) && (visiables.size() >= 6)) {
            // no permission for the point-reading feature: notify and close
            if (visiables.get(0) != 1) {
                Intent i_auth = new Intent("com.minobex.ns.sdk.authority");
                i_auth.putExtra("indexId", 0);
                i_auth.putExtra("message", "点读功能无权限");
                UIHelper.sendBroadcast(mContext,i_auth);
                ((Activity)mContext).finish();
            }
        }
    }

    private void getReadVisiable(RespMyBookList mMyRes) {
        List<Integer> visiables = mMyRes.getReadvisiable();
        if ((visiables != null) && (visiables.size() >= 4)) {
            // index 0: point, 1: translate, 2: keywords, 3: language
            if (visiables.get(0) == 0 ||
                    visiables.get(1) == 0 ||
                    visiables.get(2) == 0 ||
                    visiables.get(3) == 0) {
                isHideGlide = true;
            } else
                isHideGlide = false;
            // The checks run from index 3 down to 0 on purpose. Each fallback reads the GONE state
            // set by the steps before it, so reordering them can select a hidden tab.
            if (visiables.get(3) == 0) {
                tvLanguage.setVisibility(View.GONE);
            }
            if (visiables.get(2) == 0) {
                tvKeyworkds.setVisibility(View.GONE);
                if (tvLanguage.getVisibility() != View.GONE) {
                    currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                    tvLanguage.setSelected(true);
                }
            }
            if (visiables.get(1) == 0) {
                tvTranslate.setVisibility(View.GONE);
                if (tvKeyworkds.getVisibility() != View.GONE) {
                    currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                    tvKeyworkds.setSelected(true);
                }
                if ((tvKeyworkds.getVisibility() == View.GONE)&&(tvLanguage.getVisibility() != View.GONE)) {
                    currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                    tvLanguage.setSelected(true);
                }
            }
            // With point hidden, selection falls to the first visible tab in the order translate,
            // keywords, language. If all are hidden, the current type stays unchanged.
            if (visiables.get(0) == 0) {
                tvPoint.setVisibility(View.GONE);
                hideModuleTitleView();
                if (tvTranslate.getVisibility() != View.GONE) {
                    currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                    tvTranslate.setSelected(true);
                    tvLanguage.setSelected(false);
                    tvPoint.setSelected(false);
                    tvKeyworkds.setSelected(false);
                }
                if ((tvTranslate.getVisibility() == View.GONE)&&(tvKeyworkds.getVisibility() != View.GONE)) {
                    currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                    tvKeyworkds.setSelected(true);
                    tvTranslate.setSelected(true);
                    tvLanguage.setSelected(false);
                    tvPoint.setSelected(false);
                }
                if ((tvTranslate.getVisibility() == View.GONE)&&(tvKeyworkds.getVisibility() == View.GONE)&&(tvLanguage.getVisibility() != View.GONE)) {
                    currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                    tvLanguage.setSelected(true);
                    tvTranslate.setSelected(true);
                    tvPoint.setSelected(false);
                    tvKeyworkds.setSelected(false);
                }
            } else {
                // TIANJIN books whose id contains both "sh" and "_V2" open on translate even
                // though point is permitted.
                if (bookId != null
                        && ChannelUtils.getChanel().equals("TIANJIN")
                        && bookId.contains("sh") && bookId.contains("_V2")) {
                    tvPoint.setVisibility(View.GONE);
                    hideModuleTitleView();
                    currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
                    tvPoint.setSelected(false);
                    tvTranslate.setSelected(true);
                } else {
                    tvPoint.setVisibility(View.VISIBLE);
                    // The module title is shown only for a non-empty book id without "joinin".
                    if (!StringUtils.isEmpty(bookId) && !bookId.contains("joinin")) {
                        showModuleTitleView();
                    }
                    currentTouchTypeEnum = TouchTypeEnum.POINT;
                    tvPoint.setSelected(true);
                    tvTranslate.setSelected(false);
                }
                tvKeyworkds.setSelected(false);
                tvLanguage.setSelected(false);
            }
        }
        // This runs after, and outside, the list check. For WAIYANAI books whose id contains "sh",
        // it overrides any earlier selection even when readvisiable is null or short.
        if (bookId != null
                && ChannelUtils.getChanel().equals("WAIYANAI")
                && bookId.contains("sh")) {
            tvPoint.setVisibility(View.GONE);
            hideModuleTitleView();
            currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
            tvPoint.setSelected(false);
            tvTranslate.setSelected(true);
        }
    }


    private boolean isFree(String bookId) {
        // Commas are removed before the lookup, e.g. "12,34" is looked up as "1234".
        bookId = StringUtils.replace(bookId, ",", "");
        return NsData.hasBookRes(bookId, mMyRes, StudyTypeEnum.POINT);
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }
}
