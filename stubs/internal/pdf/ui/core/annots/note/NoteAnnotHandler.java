// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package internal.pdf.ui.core.annots.note;

import android.content.Context;
import android.view.MotionEvent;

import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.controls.propertybar.AnnotMenu;

/** Taps on the reader's notes and resources: stamps whose contents are an AnnotContentModel as JSON. */
public class NoteAnnotHandler implements AnnotHandler {
  public interface OnAnnotClickListener {
    void onOpenRes(AnnotContentModel model, Annot annot);

    void onDeleteRes(AnnotContentModel model);

    void onModifyAnnot(Annot annot, int pageIndex);
  }

  public final PDFViewCtrl pdfViewCtrl;
  public OnAnnotClickListener onAnnotClickListener;
  public boolean hideDiy;
  public AnnotMenu annotMenu;
  public NotePropertyBar propertyBar;

  public NoteAnnotHandler(Context context, PDFViewCtrl pdfViewCtrl) {
    this.pdfViewCtrl = pdfViewCtrl;
  }

  public void setAnnotMenu(AnnotMenu annotMenu) {
    this.annotMenu = annotMenu;
  }

  public void setPropertyBar(NotePropertyBar propertyBar) {
    this.propertyBar = propertyBar;
  }

  @Override
  public int getType() {
    return Annot.e_Stamp;
  }

  @Override
  public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot) {
    if (onAnnotClickListener == null) return false;
    try {
      AnnotContentModel model = new Gson().fromJson(annot.getContent(), AnnotContentModel.class);
      if (model == null) return false;
      onAnnotClickListener.onOpenRes(model, annot);
      return true;
    } catch (JsonSyntaxException | PDFException e) {
      return false;
    }
  }
}
