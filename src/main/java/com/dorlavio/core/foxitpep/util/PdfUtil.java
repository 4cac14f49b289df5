/*
 * Loads and parses PDF pages, rasterises a page into a bitmap, saves bitmaps as image files and
 * converts rectangles between Android and SDK types. renderPage gets its page through loadPage
 * with parse flags 0. Page failures are shown as long Toasts on the given Context, so callers need
 * a thread that can show one.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.Toast;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;

import java.io.File;
import java.io.FileOutputStream;

public class PdfUtil {

    /**
     * Parsing is progressive: resume() runs in a loop until the state leaves e_ToBeContinued, so
     * the call blocks for the whole parse. A parse ending in e_Error returns null, but a
     * PDFException returns whatever page was fetched before it was thrown, possibly null.
     */
    public static PDFPage loadPage(Context context, PDFDoc pdfDoc, int pageIndex, int flags) {
        if (pdfDoc == null) {
            Toast.makeText(context, "The document is null!", Toast.LENGTH_LONG).show();
            return null;
        }

        PDFPage page = null;
        try {
            page = pdfDoc.getPage(pageIndex);
            if (page == null) {
                Toast.makeText(context, "Get Page error", Toast.LENGTH_LONG).show();
                return page;
            }

            if (page != null && !page.isParsed()) {
                Progressive progressive = page.startParse(flags, null, false);
                int state = Progressive.e_ToBeContinued;
                while (state == Progressive.e_ToBeContinued) {
                    state = progressive.resume();
                }

                if (state == Progressive.e_Error) {
                    Toast.makeText(context, "Parse Page error!", Toast.LENGTH_LONG).show();
                    return null;
                }
            }
        } catch (PDFException e) {
            Toast.makeText(context, "Load Page error. " + e.getMessage(), Toast.LENGTH_LONG).show();
            return page;
        }
        return page;
    }

    /**
     * The int cast truncates toward zero, e.g. 10.9 becomes 10 and -0.5 becomes 0.
     */
    public static Rect rectFToRect(android.graphics.RectF rectF) {
        return new Rect((int) (rectF.left), (int) (rectF.top), (int) (rectF.right), (int) (rectF.bottom));
    }

    public static android.graphics.RectF rectToRectF(Rect rect) {
        return new android.graphics.RectF(rect);
    }

    public static RectF getZalteroRectF(android.graphics.RectF rect) {
        if (rect == null) {
            return null;
        }
        // Arguments go in the order left, bottom, right, top, so the Android bottom is passed
        // second and the top fourth.
        return new RectF(rect.left, rect.bottom, rect.right, rect.top);

    }

    /**
     * Returns null for a null document, an index at or past the page count, a render error or a
     * PDFException. It also returns null when the page is null or empty, because the bitmap is
     * created only inside that branch.
     */
    public static Bitmap renderPage(Context context, PDFDoc pdfdoc, int pageIndex) {
        Bitmap mBitmap = null;
        if (pdfdoc == null) {
            return null;
        }
        // Get the page
        try {
            int pageCount = pdfdoc.getPageCount();
            if (pageIndex >= pageCount) {
                return null;
            }
            PDFPage page = PdfUtil.loadPage(context, pdfdoc, pageIndex, 0);
            if (page != null && !page.isEmpty()) {
                // The size is the truncated page size, e.g. a 595.3 x 841.9 page gives a 595 x 841
                // bitmap. It is filled white so that areas the renderer leaves undrawn read as a
                // white background.
                mBitmap = Bitmap.createBitmap(((int) page.getWidth()),
                        ((int) page.getHeight()),
                        Bitmap.Config.RGB_565);

                if (mBitmap != null)
                    mBitmap.eraseColor(Color.WHITE);

                // The matrix maps the page onto the whole bitmap from 0,0 with rotation 0, giving
                // about one pixel per page unit.
                Matrix2D matrix = page.getDisplayMatrix(0,
                        0,
                        (int) page.getWidth(),
                        (int) page.getHeight(),
                        0);
                Renderer renderer = new Renderer(mBitmap,
                        true);
                com.zaltero.sdk.common.Progressive progressive = renderer.startRender(page, matrix, null);
                int state = Progressive.e_ToBeContinued;
                while (state == Progressive.e_ToBeContinued) {
                    state = progressive.resume();
                }

                if (state == Progressive.e_Error) {
                    Toast.makeText(context, String.format("Failed to render the page No.%d failed!", pageIndex), Toast.LENGTH_LONG).show();
                    return null;
                }

            }

        } catch (PDFException e) {
            Toast.makeText(context, String.format("Failed to render the page No.%d! %s", pageIndex, e.getMessage()), Toast.LENGTH_LONG).show();
            return null;
        }
        return mBitmap;
    }


    public static boolean saveImageFile(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is passed for every format, and PNG ignores it. Any exception, such as a
            // missing parent directory, is printed and yields false.
            bitmap.compress(format, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static android.graphics.RectF getRectF(Annot annotation) {
        try {
            RectF rectF = annotation.getRect();
            // Coordinates are copied in the getters' order left, top, right, bottom with no swap;
            // a PDFException yields null.
            return new android.graphics.RectF(rectF.getLeft(), rectF.getTop(), rectF.getRight(),rectF.getBottom());
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static android.graphics.RectF getRectF(RectF rectF) {
        try {
            // Any exception, including the NullPointerException from a null argument, is printed
            // and yields null.
            return new android.graphics.RectF(rectF.getLeft(), rectF.getTop(), rectF.getRight(),rectF.getBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
