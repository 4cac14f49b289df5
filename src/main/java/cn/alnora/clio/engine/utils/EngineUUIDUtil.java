package cn.alnora.clio.engine.utils;

/**
 * 评测会话 id，与 pierus 引擎相同
 */
public class EngineUUIDUtil extends cn.alnora.pierus.engine.utils.EngineUUIDUtil {
}
