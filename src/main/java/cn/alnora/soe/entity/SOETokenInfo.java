/*
 * Scheduling response holding the token, engine, encrypted config and cert, and execute type.
 */
package cn.alnora.soe.entity;

/**
 * 调度返回的 token 及引擎
 */
public class SOETokenInfo {
    public String token;
    public String engine;
    public String config;
    public String cert;
    public Integer exeType;
}
