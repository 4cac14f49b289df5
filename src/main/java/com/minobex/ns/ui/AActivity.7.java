package com.minobex.ns.ui;
import android.Manifest;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.alnora.soe.core.SOEEvaluationResult;

import com.alibaba.fastjson.JSON;
import com.syririx.xbase.utils.SPUtils;
import com.syririx.xutilslib.Judge;
import com.minobex.GenduStarAdapter;
import com.minobex.ns.Constants;
import com.minobex.ns.alice.xsoe.SdkXEvaluationParam;
import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.alice.xsoe.SdkXSoeError;
import com.minobex.ns.alice.xsoe.SdkXSoeEvaluationCallback;
import com.minobex.ns.alice.xsoe.SdkXSoeUserInfo;
import com.minobex.ns.bean.BqResultBean;
import com.minobex.ns.bean.BqResultDataBean;
import com.minobex.ns.bean.StarBean;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.model.study.RelatedId;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.markId;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.RequestParams;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import cz.msebera.android.httpclient.Header;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen logic for page labels and for follow-read practice: recording, speech evaluation, star
 * display and saving results.
 */
public class AActivity extends AppCompatActivity implements View.OnClickListener {



    private EditText editText;
    private ImageView bqRedTip;

    List<NewBookPages> pages;

    public String cid;

    private String bookId;

    private int curpos = 0;
    BqResultBean bqResultBean;

    /**
     * Does nothing when curpos is past the last page. pages must be loaded first, since a null
     * list throws here.
     */
    public void addBq(final String content) {
        if(curpos >= pages.size()){
            return;
        }

        NewBookPages pages1 = pages.get(curpos);

        RequestParams requestParams = new RequestParams();
        requestParams.put("appKey", NewStandantSdkForThirdManager.getInstance().getAppid());
        requestParams.put("bookId",  UniNseSDK.getInstance().getFilename());
        requestParams.put("labelContent", content);
        requestParams.put("labelContentSimple", content);
        requestParams.put("pageId", pages1.getPageName());
        requestParams.put("type", 1);
        requestParams.put("userId", UniNseSDK.getInstance().getSdkUserid());
        // Without an SSO openid, ssoId falls back to appId + "_" + sdkUserId. queryGendu and
        // addGendu build it the same way.
        if (!StringUtils.isEmpty(UniNseSDK.getInstance().getSsoOpenid())) {
            requestParams.put("ssoId", UniNseSDK.getInstance().getSsoOpenid());
        } else {
            requestParams.put("ssoId",UniNseSDK.getInstance().getAppid()+"_"+UniNseSDK.getInstance().getSdkUserid());
        }
        // When the loaded label list already has a label for this page, its id and userLocalId are
        // sent, so the upsert targets that label. If several match, the last one's values
        // overwrite the earlier ones.
        boolean bour = false;
        if(bqResultBean!=null && bqResultBean.getData()!=null&&bqResultBean.getData().size()>0){
            List<BqResultDataBean> dataBeans = bqResultBean.getData();
            for(int i = 0; i < dataBeans.size();i++) {
                BqResultDataBean bqResultDataBean = dataBeans.get(i);
                if(!StringUtils.isEmpty(bqResultDataBean.getPage_id()) && bqResultDataBean.getPage_id().equals( pages1.getPageName())) {
                    requestParams.put("id", bqResultDataBean.getId());
                    requestParams.put("userLocalId", bqResultDataBean.getUser_local_id());
                    bour = true;
                }
            }
        }
        // A label with no match on this page gets a fresh 15-character local id.
        if(!bour){
            requestParams.put("userLocalId", generateRandomString(15));
        }
        // envType 0 uses the testing host, 1 the staging host, and any other value production. The
        // same choice is made for every endpoint in this class.
        String url = Constants.envType==0?"https://testing.ebook.example/api/ebook/digital/textbook/v1/label/upsert" :
                (Constants.envType == 1?"https://staging.ebook.example/api/ebook/digital/textbook/v1/label/upsert":"https://www.ebook.example/api/ebook/digital/textbook/v1/label/upsert");
        NsApi.addBq(url, requestParams, new TextHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                Log.e("xxxdahshua",responseString);
                // The red tip is not shown on the NAMIBOX channel.
                if(!ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
                    bqRedTip.setVisibility(View.VISIBLE);
                }

                editText.setText("");
                // An empty content is reported as a deleted label, so the same upsert call both
                // saves and clears a page's label.
                if(StringUtils.isEmpty(content)){
                    Toast.makeText(AActivity.this, "删除便签成功", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(AActivity.this, "添加便签成功", Toast.LENGTH_SHORT).show();
                }
                // Reloads the page's labels, so bqResultBean reflects the new id for the next
                // upsert.
                getQBlistByPage(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("xxxdahshua",responseString+"");

                Toast.makeText(AActivity.this, "添加便签失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Each character is drawn uniformly from the 36 lowercase letters and digits. Length 0 gives
     * an empty string, and a negative length throws from the StringBuilder constructor.
     */
    static String generateRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(CHARACTERS.length());
            char randomChar = CHARACTERS.charAt(randomIndex);
            sb.append(randomChar);
        }

        return sb.toString();
    }

    private GenduStarAdapter genduStarAdapter;

    /**
     * 跟读查询
     */
    public void queryGendu(final String resourceId,TextHandler textHandler) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("appKey", NewStandantSdkForThirdManager.getInstance().getAppid());
        if (!StringUtils.isEmpty(UniNseSDK.getInstance().getSsoOpenid())) {
            requestParams.put("ssoId", UniNseSDK.getInstance().getSsoOpenid());
        } else {
            requestParams.put("ssoId",UniNseSDK.getInstance().getAppid()+"_"+UniNseSDK.getInstance().getSdkUserid());
        }
        requestParams.put("userId", UniNseSDK.getInstance().getSdkUserid());
        requestParams.put("resourceId", resourceId);
        String url = Constants.envType==0?"https://testing.ebook.example/api/ebook/digital/follow_read/audio/query" :
                (Constants.envType == 1?"https://staging.ebook.example/api/ebook/digital/follow_read/audio/query":"https://www.ebook.example/api/ebook/digital/follow_read/audio/query");
        NsApi.queryGendu(url, requestParams, textHandler, resourceId);
    }

    /**
     * 跟读保存
     */
    public void addGendu(final String id, final String content, final RespVoiceRecord obj) {
        // The NAMIBOX channel keeps the raw result only in local preferences under "gendu" +
        // bookId + id and sends nothing. Other channels post it to the server.
        if(ChannelUtils.getCHANNEL().equals("NAMIBOX")){
            SPUtils.save("gendu"+bookId+id,content);
        }else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("appKey", NewStandantSdkForThirdManager.getInstance().getAppid());
            requestParams.put("bookId",  UniNseSDK.getInstance().getFilename());
            // In this branch obj and obj.getResult() must be non-null, or these calls throw.
            requestParams.put("score", obj.getResult().getOverall());
            requestParams.put("audio", obj.getAudioUrl());
            if (!StringUtils.isEmpty(UniNseSDK.getInstance().getSsoOpenid())) {
                requestParams.put("ssoId", UniNseSDK.getInstance().getSsoOpenid());
            } else {
                requestParams.put("ssoId", UniNseSDK.getInstance().getAppid()+"_"+UniNseSDK.getInstance().getSdkUserid());
            }
            requestParams.put("userId", UniNseSDK.getInstance().getSdkUserid());
            requestParams.put("resourceId", id);
            requestParams.put("content", content);

            // This second parameter set repeats every field of requestParams with the other
            // RequestParams type. Both go to addGendu, so a field added to one must be added to
            // the other.
            com.norvivel.core.utils.http.RequestParams requestParams1 = new com.norvivel.core.utils.http.RequestParams();
            requestParams1.put("appKey", NewStandantSdkForThirdManager.getInstance().getAppid());
            requestParams1.put("bookId", UniNseSDK.getInstance().getFilename());
            requestParams1.put("score", obj.getResult().getOverall());
            requestParams1.put("audio", obj.getAudioUrl());
            if (!StringUtils.isEmpty(UniNseSDK.getInstance().getSsoOpenid())) {
                requestParams1.put("ssoId", UniNseSDK.getInstance().getSsoOpenid());
            } else {
                requestParams1.put("ssoId", UniNseSDK.getInstance().getAppid()+"_"+UniNseSDK.getInstance().getSdkUserid());
            }
            requestParams1.put("userId", UniNseSDK.getInstance().getSdkUserid());
            requestParams1.put("resourceId", id);
            requestParams1.put("content", content);
            String url = Constants.envType == 0 ? "https://testing.ebook.example/api/ebook/digital/follow_read/audio/save" :
                    (Constants.envType == 1 ? "https://staging.ebook.example/api/ebook/digital/follow_read/audio/save" : "https://www.ebook.example/api/ebook/digital/follow_read/audio/save");

            NsApi.addGendu(url, requestParams, requestParams1, new TextHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    private CountDownTimer mGenduTimer;
    private RecyclerView starRv;
    public ImageView mResultIv;
    public ImageView mRecordIv;
    SdkColorTextView mColorGenduTitleTv;
    VoiceRecord vr;
    private RespVoiceRecord respVoiceRecord;
    public String genduShowText;
    public String gendutext;


    /**
     * Shows a stored evaluation result as stars and fills vr. A null result or null score data
     * resets the view instead.
     */
    private void showGenduResult(RespVoiceRecord soeEvaluationResult,String gendu) {
        if (soeEvaluationResult != null && soeEvaluationResult.getResult() != null) {
            int overall = soeEvaluationResult.getResult().getOverall();
            int starCount;
            // Score to stars: 80 and up gives 5, 60–79 gives 4, 45–59 gives 3, 30–44 gives 2, and
            // anything lower, negatives included, gives 1. A score of 72 shows 4 stars. The same
            // table is repeated in startSoe and must stay in step.
            if (overall >= 80) {
                mResultIv.setImageResource(R.drawable.result_five);
                starCount = 5;
            } else if (overall < 80 && overall >= 60) {
                mResultIv.setImageResource(R.drawable.result_four);
                starCount = 4;
            } else if (overall < 60 && overall >= 45) {
                mResultIv.setImageResource(R.drawable.result_three);
                starCount = 3;
            } else if (overall < 45 && overall >= 30) {
                mResultIv.setImageResource(R.drawable.result_two);
                starCount = 2;
            } else {
                mResultIv.setImageResource(R.drawable.result_one);
                starCount = 1;
            }
            // The result image is set but kept hidden, so only the star row shows here.
            mResultIv.setVisibility(View.INVISIBLE);
            List<StarBean> starBeans = new ArrayList<>();
            for (int i = 0; i < starCount; i++) {
                starBeans.add(new StarBean(true));
            }
            genduStarAdapter.setStarBeans(starBeans);
            genduStarAdapter.notifyDataSetChanged();
            starRv.setVisibility(View.VISIBLE);
            setRecordStatus(true);

            if (soeEvaluationResult != null) {
                if (soeEvaluationResult.getResult() != null && soeEvaluationResult.getResult().getWords() != null) {
                    mColorGenduTitleTv.setVisibility(View.GONE);
                    mColorGenduTitleTv.setVisibility(View.VISIBLE);
                    mColorGenduTitleTv.setSentence(gendu, gendutext);
                }
                vr = new VoiceRecord();
                vr.setBookId(bookId);
                vr.setUnitName(soeEvaluationResult.getRefText());
                vr.setUuid(cid);
                vr.setTitle("");
                vr.setType(StudyTypeEnum.SCENE.getCode());
                vr.setScore(soeEvaluationResult.getResult().getOverall());
                vr.setPath(soeEvaluationResult.getAudioUrl());
            }
        } else {
            refreshGenduView();
        }
    }
    private CircleProgressBar circleProgressBar;
    private CountDownTimer timer;
    private static String[] permissions30 = {
            Manifest.permission.RECORD_AUDIO,

    };
    private static String[] permissions33 = {
            Manifest.permission.RECORD_AUDIO,
    };


    public void showPermissionDialog(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            EasyPermissions.requestPermissions(this, "", 1, Manifest.permission.RECORD_AUDIO);
        } else {
            EasyPermissions.requestPermissions(this, "", 1, Manifest.permission.RECORD_AUDIO);
        }
    }
    /**
     * Starts a timed recording with speech evaluation. The progress ring counts the elapsed time,
     * and the result is saved and shown as stars.
     */
    public void startSoe(String showText){
        // Without the record-audio permission nothing starts. The user is asked and must tap again
        // after granting it.
        if (!hasPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permissions33 : permissions30)) {
            showPermissionDialog();
            return;
        }
        //根据跟读文本获取定时时间
        final Long time = getGenduTime(genduShowText);
        timer = new CountDownTimer(time,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks come every 100 ms. progress is the remaining share in percent and the bar
                // shows the elapsed share. With time 5000 and 2000 ms left, progress is 40 and the
                // bar is set to 60.
                int progress = (int) (((100 * millisUntilFinished) / time));
                circleProgressBar.setProgress(100 - progress);
            }

            @Override
            public void onFinish() {
                //3、停止声波动画，开启中心录音动画，停止倒计时
                showCenterWave();
                cancelTimer();
                // When time runs out, only the recording flag is cleared here. The evaluation
                // result arrives later through onEvaluationData.
                NewKBStandantPointAudioManager.getInstance().setRecording(false);
            }


        };
        timer.start();

        //1、打开声波动画
        startRecordWave();
        //2、SOE录音
        NewKBStandantPointAudioManager.getInstance().setRecording(true);
        //========================快速评测===============================

        SdkXSoe.getInstance().updateUserInfo(SdkXSoeUserInfo.with(UniNseSDK.getInstance().getSdkUserid()+""));

        // Capacity 10 is only a sizing hint for the four flags.
        HashMap<String, Object> properties = new HashMap<>(10);
        properties.put("forceRecord", true);
        properties.put("needSoundIntensity", true);
        properties.put("needRequestParamsInResult", true);
        properties.put("needAttachAudioUrlInResult", true);

        SdkXSoe.getInstance().start(this, SdkXEvaluationParam.with(  showText, 100, 4, 5, "", properties), new SdkXSoeEvaluationCallback() {
            @Override
            public void success(String responseString) {



            }

            @Override
            public void onEvaluationData(SOEEvaluationResult soeEvaluationParam) {

            }

            @Override
            public void onEvaluationData(String s) {
                // The recording flag is cleared before the early return, so an error payload still
                // ends the recording state.
                NewKBStandantPointAudioManager.getInstance().setRecording(false);
                // A null payload, or one containing both "error" and "errId", is dropped. Nothing
                // is saved and the record button state is left unchanged.
                if (s == null || (s.contains("error") && s.contains("errId"))) {
                    return;
                }
                respVoiceRecord = JSON.parseObject(s, RespVoiceRecord.class);
                // The stored key groups related marks. It collects the mark ids of the click-read
                // entry whose cid matches, adds cid, sorts them, joins them and hashes the result
                // with SHA-256. Marks ["b","a"] with cid "c" become the hash of "abc", in any
                // order. With no related marks the list holds at most cid, so the key is cid
                // itself.
                if(getCurrPageParam()!=null) {
                    NewPageClickRead newPageClickRead = null;
                    if(getCurrPageParam().getClickRead()!=null) {
                        // No break here, so if several entries share this cid, the last one wins.
                        for (NewPageClickRead newPageClickRead1 : getCurrPageParam().getClickRead()) {
                            if (newPageClickRead1.getCid().equals(cid)) {
                                newPageClickRead = newPageClickRead1;
                            }
                        }
                    }
                    List<String> ids = new ArrayList<>();
                    if(newPageClickRead!=null&&!Judge.isEmpty(newPageClickRead.getRelatedIds())){
                        for(RelatedId id1:newPageClickRead.getRelatedIds()){
                            for (markId id2:id1.getMarks()){
                                ids.add(id2.getMarkId());
                            }
                        }
                        ids.add(cid);

                    }
                    String id = "";
                    if(ids.size()>1){
                        Collections.sort(ids);
                        for(String id1:ids){
                            id+=id1;
                        }
                        id = getSHA256Hash(id);
                    }else {
                        id = cid;
                    }
                    addGendu(id, s, respVoiceRecord);
                }else {
                    addGendu(cid, s, respVoiceRecord);
                }
                if (respVoiceRecord.getResult() != null) {
                    int overall = respVoiceRecord.getResult().getOverall();
                    int starCount = 5;
                    // Same score-to-star table as showGenduResult.
                    if (overall >= 80) {
                        mResultIv.setImageResource(R.drawable.result_five);
                        starCount = 5;
                    } else if (overall < 80 && overall >= 60) {
                        mResultIv.setImageResource(R.drawable.result_four);
                        starCount = 4;
                    } else if (overall < 60 && overall >= 45) {
                        mResultIv.setImageResource(R.drawable.result_three);
                        starCount = 3;
                    } else if (overall < 45 && overall >= 30) {
                        mResultIv.setImageResource(R.drawable.result_two);
                        starCount = 2;
                    } else {
                        mResultIv.setImageResource(R.drawable.result_one);
                        starCount = 1;
                    }
                    List<StarBean> starBeans = new ArrayList<>();
                    for (int i = 0; i < starCount; i++) {
                        starBeans.add(new StarBean(true));
                    }
                    genduStarAdapter.setStarBeans(starBeans);
                    genduStarAdapter.notifyDataSetChanged();
                    // The stars stay hidden for two seconds while the record icon resets.
                    // mGenduTimer then hides the result image and shows the stars.
                    starRv.setVisibility(View.INVISIBLE);
                    mRecordIv.setImageResource(R.drawable.sdk_record);

                    mGenduTimer = new CountDownTimer(2000, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            mResultIv.setVisibility(View.INVISIBLE);
                            starRv.setVisibility(View.VISIBLE);
                            cancelGenduTimer();
                        }
                    };
                    mGenduTimer.start();
                    mColorGenduTitleTv.setVisibility(View.VISIBLE);
                    mColorGenduTitleTv.setSentence(s, gendutext);

                    vr = new VoiceRecord();
                    vr.setBookId(bookId);
                    vr.setUnitName(respVoiceRecord.getRefText());
                    vr.setUuid(cid);
                    vr.setTitle(s);
                    vr.setType(StudyTypeEnum.SCENE.getCode());
                    vr.setScore(respVoiceRecord.getResult().getOverall());
                    vr.setPath(respVoiceRecord.getAudioUrl());
                }
                cancel();
                setGenduView(0);
                setRecordStatus(true);
            }

            @Override
            public void error(SdkXSoeError error) {
                // The message shows the description followed by the code with no separator.
                Toast.makeText(AActivity.this, "error" + error.desc + error.code, Toast.LENGTH_SHORT).show();
                NewKBStandantPointAudioManager.getInstance().setRecording(false);
            }

            @Override
            public void onVolumeChanged(int volume) {

            }
        });


    }
}
