/*
 * Hosts a page like its parent activity, but does all of its own window setup before the parent's
 * onCreate runs. That setup is full-screen, status-bar colour, the no-action-bar theme and, for
 * phones in some channels, a portrait lock.
 */
package com.minobex.ns.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.utils.XMainActivityStatusBarUtil;
import com.minobex.sdkns.R;

public class SimpleNoActionBarTouchLearnActivity extends SimpleNoActionBarActivity {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These calls run before super.onCreate, so they act on the window before the parent sets
        // its content view and calls its own full-screen helper.
        XMainActivityStatusBarUtil.fullScreen(this);
        XMainActivityStatusBarUtil.changeStatusColor(this,true);
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        if (!XAPPdeviceUtil.isTabletDevice(getBaseContext())) {
            // Only the NAMIBOX and HENAN channels ask for portrait here; the parent's onCreate
            // then requests portrait for every phone regardless of channel.
            if (ChannelUtils.getCHANNEL().equals("NAMIBOX")||ChannelUtils.getCHANNEL().equals("HENAN")){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
