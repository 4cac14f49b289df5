package com.minobex.ns.ui;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.syririx.xutilslib.Judge;
import com.syririx.xwidget.OnMultiClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewKbWordBean;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.ImageUtils;
import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class AActivity extends AppCompatActivity implements View.OnClickListener {
    private long startTime;
    private String bookId;
    private long endTime;
    private RelativeLayout rlPicIv;
    ImageView picIv;
    private TextView yiTv;
    private RelativeLayout wordYIRl;
    private TextView oneTitleTv;
    private TextView titleTv;
    private ImageView wordTitlePIv;
    private CountDownTimer timer;
    private TextView mlanTitleTv;
    public RelativeLayout mRecordRl, mRecordRl2;
    public ImageView mResultIv;
    SdkColorTextView mColorGenduTitleTv;
    RelativeLayout touchGenduView;
    private ViewPagerFixed mViewPager;
    private CircleProgressBar circleProgressBar;
    private CountDownTimer reReadTimer;
    private CountDownTimer mGenduTimer;
    private AudioLoader audioLoader;
    AnimationDrawable animation;
    protected RelativeLayout exitwordRl;
    protected RelativeLayout mLanageView;
    private RelativeLayout knowRl, wordRl;

    private RecyclerView wordLiRv;
    private WordLiAdapter wordLiAdapter;
    private WebView webView;
    private AudioLoader wordAudioLoader;

    /**
     * Reset to POINT whenever the word or know module is exited.
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;//默认为 POINT


    public void setCurentPage(int i) {
        if (XAPPdeviceUtil.isTabletDevice(this)) {//是 平板
            //判断是否是横屏
            if (XAPPdeviceUtil.isLandscrope(this)) {
                // On landscape tablets the pager only lands on even indexes: 5 goes to 4, and 4
                // stays 4.
                if (i % 2 == 0) {
                    this.mViewPager.setCurrentItem(i);
                } else {
                    this.mViewPager.setCurrentItem(i - 1);
                }
            } else {
                this.mViewPager.setCurrentItem(i);
            }
        } else {
            this.mViewPager.setCurrentItem(i);
        }

    }

    /**
     * Hides the panels without clearing the word/know flags, unlike exitWordOrKnowModule.
     */
    public void hideWkView() {

        mLanageView.setVisibility(View.GONE);
        knowRl.setVisibility(View.GONE);
        wordRl.setVisibility(View.GONE);
    }

    /**
     * Acts only while the word or know flag is set, so repeated calls are no-ops. Both flags are
     * cleared together, and the touch type returns to POINT before the broadcast.
     */
    public void exitWordOrKnowModule() {
        if (NewKBStandantPointAudioManager.getInstance().isKnow || NewKBStandantPointAudioManager.getInstance().isWord) {
            NewKBStandantPointAudioManager.getInstance().setWord(false);
            NewKBStandantPointAudioManager.getInstance().setKnow(false);

            exitwordRl.setVisibility(View.GONE);
            knowRl.setVisibility(View.GONE);
            wordRl.setVisibility(View.GONE);
            currentTouchTypeEnum = TouchTypeEnum.POINT;
            tabChangeBroadCast();
        }
    }

    public int getDialogLandDefaltHeight() {
        //获取当前屏幕的高和密度
        WindowManager wm1 = (WindowManager) this.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm1 = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(dm1);
        // Integer division: a 1600 px tall display gives 800.
        return dm1.heightPixels / 2;//占屏幕高度 1/2
    }

    public int getDialogPortDefaltHeight() {
        //获取当前屏幕的高和密度
        WindowManager wm1 = (WindowManager) this.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm1 = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(dm1);
        // Integer division: 1600 px gives 533.
        return dm1.heightPixels / 3;//占屏幕高度 1/3
    }

    public void showKnowView(String title, String htmlStr) {
        mlanTitleTv.setText(title);
        mLanageView.setVisibility(View.VISIBLE);
        //动态设置 高度安全 此处为平板设备屏幕的视图
        if (XAPPdeviceUtil.isTabletDevice(this)) {


            RelativeLayout mcRl = (RelativeLayout) mLanageView.findViewById(R.id.rl_mc);
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) mcRl.getLayoutParams();
            // The bottom margin equals the panel height. On tablets the half-screen value is used
            // whatever the orientation. On a 1600 px tall screen this gives 800 px, or 533 px on
            // phones.
            layoutParams6.setMargins(0, 0, 0, getDialogLandDefaltHeight());
            mcRl.setLayoutParams(layoutParams6);

            RelativeLayout contentRl = (RelativeLayout) mLanageView.findViewById(R.id.rl_bb);
            RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
            // The content box is the same height plus 60 dp, so it overlaps the region above by
            // that amount.
            layoutParams7.height = getDialogLandDefaltHeight() + dpToPx(60);
            contentRl.setLayoutParams(layoutParams7);
        } else {

            RelativeLayout mcRl = (RelativeLayout) mLanageView.findViewById(R.id.rl_mc);
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) mcRl.getLayoutParams();
            layoutParams6.setMargins(0, 0, 0, getDialogPortDefaltHeight());
            mcRl.setLayoutParams(layoutParams6);

            RelativeLayout contentRl = (RelativeLayout) mLanageView.findViewById(R.id.rl_bb);
            RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
            layoutParams7.height = getDialogPortDefaltHeight() + dpToPx(60);
            contentRl.setLayoutParams(layoutParams7);
        }
        webView.setVisibility(View.VISIBLE);


        // With empty markup nothing is loaded, and the WebView keeps showing whatever it held
        // before.
        if (!Judge.isEmpty(htmlStr)) {
            /**
             * 加载本地资源文件
             * 加载图片等资源传人本地全地址
             * 文件夹规则  /末端 +/
             */
            String cntext = "";
            // In landscape, images are capped at 30% of the page width; otherwise they fill the
            // full width.
            if (XAPPdeviceUtil.isLandscrope(this)) {
                cntext = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\"><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"><style type=\"text/css\">* {background-color: #F7F8FA; line-height: 32px; font-size: 18px; font-weight: 400; color: #292929;}strong {font-weight: bold;}img {width: 30% !important; height: auto !important; margin-top: 16px;}</style></head><body>" + htmlStr + "</body></html>";
            } else {
                cntext = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\"><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"><style type=\"text/css\">* {background-color: #F7F8FA; line-height: 32px; font-size: 18px; font-weight: 400; color: #292929;}strong {font-weight: bold;}img {width: 100% !important; height: auto !important; margin-top: 16px;}</style></head><body>" + htmlStr + "</body></html>";
            }
            String filePath = "file:///" + DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename() + File.separator;
            final String finalCntext = cntext.replace("img src=\"", "img src=\"" + filePath);
            Log.d("xxx1234", finalCntext);


            // The load is posted 100 ms later on a Handler bound to the calling thread's looper.
            // The WebViewClient below is set synchronously, so it is already in place when this
            // first load runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadDataWithBaseURL(null, finalCntext, "text/html", "utf-8", null);
                }
            }, 100);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d("xx1234", "onPageFinished");
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    Log.d("xx1234", "onReceivedError");
                    //重新加载一次
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadDataWithBaseURL(null, finalCntext, "text/html", "utf-8", null);
                        }
                    }, 100);
                }
            });

        }


    }

    private void showExitView(String title) {
        exitwordRl.setVisibility(View.VISIBLE);
        ((TextView) exitwordRl.findViewById(R.id.tv_exit_word)).setText(title);
        // Each call replaces the click listener rather than adding another.
        exitwordRl.findViewById(R.id.touch_exit_word_rl).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                /**
                 * 退出知识模块 或者 单词模块
                 */
                exitWordOrKnowModule();
            }
        });


    }

    /**
     * Only the first feature of the word is ever displayed. Any running gendu is stopped and its
     * flag cleared before the panel is laid out.
     */
    private void showWordView() {

        NewKbWordBean newKbWordBean = NewKBStandantPointAudioManager.getInstance().getNewKbWordBean();
        if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
            NewKBStandantPointAudioManager.getInstance().setGenDu(false);
            hideGendu();
        }
        //动态设置 高度安全 此处为平板设备屏幕的视图
        if (XAPPdeviceUtil.isTabletDevice(this)) {


            RelativeLayout mcRl = (RelativeLayout) wordRl.findViewById(R.id.rl_mc_word);
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) mcRl.getLayoutParams();
            layoutParams6.setMargins(0, 0, 0, getDialogLandDefaltHeight());
            mcRl.setLayoutParams(layoutParams6);

            RelativeLayout contentRl = (RelativeLayout) wordRl.findViewById(R.id.rl_content_word);
            RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
            layoutParams7.height = getDialogLandDefaltHeight() + dpToPx(60);
            contentRl.setLayoutParams(layoutParams7);
        } else {

            RelativeLayout mcRl = (RelativeLayout) wordRl.findViewById(R.id.rl_mc_word);
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) mcRl.getLayoutParams();
            layoutParams6.setMargins(0, 0, 0, getDialogPortDefaltHeight());
            mcRl.setLayoutParams(layoutParams6);

            RelativeLayout contentRl = (RelativeLayout) wordRl.findViewById(R.id.rl_content_word);
            RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
            layoutParams7.height = getDialogPortDefaltHeight() + dpToPx(60);
            contentRl.setLayoutParams(layoutParams7);
        }
        wordRl.setVisibility(View.VISIBLE);
        wordRl.findViewById(R.id.word_close_btn).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                wordRl.setVisibility(View.GONE);
            }
        });
        //显示音标图标
        if (newKbWordBean.getFeatureList() == null || newKbWordBean.getFeatureList().size() <= 0 || StringUtils.isEmpty(newKbWordBean.getFeatureList().get(0).getUkPhoneticAudio())) {
            wordTitlePIv.setVisibility(View.GONE);
        } else {
            wordTitlePIv.setVisibility(View.VISIBLE);
        }

        wordTitlePIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The same check is repeated at click time against the captured bean.
                if (newKbWordBean.getFeatureList() == null || newKbWordBean.getFeatureList().size() <= 0 || StringUtils.isEmpty(newKbWordBean.getFeatureList().get(0).getUkPhoneticAudio())) {
                } else {

                    // The play animation starts before the file check. It is stopped 500 ms after
                    // playback completes, and the static play image is then restored.
                    animation = (AnimationDrawable) wordTitlePIv.getDrawable();
                    animation.start();
                    String ukPhoneticAudio = newKbWordBean.getFeatureList().get(0).getUkPhoneticAudio();
                    String audioUkAddress = getFileName(ukPhoneticAudio);
                    File file = new File(audioUkAddress);
                    if (file.exists()) {
                        NewKBStandantPointAudioManager.getInstance().getWordAudioloader().play(audioUkAddress, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (animation != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            animation.stop();
                                            wordTitlePIv.setImageResource(R.drawable.p_dd_play);
                                        }
                                    }, 500);
                                }
                            }


                        });
                    }
                }

            }
        });


        if (newKbWordBean != null && newKbWordBean.getFeatureList() != null && newKbWordBean.getFeatureList().size() > 0) {

            String pic = newKbWordBean.getFeatureList().get(0).getPic();
            if (StringUtils.isEmpty(pic)) {
                picIv.setVisibility(View.GONE);
                rlPicIv.setVisibility(View.GONE);
            } else {
                // The image name is the last path segment, e.g. "img/w/cat.png" gives "cat.png".
                // String.split drops trailing empty strings, so "a/b/" yields "b". That name and
                // the AES key produce the digest passed to the decoder.
                String[] split = pic.split("/");
                int length = split.length;
                String imgName = split[length - 1];
                String md5 = ResUNZip.MD5(imgName, UniNseSDK.getInstance().getAesKey());
                String imgFileUrl = getFileName(pic);
                File imgFile = new File(imgFileUrl);
                // When the file is absent, the picture views keep whatever visibility they already
                // had.
                if (imgFile.exists()) {
                    byte[] bytes = null;
                    try {
                        // Any decode failure is rethrown unchecked and propagates out of
                        // showWordView.
                        bytes = (byte[]) ResUNZip.getNewRes(imgFileUrl, UniNseSDK.getInstance().getAesKey(), "", "", "page", md5);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    Bitmap imageBitmap = ImageUtils.Bytes2Bimap(bytes);
                    Glide.with(this).load(imageBitmap).apply(RequestOptions.bitmapTransform(new RoundedCorners(dpToPx(6)))).into(picIv);
                    picIv.setVisibility(View.VISIBLE);
                    rlPicIv.setVisibility(View.VISIBLE);
                }


            }
        }

        titleTv.setText(newKbWordBean.getWord());
        if (newKbWordBean.getFeatureList() != null && newKbWordBean.getFeatureList().size() > 0) {

            // Feature and phonetic sign are joined with no separator, e.g. "n." + "/kæt/" gives
            // "n./kæt/". The line is hidden only when the joined text is empty.
            if (StringUtils.isEmpty(newKbWordBean.getFeatureList().get(0).getFeature() + newKbWordBean.getFeatureList().get(0).getUkPhoneticSign())) {
                oneTitleTv.setVisibility(View.GONE);
            } else {
                oneTitleTv.setText(newKbWordBean.getFeatureList().get(0).getFeature() + newKbWordBean.getFeatureList().get(0)
                        .getUkPhoneticSign());
                oneTitleTv.setVisibility(View.VISIBLE);
            }

            // The Chinese explanation row is also hidden when the example list is null, even if an
            // explanation exists.
            if (newKbWordBean.getFeatureList().get(0).getExampleList() == null || StringUtils.isEmpty(newKbWordBean.getFeatureList().get(0).getChExplain())) {
                yiTv.setVisibility(View.GONE);
                wordYIRl.setVisibility(View.GONE);
            } else {
                yiTv.setText(newKbWordBean.getFeatureList().get(0).getChExplain().trim());
                yiTv.setVisibility(View.VISIBLE);
                wordYIRl.setVisibility(View.VISIBLE);
            }
            // The adapter always receives a list (empty when there are no examples), so examples
            // from a previous word are not left in the list.
            if (newKbWordBean.getFeatureList().get(0).getExampleList() == null || newKbWordBean.getFeatureList().get(0).getExampleList().size() <= 0) {
                wordLiAdapter.setAudioLoader(wordAudioLoader);
                wordLiAdapter.setStarBeans(new ArrayList<>(), bookId);
                wordLiAdapter.notifyDataSetChanged();
                wordLiRv.setVisibility(View.GONE);
                wordRl.findViewById(R.id.rl_2).setVisibility(View.GONE);
            } else {
                wordLiAdapter.setAudioLoader(wordAudioLoader);
                wordLiAdapter.setStarBeans(newKbWordBean.getFeatureList().get(0).getExampleList(), bookId);
                wordLiAdapter.notifyDataSetChanged();
                wordLiRv.setVisibility(View.VISIBLE);
                wordRl.findViewById(R.id.rl_2).setVisibility(View.VISIBLE);
            }
        } else {
            // Without features only this line is cleared; the picture, explanation and example
            // views keep their previous state.
            oneTitleTv.setText("");
            oneTitleTv.setVisibility(View.GONE);
        }

    }


    @Override
    public void onBackPressed() {
        finish();
    }


    public void cancelGenduTimer() {
        if (mGenduTimer != null) {
            mGenduTimer.cancel();
            mGenduTimer = null;
        }
    }

    /**
     * Resets progress and stops the SdkXSoe engine, then sleeps 200 ms on the calling thread
     * before cancelling the timer. Any exception is printed and swallowed.
     */
    public void cancelTimer() {

        try {
            circleProgressBar.setProgress(0);
            SdkXSoe.getInstance().stop();
            Thread.sleep(200);
            if (timer != null) {

                timer.cancel();
                timer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is cancelled but the field is not nulled, so later null checks still see it.
     */
    public void cancelReReadTimer() {
        try {
            if (reReadTimer != null) {
                reReadTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setActivityBack() {

        // endTime is stamped before saveModuleName runs, so the broadcast carries the session span
        // from startTime to this moment.
        endTime = System.currentTimeMillis();
        saveModuleName();

        Intent intent1 = new Intent("com.minobex.ns.sdk.attivity.back");
        intent1.putExtra("ACTIVITY_BACK", "32");
        intent1.putExtra("BOOK_ID", bookId);
        intent1.putExtra("START_TIME", startTime);
        intent1.putExtra("END_TIME", endTime);
        UIHelper.sendBroadcast(this, intent1);
    }


    /**
     * The audio loader is stopped and dropped only while it is actually playing; an idle or paused
     * loader is kept.
     */
    public void hideGendu() {
        Log.e("lianduxxx", "hideGendu");
        touchGenduView.setVisibility(View.GONE);
        mResultIv.setVisibility(View.GONE);
        mRecordRl.setVisibility(View.GONE);
        mRecordRl2.setVisibility(View.VISIBLE);
        mColorGenduTitleTv.setText("");
        if (audioLoader != null) {
            if (audioLoader != null && audioLoader.getMediaPlayer() != null && audioLoader.getMediaPlayer().isPlaying()) {
                audioLoader.stop();
                audioLoader = null;
            }
        }

    }

}
