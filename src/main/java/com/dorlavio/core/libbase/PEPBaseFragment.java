/*
 * Base fragment that inflates the layout from getLayoutId, then calls initView and initData in
 * that order before returning the root view. findViewById searches rootView, so subclasses can
 * look up views inside initView. The loading-dialog calls pass through to AppUtils.
 */
package com.dorlavio.core.libbase;

import app.adapter.util.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 页面基类：布局由 getLayoutId 给出，建好后依次 initView、initData
 */
public abstract class PEPBaseFragment extends Fragment implements View.OnClickListener {
    public View rootView;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        return rootView;
    }

    /**
     * Works only after onCreateView has set rootView; before that the root is null.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void showProgress() {
        AppUtils.showLoadingDialog(getActivity());
    }

    public void dismissProgress() {
        AppUtils.dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
    }
}
