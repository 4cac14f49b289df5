/*
 * Lists locally stored voice records in a three-column grid. It reads them from the database using
 * the book, unit and study type passed in the fragment arguments. initBundle must run before
 * initData, because the query needs studyTypeEnum. initData runs again when the empty layout is
 * tapped and when a refresh is pulled, and an empty result switches the empty layout instead of
 * the list.
 */
package com.minobex.ns.ui.study.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.base.recycler.widget.RecyclerRefreshLayout;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.study.adapter.VoiceRecordAdapter;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.CollectionUtils;

import java.util.List;

public class VoiceRecordFragment extends BaseFragment implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {
    RecyclerView recyclerView;
    EmptyLayout emptyLayout;
    ImageButton ibDownload;
    private String bookId;
    private String unitName;
    private String roleName;
    private StudyTypeEnum studyTypeEnum;
    private VoiceRecordAdapter adapter;
    //是否刷新
    private boolean isRefresh;
    private List<VoiceRecord> mResult;

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_touch_ani_view;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            unitName = bundle.getString("unitName");
            roleName = bundle.getString("roleName");
            // The query in initData calls getCode() on this, so the arguments must include
            // studyType.
            studyTypeEnum = (StudyTypeEnum) bundle.getSerializable("studyType");
        }
    }

    @Override
    public void initWidget(View parentView) {
        recyclerView = parentView.findViewById(R.id.recyclerView);
        emptyLayout = parentView.findViewById(R.id.error_layout);
        ibDownload = parentView.findViewById(R.id.tit_download);
        ibDownload.setVisibility(View.GONE);
        adapter = new VoiceRecordAdapter(mContext,0);
        adapter.setOnItemClickListener(this);
        // GridLayoutManager extends LinearLayoutManager, which is why it fits this variable; the
        // grid has 3 columns.
        LinearLayoutManager llm = new GridLayoutManager(mContext,3);
        llm.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        // Tapping the empty or error layout repeats the database query.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }


    @Override
    public void initData() {
        mResult = DBManager.get().getVoiceRecordDao().queryScore(bookId, unitName, studyTypeEnum.getCode());
        // An empty result sets error type 3 and leaves the adapter's previous items in place.
        if(CollectionUtils.isEmpty(mResult)){
            emptyLayout.setErrorType(3);
        }else{
            adapter.setItems(mResult);
            // During a refresh the layout state is not switched, so only the adapter items change.
            if(!isRefresh){
                emptyLayout.setErrorType(4);
            }
        }
    }


    @Override
    public void onRefreshing() {
        // initData runs synchronously, so the flag is true for exactly that one call.
        isRefresh = true;
        initData();
        isRefresh = false;
    }



    @Override
    public void toPos(int pos) {

    }

    @Override
    public void toJh1StarPos(int pos) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        VoiceRecord voiceRecord = adapter.getItem(position);
        // Null records and records whose view mode is not 1 are ignored.
        if(voiceRecord == null || voiceRecord.getViewMode() != 1){
            return;
        }

        Bundle bundle = new Bundle();
    }

}
