/*
 * Bound service whose binder hands back the service object itself. Each bind creates a new
 * PlayBinder; the direct object reference only works for clients in the same process.
 */
package com.minobex.ns.ui.study.ui.fm.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * FM 页绑定的播放服务；播放本身由 NewAudioPlayer 完成
 */
public class PlayService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }
}
