/*
 * Base RxJava observer for request results: each emitted value goes to onSuccess together with the
 * int tag given at construction, and every error is turned into a readable message plus code and
 * passed to onError. When a CompositeDisposable is given, the subscription is registered in it on
 * subscribe so the owner can dispose it in bulk. A BaseIOException carrying
 * STATUS_CUSTOM_SUCCESS_CODE is treated as a successful response with no data, which is how
 * BaseResponseConverter signals an empty payload.
 */
package cn.alnora.network.http;

import android.net.ParseException;
import android.util.Log;

import cn.alnora.network.R;
import cn.alnora.network.util.NetworkUIUtils;

import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

import timber.log.Timber;

public abstract class BaseDefaultObserver<T> implements Observer<T> {

    public static final int STATUS_NETWORK_UNAVAILABLE = 10030;
    /**
     * Marks a response that succeeded but had an empty payload; handleResponseError turns it into
     * onSuccess(null, tag).
     */
    public static final int STATUS_CUSTOM_SUCCESS_CODE = 20020;
    private static final String TAG = "BaseDefaultObserver";
    private static final int STATUS_NOT_FOUND_ERROR = 404;
    private static final int STATUS_REDIRECTION_ERROR = 307;
    private static final int STATUS_SERVER_FORBIDDEN_ERROR = 403;
    private static final int STATUS_SERVER_ERROR = 500;
    private static final int STATUS_SERVER_ERROR_INTERNAL = 502;
    private static final int STATUS_SERVER_UNAVAILABLE = 503;

    private CompositeDisposable mCompositeDisposable;
    /**
     * Passed back unchanged to onSuccess and onError so one subclass can tell several requests
     * apart; 0 when not given.
     */
    private int tag;

    public BaseDefaultObserver() {
    }

    public BaseDefaultObserver(int tag) {
        this.tag = tag;
    }

    public BaseDefaultObserver(CompositeDisposable mCompositeDisposable) {
        this.mCompositeDisposable = mCompositeDisposable;
    }

    public BaseDefaultObserver(CompositeDisposable mCompositeDisposable, int tag) {
        this.mCompositeDisposable = mCompositeDisposable;
        this.tag = tag;
    }


    @Override
    public void onSubscribe(Disposable d) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(d);
        }
    }

    @Override
    public void onNext(T value) {
        onSuccess(value, tag);
    }

    @Override
    public void onError(Throwable e) {
        handleResponseError(e);
    }

    public void handleResponseError(Throwable e) {
        // Types are tested in order and the first match wins; errorCode stays 0 for every branch
        // except the two business exceptions. Example: a retrofit HttpException with code 502
        // becomes the server-error string with code 0.
        Timber.tag("Catch-Error").w(e.getMessage());

        /**
         * error msg
         */
        String errorMsg = null;

        /**
         * error code
         */
        int errorCode = 0;

        /**
         * 高级处理：根据错误的不同分别处理可使用instanceof关键字进行不同错误针对处理
         */
        if (e instanceof UnknownHostException) {
            errorMsg = NetworkUIUtils.getString(R.string.network_unavailable);
        } else if (e instanceof SocketTimeoutException) {
            errorMsg = NetworkUIUtils.getString(R.string.network_time_out);
        }
        //检测异常
        else if (e instanceof HttpException) {
            errorMsg = convertStatusCode((HttpException) e);
        }
        //解析数据异常
        else if (e instanceof JsonParseException || e instanceof ParseException || e instanceof JSONException) {
            errorMsg = NetworkUIUtils.getString(R.string.network_parse_data_error);
        }

        //检测业务异常
        else if (e instanceof BaseIOException) {
            BaseIOException baseIOException = (BaseIOException) e;
            errorMsg = baseIOException.getMessage();
            errorCode = baseIOException.getErrorCode();

            /**
             * 数据返回{@code data}为空
             */
            if (errorCode == STATUS_CUSTOM_SUCCESS_CODE) {
                // Returning here skips onError, the stack trace and the log, so an empty-data
                // response reaches the subclass only as a null value.
                onSuccess(null, tag);
                return;
            }
        } else if (e instanceof BaseException) {
            BaseException baseException = ((BaseException) e);
            errorCode = baseException.getErrorCode();

            errorMsg = baseException.getMessage();
        } else if (e instanceof NullPointerException) {
            errorMsg = e.getMessage();
        } else {
            errorMsg = e.getMessage();
        }

        // Runs for every path except the empty-data success above; the message may be null when
        // the exception carries none.
        onError(errorMsg, errorCode, tag);
        e.printStackTrace();

        Log.e(TAG, " msg : " + errorMsg + " code : " + errorCode);
    }


    @Override
    public void onComplete() {

    }

    /**
     * 500, 502 and 503 share the server-error text, while 404, 403 and 307 each get their own
     * string; any other status falls back to the HTTP reason message, e.g. 401 yields the server's
     * reason phrase.
     */
    private String convertStatusCode(HttpException httpException) {
        String msg;
        if (httpException.code() == STATUS_SERVER_ERROR || httpException.code() == STATUS_SERVER_ERROR_INTERNAL
                || httpException.code() == STATUS_SERVER_UNAVAILABLE) {
            msg = NetworkUIUtils.getString(R.string.network_server_error);
        } else if (httpException.code() == STATUS_NOT_FOUND_ERROR) {
            msg = NetworkUIUtils.getString(R.string.network_not_found);
        } else if (httpException.code() == STATUS_SERVER_FORBIDDEN_ERROR) {
            msg = NetworkUIUtils.getString(R.string.network_server_denied);
        } else if (httpException.code() == STATUS_REDIRECTION_ERROR) {
            msg = NetworkUIUtils.getString(R.string.network_server_redirect);
        } else {
            msg = httpException.message();
        }
        return msg;
    }

    /**
     * onSuccess
     */
    protected abstract void onSuccess(T t, int tag);

    /**
     * onError
     */
    protected void onError(String errorMsg, int errorCode, int tag) {
        //no-op by default.
    }

}
