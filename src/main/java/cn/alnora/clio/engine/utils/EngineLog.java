package cn.alnora.clio.engine.utils;

import cn.alnora.pierus.engine.utils.PierusEngineLog;

/**
 * clio 引擎日志，与 pierus 引擎日志相同
 */
public class EngineLog extends PierusEngineLog {
}
