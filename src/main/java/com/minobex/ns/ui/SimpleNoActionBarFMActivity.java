/*
 * Hosts a page like its parent activity, with the no-action-bar theme and phone portrait lock set
 * before the parent's onCreate and full-screen status-bar styling after it. When the user leaves
 * by their own action, it broadcasts the "com.minobex.ns.fm.backtohome" intent.
 */
package com.minobex.ns.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.utils.XMainActivityStatusBarUtil;
import com.minobex.sdkns.R;

//无标题栏
public class SimpleNoActionBarFMActivity extends SimpleNoActionBarActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        // Requested before super.onCreate so that phones are already in portrait when the parent
        // inflates the layout.
        if (!XAPPdeviceUtil.isTabletDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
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

    @Override
    protected void onUserLeaveHint() {
        // Android calls this when the user moves away on their own, for example with Home, and not
        // when the activity finishes from the back key; only that case sends the broadcast.
        super.onUserLeaveHint();
        UIHelper.sendBroadcast(this,new Intent("com.minobex.ns.fm.backtohome"));
    }
}
