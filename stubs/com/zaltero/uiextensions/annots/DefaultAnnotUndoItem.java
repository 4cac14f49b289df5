// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots;

public class DefaultAnnotUndoItem extends AnnotUndoItem {
}
