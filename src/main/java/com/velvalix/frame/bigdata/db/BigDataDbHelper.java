/*
 * Supplies its base helper with the schema for bigdata.db, version 1: one datainfo table of
 * messages, each stamped with its insert time. It also keeps one shared instance. getInstance uses
 * double-checked locking on the volatile field and calls open on a new helper before publishing
 * it, so other threads see only the finished helper.
 */
package com.velvalix.frame.bigdata.db;

import android.content.Context;

public class BigDataDbHelper extends BigDataDbHelperBase {

    public static volatile BigDataDbHelper instance = null;

    public BigDataDbHelper(Context c) {
        super(c);
    }

    public static BigDataDbHelper getInstance(Context c) {
        if (instance == null) {
            synchronized (BigDataDbHelperBase.class) {
                if (instance == null) {
                    BigDataDbHelper helper = new BigDataDbHelper(c);
                    if (helper.getDatabase() == null || !helper.getDatabase().isOpen()) {
                        helper.open();
                    }
                    instance = helper;
                }
            }
        }
        return instance;
    }

    @Override
    public String[] getCreateStatements(Context c) {
        return new String[]{
                "CREATE TABLE datainfo (id INTEGER PRIMARY KEY AUTOINCREMENT,message TEXT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)"
        };
    }

    @Override
    public String getDatabaseName(Context c) {
        return "bigdata.db";
    }

    @Override
    public int getDatabaseVersion(Context c) {
        return 1;
    }

    @Override
    public String[] getUpgradeStatements(Context c) {
        return new String[0];
    }

}
