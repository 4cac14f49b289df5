/*
 * Receives a resolved host URL for a ResourceCallback and, 300 ms later, posts an
 * OpenVideoRunnable on a Handler of the calling thread to open it.
 */
package com.dorlavio.core.foxitpep.view;

import android.os.Handler;

import com.dorlavio.core.foxitpep.config.HostsConfig;

public class HostUrlListener implements HostsConfig.OnHostUrlListener {
    public final ResourceCallback callback;

    public HostUrlListener(ResourceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUrl(String url) {
        new Handler().postDelayed(new OpenVideoRunnable(this, url), 300);
    }
}
