/*
 * Persists voice records in SQLite, one row per sentence. insertInTx writes a batch and stores
 * each generated row id back on its record, and update then rewrites a row by that id. Both
 * queryScore overloads read rows matching book, unit and study type, the second also matching
 * uuid, in _id order. values and query map fields in each direction, so a new column must be added
 * to CREATE_TABLE, values and query together.
 */
package com.minobex.ns.ui.study.ui.fm.storage.db.greendao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * voice_record 表：一句一行，按书号、单元名、学习类型与句子（uuid）查
 */
public class VoiceRecordDao {

    public static final String CREATE_TABLE = "CREATE TABLE voice_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " book_id TEXT, unit_name TEXT, type INTEGER, title TEXT, uuid TEXT, score INTEGER, path TEXT)";

    private final SQLiteOpenHelper helper;

    public VoiceRecordDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * 在一个事务里插入全部记录
     */
    public void insertInTx(List<VoiceRecord> records) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (VoiceRecord record : records) {
                // SQLiteDatabase.insert returns the new row id, or -1 on error. Keeping it on the
                // record is what later lets update find the row by _id.
                record.setId(db.insert("voice_record", null, values(record)));
            }
            db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls back, so an
            // exception midway leaves none of the batch stored.
            db.endTransaction();
        }
    }

    public void update(VoiceRecord record) {
        // Needs a record whose id came from insertInTx or query. An id that matches no row changes
        // nothing and raises no error.
        helper.getWritableDatabase().update("voice_record", values(record), "_id = ?",
                new String[]{String.valueOf(record.getId())});
    }

    /**
     * 一个单元某学习类型的全部记录，按插入顺序
     */
    public List<VoiceRecord> queryScore(String bookId, String unitName, int type) {
        return query("book_id = ? AND unit_name = ? AND type = ?",
                new String[]{bookId, unitName, String.valueOf(type)});
    }

    /**
     * 单元里一句的记录，没有则为 null
     */
    public VoiceRecord queryScore(String bookId, String unitName, int type, String uuid) {
        List<VoiceRecord> list = query("book_id = ? AND unit_name = ? AND type = ? AND uuid = ?",
                new String[]{bookId, unitName, String.valueOf(type), uuid});
        // If the same sentence was stored more than once, only the row with the lowest _id is
        // returned, because query orders by _id.
        return list.isEmpty() ? null : list.get(0);
    }

    private ContentValues values(VoiceRecord record) {
        ContentValues values = new ContentValues();
        values.put("book_id", record.getBookId());
        values.put("unit_name", record.getUnitName());
        values.put("type", record.getType());
        values.put("title", record.getTitle());
        values.put("uuid", record.getUuid());
        values.put("score", record.getScore());
        values.put("path", record.getPath());
        return values;
    }

    private List<VoiceRecord> query(String selection, String[] args) {
        List<VoiceRecord> list = new ArrayList<>();
        // Ordering by the autoincrementing _id gives insertion order.
        Cursor c = helper.getReadableDatabase().query("voice_record", null, selection, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                VoiceRecord record = new VoiceRecord();
                record.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                record.setBookId(c.getString(c.getColumnIndexOrThrow("book_id")));
                record.setUnitName(c.getString(c.getColumnIndexOrThrow("unit_name")));
                record.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                record.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                record.setUuid(c.getString(c.getColumnIndexOrThrow("uuid")));
                int score = c.getColumnIndexOrThrow("score");
                // score is read as nullable, so a NULL column becomes null rather than 0.
                record.setScore(c.isNull(score) ? null : c.getInt(score));
                record.setPath(c.getString(c.getColumnIndexOrThrow("path")));
                list.add(record);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
