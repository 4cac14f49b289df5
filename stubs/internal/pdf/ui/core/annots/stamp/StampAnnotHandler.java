// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package internal.pdf.ui.core.annots.stamp;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.controls.propertybar.AnnotMenu;

/**
 * Selects a tapped stamp and shows its menu around it. operationType tells a drag in progress
 * (1 to 8: a corner or edge being scaled, 9: moving, 0: none); downPoint and currentPoint are its
 * page view points, pageViewRect and menuRect the stamp's and the menu's rects.
 */
public class StampAnnotHandler implements AnnotHandler {
  public interface Callback {
  }

  public final PDFViewCtrl pdfViewCtrl;
  public ToolHandler stampToolHandler;
  public AnnotMenu annotMenu;
  public Callback callback;
  public int operationType;
  public PointF downPoint = new PointF();
  public PointF currentPoint = new PointF();
  public RectF pageViewRect = new RectF();
  public RectF menuRect = new RectF();

  public StampAnnotHandler(Context context, ViewGroup parent, PDFViewCtrl pdfViewCtrl) {
    this.pdfViewCtrl = pdfViewCtrl;
  }

  /** A border thickness in PDF units as page view pixels. */
  public float thicknessOnPageView(int pageIndex, float thickness) {
    RectF rect = new RectF(0, thickness, thickness, 0);
    pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
    return Math.abs(rect.width());
  }

  @Override
  public int getType() {
    return Annot.e_Stamp;
  }

  @Override
  public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot) {
    try {
      com.zaltero.sdk.common.fxcrt.RectF r = annot.getRect();
      RectF rect = new RectF(r.left, r.top, r.right, r.bottom);
      pdfViewCtrl.convertPdfRectToPageViewRect(rect, pageViewRect, pageIndex);
      pdfViewCtrl.convertPageViewRectToDisplayViewRect(pageViewRect, menuRect, pageIndex);
    } catch (PDFException e) {
      return false;
    }
    if (annotMenu != null) annotMenu.show(menuRect);
    pdfViewCtrl.invalidate();
    return true;
  }
}
