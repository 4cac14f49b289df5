/*
 * Lazy singleton that owns one SQLiteOpenHelper and the three DAOs built on it. init builds
 * everything once, and all three tables are created when the database file is first created, at
 * version 1. Each getter calls init with the AppContext context first, so callers need not
 * initialize it themselves, and the three DAOs share one helper.
 */
package com.minobex.ns.ui.study.ui.fm.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minobex.ns.AppContext;
import com.minobex.ns.ui.study.ui.fm.storage.db.greendao.BookInfoDao;
import com.minobex.ns.ui.study.ui.fm.storage.db.greendao.MusicDao;
import com.minobex.ns.ui.study.ui.fm.storage.db.greendao.VoiceRecordDao;

/**
 * 点读 SDK 的本地库：模块下载记录（book_info）、FM 音频（music）与测评记录（voice_record），
 * 建在应用上下文上；init 之前取 DAO 时用 AppContext 的上下文
 */
public class DBManager {

    private static final String DB_NAME = "minobex_ns.db";
    private static DBManager instance;

    private BookInfoDao bookInfoDao;
    private MusicDao musicDao;
    private VoiceRecordDao voiceRecordDao;

    private DBManager() {
    }

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized DBManager get() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    /**
     * 打开数据库；已打开时不做事
     */
    public synchronized void init(Context context) {
        // All three DAOs are set together under the same lock, so checking one of them is enough
        // to tell whether init has run.
        if (bookInfoDao != null) {
            return;
        }
        // The application context is used so the helper does not hold on to an Activity passed in
        // by a caller.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // onCreate runs only when the database file does not exist yet, and it creates all
                // three tables in one pass.
                db.execSQL(BookInfoDao.CREATE_TABLE);
                db.execSQL(MusicDao.CREATE_TABLE);
                db.execSQL(VoiceRecordDao.CREATE_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // SQLiteOpenHelper opens the file lazily, so the database is not touched until a DAO first
        // asks for it.
        bookInfoDao = new BookInfoDao(helper);
        musicDao = new MusicDao(helper);
        voiceRecordDao = new VoiceRecordDao(helper);
    }

    public BookInfoDao getBookInfoDao() {
        init(AppContext.context());
        return bookInfoDao;
    }

    public MusicDao getMusicDao() {
        init(AppContext.context());
        return musicDao;
    }

    public VoiceRecordDao getVoiceRecordDao() {
        init(AppContext.context());
        return voiceRecordDao;
    }
}
