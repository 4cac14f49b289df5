package com.velvalix.frame.bigdata.db;

import android.content.Context;

import com.velvalix.frame.bigdata.ums.Action;
import com.velvalix.frame.bigdata.ums.PreInfo;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  BigDataStore {


    public Context context;
    public static BigDataStore instance;
    public int batchSize = 300;
    public int pendingCount = 0;

    public BigDataStore(Context cxt) {
        context = cxt;
    }

    public static synchronized BigDataStore getInstance(Context cxt) {
        if (instance == null) {
            instance = new BigDataStore(cxt);
        }
        return instance;
    }

    public String getBatchMessages(boolean realtime) {
        try {
            StringBuilder sb = new StringBuilder();
            batchSize = PreInfo.getInstance(context).getBatchCount();
            BigDataDbHelper bdh = BigDataDbHelper.getInstance(context);
            // In SQLite, "limit 0,N" means offset 0 and at most N rows, oldest first, so one call
            // reads no more than the configured batch count.
            String sql = "select * from datainfo order by timestamp asc limit 0," + batchSize;
            List<Map> result = bdh.query(sql, (String[]) null);
            // pendingCount is reset before the query, so a failed or empty read leaves it at 0 and
            // a later deleteBatch removes nothing.
            pendingCount = 0;
            if (result != null) {
                pendingCount = result.size();
                for (Map m : result) {
                    // Each message is followed by UmsAgent.SPLIT, including the last one.
                    sb.append(m.get("message").toString()).append(UmsAgent.SPLIT);
                }
            }
            return sb.toString();

        } catch (Exception e) {

        }
        // Reached only when the query or string building throws.
        return "";
    }

    public void deleteBatch() {
        BigDataDbHelper bdh = BigDataDbHelper.getInstance(context);
        // Uses the same oldest-first ordering as the read, so it removes the rows most recently
        // handed out by getBatchMessages; pendingCount must come from that call.
        String sql = "delete from datainfo where id in ( select id from datainfo order by timestamp asc limit 0," + pendingCount + ")";
        bdh.execute(sql);
        // Reset so that a repeated call deletes nothing until the next batch is read.
        pendingCount = 0;
    }

    public void saveAction(Action action) {
        BigDataDbHelper bdh = BigDataDbHelper.getInstance(context);

        HashMap<String, Object> values = new HashMap<>();
        // The stored message is the action's toString form, and getBatchMessages later returns it
        // unchanged.
        values.put("message", action.toString());
        bdh.insert("datainfo", values);
    }

}
