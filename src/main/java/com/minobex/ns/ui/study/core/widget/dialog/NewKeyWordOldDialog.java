/*
 * Shows a word-lookup dialog for one anchor: it finds the word's JSON file on disk from the anchor
 * id, parses it into a NewWordBean, and fills four optional sections (feature, definition,
 * picture, examples) from it. Each section is hidden when its data is missing. The title doubles
 * as a pronunciation button that plays the first feature's audio through an AudioLoader.
 * setBtnState switches the title between its idle and playing states, and the click listener and
 * the playback-completion callback both rely on it.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.model.study.NewWordBean;
import com.minobex.ns.model.study.NewWordBeanExp;
import com.minobex.ns.model.study.NewWordBeanFuture;
import com.minobex.ns.model.study.touch.KeyWordsParams;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.ImageUtils;
import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.util.List;

/**
 * @decription: 单词查阅自定义
 * @packageName: com.minobex.ns.ui.study.core.widget.dialog
 */
public class NewKeyWordOldDialog extends Dialog {

    /**
     * Used as the inflation context in onCreate.
     */
    private Context mContext;
    private List<KeyWordsParams> mData;
    private String bookId;
    private PageParams pageParam;
    /**
     * One loader per dialog; it plays the pronunciation audio when the title is tapped.
     */
    private AudioLoader audioLoader;
    /**
     * Directory segment placed between the book id and the "word" folder in every resource path
     * built below.
     */
    private String localPath;

    TextView tvTitle;//标题
    ImageView ivClose;//关闭按钮

    LinearLayout llFeature;//featureBox模块包含的布局
    TextView tvFeatureBox;

    LinearLayout llDefinition;//definition模块包含的布局
    TextView tvDefinition;

    LinearLayout llPicture;//picture模块包含的布局
    ImageView ivPicture;

    LinearLayout llExample;//example模块包含的布局
    TextView tvExample;

    private Anchor anchor;//锚点数据

    public NewKeyWordOldDialog(Context mContext, List<KeyWordsParams> data, String bookId, PageParams pageParam,String localPath, Anchor anchor) {
        super(mContext);
        this.mContext = mContext;
        this.mData = data;
        this.bookId = bookId;
        this.pageParam = pageParam;
        this.localPath = localPath;
        this.audioLoader = new AudioLoader();
        this.anchor = anchor;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_key_old_words,null);
        setContentView(view);

        //标题
        this.tvTitle = (TextView) view.findViewById(R.id.tv_title);

        //featureBox模块包含的布局
        this.llFeature = (LinearLayout) view.findViewById(R.id.ll_feature_box);
        this.tvFeatureBox = (TextView) view.findViewById(R.id.feature_box);

        //definition模块包含的布局
        this.llDefinition = (LinearLayout) view.findViewById(R.id.ll_definition);
        this.tvDefinition = (TextView) view.findViewById(R.id.definition);

        //picture模块包含的布局
        this.llPicture = (LinearLayout) view.findViewById(R.id.ll_picture);
        this.ivPicture = (ImageView) view.findViewById(R.id.picture);

        //example模块包含的布局
        this.llExample = (LinearLayout) view.findViewById(R.id.ll_example);
        this.tvExample = (TextView) view.findViewById(R.id.example);

        //关闭按钮
        this.ivClose = (ImageView) view.findViewById(R.id.close);

        String[] path = anchor.getCid().split("/");
        String xmlMd5 = ResUNZip.MD5(path[path.length-1], UniNseSDK.getInstance().getAesKey());//传入文件的MD5名
        // Word resources live under downloadPath/bookId/localPath/word/, and the file name is the
        // hash of the anchor id's last path segment computed just above.
        String filePath = DlManager.getInstance().getDownLoadPath()+File.separator+this.bookId+File.separator+this.localPath+File.separator+"word"+File.separator+xmlMd5;

        String jsonData = null;
        try {
            // The second argument is the hashed file name with the SDK key appended, so it depends
            // on the same name used for the path.
            jsonData = UniNseSDK.getInstance().getBookJsonData(filePath,xmlMd5+UniNseSDK.getInstance().getAesKey());
        } catch (Exception e) {
            // A failed read is rethrown unchecked, so onCreate aborts instead of showing an empty
            // dialog.
            throw new RuntimeException(e);
        }

        final NewWordBean newWordBean = JSON.parseObject(jsonData,NewWordBean.class);

        this.tvTitle.setText(newWordBean.getWord());
        // The title starts in the idle state: enabled and showing the speaker icon.
        setBtnState(this.tvTitle,0);

        this.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //通过参数控制按钮是否可用/播放图标是否显示
                    setBtnState(tvTitle,1);
                    // Only the first feature's UK audio is used. A null or empty feature list
                    // throws here, and the catch below restores the idle state.
                    String ukPath = newWordBean.getFeatureList().get(0).getUkPhoneticAudio();//音频地址
                    if (StringUtils.isNotBlank(ukPath)){
                        String[] audio = ukPath.split("/");
                        String xmlMd5 = ResUNZip.MD5(audio[audio.length-1], UniNseSDK.getInstance().getAesKey());
                        // Audio files sit in a word/audio subfolder and are named by the hash of
                        // the audio path's last segment, the same scheme as the JSON file.
                        String audioUrl = DlManager.getInstance().getDownLoadPath()+ File.separator+bookId+File.separator+localPath+File.separator+"word"+File.separator+"audio"+File.separator+xmlMd5;
                        audioLoader.play(audioUrl, new MediaPlayer.OnCompletionListener() {
                            //当播放完成，变换按钮状态
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                setBtnState(tvTitle,0);
                            }
                        });
                    }else {
                        setBtnState(tvTitle,0);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    setBtnState(tvTitle,0);
                }

            }
        });

        // Only the first feature entry is ever displayed; a null or empty list hides the whole
        // box.
        if (newWordBean.getFeatureList() == null || newWordBean.getFeatureList().isEmpty()){
            this.llFeature.setVisibility(View.GONE);
            this.tvFeatureBox.setVisibility(View.GONE);

        }else {
            this.tvFeatureBox.setVisibility(View.VISIBLE);
            this.llFeature.setVisibility(View.VISIBLE);
            this.tvFeatureBox.setText("• Entry: "+newWordBean.getFeatureList().get(0).getFeature());

        }

        // Uses the same null-or-empty guard as the feature box, so a missing list gives a null
        // explanation and hides the definition section.
        String chExplain = (newWordBean.getFeatureList() == null || newWordBean.getFeatureList().isEmpty()) ? null : newWordBean.getFeatureList().get(0).getChExplain();
        if (StringUtils.isBlank(chExplain)){
            this.llDefinition.setVisibility(View.GONE);
            this.tvDefinition.setVisibility(View.GONE);
        }else {
            this.llDefinition.setVisibility(View.VISIBLE);
            this.tvDefinition.setVisibility(View.VISIBLE);
            this.tvDefinition.setText("• "+chExplain);
        }

        String pic = (newWordBean.getFeatureList() == null || newWordBean.getFeatureList().isEmpty()) ? null : newWordBean.getFeatureList().get(0).getPic();
        if (StringUtils.isBlank(pic)){
            this.llPicture.setVisibility(View.GONE);
        }else {
            // The section is made visible before the image loads, so a failed load leaves it
            // showing with no bitmap.
            this.llPicture.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(pic)){
                try {
                    String[] path1 = pic.split("/");
                    String xmlMd51 = ResUNZip.MD5(path1[path1.length-1], UniNseSDK.getInstance().getAesKey());
                    // Pictures are read from the word/pic subfolder under the hashed name of the
                    // picture path's last segment.
                    String Url = DlManager.getInstance().getDownLoadPath()+File.separator+bookId+File.separator+localPath+File.separator+"word"+File.separator+"pic"+File.separator+xmlMd51;
                    // getNewRes returns an Object that is cast to the raw image bytes, then
                    // decoded into a Bitmap.
                    byte[] newRes = (byte[]) ResUNZip.getNewRes(Url,
                            UniNseSDK.getInstance().getAesKey(), "", "", "page", xmlMd51);
                    Bitmap bitmap = ImageUtils.Bytes2Bimap(newRes);
                    this.ivPicture.setImageBitmap(bitmap);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Only a null list hides the examples. An empty list still shows the section, with empty
        // text.
        if (newWordBean.getExampleList() == null){
            this.llExample.setVisibility(View.GONE);
            this.tvExample.setVisibility(View.GONE);
        }else {
            this.llExample.setVisibility(View.VISIBLE);
            this.tvExample.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer("");
            for (NewWordBeanExp exp:newWordBean.getExampleList()) {
                // Blank examples are skipped. For examples "a", " ", "b" the buffer becomes "•
                // a<br>• b<br>".
                if (StringUtils.isNotBlank(exp.getExample())){
                    buffer.append("• "+exp.getExample()+"<br>");
                }

            }
            // The text is rendered as HTML so each "<br>" becomes a line break; it first passes
            // through NsData.cleanKeywordText.
            this.tvExample.setText(Html.fromHtml(NsData.cleanKeywordText(buffer.toString())));
        }

        //关闭按钮点击事件
        this.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 设置最小发音按钮状态
     */
    private void setBtnState(TextView btn,int flag){

        // Flag 0 is idle (enabled, speaker icon) and 1 is playing (disabled, playing icon); any
        // other value leaves the button unchanged.
        switch (flag){
            case 0:
                btn.setEnabled(true);
                btn.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.su_laba,0);//设置未播放Drawable
                break;
            case 1:
                btn.setEnabled(false);
                btn.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.su_laba_playing,0);//设置播放中Drawable
                break;
        }
    }

}
