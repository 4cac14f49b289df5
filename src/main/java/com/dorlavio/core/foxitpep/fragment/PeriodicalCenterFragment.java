/*
 * Shows a grid of periodicals downloaded from a remote JSON list, with a popup that filters them
 * by year. initData builds a staggered grid with three columns on tablets and two on phones, bound
 * to periodicalList, then calls requestDate. requestDate resolves a host through HostsConfig and
 * fetches the list with Retrofit; pull-to-refresh repeats the request. Results are sorted newest
 * year first, copied into totalList (unfiltered) and periodicalList (shown), and yearList is
 * rebuilt. showPop stores the chosen year in yearStr and filterData refills periodicalList from
 * totalList.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.config.NetConfig;
import app.adapter.util.TextbookApi;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.PeriodicalCenterAdapter;
import com.dorlavio.core.foxitpep.adapter.PeriodicalFilterAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.CenterPeriodicalModel;
import com.dorlavio.core.foxitpep.view.PopPeriodicalFilter;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.libbase.PEPBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeriodicalCenterFragment extends PEPBaseFragment {

    public RecyclerView rvPeriodicalCenter;
    public View viewTopPeriodical;
    public PeriodicalCenterAdapter periodicalCenterAdapter;
    /**
     * This same list instance is held by the adapter, so it is cleared and refilled in place and
     * never reassigned.
     */
    public List<CenterPeriodicalModel> periodicalList = new ArrayList<>();
    public List<CenterPeriodicalModel> totalList = new ArrayList<>();//期刊集合汇总 未筛选
    /**
     * The value "全部" means no filter; filterData then shows every entry in totalList.
     */
    public String yearStr = "全部";
    /**
     * Built by getYears: "全部" first, then distinct years from newest to oldest.
     */
    public List<String> yearList = new ArrayList<>();
    public SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_periodical_center;
    }

    @Override
    public void initView() {
        rvPeriodicalCenter = findViewById(R.id.rv_periodical_center);
        viewTopPeriodical = findViewById(R.id.view_top_periodical);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {
        int spanCount = 0;
        if (ScreenUtils.isTabletDevice(getActivity())) {
            spanCount = 3;
        } else {
            spanCount = 2;
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        rvPeriodicalCenter.setLayoutManager(staggeredGridLayoutManager);
        periodicalCenterAdapter = new PeriodicalCenterAdapter(getActivity(), periodicalList);
        rvPeriodicalCenter.setAdapter(periodicalCenterAdapter);

        // Loads the list once on entry; the refresh listener reuses the same request.
        requestDate();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestDate();
            }
        });
    }

    private void requestDate() {
        // The resolved host URL is passed straight to getCenterPeriodicals.
        HostsConfig.getHost("10000", "/pub_cloud/100/periodical_list.json", new HostsConfig.OnHostUrlListener() {
            @Override
            public void onUrl(String hostUrl) {
                NetConfig.instance.retrofit
                        .create(TextbookApi.class)
                        .getCenterPeriodicals(hostUrl).enqueue(new Callback<List<CenterPeriodicalModel>>() {
                    @Override
                    public void onResponse(Call<List<CenterPeriodicalModel>> call, Response<List<CenterPeriodicalModel>> response) {
                        // Stops the refresh spinner before any early return, so it ends on every
                        // outcome.
                        refreshLayout.finishRefresh();
                        // A missing body leaves the lists as they were.
                        if (response == null || response.body() == null) {
                            return;
                        }
                        List<CenterPeriodicalModel> list = response.body();
                        // An empty list resets every list, leaving only the "全部" year choice.
                        if (list.size() == 0) {
                            yearList.clear();
                            yearList.add("全部");
                            totalList.clear();
                            periodicalList.clear();
                            periodicalCenterAdapter.notifyDataSetChanged();
                            return;
                        }

                        // Sorts by perYear parsed as an integer, larger years first, e.g. 2021,
                        // 2023, 2022 becomes 2023, 2022, 2021. perYear must be a numeric string or
                        // parseInt throws.
                        Collections.sort(list, new Comparator<CenterPeriodicalModel>() {
                            @Override
                            public int compare(CenterPeriodicalModel o1, CenterPeriodicalModel o2) {
                                int i = Integer.parseInt(o2.perYear) - Integer.parseInt(o1.perYear);
                                if (i == 0)
                                    return Integer.parseInt(o2.perYear) - Integer.parseInt(o1.perYear);
                                return i;
                            }
                        });
                        // totalList keeps the full sorted list so later filters can start from it
                        // again.
                        totalList.clear();
                        totalList.addAll(list);

                        periodicalList.clear();
                        periodicalList.addAll(list);
                        //展示期刊集合
                        periodicalCenterAdapter.notifyDataSetChanged();

                        //获取所有年份集合
                        getYears(totalList);
                    }

                    @Override
                    public void onFailure(Call<List<CenterPeriodicalModel>> call, Throwable t) {
                        refreshLayout.finishRefresh();
                    }
                });
            }
        });
    }

    public void showPop() {
        // The current yearStr is passed in so the popup knows the active choice.
        PopPeriodicalFilter popPeriodicalFilter = new PopPeriodicalFilter(getActivity(), yearList, yearStr);
        popPeriodicalFilter.showAsDropDown(viewTopPeriodical);
        popPeriodicalFilter.setOnBookFilterItemClickListener(new PeriodicalFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String year) {
                yearStr = year;
                //收起pop
                popPeriodicalFilter.dismiss();
                filterData();
            }
        });
    }

    //处理筛选
    private void filterData() {
        try {
            // With no data loaded, filtering does nothing, though yearStr already holds the new
            // choice.
            if (totalList == null || totalList.size() <= 0) {
                return;
            }
            periodicalList.clear();
            if ("全部".equals(yearStr)) {
                periodicalList.addAll(totalList);
                //展示期刊集合
                periodicalCenterAdapter.notifyDataSetChanged();
                return;
            }

            for (int i = 0; i < totalList.size(); i++) {
                // Matches the exact perYear string, so the year text from yearList must equal it.
                if (yearStr.equals(totalList.get(i).perYear)) {
                    periodicalList.add(totalList.get(i));
                }
            }
            //展示期刊集合
            periodicalCenterAdapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有年份
     *
     * @param list 期刊集合
     */
    private void getYears(List<CenterPeriodicalModel> list) {
        yearList.clear();
        // Parses each perYear into an int so duplicates and ordering can be handled numerically.
        int[] years = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            years[i] = Integer.valueOf(list.get(i).perYear);
        }

        // Removes duplicates, then the TreeSet sorts ascending. For example, years 2021, 2023,
        // 2021 give the set {2021, 2023} and the ascending array [2021, 2023].
        HashSet<Integer> set = new HashSet<>();
        for (int i = 0; i < years.length; i++) {
            set.add(years[i]);
        }


        Integer[] integers = new TreeSet<Integer>(set).toArray(new Integer[0]);
        int[] newInt = new int[integers.length];
        for (int j = 0; j < integers.length; j++) {
            newInt[j] = (int) integers[j];
        }

        for (int val : newInt) {
            yearList.add(String.valueOf(val));
        }
        yearList.add("全部");
        // Appending "全部" and then reversing gives [全部, 2023, 2021]: the all-years entry first,
        // then newest to oldest.
        Collections.reverse(yearList);
    }
}
