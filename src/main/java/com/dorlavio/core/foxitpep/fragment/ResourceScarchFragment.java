/*
 * Searches resources for one book inside a dialog, showing the results in a two-column grid that
 * loads 20 per page. Three kinds of filter feed the query: the search button sets keywords, a type
 * tab sets dzwjlx, and the section dialog sets ori_tree_code. Each filter then calls
 * refreshLayout.autoRefresh, which runs resetAndReload to start again from page 1, while load-more
 * asks for the next page. The type tabs are built from a constant-info request. Tapping a result
 * fetches its details and hands them to OnResourceSearchListener when the server returns code 110.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.model.ConListModel;
import com.dorlavio.core.foxitpep.model.EmbeddedResourceModel;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;
import com.dorlavio.core.libimage.PEPImageManager;
import com.dorlavio.core.uibase.PEPToast;
import com.velvalix.frame.bigdata.ums.UmsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ResourceScarchFragment extends PEPBaseDialogFragment {
    public EditText etSearch;
    public Button btnSearch, btnList;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView rvView, rvViewTab;
    public ResourceSearchAdapter resourceSearchAdapter;
    /**
     * The next page to request: page 1 replaces the results and any higher page appends to them.
     * It advances only after a successful response.
     */
    public int page = 1;
    /**
     * Holds the accumulated results and stays null until the first successful load, while the grid
     * reports zero items.
     */
    public EmbeddedResourceModel embeddedResourceModel;
    public String bookId;
    /**
     * The filter fields are sent with every request and only change through the tab, search-button
     * and section callbacks.
     */
    public String dzwjlx = "";
    public String keywords = "";
    public String rkxd = "";
    public String ori_tree_code = "";
    public OnResourceSearchListener onResourceSearchListener;
    public ResourceSearchTabAdapter resourceSearchTabAdapter;
    public ArrayList<TabModel> tabModels = new ArrayList<>();

    @Override
    public void initData() {
        bookId = null != getArguments() ? getArguments().getString("bookId") : "";
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvView.setLayoutManager(gridLayoutManager);
        resourceSearchAdapter = new ResourceSearchAdapter();
        rvView.setAdapter(resourceSearchAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvViewTab.setLayoutManager(linearLayoutManager);
        resourceSearchTabAdapter = new ResourceSearchTabAdapter();
        rvViewTab.setAdapter(resourceSearchTabAdapter);
        // Every filter change goes through this listener by way of autoRefresh, so a filter change
        // always reloads from page 1.
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            resetAndReload(refreshLayout);
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keywords are read only when the button is pressed; text typed without pressing
                // it does not reach later load-more requests.
                keywords = etSearch.getText().toString().trim();
                refreshLayout.autoRefresh();
            }
        });
        btnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarkSectionListDialogFragment markSectionListDialogFragment = new MarkSectionListDialogFragment();
                Bundle dialogArgs = new Bundle();
                dialogArgs.putString("bookId", bookId);
                markSectionListDialogFragment.setArguments(dialogArgs);
                markSectionListDialogFragment.show(getChildFragmentManager(), "MarkSectionListDialogFragment");
                markSectionListDialogFragment.setOnMarkSectionItemClickListener(new MarkSectionListDialogFragment.OnMarkSectionItemClickListener() {
                    @Override
                    public void onSectionItem(Section section) {
                        // The chosen section's id becomes the tree-code filter. Mark selections
                        // have no effect here.
                        ori_tree_code = section.id;
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onMarkItem(Mark mark) {

                    }
                });
                UmsAgent.onEvent("jx200053", bookId);
            }
        });

        refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            loadNextPage(refreshLayout);
        });
        // The first result load and the tab request run at the same time, and neither waits for
        // the other.
        refreshLayout.autoRefresh();
        netConstantInfo();

    }

    @Override
    public void initView() {
        etSearch = findViewById(R.id.et_search);
        btnSearch = findViewById(R.id.btn_search);
        btnList = findViewById(R.id.btn_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvView = findViewById(R.id.rv_view);
        rvView = findViewById(R.id.rv_view);
        rvViewTab = findViewById(R.id.rv_view_tab);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resource_search;
    }


    @Override
    public int getAnimateStart() {
        return 3;
    }

    public void setOnResourceSearchListener(OnResourceSearchListener onResourceSearchListener) {
        this.onResourceSearchListener = onResourceSearchListener;
    }

    public interface OnResourceSearchListener {
        void onClick(OnlineResFileModel onlineResFileModel);
    }

    public class ResourceSearchAdapter extends RecyclerView.Adapter<ResourceSearchAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_resource_search, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The bound item is stored as the view's tag, and the thumbnail callback checks it. A
            // holder recycled for another item before the host lookup returns therefore does not
            // get a stale image.
            EmbeddedResourceModel.ResListBean resListBean = embeddedResourceModel.resList.get(position);
            holder.itemView.setTag(resListBean);
            HostsConfig.getHost("10001", resListBean.thumb_url, (model) -> {
                if (holder.itemView.getTag() == resListBean) {
                    loadThumbnail(holder, model);
                }
            });

            holder.tvResourceName.setText(resListBean.title);
            holder.itemView.setOnClickListener((view) -> {
                fetchResourceDetail(resListBean, view);
            });
        }

        /**
         * Each tap sends its own request. Code 110 passes the model to the listener; any other
         * code shows it in a toast, and a network failure shows -1.
         */
        private void fetchResourceDetail(EmbeddedResourceModel.ResListBean resListBean, View view) {
            TextbookApi textbookApi = NetConfig.instance.retrofit.create(TextbookApi.class);
            Call<OnlineResFileModel> call = textbookApi.getResourceInfo(resListBean.id);
            call.enqueue(new Callback<OnlineResFileModel>() {
                @Override
                public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                    PEPToast.show(Objects.requireNonNull(getContext()), "资源获取失败CODE:-1");
                }

                @Override
                public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                    OnlineResFileModel onlineResFileModel = response.body();
                    if (null == onlineResFileModel) {
                        PEPToast.show(Objects.requireNonNull(getActivity()), "资源信息为空");
                        return;
                    }
                    int code = onlineResFileModel._APP_RESULT_OPT_CODE;
                    if (110 == code) {
                        if (null != onResourceSearchListener) {
                            onResourceSearchListener.onClick(onlineResFileModel);
                        }
                    } else {
                        PEPToast.show(Objects.requireNonNull(getActivity()), "资源获取失败CODE:" + code);
                    }
                }
            });
        }


        private void loadThumbnail(ViewHolder holder, String model) {
            Logger2.logDebug("URL->", model);
            PEPImageManager.getInstance().load(Objects.requireNonNull(getActivity()), holder.ivResource, model);
        }

        @Override
        public int getItemCount() {
            // This returns zero before the first successful load, so the grid stays empty instead
            // of reading a null model.
            return null != embeddedResourceModel ? embeddedResourceModel.resList.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvResourceName;
            public ImageView ivResource;

            public ViewHolder(View itemView) {
                super(itemView);
                ivResource = itemView.findViewById(R.id.iv_resource);
                tvResourceName = itemView.findViewById(R.id.tv_resource_name);
            }
        }
    }

    private void resetAndReload(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        netEmbeddedResource();
    }

    private void loadNextPage(@NonNull RefreshLayout refreshLayout) {
        netEmbeddedResource();
    }

    /**
     * The content is parsed as bracketed "id-label" pairs separated by "|". For example,
     * "[1-A|2-B]" gives the tabs 全部 (id ""), A (id 1) and B (id 2). split("-") keeps only the
     * first two parts, so "3-A-B" gives the label "A".
     */
    private void netConstantInfo() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ids", "1014");
        Retrofit retrofit = NetConfig.instance.retrofit;
        TextbookApi textbookApi = retrofit.create(TextbookApi.class);
        Call<ConListModel> call = textbookApi.getConstantInfo(hashMap);
        call.enqueue(new Callback<ConListModel>() {
            @Override
            public void onResponse(Call<ConListModel> call, Response<ConListModel> response) {
                if (response.isSuccessful()) {
                    ConListModel conListModel = response.body();
                    List<ConListModel.ConListBean> conListBeans = conListModel.conList;
                    if (conListBeans != null && conListBeans.size() > 0) {
                        ConListModel.ConListBean conListBean = conListBeans.get(0);
                        if (!TextUtils.isEmpty(conListBean.content)) {
                            String text = conListBean.content.replaceAll("\\[", "");
                            text = text.replaceAll("\\]", "");
                            String[] texts = text.split("\\|");
                            // Clearing first means a repeated response replaces the tabs instead
                            // of adding duplicates.
                            tabModels.clear();
                            for (int i = 0; i < texts.length; i++) {
                                TabModel tabModel = new TabModel();
                                tabModel.id = texts[i].split("-")[0];
                                tabModel.content = texts[i].split("-")[1];
                                tabModels.add(tabModel);
                            }

                            TabModel tabModel = new TabModel();
                            tabModel.id = "";
                            tabModel.content = "全部";
                            // "全部" always sits first; choosing it sets dzwjlx to its empty id.
                            tabModels.add(0, tabModel);
                            resourceSearchTabAdapter.notifyDataSetChanged();

                        }
                    }


                }


            }

            @Override
            public void onFailure(Call<ConListModel> call, Throwable t) {

            }
        });

    }

    private void netEmbeddedResource() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The page size of 20 must match the "< 20" end check in onResponse.
        hashMap.put("pagesize", "20");
        hashMap.put("pageno", page);
        hashMap.put("dzwjlx", dzwjlx);
        hashMap.put("title", keywords);
        hashMap.put("rkxd", rkxd);
        hashMap.put("ori_tree_code", ori_tree_code);
        Retrofit retrofit = NetConfig.instance.retrofit;
        TextbookApi textbookApi = retrofit.create(TextbookApi.class);
        Call<EmbeddedResourceModel> call = textbookApi.getEmbeddedResources(hashMap);
        call.enqueue(new Callback<EmbeddedResourceModel>() {
            @Override
            public void onResponse(Call<EmbeddedResourceModel> call, Response<EmbeddedResourceModel> response) {
                if (response.isSuccessful()) {
                    // Page 1 replaces the whole model, which drops older results on refresh; later
                    // pages append to the existing list.
                    if (1 == page) {
                        embeddedResourceModel = response.body();
                    } else {
                        embeddedResourceModel.resList.addAll(response.body().resList);
                    }
                    resourceSearchAdapter.notifyDataSetChanged();
                    page++;
                    // A short page marks the end. For example, 45 results arrive as 20, 20 and 5,
                    // and the third page disables load-more.
                    if (response.body().resList.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // Both indicators are finished on every outcome, because the same request serves
                // both refresh and load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<EmbeddedResourceModel> call, Throwable t) {
                // On failure page is left as it was, so the next load-more asks for the same page
                // again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }

    public class ResourceSearchTabAdapter extends RecyclerView.Adapter<ResourceSearchTabAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_resource_search_tab, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TabModel tabModel = tabModels.get(position);
            holder.tvContent.setText(tabModel.content);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab's id becomes the type filter, and autoRefresh reloads from page 1.
                    dzwjlx = tabModel.id;
                    refreshLayout.autoRefresh();
                }
            });
        }


        @Override
        public int getItemCount() {
            return null != tabModels ? tabModels.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvContent;
            public ImageView ivIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(R.id.iv_icon);
                tvContent = itemView.findViewById(R.id.tv_content);
            }
        }
    }

    /**
     * id is sent as dzwjlx and content is the label shown in the tab list.
     */
    public class TabModel {
        public String id;
        public String content;
    }


}
