/*
 * Shows a PDF resource in an embedded PDF SDK viewer, with the same examine panel, collection
 * button and dynamic previous/next controls as the video player. The work is split across the
 * base-class hooks. initView looks up the views, and initListeners wires the navigation and back
 * buttons. initData reads the Intent extras, sets visibility, builds PDFViewCtrl with its
 * UIExtensionsManager, removes several UI modules and opens the document. A confirmed single tap
 * slides the title bar out of view or back, tracked by toolbarVisible, and rotation switches the
 * page layout and zoom modes.
 */
package com.dorlavio.core.foxitpep.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.CollectionEvent;
import com.dorlavio.core.foxitpep.model.DynamicEvent;
import com.dorlavio.core.foxitpep.util.BarUtil;
import com.dorlavio.core.foxitpep.view.ResExamineView;
import com.dorlavio.core.libbase.PEPBaseActivity;

import org.greenrobot.eventbus.EventBus;

public class PdfResActivity extends PEPBaseActivity {

    public String path;
    public UIExtensionsManager uiExtensionsManager;
    public PDFViewCtrl pdfViewCtrl;

    public RelativeLayout rootContainer;
    public LinearLayout backButton;
    public TextView titleText;
    public RelativeLayout titleBar;
    public LinearLayout collectionButton;

    public ResExamineView examineView;

    /**
     * True for attachments, which get neither the examine panel nor the collection button.
     */
    public boolean isAnnex = false;
    public String url;
    public String title;
    public String bookId;

    /**
     * Whether the title bar is currently slid into view; it flips on each confirmed single tap.
     */
    public boolean toolbarVisible = true;

    public LinearLayout dynamicLeftButton;
    public LinearLayout dynamicRightButton;
    public LinearLayout dynamicChangeLayout;

    public boolean isDynamic = false;
    public boolean isFirst = false;
    public boolean isLast = false;

    /**
     * Uses the view fields found in initView, so initView must have run before this method.
     */
    @Override
    public void initData() {

        //设置状态栏颜色
        int color = getResources().getColor(R.color.white);
        BarUtil.setStatusBarColor(this, color);
        BarUtil.setStatusBarLightMode(this, true);

        Intent intent = getIntent();

        path = intent.getStringExtra("path");
        bookId = intent.getStringExtra("bookId");
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");

        titleText.setText(title);

        String finalResId = intent.getStringExtra("resId");
        int page = intent.getIntExtra("page", 0);
        isAnnex = intent.getBooleanExtra("isAnnex", false);
        boolean collect = intent.getBooleanExtra("fromCollection", false);
        // The examine panel needs examine mode on and a resource that is neither an attachment nor
        // opened from the collection.
        if (PepApp.isExamine && !isAnnex && !collect) {
            examineView.setVisibility(View.VISIBLE);
            examineView.initData(this, bookId, page, finalResId, title);
        } else {
            examineView.setVisibility(View.GONE);
        }

        if (isAnnex) {
            //附件不需要收藏
            collectionButton.setVisibility(View.GONE);
        } else {
            //添加收藏逻辑
            collectionButton.setVisibility(View.VISIBLE);
        }

        // The click is ignored when resId is null or empty; otherwise a CollectionEvent is posted
        // for another component to handle.
        collectionButton.setOnClickListener(v -> {

                    if (finalResId == null || finalResId.isEmpty()) {
                        return;
                    }
                    EventBus.getDefault().post(new CollectionEvent(finalResId));
                }
        );

        isDynamic = intent.getBooleanExtra("isDynamic", false);
        isFirst = intent.getBooleanExtra("isFirst", false);
        isLast = intent.getBooleanExtra("isLast", false);

        if (isDynamic) {
            dynamicChangeLayout.setVisibility(View.VISIBLE);
        } else {
            dynamicChangeLayout.setVisibility(View.GONE);
        }

        if (isFirst) {
            dynamicLeftButton.setVisibility(View.INVISIBLE);
        } else {
            dynamicLeftButton.setVisibility(View.VISIBLE);
        }

        if (isLast) {
            dynamicRightButton.setVisibility(View.INVISIBLE);
        } else {
            dynamicRightButton.setVisibility(View.VISIBLE);
        }

        //创建PDF视图控件
        pdfViewCtrl = new PDFViewCtrl(this);

        // The view control is created first because UIExtensionsManager wraps it and is registered
        // back on it before any module is looked up or removed.
        uiExtensionsManager = new UIExtensionsManager(this, pdfViewCtrl);
        pdfViewCtrl.setUIExtensionsManager(uiExtensionsManager);

        uiExtensionsManager.setAttachedActivity(this);

        // 根据初始屏幕方向设置PDF查看模式
        int orientation = getResources().getConfiguration().orientation;
        // Both orientations start with page layout mode 1 and differ only in zoom mode; any other
        // orientation leaves the SDK defaults.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pdfViewCtrl.setPageLayoutMode(1);
            pdfViewCtrl.setZoomMode(2);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            pdfViewCtrl.setPageLayoutMode(1);
            pdfViewCtrl.setZoomMode(1);
        }

        //移除印章、图片、注释、页面导航、文字选择、搜索模块
        removeModuleByName("Stamp Module");
        // Must run after uiExtensionsManager is assigned, since removeModuleByName does nothing
        // while it is null; a name that matches no module is skipped.
        removeModuleByName("PDFImage Module");
        removeModuleByName("Note Module");
        removeModuleByName("Page Navigation Module");
        removeModuleByName("TextSelect Module");
        removeModuleByName("Search Module");
        //添加双击监听器
        pdfViewCtrl.registerDoubleTapEventListener(doubleTapListener);

        // 设置容器布局
        rootContainer.removeAllViews();

        // 打开并显示PDF界面
        if (path != null && !path.isEmpty()) {
            // A local path takes precedence over the url extra. A local file opens through the
            // extensions manager, while a url is parsed and opened directly on the view control.
            uiExtensionsManager.openDocument(path, null);
        } else if (this.url != null && !this.url.isEmpty()) {
            Uri uri = Uri.parse(this.url);
            pdfViewCtrl.openDoc(uri, null);
        }
        // The container was cleared just before, so the viewer's content view is its only child;
        // it is added even when neither a path nor a url was given.
        rootContainer.addView(uiExtensionsManager.getContentView());
    }

    @Override
    public void initListeners() {

        // Previous and next each post a DynamicEvent with one direction flag and finish; the
        // EventBus receiver decides what to show next.
        dynamicLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicEvent dynamicEvent = new DynamicEvent();
                dynamicEvent.isLeft = true;
                EventBus.getDefault().post(dynamicEvent);
                PdfResActivity.this.finish();
            }
        });

        dynamicRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicEvent dynamicEvent = new DynamicEvent();
                dynamicEvent.isRight = true;
                EventBus.getDefault().post(dynamicEvent);
                PdfResActivity.this.finish();
            }
        });


        // In dynamic mode, back also posts a close event so the sequence owner knows the user left
        // rather than moved.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDynamic) {
                    DynamicEvent dynamicEvent = new DynamicEvent();
                    dynamicEvent.isClose = true;
                    EventBus.getDefault().post(dynamicEvent);
                }
                PdfResActivity.this.finish();
            }
        });

    }

    @Override
    public void initView() {
        rootContainer = findViewById(R.id.rl_container);
        backButton = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_content);
        titleBar = findViewById(R.id.rl_tittle_view);
        collectionButton = findViewById(R.id.ll_collection_image);
        examineView = findViewById(R.id.res_examine_view);

        dynamicChangeLayout = (LinearLayout) findViewById(R.id.ll_dynamic_change);
        dynamicLeftButton = (LinearLayout) findViewById(R.id.ll_dynamic_left);
        dynamicRightButton = (LinearLayout) findViewById(R.id.ll_dynamic_right);
    }

    /**
     * Delivered only when the activity handles the rotation itself; if the system recreates the
     * activity, initData's branch sets the modes instead. Rotating into landscape uses page layout
     * mode 3, unlike the mode 1 chosen for landscape at startup.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pdfViewCtrl.setPageLayoutMode(3);
            pdfViewCtrl.setZoomMode(2);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            pdfViewCtrl.setPageLayoutMode(1);
            pdfViewCtrl.setZoomMode(1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_res;
    }

    // 双击事件监听器，单击时切换顶层标题栏的显示
    public PDFViewCtrl.IDoubleTapEventListener doubleTapListener = new PDFViewCtrl.IDoubleTapEventListener() {
        // This listener is built with the activity, so it already exists when initData registers
        // it. A tap hides the title bar by moving it up by its own height and shows it by moving
        // it back to 0, and the flag is flipped after each animation starts.
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // 获取当前页的索引
            pdfViewCtrl.getCurrentPage();

            // 动态控制顶层布局的显示或隐藏逻辑
            if (toolbarVisible) {
                // 隐藏顶层布局
                titleBar.animate().translationY(-titleBar.getHeight()).start();

            } else {
                // 显示顶层布局
                titleBar.animate().translationY(0).start();

            }

            // 更新布局可见性状态
            toolbarVisible = !toolbarVisible;
            // Returning true consumes the single tap.
            return true;
        }

        public boolean onDoubleTap(MotionEvent motionEvent) {
            // The double-tap callbacks return false, so they are not consumed here.
            return false;
        }

        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return false;
        }
    };


    /**
     * Unregisters the module from the manager before unloading it; it does nothing while the
     * manager is not yet created or when no module has the given name.
     */
    public void removeModuleByName(String moduleName) {
        if (uiExtensionsManager != null) {
            Module module = uiExtensionsManager.getModuleByName(moduleName);
            if (module != null) {
                uiExtensionsManager.unregisterModule(module);
                module.unloadModule();
            }
        }
    }
}
