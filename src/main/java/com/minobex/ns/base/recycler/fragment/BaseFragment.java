/*
 * Base fragment that keeps its host Context between onAttach and onDetach, opens the ACache store
 * and reads the arguments in onCreate, then inflates the subclass layout, by default once, and
 * reuses it. onCreateView wires an optional title and back button and calls the subclass hooks in
 * a fixed order: onBindViewBefore, onRestartInstance, initWidget, initData, the lazy-load check,
 * then onBindViewAfter. View creation and setUserVisibleHint both go through isCanLoadData, which
 * calls lazyLoad or stopLoad. Loading dialogs are handed to the host activity when it implements
 * DialogControl.
 */
package com.minobex.ns.base.recycler.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.RequestManager;
import com.minobex.ns.base.swipe.StatusBarUtils;
import com.minobex.ns.widget.dialog.DialogControl;
import com.minobex.sdkns.R;
import com.norvivel.core.services.cache.ACache;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.loading.TopLoadingBuilder;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, com.minobex.ns.base.BaseFragment {

    protected View mRoot;
    protected Bundle mBundle;
    protected LayoutInflater mInflater;
    protected Context mContext;
    private RequestManager mImgLoader;
    protected ImageButton titBack;
    protected TextView titTitle;
    /**
     * Set true once the root view has been inflated; until then isCanLoadData does nothing, so
     * visibility hints that arrive before onCreateView start no load.
     */
    protected boolean isInit = false;
    /**
     * Set after the first lazyLoad; stopLoad runs only when this is true, so a fragment never
     * shown is never told to stop.
     */
    protected boolean isLoad = false;
    protected Handler handler;
    protected ACache mCache;// 缓存管理类


    /**
     * 保存依附的Context
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext = null;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 创建ACache缓存管理类
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is already set here because onAttach runs before onCreate.
        mCache = ACache.get(mContext);
        mBundle = getArguments();
        // initBundle runs before any view exists; the bundle is null when no arguments were set.
        initBundle(mBundle);
    }

    /**
     * 初始化创建handler对象
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is bound to the main looper, so posted work runs on the UI thread; it stays
        // null until onActivityCreated.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 加载视图并绑定控件事件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With needViewCache true, the default, the layout is inflated only on the first call;
        // later calls reuse mRoot and skip everything below, so initWidget and initData run once
        // per instance. Returning false re-inflates and re-initialises every time.
        if (mRoot == null || !needViewCache()) {
            mRoot = inflater.inflate(getLayoutId(), container, false);
            mInflater = inflater;
            isInit = true;
            onBindViewBefore(mRoot);
            // Both title views are optional; when the layout lacks these ids they are null and the
            // checks below skip them.
            titBack = (ImageButton) mRoot.findViewById(R.id.iv_back);
            titTitle = (TextView) mRoot.findViewById(R.id.tv_title);
            if (savedInstanceState != null) {
                onRestartInstance(savedInstanceState);
            }
            if (titTitle != null) {
                String title = getTitleText();
                if (StringUtils.isNotBlank(title)) {
                    titTitle.setText(title);
                }
            }
            if (titBack != null) {
                titBack.setOnClickListener(this);
            }
            /**控件处理*/
            initWidget(mRoot);
            /**加载数据*/
            initData();
        } else {
            // A reused root may still sit in its previous container and must be detached first,
            // because a View that has a parent cannot be added to another.
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
        }
        // Runs on every view creation, reused or not, so a fragment already marked visible loads
        // again when its view comes back.
        isCanLoadData();
        onBindViewAfter(mRoot);
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing isInit stops later visibility hints from calling lazyLoad or stopLoad.
        mImgLoader = null;
        mBundle = null;
        isInit = false;
        isLoad = false;
    }

    /**
     * 标题栏返回事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // mContext is cast to Activity, so the fragment must be attached to an Activity when the
        // back button is tapped.
        if (v.getId() == R.id.iv_back) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * 根据id获取控件
     *
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) mRoot.findViewById(id);
    }


    /**
     * 返回需要的序列化对象
     *
     * @param key
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    protected <T extends Serializable> T getBundleSerializable(String key) {
        // Returns null both when there are no arguments and when the key is absent; the cast to T
        // is unchecked.
        if (mBundle == null) {
            return null;
        }
        return (T) mBundle.getSerializable(key);
    }


    /**
     * 根据是否使用浅色状态栏设置状态栏颜色
     */
    protected void initStatusBarColor(Activity activity) {
        if (lightStatusBar()) {
            StatusBarUtils.setStatusBarAllLightColor(activity, R.color.white);
        } else {
            StatusBarUtils.setStatusBarAllDarkColor(activity, getStatusBarDarkColor());
        }
    }

    protected boolean lightStatusBar() {
        return false;
    }

    /**
     * 深色状态栏颜色
     *
     * @return
     */
    protected int getStatusBarDarkColor() {
        return R.color.main_color;
    }

    /**
     * 设置布局
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 获取标题文字
     *
     * @return
     */
    protected String getTitleText() {
        return null;
    }

    /**
     * 初始化bundle参数
     *
     * @param bundle
     */
    protected void initBundle(Bundle bundle) {
    }

    /**
     * 设置是否缓存根视图
     *
     * @return
     */
    protected boolean needViewCache() {
        return true;
    }

    /**
     * Activity回退事件
     *
     * @return
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 加载布局之前执行
     *
     * @param root
     */
    protected void onBindViewBefore(View root) {
    }

    /**
     * 加载布局后执行
     *
     * @param root
     */
    protected void onBindViewAfter(View root) {
    }

    public abstract void toPos(int marginTop);

    public abstract void toJh1StarPos(int viewY);

    /**
     * 从内存中加载
     *
     * @param savedInstanceState
     */
    protected void onRestartInstance(Bundle savedInstanceState) {
    }

    public void showGuide() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * 初始化控件
     *
     * @param root
     */
    protected void initWidget(View root) {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        isCanLoadData();

    }

    private boolean isVisibleToUser;

    /**
     * Example: with the view inflated, a true hint calls lazyLoad and sets isLoad; a later false
     * hint calls stopLoad; a false hint before any load does nothing.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (isVisibleToUser) {
            lazyLoad();
            // Not a one-time guard: lazyLoad runs on every check while visible, so data reloads
            // each time the fragment is shown again.
            isLoad = true;// 隐藏之后再显示也应该加载新的数据
        } else if (isLoad) {
            stopLoad();
        }
    }

    /**
     * 当视图对用户可见时执行
     */
    protected void lazyLoad() {
    }

    /**
     * 当视图在用户面前由显示变化为隐藏的时候执行
     */
    protected void stopLoad() {
    }

    public void stopReReadModule() {
    }

    /**
     * 显示自定义Dialog loading
     *
     * @param msg
     * @return
     */
    protected TopLoadingBuilder showLoading(String msg) {
        // mContext is cast to FragmentActivity before the check; a host that does not implement
        // DialogControl gets null back and no dialog is shown.
        FragmentActivity activity = (FragmentActivity) mContext;
        if (activity instanceof DialogControl) {
            return ((DialogControl) activity).showLoading(msg);
        }
        return null;
    }

    /**
     * 显示自定义Dialog loading
     *
     * @return
     */
    public TopLoadingBuilder showLoading() {
        return showLoading(null);
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        FragmentActivity activity = (FragmentActivity) mContext;
        if (activity instanceof DialogControl) {
            ((DialogControl) activity).hideLoading();
        }
    }
}
