/*
 * Runs sync work for a book on the single executor and turns the Message codes it gets back into
 * listener callbacks. synBook resets the book's success count and submits BookNoteCallable and
 * then BookResourceCallable, keeping their Futures in shared fields. The handler expects what to
 * be one of the code constants and obj to be the bookId, notifies that book's listeners and stores
 * a per-book success count. Two successes report onAllSucess; any error code clears the count,
 * cancels the stored Futures and reports onFailed.
 */
package com.dorlavio.core.foxitpep.manager;

import app.util.Logger2;
import app.util.ThreadPools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorlavio.core.foxitpep.manager.syncallable.BookNoteCallable;
import com.dorlavio.core.foxitpep.manager.syncallable.BookResourceCallable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;

/****
 *  教材同步管理
 */
public class BookSynManager {
    /**
     * Codes arrive as Message.what: errors are 300 to 303 and successes 100 to 103.
     */
    public static final int SYNC_MARK_ERROR = 300;   //笔记同步
    public static final int SYNC_FDF_ERROR = 301;  //fdf同步
    public static final int SYNC_NOTE_ERROR = 302;  //便签同步
    public static final int SYNC_RESOURCE_ERROR = 303;  //资源同步

    public static final int MARK_SUCESS = 100;  //笔记同步成功
    public static final int FDF_SUCESS = 101;  //fdf同步成功
    public static final int NOTE_SUCESS = 102;  //便签成功
    public static final int RESOURCE_SUCESS = 103;  //资源同步成功

    /**
     * Listeners per bookId; a listener added twice is notified twice, and one removal takes out
     * only its first occurrence.
     */
    public HashMap<String, ArrayList<OnBookSynListener>> onBookSynListeners = new HashMap<>();

    /**
     * Set from a pool thread by synBook and read on the handler thread when an error arrives; they
     * are shared by all books, so a later synBook overwrites them.
     */
    public Future<Integer> noteCallable;
    public Future<Integer> resourceCallable;
    public Future<Integer> fdfCallable;
    public Future<Integer> markCallable;
    /**
     * Working copy of the current book's count while one message is handled; the value that lasts
     * is kept in bookSucessCounts.
     */
    public int countSucess;
    /**
     * Success count per book, so messages for two books arriving interleaved do not mix their
     * counts.
     */
    private final HashMap<String, Integer> bookSucessCounts = new HashMap<>();

    public static class InnerObject {
        public static BookSynManager single = new BookSynManager();
    }
    public interface OnBookSynListener{
        /**
         * 全部同步成功
         */
        void onAllSucess();
        /***
         * 同步单个表内容
         */
        void onCurrentSucess(int type);
        /**
         * 同步失败
         */
        void onFailed();
    }

    public static BookSynManager getInstance() {
        return InnerObject.single;
    }

    public void addOnBookSynListeners(String bookId, OnBookSynListener onBookSynListener) {
        // Empty book ids are ignored; a null listener is stored as given.
        if (!TextUtils.isEmpty(bookId)) {
            ArrayList<OnBookSynListener> bookListeners = onBookSynListeners.get(bookId);
            if (bookListeners == null) {
                bookListeners = new ArrayList<>();
            }
            bookListeners.add(onBookSynListener);
            onBookSynListeners.put(bookId, bookListeners);
        }
    }

    public void removeOnBookSynListeners(String bookId,OnBookSynListener onBookSynListener) {
        ArrayList<OnBookSynListener> bookListeners = onBookSynListeners.get(bookId);
        if (bookListeners == null) {
            // For an unknown bookId an empty list is stored.
            bookListeners = new ArrayList<>();
        }
        bookListeners.remove(onBookSynListener);
        onBookSynListeners.put(bookId, bookListeners);
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                long type = msg.what;
                // obj must be the bookId String; any other type throws ClassCastException, which
                // the catch below absorbs.
                String bookId = (String)msg.obj;
                ArrayList<OnBookSynListener> bookListeners = onBookSynListeners.get(bookId);
                if (bookListeners == null) {
                    // Messages for a book without a listener list are dropped, and that book's
                    // stored count is left as it was.
                    return false;
                }
                Integer storedCount = bookSucessCounts.get(bookId);
                countSucess = storedCount == null ? 0 : storedCount;
                if (type == SYNC_MARK_ERROR || type == SYNC_FDF_ERROR ||
                        type == SYNC_NOTE_ERROR || type == SYNC_RESOURCE_ERROR) {
                    Logger2.logDebug(BookSynManager.class,"BookSynManager SYNC_ERROR");
                    // An error does not return early: the count is stored as 0 at the end, so the
                    // next success starts counting from zero.
                    countSucess = 0;
                    cancaleAllSync();
                    for (OnBookSynListener onBookSynListener : bookListeners) {
                        onBookSynListener.onFailed();
                    }
                }
                if (type == MARK_SUCESS) {  //笔记同步成功
                    for (OnBookSynListener onBookSynListener : bookListeners) {
                        onBookSynListener.onCurrentSucess(MARK_SUCESS);
                    }
                    Logger2.logDebug(BookSynManager.class,"BookSynManager countSucess:" + countSucess + ", type = MARK_SUCESS");
                    countSucess++;
                }
                if (type == FDF_SUCESS) {  //fdf同步成功
                    for (OnBookSynListener onBookSynListener : bookListeners) {
                        onBookSynListener.onCurrentSucess(FDF_SUCESS);
                    }
                    Logger2.logDebug(BookSynManager.class,"BookSynManager countSucess:" + countSucess + ", type = FDF_SUCESS");
                    countSucess++;
                }
                if (type == NOTE_SUCESS) {  //便签同步成功
                    for (OnBookSynListener onBookSynListener : bookListeners) {
                        onBookSynListener.onCurrentSucess(NOTE_SUCESS);
                    }
                    Logger2.logDebug(BookSynManager.class,"BookSynManager countSucess:" + countSucess + ", type = NOTE_SUCESS");
                    countSucess++;
                }
                if (type == RESOURCE_SUCESS) {  //资源同步成功
                    for (OnBookSynListener onBookSynListener : bookListeners) {
                        onBookSynListener.onCurrentSucess(RESOURCE_SUCESS);
                    }
                    Logger2.logDebug(BookSynManager.class,"BookSynManager countSucess:" + countSucess + ", type = RESOURCE_SUCESS");
                    countSucess++;
                }
                // Two successes of any type complete the sync. Example: NOTE_SUCESS stores 1; a
                // following RESOURCE_SUCESS raises it to 2, fires onAllSucess and stores 0. Two
                // NOTE_SUCESS messages would complete it as well.
                if (countSucess >= 2) {  //所有完成
                    for (OnBookSynListener onBookSynListener : bookListeners) {
                        onBookSynListener.onAllSucess();
                    }
                    countSucess = 0;
                }
                bookSucessCounts.put(bookId, countSucess);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    private void cancaleAllSync(){
        // 未提交的任务为空，跳过
        if (noteCallable != null) {
            noteCallable.cancel(true);
        }
        if (resourceCallable != null) {
            resourceCallable.cancel(true);
        }
        if (fdfCallable != null) {
            fdfCallable.cancel(true);
        }
    }

    public void synBook(String bookId) {
        // Both counts are reset on the calling thread before the callables are queued, so this run
        // starts counting from zero.
        countSucess = 0;
        bookSucessCounts.put(bookId, 0);
        ThreadPools.poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The Futures are assigned on the pool thread, so an error handled before this
                // point cancels the previous run's Futures or finds null.
                noteCallable = ThreadPools.singleExecutor.submit(new BookNoteCallable(bookId));
                resourceCallable = ThreadPools.singleExecutor.submit(new BookResourceCallable(bookId));
            }
        });
    }
}
