/*
 * Result of a correction job; toString prints only the id and status and leaves out the result
 * body.
 */
package cn.alnora.soe.entity;

/**
 * 批改结果
 */
public class SOECorrectResult {
    public String correctId;
    public Integer status;
    public String result;

    @Override
    public String toString() {
        return "SOECorrectResult{correctId='" + correctId + "', status=" + status + "}";
    }
}
