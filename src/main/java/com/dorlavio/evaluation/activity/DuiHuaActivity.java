/*
 * Plays a dialogue one sentence at a time. Lines of the role the learner plays are recorded and
 * scored, and lines of other roles are played from their audio. doWork prepares the sentence at
 * currentPositon. onMediaCompletion and onEvaluatorResult both move the index on and call doWork
 * again; after the last sentence they open the result page with rolePic and role. Tapping a list
 * item jumps to that sentence, and tapping ivDuihua stops the running evaluation.
 */
package com.dorlavio.evaluation.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.EvaluationManager;
import com.dorlavio.evaluation.adapter.EvaluationDuihuaAdapter;
import com.dorlavio.evaluation.bean.Sentences;
import com.dorlavio.evaluation.result.Result;
import com.dorlavio.evaluation.util.GlideUtil;

public class DuiHuaActivity extends BaseActivity {
    public ImageView ivDuihua; //点击停止评测

    public String role; //扮演的角色
    public String rolePic;

    @Override
    public void onMediaCompletion(boolean isFirst) {
        // isFirst is not checked, so any playback completion moves on; with 5 sentences, finishing
        // index 3 goes to 4 and finishing index 4 opens the results.
        if (currentPositon < list.size() - 1) {
            currentPositon++;
            doWork();
        } else {
            startResultPageDuiHua(rolePic, role);
        }


    }

    @Override
    public void onEvaluatorResult(Result evaluatorResult) {
        // The score is stored on the current sentence before the index moves, so the adapter shows
        // it on that row.
        list.get(currentPositon).setResult(evaluatorResult);
        evaluationAdapter.notifyDataSetChanged();
        if (currentPositon < list.size() - 1) {
            currentPositon++;
            doWork();
        } else {
            startResultPageDuiHua(rolePic, role);
        }
    }

    private void doWork() {
        // Any running evaluation and playback are stopped first, so a jump by item click does not
        // leave the previous sentence recording or playing.
        EvaluationManager.getInstance().cancel();

        if (mediaPlayer != null)
            mediaPlayer.stop();

        if (canAutoScroll) {
            centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), currentPositon);
        }

        for (int i = 0; i < list.size(); i++) {
            Sentences sentences = list.get(i);
            if (currentPositon == i) {
                sentences.setCurrent(true);
                // Clearing the result of the new current sentence drops its old score when the
                // learner repeats it.
                sentences.setResult(null);
            } else {
                sentences.setCurrent(false);
            }
        }

        evaluationAdapter.notifyDataSetChanged();

        //判断谁说话
        Sentences sentences = list.get(currentPositon);
        // A match with the played role means the learner speaks. When a number replacement exists,
        // it is appended after a marker line to the text sent for evaluation.
        if (sentences.getRole().equals(role)) {  //扮演的角色读
            String content = sentences.getContent();
            String numberReplace = sentences.getNumberReplace();
            if (numberReplace == null || numberReplace.isEmpty()) {
                startEvaluating(content);
            } else {
                startEvaluating(content + "\n[number_replace]\n" + numberReplace);
            }

            GlideUtil.loadAsGif(this, R.drawable.eva_ic_duihua_gif, ivDuihua); //设置对话gif图
        } else {
            openAudio(sentences.getAudio(), true);


            GlideUtil.loadIcon(this, R.drawable.eva_ic_duihua_clickable, ivDuihua);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_eva_dui_hua;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler);
        ivDuihua = findViewById(R.id.iv_duihua);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // role and rolePic are read from the launching Intent here, and doWork compares each
        // sentence's role against role.
        role = getIntent().getStringExtra("role");
        rolePic = getIntent().getStringExtra("rolePic");
        return new EvaluationDuihuaAdapter(this, list, role, baseUrl, pepJsonRootBean.getRoles());
    }

    @Override
    public void getDataAndBegin() {
        getData();
        doWork();
        ivDuihua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluationManager.getInstance().stopEvaluating();
            }
        });

        ((EvaluationDuihuaAdapter) evaluationAdapter).setItemClickListener(new EvaluationDuihuaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int posistion) {
                currentPositon = posistion;
                doWork();
            }
        });
    }
}
