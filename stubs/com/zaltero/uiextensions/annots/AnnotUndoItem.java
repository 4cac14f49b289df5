// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots;

import com.zaltero.sdk.common.DateTime;

/** An annotation's properties before and after a change, for undo and redo. */
public class AnnotUndoItem {
  public int mType;
  public String mNM;
  public String mContents;
  public String mOldContents;
  public String mAuthor;
  public String mSubject;
  public String mIntent;
  public long mColor;
  public long mOldColor;
  public float mOpacity;
  public float mOldOpacity;
  public float mLineWidth;
  public float mOldLineWidth;
  public int mFlags;
  public DateTime mCreationDate;
  public DateTime mModifiedDate;
}
