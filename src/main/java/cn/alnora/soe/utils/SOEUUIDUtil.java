/*
 * Supplies a persistent local UUID stored under LOCAL_UUID in the shared cache, plus throwaway
 * UUIDs that are never stored.
 */
package cn.alnora.soe.utils;

import android.text.TextUtils;

import java.util.UUID;

public class SOEUUIDUtil {

    public static final String LOCAL_UUID = "soe_local_uuid";

    private static String generate()
    {
        return UUID.randomUUID().toString().toUpperCase();
    }

    public static String getLocalUUID() {
        String uuid = SOESharePCach.loadStringCach(LOCAL_UUID);
        // An empty value counts as missing, so a new upper-case random UUID is generated and saved
        // in its place.
        if (TextUtils.isEmpty(uuid)) {
            uuid = generate();
            SOESharePCach.saveStringCach(LOCAL_UUID, uuid);
        }
        return uuid;
    }

    public static String getTempUUID() {
        return generate();
    }

}
