/*
 * Wraps one SQLite database whose name, version, creation SQL and upgrade SQL come from subclass
 * callbacks. open must run before query, execute or insert, because those use the database field
 * it sets. Opening gets a writable database and runs the create statements on first creation, or
 * the upgrade statements when the stored version is lower. Every public method except the getters
 * is synchronized, so calls through one instance run one at a time.
 */
package com.velvalix.frame.bigdata.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite帮助类：子类给出库名、版本、建表和升级语句
 */
public abstract class BigDataDbHelperBase {
    public final Context context;
    public SQLiteDatabase database;

    public BigDataDbHelperBase(Context c) {
        // Keeps the application context when there is one, so a helper built from an activity
        // holds the longer-lived context instead.
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public abstract String[] getCreateStatements(Context c);

    public abstract String getDatabaseName(Context c);

    public abstract int getDatabaseVersion(Context c);

    public abstract String[] getUpgradeStatements(Context c);

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public synchronized void open() {
        database = new SQLiteOpenHelper(context, getDatabaseName(context), null, getDatabaseVersion(context)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : getCreateStatements(context)) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The whole upgrade list runs on every upgrade whatever oldVersion is, so each
                // statement must work from any earlier version.
                for (String sql : getUpgradeStatements(context)) {
                    db.execSQL(sql);
                }
            }
        }.getWritableDatabase();
    }

    public synchronized List<Map> query(String sql, String[] args) {
        List<Map> rows = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is read as a string, so numbers come back as text and SQL NULL
                    // as null.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    public synchronized void execute(String sql) {
        database.execSQL(sql);
    }

    public synchronized long insert(String table, HashMap<String, Object> values) {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Each value is stored as its toString text, with null kept as null; insert returns
            // the new row id, or -1 on failure.
            cv.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        }
        return database.insert(table, null, cv);
    }
}
