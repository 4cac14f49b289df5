// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package internal.pdf.ui.core.annots.note;

import com.zaltero.uiextensions.controls.propertybar.PropertyBar;

/** The note's property bar; it keeps only whether it shows. */
public class NotePropertyBar implements PropertyBar {
  private boolean showing;

  @Override
  public boolean isShowing() {
    return showing;
  }

  @Override
  public void dismiss() {
    showing = false;
  }
}
