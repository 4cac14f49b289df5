/*
 * Keeps one process-wide instance holding the context, the config and a single NDHelper, and hands
 * diagnosis runs to a pool thread. init builds the instance once with double-checked locking and,
 * when the config has no URL list, fills it with three default endpoints: two POST log services
 * with generated parameters and one GET. init must run before getInstance or startDiagnosis is
 * useful, since getInstance returns null until then. Each run executes on the IO pool because the
 * helper blocks until every request has reported, and the caller's callback is invoked on that
 * pool thread.
 */
package cn.alnora.netdiag.app;

import android.content.Context;

import cn.alnora.netdiag.common.NDConstant;
import cn.alnora.netdiag.config.NDConfig;
import cn.alnora.netdiag.config.NDMethodType;
import cn.alnora.netdiag.entity.NDUrlInfo;
import cn.alnora.netdiag.helper.NDHelper;
import cn.alnora.netdiag.http.ICallBack;
import cn.alnora.netdiag.util.NDDiagnoUtils;
import cn.alnora.netdiag.util.NDThreadUtils;

import java.util.ArrayList;

public class NDApplication {
    /**
     * Volatile so the unlocked first null check in init sees a fully built instance published by
     * another thread.
     */
    private static volatile   NDApplication mInstance;
    private                   Context       mContext;
    private                   NDHelper      mHelper;
    private                   NDConfig      mConfig;


    /**
     * 初始化NDApplication
     *
     * @param context 上下文
     * @param config  配置
     */
    public static NDApplication init(Context context, NDConfig config) {
        if (mInstance == null) {
            synchronized (NDApplication.class) {
                if (mInstance == null) {
                    mInstance = new NDApplication(context, config);
                }
                // Runs only when the outer check found no instance, and edits the passed config in
                // place, so the list built here is the one NDHelper later reads through getConfig.
                if(config!=null && config.internalUrl==null){
                    //zt日志服务
                    config.internalUrl=new ArrayList<>();
                    // The third argument is isMoreRequest: only the second default URL gets an
                    // extra HttpURLConnection request besides the OkHttp one, which adds one more
                    // expected callback.
                    config.internalUrl.add(new NDUrlInfo(NDMethodType.POST,NDConstant.HTTP_UCONTENT_LOG,false,NDDiagnoUtils.createSoeLogPostParam(context,config)));

                    //统日志服务
                    config.internalUrl.add(new NDUrlInfo(NDMethodType.POST,NDConstant.HTTP_ALNORA_LOG,true,NDDiagnoUtils.createCommLogPostParam(context,config)));

                    config.internalUrl.add(new NDUrlInfo(NDMethodType.GET,NDConstant.HTTP_BAIDU_LOG,false));
                }
            }
        }
        return mInstance;
    }

    private NDApplication(Context context, NDConfig config) {
        mConfig = config;
        mContext = context;
        mHelper = new NDHelper();
    }


    public NDConfig getConfig(){
        return this.mConfig;
    }

    /**
     * 获取NDApplication实例
     */
    public static NDApplication getInstance() {
        // Returns null until init has run.
        return mInstance;
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return mContext;
    }


    /**
     * 开始网络诊断
     *
     * @param domain 指定domain
     * @param call   回调
     */
    public void startDiagnosis(String domain, ICallBack call) {
        if (mHelper == null) {
            if(call!=null){
                call.onError(NDConstant.INIT_HELPER_ERROR, "init helper error!");
            }
            return;
        }
        // The helper waits on a latch until all requests finish, so it is run on the IO pool
        // rather than on the calling thread.
        NDThreadUtils.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                mHelper.startDiagnosis(mContext, domain, call);
            }
        });
    }
}
