/*
 * Common base for the evaluation pages. onCreate initialises the shared EvaluationManager and lets
 * the subclass bind its views. It then reads the type, JSON data and baseUrl extras, attaches the
 * subclass adapter and calls getDataAndBegin. Subclasses fill list through getData, play audio
 * through openAudio, and start sessions through startEvaluating or startEvaluatingNoTips, which
 * name each recording after currentPositon. One shared listener parses the final XML result and
 * hands it, or null on error, to onEvaluatorResult. Result pages are opened with request 1000, and
 * their result codes decide whether this page closes too.
 */
package com.dorlavio.evaluation.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.EvaluationManager;
import com.dorlavio.evaluation.bean.EvaluationResult;
import com.dorlavio.evaluation.bean.Paragraphs;
import com.dorlavio.evaluation.bean.PepJsonRootBean;
import com.dorlavio.evaluation.bean.Sentences;
import com.dorlavio.evaluation.result.Result;
import com.dorlavio.evaluation.result.xml.XmlResultParser;
import com.dorlavio.evaluation.util.CenterLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//子读/背诵/对话-评测页面基类
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created on first use by openAudio and reused for every clip; released only in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter evaluationAdapter;
    public CenterLayoutManager centerLayoutManager;
    public PepJsonRootBean pepJsonRootBean;
    //recyclerView是否可以自动滚动
    public boolean canAutoScroll = true;
    public ArrayList<Sentences> list = new ArrayList<>();
    /**
     * Index into list of the sentence being evaluated; it also names the recording, e.g. 2 gives
     * eva2.wav.
     */
    public int currentPositon = 0;
    public int type;
    /**
     * Prefix joined to relative audio and image paths.
     */
    public String baseUrl;

    //初始化界面
    public abstract void initView();

    public abstract int getLayoutId();

    //获取加载数据 然后开启评测
    public abstract void getDataAndBegin();

    //评测结束回调 由各自重写方法
    public abstract void onEvaluatorResult(Result result);

    //音频播放结束回调
    public abstract void onMediaCompletion(boolean isRemote);

    //不同类型的RecyclerView适配器
    public abstract RecyclerView.Adapter getAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Order matters: initView must assign recyclerView before initData uses it. Any exception
        // is logged, and the page is closed.
        try {
            EvaluationManager.getInstance().init(this);
            initView();
            initData();
            if (recyclerView != null) {
                // Dragging turns auto-scroll off, and it comes back once the list settles to idle;
                // the settling state leaves the flag unchanged.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE://静止
                                canAutoScroll = true;
                                break;
                            case RecyclerView.SCROLL_STATE_DRAGGING://手指滑动中
                                canAutoScroll = false;
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the shared evaluator; the next page's onCreate initialises it again.
        EvaluationManager.getInstance().remove();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    //离开页面 取消评测并停止播放
    @Override
    public void onStop() {
        super.onStop();
        // The session is cancelled rather than stopped when the page is hidden; the player is only
        // stopped here so it can be reused until onDestroy.
        EvaluationManager.getInstance().cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    //activity页面点击事件回调
    @Override
    public void onClick(View v) {
        // iv_close finishes with RESULT_OK for the caller, while iv_back finishes without setting
        // a result.
        if (v.getId() == R.id.iv_close) {
            //关闭按钮 关闭整个页面
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.iv_back) {
            //返回按钮 关闭当前页面
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //页面返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1001 and 1002 come back from the result page opened with request 1000. 1001 closes
        // this page reporting RESULT_OK, 1002 closes it with no result, and any other code keeps
        // it open.
        if (1001 == resultCode) {
            //结果页 再次评测 关闭资源页
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else if (1002 == resultCode) {
            //结果页 关闭资源页
            finish();
        }
    }

    //初始化获取
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Defaults to 0 when the extra is absent.
        type = intent.getIntExtra("type", 0);
        String data = intent.getStringExtra("data");
        baseUrl = intent.getStringExtra("baseUrl");
        Gson gson = new Gson();
        pepJsonRootBean = gson.fromJson(data, PepJsonRootBean.class);
        // Kept in a field so subclasses can smooth-scroll the current sentence into the centre.
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(centerLayoutManager);
        evaluationAdapter = getAdapter();
        recyclerView.setAdapter(evaluationAdapter);
        // Runs last, after the adapter is attached, so the subclass can fill list and start the
        // first session.
        getDataAndBegin();
    }

    //获取句子
    public void getData() {
        // Flattens the sentences of all paragraphs into list, in order; e.g. paragraphs of 2 and 3
        // sentences give entries 0 to 4. Paragraphs whose sentences are null are skipped, and the
        // adapter was built on this same list.
        list.clear();
        List<Paragraphs> paragraphs = pepJsonRootBean.getParagraphs();
        for (int i = 0; i < paragraphs.size(); i++) {
            List<Sentences> sentences = paragraphs.get(i).getSentences();
            if (sentences != null && paragraphs.size() > 0) {
                for (int j = 0; j < sentences.size(); j++) {
                    list.add(sentences.get(j));
                }
            }
        }
        evaluationAdapter.notifyDataSetChanged();
    }

    //音频播放完成
    private void handleCompletion(boolean isRemote, MediaPlayer mp) {
        onMediaCompletion(isRemote);
    }

    //播放音频
    public void openAudio(String path, boolean isRemote) {
        // Any running session is cancelled before playback starts.
        EvaluationManager.getInstance().cancel();
        if (isRemote) {
            // Remote paths are relative and get baseUrl in front, e.g. "a/1.mp3" becomes baseUrl +
            // "a/1.mp3". A missing local file reports completion at once, so the caller's flow
            // still moves on.
            path = baseUrl + path;
        } else {
            File file = new File(path);
            if (!file.exists()) {
                //文件不存在 直接播放结束
                onMediaCompletion(isRemote);
                return;
            }
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset lets the single player accept a new source whatever state it was left in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once; playback starts only when onPrepared fires.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setOnCompletionListener((mp) -> {
                //音频播放结束
                handleCompletion(isRemote, mp);
            });

        } catch (IOException e) {
            // A source that can't be set is treated as playback that has already finished.
            onMediaCompletion(isRemote);
            e.printStackTrace();
        }
    }

    //开始评测
    public void startEvaluating(String content) {
        // Playback is stopped before recording begins; the recording is named "eva" plus the
        // current index.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        EvaluationManager.getInstance().startEvaluating(this, content, "eva" + currentPositon, mEvaluatorListener);
    }

    //开始评测 不显示提示
    public void startEvaluatingNoTips(String content) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        EvaluationManager.getInstance().startEvaluatingNoTips(this, content, "eva" + currentPositon, mEvaluatorListener);
    }

    //跳转子读跟读结果页
    public void startResultPage() {
        // Serialises list, with any results subclasses stored on its sentences, into
        // EvaluationResult JSON for ResultActivity; request 1000 pairs with onActivityResult.
        Intent intent = new Intent(this, ResultActivity.class);
        Gson gson = new Gson();
        EvaluationResult evaluationResult = new EvaluationResult();
        evaluationResult.setList(list);
        //结果串
        String data = gson.toJson(evaluationResult, EvaluationResult.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        intent.putExtra("baseUrl", baseUrl);
        startActivityForResult(intent, 1000);
    }

    //跳转对话结果页
    public void startResultPageDuiHua(String iconName, String explain) {
        // Same as startResultPage, plus the role text and icon name shown on the dialogue result.
        Intent intent = new Intent(this, ResultActivity.class);
        Gson gson = new Gson();
        EvaluationResult evaluationResult = new EvaluationResult();
        evaluationResult.setList(list);
        //结果串
        String data = gson.toJson(evaluationResult, EvaluationResult.class);
        intent.putExtra("data", data);
        //对话的结果页
        intent.putExtra("type", type);
        intent.putExtra("role", explain);
        intent.putExtra("baseUrl", baseUrl);
        intent.putExtra("rolePic", iconName);
        startActivityForResult(intent, 1000);
    }


    //评测回调结果
    public EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d("TAG", "onJsPrompt: onBeginOfSpeech");

        }

        @Override
        public void onEndOfSpeech() {
            Log.d("TAG", "onJsPrompt: onEndOfSpeech");
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            //isLast为true时获取到了完整的评测结果
            if (isLast) {
                // Concatenating with "" turns a null result string into "null" rather than passing
                // null to the parser.
                String xmlResult = "" + result.getResultString();
                Result resultXml = new XmlResultParser().parse(xmlResult);
                onEvaluatorResult(resultXml);
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            Log.d("TAG", "onJsPrompt: error" + speechError.getErrorCode());
            // Errors arrive as a null Result, so every onEvaluatorResult must accept null.
            onEvaluatorResult(null);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            //会话id事件
            if (20001 == i) {
                String sid = bundle.getString("session_id");
                Log.d("TAG", "onEvent: " + sid);
            }
        }
    };
}
