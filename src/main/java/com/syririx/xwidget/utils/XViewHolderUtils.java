/*
 * Caches the child views of a list item in a SparseArray kept as that view's tag, so repeated
 * lookups by id skip findViewById.
 */
package com.syririx.xwidget.utils;

import android.util.SparseArray;
import android.view.View;

//用于 adapter

/**
 * 用来缓存ListView ，GridView 中item hodler
 */
public class XViewHolderUtils {
  
  private XViewHolderUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }
  
  /**
   * 用id做key保存view缓存,减少findViewbyID 的次数
   *
   * @param view 实例
   * @param id id
   */
  @SuppressWarnings("unchecked")
  public static <T extends View> T get(View view, int id) {
    // Expects the tag to be unset or already this cache; any other tag object makes the cast fail.
    // A missing child is stored as null and looked up again on the next call.
    SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
    if (viewHolder == null) {
      viewHolder = new SparseArray<View>();
      view.setTag(viewHolder);
    }
    
    View childView = viewHolder.get(id);
    if (childView == null) {
      childView = view.findViewById(id);
      viewHolder.put(id, childView);
    }
    return (T) childView;
  }
  
  
}
