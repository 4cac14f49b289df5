/*
 * Unpacks a book's downloaded chapter archives and reports its status to both download managers.
 * call() sets the extraction folder under pub_cloud/21 and marks the book in the shared
 * isBookUnZip map. initZipData then posts the start code, lists the book's folder under
 * pub_cloud/30 and hands the entries to unZipData. unZipData extracts each non-empty entry, clears
 * the map flag and posts the completion code; it also clears the flag when an exception is thrown.
 * sendMessage posts every status to both managers' handlers.
 */
package com.dorlavio.core.foxitpep.manager.downloadcallable;

import app.util.Logger2;

import android.os.Message;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.manager.PeriodicalDownLoadManager;
import com.dorlavio.core.foxitpep.model.MessageData;
import com.dorlavio.core.foxitpep.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * @Description : 书籍解压
 */
public class BookUnZipCallable implements Callable<Integer> {
    /**
     * Message what codes sent through sendMessage; 401 goes out once at the start of initZipData,
     * and 402 goes out when extraction finishes.
     */
    public final static int BOOK_DOWN_UNZIP_LOAD = 401;// 正在解压
    public final static int BOOK_DOWN_UNZIP_COMPLETE = 402;// 解压成功
    /**
     * Static, so it is shared by every instance and keyed by book id. call() writes true before
     * initZipData runs, and unZipData writes false when it ends. Guarded by its own lock.
     */
    public static HashMap<String, Boolean> isBookUnZip = new HashMap<>();
    public ArrayList<File> ppubList = new ArrayList<>();
    public ArrayList<File> imagesList = new ArrayList<>();
    /**
     * Collects each archive passed to ZipUtil.unZip; the catch branch in unZipData checks its size
     * to tell whether any extraction had started.
     */
    public ArrayList<File> zipList = new ArrayList<>();
    /**
     * Entries returned by listFiles for dirPath; listFiles gives null when dirPath is not a
     * readable directory, and the loop in unZipData then throws into its catch.
     */
    public File[] filesSection;
    public String bookId;
    /**
     * Local folder that every archive is extracted into; call() sets it before initZipData, which
     * reads it.
     */
    public String urlPathZip;
    public String dirPath;


    public BookUnZipCallable(String bookId) {
        this.bookId = bookId;
    }

    public File getFilesDir() {
        return PepApp.getApplication().getFilesDir();
    }

    public String getRootPath() {
        return PepApp.getRootPath();
    }

    public void initZipData(String bookId) {
        // Posts code 401 with percent 100 before anything is listed or extracted.
        sendMessage(BOOK_DOWN_UNZIP_LOAD, 100);
        //找到书籍的章节文件
        dirPath = getRootPath() + "/resource/pub_cloud/30/" + bookId + "/";
        filesSection = new File(dirPath).listFiles();
        //开始解压章节文件
        unZipData();
    }

    /**
     * Two separate Message objects are built because one Message can sit in only one handler's
     * queue; each carries its own MessageData with empty text.
     */
    public void sendMessage(int BOOK_DOWN_UNZIP, int percent) {
        Message message = Message.obtain();
        message.what = BOOK_DOWN_UNZIP;
        message.obj = new MessageData(bookId, percent, "");
        BookDownLoadManager.getInstance().handler.sendMessage(message);
        Message messagePre = Message.obtain();
        messagePre.what = BOOK_DOWN_UNZIP;
        messagePre.obj = new MessageData(bookId, percent, "");
        PeriodicalDownLoadManager.getInstance().handler.sendMessage(messagePre);
    }

    public void unZipData() {
        try {
            //解压章节内容
            Logger2.logInfo("unZip", "正在解压章节");
            for (int i = 0; i < filesSection.length; i++) {
                // Zero-length entries are deleted instead of being unpacked.
                if (filesSection[i].length() == 0) {
                    filesSection[i].delete();
                } else {
                    if (filesSection[i].exists()) {
                        zipList.add(filesSection[i]);
                        // Every archive is extracted into the same urlPathZip folder, with true as
                        // the third argument.
                        ZipUtil.unZip(urlPathZip, filesSection[i].getAbsolutePath(), true);
                    }
                }
            }
            //解压成功
            Logger2.logInfo("unZip", "解压成功");
            // The flag is cleared before 402 is posted, so a handler that reacts to 402 already
            // sees the book as not unzipping.
            synchronized (isBookUnZip) {
                isBookUnZip.put(bookId, false);
            }
            sendMessage(BOOK_DOWN_UNZIP_COMPLETE, 100);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logInfo("unZip", "error -> " + e.getMessage());
            // 402 is still posted when the failure came before any archive was recorded, for
            // example when filesSection was null; if archives were recorded, only the flag is
            // cleared.
            if (zipList.size() == 0 && ppubList.size() == 0 && imagesList.size() == 0) {
                sendMessage(BOOK_DOWN_UNZIP_COMPLETE, 100);
            }
            synchronized (isBookUnZip) {
                isBookUnZip.put(bookId, false);
            }
        }
    }

    @Override
    public Integer call() {
        urlPathZip = getRootPath() + "/resource/pub_cloud/21/" + bookId + "/";
        synchronized (isBookUnZip) {
            isBookUnZip.put(bookId, true);
        }
        initZipData(bookId);
        // The result is a constant 0; the outcome is reported only through sendMessage.
        return 0;
    }


}
