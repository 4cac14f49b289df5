/*
 * Runs follow-reading. For each sentence it plays the sample audio, records and scores the
 * learner, then plays the recording back before moving on. doWork prepares the sentence at
 * currentPositon, showing its image if there is one and starting the sample. The true branch of
 * onMediaCompletion starts evaluation, and onEvaluatorResult stores the score and plays the
 * recording. The false branch then moves on or opens the result page, and the three bottom icons
 * switch images and clickability to match each stage.
 */
package com.dorlavio.evaluation.activity;

import android.media.MediaPlayer;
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

public class GenDuActivity extends BaseActivity {
    public RelativeLayout rvBg; //列表背景
    public ImageView ivShifanyin; //展示示范音
    public ImageView ivGendu; //展示跟读
    public ImageView ivLuyin; //展示录音
    public ImageView imageView; //跟读图片
    /**
     * True from the end of the sample until a result arrives; cleared when the sample is replayed.
     */
    public boolean isGenduIng = false; //是否正在跟读评测

    @Override
    public void onMediaCompletion(boolean isFirst) {
        //A跟读的示范音结束时
        if (isFirst) {
            // The true/false split matches the second argument of this class's openAudio calls:
            // true for the sample, false for the recording.
            Sentences sentences = list.get(currentPositon);
            //设置音频评测参数
            String content = sentences.getContent();
            String numberReplace = sentences.getNumberReplace();
            // When a number replacement exists, it is appended after a marker line to the text
            // sent for evaluation.
            if (numberReplace == null || numberReplace.isEmpty()) {
                startEvaluating(content);
            } else {
                startEvaluating(content + "\n[number_replace]\n" + numberReplace);
            }
            isGenduIng = true;
            GlideUtil.loadIcon(this, R.drawable.eva_ic_shifanyin_clickable, ivShifanyin);
            GlideUtil.loadAsGif(this, R.drawable.eva_ic_gendu_gif, ivGendu);
            // While recording, both the sample and follow-reading icons are clickable, so the
            // learner can replay the sample or stop early.
            ivShifanyin.setClickable(true);
            ivGendu.setClickable(true);
        } else {
            //播放结束,后续处理
            if (currentPositon < list.size() - 1) {
                // After the recording plays back, with 4 sentences index 2 moves to 3 and index 3
                // opens the result page.
                currentPositon++;
                doWork();
            } else {
                startResultPage();
            }
        }


    }

    @Override
    public void onEvaluatorResult(Result evaluatorResult) {
        //处理评测相关状态
        isGenduIng = false;
        //播放评测音频
        String path = getApplication().getFilesDir().getAbsolutePath() + "/resAudio/eva" + currentPositon + ".wav";
        // The recording is read from a file named by the sentence index; position 2 gives
        // resAudio/eva2.wav under the app files directory.
        openAudio(path, false);
        GlideUtil.loadIcon(this, R.drawable.eva_ic_shifanyin, ivShifanyin);
        GlideUtil.loadIcon(this, R.drawable.eva_ic_gendu, ivGendu);
        GlideUtil.loadAsGif(this, R.drawable.eva_ic_luyin_gif, ivLuyin);

        // Both icons are disabled while the recording plays back, so neither a replay nor a stop
        // can be tapped during it.
        ivShifanyin.setClickable(false);
        ivGendu.setClickable(false);


        list.get(currentPositon).setResult(evaluatorResult);
        evaluationAdapter.notifyDataSetChanged();
    }

    private void doWork() {
        // Cancels any evaluation and playback left from the previous sentence, for example after a
        // row tap.
        EvaluationManager.getInstance().cancel();
        if (mediaPlayer != null)
            mediaPlayer.stop();

        for (int i = 0; i < list.size(); i++) {
            Sentences sentences = list.get(i);
            if (currentPositon == i) {
                sentences.setCurrent(true);
                // The new current sentence loses any old score, so a repeat is scored again from
                // scratch.
                sentences.setResult(null);
            } else {
                sentences.setCurrent(false);
            }
        }
        evaluationAdapter.notifyDataSetChanged();
        if (canAutoScroll) {
            //A:滑动到当前评测行
            centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), currentPositon);
        }


        //获取当前文章内容
        Sentences sentences = list.get(currentPositon);

        //2.有图片时左侧显示图片
        String image = sentences.getImage();
        // With an image, the list sits on plain colours with no padding beside it; without one,
        // the image is hidden and drawable backgrounds are used.
        if (image != null && !image.isEmpty()) {
            //1.1显示评测单词相关图片
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(baseUrl + image).placeholder(imageView.getDrawable()).into(imageView);
            rvBg.setBackground(ContextCompat.getDrawable(this, R.color.tans_100));
            recyclerView.setBackground(ContextCompat.getDrawable(this, R.color.white));
            rvBg.setPadding(0, 0, 0, 0);
        } else {
            imageView.setVisibility(View.GONE);
            rvBg.setBackground(ContextCompat.getDrawable(this, R.drawable.eva_ic_recycler_bg));
            recyclerView.setBackground(ContextCompat.getDrawable(this, R.drawable.eva_ic_recycler_bg_light));


            //1.2 图片为空
        }
        //3.设置底部按钮显示情况和播放哪个音频
        //示范音、跟读、录音
        String audio = sentences.getAudio();
        // Without audio nothing is played and the buttons keep their previous state.
        if (audio != null) {
            openAudio(audio, true);
            GlideUtil.loadAsGif(this, R.drawable.eva_ic_shifanyin_gif, ivShifanyin);
            GlideUtil.loadIcon(this, R.drawable.eva_ic_gendu, ivGendu);
            GlideUtil.loadIcon(this, R.drawable.eva_ic_luyin, ivLuyin);

            ivShifanyin.setClickable(true);
            ivGendu.setClickable(false);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_eva_gen_du;
    }

    @Override
    public void initView() {
        imageView = findViewById(R.id.iv_left);
        ivShifanyin = findViewById(R.id.iv_shifanyin);
        ivGendu = findViewById(R.id.iv_gendu);
        ivLuyin = findViewById(R.id.iv_luyin);
        rvBg = findViewById(R.id.rv_bg);

        recyclerView = findViewById(R.id.recycler);
        // The layout's back button is hidden on this screen.
        findViewById(R.id.iv_back).setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return new EvaluationAdapter(this, list);
    }

    @Override
    public void getDataAndBegin() {
        getData();

        ivShifanyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaying the sample leaves the recording stage and restarts the cycle from the
                // sample for the current sentence.
                isGenduIng = false;
                Sentences sentences = list.get(currentPositon);
                String audio = sentences.getAudio();
                if (audio != null) {
                    openAudio(audio, true);

                    GlideUtil.loadAsGif(GenDuActivity.this, R.drawable.eva_ic_shifanyin_gif, ivShifanyin);
                    GlideUtil.loadIcon(GenDuActivity.this, R.drawable.eva_ic_gendu, ivGendu);
                    GlideUtil.loadIcon(GenDuActivity.this, R.drawable.eva_ic_luyin, ivLuyin);

                    ivShifanyin.setClickable(true);
                    ivGendu.setClickable(false);

                }
            }
        });

        ivGendu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback if it is running, then stops the evaluation to end recording
                // early.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                EvaluationManager.getInstance().stopEvaluating();
            }
        });
        // doWork runs after getData has filled the list and the button listeners are set.
        doWork();

        ((EvaluationAdapter) evaluationAdapter).setItemClickListener(new EvaluationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int posistion) {
                currentPositon = posistion;
                doWork();
            }
        });
    }
}
