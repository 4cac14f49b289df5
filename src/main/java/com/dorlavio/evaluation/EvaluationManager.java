/*
 * Wraps one shared speech evaluator that every evaluation page uses. init creates the SDK utility
 * and the evaluator bound to an Activity. The two start methods configure an English ISE session
 * and begin recording, while stopEvaluating, cancel and remove end the session or tear the
 * evaluator down. Each start call first stops any running session and runs init again if the
 * evaluator is null. It then deletes any old recording at the target path before the SDK writes a
 * new wav file there.
 */
package com.dorlavio.evaluation;

import android.app.Activity;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;

/**
 * 语音评测逻辑管理类
 */
public class EvaluationManager {
    /**
     * Null before init and after remove; the start methods test this to decide whether init must
     * run again.
     */
    public SpeechEvaluator speechEvaluator;
    public Activity context;

    /**
     * Holder idiom: single is built when InnerObject is first initialised, normally through
     * getInstance, so all callers share one instance without explicit locking.
     */
    public static class InnerObject {
        public static EvaluationManager single = new EvaluationManager();
    }

    public static EvaluationManager getInstance() {
        return InnerObject.single;
    }

    //初始化讯飞 创建SpeechEvaluator对象
    public void init(Activity context) {
        this.context = context;
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        speechEvaluator = SpeechEvaluator.createEvaluator(context, null);
        //关闭地址信息获取
        Setting.setLocationEnable(false);
    }

    //递归删除文件或目录
    public static void deleteFile(File file) {
        // Depth-first: children are removed before their directory, because File.delete cannot
        // remove a non-empty directory; a path that doesn't exist does nothing.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // listFiles returns null when the directory can't be listed, so the loop is
                // skipped in that case.
                File files[] = file.listFiles();
                if (null != files) {
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
                file.delete();
            }
        }
    }

    //开始评测
    public void startEvaluating(Activity context, String content, String mEvaFileName, EvaluatorListener evaluatorListener) {
        // Ends any session still running before its parameters are overwritten and a new one
        // begins.
        stopEvaluating();
        if (speechEvaluator == null) {
            this.context = context;
            init(context);
        }
        //设置录音路径 评测结束会在录音路径生成录音wav音频
        String path = this.context.getApplication().getFilesDir().getAbsolutePath() + "/resAudio/" + mEvaFileName + ".wav";
        // For mEvaFileName "eva2" this is <filesDir>/resAudio/eva2.wav; removing an old file there
        // means the file left afterwards comes from this session.
        File file = new File(path);
        if (file.exists()) {
            deleteFile(file);
        }
        speechEvaluator.setParameter("ise_audio_path", path);
        speechEvaluator.setParameter("audio_format", "wav");
        speechEvaluator.setParameter("ent", "en_vip");
        //使用ISE（英语口语测评）
        speechEvaluator.setParameter("sub", "ise");
        //句子评测
        speechEvaluator.setParameter("category", "read_sentence");
        // 设置text的编码格式
        speechEvaluator.setParameter("text_encoding", "utf-8");
        String text = "[content]" + content;
        speechEvaluator.startEvaluating(text, null, evaluatorListener);
    }

    //开始评测 背诵不显示提示
    public void startEvaluatingNoTips(Activity context, String content, String mEvaFileName, EvaluatorListener evaluatorListener) {
        // Follows the same flow as startEvaluating, but scores a whole passage (read_chapter) and
        // sets silence timeouts instead of sentence mode.
        stopEvaluating();
        if (speechEvaluator == null) {
            this.context = context;
            init(context);
        }
        //设置录音路径 评测结束会在录音路径生成录音wav音频
        String path = this.context.getApplication().getFilesDir().getAbsolutePath() + "/resAudio/" + mEvaFileName + ".wav";
        File file = new File(path);
        if (file.exists()) {
            deleteFile(file);
        }
        speechEvaluator.setParameter("ise_audio_path", path);
        speechEvaluator.setParameter("audio_format", "wav");
        speechEvaluator.setParameter("ent", "en_vip");
        //使用ISE（英语口语测评）
        speechEvaluator.setParameter("sub", "ise");
        //背诵无提示 前端点和后端点静音超时
        speechEvaluator.setParameter("VAD_BOS", "5000");
        // Recording ends after 5000 ms of silence before speech starts or 10000 ms of silence
        // after speech.
        speechEvaluator.setParameter("VAD_EOS", "10000");
        //篇章评测
        speechEvaluator.setParameter("category", "read_chapter");
        // 设置text的编码格式
        speechEvaluator.setParameter("text_encoding", "utf-8");
        String text = "[content]" + content;
        speechEvaluator.startEvaluating(text, null, evaluatorListener);
    }

    //停止录制
    public void stopEvaluating() {
        // Does nothing unless a session is running; stop ends recording so the SDK can still score
        // it, while cancel below abandons the session.
        if (speechEvaluator != null && speechEvaluator.isEvaluating()) {
            speechEvaluator.stopEvaluating();
        }
    }

    //取消录制
    public void cancel() {
        if (speechEvaluator != null && speechEvaluator.isEvaluating()) {
            speechEvaluator.cancel();
        }
    }

    //移除内存
    public void remove() {
        if (speechEvaluator != null) {
            speechEvaluator.destroy();
        }
        // Both fields are cleared so the next start call runs init again with a live Activity.
        speechEvaluator = null;
        context = null;
    }
}
