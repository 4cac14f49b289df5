package com.minobex.ns.ui;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.syririx.xwidget.utils.XDensityUtils;
import com.minobex.KeyboardUtils;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.adapter.touch.NewTouchLearnViewPageAdapter;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.DragLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout settingV;

    private ImageButton settingButton;
    private ImageButton translateButton;
    private ImageButton reReadButton;

    private ImageButton continueReadButton;
    private ImageButton genduButton;
    private RelativeLayout bqTView;

    private TextView bqTview;
    private TextView moduleBBView;
    private TextView searchTView;
    public ImageView mRecordPlayIv;
    public ImageView mYuanyinIv;

    private int curpos = 0;

    protected RelativeLayout genduLL;


    private TextView mGenduTv;
    private TextView mTouchCotinueReadTv;
    private TextView mTouchReReadTv;
    private TextView mTouchTopTranslateTv;
    private TextView mTouchSettingTv;
    private ImageView mTopTipTranslateIv;
    private ImageView mTopTipReReadIv;
    private ImageView mTopTipGenduIv;
    private ImageView mTopTipContinueReadIv;

    public RelativeLayout mRlModule;
    public RelativeLayout mSearch;
    public RelativeLayout mTip;

    public RelativeLayout mActionBar;

    List<NewBookPages> pages;
    private RelativeLayout continueReadLL;
    private RelativeLayout reReadLL;
    private RelativeLayout translateLL;
    private RelativeLayout setRl;
    private WebView webView;
    private RelativeLayout msbView;

    private boolean mFree = false;
    private int mFreeModuleNo = 0;

    protected NewTouchLearnViewPageAdapter mAdapter;

    private String groupName;

    private String bookId;

    private int mLandSettingTvSize;
    private int mPortSettingTvSize;

    private RelativeLayout mEditRl;

    int topPortMargin;
    int topPortTip;
    int topFontPortSize;
    int rightFontPortSize;
    int topPicPortSize;

    private int rightRlKPortWidth;
    private int rightRlKPortHeight;

    /**
     * Applies the portrait sizes. The int size fields are in dp and go through dpToPx, while the
     * font fields are in sp. They must be assigned before this runs, because at their default of 0
     * the buttons and columns would collapse to zero width.
     */
    public void setPortView() {

        // An active gendu overlay is hidden before the views are resized.
        if (NewKBStandantPointAudioManager.getInstance().isGenDu){
            hideGendu();
        }
        setSearchDetailView();
        setModuleDetailView();

        mActionBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(105)));


        ViewGroup.LayoutParams genduParams = genduButton.getLayoutParams();
        genduParams.width = dpToPx(topPicPortSize);
        genduParams.height = dpToPx(topPicPortSize);
        genduButton.setLayoutParams(genduParams);

        ViewGroup.LayoutParams continueParams = continueReadButton.getLayoutParams();
        continueParams.width = dpToPx(topPicPortSize);
        continueParams.height = dpToPx(topPicPortSize);
        continueReadButton.setLayoutParams(continueParams);

        ViewGroup.LayoutParams reReadParams = reReadButton.getLayoutParams();
        reReadParams.width = dpToPx(topPicPortSize);
        reReadParams.height = dpToPx(topPicPortSize);
        reReadButton.setLayoutParams(reReadParams);

        ViewGroup.LayoutParams translateParams = translateButton.getLayoutParams();
        translateParams.width = dpToPx(topPicPortSize);
        translateParams.height = dpToPx(topPicPortSize);
        translateButton.setLayoutParams(translateParams);

        ViewGroup.LayoutParams settingParams = settingButton.getLayoutParams();
        settingParams.width = dpToPx(topPicPortSize);
        settingParams.height = dpToPx(topPicPortSize);
        settingButton.setLayoutParams(settingParams);

        mGenduTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontPortSize);
        mTouchCotinueReadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontPortSize);
        mTouchReReadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontPortSize);
        mTouchTopTranslateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontPortSize);
        mTouchSettingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontPortSize);

        moduleBBView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontPortSize);
        bqTview.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontPortSize);
        searchTView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightFontPortSize);

        // A height of -2 is WRAP_CONTENT, so the strip is 32 dp wide and as tall as its content.
        RelativeLayout.LayoutParams msbViewLayoutParams = new RelativeLayout.LayoutParams(dpToPx(32), -2);

        // Here -1 is RelativeLayout.TRUE, which pins the strip to the parent's right edge.
        msbViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        msbView.setLayoutParams(msbViewLayoutParams);

        RelativeLayout.LayoutParams mRlModuleLayoutParams = (RelativeLayout.LayoutParams) mRlModule.getLayoutParams();
        mRlModuleLayoutParams.width = dpToPx(rightRlKPortWidth);
        mRlModuleLayoutParams.height = dpToPx(rightRlKPortHeight);
        mRlModule.setLayoutParams(mRlModuleLayoutParams);


        RelativeLayout.LayoutParams mSearchLayoutParams = (RelativeLayout.LayoutParams) mSearch.getLayoutParams();
        mSearchLayoutParams.width = dpToPx(rightRlKPortWidth);
        mSearchLayoutParams.height = dpToPx(rightRlKPortHeight);
        mSearch.setLayoutParams(mSearchLayoutParams);

        RelativeLayout.LayoutParams mTipLayoutParams = (RelativeLayout.LayoutParams) mTip.getLayoutParams();
        mTipLayoutParams.width = dpToPx(rightRlKPortWidth);
        mTipLayoutParams.height = dpToPx(rightRlKPortHeight);
        mTip.setLayoutParams(mTipLayoutParams);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mYuanyinIv.getLayoutParams();
        params.leftMargin = dpToPx(65);
        mYuanyinIv.setLayoutParams(params);

        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) mRecordPlayIv.getLayoutParams();
        params2.rightMargin = dpToPx(65);
        mRecordPlayIv.setLayoutParams(params2);

        RelativeLayout.LayoutParams genduLayoutParams = (RelativeLayout.LayoutParams) genduLL.getLayoutParams();
        genduLayoutParams.width = dpToPx(topPortMargin);

        genduLL.setLayoutParams(genduLayoutParams);

        RelativeLayout.LayoutParams continueLayoutParams = (RelativeLayout.LayoutParams) continueReadLL.getLayoutParams();
        continueLayoutParams.width = dpToPx(topPortMargin);
        continueReadLL.setLayoutParams(continueLayoutParams);

        RelativeLayout.LayoutParams reReadLayoutParams = (RelativeLayout.LayoutParams) reReadLL.getLayoutParams();
        reReadLayoutParams.width = dpToPx(topPortMargin);
        reReadLL.setLayoutParams(reReadLayoutParams);

        RelativeLayout.LayoutParams translateLayoutParams = (RelativeLayout.LayoutParams) translateLL.getLayoutParams();
        translateLayoutParams.width = dpToPx(topPortMargin);
        translateLL.setLayoutParams(translateLayoutParams);

        RelativeLayout.LayoutParams settingLayoutParams = (RelativeLayout.LayoutParams) setRl.getLayoutParams();
        settingLayoutParams.width = dpToPx(topPortMargin);
        setRl.setLayoutParams(settingLayoutParams);

        // Metrics are read at call time, so after a rotation they describe the new orientation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthScreen = dm.widthPixels;
        int heightScreen = dm.heightPixels;

        // The overlay view covers the whole screen
        RelativeLayout.LayoutParams transLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.trans).getLayoutParams();
        transLayoutParams.height = heightScreen;
        transLayoutParams.width = widthScreen;
        findViewById(R.id.trans).setLayoutParams(transLayoutParams);
        findViewById(R.id.trans).requestLayout();

        drag.refreshSize();


        RelativeLayout.LayoutParams mTipContinueLayoutParams = (RelativeLayout.LayoutParams) mTopTipContinueReadIv.getLayoutParams();
        mTipContinueLayoutParams.width = dpToPx(topPortTip);

        mTopTipContinueReadIv.setLayoutParams(mTipContinueLayoutParams);


        RelativeLayout.LayoutParams mTipGenduLayoutParams = (RelativeLayout.LayoutParams) mTopTipGenduIv.getLayoutParams();
        mTipGenduLayoutParams.width = dpToPx(topPortTip);
        mTopTipGenduIv.setLayoutParams(mTipGenduLayoutParams);

        RelativeLayout.LayoutParams mTipReReadLayoutParams = (RelativeLayout.LayoutParams) mTopTipReReadIv.getLayoutParams();
        mTipReReadLayoutParams.width = dpToPx(topPortTip);
        mTopTipReReadIv.setLayoutParams(mTipReReadLayoutParams);

        RelativeLayout.LayoutParams mTipTranslateLayoutParams = (RelativeLayout.LayoutParams) mTopTipTranslateIv.getLayoutParams();
        mTipTranslateLayoutParams.width = dpToPx(topPortTip);
        mTopTipTranslateIv.setLayoutParams(mTipTranslateLayoutParams);


    }

    private ViewPagerFixed mViewPager;


    /**
     * Only tablets get their setting labels resized, using the landscape or portrait size in sp.
     * On phones the sizes from the layout are left as they are.
     */
    public void setSettingSize() {
        if(XAPPdeviceUtil.isTabletDevice(this)){

            if (XAPPdeviceUtil.isLandscrope(this)){
                ((TextView) settingV.findViewById(R.id.tv_seting_1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_4)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_5)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_6)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandSettingTvSize);
            }else {
                ((TextView) settingV.findViewById(R.id.tv_seting_1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_4)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_5)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
                ((TextView) settingV.findViewById(R.id.tv_seting_6)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPortSettingTvSize);
            }

        }
    }

    private DragLayout drag;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs on every configuration change, but it only changes anything on tablets.
        setSettingSize();

        // Only tablets are re-laid out on rotation. The drag layout is made invisible first, and
        // neither layout method shown here makes it visible again.
        if(XAPPdeviceUtil.isTabletDevice(getBaseContext())){

            drag.setVisibility(View.INVISIBLE);

            if (XAPPdeviceUtil.isLandscrope(getBaseContext())){
                setLandView();
            }else {
                setPortView();
            }
        }

        // If the panel and the edit area are both showing, the panel is closed and the soft
        // keyboard dismissed so neither stays open across the change.
        if (bqTView != null && bqTView.getVisibility() == View.VISIBLE && mEditRl.getVisibility() == View.VISIBLE){


            bqTView.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this);
        }

        Log.e("sdkconfig", "fragment:" + newConfig.orientation);

        // The position is read before the adapter is replaced, so the page can be restored after
        // setAdapter.
        int currentItem = mViewPager.getCurrentItem();
        // The adapter is rebuilt only if one already exists. It gets the same pages, mode and
        // book, so the fragments are created again for the new configuration.
        if (mAdapter != null){

            mAdapter = new NewTouchLearnViewPageAdapter(this, getSupportFragmentManager(),
                    mViewPager, pages, null, mFree, mFreeModuleNo,groupName,
                    currentTouchTypeEnum,bookId);

            mViewPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            Log.e("xxkausa","111:"+curpos+":::"+NewKBStandantPointAudioManager.getInstance().getCurentPage());

            // For any status other than 1 or 2, the pager simply returns to the position it had
            // before the rebuild.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() !=1
                    &&NewKBStandantPointAudioManager.getInstance().getStatus() !=2){

                // In landscape two pages are shown, so keep an even start page
                if (XAPPdeviceUtil.isLandscrope(this)){

                    // In landscape an odd index moves back one so the pair starts on an even page,
                    // e.g. 5 becomes 4. Index 0 stays 0.
                    if (currentItem%2 == 0){
                        mViewPager.setCurrentItem(currentItem);
                    }else {
                        mViewPager.setCurrentItem(currentItem-1);
                    }


                }else {


                    mViewPager.setCurrentItem(currentItem);


                }
            }else {
                if (XAPPdeviceUtil.isLandscrope(this)){


                    int curentPage = NewKBStandantPointAudioManager.getInstance().getCurentPage();
                    // A page of 0 from the audio manager is treated as unset, so the pager's own
                    // previous position is kept.
                    if (curentPage != 0){

                        currentItem = curentPage;

                    }
                    if (currentItem%2 == 0){
                        mViewPager.setCurrentItem(currentItem);
                    }else {
                        mViewPager.setCurrentItem(currentItem-1);
                    }
                }else {
                    Log.e("xxkausa","444444");

                    if (NewKBStandantPointAudioManager.getInstance().getCurentPage() == 0){
                        mViewPager.setCurrentItem(currentItem);
                    }else {
                        mViewPager.setCurrentItem(NewKBStandantPointAudioManager.getInstance().getCurentPage());
                    }
                }


                if (NewKBStandantPointAudioManager.getInstance().getStatus()==2){
                    // This is posted on this thread's looper 300 ms later, so it runs after this
                    // method has returned and the new adapter and position are in place. It is
                    // sent only for status 2.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {

                            Log.e("lianduxxx", "send:"+ UniNseSDK.getInstance().getPageNo());
                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.refresh.reread");


                            UIHelper.sendBroadcast(AActivity.this, intent);


                        }
                    }, 300);

                }

                // For both status 1 and 2 this broadcast is sent. The text bean and page number
                // are read when the runnable runs, not when it is posted.
                new Handler().postDelayed(new Runnable(){
                    public void run() {


                        Log.e("lianduxxx", "send:"+ UniNseSDK.getInstance().getPageNo());
                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");

                        intent.putExtra("textbean",UniNseSDK.getInstance().getTextBean());
                        intent.putExtra("pageNo",UniNseSDK.getInstance().getPageNo());


                        UIHelper.sendBroadcast(AActivity.this, intent);


                    }
                }, 300);

            }





        }



    }

    public void saveModuleName(){
        return;
    }
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;


    private RespBookCatalog getCurrentCatelog(String bookId, String currBookPage) {
        return null;
    }

    /**
     * Returns a lowercase hex SHA-256 digest of the string's bytes in the platform default
     * charset, cut to 30 characters. A null argument throws NullPointerException.
     */
    public static String getSHA256Hash(String data) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(data.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte aByte : hash) {
                // Masking with 0xff turns the signed byte into 0..255 before formatting. Without
                // it, byte -1 would format as "ffffffff" instead of "ff".
                String hex = Integer.toHexString(0xff & aByte);
                // A single hex digit is zero-padded so each byte adds exactly two characters, e.g.
                // 0x0a gives "0a" rather than "a".
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            result = hexString.toString();
            // Truncate or right-pad with '0' to exactly 30 characters
            if (result.length()>30){
                result = result.substring(0, 30);
            }else {
                result =String.format("%-30s", result).replace(' ', '0');
            }
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is rethrown unchecked rather than
            // declared.
            throw new RuntimeException(e);
        }
        return result;
    }


    private class Mobile {
        @JavascriptInterface
        public void onGetWebContentHeight(String id, final int height) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The height from the page is used unchanged as pixels, and the width is the
                    // full screen width.
                    webView.setLayoutParams(new LinearLayout.LayoutParams(XDensityUtils.getScreenWidth(), height));
                }
            });
        }
    }
}
