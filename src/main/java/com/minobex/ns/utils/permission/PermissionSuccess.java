/*
 * Runtime-retained marker that PermissionUtil.invoke reads by reflection; requestCode pairs the
 * method with one request.
 */
package com.minobex.ns.utils.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限申请 requestCode 全部获准时，PermissionUtil 调用的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSuccess {
    int requestCode();
}
