/*
 * Reports user actions, online time and reading time to the server through the Retrofit
 * TextbookApi. sendAction runs asynchronously and is not gated. The three time methods are gated
 * by isNeedSendTime and call execute(), which blocks the calling thread until the response
 * arrives. The sending methods swallow failures and discard responses.
 */
package com.dorlavio.core.foxitpep.util;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import com.dorlavio.core.foxitpep.PepApp;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendActionUtil {

    /**
     * 为 true 时无论 appKey 是否匹配都发送时长数据
     */
    public static boolean setUpdate = false;

    /**
     * 是否发送阅读数据时长
     */
    public static boolean isNeedSendTime(){
        // True when the app key equals this fixed key, or whenever a caller has set setUpdate.
        return "110000006".equals(PepApp.getAppKey()) || setUpdate;
    }

    /**
     * 发送用户行为数据
     */
    public static void sendAction(String action_title, String action_type, String passive_obj, String passive_type) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("action_title", action_title);
            params.put("action_type", action_type);
            params.put("active_user", PepApp.getCurrentUserId());
            params.put("client_id", PepApp.getAppKey());
            params.put("passive_obj", passive_obj);
            params.put("passive_type", passive_type);
            // enqueue sends on OkHttp's background threads, so this method can be called from the
            // main thread. Both callbacks are empty, so results and failures are ignored.
            NetConfig.client.retrofit.create(TextbookApi.class).addActiveDetail(params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * 发送在线时长
     */
    public static void sendOnlineTime(String time,String userId){
        if (!isNeedSendTime()) return;
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("time", time);
                params.put("userId", userId);
                // execute() is synchronous. On Android's main thread the network call throws, and
                // this catch only prints it, so callers need a worker thread.
                NetConfig.client.retrofit.create(TextbookApi.class).addOnlineTime(params).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 登出时发送在线时长
     */
    public static void sendOnlineTimeLogOut(String time,String userId,String  access_token){
        if (!isNeedSendTime()) return;
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("time", time);
                params.put("userId", userId);
                params.put("access_token", access_token);
                // Uses the same endpoint as sendOnlineTime, with access_token added to the
                // parameters.
                NetConfig.client.retrofit.create(TextbookApi.class).addOnlineTime(params).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 提交阅读时长
     */
    public static void  sendReadingTime(String tbId,String readTime){
        if (!isNeedSendTime()) return;
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("tbId", tbId);
                params.put("time", readTime);
                // Unlike the online-time methods, the user id comes from PepApp rather than from a
                // parameter.
                params.put("userId", PepApp.getCurrentUserId());
                NetConfig.client.retrofit.create(TextbookApi.class).submitReadingTime(params).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

    }
}
