/*
 * Writes Answer objects to the SQLite table Answer and reads them back by id, tb_id, grp_id,
 * annot_name, or grp_id together with annot_area. The constructor builds two reusable objects on
 * the shared RoomDatabase: an adapter that writes all 29 columns with INSERT OR REPLACE, and a
 * DELETE statement keyed on tb_id. Each read binds its arguments to a pooled query, finds every
 * column index by name and copies rows into new Answer objects, returning either the first row or
 * null, or all rows as a possibly empty list. Each call first checks it is outside a suspending
 * transaction and releases what it acquired in a finally block.
 */
package com.dorlavio.core.foxitpep.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlavio.core.foxitpep.db.model.Answer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements AnswerDao with three final fields and no other state, so one instance can serve
 * repeated calls, and each method opens and finishes its own database work before returning.
 */
public final class AnswerDao_Impl implements AnswerDao {
  /**
   * The database every method runs against; it supplies transactions and query execution, and both
   * helper objects below are bound to it in the constructor.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and used only by insertAnswer; for each Answer it runs the
   * INSERT OR REPLACE statement after calling bind with that object.
   */
  public final EntityInsertionAdapter<Answer> __insertionAdapterOfAnswer;

  /**
   * Shared DELETE keyed on tb_id; acquire hands out the compiled statement and release hands it
   * back, so deleteAnswer pairs the two and the next call can reuse the same compiled statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAnswer;

  /**
   * Creates both helpers against the given database; neither compiles SQL here, because
   * createQuery is only asked for its text when a statement is first needed.
   */
  public AnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass that supplies the SQL text and the per-object binding; the column list in
    // createQuery and the index numbers in bind must stay in the same order, since placeholders
    // are filled by position.
    this.__insertionAdapterOfAnswer = new EntityInsertionAdapter<Answer>(__db) {
      @Override
      public String createQuery() {
        // Twenty-nine columns and twenty-nine placeholders. Under SQLite's OR REPLACE, an insert
        // that clashes with an existing row on a primary key or unique constraint deletes that row
        // and writes the new one, so saving an Answer again overwrites it instead of failing.
        // Adding a column means extending this list, the placeholders and bind together.
        return "INSERT OR REPLACE INTO `Answer` (`id`,`grp_id`,`type`,`tb_id`,`chapter_id`,`page`,`annot_area`,`annot_pos`,`annot_name`,`annot_relate_id`,`annot_val`,`annot_linegroup`,`answer_txt`,`answer_img`,`answer_display_mode`,`icon_path`,`ex1`,`ex2`,`ex3`,`ex4`,`ex5`,`s_state`,`s_creator`,`s_creator_name`,`s_create_time`,`s_modifier`,`s_modifier_name`,`s_modify_time`,`answer_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 29 from one Answer. Each String field is bound with bindNull when
      // it is null, because bindString does not accept a null value, so a null field is stored as
      // SQL NULL. For example, an Answer whose answerImg is null gets bindNull(14), which leaves
      // the answer_img column NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, Answer value) {
        // Index 1 is the id column, the first name in the column list of createQuery.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.grpId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.grpId);
        }
        // type has no null branch. It is always written as an integer through bindLong, and the
        // read methods take it back with getInt.
        stmt.bindLong(3, value.type);
        if (value.tbId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.tbId);
        }
        if (value.chapterId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.chapterId);
        }
        if (value.page == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.page);
        }
        if (value.annotArea == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.annotArea);
        }
        if (value.annotPos == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.annotPos);
        }
        if (value.annotName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.annotName);
        }
        if (value.annotRelateId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.annotRelateId);
        }
        if (value.annotVal == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.annotVal);
        }
        if (value.annotLinegroup == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.annotLinegroup);
        }
        if (value.answerTxt == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.answerTxt);
        }
        if (value.answerImg == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.answerImg);
        }
        if (value.answerDisplayMode == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.answerDisplayMode);
        }
        if (value.iconPath == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.iconPath);
        }
        // Placeholders 17 to 21 carry ex1 to ex5 in order; like the other text fields, each one is
        // stored as NULL when unset.
        if (value.ex1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.ex1);
        }
        if (value.ex2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.ex2);
        }
        if (value.ex3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.ex3);
        }
        if (value.ex4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.ex4);
        }
        if (value.ex5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.ex5);
        }
        // sState, like type, is bound as an integer with no null case, so this adapter always
        // gives the s_state column a number.
        stmt.bindLong(22, value.sState);
        if (value.sCreator == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.sCreator);
        }
        if (value.sCreatorName == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.sCreatorName);
        }
        if (value.sCreateTime == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.sCreateTime);
        }
        if (value.sModifier == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.sModifier);
        }
        if (value.sModifierName == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.sModifierName);
        }
        if (value.sModifyTime == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.sModifyTime);
        }
        // The last placeholder, 29, holds answer_type and matches the final column in createQuery.
        // If the count or the order drifted, binding would fail on an index beyond the statement
        // or put values into the wrong columns.
        if (value.answerType == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.answerType);
        }
      }
    };
    // A single compiled DELETE shared across calls to deleteAnswer; its one argument is bound
    // fresh after each acquire.
    this.__preparedStmtOfDeleteAnswer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose tb_id equals the argument in one statement. The table name is
        // lowercase here, which SQLite resolves to the same Answer table because table names are
        // not case sensitive.
        final String _query = "DELETE FROM answer WHERE tb_id=?";
        return _query;
      }
    };
  }

  /**
   * Saves one or more Answers in a single transaction and returns one row id per argument, in
   * argument order. Calling it with no arguments still opens and commits a transaction and returns
   * an empty array.
   */
  @Override
  public long[] insertAnswer(final Answer... answer) {
    // Room's check against running this blocking call from a coroutine context that belongs to a
    // suspending transaction; it throws before any work starts, so nothing is half done.
    __db.assertNotSuspendingTransaction();
    // The transaction makes a multi-object insert all-or-nothing: either every Answer is written
    // or none is.
    __db.beginTransaction();
    try {
      // Binds and executes the insert once per Answer and collects each new row id; for a replaced
      // row the id is that of the freshly written row. Two Answers in give an array of two ids
      // out.
      final long[] _result = __insertionAdapterOfAnswer.insertAndReturnIdsArray(answer);
      // Marks success before endTransaction. If any insert throws, this line is skipped and
      // endTransaction rolls back the rows already written in this call.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure, committing when the success flag is set and rolling back
      // otherwise, so no transaction is left open on the connection.
      __db.endTransaction();
    }
  }

  /**
   * Deletes all Answers whose tb_id equals bookId. A null bookId is bound as NULL, and tb_id=NULL
   * is never true in SQL, so that call deletes nothing. The number of removed rows is not reported
   * to the caller.
   */
  @Override
  public void deleteAnswer(final String bookId) {
    // Same check as in insertAnswer, done before the shared statement is acquired so a failing
    // check leaves the statement unclaimed.
    __db.assertNotSuspendingTransaction();
    // Must be matched by release; the finally block below does that even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAnswer.acquire();
    int _argIndex = 1;
    if (bookId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bookId);
    }
    // Binding happens before the transaction begins; the delete itself then runs inside the
    // transaction and commits as one change.
    __db.beginTransaction();
    try {
      // executeUpdateDelete yields the count of removed rows, which goes nowhere here; zero
      // matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction comes before release, so the statement is handed back only after the
      // transaction has been closed.
      __db.endTransaction();
      __preparedStmtOfDeleteAnswer.release(_stmt);
    }
  }

  /**
   * Returns the first Answer whose id equals the argument, or null when none match; a null id
   * never matches because id=NULL is not true in SQL. The query has no ORDER BY, so if more than
   * one row matches, SQLite decides which one comes first.
   */
  @Override
  public Answer getAnswer(final String id) {
    final String _sql = "SELECT * FROM Answer WHERE id=?";
    // Takes a query object from Room's shared pool, sized for one argument; release in the finally
    // block returns it, and the object must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The transaction check runs after binding but before the query reaches the database.
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than a copied one, and null means no cancellation
    // signal; the cursor is closed in the finally block whatever happens.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is found by column name, so the mapping does not depend on the column order
      // that SELECT * returns. A column absent from the result makes getColumnIndexOrThrow throw,
      // for instance after the table changes shape without this mapping changing with it.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGrpId = CursorUtil.getColumnIndexOrThrow(_cursor, "grp_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfAnnotArea = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_area");
      final int _cursorIndexOfAnnotPos = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_pos");
      final int _cursorIndexOfAnnotName = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_name");
      final int _cursorIndexOfAnnotRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_relate_id");
      final int _cursorIndexOfAnnotVal = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_val");
      final int _cursorIndexOfAnnotLinegroup = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_linegroup");
      final int _cursorIndexOfAnswerTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_txt");
      final int _cursorIndexOfAnswerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_img");
      final int _cursorIndexOfAnswerDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_display_mode");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
      final int _cursorIndexOfEx1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex1");
      final int _cursorIndexOfEx2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex2");
      final int _cursorIndexOfEx3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex3");
      final int _cursorIndexOfEx4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex4");
      final int _cursorIndexOfEx5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfAnswerType = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_type");
      // Declared final and assigned exactly once on either branch, so the method has a single
      // return of whatever was found.
      final Answer _result;
      // moveToFirst is false on an empty result, which is what turns no match into a null return;
      // only the first row is read even if more rows matched.
      if(_cursor.moveToFirst()) {
        _result = new Answer();
        // Text columns are checked with isNull first, so a SQL NULL becomes a null field and any
        // other value is read with getString.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfGrpId)) {
          _result.grpId = null;
        } else {
          _result.grpId = _cursor.getString(_cursorIndexOfGrpId);
        }
        // type is read with getInt and no null check, mirroring the adapter, which always writes
        // it as an integer.
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _result.tbId = null;
        } else {
          _result.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        if (_cursor.isNull(_cursorIndexOfChapterId)) {
          _result.chapterId = null;
        } else {
          _result.chapterId = _cursor.getString(_cursorIndexOfChapterId);
        }
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _result.page = null;
        } else {
          _result.page = _cursor.getString(_cursorIndexOfPage);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotArea)) {
          _result.annotArea = null;
        } else {
          _result.annotArea = _cursor.getString(_cursorIndexOfAnnotArea);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotPos)) {
          _result.annotPos = null;
        } else {
          _result.annotPos = _cursor.getString(_cursorIndexOfAnnotPos);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotName)) {
          _result.annotName = null;
        } else {
          _result.annotName = _cursor.getString(_cursorIndexOfAnnotName);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotRelateId)) {
          _result.annotRelateId = null;
        } else {
          _result.annotRelateId = _cursor.getString(_cursorIndexOfAnnotRelateId);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotVal)) {
          _result.annotVal = null;
        } else {
          _result.annotVal = _cursor.getString(_cursorIndexOfAnnotVal);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotLinegroup)) {
          _result.annotLinegroup = null;
        } else {
          _result.annotLinegroup = _cursor.getString(_cursorIndexOfAnnotLinegroup);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerTxt)) {
          _result.answerTxt = null;
        } else {
          _result.answerTxt = _cursor.getString(_cursorIndexOfAnswerTxt);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerImg)) {
          _result.answerImg = null;
        } else {
          _result.answerImg = _cursor.getString(_cursorIndexOfAnswerImg);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerDisplayMode)) {
          _result.answerDisplayMode = null;
        } else {
          _result.answerDisplayMode = _cursor.getString(_cursorIndexOfAnswerDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _result.iconPath = null;
        } else {
          _result.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        if (_cursor.isNull(_cursorIndexOfEx1)) {
          _result.ex1 = null;
        } else {
          _result.ex1 = _cursor.getString(_cursorIndexOfEx1);
        }
        if (_cursor.isNull(_cursorIndexOfEx2)) {
          _result.ex2 = null;
        } else {
          _result.ex2 = _cursor.getString(_cursorIndexOfEx2);
        }
        if (_cursor.isNull(_cursorIndexOfEx3)) {
          _result.ex3 = null;
        } else {
          _result.ex3 = _cursor.getString(_cursorIndexOfEx3);
        }
        if (_cursor.isNull(_cursorIndexOfEx4)) {
          _result.ex4 = null;
        } else {
          _result.ex4 = _cursor.getString(_cursorIndexOfEx4);
        }
        if (_cursor.isNull(_cursorIndexOfEx5)) {
          _result.ex5 = null;
        } else {
          _result.ex5 = _cursor.getString(_cursorIndexOfEx5);
        }
        // s_state is read with getInt, the counterpart of the bindLong at index 22 in the adapter.
        _result.sState = _cursor.getInt(_cursorIndexOfSState);
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _result.sCreator = null;
        } else {
          _result.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _result.sCreatorName = null;
        } else {
          _result.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _result.sCreateTime = null;
        } else {
          _result.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSModifier)) {
          _result.sModifier = null;
        } else {
          _result.sModifier = _cursor.getString(_cursorIndexOfSModifier);
        }
        if (_cursor.isNull(_cursorIndexOfSModifierName)) {
          _result.sModifierName = null;
        } else {
          _result.sModifierName = _cursor.getString(_cursorIndexOfSModifierName);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _result.sModifyTime = null;
        } else {
          _result.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerType)) {
          _result.answerType = null;
        } else {
          _result.answerType = _cursor.getString(_cursorIndexOfAnswerType);
        }
      } else {
        // No row matched, so the caller gets null rather than an empty Answer.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees the query's database resources
      // first; both steps run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every Answer whose tb_id equals bookId, in whatever order SQLite produces, since no
   * ORDER BY is given. No match, or a null bookId, yields an empty list rather than null.
   */
  @Override
  public List<Answer> getAnswersByBookId(final String bookId) {
    // Filters on the same column as the DELETE in the constructor, so at a given moment this
    // returns exactly the rows deleteAnswer would remove for the same argument.
    final String _sql = "SELECT * FROM Answer WHERE tb_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookId binds NULL, which matches no row and leaves the list empty.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGrpId = CursorUtil.getColumnIndexOrThrow(_cursor, "grp_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfAnnotArea = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_area");
      final int _cursorIndexOfAnnotPos = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_pos");
      final int _cursorIndexOfAnnotName = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_name");
      final int _cursorIndexOfAnnotRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_relate_id");
      final int _cursorIndexOfAnnotVal = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_val");
      final int _cursorIndexOfAnnotLinegroup = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_linegroup");
      final int _cursorIndexOfAnswerTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_txt");
      final int _cursorIndexOfAnswerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_img");
      final int _cursorIndexOfAnswerDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_display_mode");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
      final int _cursorIndexOfEx1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex1");
      final int _cursorIndexOfEx2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex2");
      final int _cursorIndexOfEx3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex3");
      final int _cursorIndexOfEx4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex4");
      final int _cursorIndexOfEx5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfAnswerType = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_type");
      // getCount makes the cursor count the matching rows up front, so the list starts with
      // exactly that capacity; with zero rows it is simply an empty list.
      final List<Answer> _result = new ArrayList<Answer>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, including the
      // first, and returns false after the last.
      while(_cursor.moveToNext()) {
        final Answer _item;
        // A new Answer per row; no object is shared between list entries, so changing one entry
        // leaves the others as they were.
        _item = new Answer();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfGrpId)) {
          _item.grpId = null;
        } else {
          _item.grpId = _cursor.getString(_cursorIndexOfGrpId);
        }
        // Integer column read without a null check, the same as in the single-row reads.
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _item.tbId = null;
        } else {
          _item.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        if (_cursor.isNull(_cursorIndexOfChapterId)) {
          _item.chapterId = null;
        } else {
          _item.chapterId = _cursor.getString(_cursorIndexOfChapterId);
        }
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _item.page = null;
        } else {
          _item.page = _cursor.getString(_cursorIndexOfPage);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotArea)) {
          _item.annotArea = null;
        } else {
          _item.annotArea = _cursor.getString(_cursorIndexOfAnnotArea);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotPos)) {
          _item.annotPos = null;
        } else {
          _item.annotPos = _cursor.getString(_cursorIndexOfAnnotPos);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotName)) {
          _item.annotName = null;
        } else {
          _item.annotName = _cursor.getString(_cursorIndexOfAnnotName);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotRelateId)) {
          _item.annotRelateId = null;
        } else {
          _item.annotRelateId = _cursor.getString(_cursorIndexOfAnnotRelateId);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotVal)) {
          _item.annotVal = null;
        } else {
          _item.annotVal = _cursor.getString(_cursorIndexOfAnnotVal);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotLinegroup)) {
          _item.annotLinegroup = null;
        } else {
          _item.annotLinegroup = _cursor.getString(_cursorIndexOfAnnotLinegroup);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerTxt)) {
          _item.answerTxt = null;
        } else {
          _item.answerTxt = _cursor.getString(_cursorIndexOfAnswerTxt);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerImg)) {
          _item.answerImg = null;
        } else {
          _item.answerImg = _cursor.getString(_cursorIndexOfAnswerImg);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerDisplayMode)) {
          _item.answerDisplayMode = null;
        } else {
          _item.answerDisplayMode = _cursor.getString(_cursorIndexOfAnswerDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _item.iconPath = null;
        } else {
          _item.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        if (_cursor.isNull(_cursorIndexOfEx1)) {
          _item.ex1 = null;
        } else {
          _item.ex1 = _cursor.getString(_cursorIndexOfEx1);
        }
        if (_cursor.isNull(_cursorIndexOfEx2)) {
          _item.ex2 = null;
        } else {
          _item.ex2 = _cursor.getString(_cursorIndexOfEx2);
        }
        if (_cursor.isNull(_cursorIndexOfEx3)) {
          _item.ex3 = null;
        } else {
          _item.ex3 = _cursor.getString(_cursorIndexOfEx3);
        }
        if (_cursor.isNull(_cursorIndexOfEx4)) {
          _item.ex4 = null;
        } else {
          _item.ex4 = _cursor.getString(_cursorIndexOfEx4);
        }
        if (_cursor.isNull(_cursorIndexOfEx5)) {
          _item.ex5 = null;
        } else {
          _item.ex5 = _cursor.getString(_cursorIndexOfEx5);
        }
        _item.sState = _cursor.getInt(_cursorIndexOfSState);
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSModifier)) {
          _item.sModifier = null;
        } else {
          _item.sModifier = _cursor.getString(_cursorIndexOfSModifier);
        }
        if (_cursor.isNull(_cursorIndexOfSModifierName)) {
          _item.sModifierName = null;
        } else {
          _item.sModifierName = _cursor.getString(_cursorIndexOfSModifierName);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerType)) {
          _item.answerType = null;
        } else {
          _item.answerType = _cursor.getString(_cursorIndexOfAnswerType);
        }
        // Appended in cursor order, so list position follows the row order SQLite returned.
        _result.add(_item);
      }
      // Returned while the cursor is still open; the finally block closes it afterwards, which
      // does not affect the list because every field was already copied into Java objects.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all Answers whose grp_id equals grpId, or an empty list when none match or grpId is
   * null. It differs from getAnswersByBookId only in the column it filters on.
   */
  @Override
  public List<Answer> getAnswersByGroup(final String grpId) {
    // Filters on grp_id alone; getAnswersAeras narrows the same filter by annot_area.
    final String _sql = "SELECT * FROM Answer WHERE grp_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (grpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGrpId = CursorUtil.getColumnIndexOrThrow(_cursor, "grp_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfAnnotArea = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_area");
      final int _cursorIndexOfAnnotPos = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_pos");
      final int _cursorIndexOfAnnotName = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_name");
      final int _cursorIndexOfAnnotRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_relate_id");
      final int _cursorIndexOfAnnotVal = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_val");
      final int _cursorIndexOfAnnotLinegroup = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_linegroup");
      final int _cursorIndexOfAnswerTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_txt");
      final int _cursorIndexOfAnswerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_img");
      final int _cursorIndexOfAnswerDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_display_mode");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
      final int _cursorIndexOfEx1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex1");
      final int _cursorIndexOfEx2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex2");
      final int _cursorIndexOfEx3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex3");
      final int _cursorIndexOfEx4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex4");
      final int _cursorIndexOfEx5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfAnswerType = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_type");
      // Sized from the row count as in the other list reads: a group with three rows gives a list
      // with capacity three that ends up with three entries.
      final List<Answer> _result = new ArrayList<Answer>(_cursor.getCount());
      // Each pass builds one Answer from the current row; the column indexes found before the loop
      // stay valid for every row.
      while(_cursor.moveToNext()) {
        final Answer _item;
        _item = new Answer();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfGrpId)) {
          _item.grpId = null;
        } else {
          _item.grpId = _cursor.getString(_cursorIndexOfGrpId);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _item.tbId = null;
        } else {
          _item.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        if (_cursor.isNull(_cursorIndexOfChapterId)) {
          _item.chapterId = null;
        } else {
          _item.chapterId = _cursor.getString(_cursorIndexOfChapterId);
        }
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _item.page = null;
        } else {
          _item.page = _cursor.getString(_cursorIndexOfPage);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotArea)) {
          _item.annotArea = null;
        } else {
          _item.annotArea = _cursor.getString(_cursorIndexOfAnnotArea);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotPos)) {
          _item.annotPos = null;
        } else {
          _item.annotPos = _cursor.getString(_cursorIndexOfAnnotPos);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotName)) {
          _item.annotName = null;
        } else {
          _item.annotName = _cursor.getString(_cursorIndexOfAnnotName);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotRelateId)) {
          _item.annotRelateId = null;
        } else {
          _item.annotRelateId = _cursor.getString(_cursorIndexOfAnnotRelateId);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotVal)) {
          _item.annotVal = null;
        } else {
          _item.annotVal = _cursor.getString(_cursorIndexOfAnnotVal);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotLinegroup)) {
          _item.annotLinegroup = null;
        } else {
          _item.annotLinegroup = _cursor.getString(_cursorIndexOfAnnotLinegroup);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerTxt)) {
          _item.answerTxt = null;
        } else {
          _item.answerTxt = _cursor.getString(_cursorIndexOfAnswerTxt);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerImg)) {
          _item.answerImg = null;
        } else {
          _item.answerImg = _cursor.getString(_cursorIndexOfAnswerImg);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerDisplayMode)) {
          _item.answerDisplayMode = null;
        } else {
          _item.answerDisplayMode = _cursor.getString(_cursorIndexOfAnswerDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _item.iconPath = null;
        } else {
          _item.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        if (_cursor.isNull(_cursorIndexOfEx1)) {
          _item.ex1 = null;
        } else {
          _item.ex1 = _cursor.getString(_cursorIndexOfEx1);
        }
        if (_cursor.isNull(_cursorIndexOfEx2)) {
          _item.ex2 = null;
        } else {
          _item.ex2 = _cursor.getString(_cursorIndexOfEx2);
        }
        if (_cursor.isNull(_cursorIndexOfEx3)) {
          _item.ex3 = null;
        } else {
          _item.ex3 = _cursor.getString(_cursorIndexOfEx3);
        }
        if (_cursor.isNull(_cursorIndexOfEx4)) {
          _item.ex4 = null;
        } else {
          _item.ex4 = _cursor.getString(_cursorIndexOfEx4);
        }
        if (_cursor.isNull(_cursorIndexOfEx5)) {
          _item.ex5 = null;
        } else {
          _item.ex5 = _cursor.getString(_cursorIndexOfEx5);
        }
        // s_state again comes back as a plain int for each row in the group.
        _item.sState = _cursor.getInt(_cursorIndexOfSState);
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSModifier)) {
          _item.sModifier = null;
        } else {
          _item.sModifier = _cursor.getString(_cursorIndexOfSModifier);
        }
        if (_cursor.isNull(_cursorIndexOfSModifierName)) {
          _item.sModifierName = null;
        } else {
          _item.sModifierName = _cursor.getString(_cursorIndexOfSModifierName);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerType)) {
          _item.answerType = null;
        } else {
          _item.answerType = _cursor.getString(_cursorIndexOfAnswerType);
        }
        // Every field is set before the item is added, so no partly filled Answer reaches the
        // list.
        _result.add(_item);
      }
      // Never null: at worst this is the empty list created before the loop.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single Answer by the id column with the same SQL as getAnswer; the argument is
   * compared with id whatever the parameter is called. Returns the first match or null.
   */
  @Override
  public Answer getAnswersById(final String grpId) {
    // Same text as the query in getAnswer, so both methods return the same row for the same
    // argument.
    final String _sql = "SELECT * FROM Answer WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL and so finds no row, giving a null result.
    if (grpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGrpId = CursorUtil.getColumnIndexOrThrow(_cursor, "grp_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfAnnotArea = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_area");
      final int _cursorIndexOfAnnotPos = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_pos");
      final int _cursorIndexOfAnnotName = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_name");
      final int _cursorIndexOfAnnotRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_relate_id");
      final int _cursorIndexOfAnnotVal = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_val");
      final int _cursorIndexOfAnnotLinegroup = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_linegroup");
      final int _cursorIndexOfAnswerTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_txt");
      final int _cursorIndexOfAnswerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_img");
      final int _cursorIndexOfAnswerDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_display_mode");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
      final int _cursorIndexOfEx1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex1");
      final int _cursorIndexOfEx2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex2");
      final int _cursorIndexOfEx3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex3");
      final int _cursorIndexOfEx4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex4");
      final int _cursorIndexOfEx5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfAnswerType = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_type");
      final Answer _result;
      // Only the first matching row is mapped; any others are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Answer();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfGrpId)) {
          _result.grpId = null;
        } else {
          _result.grpId = _cursor.getString(_cursorIndexOfGrpId);
        }
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _result.tbId = null;
        } else {
          _result.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        if (_cursor.isNull(_cursorIndexOfChapterId)) {
          _result.chapterId = null;
        } else {
          _result.chapterId = _cursor.getString(_cursorIndexOfChapterId);
        }
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _result.page = null;
        } else {
          _result.page = _cursor.getString(_cursorIndexOfPage);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotArea)) {
          _result.annotArea = null;
        } else {
          _result.annotArea = _cursor.getString(_cursorIndexOfAnnotArea);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotPos)) {
          _result.annotPos = null;
        } else {
          _result.annotPos = _cursor.getString(_cursorIndexOfAnnotPos);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotName)) {
          _result.annotName = null;
        } else {
          _result.annotName = _cursor.getString(_cursorIndexOfAnnotName);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotRelateId)) {
          _result.annotRelateId = null;
        } else {
          _result.annotRelateId = _cursor.getString(_cursorIndexOfAnnotRelateId);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotVal)) {
          _result.annotVal = null;
        } else {
          _result.annotVal = _cursor.getString(_cursorIndexOfAnnotVal);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotLinegroup)) {
          _result.annotLinegroup = null;
        } else {
          _result.annotLinegroup = _cursor.getString(_cursorIndexOfAnnotLinegroup);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerTxt)) {
          _result.answerTxt = null;
        } else {
          _result.answerTxt = _cursor.getString(_cursorIndexOfAnswerTxt);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerImg)) {
          _result.answerImg = null;
        } else {
          _result.answerImg = _cursor.getString(_cursorIndexOfAnswerImg);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerDisplayMode)) {
          _result.answerDisplayMode = null;
        } else {
          _result.answerDisplayMode = _cursor.getString(_cursorIndexOfAnswerDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _result.iconPath = null;
        } else {
          _result.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        if (_cursor.isNull(_cursorIndexOfEx1)) {
          _result.ex1 = null;
        } else {
          _result.ex1 = _cursor.getString(_cursorIndexOfEx1);
        }
        if (_cursor.isNull(_cursorIndexOfEx2)) {
          _result.ex2 = null;
        } else {
          _result.ex2 = _cursor.getString(_cursorIndexOfEx2);
        }
        if (_cursor.isNull(_cursorIndexOfEx3)) {
          _result.ex3 = null;
        } else {
          _result.ex3 = _cursor.getString(_cursorIndexOfEx3);
        }
        if (_cursor.isNull(_cursorIndexOfEx4)) {
          _result.ex4 = null;
        } else {
          _result.ex4 = _cursor.getString(_cursorIndexOfEx4);
        }
        if (_cursor.isNull(_cursorIndexOfEx5)) {
          _result.ex5 = null;
        } else {
          _result.ex5 = _cursor.getString(_cursorIndexOfEx5);
        }
        _result.sState = _cursor.getInt(_cursorIndexOfSState);
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _result.sCreator = null;
        } else {
          _result.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _result.sCreatorName = null;
        } else {
          _result.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _result.sCreateTime = null;
        } else {
          _result.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSModifier)) {
          _result.sModifier = null;
        } else {
          _result.sModifier = _cursor.getString(_cursorIndexOfSModifier);
        }
        if (_cursor.isNull(_cursorIndexOfSModifierName)) {
          _result.sModifierName = null;
        } else {
          _result.sModifierName = _cursor.getString(_cursorIndexOfSModifierName);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _result.sModifyTime = null;
        } else {
          _result.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerType)) {
          _result.answerType = null;
        } else {
          _result.answerType = _cursor.getString(_cursorIndexOfAnswerType);
        }
      } else {
        // No row has that id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first Answer whose annot_name equals the argument, or null. If several rows share
   * a name, which one is returned is left to SQLite, as the query has no ORDER BY.
   */
  @Override
  public Answer getAnswersByname(final String annotName) {
    // Plain equality, not LIKE, so no wildcard matching is done on the name.
    final String _sql = "SELECT * FROM Answer WHERE annot_name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, so no row matches and the method returns null.
    if (annotName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, annotName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGrpId = CursorUtil.getColumnIndexOrThrow(_cursor, "grp_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfAnnotArea = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_area");
      final int _cursorIndexOfAnnotPos = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_pos");
      final int _cursorIndexOfAnnotName = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_name");
      final int _cursorIndexOfAnnotRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_relate_id");
      final int _cursorIndexOfAnnotVal = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_val");
      final int _cursorIndexOfAnnotLinegroup = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_linegroup");
      final int _cursorIndexOfAnswerTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_txt");
      final int _cursorIndexOfAnswerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_img");
      final int _cursorIndexOfAnswerDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_display_mode");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
      final int _cursorIndexOfEx1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex1");
      final int _cursorIndexOfEx2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex2");
      final int _cursorIndexOfEx3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex3");
      final int _cursorIndexOfEx4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex4");
      final int _cursorIndexOfEx5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfAnswerType = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_type");
      final Answer _result;
      // First matching row only, as with the other single-row reads.
      if(_cursor.moveToFirst()) {
        _result = new Answer();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfGrpId)) {
          _result.grpId = null;
        } else {
          _result.grpId = _cursor.getString(_cursorIndexOfGrpId);
        }
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _result.tbId = null;
        } else {
          _result.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        if (_cursor.isNull(_cursorIndexOfChapterId)) {
          _result.chapterId = null;
        } else {
          _result.chapterId = _cursor.getString(_cursorIndexOfChapterId);
        }
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _result.page = null;
        } else {
          _result.page = _cursor.getString(_cursorIndexOfPage);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotArea)) {
          _result.annotArea = null;
        } else {
          _result.annotArea = _cursor.getString(_cursorIndexOfAnnotArea);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotPos)) {
          _result.annotPos = null;
        } else {
          _result.annotPos = _cursor.getString(_cursorIndexOfAnnotPos);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotName)) {
          _result.annotName = null;
        } else {
          _result.annotName = _cursor.getString(_cursorIndexOfAnnotName);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotRelateId)) {
          _result.annotRelateId = null;
        } else {
          _result.annotRelateId = _cursor.getString(_cursorIndexOfAnnotRelateId);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotVal)) {
          _result.annotVal = null;
        } else {
          _result.annotVal = _cursor.getString(_cursorIndexOfAnnotVal);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotLinegroup)) {
          _result.annotLinegroup = null;
        } else {
          _result.annotLinegroup = _cursor.getString(_cursorIndexOfAnnotLinegroup);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerTxt)) {
          _result.answerTxt = null;
        } else {
          _result.answerTxt = _cursor.getString(_cursorIndexOfAnswerTxt);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerImg)) {
          _result.answerImg = null;
        } else {
          _result.answerImg = _cursor.getString(_cursorIndexOfAnswerImg);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerDisplayMode)) {
          _result.answerDisplayMode = null;
        } else {
          _result.answerDisplayMode = _cursor.getString(_cursorIndexOfAnswerDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _result.iconPath = null;
        } else {
          _result.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        if (_cursor.isNull(_cursorIndexOfEx1)) {
          _result.ex1 = null;
        } else {
          _result.ex1 = _cursor.getString(_cursorIndexOfEx1);
        }
        if (_cursor.isNull(_cursorIndexOfEx2)) {
          _result.ex2 = null;
        } else {
          _result.ex2 = _cursor.getString(_cursorIndexOfEx2);
        }
        if (_cursor.isNull(_cursorIndexOfEx3)) {
          _result.ex3 = null;
        } else {
          _result.ex3 = _cursor.getString(_cursorIndexOfEx3);
        }
        if (_cursor.isNull(_cursorIndexOfEx4)) {
          _result.ex4 = null;
        } else {
          _result.ex4 = _cursor.getString(_cursorIndexOfEx4);
        }
        if (_cursor.isNull(_cursorIndexOfEx5)) {
          _result.ex5 = null;
        } else {
          _result.ex5 = _cursor.getString(_cursorIndexOfEx5);
        }
        _result.sState = _cursor.getInt(_cursorIndexOfSState);
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _result.sCreator = null;
        } else {
          _result.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _result.sCreatorName = null;
        } else {
          _result.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _result.sCreateTime = null;
        } else {
          _result.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSModifier)) {
          _result.sModifier = null;
        } else {
          _result.sModifier = _cursor.getString(_cursorIndexOfSModifier);
        }
        if (_cursor.isNull(_cursorIndexOfSModifierName)) {
          _result.sModifierName = null;
        } else {
          _result.sModifierName = _cursor.getString(_cursorIndexOfSModifierName);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _result.sModifyTime = null;
        } else {
          _result.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerType)) {
          _result.answerType = null;
        } else {
          _result.answerType = _cursor.getString(_cursorIndexOfAnswerType);
        }
      } else {
        // No Answer has that annot_name.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first Answer whose grp_id equals grpId and whose annot_area equals type, or null.
   * Both conditions must hold, and a null grpId matches nothing.
   */
  @Override
  public Answer getAnswersAera(final String grpId, final int type) {
    // The two comparisons are joined by AND; getAnswersAeras uses the same SQL but returns every
    // match instead of the first.
    final String _sql = "SELECT * FROM Answer WHERE grp_id =? and annot_area = ?";
    // The pooled query is sized for two arguments, one for each placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 takes the group; placeholder 2 takes the area below.
    if (grpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpId);
    }
    // Argument indexes are 1-based and follow the order of the placeholders in the SQL.
    _argIndex = 2;
    // type is bound as an integer, while the adapter writes annot_area as text. If the column has
    // TEXT affinity, SQLite converts the bound integer to text before comparing, so type 3 matches
    // a stored "3" but not "03" or " 3".
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // Runs the two-argument query with the same cursor options as the other reads: a live cursor
    // and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGrpId = CursorUtil.getColumnIndexOrThrow(_cursor, "grp_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfAnnotArea = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_area");
      final int _cursorIndexOfAnnotPos = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_pos");
      final int _cursorIndexOfAnnotName = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_name");
      final int _cursorIndexOfAnnotRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_relate_id");
      final int _cursorIndexOfAnnotVal = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_val");
      final int _cursorIndexOfAnnotLinegroup = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_linegroup");
      final int _cursorIndexOfAnswerTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_txt");
      final int _cursorIndexOfAnswerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_img");
      final int _cursorIndexOfAnswerDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_display_mode");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
      final int _cursorIndexOfEx1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex1");
      final int _cursorIndexOfEx2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex2");
      final int _cursorIndexOfEx3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex3");
      final int _cursorIndexOfEx4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex4");
      final int _cursorIndexOfEx5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfAnswerType = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_type");
      final Answer _result;
      // Only the first row that satisfies both conditions becomes the result.
      if(_cursor.moveToFirst()) {
        _result = new Answer();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfGrpId)) {
          _result.grpId = null;
        } else {
          _result.grpId = _cursor.getString(_cursorIndexOfGrpId);
        }
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _result.tbId = null;
        } else {
          _result.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        if (_cursor.isNull(_cursorIndexOfChapterId)) {
          _result.chapterId = null;
        } else {
          _result.chapterId = _cursor.getString(_cursorIndexOfChapterId);
        }
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _result.page = null;
        } else {
          _result.page = _cursor.getString(_cursorIndexOfPage);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotArea)) {
          _result.annotArea = null;
        } else {
          _result.annotArea = _cursor.getString(_cursorIndexOfAnnotArea);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotPos)) {
          _result.annotPos = null;
        } else {
          _result.annotPos = _cursor.getString(_cursorIndexOfAnnotPos);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotName)) {
          _result.annotName = null;
        } else {
          _result.annotName = _cursor.getString(_cursorIndexOfAnnotName);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotRelateId)) {
          _result.annotRelateId = null;
        } else {
          _result.annotRelateId = _cursor.getString(_cursorIndexOfAnnotRelateId);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotVal)) {
          _result.annotVal = null;
        } else {
          _result.annotVal = _cursor.getString(_cursorIndexOfAnnotVal);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotLinegroup)) {
          _result.annotLinegroup = null;
        } else {
          _result.annotLinegroup = _cursor.getString(_cursorIndexOfAnnotLinegroup);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerTxt)) {
          _result.answerTxt = null;
        } else {
          _result.answerTxt = _cursor.getString(_cursorIndexOfAnswerTxt);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerImg)) {
          _result.answerImg = null;
        } else {
          _result.answerImg = _cursor.getString(_cursorIndexOfAnswerImg);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerDisplayMode)) {
          _result.answerDisplayMode = null;
        } else {
          _result.answerDisplayMode = _cursor.getString(_cursorIndexOfAnswerDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _result.iconPath = null;
        } else {
          _result.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        if (_cursor.isNull(_cursorIndexOfEx1)) {
          _result.ex1 = null;
        } else {
          _result.ex1 = _cursor.getString(_cursorIndexOfEx1);
        }
        if (_cursor.isNull(_cursorIndexOfEx2)) {
          _result.ex2 = null;
        } else {
          _result.ex2 = _cursor.getString(_cursorIndexOfEx2);
        }
        if (_cursor.isNull(_cursorIndexOfEx3)) {
          _result.ex3 = null;
        } else {
          _result.ex3 = _cursor.getString(_cursorIndexOfEx3);
        }
        if (_cursor.isNull(_cursorIndexOfEx4)) {
          _result.ex4 = null;
        } else {
          _result.ex4 = _cursor.getString(_cursorIndexOfEx4);
        }
        if (_cursor.isNull(_cursorIndexOfEx5)) {
          _result.ex5 = null;
        } else {
          _result.ex5 = _cursor.getString(_cursorIndexOfEx5);
        }
        _result.sState = _cursor.getInt(_cursorIndexOfSState);
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _result.sCreator = null;
        } else {
          _result.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _result.sCreatorName = null;
        } else {
          _result.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _result.sCreateTime = null;
        } else {
          _result.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSModifier)) {
          _result.sModifier = null;
        } else {
          _result.sModifier = _cursor.getString(_cursorIndexOfSModifier);
        }
        if (_cursor.isNull(_cursorIndexOfSModifierName)) {
          _result.sModifierName = null;
        } else {
          _result.sModifierName = _cursor.getString(_cursorIndexOfSModifierName);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _result.sModifyTime = null;
        } else {
          _result.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerType)) {
          _result.answerType = null;
        } else {
          _result.answerType = _cursor.getString(_cursorIndexOfAnswerType);
        }
      } else {
        // No row has both that grp_id and that annot_area.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every Answer whose grp_id equals grpId and whose annot_area equals type, as a list
   * that is empty when nothing matches. It uses the same filter as getAnswersAera, without cutting
   * off after the first row.
   */
  @Override
  public List<Answer> getAnswersAeras(final String grpId, final int type) {
    // Same SQL as getAnswersAera; only the handling of the cursor differs.
    final String _sql = "SELECT * FROM Answer WHERE grp_id =? and annot_area = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (grpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpId);
    }
    _argIndex = 2;
    // Bound as a long; an int widens to long without loss, so any int value, negative ones
    // included, reaches the comparison unchanged.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGrpId = CursorUtil.getColumnIndexOrThrow(_cursor, "grp_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfAnnotArea = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_area");
      final int _cursorIndexOfAnnotPos = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_pos");
      final int _cursorIndexOfAnnotName = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_name");
      final int _cursorIndexOfAnnotRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_relate_id");
      final int _cursorIndexOfAnnotVal = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_val");
      final int _cursorIndexOfAnnotLinegroup = CursorUtil.getColumnIndexOrThrow(_cursor, "annot_linegroup");
      final int _cursorIndexOfAnswerTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_txt");
      final int _cursorIndexOfAnswerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_img");
      final int _cursorIndexOfAnswerDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_display_mode");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
      final int _cursorIndexOfEx1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex1");
      final int _cursorIndexOfEx2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex2");
      final int _cursorIndexOfEx3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex3");
      final int _cursorIndexOfEx4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex4");
      final int _cursorIndexOfEx5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ex5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfAnswerType = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_type");
      // Capacity comes from the row count, so a pair of arguments with no match gives an empty
      // list.
      final List<Answer> _result = new ArrayList<Answer>(_cursor.getCount());
      // Visits each matching row once, starting from the position before the first row.
      while(_cursor.moveToNext()) {
        final Answer _item;
        _item = new Answer();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfGrpId)) {
          _item.grpId = null;
        } else {
          _item.grpId = _cursor.getString(_cursorIndexOfGrpId);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfTbId)) {
          _item.tbId = null;
        } else {
          _item.tbId = _cursor.getString(_cursorIndexOfTbId);
        }
        if (_cursor.isNull(_cursorIndexOfChapterId)) {
          _item.chapterId = null;
        } else {
          _item.chapterId = _cursor.getString(_cursorIndexOfChapterId);
        }
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _item.page = null;
        } else {
          _item.page = _cursor.getString(_cursorIndexOfPage);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotArea)) {
          _item.annotArea = null;
        } else {
          _item.annotArea = _cursor.getString(_cursorIndexOfAnnotArea);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotPos)) {
          _item.annotPos = null;
        } else {
          _item.annotPos = _cursor.getString(_cursorIndexOfAnnotPos);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotName)) {
          _item.annotName = null;
        } else {
          _item.annotName = _cursor.getString(_cursorIndexOfAnnotName);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotRelateId)) {
          _item.annotRelateId = null;
        } else {
          _item.annotRelateId = _cursor.getString(_cursorIndexOfAnnotRelateId);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotVal)) {
          _item.annotVal = null;
        } else {
          _item.annotVal = _cursor.getString(_cursorIndexOfAnnotVal);
        }
        if (_cursor.isNull(_cursorIndexOfAnnotLinegroup)) {
          _item.annotLinegroup = null;
        } else {
          _item.annotLinegroup = _cursor.getString(_cursorIndexOfAnnotLinegroup);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerTxt)) {
          _item.answerTxt = null;
        } else {
          _item.answerTxt = _cursor.getString(_cursorIndexOfAnswerTxt);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerImg)) {
          _item.answerImg = null;
        } else {
          _item.answerImg = _cursor.getString(_cursorIndexOfAnswerImg);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerDisplayMode)) {
          _item.answerDisplayMode = null;
        } else {
          _item.answerDisplayMode = _cursor.getString(_cursorIndexOfAnswerDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _item.iconPath = null;
        } else {
          _item.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        if (_cursor.isNull(_cursorIndexOfEx1)) {
          _item.ex1 = null;
        } else {
          _item.ex1 = _cursor.getString(_cursorIndexOfEx1);
        }
        if (_cursor.isNull(_cursorIndexOfEx2)) {
          _item.ex2 = null;
        } else {
          _item.ex2 = _cursor.getString(_cursorIndexOfEx2);
        }
        if (_cursor.isNull(_cursorIndexOfEx3)) {
          _item.ex3 = null;
        } else {
          _item.ex3 = _cursor.getString(_cursorIndexOfEx3);
        }
        if (_cursor.isNull(_cursorIndexOfEx4)) {
          _item.ex4 = null;
        } else {
          _item.ex4 = _cursor.getString(_cursorIndexOfEx4);
        }
        if (_cursor.isNull(_cursorIndexOfEx5)) {
          _item.ex5 = null;
        } else {
          _item.ex5 = _cursor.getString(_cursorIndexOfEx5);
        }
        _item.sState = _cursor.getInt(_cursorIndexOfSState);
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSModifier)) {
          _item.sModifier = null;
        } else {
          _item.sModifier = _cursor.getString(_cursorIndexOfSModifier);
        }
        if (_cursor.isNull(_cursorIndexOfSModifierName)) {
          _item.sModifierName = null;
        } else {
          _item.sModifierName = _cursor.getString(_cursorIndexOfSModifierName);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfAnswerType)) {
          _item.answerType = null;
        } else {
          _item.answerType = _cursor.getString(_cursorIndexOfAnswerType);
        }
        // Each fully mapped Answer joins the list in cursor order.
        _result.add(_item);
      }
      // Returned before the finally block closes the cursor; the list holds only copied values and
      // stays valid afterwards.
      return _result;
    } finally {
      // The cursor is closed, then the pooled query is handed back; neither may be used after this
      // point.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the type converter classes this DAO needs. The list is empty because every column here
   * is bound and read with the built-in string and integer calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
