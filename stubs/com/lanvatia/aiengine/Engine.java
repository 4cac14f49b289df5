// Stand-in for the lanvatia aiengine SDK (native vendor engine, not served): the engine checks its vendor licence (the provision file) when it is created.
package com.lanvatia.aiengine;

import android.content.Context;

import org.json.JSONObject;

/**
 * The vendor's licence check on the provision file can't be done here, and a licence stand-in
 * refuses: create() always fails with errId 60010, so no engine exists to start.
 */
public class Engine {
    public interface CreateCallback {
        void onSuccess(Engine engine);

        void onFail(RetValue retValue);
    }

    private Engine() {
    }

    public static void create(Context context, JSONObject initParam, CreateCallback callback) {
        String provision = initParam.optString("provision");
        callback.onFail(new RetValue(60010, provision.isEmpty() ? "provision file missing" : "provision licence check refused"));
    }

    public RetValue start(Context context, AudioSrc.InnerRecorder src, StringBuilder sessionId, JSONObject cfg, EvalResultListener listener) {
        return new RetValue(60010, "engine not licensed");
    }

    public RetValue stop() {
        return new RetValue(60010, "engine not licensed");
    }

    public void cancel() {
    }

    public void destroy() {
    }
}
