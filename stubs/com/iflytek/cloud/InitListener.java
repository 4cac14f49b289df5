// Stand-in for the iFlytek cloud SDK's InitListener (a cloud speech service, not served): the type of createEvaluator's listener.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
