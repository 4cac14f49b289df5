/*
 * Asks the server whether the current user may use a textbook and turns the reply into one of four
 * result codes. call() sends the book id, the user id and a timestamped "v" value, plus a matching
 * "u" value when isUpdate is set, as a synchronous request on the calling thread. Result code 110
 * with returnFlag 1 gives VERIFY_SUCESS, and 110 with any other flag gives
 * VERIFY_ERROR_PERMISSIONS. A null body or any other result code gives VERIFY_ERROR_API, a socket
 * timeout gives VERIFY_ERROR_TIME_OUT, and any other exception gives VERIFY_ERROR_API.
 */
package com.dorlavio.core.foxitpep.manager.downloadcallable;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.model.QueryBookInfoModel;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import retrofit2.Call;

/**
 * @Description : 教材验证
 */
public class BookVerifyCallable implements Callable<Integer> {
    public static final int VERIFY_SUCESS = 100;              // 验证成功
    public static final int VERIFY_ERROR_PERMISSIONS = 101;  // 权限失败
    public static final int VERIFY_ERROR_TIME_OUT = 102;     // 请求超时
    public static final int VERIFY_ERROR_API = 103;          // 接口错误
    public String bookId;                                   // 教材Id
    public boolean isUpdate;                           // 更新

    public BookVerifyCallable(String bookId,boolean isUpdate) {
        this.bookId = bookId;
        this.isUpdate = isUpdate;
    }

    @Override
    public Integer call() throws Exception {
        try {
            Logger2.logDebug(BookVerifyCallable.class, "BookVerifyCallable " + "--->>> run...");

            HashMap<String, String> content = new HashMap<>();
            // The same millisecond value is used for both "v" and "u", so the two always match
            // within one request.
            long currentTimeMillis = System.currentTimeMillis();
            content.put("textbookId", this.bookId);
            content.put("v", "android" + currentTimeMillis);
            content.put("userId", PepApp.getCurrentUserId());
            if (isUpdate){
                content.put("u", "android" + currentTimeMillis);
            }

            Call<QueryBookInfoModel> book = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class).saveBookUser(content);
            QueryBookInfoModel bookInfoModel = book.execute().body();
            if (bookInfoModel != null && 110 == bookInfoModel.get_APP_RESULT_OPT_CODE()) {
                if (1 != bookInfoModel.getReturnFlag()) {
                    Logger2.logError(BookVerifyCallable.class, "BookVerifyCallable " + "--->>> VERIFY_ERROR_PERMISSIONS...");
                    return VERIFY_ERROR_PERMISSIONS;
                }
                Logger2.logDebug(BookDetailCallable.class, "BookVerifyCallable " + "--->>> VERIFY_SUCESS...");
                return VERIFY_SUCESS;
            } else {
                Logger2.logError(BookVerifyCallable.class, "BookVerifyCallable " + "--->>> VERIFY_ERROR_API...");
                return VERIFY_ERROR_API;
            }
        } catch (SocketTimeoutException ex) {
            Logger2.logError(BookVerifyCallable.class, "BookVerifyCallable " + "--->>> VERIFY_ERROR_TIME_OUT... " + ex);
            return VERIFY_ERROR_TIME_OUT;
        } catch (Exception ex) {
            Logger2.logError(BookVerifyCallable.class, "BookVerifyCallable " + "--->>> VERIFY_ERROR_API... " + ex);
            return VERIFY_ERROR_API;
        }

    }
}
