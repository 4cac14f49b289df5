/*
 * Receives a request's outcome: the body text on success, or a status code (-1 for network
 * failure) and a message on error.
 */
package cn.alnora.data.http;

public interface IDataCallBack {

    void onSuccess(String body);

    void onError(int code, String msg);
}
