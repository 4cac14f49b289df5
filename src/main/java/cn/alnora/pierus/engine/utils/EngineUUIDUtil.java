/*
 * Produces random version-4 UUID strings in lowercase through java.util.UUID.
 */
package cn.alnora.pierus.engine.utils;

import java.util.UUID;

public class EngineUUIDUtil {
    private static final String LOCAL_UUID = "pierus_local_uuid";

    public static String generate() {
        return UUID.randomUUID().toString().toLowerCase();
    }
}
