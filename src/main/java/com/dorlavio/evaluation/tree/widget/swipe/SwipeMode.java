/*
 * Lists the two swipe modes, Single and Multiple.
 */
package com.dorlavio.evaluation.tree.widget.swipe;

public enum SwipeMode {
    Single, Multiple
}
