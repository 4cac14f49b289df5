/*
 * Shows a dialog of question log entries fetched from the server, either for one book page, for
 * one resource, or for a whole book. One of the setData methods must be called before the dialog
 * is shown, because initData reads "type", "bookId" and the related arguments from the Bundle it
 * stores. initData then sets up the list, the touch handling and background dismissal, and calls
 * getHistoryListData. That method builds the query fields from the same type and, when the
 * Retrofit callback arrives, switches between the list and a no-data text. Tapping an entry
 * resolves its comma-separated attachment paths through HostsConfig and opens PEPPhotoActivity
 * with the resulting URLs.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.ReviewApi;
import app.config.NetConfig;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.PEPPhotoActivity;
import com.dorlavio.core.foxitpep.adapter.ExamineListAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.QuestionLogModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 问题记录dialog弹窗
 */

public class ExamineRecordFragment extends BaseDialogFragmentNoCloseAnimate {
    public RecyclerView recyclerView;
    public TextView tvNoData;
    public RelativeLayout rlBg;
    /**
     * The adapter is given this same instance, and the response handler only clears and refills it
     * in place, so the adapter always sees the current entries.
     */
    public List<QuestionLogModel.LogModel> list = new ArrayList<>();
    public ExamineListAdapter examineListAdapter;
    /*type_book 为分类 bookId page type_res 为资源 bookId name page resId resType type_detail 为全部 bookId*/
    public String type, bookId, page, name, resId, resType;
    /**
     * Each setData method writes one of these into the "type" argument, and both initData and
     * getHistoryListData branch on them. Any other value gets no about_type field in the query.
     */
    public static final String TYPE_BOOK = "type_book";
    public static final String TYPE_RES = "type_res";
    public static final String TYPE_DETAIL = "type_detail";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_examine_record;
    }

    @Override
    public void initData() {
        // The arguments are read without a null check, so a setData method must have stored a
        // Bundle before this runs.
        type = getArguments().getString("type");
        bookId = getArguments().getString("bookId");
        name = getArguments().getString("name");
        LinearLayoutManager manager = new LinearLayoutManager(mCtx);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is created over the shared list while it is still empty; rows appear only
        // after the request succeeds.
        examineListAdapter = new ExamineListAdapter(list);
        recyclerView.addItemDecoration(new DividerItemDecoration(mCtx,DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(examineListAdapter);
        examineListAdapter.clickListener = new ExamineListAdapter.ItemClickListener2() {
            @Override
            public void onClick(int position) {
                String attach_file_path = list.get(position).attach_file_path;
                final ArrayList<String> urls = new ArrayList<>();
                // An entry with no attachment path does nothing when tapped.
                if (attach_file_path == null || attach_file_path.isEmpty()) {
                    return;
                }
                // For example, "a.jpg,b.jpg" splits into two paths, and each one is resolved
                // separately through HostsConfig.
                String[] split = attach_file_path.split(",");
                for (String s : split) {
                    HostsConfig.getHost("10002", s, new HostsConfig.OnHostUrlListener() {
                        @Override
                        public void onUrl(String url) {
                            urls.add(url);
                        }
                    });
                }
                // The activity receives the list as it stands after the loop, with one URL added
                // by each onUrl callback.
                PEPPhotoActivity.launchAnnex(mCtx, bookId, urls);
            }
        };
        HashMap<String, Object> fieldMap1 = new HashMap<>();
        fieldMap1.put("terminal_type", 1);
        fieldMap1.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        // Besides filling the local map, these branches copy page, resId and resType from the
        // arguments into fields that getHistoryListData reads, so they must run before the request
        // at the end of this method.
        if(TYPE_BOOK.equals(type)){
            fieldMap1.put("tb_id" , bookId);
            fieldMap1.put("about_type" , 1);
            page = getArguments().getString("page");
            fieldMap1.put("page",page);
        }else if(TYPE_RES.equals(type)){
            resId = getArguments().getString("resId");
            resType = getArguments().getString("resType");
            fieldMap1.put("res_id",resId);
            fieldMap1.put("res_type",resType);
            fieldMap1.put("about_type" , 2);
            page = getArguments().getString("page");
            fieldMap1.put("page",page);
        }else if(TYPE_DETAIL.equals(type)){
            fieldMap1.put("about_type" , 3);
            fieldMap1.put("tb_id" , bookId);
        }
        // 触点落在子项上时，由子项判断是否禁止父布局拦截触摸事件
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The touch event can be null here, in which case no child is looked up and the
                // disallow flag is left as it was.
                View childView = null;
                if (e != null) {
                    // findChildViewUnder takes coordinates relative to the RecyclerView, while
                    // isTouchInside below is given raw screen coordinates.
                    childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                }
                if (childView != null) {
                    ExamineListAdapter.MyViewHolder vHolder = (ExamineListAdapter.MyViewHolder) rv.getChildViewHolder(childView);
                    boolean disallowIntercept = vHolder.isTouchInside(e.getRawX(), e.getRawY());
                    // When the touch falls inside the region the holder reports, parent views are
                    // asked not to steal the gesture; otherwise they may intercept it again.
                    rv.requestDisallowInterceptTouchEvent(disallowIntercept);
                }
                return false;//返回false  可以执行 this.onTouchEvent(e)
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // This is called only after the type-specific fields above are set, because the query
        // reads them.
        getHistoryListData();
        rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the background area closes the dialog.
                dismiss();
            }
        });
    }

    @Override
    public int getAnimateStart() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
    }

    /**
     * 资源设置数据
     */
    public void setDataRes(String bookId, int realPage, String name, String resId, boolean isPEP) {
        Bundle bundle = new Bundle();
        bundle.putString("type", TYPE_RES);
        bundle.putString("bookId", bookId);
        bundle.putString("name", name);
        // The page number is stored as a string, so 12 becomes "12"; the query later sends it as a
        // string.
        bundle.putString("page", realPage + "");
        bundle.putString("resId", resId);
        // The isPEP flag is sent as res_type "1", and any other resource as "0".
        if(isPEP){
            bundle.putString("resType", "1");
        }else {
            bundle.putString("resType", "0");
        }
        setArguments(bundle);
    }

    /**
     * 书页设置数据
     */
    public void setDataPage(String bookId, int realPage) {
        Bundle bundle = new Bundle();
        bundle.putString("type", TYPE_BOOK);
        bundle.putString("bookId", bookId);
        bundle.putString("page", realPage + "");
        setArguments(bundle);
    }

    /**
     * 全部记录设置数据
     */
    public void setDataDetail(String bookId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", TYPE_DETAIL);
        bundle.putString("bookId", bookId);
        setArguments(bundle);
    }


    /**
     * 获取问题记录
     */
    private void getHistoryListData() {
        // Builds the query from the fields set in initData, sends it once, and updates the views
        // from the response.
        HashMap<String, Object> fieldMap = new HashMap<>();
        fieldMap.put("terminal_type", 1);
        // An empty bookId leaves tb_id out of the query entirely.
        if(!bookId.isEmpty()){
            fieldMap.put("tb_id" , bookId);
        }
        if(TYPE_BOOK.equals(type)){
            fieldMap.put("about_type" , 1);
            fieldMap.put("page",page);
        }else if(TYPE_RES.equals(type)){
            fieldMap.put("about_type" , 2);
            fieldMap.put("res_id",resId);
            fieldMap.put("res_type",resType);
        }else if(TYPE_DETAIL.equals(type)){
            fieldMap.put("about_type" , 3);
        }
        fieldMap.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        NetConfig.InstanceHolder.instance.retrofit.
                create(ReviewApi.class).
                getReviewLog(fieldMap).
                enqueue(new Callback<QuestionLogModel>() {
                    @Override
                    public void onResponse(Call<QuestionLogModel> call, Response<QuestionLogModel> response) {
                        // The try block also covers a null body or a null log_list; any exception
                        // falls through to the no-data state below.
                        try {
                            QuestionLogModel body = response.body();
                            List<QuestionLogModel.LogModel> tempList = body.log_list;
                            int optCode = body._APP_RESULT_OPT_CODE;
                            // The list is shown only when the result code is 110 and at least one
                            // entry came back; for example, code 110 with an empty list still
                            // shows the no-data text.
                            if (optCode == 110 && tempList.size() > 0) {
                                list.clear();
                                list.addAll(tempList);
                                examineListAdapter.notifyDataSetChanged();
                                tvNoData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                return;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // This is reached for any other result code, for an empty list, or after
                        // an exception.
                        tvNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("暂无数据");
                        recyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<QuestionLogModel> call, Throwable t) {
                        // A transport failure shows a different message from an empty result, and
                        // hides the list in the same way.
                        tvNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("请求失败");
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }
}
