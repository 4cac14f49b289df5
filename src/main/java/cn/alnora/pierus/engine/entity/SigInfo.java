/*
 * A signature string and its timestamp, both kept as text.
 */
package cn.alnora.pierus.engine.entity;

public class SigInfo {
    public String sig;
    public String timestamp;
}
