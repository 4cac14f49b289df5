/*
 * Shows the scores of an evaluated reading and lets the user replay either the model audio or
 * their own recordings, one sentence at a time. onCreate parses the JSON "data" extra into
 * sentences. For the dialogue type it keeps only the chosen role's lines, and it shows the average
 * score scaled by 20. Both play buttons restart from sentence 0 and call openAudio, whose
 * completion callback advances currentPosition and plays the next sentence until the list ends. A
 * single MediaPlayer is reused across plays; it is stopped in onStop and released in onDestroy,
 * and the play icons switch between animated and idle images to match playback.
 */
package com.dorlavio.evaluation.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.Constants;
import com.dorlavio.evaluation.EvaluationManager;
import com.dorlavio.evaluation.adapter.EvaluationAdapter;
import com.dorlavio.evaluation.bean.EvaluationResult;
import com.dorlavio.evaluation.bean.Sentences;
import com.dorlavio.evaluation.result.Result;
import com.dorlavio.evaluation.util.CenterLayoutManager;
import com.dorlavio.evaluation.util.GlideUtil;
import com.dorlavio.evaluation.util.NoDoubleClickUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView ivRole;
    public ImageView ivResultScore;
    public ImageView ivShifanyin;
    public ImageView ivLuyin;
    public CenterLayoutManager centerLayoutManager;
    /**
     * Index of the sentence being played. Both play buttons reset it to 0, and onMediaCompletion
     * advances it.
     */
    public int currentPosition = 0;
    public EvaluationAdapter evaluationAdapter;
    public ArrayList<Sentences> list = new ArrayList<>();
    /**
     * These two fields are filled only for TYPE_DUIHUA: rolePic builds the avatar URL and role
     * filters the sentences.
     */
    public String rolePic = "";
    public String role = "";
    public int type;
    public String baseUrl;
    /**
     * Created on first use by openAudio and reused for every sentence.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eva_result);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        type = intent.getIntExtra("type", 0);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        ivRole = findViewById(R.id.iv_role);
        TextView tvScore = findViewById(R.id.tv_score);
        ivResultScore = findViewById(R.id.iv_result_score);
        ivShifanyin = findViewById(R.id.iv_shifanyin);
        ivLuyin = findViewById(R.id.iv_luyin);
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(centerLayoutManager);
        evaluationAdapter = new EvaluationAdapter(ResultActivity.this, list, false);
        evaluationAdapter.setIsResult();
        recyclerView.setAdapter(evaluationAdapter);
        String data = intent.getStringExtra("data");
        baseUrl = intent.getStringExtra("baseUrl");
        EvaluationResult rows = new Gson().fromJson(data, EvaluationResult.class);
        if (Constants.TYPE_DUIHUA == type) {
            ivRole.setVisibility(View.VISIBLE);
            // role must be read before getData runs, because getData filters on it.
            rolePic = intent.getStringExtra("rolePic");
            role = intent.getStringExtra("role");
            String picUrl = baseUrl + "c" + rolePic;
            Glide.with(this).load(picUrl).into(ivRole);
        } else {
            ivRole.setVisibility(View.GONE);
        }
        getData(rows);
        float totalScore = 0.0f;
        // Rejected or unscored sentences add nothing to the total but still count in the divisor.
        for (int i = 0; i < list.size(); i++) {
            Sentences sentences = list.get(i);
            Result sentencesResult = sentences.getResult();
            if (sentencesResult != null) {
                boolean is_rejected = sentencesResult.is_rejected;
                if (!is_rejected) {
                    totalScore += sentencesResult.total_score;
                }
            }
        }
        // The mean is multiplied by 20 and truncated. For example, scores of 4.0 and 3.0 plus one
        // rejected sentence give 7.0 / 3 × 20 ≈ 46.7, which is shown as 46. With an empty list,
        // 0/0 is NaN, and the int cast turns it into 0.
        tvScore.setText("" + (int) ((totalScore / list.size()) * 20));
        ivResultScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (evaluationAdapter != null) {
                    // Toggles score visibility in the adapter, then redraws every row.
                    evaluationAdapter.setShowOrHideScore();
                    evaluationAdapter.notifyDataSetChanged();
                }
            }
        });
        ivShifanyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // There is nothing to play when no sentences survived filtering.
                if (list.isEmpty()) {
                    return;
                }
                // The model-audio icon animates while the recording icon returns to its idle
                // image.
                GlideUtil.loadAsGif(ResultActivity.this, R.drawable.eva_ic_shifanyin_gif, ivShifanyin);
                GlideUtil.loadIcon(ResultActivity.this, R.drawable.eva_ic_luyin_clickable, ivLuyin);
                currentPosition = 0;
                Sentences sentences = list.get(currentPosition);
                String originalAudioFileName = sentences.getAudio();
                openAudio(originalAudioFileName, true);
            }
        });
        ivLuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                GlideUtil.loadIcon(ResultActivity.this, R.drawable.eva_ic_shifanyin_clickable, ivShifanyin);
                GlideUtil.loadAsGif(ResultActivity.this, R.drawable.eva_ic_luyin_gif, ivLuyin);
                currentPosition = 0;
                // Recordings are looked up by sentence index in the app's files directory; for
                // example, index 2 maps to resAudio/eva2.wav.
                String path = getApplication().getFilesDir().getAbsolutePath() + "/resAudio/eva" + currentPosition + ".wav";
                if (new File(path).exists()) {
                    openAudio(path, false);
                } else {
                    // When the first sentence has no recording, the animation is reverted and
                    // nothing plays.
                    GlideUtil.loadIcon(ResultActivity.this, R.drawable.eva_ic_luyin_clickable, ivLuyin);
                }
            }
        });
    }

    private void getData(EvaluationResult rows) {
        // Clearing first keeps repeated calls from duplicating rows.
        list.clear();
        ArrayList<Sentences> select = rows.getList();
        if (Constants.TYPE_DUIHUA == type) {
            if (select != null && select.size() > 0) {
                for (int i = 0; i < select.size(); i++) {
                    Sentences sentences = select.get(i);
                    // Only lines whose role equals the role extra are kept, and other speakers'
                    // lines are dropped.
                    if (role.equals(sentences.getRole())) {
                        list.add(sentences);
                    }
                }
            }
        } else {
            list.addAll(select);
        }
        evaluationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Result code 1001 reports a close to the caller, and 1002 reports a back navigation.
            setResult(1001, new Intent());
            finish();
        } else if (id == R.id.iv_back) {
            setResult(1002, new Intent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1002, new Intent());
            finish();
            // Returns false after finishing, without passing the key on to the superclass.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void openAudio(String originalAudioFileName, boolean isNetWork) {
        // Any evaluation that is running is stopped before playback starts.
        EvaluationManager.getInstance().stopEvaluating();
        if (isNetWork) {
            // Remote audio names are relative to baseUrl.
            originalAudioFileName = baseUrl + originalAudioFileName;
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns the player to the idle state that setDataSource requires. This holds
            // whether the player was playing, stopped by onStop or finished.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(originalAudioFileName);
            // Playback begins in the prepared callback rather than here, because preparation is
            // asynchronous.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setVolume(1, 1);
            // The completion handler keeps the same mode, so a remote chain stays remote and a
            // local chain stays local.
            mediaPlayer.setOnCompletionListener(mp -> {
                onMediaCompletion(isNetWork);
            });
        } catch (IOException e) {
            e.printStackTrace();
            // If the source cannot be opened, both icons are reset so the buttons look idle again.
            GlideUtil.loadIcon(this, R.drawable.eva_ic_shifanyin_clickable, ivShifanyin);
            GlideUtil.loadIcon(this, R.drawable.eva_ic_luyin_clickable, ivLuyin);
        }
    }

    // Plays the next sentence in turn until the end of the list
    private void onMediaCompletion(boolean isNetWork) {
        // After the last sentence, both icons return to idle and the chain ends.
        currentPosition++;
        if (currentPosition >= list.size()) {
            GlideUtil.loadIcon(this, R.drawable.eva_ic_shifanyin_clickable, ivShifanyin);
            GlideUtil.loadIcon(this, R.drawable.eva_ic_luyin_clickable, ivLuyin);
            return;
        }
        Sentences sentences = list.get(currentPosition);
        if (isNetWork) {
            String audioName = sentences.getAudio();
            openAudio(audioName, true);
        } else {
            // The local chain ends at the first sentence that has no recording file.
            String path = getApplication().getFilesDir().getAbsolutePath() + "/resAudio/eva" + currentPosition + ".wav";
            if (new File(path).exists()) {
                openAudio(path, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the native player and releases it; nothing in the class reuses it after this.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels evaluation, halts playback and shows idle icons. A later play
        // prepares the player again through the reset in openAudio.
        EvaluationManager.getInstance().cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        GlideUtil.loadIcon(this, R.drawable.eva_ic_shifanyin_clickable, ivShifanyin);
        GlideUtil.loadIcon(this, R.drawable.eva_ic_luyin_clickable, ivLuyin);
    }
}
