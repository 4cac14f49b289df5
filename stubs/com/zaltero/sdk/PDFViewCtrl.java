// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A plain view of the open document's pages, rendered into bitmaps: one page (layout 1) or two
 * facing pages (layout 3) at a time, fitted to the view (zoom mode 1: the page, 2: the width)
 * times the zoom. Page view space is a page's own pixels, top left at 0,0; display view space is
 * this view's pixels.
 */
public class PDFViewCtrl extends FrameLayout {
  public static final int PAGELAYOUTMODE_SINGLE = 1;
  public static final int PAGELAYOUTMODE_FACING = 3;
  public static final int ZOOMMODE_FITPAGE = 1;
  public static final int ZOOMMODE_FITWIDTH = 2;
  /** The automatic move that IPageAutoEventListener hears of when zoomToRect runs. */
  public static final int AUTO_EVENT_ZOOM_TO_RECT = 6;

  private static final ReentrantLock LOCK = new ReentrantLock();

  public interface UIExtensionsManager {
    boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

    boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent);

    boolean onLongPress(int pageIndex, MotionEvent motionEvent);

    void onDraw(int pageIndex, Canvas canvas);

    Activity getAttachedActivity();
  }

  public interface IDocEventListener {
    void onDocWillOpen();

    /** percent: how much of the document is loaded. */
    void onDocLoading(PDFDoc pdfDoc, int percent);

    void onDocOpened(PDFDoc pdfDoc, int errCode);

    void onDocWillClose(PDFDoc pdfDoc);

    void onDocClosed(PDFDoc pdfDoc, int errCode);

    void onDocWillSave(PDFDoc pdfDoc);

    void onDocSaved(PDFDoc pdfDoc, int errCode);
  }

  public interface IPageEventListener {
    void onPageVisible(int pageIndex);

    void onPageInvisible(int pageIndex);

    void onPageChanged(int oldPageIndex, int currentPageIndex);

    void onPageJumped();

    void onPageSwiped(int fromPageIndex, int toPageIndex);

    void onPagesWillRemove(int[] pageIndexes);

    void onPageWillMove(int currentIndex, int newIndex);

    void onPagesWillRotate(int[] pageIndexes, int rotation);

    void onPagesRemoved(boolean success, int[] pageIndexes);

    void onPageMoved(boolean success, int currentIndex, int newIndex);

    void onPagesRotated(boolean success, int[] pageIndexes, int rotation);

    void onPagesInserted(boolean success, int dstIndex, int[] pageIndexes);

    void onPagesWillInsert(int dstIndex, int[] pageIndexes);
  }

  public interface ITouchEventListener {
    boolean onTouchEvent(MotionEvent motionEvent);
  }

  public interface IDrawEventListener {
    void onDraw(int pageIndex, Canvas canvas);
  }

  public interface IRecoveryEventListener {
    void onWillRecover();

    void onRecovered();
  }

  public interface IDoubleTapEventListener {
    boolean onSingleTapConfirmed(MotionEvent motionEvent);

    boolean onDoubleTap(MotionEvent motionEvent);

    boolean onDoubleTapEvent(MotionEvent motionEvent);
  }

  public interface IGestureEventListener {
    boolean onDown(MotionEvent motionEvent);

    void onShowPress(MotionEvent motionEvent);

    boolean onSingleTapUp(MotionEvent motionEvent);

    boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1);

    void onLongPress(MotionEvent motionEvent);

    boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1);
  }

  public interface IScaleGestureEventListener {
    boolean onScale(ScaleGestureDetector scaleGestureDetector);

    boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector);

    void onScaleEnd(ScaleGestureDetector scaleGestureDetector);
  }

  public interface IPageAutoEventListener {
    void onAutoEventStart(int index);

    void onAutoEventEnd(int index);
  }

  private PDFDoc doc;
  private String docPath;
  private byte[] docPassword;
  private UIExtensionsManager uiExtensionsManager;
  private int layoutMode = PAGELAYOUTMODE_SINGLE;
  private int zoomMode = ZOOMMODE_FITPAGE;
  private float zoom = 1f;
  private float panX, panY;
  private int currentPage;
  private int pageSpacing;
  private boolean pageFlippingByTouchBorder = true;
  private final Map<Integer, Bitmap> cache = new HashMap<>();
  private float cacheScale;

  private final List<IDocEventListener> docListeners = new ArrayList<>();
  private final List<IPageEventListener> pageListeners = new ArrayList<>();
  private final List<ITouchEventListener> touchListeners = new ArrayList<>();
  private final List<IDrawEventListener> drawListeners = new ArrayList<>();
  private final List<IRecoveryEventListener> recoveryListeners = new ArrayList<>();
  private final List<IDoubleTapEventListener> doubleTapListeners = new ArrayList<>();
  private final List<IGestureEventListener> gestureListeners = new ArrayList<>();
  private final List<IScaleGestureEventListener> scaleListeners = new ArrayList<>();
  private final List<IPageAutoEventListener> pageAutoListeners = new ArrayList<>();

  private final GestureDetector gestures;
  private final ScaleGestureDetector scaleGestures;

  public PDFViewCtrl(Context context) {
    super(context);
    // Like the SDK's viewer, it fills the container that it is added to without layout params.
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    setWillNotDraw(false);
    setBackgroundColor(Color.LTGRAY);
    gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        for (IGestureEventListener l : new ArrayList<>(gestureListeners)) l.onDown(e);
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        // The tool and the annotation under the finger get the tap before the app's listeners.
        if (uiExtensionsManager != null && uiExtensionsManager.onSingleTapConfirmed(getPageIndex(new PointF(e.getX(), e.getY())), e))
          return true;
        for (IDoubleTapEventListener l : new ArrayList<>(doubleTapListeners)) if (l.onSingleTapConfirmed(e)) return true;
        // A tap in the outer tenth of either side turns the page, unless that is switched off.
        if (!pageFlippingByTouchBorder || zoom > 1f) return false;
        int step = layoutMode == PAGELAYOUTMODE_FACING ? 2 : 1;
        if (e.getX() < getWidth() / 10f) return gotoPage(currentPage - step);
        if (e.getX() > getWidth() * 9 / 10f) return gotoPage(currentPage + step);
        return false;
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        for (IDoubleTapEventListener l : new ArrayList<>(doubleTapListeners)) if (l.onDoubleTap(e)) return true;
        return false;
      }

      @Override
      public void onLongPress(MotionEvent e) {
        for (IGestureEventListener l : new ArrayList<>(gestureListeners)) l.onLongPress(e);
        if (uiExtensionsManager != null) uiExtensionsManager.onLongPress(getPageIndex(new PointF(e.getX(), e.getY())), e);
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        for (IGestureEventListener l : new ArrayList<>(gestureListeners)) if (l.onScroll(e1, e2, dx, dy)) return true;
        panX -= dx;
        panY -= dy;
        invalidate();
        return true;
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        for (IGestureEventListener l : new ArrayList<>(gestureListeners)) if (l.onFling(e1, e2, vx, vy)) return true;
        if (zoom > 1f || Math.abs(vx) < Math.abs(vy)) return false;
        int step = layoutMode == PAGELAYOUTMODE_FACING ? 2 : 1;
        int from = currentPage;
        if (!gotoPage(vx < 0 ? currentPage + step : currentPage - step)) return false;
        for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageSwiped(from, currentPage);
        return true;
      }
    });
    scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScaleBegin(ScaleGestureDetector detector) {
        for (IScaleGestureEventListener l : new ArrayList<>(scaleListeners)) l.onScaleBegin(detector);
        return true;
      }

      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        for (IScaleGestureEventListener l : new ArrayList<>(scaleListeners)) if (l.onScale(detector)) return true;
        setZoom(zoom * detector.getScaleFactor());
        return true;
      }

      @Override
      public void onScaleEnd(ScaleGestureDetector detector) {
        for (IScaleGestureEventListener l : new ArrayList<>(scaleListeners)) l.onScaleEnd(detector);
      }
    });
  }

  public static void lock() {
    LOCK.lock();
  }

  public static void unlock() {
    if (LOCK.isHeldByCurrentThread()) LOCK.unlock();
  }

  // ---- document ----

  public void openDoc(String path, byte[] password) {
    for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocWillOpen();
    PDFDoc opened = new PDFDoc(path);
    int err = PDFException.e_ErrSuccess;
    try {
      opened.load(password);
      for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocLoading(opened, 100);
    } catch (PDFException e) {
      err = e.getLastError();
    }
    if (err == PDFException.e_ErrSuccess) {
      doc = opened;
      docPath = path;
      docPassword = password;
      currentPage = 0;
      panX = panY = 0;
      cache.clear();
    }
    // As with the SDK, the opened event comes afterwards on the main thread, so listeners
    // registered right after openDoc get it.
    final int result = err;
    new Handler(Looper.getMainLooper()).post(() -> {
      for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocOpened(result == 0 ? opened : null, result);
      if (result == PDFException.e_ErrSuccess) for (int i : visiblePages()) for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageVisible(i);
    });
    invalidate();
  }

  public void openDoc(Uri uri, byte[] password) {
    openDoc(uri.getPath(), password);
  }

  public void closeDoc() {
    if (doc == null) return;
    PDFDoc closing = doc;
    for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocWillClose(closing);
    try {
      closing.document.close();
    } catch (Exception ignored) {
    }
    doc = null;
    cache.clear();
    for (IDocEventListener l : new ArrayList<>(docListeners)) l.onDocClosed(closing, PDFException.e_ErrSuccess);
    invalidate();
  }

  public PDFDoc getDoc() {
    return doc;
  }

  public int getPageCount() {
    try {
      return doc == null ? 0 : doc.getPageCount();
    } catch (PDFException e) {
      return 0;
    }
  }

  /** Reopens the document after the engine ran out of memory, telling the recovery listeners. */
  public void recoverForOOM() {
    for (IRecoveryEventListener l : new ArrayList<>(recoveryListeners)) l.onWillRecover();
    int page = currentPage;
    if (docPath != null) openDoc(docPath, docPassword);
    gotoPage(page);
    for (IRecoveryEventListener l : new ArrayList<>(recoveryListeners)) l.onRecovered();
  }

  public void clearAllCacheFiles() {
    cache.clear();
  }

  public void setUIExtensionsManager(UIExtensionsManager manager) {
    this.uiExtensionsManager = manager;
  }

  public UIExtensionsManager getUIExtensionsManager() {
    return uiExtensionsManager;
  }

  public Activity getAttachedActivity() {
    if (uiExtensionsManager != null && uiExtensionsManager.getAttachedActivity() != null)
      return uiExtensionsManager.getAttachedActivity();
    Context context = getContext();
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) return (Activity) context;
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  // ---- layout and zoom ----

  public void setPageLayoutMode(int mode) {
    layoutMode = mode;
    if (mode == PAGELAYOUTMODE_FACING) currentPage -= currentPage % 2;
    panX = panY = 0;
    invalidate();
  }

  public int getPageLayoutMode() {
    return layoutMode;
  }

  public void setZoomMode(int mode) {
    zoomMode = mode;
    invalidate();
  }

  public void setZoom(float zoom) {
    this.zoom = Math.max(0.1f, zoom);
    if (this.zoom == 1f) panX = panY = 0;
    invalidate();
  }

  public void setPageSpacing(int spacing) {
    pageSpacing = spacing;
    invalidate();
  }

  public void enablePageFlippingByTouchBorder(boolean enable) {
    pageFlippingByTouchBorder = enable;
  }

  /** Zooms so that rect (page view space of pageIndex) fills the view, and centres it. */
  public void zoomToRect(int pageIndex, RectF rect, int mode) {
    for (IPageAutoEventListener l : new ArrayList<>(pageAutoListeners)) l.onAutoEventStart(AUTO_EVENT_ZOOM_TO_RECT);
    gotoPage(pageIndex);
    float factor;
    if (mode == ZOOMMODE_FITWIDTH) factor = getWidth() / rect.width();
    else if (mode == 3) factor = getHeight() / rect.height();
    else factor = Math.min(getWidth() / rect.width(), getHeight() / rect.height());
    float cx = rect.centerX() * factor, cy = rect.centerY() * factor;
    zoom *= factor;
    panX = panY = 0;
    Rect page = getPageViewRect(pageIndex);
    panX = getWidth() / 2f - (page.left + cx);
    panY = getHeight() / 2f - (page.top + cy);
    invalidate();
    for (IPageAutoEventListener l : new ArrayList<>(pageAutoListeners)) l.onAutoEventEnd(AUTO_EVENT_ZOOM_TO_RECT);
  }

  private float pageWidth(int i) {
    try {
      return doc.getPage(i).getWidth();
    } catch (PDFException e) {
      return 0;
    }
  }

  private float pageHeight(int i) {
    try {
      return doc.getPage(i).getHeight();
    } catch (PDFException e) {
      return 0;
    }
  }

  /** The pages shown now: the current one, and in the facing layout its partner. */
  private int[] visiblePages() {
    if (doc == null) return new int[0];
    if (layoutMode == PAGELAYOUTMODE_FACING && currentPage + 1 < getPageCount()) return new int[]{currentPage, currentPage + 1};
    return new int[]{currentPage};
  }

  /** Pixels per page unit. */
  private float scale() {
    int[] pages = visiblePages();
    if (pages.length == 0) return zoom;
    float w = 0, h = 0;
    for (int i : pages) {
      w += pageWidth(i);
      h = Math.max(h, pageHeight(i));
    }
    w += pageSpacing * (pages.length - 1);
    int vw = getWidth() > 0 ? getWidth() : (int) w, vh = getHeight() > 0 ? getHeight() : (int) h;
    float fit = zoomMode == ZOOMMODE_FITWIDTH ? vw / w : Math.min(vw / w, vh / h);
    return fit * zoom;
  }

  /** Where a page sits in display view space (empty when it is not shown). */
  public Rect getPageViewRect(int pageIndex) {
    int[] pages = visiblePages();
    float s = scale();
    float total = 0, h = 0;
    for (int i : pages) {
      total += pageWidth(i) * s;
      h = Math.max(h, pageHeight(i) * s);
    }
    total += pageSpacing * (pages.length - 1);
    float left = (getWidth() - total) / 2 + panX, top = (getHeight() - h) / 2 + panY;
    for (int i : pages) {
      if (i == pageIndex) return new Rect(Math.round(left), Math.round(top), Math.round(left + pageWidth(i) * s), Math.round(top + pageHeight(i) * s));
      left += pageWidth(i) * s + pageSpacing;
    }
    return new Rect();
  }

  public int getPageViewWidth(int pageIndex) {
    return Math.round(pageWidth(pageIndex) * scale());
  }

  public int getPageViewHeight(int pageIndex) {
    return Math.round(pageHeight(pageIndex) * scale());
  }

  public boolean isPageVisible(int pageIndex) {
    for (int i : visiblePages()) if (i == pageIndex) return true;
    return false;
  }

  public int getCurrentPage() {
    return currentPage;
  }

  /** The page under a display view point, or -1. */
  public int getPageIndex(PointF point) {
    for (int i : visiblePages()) if (getPageViewRect(i).contains((int) point.x, (int) point.y)) return i;
    return -1;
  }

  public boolean gotoPage(int index) {
    if (doc == null || index < 0 || index >= getPageCount()) return false;
    if (layoutMode == PAGELAYOUTMODE_FACING) index -= index % 2;
    int old = currentPage;
    int[] before = visiblePages();
    currentPage = index;
    panX = panY = 0;
    if (old != index) {
      for (int i : before) if (!isPageVisible(i)) for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageInvisible(i);
      for (int i : visiblePages()) for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageVisible(i);
      for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageChanged(old, index);
    }
    for (IPageEventListener l : new ArrayList<>(pageListeners)) l.onPageJumped();
    invalidate();
    return true;
  }

  public void refresh(int pageIndex, Rect rect) {
    cache.remove(pageIndex);
    invalidate();
  }

  // ---- coordinates ----

  private float pdfLeft(int page) {
    try {
      return doc.getPage(page).page.getCropBox().getLowerLeftX();
    } catch (PDFException e) {
      return 0;
    }
  }

  private float pdfTop(int page) {
    try {
      return doc.getPage(page).page.getCropBox().getUpperRightY();
    } catch (PDFException e) {
      return 0;
    }
  }

  public boolean convertPdfPtToPageViewPt(PointF pdfPt, PointF pageViewPt, int pageIndex) {
    float s = scale();
    float x = (pdfPt.x - pdfLeft(pageIndex)) * s, y = (pdfTop(pageIndex) - pdfPt.y) * s;
    pageViewPt.set(x, y);
    return true;
  }

  public boolean convertPageViewPtToPdfPt(PointF pageViewPt, PointF pdfPt, int pageIndex) {
    float s = scale();
    float x = pageViewPt.x / s + pdfLeft(pageIndex), y = pdfTop(pageIndex) - pageViewPt.y / s;
    pdfPt.set(x, y);
    return true;
  }

  public boolean convertPageViewPtToDisplayViewPt(PointF pageViewPt, PointF displayViewPt, int pageIndex) {
    Rect page = getPageViewRect(pageIndex);
    displayViewPt.set(pageViewPt.x + page.left, pageViewPt.y + page.top);
    return true;
  }

  public boolean convertDisplayViewPtToPageViewPt(PointF displayViewPt, PointF pageViewPt, int pageIndex) {
    Rect page = getPageViewRect(pageIndex);
    pageViewPt.set(displayViewPt.x - page.left, displayViewPt.y - page.top);
    return true;
  }

  /** A PDF rect (top above bottom) to page view space (top above bottom on screen). */
  public boolean convertPdfRectToPageViewRect(RectF pdfRect, RectF pageViewRect, int pageIndex) {
    PointF a = new PointF(), b = new PointF();
    convertPdfPtToPageViewPt(new PointF(pdfRect.left, pdfRect.top), a, pageIndex);
    convertPdfPtToPageViewPt(new PointF(pdfRect.right, pdfRect.bottom), b, pageIndex);
    pageViewRect.set(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    return true;
  }

  /** Page view space to a PDF rect whose top is the larger y. */
  public boolean convertPageViewRectToPdfRect(RectF pageViewRect, RectF pdfRect, int pageIndex) {
    PointF a = new PointF(), b = new PointF();
    convertPageViewPtToPdfPt(new PointF(pageViewRect.left, pageViewRect.top), a, pageIndex);
    convertPageViewPtToPdfPt(new PointF(pageViewRect.right, pageViewRect.bottom), b, pageIndex);
    pdfRect.set(Math.min(a.x, b.x), Math.max(a.y, b.y), Math.max(a.x, b.x), Math.min(a.y, b.y));
    return true;
  }

  public boolean convertPageViewRectToDisplayViewRect(RectF pageViewRect, RectF displayViewRect, int pageIndex) {
    Rect page = getPageViewRect(pageIndex);
    displayViewRect.set(pageViewRect);
    displayViewRect.offset(page.left, page.top);
    return true;
  }

  public boolean convertDisplayViewRectToPageViewRect(RectF displayViewRect, RectF pageViewRect, int pageIndex) {
    Rect page = getPageViewRect(pageIndex);
    pageViewRect.set(displayViewRect);
    pageViewRect.offset(-page.left, -page.top);
    return true;
  }

  // ---- listeners ----

  public void registerDocEventListener(IDocEventListener l) {
    docListeners.add(l);
  }

  public void unregisterDocEventListener(IDocEventListener l) {
    docListeners.remove(l);
  }

  public void registerPageEventListener(IPageEventListener l) {
    pageListeners.add(l);
  }

  public void unregisterPageEventListener(IPageEventListener l) {
    pageListeners.remove(l);
  }

  public void registerTouchEventListener(ITouchEventListener l) {
    touchListeners.add(l);
  }

  public void unregisterTouchEventListener(ITouchEventListener l) {
    touchListeners.remove(l);
  }

  public void registerDrawEventListener(IDrawEventListener l) {
    drawListeners.add(l);
  }

  public void unregisterDrawEventListener(IDrawEventListener l) {
    drawListeners.remove(l);
  }

  public void registerRecoveryEventListener(IRecoveryEventListener l) {
    recoveryListeners.add(l);
  }

  public void unregisterRecoveryEventListener(IRecoveryEventListener l) {
    recoveryListeners.remove(l);
  }

  public void registerDoubleTapEventListener(IDoubleTapEventListener l) {
    doubleTapListeners.add(l);
  }

  public void registerGestureEventListener(IGestureEventListener l) {
    gestureListeners.add(l);
  }

  public void registerScaleGestureEventListener(IScaleGestureEventListener l) {
    scaleListeners.add(l);
  }

  public void registerPageAutoEventListener(IPageAutoEventListener l) {
    pageAutoListeners.add(l);
  }

  // ---- drawing and touches ----

  private Bitmap pageBitmap(int pageIndex, float s) {
    if (s != cacheScale) {
      cache.clear();
      cacheScale = s;
    }
    Bitmap bitmap = cache.get(pageIndex);
    if (bitmap == null) {
      try {
        PDFPage page = doc.getPage(pageIndex);
        // Rendered at no more than the view's size; the canvas stretches it to the page's.
        float rs = Math.min(s, 2048f / Math.max(page.getWidth(), page.getHeight()));
        int w = Math.max(1, Math.round(page.getWidth() * rs)), h = Math.max(1, Math.round(page.getHeight() * rs));
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new Renderer(bitmap, true).startRender(page, page.getDisplayMatrix(0, 0, w, h, 0), null).resume();
        cache.put(pageIndex, bitmap);
      } catch (PDFException e) {
        return null;
      }
    }
    return bitmap;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (doc == null) return;
    float s = scale();
    for (int i : visiblePages()) {
      Rect rect = getPageViewRect(i);
      Bitmap bitmap = pageBitmap(i, s);
      if (bitmap != null) canvas.drawBitmap(bitmap, null, rect, null);
      for (IDrawEventListener l : new ArrayList<>(drawListeners)) l.onDraw(i, canvas);
      if (uiExtensionsManager != null) uiExtensionsManager.onDraw(i, canvas);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    for (ITouchEventListener l : new ArrayList<>(touchListeners)) if (l.onTouchEvent(event)) return true;
    if (doc != null && uiExtensionsManager != null) {
      int page = getPageIndex(new PointF(event.getX(), event.getY()));
      if (page < 0) page = currentPage;
      if (uiExtensionsManager.onTouchEvent(page, event)) return true;
    }
    scaleGestures.onTouchEvent(event);
    gestures.onTouchEvent(event);
    return true;
  }
}
