/*
 * Shows a dialog for browsing a book's pages together with the dynamic items attached to them. A
 * large image shows the current page, a horizontal snapping strip shows a thumbnail for every
 * page, and a vertical list shows the items for the current page or two-page spread. The field
 * page is shared state: the arrow buttons and strip scrolling change it, report it through
 * onPageChanged, and rebuild the list with refreshDataList. The items come from one network
 * request in initData, and the list stays empty until it returns. Tapping an item dismisses the
 * dialog and hands the item to the listener.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.DynamicAdapter;
import com.dorlavio.core.foxitpep.adapter.DynamicThumbnailAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.DynamicBean;
import com.dorlavio.core.foxitpep.util.GlideUtil;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicFragment extends PEPBaseDialogFragment {

    public RecyclerView recyclerView;
    public ImageView ivPage;
    public ImageView ivLeft;
    public ImageView ivRight;
    public RecyclerView recyclerThumbnail;

    /**
     * When false, pages are treated as spreads and the list covers two pages.
     */
    public boolean isSinglePage;
    /**
     * datas is the filtered subset shown by dynamicAdapter and is refilled in place, because the
     * adapter was built on this very list; dataList holds the full response and stays null until
     * the request succeeds.
     */
    public List<DynamicBean.DynamicItem> datas = new ArrayList<>();
    public DynamicAdapter dynamicAdapter;
    public String bookId;
    /**
     * Zero-based page index over pageCount pages; it is turned into a real page number through
     * PEPPdfUtils.getRealPage whenever items or images are matched.
     */
    public int page;
    public int pageCount;
    public PEPPdfUtils pepPdfUtils;

    public OnItemClickListener onItemClickListener;
    public List<DynamicBean.DynamicItem> dataList;



    public interface OnItemClickListener{
        void onItemClick(DynamicBean.DynamicItem item);

        void onPageChanged(int page);

        void onGetData(List<DynamicBean.DynamicItem> dataList);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    public void initView() {
        RelativeLayout rlDismiss = findViewById(R.id.rl_dismiss);
        RelativeLayout rlThumbnail = findViewById(R.id.rl_thumbnail);
        TextView tvBack = findViewById(R.id.tv_back);
        recyclerView = findViewById(R.id.recycler);
        ivPage=findViewById(R.id.iv_page);
        ivLeft=findViewById(R.id.iv_left);
        ivRight=findViewById(R.id.iv_right);
        recyclerThumbnail=findViewById(R.id.recycler_thumbnail);

        rlDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicFragment.this.close(3);
            }
        });
        // An empty listener still makes the view clickable, so taps on the thumbnail area are
        // consumed and do not reach the views beneath it.
        rlThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicFragment.this.close(3);
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page, clamped at 0; the listener, the strip, the large image and
                // the list are then all moved to the new page.
                page--;
                if(page<0){
                    page=0;
                }
                if(onItemClickListener!=null){
                    onItemClickListener.onPageChanged(page);
                }
                recyclerThumbnail.scrollToPosition(page);
                showCurrentThumbnail();
                refreshDataList();
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one page, clamped at the last index, pageCount-1.
                page++;
                if(page>pageCount-1){
                    page=pageCount-1;
                }
                if(onItemClickListener!=null){
                    onItemClickListener.onPageChanged(page);
                }
                recyclerThumbnail.scrollToPosition(page);
                showCurrentThumbnail();
                refreshDataList();
            }
        });
    }



    @Override
    public void initData() {
        // Expects bookId, isSinglePage, page and pageCount in the arguments; missing keys read as
        // null, false, 0 and 0.
        Bundle arguments = getArguments();
        bookId=arguments.getString("bookId");
        isSinglePage=arguments.getBoolean("isSinglePage");
        page=arguments.getInt("page");
        pageCount=arguments.getInt("pageCount");
        pepPdfUtils=new PEPPdfUtils();

        showCurrentThumbnail();
        recyclerThumbnail.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        List<String> urlList=new ArrayList<>();
        // Builds one thumbnail path per page index. A real page below 1000 is offset by 2000, so
        // real page 15 yields a path ending in 2015.JPG; showCurrentThumbnail uses the same rule.
        for (int i = 0; i < pageCount; i++) {
            int realPage=pepPdfUtils.getRealPage(bookId,i);
            if(realPage<1000){
                realPage+=2000;
            }
            String url= "pub_cloud/10/"+bookId+"/"+realPage+".JPG";
            urlList.add(url);
        }
        DynamicThumbnailAdapter thumbnailAdapter = new DynamicThumbnailAdapter(urlList, getActivity());
        recyclerThumbnail.setAdapter(thumbnailAdapter);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerThumbnail);
        recyclerThumbnail.scrollToPosition(page);
        // The first visible item is taken as the current page. Scrolling updates page, the
        // listener and the list, but not the large image, which only the arrow buttons and
        // initData refresh.
        recyclerThumbnail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int centerItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if(onItemClickListener!=null){
                        onItemClickListener.onPageChanged(centerItem);
                    }
                    page=centerItem;
                    refreshDataList();
                }
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dynamicAdapter = new DynamicAdapter(datas, getActivity());
        recyclerView.setAdapter(dynamicAdapter);

        // Clicks are ignored when no outer listener is set; with one, the dialog is dismissed
        // before the item is passed on.
        dynamicAdapter.listener = new DynamicAdapter.DynamicItemClickListener() {
            @Override
            public void onItemClick(DynamicBean.DynamicItem item) {
                if(onItemClickListener!=null){
                    DynamicFragment.this.dismiss();
                    onItemClickListener.onItemClick(item);
                }
            }
        };


        // Request parameters for getScreenshots; only tb_id carries a value, and per-page
        // filtering happens locally in refreshDataList.
        HashMap<String,Object> data=new HashMap<>(4);
        data.put("tb_id",bookId);
        data.put("ex_page","");
        data.put("ori_tree_code","");
        data.put("type","");


        NetConfig.instance.retrofit.create(TextbookApi.class)
                .getScreenshots(data).enqueue(new Callback<DynamicBean>() {
            @Override
            public void onResponse(Call<DynamicBean> call, Response<DynamicBean> response) {
                // Only a statusCode of 500110 is accepted, and any other code leaves the list
                // unchanged. A null body throws inside the try and is only printed, and onFailure
                // does nothing, so in both cases the list just stays empty.
                try {
                    DynamicBean body = response.body();
                    if("500110".equals(body.statusCode)){
                        dataList=body.dataList;
                        if(onItemClickListener!=null){
                            onItemClickListener.onGetData(dataList);
                        }
                        refreshDataList();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<DynamicBean> call, Throwable t) {

            }
        });




    }

    /**
     * Rebuilds datas from dataList for the current page and notifies the adapter. Before any data
     * has arrived, it only empties the list.
     */
    private void refreshDataList(){
        datas.clear();
        if(dataList!=null&&dataList.size()>0){
            for (int i = 0; i < dataList.size(); i++) {
                DynamicBean.DynamicItem item = dataList.get(i);
                // Items whose exTxtLine is 2, and items of types 14, 131, 132 or 133, are never
                // listed.
                if(2==item.getExTxtLine()){
                    continue;
                }
                int type = item.getType();
                if  (14==type
                        ||131==type
                        ||132==type
                        ||133==type){
                    continue;
                }

                // Item pages are compared against real page numbers, not against the zero-based
                // index.
                if(isSinglePage){
                    if(item.getExPage()==pepPdfUtils.getRealPage(bookId,page)){
                        datas.add(item);
                    }
                }else {
                    // In double-page mode an odd page is paired with the previous one, an even page with the next
                    if(page%2==1){
                        // Index 5 matches the real pages of indexes 4 and 5, and index 4 in the
                        // branch below matches the same pair, so both pages of a spread show the
                        // same list.
                        if(item.getExPage()==pepPdfUtils.getRealPage(bookId,page)||item.getExPage()==pepPdfUtils.getRealPage(bookId,page-1)){
                            datas.add(item);
                        }
                    }else {
                        if(item.getExPage()==pepPdfUtils.getRealPage(bookId,page)||item.getExPage()==pepPdfUtils.getRealPage(bookId,page+1)){
                            datas.add(item);
                        }
                    }
                }
            }
        }
        dynamicAdapter.notifyDataSetChanged();
    }


    /**
     * Resolves the current page's image path through HostsConfig and loads the URL passed to the
     * callback into ivPage with GlideUtil. The path uses the same 2000 offset as the thumbnail
     * list.
     */
    private void showCurrentThumbnail(){
        int realPage=pepPdfUtils.getRealPage(bookId,page);
        if(realPage<1000){
            realPage+=2000;
        }
        HostsConfig.getHost("10003", "pub_cloud/10/"+bookId+"/"+realPage+".JPG", new HostsConfig.OnHostUrlListener() {
            @Override
            public void onUrl(String url) {
                GlideUtil.getInstance().loadSubjectImage(getActivity(), ivPage, url);
            }
        });
    }



    /**
     * Should be set before data arrives or items are tapped, since each callback is skipped while
     * this listener is null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public int getAnimateStart() {
        return 3;
    }
}
