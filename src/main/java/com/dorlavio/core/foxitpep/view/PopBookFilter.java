/*
 * A full-width popup with three horizontal rows of filter choices (publisher, phase and subject),
 * each driven by a BookFilterAdapter that reports clicks back to this popup. The constructor
 * inflates the rows first and then asks StaticCascadeConfig for the metadata, and adapters are
 * only created once that callback delivers data. The subject row follows the phase: picking a
 * phase rebuilds subJectList from that phase's subject list and drops the selected subject if the
 * new phase lacks it. Clicks are forwarded to an external listener, and a click does nothing until
 * that listener is set.
 */
package com.dorlavio.core.foxitpep.view;

import app.util.Logger2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.BookFilterAdapter;
import com.dorlavio.core.foxitpep.config.StaticCascadeConfig;
import com.dorlavio.core.foxitpep.model.ContentBean;
import com.dorlavio.core.foxitpep.model.StaticCascadeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍筛选
 */
public class PopBookFilter extends PopupWindow implements BookFilterAdapter.OnItemClickListener {

    public View contentView;
    public Context context;

    public BookFilterAdapter itemAdapterPublish;  //出版社
    public BookFilterAdapter itemAdapterLevel;  //学段
    public BookFilterAdapter itemAdapterSubject;  //学科

    public RecyclerView rvPublish;  //出版选择列表
    public RecyclerView rvLevel;   //学段列表
    public RecyclerView rvSubject;  //学科列表


    /**
     * Label of the added "all" choice; initData compares each list's first entry against it so a
     * second one is not prepended.
     */
    public String tagAll = "全部";  //有些全部不存接口中  手动添加
    /**
     * The three current selections are seeded from the constructor; an empty string skips the
     * matching loops, which leaves the leading 全部 entry selected.
     */
    public String publish = "";  //publish
    public String phaseId = "";  //学段ID
    public String subjectId = "";  //学科ID

    /**
     * Cleared and refilled in place on every phase change rather than replaced, and onItemClick
     * then notifies the subject adapter that was built with it.
     */
    public List<ContentBean> subJectList = new ArrayList<>();  //学科列表  根据学段联动作用
    public List<ContentBean> publishList = new ArrayList<>();  //出版社列表
    public List<ContentBean> phaseList = new ArrayList<>();  //学段列表

    /**
     * Null until the StaticCascadeConfig callback runs; getSubjectLlist and ifNextXdContains read
     * it, and both are reached only from that callback or from adapter clicks, which need the
     * callback to have run.
     */
    public StaticCascadeModel staticCascadeModelData;
    /**
     * External receiver of filter clicks; onItemClick does nothing at all while it is null.
     */
    public BookFilterAdapter.OnItemClickListener onBookFilterItemClickListener;
    public PopBookFilter(Context context, String publish, String phaseId, String subjectId) {
        super(context);
        this.context = context;
        this.publish = publish;
        this.phaseId = phaseId;
        this.subjectId = subjectId;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside-touchable and focusable so the popup takes input and reacts to touches outside
        // it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // initView must come first, because initData's callback sets adapters on the RecyclerViews
        // that initView looks up.
        initView();
        initData();

    }

    /**
     * 构建学科数据
     */
    private void buildSubjectData(List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> content) {
        // isFirstAdd stays true only when no entry's id equals subjectId, and it then selects the
        // leading 全部 entry. Example: ids "11" and "12" with subjectId "12" give [全部 off, 11 off,
        // 12 on]; with subjectId "" and no empty id they give [全部 on, 11 off, 12 off].
        boolean isFirstAdd = true;
        for (int i = 0; i < content.size(); i++) {
            StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean contentBean = content.get(i);
            // Cascade entries are turned into new ContentBean objects, so their selection flags
            // live only in subJectList.
            ContentBean subJectContent = new ContentBean(contentBean.id, contentBean.name);
            if (subjectId.equals(contentBean.id)) {
                subJectContent.isSelect = true;
                isFirstAdd = false;
            } else {
                subJectContent.isSelect = false;
            }
            subJectList.add(subJectContent);
        }
        ContentBean contentBean = new ContentBean("", "全部");
        contentBean.isSelect = isFirstAdd;
        // Inserted at index 0 after the loop so it heads the row.
        subJectList.add(0, contentBean);
    }

    /**
     * 根据学段联动 构建学科列表
     */
    private void getSubjectLlist(String phaseId) {
        // Cleared first so a phase change replaces the row instead of appending to it; if an
        // exception is caught midway, the list is left partly filled and without a 全部 entry.
        subJectList.clear();
        try {
            if (!TextUtils.isEmpty(phaseId)) {
                // Phase ids "2", "3" and "4" pick the primary, junior and senior cascade lists;
                // any other non-empty id, like an empty one, falls back to the full static subject
                // list.
                if ("2".equals(phaseId)) {
                    List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> content = staticCascadeModelData.cascade_metadata.primary.content;
                    buildSubjectData(content);
                } else if ("3".equals(phaseId)) {
                    List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> content = staticCascadeModelData.cascade_metadata.junior.content;
                    buildSubjectData(content);
                } else if ("4".equals(phaseId)) {
                    List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> content = staticCascadeModelData.cascade_metadata.senior.content;
                    buildSubjectData(content);
                } else {
                    // Unlike buildSubjectData, this path adds the static metadata's own
                    // ContentBean objects and sets isSelect on them directly, so the flags stay on
                    // the objects held by staticCascadeModelData.
                    List<ContentBean> content = staticCascadeModelData.static_metadata.subject.content;
                    boolean isFirstAdd = true;
                    for (int i = 0; i < content.size(); i++) {
                        ContentBean contentBean = content.get(i);
                        if (contentBean.id.equals(subjectId)) {
                            contentBean.isSelect = true;
                            isFirstAdd = false;
                        } else {
                            contentBean.isSelect = false;
                        }
                        subJectList.add(contentBean);
                    }
                    ContentBean tagAllContent = new ContentBean("", "全部");
                    tagAllContent.isSelect = isFirstAdd;
                    subJectList.add(0, tagAllContent);
                }
            } else {
                // No phase chosen: every static subject is offered, built the same way as the
                // unknown-phase branch.
                List<ContentBean> content = staticCascadeModelData.static_metadata.subject.content;
                boolean isFirstAdd = true;
                for (int i = 0; i < content.size(); i++) {
                    ContentBean contentBean = content.get(i);
                    if (contentBean.id.equals(subjectId)) {
                        contentBean.isSelect = true;
                        isFirstAdd = false;
                    } else {
                        contentBean.isSelect = false;
                    }

                    subJectList.add(contentBean);
                }
                ContentBean tagAllContent = new ContentBean("", "全部");
                tagAllContent.isSelect = isFirstAdd;
                subJectList.add(0, tagAllContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断学段变换后 是否包含之前选的学科
     */
    private boolean ifNextXdContains(String phaseid) {
        // Returns true for an empty or unrecognised phase, because getSubjectLlist shows the full
        // static subject list for those; for "2", "3" or "4" it scans that phase's cascade list
        // for subjectId. Example: subjectId "12" and a junior list without id "12" give false for
        // "3", and onItemClick then clears subjectId.
        if (!TextUtils.isEmpty(phaseid)) {
            if ("2".equals(phaseid)) {
                List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> content = staticCascadeModelData.cascade_metadata.primary.content;
                int size = content.size();
                for (int i = 0; i < size; i++) {
                    StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean contentBean = content.get(i);
                    if (contentBean.id.equals(subjectId)) {
                        return true;
                    }
                }
                return false;
            } else if ("3".equals(phaseid)) {
                List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> content = staticCascadeModelData.cascade_metadata.junior.content;

                int size = content.size();
                for (int i = 0; i < size; i++) {
                    StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean contentBean = content.get(i);
                    if (contentBean.id.equals(subjectId)) {
                        return true;
                    }
                }
                return false;
            } else if ("4".equals(phaseid)) {
                List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> content = staticCascadeModelData.cascade_metadata.senior.content;
                int size = content.size();
                for (int i = 0; i < size; i++) {
                    StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean contentBean = content.get(i);
                    if (contentBean.id.equals(subjectId)) {
                        return true;
                    }

                }
                return false;
            }
        }

        return true;
    }

    private void initData() {
        // Lists and adapters are built only inside this callback, so the rows have no adapters
        // until it runs. The whole body is in a try, so bad metadata, such as an empty publisher
        // or phase list reaching get(0), only prints a stack trace.
        StaticCascadeConfig.getStaticMetadataBean(new StaticCascadeConfig.OnStaticCascadeListener() {
            @Override
            public void onData(StaticCascadeModel staticCascadeModel) {
                try {
                    staticCascadeModelData = staticCascadeModel;
                    // Cleared so the lists hold only this delivery's entries.
                    publishList.clear();
                    phaseList.clear();
                    List<ContentBean> publisherList = staticCascadeModel.static_metadata.publisher.content;
                    // Every flag is reset before the saved selection is applied below.
                    for (int i = 0; i < publisherList.size(); i++) {
                        publisherList.get(i).isSelect = false;
                    }

                    publishList.addAll(publisherList);
                    List<ContentBean> phaseContent = staticCascadeModel.static_metadata.phase.content;
                    for (int i = 0; i < phaseContent.size(); i++) {
                        phaseContent.get(i).isSelect = false;
                    }
                    phaseList.addAll(phaseContent);
                    // A 全部 entry is prepended unless the data already starts with one; the added
                    // entry starts selected, so it stays the choice when publish or phaseId is
                    // empty.
                    if (!tagAll.equals(publishList.get(0).value)) {
                        publishList.add(0, initFirstSelect());
                    }
                    if (!tagAll.equals(phaseList.get(0).value)) {
                        phaseList.add(0, initFirstSelect());
                    }
                    // With a saved publisher, each flag is cleared and only entries whose id
                    // equals it are selected, which also deselects the added 全部 entry because its
                    // id is empty.
                    if (!TextUtils.isEmpty(publish)) {
                        for (int i = 0; i < publishList.size(); i++) {
                            publishList.get(i).isSelect = false;

                            if (publishList.get(i).id.equals(publish)) {
                                publishList.get(i).isSelect = true;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(phaseId)) {
                        for (int i = 0; i < phaseList.size(); i++) {
                            phaseList.get(i).isSelect = false;

                            if (phaseList.get(i).id.equals(phaseId)) {
                                phaseList.get(i).isSelect = true;
                            }
                        }
                    }

                    itemAdapterPublish = new BookFilterAdapter(context, staticCascadeModel.static_metadata.publisher.id, publishList);
                    itemAdapterLevel = new BookFilterAdapter(context, staticCascadeModel.static_metadata.phase.id, phaseList);
                    // The subject list is built only here, after staticCascadeModelData is
                    // assigned, because getSubjectLlist reads it.
                    getSubjectLlist(phaseId);
                    itemAdapterSubject = new BookFilterAdapter(context, staticCascadeModel.static_metadata.subject.id, subJectList);

                    // All three rows report clicks to this popup, which filters and forwards them.
                    itemAdapterPublish.listener = PopBookFilter.this;
                    itemAdapterLevel.listener = PopBookFilter.this;
                    itemAdapterSubject.listener = PopBookFilter.this;

                    rvPublish.setAdapter(itemAdapterPublish);
                    rvLevel.setAdapter(itemAdapterLevel);
                    rvSubject.setAdapter(itemAdapterSubject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the added "all" entry: empty id, label 全部, already selected.
     */
    private ContentBean initFirstSelect() {
        ContentBean contentBean = new ContentBean("", "全部");
        contentBean.isSelect = true;
        return contentBean;
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_book_filter, null, false);
        setContentView(contentView);
        rvPublish = contentView.findViewById(R.id.rv_publish);
        rvLevel = contentView.findViewById(R.id.rv_level);
        rvSubject = contentView.findViewById(R.id.rv_subject);
        // All three rows scroll horizontally.
        rvPublish.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvLevel.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSubject.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onItemClick(int typeid, ContentBean content, boolean isNext) {
        Logger2.logDebug(PopBookFilter.class,"typeid = "+typeid +"###### bookId = "+content.id);
        if (onBookFilterItemClickListener != null) {
            // A phase click first checks whether the current subject still exists under the new
            // phase. If it does not, subjectId is cleared before the rebuild so no stale subject
            // is marked. The listener receives isContain as its third argument, which tells it
            // whether the subject filter still applies.
            if(typeid == StaticCascadeConfig.KEY_PHASE){  //学段
                boolean isContain = ifNextXdContains(content.id);
                if(!isContain){
                    subjectId = "";
                }
                onBookFilterItemClickListener.onItemClick(typeid, content, isContain);
                // Rebuilt after the listener is told, using the clicked phase id rather than the
                // phaseId field, which phase clicks leave unchanged.
                getSubjectLlist(content.id);  //根据学段刷新学科列表
                itemAdapterSubject.notifyDataSetChanged();
            }else if(typeid == StaticCascadeConfig.KEY_SUBJECT){  //学科
                // Remembered so a later phase change can test whether this subject still applies.
                subjectId = content.id;
                onBookFilterItemClickListener.onItemClick(typeid, content, true);
            }else{
                // Publisher clicks and any other type pass straight through with true.
                onBookFilterItemClickListener.onItemClick(typeid, content, true);
            }
        }
    }

    /**
     * Must be set for clicks to have any effect, including the subject row's refresh on a phase
     * change.
     */
    public void setOnBookFilterItemClickListener(BookFilterAdapter.OnItemClickListener onBookFilterItemClickListener) {
        this.onBookFilterItemClickListener = onBookFilterItemClickListener;
    }

}
