/*
 * Declares how a list tracks its swipe layouts: opening, closing and querying items by position,
 * binding a SwipeLayout to a position and id, and switching SwipeMode.
 */
package com.dorlavio.evaluation.tree.widget.swipe;

import java.util.List;

public interface SwipeItemMangerInterface {
    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    void removeShownLayouts(SwipeLayout layout);

    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    void bind(SwipeLayout view, int position, int trueId);

    boolean isOpen(int position);

    SwipeMode getMode();

    void setMode(SwipeMode mode);

}
