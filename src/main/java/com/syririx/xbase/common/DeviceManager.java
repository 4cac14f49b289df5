/*
 * Holds one process-wide map of device information and hands it out either as the map itself or as
 * a fastjson string. getInstance creates the single instance lazily, using double-checked locking
 * on a volatile field.
 */
package com.syririx.xbase.common;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DeviceManager {
    private static volatile DeviceManager instance;
    private Map<String, Object> deviceInfo;

    private DeviceManager() {

    }

    public static DeviceManager getInstance(){
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * When nothing has been set, a new empty map is returned on every call, so entries put into it
     * are not kept.
     */
    public Map<String, Object> getDeviceInfo() {
        if (deviceInfo == null) {
            return new HashMap<>();
        } else {
            return deviceInfo;
        }
    }

    /**
     * Returns null both when no map has been set and when serialization throws.
     */
    public String getDeviceInfoJson(){
        if (deviceInfo != null){
            try {
                return JSONObject.toJSONString(deviceInfo);
            }catch (Exception e){
                return null;
            }
        }else {
            return null;
        }
    }

    public void setDeviceInfo(Map<String, Object> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }


}
