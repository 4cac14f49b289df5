/*
 * Wraps an eraser tool handler as a pluggable module: the constructor builds the handler for the
 * given view, loadModule registers the handler and the module with the manager, and unloadModule
 * unregisters the handler.
 */
package com.dorlavio.core.foxitpep.handler.ink;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.ink.EraserToolHandler;

import java.util.Objects;

public class EraserModule implements Module {
    public EraserToolHandler toolHandler;
    public PDFViewCtrl.UIExtensionsManager uiExtensionsManager;

    public EraserModule(Context context, PDFViewCtrl ctrl, PDFViewCtrl.UIExtensionsManager uiExtensionsManager){
        this.uiExtensionsManager = uiExtensionsManager;
        toolHandler = new EraserToolHandler(context, ctrl);
    }


    public ToolHandler getToolHandler() {
        return toolHandler;
    }

    @Override
    public boolean loadModule() {
        // A null handler throws NullPointerException here, before anything is registered.
        Objects.requireNonNull(toolHandler);
        // Registration happens only when the manager is the concrete UIExtensionsManager; a null
        // manager or any other implementation is skipped silently.
        if (uiExtensionsManager != null && uiExtensionsManager instanceof UIExtensionsManager){
            ((UIExtensionsManager)uiExtensionsManager).registerToolHandler(toolHandler);
            ((UIExtensionsManager)uiExtensionsManager).registerModule(this);
        }
        return false;
    }

    @Override
    public boolean unloadModule() {
        // With a null or non-matching manager nothing is unregistered, yet true is still returned.
        if (uiExtensionsManager != null && uiExtensionsManager instanceof UIExtensionsManager){
            ((UIExtensionsManager)uiExtensionsManager).unregisterToolHandler(toolHandler);
        }
        return true;
    }

    @Override
    public String getName() {
        return "Eraser Module";
    }
}
