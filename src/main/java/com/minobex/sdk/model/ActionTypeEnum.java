/*
 * Six constants naming which module of a book to open.
 */
package com.minobex.sdk.model;

/**
 * 打开教材的模块：点读、FM、动画、情景、测评、口语
 */
public enum ActionTypeEnum {
    POINT, FM, ANI, SCENE, TEST, ORAL
}
