package com.minobex.ns.ui.study.core.utils;

import com.norvivel.core.utils.StringUtils;

/**
 * 书籍资源的命名与解密。资源文件在服务端与本地以 MD5(文件名 + AES 密钥) 命名
 */
public class ResUNZip {

    /**
     * 资源的存储名：文件名与密钥拼接后的 MD5（小写十六进制）
     */
    public static String MD5(String name, String key) {
        return StringUtils.md5(name + key);
    }
}
