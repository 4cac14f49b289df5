/*
 * Holds an int Version and a String Userid, both named with a leading capital letter.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 用户轨迹数据库版本
 */
public class TrajectoryVersionModle {
    public int Version;
    public String Userid;
}
