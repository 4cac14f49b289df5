/*
 * Shows the book-center layout with a white status bar in light mode; the static start method
 * launches it from any Context with no extras.
 */
package com.dorlavio.core.foxitpep.activity;

import android.content.Context;
import android.content.Intent;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.BarUtil;
import com.dorlavio.core.libbase.PEPBaseActivity;

public class BookCenterActivity extends PEPBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_center;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        BarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Light mode is set right after the white colour so the status bar matches the white
        // background.
        BarUtil.setStatusBarLightMode(this, true);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, BookCenterActivity.class));
    }
}
