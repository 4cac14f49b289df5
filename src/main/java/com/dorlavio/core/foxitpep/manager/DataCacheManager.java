/*
 * Fetches two sets of server configuration through the TextbookApi Retrofit service and caches
 * them as JSON strings in the default MMKV store. The default device map goes under DEVICE_DEF,
 * and a parsed static/cascade metadata model goes under STATIC_CASCADE. After each write it calls
 * the matching config class's resData. run chains the two requests for a logged-out user: the
 * device map comes first, and the static/cascade data is fetched only after that succeeds. The
 * static/cascade response is re-parsed with org.json and assembled by the two bean helpers.
 */
package com.dorlavio.core.foxitpep.manager;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.config.StaticCascadeConfig;
import com.dorlavio.core.foxitpep.model.ContentBean;
import com.dorlavio.core.foxitpep.model.DefDeviceModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.dorlavio.core.foxitpep.model.StaticCascadeModel;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataCacheManager {
    /**
     * Receives the outcome of getDevice. onError fires only on transport failure, not on a
     * response with an empty body.
     */
    public interface OnDeviceCallBackListener {
        void onSucess(DeviceDataMapModel model);

        void onError();
    }

    /**
     * Receives the built model after getStaticCascade has cached it. There is no error callback,
     * so failures reach no caller.
     */
    public interface OnStaticCascadeallBackListener {
        void onSucess(StaticCascadeModel model);
    }

    /**
     * Runs only for a logged-out user. The static/cascade request starts from the device success
     * callback, so it never runs if the device request fails or returns no body. Its result is
     * only cached, hence the null listener.
     */
    public static void run() {
        if (!PepApp.isLogin()) {
            getDevice(new OnDeviceCallBackListener() {
                @Override
                public void onSucess(DeviceDataMapModel model) {
                    getStaticCascade(null);
                }

                @Override
                public void onError() {

                }
            });
        }

    }

    /**
     * Asynchronous: Retrofit delivers onResponse or onFailure later, and this method returns at
     * once.
     */
    public static void getDevice(final OnDeviceCallBackListener onDeviceCallBackListener) {
        NetConfig.instance.retrofit.create(TextbookApi.class).getDefaultDevice().enqueue(new Callback<DefDeviceModel>() {
            @Override
            public void onResponse(Call<DefDeviceModel> call, Response<DefDeviceModel> response) {
                DefDeviceModel model = response.body();
                // A null body (for example a non-success HTTP status) calls neither listener
                // method, so a caller waiting on onError is not told.
                if (model != null) {
                    String result = new Gson().toJson(model.dataMap);
                    DeviceDataMapModel mode = model.dataMap;
                    MMKV mmkv = MMKV.defaultMMKV();
                    // The store is written before resData and before the listener runs, so
                    // anything reading DEVICE_DEF afterwards sees the new map.
                    mmkv.putString("DEVICE_DEF", result);
                    HostsConfig.resData();
                    if (onDeviceCallBackListener != null) {
                        onDeviceCallBackListener.onSucess(mode);
                    }
                }
            }

            @Override
            public void onFailure(Call<DefDeviceModel> call, Throwable t) {
                if (onDeviceCallBackListener != null) {
                    onDeviceCallBackListener.onError();
                }
            }
        });
    }

    /**
     * Blocking variant of getDevice with the same caching side effects. It runs the call on the
     * current thread, so on Android it must not be called from the main thread. Returns null when
     * the request throws IOException or yields no body.
     */
    public static DeviceDataMapModel getDeviceThread() {
        Response<DefDeviceModel> response = null;
        try {
            response = NetConfig.instance.retrofit.create(TextbookApi.class).getDefaultDevice().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        DefDeviceModel model = response == null ? null : response.body();
        if (model != null) {
            String result = new Gson().toJson(model.dataMap);
            DeviceDataMapModel mode = model.dataMap;
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.putString("DEVICE_DEF", result);
            HostsConfig.resData();
            return mode;
        }
        return null;
    }

    public static void getStaticCascade(final OnStaticCascadeallBackListener onStaticCascadeCallBackListener) {

        NetConfig.instance.retrofit.create(TextbookApi.class).getStaticCascade().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An empty body leaves the cached STATIC_CASCADE untouched and calls no listener.
                if (response.body() == null)
                    return;
                // The Gson tree is turned back into text and re-parsed with org.json. getString on
                // a nested object returns its JSON text, which is why data and both metadata parts
                // are each parsed again.
                String json = response.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");
                    jsonObject = new JSONObject(data);
                    JSONObject static_metadata = new JSONObject(jsonObject.getString("static_metadata"));
                    JSONObject cascade_metadata = new JSONObject(jsonObject.getString("cascade_metadata"));

                    StaticCascadeModel mStaticCascadeModel = new StaticCascadeModel();
                    StaticCascadeModel.StaticMetadada mStaticMetadada = new StaticCascadeModel.StaticMetadada();
                    StaticCascadeModel.CascadeMetadada mCascadeMetadada = new StaticCascadeModel.CascadeMetadada();

                    // staticBeanData throws JSONException if a key or field is missing. That
                    // aborts the whole parse in the catch below: nothing is cached and no listener
                    // is called.
                    mStaticMetadada.phase = staticBeanData(static_metadata, "1007");
                    mStaticMetadada.grade = staticBeanData(static_metadata, "1008");
                    mStaticMetadada.subject = staticBeanData(static_metadata, "1009");
                    mStaticMetadada.publisher = staticBeanData(static_metadata, "1012");

                    // cascadeBeanData catches its own errors, so a missing cascade part yields a
                    // bean holding only what was read before the failure rather than aborting.
                    mCascadeMetadada.primary = cascadeBeanData(cascade_metadata, "2");
                    mCascadeMetadada.junior = cascadeBeanData(cascade_metadata, "3");
                    mCascadeMetadada.senior = cascadeBeanData(cascade_metadata, "4");


                    mStaticCascadeModel.cascade_metadata = mCascadeMetadada;
                    mStaticCascadeModel.static_metadata = mStaticMetadada;
                    Logger2.logDebug("", "");
                    MMKV mmkv = MMKV.defaultMMKV();
                    String mobj = new Gson().toJson(mStaticCascadeModel);
                    mmkv.putString("STATIC_CASCADE", mobj);
                    // The listener sees the model before StaticCascadeConfig.resData applies it.
                    if (onStaticCascadeCallBackListener != null) {
                        onStaticCascadeCallBackListener.onSucess(mStaticCascadeModel);
                    }
                    StaticCascadeConfig.resData(mStaticCascadeModel);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Reads the object stored under type and copies its scalar fields. It then turns every key of
     * its content object into a ContentBean, in iteration order. Values go through getString, so
     * numbers come back as text: content {"a":"x","b":2} gives beans (a, x) and (b, 2). Any
     * missing field throws to the caller.
     */
    public static StaticCascadeModel.StaticMetadada.StaticBean staticBeanData(JSONObject jsonObject, String type) throws JSONException {
        StaticCascadeModel.StaticMetadada.StaticBean bean = new StaticCascadeModel.StaticMetadada.StaticBean();
        JSONObject mJSONObject = new JSONObject(jsonObject.getString(type));
        bean.id = mJSONObject.getInt("id");
        bean.name = mJSONObject.getString("name");
        bean.code_key = mJSONObject.getString("code_key");
        bean.pid = mJSONObject.getInt("pid");
        bean.acronym = mJSONObject.getString("acronym");
        String content = mJSONObject.getString("content");
        mJSONObject = new JSONObject(content);
        Iterator<String> mIterator = mJSONObject.keys();
        String key;
        String value;
        while (mIterator.hasNext()) {
            key = mIterator.next();
            value = mJSONObject.getString(key);
            ContentBean contentBean = new ContentBean(key, value);
            bean.content.add(contentBean);
        }
        return bean;
    }

    /**
     * Looks up type inside the fixed 1007-1009 entry and reads its name and cascadeContent. Each
     * cascadeContent value must itself be an object, and only its name is kept, so
     * {"10":{"name":"X"}} gives ContentBean(10, X). Any exception is printed and the partly filled
     * bean is returned.
     */
    public static StaticCascadeModel.CascadeMetadada.CascadeBean cascadeBeanData(JSONObject jsonObject, String type) throws JSONException {
        StaticCascadeModel.CascadeMetadada.CascadeBean bean = new StaticCascadeModel.CascadeMetadada.CascadeBean();
        try {
            JSONObject mJSONObject = new JSONObject(jsonObject.getString("1007-1009"));
            mJSONObject = new JSONObject(mJSONObject.getString(type));
            bean.name = mJSONObject.getString("name");
            String content = mJSONObject.getString("cascadeContent");
            mJSONObject = new JSONObject(content);
            Iterator<String> mIterator = mJSONObject.keys();
            String key;
            String value;
            while (mIterator.hasNext()) {
                key = mIterator.next();
                JSONObject cJSONObject = new JSONObject(mJSONObject.getString(key));
                value = cJSONObject.getString("name");

                StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean contentBean = new StaticCascadeModel.CascadeMetadada.CascadeBean.ContentBean(key, value);

                bean.content.add(contentBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


}
