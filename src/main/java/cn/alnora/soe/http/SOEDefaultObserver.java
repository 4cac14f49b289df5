/*
 * Base observer for SOE calls that keeps the local error counter in SOEConfigManager. Any
 * delivered value resets the counter, and failures other than BaseIOException add to it.
 */
package cn.alnora.soe.http;

import cn.alnora.network.http.BaseDefaultObserver;
import cn.alnora.network.http.BaseIOException;
import cn.alnora.soe.config.SOEConfigManager;

/**
 * SOE 接口的观察者：接口连续不可用时计数，供本地调度（跳过 SOE 接口）的策略使用，成功则清零
 */
public abstract class SOEDefaultObserver<T> extends BaseDefaultObserver<T> {

    @Override
    public void onNext(T value) {
        SOEConfigManager.getInstance().resetSOELocalErrorNum();
        // The counter is reset before the subclass handles the value.
        super.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        // 服务端返回的业务错误不算接口不可用
        if (!(e instanceof BaseIOException)) {
            SOEConfigManager.getInstance().addSOELocalErrorNum();
        }
        super.onError(e);
    }
}
