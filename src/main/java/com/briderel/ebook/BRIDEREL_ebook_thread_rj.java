/*
 * Tracks one background watcher thread per book id and uses it to stop that book's download.
 * Download_init creates and starts a Thread_downloadstatus for any book id not yet in the map,
 * then prunes entries whose threads have finished. Download_stop moves an existing thread into the
 * waiting-for-stop state. From then on, the thread polls BookDownLoadManager every 3 seconds and
 * asks for removal on the UI thread until the book is neither downloading nor queued. The map is
 * read and changed only while Thread_lock is held, and each thread's state is a volatile int
 * shared between the caller and the thread.
 */
package com.briderel.ebook;

import android.app.Activity;

import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.briderel.app.BRIDEREL_Message;
import com.uzuz.util.Log2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class BRIDEREL_ebook_thread_rj {
    final long Thread_Download_timeout=8000;
    String Thread_Download_status_MsgTem="{\"scene\":\"textbook\",\"args\":{\"action\":\"stopDownload\",\"bookId\":\"_BOOKID_\",\"bookExe\":\"\",\"bookUrl\":\"\",\"bookMd5\":\"\",\"pressCode\":\"rj\",\"type\":\"h5\",\"userId\":\"_USERID_\"}}";
    ReentrantLock Thread_lock = new ReentrantLock(); ;
    Map<String,Thread_downloadstatus> Thread_downloadstatus_map = new HashMap<String,Thread_downloadstatus>();
    BRIDEREL_ebook_Helper ebook_helper;

    private void Thread_clear( ){
        // Keys are gathered first and removed afterwards, because removing from a HashMap while
        // iterating its values would throw ConcurrentModificationException. Callers hold
        // Thread_lock.
        ArrayList<String> ikeysclear=new ArrayList<String>();
        for (Thread_downloadstatus v: Thread_downloadstatus_map.values()){
            if(v.WaitforDelete()){
                ikeysclear.add(v.bookid);
            }
        }
        for (String k: ikeysclear){
            Thread_downloadstatus_map.remove(k);
        }
    }

    /**
     * Returns true only when no watcher exists for bookid. Otherwise it asks the watcher to stop
     * and returns false.
     */
    public boolean Download_stop(BRIDEREL_Message.briderel_message last_message_download,String userid, String bookid,String last_action,int last_action_type) {
        boolean bback = false;
        Thread_lock.lock();
        try {
            Thread_downloadstatus temthread = Thread_downloadstatus_map.get(bookid);
            if (temthread == null) {
                bback = true;
            } else {
                temthread.DownloadStop();
            }
        }catch (Exception ex){
        }
        // Unlocking after the catch releases the lock even when the body throws an Exception.
        Thread_lock.unlock();
        return bback;
    }

    /**
     * Returns true even when a watcher for bookid already exists, since the existing one is kept
     * and not replaced.
     */
    public boolean Download_init(Activity activity_,BRIDEREL_Message.briderel_message last_message_download,String userid, String bookid,String last_action,int last_action_type,long over_time_ms) {
        boolean bback=false;
        Log2.d(Log2.tag,"下载状态管理,Download_init: userid="+userid+",bookid="+bookid);
        Thread_lock.lock();
        try{
            boolean blinit = false;
            if (!Thread_downloadstatus_map.containsKey(bookid)) {
                blinit=true;
            }
            if(blinit) {
                // A non-positive over_time_ms falls back to the default, so 0 gives 8000 ms and
                // 5000 gives 5000 ms.
                Thread_downloadstatus temdslink=new Thread_downloadstatus(activity_,this,last_message_download,userid,bookid,last_action,last_action_type, over_time_ms>0?over_time_ms:Thread_Download_timeout);
                Thread_downloadstatus_map.put(bookid, temdslink);
                temdslink.start();
            }
            bback=true;
        }catch (Exception ex){
        }
        // Pruning here is what frees a finished book id, so a later Download_init call can start a
        // fresh watcher for it.
        this.Thread_clear();
        Thread_lock.unlock();
        return bback;
    }

    void Download_status_check() {
        Thread_lock.lock();
        Thread_lock.unlock();
    }

    public class Thread_downloadstatus extends Thread{
        final int status_control_downloading=1;
        final int status_control_waitingforstop=2;
        final int status_control_waitfordelete=3;
        Activity context;
        ReentrantLock lock;
        BRIDEREL_ebook_thread_rj thread_manager;
        BRIDEREL_Message.briderel_message last_message_download=null;
        BRIDEREL_Message.briderel_message last_message_stopdownload=null;
        /**
         * Holds 0 until the constructor sets 1 (downloading); it later becomes 2 (waiting for
         * stop) and then 3 (wait for delete). It is volatile because DownloadStop writes it on the
         * caller's thread while run reads it.
         */
        private volatile int status_control=0;
        public String bookid="";
        public String userid="";
        long time_status_change=0;
        long timeout=Thread_Download_timeout;
        int last_action_type;
        String last_action;
        public Thread_downloadstatus(Activity activity_,BRIDEREL_ebook_thread_rj thread_manager_,BRIDEREL_Message.briderel_message last_message_download_,String userid_,String bookid_,String last_action_,int last_action_type, long timeout) {
            lock = new ReentrantLock();
            thread_manager=thread_manager_;
            context=activity_;
            last_message_download=last_message_download_;
            this.last_action_type=last_action_type;
            last_action=last_action_;
            bookid=bookid_;
            userid=userid_;
            this.timeout=timeout;
            time_status_change=new Date().getTime();
            status_control=status_control_downloading;
        }

        public boolean WaitforDelete(){
            return status_control==status_control_waitfordelete;
        }

        /**
         * Acts only from the downloading state, so repeated stop requests neither restart nor undo
         * the stop sequence.
         */
        public void DownloadStop(){
            if(status_control!=status_control_downloading){
                return;
            }
            status_control=status_control_waitingforstop;
        }

        @Override
        public void run() {
            try{
                while (true) {
                    if(status_control==status_control_waitingforstop) {
                        int bookstatus = BookDownLoadManager.getInstance().getBookStatus(context,bookid);
                        // keep removing while the book is still downloading (1) or queued (3)
                        if(bookstatus==BookDownLoadManager.BOOK_STATUS_DOWNLOAD||bookstatus==BookDownLoadManager.BOOK_STATUS_UN_DOWNLOAD_ALL) {
                            // Captures the book id in a local variable for the lambda that runs on
                            // the UI thread.
                            String stopped = bookid;
                            NetworkUtils.runOnUiThread(() -> BookDownLoadManager.getInstance().removeBookDownload(stopped));
                            BookDownLoadManager.getInstance().getBookProgress(bookid);
                            // Waits 3 seconds before re-checking. An interrupt lands in the catch
                            // and ends the thread without reaching state 3.
                            sleep(3000);
                            continue;
                        }
                        // State 3 lets the next Thread_clear drop this entry from the map.
                        status_control=status_control_waitfordelete;
                        break;
                    }
                }
            }catch (Exception ex){
            }
        }
    }
}
