/*
 * Retrofit declarations for the evaluation backend's endpoints. Every method takes its full
 * address through @Url, so SOEConfigModel supplies the base URL and path. The POST methods take a
 * body already built by the caller, and each method carries the @SOEResponse marker.
 */
package cn.alnora.soe.mvvm.model.api.service;

import cn.alnora.soe.annotation.SOEResponse;
import cn.alnora.soe.entity.SOECorrectResult;
import cn.alnora.soe.entity.SOEEngineConfig;
import cn.alnora.soe.entity.SOEOfflineInfo;
import cn.alnora.soe.entity.SOETokenInfo;
import cn.alnora.upload.entity.UpToken;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SOEService {
    /**
     * 加载配置 {@link SOEResponse}
     */
    @SOEResponse
    @POST
    Observable<List<SOEEngineConfig>> getConfig(@Url String url, @Body RequestBody requestBody);

    /**
     * 获取上传token  {@link SOEResponse}
     *
     * @param requestBody
     */
    @SOEResponse
    @POST
    Observable<UpToken> getUploadToken(@Url String url, @Body RequestBody requestBody);
    /**
     * 获取token  {@link SOEResponse}
     */
    @SOEResponse
    @POST
    Observable<SOETokenInfo> getToken(@Url String url, @Body RequestBody body);

    /**
     * 结束token   {@link SOEResponse}
     */
    @SOEResponse
    @POST
    Observable<String> releaseToken(@Url String url, @Body RequestBody body);
    /**
     * 执行离线评测   {@link SOEResponse}
     */
    @SOEResponse
    @POST
    Observable<SOEOfflineInfo> submitOfflineEvaluation(@Url String url, @Body RequestBody body);

    /**
     * 提交日志  {@link SOEResponse}
     */
    @SOEResponse
    @POST
    Observable<String> submitLog(@Url String url, @Body RequestBody body);


    /**
     * Returns the correction results for the request ids that SOEConfigModel.result puts in the
     * body.
     */
    @SOEResponse
    @POST
    Observable<List<SOECorrectResult>> result(@Url String url, @Body RequestBody body);


    /**
     * Plain GET with no body; the server time comes back as a String.
     */
    @SOEResponse
    @GET
    Observable<String> getServerTime(@Url String url);

}
