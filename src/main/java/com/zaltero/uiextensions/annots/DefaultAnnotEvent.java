/*
 * Applies a DefaultAnnotUndoItem to a markup annotation for add, delete and modify events. Each
 * operation first checks that the annotation's type still matches the recorded type, then either
 * copies the recorded properties or removes the annotation. Modify chooses between the new and old
 * values through useOldValue. In add and modify, an out-of-memory error triggers the view
 * control's recovery.
 */
package com.zaltero.uiextensions.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.BorderInfo;
import com.zaltero.sdk.pdf.annots.Markup;
import com.zaltero.uiextensions.annots.common.EditAnnotEvent;
import com.zaltero.uiextensions.utils.AppDmUtil;

public class DefaultAnnotEvent extends EditAnnotEvent {

    public DefaultAnnotEvent(int eventType, DefaultAnnotUndoItem undoItem, Annot annot, PDFViewCtrl pdfViewCtrl) {
        mType = eventType;
        mUndoItem = undoItem;
        mAnnot = annot;
        mPdfViewCtrl = pdfViewCtrl;
    }

    @Override
    public boolean add() {
        // A null annotation or a type mismatch makes the event fail without touching the document.
        if (mAnnot == null) return false;
        try {
            if (mAnnot.getType() != mUndoItem.mType)
                return false;

            mAnnot.setBorderColor(mUndoItem.mColor);
            ((Markup) mAnnot).setOpacity(mUndoItem.mOpacity);
            // A null content string is replaced with an empty one, and the replacement is also
            // stored back into the undo item.
            if (mUndoItem.mContents == null) mUndoItem.mContents = "";
            mAnnot.setContent(mUndoItem.mContents);
            mAnnot.setFlags(mUndoItem.mFlags);
            // Dates are applied only when present and accepted by AppDmUtil.isValidDateTime;
            // otherwise the annotation keeps its current date.
            if (mUndoItem.mCreationDate != null && AppDmUtil.isValidDateTime(mUndoItem.mCreationDate))
                ((Markup) mAnnot).setCreationDateTime(mUndoItem.mCreationDate);
            if (mUndoItem.mModifiedDate != null && AppDmUtil.isValidDateTime(mUndoItem.mModifiedDate))
                mAnnot.setModifiedDateTime(mUndoItem.mModifiedDate);
            if (mUndoItem.mAuthor != null) ((Markup) mAnnot).setTitle(mUndoItem.mAuthor);
            if (mUndoItem.mIntent != null) ((Markup) mAnnot).setIntent(mUndoItem.mIntent);
            if (mUndoItem.mSubject != null) ((Markup) mAnnot).setSubject(mUndoItem.mSubject);

            // Only the width is set on a fresh BorderInfo, so the other border fields take
            // BorderInfo's defaults.
            BorderInfo bi = new BorderInfo();
            bi.setWidth(mUndoItem.mLineWidth);
            mAnnot.setBorderInfo(bi);
            mAnnot.setFlags(mUndoItem.mFlags);
            mAnnot.setUniqueID(mUndoItem.mNM);
            // Rebuilt last so the appearance reflects every property set above.
            mAnnot.resetAppearanceStream();

            return true;
        } catch (PDFException e) {
            // 10: out of memory
            if (e.getLastError() == 10) {
                // Recovery runs only for error code 10; any other PDFException just returns false.
                mPdfViewCtrl.recoverForOOM();
            }
            return false;
        }
    }

    @Override
    public boolean delete() {
        if (mAnnot == null) return false;
        try {
            if (mAnnot.getType() != mUndoItem.mType)
                return false;

            ((Markup) mAnnot).removeAllReplies();
            // Replies are removed first, then the annotation itself is removed from its page.
            mAnnot.getPage().removeAnnot(mAnnot);
            return true;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean modify() {
        if (mAnnot == null) return false;
        Markup annot = (Markup) mAnnot;
        try {
            if (mAnnot.getType() != mUndoItem.mType)
                return false;
            if (mUndoItem.mModifiedDate != null) annot.setModifiedDateTime(mUndoItem.mModifiedDate);

            // useOldValue selects the direction: false applies the new color, opacity, width and
            // contents, and true restores the old ones. The modified date above is set in both
            // cases.
            if (!useOldValue) {
                annot.setBorderColor(mUndoItem.mColor);
                annot.setOpacity(mUndoItem.mOpacity);
                BorderInfo bi = new BorderInfo();
                bi.setWidth(mUndoItem.mLineWidth);
                annot.setBorderInfo(bi);
                if (mUndoItem.mContents == null) mUndoItem.mContents = "";
                annot.setContent(mUndoItem.mContents);
            } else {
                annot.setBorderColor(mUndoItem.mOldColor);
                annot.setOpacity(mUndoItem.mOldOpacity);
                BorderInfo bi = new BorderInfo();
                bi.setWidth(mUndoItem.mOldLineWidth);
                annot.setBorderInfo(bi);
                if (mUndoItem.mOldContents == null) mUndoItem.mOldContents = "";
                annot.setContent(mUndoItem.mOldContents);
            }
            annot.resetAppearanceStream();
            return true;
        } catch (PDFException e) {
            // 10: out of memory
            if (e.getLastError() == 10) {
                mPdfViewCtrl.recoverForOOM();
            }
            return false;
        }
    }
}
