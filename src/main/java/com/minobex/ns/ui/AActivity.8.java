package com.minobex.ns.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.alnora.soe.core.SOEEvaluationResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syririx.xbase.utils.SPUtils;
import com.syririx.xutilslib.Judge;
import com.syririx.xwidget.OnMultiClickListener;
import com.syririx.xwidget.text.colorful.HtmlUtils;
import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.alice.xsoe.utils.SdkLogUtils;
import com.minobex.ns.bean.GenduBean;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.model.study.RelatedId;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.markId;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import cz.msebera.android.httpclient.Header;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AActivity extends AppCompatActivity implements View.OnClickListener {
    private static String[] permissions30 = {

            Manifest.permission.RECORD_AUDIO};
    private static String[] permissions33 = {

            Manifest.permission.RECORD_AUDIO};
    private String bookId;
    public String cid;
    public String gendutext;
    public String audiofilepath;
    public String genduShowText;
    AnimationDrawable drawableLeft, drawableRight;
    private CircleProgressBar circleProgressBar;
    public ImageView mGdLeftIv; //左波形
    public ImageView mGdRightIv; //右波形
    public ImageView mRecordIv; //录音按钮
    public ImageView mYuanyinIv; //播放原音按钮
    private Animation ImageRotateAnimation;
    private CountDownTimer timer;
    long genduTime;
    RelativeLayout touchGenduView;
    private RespVoiceRecord respVoiceRecord;
    VoiceRecord vr;
    private AudioLoader audioLoader;
    AnimationDrawable animation;
    public ImageView mRecordIv2;  //录音中按钮，点击结束录音
    public ImageView mCloseIv;  //跟读关闭按钮
    public ImageView mRecordPlayIv; //录音回放按钮
    public ImageView mResultIv;  //星级及得分

    SdkColorTextView mColorGenduTitleTv;
    private RecyclerView starRv;
    private Queue<String> spanList;


    /**
     * Maps ASCII punctuation to the typographic or full-width forms the reference text may use, so
     * that a scored word still matches. The mapping is not length-preserving: "-" becomes two
     * dashes, so a word containing "-" grows by one character per hyphen.
     */
    private String replaceText(String result) {
        String temp = result;
        temp = temp.replaceAll("\\'", "\u2019");
        temp = temp.replaceAll("\\\"", "\u201c");
        temp = temp.replaceAll("\\?", "\uff1f");
        temp = temp.replaceAll("\\!", "\uff01");
        temp = temp.replaceAll("\\-", "\u2014\u2014");
        return temp;
    }

    public void setSentence(TextView textView, String result, String text) {
        try {
            if (!Judge.isEmpty(result)) {
                SOEEvaluationResult soeResultBean = JSONObject.parseObject(result, SOEEvaluationResult.class);
                StringBuffer sentence = new StringBuffer();

                if (!Judge.isEmpty(text)) {
                    // Tags are swapped for placeholders first, so word searches cannot match
                    // inside markup. The same spanList is read back after colouring.
                    sentence.append(getStringOpt(HtmlUtils.removeImgTag(text), spanList));
                } else {
                    sentence.append(getStringOpt(soeResultBean.refText, spanList));
                }
                if (!Judge.isEmpty(soeResultBean.result)) {
                    if (!Judge.isEmpty(soeResultBean.result.words)) {
                        List<SOEEvaluationResult.EvaluationWord> soeWorsArr = soeResultBean.result.words;
                        if (!Judge.isEmpty(soeWorsArr)) {
                            int index = 0;
                            double score = 0;
                            String setStr = "";
                            for (int i = 0; i < soeWorsArr.size(); i++) {
                                String soeWords = soeWorsArr.get(i).word;
                                if (Judge.isEmpty(soeWords)) {
                                    soeWords = "";
                                }
                                // A word without scores counts as 0, so it is shown red.
                                if (!Judge.isEmpty(soeWorsArr.get(i).scores)) {
                                    score = soeWorsArr.get(i).scores.overall;
                                }else {
                                    score=0;
                                }
                                // Words are matched in order against the text that is still
                                // unconsumed, never against text already coloured.
                                int a = sentence.indexOf(soeWords, index);
                                if (a != -1) {
                                    int b = a + soeWords.length();
                                    String showData = "<font color='#40DC85'>" + sentence.substring(0, a) + "</font>";
                                    String showResultText = sentence.substring(a, b);
                                    if (score < 30) {
                                        showResultText = "<font color='#EE342B'>" + showResultText + "</font>";
                                    } else if (score >= 60) {
                                        showResultText = "<font color='#40DC85'>" + showResultText + "</font>";
                                    } else {
                                        showResultText = "<font color='#1F1F1F'>" + showResultText + "</font>";
                                    }
                                    // Drops everything up to the end of the matched word, so the
                                    // next word is searched only after it.
                                    sentence = new StringBuffer(sentence.subSequence(b, sentence.length()));
                                    setStr = setStr + showData + showResultText;
                                    index = 0;
                                } else {
                                    // Retry with the typographic punctuation the reference text
                                    // may contain.
                                    soeWords = replaceText(soeWords);
                                    a = sentence.indexOf(soeWords, index);
                                    if (a != -1) {
                                        int b = a + soeWords.length();
                                        String showData = "<font color='#40DC85'>" + sentence.substring(0, a) + "</font>";
                                        String showResultText = sentence.substring(a, b);
                                        if (score < 30) {
                                            showResultText = "<font color='#EE342B'>" + showResultText + "</font>";
                                        } else if (score >= 60) {
                                            showResultText = "<font color='#40DC85'>" + showResultText + "</font>";
                                        } else {
                                            showResultText = "<font color='#1F1F1F'>" + showResultText + "</font>";
                                        }
                                        sentence = new StringBuffer(sentence.subSequence(b, sentence.length()));
                                        setStr = setStr + showData + showResultText;
                                        index = 0;
                                    } else {
                                        // The word is not shown on its own. Its text stays in the
                                        // remainder and is later emitted green. The next search
                                        // then skips the first two characters of the remainder.
                                        index = 2;
                                    }
                                }
                            }
                            // Whatever was never matched, such as trailing text or punctuation, is
                            // appended green.
                            if (!Judge.isEmpty(sentence)) {
                                setStr = setStr + "<font color='#40DC85'>" + sentence.toString() + "</font>";
                            }
                            // Runs before tags are restored, so newlines inside restored tags are
                            // left as they are.
                            setStr = setStr.replaceAll("\n", "<br/>");
                            // Placeholders are refilled first-in, first-out. This relies on
                            // colouring keeping them in their original order.
                            setStr = getStringWithSpan(setStr, spanList);
                            textView.setText(HtmlUtils.parseHtml(setStr));

                        } else {
                            textView.setText("");
                        }
                    } else {
                        textView.setText("");
                    }
                } else {
                    textView.setText("");
                }
            } else {
                textView.setText("");
            }
        } catch (Exception e) {
            textView.setText("");

        }
    }

    /**
     * Clears the queue, then replaces each tag with one placeholder character and queues the tag.
     * The pattern is non-greedy, so every tag is captured separately. For example, "a<b>c</b>"
     * becomes "aPcP" with the queue ["<b>", "</b>"], where P is the placeholder. A tag split
     * across lines is not matched, because "." stops at newlines.
     */
    public static String getStringOpt(String str, Queue<String> spanList) {
        spanList.clear();
        Pattern p = Pattern.compile("<.*?>");
        Matcher m = p.matcher(str);
        while (m.find()) {
            spanList.add(m.group());
            str = str.replaceFirst(m.group(), "\u337f");
        }
        System.out.println(str);
        System.out.println(spanList);
        return str;
    }

    /**
     * Replaces each placeholder, left to right, with the next queued tag. This is the inverse of
     * getStringOpt.
     */
    public static String getStringWithSpan(String str, Queue<String> spanList) {
        Pattern p = Pattern.compile("\u337f");
        Matcher m = p.matcher(str);
        while (m.find()) {
            str = str.replaceFirst(m.group(), spanList.poll());
        }
        return str;
    }

    private boolean hasPermissions(String... permissions) {
        Log.e("xxgendu", "hasPermissions");
        // 只检查录音权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("xxgendu", "hasPermissions:false" + Manifest.permission.RECORD_AUDIO);

            return false;
        }
        return true;
    }

    /**
     * Opens the read-after panel. Without audio permission it shows the dialog and returns before
     * any listener is set. Otherwise it starts the original audio and loads any earlier result.
     * Every call replaces the click listeners set by the previous call.
     */
    public void showGenduView() {
        Log.e("xxgendu", "showGenduView");
        String[] permission;
        // Both arrays hold only RECORD_AUDIO. The choice by SDK level does not change what is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = permissions33;
        } else {
            permission = permissions30;
        }
        if (!hasPermissions(permission)) {
            showPermissionDialog();
            return;
        }
        if (audioLoader == null) {
            audioLoader = new AudioLoader();
        }
        audioLoader.play(audiofilepath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (animation != null) {
                    animation.stop();
                }
            }
        });
        mRecordIv.setImageResource(R.drawable.sdk_record);//录音图标
        //原音播放动画
        animation = ((AnimationDrawable) mYuanyinIv.getDrawable());
        animation.start();
        circleProgressBar.setStatus(CircleProgressBar.Status.OnlyLoading);

        touchGenduView.setVisibility(View.VISIBLE);
        //查询跟读数据

        Log.e("xxgendu", "showGenduView111111" );



        if (!StringUtils.isEmpty(gendutext) && !StringUtils.isEmpty(cid)) {
            String str = "";
            NewPageClickRead newPageClickRead = null;
            // There is no break, so if several entries share cid the last one wins.
            if (getCurrPageParam() != null && getCurrPageParam().getClickRead() != null) {
                for (NewPageClickRead newPageClickRead1 : getCurrPageParam().getClickRead()) {
                    if (newPageClickRead1.getCid().equals(cid)) {
                        newPageClickRead = newPageClickRead1;
                    }
                }
            }
            List<String> idListStr = new ArrayList<String>();
            if (newPageClickRead != null) {
                if (!Judge.isEmpty(newPageClickRead.getRelatedIds())) {
                    List<RelatedId> idlist = newPageClickRead.getRelatedIds();
                    for (RelatedId id : idlist) {
                        for (markId jd : id.getMarks()) {
                            idListStr.add(jd.getMarkId());
                        }
                    }
                    // cid is added only when related ids exist. The list therefore has more than
                    // one entry only when at least one mark was collected.
                    idListStr.add(cid);
                }
            }
            String cid_list;
            // Sorting makes the key independent of mark order. For example, marks "b2" and "a1"
            // with cid "c3" give the SHA-256 of "a1b2c3". With no marks, the plain cid is the key.
            if (idListStr.size() > 1) {
                Collections.sort(idListStr);
                for (String temp : idListStr) {
                    str = str + temp;
                }
                cid_list = getSHA256Hash(str);
            } else {
                cid_list = cid;
            }

            Log.e("xxgendu", "showGenduView2222" + cid_list);



            // This channel reads the last result from local storage keyed by bookId+cid, not by
            // cid_list.
            if (ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
                String gendubeanStr = (String) SPUtils.get("gendu" + bookId + cid);
                if (!StringUtils.isEmpty(gendubeanStr)) {
                    respVoiceRecord = JSON.parseObject(gendubeanStr, RespVoiceRecord.class);
                    if (respVoiceRecord != null) {
                        setGenduView(0);
                        mRecordPlayIv.setClickable(true);
                        showGenduResult(respVoiceRecord, JSON.toJSONString(respVoiceRecord));
                    }
                } else {
                    refreshGenduView();
                }
            } else {
                queryGendu(cid_list, new TextHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);

                        Log.e("xxgendu", "showGenduView2222-->queryGendu--\u300b" );

                        GenduBean genduBean = JSON.parseObject(responseString, GenduBean.class);
                        // All three conditions are required to treat the response as a result. A
                        // successful response with null content leaves the view as it was set
                        // above.
                        if (genduBean.isSuccess() && genduBean.getData() != null && genduBean.getCode() == 0) {
                            respVoiceRecord = genduBean.getData().getContent();
                            if (respVoiceRecord != null) {
                                setGenduView(0);
                                mRecordPlayIv.setClickable(true);
                                showGenduResult(respVoiceRecord, JSON.toJSONString(respVoiceRecord));
                            }
                        } else {
                            refreshGenduView();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        SdkLogUtils.addLogWithAction("sdklog", "info", "", responseString + ":" + throwable.getMessage().toString(), null, null, "3.4.4");
                        refreshGenduView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
            }
        } else {
            //暂无跟读数据
            Toast.makeText(this, "\u6682\u65e0\u8ddf\u8bfb\u6570\u636e", Toast.LENGTH_SHORT).show();
            mResultIv.setVisibility(View.GONE);
            mColorGenduTitleTv.setText("");
            starRv.setVisibility(View.INVISIBLE);
            setGenduView(0);
        }
        //点击结束录音
        mRecordIv2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showCenterWave(); //录音结束按钮动画
                if (SdkXSoe.getInstance() != null) {
                    SdkXSoe.getInstance().stop();
                }
            }
        });
        //跟读下部分关闭 点击事件
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the manager flags before hiding, then stops the timer, the recording and
                // every animation this screen may have started.
                NewKBStandantPointAudioManager.getInstance().setRecording(false);
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
                changeTopModuleStatus("none");
                if (timer != null) {
                    timer.cancel();
                    // Nulled so a later check sees no pending timer.
                    timer = null;
                }
                if (animation != null) {
                    animation.stop();
                }
                if (SdkXSoe.getInstance() != null) {
                    //录音资源销毁
                    SdkXSoe.getInstance().cancel();
                }
                //停止波形
                if (ImageRotateAnimation != null) {
                    ImageRotateAnimation.cancel();
                    //清空动画
                    mRecordIv2.clearAnimation();
                }
                //停止波形
                if (drawableLeft != null) {
                    drawableLeft.stop();
                }
                //停止波形
                if (drawableRight != null) {
                    drawableRight.stop();
                }

            }
        });
        //录音按钮点击事件
        mRecordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording is refused while offline, before permission is even checked.
                if (!NetworkUtils.isNetworkConnected(AActivity.this)) {
                    Toast.makeText(AActivity.this, "\u6682\u65e0\u7f51\u7edc\uff0c\u8bf7\u8054\u7f51", Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] permiision;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permiision = permissions33;
                } else {
                    permiision = permissions30;
                }
                // 判断有没有录音权限
                if (hasPermissions(permiision)) {
                    //录音前操作
                    if (ImageRotateAnimation != null) {
                        ImageRotateAnimation.cancel();
                        //清除动画
                        mRecordIv2.clearAnimation();
                    }
                    //背景
                    mRecordIv2.setBackgroundResource(R.drawable.recording);
                    //如果原音未关闭，则关闭原音播放
                    if (audioLoader != null && audioLoader.getMediaPlayer() != null && audioLoader.getMediaPlayer().isPlaying()) {
                        // The loader is dropped after stopping, so the next playback builds a new
                        // one.
                        audioLoader.stop();
                        audioLoader = null;
                    }
                    if (animation != null) {
                        animation.stop();
                    }
                    // The panel is switched to recording state and the stars are hidden before the
                    // engine starts with the reference text.
                    setGenduView(1);
                    starRv.setVisibility(View.INVISIBLE);
                    mColorGenduTitleTv.setText(Judge.isEmpty(genduShowText) ? "" : Html.fromHtml(genduShowText));
                    Log.e("genduxxx","" + gendutext);                    startSoe(gendutext);

                } else {
                    showPermissionDialog();
                }
            }
        });
        //原音播放
        mYuanyinIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping again toggles between playing and stopping the original audio.
                if (audioLoader != null && audioLoader.getMediaPlayer() != null && audioLoader.getMediaPlayer().isPlaying()) {
                    if (animation != null) {
                        animation.stop();
                    }
                    audioLoader.stop();
                } else {
                    animation = ((AnimationDrawable) mYuanyinIv.getDrawable());
                    animation.start();
                    if (audioLoader == null) {
                        audioLoader = new AudioLoader();
                    }
                    audioLoader.play(audiofilepath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // This stops whatever drawable the field holds when playback ends, not
                            // necessarily the one started here.
                            animation.stop();
                        }
                    });
                }
            }
        });
        //录音回放
        mRecordPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioLoader == null) {
                    audioLoader = new AudioLoader();
                }
                if (animation != null) {
                    animation.stop();
                }
                // The pause icon is set even when there is no recording path. In that case nothing
                // plays and the icon is not reset.
                mRecordPlayIv.setImageResource(R.drawable.record_pause);//播放中
                if (vr != null && !StringUtils.isEmpty(vr.getPath())) {
                    audioLoader.play(vr.getPath(), new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mRecordPlayIv.setImageResource(R.drawable.record_play);//播放结束
                        }
                    });
                }
            }

        });
    }

    /**
     * Returns the panel to the no-result state: reference text shown, score and stars hidden.
     */
    public void refreshGenduView() {
        setGenduView(0);
        setRecordStatus(false);
        mColorGenduTitleTv.setText(Judge.isEmpty(genduShowText) ? "" : Html.fromHtml(genduShowText));
        mColorGenduTitleTv.setVisibility(View.VISIBLE);
        mResultIv.setVisibility(View.INVISIBLE);
        starRv.setVisibility(View.INVISIBLE);
    }

    private void showCenterWave() {
        // The background is set before the animation starts, so the rotating image is the centre
        // wave.
        ImageRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.dynamic_anim_center);
        mRecordIv2.setBackgroundResource(R.mipmap.ic_dynamic_anim_center);
        mRecordIv2.startAnimation(ImageRotateAnimation);
    }

    //跟读录音声波动画
    private void startRecordWave() {
        //声波左边显示
        mGdLeftIv.setVisibility(View.VISIBLE);
        //声波右边显示
        mGdRightIv.setVisibility(View.VISIBLE);
        mGdLeftIv.setBackgroundResource(R.drawable.dynamic_anim_left_reverse_sdk);
        mGdRightIv.setBackgroundResource(R.drawable.dynamic_anim_right_reverse_sdk);
        drawableLeft = (AnimationDrawable) mGdLeftIv.getBackground();
        drawableLeft.start();
        drawableRight = (AnimationDrawable) mGdRightIv.getBackground();
        drawableRight.start();
    }

    /**
     * A non-zero genduTime overrides the estimate. Otherwise each space-separated token counts
     * 1500. For example, "How are you" gives 3 × 1500 = 4500. Double spaces add empty tokens, so
     * "a  b" counts 3. Empty text gives 0.
     */
    public long getGenduTime(String text) {
        if (genduTime != 0) {
            return genduTime;
        }
        return StringUtils.isEmpty(text) ? 0 : text.split(" ").length * 1500;
    }

}
