/*
 * Runs a hinted recitation one sentence at a time. doWork marks the sentence at currentPositon as
 * current, clears its old result and scrolls to it. It then shows the sentence's image or a plain
 * background and starts a read_sentence session. Each result, null on error, is stored on that
 * sentence and moves on to the next one; after the last sentence the result page opens. Tapping a
 * row restarts from that row, and tapping the recite image stops recording so a result comes back
 * early.
 */
package com.dorlavio.evaluation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.EvaluationManager;
import com.dorlavio.evaluation.adapter.EvaluationAdapter;
import com.dorlavio.evaluation.bean.Sentences;
import com.dorlavio.evaluation.result.Result;
import com.dorlavio.evaluation.util.GlideUtil;

//评测背诵提示页面
public class BeiSongTipsActivity extends BaseActivity {

    public ImageView ivBeisong, imageView;
    public RelativeLayout rvBg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bei_song_tips;
    }

    @Override
    public void initView() {
        imageView = findViewById(R.id.iv_left);
        ivBeisong = findViewById(R.id.iv_beisong);
        rvBg = findViewById(R.id.rv_bg);
        recyclerView = findViewById(R.id.recycler);
    }

    @Override
    public void getDataAndBegin() {
        getData();
        GlideUtil.loadAsGif(this, R.drawable.eva_ic_beisong_gif, ivBeisong);

        doWork();

        ivBeisong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluationManager.getInstance().stopEvaluating();
            }
        });
        ((EvaluationAdapter) evaluationAdapter).setItemClickListener(new EvaluationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //recycler item点击事件
                currentPositon = position;
                doWork();
            }
        });
    }

    //评测回调
    @Override
    public void onEvaluatorResult(Result result) {
        //将句子结果存到相应句子
        Sentences sentences = list.get(currentPositon);
        sentences.setResult(result);
        evaluationAdapter.notifyDataSetChanged();
        //判断 是否评测到句尾
        if (currentPositon < list.size() - 1) {
            currentPositon++;
            doWork();
        } else {
            //评测完成 进入结果页
            startResultPage();
        }
    }

    @Override
    public void onMediaCompletion(boolean isRemote) {
        //没有音频
    }

    private void doWork() {
        // Any running session and playback are ended before the next sentence starts.
        EvaluationManager.getInstance().cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        for (int i = 0; i < list.size(); i++) {
            Sentences sentences = list.get(i);
            if (currentPositon == i) {
                sentences.setCurrent(true);
                sentences.setResult(null);
            } else {
                sentences.setCurrent(false);
            }
        }
        evaluationAdapter.notifyDataSetChanged();
        // Skipped while the user is dragging the list.
        if (canAutoScroll) {
            centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), currentPositon);
        }
        Sentences sentences = list.get(currentPositon);
        String image = sentences.getImage();
        // With no image, the image view is hidden and the list uses the default backgrounds.
        // Otherwise the image loads from baseUrl + image, with the current drawable as placeholder
        // so the previous picture stays until the new one arrives.
        if (image == null || image.isEmpty()) {
            imageView.setVisibility(View.GONE);
            rvBg.setBackground(ContextCompat.getDrawable(this, R.drawable.eva_ic_recycler_bg));
            recyclerView.setBackground(ContextCompat.getDrawable(this, R.drawable.eva_ic_recycler_bg_light));
        } else {
            imageView.setVisibility(View.VISIBLE);
            rvBg.setBackground(ContextCompat.getDrawable(this, R.color.tans_100));
            recyclerView.setBackground(ContextCompat.getDrawable(this, R.color.white));
            rvBg.setPadding(0, 0, 0, 0);
            Glide.with(this).load(baseUrl + image).
                    placeholder(imageView.getDrawable())
                    .into(imageView);
        }
        String content = sentences.getContent();
        String numberReplace = sentences.getNumberReplace();
        // A non-empty numberReplace is appended as its own tagged block, e.g. content "A" with
        // numberReplace "B" becomes "A\n[number_replace]\nB".
        if (numberReplace != null && !numberReplace.isEmpty()) {
            content = content + "\n[number_replace]\n" + numberReplace;
        }
        startEvaluating(content);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return new EvaluationAdapter(this, list, true);
    }
}
