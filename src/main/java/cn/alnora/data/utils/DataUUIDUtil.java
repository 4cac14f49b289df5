/*
 * Hands out random version-4 UUID strings, a fresh one on every call to getTempUUID.
 */
package cn.alnora.data.utils;

import java.util.UUID;

public class DataUUIDUtil {

    /**
     * 生成一个随机的UUID的字符串。
     * @return 一个随机的UUID字符串
     */
    private static String generate() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }


    public static String getTempUUID(){
        return generate();
    }
}
