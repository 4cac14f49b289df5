// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.FreeText;
import com.zaltero.sdk.pdf.annots.Markup;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.annots.circle.CircleToolHandler;
import com.zaltero.uiextensions.annots.form.FormFillerModule;
import com.zaltero.uiextensions.annots.freetext.FreeTextEvent;
import com.zaltero.uiextensions.annots.ink.EraserToolHandler;
import com.zaltero.uiextensions.annots.ink.InkToolHandler;
import com.zaltero.uiextensions.annots.line.LineToolHandler;
import com.zaltero.uiextensions.annots.note.NoteToolHandler;
import com.zaltero.uiextensions.annots.square.SquareToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.highlight.HighlightToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.squiggly.SquigglyToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.strikeout.StrikeoutToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.underline.UnderlineToolHandler;
import com.zaltero.uiextensions.config.Config;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The viewer's extensions: modules by name, tool handlers by type (those that Config names are
 * registered at the start), the current tool, which gets the touches on the pages, and the
 * handlers of taps on annotations.
 */
public class UIExtensionsManager implements PDFViewCtrl.UIExtensionsManager {
  public interface ITouchEventListener {
    boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

    boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent);

    boolean onLongPress(int pageIndex, MotionEvent motionEvent);
  }

  public interface OnFreeTextClick {
    void onFreeTextClick(Annot annot, FreeTextEvent freeTextEvent);
  }

  public interface BackEventListener {
    boolean onBack();
  }

  private final Context context;
  private final PDFViewCtrl pdfViewCtrl;
  private final Map<String, Module> modules = new LinkedHashMap<>();
  private final Map<String, ToolHandler> toolHandlers = new LinkedHashMap<>();
  private final List<AnnotHandler> annotHandlers = new ArrayList<>();
  private final List<ITouchEventListener> touchListeners = new ArrayList<>();
  private final DocumentManager documentManager = new DocumentManager();
  private ToolHandler currentToolHandler;
  private AnnotHandler currentAnnotHandler;
  private Activity attachedActivity;
  private OnFreeTextClick onFreeTextClick;
  private BackEventListener backEventListener;
  private boolean isFilling;
  private String fillingColor;

  public UIExtensionsManager(Context context, PDFViewCtrl pdfViewCtrl) {
    this(context, pdfViewCtrl, null);
  }

  public UIExtensionsManager(Context context, PDFViewCtrl pdfViewCtrl, Config config) {
    this.context = context;
    this.pdfViewCtrl = pdfViewCtrl;
    pdfViewCtrl.setUIExtensionsManager(this);
    if (config != null) for (String type : config.tools) {
      ToolHandler handler = builtInTool(type);
      if (handler != null) registerToolHandler(handler);
    }
    registerModule(new FormFillerModule(context, pdfViewCtrl));
  }

  private ToolHandler builtInTool(String type) {
    switch (type) {
      case "Ink Tool": return new InkToolHandler(context, pdfViewCtrl);
      case "Eraser Tool": return new EraserToolHandler(context, pdfViewCtrl);
      case "Line Tool": return new LineToolHandler(context, pdfViewCtrl, false);
      case "Arrow Tool": return new LineToolHandler(context, pdfViewCtrl, true);
      case "Circle Tool": return new CircleToolHandler(context, pdfViewCtrl);
      case "Square Tool": return new SquareToolHandler(context, pdfViewCtrl);
      case "Note Tool": return new NoteToolHandler(context, pdfViewCtrl);
      case "Highlight Tool": return new HighlightToolHandler(context, pdfViewCtrl);
      case "Underline Tool": return new UnderlineToolHandler(context, pdfViewCtrl);
      case "Strikeout Tool": return new StrikeoutToolHandler(context, pdfViewCtrl);
      case "Squiggly Tool": return new SquigglyToolHandler(context, pdfViewCtrl);
      default: return null;
    }
  }

  public void onCreate(FragmentActivity activity, PDFViewCtrl pdfViewCtrl, Bundle savedInstanceState) {
    attachedActivity = activity;
  }

  public void onDestroy(Activity activity) {
    setCurrentToolHandler(null);
    for (Module module : new ArrayList<>(modules.values())) module.unloadModule();
    pdfViewCtrl.closeDoc();
  }

  public View getContentView() {
    return pdfViewCtrl;
  }

  public void openDocument(String path, byte[] password) {
    documentManager.reInit();
    pdfViewCtrl.openDoc(path, password);
  }

  public void setAttachedActivity(Activity activity) {
    attachedActivity = activity;
  }

  @Override
  public Activity getAttachedActivity() {
    return attachedActivity;
  }

  public DocumentManager getDocumentManager() {
    return documentManager;
  }

  // ---- modules and handlers ----

  public boolean registerModule(Module module) {
    modules.put(module.getName(), module);
    return true;
  }

  public boolean unregisterModule(Module module) {
    return modules.remove(module.getName()) != null;
  }

  public Module getModuleByName(String name) {
    return modules.get(name);
  }

  public void registerToolHandler(ToolHandler handler) {
    toolHandlers.put(handler.getType(), handler);
  }

  public void unregisterToolHandler(ToolHandler handler) {
    if (toolHandlers.get(handler.getType()) == handler) toolHandlers.remove(handler.getType());
    if (currentToolHandler == handler) setCurrentToolHandler(null);
  }

  public ToolHandler getToolHandlerByType(String type) {
    return toolHandlers.get(type);
  }

  public void setCurrentToolHandler(ToolHandler handler) {
    if (currentToolHandler == handler) return;
    ToolHandler last = currentToolHandler;
    currentToolHandler = handler;
    if (last != null) last.onDeactivate();
    if (handler != null) handler.onActivate();
    pdfViewCtrl.invalidate();
  }

  public void registerAnnotHandler(AnnotHandler handler) {
    annotHandlers.add(handler);
  }

  public void unregisterAnnotHandler(AnnotHandler handler) {
    annotHandlers.remove(handler);
    if (currentAnnotHandler == handler) currentAnnotHandler = null;
  }

  public AnnotHandler getCurrentAnnotHandler() {
    return currentAnnotHandler;
  }

  public void registerTouchEventListener(ITouchEventListener listener) {
    touchListeners.add(listener);
  }

  public void setOnFreeTextClickListener(OnFreeTextClick listener) {
    onFreeTextClick = listener;
  }

  public void setBackEventListener(BackEventListener listener) {
    backEventListener = listener;
  }

  /** Asks the back listener first; without one, or when it leaves it, the activity is finished. */
  public boolean backToPrevActivity() {
    if (backEventListener != null && backEventListener.onBack()) return true;
    if (attachedActivity == null) return false;
    attachedActivity.finish();
    return true;
  }

  /** In filling mode, a tap on a shape fills it with the filling colour. */
  public void setIsFilling(boolean filling) {
    isFilling = filling;
  }

  public void setFillingColor(String color) {
    fillingColor = color;
  }

  // ---- touches, handed on by PDFViewCtrl ----

  @Override
  public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
    for (ITouchEventListener l : new ArrayList<>(touchListeners)) if (l.onTouchEvent(pageIndex, motionEvent)) return true;
    return currentToolHandler != null && currentToolHandler.onTouchEvent(pageIndex, motionEvent);
  }

  @Override
  public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
    for (ITouchEventListener l : new ArrayList<>(touchListeners)) if (l.onLongPress(pageIndex, motionEvent)) return true;
    return currentToolHandler != null && currentToolHandler.onLongPress(pageIndex, motionEvent);
  }

  @Override
  public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
    for (ITouchEventListener l : new ArrayList<>(touchListeners)) if (l.onSingleTapConfirmed(pageIndex, motionEvent)) return true;
    if (currentToolHandler != null) return currentToolHandler.onSingleTapConfirmed(pageIndex, motionEvent);
    if (pageIndex < 0) return false;
    try {
      Annot annot = getAnnotAtDevicePoint(pageIndex, new PointF(motionEvent.getX(), motionEvent.getY()));
      documentManager.setCurrentAnnot(annot);
      if (annot == null) return false;
      if (isFilling && annot instanceof Markup && fillingColor != null
          && (annot.getType() == Annot.e_Square || annot.getType() == Annot.e_Circle || annot.getType() == Annot.e_Polygon)) {
        ((Markup) annot).setFillColor(android.graphics.Color.parseColor(fillingColor));
        annot.resetAppearanceStream();
        pdfViewCtrl.refresh(pageIndex, null);
        EventBus.getDefault().post(new FillingEvent(annot.getContent(), fillingColor));
        return true;
      }
      if (annot instanceof FreeText && onFreeTextClick != null) {
        onFreeTextClick.onFreeTextClick(annot, new FreeTextEvent(((FreeText) annot).getTitle(), annot.getContent()));
        return true;
      }
      FormFillerModule formFiller = (FormFillerModule) getModuleByName(FormFillerModule.NAME);
      if (annot.getType() == Annot.e_Widget && formFiller != null && formFiller.onWidgetTap(annot)) return true;
      for (AnnotHandler handler : annotHandlers) {
        if (handler.getType() == annot.getType() && handler.onSingleTapConfirmed(pageIndex, motionEvent, annot)) {
          currentAnnotHandler = handler;
          return true;
        }
      }
    } catch (PDFException e) {
      return false;
    }
    return false;
  }

  /** The topmost annotation under a display view point, or null. */
  public Annot getAnnotAtDevicePoint(int pageIndex, PointF point) throws PDFException {
    android.graphics.PointF pv = new android.graphics.PointF(), pdf = new android.graphics.PointF();
    pdfViewCtrl.convertDisplayViewPtToPageViewPt(point, pv, pageIndex);
    pdfViewCtrl.convertPageViewPtToPdfPt(pv, pdf, pageIndex);
    PDFPage page = pdfViewCtrl.getDoc().getPage(pageIndex);
    for (int i = page.getAnnotCount() - 1; i >= 0; i--) {
      Annot annot = page.getAnnot(i);
      if (annot.getType() == Annot.e_Popup || annot.getType() == Annot.e_Link) continue;
      if (annot.getType() != Annot.e_Widget && (annot.getFlags() & Annot.e_FlagHidden) != 0) continue;
      com.zaltero.sdk.common.fxcrt.RectF r = annot.getRect();
      if (pdf.x >= r.left && pdf.x <= r.right && pdf.y >= r.bottom && pdf.y <= r.top) return annot;
    }
    return null;
  }

  @Override
  public void onDraw(int pageIndex, Canvas canvas) {
    if (currentToolHandler != null) currentToolHandler.onDraw(pageIndex, canvas);
  }
}
