/*
 * Reads and writes BookInfo rows in book_info. Inserts copy every field of a BookInfo. Partial
 * writes go through update(): it targets the row by id when the id is known, otherwise by book id
 * and zip tag, and inserts the whole object when nothing matches. A book's audio package rows use
 * the book id plus "_fm", and its whole-book rows the book id plus "_zip"; the cache listing and
 * cache clearing fold both back into the plain book id.
 */
package com.minobex.ns.ui.study.ui.fm.storage.db.greendao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * book_info 表：每个模块资源包一行，书号相同的行按 pos 排列；音频包的行以 书号 + "_fm" 为书号
 */
public class BookInfoDao {

    /**
     * page_start_no and create_time may be NULL; create_time holds epoch milliseconds.
     */
    public static final String CREATE_TABLE = "CREATE TABLE book_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " book_id TEXT, book_name TEXT, module_name TEXT, zip_tag TEXT, url TEXT, fm_url TEXT,"
            + " local_path TEXT, task_name TEXT, page_start_no INTEGER, pos INTEGER, state INTEGER,"
            + " status INTEGER, updated INTEGER, ver TEXT, file_size INTEGER, view_mode INTEGER,"
            + " down_load_type INTEGER, create_time INTEGER, task_id INTEGER)";

    private final SQLiteOpenHelper helper;

    public BookInfoDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void insertBookInfo(BookInfo info) {
        ContentValues values = new ContentValues();
        // An id of 0 leaves out _id so that AUTOINCREMENT picks one; a nonzero id is inserted as
        // given.
        if (info.getId() != 0) {
            values.put("_id", info.getId());
        }
        values.put("book_id", info.getBookId());
        values.put("book_name", info.getBookName());
        values.put("module_name", info.getModuleName());
        values.put("zip_tag", info.getZipTag());
        values.put("url", info.getUrl());
        values.put("fm_url", info.getFmUrl());
        values.put("local_path", info.getLocalPath());
        values.put("task_name", info.getTaskName());
        // A null Integer start page is stored as SQL NULL.
        values.put("page_start_no", info.getPageStartNo());
        values.put("pos", info.getPos());
        values.put("state", info.getState());
        values.put("status", info.getStatus());
        values.put("updated", info.getUpdated());
        values.put("ver", info.getVer());
        values.put("file_size", info.getFileSize());
        values.put("view_mode", info.getViewMode());
        values.put("down_load_type", info.getDownLoadType());
        values.put("create_time", info.getCreateTime() == null ? null : info.getCreateTime().getTime());
        values.put("task_id", info.getTaskId());
        // The new row id is written back into info, so later updates go by id.
        // SQLiteDatabase.insert returns -1 on error, and that value then becomes the id.
        info.setId(helper.getWritableDatabase().insert("book_info", null, values));
    }

    public List<BookInfo> queryBookInfoByBookId(String bookId) {
        return query(bookId);
    }

    /**
     * 书中含该页的模块行：起始页不大于该页者中起始页最大的一行，没有则为 null
     */
    public BookInfo queryBookInfoByPageNo(String bookId, int pageNo) {
        // Example: modules starting at pages 1, 10 and 25, with page 12 requested. The rows that
        // match are 10 and 1; DESC puts 10 first, and _id breaks ties.
        List<BookInfo> list = query("book_id = ? AND page_start_no <= ?", new String[]{bookId, String.valueOf(pageNo)},
                "page_start_no DESC, _id");
        // A page before the first module, or a book with no rows, gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 一组（书号）的全部下载任务行
     */
    public List<BookInfo> queryAllTask(String taskGroup) {
        // Matches book_id exactly and orders by pos, then _id, the same as queryBookInfoByBookId.
        return query(taskGroup);
    }

    /**
     * 有已下载模块的书，一书一行（viewMode 4），大小为已下载各包之和
     */
    public List<BookInfo> queryCacheList() {
        // Example: rows "b1", "b1_fm" and "b1_zip" all group as "b1", and their file sizes are
        // summed. Only rows in the downloaded or unzipped state count, and books appear in the
        // order their first row was inserted.
        List<BookInfo> list = new ArrayList<>();
        // 书的音频包行（书号 + "_fm"）与整书包行（书号 + "_zip"）算在书下
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT REPLACE(REPLACE(book_id, '_fm', ''), '_zip', '') AS book, MAX(book_name), SUM(file_size) FROM book_info"
                        + " WHERE state = ? OR state = ? GROUP BY book ORDER BY MIN(_id)",
                new String[]{String.valueOf(BookModuleStateEnum.DOWNLOADED.getCode()), String.valueOf(BookModuleStateEnum.UNZIPPED.getCode())});
        try {
            while (c.moveToNext()) {
                BookInfo info = new BookInfo();
                info.setBookId(c.getString(0));
                info.setBookName(c.getString(1));
                info.setFileSize(c.getLong(2));
                // These summary rows have no id, zip tag or state set; only the book id, name,
                // size and this view mode are filled.
                info.setViewMode(4);
                list.add(info);
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            c.close();
        }
        return list;
    }

    /**
     * 写回任务号、任务名与本地路径
     */
    public void updateDownloadTask(BookInfo info) {
        // Only these three columns change; the row's other columns keep their stored values.
        ContentValues values = new ContentValues();
        values.put("task_id", info.getTaskId());
        values.put("task_name", info.getTaskName());
        values.put("local_path", info.getLocalPath());
        // When no row matches, update() inserts all of info's fields, not just these three.
        update(info, values);
    }

    /**
     * 在一个事务里写回各行的任务；失败时不写任何一行，返回 false
     */
    public boolean updateDownloadTask(List<BookInfo> list) {
        // The helper returns the same open database on each call, so the writes made inside
        // updateDownloadTask(info) join this transaction.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (BookInfo info : list) {
                updateDownloadTask(info);
            }
            // This is reached only after every row has been written. An exception skips it, and
            // endTransaction then rolls back every write. Ids and book ids that update() set on
            // the BookInfo objects stay set even after a rollback.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 书的音频包行（书号 + "_fm"）
     */
    public List<BookInfo> queryBookFMInfoByBookId(String bookId) {
        // Reads only the "_fm" rows, not the plain book id.
        return query(bookId + "_fm");
    }

    /**
     * 写回版本与“有更新”标记
     */
    public void updateVerFlag(BookInfo info) {
        ContentValues values = new ContentValues();
        values.put("ver", info.getVer());
        values.put("updated", info.getUpdated());
        update(info, values);
    }

    public void updateDownloadTaskState(BookInfo info, BookModuleStateEnum state) {
        // The state is set on the object first, so if update() has to insert a new row, that row
        // gets the new state too.
        info.setState(state.getCode());
        ContentValues values = new ContentValues();
        values.put("state", state.getCode());
        update(info, values);
    }

    /**
     * 清除缓存后，书的各模块回到未下载
     */
    public void afterCleanCache(String bookId) {
        ContentValues values = new ContentValues();
        values.put("state", BookModuleStateEnum.UNDOWNLOAD.getCode());
        // Only the state is reset, on the plain, "_fm" and "_zip" rows; paths, tasks and versions
        // are kept.
        helper.getWritableDatabase().update("book_info", values, "book_id IN (?, ?, ?)", new String[]{bookId, bookId + "_fm", bookId + "_zip"});
    }

    /**
     * 按库中的 id 写回；调用方新建、没有 id 的记录（FM 包、整书包的下载）按书号（音频包行在书号 + "_fm" 下）与包名对上已有的行，
     * 一行也没有时记为新行：音频包（下载类型 1）记在书号 + "_fm" 下，与书的模块行分开（模块行只在书还没有行时建立）
     */
    private void update(BookInfo info, ContentValues values) {
        // When a known id matches no row, nothing is written and nothing is inserted.
        if (info.getId() != 0) {
            helper.getWritableDatabase().update("book_info", values, "_id = ?", new String[]{String.valueOf(info.getId())});
        } else if (helper.getWritableDatabase().update("book_info", values, "book_id IN (?, ?) AND zip_tag = ?",
                new String[]{info.getBookId(), info.getBookId() + "_fm", String.valueOf(info.getZipTag())}) == 0) {
            // Example: a new FM download for "b1" with tag "t" finds no "b1" or "b1_fm" row tagged
            // "t", so type 1 stores it as "b1_fm". String.valueOf turns a null tag into the text
            // "null", which only matches a tag stored as that text.
            if (info.getDownLoadType() == 1) {
                // This changes the caller's object. After the insert, info has the suffixed book
                // id and the new row id, so the next update goes by id.
                info.setBookId(info.getBookId() + "_fm");
            }
            // The insert takes every value from info and ignores the values passed in, so info's
            // own fields must already hold what should be stored.
            insertBookInfo(info);
        }
    }

    private List<BookInfo> query(String bookId) {
        // The order is by pos, then by insertion order.
        return query("book_id = ?", new String[]{bookId}, "pos, _id");
    }

    private List<BookInfo> query(String selection, String[] args, String orderBy) {
        List<BookInfo> list = new ArrayList<>();
        // A null column list selects every column, which the mapping below reads by name.
        Cursor c = helper.getReadableDatabase().query("book_info", null, selection, args, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                BookInfo info = new BookInfo();
                // getColumnIndexOrThrow fails at once if a column is missing from the table.
                info.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                info.setBookId(c.getString(c.getColumnIndexOrThrow("book_id")));
                info.setBookName(c.getString(c.getColumnIndexOrThrow("book_name")));
                info.setModuleName(c.getString(c.getColumnIndexOrThrow("module_name")));
                info.setZipTag(c.getString(c.getColumnIndexOrThrow("zip_tag")));
                info.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                info.setFmUrl(c.getString(c.getColumnIndexOrThrow("fm_url")));
                info.setLocalPath(c.getString(c.getColumnIndexOrThrow("local_path")));
                info.setTaskName(c.getString(c.getColumnIndexOrThrow("task_name")));
                int start = c.getColumnIndexOrThrow("page_start_no");
                // The isNull check keeps a stored NULL as null instead of turning it into a
                // number.
                info.setPageStartNo(c.isNull(start) ? null : c.getInt(start));
                info.setPos(c.getInt(c.getColumnIndexOrThrow("pos")));
                info.setState(c.getInt(c.getColumnIndexOrThrow("state")));
                info.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                info.setUpdated(c.getInt(c.getColumnIndexOrThrow("updated")));
                info.setVer(c.getString(c.getColumnIndexOrThrow("ver")));
                info.setFileSize(c.getLong(c.getColumnIndexOrThrow("file_size")));
                info.setViewMode(c.getInt(c.getColumnIndexOrThrow("view_mode")));
                info.setDownLoadType(c.getInt(c.getColumnIndexOrThrow("down_load_type")));
                int time = c.getColumnIndexOrThrow("create_time");
                // A NULL time stays null; otherwise the stored milliseconds are rebuilt into a
                // Date.
                info.setCreateTime(c.isNull(time) ? null : new Date(c.getLong(time)));
                info.setTaskId(c.getInt(c.getColumnIndexOrThrow("task_id")));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
