/*
 * Implements MarkDao on top of a RoomDatabase. The constructor builds one insert adapter, one
 * update adapter and three reusable delete statements once. Each write binds its arguments and
 * runs inside its own transaction on __db. The transaction commits only when the statement
 * finishes without throwing, and is rolled back otherwise. Each read binds its arguments, looks up
 * column positions by name, and copies every cursor row field by field into a new Mark. The cursor
 * and query are freed in a finally block.
 */
package com.dorlavio.core.foxitpep.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlavio.core.foxitpep.db.model.Mark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MarkDao_Impl implements MarkDao {
    // The database that every statement, adapter and query in this class runs on and opens
    // transactions against.
    public final RoomDatabase __db;

    // Shared by insertMark and insertMarks. Its SQL and bind order are defined in the constructor
    // below.
    public final EntityInsertionAdapter<Mark> __insertionAdapterOfMark;

    // Used only by updateMark. It runs one UPDATE per Mark, keyed by mark_id.
    public final EntityDeletionOrUpdateAdapter<Mark> __updateAdapterOfMark;

    // Each shared statement is reused across calls. Every acquire must be matched by a release,
    // even on failure, so the next call can take the statement again.
    public final SharedSQLiteStatement __preparedStmtOfDeleteMark;

    public final SharedSQLiteStatement __preparedStmtOfDeleteMarkBooks;

    public final SharedSQLiteStatement __preparedStmtOfDeleteMarkAll;

    // Only builds adapters and statement holders here. The SQL strings are compiled by Room when
    // an adapter or statement is first used.
    public MarkDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMark = new EntityInsertionAdapter<Mark>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE removes any existing row that clashes with a uniqueness
                // constraint before inserting. Placeholders 1 to 8 follow this column order, which
                // bind below has to keep.
                return "INSERT OR REPLACE INTO `Mark` (`mark_id`,`mark_name`,`book_id`,`page_num`,`pdf_num`,`user_id`,`last_modify_time`,`del_flag`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Mark value) {
                // Null Java strings are bound as SQL NULL, and other strings as text. Indexes 1 to
                // 8 line up with mark_id through del_flag in the INSERT column list.
                if (value.markId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.markId);
                }
                if (value.markName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.markName);
                }
                if (value.bookId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.bookId);
                }
                // pageNum and pdfNum are bound with bindLong and have no null branch, unlike the
                // string fields.
                stmt.bindLong(4, value.pageNum);
                stmt.bindLong(5, value.pdfNum);
                if (value.userId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.userId);
                }
                if (value.lastModifyTime == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.lastModifyTime);
                }
                if (value.delFlag == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.delFlag);
                }
            }
        };
        this.__updateAdapterOfMark = new EntityDeletionOrUpdateAdapter<Mark>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT stops the statement on a constraint violation. The WHERE clause
                // matches on mark_id alone, not user_id. A Mark whose markId is null updates
                // nothing, because mark_id = NULL is never true in SQL.
                return "UPDATE OR ABORT `Mark` SET `mark_id` = ?,`mark_name` = ?,`book_id` = ?,`page_num` = ?,`pdf_num` = ?,`user_id` = ?,`last_modify_time` = ?,`del_flag` = ? WHERE `mark_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Mark value) {
                if (value.markId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.markId);
                }
                if (value.markName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.markName);
                }
                if (value.bookId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.bookId);
                }
                stmt.bindLong(4, value.pageNum);
                stmt.bindLong(5, value.pdfNum);
                if (value.userId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.userId);
                }
                if (value.lastModifyTime == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.lastModifyTime);
                }
                if (value.delFlag == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.delFlag);
                }
                // The ninth placeholder is the WHERE key. It reuses the same markId that is also
                // written as the new mark_id in placeholder 1.
                if (value.markId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.markId);
                }
            }
        };
        this.__preparedStmtOfDeleteMark = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM mark WHERE user_id=? AND mark_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteMarkBooks = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The second placeholder is compared with book_id, so deleteMarkBooks clears all
                // of one user's marks for a book.
                final String _query = "DELETE FROM mark WHERE user_id=? AND  book_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteMarkAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no placeholders, so nothing needs binding before it runs.
                final String _query = "DELETE FROM mark";
                return _query;
            }
        };
    }

    @Override
    public void deleteMark(String userId, String markId) {
        // This Room check comes first in every method here. It throws if the call is made from
        // inside a suspending transaction that this blocking call cannot take part in.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMark.acquire();
        int _argIndex = 1;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (markId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, markId);
        }
        // The transaction opens after binding. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is returned in the finally block, so a failed delete still leaves it
            // free for the next acquire.
            __preparedStmtOfDeleteMark.release(_stmt);
        }
    }

    @Override
    public void deleteMarkAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMarkAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMarkAll.release(_stmt);
        }
    }

    @Override
    public void deleteMarkBooks(String userId, String markId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMarkBooks.acquire();
        int _argIndex = 1;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (markId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, markId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMarkBooks.release(_stmt);
        }
    }

    @Override
    public Mark getMark(String userId, String markId) {
        final String _sql = "SELECT * FROM mark WHERE user_id=? AND mark_id=?";
        // Takes a query holder from Room's pool with room for two arguments. It has to be handed
        // back with release once the cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (markId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, markId);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is read in place without being copied first, and no cancellation signal is
        // passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions come from the column names, so the order of SELECT * does not
            // matter. A missing column makes getColumnIndexOrThrow throw before any row is read.
            final int _cursorIndexOfMarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_id");
            final int _cursorIndexOfMarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_name");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "page_num");
            final int _cursorIndexOfPdfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_num");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modify_time");
            final int _cursorIndexOfDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "del_flag");
            final Mark _result;
            // Only the first row is read. Any further matching rows are ignored.
            if(_cursor.moveToFirst()) {
                _result = new Mark();
                // Each string column that is NULL in the row becomes a null field on the Mark.
                // Otherwise its text is copied.
                if (_cursor.isNull(_cursorIndexOfMarkId)) {
                    _result.markId = null;
                } else {
                    _result.markId = _cursor.getString(_cursorIndexOfMarkId);
                }
                if (_cursor.isNull(_cursorIndexOfMarkName)) {
                    _result.markName = null;
                } else {
                    _result.markName = _cursor.getString(_cursorIndexOfMarkName);
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _result.bookId = null;
                } else {
                    _result.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                _result.pageNum = _cursor.getInt(_cursorIndexOfPageNum);
                _result.pdfNum = _cursor.getInt(_cursorIndexOfPdfNum);
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _result.userId = null;
                } else {
                    _result.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfLastModifyTime)) {
                    _result.lastModifyTime = null;
                } else {
                    _result.lastModifyTime = _cursor.getString(_cursorIndexOfLastModifyTime);
                }
                if (_cursor.isNull(_cursorIndexOfDelFlag)) {
                    _result.delFlag = null;
                } else {
                    _result.delFlag = _cursor.getString(_cursorIndexOfDelFlag);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs whether mapping succeeds or throws, so the cursor is closed and the pooled
            // query returned on both paths.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Mark> getMarks(String userId, String bookId) {
        final String _sql = "SELECT * FROM mark WHERE user_id=? AND book_id=? order by pdf_num";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_id");
            final int _cursorIndexOfMarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_name");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "page_num");
            final int _cursorIndexOfPdfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_num");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modify_time");
            final int _cursorIndexOfDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "del_flag");
            // The list is sized to the cursor's row count in advance. Each pass of the loop adds
            // exactly one Mark.
            final List<Mark> _result = new ArrayList<Mark>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Mark _item;
                _item = new Mark();
                if (_cursor.isNull(_cursorIndexOfMarkId)) {
                    _item.markId = null;
                } else {
                    _item.markId = _cursor.getString(_cursorIndexOfMarkId);
                }
                if (_cursor.isNull(_cursorIndexOfMarkName)) {
                    _item.markName = null;
                } else {
                    _item.markName = _cursor.getString(_cursorIndexOfMarkName);
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                _item.pageNum = _cursor.getInt(_cursorIndexOfPageNum);
                _item.pdfNum = _cursor.getInt(_cursorIndexOfPdfNum);
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfLastModifyTime)) {
                    _item.lastModifyTime = null;
                } else {
                    _item.lastModifyTime = _cursor.getString(_cursorIndexOfLastModifyTime);
                }
                if (_cursor.isNull(_cursorIndexOfDelFlag)) {
                    _item.delFlag = null;
                } else {
                    _item.delFlag = _cursor.getString(_cursorIndexOfDelFlag);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Mark> getMarksAll() {
        final String _sql = "SELECT * FROM mark";
        // Zero argument slots, because this SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_id");
            final int _cursorIndexOfMarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_name");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "page_num");
            final int _cursorIndexOfPdfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_num");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modify_time");
            final int _cursorIndexOfDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "del_flag");
            final List<Mark> _result = new ArrayList<Mark>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Mark _item;
                _item = new Mark();
                if (_cursor.isNull(_cursorIndexOfMarkId)) {
                    _item.markId = null;
                } else {
                    _item.markId = _cursor.getString(_cursorIndexOfMarkId);
                }
                if (_cursor.isNull(_cursorIndexOfMarkName)) {
                    _item.markName = null;
                } else {
                    _item.markName = _cursor.getString(_cursorIndexOfMarkName);
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                _item.pageNum = _cursor.getInt(_cursorIndexOfPageNum);
                _item.pdfNum = _cursor.getInt(_cursorIndexOfPdfNum);
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfLastModifyTime)) {
                    _item.lastModifyTime = null;
                } else {
                    _item.lastModifyTime = _cursor.getString(_cursorIndexOfLastModifyTime);
                }
                if (_cursor.isNull(_cursorIndexOfDelFlag)) {
                    _item.delFlag = null;
                } else {
                    _item.delFlag = _cursor.getString(_cursorIndexOfDelFlag);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Mark> getMarksUnDelete(String userId, String bookId) {
        final String _sql = "SELECT * FROM mark WHERE user_id=? AND book_id=? And del_flag = '0' order by pdf_num";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_id");
            final int _cursorIndexOfMarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_name");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "page_num");
            final int _cursorIndexOfPdfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_num");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modify_time");
            final int _cursorIndexOfDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "del_flag");
            final List<Mark> _result = new ArrayList<Mark>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Mark _item;
                _item = new Mark();
                if (_cursor.isNull(_cursorIndexOfMarkId)) {
                    _item.markId = null;
                } else {
                    _item.markId = _cursor.getString(_cursorIndexOfMarkId);
                }
                if (_cursor.isNull(_cursorIndexOfMarkName)) {
                    _item.markName = null;
                } else {
                    _item.markName = _cursor.getString(_cursorIndexOfMarkName);
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                _item.pageNum = _cursor.getInt(_cursorIndexOfPageNum);
                _item.pdfNum = _cursor.getInt(_cursorIndexOfPdfNum);
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfLastModifyTime)) {
                    _item.lastModifyTime = null;
                } else {
                    _item.lastModifyTime = _cursor.getString(_cursorIndexOfLastModifyTime);
                }
                if (_cursor.isNull(_cursorIndexOfDelFlag)) {
                    _item.delFlag = null;
                } else {
                    _item.delFlag = _cursor.getString(_cursorIndexOfDelFlag);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertMark(Mark mark) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMark.insert(mark);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertMarks(Mark... mark) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMark.insert(mark);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateMark(Mark... mark) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfMark.handleMultiple(mark);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns an empty list because no field of Mark needs a type converter to be read or written.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
