// Stand-in for the Aliyun player SDK's factory (not served, native): creates the MediaPlayer-backed AliPlayer.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer(context);
    }
}
