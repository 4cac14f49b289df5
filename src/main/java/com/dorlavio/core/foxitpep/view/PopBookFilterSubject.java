/*
 * Shows a full-width popup with one horizontal row of subject choices, taken from the static
 * cascade model that StaticCascadeConfig passes to a callback. The constructor stores the incoming
 * publisher, phase and subject ids, sets up the window and view, then asks for the model. The
 * callback fills the publisher and phase lists, builds the subject list for the stored phase and
 * hands that list to the adapter. The popup is the adapter's click listener and relays each click
 * outward; subject clicks update subjectId, and phase clicks rebuild the subject list in place and
 * refresh the adapter.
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

public class PopBookFilterSubject extends PopupWindow implements BookFilterAdapter.OnItemClickListener {
    public Context context;
    public View contentView;
    public RecyclerView rvSubject;
    public BookFilterAdapter itemAdapterSubject;
    public StaticCascadeModel staticCascadeModelData;
    public BookFilterAdapter.OnItemClickListener onBookFilterItemClickListener;
    /**
     * Label of the catch-all entry; a 全部 entry is prepended to the publisher or phase list only
     * when its first entry's value differs from this.
     */
    public String tagAll = "全部";


    /**
     * Ids chosen before the popup opened. An empty string means nothing is chosen and matches the
     * id of every 全部 entry built here. subjectId changes again on clicks.
     */
    public String publish = "";
    public String phaseId = "";
    public String subjectId = "";
    /**
     * subJectList is the list the adapter shows. These fields are never reassigned;
     * getSubjectLlist and initData clear and refill them.
     */
    public List<ContentBean> subJectList = new ArrayList<>();
    public List<ContentBean> publishList = new ArrayList<>();
    public List<ContentBean> phaseList = new ArrayList<>();

    public PopBookFilterSubject(Context context, String publish, String phaseId, String subjectId) {
        super(context);
        this.context=context;
        this.publish=publish;
        this.phaseId=phaseId;
        this.subjectId=subjectId;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // An empty BitmapDrawable draws nothing but gives the window a non-null background, which
        // PopupWindow uses when dismissing on outside touches.
        setBackgroundDrawable(new BitmapDrawable());
        initView();
        // initView must come first, since the callback sets the adapter on rvSubject, which
        // initView creates.
        initData();
    }
    /**
     * Turns a phase's cascade entries into new ContentBean copies, so the model's entries are not
     * flagged. The copy whose id equals subjectId is selected, and a 全部 entry goes to index 0,
     * selected only when none matched. Example: ids [m, n] with subjectId m gives [全部 off, m on, n
     * off]; with subjectId z, only 全部 is on. subjectId must not be null here.
     */
    private void buildSubjectData(List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> subjectBeans ){
        boolean b=true;
        for (int i=0;i<subjectBeans.size();i++){
            StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean cascadeBean=subjectBeans.get(i);
            ContentBean contentBean=new ContentBean(cascadeBean.id,cascadeBean.name);
            if (subjectId.equals(cascadeBean.id)){
                contentBean.isSelect=true;
                b=false;
            }else {
                contentBean.isSelect=false;
            }
            subJectList.add(contentBean);
        }
        ContentBean cb=new ContentBean("","全部");
        cb.isSelect=b;
        subJectList.add(0,cb);
    }

    /**
     * Clears and refills subJectList for the given phase: ids "2", "3" and "4" use the primary,
     * junior and senior cascade lists, and an empty or any other id uses the full static subject
     * list. An exception, such as a null part of the model, is printed and leaves the list as far
     * as it got.
     */
    private void getSubjectLlist(String phaseId){
        subJectList.clear();
        try {
            if (!TextUtils.isEmpty(phaseId)){//学段筛选
                if ("2".equals(phaseId)){
                    List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> subjectBeans=staticCascadeModelData.cascade_metadata.primary.content;
                    buildSubjectData( subjectBeans);
                }else if ("3".equals(phaseId)){
                    List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> subjectBeans=staticCascadeModelData.cascade_metadata.junior.content;
                    buildSubjectData( subjectBeans);
                }else if ("4".equals(phaseId)){
                    List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> subjectBeans=staticCascadeModelData.cascade_metadata.senior.content;
                    buildSubjectData( subjectBeans);
                }else {
                    // This branch reuses the model's ContentBean objects and sets their isSelect
                    // in place instead of copying. The entry id is the receiver of equals, so a
                    // null subjectId is tolerated, but a null entry id is not.
                    List<ContentBean> subjectBeans=staticCascadeModelData.static_metadata.subject.content;
                    boolean b=true;
                    for (int i=0;i<subjectBeans.size();i++){
                        ContentBean contentBean=subjectBeans.get(i);
                        if (contentBean.id.equals(subjectId)){
                            contentBean.isSelect=true;
                            b=false;
                        }else {
                            contentBean.isSelect=false;
                        }
                        subJectList.add(contentBean);
                    }
                    ContentBean tag=new ContentBean("","全部");
                    tag.isSelect=b;
                    subJectList.add(0,tag);
                }
            }else {
                // With no phase given, the full static subject list is offered in the same way.
                List<ContentBean> subjectBeans=staticCascadeModelData.static_metadata.subject.content;
                boolean b=true;
                for (int i=0;i<subjectBeans.size();i++){
                    ContentBean contentBean=subjectBeans.get(i);
                    if (contentBean.id.equals(subjectId)){
                        contentBean.isSelect=true;
                        b=false;
                    }else {
                        contentBean.isSelect=false;
                    }
                    subJectList.add(contentBean);
                }
                ContentBean cb=new ContentBean("","全部");
                cb.isSelect=b;
                subJectList.add(0,cb);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tells whether subjectId appears in the given phase's subject list. Ids "2", "3" and "4" scan
     * the matching cascade list and give false when nothing matches. An empty or any other id
     * gives true at once, in line with getSubjectLlist using the full static list there. Example:
     * phase "3" with junior ids [s, t] and subjectId t gives true.
     */
    private boolean ifNextXdContains(String phaseId){
        if (!TextUtils.isEmpty(phaseId)){
            if ("2".equals(phaseId)){
                List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> subjectBeans=staticCascadeModelData.cascade_metadata.primary.content;
                for (int i=0;i<subjectBeans.size();i++){
                    StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean cascadeBean=subjectBeans.get(i);
                    if (cascadeBean.id.equals(subjectId)){
                        return true;
                    }
                }
                return false;
            }else if ("3".equals(phaseId)){
                List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> subjectBeans=staticCascadeModelData.cascade_metadata.junior.content;
                for (int i=0;i<subjectBeans.size();i++){
                    StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean cascadeBean=subjectBeans.get(i);
                    if (cascadeBean.id.equals(subjectId)){
                        return true;
                    }
                }
                return false;
            }else if ("4".equals(phaseId)){
                List<StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean> subjectBeans=staticCascadeModelData.cascade_metadata.senior.content;
                for (int i=0;i<subjectBeans.size();i++){
                    StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean cascadeBean=subjectBeans.get(i);
                    if (cascadeBean.id.equals(subjectId)){
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Everything is built in the model callback, so no adapter exists until it has run without
     * error. The model is kept for later phase clicks.
     */
    private void initData() {
        StaticCascadeConfig.getStaticMetadataBean(new StaticCascadeConfig.OnStaticCascadeListener() {
            @Override
            public void onData(StaticCascadeModel data) {
                staticCascadeModelData=data;
                try {
                    publishList.clear();
                    phaseList.clear();
                    // The model's publisher and phase entries are reset and added directly, so
                    // their flags change on the model objects themselves.
                    List<ContentBean> publishBeans=data.static_metadata.publisher.content;
                    for (int i=0;i<publishBeans.size();i++){
                        publishBeans.get(i).isSelect=false;
                    }
                    publishList.addAll(publishBeans);

                    List<ContentBean> phaseBeans=data.static_metadata.phase.content;
                    for (int i=0;i<phaseBeans.size();i++){
                        phaseBeans.get(i).isSelect=false;
                    }
                    phaseList.addAll(phaseBeans);
                    // An empty publisher or phase list makes get(0) throw; the catch prints the
                    // error, and no adapter is created. initFirstSelect returns a 全部 entry that is
                    // already selected.
                    if (!tagAll.equals(publishList.get(0).value)){
                        publishList.add(0,initFirstSelect());
                    }
                    if (!tagAll.equals(phaseList.get(0).value)){
                        phaseList.add(0,initFirstSelect());
                    }
                    // When publish is empty, this loop is skipped: the prepended 全部 stays
                    // selected, or no entry is selected when the list already began with 全部, since
                    // its flag was reset above.
                    if (!TextUtils.isEmpty(publish)){
                        for (int i=0;i<publishList.size();i++){
                            publishList.get(i).isSelect=false;
                            if (publishList.get(i).id.equals(publish)){
                                publishList.get(i).isSelect=true;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(phaseId)){
                        for (int i=0;i<phaseList.size();i++){
                            phaseList.get(i).isSelect=false;
                            if (phaseList.get(i).id.equals(phaseId)){
                                phaseList.get(i).isSelect=true;
                            }
                        }
                    }
                    // The subject list must be built before the adapter is created from it. Since
                    // subJectList is never reassigned, later rebuilds edit the same list object
                    // the adapter was given.
                    getSubjectLlist(phaseId);
                    itemAdapterSubject=new BookFilterAdapter(context,data.static_metadata.subject.id,subJectList);
                    // Set before the adapter is attached, so every click reaches onItemClick
                    // below.
                    itemAdapterSubject.listener=PopBookFilterSubject.this;
                    rvSubject.setAdapter(itemAdapterSubject);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the 全部 entry with an empty id, already selected, for prepending to a list without
     * one.
     */
    private ContentBean initFirstSelect(){
        ContentBean tag=new ContentBean("","全部");
        tag.isSelect=true;
        return tag;
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_book_filter_subject, null, false);
        this.setContentView(contentView);
        rvSubject=contentView.findViewById(R.id.rv_subject);
        // Horizontal, not reversed: the subjects scroll in a single row.
        LinearLayoutManager layoutManager=new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false);
        rvSubject.setLayoutManager(layoutManager);
    }

    /**
     * Relays adapter clicks to the outer listener. Without an outer listener, nothing happens,
     * including the subjectId and list updates. Phase clicks pass isContain as the third argument;
     * other clicks pass true.
     */
    @Override
    public void onItemClick( int typeid,ContentBean beanData, boolean isSelect) {
        Logger2.logDebug(PopBookFilterSubject.class,"typeid = "+typeid+"###### bookId = "+beanData.id);
        if (onBookFilterItemClickListener!=null){
            if (typeid==StaticCascadeConfig.KEY_PHASE){//phase item
                // The test uses the old subjectId and runs before the rebuild, so clearing
                // subjectId makes the rebuilt list select 全部. Example: subject t is chosen, the
                // user picks phase "2" lacking t, isContain is false, and subjectId becomes "".
                boolean isContain=ifNextXdContains(beanData.id);
                if (!isContain){
                    subjectId="";
                }
                onBookFilterItemClickListener.onItemClick(typeid,beanData,isContain);
                getSubjectLlist(beanData.id);
                // The list was cleared and refilled in place, so the whole adapter is told to
                // redraw. This needs the adapter, which exists only after the model callback
                // succeeded.
                itemAdapterSubject.notifyDataSetChanged();
            }else if (typeid==StaticCascadeConfig.KEY_SUBJECT){//subject item
                // Stored so that a later phase click checks this subject against the new phase.
                subjectId=beanData.id;
                onBookFilterItemClickListener.onItemClick(typeid,beanData,true);
            }else {
                onBookFilterItemClickListener.onItemClick(typeid,beanData,true);
            }
        }
    }

    public void setOnBookFilterItemClickListener(BookFilterAdapter.OnItemClickListener onItemClickListener){
        this.onBookFilterItemClickListener=onItemClickListener;
    }
}
