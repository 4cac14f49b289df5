/*
 * Callback for the granted or denied outcome of a permission request.
 */
package cn.alnora.permission;

import java.util.List;

/**
 * 权限申请结果
 */
public interface OnPermission {
    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean never);
}
