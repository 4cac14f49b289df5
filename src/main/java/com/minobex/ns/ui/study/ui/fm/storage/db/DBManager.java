package com.minobex.ns.ui.study.ui.fm.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minobex.ns.AppContext;

/**
 * 点读 SDK 的本地库：模块下载记录（book_info）与 FM 音频（music），建在应用上下文上
 */
public class DBManager {

    private static final String DB_NAME = "minobex_ns.db";
    private static DBManager instance;

    private final BookInfoDao bookInfoDao;
    private final MusicDao musicDao;

    private DBManager(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(BookInfoDao.CREATE_TABLE);
                db.execSQL(MusicDao.CREATE_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        bookInfoDao = new BookInfoDao(helper);
        musicDao = new MusicDao(helper);
    }

    public static synchronized DBManager get() {
        if (instance == null) {
            instance = new DBManager(AppContext.context());
        }
        return instance;
    }

    public BookInfoDao getBookInfoDao() {
        return bookInfoDao;
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }
}
