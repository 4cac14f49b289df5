/*
 * Shows a keyword card in a dialog: a title that plays the word's audio when tapped, plus entry,
 * definition, picture and example sections taken from a string map, each hidden when its value is
 * blank. Pictures and audio come from ResUNZip.getRes, which is given the local path, the SDK app
 * id and key, the page's book id and number, a resource type, and the text of the page text bean
 * at anchor.sequence. Pages whose book id equals one specific value and whose module name contains
 * "Star" use star-prefixed resource types, and only their picture falls back to a remote URL.
 * onCreateView binds the views that setUiBeforShow later fills.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;
import com.norvivel.core.widget.glide.GlideRoundTransform;

import java.util.Map;

/**
 * Keyword dialog driven by a map whose keys title, entry, definition, imagePath and exampleList
 * are the only ones read.
 */
public class KeyWordsDialog extends BaseDialog<KeyWordsDialog> {

    TextView tvTitle;
    LinearLayout llFeature;
    TextView tvFeatureBox;
    LinearLayout llDefinition;
    TextView tvDefinition;
    LinearLayout llPicture;
    ImageView ivPicture;
    LinearLayout llExample;
    TextView tvExample;
    ImageView ivClose;
    /**
     * Source of all displayed text. imagePath is only tested for blankness and used as the Glide
     * cache signature, never as the image source.
     */
    private Map<String, String> mData;
    /**
     * Used only to build the remote picture URL; resource lookups use pageParam.getBookId()
     * instead.
     */
    private String bookId;
    private String localPath;
    private PageParams pageParam;
    /**
     * One player per dialog, reused by every tap on the title.
     */
    private AudioLoader audioLoader;
    /**
     * Its sequence indexes pageParam.getTextBean(), and that element's text names the picture and
     * audio resources.
     */
    private Anchor anchor;

    public KeyWordsDialog(Context context, Map<String, String> data, String bookId, PageParams pageParam, String localPath, Anchor anchor) {
        super(context);
        this.mData = data;
        this.bookId = bookId;
        this.pageParam = pageParam;
        this.localPath = localPath;
        this.audioLoader = new AudioLoader();
        this.anchor = anchor;
    }

    /**
     * Sizes the dialog with scale factors 0.85 and 0.80 and inflates dialog_key_words, storing
     * each view in a field; setUiBeforShow reads these fields, so they are null until this method
     * has run.
     */
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        heightScale(0.80f);
        View inflate = View.inflate(mContext, R.layout.dialog_key_words, null);
        tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        llFeature = (LinearLayout) inflate.findViewById(R.id.ll_feature_box);
        tvFeatureBox = (TextView) inflate.findViewById(R.id.feature_box);
        llDefinition = (LinearLayout) inflate.findViewById(R.id.ll_definition);
        tvDefinition = (TextView) inflate.findViewById(R.id.definition);
        llPicture = (LinearLayout) inflate.findViewById(R.id.ll_picture);
        ivPicture = (ImageView) inflate.findViewById(R.id.picture);
        llExample = (LinearLayout) inflate.findViewById(R.id.ll_example);
        tvExample = (TextView) inflate.findViewById(R.id.example);
        ivClose = (ImageView) inflate.findViewById(R.id.close);
        return inflate;
    }


    /**
     * Fills the sections top to bottom, then wires the title and close listeners. A blank value
     * sets both the container and its text view to GONE, and a non-blank one sets both to VISIBLE.
     */
    @Override
    public void setUiBeforShow() {
        //Features box
        tvTitle.setText(NsData.cleanKeywordTitleText(mData.get("title")));

        String entry = mData.get("entry");
        if (StringUtils.isBlank(entry)) {
            llFeature.setVisibility(View.GONE);
            tvFeatureBox.setVisibility(View.GONE);
        } else {
            llFeature.setVisibility(View.VISIBLE);
            tvFeatureBox.setVisibility(View.VISIBLE);
            // The entry is cleaned by NsData, parsed as HTML, then prefixed, so an entry "run"
            // that cleaning leaves unchanged shows as "• Entry: run".
            tvFeatureBox.setText("• Entry: " + Html.fromHtml(NsData.cleanKeywordText(entry)));
        }

        String definition = mData.get("definition");
        if (StringUtils.isBlank(definition)) {
            llDefinition.setVisibility(View.GONE);
            tvDefinition.setVisibility(View.GONE);
        } else {
            llDefinition.setVisibility(View.VISIBLE);
            tvDefinition.setVisibility(View.VISIBLE);
            tvDefinition.setText("• " + Html.fromHtml(NsData.cleanKeywordText(definition)));
        }
        //图片
        String  imagePath= mData.get("imagePath");
        if (StringUtils.isBlank(imagePath)) {
            // Only the container is hidden; the image view inside it goes with it.
            llPicture.setVisibility(View.GONE);
        } else {
            llPicture.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(imagePath)) {
                try {
                    // Star pages of that book use the starwordp picture type with rounded corners
                    // and a remote fallback; every other page uses wordp with no rounding and no
                    // fallback.
                    if (pageParam.getBookId().equals("jh1_V2") && pageParam.getModuleName().contains("Star")) {
                        Object res = ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(),
                                UniNseSDK.getInstance().getSdkAppKeyRes(), pageParam.getBookId(), pageParam.getPageNo(),
                                "starwordp", pageParam.getTextBean().get(anchor.sequence).getText());
                        // Built once and applied to both the local and the remote load, so the two
                        // look the same.
                        RequestOptions requestOptions = RequestOptions
                                .bitmapTransform(new GlideRoundTransform(BaseAppContext.getInstance().getApplicationContext(), 10));
                        if (res != null) {
                            // Glide is bound to the application context, so the request is not
                            // tied to the dialog's or the activity's lifecycle.
                            Glide.with(BaseAppContext.getInstance().getApplicationContext())
                                    .load(res)
                                    .apply(requestOptions)
                                    //解决Glide图片加载不刷新的问题
                                    .apply(RequestOptions.signatureOf(new ObjectKey(imagePath)))
                                    .into(ivPicture);
                        } else {
                            // Used when getRes returns null: the URL carries the field bookId, the
                            // page number, the resource text as the res parameter and the SDK's
                            // OBS token.
                            String url = "https://books.example/ucenter/obs/" + bookId + "/" + pageParam.getPageNo() + "/wordp.nse?res=" + pageParam.getTextBean().get(anchor.sequence).getText() + "&token=" + UniNseSDK.getInstance().getSdkObsToken();
                            Glide.with(BaseAppContext.getInstance().getApplicationContext())
                                    .load(url)
                                    .apply(requestOptions)
                                    //解决Glide图片加载不刷新的问题
                                    .apply(RequestOptions.signatureOf(new ObjectKey(imagePath)))
                                    .into(ivPicture);
                        }
                    } else {
                        Object res = ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(),
                                UniNseSDK.getInstance().getSdkAppKeyRes(), pageParam.getBookId(), pageParam.getPageNo(),
                                "wordp", pageParam.getTextBean().get(anchor.sequence).getText());
                        // The getRes result is passed straight to Glide as the load model.
                        Glide.with(BaseAppContext.getInstance().getApplicationContext())
                                .load(res)
                                //解决Glide图片加载不刷新的问题
                                .apply(RequestOptions.signatureOf(new ObjectKey(imagePath)))
                                .into(ivPicture);
                    }
                } catch (Exception e) {
                    // Any failure in lookup or loading, such as anchor.sequence falling outside
                    // the text bean list, is only logged, and the picture section stays visible.
                    e.printStackTrace();
                }
            }
        }
        //例句
        String exampleList = mData.get("exampleList");
        if (StringUtils.isBlank(exampleList)) {
            llExample.setVisibility(View.GONE);
            tvExample.setVisibility(View.GONE);
        } else {
            llExample.setVisibility(View.VISIBLE);
            tvExample.setVisibility(View.VISIBLE);
            // Pieces from splitting on "|" that are blank are dropped and the rest become bullet
            // lines, so "Go.|Run." turns into "• Go.<br>• Run.<br>" before cleaning and HTML
            // parsing.
            String examples[] = StringUtils.split(exampleList, "|");
            String mExample = "";
            for (String ex : examples) {
                if (StringUtils.isNotBlank(ex)) {
                    mExample = mExample + "• " + ex + "<br>";
                }
            }
            tvExample.setText(Html.fromHtml(NsData.cleanKeywordText(mExample)));
        }

        // Starts in the idle, tappable state before the listener is attached.
        setBtnState(tvTitle, 0);
        tvTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Disabled while playing so repeat taps cannot start overlapping playback.
                    // The completion callback turns it back on; an exception after this line is
                    // logged and also returns it to state 0.
                    setBtnState(tvTitle, 1);
                    // Same book and module test as the picture, choosing between the starworda and
                    // worda audio types.
                    if (pageParam.getBookId().equals("jh1_V2") && pageParam.getModuleName().contains("Star")) {
                        // getRes returns an Object, and the cast expects a file path string; a
                        // ClassCastException is caught below, which restores state 0.
                        String filePath = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(),
                                UniNseSDK.getInstance().getSdkAppKeyRes(), pageParam.getBookId(), pageParam.getPageNo(),
                                "starworda", pageParam.getTextBean().get(anchor.sequence).getText());
                        // Re-enabling the title is left to this completion callback.
                        audioLoader.play(filePath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                setBtnState(tvTitle, 0);
                            }
                        });
                    } else {
                        String filePath = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(),
                                UniNseSDK.getInstance().getSdkAppKeyRes(), pageParam.getBookId(), pageParam.getPageNo(),
                                "worda", pageParam.getTextBean().get(anchor.sequence).getText());
                        audioLoader.play(filePath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                setBtnState(tvTitle, 0);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setBtnState(tvTitle, 0);
                }


            }
        });


        // Dismisses the dialog; audio already started by audioLoader is not stopped here.
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * State 0 enables the title and shows the su_laba icon on its right; state 1 disables it and
     * shows su_laba_playing; any other value changes nothing. The parameter shadows the field of
     * the same name, and every caller passes that field.
     */
    private void setBtnState(TextView tvTitle, int state) {
        switch (state) {
            case 0:
                tvTitle.setEnabled(true);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.su_laba, 0);
                break;
            case 1:
                tvTitle.setEnabled(false);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.su_laba_playing, 0);
                break;
        }
    }


}
