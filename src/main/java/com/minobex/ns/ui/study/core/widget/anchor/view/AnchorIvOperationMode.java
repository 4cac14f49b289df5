package com.minobex.ns.ui.study.core.widget.anchor.view;

/**
 *  @description 热区当前响应模式
 */
public enum AnchorIvOperationMode {
    /**
     * Chooses how the hotspot view answers touches; one mode applies at a time.
     */
    CLICK, //点读模式
    MARK,  //编辑模式
    SHOW; //展示
}
