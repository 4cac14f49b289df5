/*
 * Remote description of one engine: its type, its encrypted config and cert strings, whether it is
 * primary, and how question types map onto the engine's own question types.
 */
package cn.alnora.soe.entity;

import java.util.List;

/**
 * 远程引擎配置：engine 引擎类型，config/cert 为用 appSecret 加密的引擎参数
 */
public class SOEEngineConfig {
    public String engine;
    public String config;
    public String cert;
    // 1 为主引擎
    public int primary;
    // 题型与引擎题目类型的对应
    public List<ScheduleEngine> quesTypeMap;

    /**
     * One mapping row from a question type to the engine-side types and the engine number.
     */
    public static class ScheduleEngine {
        public Integer quesType;
        public Integer coreType;
        public Integer qtype;
        public int engine;
        public Integer executeType;

        @Override
        public String toString() {
            return "ScheduleEngine{quesType=" + quesType + ", coreType=" + coreType + ", engine=" + engine + "}";
        }
    }

    @Override
    public String toString() {
        // config and cert are left out of the printed text.
        return "SOEEngineConfig{engine='" + engine + "', primary=" + primary + ", quesTypeMap=" + quesTypeMap + "}";
    }
}
