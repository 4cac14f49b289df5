package com.minobex.ns.ui.study.ui.touch;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.touch.AppTouchLearnViewPageAdapter;
import com.minobex.ns.ui.study.core.utils.download.DlSimpleCallback;
import com.minobex.ns.ui.study.core.widget.dialog.ModuleDialog;
import com.minobex.ns.ui.study.core.widget.dialog.TouchReadSettingDialog;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.bean.JhExataRespBook;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.StringUtils;
import java.util.List;

public class AppTouchLearnViewPageFragment extends BaseFragment{

    ViewPagerFixed mViewPager;

    ImageButton translateButton;
    ImageButton continueReadButton;
    ImageButton reReadButton;
    ImageButton singleReadButton;
    ImageButton settingButton;

    protected AppTouchLearnViewPageAdapter mAdapter;
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    private List<PageParams> pageParamsPointList;
    public JhExataRespBook jhExataRespBook;
    private RespBookConfig respBookConfig;
    private List<RespBookCatalog> respBookCatalogList;
    private String groupName;
    private boolean isDownloadComplete=true;

    private String bookId;
    private int curpos=0;
    private boolean isFirstDownLoad=false;
    private boolean mFree = false;
    private int mFreeModuleNo = 0;
    private long startTime;
    private long endTime;
    protected RelativeLayout translateLL;
    protected RelativeLayout continueReadLL;
    protected RelativeLayout reReadLL;

    protected RelativeLayout singleReadLL ;

    protected LinearLayout tryagainLL;
    private TouchReadSettingDialog touchReadSettingDialog;

    private ModuleDialog moduleDialog;

    private ImageView modulelayAndPauseIv;

    public boolean isHideGlide=false;




    protected void initPageView() {
        isFirstDownLoad=true;
        final BookInfo bookInfo;
        // Books sh1 to sh8 use the first row returned for this ID and all other books use the
        // second, so the query must return at least one or two rows, or get() throws.
        if(bookId.equals("sh1")||bookId.equals("sh2")||bookId.equals("sh3")||bookId.equals("sh4")||
                bookId.equals("sh5")||bookId.equals("sh6")||bookId.equals("sh7")||bookId.equals("sh8")){
            bookInfo=(BookInfo) DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(0);
        }else{
            bookInfo=(BookInfo) DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(1);
        }
        // The download is started from the UI thread, and its callbacks update views of this
        // fragment.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NsData.downLoadTouchResObjZip(mContext, bookInfo, new DlSimpleCallback() {
                    @Override
                    public void progress(String fileName, long progress, long size, int speedKb, int position) {
                        // Any progress report marks the download as incomplete until success sets
                        // the flag back.
                        isDownloadComplete=false;
                    }

                    @Override
                    public void success(long filesize) {

                        // The first-download flag is cleared before the isAdded check, so it
                        // resets even when the fragment is gone. Views are touched only while the
                        // fragment is still added.
                        isFirstDownLoad=false;
                        if(!isAdded()) {
                            return;
                        }
                        isDownloadComplete=true;
                        showTopTouchViewAble();
                        //初始化ViewPager内View的点读信息
                        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);
                        // Keeps four pages on each side of the current one alive.
                        mViewPager.setOffscreenPageLimit(4);
                        mAdapter = new AppTouchLearnViewPageAdapter(getChildFragmentManager(),mViewPager, pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName,
                                currentTouchTypeEnum);
                        mViewPager.setAdapter(mAdapter);
                        mViewPager.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Only the finger lift is handled. Returning false below lets the
                                // pager still receive the event and scroll.
                                if(event.getAction()== MotionEvent.ACTION_UP){

                                    // Any non-zero audio status is paused first, then cleaned up
                                    // according to its value.
                                    if(NewStandantPointAudioManager.getInstance().getStatus()!=0){
                                        NewStandantPointAudioManager.getInstance().setPause(true);
                                        if(NewStandantPointAudioManager.getInstance().getStatus()==1){
                                            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                            }else{
                                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                            }
                                            // Pauses the player only when it is actually playing.
                                            if(NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().isPlaying()){
                                                NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                                            }
                                        }else if(NewStandantPointAudioManager.getInstance().getStatus()==2){
                                            if(NewStandantPointAudioManager.getInstance().getEndParams()!=null){
                                                if(mContext!=null){
                                                    Toast.makeText(mContext,getResources().getString(R.string.tips_module_touch_out_reread),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                                hideModulePlayBar();
                                                NewStandantPointAudioManager.getInstance().stopAllStatus();
                                            }
                                        }else if(NewStandantPointAudioManager.getInstance().getStatus()==3){
                                            NewStandantPointAudioManager.getInstance().pauseAudioLoader();
                                            NewStandantPointAudioManager.getInstance().stopPlay();
                                        }
                                    }
                                }
                                return false;
                            }
                        });

                        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {
                            }

                            @Override
                            public void onPageSelected(int i) {
                                //滚动时候取消点读&对应的监听
                                if(NewStandantPointAudioManager.getInstance().getStatus()==0||
                                        NewStandantPointAudioManager.getInstance().getStatus()==3){
                                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }
                                curpos = i;
                                // Saved per book, so the success callback can reopen this book on
                                // the same pager index.
                                AppContext.getInstance().set("touch_current_index_" + bookId, curpos);

                                if(ChannelUtils.getChanel().equals("TONGBUXUE")){
                                    // Pager indexes include the cover pages. For example, index 5
                                    // with 2 cover pages is book page 3.
                                    int currentPageIndex=i-respBookConfig.getCoverpages();
                                    Log.e("xxxreceiver","onPageSelected:"+currentPageIndex);
                                    String rangevalue=UniNseSDK.getInstance().getRange();
                                    if(rangevalue!=null&& StringUtils.isEmpty(rangevalue)==false){
                                        // The range is read as "start-end", split at the first
                                        // '-'. For example, "3-7" gives start 3 and end 7.
                                        String starIndex=rangevalue.substring(0,rangevalue.indexOf("-"));
                                        String endIndex=rangevalue.substring(rangevalue.indexOf("-")+1,rangevalue.length());
                                        Integer.valueOf(endIndex).intValue();
                                        // Both bounds are compared with +1. With "3-7", page 8 or
                                        // later exits the session, pages below 4 set direction 1,
                                        // and pages 4 to 7 set direction 0.
                                        if(currentPageIndex>=Integer.valueOf(endIndex).intValue()+1){

                                            hideModulePlayBar();
                                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                                            if(mContext!=null){
                                                Toast.makeText(mContext,"已退出连读模式",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            changeTopModuleStatus("none");
                                            NewStandantPointAudioManager.getInstance().removeMessage();
                                            mViewPager.setAllowedSwipeDirection(2);
                                            // Steps back one page after leaving the range, which
                                            // calls onPageSelected again for the previous page.
                                            mViewPager.setCurrentItem(curpos-1);
                                            endTime=System.currentTimeMillis();
                                            Intent intent=new Intent("com.minobex.ns.sdk.dianduend");
                                            // The reported time is the milliseconds elapsed since
                                            // startTime.
                                            intent.putExtra("time",System.currentTimeMillis()-startTime);
                                            intent.putExtra("type","anim");
                                            if(UniNseSDK.getInstance().isFromTongBuXue()){
                                                intent.putExtra("sourceType","tongbuxue");
                                            }else if(UniNseSDK.getInstance().isFromExercise()){
                                                intent.putExtra("sourceType","tongbuexercise");
                                            }
                                            Log.e("sdkmessage","发送当前章节点读结束广播:"+currentPageIndex);
                                            UIHelper.sendBroadcast(mContext,intent);
                                        }else if(currentPageIndex<Integer.valueOf(starIndex).intValue()+1){
                                            mViewPager.setAllowedSwipeDirection(1);
                                        }else{
                                            mViewPager.setAllowedSwipeDirection(0);
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                        // For TONGBUXUE with a non-zero SDK page, that page is opened offset by
                        // the cover pages. For example, page 4 with 2 cover pages is index 6.
                        // Otherwise the last saved index is used, defaulting to 0.
                        if(ChannelUtils.getChanel().equals("TONGBUXUE")){
                            if(UniNseSDK.getInstance().getCurentPage()!=0){
                                int currentpage=UniNseSDK.getInstance().getCurentPage();
                                bookInfo.getPos();
                                bookInfo.getPageStartNo();
                                curpos=currentpage+respBookConfig.getCoverpages();
                            }else{
                                curpos =AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                            }
                        }else{
                            curpos =AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                        }
                        // Runs after setAdapter, so the position refers to the new adapter's
                        // pages.
                        mViewPager.setCurrentItem(curpos);

                        if (!isHideGlide)
                        {  showGuide(0);}


                    }

                    @Override
                    public void error(Throwable throwable) {
                        try{
                            Log.e("sdk_error_data",throwable.getMessage().toString());
                            // On failure the retry row is shown and every top control is disabled.
                            // Each view is null-checked because it may not be bound.
                            if(tryagainLL!=null){
                                tryagainLL.setVisibility(View.VISIBLE);
                            }
                            if(translateButton!=null){
                                translateButton.setEnabled(false);
                            }
                            if(continueReadButton!=null){
                                continueReadButton.setEnabled(false);
                            }
                            if(reReadButton!=null){
                                reReadButton.setEnabled(false);
                            }
                            if(singleReadButton!=null){
                                singleReadButton.setEnabled(false);
                            }
                            if(settingButton!=null){
                                settingButton.setEnabled(false);
                            }

                        }catch (Exception e){

                        }
                    }
                });
            }
        });

    }

    /**
     * 下载完成后点读控件可用
     */
    public void showTopTouchViewAble(){
        // Counterpart of the error callback: re-enables each bound top control once the resources
        // are ready.
        if(translateButton!=null){
            translateButton.setEnabled(true);
        }
        if(continueReadButton!=null){
            continueReadButton.setEnabled(true);
        }
        if(reReadButton!=null){
            reReadButton.setEnabled(true);
        }
        if(singleReadButton!=null){
            singleReadButton.setEnabled(true);
        }
        if(settingButton!=null){
            settingButton.setEnabled(true);
        }
    }


    private void intBookCatalogView() {
        // Converts the pager index to a book page number, which is matched against getPNumber
        // below.
        int page = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
        List<RespBookCatalog> catalogList;
        // IDs containing "jh1_V" build their catalog from the extra jh1 data, so jhExataRespBook
        // must be set for them.
        if (bookId.contains("jh1_V")) {
            catalogList = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, true);
        } else

        {
            catalogList = NsData.buildBookCatalog(respBookCatalogList, groupName);

        }

        String scectionName = "";
        int i;
        // There is no break, so when several entries share the page, the last matching title wins.
        // It stays "" when none match.
        for (i = 0; i < catalogList.size(); i++) {
            if (catalogList.get(i).getPNumber() == page) {
                scectionName = catalogList.get(i).getTitle();

            }
        }

        // The dialogs are rebuilt on each call with the page and catalog as they are now.
        moduleDialog = new ModuleDialog(mContext, scectionName, page, catalogList, this);

        moduleDialog.setBookid(bookId);

        touchReadSettingDialog = new TouchReadSettingDialog(mContext, this);
    }


    /**
     * Returns the first entry whose video equals resid. It returns null for a null or empty list
     * or when nothing matches.
     */
    private RespBookCatalog getCurrentCatelog(String resid, String moudleno) {
        RespBookCatalog rbc = null;
        if (respBookCatalogList != null && respBookCatalogList.size() > 0) {
            for (int index = 0; index < respBookCatalogList.size(); index++) {
                RespBookCatalog rbctemp = respBookCatalogList.get(index);
                if (rbctemp != null && rbctemp.getVideo() != null && rbctemp.getVideo().equals(resid)) {
                    rbc = rbctemp;

                    break;
                }
            }
        }
        return rbc;
    }


    @Override
    public void toPos(int pos) {

        // The joinin check comes first, so an ID containing both "joinin" and "jh1" is offset by
        // the cover pages. Other jh1 IDs treat pos as 1-based, so pos 1 is index 0.
        if (bookId.contains("joinin")) {
            mViewPager.setCurrentItem(pos+respBookConfig.getCoverpages());
        } else if (bookId.contains("jh1")) {
            mViewPager.setCurrentItem(pos-1);
        } else {
            mViewPager.setCurrentItem(pos+respBookConfig.getCoverpages());
        }

    }
    @Override
    public void toJh1StarPos(int pos) {
        // Star positions are 1-based. For example, pos 1 opens index 0.
        mViewPager.setCurrentItem(pos-1);
    }
    @Override
    public void stopReReadModule() {
        if(mContext!= null){
            Toast.makeText(mContext,"已退出复读模式",
                    Toast.LENGTH_SHORT).show();
        }
        hideModulePlayBar();
    }


    private void tabChangeBroadCast() {


        if (mAdapter != null) {
            // The adapter gets the new type before the broadcast, so pages already created follow
            // it.
            mAdapter.setTouchTypeEnum(currentTouchTypeEnum);
        }
        // Language, keywords and translate modes hide the module row. Other modes show it.
        if (currentTouchTypeEnum == TouchTypeEnum.LANGUAGE ||
                currentTouchTypeEnum == TouchTypeEnum.KEYWORDS ||
                currentTouchTypeEnum == TouchTypeEnum.TRANSLATE
                ) {
            hideModuleTitleView();
        } else {
            // This is a substring test, so any ID containing "sh" keeps the row hidden, not only
            // sh1 to sh8.
            if(!bookId.contains("sh")){
                showModuleTitleView();
            }
        }

        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.change");
        intent.putExtra("touchType", currentTouchTypeEnum);

        UIHelper.sendBroadcast(mContext, intent);

    }

    public void showModuleTitleView() {
        // These layouts have no null checks and must be bound before this is called.
        continueReadLL.setVisibility(View.VISIBLE);
        reReadLL.setVisibility(View.VISIBLE);
        singleReadLL.setVisibility(View.VISIBLE);
        translateLL.setVisibility(View.VISIBLE);
    }

    public void hideModuleTitleView() {
        continueReadLL.setVisibility(View.GONE);
        reReadLL.setVisibility(View.GONE);
        singleReadLL.setVisibility(View.GONE);
        translateLL.setVisibility(View.GONE);
    }


}
