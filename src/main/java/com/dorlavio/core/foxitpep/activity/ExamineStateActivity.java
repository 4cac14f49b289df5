/*
 * Shows per-chapter review progress for the book whose id arrives in the "bookId" extra. initData
 * sets up a vertical RecyclerView with a divider and an ExamineStateAdapter over the questions
 * list. It then requests the book overview through ReviewApi, handing the reply to an
 * ExamineChapterCallback built with this activity. An item touch listener lets the scroll areas
 * inside each row take touches instead of the list.
 */
package com.dorlavio.core.foxitpep.activity;

import app.ui.listener.ExamineChapterCallback;
import app.adapter.util.ReviewApi;
import app.config.NetConfig;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.ExamineStateAdapter;
import com.dorlavio.core.foxitpep.model.QuestionExamineProgress;
import com.dorlavio.core.foxitpep.util.BarUtil;
import com.dorlavio.core.libbase.PEPBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ExamineStateActivity extends PEPBaseActivity {

    public RecyclerView recyclerView;
    public LinearLayout backLayout;
    public String bookId;
    /**
     * Passed to the adapter when it is created, and starts out empty.
     */
    public ArrayList<QuestionExamineProgress.CapterQuestion> questions = new ArrayList<>();
    public ExamineStateAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_examine_state;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_examine_state);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    @Override
    public void initData() {
        BarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        BarUtil.setStatusBarLightMode(this, true);

        Intent intent = getIntent();
        // Without an intent the method stops before the adapter is attached or the overview is
        // requested, so the list shows nothing. Only the status bar styling has been applied by
        // then.
        if (intent == null) {
            return;
        }

        bookId = intent.getStringExtra("bookId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExamineStateAdapter(this, questions);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable decorationDrawable = ContextCompat.getDrawable(this, R.drawable.item_decoration);
        // The custom divider drawable is used only when it resolves. Otherwise the divider's
        // default drawable stays.
        if (decorationDrawable != null) {
            dividerItemDecoration.setDrawable(decorationDrawable);
        }

        recyclerView.addItemDecoration(dividerItemDecoration);

        String kfBookId = bookId;
        // Only tb_id, terminal_type 1 and the access token are sent. Unlike the detail screen, no
        // about_type is included.
        HashMap<String, Object> map = new HashMap<>();
        map.put("tb_id", kfBookId);
        map.put("terminal_type", 1);
        map.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        NetConfig.InstanceHolder.instance.retrofit.create(ReviewApi.class).getTextbookOverview(map).enqueue(new ExamineChapterCallback(this));

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each intercept check finds the row under the finger. If the raw screen point falls
        // inside that row's page or resource scroll area, the list is told not to intercept;
        // otherwise it is allowed to intercept again.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e == null) {
                    return false;
                }

                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    ExamineStateAdapter.ExamineStateViewHolder viewHolder = (ExamineStateAdapter.ExamineStateViewHolder) rv.getChildViewHolder(child);
                    float x = e.getRawX();
                    float y = e.getRawY();
                    boolean insideOfPageView = viewHolder.isTouchInside(x, y, viewHolder.pageScrollView, viewHolder.notPageView);
                    boolean insideOfResView = viewHolder.isTouchInside(x, y, viewHolder.resScrollView, viewHolder.resNameView);
                    rv.requestDisallowInterceptTouchEvent(insideOfPageView || insideOfResView);
                }

                // The listener never consumes the touch itself, so the rows still receive every
                // event.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }
}
