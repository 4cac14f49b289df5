/*
 * Wraps a DeviceDataMapModel under dataMap, together with a string statusCode.
 */
package com.dorlavio.core.foxitpep.model;

public class DefDeviceModel {
    public String statusCode;
    public DeviceDataMapModel dataMap;
}
