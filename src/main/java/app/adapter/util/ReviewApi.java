/*
 * Declares the grading endpoints as a Retrofit service: each method returns a Call that the caller
 * runs with execute or enqueue, and the Retrofit instance's converter turns the reply into the
 * declared model. Six lookups are POSTs whose parameters travel in the query string through
 * @QueryMap, with no body of their own. The overview and the two submit calls send theirs
 * form-encoded in the body through @FieldMap. Every method carries the static header urlname: pep.
 */
package app.adapter.util;

import com.dorlavio.core.foxitpep.model.AllExamineStateModel;
import com.dorlavio.core.foxitpep.model.QuestionBookInfoModel;
import com.dorlavio.core.foxitpep.model.QuestionExamineProgress;
import com.dorlavio.core.foxitpep.model.QuestionListModel;
import com.dorlavio.core.foxitpep.model.QuestionLogModel;
import com.dorlavio.core.foxitpep.model.QuestionSubmitResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Map values are turned into strings when the call is built, and Retrofit rejects a null key or
 * value in either map kind with an IllegalArgumentException. Leave absent parameters out of the
 * map instead of passing null.
 */
public interface ReviewApi {
    /**
     * 查询教材批阅信息
     */
    @POST("jxw-web-process/model/review_textbook_info.json")
    @Headers("urlname:pep")
    Call<QuestionBookInfoModel> getReviewTextbookInfo(@QueryMap Map<String, Object> filter);

    /**
     * 查询教材已批阅页
     */
    @POST("jxw-web-process/model/review_all_page_pass.json")
    @Headers("urlname:pep")
    Call<QuestionSubmitResult> getAllPagePass(@QueryMap Map<String, Object> filter);


    /**
     * 获取单个题目的状态
     */
    @POST("jxw-web-process/model/review_single_item_state.json")
    @Headers("urlname:pep")
    Call<QuestionSubmitResult> getSingleItemState(@QueryMap Map<String, Object> filter);

    /**
     * 批阅 日志列表
     */
    @POST("jxw-web-process/model/review_log_list.json")
    @Headers("urlname:pep")
    Call<QuestionLogModel> getReviewLog(@QueryMap Map<String, Object> filter);

    /**
     * 批阅 获取题目列表
     */
    @POST("jxw-web-process/model/review_question_list.json")
    @Headers("urlname:pep")
    Call<QuestionListModel> getReviewQuestionList(@QueryMap Map<String, Object> filter);

    /**
     * 批阅 获取所有课本的批阅状态
     */
    @POST("jxw-web-process/model/review_all_textbook_state.json")
    @Headers("urlname:pep")
    Call<AllExamineStateModel> getAllTextbookState(@QueryMap Map<String, Object> filter);

    /**
     * 查询教材批阅概览
     */
    @FormUrlEncoded
    @POST("jxw-web-process/model/review_textbook_overview.json")
    @Headers("urlname:pep")
    Call<QuestionExamineProgress> getTextbookOverview(@FieldMap Map<String, Object> body);

    /**
     * 批阅 保存题目的批阅信息
     */
    @FormUrlEncoded
    @POST("jxw-web-process/model/review_submit_question.json")
    @Headers("urlname:pep")
    Call<QuestionSubmitResult> submitReviewQuestion(@FieldMap Map<String, Object> body);

    /**
     * 批阅 保存教材的批阅信息
     */
    @FormUrlEncoded
    @POST("jxw-web-process/model/review_submit_textbook.json")
    @Headers("urlname:pep")
    Call<QuestionSubmitResult> submitTextbook(@FieldMap Map<String, Object> body);

}
