/*
 * Tests PdfUtil's page rendering and page loading against PDFs built with PDFBox and opened
 * through the zaltero SDK's PDFDoc. twoPageBook writes a book whose second page alone carries a
 * black square, and open loads it, so a pixel check can tell which page was drawn.
 */
package com.dorlavio.core.foxitpep.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zaltero.sdk.pdf.PDFDoc;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A book of two 200 x 300 pages; page 2 has a black square from (20, 20) to (60, 60) in PDF
     * space (y up), so in the bitmap it covers x 20..60, y 240..280. With a password the file is
     * encrypted with it.
     */
    public static File twoPageBook(File dir, String password) throws Exception {
        File file = new File(dir, "book.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(new PDRectangle(200, 300)));
            PDPage page = new PDPage(new PDRectangle(200, 300));
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.setNonStrokingColor(0f, 0f, 0f);
                content.addRect(20, 20, 40, 40);
                content.fill();
            }
            if (password != null) {
                // The user and owner passwords are both set to the given one, with default access
                // permissions.
                doc.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * Opens the file as a PDFDoc and calls load with null; the tests here pass only books built
     * without a password.
     */
    public static PDFDoc open(File file) throws Exception {
        PDFDoc doc = new PDFDoc(file.getPath());
        doc.load(null);
        return doc;
    }

    @Test
    public void renderPageDrawsThePagesOwnContent() throws Exception {
        PDFDoc doc = open(twoPageBook(folder.getRoot(), null));
        Application app = org.robolectric.RuntimeEnvironment.getApplication();

        Bitmap page2 = PdfUtil.renderPage(app, doc, 1);
        assertEquals(200, page2.getWidth());
        assertEquals(300, page2.getHeight());
        // Pixel (40, 260) lies inside the square's bitmap area x 20..60, y 240..280; OR-ing
        // 0xFF000000 sets full alpha, so only the colour is compared.
        assertEquals(Color.BLACK, page2.getPixel(40, 260) | 0xFF000000);
        assertEquals(Color.WHITE, page2.getPixel(100, 100) | 0xFF000000);
        // The same pixel on page 1 is white, showing that renderPage draws the page at the given
        // index and not a neighbour's content.
        Bitmap page1 = PdfUtil.renderPage(app, doc, 0);
        assertEquals(Color.WHITE, page1.getPixel(40, 260) | 0xFF000000);
    }

    @Test
    public void loadPageOfAMissingPageGivesNull() throws Exception {
        PDFDoc doc = open(twoPageBook(folder.getRoot(), null));
        // Index 2 is past the last page of a two-page book (indices 0 and 1), so loadPage answers
        // null.
        assertNull(PdfUtil.loadPage(org.robolectric.RuntimeEnvironment.getApplication(), doc, 2, 0));
    }
}
