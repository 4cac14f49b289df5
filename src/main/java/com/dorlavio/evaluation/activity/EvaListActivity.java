/*
 * Shows the book's evaluation chapters as an expandable grid and launches an evaluation screen
 * when one is picked. onCreate fetches the chapter list for bookId with the access token. It gives
 * each voice resource the evaluation modes for its type, then hands one root holding all chapters
 * to the tree adapter. Picks arrive as EvaEvent posts on the main thread. The handler checks the
 * record-audio permission, downloads that item's JSON, turns it back into a string and starts the
 * matching activity. isTrying blocks overlapping picks until a path resets it, and time on the
 * page is reported on destroy.
 */
package com.dorlavio.evaluation.activity;

import app.config.NetConfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.libcommon.PermissionUtils;
import com.dorlavio.evaluation.Constants;
import com.dorlavio.evaluation.EvaluationUtil;
import com.dorlavio.evaluation.api.EvaluationApi;
import com.dorlavio.evaluation.bean.EvaEvent;
import com.dorlavio.evaluation.bean.EvaListBean;
import com.dorlavio.evaluation.bean.PepJsonRootBean;
import com.dorlavio.evaluation.list.bean.ChapterList;
import com.dorlavio.evaluation.list.bean.ItemBean;
import com.dorlavio.evaluation.list.bean.JsonRootBean;
import com.dorlavio.evaluation.tree.adpater.TreeRecyclerAdapter;
import com.dorlavio.evaluation.tree.adpater.TreeRecyclerType;
import com.dorlavio.evaluation.tree.factory.ItemHelperFactory;
import com.dorlavio.evaluation.tree.item.TreeItem;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评测列表界面
 */
public class EvaListActivity extends AppCompatActivity {
    public TreeRecyclerAdapter treeRecyclerAdapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_EXPAND);
    public String bookId;
    public String baseUrl;
    public String token;
    public TextView tvError;
    public long startPageTime;

    //替换全部节点
    private void replaceTreeItems(List<JsonRootBean> allList) {
        // Each refresh rebuilds the whole tree from the root list and replaces all items rather
        // than merging them.
        List<TreeItem> items = ItemHelperFactory.createItems(allList);
        treeRecyclerAdapter.getItemManager().replaceAllItem(items);
    }

    /**
     * Set when a pick starts. Cleared on a null body, a network failure, a permission denial, or
     * 600 ms after the activity is started; while it is set, further EvaEvents are ignored.
     */
    public boolean isTrying = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evaEvent(EvaEvent event) {
        // Drops repeated taps while a pick is still being loaded or launched.
        if (isTrying) return;
        isTrying = true;
        if (!PermissionUtils.hasAllPermissions(this, "android.permission.RECORD_AUDIO")) {
            requestPermisson(event);
        } else {
            beginEva(event);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources turn off the exit transition.
        overridePendingTransition(0, 0);
    }

    private void beginEva(EvaEvent event) {
        int type = event.getType();
        String path = event.getPath();
        // path is relative to the baseUrl taken from the Intent.
        String url = baseUrl + path;
        EvaluationApi evaluationApi = NetConfig.InstanceHolder.instance.retrofit.create(EvaluationApi.class);
        Call<PepJsonRootBean> call = evaluationApi.getEvaJson(url);
        call.enqueue(new Callback<PepJsonRootBean>() {
            @Override
            public void onResponse(Call<PepJsonRootBean> call, Response<PepJsonRootBean> response) {
                PepJsonRootBean result = response.body();
                // A missing body ends the attempt with no message and releases the guard, so
                // another pick can be tried.
                if (null == result) {
                    isTrying = false;
                    return;
                }
                // The parsed bean is turned back into JSON text because
                // EvaluationUtil.startActivity takes the content as a string.
                String content =
                        new Gson().toJson(result, PepJsonRootBean.class); //把对象转化为json串
                // Keeps everything up to and including the last slash as the base for the item's
                // resources; a url ending in u1/lesson.json gives a base ending in u1/, and with
                // no slash the base is empty.
                String baseUrlChild = url.substring(0, url.lastIndexOf("/") + 1);
                startEvaluation(content, type, baseUrlChild);
            }

            @Override
            public void onFailure(Call<PepJsonRootBean> call, Throwable t) {
                isTrying = false;
            }
        });
    }


    private void startEvaluation(String result, int type, String baseUrlChild) {

        // Only the four known types start an activity; any other type only schedules the guard
        // reset.
        if (Constants.TYPE_GENDU == type) {
            EvaluationUtil.startActivity(this, Constants.TYPE_GENDU,
                    baseUrlChild, result);
        } else if (Constants.TYPE_ZIDU == type) {
            EvaluationUtil.startActivity(this, Constants.TYPE_ZIDU,
                    baseUrlChild, result);
        } else if (Constants.TYPE_DUIHUA == type) {
            EvaluationUtil.startActivity(this, Constants.TYPE_DUIHUA,
                    baseUrlChild, result);
        } else if (Constants.TYPE_BEISONG == type) {
            EvaluationUtil.startActivity(this, Constants.TYPE_BEISONG,
                    baseUrlChild, result);
        }

        // The guard stays set for 600 ms after launching, so a second tap during the screen change
        // is ignored.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                isTrying = false;
            }
        }, 600);

    }

    private void refresh(List<JsonRootBean> arrayList) {
        // Posts to the UI thread so the adapter is changed there, whatever thread delivers the
        // callback.
        runOnUiThread(() -> {
            replaceTreeItems(arrayList);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eva_list);

        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        baseUrl = intent.getStringExtra("baseUrl");
        token = intent.getStringExtra("token");

        startPageTime = System.currentTimeMillis();

        UmsAgent.onEventSyn("jx510024", "1001");

        EventBus.getDefault().register(this);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        View viewTrans = findViewById(R.id.view_trans);
        tvError = findViewById(R.id.tv_error);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(treeRecyclerAdapter);

        // Query parameters for the list request: the book id and access token from the Intent.
        HashMap hashMap = new HashMap<String, String>();
        hashMap.put("id", bookId);
        hashMap.put("access_token", token);

        EvaluationApi evaluationApi = NetConfig.InstanceHolder.instance.retrofit.create(EvaluationApi.class);
        Call<EvaListBean> listResultCall = evaluationApi.getEvaList(hashMap);
        listResultCall.enqueue(new Callback<EvaListBean>() {
            @Override
            public void onResponse(Call<EvaListBean> call, Response<EvaListBean> response1) {
                if (null == response1) return;
                try {
                    String opt_code;
                    EvaListBean result = response1.body();
                    opt_code = result.get_APP_RESULT_OPT_CODE();
                    // Only result code 110 counts as success; any other code shows the error text.
                    if ("110".equals(opt_code)) {

                        List<ChapterList> chapterList = result.getChapterList();
                        // An empty or missing chapter list also shows the error text and leaves
                        // the tree empty.
                        if (null == chapterList || chapterList.size() <= 0) {
                            tvError.setVisibility(View.VISIBLE);
                            return;
                        }
                        for (int i = 0; i < chapterList.size(); i++) {
                            ChapterList chapterList1 = chapterList.get(i);

                            List<ChapterList.Voice_res_list> voice_res_list = chapterList1.getVoice_res_list();
                            for (int j = 0; j < voice_res_list.size(); j++) {
                                ChapterList.Voice_res_list voice_res_list1 = voice_res_list.get(j);

                                ArrayList<ItemBean> itemBeans = new ArrayList<>();
                                String type = voice_res_list1.getType();

                                //评测类型：1.自读  2.跟读  3.背诵  4.对话
                                if ("1".equals(type)) {
                                    // Type "1" offers follow-reading, self-reading and recitation.
                                    // Type "2" offers dialogue in place of self-reading. Any other
                                    // type gets an empty mode list.
                                    itemBeans.add(new ItemBean("跟读", Constants.TYPE_GENDU));
                                    itemBeans.add(new ItemBean("自读", Constants.TYPE_ZIDU));
                                    itemBeans.add(new ItemBean("背诵", Constants.TYPE_BEISONG));

                                } else if ("2".equals(type)) {
                                    itemBeans.add(new ItemBean("跟读", Constants.TYPE_GENDU));
                                    itemBeans.add(new ItemBean("对话", Constants.TYPE_DUIHUA));
                                    itemBeans.add(new ItemBean("背诵", Constants.TYPE_BEISONG));

                                }
                                voice_res_list1.setItem(itemBeans);
                            }
                        }

                        // All chapters are wrapped in one JsonRootBean so the tree gets a single
                        // root list.
                        JsonRootBean json = new JsonRootBean();
                        json.setChapterList(chapterList);
                        ArrayList<JsonRootBean> strings = new ArrayList<>();
                        strings.add(json);
                        refresh(strings);
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception while reading the body, such as a null body or missing fields,
                    // falls back to the error text.
                    e.printStackTrace();
                    tvError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<EvaListBean> call, Throwable t) {
                tvError.setVisibility(View.VISIBLE);
            }
        });

        // Tapping viewTrans closes the screen with no exit animation, since finish is overridden.
        viewTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to match the register in onCreate, so no events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        long stopPageTime = System.currentTimeMillis();
        // Time on page in whole seconds, truncated: 125400 ms gives 125.
        long time = (stopPageTime - startPageTime) / 1000;
        UmsAgent.onRetEvent("jx600001", "1001", "", "ut:" + String.valueOf(time));
    }

    public void requestPermisson(EvaEvent evaEvent) {
        String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
        // PermissionUtils gets the application context set statically before a request is built.
        PermissionUtils.appContext = getApplicationContext();
        PermissionUtils permissionUtils = new PermissionUtils(permissions);
        permissionUtils.resultCallback = new PermissionUtils.ResultCallback() {
            @Override
            public void onDenied(List<String> Denied, List<String> DisAllowedDenied) {
                isTrying = false;
                // On any denial the user is told that recording permission is required and is sent
                // to the app settings.
                if (Denied.size() > 0 || DisAllowedDenied.size() > 0) {
                    Toast.makeText(getApplicationContext(), "该功能必须打开录音权限才能正常使用", Toast.LENGTH_SHORT).show();
                    PermissionUtils.openAppSettings(EvaListActivity.this);
                }
            }

            @Override
            public void onGranted(List<String> Granted) {
                // Evaluation starts only when exactly the one requested permission is reported as
                // granted.
                if (Granted != null && Granted.size() == 1) {
                    beginEva(evaEvent);
                }
            }
        };
        permissionUtils.startRequest();
    }
}
