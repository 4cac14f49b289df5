/*
 * Runs a sentence-by-sentence evaluation on top of BaseActivity, which supplies the list, index,
 * player, layout manager, adapter field and evaluation calls used here. doWork makes the sentence
 * at currentPositon the active one, clears its previous result, scrolls to it, shows its image
 * when it has one, and starts evaluating its text. Each evaluator result is stored on its sentence
 * and moves on to the next; after the last one the result page opens. Tapping a sentence restarts
 * from there.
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

public class ZiDuActivity extends BaseActivity{

    public ImageView ivZidu;
    public RelativeLayout rvBg;
    public ImageView imageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_eva_zi_du;
    }

    @Override
    public void initView() {
        this.imageView = findViewById(R.id.iv_left);
        this.ivZidu = findViewById(R.id.iv_zidu);
        this.rvBg = findViewById(R.id.rv_bg);
        recyclerView = findViewById(R.id.recycler);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return new EvaluationAdapter(this, list);
    }

    @Override
    public void getDataAndBegin() {
        getData();

        GlideUtil.loadAsGif(this, R.drawable.eva_ic_zidu_gif, ivZidu);

        doWork();

        // Tapping the animated button stops the running evaluation.
        ivZidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EvaluationManager.getInstance().stopEvaluating();
            }
        });

        ((EvaluationAdapter)evaluationAdapter).setItemClickListener(new EvaluationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                currentPositon = position;
                doWork();
            }
        });
    }


    @Override
    public void onEvaluatorResult(Result result) {
        // The result is stored on the sentence that was being evaluated, before the index moves
        // on.
        list.get(currentPositon).setResult(result);
        evaluationAdapter.notifyDataSetChanged();

        if (currentPositon < list.size() -1){
            currentPositon++;
            doWork();
        }else {
            startResultPage();
        }

    }

    private void doWork() {
        // Cancels any running evaluation and stops playback before the next sentence starts.
        EvaluationManager.getInstance().cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        for (int i = 0; i < list.size(); i++) {
            Sentences sentencesBean = list.get(i);
            // Only the current sentence is flagged, and its old result is cleared so it can be
            // scored again.
            if(currentPositon == i) {
                sentencesBean.setCurrent(true);
                sentencesBean.setResult(null);
            } else {
                sentencesBean.setCurrent(false);
            }
        }
        evaluationAdapter.notifyDataSetChanged();

        if(canAutoScroll) {
            centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), currentPositon);
        }

        final Sentences sentencesBean = list.get(currentPositon);

        String image = sentencesBean.getImage();
        // Without an image, the image view is hidden and the default backgrounds are used; with
        // one, it is loaded from baseUrl, keeping the current drawable as the placeholder.
        if(image == null || image.isEmpty()) {
            imageView.setVisibility(View.GONE);
            rvBg.setBackground(ContextCompat.getDrawable(this, R.drawable.eva_ic_recycler_bg));
            recyclerView.setBackground(ContextCompat.getDrawable(this, R.drawable.eva_ic_recycler_bg_light));
        } else {
            imageView.setVisibility(View.VISIBLE);
            rvBg.setBackground(ContextCompat.getDrawable(this, R.color.tans_100));
            recyclerView.setBackground(ContextCompat.getDrawable(this, R.color.white));
            rvBg.setPadding(0, 0, 0, 0);

            Glide.with(this).load(baseUrl + image).placeholder(imageView.getDrawable()).into(imageView);
        }

        String content = sentencesBean.getContent();
        String numberReplace = sentencesBean.getNumberReplace();
        // A replacement text, when present, is appended after a [number_replace] marker line in
        // the text sent for evaluation.
        if (numberReplace != null && !numberReplace.isEmpty()){
            content = content + "\n[number_replace]\n" + numberReplace;
        }
        startEvaluating(content);
    }

    @Override
    public void onMediaCompletion(boolean isSifanyin) {
        // Same advance-or-finish step as after an evaluator result.
        if (currentPositon < list.size() -1){
            currentPositon++;
            doWork();
        }else {
            startResultPage();
        }

    }
}
