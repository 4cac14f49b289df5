/*
 * Routes evaluation requests to engines registered under an integer type from SOEEngineType.
 * Engines sit in a SparseArray keyed by each engine's getType, so register must come before start,
 * stop or cancel for that type. An unregistered type gets a NO_MATCH_ENGINE error instead. The
 * static helpers need no instance: transformData turns a raw result string into an
 * SOEEvaluationResult through the per-engine parser, and getEvaluationRecordDir resolves an
 * engine's recording directory. unregister and destroy call each engine's destroy before dropping
 * it from the map.
 */
package cn.alnora.soe.core;

import android.content.Context;
import android.util.SparseArray;

import cn.alnora.soe.core.common.SOEConstant;
import cn.alnora.soe.core.engine.SOEEngine;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;

/**
 * 引擎管理类
 * */
public class SOEEngineManager {
    /**
     * Holds at most one engine per type, because SparseArray.put replaces an earlier entry with
     * the same key.
     */
    private SparseArray<SOEEngine> mEngineMap = new SparseArray<>();
    public SOEEngineManager(){

    }

    /**
     * 注册引擎
     * */
    public void register(SOEEngine engine){
        // The engine must be non-null, since its getType forms the key. Registering a second
        // engine of the same type replaces the first without destroying it.
        mEngineMap.put(engine.getType(),engine);
    }


    /**
     * 开始评测
     * param 运行参数
     * */
    public void start(int engineType, SOEEvaluationParam engineParam, SOEStartEvaluationCallback callback){
        SOEEngine engine = mEngineMap.get(engineType);
        if(engine != null){
            engine.start(engineParam, callback);
        }else {
            // Unlike stop and cancel, this path uses callback without a null check, so start needs
            // a non-null callback.
            callback.error(
                    SOEError.error(SOEConstant.NO_MATCH_ENGINE," no match engine ",engineType)
            );
        }
    }


    /**
     * 停止评测
     * */
    public void stop(int engineType, SOEEvaluationCallback callback){
        SOEEngine engine = mEngineMap.get(engineType);
        if(engine != null){
            engine.stop(callback);
        }else if(callback != null){
            callback.error(
                    SOEError.error(SOEConstant.NO_MATCH_ENGINE," no match engine ",engineType)
            );
        }
    }

    /**
     * 取消评测
     * */
    public void cancel(int engineType, SOEEvaluationCallback callback){
        SOEEngine engine = mEngineMap.get(engineType);
        if(engine != null){
            engine.cancel(callback);
        }else if(callback != null){
            callback.error(
                    SOEError.error(SOEConstant.NO_MATCH_ENGINE," no match engine ",engineType)
            );
        }
    }

    /**
     * rawResult转SOEEvaluationResult
     * @param engineType 引擎类型
     * @param rawResult 结果结构体
     * @return 转换结构体
     * */
    public static SOEEvaluationResult transformData(int engineType, String rawResult){
        // Any exception thrown while parsing is printed and swallowed. Callers therefore get null
        // both for malformed input and for a type with no parser here (PIERUS, SELRAREL or an
        // unknown value).
        SOEEvaluationResult soeEvaluationResult = null;
        try {
            // No request is at hand, so the parser gets a parameter object built here: coreType
            // -1, empty refText and rank 100, with only engineType taken from the caller.
            SOEEvaluationParam evaluationParam = new SOEEvaluationParam();
            evaluationParam.coreType = -1;
            evaluationParam.engineType = engineType;
            evaluationParam.refText = "";
            evaluationParam.rank = 100;
            if(engineType == SOEEngineType.ST){
                soeEvaluationResult = SOEParseResultUtils.parseSTResult(evaluationParam, rawResult, null);
            }else if(engineType == SOEEngineType.CHI_VOX){
                soeEvaluationResult = SOEParseResultUtils.parseLanvaTiaResult(evaluationParam, rawResult, null);
            }else if(engineType == SOEEngineType.TAI){
                // The TAI parser receives the object produced by fromJson, while the other three
                // parsers take the raw string.
                soeEvaluationResult = SOEParseResultUtils.parseTAIResult(evaluationParam, SOEParseResultUtils.fromJson(rawResult), null);
            }else if(engineType == SOEEngineType.CLIO){
                soeEvaluationResult = SOEParseResultUtils.parseClioResult(evaluationParam, rawResult, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return soeEvaluationResult;
    }

    /**
     * 注销引擎
     * @param engineType 引擎类型
     * */
    public void unregister(int engineType){
        // A type that is not registered is ignored without any report.
        SOEEngine engine = mEngineMap.get(engineType);
        if(engine != null){
            engine.destroy();
            mEngineMap.remove(engineType);
        }
    }

    /**
     * 销毁引擎
     * */
    public void destroy(){
        // Iterates by index with valueAt because SparseArray is not Iterable. clear runs only
        // after every stored engine has been destroyed.
        for (int i = 0; i< mEngineMap.size(); i++){
            SOEEngine engine = mEngineMap.valueAt(i);
            if(engine != null){
                engine.destroy();
            }
        }
        mEngineMap.clear();
    }

    /**
     * 生成引擎录音目录
     * @param context 上下文
     * @param engineType 引擎类型
     * @return 存放语音目录
     * */
    public static String getEvaluationRecordDir(Context context, int engineType){
        // Returns null for PIERUS, SELRAREL and any unknown type.
        String recordDir = null;
        if(engineType == SOEEngineType.ST){
            recordDir = SOEFileUtils.getRecordDir(context, SOEEngineName.ST);
        }else if(engineType == SOEEngineType.CHI_VOX){
            recordDir = SOEFileUtils.getRecordDir(context, SOEEngineName.CHI_VOX);
        }else if(engineType == SOEEngineType.TAI){
            recordDir = SOEFileUtils.getRecordDir(context, SOEEngineName.TAI);
        }else if(engineType == SOEEngineType.CLIO){
            recordDir = SOEFileUtils.getRecordDir(context, SOEEngineName.CLIO);
        }
        return recordDir;
    }

    /**
     * 获取sdk版本
     * */
    public static String getVersionName(){
        return "0.5.27";
    }
}
