/*
 * Hosts a page like its parent activity. It applies the no-action-bar AppCompat theme before the
 * parent inflates the layout, then makes the window full-screen and sets the status-bar colour
 * through XMainActivityStatusBarUtil.
 */
package com.minobex.ns.ui;

import android.content.res.Resources;
import android.os.Bundle;

import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.utils.XMainActivityStatusBarUtil;
import com.minobex.sdkns.R;

//无标题栏
public class SimpleNoActionBarBatchDownloadActivity extends  SimpleNoActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, because the parent's setContentView
        // inflates views with whatever theme is in force.
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        XMainActivityStatusBarUtil.fullScreen(this);
        XMainActivityStatusBarUtil.changeStatusColor(this,true);

    }

    @Override
    public Resources getResources() {
        if (XAPPdeviceUtil.isTabletDevice(getBaseContext())) {

            return super.getResources();
        }else {
            return  super.getResources();
        }
    }
}
