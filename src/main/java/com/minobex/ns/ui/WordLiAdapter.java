/*
 * A RecyclerView adapter that lists example sentences with their explanations and gives each row a
 * speaker icon that plays the sentence's audio. The audio is read from a local file, and
 * getFileName works out its path from the example's URL and the current bookId. The animation and
 * timer fields are shared by all rows, so each tap first stops whatever the previous tap started.
 * Only setStarBeans sets bookId, so the file paths use whichever book id was last passed there.
 */
package com.minobex.ns.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewKbWordFutureEXampleList;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.util.List;

public class WordLiAdapter extends RecyclerView.Adapter<WordLiAdapter.ViewHolder> implements BaseRecyclerAdapter.OnItemClickListener {
    private List<NewKbWordFutureEXampleList> starBeans;
    private Context context;
    /**
     * Animation of the icon tapped most recently; kept so the next tap on any row can stop it
     * before starting its own.
     */
    AnimationDrawable animation;
    AudioLoader audioLoader;
    private String bookId;
    /**
     * Backup stop for the current animation, cancelled on each tap so a countdown left from an
     * earlier tap cannot stop a newly started animation early.
     */
    private CountDownTimer timer;

    public AudioLoader getAudioLoader() {
        return audioLoader;
    }

    public void setAudioLoader(AudioLoader audioLoader) {
        this.audioLoader = audioLoader;
    }

    public List<NewKbWordFutureEXampleList> getStarBeans() {
        return starBeans;
    }

    //我们自己实现的构造函数
    public WordLiAdapter(Context context, List<NewKbWordFutureEXampleList> starBeans) {
        this.context = context;
        this.starBeans = starBeans;
    }

    /**
     * Replaces the list and sets the book id that getFileName uses; the caller handles any refresh
     * of the list.
     */
    public void setStarBeans(List<NewKbWordFutureEXampleList> starBeans, String bookId) {
        this.starBeans = starBeans;
        this.bookId = bookId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // Tablets get the _land layout whatever the orientation; the landscape check happens per
        // row in onBindViewHolder.
        if (XAPPdeviceUtil.isTabletDevice(context)) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ll_sword_land, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ll_sword, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    public int dpToPx(int dp) {
        // The cast truncates toward zero; e.g. at a density of 2.0, 320dp gives 640px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * 一系列的回调方法.主要在这里实现数据对象和View之间的绑定
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final NewKbWordFutureEXampleList newKbWordFutureEXampleList = starBeans.get(i);
        holder.textView.setText(newKbWordFutureEXampleList.getExample());
        holder.detailTextView.setText(newKbWordFutureEXampleList.getExampleExplain());
        // Only a tablet in landscape lets the sentence grow to full width; every other case caps
        // it at 320dp.
        if (XAPPdeviceUtil.isTabletDevice(context) && XAPPdeviceUtil.isLandscrope(context)) {
            holder.textView.setMaxWidth(Integer.MAX_VALUE);
        } else {
            if (XAPPdeviceUtil.isTabletDevice(context)) {
                holder.textView.setMaxWidth(dpToPx(320));
            } else {
                holder.textView.setMaxWidth(dpToPx(320));
            }
        }
        // Rows without an audio URL hide the icon, so its click handler cannot be reached for
        // them.
        if (StringUtils.isEmpty(newKbWordFutureEXampleList.getExampleAudio())) {
            holder.starImage.setVisibility(View.GONE);
        } else {
            holder.starImage.setVisibility(View.VISIBLE);
        }
        holder.starImage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String path = newKbWordFutureEXampleList.getExampleAudio();
                String pathName = getFileName(path);
                // Stop the earlier animation and timer first so that only one icon animates at a
                // time.
                if (animation != null)
                    animation.stop();
                if (timer != null)
                    timer.cancel();
                // The icon's drawable must be an AnimationDrawable for this cast to work; it
                // becomes the shared animation even when no file is found.
                final AnimationDrawable rowAnimation = (AnimationDrawable) holder.starImage.getDrawable();
                animation = rowAnimation;
                // Audio plays only if the file is already on disk; otherwise the tap just stops
                // the earlier animation.
                if (new File(pathName).exists()) {
                    rowAnimation.start();
                    NewKBStandantPointAudioManager.getInstance().getWordAudioloader().play(pathName, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            rowAnimation.stop();
                        }
                    });
                    // Stops the animation after 3 seconds whether or not the player has reported
                    // completion; the 100ms ticks do nothing.
                    timer = new CountDownTimer(3000, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            rowAnimation.stop();
                        }
                    };
                    timer.start();
                }


            }
        });


    }

    /**
     * Maps a URL path to its download location, keeping the folders and hashing the last segment.
     * E.g. "img/u1/a.mp3" becomes downloadPath/bookId/img/u1/ plus ResUNZip.MD5 of "a.mp3" with
     * the SDK's AES key. An empty input returns an empty string.
     */
    public String getFileName(String urlPath) {
        if (StringUtils.isEmpty(urlPath)) {
            return "";
        }
        String localfilePath = "";
        String datas[] = urlPath.split("/");
        int i = 0;
        if (datas != null && datas.length > 0) {
            String fileName = datas[datas.length - 1];
            String filePath = "";
            fileName = ResUNZip.MD5(fileName, UniNseSDK.getInstance().getAesKey());
            filePath = DlManager.getInstance().getDownLoadPath() + File.separator + bookId;

            // Each segment except the last is appended as a subfolder, so the URL's folder
            // structure is rebuilt under the book's directory.
            for (i = 0; i < datas.length - 1; i++) {
                filePath = filePath + File.separator + datas[i];
            }
            localfilePath = filePath + File.separator + fileName;
        }

        return localfilePath;
    }


    /**
     * 获得大小
     */
    @Override
    public int getItemCount() {
        return starBeans.size();
    }

    @Override
    public void onItemClick(View view, int position, long childId) {
    }

    /**
     * 重写ViewHolder,方便findViewById
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views for the speaker icon, the sentence and its explanation, looked up once when each
         * row is inflated.
         */
        ImageView starImage;
        TextView textView;
        TextView detailTextView;

        public ViewHolder(View view) {
            super(view);
            starImage =  view.findViewById(R.id.p_li_title_iv);
            textView =  view.findViewById(R.id.li_title_tv);
            detailTextView = view.findViewById(R.id.one_detail_title_tv);
        }
    }

}
