/*
 * Declares the Retrofit calls for this feature: getEvaJson fetches a paragraph and role document
 * from a full URL given by the caller, and getEvaList posts form fields to a fixed path to get
 * chapter lists.
 */
package com.dorlavio.evaluation.api;

import com.dorlavio.evaluation.bean.EvaListBean;
import com.dorlavio.evaluation.bean.PepJsonRootBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface EvaluationApi {
    String JXW_SDK_WEB = "jxw-sdk-web";
    String PEP_BASEURL_FLAG = "urlname:pep";

    @GET
    Call<PepJsonRootBean> getEvaJson(@Url String url);

    /**
     * Sends the map as form fields, and each request carries the header line held in
     * PEP_BASEURL_FLAG.
     */
    @FormUrlEncoded
    @Headers(PEP_BASEURL_FLAG)
    @POST(JXW_SDK_WEB + "/saas/resource/seByChapter.json")
    Call<EvaListBean> getEvaList(@FieldMap Map<String, String> map);
}
