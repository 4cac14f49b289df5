/*
 * Acts as both a UI-extensions module and the handler for Screen annotations. loadModule registers
 * the handler and a draw listener, and unloadModule removes them in the reverse order. A tap is
 * sent to one of the two AnnotClickListener callbacks based on the annotation's content text, and
 * each page draw is passed on to the optional OnDrawListener. deleteAnnot removes an annotation
 * and redraws its page.
 */
package com.dorlavio.core.foxitpep.handler.image;

import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.dorlavio.core.foxitpep.model.FormDrawModel;

/**
 * 页面上的图片（Screen）注解：资源热点点开它所指的资源，手写作答的图片（内容以 "1235," 开头）点了重置该题；
 * 页面重画时通知叠在上面的视图
 */
public class PDFImageModule implements Module, AnnotHandler {
    public static final String NAME = "PDFImageModule";

    public FragmentActivity activity;
    public PDFViewCtrl pdfViewCtrl;
    public UIExtensionsManager uiExtensionsManager;
    public AnnotClickListener onAnnotClickListener;
    /**
     * Optional; when it is null, page draws are simply ignored.
     */
    public OnDrawListener onDrawListener;

    public interface AnnotClickListener {
        void onOpenRes(Annot annot);

        void onResetForm(String answerId);
    }

    public interface OnDrawListener {
        void onDraw();
    }

    /**
     * Fires on every page draw; the page index and canvas are dropped, so OnDrawListener only
     * learns that a redraw happened.
     */
    public PDFViewCtrl.IDrawEventListener drawListener = new PDFViewCtrl.IDrawEventListener() {
        @Override
        public void onDraw(int pageIndex, Canvas canvas) {
            if (onDrawListener != null) {
                onDrawListener.onDraw();
            }
        }
    };

    public PDFImageModule(FragmentActivity activity, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        this.activity = activity;
        this.pdfViewCtrl = pdfViewCtrl;
        this.uiExtensionsManager = uiExtensionsManager;
    }

    public void setOnAnnotClickListener(AnnotClickListener onAnnotClickListener) {
        this.onAnnotClickListener = onAnnotClickListener;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean loadModule() {
        uiExtensionsManager.registerAnnotHandler(this);
        pdfViewCtrl.registerDrawEventListener(drawListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        pdfViewCtrl.unregisterDrawEventListener(drawListener);
        uiExtensionsManager.unregisterAnnotHandler(this);
        return true;
    }

    @Override
    public int getType() {
        // Limits this handler to Screen annotations.
        return Annot.e_Screen;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot) {
        // Without a listener, returning false leaves the tap unhandled.
        if (onAnnotClickListener == null) {
            return false;
        }
        try {
            String content = annot.getContent();
            // Empty or missing content also leaves the tap unhandled.
            if (content == null || content.isEmpty()) {
                return false;
            }
            if (content.startsWith("1235,")) {
                // Drops the five-character "1235," prefix and parses the rest as JSON; for
                // example, "1235,{"name":"q7"}" resets answer q7.
                FormDrawModel model = new Gson().fromJson(content.substring(5), FormDrawModel.class);
                onAnnotClickListener.onResetForm(model.name);
            } else {
                onAnnotClickListener.onOpenRes(annot);
            }
            // Returning true marks the tap as consumed by this handler.
            return true;
        } catch (PDFException e) {
            // A PDFException while reading the content leaves the tap unhandled.
            return false;
        }
    }

    /**
     * 从页面上删去这个注解并重画该页
     */
    public void deleteAnnot(Screen annot) throws PDFException {
        // The page and its index are read first, while the annotation still belongs to the page.
        PDFPage page = annot.getPage();
        int pageIndex = page.getIndex();
        // The current selection is cleared before removal, so the document manager holds no
        // reference to the annotation being removed.
        uiExtensionsManager.getDocumentManager().on(pdfViewCtrl).setCurrentAnnot(null);
        page.removeAnnot(annot);
        // Only the affected page is redrawn.
        pdfViewCtrl.refresh(pageIndex, null);
    }
}
