/*
 * Shows a keyword dialog built from a list of KeyWordsParams entries rather than a string map.
 * setUiBeforShow puts one plain-text block into tvFeatureBox, made from each entry's phonetic,
 * categories and senses under the first entry's word. It also makes the title play the word's
 * worda audio, which it gets through ResUNZip.getRes and plays with AudioLoader.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minobex.ns.model.study.touch.KeyWordsParams;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;

import java.util.List;

public class KeyWordsOldDialog extends BaseDialog<KeyWordsDialog> {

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
     * The title and every header line use the word of element 0, while the phonetic and categories
     * come from each element in turn.
     */
    private List<KeyWordsParams> mData;
    private String bookId;
    private String localPath;
    private PageParams pageParam;
    private AudioLoader audioLoader;
    private Anchor anchor;

    public KeyWordsOldDialog(Context context, List<KeyWordsParams> data, String bookId, PageParams pageParam, String localPath, Anchor anchor) {
        super(context);
        this.mData = data;
        this.bookId = bookId;
        this.pageParam = pageParam;
        this.localPath = localPath;
        this.audioLoader = new AudioLoader();
        this.anchor = anchor;
    }

    @Override
    public View onCreateView() {
        // Same 0.85 by 0.80 sizing as the map-based dialog, with the dialog_key_old_words layout.
        widthScale(0.85f);
        heightScale(0.80f);
        View inflate = View.inflate(mContext, R.layout.dialog_key_old_words, null);
        tvTitle = inflate.findViewById(R.id.tv_title);
        llFeature = inflate.findViewById(R.id.ll_feature_box);
        tvFeatureBox = inflate.findViewById(R.id.feature_box);
        llDefinition = inflate.findViewById(R.id.ll_definition);
        tvDefinition = inflate.findViewById(R.id.definition);
        llPicture = inflate.findViewById(R.id.ll_picture);
        ivPicture = inflate.findViewById(R.id.picture);
        llExample = inflate.findViewById(R.id.ll_example);
        tvExample =  inflate.findViewById(R.id.example);
        ivClose =  inflate.findViewById(R.id.close);
        return inflate;
    }


    @Override
    public void setUiBeforShow() {
        // Collects the whole text block; it is only written to while the list has elements.
        StringBuffer sb = new StringBuffer();
        // With an empty list nothing is set and no listener is attached, the close button
        // included, so every view keeps its layout defaults.
        if (mData.size() > 0) {
            //Features box
            tvTitle.setText(NsData.cleanKeywordTitleText(mData.get(0).getWord()));
            for (int i = 0; i < mData.size(); i++) {
                String phonetic = mData.get(i).getPhonetic();
                List<KeyWordsParams.Category> category = mData.get(i).getCategory();
                // One header line per entry: word, a space, then phonetic, so word "run" with
                // phonetic "/rʌn/" gives "run /rʌn/".
                sb.append(mData.get(0).getWord() + " " + phonetic + "\n");
                for (int j = 0; j < category.size(); j++) {
                    String cat = category.get(j).getCat();
                    // A non-empty category name gets a period and its own line, so "v" becomes
                    // "v."; an empty name adds no line.
                    if (!StringUtils.isEmpty(cat))
                        sb.append(cat + ".\n");
                    List<KeyWordsParams.Category.Sense> senseList = category.get(j).getSenseList();
                    for (int k = 0; k < senseList.size(); k++) {
                        // gram and senseId are turned into strings with + "" and joined without
                        // separators, so senseId 2, gram g and description d give "2gd".
                        String gram = senseList.get(k).getGram() + "";
                        String description = senseList.get(k).getDescription();
                        String senseId = senseList.get(k).getSenseId() + "";
                        //若释义只有一个，则无需释义编号
                        if (senseList.size() == 1)
                            sb.append(gram + description + "\n");
                        else
                            sb.append(senseId + gram + description + "\n");
                    }
                }
            }
            // Set as plain text; no HTML parsing is applied here, unlike the map-based dialog.
            tvFeatureBox.setText(sb.toString());

            setBtnState(tvTitle, 0);
            tvTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Disabled before the lookup so that repeat taps cannot start overlapping
                        // playback; completion or any caught exception returns it to state 0.
                        setBtnState(tvTitle, 1);
                        // Always uses the worda type, with no star-page branch, and the cast
                        // expects getRes to return a path string.
                        String filePath = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(),
                                UniNseSDK.getInstance().getSdkAppKeyRes(), pageParam.getBookId(), pageParam.getPageNo(),
                                "worda", pageParam.getTextBean().get(anchor.sequence).getText());
                        audioLoader.play(filePath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                setBtnState(tvTitle, 0);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        setBtnState(tvTitle, 0);
                    }
                }
            });


            ivClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    /**
     * State 0 re-enables the title with the su_laba icon on its right, and state 1 disables it
     * with su_laba_playing; any other value does nothing.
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
