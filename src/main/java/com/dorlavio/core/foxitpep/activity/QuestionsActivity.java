/*
 * Shows a paged list of review questions, twenty per page from the review API, in a RecyclerView
 * that can be filtered by book, chapter and process state. initView binds the views and initData
 * wires them, so initView must run first. Every filter change and every load-more ends in
 * loadQuestions. The fields questions, pageNo, bookId, chapterId and processState are shared
 * state: a filter change resets pageNo to 1 and replaces the list, while load-more raises pageNo
 * and appends. A touch listener passes drags inside a question's overflowing detail text to that
 * item's own scroll view.
 */
package com.dorlavio.core.foxitpep.activity;

import app.config.NetConfig;
import app.adapter.util.ReviewApi;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.QuestionsAdapter;
import com.dorlavio.core.foxitpep.fragment.ScreenFragment;
import com.dorlavio.core.foxitpep.model.ContentBean;
import com.dorlavio.core.foxitpep.model.QuestionListModel;
import com.dorlavio.core.foxitpep.util.BarUtil;
import com.dorlavio.core.foxitpep.view.views.NiceSpinner;
import com.dorlavio.core.foxitpep.view.views.SimpleSpinnerTextFormatter;
import com.dorlavio.core.libbase.PEPBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionsActivity extends PEPBaseActivity {

    public RecyclerView recyclerView;
    public QuestionsAdapter adapter;
    public TextView searchView;
    public TextView sectionNameView;
    public RelativeLayout screenLayout;
    public ScreenFragment screenFragment;
    public LinearLayout backView;
    public SmartRefreshLayout refreshLayout;
    public NiceSpinner stateSpinner;

    /**
     * The same list instance is handed to the adapter, so the screen updates by adding to or
     * clearing this list and then calling notifyDataSetChanged.
     */
    public List<QuestionListModel.Question> questions = new ArrayList<>();
    /**
     * A 1-based page number sent as page_no. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    public int pageNo = 1;
    /**
     * The last book and chapter ids passed to loadQuestions, kept so that load-more asks for the
     * next page under the same filter. An empty id is not sent.
     */
    public String bookId = "";
    public String chapterId = "";
    /**
     * The id of the chosen state entry. When it is empty, as for the 全部 entry, process_state is
     * left out of the request.
     */
    public String processState = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_questions;
    }

    @Override
    public void initData() {

        BarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        BarUtil.setStatusBarLightMode(this, true);

        sectionNameView.setText("---");

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new QuestionsAdapter(this, questions);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.item_decoration);
        if (drawable != null) {
            decoration.setDrawable(drawable);
        }
        recyclerView.addItemDecoration(decoration);

        // Loads the first page with no book or chapter filter, since pageNo is still 1 here.
        loadQuestions("", "", false);

        // Only load-more is enabled. Pull-to-refresh is off, so a filter change is the only way to
        // start again from page 1.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            loadQuestions(bookId, chapterId, true);
        });

        // Each entry pairs the process_state id sent to the server with the label shown. The first
        // entry has an empty id, which means no state filter.
        final List<ContentBean> contentBeans = new ArrayList<>();
        contentBeans.add(new ContentBean("", "全部"));
        contentBeans.add(new ContentBean("0", "待解决"));
        contentBeans.add(new ContentBean("100", "已解决"));
        contentBeans.add(new ContentBean("110", "关闭"));
        // Shows each entry's value as the spinner text. An item that is not a ContentBean, or that
        // has a null value, is shown as empty text instead of throwing.
        SimpleSpinnerTextFormatter formatter = new SimpleSpinnerTextFormatter() {
            @Override
            public Spannable format(Object item) {
                Spannable newText;
                try {
                    ContentBean bean = (ContentBean) item;
                    String str = bean.value;
                    newText = new SpannableString(str);
                } catch (Exception e) {
                    e.printStackTrace();
                    newText = new SpannableString("");
                }
                return newText;
            }
        };

        stateSpinner.setSpinnerTextFormatter(formatter);
        stateSpinner.setSelectedTextFormatter(formatter);
        stateSpinner.attachDataSource(contentBeans);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the no-more-data flag left by an earlier exhausted list, so load-more
                // works again for the new state.
                refreshLayout.resetNoMoreData();
                processState = contentBeans.get(position).id;
                pageNo = 1;
                loadQuestions(bookId, chapterId, false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenLayout.setVisibility(View.VISIBLE);
                // The fragment is created and added to fl_screen only on the first click. Later
                // clicks only make the container visible again.
                if (screenFragment == null) {
                    screenFragment = new ScreenFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_screen, screenFragment).commitAllowingStateLoss();
                    screenFragment.setOnConfirmClick(new ScreenFragment.OnConfirmClick() {
                        @Override
                        public void cancel() {
                            screenLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onClick(String bookId, String chapterId, String name, String version) {
                            screenLayout.setVisibility(View.GONE);
                            // The callback's bookId and chapterId hide the fields of the same
                            // names. loadQuestions stores them, so later load-more calls reuse
                            // this filter.
                            sectionNameView.setText(name + "   " + version);
                            questions.clear();
                            pageNo = 1;
                            refreshLayout.resetNoMoreData();
                            loadQuestions(bookId, chapterId, false);
                        }
                    });
                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                // Runs before the RecyclerView handles the touch. For example, with detail text
                // 600 px high inside a 300 px scroll view and the touch within the text's screen
                // rectangle, canScroll is true. The RecyclerView and its parents are then asked
                // not to intercept, so the inner view scrolls.
                if (event != null) {
                    View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (view != null) {
                        // Assumes every child is a QuestionViewHolder. Raw screen coordinates are
                        // compared with getLocationOnScreen so that both use the same origin.
                        QuestionsAdapter.QuestionViewHolder holder = (QuestionsAdapter.QuestionViewHolder) rv.getChildViewHolder(view);
                        float x = event.getRawX();
                        float y = event.getRawY();

                        int[] location = new int[2];
                        holder.detailView.getLocationOnScreen(location);

                        int textWidth = holder.detailView.getMeasuredWidth();
                        int textHeight = holder.detailView.getMeasuredHeight();
                        int viewHeight = holder.scrollView.getMeasuredHeight();
                        boolean canScroll = textHeight > viewHeight
                                && x >= location[0] && x <= location[0] + textWidth
                                && y >= location[1] && y <= location[1] + textHeight;
                        rv.requestDisallowInterceptTouchEvent(canScroll);
                    }
                }
                // Never claims the event, so taps and list scrolling still work when canScroll is
                // false.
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

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_questions);
        searchView = findViewById(R.id.tv_search);
        sectionNameView = findViewById(R.id.tv_book_section_name);
        screenLayout = findViewById(R.id.ll_screen);
        backView = findViewById(R.id.ll_back);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        stateSpinner = findViewById(R.id.state_spinner);
    }

    /**
     * A fresh load (isLoadMore false) empties the list at once and tells the adapter, so old rows
     * disappear before the reply arrives. bookId and chapterId must not be null; each is sent only
     * when it is non-empty.
     */
    public final void loadQuestions(String bookId, String chapterId, boolean isLoadMore) {
        if (!isLoadMore) {
            questions.clear();
            adapter.notifyDataSetChanged();
        }
        this.bookId = bookId;
        this.chapterId = chapterId;
        HashMap<String, Object> map = new HashMap<>();
        map.put("terminal_type", 1);
        map.put("page_no", pageNo);
        map.put("page_size", 20);
        if (!TextUtils.isEmpty(processState)) {
            map.put("process_state", processState);
        }
        if (!bookId.isEmpty()) {
            map.put("tb_id", bookId);
        }
        if (!chapterId.isEmpty()) {
            map.put("chapter_id", chapterId);
        }
        // This chain has no null checks, so the token model must be loaded before any request.
        map.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        NetConfig.Holder.INSTANCE.retrofit.create(ReviewApi.class)
                .getReviewQuestionList(map)
                .enqueue(new Callback<QuestionListModel>() {
                    @Override
                    public void onResponse(Call<QuestionListModel> call, Response<QuestionListModel> response) {
                        try {
                            QuestionListModel model = response.body();
                            // Only opt code 110 counts as success. An empty or missing
                            // question_list then marks no more data, which stops load-more until a
                            // filter change resets the flag.
                            if (model != null && 110 == model._APP_RESULT_OPT_CODE) {
                                List<QuestionListModel.Question> list = model.question_list;
                                if (list != null && list.size() > 0) {
                                    questions.addAll(list);
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Undoes the pageNo++ from the load-more listener so that a retry
                                // asks for the same page. For example, a failed request for page 3
                                // leaves pageNo at 2, and the next load-more asks for page 3
                                // again.
                                if (isLoadMore) {
                                    pageNo--;
                                }
                                refreshLayout.finishLoadMore();
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<QuestionListModel> call, Throwable t) {
                        // Network failures roll back pageNo the same way as an unsuccessful reply
                        // and also end the loading indicator.
                        if (isLoadMore) {
                            pageNo--;
                        }
                        refreshLayout.finishLoadMore();
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
