/*
 * Lists paragraph choices. Row 0 is a "Passage" preview built from sentences across all
 * paragraphs, and each later row previews the paragraph at the same index. Each row reads its
 * Paragraphs' selected flag to show the check image and select the label. A click reports the row
 * position to the listener. A list of exactly two entries shows only the Passage row.
 */
package com.dorlavio.evaluation.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.activity.ParagraphsSelectActivity;
import com.dorlavio.evaluation.bean.Paragraphs;
import com.dorlavio.evaluation.bean.Sentences;

import java.util.ArrayList;
import java.util.List;

public class ParagraphsSelectAdapter extends RecyclerView.Adapter<ParagraphsSelectAdapter.MyViewHolder> {

    public final ParagraphsSelectActivity activity;
    public final ArrayList<Paragraphs> data;
    public ItemClickListener itemClickListener;

    public ParagraphsSelectAdapter(ParagraphsSelectActivity activity, ArrayList<Paragraphs> paragraphslist) {
        this.activity = activity;
        this.data = paragraphslist;
    }

    @Override
    public ParagraphsSelectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eva_paragraphs, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {

        // A two-entry list gives a single Passage row, any other size gives one row per entry, and
        // null gives 0.
        int size;
        if (data != null) {
            if (data.size() == 2) {
                size = 1;
            } else {
                size = data.size();
            }

        } else {
            size = 0;
        }
        return size;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ParagraphsSelectAdapter.MyViewHolder holder, final int position) {
        String content = "";
        // Row 0 joins sentences as "role:content" lines and drops the prefix for role-less
        // sentences, e.g. "Tom:Hi\nAmy:Hello".
        if (position == 0) {
            holder.tvParagraph.setText("Passage");
            int num = 0;
            for (int j = 0; j < data.size(); j++) {
                List<Sentences> sentences = data.get(j).getSentences();
                if (sentences != null && sentences.size() > 0) {
                    for (int k = 0; k < sentences.size(); k++) {
                        Sentences sentences1 = sentences.get(k);
                        String role = "";
                        if (sentences1.getRole() != null && !sentences1.getRole().isEmpty()) {
                            role = sentences1.getRole() + ":";
                        }
                        if (content.isEmpty()) {
                            content = role + sentences1.getContent();
                        } else {
                            content += "\n" + role + sentences1.getContent();
                        }
                        num += 1;
                        // The break leaves only the inner loop, so after six lines each later
                        // paragraph still adds its first sentence; setMaxLines(6) limits what is
                        // displayed.
                        if (num >= 6) {
                            break;
                        }
                    }
                }
            }
            holder.textView.setMaxLines(6);
        } else {
            // Later rows use their position as both label number and data index, e.g. row 2 shows
            // "Para.2" from data.get(2).
            holder.tvParagraph.setText("Para." + position);
            List<Sentences> sentences = data.get(position).getSentences();
            for (int k = 0; k < sentences.size(); k++) {
                if (k == 0) {
                    content = sentences.get(k).getContent();
                } else {
                    // Only the first four sentences are joined, and they are displayed within
                    // three lines.
                    if (k < 4)
                        content += "\n" + sentences.get(k).getContent();
                }
            }
            holder.textView.setMaxLines(3);
        }

        holder.textView.setText(content);
        // The typeface is loaded from the activity's assets on every bind.
        Typeface mtypeface1 = Typeface.createFromAsset(activity.getAssets(), "pepfonts/times.ttf");
        holder.textView.setTypeface(mtypeface1);

        // Row 0 takes its selected state from data.get(0), whose sentences also feed the Passage
        // text.
        if (data.get(position).isSelected()) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.tvParagraph.setSelected(true);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.tvParagraph.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });

    }


    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final TextView tvParagraph;
        public final ImageView imageView;
        public View itemView;

        public MyViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.tv);
            imageView = (ImageView) v.findViewById(R.id.iv);
            tvParagraph = v.findViewById(R.id.tv_paragraph);
            itemView = v;
        }
    }
}
