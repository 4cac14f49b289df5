/*
 * Abstract activity base that requests a title-less window and inflates getLayoutId, a shared root
 * layout by default. It caches the LinearLayout with id rootView, then calls initView, initData
 * and initListener in that order, so subclasses can use their views in initData. Exceptions thrown
 * from those hooks are only printed.
 */
package com.dorlavio.core.foxitpep.activity;

import app.adapter.util.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.FixMemLeakUtils;

public abstract class PepBookBaseActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity mContext;
    public LinearLayout rootView;

    public abstract void initView();

    public abstract void initData();

    public void initListener(){

    }

    /**
     * 获取布局id
     */
    public int getLayoutId() {
        return R.layout.activity_sdk_root;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // The layout from getLayoutId must contain a LinearLayout with id rootView; addContentView
        // replaces all of its children.
        rootView = (LinearLayout) findViewById(R.id.rootView);
        initStatus();
        try {
            initView();
            initData();
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
    }

    private void initStatus() {
    }

    public void addContentView(View view) {
        rootView.removeAllViews();
        rootView.addView(view);
    }

    public void dismissProgress() {
        AppUtils.dismissLoadingDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FixMemLeakUtils.fixLeak(this);
    }

    /**
     * showProgress and dismissProgress both go through the shared AppUtils loading dialog.
     */
    public void showProgress() {
        AppUtils.showLoadingDialog(this);
    }
}
