/*
 * Lint-checked int constants for the kind of play resource; with SOURCE retention the annotation
 * is gone after compilation.
 */
package com.syririx.xplayer.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放资源类型：0 阿里云 VidAuth，1 地址或本地路径
 */
@IntDef({XPlayResourceTypeEnum.VID_AUTH, XPlayResourceTypeEnum.URL_OR_LOCAL_PATH})
@Retention(RetentionPolicy.SOURCE)
public @interface XPlayResourceTypeEnum {
    // Only these two values are accepted where the annotation is applied.
    int VID_AUTH = 0;
    int URL_OR_LOCAL_PATH = 1;
}
