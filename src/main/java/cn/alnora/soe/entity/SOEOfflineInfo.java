/*
 * Returned after an offline evaluation is submitted; carries the correction id.
 */
package cn.alnora.soe.entity;

/**
 * 离线评测提交结果
 */
public class SOEOfflineInfo {
    public String correctId;
}
