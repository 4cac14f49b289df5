/*
 * Base dialog fragment that inflates a subclass layout, plays an entry translation chosen by the
 * side getAnimateStart returns, and then runs the subclass hooks. onAttach keeps the context in
 * mCtx and onCreate applies the CommonDialog style. onCreateView inflates contentView, starts the
 * animation, configures an optional TouchLinLayout, and calls initView and then initData. onStart
 * lets AppUtils set up the window for the same side.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.AppUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.uibase.TouchLinLayout;

public abstract class BaseDialogFragmentNoCloseAnimate extends DialogFragment {


    public Context mCtx;

    /**
     * 返回布局id
     */
    public abstract int getLayoutId();

    /**
     * 设置弹框的进入和关闭动画
     */
    public abstract int getAnimateStart();

    public abstract void initView();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCtx = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CommonDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; contentView must be set here before
        // initView runs, because findViewById reads from it.
        contentView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        //设置动画
        switch (getAnimateStart()) {
            case Gravity.LEFT:
                AppUtils.animateTranslationXLeft(contentView,isAnimateKick());
                break;
            case Gravity.TOP:
                AppUtils.animateTranslationYOut(contentView,isAnimateKick());
                break;
            case Gravity.BOTTOM:
                AppUtils.animateTranslationYIn(contentView,isAnimateKick());
                break;
            case Gravity.RIGHT:
                AppUtils.animateTranslationXIn(contentView,isAnimateKick());
                break;
            default:
        }


        // A layout opts in by tagging a TouchLinLayout with exactly "TouchLinLayout". It is
        // configured only when isAnimateTouch is overridden to return true, and then it gets the
        // same kick flag and side as the entry animation.
        TouchLinLayout touchLinLayout = (TouchLinLayout) contentView.findViewWithTag("TouchLinLayout");
        if (touchLinLayout != null && isAnimateTouch()) {
            touchLinLayout.setAnimateKick(isAnimateKick());
            touchLinLayout.setDirection(getAnimateStart());
        }

        // initView runs before initData so views are bound before data fills them. An exception in
        // either is only logged, and the inflated view is still returned.
        try {
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    public void close() {
        dismiss();
    }

    /**
     * 是否拉动才会动画
     */
    public boolean isAnimateKick() {
        return false;
    }

    public boolean isAnimateTouch() {
        return false;
    }

    /**
     * 自动数据初始化
     */
    public abstract void initData();

    public ViewGroup contentView;

    public void initListener() {
    }

    /**
     * Searches inside contentView, so calling it before onCreateView has inflated the layout
     * throws NullPointerException.
     */
    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppUtils.setDialogWindow(this, getAnimateStart());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Code that reads mCtx after destruction gets null.
        mCtx = null;
    }
}
