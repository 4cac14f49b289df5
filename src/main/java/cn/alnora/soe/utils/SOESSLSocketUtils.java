package cn.alnora.soe.utils;

import cn.alnora.clio.engine.utils.EngineSSLSocketUtils;

/**
 * 忽略证书（配置 ignoreCertificate 时使用），与 clio 引擎相同
 */
public class SOESSLSocketUtils extends EngineSSLSocketUtils {
}
