package com.dorlavio.core.foxitpep;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util.ThreadPools;
import textbookserver.TextbookServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A data folder for the textbook server's stand-in: user u1 owns book b1 (a PDF, one section
 * zip, an answers zip, a JS tool, activation code B1-2024), visitor u2 and user u3 own nothing; and the module started against it as the host does.
 */
public class PepTestBooks {
    public static final String CLIENT_ID = "test-client";
    public final File root;
    public final TextbookServer server;
    public final Application app = RuntimeEnvironment.getApplication();

    public PepTestBooks(File root) throws Exception {
        this.root = root;
        write("users.json", "{\"u1\":{\"org_ids\":\"o1,o2\",\"role\":\"2\",\"rkxd\":\"2\",\"books\":[\"b1\"],\"android\":[]},"
                + "\"u2\":{\"org_ids\":\"o1\",\"role\":\"visitor\",\"books\":[],\"android\":[\"BookDownLoadManager.getInstance().downLoadBook\"]},"
                + "\"u3\":{\"org_ids\":\"o3\",\"role\":\"2\",\"books\":[]}}");
        write("textbook/b1.json", "{\"textbook\":{\"id\":\"b1\",\"name\":\"数学一年级上册\",\"s_modify_time\":\"2024-01-02 10:00:00\",\"tb_version\":2,\"res_version\":1,\"ex_rely\":\"mathjs.zip\"},"
                + "\"preview\":\"pub_cloud/10/b1/cover.jpg\","
                + "\"chapterList\":[{\"id\":\"s1\",\"name\":\"第一单元\",\"tb_id\":\"b1\",\"index_s\":1,\"index_e\":3,\"level\":1}],"
                + "\"resList\":[{\"id\":\"r1\",\"file_path\":\"pub_cloud/20/r1.mp4\",\"tb_id\":\"b1\"}],"
                + "\"answers\":[{\"id\":\"a1\",\"tb_id\":\"b1\",\"type\":1,\"s_state\":1,\"answer_img\":\"a1.png\"}],"
                + "\"activationCodes\":[\"B1-2024\"]}");
        write("files/pub_cloud/53/b1/b1.pdf", "%PDF-1.4 textbook b1\n%%EOF\n");
        zip("files/pub_cloud/30/b1/s1.zip", "s1/page1.txt", "第一单元");
        zip("files/pub_cloud/41/b1/b1.zip", "pub_cloud/40/b1/a1.png", "answer");
        zip("files/pub_cloud/20/mathjs.zip", "mathjs/index.js", "var tool;");
        server = new TextbookServer(root, CLIENT_ID, "YOUR_SECRET_KEY");
        PepApp.init(app, server.baseUrl(), CLIENT_ID);
        PepApp.loginOut();
    }

    public void write(String rel, String text) throws Exception {
        File f = new File(root, rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public void zip(String rel, String entry, String text) throws Exception {
        File f = new File(root, rel);
        f.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    /**
     * Book b1 downloaded by the logged-in user: its row (pages 0 and 1 front matter, page 2 the body printed 5, the
     * rest back matter) and its PDF where the reader looks for it, encrypted with the code's password formula; one
     * page per text.
     */
    public static void downloadedBook(String... pageTexts) throws Exception {
        Book book = new Book();
        book.bookId = "b1";
        book.userId = PepApp.getCurrentUserId();
        book.name = "数学一年级上册";
        book.exBooks = 2;
        book.exBooke = 2;
        book.exPages = 5;
        PepApp.getBookDataBase().getBookDao().insertBook(book);
        File pdf = new File(new PEPPdfUtils().getBookPath("b1"));
        pdf.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (String text : pageTexts) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 12);
                    content.newLineAtOffset(100, 700);
                    content.showText(text);
                    content.endText();
                }
            }
            String password = new PEPPdfUtils().getBookPassword("b1");
            StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
            policy.setEncryptionKeyLength(128);
            doc.protect(policy);
            doc.save(pdf);
        }
    }

    /** Waits until the reader's pool is idle and has finished no task since the last look: its tasks hand on to others. */
    public static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.poolExecutor;
        long[] done = {-1};
        await(() -> {
            boolean still = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && pool.getCompletedTaskCount() == done[0];
            done[0] = pool.getCompletedTaskCount();
            return still;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // Robolectric starts no services: run the downloader's service as Android would
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
            }
            Thread.sleep(50);
        }
    }
}
