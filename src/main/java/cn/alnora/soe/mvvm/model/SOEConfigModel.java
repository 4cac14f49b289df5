/*
 * Builds the requests to the evaluation backend: each method gets a SOEService Retrofit proxy from
 * mRepositoryManager, joins SOEComponent's base URL with a fixed path, and packs its arguments
 * into a POST body with RequestBodyPost. The returned Observables are Retrofit's, so no request is
 * sent until they are subscribed. SOEComponent.getInstance() is dereferenced in every method, so
 * the component must be initialized first. createRequestJson builds the nested requestJson field
 * for offline submissions, and getServerTime is the only GET, with no body.
 */
package cn.alnora.soe.mvvm.model;

import android.app.Application;

import cn.alnora.network.http.RequestBodyPost;
import cn.alnora.network.mvvm.NetworkBaseModel;
import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.entity.SOEAudioRecordParam;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;
import cn.alnora.soe.entity.SOECorrectResult;
import cn.alnora.soe.entity.SOEEngineConfig;
import cn.alnora.soe.entity.SOEOfflineInfo;
import cn.alnora.soe.entity.SOETokenInfo;
import cn.alnora.soe.manager.SOELogManager;
import cn.alnora.soe.mvvm.model.api.service.SOEService;
import cn.alnora.soe.utils.SOEUUIDUtil;
import cn.alnora.upload.entity.UpToken;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求config
 */
public class SOEConfigModel extends NetworkBaseModel {

    public SOEConfigModel(Application application) {
        super(application);
    }

    /**
     * Sends the local device id and the user id held by SOELogManager, which is null until
     * saveUserId has been called.
     */
    public Observable<List<SOEEngineConfig>> getConfig() {
        String uuid = SOEUUIDUtil.getLocalUUID();
        String userId = SOELogManager.getInstance().getUserId();
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .getConfig(SOEComponent.getInstance().getBaseUrl() + "/api/initialize/v2",
                RequestBodyPost.builder()
                        .addParams("devId", uuid)
                        .addParams("userId", userId)
                        .build());
    }

    /**
     * Each evaluation field is copied under the backend's key names, e.g. param.scene as "sceneId"
     * and param.businessId as "bussinessId".
     */
    public Observable<SOETokenInfo> getToken(String engine, SOEComponentEvaluationParam param) {
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .getToken(SOEComponent.getInstance().getBaseUrl() + "/api/acquire/v3",
                RequestBodyPost.builder()
                        .addParams("engine", engine)
                        .addParams("disEngine", param.disEngine)
                        .addParams("quesType", param.quesType)
                        .addParams("lang", param.lang)
                        .addParams("ssoId", param.ssoId)
                        .addParams("userId", param.userId)
                        .addParams("sceneId", param.scene)
                        .addParams("classId", param.classId)
                        .addParams("schoolId", param.schoolId)
                        .addParams("bussinessId", param.businessId)
                        .addParams("regionCode", param.regionCode)
                        .addParams("age", param.age)
                        .addParams("duration", param.duration)
                        .addParams("vip", param.vip)
                        .build());
    }

    /**
     * The convert flag goes out as 1 or 0, not as a boolean.
     */
    public Observable<UpToken> getUploadToken(String fileName, boolean needConvert) {
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .getUploadToken(SOEComponent.getInstance().getBaseUrl() + "/api/getUploadToken",
                RequestBodyPost.builder()
                        .addParams("fileName", fileName)
                        .addParams("convert", needConvert ? 1 : 0)
                        .build());
    }

    public Observable<String> releaseToken(String token, String userId) {
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .releaseToken(SOEComponent.getInstance().getBaseUrl() + "/api/release/v2",
                RequestBodyPost.builder()
                        .addParams("token", token)
                        .addParams("userId", userId)
                        .build());
    }

    public Observable<SOEOfflineInfo> submitOfflineEvaluation(int quitEngine, SOEComponentEvaluationParam param, SOEAudioRecordParam audioRecordParam) {
        // A new temporary UUID per call, so each submission carries its own requestId.
        String requestId = SOEUUIDUtil.getTempUUID();
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .submitOfflineEvaluation(SOEComponent.getInstance().getBaseUrl() + "/api/submit/v3",
                RequestBodyPost.builder()
                        .addParams("engine", quitEngine == -1 ? "" : String.valueOf(quitEngine))
                        .addParams("audioPath", audioRecordParam.audioUrl)
                        .addParams("lang", param.lang)
                        .addParams("requestId", requestId)
                        .addParams("requestJson", createRequestJson(param))
                        .addParams("ssoId", param.ssoId)
                        .addParams("userId",param.userId)
                        .addParams("classId", param.classId)
                        .addParams("schoolCode", param.schoolId)
                        .addParams("bussinessId", param.businessId)
                        .addParams("sceneId", param.scene)
                        .addParams("regionCode", param.regionCode)
                        .addParams("duration",param.duration)
                        .addParams("quesId", param.quesId)
                        .addParams("quesType", param.quesType)
                        .addParams("age", param.age)
                        .addParams("vip", param.vip == null ? 1 : param.vip)
                        .build());
    }


    /**
     * startRecordTime is sent as "submitTime" and stopRecordTime as "endTime"; param must not be
     * null, while result may be.
     */
    public Observable<String> submitLog(int engine,long startRecordTime,long stopRecordTime,int status,String token,String resultMsg, SOEComponentEvaluationParam param, SOEEvaluationResult result) {
        String uuid = SOEUUIDUtil.getLocalUUID();
        //是否为跳过环节
        RequestBodyPost.Builder builder = RequestBodyPost
                .builder();
        // Audio URLs, offline, skip and ssoId are only added when a result exists, so skip is
        // absent from the body when result is null.
        if (result != null) {
            builder.addParams("oriUrl", result.audioUrl)
                    .addParams("soeUrl", result.audioSOEUrl)
                    .addParams("offline", result.params != null && result.params.isNative != null && result.params.isNative ? 1 : 0)
                    .addParams("skip", param.isSkip != null && param.isSkip ? 1 : 0)
                    .addParams("ssoId",param.ssoId)
            ;
        }
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .submitLog(SOEComponent.getInstance().getBaseUrl() + "/api/log/v2",
                        builder
                                .addParams("engine", String.valueOf(engine))
                                .addParams("status", status)
                                .addParams("result",resultMsg)
                                .addParams("devId", uuid)
                                .addParams("endTime", stopRecordTime)
                                .addParams("submitTime",startRecordTime)
                                .addParams("userId",param.userId)
                                .addParams("classId",param.classId)
                                .addParams("schoolCode",param.schoolId)
                                .addParams("bussinessId",param.businessId)
                                .addParams("regionCode",param.regionCode)
                                .addParams("sceneId",param.scene)
                                .addParams("quesId",param.quesId)
                                .addParams("quesType",param.quesType)
                                .addParams("vip",param.vip!=null?param.vip:1)
                                .build());
    }



    /**
     * The ids go as one JSON array string under "idList", e.g. ["a","b"].
     */
    public Observable<List<SOECorrectResult>> result(List<String> requestIdList) {
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .result(SOEComponent.getInstance().getBaseUrl() + "/api/result/finished",
                RequestBodyPost.builder()
                        .addParams("idList", new Gson().toJson(requestIdList))
                        .build());
    }

    public Observable<String> getServerTime() {
        return mRepositoryManager.obtainRetrofitService(SOEService.class)
                .getServerTime(SOEComponent.getInstance().getBaseUrl() + "/api/t");
    }

    /**
     * Example: refText "hi", rank 4, extraParam {scoreCoeff: 1.2, foo: "x"} gives
     * {"refText":"hi","rank":4,"2":{"scoreCoeff":1.2},"0":{"foo":"x"}}; org.json drops keys whose
     * value is null, so the absent oovWords does not appear.
     */
    private String createRequestJson(SOEComponentEvaluationParam param) {
        try {
            JSONObject request = new JSONObject();
            request.put("refText", param.refText);
            request.put("rank", param.rank);

            if (param.extraParam != null && param.extraParam.size() != 0) {
                // A copy is changed, not the caller's extraParam map, so the same param can be sent again.
                HashMap<String, Object> extraParam = new HashMap<>(param.extraParam);
                Object scoreCoeff = extraParam.remove("scoreCoeff");
                Object oovWords = extraParam.remove("oovWords");
                // The "2" group is written only when at least one of the two keys was present.
                if (scoreCoeff != null || oovWords != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("scoreCoeff", scoreCoeff);
                    jsonObject.put("oovWords", oovWords);
                    request.put(String.valueOf(2), jsonObject);
                }
                if (extraParam.size() > 0) {
                    // The rest of the map goes through Gson and back into a JSONObject, so nested
                    // maps and lists become JSON objects and arrays.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(extraParam));
                    request.put(String.valueOf(0), jsonObject);
                }

                return request.toString();
            }

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws; the requestJson field then gets null.
        return null;
    }
}
