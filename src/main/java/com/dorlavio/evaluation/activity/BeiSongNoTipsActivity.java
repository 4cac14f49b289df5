/*
 * Runs a recitation without hints. All sentences are joined into one passage and scored in a
 * single read_chapter session with silence timeouts, while a rotating image shows that recording
 * is live. Tapping the recite image stops recording so the SDK returns its score. Any result,
 * including null after an error, opens ResultNoTipsActivity with the sentence list and the
 * serialised Result.
 */
package com.dorlavio.evaluation.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.EvaluationManager;
import com.dorlavio.evaluation.adapter.EvaluationAdapter;
import com.dorlavio.evaluation.bean.EvaluationResult;
import com.dorlavio.evaluation.result.Result;
import com.dorlavio.evaluation.util.EvaUtil;
import com.dorlavio.evaluation.util.GlideUtil;

//评测背诵不提示页面
public class BeiSongNoTipsActivity extends BaseActivity {

    public ImageView ivBeisong, ivWave, ivNoTips;

    public String content;

    /**
     * Spins ivNoTips; it is restarted in onStart and cancelled in onStop so it follows page
     * visibility.
     */
    public Animation animation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bei_song_no_tips;
    }

    @Override
    public void initView() {
        ivBeisong = findViewById(R.id.iv_beisong);
        recyclerView = findViewById(R.id.recycler);
        ivWave = findViewById(R.id.iv_wave);
        ivNoTips = findViewById(R.id.iv_no_tips);
        //环形旋转动画
        animation = new RotateAnimation(0,
                360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn about the view's own centre takes 8000 ms, i.e. 45 degrees per second at
        // the linear rate.
        animation.setDuration(8000);
        //设置为循环
        animation.setRepeatCount(Animation.INFINITE);
        //LinearInterpolator为匀速效果，Accelerateinterpolator为加速效果，DecelerateInterpolator为减速效果
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        //停在最后的位置
        animation.setFillAfter(true);
        ivNoTips.startAnimation(animation);
    }

    @Override
    public void getDataAndBegin() {
        getData();
        GlideUtil.loadAsGif(this, R.drawable.eva_ic_beisong_gif, ivBeisong);

        // Stopping, not cancelling, ends recording while still letting the session deliver a
        // result to onEvaluatorResult.
        ivBeisong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluationManager.getInstance().stopEvaluating();
            }
        });
        // splicingStr builds one text from list, so getData must run first; the whole passage is
        // one session, not one per sentence.
        startEvaluatingNoTips(EvaUtil.splicingStr(list));
    }

    @Override
    public void onEvaluatorResult(Result result) {
        //跳转结果页
        Intent intent = new Intent(this, ResultNoTipsActivity.class);
        Gson gson = new Gson();
        EvaluationResult evaluationResult = new EvaluationResult();
        evaluationResult.setList(list);
        //结果串
        String data = gson.toJson(evaluationResult, EvaluationResult.class);
        intent.putExtra("data", data);
        intent.putExtra("baseUrl", baseUrl);
        // Gson writes a null result as "null", which is what the result page gets for a failed
        // session.
        String resultStr = gson.toJson(result, Result.class);
        intent.putExtra("result", resultStr);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onMediaCompletion(boolean isRemote) {
        //没有音频
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return new EvaluationAdapter(this, list);
    }

    //页面可见时开启动画效果
    @Override
    public void onStart() {
        super.onStart();
        if (animation != null)
            animation.start();
    }

    //离开页面停掉动画效果
    @Override
    public void onStop() {
        // BaseActivity.onStop also cancels the session and stops playback.
        super.onStop();
        if (animation != null)
            animation.cancel();
    }
}
