/*
 * Holds a string status code and a time stored as a long.
 */
package com.dorlavio.core.foxitpep.model;

public class ServerTimeModel {
    public String statusCode;
    public long time;
}
