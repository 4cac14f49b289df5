/*
 * Builds the pages of a voice test in a ViewPager. Sentence pages show the text, translation and
 * score band, and play either the source audio or the user's recording; summary pages show the
 * average score or send the user back to finish. One AudioLoader serves all pages. playPos and
 * playRecord record which page and which track are playing, and every change calls
 * notifyDataSetChanged, which rebuilds all pages through POSITION_NONE so the selected buttons
 * follow the state. The owning VoiceTestFragment provides recordStartFlag, which blocks playback
 * during recording, and handles both summary buttons.
 */
package com.minobex.ns.ui.study.adapter.test;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.test.VoiceTestFragment;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;

import java.util.List;

/**
 * 语音测评的卡片：每句一页（原文、译文、得分，播放原音和自己的录音），
 * 最后一页为“未完成”（VIEW_MODE_NO_COMPLETE，去完成）或“得分”（VIEW_MODE_SCORE，平均分与最好记录）
 */
public class VoiceTestPagerAdapter extends PagerAdapter {

    private List<RespVideoWords.SentenceListBean> datas;
    private String bookId;
    private RespBookCatalog respBookCatalog;
    private Context mContext;
    private VoiceTestFragment mFragment;
    /**
     * One loader is shared by every page; restAudio and destroyAudio act on it for the owning
     * fragment.
     */
    private AudioLoader audioLoader = new AudioLoader();
    /**
     * 正在播放的页，-1 为没有播放
     */
    private int playPos = -1;
    /**
     * Tells which track of page playPos is playing: true means the user's recording, false the
     * source audio. Its value has no effect while playPos is -1.
     */
    private boolean playRecord;

    public VoiceTestPagerAdapter(List<RespVideoWords.SentenceListBean> datas, String bookId, RespBookCatalog respBookCatalog,
                                 Context context, VoiceTestFragment fragment) {
        this.datas = datas;
        this.bookId = bookId;
        this.respBookCatalog = respBookCatalog;
        this.mContext = context;
        this.mFragment = fragment;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * 每次 notifyDataSetChanged 都重建页面，得分与播放状态随之刷新
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final RespVideoWords.SentenceListBean item = datas.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.us_list_cell_voice_test_page, container, false);
        View llSentence = view.findViewById(R.id.ll_sentence);
        View llResult = view.findViewById(R.id.ll_result);
        // A sentence page hides the result block; any other mode hides the sentence block and
        // becomes a summary page.
        if (item.getViewMode() == RespVideoWords.SentenceListBean.VIEW_MODE_VIDEO_WORDS_ITEM) {
            llResult.setVisibility(View.GONE);
            buildSentence(view, item, position);
        } else {
            llSentence.setVisibility(View.GONE);
            TextView tvResult = view.findViewById(R.id.tv_result);
            TextView gotoBtn = view.findViewById(R.id.goto_btn);
            if (item.getViewMode() == RespVideoWords.SentenceListBean.VIEW_MODE_SCORE) {
                tvResult.setText("测评完成\n平均分 " + averageScore() + "分");
                gotoBtn.setText("最好记录");
                gotoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragment.goRecord();
                    }
                });
            } else {
                // Any mode other than score reaches this branch, so it is treated as the
                // not-complete page.
                tvResult.setText("还有句子没有完成测评");
                gotoBtn.setText("去完成");
                gotoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragment.toPos();
                    }
                });
            }
        }
        container.addView(view);
        return view;
    }

    private void buildSentence(View view, final RespVideoWords.SentenceListBean item, final int position) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getNetText());
        ((TextView) view.findViewById(R.id.tv_translate)).setText(item.getTrans());
        TextView score = view.findViewById(R.id.tv_score);
        // A sentence with no score hides the score badge instead of showing a band.
        if (item.getScore() != null) {
            // 与口语练习相同的分档：75 分及以上、50 到 74 分、50 分以下
            if (item.getScore() >= 75) {
                score.setTextColor(mContext.getResources().getColor(R.color.score2));
                score.setBackgroundResource(R.drawable.score_2_item_bg);
            } else if (item.getScore() >= 50) {
                score.setTextColor(mContext.getResources().getColor(R.color.score1));
                score.setBackgroundResource(R.drawable.score_1_item_bg);
            } else {
                score.setTextColor(mContext.getResources().getColor(R.color.score0));
                score.setBackgroundResource(R.drawable.score_0_item_bg);
            }
            score.setText(item.getScore() + "分");
        } else {
            score.setVisibility(View.GONE);
        }
        final TextView playSource = view.findViewById(R.id.tv_play_source);
        // Only the button of the playing page and track is selected; the rebuild after each play
        // or completion refreshes this.
        playSource.setSelected(playPos == position && !playRecord);
        playSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from the fragment on every tap, so playback is refused for as
                // long as a recording runs.
                if (mFragment.recordStartFlag) {
                    SimpleToast.show("评测中禁止播放");
                    return;
                }
                play(position, false, getSourcePath(item));
            }
        });
        TextView playMine = view.findViewById(R.id.play_record_btn);
        // Without a saved recording, the play-mine button is hidden and gets no listener.
        if (StringUtils.isBlank(item.getRecordFilePath())) {
            playMine.setVisibility(View.GONE);
        } else {
            playMine.setSelected(playPos == position && playRecord);
            playMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFragment.recordStartFlag) {
                        SimpleToast.show("评测中禁止播放");
                        return;
                    }
                    play(position, true, item.getRecordFilePath());
                }
            });
        }
    }

    /**
     * 原音：已解压的模块里有就用本地文件，否则用 CDN 地址
     */
    private String getSourcePath(RespVideoWords.SentenceListBean item) {
        try {
            // The module is looked up by book and catalog page number. A missing module, or any
            // exception on the way, falls through to the CDN address.
            BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, respBookCatalog.getPNumber());
            if (bookInfo != null) {
                // The type voiceaudio contains "audio", so getRes returns a file path for it
                // without reading the file.
                Object local = ResUNZip.getRes(bookInfo.getLocalPathWithoutExt(), UniNseSDK.getInstance().getSdkAppIdRes(),
                        UniNseSDK.getInstance().getSdkAppKeyRes(), bookId, "any", "voiceaudio", item.getSoundFile());
                if (local != null) {
                    return local.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NsApi.getVoiceResCdn(bookId, item.getSoundFile());
    }

    private void play(int position, boolean isRecord, String path) {
        // The state is set before the rebuild, so the new pages already show the playing button.
        playPos = position;
        playRecord = isRecord;
        notifyDataSetChanged();
        audioLoader.play(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion clears only playPos. playRecord keeps its last value, which has no
                // effect because both selection tests also require playPos to equal the page
                // position.
                playPos = -1;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Computes a truncated integer mean over the sentence pages that have a score; for example,
     * 80, 75 and 60 give 215 / 3 = 71. With no scored sentence it returns 0 rather than dividing
     * by zero.
     */
    private int averageScore() {
        int sum = 0;
        int count = 0;
        for (RespVideoWords.SentenceListBean sentence : datas) {
            if (sentence.getViewMode() == RespVideoWords.SentenceListBean.VIEW_MODE_VIDEO_WORDS_ITEM && sentence.getScore() != null) {
                sum += sentence.getScore();
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /**
     * 是否有原音或录音正在播放
     */
    public boolean isRecording() {
        return playPos != -1;
    }

    /**
     * 停止播放，页面上不再标为播放中（调用方随后 notifyDataSetChanged）
     */
    public void restAudio() {
        audioLoader.stop();
        playPos = -1;
    }

    public void destroyAudio() {
        audioLoader.stopAndRelease();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
