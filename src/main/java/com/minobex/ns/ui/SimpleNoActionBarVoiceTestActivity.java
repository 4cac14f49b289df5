/*
 * Hosts a page like its parent activity, with the no-action-bar theme set before super.onCreate
 * and full-screen plus status-bar colour applied after it, then checks the channel name.
 */
package com.minobex.ns.ui;

import android.os.Bundle;

import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XMainActivityStatusBarUtil;
import com.minobex.sdkns.R;

//无标题栏
public class SimpleNoActionBarVoiceTestActivity extends SimpleNoActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        XMainActivityStatusBarUtil.fullScreen(this);
        XMainActivityStatusBarUtil.changeStatusColor(this,true);
        if (ChannelUtils.getChanel().equals("ALIYUN")){

        }

    }
}
