// Stand-in for the stkouyu speech SDK's EngineSetting (vendor SDK, not served).
package com.stkouyu.setting;

import android.content.Context;

import com.stkouyu.listener.OnInitEngineListener;

public class EngineSetting {
    private static EngineSetting instance;
    private String engineType;
    private String userId;
    private OnInitEngineListener onInitEngineListener;

    public static synchronized EngineSetting getInstance(Context context) {
        if (instance == null) {
            instance = new EngineSetting();
        }
        return instance;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public void setOnInitEngineListener(OnInitEngineListener listener) {
        this.onInitEngineListener = listener;
    }

    public OnInitEngineListener getOnInitEngineListener() {
        return onInitEngineListener;
    }

    public void setEnableSaveLogCatToFile(boolean enable) {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
