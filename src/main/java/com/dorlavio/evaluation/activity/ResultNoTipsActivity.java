/*
 * Shows the scored result of an evaluation: it parses a scoring result and the sentence data from
 * JSON intent extras, shows the total score, and builds one styled line per sentence with each
 * scored word coloured by its score, a serif font over the whole line, italic phrases and an
 * optional role prefix. Two buttons share one MediaPlayer. Reference audio is chained across all
 * sentences, with currentPosition advanced by onMediaCompletion when each clip ends, while the
 * recording button plays only the first saved recording. Closing the screen sets a result code for
 * the caller.
 */
package com.dorlavio.evaluation.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.EvaluationManager;
import com.dorlavio.evaluation.adapter.EvaluationNoTipsAdapter;
import com.dorlavio.evaluation.bean.EvaNoTipsBean;
import com.dorlavio.evaluation.bean.EvaluationResult;
import com.dorlavio.evaluation.bean.Sentences;
import com.dorlavio.evaluation.result.entity.Sentence;
import com.dorlavio.evaluation.result.entity.Word;
import com.dorlavio.evaluation.util.CenterLayoutManager;
import com.dorlavio.evaluation.util.GlideUtil;
import com.dorlavio.evaluation.util.MyTypefaceSpan;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ResultNoTipsActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView tvScore;
    public RecyclerView recyclerView;

    /**
     * Created empty in onCreate and handed to the adapter; the sentence loop appends one bean per
     * sentence to this same list.
     */
    public ArrayList<EvaNoTipsBean> spannableStringList;
    public MediaPlayer mediaPlayer;
    public ImageView ivShifanyin;
    public ImageView ivLuyin;
    /**
     * Sentences from the data extra, refilled by getData; reference audio is picked from it by
     * currentPosition.
     */
    public ArrayList<Sentences> list = new ArrayList<>();
    /**
     * Index into list of the clip being played; each play button resets it to 0 and
     * onMediaCompletion advances it.
     */
    public int currentPosition = 0;
    public String baseUrl;
    /**
     * When true, every score shown, the total and each word's, is forced to 0.
     */
    public boolean isRejected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_no_tips);

        Intent intent = getIntent();
        // Without an intent nothing is parsed and no views are bound, so the play buttons get no
        // listeners.
        if (intent == null) {
            return;
        }

        tvScore = findViewById(R.id.tv_score);
        ivShifanyin = findViewById(R.id.iv_shifanyin);
        ivLuyin = findViewById(R.id.iv_luyin);
        recyclerView = findViewById(R.id.rv_no_tips);

        CenterLayoutManager layoutManager = new CenterLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        spannableStringList = new ArrayList<>();
        EvaluationNoTipsAdapter adapter = new EvaluationNoTipsAdapter(spannableStringList);
        recyclerView.setAdapter(adapter);

        String data = intent.getStringExtra("data");
        baseUrl = intent.getStringExtra("baseUrl");
        String result = intent.getStringExtra("result");

        Gson gson = new Gson();
        com.dorlavio.evaluation.result.Result parsedResult = gson.fromJson(result, com.dorlavio.evaluation.result.Result.class);
        float total_score = parsedResult.total_score;
        // The total is scaled by 20 and truncated: a total_score of 4.27 gives 85.4, shown as 85.
        int score = (int) (total_score * 20);

        //area:得分是多少，显示多少
        boolean is_rejected = parsedResult.is_rejected;
        isRejected = is_rejected;
        if (is_rejected) {
            score = 0;
        }
        tvScore.setText(String.valueOf(score));

        // Flattens the words of every scored sentence, in order, into one list and drops words
        // with a negative score; the sentence loop below consumes this list across all display
        // sentences.
        ArrayList<Word> words = new ArrayList<>();
        ArrayList<Sentence> sentences = parsedResult.sentences;
        for (int i = 0; i < sentences.size(); i++) {
            Sentence sentence = sentences.get(i);
            ArrayList<Word> sentenceWords = sentence.words;
            for (int j = 0; j < sentenceWords.size(); j++) {
                Word word = sentenceWords.get(j);
                if (word.total_score >= 0) {
                    words.add(word);
                }
            }
        }

        // The data extra holds the display sentences; getData copies them into list for audio
        // playback.
        EvaluationResult evaluationResult = gson.fromJson(data, EvaluationResult.class);
        getData(evaluationResult);

        ArrayList<Sentences> sentencesList = evaluationResult.getList();
        for (int i = 0; i < sentencesList.size(); i++) {
            Sentences sentencesBean = sentencesList.get(i);
            String contentOrigin = sentencesBean.getContent();
            SpannableString spannableString = new SpannableString(contentOrigin);


            String content = contentOrigin.toLowerCase();
            // Lowercased, with the typographic apostrophe, comma and double quotes turned into
            // ASCII; each is a one-character swap, so indexes found in text still line up with
            // contentOrigin for the spans.
            String text = content.replace("’", "'").replace("，", ",").replace("“", "\"").replace("”", "\"");

            // offset counts the characters of the sentence already consumed, so a match index in
            // the shortened text plus offset gives the position in the full sentence.
            int offset = 0;
            // Words are matched in order, and matched words are marked used, so the next sentence
            // resumes with the first unused word.
            for (int j = 0; j < words.size(); j++) {

                Word word = words.get(j);
                if (word.isUsed) {
                    continue;
                }
                String wordContent = word.content;
                // The first word not found in the remaining text ends matching for this sentence
                // and stays unused for the next one.
                if (!text.contains(wordContent)) {
                    break;
                }
                word.isUsed = true;
                int indexOf = text.indexOf(wordContent);
                // Example: in "i like it." the word "i" matches at 0, giving span 0 to 1, text
                // becomes " like it." and offset 1; "like" then matches at index 1, so its span is
                // 2 to 6 in the full sentence.
                int start = indexOf + offset;
                int end = start + wordContent.length();
                int indexOffset = indexOf + wordContent.length();
                // When the word ends exactly at the end of text, text is cut to empty so no later
                // word can match in this sentence.
                if (text.length() >= indexOffset) { // 防止字符串已经截取没了
                    text = text.substring(indexOffset);
                    offset = end;
                }
                // Word scores use the same scaling as the total: 3.1 gives 62.
                int wordScore = (int) (word.total_score * 20);
                if (isRejected) { // 被拒绝时全部按0分处理
                    wordScore = 0;
                }
                ForegroundColorSpan foregroundColorSpan;
                // Three colour bands: 80 and up, 60 to 79, and below 60; the example score of 62
                // falls in the middle band.
                if (wordScore >= 80) {
                    foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3eac65"));
                } else if (wordScore >= 60) {
                    foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#f0b326"));
                } else {
                    foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fb2727"));
                }
                // setSpan throws for bounds outside the string; such a word is logged and left
                // uncoloured while the loop goes on.
                try {
                    spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Typeface times = Typeface.createFromAsset(getAssets(), "pepfonts/times.ttf");
            MyTypefaceSpan myTypefaceSpan = new MyTypefaceSpan(times);
            // The serif font covers the whole sentence; getItalic then lays italic spans over the
            // chosen phrases.
            spannableString.setSpan(myTypefaceSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            String italic = sentencesBean.getItalic();
            // The italic field is a comma-separated list of phrases to show in italic.
            String[] strings = italic.split(",");
            getItalic(sentencesBean.getContent(), strings, spannableString);

            EvaNoTipsBean evaNoTipsBean = new EvaNoTipsBean();
            evaNoTipsBean.spannableString = spannableString;

            // A non-empty role becomes a separate "Name: " prefix in the same font; beans without
            // a role leave role unset.
            String role = sentencesBean.getRole();
            if (role != null && !role.isEmpty()) {
                role = role + ": ";
                SpannableString spannableString1 = new SpannableString(role);
                spannableString1.setSpan(myTypefaceSpan, 0, role.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                evaNoTipsBean.role = spannableString1;
            }

            spannableStringList.add(evaNoTipsBean);
        }

        ivShifanyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is nothing to play when the data held no sentences.
                if (list.isEmpty()) {
                    return;
                }
                // The playing button shows an animated icon while the other button is reset to its
                // idle icon.
                GlideUtil.loadAsGif(ResultNoTipsActivity.this, R.drawable.eva_ic_shifanyin_gif, ivShifanyin);
                GlideUtil.loadIcon(ResultNoTipsActivity.this, R.drawable.eva_ic_luyin_clickable, ivLuyin);

                currentPosition = 0;
                // Reference playback always restarts at the first sentence; onMediaCompletion
                // moves on through the rest.
                Sentences sentencesBean = list.get(currentPosition);
                openAudio(sentencesBean.getAudio(), true);
            }
        });

        ivLuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlideUtil.loadIcon(ResultNoTipsActivity.this, R.drawable.eva_ic_shifanyin_clickable, ivShifanyin);
                GlideUtil.loadAsGif(ResultNoTipsActivity.this, R.drawable.eva_ic_luyin_gif, ivLuyin);

                currentPosition = 0;
                // Only the first recording, eva0.wav under the app's files directory, is played;
                // in recording mode onMediaCompletion does not go on to later files.
                String path = getApplication().getFilesDir().getAbsolutePath() + "/resAudio/eva" + currentPosition + ".wav";
                File file = new File(path); // 此处是加载本地的音频
                if (file.exists()) {
                    openAudio(path, false);
                } else {
                    // With no recording saved, the animated icon is reset at once.
                    GlideUtil.loadIcon(ResultNoTipsActivity.this, R.drawable.eva_ic_luyin_clickable, ivLuyin);
                }
            }
        });

    }

    /**
     * Replaces the contents of list with the data's sentences, so repeated calls do not
     * accumulate.
     */
    private void getData(EvaluationResult evaluationResult) {
        list.clear();
        ArrayList<Sentences> evaluationResultList = evaluationResult.getList();
        list.addAll(evaluationResultList);
    }

    /**
     * Finds the first occurrence of each phrase in the original-case content and lays an
     * italic-font span over it; phrases not present are skipped.
     */
    private void getItalic(String content, String[] italics, SpannableString spannableString) {
        for (int i = 0; i < italics.length; i++) {
            String s1 = italics[i];

            int length = s1.length();
            int i1 = content.indexOf(s1);
            if (i1 < 0) {
                continue;
            }

            Typeface times = Typeface.createFromAsset(getAssets(), "pepfonts/timesi.ttf");
            // A phrase that is not found gives an index of -1 and is skipped above.
            spannableString.setSpan(new MyTypefaceSpan(times), i1 <= 0 ? 0 : i1, i1 + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gives the same result code, 1002, as the back button in onClick, and the
        // event is not passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // setResult第一个参数可任意设置（请勿使用-1，0 这两个系统值），通过ActivityResult的resultCode字段可以接到这个值。
            setResult(1002, intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleCompletion(boolean isShifanyin, MediaPlayer mp) {
        onMediaCompletion(isShifanyin);
    }

    /**
     * Runs when a clip ends. In reference mode it plays the next sentence's audio until the index
     * passes the end of list, then resets that icon; in recording mode it only resets the
     * recording icon.
     */
    private void onMediaCompletion(boolean isSifanyin) {

        currentPosition++;

        if (isSifanyin) {
            if (currentPosition >= list.size()) {
                GlideUtil.loadIcon(this, R.drawable.eva_ic_shifanyin_clickable, ivShifanyin);
                return;
            } else {
                Sentences sentencesBean = list.get(currentPosition);
                openAudio(sentencesBean.getAudio(), true);
            }

        } else {
            GlideUtil.loadIcon(this, R.drawable.eva_ic_luyin_clickable, ivLuyin);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    /**
     * Plays audio through the one reused MediaPlayer; reference audio is a path relative to
     * baseUrl, and a recording is a full local path.
     */
    public void openAudio(String audio, boolean isShifanyin) {

        // Any running evaluation is stopped before playback starts.
        EvaluationManager.getInstance().stopEvaluating();

        if (isShifanyin) {
            audio = baseUrl + audio;
        }
        try {
            if (mediaPlayer==null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns a reused player to its idle state, which setDataSource needs after an
            // earlier clip.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audio);
            // Preparation runs asynchronously, and playback begins in onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setVolume(1.0f, 1.0f);
            // The flag is captured on each call, so the completion callback knows which sequence
            // the clip belongs to.
            mediaPlayer.setOnCompletionListener(mp -> handleCompletion(isShifanyin, mp));
        } catch (IOException e) {
            e.printStackTrace();
            GlideUtil.loadIcon(this, R.drawable.eva_ic_shifanyin_clickable, ivShifanyin);
            GlideUtil.loadIcon(this, R.drawable.eva_ic_luyin_clickable, ivLuyin);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels evaluation, stops playback and resets both icons; the player
        // is kept until onDestroy releases it.
        EvaluationManager.getInstance().cancel();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        GlideUtil.loadIcon(this, R.drawable.eva_ic_shifanyin_clickable, ivShifanyin);
        GlideUtil.loadIcon(this, R.drawable.eva_ic_luyin_clickable, ivLuyin);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void onClick(View view) {
        // Close gives result code 1001 and back gives 1002, so the caller can tell them apart.
        if (view.getId() == R.id.iv_close) {
            Intent intent = new Intent();
            // setResult第一个参数可任意设置（请勿使用-1，0 这两个系统值），通过ActivityResult的resultCode字段可以接到这个值。
            setResult(1001, intent);
            finish();
        } else if (view.getId() == R.id.iv_back) {
            Intent intent = new Intent();
            // setResult第一个参数可任意设置（请勿使用-1，0 这两个系统值），通过ActivityResult的resultCode字段可以接到这个值。
            setResult(1002, intent);
            finish();
        }
    }
}
