/*
 * Shows search hits within a book, one row per hit with its text and a page label, and turns a tap
 * on a row into navigation to that page. When a search word is set, every case-insensitive
 * occurrence of it is coloured; without one, the text is rendered as HTML. A tap hides the
 * keyboard, marks the shared audio manager as searching, moves the activity to the page, and
 * broadcasts the page name and cid. If a word popup is open, it is first told to close and the
 * page broadcast waits half a second.
 */
package com.minobex.ns.ui.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.KeyboardUtils;
import com.minobex.ns.bean.SearchBeanTextInfo;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.ui.AActivity;
import com.minobex.ns.ui.UIHelper;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewSearchAdapter extends RecyclerView.Adapter<NewSearchAdapter.MyViewHolder> {

    /**
     * Starts as an empty list so getItemCount works before setData; setData keeps the list it is
     * given rather than copying it, and the adapter never calls notify itself.
     */
    private List<SearchBeanTextInfo> data = new ArrayList<>();
    private Context context;
    private AActivity activity;
    RelativeLayout searchRV;
    private String sword;
    /**
     * Holds only the most recently started delay timer, shared by all rows.
     */
    CountDownTimer countDownTimer;

    public NewSearchAdapter(Context context, AActivity activity, RelativeLayout searchRV) {
        this.context = context;
        this.activity = activity;
        this.searchRV = searchRV;
    }

    public NewSearchAdapter(Context context, List<SearchBeanTextInfo> data, AActivity activity, RelativeLayout searchRV) {
        this.context = context;
        this.data = data;
        this.activity = activity;
        this.searchRV = searchRV;
    }

    public List<SearchBeanTextInfo> getData() {
        return data;
    }

    public void setData(List<SearchBeanTextInfo> data) {
        this.data = data;
    }

    public String getSword() {
        return sword;
    }

    public void setSword(String sword) {
        this.sword = sword;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // With no search word the stored text is parsed as HTML; with one, it is shown as plain
        // text with colour spans, so any markup in it appears literally.
        if (StringUtils.isEmpty(sword)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.textView.setText(Html.fromHtml(data.get(position).getText(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.textView.setText(Html.fromHtml(data.get(position).getText()));
            }
            // Both branches wrap the page name in the same fixed prefix and suffix.
            holder.pageView.setText("第" + data.get(position).getPageName() + "页");
        } else {
            SpannableString spannableString = matcherSearchTitle(data.get(position).getText(), sword);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.textView.setText(spannableString);
            } else {
                holder.textView.setText(spannableString);
            }
            holder.pageView.setText("第" + data.get(position).getPageName() + "页");
        }

        // The listener captures the bind-time position, so a tap reads whatever entry sits at that
        // index of data when the tap is handled.
        holder.rl.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Posting moves the work to the view's message queue, so it runs after the current
                // click dispatch has finished.
                v.post(new Runnable() {
                    @Override
                    public void run() {

                        KeyboardUtils.hideSoftInput(activity);
                        NewKBStandantPointAudioManager.getInstance().setSearch(true);
                        activity.toPos(data.get(position).getPageName());
                        // When the audio manager reports status 2, an extra broadcast goes out
                        // before the navigation broadcast.
                        if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                            Intent intent = new Intent("com.minobex.ns.ui.touch.stop.reread");
                            UIHelper.sendBroadcast(context, intent);
                        }

                        // 处理弹框情况
                        if (NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isKnow() || NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isWord) {
                            // 弹框退出
                            Intent intent = new Intent("com.minobex.ns.ui.touch.exit.wordm");
                            UIHelper.sendBroadcast(context, intent);
                            // Fires once after 500 ms; the 100 ms ticks do nothing, so the only
                            // effect is that the page broadcast follows the exit broadcast by half
                            // a second.
                            countDownTimer = new CountDownTimer(500, 100) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    Intent intent = new Intent("com.minobex.ns.activity.video.search");
                                    intent.putExtra("pagename", data.get(position).getPageName());
                                    intent.putExtra("cid", data.get(position).getCid());
                                    UIHelper.sendBroadcast(context, intent);
                                    // The search panel is optional; when one was given, it is
                                    // hidden after the page broadcast in both paths.
                                    if (searchRV != null) {
                                        searchRV.setVisibility(View.GONE);
                                    }
                                }
                            };
                            countDownTimer.start();
                        } else {
                            Intent intent = new Intent("com.minobex.ns.activity.video.search");
                            intent.putExtra("pagename", data.get(position).getPageName());
                            intent.putExtra("cid", data.get(position).getCid());
                            UIHelper.sendBroadcast(context, intent);
                            if (searchRV != null) {
                                searchRV.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理搜索关键字高亮
     */
    public static SpannableString matcherSearchTitle(String mTitle, String key) {
        // Matching runs on lower-cased copies of the title and key, and the match offsets are
        // applied to the original title, so its casing is kept. Pattern.quote makes the key
        // literal, so dots or brackets match only themselves. For example, title "Apple pie" with
        // key "P" colours offsets 1, 2 and 6, each as its own span, because find resumes after
        // each match.
        String title = mTitle.toLowerCase();
        Pattern pattern = Pattern.compile(Pattern.quote(key.toLowerCase()));
        Matcher matcher = pattern.matcher(title);
        SpannableString spannableString = new SpannableString(mTitle);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
            // edge of a match.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7263FF")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView pageView;
        RelativeLayout rl;

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_view);
            pageView = (TextView) itemView.findViewById(R.id.tv_page);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}
