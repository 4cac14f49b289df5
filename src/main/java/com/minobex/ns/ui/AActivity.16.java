package com.minobex.ns.ui;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.KeyboardUtils;
import com.minobex.ns.alice.xsoe.utils.SdkLogUtils;
import com.minobex.ns.bean.BqResultBean;
import com.minobex.ns.bean.BqResultDataBean;
import com.minobex.ns.bean.SearchBeanTextInfo;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.NewPageJson;
import com.minobex.ns.model.study.NewResObj;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.ui.study.adapter.NewSearchAdapter;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SearchManager;
import com.minobex.sdk.UniNseSDK;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import java.util.HashMap;
import java.util.List;

/**
 * Screen holding the reading-mode buttons, a search panel and a per-page note panel. curpos
 * indexes pages and picks which page's note is fetched and shown.
 */
public class AActivity extends AppCompatActivity implements View.OnClickListener{
    List<NewBookPages> pages;
    private ImageButton continueReadButton; // 继续阅读按钮
    private ImageButton reReadButton; // 重新阅读按钮
    private ImageButton genduButton;
    private ImageView bqRedTip;
    private  boolean mFree=false;

    private String bookId;

    private RelativeLayout bqTView;

    private ImageView mBQCloseIv;

    private TextView countTv;

    private EditText editText;
    BqResultBean  bqResultBean;

    private TextView mbqrootRl;

    private RelativeLayout mResultRl;

    private RelativeLayout mEditRl;

    private View v2;

    private String content;

    private TextView mContentTv;

    private TextView okTv;
    private TextView mDeleteTv;
    private TextView mEditTv;

    private String bqContent;

    private TextView mTouchCotinueReadTv;

    private ImageView mTopTipContinueReadIv;

    private TextView mGenduTv;

    private ImageView mTopTipGenduIv;


    private ImageView mTopTipReReadIv;

    private TextView mTouchReReadTv;

    private int curpos=0;//页数

    /**
     * Sets the tip icon, label and selected state of the three top buttons for the given mode.
     * Only "continueread", "reread", "singleread" and "none" are handled. Any other string changes
     * nothing, and a null type throws. Every handled mode ends with hideGendu(), and the gendu
     * button is never left selected.
     */
    public void changeTopModuleStatus(String type) {

        if(type.equals("continueread")) {
            mTopTipContinueReadIv.setVisibility(View.VISIBLE);
            mTouchCotinueReadTv.setVisibility(View.GONE);


            mTopTipGenduIv.setVisibility(View.INVISIBLE);


            mTopTipContinueReadIv.setVisibility(View.VISIBLE);
            mGenduTv.setVisibility(View.VISIBLE);

            continueReadButton.setSelected(true);

            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            reReadButton.setSelected(false);

            genduButton.setSelected(false);
            mTopTipGenduIv.setVisibility(View.INVISIBLE);
            mGenduTv.setVisibility(View.VISIBLE);

            hideGendu();
        }else if(type.equals("reread")) {

            mTopTipReReadIv.setVisibility(View.VISIBLE);
            mTouchReReadTv.setVisibility(View.GONE);
            reReadButton.setSelected(true);

            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);

            mTopTipGenduIv.setVisibility(View.INVISIBLE);

            mGenduTv.setVisibility(View.VISIBLE);
            genduButton.setSelected(false);

            continueReadButton.setSelected(false);
            mTopTipGenduIv.setVisibility(View.INVISIBLE);
            mGenduTv.setVisibility(View.VISIBLE);

            hideGendu();
        }else if(type.equals("singleread")){

            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);

            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            reReadButton.setSelected(false);

            genduButton.setSelected(false);
            mTopTipGenduIv.setVisibility(View.INVISIBLE);
            mGenduTv.setVisibility(View.VISIBLE);

            hideGendu();
        }else if(type.equals("none")){

            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);

            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            reReadButton.setSelected(false);

            genduButton.setSelected(false);
            mTopTipGenduIv.setVisibility(View.INVISIBLE);
            mGenduTv.setVisibility(View.VISIBLE);

            hideGendu();
        }
    }


    /**
     * 判断是否为第一个模块
     */
    private boolean isFirstModule(NewPageJson module) {
        if(module == null) {
            return false;
        }
        String moduleName = module.getModulename();
        HashMap<String, NewResObj> resobj = UniNseSDK.getInstance().getNewBookJson().getResobj();
        // True only when the book's resobj map holds this module name with index 0. An empty map
        // or an unknown name counts as not first.
        if (resobj != null && resobj.size() > 0) {
            NewResObj newResObj = resobj.get(moduleName);
            if (newResObj != null) {
                int index = newResObj.getIndex();
                if (index == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test as the overload above, by name and without its null guard; the name goes straight
     * to the map lookup.
     */
    private boolean isFirstModule(String moduleName) {
        HashMap<String, NewResObj> resobj = UniNseSDK.getInstance().getNewBookJson().getResobj();
        if (resobj != null && resobj.size() > 0) {
            NewResObj newResObj = resobj.get(moduleName);
            if (newResObj != null) {
                int index = newResObj.getIndex();
                if (index == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the page may be opened. A page is blocked when the channel is TONGBUXUE
     * without permission, or NAMIBOX or ALIYUN while mFree is false. The first module is always
     * allowed, whatever the channel.
     */
    public boolean checkIsFreeAndDownLoad(NewBookPages bean) {
        Log.e("xxxxaaaasccc", "ahshusuhs");
        if (((ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) || ((ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("ALIYUN")) && !mFree)) && !isFirstModule(bean.getModuleName())) {

            UniNseSDK.getInstance().setmCurentActivityContext(this);
            // The no-pay broadcast and toast go out only for TONGBUXUE coming from an exercise, or
            // for NAMIBOX and ALIYUN. The method still returns false in every blocked case.
            if ((ChannelUtils.getChanel().equals("TONGBUXUE") && UniNseSDK.getInstance().isFromExercise) || ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("ALIYUN")) {
                Log.e("sdkmessage", "点读 点击  无权益 发 NOPAY 广播");
                Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                intent.putExtra("goodId", "");
                intent.putExtra("bookId", bookId);
                UIHelper.sendBroadcast(this, intent);
                Toast.makeText(this, "暂无权益", Toast.LENGTH_SHORT).show();
            }
            return false;
        } else {
            return true;
        }
    }



    TextView searchTv;
    RelativeLayout searchView;
    EditText searchETView;
    RecyclerView searchRv;
    ImageView searchTipIv;
    NewSearchAdapter newSearchAdapter;

    public void showSearchView() {
        setSearchDetailView();
        // This listener uses newSearchAdapter, which is created a few lines below. That works
        // because a click can only run after this method has returned.
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyWord = searchETView.getText().toString();
                // An empty keyword hides the result list without searching.
                if (StringUtils.isEmpty(keyWord)) {
                    searchRv.setVisibility(View.GONE);
                } else {
                    KeyboardUtils.hideSoftInput(AActivity.this);
                    List<SearchBeanTextInfo> list = SearchManager.getInstance().search(keyWord);
                    if (list.size() == 0) {
                        Toast.makeText(AActivity.this, "暂无检索内容", Toast.LENGTH_SHORT).show();
                        searchRv.setVisibility(View.GONE);
                    } else {
                        newSearchAdapter.setData(list);
                        newSearchAdapter.setSword(keyWord);
                        newSearchAdapter.notifyDataSetChanged();
                        searchRv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        newSearchAdapter = new NewSearchAdapter(this, this, searchView);
        searchRv.setAdapter(newSearchAdapter);
        searchTipIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                searchETView.setText("");
            }
        });
        searchETView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the box has text.
                if (editable.length() > 0) {
                    searchTipIv.setVisibility(View.VISIBLE);
                } else {
                    searchTipIv.setVisibility(View.GONE);
                }
            }
        });
        if (searchView != null) {
            searchView.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Fetches note data and updates the red dot for the page at curpos. Nothing is requested when
     * pages is null, the channel is NAMIBOX, or curpos is past the last page. When needShowTaView
     * is true, the note panel is toggled after a successful response.
     */
    public void getQBlistByPage(boolean needShowTaView) {
        if(pages==null){
            return;
        }

        if (ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
            return;
        }
        if(curpos>=pages.size()){
            return;
        }
        // Taken before the request, so the response is matched against the page that was current
        // when it was sent, even if curpos changes meanwhile.
        NewBookPages pageJsonModule=pages.get(curpos);
        NsApi.getQBlistByPage(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                SdkLogUtils.addLogWithAction("sdklog", "info", "", responseString+":"+throwable.getMessage().toString(), null, null, "3.4.4");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    bqResultBean = JSON.parseObject(responseString, BqResultBean.class);
                } catch (Exception e) {

                }
                if (bqResultBean == null) {
                    return;
                }
                Log.e("xxxdahshua", responseString);
                if(bqResultBean.isSuccess()){


                    // A page counts as having a note only when an entry matches its page id and
                    // both label_content and label_content_simple are non-empty.
                    List<BqResultDataBean> datas = bqResultBean.getData();
                    BqResultDataBean bean = null;
                    if (datas != null && datas.size() > 0) {
                        // No break here, so when several entries share the page id, the last one
                        // wins.
                        for (int i = 0; i < datas.size(); i++) {
                            BqResultDataBean temp = datas.get(i);
                            if (!StringUtils.isEmpty(temp.getPage_id()) && temp.getPage_id().equals(pageJsonModule.getPageName())) {
                                bean = temp;
                            }
                        }
                    }
                    //判断 是否显示红点
                    if (bean != null && !StringUtils.isEmpty(bean.getLabel_content()) && !StringUtils.isEmpty(bean.getLabel_content_simple())) {
                        //有留言
                        if (!ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
                            bqRedTip.setVisibility(View.VISIBLE);
                        }

                    } else {
                        //无留言
                        bqRedTip.setVisibility(View.GONE);
                    }
                }

                v2.setVisibility(View.GONE);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (needShowTaView) {
                            showBqResult();
                        }
                    }
                });
            }
        });

    }

    /**
     * Toggles the note panel and wires its buttons. It reads bqResultBean and pages without a null
     * check, so it must run only after getQBlistByPage has stored a parsed response. With no note
     * for the page, the panel opens in edit mode with the keyboard up.
     */
    public void showBqResult() {
        if (bqTView != null) {
            if (bqTView.getVisibility() == View.VISIBLE) {
                bqTView.setVisibility(View.GONE);
            } else {
                bqTView.setVisibility(View.VISIBLE);
            }
        }
        //点击外部区域关闭便签
        mbqrootRl.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                KeyboardUtils.hideSoftInput(editText);
                bqTView.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);

                mEditTv.setText("编辑便签内容");
                editText.setText("");
            }
        });

        mEditTv.setText("编辑便签内容");
        mEditTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                KeyboardUtils.showSoftInput(editText);
                v2.setVisibility(View.VISIBLE);
                content = mContentTv.getText().toString();
                mEditRl.setVisibility(View.VISIBLE);
                mResultRl.setVisibility(View.GONE);
                // The counter shows the current length over the limit; for example, 12 characters
                // renders as "12 /300".
                String countHtml = "<font color=#7263FF>" + content.toString().length() + "</font> " +
                        "<font color=#ff1f1f1f>/300</font>";
                // The two-argument Html.fromHtml exists only from API 24, so older versions use
                // the one-argument form.
                if(Build.VERSION.SDK_INT >= 24) {
                    countTv.setText(Html.fromHtml(countHtml,Html.FROM_HTML_MODE_LEGACY));
                } else {
                    countTv.setText(Html.fromHtml(countHtml));
                }
                editText.setText(content);

            }
        });
        BqResultDataBean bean = null;
        // Same matching rule as in getQBlistByPage: the last entry with this page's id wins, and
        // both label fields must be non-empty.
        if(bqResultBean.isSuccess()) {
            if(curpos>=pages.size()){
                return;
            }
            NewBookPages pageJsonModule=pages.get(curpos);
            if (bqResultBean != null && bqResultBean.getData() != null && bqResultBean.getData().size() > 0) {
                List<BqResultDataBean> datas = bqResultBean.getData();
                for (int i = 0; i < datas.size(); i++) {
                    BqResultDataBean temp = datas.get(i);
                    if (!StringUtils.isEmpty(temp.getPage_id()) && temp.getPage_id().equals(pageJsonModule.getPageName())) {
                        bean = temp;
                    }
                }
            }
            if (bean != null && !StringUtils.isEmpty(bean.getLabel_content_simple()) && !StringUtils.isEmpty(bean.getLabel_content())) {

                mEditRl.setVisibility(View.GONE);
                mResultRl.setVisibility(View.VISIBLE);

                v2.setVisibility(View.GONE);
            } else {
                //便签内容为空
                KeyboardUtils.showSoftInput(mEditTv);
                mEditRl.setVisibility(View.VISIBLE);
                mResultRl.setVisibility(View.GONE);
                mEditTv.setText("");
                mEditTv.setText("编辑便签内容");
                v2.setVisibility(View.VISIBLE);
            }
        }


        //设置输入框内容
        InputFilter[] filters = {new InputFilter.LengthFilter(300)};
        // Keeps input within the 300 shown in the counter.
        editText.setFilters(filters);
        mEditTv.setText("编辑便签内容");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                v2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
                v2.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                v2.setVisibility(View.VISIBLE);
                String countHtml = "<font color=#7263FF>" + arg0.toString().length() + "</font> " +
                        "<font color=#ff1f1f1f>/300</font>";
                if(Build.VERSION.SDK_INT >= 24) {
                    countTv.setText(Html.fromHtml(countHtml,Html.FROM_HTML_MODE_LEGACY));
                } else {
                    countTv.setText(Html.fromHtml(countHtml));
                }

            }
        });
        //设置内容可滚动
        mContentTv.setMovementMethod(new ScrollingMovementMethod());

        //设置便签内容
        if (bean != null && !StringUtils.isEmpty(bean.getLabel_content_simple()) && !StringUtils.isEmpty(bean.getLabel_content())) {
            mContentTv.setText(bean.getLabel_content());
        }
        //设置确定按钮事件
        okTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Checked first, so the keyboard and the typed text stay as they are when there is
                // no network.
                if (!NetworkUtils.isNetworkConnected(AActivity.this)) {
                    Toast.makeText(AActivity.this, "暂无网络，请联网", Toast.LENGTH_SHORT).show();
                    return;
                }
                KeyboardUtils.hideSoftInput(editText);
                String bqContentStr = editText.getText().toString();
                // Empty text is rejected here; clearing a note goes through the delete button
                // instead.
                if (StringUtils.isEmpty(bqContentStr)) {
                    Toast.makeText(AActivity.this, "请输入便签内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                bqContent = bqContentStr;
                addBq(bqContent);
                bqTView.setVisibility(View.GONE);
                mEditTv.setText("编辑便签内容");
            }
        });
        //设置 删除 按钮事件

        mDeleteTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Deleting is sent as an empty note.
                addBq("");
                bqTView.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(editText);

                mEditTv.setText("编辑便签内容");
            }
        });

        //设置点击 叉按钮事件
        mBQCloseIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                KeyboardUtils.hideSoftInput(editText);
                bqTView.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);

                mEditTv.setText("编辑便签内容");
            }
        });
    }

    /**
     * Converts dp to pixels for the current density, truncating toward zero: 16dp at density 2.0
     * gives 32, and 3dp at 1.5 gives 4.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
