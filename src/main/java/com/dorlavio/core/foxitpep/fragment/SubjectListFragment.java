/*
 * Shows a bottom-anchored, undimmed dialog listing the subject tools passed in through setData,
 * and opens the tool the user taps. setData packs the book id, page and tool list into the
 * fragment arguments. initData reads them back, fills a horizontal list, and routes taps to
 * dispatchSubjectTool. dispatchSubjectTool picks a branch from the tool's appId: it opens an
 * ExperimentFragment dialog, the evaluation list screen, or the HTML player with a URL built from
 * the tool's pubpath. Most branches log a usage event through bigdataTools first, and every branch
 * ends by dismissing this dialog.
 */
package com.dorlavio.core.foxitpep.fragment;

import net.landevex.SignInterceptor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.adapter.SubjectListAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.subject.SubjectToolsModel;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;
import com.dorlavio.evaluation.activity.EvaListActivity;
import com.velvalix.frame.bigdata.ums.ActionParam;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.util.ArrayList;

public class SubjectListFragment extends PEPBaseDialogFragment {

    /**
     * Found in initView and given its layout manager and adapter in initData, so initView has to
     * run before initData.
     */
    public RecyclerView subjectRecyclerView;
    // 背景View
    public RelativeLayout rlBg;
    /**
     * Read from the arguments in initData, then forwarded to several tools and written into the
     * analytics event.
     */
    public String bookId;
    public int realPage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subject_list;
    }

    @Override
    public void initData() {
        // When no arguments were set, this returns before the adapter and background listener are
        // attached, so the list stays empty and tapping the background does not close the dialog.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        bookId = bundle.getString("bookId");
        // A missing "realPage" entry reads as 0.
        realPage = bundle.getInt("realPage", 0);
        ArrayList<SubjectToolsModel> list = bundle.getParcelableArrayList("subjectToolsModel");
        // A horizontal, non-reversed layout, so the tools scroll sideways.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        subjectRecyclerView.setLayoutManager(llm);
        SubjectListAdapter adapter = new SubjectListAdapter(getActivity(), list);
        subjectRecyclerView.setAdapter(adapter);
        // The adapter hands the tapped model to dispatchSubjectTool.
        adapter.clickListener = this::dispatchSubjectTool;
        // A tap on the background area outside the list closes the dialog.
        rlBg.setOnClickListener(this::dismissOnBackgroundClick);
    }

    @Override
    public void initView() {
        subjectRecyclerView = findViewById(R.id.subject_recycler_view);
        rlBg = findViewById(R.id.rl_bg);
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(String bookId, int realPage, ArrayList<SubjectToolsModel> list) {
        // The values go into the fragment arguments rather than the fields, so call this before
        // the dialog is shown. Because fragment arguments are kept when the system recreates a
        // fragment, initData can read them again after a rebuild.
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putInt("realPage", realPage);
        args.putParcelableArrayList("subjectToolsModel", list);
        setArguments(args);
    }

    private void dismissOnBackgroundClick(View v) {
        this.dismiss();
    }

    @Override
    public int getAnimateStart() {
        // Gravity.BOTTOM is passed to the base dialog class as the side the dialog animates from.
        return Gravity.BOTTOM;
    }

    @Override
    public void onStart() {
        super.onStart();
        // No dialog means there is no window to adjust, so the method returns before touching one.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A dimAmount of 0 keeps the screen behind the dialog at full brightness.
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
    }

    /**
     * Chooses the action by comparing string literals with model.appId, so a null appId does not
     * throw and falls through to the final else branch. Some branches open an ExperimentFragment,
     * some start an activity, and the rest open the HTML player. The dismiss at the end runs after
     * whichever branch was taken.
     */
    private void dispatchSubjectTool(SubjectToolsModel model) {
        if ("2006".equals(model.appId)) {
            bigdataTools( "物理实验");
            String pubpath = model.pubpath;
            // When there is no fragment manager, no experiment dialog is shown, but this dialog is
            // still dismissed at the end.
            if (getFragmentManager() != null) {
                ExperimentFragment experimentFragment = new ExperimentFragment();
                experimentFragment.setData(pubpath, model.appId);
                experimentFragment.show(getFragmentManager(), "ExperimentFragment");
            }
        } else if ("2007".equals(model.appId)) {
            bigdataTools( "生物实验");
            String pubpath = model.pubpath;
            if (getFragmentManager() != null) {
                ExperimentFragment experimentFragment = new ExperimentFragment();
                experimentFragment.setData(pubpath, model.appId);
                experimentFragment.show(getFragmentManager(), "ExperimentFragment");
            }
        }else if ("2008".equals(model.appId)) {
            bigdataTools("化学实验");
            String pubpath = model.pubpath;
            if (getFragmentManager() != null) {
                ExperimentFragment experimentFragment = new ExperimentFragment();
                experimentFragment.setData(pubpath, model.appId);
                experimentFragment.show(getFragmentManager(), "ExperimentFragment");
            }
        } else if ("2009".equals(model.appId)) {
            bigdataTools("分子模型");
            String pubpath = model.pubpath;
            if (getFragmentManager() != null) {
                ExperimentFragment experimentFragment = new ExperimentFragment();
                experimentFragment.setData(pubpath, model.appId);
                experimentFragment.show(getFragmentManager(), "ExperimentFragment");
            }
        } else if ("2010".equals(model.appId)) {
            // Opens the evaluation list with the book id, the current access token and a base URL
            // from HostsConfig. Unlike the HTML branches, this branch has no getActivity() null
            // check.
            bigdataTools("语音评测");
            String baseUrl = HostsConfig.getHostThreadSubject("10003", "");
            Intent intent = new Intent(getActivity(), EvaListActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
            intent.putExtra("baseUrl", baseUrl);
            startActivity(intent);
            // Passing 0 for both animations turns off the transition into the new activity.
            requireActivity().overridePendingTransition(0, 0);
        } else if ("3001".equals(model.appId)) {
            // This branch sends the fixed subjectId "1001" instead of the tool's appId.
            bigdataTools("GGB");
            if (getActivity() != null) {
                String pubpath1 = model.pubpath;
                String fileUrl = HostsConfig.getHostThread("10003", pubpath1);
                Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", fileUrl);
                intent.putExtra("subjectId", "1001");
                intent.putExtra("isNeedCollection", false);
                startActivity(intent);
            }
        }  else if ("1003".equals(model.appId)) {
            bigdataTools("汉字卡片");
            if (getActivity() != null) {
                String pubpath1 = model.pubpath;
                String fileUrl = HostsConfig.getHostThread("10003", pubpath1);
                Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", fileUrl);
                intent.putExtra("subjectId", "1003");
                intent.putExtra("isNeedCollection", false);
                startActivity(intent);
            }
        } else if ("2011".equals(model.appId)) {
            // This branch sends no subjectId extra at all, only the URL and the collection flag.
            bigdataTools("省区识别");
            if (getActivity() != null) {
                String pubpath1 = model.pubpath;
                String fileUrl = HostsConfig.getHostThread("10003", pubpath1);
                Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", fileUrl);
                intent.putExtra("isNeedCollection", false);
                startActivity(intent);
            }
        } else if ("2012".equals(model.appId)) {
            bigdataTools("小数工具");
            String pubpath = model.pubpath;
            if (getFragmentManager() != null) {
                ExperimentFragment experimentFragment = new ExperimentFragment();
                // setDataMath also receives the book id and page, which the other experiment
                // branches do not pass.
                experimentFragment.setDataMath(pubpath, model.appId, bookId, realPage);
                experimentFragment.show(getFragmentManager(), "ExperimentFragment");
            }
        } else if ("2013".equals(model.appId)) {
            bigdataTools("古诗文");
            if (getActivity() != null) {
                Intent intent;
                // The URL is built from the app base URL plus a fixed path, not from pubpath, and
                // is then signed by SignInterceptor before it is used.
                String fileUrl = PepApp.getBaseUrl() + "classcalPoerty";
                fileUrl = SignInterceptor.buildSignedUrl(fileUrl);
                intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);

                intent.putExtra("htmlUrl", fileUrl);
                intent.putExtra("isNeedCollection", false);
                startActivity(intent);
            }
        } else if ("1008".equals(model.appId)) {
            bigdataTools("拼音工具");
            if (getActivity() != null) {
                String pubpath = model.pubpath;
                String fileUrl = HostsConfig.getHostThread("10003", pubpath);
                Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", fileUrl);
                intent.putExtra("subjectId", "1008");
                intent.putExtra("isNeedCollection", false);
                intent.putExtra("bookId", bookId);
                intent.putExtra("realPage", realPage);
                startActivity(intent);
            }
        } else if ("2001".equals(model.appId)) {
            bigdataTools("钢琴工具");
            if (getActivity() != null) {
                String pubpath = model.pubpath;
                String fileUrl = HostsConfig.getHostThread("10003", pubpath);
                Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", fileUrl);
                intent.putExtra("subjectId", "2001");
                intent.putExtra("isNeedCollection", false);
                intent.putExtra("bookId", bookId);
                intent.putExtra("realPage", realPage);
                startActivity(intent);
            }
        } else if ("2014".equals(model.appId)) {
            bigdataTools("物理绘图");
            if (getActivity() != null) {
                String pubpath = model.pubpath;
                String fileUrl = HostsConfig.getHostThread("10003", pubpath);
                Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", fileUrl);
                intent.putExtra("subjectId", model.appId);
                intent.putExtra("isNeedCollection", false);
                intent.putExtra("bookId", bookId);
                intent.putExtra("realPage", realPage);
                startActivity(intent);
            }
        } else if ("2016".equals(model.appId)) {
            bigdataTools("元素周期表");
            if (getActivity() != null) {
                String pubpath = model.pubpath;
                String fileUrl = HostsConfig.getHostThread("10003", pubpath);
                Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", fileUrl);
                intent.putExtra("subjectId", model.appId);
                intent.putExtra("isNeedCollection", false);
                intent.putExtra("bookId", bookId);
                intent.putExtra("realPage", realPage);
                startActivity(intent);
            }
        } else if ("2020".equals(model.appId)) {
            bigdataTools("艺术鉴赏馆");
            if (getActivity() != null) {
                String pubpath = model.pubpath;
                String fileUrl = HostsConfig.getHostThread("10003", pubpath);
                Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", fileUrl);
                intent.putExtra("subjectId", model.appId);
                intent.putExtra("isNeedCollection", false);
                intent.putExtra("bookId", bookId);
                intent.putExtra("realPage", realPage);
                startActivity(intent);
            }
        } else if ("2018".equals(model.appId)) {
            bigdataTools("时间轴");
            if (getActivity() != null) {
                String pubpath = model.pubpath;
                String fileUrl = HostsConfig.getHostThread("10003", pubpath);
                Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", fileUrl);
                intent.putExtra("subjectId", model.appId);
                intent.putExtra("isNeedCollection", false);
                intent.putExtra("bookId", bookId);
                intent.putExtra("realPage", realPage);
                startActivity(intent);
            }
        } else if ("2019".equals(model.appId)) {
            bigdataTools("汉字卡片");
            if (getActivity() != null) {
                String pubpath = model.pubpath;
                String fileUrl = HostsConfig.getHostThread("10003", pubpath);
                Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                // The book id is also added to the URL as a query: a fileUrl of "x/index.html"
                // with bookId "b1" becomes "x/index.html?bookId=b1".
                intent.putExtra("htmlUrl", fileUrl + "?bookId=" + bookId);
                intent.putExtra("subjectId", "2019");
                intent.putExtra("isNeedCollection", false);
                intent.putExtra("bookId", bookId);
                intent.putExtra("realPage", realPage);
                startActivity(intent);
            }
        } else if ("2021".equals(model.appId)) {
            bigdataTools("3D探索馆");
            String pubpath = model.pubpath;
            if (getFragmentManager() != null) {
                ExperimentFragment experimentFragment = new ExperimentFragment();
                experimentFragment.setData(pubpath, model.appId);
                experimentFragment.show(getFragmentManager(), "ExperimentFragment");
            }
        } else {
            // Any appId not matched above, including null, opens the HTML player with the appId as
            // subjectId. No analytics event is logged for it.
            if (getActivity() != null) {
                String pubpath = model.pubpath;
                String fileUrl = HostsConfig.getHostThread("10003", pubpath);
                Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", fileUrl);
                intent.putExtra("subjectId", model.appId);
                intent.putExtra("isNeedCollection", false);
                intent.putExtra("bookId", bookId);
                intent.putExtra("realPage", realPage);
                startActivity(intent);
            }
        }
        // This runs after every branch, even when a null guard skipped the launch, so a tap always
        // closes the tool list.
        this.dismiss();
    }

    /**
     * Sends one tool-usage event that tags the tool name and the current book id.
     */
    private void bigdataTools(String name) {
        try {
            ActionParam actionParam = new ActionParam();
            actionParam.setAction_type("jc_Tools_use");
            actionParam.setGroup_type("数字教材_工具_使用");
            actionParam.setAction_title("sys_999999");
            //后台被动对象
            actionParam.setPassive_object(bookId);
            // For example, a name of "GGB" and a bookId of "b1" give
            // "tool_name:GGB,tool_type:学科工具,textbook_id:b1".
            actionParam.setPassive_type("tool_name:" + name + ",tool_type:学科工具,textbook_id:" + bookId);
            UmsAgent.onParamEvent(actionParam);
        } catch (Exception e) {

            // Any exception is only printed, so a failure in analytics never stops the tool from
            // being launched.
            e.printStackTrace();
        }


    }
}
