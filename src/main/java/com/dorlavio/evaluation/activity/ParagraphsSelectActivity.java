/*
 * Lets the user pick which paragraph of a lesson to practise and passes that choice to a practice
 * screen. The launching intent supplies a JSON lesson under "data", a "type" and a "baseUrl". The
 * JSON is parsed with Gson and its paragraphs are shown in a horizontal list, with an extra empty
 * entry at index 0 that means the whole text. Tapping an item moves the single selection and
 * stores its index in currentPosition, which the three launch buttons then read. Each launch uses
 * startActivityForResult, and a RESULT_OK reply to that request closes this screen as well.
 */
package com.dorlavio.evaluation.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.Constants;
import com.dorlavio.evaluation.adapter.ParagraphsSelectAdapter;
import com.dorlavio.evaluation.bean.Paragraphs;
import com.dorlavio.evaluation.bean.PepJsonRootBean;

import java.util.ArrayList;
import java.util.List;

public class ParagraphsSelectActivity extends AppCompatActivity {
    /**
     * Holds the entries shown in the picker. Index 0 is a placeholder added in onCreate, so index
     * n (n ≥ 1) holds the n-th paragraph of the lesson.
     */
    public ArrayList<Paragraphs> list = new ArrayList<>();
    public RecyclerView selectRecycler;
    /**
     * Index into list of the selected entry. It stays 0 (the whole text) until the user taps
     * another item.
     */
    public int currentPosition = 0;
    public TextView tvBtn;
    public LinearLayout llBeisong;
    public ImageView ivClose;
    public TextView tvBeisongTips;
    public TextView tvBeisongNoTips;
    /**
     * Holds the parsed lesson. Its paragraph list is overwritten with the single chosen paragraph
     * each time a specific paragraph is launched, so after such a launch it no longer holds the
     * full set.
     */
    public PepJsonRootBean pepJsonRootBean;
    public String baseUrl;
    public Gson gson;
    /**
     * Every child screen started here uses this request code, and onActivityResult only reacts to
     * it.
     */
    public static final int mRequestCode = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eva_select);
        tvBtn = findViewById(R.id.tv_btn);
        llBeisong = findViewById(R.id.ll_beisong);
        ivClose = findViewById(R.id.iv_close);
        tvBeisongTips = findViewById(R.id.tv_beisong_tips);
        tvBeisongNoTips = findViewById(R.id.tv_beisong_no_tips);
        Intent intent = getIntent();
        // Without an intent, the views are bound but no list data or click listeners are set up.
        if (intent == null) {
            return;
        }
        int type = intent.getIntExtra("type", 0);
        String data = intent.getStringExtra("data");
        baseUrl = intent.getStringExtra("baseUrl");
        gson = new Gson();
        pepJsonRootBean = gson.fromJson(data, PepJsonRootBean.class);
        List<Paragraphs> paragraphs = pepJsonRootBean.getParagraphs();
        list.addAll(paragraphs);
        // Position 0 stands for "all paragraphs"
        Paragraphs paragraphsNew = new Paragraphs();
        list.add(0, paragraphsNew);
        // Selecting the placeholder matches the initial currentPosition of 0, so the whole text
        // starts out selected.
        list.get(0).setSelected(true);
        // TYPE_ZIDU shows the single start button, and TYPE_BEISONG shows the layout holding the
        // two recite buttons.
        if (Constants.TYPE_ZIDU == type) {
            llBeisong.setVisibility(View.GONE);
            tvBtn.setVisibility(View.VISIBLE);
        } else if (Constants.TYPE_BEISONG == type) {
            llBeisong.setVisibility(View.VISIBLE);
            tvBtn.setVisibility(View.GONE);
        }
        selectRecycler = findViewById(R.id.select_recycler);
        selectRecycler.setLayoutManager(new LinearLayoutManager(ParagraphsSelectActivity.this, LinearLayoutManager.HORIZONTAL, false));
        final ParagraphsSelectAdapter paragraphsSelectAdapter = new ParagraphsSelectAdapter(ParagraphsSelectActivity.this, list);
        selectRecycler.setAdapter(paragraphsSelectAdapter);
        paragraphsSelectAdapter.setItemClickListener(new ParagraphsSelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (list.size() > 0) {
                    // Keeps exactly one entry selected: the tapped one is marked, all others are
                    // cleared, and the whole list is then redrawn.
                    for (int i = 0; i < list.size(); i++) {
                        Paragraphs paragraphs = list.get(i);
                        if (i == position) {
                            paragraphs.setSelected(true);
                            currentPosition = position;
                        } else {
                            paragraphs.setSelected(false);
                        }
                    }
                    paragraphsSelectAdapter.notifyDataSetChanged();
                }
            }
        });
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (-1 == currentPosition) {
                    Toast.makeText(ParagraphsSelectActivity.this.getApplicationContext(), "请选择段落", Toast.LENGTH_SHORT).show();
                } else if (currentPosition == 0) {
                    Intent intent = new Intent(ParagraphsSelectActivity.this, ZiDuActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("data", data);
                    intent.putExtra("baseUrl", baseUrl);
                    startActivityForResult(intent, mRequestCode);
                } else {
                    Intent intent = new Intent(ParagraphsSelectActivity.this, ZiDuActivity.class);
                    intent.putExtra("type", type);
                    // For a specific paragraph, the lesson is re-serialised with only that
                    // paragraph in it. For example, choosing index 3 sends a lesson that contains
                    // just the third paragraph.
                    List<Paragraphs> paragraphsArr = new ArrayList<>();
                    paragraphsArr.add(list.get(currentPosition));
                    pepJsonRootBean.setParagraphs(paragraphsArr);
                    String jsonData = gson.toJson(pepJsonRootBean, PepJsonRootBean.class);
                    intent.putExtra("data", jsonData);
                    intent.putExtra("baseUrl", baseUrl);
                    startActivityForResult(intent, mRequestCode);
                }
            }
        });
        tvBeisongTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (-1 == currentPosition) {
                    Toast.makeText(ParagraphsSelectActivity.this.getApplicationContext(), "请选择段落", Toast.LENGTH_SHORT).show();
                } else if (currentPosition == 0) {
                    Intent intent = new Intent(ParagraphsSelectActivity.this, BeiSongTipsActivity.class);
                    // The child receives TYPE_BEISONG_TIPS rather than the type this screen was
                    // opened with.
                    intent.putExtra("type", Constants.TYPE_BEISONG_TIPS);
                    intent.putExtra("data", data);
                    intent.putExtra("baseUrl", baseUrl);
                    startActivityForResult(intent, mRequestCode);
                } else {
                    Intent intent = new Intent(ParagraphsSelectActivity.this, BeiSongTipsActivity.class);
                    intent.putExtra("type", Constants.TYPE_BEISONG_TIPS);
                    List<Paragraphs> paragraphsArr = new ArrayList<>();
                    paragraphsArr.add(list.get(currentPosition));
                    pepJsonRootBean.setParagraphs(paragraphsArr);
                    String jsonData = gson.toJson(pepJsonRootBean, PepJsonRootBean.class);
                    intent.putExtra("data", jsonData);
                    intent.putExtra("baseUrl", baseUrl);
                    startActivityForResult(intent, mRequestCode);
                }
            }
        });
        tvBeisongNoTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (-1 == currentPosition) {
                    Toast.makeText(ParagraphsSelectActivity.this.getApplicationContext(), "请选择段落", Toast.LENGTH_SHORT).show();
                } else if (currentPosition == 0) {
                    Intent intent = new Intent(ParagraphsSelectActivity.this, BeiSongNoTipsActivity.class);
                    // This follows the same flow as the hint button, but it targets the no-hint
                    // screen and passes TYPE_BEISONG_NO_TIPS.
                    intent.putExtra("type", Constants.TYPE_BEISONG_NO_TIPS);
                    intent.putExtra("data", data);
                    intent.putExtra("baseUrl", baseUrl);
                    startActivityForResult(intent, mRequestCode);
                } else {
                    Intent intent = new Intent(ParagraphsSelectActivity.this, BeiSongNoTipsActivity.class);
                    intent.putExtra("type", Constants.TYPE_BEISONG_NO_TIPS);
                    List<Paragraphs> paragraphsArr = new ArrayList<>();
                    paragraphsArr.add(list.get(currentPosition));
                    pepJsonRootBean.setParagraphs(paragraphsArr);
                    String jsonData = gson.toJson(pepJsonRootBean, PepJsonRootBean.class);
                    intent.putExtra("data", jsonData);
                    intent.putExtra("baseUrl", baseUrl);
                    startActivityForResult(intent, mRequestCode);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParagraphsSelectActivity.this.finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from any child launched here closes this picker too.
        if (requestCode == mRequestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
}
