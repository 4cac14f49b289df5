package com.minobex.ns.ui;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.syririx.xutilslib.Judge;
import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.alice.xsoe.SdkXSoeCallback;
import com.minobex.ns.alice.xsoe.SdkXSoeError;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.model.study.NewPageJson;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AActivity extends AppCompatActivity implements View.OnClickListener {

    //记录点读类型
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;

    private ImageView moduleClosePbIv;

    private ImageView modulelayAndPauseIv;

    public LinearLayout touchPlayBarView;

    protected RelativeLayout moduleTouchPlayBarView;

    private SeekBar mPlayBarSeekBar;

    private TextView tvReReadTitleTip;

    private String bookId;

    public RelativeLayout mRecordRl, mRecordRl2;
    public ImageView mRecordPlayIv, mResultIv;

    /**
     * 录音弹框设置
     */
    public void setGenduView(int index) {
        // Index 0 shows the first record layout and the result image. Any other index shows the
        // second layout and makes the result INVISIBLE, so it still takes up layout space.
        if (index == 0) {
            mRecordRl.setVisibility(View.VISIBLE);
            mRecordRl2.setVisibility(View.GONE);
            mResultIv.setVisibility(View.VISIBLE);
        } else {
            mRecordRl.setVisibility(View.GONE);
            mRecordRl2.setVisibility(View.VISIBLE);
            mResultIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both states use the same play image. Only the background and whether it can be clicked
     * differ.
     */
    public void setRecordStatus(boolean isRecordPlay) {
        if (isRecordPlay) {
            mRecordPlayIv.setBackground(getResources().getDrawable(R.drawable.bg_yuanyin));
            mRecordPlayIv.setImageResource(R.drawable.record_play);
            mRecordPlayIv.setClickable(true);
        } else {
            mRecordPlayIv.setBackground(getResources().getDrawable(R.drawable.bg_yuanyin_hui));
            mRecordPlayIv.setImageResource(R.drawable.record_play);
            mRecordPlayIv.setClickable(false);
        }
    }

    /**
     * Each word is colored by its overall score: exactly 0 is #ff4800, 1 to 59 is #1F1F1F, and
     * anything else (60 or more, or negative) is #40DC85. Words are joined by single spaces with
     * no trailing space. For example, ("a", 0) and ("b", 75) give "<font color='#ff4800'>a</font>
     * <font color='#40DC85'>b</font>".
     */
    public void setWordScoreColor(TextView textView, List<RespVoiceRecord.ResultBean.WordsBean> words) {
        // A null list leaves the text view unchanged, while an empty list sets empty text.
        if (words != null) {
            int size = words.size();
            String strHtml = "";
            for (int i = 0; i < size; i++) {
                int scores = words.get(i).getScores().getOverall();
                if (scores == 0) {
                    strHtml += "<font color='#ff4800'>" + words.get(i).getWord() + "</font>";
                } else if (scores > 0 && scores < 60) {
                    strHtml += "<font color='#1F1F1F'>" + words.get(i).getWord() + "</font>";
                } else {
                    strHtml += "<font color='#40DC85'>" + words.get(i).getWord() + "</font>";
                }
                if (i != size - 1) {
                    strHtml = strHtml + " ";
                }
            }
            Log.e("www123", strHtml);
            textView.setText(Judge.isEmpty(strHtml) ? "" : Html.fromHtml(strHtml));
        }
    }

    public void stopRecord() {
        // Both callbacks are empty, so the stop result and any error are ignored.
        SdkXSoe.getInstance().stop(new SdkXSoeCallback() {
            @Override
            public void error(SdkXSoeError sdkXSoeError) {

            }

            @Override
            public void success(String s) {

            }
        });
    }

    private void cancel() {
        // The timer is cancelled before the SDK session is cancelled.
        cancelTimer();
        if (SdkXSoe.getInstance() != null) {
            SdkXSoe.getInstance().cancel();
        }
    }

    /**
     * 显示顶部播放条
     */
    public void showModulePlayBar() {
        moduleTouchPlayBarView.setVisibility(View.VISIBLE);
        //根据渠道显示暂停图标
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
        } else {
            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
        }
        //播放和暂停监听
        modulelayAndPauseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While paused, status 1 (continuous reading) restarts reading from the current
                // page, and status 2 (repeat reading) resumes the existing player. Throughout this
                // listener the pause icon is shown while audio plays and the play icon while it is
                // paused. The XINBIAOZHUNAPP channel uses the _xbz drawables.
                if (NewKBStandantPointAudioManager.getInstance().isPause()) {//此时是暂停状态
                    if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {//此时前处于连续播放
                        /**
                         * 连续播放
                         */
                        NewPageJson pageParams = getCurrPageParam();
                        // A null page param means the current page's JSON is not loaded yet, so
                        // the else branch fetches it before reading can start.
                        if (pageParams != null) {
                            // If this check fails, playback stays paused and the play icon is
                            // shown, as if the user pressed pause.
                            if (checkIsFreeAndDownLoad(pageParams)) {
                                //停止正在播放的
                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                                UIHelper.sendBroadcast(AActivity.this, intent);
                                //开始连续播放
                                NewKBStandantPointAudioManager.getInstance().setPause(false);
                                tvReReadTitleTip.setVisibility(View.GONE);
                                changeTopModuleStatus("continueread");
                                // This calls showModulePlayBar again, which re-registers both
                                // click listeners. The pause icon is set again below.
                                showModulePlayBar();
                                NewKBStandantPointAudioManager.getInstance().stopPlay();
                                // The mode and the page params are set before
                                // checkStartPosForCointuneRead runs. Keep this order when editing
                                // the steps.
                                NewKBStandantPointAudioManager.getInstance().setStatus(1);
                                NewKBStandantPointAudioManager.getInstance().setCurentPageParams(pageParams);
                                NewKBStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
                                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                                } else {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                                }
                            } else {
                                //模拟按下暂停键
                                NewKBStandantPointAudioManager.getInstance().setPause(true);
                                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                } else {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                }
                            }
                        } else {//重新加载数据
                            NewBookPages currBookPages = getCurrBookPages();
                            Log.e("sdj_data", "getPageData");
                            String url = currBookPages.getJsonFile();
                            // With no JSON path there is nothing to request, so the click is
                            // ignored and playback stays paused.
                            if (StringUtils.isEmpty(url)) {
                                return;
                            }
                            // For example, "p1/page3.json" gives uuid = MD5("page3.json", AES key)
                            // and pathSuffix = bookId + "/" + "p1". A path without "/" uses the
                            // same segment for both.
                            String[] arrays = url.split("/");
                            String uuid = ResUNZip.MD5(arrays[arrays.length - 1], UniNseSDK.getInstance().getAesKey());
                            String pathSuffix = bookId + File.separator + arrays[0];
                            Log.e("xxxxaaaasccc", "555");
                            UniNseSDK.getInstance().requestPageJsonUrl(currBookPages.getPageName(), pathSuffix, uuid,
                                    new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            // On a network failure nothing changes, and the player
                                            // stays paused with the play icon.
                                            e.toString();
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            // This runs on an OkHttp worker thread. The body is
                                            // read here, and all view and manager work is posted
                                            // to the UI thread.
                                            String respons = response.body().string();
                                            try {
                                                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                                                    @Override
                                                    public void doOnUI() throws IOException {
                                                        NewPageJson param = JSON.parseObject(respons,
                                                                NewPageJson.class);
                                                        // The parsed page is tagged with this activity's
                                                        // bookId before it is checked and handed to the
                                                        // manager.
                                                        param.setBookid(bookId);
                                                        if (checkIsFreeAndDownLoad(param)) {
                                                            //停止正在播放的
                                                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                                                            UIHelper.sendBroadcast(AActivity.this, intent);
                                                            //开始连续播放
                                                            NewKBStandantPointAudioManager.getInstance().setPause(false);
                                                            tvReReadTitleTip.setVisibility(View.GONE);
                                                            changeTopModuleStatus("continueread");
                                                            showModulePlayBar();
                                                            NewKBStandantPointAudioManager.getInstance().stopPlay();
                                                            NewKBStandantPointAudioManager.getInstance().setStatus(1);
                                                            NewKBStandantPointAudioManager.getInstance().setCurentPageParams(param);
                                                            List<NewPageClickRead> trans = param.getClickRead();
                                                            // A page with no click-read items goes straight to
                                                            // continuous reading.
                                                            if (trans != null && trans.size() != 0) {
                                                                //判断是否有评测内容
                                                                boolean isSR = false;
                                                                // If any item has sr == 1, the page has assessment
                                                                // content.
                                                                for (int i = 0; i < trans.size(); i++) {
                                                                    if (trans.get(i).getSr() == 1) {
                                                                        isSR = true;
                                                                    }
                                                                }
                                                                // For pages with assessment content, checkDownload
                                                                // runs instead of continuous reading, and the play
                                                                // icon stays shown.
                                                                if (isSR) {//有评测内容
                                                                    checkDownload(param);
                                                                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                                                    } else {
                                                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                                                    }
                                                                } else {
                                                                    NewKBStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
                                                                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                                                                    } else {
                                                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                                                                    }
                                                                }
                                                            } else {
                                                                NewKBStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
                                                                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                                                                } else {
                                                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                                                                }
                                                            }
                                                        } else {
                                                            //模拟按下暂停键
                                                            NewKBStandantPointAudioManager.getInstance().setPause(true);
                                                            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                                            } else {
                                                                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                                            }
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // Exceptions from posting the UI task are rethrown
                                                // unchecked on the worker thread.
                                                throw new RuntimeException(e);
                                            }
                                        }
                                    });

                        }

                    } else if (NewKBStandantPointAudioManager.getInstance().getStatus()
                            == 2) {//此时是复读模式直接播放
                        // The resume, and the cleared pause flag, happen only when a player
                        // exists. The icon switches to pause either way.
                        if (NewKBStandantPointAudioManager.getInstance().getAudioLoader() != null &&
                                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().start();
                            NewKBStandantPointAudioManager.getInstance().setPause(false);
                        }
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                    }
                } else {
                    // While playing, pending manager messages are removed before the player is
                    // paused. For any status other than 1 or 2 nothing is paused, but the icon
                    // still flips to play.
                    if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {//连续点读
                        NewKBStandantPointAudioManager.getInstance().removeMessage();
                        if (NewKBStandantPointAudioManager.getInstance().getAudioLoader() != null &&
                                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                            NewKBStandantPointAudioManager.getInstance().setPause(true);
                        }
                    } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {//复读模式
                        NewKBStandantPointAudioManager.getInstance().removeMessage();
                        if (NewKBStandantPointAudioManager.getInstance().getAudioLoader() != null &&
                                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                            NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                            NewKBStandantPointAudioManager.getInstance().setPause(true);
                        }
                    }
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                    } else {
                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                    }
                }
            }
        });

        moduleClosePbIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 1 is continuous reading, 2 is repeat reading and 3 is single-sentence
                // loop. Each shows its own exit toast.
                if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                    AActivity activity = AActivity.this;
                    if (activity != null) {
                        Toast.makeText(AActivity.this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                    AActivity activity = AActivity.this;
                    if (activity != null) {
                        Toast.makeText(AActivity.this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                    AActivity activity = AActivity.this;
                    if (activity != null) {
                        Toast.makeText(AActivity.this, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }
                }
                // Closing the bar always returns to point-read mode and tells listeners the tab
                // changed, whatever the previous status was.
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
            }
        });
    }

    /**
     * Hides the bar, resets the manager to status 0 and stops any player. Exceptions are
     * swallowed, so this is safe to call when the views are not set up.
     */
    public void hideModulePlayBar() {
        try {
            if (moduleTouchPlayBarView != null) {
                moduleTouchPlayBarView.setVisibility(View.GONE);
            }
            if (tvReReadTitleTip != null) {
                tvReReadTitleTip.setVisibility(View.GONE);
            }
            changeTopModuleStatus("none");
            // The status is read before it is reset to 0 below. A refresh is sent only when
            // leaving a mode other than continuous reading.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() != 1) {
                UIHelper.sendBroadcast(AActivity.this, new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view"));
            }
            NewKBStandantPointAudioManager.getInstance().setStatus(0);
            if (NewKBStandantPointAudioManager.getInstance().getAudioLoader() != null &&
                    NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer() != null) {
                // The player is paused before it is stopped.
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().stop();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Clears the timer and resets the seek bar to 0 so the next display starts from the beginning.
     */
    public void hideTouchPlayBar() {
        clearTimer();
        mPlayBarSeekBar.setProgress(0);
        touchPlayBarView.setVisibility(View.GONE);
    }

}
