/*
 * Result callback: onSuccess carries the data, onError a code and a message.
 */
package cn.alnora.netdiag.http;

public interface ICallBack<T> {
    void onSuccess(T data);
    void onError(int code,String errMsg);
}
