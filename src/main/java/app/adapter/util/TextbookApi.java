/*
 * Declares the textbook, resource, answer, token and statistics endpoints as one Retrofit service.
 * Fixed-path methods resolve against the service's base URL. Methods taking @Url get a whole
 * address per call, which Retrofit resolves against the base URL when it is relative and uses as
 * given when it is absolute. @Field and @FieldMap values go form-encoded in the body, while
 * @QueryMap values go in the query string. Every fixed-path method carries the static header
 * urlname: pep; among the @Url methods only getPeriodicalSections, getCenterPeriodicals, getSign,
 * fetchRawBody and fetchJson do.
 */
package app.adapter.util;

import com.google.gson.JsonObject;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.AnswerModel;
import com.dorlavio.core.foxitpep.model.BookDetailInfoModel;
import com.dorlavio.core.foxitpep.model.BookDetailModel;
import com.dorlavio.core.foxitpep.model.BookUpdateModel;
import com.dorlavio.core.foxitpep.model.BookUserList;
import com.dorlavio.core.foxitpep.model.CenterPeriodicalModel;
import com.dorlavio.core.foxitpep.model.CheckTbNewModel;
import com.dorlavio.core.foxitpep.model.ConListModel;
import com.dorlavio.core.foxitpep.model.DefDeviceModel;
import com.dorlavio.core.foxitpep.model.DynamicBean;
import com.dorlavio.core.foxitpep.model.EmbeddedResourceModel;
import com.dorlavio.core.foxitpep.model.FdfModel;
import com.dorlavio.core.foxitpep.model.MyResourceListModel;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.foxitpep.model.OnlineResImagesModel;
import com.dorlavio.core.foxitpep.model.PeriodicalSectionModel;
import com.dorlavio.core.foxitpep.model.QueryBookInfoModel;
import com.dorlavio.core.foxitpep.model.ResListModel;
import com.dorlavio.core.foxitpep.model.ResourceSaveModel;
import com.dorlavio.core.foxitpep.model.ServerTimeModel;
import com.dorlavio.core.foxitpep.model.SignModel;
import com.dorlavio.core.foxitpep.model.TextBookModel;
import com.dorlavio.core.foxitpep.model.TrajectoryVersionModle;
import com.dorlavio.core.foxitpep.model.UserBookListBean;
import com.dorlavio.core.foxitpep.model.subject.SubjectToolsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface TextbookApi {

    /**************************************************课本相关********************************************************/
    /**
     * 查询课本列表
     */
    @Headers("urlname:pep")
    @GET("jxw-sdk-web/saas/textbook/query.json")
    Call<TextBookModel> queryTextbooks(@QueryMap Map<String, Object> filter);

    /**
     * 获取课本详细信息
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/textbook/detail.json")
    Call<BookDetailInfoModel> getTextbookDetail(@Field("id") String bookId);

    /**
     * 获取课本更新包信息
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/textbook/check_tbrenew.json")
    Call<CheckTbNewModel> checkTextbookRenew(@FieldMap Map<String, String> queryMap);

    /**
     * 创建课本用户信息
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/tbuser/save.json")
    Call<QueryBookInfoModel> saveBookUser(@FieldMap Map<String, String> queryMap);

    /**
     * 激活教材
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/textbook/activeBook.json")
    Call<JsonObject> activateBook(@FieldMap Map<String, Object> queryMap);

    /**
     * 获取服务器时间
     */
    @Headers("urlname:pep")
    @GET("jxw-sdk-web/saas/tb3/constant/getServerTime.json")
    Call<ServerTimeModel> getServerTime();

    /**
     * 获取静态级联常量
     */
    @Headers("urlname:pep")
    @GET("jxw-sdk-web/saas/constant/static_cascade.json")
    Call<JsonObject> getStaticCascade();

    /**
     * 获取默认设备
     */
    @Headers("urlname:pep")
    @GET("jxw-sdk-web/saas/auth/getDevice.json")
    Call<DefDeviceModel> getDefaultDevice();

    /**
     * 获取课本用户列表
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/tbuser/userlist.json")
    Call<BookUserList> getBookUserList(@FieldMap Map<String, Object> queryMap);

    /**
     * 删除课本用户列表
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/tbuser/removelist.json")
    Call<BookUserList> removeBookUsers(@FieldMap Map<String, Object> queryMap);

    /**
     * 获取课本详情
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/textbook/tById.json")
    Call<BookDetailModel> getTextbookById(@Field("id") String bookId);

    /**
     * 获取课本资源列表
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/tb3/textbook/tbRes.json")
    Call<ResListModel> getTextbookResources(@Field("id") String bookId);

    /**
     * 获取用户的课本
     */
    @GET("jxw-sdk-web/saas/textbook/usersBooks.json")
    @Headers("urlname:pep")
    Call<UserBookListBean> getUserBookList();

    /**
     * 更新课本信息
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/textbook/tbrenew.json")
    Call<BookUpdateModel> renewTextbook(@FieldMap Map<String, String> queryMap);

    /**
     * 获取批注列表
     */
    @GET
    Call<List<Mark>> getMarks(@Url String search);

    /**
     * 获取刊物栏目列表
     */
    @GET
    @Headers("urlname:pep")
    Call<List<PeriodicalSectionModel>> getPeriodicalSections(@Url String search);

    /**
     * 获取学科工具
     */
    @GET
    Call<ArrayList<SubjectToolsModel>> getSubjectTools(@Url String search);

    /**
     * 获取用户资源列表
     */
    @FormUrlEncoded
    @Headers("urlname:pep")
    @POST("jxw-sdk-web/saas/resuser/list.json")
    Call<ResListModel> getUserResources(@FieldMap Map<String, Object> map);

    /**
     * 获取我的资源列表
     */
    @GET
    Call<MyResourceListModel> getMyResources(@Url String search);

    /**
     * 获取电子教材新的轨迹版本
     */
    @GET
    Call<TrajectoryVersionModle> getTrajectoryVersion(@Url String url);

    /**
     * 获取截图信息
     */
    @GET("jxw-sdk-web/saas/tb3/textbook/screenshot.json")
    @Headers("urlname:pep")
    Call<DynamicBean> getScreenshots(@QueryMap Map<String, Object> filter);

    @GET
    @Headers("urlname:pep")
    Call<List<CenterPeriodicalModel>> getCenterPeriodicals(@Url String url);

    /**************************************************资源相关********************************************************/
    /**
     * 获取资源信息
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/resource/resInfo.json")
    Call<OnlineResFileModel> getResourceInfo(@Field("id") String bookId);

    /**
     * 获取资源图片信息
     */
    @FormUrlEncoded
    @Headers("urlname:pep")
    @POST("jxw-sdk-web/saas/resource/resInfo.json")
    Call<OnlineResImagesModel> getResourceImages(@Field("id") String mediaId);

    /**
     * 保存用户资源
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/resuser/save.json")
    Call<ResourceSaveModel> saveUserResource(@FieldMap Map<String, String> queryMap);

    /**
     * 获取内嵌资源列表
     */
    @FormUrlEncoded
    @Headers("urlname:pep")
    @POST("jxw-sdk-web/saas/tb3/resource/getEmbeddedResourceList.json")
    Call<EmbeddedResourceModel> getEmbeddedResources(@FieldMap Map<String, Object> queryMap);

    /**
     * 删除用户资源
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/resuser/remove.json")
    Call<ResListModel> removeUserResources(@FieldMap Map<String, Object> filter);

    /**
     * 获取fdf资源信息
     */
    @GET
    Call<List<FdfModel>> getFdfList(@Url String filePath);

    /**
     * 获取原始响应数据
     */
    @GET
    Call<ResponseBody> fetchRawData(@Url String url);

    /**
     * 获取URL签名
     */
    @GET("jxw-sdk-web/saas/rss/urlSignature.do")
    @Headers("urlname:pep")
    Call<JsonObject> getUrlSignature(@QueryMap Map<String, Object> queryMap);

    /**
     * 获取签名
     */
    @GET
    @Headers("urlname:pep")
    Call<SignModel> getSign(@Url String url);

    /**
     * Sends requestBody unchanged, with its own media type, to an address chosen per call.
     * headerMap entries are added only to this request, and the method has no static header.
     * Retrofit refuses a null body or a null header name or value when building the call. The
     * reply comes back as raw bytes for the caller to interpret and close.
     */
    @POST
    Call<ResponseBody> postToUrl(@HeaderMap Map<String, String> headerMap, @Url String url, @Body RequestBody requestBody);

    /**
     * Same contract as postToUrl, with the same headers, body and address handling, differing only
     * in sending the request with the PUT method.
     */
    @PUT
    Call<ResponseBody> putToUrl(@HeaderMap Map<String, String> headerMap, @Url String url, @Body RequestBody requestBody);

    /**************************************************教材轨迹相关********************************************************/
    /**
     * 获取答案列表
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/tb3/resource/getExaminationList.json")
    Call<AnswerModel> getExaminationList(@FieldMap Map<String, Object> queryMap);

    /**************************************************授权相关********************************************************/
    /**
     * 获取授权
     */
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/auth/accessToken.json")
    @Headers("urlname:pep")
    Call<AccessTokenModel> getAccessToken(@FieldMap Map<String, String> filter);

    /**************************************************统计相关********************************************************/
    /**
     * 添加在线时长
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/statistic/addOnlineTime.json")
    Call<ResponseBody> addOnlineTime(@FieldMap Map<String, Object> queryMap);

    /**
     * 获取常量信息
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/constant/info.json")
    Call<ConListModel> getConstantInfo(@FieldMap Map<String, Object> search);

    /**
     * 添加阅读时长
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/statistic/readingTime.json")
    Call<ResponseBody> submitReadingTime(@FieldMap Map<String, Object> queryMap);

    /**
     * 上传活跃明细
     */
    @Headers("urlname:pep")
    @FormUrlEncoded
    @POST("jxw-sdk-web/saas/statistic/addActiveDetail.json")
    Call<ResponseBody> addActiveDetail(@FieldMap Map<String, Object> queryMap);

    /**
     * 获取原始响应数据
     */
    @GET
    @Headers("urlname:pep")
    Call<ResponseBody> fetchRawBody(@Url String url);

    /**
     * 获取原始响应数据
     */
    @GET
    Call<ResponseBody> fetchRawResponse(@Url String url);

    /**
     * 获取原始响应数据
     */
    @GET
    Call<ResponseBody> fetchResponseBody(@Url String url);

    /**
     * 获取网络json数据
     */
    @GET
    @Headers("urlname:pep")
    Call<JsonObject> fetchJson(@Url String url);
}
