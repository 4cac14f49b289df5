/*
 * Lets the user filter textbooks by phase and subject, page through the matching books, pick one
 * book and then one of its sections, and hand the choice to an OnConfirmClick listener. initView
 * binds the views and must run before initData, which wires the adapters and listeners and calls
 * initSpinner; initSpinner loads the cascade metadata, fills both spinners and requests page 1.
 * Every book page comes back through textBookModelCallback, which may first fetch review states,
 * then reaches setDataDefault to append the books and advance page. The selection strings, page
 * and the lists behind the adapters are shared by all the listeners.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.ReviewApi;
import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.QuestionBookAdapter;
import com.dorlavio.core.foxitpep.adapter.QuestionSectionAdapter;
import com.dorlavio.core.foxitpep.config.StaticCascadeConfig;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.model.AllExamineStateModel;
import com.dorlavio.core.foxitpep.model.ContentBean;
import com.dorlavio.core.foxitpep.model.StaticCascadeModel;
import com.dorlavio.core.foxitpep.model.TextBookModel;
import com.dorlavio.core.foxitpep.util.DataUtils;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.view.views.NiceSpinner;
import com.dorlavio.core.foxitpep.view.views.SimpleSpinnerTextFormatter;
import com.dorlavio.core.libbase.PEPBaseFragment;
import com.dorlavio.core.uibase.PEPToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScreenFragment extends PEPBaseFragment {
 
    public SmartRefreshLayout srlBook;
    public RecyclerView rvBook;
    public RecyclerView rvSection;
    public TextView tvConfirm;
    public TextView tvCancle;
    public TextView tvReset;
    public NiceSpinner phaseSpinner;
    public NiceSpinner subjectSpinner;
    /**
     * Both lists are the spinners' data sources, and index 0 always holds a placeholder with an
     * empty id, so a spinner position indexes the list directly and position 0 sends no filter.
     */
    public List<ContentBean> phaseList = new ArrayList<>();
    public List<ContentBean> subJectList = new ArrayList<>();
    /**
     * Next page to request: reset to 1 on any filter change or refresh, and raised only by
     * setDataDefault after a non-empty page, e.g. after page 1 returns 24 books it becomes 2, so
     * load-more asks for page 2.
     */
    public int page = 1;
    public QuestionBookAdapter bookAdapter;
    public List<TextBookModel.DataBean.ListBean> bookList = new ArrayList<>();
    public List<Section> sectionList = new ArrayList<>();
    public QuestionSectionAdapter sectionAdapter;
    public OnConfirmClick onConfirmClick;
    /**
     * Sent as the rkxd and zxxkc query values; an empty string means that filter is not applied.
     */
    public String phase = "";
    public String subject = "";
    /**
     * Current selection handed to onConfirmClick; an empty string means nothing is chosen, and the
     * equals checks rely on these never being null.
     */
    public String bookId = "";
    public String bookIdName = "";
    public String sectionId = "";
    public String sectionName = "";
    public StaticCascadeModel mStaticCascadeModel;
    /**
     * True while a review-state request is outstanding; load-more is refused during that window
     * because page has not yet been advanced, so the same page would be requested twice.
     */
    private boolean stateLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_screen;
    }

    @Override
    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        rvBook.setLayoutManager(manager);
        bookAdapter = new QuestionBookAdapter(getActivity(), bookList);
        rvBook.setAdapter(bookAdapter);
        rvSection.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false));
        sectionAdapter = new QuestionSectionAdapter(sectionList, getActivity());
        rvSection.setAdapter(sectionAdapter);
        //初始化学段学科数据
        initSpinner();
        // Changing phase clears the subject and sections and requests page 1 with no subject; the
        // book selection is left for onResponse, which clears it because page is 1.
        phaseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //学段选中事件
                phase = phaseList.get(position).id;
                subject = "";
                //切换学段后重新设置相应的学科数据
                getSubjectLlist(phaseList.get(position).id);
                //初始化学科选择位置，分类学科选择第一项为”学科“
                subjectSpinner.setSelectedIndex(0);
                //刷新选择器
                subjectSpinner.notifyDataSetChanged();
                //清空章节，切换学段后，原有的章节不设在
                sectionList.clear();
                sectionAdapter.notifyDataSetChanged();
                page = 1;
                //请求数据
                netBookList(page, phase, "", textBookModelCallback);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Unlike a phase change, this clears the book list and the whole selection at once, before
        // the new page arrives.
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //学科选中事件
                subject = subJectList.get(position).id;
                sectionList.clear();
                sectionAdapter.notifyDataSetChanged();
                bookList.clear();
                bookId = "";
                bookIdName = "";
                sectionId = "";
                sectionName = "";
                page = 1;
                //重新请求数据
                netBookList(page, phase, subject, textBookModelCallback);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //刷新事件监听
        srlBook.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Stops the load-more indicator at once so it does not keep spinning while the
                // state request blocks paging.
                if (stateLoading) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                netBookList(page, phase, subject, textBookModelCallback);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // page is reset before the request so that onResponse sees 1 and replaces the list
                // instead of appending to it.
                page = 1;
                netBookList(1, phase, subject, textBookModelCallback);
            }
        });

        bookAdapter.listener = new QuestionBookAdapter.ItemSelectListener() {
            @Override
            public void onSelect(int position) {
                //点击选择的书相同
                if (bookId.equals(bookList.get(position).id)) {
                    return;
                }
                //设置选中的书对象
                bookId = bookList.get(position).id;
                bookIdName = bookList.get(position).name;
                //清空章节
                sectionId = "";
                sectionName = "";
                sectionList.clear();
                sectionAdapter.notifyDataSetChanged();

                // Keeps exactly one book flagged as selected: the tapped one.
                for (int i = 0; i < bookList.size(); i++) {
                    if (i == position) {
                        bookList.get(i).isSelected = true;
                    } else {
                        bookList.get(i).isSelected = false;
                    }
                }
                bookAdapter.notifyDataSetChanged();
                // Sections arrive asynchronously; on error the list stays empty.
                setStaticData(bookId);
            }
        };
        sectionAdapter.clickListener = new QuestionSectionAdapter.OnSectionClickListener() {
            @Override
            public void onClick(int position) {
                // Same single-selection rule for sections; the chosen id and name are stored for
                // confirm.
                for (int i = 0; i < sectionList.size(); i++) {
                    if (i == position) {
                        sectionList.get(i).isSelect = true;
                    } else {
                        sectionList.get(i).isSelect = false;
                    }
                }
                sectionId = sectionList.get(position).id;
                sectionName = sectionList.get(position).name;
                sectionAdapter.notifyDataSetChanged();
            }
        };
        tvConfirm.setOnClickListener(view -> confirmSelection(view));
        tvCancle.setOnClickListener(view -> cancelSelection(view));
        // Reset clears the selection and both filters, then initSpinner reloads the metadata,
        // refills both spinners and requests page 1 with empty phase and subject.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookId = "";
                bookIdName = "";
                sectionId = "";
                sectionName = "";
                phase = "";
                subject = "";
                initSpinner();
                sectionList.clear();
                sectionAdapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    public void initView() {
        phaseSpinner = (NiceSpinner) findViewById(R.id.phase_spinner);
        subjectSpinner = (NiceSpinner) findViewById(R.id.subject_spinner);
        srlBook = (SmartRefreshLayout) findViewById(R.id.srl_book);
        rvBook = (RecyclerView) findViewById(R.id.rv_book);
        rvSection = (RecyclerView) findViewById(R.id.rv_section);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvReset = (TextView) findViewById(R.id.tv_reset);
    }

    /**
     * Passes the current values as they stand, so any of them may be an empty string if nothing
     * was chosen.
     */
    private void confirmSelection(View view) {
        if (onConfirmClick != null) {
            onConfirmClick.onClick(bookId, sectionId, bookIdName, sectionName);
        }
    }

    private void cancelSelection(View view) {
        if (onConfirmClick != null) {
            onConfirmClick.cancel();
        }
    }


    public void setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
    }

    /**
     * 网络请求回调
     */
    public Callback<TextBookModel> textBookModelCallback = new Callback<TextBookModel>() {

        // Also called directly by netBookList when offline, with null arguments, so it only stops
        // the two indicators.
        @Override
        public void onFailure(Call<TextBookModel> call, Throwable t) {
            if (srlBook != null) {
                srlBook.finishRefresh();
                srlBook.finishLoadMore();
            }
        }

        @Override
        public void onResponse(Call<TextBookModel> call, Response<TextBookModel> response) {
            try {
                // Both indicators are stopped because the reply may belong to either a refresh or
                // a load-more.
                srlBook.finishRefresh();
                srlBook.finishLoadMore();
                TextBookModel model = response.body();
                if (model == null) {
                    return;
                }
                final TextBookModel.DataBean dataBean = model.data;
                // The field page is checked when the reply arrives: on 1 the list and the
                // selection are cleared before the new books are added.
                if (page == 1) {
                    bookList.clear();
                    sectionId = "";
                    sectionName = "";
                    bookId = "";
                    bookIdName = "";
                }
                if (dataBean == null || dataBean.list == null) {
                    return;
                }
                // When the package name contains "examine", every book starts with isExamine 0 and
                // the ids are joined with commas, e.g. books A, B, C give "A,B,C"; the books are
                // appended only after the state reply or its failure.
                if(getActivity().getApplicationInfo().packageName.contains("examine")) {
                    String ids = "";
                    for (int i = 0; i < dataBean.list.size(); i++) {
                        dataBean.list.get(i).isExamine = 0;
                        ids += dataBean.list.get(i).id;
                        if (i != dataBean.list.size() - 1) {
                            ids += ",";
                        }
                    }
                    HashMap<String, Object> map = new HashMap<>(3);
                    map.put("terminal_type", 1);
                    map.put("tb_ids", ids);
                    map.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
                    stateLoading = true;
                    NetConfig.instance.client.retrofit
                            .create(ReviewApi.class)
                            .getAllTextbookState(map)
                            .enqueue(new Callback<AllExamineStateModel>() {
                                @Override
                                public void onResponse(retrofit2.Call<AllExamineStateModel> call, Response<AllExamineStateModel> response) {
                                    stateLoading = false;
                                    try {
                                        AllExamineStateModel examineStateModel = response.body();
                                        // States are applied only when a body exists and its
                                        // result code is 110; otherwise the books are still
                                        // appended with state 0.
                                        if (examineStateModel != null && 110 == examineStateModel._APP_RESULT_OPT_CODE) {
                                            List<AllExamineStateModel.textbook> textbookList = examineStateModel.textbook_list;
                                            if (textbookList != null && textbookList.size() > 0) {
                                                for (int i = 0; i < textbookList.size(); i++) {
                                                    // Matches every returned state to the books by id; a
                                                    // book missing from the reply keeps state 0.
                                                    for (int j = 0; j < dataBean.list.size(); j++) {
                                                        if (textbookList.get(i).id.equals(dataBean.list.get(j).id)) {
                                                            dataBean.list.get(j).isExamine = textbookList.get(i).state;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        setDataDefault(dataBean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFailure(retrofit2.Call<AllExamineStateModel> call, Throwable t) {
                                    // On failure the books are still appended with their default
                                    // states, so paging continues.
                                    stateLoading = false;
                                    setDataDefault(dataBean);
                                }
                            });
                }else {
                    setDataDefault(dataBean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 当前页的数据是否为空
     */
    private boolean setDataDefault(TextBookModel.DataBean dataBean) {
        // Always appends; an empty page marks the end of loading and leaves page unchanged
        // (returns true), while a non-empty page advances page (returns false).
        bookList.addAll(dataBean.list);
        if (dataBean.list.size() == 0) {
            srlBook.finishLoadMoreWithNoMoreData();
            bookAdapter.notifyDataSetChanged();
            return true;
        }
        bookAdapter.notifyDataSetChanged();
        page++;
        return false;
    }

    /**
     * 请求书籍列表
     */
    private void netBookList(final int pageNumber, String phaseId, String subId, final Callback<TextBookModel> callback) {
        // Offline: shows a toast and calls the callback's onFailure itself so the refresh
        // indicators stop; no request is sent.
        if (!NetworkUtils.isConnected(getActivity())) {
            PEPToast.show(getActivity(), "网络异常，请检查网络");
            callback.onFailure(null, null);
            return;
        }
        // Requests 24 books per page with details; empty phase or subject ids leave those filters
        // open.
        HashMap<String, Object> map = new HashMap<>(6);
        map.put("pagesize", "24");
        map.put("pageno", pageNumber);
        map.put("detail", "1");
        map.put("publisher", "");
        map.put("rkxd", phaseId);
        map.put("zxxkc", subId);
        NetConfig.instance.client.retrofit
                .create(TextbookApi.class)
                .queryTextbooks(map)
                .enqueue(callback);
    }

    /**
     * 点击确定按钮的回调接口
     */
    public interface OnConfirmClick {

        /**
         * Receives the ids first and then the display names; each is an empty string when nothing
         * is chosen.
         */
        void onClick(String bookId, String secitonId, String bookName, String sectionName);

        void cancel();
    }

    /**
     * 根据书籍id设置章节数据
     *
     * @param bookId 书籍id
     */

    public void setStaticData(String bookId) {
        // Sections load asynchronously for the given book and are sorted by
        // DataUtils.sectionToSort before display.
        StaticCascadeConfig.getSections(getActivity(), bookId, new StaticCascadeConfig.OnSectionDataListener() {
            @Override
            public void onSucess(List<Section> list) {
                // The parameter bookId shadows the field, so ScreenFragment.this.bookId is needed
                // to read the book chosen now.
                if (!bookId.equals(ScreenFragment.this.bookId)) {
                    return;
                }
                sectionList.clear();
                // Replaces rather than appends; a reply for a book no longer chosen is ignored.
                sectionList.addAll(DataUtils.sectionToSort(list));
                sectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 初始化学段和学科选择器，并加载书籍列表
     */
    private void initSpinner() {
        // Metadata arrives through the listener; the model is stored first because getSubjectLlist
        // reads mStaticCascadeModel.
        StaticCascadeConfig.getStaticMetadataBean(new StaticCascadeConfig.OnStaticCascadeListener() {
            @Override
            public void onData(StaticCascadeModel staticCascadeModel) {

                mStaticCascadeModel = staticCascadeModel;
                try {
                    phaseList.clear();
                    phaseList.addAll(staticCascadeModel.static_metadata.phase.content);
                    // The placeholder goes in after the copy so that it always sits at index 0.
                    phaseList.add(0, new ContentBean("", "学段"));
                    // Shows ContentBean.value both in the dropdown and as the selected text; both
                    // spinners share this formatter, so every item they hold must be a
                    // ContentBean.
                    SimpleSpinnerTextFormatter mSpinnerTextFormatter = new SimpleSpinnerTextFormatter() {
                        @Override
                        public Spannable format(Object item) {
                            try {
                                ContentBean person = (ContentBean) item;
                                return new SpannableString(person.value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return new SpannableString("person.name");
                        }
                    };
                    phaseSpinner.setSpinnerTextFormatter(mSpinnerTextFormatter);
                    phaseSpinner.setSelectedTextFormatter(mSpinnerTextFormatter);
                    phaseSpinner.attachDataSource(phaseList);

                    //加载学段的同时加载默认显示学科
                    getSubjectLlist("");
                    subjectSpinner.setSpinnerTextFormatter(mSpinnerTextFormatter);
                    subjectSpinner.setSelectedTextFormatter(mSpinnerTextFormatter);
                    subjectSpinner.attachDataSource(subJectList);
                    //加载初始化数据
                    page = 1;
                    // Uses the current phase and subject fields, which are both empty after a
                    // reset.
                    netBookList(page, phase, subject, textBookModelCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 根据学段id设置相应的学科数据
     */
    private void getSubjectLlist(String phaseId) {
        // Rebuilds the same list instance that is attached to subjectSpinner, so the spinner shows
        // the new items after notifyDataSetChanged.
        subJectList.clear();
        try {
            // No phase chosen: every subject from static_metadata is offered.
            if (TextUtils.isEmpty(phaseId)) {
                List<ContentBean> subjectList = mStaticCascadeModel.static_metadata.subject.content;
                for (int j = 0; j < subjectList.size(); j++) {
                    ContentBean contentBean = subjectList.get(j);
                    subJectList.add(contentBean);
                }
                ContentBean allBean = new ContentBean("", "学科");
                // The placeholder is flagged as selected, matching setSelectedIndex(0) in the
                // phase listener.
                allBean.isSelect = true;
                subJectList.add(0, allBean);
                return;
            }
            // Phase ids "2", "3" and "4" take their subjects from cascade_metadata.primary, junior
            // and senior respectively; any other id falls through to the full subject list below.
            if ("2".equals(phaseId)) {
                List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> subjectList = mStaticCascadeModel.cascade_metadata.primary.content;
                buildSubjectData(subjectList);
                return;
            } else if ("3".equals(phaseId)) {
                List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> subjectList = mStaticCascadeModel.cascade_metadata.junior.content;
                buildSubjectData(subjectList);
                return;
            } else if ("4".equals(phaseId)) {
                List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> subjectList = mStaticCascadeModel.cascade_metadata.senior.content;
                buildSubjectData(subjectList);
                return;
            }
            List<ContentBean> subjectList = mStaticCascadeModel.static_metadata.subject.content;
            for (int j = 0; j < subjectList.size(); j++) {
                ContentBean contentBean = subjectList.get(j);
                subJectList.add(contentBean);
            }
            ContentBean allBean = new ContentBean("", "学科");
            allBean.isSelect = true;
            subJectList.add(0, allBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //构造学科数据
    private void buildSubjectData(List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> contentBeans) {
        // Converts the cascade entries to ContentBean(id, name) because the shared formatter casts
        // every spinner item to ContentBean.
        for (int i = 0; i < contentBeans.size(); i++) {
            StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean contentBean = contentBeans.get(i);
            ContentBean bean = new ContentBean(contentBean.id, contentBean.name);
            subJectList.add(bean);
        }
        ContentBean enBean = new ContentBean("", "学科");
        enBean.isSelect = true;
        subJectList.add(0, enBean);
    }

}
