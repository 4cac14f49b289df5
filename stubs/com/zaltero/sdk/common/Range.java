// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common;

/** A set of page indexes; an empty range means every page. */
public class Range extends Base {
  public final java.util.TreeSet<Integer> indexes = new java.util.TreeSet<>();

  public Range() {
  }

  public boolean contains(int index) {
    return indexes.isEmpty() || indexes.contains(index);
  }

  @Override
  public boolean isEmpty() {
    return indexes.isEmpty();
  }
}
