/*
 * Signature and timestamp pair, copied into each session's auth and request messages.
 */
package cn.alnora.clio.engine.entity;

public class SigInfo {

    public String sig;

    public String timestamp;
}
