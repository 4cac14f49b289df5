/*
 * Maps Section objects to rows of the Section table and back, with each SectionDao method backed
 * by one fixed SQL statement. The constructor prepares three write helpers that share one
 * RoomDatabase: an INSERT OR REPLACE adapter, an UPDATE OR ABORT adapter keyed on section_id, and
 * a reusable DELETE by tb_id. Each write runs in its own transaction, which commits only if the
 * statement finishes without throwing. Each read acquires a pooled RoomSQLiteQuery and binds its
 * arguments. It then walks the cursor and copies all 21 columns into new Section objects, and a
 * finally block closes the cursor and releases the query.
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

import com.dorlavio.core.foxitpep.db.model.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation in which every method opens and closes its own transaction or cursor.
 * Callers need no setup beyond passing the database to the constructor, and no per-call state is
 * kept between methods.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SectionDao_Impl implements SectionDao {
  // Database that every statement, query and transaction in this class runs against. The three
  // write helpers below are bound to this same instance, so their statements take part in the
  // transactions opened on it.
  public final RoomDatabase __db;

  // Reusable insert helper holding the INSERT OR REPLACE text and the bind routine that copies a
  // Section's fields into the 21 placeholders; used by insertSection and insertSections.
  public final EntityInsertionAdapter<Section> __insertionAdapterOfSection;

  // Reusable update helper whose statement rewrites all 21 columns of the row whose section_id
  // equals the Section's id; only updateSection uses it.
  public final EntityDeletionOrUpdateAdapter<Section> __updateAdapterOfSection;

  // Shared delete-by-tb_id statement. A caller must acquire it, bind argument 1 and release it
  // afterwards, as deleteSection does, so later calls can reuse the compiled statement.
  public final SharedSQLiteStatement __preparedStmtOfDeleteSection;

  // Only builds the helpers and stores the database; no SQL is executed here. Each helper's
  // createQuery text is used when a write first needs that statement.
  public SectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter in which createQuery supplies the SQL and bind fills it for one Section at
    // a time; Room calls bind once per entity before each execution.
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // On a PRIMARY KEY or UNIQUE conflict, SQLite deletes the existing row and inserts this
        // one, so inserting a Section whose key already exists overwrites the stored row instead
        // of failing. The column order here fixes the placeholder positions that bind must follow.
        return "INSERT OR REPLACE INTO `Section` (`section_id`,`section_name`,`tb_id`,`index_s`,`index_e`,`pid`,`level`,`cascade_ids`,`cascade_names`,`is_chapter`,`content`,`sort_num`,`ex_anchor`,`index_s_pdf`,`index_e_pdf`,`res_size`,`ex_keywords`,`zip_size`,`status`,`status_download`,`isSelect`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        // Nullable String fields are bound as SQL NULL instead of being skipped, so every one of
        // the 21 placeholders gets an explicit value on each call; a null id is written as a NULL
        // section_id.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.tbId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tbId);
        }
        // Primitive int fields need no null check and are widened to long by bindLong. indexStart
        // and indexEnd go to positions 4 and 5, matching index_s and index_e in the column list.
        stmt.bindLong(4, value.indexStart);
        stmt.bindLong(5, value.indexEnd);
        if (value.pid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pid);
        }
        // level goes to position 7, between pid and cascade_ids, following the INSERT column
        // order.
        stmt.bindLong(7, value.level);
        if (value.cascadeIds == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.cascadeIds);
        }
        if (value.cascadeNames == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.cascadeNames);
        }
        // isChapter is an int, not a boolean, so it is stored as whatever number the field holds
        // rather than being reduced to 0 or 1.
        stmt.bindLong(10, value.isChapter);
        if (value.content == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.content);
        }
        stmt.bindLong(12, value.sortNum);
        if (value.exAnchor == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.exAnchor);
        }
        // indexStartPdf and indexEndPdf (positions 14 and 15) are stored separately from
        // indexStart and indexEnd (positions 4 and 5), and the two ranges are not checked against
        // each other here.
        stmt.bindLong(14, value.indexStartPdf);
        stmt.bindLong(15, value.indexEndPdf);
        stmt.bindLong(16, value.resSize);
        if (value.exKeywords == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.exKeywords);
        }
        // zipSize is bound with bindLong like the other numeric fields, but it is the only one
        // that the queries below read back with getLong rather than getInt.
        stmt.bindLong(18, value.zipSize);
        stmt.bindLong(19, value.status);
        final int _tmp;
        // SQLite has no boolean type, so statusDownload is stored as 1 for true and 0 for false;
        // the readers turn any non-zero value back into true.
        _tmp = value.statusDownload ? 1 : 0;
        stmt.bindLong(20, _tmp);
        final int _tmp_1;
        // isSelect uses the same 1/0 encoding at position 21, which is the last column in the
        // INSERT list.
        _tmp_1 = value.isSelect ? 1 : 0;
        stmt.bindLong(21, _tmp_1);
      }
    };
    // Update adapter built on EntityDeletionOrUpdateAdapter. Its bind routine must fill 22
    // placeholders, one more than the insert, because of the WHERE key.
    this.__updateAdapterOfSection = new EntityDeletionOrUpdateAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. Because
        // updateSection runs inside a transaction that is then never marked successful, rows
        // updated earlier in the same call are rolled back too. section_id is both rewritten in
        // SET and used in WHERE.
        return "UPDATE OR ABORT `Section` SET `section_id` = ?,`section_name` = ?,`tb_id` = ?,`index_s` = ?,`index_e` = ?,`pid` = ?,`level` = ?,`cascade_ids` = ?,`cascade_names` = ?,`is_chapter` = ?,`content` = ?,`sort_num` = ?,`ex_anchor` = ?,`index_s_pdf` = ?,`index_e_pdf` = ?,`res_size` = ?,`ex_keywords` = ?,`zip_size` = ?,`status` = ?,`status_download` = ?,`isSelect` = ? WHERE `section_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        // Positions 1 to 21 repeat the insert binding exactly, because the SET list names the
        // columns in the same order. Reordering one list without the other would write values into
        // the wrong columns.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.tbId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tbId);
        }
        stmt.bindLong(4, value.indexStart);
        stmt.bindLong(5, value.indexEnd);
        if (value.pid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pid);
        }
        stmt.bindLong(7, value.level);
        if (value.cascadeIds == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.cascadeIds);
        }
        if (value.cascadeNames == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.cascadeNames);
        }
        stmt.bindLong(10, value.isChapter);
        if (value.content == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.content);
        }
        stmt.bindLong(12, value.sortNum);
        if (value.exAnchor == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.exAnchor);
        }
        stmt.bindLong(14, value.indexStartPdf);
        stmt.bindLong(15, value.indexEndPdf);
        stmt.bindLong(16, value.resSize);
        if (value.exKeywords == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.exKeywords);
        }
        stmt.bindLong(18, value.zipSize);
        stmt.bindLong(19, value.status);
        final int _tmp;
        _tmp = value.statusDownload ? 1 : 0;
        stmt.bindLong(20, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelect ? 1 : 0;
        stmt.bindLong(21, _tmp_1);
        // Position 22 is the WHERE key. The id is bound both as the new section_id and as the
        // lookup key, so an update never changes a row's key. A null id matches no row, because
        // section_id = NULL is never true in SQL, so nothing is updated and no error is raised.
        if (value.id == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteSection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every section that shares the given tb_id, not a single section; the statement
        // has no other filter.
        final String _query = "DELETE FROM Section WHERE tb_id=?";
        return _query;
      }
    };
  }

  // Returns the SQLite rowid of the stored row. With INSERT OR REPLACE, a conflicting row is
  // deleted first, so the returned id belongs to the newly inserted row.
  @Override
  public long insertSection(final Section section) {
    // Room throws IllegalStateException if this blocking call is made while a suspending
    // transaction is active for the caller. The check runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful runs. An exception from the insert
    // skips that call, and endTransaction in the finally block then rolls the write back.
    __db.beginTransaction();
    try {
      // insertAndReturnId binds this section into the shared insert statement, executes it and
      // returns the rowid.
      final long _result = __insertionAdapterOfSection.insertAndReturnId(section);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts all given sections in one transaction and returns their rowids in argument order; if
  // any insert throws, none of the batch is kept. With no arguments, an empty transaction commits
  // and an empty array is returned.
  @Override
  public long[] insertSections(final Section... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfSection.insertAndReturnIdsArray(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the update statement to each section in turn inside one transaction, so the batch
  // succeeds or fails as a whole. A section whose id matches no row is passed over silently, since
  // an UPDATE that hits no row is not an error.
  @Override
  public void updateSection(final Section... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the shared update statement once per element, reusing
      // one compiled statement for the whole array.
      __updateAdapterOfSection.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every section whose tb_id equals tbid in a single statement. A null tbid deletes
  // nothing, because tb_id = NULL never matches.
  @Override
  public void deleteSection(final String tbid) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be handed back with release, which the finally
    // block below does even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSection.acquire();
    int _argIndex = 1;
    if (tbid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tbid);
    }
    // Arguments are bound before the transaction opens and only the execution sits inside the try.
    // A failure therefore rolls back, and the statement is still released after endTransaction.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and this method discards it, so
      // the caller cannot tell whether anything was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSection.release(_stmt);
    }
  }

  // Returns all sections with the given tb_id, ordered by index_s, then level, then sort_num. The
  // list is empty when nothing matches or when tbid is null.
  @Override
  public List<Section> getSections(final String tbid) {
    // The lowercase table name refers to the same Section table written above, since SQLite table
    // names are case-insensitive. Example ordering: rows with (index_s, level, sort_num) of
    // (5,2,1), (5,1,3) and (3,1,1) come back as (3,1,1), (5,1,3), (5,2,1).
    final String _sql = "SELECT * FROM section WHERE tb_id=? order by index_s,level,sort_num";
    // Acquires a pooled query object sized for one argument. It goes back to Room's pool through
    // release in the finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tbid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tbid);
    }
    // Checked after binding but before the query runs, so a misuse throws before any cursor is
    // opened.
    __db.assertNotSuspendingTransaction();
    // The false argument tells Room not to copy the cursor first, and null supplies no
    // cancellation signal; rows are read straight from the returned cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, rather than for every row.
      // getColumnIndexOrThrow throws IllegalArgumentException if any of these 21 columns is
      // missing, so a renamed column fails here instead of yielding silent nulls.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfIndexStart = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s");
      final int _cursorIndexOfIndexEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCascadeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_ids");
      final int _cursorIndexOfCascadeNames = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_names");
      final int _cursorIndexOfIsChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_chapter");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSortNum = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_num");
      final int _cursorIndexOfExAnchor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_anchor");
      final int _cursorIndexOfIndexStartPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s_pdf");
      final int _cursorIndexOfIndexEndPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e_pdf");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "res_size");
      final int _cursorIndexOfExKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_keywords");
      final int _cursorIndexOfZipSize = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_size");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_download");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      // The list is presized to the cursor's row count, so adding every row never makes it grow.
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      // The cursor starts before the first row, so each iteration maps exactly one row. An empty
      // result skips the loop and returns an empty list.
      while(_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        // String columns are checked with isNull first, so a SQL NULL becomes a Java null field,
        // mirroring how the adapters bind null strings.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _item.tbId = null;
        } else {
          _item.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        // Integer columns are read without a null check, so each primitive field takes whatever
        // getInt returns.
        _item.indexStart = _cursor.getInt(_cursorIndexOfIndexStart);
        _item.indexEnd = _cursor.getInt(_cursorIndexOfIndexEnd);
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _item.pid = null;
        } else {
          _item.pid = _cursor.getString(_cursorIndexOfPid);
        }
        _item.level = _cursor.getInt(_cursorIndexOfLevel);
        if (_cursor.isNull(_cursorIndexOfCascadeIds)) {
          _item.cascadeIds = null;
        } else {
          _item.cascadeIds = _cursor.getString(_cursorIndexOfCascadeIds);
        }
        if (_cursor.isNull(_cursorIndexOfCascadeNames)) {
          _item.cascadeNames = null;
        } else {
          _item.cascadeNames = _cursor.getString(_cursorIndexOfCascadeNames);
        }
        _item.isChapter = _cursor.getInt(_cursorIndexOfIsChapter);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.sortNum = _cursor.getInt(_cursorIndexOfSortNum);
        if (_cursor.isNull(_cursorIndexOfExAnchor)) {
          _item.exAnchor = null;
        } else {
          _item.exAnchor = _cursor.getString(_cursorIndexOfExAnchor);
        }
        _item.indexStartPdf = _cursor.getInt(_cursorIndexOfIndexStartPdf);
        _item.indexEndPdf = _cursor.getInt(_cursorIndexOfIndexEndPdf);
        _item.resSize = _cursor.getInt(_cursorIndexOfResSize);
        if (_cursor.isNull(_cursorIndexOfExKeywords)) {
          _item.exKeywords = null;
        } else {
          _item.exKeywords = _cursor.getString(_cursorIndexOfExKeywords);
        }
        // zipSize is read with getLong, while the other numeric columns use getInt.
        _item.zipSize = _cursor.getLong(_cursorIndexOfZipSize);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatusDownload);
        // Any non-zero stored value reads back as true, so the 1 written by the adapters becomes
        // true and 0 becomes false.
        _item.statusDownload = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelect);
        _item.isSelect = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to the pool, and both steps
      // happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up sections by both tb_id and section_id and returns them as a list. The query sets no
  // limit, so every matching row is returned. If either argument is null, nothing matches and the
  // list is empty.
  @Override
  public List<Section> getSection(final String tbid, final String sectionid) {
    // Both conditions must hold. There is no ORDER BY, so several matches come back in whatever
    // order SQLite yields.
    final String _sql = "SELECT * FROM section WHERE tb_id=? and section_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tbid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tbid);
    }
    // Argument 2 is the section id, bound separately from argument 1, so a null in one does not
    // affect how the other is bound.
    _argIndex = 2;
    if (sectionid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfIndexStart = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s");
      final int _cursorIndexOfIndexEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCascadeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_ids");
      final int _cursorIndexOfCascadeNames = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_names");
      final int _cursorIndexOfIsChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_chapter");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSortNum = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_num");
      final int _cursorIndexOfExAnchor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_anchor");
      final int _cursorIndexOfIndexStartPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s_pdf");
      final int _cursorIndexOfIndexEndPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e_pdf");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "res_size");
      final int _cursorIndexOfExKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_keywords");
      final int _cursorIndexOfZipSize = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_size");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_download");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      // Uses the same presized list and column-by-column copy as getSections; only the SQL and its
      // bound arguments differ.
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _item.tbId = null;
        } else {
          _item.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        _item.indexStart = _cursor.getInt(_cursorIndexOfIndexStart);
        _item.indexEnd = _cursor.getInt(_cursorIndexOfIndexEnd);
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _item.pid = null;
        } else {
          _item.pid = _cursor.getString(_cursorIndexOfPid);
        }
        _item.level = _cursor.getInt(_cursorIndexOfLevel);
        if (_cursor.isNull(_cursorIndexOfCascadeIds)) {
          _item.cascadeIds = null;
        } else {
          _item.cascadeIds = _cursor.getString(_cursorIndexOfCascadeIds);
        }
        if (_cursor.isNull(_cursorIndexOfCascadeNames)) {
          _item.cascadeNames = null;
        } else {
          _item.cascadeNames = _cursor.getString(_cursorIndexOfCascadeNames);
        }
        _item.isChapter = _cursor.getInt(_cursorIndexOfIsChapter);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.sortNum = _cursor.getInt(_cursorIndexOfSortNum);
        if (_cursor.isNull(_cursorIndexOfExAnchor)) {
          _item.exAnchor = null;
        } else {
          _item.exAnchor = _cursor.getString(_cursorIndexOfExAnchor);
        }
        _item.indexStartPdf = _cursor.getInt(_cursorIndexOfIndexStartPdf);
        _item.indexEndPdf = _cursor.getInt(_cursorIndexOfIndexEndPdf);
        _item.resSize = _cursor.getInt(_cursorIndexOfResSize);
        if (_cursor.isNull(_cursorIndexOfExKeywords)) {
          _item.exKeywords = null;
        } else {
          _item.exKeywords = _cursor.getString(_cursorIndexOfExKeywords);
        }
        _item.zipSize = _cursor.getLong(_cursorIndexOfZipSize);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatusDownload);
        _item.statusDownload = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelect);
        _item.isSelect = _tmp_1 != 0;
        _result.add(_item);
      }
      // Returns an empty list, not null, when no row matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the sections under tb_id whose status column is exactly 1, in no set order. The status
  // value is a literal in the SQL text, not a bound argument.
  @Override
  public List<Section> getSectionsStatusStart(final String tbid) {
    // Only status 1 qualifies here. Status 0 and 2 are fetched by the two sibling methods below,
    // and a row with any other status value is returned by none of the three.
    final String _sql = "SELECT * FROM section WHERE tb_id=? and status = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tbid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tbid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfIndexStart = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s");
      final int _cursorIndexOfIndexEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCascadeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_ids");
      final int _cursorIndexOfCascadeNames = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_names");
      final int _cursorIndexOfIsChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_chapter");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSortNum = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_num");
      final int _cursorIndexOfExAnchor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_anchor");
      final int _cursorIndexOfIndexStartPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s_pdf");
      final int _cursorIndexOfIndexEndPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e_pdf");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "res_size");
      final int _cursorIndexOfExKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_keywords");
      final int _cursorIndexOfZipSize = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_size");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_download");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _item.tbId = null;
        } else {
          _item.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        _item.indexStart = _cursor.getInt(_cursorIndexOfIndexStart);
        _item.indexEnd = _cursor.getInt(_cursorIndexOfIndexEnd);
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _item.pid = null;
        } else {
          _item.pid = _cursor.getString(_cursorIndexOfPid);
        }
        _item.level = _cursor.getInt(_cursorIndexOfLevel);
        if (_cursor.isNull(_cursorIndexOfCascadeIds)) {
          _item.cascadeIds = null;
        } else {
          _item.cascadeIds = _cursor.getString(_cursorIndexOfCascadeIds);
        }
        if (_cursor.isNull(_cursorIndexOfCascadeNames)) {
          _item.cascadeNames = null;
        } else {
          _item.cascadeNames = _cursor.getString(_cursorIndexOfCascadeNames);
        }
        _item.isChapter = _cursor.getInt(_cursorIndexOfIsChapter);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.sortNum = _cursor.getInt(_cursorIndexOfSortNum);
        if (_cursor.isNull(_cursorIndexOfExAnchor)) {
          _item.exAnchor = null;
        } else {
          _item.exAnchor = _cursor.getString(_cursorIndexOfExAnchor);
        }
        _item.indexStartPdf = _cursor.getInt(_cursorIndexOfIndexStartPdf);
        _item.indexEndPdf = _cursor.getInt(_cursorIndexOfIndexEndPdf);
        _item.resSize = _cursor.getInt(_cursorIndexOfResSize);
        if (_cursor.isNull(_cursorIndexOfExKeywords)) {
          _item.exKeywords = null;
        } else {
          _item.exKeywords = _cursor.getString(_cursorIndexOfExKeywords);
        }
        _item.zipSize = _cursor.getLong(_cursorIndexOfZipSize);
        // status is copied as read, so every Section in this list has status 1.
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatusDownload);
        _item.statusDownload = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelect);
        _item.isSelect = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the sections under tb_id whose status is exactly 0, in no set order.
  @Override
  public List<Section> getSectionsStatusPause(final String tbid) {
    // Differs from getSectionsStatusStart only in the literal 0; the mapping and cleanup are
    // identical.
    final String _sql = "SELECT * FROM section WHERE tb_id=? and status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tbid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tbid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfIndexStart = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s");
      final int _cursorIndexOfIndexEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCascadeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_ids");
      final int _cursorIndexOfCascadeNames = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_names");
      final int _cursorIndexOfIsChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_chapter");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSortNum = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_num");
      final int _cursorIndexOfExAnchor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_anchor");
      final int _cursorIndexOfIndexStartPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s_pdf");
      final int _cursorIndexOfIndexEndPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e_pdf");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "res_size");
      final int _cursorIndexOfExKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_keywords");
      final int _cursorIndexOfZipSize = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_size");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_download");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _item.tbId = null;
        } else {
          _item.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        _item.indexStart = _cursor.getInt(_cursorIndexOfIndexStart);
        _item.indexEnd = _cursor.getInt(_cursorIndexOfIndexEnd);
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _item.pid = null;
        } else {
          _item.pid = _cursor.getString(_cursorIndexOfPid);
        }
        _item.level = _cursor.getInt(_cursorIndexOfLevel);
        if (_cursor.isNull(_cursorIndexOfCascadeIds)) {
          _item.cascadeIds = null;
        } else {
          _item.cascadeIds = _cursor.getString(_cursorIndexOfCascadeIds);
        }
        if (_cursor.isNull(_cursorIndexOfCascadeNames)) {
          _item.cascadeNames = null;
        } else {
          _item.cascadeNames = _cursor.getString(_cursorIndexOfCascadeNames);
        }
        _item.isChapter = _cursor.getInt(_cursorIndexOfIsChapter);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.sortNum = _cursor.getInt(_cursorIndexOfSortNum);
        if (_cursor.isNull(_cursorIndexOfExAnchor)) {
          _item.exAnchor = null;
        } else {
          _item.exAnchor = _cursor.getString(_cursorIndexOfExAnchor);
        }
        _item.indexStartPdf = _cursor.getInt(_cursorIndexOfIndexStartPdf);
        _item.indexEndPdf = _cursor.getInt(_cursorIndexOfIndexEndPdf);
        _item.resSize = _cursor.getInt(_cursorIndexOfResSize);
        if (_cursor.isNull(_cursorIndexOfExKeywords)) {
          _item.exKeywords = null;
        } else {
          _item.exKeywords = _cursor.getString(_cursorIndexOfExKeywords);
        }
        _item.zipSize = _cursor.getLong(_cursorIndexOfZipSize);
        // status is copied as read, so every Section in this list has status 0.
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatusDownload);
        _item.statusDownload = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelect);
        _item.isSelect = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the sections under tb_id whose status is exactly 2, in no set order.
  @Override
  public List<Section> getSectionsStatusSucess(final String tbid) {
    // The literal 2 is in the SQL text, and there is no ORDER BY, so callers that need a stable
    // order must sort the result themselves.
    final String _sql = "SELECT * FROM section WHERE tb_id=? and status = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tbid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tbid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfIndexStart = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s");
      final int _cursorIndexOfIndexEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCascadeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_ids");
      final int _cursorIndexOfCascadeNames = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_names");
      final int _cursorIndexOfIsChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_chapter");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSortNum = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_num");
      final int _cursorIndexOfExAnchor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_anchor");
      final int _cursorIndexOfIndexStartPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s_pdf");
      final int _cursorIndexOfIndexEndPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e_pdf");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "res_size");
      final int _cursorIndexOfExKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_keywords");
      final int _cursorIndexOfZipSize = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_size");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_download");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _item.tbId = null;
        } else {
          _item.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        _item.indexStart = _cursor.getInt(_cursorIndexOfIndexStart);
        _item.indexEnd = _cursor.getInt(_cursorIndexOfIndexEnd);
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _item.pid = null;
        } else {
          _item.pid = _cursor.getString(_cursorIndexOfPid);
        }
        _item.level = _cursor.getInt(_cursorIndexOfLevel);
        if (_cursor.isNull(_cursorIndexOfCascadeIds)) {
          _item.cascadeIds = null;
        } else {
          _item.cascadeIds = _cursor.getString(_cursorIndexOfCascadeIds);
        }
        if (_cursor.isNull(_cursorIndexOfCascadeNames)) {
          _item.cascadeNames = null;
        } else {
          _item.cascadeNames = _cursor.getString(_cursorIndexOfCascadeNames);
        }
        _item.isChapter = _cursor.getInt(_cursorIndexOfIsChapter);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.sortNum = _cursor.getInt(_cursorIndexOfSortNum);
        if (_cursor.isNull(_cursorIndexOfExAnchor)) {
          _item.exAnchor = null;
        } else {
          _item.exAnchor = _cursor.getString(_cursorIndexOfExAnchor);
        }
        _item.indexStartPdf = _cursor.getInt(_cursorIndexOfIndexStartPdf);
        _item.indexEndPdf = _cursor.getInt(_cursorIndexOfIndexEndPdf);
        _item.resSize = _cursor.getInt(_cursorIndexOfResSize);
        if (_cursor.isNull(_cursorIndexOfExKeywords)) {
          _item.exKeywords = null;
        } else {
          _item.exKeywords = _cursor.getString(_cursorIndexOfExKeywords);
        }
        _item.zipSize = _cursor.getLong(_cursorIndexOfZipSize);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatusDownload);
        _item.statusDownload = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelect);
        _item.isSelect = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every section of every tb_id, with no filter and no ordering. The whole table is
  // loaded into one list, so the list grows with the table.
  @Override
  public List<Section> getSectionAll() {
    final String _sql = "SELECT * FROM section";
    // Takes zero arguments, so nothing is bound before the query runs; the pooled object is still
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfIndexStart = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s");
      final int _cursorIndexOfIndexEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCascadeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_ids");
      final int _cursorIndexOfCascadeNames = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_names");
      final int _cursorIndexOfIsChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_chapter");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSortNum = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_num");
      final int _cursorIndexOfExAnchor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_anchor");
      final int _cursorIndexOfIndexStartPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s_pdf");
      final int _cursorIndexOfIndexEndPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e_pdf");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "res_size");
      final int _cursorIndexOfExKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_keywords");
      final int _cursorIndexOfZipSize = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_size");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_download");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _item.tbId = null;
        } else {
          _item.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        _item.indexStart = _cursor.getInt(_cursorIndexOfIndexStart);
        _item.indexEnd = _cursor.getInt(_cursorIndexOfIndexEnd);
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _item.pid = null;
        } else {
          _item.pid = _cursor.getString(_cursorIndexOfPid);
        }
        _item.level = _cursor.getInt(_cursorIndexOfLevel);
        if (_cursor.isNull(_cursorIndexOfCascadeIds)) {
          _item.cascadeIds = null;
        } else {
          _item.cascadeIds = _cursor.getString(_cursorIndexOfCascadeIds);
        }
        if (_cursor.isNull(_cursorIndexOfCascadeNames)) {
          _item.cascadeNames = null;
        } else {
          _item.cascadeNames = _cursor.getString(_cursorIndexOfCascadeNames);
        }
        _item.isChapter = _cursor.getInt(_cursorIndexOfIsChapter);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.sortNum = _cursor.getInt(_cursorIndexOfSortNum);
        if (_cursor.isNull(_cursorIndexOfExAnchor)) {
          _item.exAnchor = null;
        } else {
          _item.exAnchor = _cursor.getString(_cursorIndexOfExAnchor);
        }
        _item.indexStartPdf = _cursor.getInt(_cursorIndexOfIndexStartPdf);
        _item.indexEndPdf = _cursor.getInt(_cursorIndexOfIndexEndPdf);
        _item.resSize = _cursor.getInt(_cursorIndexOfResSize);
        if (_cursor.isNull(_cursorIndexOfExKeywords)) {
          _item.exKeywords = null;
        } else {
          _item.exKeywords = _cursor.getString(_cursorIndexOfExKeywords);
        }
        _item.zipSize = _cursor.getLong(_cursorIndexOfZipSize);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatusDownload);
        _item.statusDownload = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelect);
        _item.isSelect = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a section under tb_id whose index range covers pagenum and returns it, or null when none
  // does.
  @Override
  public Section getSectionByPagenum(final String tbid, final String pagenum) {
    // A row matches when index_s <= pagenum <= index_e, with both ends inclusive. Example:
    // sections with ranges 1 to 10 and 8 to 20 both match pagenum 9; sorting by section_id
    // descending and keeping one row returns the one with the greater section_id. pagenum is bound
    // as a string and compared under SQLite's type rules.
    final String _sql = "SELECT * FROM section WHERE tb_id=? and index_e>= ? and index_s<= ? order by section_id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (tbid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tbid);
    }
    // pagenum fills both argument 2 (index_e >= ?) and argument 3 (index_s <= ?), each with its
    // own null check. A null pagenum makes both comparisons unknown, so no row matches and the
    // method returns null.
    _argIndex = 2;
    if (pagenum == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pagenum);
    }
    _argIndex = 3;
    if (pagenum == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pagenum);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfIndexStart = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s");
      final int _cursorIndexOfIndexEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCascadeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_ids");
      final int _cursorIndexOfCascadeNames = CursorUtil.getColumnIndexOrThrow(_cursor, "cascade_names");
      final int _cursorIndexOfIsChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_chapter");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSortNum = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_num");
      final int _cursorIndexOfExAnchor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_anchor");
      final int _cursorIndexOfIndexStartPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_s_pdf");
      final int _cursorIndexOfIndexEndPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "index_e_pdf");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "res_size");
      final int _cursorIndexOfExKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_keywords");
      final int _cursorIndexOfZipSize = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_size");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_download");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      // Returns a single Section rather than a list, because LIMIT 1 allows at most one row back.
      final Section _result;
      // moveToFirst returns false on an empty result, which is how the no-match case reaches the
      // null branch below.
      if(_cursor.moveToFirst()) {
        _result = new Section();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _result.tbId = null;
        } else {
          _result.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        _result.indexStart = _cursor.getInt(_cursorIndexOfIndexStart);
        _result.indexEnd = _cursor.getInt(_cursorIndexOfIndexEnd);
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _result.pid = null;
        } else {
          _result.pid = _cursor.getString(_cursorIndexOfPid);
        }
        _result.level = _cursor.getInt(_cursorIndexOfLevel);
        if (_cursor.isNull(_cursorIndexOfCascadeIds)) {
          _result.cascadeIds = null;
        } else {
          _result.cascadeIds = _cursor.getString(_cursorIndexOfCascadeIds);
        }
        if (_cursor.isNull(_cursorIndexOfCascadeNames)) {
          _result.cascadeNames = null;
        } else {
          _result.cascadeNames = _cursor.getString(_cursorIndexOfCascadeNames);
        }
        _result.isChapter = _cursor.getInt(_cursorIndexOfIsChapter);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        _result.sortNum = _cursor.getInt(_cursorIndexOfSortNum);
        if (_cursor.isNull(_cursorIndexOfExAnchor)) {
          _result.exAnchor = null;
        } else {
          _result.exAnchor = _cursor.getString(_cursorIndexOfExAnchor);
        }
        _result.indexStartPdf = _cursor.getInt(_cursorIndexOfIndexStartPdf);
        _result.indexEndPdf = _cursor.getInt(_cursorIndexOfIndexEndPdf);
        _result.resSize = _cursor.getInt(_cursorIndexOfResSize);
        if (_cursor.isNull(_cursorIndexOfExKeywords)) {
          _result.exKeywords = null;
        } else {
          _result.exKeywords = _cursor.getString(_cursorIndexOfExKeywords);
        }
        _result.zipSize = _cursor.getLong(_cursorIndexOfZipSize);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatusDownload);
        _result.statusDownload = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelect);
        _result.isSelect = _tmp_1 != 0;
      } else {
        // null means no section under this tb_id covers pagenum, so callers must check for it
        // before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports the type converters this DAO needs. The list is empty because every field is a String,
  // a number, or a boolean stored as 0 or 1, and the code above handles all of these directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
