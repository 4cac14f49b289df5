/*
 * Base screen that inflates a layout (activity_root unless overridden), finds the LinearLayout
 * with id rootView and makes the status bar transparent through StatusBarUtil. It then calls the
 * subclass hooks initView, initData and initListeners, in that order. Subclasses place their
 * content with addContentView, which replaces whatever rootLayout holds. Touch dispatch is also
 * intercepted so the soft keyboard closes on taps away from a focused text field.
 */
package com.dorlavio.core.libbase;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.dorlavio.core.foxitpep.R;

public abstract class PEPBaseActivity extends AppCompatActivity implements View.OnClickListener{

    public LinearLayout rootLayout;
    public Activity activity;

    /**
     * An override must still contain a LinearLayout with id rootView, because onCreate casts the
     * result of findViewById to LinearLayout.
     */
    public int getLayoutId(){
        return R.layout.activity_root;
    }

    public abstract void initView();

    public abstract void initData();

    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The layout is cleared first, so each call swaps out the whole content instead of stacking
     * views.
     */
    public void addContentView(View v){
        rootLayout.removeAllViews();
        rootLayout.addView(v);
    }

    // Hides the soft keyboard when a touch lands outside the focused EditText.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean isHandleEventOfSelf = false;
            View v = getCurrentFocus();

            if (v != null &&  v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);

                // The field's box is its window position plus its size; e.g. at (40,100) with
                // width 200 and height 50 it spans x 40..240 and y 100..150, so a down touch at
                // (300,120) is outside.
                int left = l[0],
                        top = l[1],
                        bottom = top + v.getHeight(),
                        right = left + v.getWidth();

                if (!(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom)) {
                    isHandleEventOfSelf = true;
                }
            }

            if (isHandleEventOfSelf) {
                IBinder token = v.getWindowToken();

                if (token != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

                    assert inputMethodManager != null;

                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

        // The event is always passed on, so the touched view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.setContentView(getLayoutId());
        this.rootLayout = (LinearLayout) this.findViewById(R.id.rootView);
        StatusBarUtil.setColor(this, Color.TRANSPARENT);
        // The hooks run after rootLayout is assigned, so initView can already call addContentView.
        initView();
        initData();
        initListeners();
    }
}
