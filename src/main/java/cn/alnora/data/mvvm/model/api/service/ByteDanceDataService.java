package cn.alnora.data.mvvm.model.api.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 数据上传
 */
public interface ByteDanceDataService {

    /**
     * 单个事件
     */
    @POST
    Observable<ResponseBody> eventJson(@Url String baseEventUrl, @Header("X-MCS-AppKey") String appKey, @Body RequestBody body);

    /**
     * 多个事件
     */
    @POST
    Observable<ResponseBody> eventList(@Url String baseEventUrl, @Header("X-MCS-AppKey") String appKey, @Body RequestBody body);

    /**
     * 日志上传
     */
    @POST
    Observable<ResponseBody> logJson(@Url String url, @Body RequestBody body);

}
