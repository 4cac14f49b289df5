/*
 * Hosts PEPBookReadFragment, which is declared in the layout and found by id in initView. The
 * static invoke is the entry point for both device types. It stops silently when
 * PepApp.isFunctionPermission returns true for "PEPBookReadActivity" and shows a login toast when
 * no user is logged in. Otherwise it starts this class on tablets, or PEPBookReadActivityPhone on
 * other devices, passing the book id. Activity results and the back key are handed on to the
 * fragment.
 */
package com.dorlavio.core.foxitpep.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.fragment.PEPBookReadFragment;
import com.dorlavio.core.foxitpep.util.BarUtil;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.uibase.PEPToast;

public class PEPBookReadActivity extends PepBookBaseActivity {
    public PEPBookReadFragment pepBookReadFragment;

    public static void invoke(Context context, String bookId) {
        // A true result ends the call before the login check, so no toast is shown in that case.
        if (PepApp.isFunctionPermission("PEPBookReadActivity")) {
            return;
        }
        if (!PepApp.isLogin()) {
            PEPToast.show(context, "请先登录");
            return;
        }
        Intent intent;
        if (ScreenUtils.isTabletDevice(context)) {
            intent = new Intent(context, PEPBookReadActivity.class);
        } else {
            intent = new Intent(context, PEPBookReadActivityPhone.class);
        }
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations after finish() closes the screen with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_read_pep;
    }

    @Override
    public void initView() {
        // On tablets the window goes full screen and the content is laid out behind the hidden
        // bars; LAYOUT_STABLE keeps the insets fixed when the bars reappear during an immersive
        // swipe.
        if (ScreenUtils.isTabletDevice(this)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
        } else {
            // On non-tablets the status bar stays visible and is tinted with pep_main_color, with
            // light mode turned off.
            BarUtil.setStatusBarColor(this, getResources().getColor(R.color.pep_main_color));
            BarUtil.setStatusBarLightMode(this, false);
        }
        // The fragment comes from the inflated layout, so this lookup only succeeds once the
        // content view has been set.
        pepBookReadFragment = (PEPBookReadFragment) getSupportFragmentManager()
                .findFragmentById(R.id.book_read_fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees each result before the superclass handles it.
        if (pepBookReadFragment != null) {
            pepBookReadFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the activity never finishes through the default path;
        // closing is left to the fragment's onCloseBook.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pepBookReadFragment.onCloseBook();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
