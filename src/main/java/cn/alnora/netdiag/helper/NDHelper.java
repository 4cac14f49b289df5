/*
 * Runs one domain diagnosis plus an HTTP request to each configured URL concurrently, and reports
 * every outcome in one list. The public startDiagnosis rejects a second run while one is active,
 * sizes a CountDownLatch to the number of callbacks it expects, starts the diagnosis and then the
 * requests, and blocks on the latch before passing the list to the caller. Each request gets its
 * own NDCallBack, which fills that request's NDUrlResult, appends it to the shared list and counts
 * the latch down once per callback call. The calling thread stays blocked until the count reaches
 * zero.
 */
package cn.alnora.netdiag.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.alnora.netdiag.app.NDApplication;
import cn.alnora.netdiag.common.NDConstant;
import cn.alnora.netdiag.config.NDConfig;
import cn.alnora.netdiag.config.NDMethodType;
import cn.alnora.netdiag.entity.NDUrlInfo;
import cn.alnora.netdiag.entity.NDUrlResult;
import cn.alnora.netdiag.http.ICallBack;
import cn.alnora.netdiag.http.NDHttpURLConnectionUtils;
import cn.alnora.netdiag.http.NDOkHttpUtils;
import cn.alnora.netdiag.util.NDDiagnoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class NDHelper {

    /**
     * Read and set together under the object lock so only one run proceeds; cleared when a run
     * ends normally or through an exception.
     */
    private volatile   boolean     isStart;
    private CountDownLatch countDownLatch;

    /**
     * 开始网络诊断
     *
     * @param domain 指定domain
     * @param call   回调
     */
    public  void startDiagnosis(Context context, String domain, ICallBack call){
        boolean running;
        // Test-and-set in one locked step: of two simultaneous callers, the second sees true and
        // is turned away.
        synchronized (this) {
            running = isStart;
            isStart = true;
        }
        // A rejected call reports DIAGNOSE_RUNNING and leaves the active run's flag untouched.
        if (running){
            callError(NDConstant.DIAGNOSE_RUNNING,"diagnose running!",call);
            return;
        }
        try {
            isStart=true;
            final List<NDUrlResult> result       = new ArrayList<>();
            // Needs init to have run; a null internalUrl throws in getCountDownLatchSize, is
            // caught below and reported as DIAGNOSE_RUNNING_ERROR.
            NDConfig         config       = NDApplication.getInstance().getConfig();
            // The latch must exist before any request starts, since every callback counts it down.
            // It is sized from the list plus the diagnosis itself; an empty list gives 1.
            countDownLatch = new CountDownLatch(getCountDownLatchSize(config));

            startDiagnosis(countDownLatch,context, config, domain, result);

            startRequest(countDownLatch,config,result);
            // Waits with no timeout, so it returns only after every expected callback has counted
            // down.
            countDownLatch.await();
            // The list is complete here because each callback adds its entry before counting down;
            // a null call throws, is caught below and ends in a log line.
            call.onSuccess(result);

            isStart = false;

        } catch (Exception e) {
            e.printStackTrace();
            callError(NDConstant.DIAGNOSE_RUNNING_ERROR,e.getMessage(),call);
            isStart = false;
        }
    }


    /**
     * 开启网络诊断
     * @param downLatch 合并请求
     * @param context 上下文
     * @param config 配置
     * @param domain 域名
     * @param result 结果
     */
    private void startDiagnosis(CountDownLatch downLatch,Context context, NDConfig config, String domain, List<NDUrlResult> result){
        // 构造结果（此处作为回调需要）
        NDUrlResult object = new NDUrlResult();
        // This label makes NDCallBack keep the full diagnosis text instead of cutting it to 50
        // characters.
        object.client = NDConstant.ND_CLIENT_DIAGNOSIS;
        object.urlInfo = new NDUrlInfo(domain);

        // 开始网络诊断
        NDDiagnoUtils.startDiagnosis(context, config, domain, new NDCallBack(downLatch,result, object));
    }

    /**
     * 对配置的url统一发起okhttp请求，如isMoreRequest为true则再另行创建httpurlconnection请求
     * @param downLatch 合并请求
     * @param config 配置
     * @param result  结果
     */
    private void startRequest(CountDownLatch downLatch,NDConfig config,List<NDUrlResult> result){
        // 配合诊断一起请求（请求埋点）里的HTTP_URL
   for (int i = 0; i < config.internalUrl.size(); i++) {
                       // 构造返回的HTTP
                       NDUrlInfo object = config.internalUrl.get(i);
                       //  okhttp请求
                       startOkhttpRequest(downLatch,result,object);
                       //需要再多请求一次
                       if(object.isMoreRequest){
                           // Each URL thus launches one OkHttp request and, when isMoreRequest is
                           // set, one more through HttpURLConnection, matching the one or two
                           // counts getCountDownLatchSize adds for it.
                           startHttpUrlConnectionRequest(downLatch,result,object);
                       }
                   }
       }


    /**
     *okhttp请求
     * @param downLatch 合并请求
     * @param result  结果
     * @param urlInfo  url
     */
    private void startOkhttpRequest(CountDownLatch downLatch,List<NDUrlResult> result,NDUrlInfo urlInfo){
        final NDOkHttpUtils okhttp= NDOkHttpUtils.builder().url(urlInfo.url).addHeader(urlInfo.headerMap).addParam(urlInfo.paramMap);

            // Any method value other than GET is sent as POST.
            if(urlInfo.method==NDMethodType.GET){
                okhttp.get();
            }else{
                okhttp.post();
            }

          // A fresh result per request, so concurrent callbacks never write into the same object.
          NDUrlResult object = new NDUrlResult();
          object.client=NDConstant.ND_CLIENT_OKHTTP;
          object.urlInfo=urlInfo;
          okhttp.async(new NDCallBack(downLatch,result,object));
    }

    /**
     * 创建httpurlconnection请求，多次请求此方法
     * @param downLatch 合并请求
     * @param result  结果
     * @param urlInfo  url
     */
    private void startHttpUrlConnectionRequest(CountDownLatch downLatch,List<NDUrlResult> result,NDUrlInfo urlInfo){

        final NDHttpURLConnectionUtils okhttp= NDHttpURLConnectionUtils.builder().url(urlInfo.url).addHeader(urlInfo.headerMap).addParam(urlInfo.paramMap);

        if(urlInfo.method==NDMethodType.GET){
            okhttp.get();
        }else{
            okhttp.post();
        }

        // Same flow as the OkHttp path, labelled so the two results for one URL can be told apart.
        NDUrlResult object = new NDUrlResult();
        object.client =NDConstant.ND_CLIENT_HTTP_URL_CONNECTTION;
        object.urlInfo=urlInfo;
        okhttp.async(new NDCallBack(downLatch,result,object));
    }

    /**
     * 请求回调
     */
    public class NDCallBack implements ICallBack<String> {
        /**
         * The latch shared by the whole run, the entry for this request, and the run's shared
         * result list.
         */
        private CountDownLatch downLatch;
        private NDUrlResult    result;
        private List<NDUrlResult> results;

        public NDCallBack(CountDownLatch downLatch,List<NDUrlResult> results, NDUrlResult result) {
            this.downLatch = downLatch;
            this.result = result;
            this.results = results;
        }

        @Override
        public void onSuccess(String data) {
            // 请求成功
            String dataParse = data;
            // 除了诊断数据，其他数据只取部分
            if (!result.client.equals(NDConstant.ND_CLIENT_DIAGNOSIS) && dataParse != null) {
                // Only bodies from non-diagnosis clients are shortened: a 120-character body keeps
                // characters 0 to 49, then line breaks are removed.
                int length = data.length();
                if (length > 50) {
                    dataParse = data.substring(0, 50);
                }
            }

            dataParse = replaceAllLine(dataParse);
            result.code = NDConstant.ND_RESULT_SUCCESS;
            result.msg = dataParse;
            // Adding before counting down ensures the entry is in the list by the time await
            // returns.
            results.add(result);
            downLatch.countDown();
        }

        @Override
        public void onError(int code, String errMsg) {
            // 错误msg只取部分
            if (errMsg != null) {
                // Error messages are cut to 50 characters for every client, the diagnosis
                // included.
                int length = errMsg.length();
                if (length > 50) {
                    errMsg = errMsg.substring(0, 50);
                }
            }


            errMsg = replaceAllLine(errMsg);
            result.code = code;
            result.msg = errMsg;
            results.add(result);
            downLatch.countDown();
        }
    }

    /**
     * 统计有多少个url请求
     *
     * @param config 配置
     */
    private int getCountDownLatchSize(NDConfig config) {
        // Counts one for the diagnosis, one per URL and one more per isMoreRequest URL; the three
        // defaults with flags false, true, false give 1 + 1 + 2 + 1 = 5.
        int countSize = 0;
        int size = config.internalUrl.size();
        // An empty list gives 1, the same value the loop would reach.
        if (size == 0) return countSize + 1;

        // 网络诊断本身占一个
        countSize = countSize + 1;
        for (int i = 0; i < config.internalUrl.size(); i++) {
            NDUrlInfo urlInfo = config.internalUrl.get(i);
            countSize = countSize + 1;
            if (urlInfo.isMoreRequest) {
                countSize = countSize + 1;
            }
        }
        return countSize;
    }

    /**
     * 主动回调错误
     * @param call 回调
     * @param code 错误码
     * @param msg 错误信息
     */
    private  void callError(int code,String msg,ICallBack call){
        // Without a callback the error only goes to the log.
        if(call==null){
            Log.d("NDHelper", "code:"+code+" msg:"+msg);
            return;
        }
        call.onError(code, msg);
    }

    /**
     * 去除\r\n字符串
     *
     * @param source   源字符串
     */
    private String replaceAllLine(String source) {
        //去除字符串中的\r\n
        if (TextUtils.isEmpty(source)) {
            // Null and empty strings come back unchanged.
            return source;
        }
        // Removes every carriage return and line feed, so "a\r\nb" becomes "ab".
        return source.replaceAll("\r", "").replaceAll("\n", "");
    }
}
