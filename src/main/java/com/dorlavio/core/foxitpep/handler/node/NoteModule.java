/*
 * Registers a note tool and note annotation handler, plus a stamp tool and stamp annotation
 * handler, with the UI extensions manager. It also keeps the stamp handler's annotation menu
 * positioned over the selected annotation. loadModule creates the four handlers, attaches a
 * recovery listener and a draw listener to the view control, and registers the handlers;
 * unloadModule removes the same six registrations. Taps from the note tool and resource-open
 * clicks from the note annotation handler are relayed to listeners set on this module. On each
 * page draw, while the stamp annotation handler owns the current annotation, the draw listener
 * rebuilds the menu rectangle from the annotation bounds and the handler's touch state.
 */
package com.dorlavio.core.foxitpep.handler.node;

import internal.pdf.ui.core.annots.note.NoteAnnotHandler;
import internal.pdf.ui.core.annots.note.NotePropertyBar;
import internal.pdf.ui.core.annots.stamp.StampAnnotHandler;

import android.graphics.Canvas;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.propertybar.AnnotMenu;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.controls.propertybar.imp.AnnotMenuImpl;
import com.dorlavio.core.foxitpep.handler.stamp.StampToolHandler;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;

public class NoteModule implements com.zaltero.uiextensions.Module, PropertyBar.PropertyChangeListener {
    public FragmentActivity activity;
    public PDFViewCtrl pdfViewCtrl;
    public UIExtensionsManager extensionsManager;
    public ViewGroup container;

    //备注批注
    public NoteAnnotHandler noteAnnotHandler;
    /**
     * Target of the onOpenRes relay set up in loadModule; while null, those clicks are dropped.
     */
    public NoteAnnotHandler.OnAnnotClickListener annotClickListener;

  /**
   * Target of every tap relayed from the note tool. The relay reads this field at tap time, so it
   * can be set before or after loadModule.
   */
  public NoteToolHandler.NodeAddListener onNodeAddListener;

  private NoteToolHandler noteToolHandler;

  /**
   * Only stores the collaborators; no handler exists and nothing is registered until loadModule
   * runs.
   */
  public NoteModule(FragmentActivity activity, UIExtensionsManager extensionsManager, PDFViewCtrl pdfViewCtrl, ViewGroup container) {
        this.pdfViewCtrl = pdfViewCtrl;
        this.activity = activity;
        this.extensionsManager = extensionsManager;
        this.container = container;
    }

    @Override
    public boolean loadModule() {
        //备注
        noteToolHandler=new NoteToolHandler(activity,extensionsManager,pdfViewCtrl);

        noteAnnotHandler = new NoteAnnotHandler(activity, pdfViewCtrl);
        // The menu and property bar are attached before the handler is registered with the
        // manager, so it never runs without them.
        noteAnnotHandler.setAnnotMenu(new AnnotMenuImpl(activity, pdfViewCtrl));
        noteAnnotHandler.setPropertyBar(new NotePropertyBar());

        //印章自定义工具
        stampToolHandler = new StampToolHandler(activity, pdfViewCtrl);
      annotHandler = new StampAnnotHandler(activity, container, pdfViewCtrl);
      annotHandler.stampToolHandler=stampToolHandler;

      // Both listeners dereference annotHandler and stampToolHandler when their events fire, so
      // those fields must be assigned before this point.
      pdfViewCtrl.registerRecoveryEventListener(recoveryListener);
        pdfViewCtrl.registerDrawEventListener(drawListener);

      // drawListener repositions this menu on every draw, and onWillRecover dismisses it.
      annotHandler.annotMenu = new AnnotMenuImpl(activity, pdfViewCtrl);

      extensionsManager.registerToolHandler(noteToolHandler);
        extensionsManager.registerAnnotHandler(noteAnnotHandler);
        extensionsManager.registerToolHandler(stampToolHandler);
        extensionsManager.registerAnnotHandler(annotHandler);
      // The callback overrides nothing, so the handler gets a non-null callback that adds no
      // behaviour.
      annotHandler.callback = new StampAnnotHandler.Callback() {

        };


        // Only onOpenRes is forwarded; delete and modify notifications end here.
        noteAnnotHandler.onAnnotClickListener = new NoteAnnotHandler.OnAnnotClickListener() {
            @Override
            public void onOpenRes(AnnotContentModel model,Annot annot) {
                if (annotClickListener != null) {
                    annotClickListener.onOpenRes(model,annot);
                }
            }

            @Override
            public void onDeleteRes(AnnotContentModel model) {

            }

            @Override
            public void onModifyAnnot(Annot annot, int pageIndex) {

            }
        };

        // Forwards each note-tool tap unchanged to whatever listener is set on this module at that
        // moment.
        noteToolHandler.setOnNodeAddListener(new NoteToolHandler.NodeAddListener() {
            @Override
            public void onClick(int pageIndex, float x, float y) {
                if(onNodeAddListener!=null){
                    onNodeAddListener.onClick(pageIndex,x,y);
                }
            }
        });

        return false;
    }

    /**
     * noteAnnotHandler is created in loadModule, so this must be called after it.
     */
    public void setHideDiy(boolean hideDiy) {
        noteAnnotHandler.hideDiy = hideDiy;
    }

    /**
     * Assigned in loadModule and shared with annotHandler and the recovery listener.
     */
    public StampToolHandler stampToolHandler;

  public StampAnnotHandler annotHandler;

    /**
     * Runs on every page draw but acts only when three conditions hold: an annotation is current,
     * the stamp annotation handler is the active one, and the annotation's page is visible. It
     * then pushes a display-space rectangle to the handler's menu.
     */
    public PDFViewCtrl.IDrawEventListener drawListener = new PDFViewCtrl.IDrawEventListener() {

        @Override
        public void onDraw(int i, Canvas canvas) {
          // The local copy shadows the field, so the whole draw works on one handler reference.
          StampAnnotHandler annotHandler = NoteModule.this.annotHandler;

          Annot currentAnnot = ((UIExtensionsManager) annotHandler.pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot();
            if (currentAnnot == null) {
                return;
            }

          if (((UIExtensionsManager) annotHandler.pdfViewCtrl.getUIExtensionsManager()).getCurrentAnnotHandler() != annotHandler) {
                return;
            }

            try {
                int pageIndex = currentAnnot.getPage().getIndex();
              if (!annotHandler.pdfViewCtrl.isPageVisible(pageIndex)) {
                    return;
                }

                // pageViewRect is the annotation rect in page-view coordinates, shrunk by half the
                // converted border width. For example, a 4 px stroke moves every edge inward by 2
                // px.
                float strokeWidth = annotHandler.thicknessOnPageView(pageIndex, currentAnnot.getBorderInfo().getWidth());
                RectF rect = currentAnnot.getRect();
                android.graphics.RectF annotRectF = new android.graphics.RectF(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
              annotHandler.pageViewRect.set(annotRectF.left, annotRectF.top, annotRectF.right, annotRectF.bottom);
              annotHandler.pdfViewCtrl.convertPdfRectToPageViewRect(annotHandler.pageViewRect, annotHandler.pageViewRect, pageIndex);
              annotHandler.pageViewRect.inset(strokeWidth / 2, strokeWidth / 2);

                //change the rect if in the scaling operation
              if (annotHandler.operationType == 1) {
                  annotHandler.menuRect.left = annotHandler.currentPoint.x;
                  annotHandler.menuRect.top = annotHandler.currentPoint.y;
                  annotHandler.menuRect.right = annotHandler.pageViewRect.right;
                  annotHandler.menuRect.bottom = annotHandler.pageViewRect.bottom;
              } else if (annotHandler.operationType == 2) {
                  annotHandler.menuRect.left = annotHandler.pageViewRect.left;
                  annotHandler.menuRect.top  = annotHandler.currentPoint.y;
                  annotHandler.menuRect.right = annotHandler.pageViewRect.right;
                  annotHandler.menuRect.bottom = annotHandler.pageViewRect.bottom;
              } else if (annotHandler.operationType == 3) {
                  annotHandler.menuRect.left = annotHandler.pageViewRect.left;
                  annotHandler.menuRect.top  = annotHandler.currentPoint.y;
                  annotHandler.menuRect.right = annotHandler.currentPoint.x;
                  annotHandler.menuRect.bottom = annotHandler.pageViewRect.bottom;
              } else if (annotHandler.operationType == 4) {
                  annotHandler.menuRect.left = annotHandler.pageViewRect.left;
                  annotHandler.menuRect.top  = annotHandler.pageViewRect.top;
                  annotHandler.menuRect.right = annotHandler.currentPoint.x;
                  annotHandler.menuRect.bottom = annotHandler.pageViewRect.bottom;
              } else if (annotHandler.operationType == 5) {
                  annotHandler.menuRect.left = annotHandler.pageViewRect.left;
                  annotHandler.menuRect.top  = annotHandler.pageViewRect.top;
                  annotHandler.menuRect.right = annotHandler.currentPoint.x;
                  annotHandler.menuRect.bottom = annotHandler.currentPoint.y;
              } else if (annotHandler.operationType == 6) {
                  annotHandler.menuRect.left = annotHandler.pageViewRect.left;
                  annotHandler.menuRect.top  = annotHandler.pageViewRect.top;
                  annotHandler.menuRect.right = annotHandler.pageViewRect.right;
                  annotHandler.menuRect.bottom = annotHandler.currentPoint.y;
              } else if (annotHandler.operationType == 7) {
                  annotHandler.menuRect.left = annotHandler.currentPoint.x;
                  annotHandler.menuRect.top  = annotHandler.pageViewRect.top;
                  annotHandler.menuRect.right = annotHandler.pageViewRect.right;
                  annotHandler.menuRect.bottom = annotHandler.currentPoint.y;
              } else if (annotHandler.operationType == 8) {
                  annotHandler.menuRect.left = annotHandler.currentPoint.x;
                  annotHandler.menuRect.top  = annotHandler.pageViewRect.top;
                  annotHandler.menuRect.right = annotHandler.pageViewRect.right;
                  annotHandler.menuRect.bottom = annotHandler.pageViewRect.bottom;
              }
              // The outset undoes the earlier half-stroke inset for edges taken from pageViewRect.
              // It also pushes the touch-point edges outward by the same half-stroke amount.
              annotHandler.menuRect.inset(-strokeWidth / 2, -strokeWidth / 2);

                //change the rect if in the moving operation
              if (annotHandler.operationType == 9 || annotHandler.operationType == -1) {
                  annotHandler.menuRect = new android.graphics.RectF(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
                  annotHandler.pdfViewCtrl.convertPdfRectToPageViewRect(annotHandler.menuRect, annotHandler.menuRect, pageIndex);
                  annotHandler.menuRect.offset(annotHandler.currentPoint.x - annotHandler.downPoint.x, annotHandler.currentPoint.y - annotHandler.downPoint.y);
                }
                // The menu is placed in display-view space, so the page-view rect is converted
                // last.
                annotHandler.pdfViewCtrl.convertPageViewRectToDisplayViewRect(annotHandler.menuRect, annotHandler.menuRect, pageIndex);
              annotHandler.annotMenu.update(annotHandler.menuRect);
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
    };

    public void setOnAnnotClickListener(NoteAnnotHandler.OnAnnotClickListener annotClickListener) {
        this.annotClickListener = annotClickListener;
    }

  /**
   * Before recovery, open popups are closed and the document manager is reinitialised. After
   * recovery, the stamp tool's icon provider is rebuilt. Both methods assume loadModule has
   * already run.
   */
  public final PDFViewCtrl.IRecoveryEventListener recoveryListener = new PDFViewCtrl.IRecoveryEventListener() {
        @Override
        public void onWillRecover() {
            AnnotMenu annotMenu = annotHandler.annotMenu;
            if (annotMenu != null && annotMenu.isShowing()) {
              annotHandler.annotMenu.dismiss();
            }

            PropertyBar propertyBar = stampToolHandler.getPropertyBar();
            if (propertyBar != null && propertyBar.isShowing()) {
                stampToolHandler.getPropertyBar().dismiss();
            }
            // Reinitialisation comes after the dismissals, so no popup stays tied to state that is
            // being reset.
            extensionsManager.getDocumentManager().reInit();
        }

        @Override
        public void onRecovered() {
            stampToolHandler.initAnnotIconProvider();
        }
    };

    @Override
    public String getName() {
        return "Note Module";
    }

    @Override
    public boolean unloadModule() {
        // Mirrors loadModule's registrations; the handler objects stay referenced by this module's
        // fields.
        pdfViewCtrl.unregisterRecoveryEventListener(recoveryListener);
        pdfViewCtrl.unregisterDrawEventListener(drawListener);
        extensionsManager.unregisterToolHandler(noteToolHandler);
        extensionsManager.unregisterAnnotHandler(noteAnnotHandler);
        extensionsManager.unregisterToolHandler(stampToolHandler);
        extensionsManager.unregisterAnnotHandler(annotHandler);
        return false;
    }

    /**
     * The three property-change callbacks have empty bodies, so value changes delivered here have
     * no effect.
     */
    @Override
    public void onValueChanged(long l, int i) {

    }

    @Override
    public void onValueChanged(long l, float v) {

    }

    @Override
    public void onValueChanged(long l, String s) {

    }

    /**
     * Read at tap time by the relay installed in loadModule.
     */
    public void setOnNodeAddListener(NoteToolHandler.NodeAddListener onNodeAddListener) {
        this.onNodeAddListener = onNodeAddListener;
    }
}
