/*
 * Bridges the LoganProtocolHandler calls to native clogan functions, through a single shared
 * instance. The static block loads the logan library once and records whether it worked, and every
 * call checks that flag. Calls must follow the order init, then open, then write or flush, because
 * each step is skipped silently until the step before it has set its flag. Negative native
 * statuses, and link errors caught in init, open and write, go to the registered
 * OnLoganProtocolStatus listener as a step name and a code.
 */
package cn.alnora.log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class CLoganProtocol implements LoganProtocolHandler {

    private static final String LIBRARY_NAME = "logan";
    private static boolean sIsCloganOk;
    private boolean mIsLoganInit;
    private boolean mIsLoganOpen;
    private OnLoganProtocolStatus mLoganProtocolStatus;
    private static CLoganProtocol sCLoganProtocol;
    /**
     * Holds the negative write statuses already reported, so each one reaches the listener at most
     * once for this instance.
     */
    private Set<Integer> mArraySet = Collections.synchronizedSet(new HashSet<Integer>());

    static {
        try {
            // Util.loadLibrary is tried first, and System.loadLibrary runs only when it returns
            // false; a throw from either leaves the flag false.
            if(!Util.loadLibrary(LIBRARY_NAME, CLoganProtocol.class))
                System.loadLibrary(LIBRARY_NAME);// 如果上面加载不到，就用默认方式加载吧
            sIsCloganOk = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            sIsCloganOk = false;
        }
    }

    static boolean isCloganSuccess(){
        return sIsCloganOk;
    }

    static CLoganProtocol newInstance(){
        if(sCLoganProtocol == null){
            synchronized (CLoganProtocol.class){
                if(sCLoganProtocol == null){
                    sCLoganProtocol = new CLoganProtocol();
                }
            }
        }
        return sCLoganProtocol;
    }

    @Override
    public void logan_init(String cachePath, String path, int maxFile, boolean isDebug, boolean isUseEncrypt, String encryptKey16, String encryptIv16) {
        // The init flag is set after the native call whatever status it returns, so a failed init
        // is reported once and never retried on this instance.
        if(mIsLoganInit){
            return;
        }
        // The library did not load, so only the status code is reported; the init flag stays
        // unset, and later open and write calls do nothing.
        if(!sIsCloganOk){
            loganStatusCode("logan_loadso", -5020);
            return;
        }

        try {
            int status = clogan_init(cachePath, path, maxFile, isDebug, isUseEncrypt, encryptKey16, encryptIv16);
            mIsLoganInit = true;
            loganStatusCode("clogan_init", status);
        }catch (UnsatisfiedLinkError throwable) {
            throwable.printStackTrace();
            loganStatusCode("clogan_init", -1060);
        }
    }

    @Override
    public void logan_debug(boolean isDebug) {
        if(!mIsLoganInit || !sIsCloganOk){
            return;
        }
        try {
            clogan_debug(isDebug);
        }catch (UnsatisfiedLinkError throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public void setOnLoganProtocolStatus(OnLoganProtocolStatus loganProtocolStatus) {
        mLoganProtocolStatus = loganProtocolStatus;
    }

    @Override
    public void logan_open(String fileName) {
        if(!mIsLoganInit || !sIsCloganOk){
            return;
        }

        try {
            int status = clogan_open(fileName);
            mIsLoganOpen = true;
            loganStatusCode("clogan_open", status);
        }catch (UnsatisfiedLinkError throwable){
            throwable.printStackTrace();
            loganStatusCode("clogan_open", -2070);
        }
    }

    @Override
    public void logan_flush() {
        if(!mIsLoganOpen || !sIsCloganOk){
            return;
        }

        try {
            clogan_flush();
        }catch (UnsatisfiedLinkError throwable){
            throwable.printStackTrace();
        }
    }


    @Override
    public void logan_write(int logType, String logInfo, long time, String encryptKey16, long local, boolean encrypt) {
        // Forwards with a threadID of 0.
        logan_write(logType, logInfo, time, encryptKey16, local, 0, encrypt);
    }

    @Override
    public void logan_write(int logType, String logInfo, long time, String encryptKey16, long local, int threadID, boolean encrypt) {
        if(!mIsLoganOpen || !sIsCloganOk){
            return;
        }

        // The encrypt flag reaches the native write as its last int argument, 1 when true and 0
        // when false.
        int isMainThread = 0;
        if(encrypt){
            isMainThread = 1;
        }

        try {

            int status = clogan_write(logType, logInfo, time, encryptKey16, local, threadID, isMainThread);
            // -4010 is only reported in debug mode
            if(status != -4010 || Logan.sDebug){
                loganStatusCode("clogan_write", status);
            }
        }catch (UnsatisfiedLinkError throwable){
            throwable.printStackTrace();
            loganStatusCode("clogan_write", -4060);
        }
    }

    private void loganStatusCode(String code, int loganStatus){
        // Only negative statuses reach the listener. Among the codes this class passes, only
        // "clogan_write" is a suffix of that literal, so the per-status filter in the next block
        // applies to write statuses alone.
        if(loganStatus < 0){
            // write errors are reported once per status, except the native link failure
            if("clogan_write".endsWith(code) && loganStatus != -4060){
                if(mArraySet.contains(loganStatus)){
                    return;
                }else {
                    mArraySet.add(loganStatus);
                }
            }
            if(mLoganProtocolStatus != null){
                mLoganProtocolStatus.loganProtocolStatus(code, loganStatus);
            }
        }
    }



    private native int clogan_init(String fileDirPath, String dirPath, int maxFile, boolean isDebug, boolean isUseEncrypt, String encryptKey16, String encryptIv16);

    private native void clogan_debug(boolean isDebug);

    private native int clogan_open(String fileName);

    private native void clogan_flush();

    private native int clogan_write(int logType, String logInfo, long time, String encryptKey16, long local, int threadId, int isMainThread);
}
