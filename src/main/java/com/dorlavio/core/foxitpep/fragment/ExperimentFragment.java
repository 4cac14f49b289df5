/*
 * Shows a dialog with a four-column grid of either experiment items, which can be searched by
 * title, or math items, which can be filtered by category through a spinner. setData or
 * setDataMath stores the arguments. initData then picks one adapter based on isMath, downloads a
 * JSON list from the path resolved by HostsConfig.getHostThread, and fills both the displayed list
 * and a full backup copy. The search button and the spinner rebuild the displayed list in place
 * from the backup and notify the adapter. Only the download ever replaces the backup.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.ExperimentAdapter;
import com.dorlavio.core.foxitpep.adapter.MathAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.ContentBean;
import com.dorlavio.core.foxitpep.model.subject.ExperimentModel;
import com.dorlavio.core.foxitpep.model.subject.MathModel;
import com.dorlavio.core.foxitpep.view.views.NiceSpinner;
import com.dorlavio.core.foxitpep.view.views.SimpleSpinnerTextFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExperimentFragment extends BaseDialogFragmentNoCloseAnimate {
    public RecyclerView recyclerView;
    public RelativeLayout rlBg, rlSearch;
    public ExperimentAdapter experimentAdapter;
    /**
     * experimentList is what the adapter displays; experimentListAll keeps the full download so
     * each search starts from every item.
     */
    public ArrayList<ExperimentModel> experimentList = new ArrayList<>();
    public ArrayList<ExperimentModel> experimentListAll = new ArrayList<>();
    public MathAdapter mathAdapter;

    /**
     * These play the same displayed and full roles as the experiment lists, for the math grid.
     */
    public ArrayList<MathModel> mathList = new ArrayList<>();
    public ArrayList<MathModel> mathListAll = new ArrayList<>();
    public ImageView ivSearch, ivClose;
    public EditText editText;
    public NiceSpinner mathSpinner;
    public String appId, bookId;
    /**
     * This flag selects which list pair and adapter are used; only the matching adapter is ever
     * created.
     */
    public boolean isMath = false;
    public int realPage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_experiment;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Without arguments nothing is set up, including the button and spinner listeners.
        if (arguments == null) {
            return;
        }
        // The path defaults to "", which skips the download below and leaves the grid empty.
        final String path = arguments.getString("path", "");
        appId = arguments.getString("appId", "");
        isMath = arguments.getBoolean("isMath", false);
        bookId = arguments.getString("bookId");
        realPage = arguments.getInt("realPage", 0);
        GridLayoutManager layoutManager = new GridLayoutManager(mCtx, 4);
        recyclerView.setLayoutManager(layoutManager);
        // Math mode hides the search row and shows the category spinner; the other mode does the
        // reverse.
        if (isMath) {
            rlSearch.setVisibility(View.GONE);
            mathSpinner.setVisibility(View.VISIBLE);
            mathAdapter = new MathAdapter(mCtx, mathList, bookId, realPage);
            recyclerView.setAdapter(mathAdapter);
        } else {
            rlSearch.setVisibility(View.VISIBLE);
            mathSpinner.setVisibility(View.GONE);
            experimentAdapter = new ExperimentAdapter(mCtx, experimentList, appId);
            recyclerView.setAdapter(experimentAdapter);
        }

        // The request is made only when a path was supplied; a failed request leaves the grid as
        // it was.
        if (!TextUtils.isEmpty(path)) {
            String url = HostsConfig.getHostThread("10003", path);
            NetConfig.InstanceHolder.instance.retrofit.
                    create(TextbookApi.class).
                    fetchResponseBody(url).
                    enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // A response with no body is ignored, and the lists stay as they
                                // were.
                                if (response.body() == null) {
                                    return;
                                }
                                // string() consumes the body; its IOException is caught below, and
                                // the lists are left untouched.
                                String jsonString = response.body().string();
                                Gson gson = new Gson();
                                if (isMath) {
                                    // The TypeToken keeps the generic element type, so Gson builds
                                    // MathModel objects rather than maps.
                                    List<MathModel> list = gson.fromJson(
                                            jsonString,
                                            new TypeToken<List<MathModel>>() {
                                            }.getType());
                                    // Both copies are replaced, so any earlier filter is reset to
                                    // the full downloaded set.
                                    mathList.clear();
                                    mathList.addAll(list);
                                    mathListAll.clear();
                                    mathListAll.addAll(list);
                                    mathAdapter.notifyDataSetChanged();
                                } else {
                                    List<ExperimentModel> list = gson.fromJson(
                                            jsonString,
                                            new TypeToken<List<ExperimentModel>>() {
                                            }.getType());
                                    experimentList.clear();
                                    experimentList.addAll(list);
                                    experimentListAll.clear();
                                    experimentListAll.addAll(list);
                                    experimentAdapter.notifyDataSetChanged();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
        }
        // The ids "0" to "4" identify the categories. "0" means show everything, and any other id
        // is compared with the string form of MathModel.type.
        final ArrayList<ContentBean> stateList = new ArrayList<>();
        stateList.add(new ContentBean("0", "全部"));
        stateList.add(new ContentBean("1", "数与代数"));
        stateList.add(new ContentBean("2", "综合与实践"));
        stateList.add(new ContentBean("3", "图形与几何"));
        stateList.add(new ContentBean("4", "统计与概率"));
        SimpleSpinnerTextFormatter formatter = new SimpleSpinnerTextFormatter() {
            @Override
            public Spannable format(Object o) {
                // An item that is not a ContentBean is displayed as empty text instead of failing.
                try {
                    ContentBean contentBean = (ContentBean) o;
                    return new SpannableString(contentBean.value);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new SpannableString("");
                }
            }
        };
        // The same formatter is used for both the dropdown rows and the selected text, so both
        // show the category label.
        mathSpinner.setSpinnerTextFormatter(formatter);
        mathSpinner.setSelectedTextFormatter(formatter);
        mathSpinner.attachDataSource(stateList);
        mathSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection is applied only to the math lists; the spinner is visible only in
                // math mode.
                if (mathListAll != null && mathList != null) {
                    String id = stateList.get(i).id;
                    if ("0".equals(id)) {
                        // Equal sizes mean the full set is already displayed, so the refresh is
                        // skipped.
                        if (mathList.size() == mathListAll.size()) {
                            return;
                        }
                        mathList.clear();
                        mathList.addAll(mathListAll);
                        mathAdapter.notifyDataSetChanged();
                    } else {
                        mathList.clear();
                        MathModel mathModel;
                        for (int j = 0; j < mathListAll.size(); j++) {
                            mathModel = mathListAll.get(j);
                            // For example, selecting id "3" keeps only the items whose type is 3,
                            // and an empty result shows an empty grid.
                            if (id.equals(String.valueOf(mathModel.type))) {
                                mathList.add(mathModel);
                            }
                        }
                        mathAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        initBtnListener();
    }


    private void initBtnListener() {
        rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search uses the current text of the field only when the search icon is
                // tapped.
                String editStr = editText.getText().toString();
                if (TextUtils.isEmpty(editStr)) {
                    // An empty query restores every item, unless all of them are already
                    // displayed.
                    if (experimentList.size() == experimentListAll.size()) {
                        return;
                    }
                    experimentList.clear();
                    experimentList.addAll(experimentListAll);
                    experimentAdapter.notifyDataSetChanged();
                    return;
                }
                experimentList.clear();
                for (int i = 0; i < experimentListAll.size(); i++) {
                    ExperimentModel model = experimentListAll.get(i);
                    // The match is a case-sensitive substring test, so "water" matches "Boiling
                    // water" but not "Water cycle".
                    if (model.title.contains(editStr)) {
                        experimentList.add(model);
                    }
                }
                experimentAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getAnimateStart() {
        return Gravity.LEFT;
    }

    @Override
    public void initView() {
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        editText = (EditText) findViewById(R.id.edit_text);
        mathSpinner = (NiceSpinner) findViewById(R.id.math_spinner);
        ivClose = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This prepares non-math mode: appPath is downloaded, and homeDir is passed to
     * ExperimentAdapter as appId.
     */
    public void setData(String appPath, String homeDir) {
        Bundle bundle = new Bundle();
        bundle.putString("path", appPath);
        bundle.putString("appId", homeDir);
        setArguments(bundle);
    }

    /**
     * This prepares math mode: bookId and realPage are passed on to MathAdapter, and homeDir is
     * stored as appId.
     */
    public void setDataMath(String path, String homeDir, String bookId, int realPage) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean("isMath", true);
        bundle.putString("appId", homeDir);
        bundle.putString("bookId", bookId);
        bundle.putInt("realPage", realPage);
        setArguments(bundle);
    }


}
