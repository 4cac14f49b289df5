// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

/** A step of work (parsing, rendering) run by resume(); here each task is done in one step. */
public class Progressive extends Base {
  public static final int e_Error = 0;
  public static final int e_ToBeContinued = 1;
  public static final int e_Finished = 2;

  public interface Task {
    void run() throws Exception;
  }

  private final Task task;
  private int state = e_ToBeContinued;

  public Progressive(Task task) {
    this.task = task;
  }

  public int resume() throws PDFException {
    if (state != e_ToBeContinued) return state;
    try {
      if (task != null) task.run();
      state = e_Finished;
    } catch (Exception e) {
      state = e_Error;
    }
    return state;
  }
}
