package com.dorlavio.evaluation.tree.adpater;

/**
 * SHOW_EXPAND: a group's children show only while it is expanded.
 */
public enum TreeRecyclerType {
    SHOW_EXPAND
}
