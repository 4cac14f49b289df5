/*
 * Shows a bottom dialog of subject tool icons for one book page and launches the tool the user
 * taps. setData packs the book id, page number and tool list into the fragment arguments, and
 * initData reads them back. For each tool whose appId equals one of the fixed codes, initData
 * makes the matching icon visible and gives it a click handler. Handlers open an
 * ExperimentFragment dialog, the EvaListActivity screen or BookHtmlPlayerActivity with a built
 * URL, and then dismiss this dialog. Tools with any other appId are skipped, and an empty or
 * missing tool list closes the dialog with a toast.
 */
package com.dorlavio.core.foxitpep.fragment;

import net.landevex.SignInterceptor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.subject.SubjectToolsModel;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;
import com.dorlavio.core.uibase.PEPToast;
import com.dorlavio.evaluation.activity.EvaListActivity;

import java.util.ArrayList;

public class SubjectFragment extends PEPBaseDialogFragment {

    /**
     * One icon per supported tool; an icon is made visible only when a matching appId is found in
     * the list.
     */
    public ImageView ivFenzi;
    public ImageView ivHuaxue;
    public ImageView ivShengqu;
    public ImageView ivWuli;
    public ImageView ivShengwu;
    public ImageView ivHanzi;
    public ImageView ivXiaoshu;
    public ImageView ivYuyin;
    public ImageView ivGgb;
    public ImageView ivGushi;
    public ImageView ivPinyin;
    public RelativeLayout rlBg;
    /**
     * Both this field and realPage come from the arguments and are passed on to the tools that
     * need the book position.
     */
    public String bookId;
    public int realPage;
    public ImageView ivGangqin;


    /**
     * Clears the dim behind the dialog window after the base class has set the window up, so the
     * page underneath stays fully visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0f;    //设置背景不全暗
        window.setAttributes(windowParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subject;
    }

    @Override
    public void initData() {
        // Exceptions thrown while reading the arguments or wiring the icons are printed and
        // swallowed, and icons wired before the failure keep working. The click handlers run
        // later, so this try does not cover them.
        try {
            Bundle bundle = getArguments();
            // Returning here also skips initBtnListener, so the background tap is not wired in
            // that case.
            if (bundle == null) return;
            bookId = bundle.getString("bookId");
            // A missing page falls back to 0.
            realPage = bundle.getInt("realPage", 0);
            ArrayList<SubjectToolsModel> subjectToolsModels = bundle.getParcelableArrayList("subjectToolsModel");
            // The dialog is dismissed before the toast shows, and execution still falls through to
            // initBtnListener.
            if (subjectToolsModels == null || subjectToolsModels.size() <= 0) {
                dismiss();
                PEPToast.show(getActivity(), "该教材没有对应的学科工具");
            } else {
                // Each entry is matched by calling equals on a constant, so a null appId matches
                // nothing. If two entries share an appId, the later setOnClickListener replaces
                // the earlier handler, and the icon uses the later entry's data.
                for (int i = 0; i < subjectToolsModels.size(); i++) {
                    SubjectToolsModel subjectToolsModel = subjectToolsModels.get(i);
                    //物理
                    if ("2006".equals(subjectToolsModel.appId)) {
                        ivWuli.setVisibility(View.VISIBLE);
                        ivWuli.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The model is captured for each loop pass, so each handler reads
                                // its own entry's pubpath when it is clicked.
                                String pubPath = subjectToolsModel.pubpath;
                                // Without a fragment manager, as when the fragment is detached, no
                                // experiment opens but this dialog is still dismissed. The new
                                // dialog is shown on the same manager before this one goes away.
                                if (getFragmentManager() != null) {
                                    ExperimentFragment experimentFragment = new ExperimentFragment();
                                    experimentFragment.setData(pubPath, subjectToolsModel.appId);
                                    experimentFragment.show(getFragmentManager(), "ExperimentFragment");
                                }
                                dismiss();
                            }
                        });
                        //生物
                    } else if ("2007".equals(subjectToolsModel.appId)) {
                        // This branch and the two after it follow the same flow as the branch
                        // above; only the icon differs, and each passes its own appId through
                        // setData.
                        ivShengwu.setVisibility(View.VISIBLE);
                        ivShengwu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String pubPath = subjectToolsModel.pubpath;
                                if (getFragmentManager() != null) {
                                    ExperimentFragment experimentFragment = new ExperimentFragment();
                                    experimentFragment.setData(pubPath, subjectToolsModel.appId);
                                    experimentFragment.show(getFragmentManager(), "ExperimentFragment");
                                }
                                dismiss();
                            }
                        });
                        //化学
                    } else if ("2008".equals(subjectToolsModel.appId)) {
                        ivHuaxue.setVisibility(View.VISIBLE);
                        ivHuaxue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String pubPath = subjectToolsModel.pubpath;
                                if (getFragmentManager() != null) {
                                    ExperimentFragment experimentFragment = new ExperimentFragment();
                                    experimentFragment.setData(pubPath, subjectToolsModel.appId);
                                    experimentFragment.show(getFragmentManager(), "ExperimentFragment");
                                }
                                dismiss();
                            }
                        });
                        //分子结构
                    } else if ("2009".equals(subjectToolsModel.appId)) {
                        ivFenzi.setVisibility(View.VISIBLE);
                        ivFenzi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String pubPath = subjectToolsModel.pubpath;
                                if (getFragmentManager() != null) {
                                    ExperimentFragment experimentFragment = new ExperimentFragment();
                                    experimentFragment.setData(pubPath, subjectToolsModel.appId);
                                    experimentFragment.show(getFragmentManager(), "ExperimentFragment");
                                }
                                dismiss();
                            }
                        });
                        //语音评分
                    } else if ("2010".equals(subjectToolsModel.appId)) {
                        ivYuyin.setVisibility(View.VISIBLE);
                        ivYuyin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The evaluation list gets its base URL from getHostThreadSubject
                                // with an empty path; this branch does not use pubpath.
                                String path = HostsConfig.getHostThreadSubject("10003", "");
                                Intent intent = new Intent(getActivity(), EvaListActivity.class);
                                intent.putExtra("bookId", bookId);
                                // The token is read through a chain of fields when the icon is
                                // clicked. A null anywhere in the chain throws from the click
                                // handler, outside initData's try.
                                intent.putExtra("token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
                                intent.putExtra("baseUrl", path);
                                startActivity(intent);
                                // Passing 0 for both arguments turns off the enter and exit
                                // animations for this launch.
                                requireActivity().overridePendingTransition(0, 0);
                                dismiss();
                            }
                        });
                        //geogebra
                    } else if ("3001".equals(subjectToolsModel.appId)) {
                        ivGgb.setVisibility(View.VISIBLE);
                        ivGgb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The launch needs a live activity, but dismiss runs whether or
                                // not there was one.
                                if (getActivity() != null) {
                                    // The player URL comes from HostsConfig, built with this
                                    // tool's pubpath.
                                    String htmlUrl = HostsConfig.getHostThread("10003", subjectToolsModel.pubpath);
                                    Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                                    intent.putExtra("htmlUrl", htmlUrl);
                                    // The player branches send these subjectId values: 1001 here,
                                    // 1003 for the 1003 tool, 1008 for both the 1008 and 2001
                                    // tools, and none for the 2011 and 2013 tools.
                                    intent.putExtra("subjectId", "1001");
                                    // Every launch of the player from this dialog passes
                                    // isNeedCollection as false.
                                    intent.putExtra("isNeedCollection", false);
                                    startActivity(intent);
                                }
                                dismiss();
                            }
                        });
                        //汉字笔顺
                    } else if ("1003".equals(subjectToolsModel.appId)) {
                        ivHanzi.setVisibility(View.VISIBLE);
                        ivHanzi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null) {
                                    String htmlUrl = HostsConfig.getHostThread("10003", subjectToolsModel.pubpath);
                                    Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                                    intent.putExtra("htmlUrl", htmlUrl);
                                    intent.putExtra("subjectId", "1003");
                                    intent.putExtra("isNeedCollection", false);
                                    startActivity(intent);
                                }
                                dismiss();
                            }
                        });
                        //声趣
                    } else if ("2011".equals(subjectToolsModel.appId)) {
                        ivShengqu.setVisibility(View.VISIBLE);
                        ivShengqu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null) {
                                    String htmlUrl = HostsConfig.getHostThread("10003", subjectToolsModel.pubpath);
                                    Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                                    intent.putExtra("htmlUrl", htmlUrl);
                                    intent.putExtra("isNeedCollection", false);
                                    startActivity(intent);
                                }
                                dismiss();
                            }
                        });
                        //小数
                    } else if ("2012".equals(subjectToolsModel.appId)) {
                        ivXiaoshu.setVisibility(View.VISIBLE);
                        ivXiaoshu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String pubPath = subjectToolsModel.pubpath;
                                if (getFragmentManager() != null) {
                                    ExperimentFragment experimentFragment = new ExperimentFragment();
                                    // setDataMath also passes bookId and realPage, which the
                                    // setData branches do not.
                                    experimentFragment.setDataMath(pubPath, subjectToolsModel.appId, bookId, realPage);
                                    experimentFragment.show(getFragmentManager(), "ExperimentFragment");
                                }
                                dismiss();
                            }
                        });
                        //古诗
                    } else if ("2013".equals(subjectToolsModel.appId)) {
                        ivGushi.setVisibility(View.VISIBLE);
                        ivGushi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null) {
                                    // This tool's URL is built from PepApp's base URL plus a fixed
                                    // path and signed by SignInterceptor, not from pubpath.
                                    String htmlUrl = SignInterceptor.buildSignedUrl(PepApp.getBaseUrl() + "classcalPoerty");
                                    Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                                    intent.putExtra("htmlUrl", htmlUrl);
                                    intent.putExtra("isNeedCollection", false);
                                    startActivity(intent);
                                }
                                dismiss();
                            }
                        });
                        //拼音工具
                    } else if ("1008".equals(subjectToolsModel.appId)) {
                        ivPinyin.setVisibility(View.VISIBLE);
                        ivPinyin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null) {
                                    String htmlUrl = HostsConfig.getHostThread("10003", subjectToolsModel.pubpath);
                                    Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                                    intent.putExtra("htmlUrl", htmlUrl);
                                    intent.putExtra("subjectId", "1008");
                                    intent.putExtra("isNeedCollection", false);
                                    // This branch and the 2001 branch below also pass the book id
                                    // and page to the player.
                                    intent.putExtra("bookId", bookId);
                                    intent.putExtra("realPage", realPage);
                                    startActivity(intent);
                                }
                                dismiss();
                            }
                        });
                    } else if ("2001".equals(subjectToolsModel.appId)) {
                        ivGangqin.setVisibility(View.VISIBLE);
                        ivGangqin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null) {
                                    String htmlUrl = HostsConfig.getHostThread("10003", subjectToolsModel.pubpath);
                                    Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                                    intent.putExtra("htmlUrl", htmlUrl);
                                    // Sends the same subjectId, book id and page extras as the
                                    // branch above.
                                    intent.putExtra("subjectId", "1008");
                                    intent.putExtra("isNeedCollection", false);
                                    intent.putExtra("bookId", bookId);
                                    intent.putExtra("realPage", realPage);
                                    startActivity(intent);
                                }
                                dismiss();
                            }
                        });
                    }
                }
            }
            initBtnListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called after the icons are wired; tapping rlBg closes the dialog without launching anything.
     */
    private void initBtnListener() {
        rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Looks up every icon and the background layout; initData relies on these fields being set
     * first.
     */
    @Override
    public void initView() {
        ivFenzi = findViewById(R.id.iv_fenzi);
        ivHuaxue = findViewById(R.id.iv_huaxue);
        ivShengqu = findViewById(R.id.iv_shengqu);
        ivWuli = findViewById(R.id.iv_wuli);
        ivShengwu = findViewById(R.id.iv_shengwu);
        ivHanzi = findViewById(R.id.iv_hanzi);
        ivXiaoshu = findViewById(R.id.iv_xiaoshu);
        ivYuyin = findViewById(R.id.iv_yuyin);
        ivGgb = findViewById(R.id.iv_ggb);
        ivGushi = findViewById(R.id.iv_gushi);
        ivPinyin = findViewById(R.id.iv_pinyin);
        ivGangqin = findViewById(R.id.iv_gangqin);
        rlBg = findViewById(R.id.rl_bg);
    }

    /**
     * Slides in from the bottom edge.
     */
    @Override
    public int getAnimateStart() {
        return Gravity.BOTTOM;
    }


    /**
     * Must be called before the dialog is shown, because initData reads everything from these
     * arguments. The keys used here must match the ones initData reads.
     */
    public void setData(String bookId, int realPage, ArrayList<SubjectToolsModel> subjectToolsModelList) {
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putInt("realPage", realPage);
        bundle.putParcelableArrayList("subjectToolsModel", subjectToolsModelList);
        setArguments(bundle);
    }
}
