/*
 * Stores and loads Book rows in a SQLite table through Room. The constructor builds three reusable
 * write statements against one RoomDatabase: an insert-or-replace, an update and a delete.
 * insertBook, updateBook and deleteBook run those statements inside a transaction, so a thrown
 * exception leaves the table as it was. Each read method instead takes a pooled RoomSQLiteQuery,
 * binds its arguments and walks the Cursor, copying every column into a new Book or a single
 * string. Cursor and query are released in a finally block. In every SQL string and bind call, the
 * column order and the bind index have to agree.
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

import com.dorlavio.core.foxitpep.db.model.Book;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements BookDao against one RoomDatabase and keeps the write statements in fields, so their
 * SQL is compiled once and reused across calls. The Book-to-column mapping is spelled out twice
 * for binding and four times for reading (both getBook overloads, getBooks and getAllBook). Adding
 * or renaming a column therefore means editing both SQL strings, both binders and all four
 * readers, with matching indices.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookDao_Impl implements BookDao {
  // The database every statement and query here runs on. It also supplies the beginTransaction,
  // setTransactionSuccessful and endTransaction calls that wrap the three write methods.
  public final RoomDatabase __db;

  // INSERT OR REPLACE statement plus the binder that writes the 51 Book fields into it. Only
  // insertBook uses it.
  public final EntityInsertionAdapter<Book> __insertionAdapterOfBook;

  // UPDATE OR ABORT statement plus a binder that writes all 51 fields and then the two key values
  // for the WHERE clause. handleMultiple runs it once per Book and sums the changed-row counts.
  // Only updateBook uses it.
  public final EntityDeletionOrUpdateAdapter<Book> __updateAdapterOfBook;

  // Delete statement shared between calls; deleteBook borrows it with acquire and must hand it
  // back with release.
  public final SharedSQLiteStatement __preparedStmtOfDeleteBook;

  // Builds the three write statements up front. Their SQL is only compiled when a statement is
  // first acquired, so constructing this object does no database work.
  public BookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      // Supplies the SQL that the insertion adapter compiles and caches for reuse by every
      // insertBook call.
      @Override
      public String createQuery() {
        // On a clash with a unique or primary key, OR REPLACE makes SQLite delete the existing row
        // and store the new one, so inserting a book that already exists overwrites it instead of
        // failing. The column list fixes each field's bind index, from 1 for book_id to 51 for
        // show_name.
        return "INSERT OR REPLACE INTO `Book` (`book_id`,`user_id`,`book_name`,`sub_heading`,`rkxd`,`rkxd_name`,`nj`,`nj_name`,`zxxkc`,`zxxkc_name`,`fascicule`,`fascicule_name`,`year`,`isbn`,`publisher`,`source_id`,`ex_content_version`,`down_times`,`s_state`,`s_creator`,`s_creator_name`,`s_create_time`,`s_modifier`,`s_modifier_name`,`s_modify_time`,`ex_books`,`ex_booke`,`ex_pages`,`ed`,`publication_time`,`folio`,`series`,`content`,`res_size`,`tb_version`,`res_version`,`ex_rely`,`coverImage`,`downloadPath`,`localPath`,`status`,`bookSize`,`filemobilePath`,`zipUrl`,`status_download`,`isPeriodical`,`perAmount`,`perMonth`,`renew`,`lastReadTime`,`show_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds fields in exactly the order of the column list above. Text fields that are null
      // become SQL NULL. Numeric and boolean fields are bound with bindLong without a null check,
      // so their columns always receive a number.
      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // A null bookId or userId stores NULL in that key column. Such a row can never be found by
        // the user_id=? or book_id=? filters below, because a comparison with NULL is never true
        // in SQL.
        if (value.bookId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.bookId);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        // sub_heading at 4 is nullable text like the name before it; every string field from here
        // on follows the same null-or-string pattern at its own index.
        if (value.subHeading == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.subHeading);
        }
        // rkxd, nj and zxxkc are each bound as a number, immediately followed by their *_name text
        // at the next index: 5/6, 7/8 and 9/10.
        stmt.bindLong(5, value.rkxd);
        if (value.rkxdName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rkxdName);
        }
        stmt.bindLong(7, value.nj);
        if (value.njName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.njName);
        }
        stmt.bindLong(9, value.zxxkc);
        if (value.zxxkcName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.zxxkcName);
        }
        // Indices 11 to 17 are all text: fascicule, its name, year, isbn, publisher, source_id and
        // ex_content_version.
        if (value.fascicule == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fascicule);
        }
        if (value.fasciculeName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fasciculeName);
        }
        if (value.year == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.year);
        }
        if (value.isbn == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.isbn);
        }
        if (value.publisher == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.publisher);
        }
        if (value.sourceId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.sourceId);
        }
        if (value.exContentVersion == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.exContentVersion);
        }
        // down_times and s_state take indices 18 and 19 as numbers, between the text of
        // ex_content_version and s_creator.
        stmt.bindLong(18, value.downTimes);
        stmt.bindLong(19, value.sState);
        // Indices 20 to 25 are the six s_creator to s_modify_time text fields; the create and
        // modify times are stored as strings, not numbers.
        if (value.sCreator == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.sCreator);
        }
        if (value.sCreatorName == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.sCreatorName);
        }
        if (value.sCreateTime == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.sCreateTime);
        }
        if (value.sModifier == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.sModifier);
        }
        if (value.sModifierName == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.sModifierName);
        }
        if (value.sModifyTime == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.sModifyTime);
        }
        // ex_books, ex_booke and ex_pages fill indices 26 to 28 as numbers.
        stmt.bindLong(26, value.exBooks);
        stmt.bindLong(27, value.exBooke);
        stmt.bindLong(28, value.exPages);
        // Indices 29 to 33 are text: ed, publication_time, folio, series and content.
        if (value.ed == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.ed);
        }
        if (value.publicationTime == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.publicationTime);
        }
        if (value.folio == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.folio);
        }
        if (value.series == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.series);
        }
        if (value.content == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.content);
        }
        // res_size, tb_version and res_version fill indices 34 to 36. The readers fetch res_size
        // with getLong and the other two with getInt.
        stmt.bindLong(34, value.resSize);
        stmt.bindLong(35, value.tbVersion);
        stmt.bindLong(36, value.resVersion);
        // ex_rely at index 37 is the one column that getBooksReplyJs reads on its own.
        if (value.exRely == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.exRely);
        }
        // Indices 38 to 40 hold cover image, download path and local path text, each nullable.
        if (value.coverImage == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.coverImage);
        }
        if (value.downloadPath == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.downloadPath);
        }
        if (value.localPath == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.localPath);
        }
        // status at 41 and bookSize at 42 are numbers; the readers fetch bookSize back with
        // getLong.
        stmt.bindLong(41, value.status);
        stmt.bindLong(42, value.bookSize);
        // filemobilePath and zipUrl fill 43 and 44 as nullable text.
        if (value.filemobilePath == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.filemobilePath);
        }
        if (value.zipUrl == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.zipUrl);
        }
        // SQLite has no boolean type, so statusDownload is stored as 1 for true and 0 for false.
        // The readers turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.statusDownload ? 1 : 0;
        stmt.bindLong(45, _tmp);
        final int _tmp_1;
        // isPeriodical uses the same 1/0 encoding at index 46. getBooks and getAllBook filter on
        // exactly this stored 1 or 0.
        _tmp_1 = value.isPeriodical ? 1 : 0;
        stmt.bindLong(46, _tmp_1);
        // perAmount and perMonth at 47 and 48 are stored as text, not numbers.
        if (value.perAmount == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.perAmount);
        }
        if (value.perMonth == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.perMonth);
        }
        final int _tmp_2;
        // renew at 49 is the third flag stored as 1 or 0.
        _tmp_2 = value.renew ? 1 : 0;
        stmt.bindLong(49, _tmp_2);
        // lastReadTime at 50 is the column getBooks sorts by in descending order, so larger values
        // come first in that list.
        stmt.bindLong(50, value.lastReadTime);
        // show_name is the 51st and last placeholder; a new column added after it would take index
        // 52 here and push the update's WHERE arguments to 53 and 54.
        if (value.show_name == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.show_name);
        }
      }
    };
    // Rewrites every column of an existing row, the two key columns included. The row is chosen by
    // the bookId and userId carried in the same Book.
    this.__updateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      // Supplies the UPDATE SQL that the update adapter compiles once and reuses for every Book
      // passed to updateBook.
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this one statement. Because
        // updateBook never reaches setTransactionSuccessful after a throw, earlier books updated
        // in the same call are rolled back too. The 51 SET placeholders come first, then the two
        // WHERE placeholders at 52 and 53.
        return "UPDATE OR ABORT `Book` SET `book_id` = ?,`user_id` = ?,`book_name` = ?,`sub_heading` = ?,`rkxd` = ?,`rkxd_name` = ?,`nj` = ?,`nj_name` = ?,`zxxkc` = ?,`zxxkc_name` = ?,`fascicule` = ?,`fascicule_name` = ?,`year` = ?,`isbn` = ?,`publisher` = ?,`source_id` = ?,`ex_content_version` = ?,`down_times` = ?,`s_state` = ?,`s_creator` = ?,`s_creator_name` = ?,`s_create_time` = ?,`s_modifier` = ?,`s_modifier_name` = ?,`s_modify_time` = ?,`ex_books` = ?,`ex_booke` = ?,`ex_pages` = ?,`ed` = ?,`publication_time` = ?,`folio` = ?,`series` = ?,`content` = ?,`res_size` = ?,`tb_version` = ?,`res_version` = ?,`ex_rely` = ?,`coverImage` = ?,`downloadPath` = ?,`localPath` = ?,`status` = ?,`bookSize` = ?,`filemobilePath` = ?,`zipUrl` = ?,`status_download` = ?,`isPeriodical` = ?,`perAmount` = ?,`perMonth` = ?,`renew` = ?,`lastReadTime` = ?,`show_name` = ? WHERE `book_id` = ? AND `user_id` = ?";
      }

      // Indices 1 to 51 follow the insert binder's layout field for field. Only the two trailing
      // WHERE arguments are extra.
      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        if (value.bookId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.bookId);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.subHeading == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.subHeading);
        }
        // Same numeric binding as on insert: rkxd at 5, nj at 7 and zxxkc at 9, none null-checked.
        stmt.bindLong(5, value.rkxd);
        if (value.rkxdName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rkxdName);
        }
        stmt.bindLong(7, value.nj);
        if (value.njName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.njName);
        }
        stmt.bindLong(9, value.zxxkc);
        if (value.zxxkcName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.zxxkcName);
        }
        if (value.fascicule == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fascicule);
        }
        if (value.fasciculeName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fasciculeName);
        }
        if (value.year == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.year);
        }
        if (value.isbn == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.isbn);
        }
        if (value.publisher == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.publisher);
        }
        if (value.sourceId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.sourceId);
        }
        if (value.exContentVersion == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.exContentVersion);
        }
        // down_times and s_state at 18 and 19, bound directly as numbers as in the insert binder.
        stmt.bindLong(18, value.downTimes);
        stmt.bindLong(19, value.sState);
        if (value.sCreator == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.sCreator);
        }
        if (value.sCreatorName == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.sCreatorName);
        }
        if (value.sCreateTime == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.sCreateTime);
        }
        if (value.sModifier == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.sModifier);
        }
        if (value.sModifierName == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.sModifierName);
        }
        if (value.sModifyTime == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.sModifyTime);
        }
        // ex_books, ex_booke and ex_pages at 26 to 28, again with no null check.
        stmt.bindLong(26, value.exBooks);
        stmt.bindLong(27, value.exBooke);
        stmt.bindLong(28, value.exPages);
        if (value.ed == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.ed);
        }
        if (value.publicationTime == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.publicationTime);
        }
        if (value.folio == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.folio);
        }
        if (value.series == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.series);
        }
        if (value.content == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.content);
        }
        // res_size, tb_version and res_version at 34 to 36, matching the SET order in the SQL
        // above.
        stmt.bindLong(34, value.resSize);
        stmt.bindLong(35, value.tbVersion);
        stmt.bindLong(36, value.resVersion);
        if (value.exRely == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.exRely);
        }
        if (value.coverImage == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.coverImage);
        }
        if (value.downloadPath == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.downloadPath);
        }
        if (value.localPath == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.localPath);
        }
        // status and bookSize at 41 and 42 as numbers.
        stmt.bindLong(41, value.status);
        stmt.bindLong(42, value.bookSize);
        if (value.filemobilePath == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.filemobilePath);
        }
        if (value.zipUrl == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.zipUrl);
        }
        // The three flags at 45, 46 and 49 use the same 1/0 encoding as the insert, so updated
        // rows still match the isPeriodical filters in the readers.
        final int _tmp;
        _tmp = value.statusDownload ? 1 : 0;
        stmt.bindLong(45, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isPeriodical ? 1 : 0;
        stmt.bindLong(46, _tmp_1);
        if (value.perAmount == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.perAmount);
        }
        if (value.perMonth == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.perMonth);
        }
        final int _tmp_2;
        _tmp_2 = value.renew ? 1 : 0;
        stmt.bindLong(49, _tmp_2);
        // lastReadTime at 50; updating a book with a larger value moves it earlier in the getBooks
        // ordering.
        stmt.bindLong(50, value.lastReadTime);
        if (value.show_name == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.show_name);
        }
        // Indices 52 and 53 bind the WHERE clause from the same Book's bookId and userId. The SET
        // part writes those same two values back, so an update never moves a row to a different
        // key. A Book whose key matches no row changes nothing and adds 0 to the count.
        if (value.bookId == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.bookId);
        }
        if (value.userId == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.userId);
        }
      }
    };
    // The delete statement's two placeholders are bound by deleteBook as user_id first, then
    // book_id. That is the reverse of the update's WHERE order, where book_id comes first.
    this.__preparedStmtOfDeleteBook = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The table is written book here and `Book` in the insert and update. SQLite compares
        // identifiers without regard to case, so all of them name the same table.
        final String _query = "DELETE FROM book WHERE user_id=? AND book_id=?";
        return _query;
      }
    };
  }

  // Runs one INSERT OR REPLACE in its own transaction and returns the SQLite rowid that
  // insertAndReturnId reports for the stored row.
  @Override
  public long insertBook(final Book book) {
    // Room's guard that throws when this blocking call is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // If binding or the insert throws, setTransactionSuccessful is skipped and endTransaction in
    // the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBook.insertAndReturnId(book);
      // The transaction is marked successful only after the insert has returned its rowid.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits when the transaction was marked successful and rolls back
      // otherwise; it runs on both the return path and the exception path.
      __db.endTransaction();
    }
  }

  // Updates every Book in the varargs within one transaction and returns the total number of rows
  // changed. An empty array returns 0. For example, three books of which two have stored rows give
  // 1 + 1 + 0 = 2.
  @Override
  public int updateBook(final Book... book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The total starts at 0 and receives a single sum from handleMultiple.
      int _total = 0;
      // handleMultiple binds and executes the update once per Book, adding up each execution's
      // changed-row count.
      _total += __updateAdapterOfBook.handleMultiple(book);
      // Reached only if every book's update succeeded, so the call commits all of its updates or
      // none of them.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the rows matching both the user id and the book id, and reports nothing back. A null
  // argument is bound as NULL, and since NULL = NULL is not true in SQL, such a call deletes
  // nothing.
  @Override
  public void deleteBook(final String userId, final String bookId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. The release in the finally block hands it back;
    // skipping that would stop later deletes from reusing it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBook.acquire();
    // Index 1 binds user_id, the first placeholder in the DELETE's WHERE clause.
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // Index 2 binds book_id, the second placeholder.
    _argIndex = 2;
    if (bookId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bookId);
    }
    // Arguments are bound before the transaction begins; only the execution itself runs inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, but that count is discarded, so
      // callers cannot tell whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release, and both run even if the delete threw, so the
      // statement always goes back for reuse.
      __db.endTransaction();
      __preparedStmtOfDeleteBook.release(_stmt);
    }
  }

  // Looks a book up by id alone, across all users. If that id is stored under several user ids,
  // only the first row the cursor yields is used; the query sets no order, so this code does not
  // fix which row that is. Returns null when nothing matches.
  @Override
  public Book getBook(final String bookId) {
    final String _sql = "SELECT * FROM book WHERE book_id=?";
    // Takes a pooled query sized for one argument. _statement.release() in the finally block
    // returns it to the pool, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookId is bound as NULL, which matches no row, so the method then returns null.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    // Same suspending-transaction guard as in the write methods, checked after binding and before
    // the query runs.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database, without copying the cursor and with no cancellation
    // signal. The cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column's position by name once, before any row is read. If a column is
      // absent from the table, CursorUtil throws here instead of returning a partly filled Book.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfSubHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_heading");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfExContentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_content_version");
      final int _cursorIndexOfDownTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "down_times");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfExBooks = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_books");
      final int _cursorIndexOfExBooke = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_booke");
      final int _cursorIndexOfExPages = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_pages");
      final int _cursorIndexOfEd = CursorUtil.getColumnIndexOrThrow(_cursor, "ed");
      final int _cursorIndexOfPublicationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publication_time");
      final int _cursorIndexOfFolio = CursorUtil.getColumnIndexOrThrow(_cursor, "folio");
      final int _cursorIndexOfSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "series");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "res_size");
      final int _cursorIndexOfTbVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_version");
      final int _cursorIndexOfResVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "res_version");
      final int _cursorIndexOfExRely = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_rely");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBookSize = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSize");
      final int _cursorIndexOfFilemobilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filemobilePath");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
      final int _cursorIndexOfStatusDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_download");
      final int _cursorIndexOfIsPeriodical = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriodical");
      final int _cursorIndexOfPerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "perAmount");
      final int _cursorIndexOfPerMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "perMonth");
      final int _cursorIndexOfRenew = CursorUtil.getColumnIndexOrThrow(_cursor, "renew");
      final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
      final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "show_name");
      // _result is final and assigned on both branches, so the method returns either a filled Book
      // or null.
      final Book _result;
      // Only the first row is read; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        // Each text column is checked with isNull first, so a SQL NULL becomes a Java null field.
        _result = new Book();
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _result.bookId = null;
        } else {
          _result.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfSubHeading)) {
          _result.subHeading = null;
        } else {
          _result.subHeading = _cursor.getString(_cursorIndexOfSubHeading);
        }
        // Number columns such as rkxd are read with getInt without an isNull check, unlike the
        // text columns around them.
        _result.rkxd = _cursor.getInt(_cursorIndexOfRkxd);
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _result.rkxdName = null;
        } else {
          _result.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        _result.nj = _cursor.getInt(_cursorIndexOfNj);
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _result.njName = null;
        } else {
          _result.njName = _cursor.getString(_cursorIndexOfNjName);
        }
        _result.zxxkc = _cursor.getInt(_cursorIndexOfZxxkc);
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _result.zxxkcName = null;
        } else {
          _result.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfFascicule)) {
          _result.fascicule = null;
        } else {
          _result.fascicule = _cursor.getString(_cursorIndexOfFascicule);
        }
        if (_cursor.isNull(_cursorIndexOfFasciculeName)) {
          _result.fasciculeName = null;
        } else {
          _result.fasciculeName = _cursor.getString(_cursorIndexOfFasciculeName);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _result.year = null;
        } else {
          _result.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _result.isbn = null;
        } else {
          _result.isbn = _cursor.getString(_cursorIndexOfIsbn);
        }
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _result.publisher = null;
        } else {
          _result.publisher = _cursor.getString(_cursorIndexOfPublisher);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _result.sourceId = null;
        } else {
          _result.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfExContentVersion)) {
          _result.exContentVersion = null;
        } else {
          _result.exContentVersion = _cursor.getString(_cursorIndexOfExContentVersion);
        }
        // down_times and s_state come back through getInt, the counterpart of the bindLong calls
        // at 18 and 19.
        _result.downTimes = _cursor.getInt(_cursorIndexOfDownTimes);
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
        // ex_books, ex_booke and ex_pages are read with getInt.
        _result.exBooks = _cursor.getInt(_cursorIndexOfExBooks);
        _result.exBooke = _cursor.getInt(_cursorIndexOfExBooke);
        _result.exPages = _cursor.getInt(_cursorIndexOfExPages);
        if (_cursor.isNull(_cursorIndexOfEd)) {
          _result.ed = null;
        } else {
          _result.ed = _cursor.getString(_cursorIndexOfEd);
        }
        if (_cursor.isNull(_cursorIndexOfPublicationTime)) {
          _result.publicationTime = null;
        } else {
          _result.publicationTime = _cursor.getString(_cursorIndexOfPublicationTime);
        }
        if (_cursor.isNull(_cursorIndexOfFolio)) {
          _result.folio = null;
        } else {
          _result.folio = _cursor.getString(_cursorIndexOfFolio);
        }
        if (_cursor.isNull(_cursorIndexOfSeries)) {
          _result.series = null;
        } else {
          _result.series = _cursor.getString(_cursorIndexOfSeries);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        // res_size is read with getLong, while tb_version and res_version use getInt.
        _result.resSize = _cursor.getLong(_cursorIndexOfResSize);
        _result.tbVersion = _cursor.getInt(_cursorIndexOfTbVersion);
        _result.resVersion = _cursor.getInt(_cursorIndexOfResVersion);
        if (_cursor.isNull(_cursorIndexOfExRely)) {
          _result.exRely = null;
        } else {
          _result.exRely = _cursor.getString(_cursorIndexOfExRely);
        }
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _result.coverImage = null;
        } else {
          _result.coverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadPath)) {
          _result.downloadPath = null;
        } else {
          _result.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _result.localPath = null;
        } else {
          _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        // status is read with getInt and bookSize with getLong.
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.bookSize = _cursor.getLong(_cursorIndexOfBookSize);
        if (_cursor.isNull(_cursorIndexOfFilemobilePath)) {
          _result.filemobilePath = null;
        } else {
          _result.filemobilePath = _cursor.getString(_cursorIndexOfFilemobilePath);
        }
        if (_cursor.isNull(_cursorIndexOfZipUrl)) {
          _result.zipUrl = null;
        } else {
          _result.zipUrl = _cursor.getString(_cursorIndexOfZipUrl);
        }
        // Decodes the 1/0 flag: any non-zero stored value becomes true. For example, 1 or 2 gives
        // true and 0 gives false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatusDownload);
        _result.statusDownload = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPeriodical);
        // isPeriodical is decoded the same way, so a row written with true by either binder reads
        // back as true.
        _result.isPeriodical = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfPerAmount)) {
          _result.perAmount = null;
        } else {
          _result.perAmount = _cursor.getString(_cursorIndexOfPerAmount);
        }
        if (_cursor.isNull(_cursorIndexOfPerMonth)) {
          _result.perMonth = null;
        } else {
          _result.perMonth = _cursor.getString(_cursorIndexOfPerMonth);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRenew);
        // renew is the last of the three flags and uses the same non-zero test.
        _result.renew = _tmp_2 != 0;
        // lastReadTime is read with getLong, the counterpart of bindLong at index 50.
        _result.lastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
        if (_cursor.isNull(_cursorIndexOfShowName)) {
          _result.show_name = null;
        } else {
          _result.show_name = _cursor.getString(_cursorIndexOfShowName);
        }
      } else {
        // No matching row, so the caller gets null rather than an empty Book.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and returning the pooled query both happen even when a column lookup or
      // read threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the row for one user and one book id. If several rows match, only the first one read
  // is used, and null is returned when none match. The column-to-field mapping is the same as in
  // the one-argument getBook.
  @Override
  public Book getBook(final String userId, final String bookId) {
    final String _sql = "SELECT * FROM book WHERE user_id=? AND book_id=?";
    // The pooled query is sized for two arguments, matching the two placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // userId goes to index 1 and bookId to index 2, following the placeholder order user_id then
    // book_id. A null in either matches no row.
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
    // Same direct, uncopied query as the one-argument lookup; the cursor is closed in the finally
    // block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolves column positions once by name, throwing on any missing column before a row is
      // touched.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfSubHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_heading");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfExContentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_content_version");
      final int _cursorIndexOfDownTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "down_times");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfExBooks = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_books");
      final int _cursorIndexOfExBooke = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_booke");
      final int _cursorIndexOfExPages = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_pages");
      final int _cursorIndexOfEd = CursorUtil.getColumnIndexOrThrow(_cursor, "ed");
      final int _cursorIndexOfPublicationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publication_time");
      final int _cursorIndexOfFolio = CursorUtil.getColumnIndexOrThrow(_cursor, "folio");
      final int _cursorIndexOfSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "series");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "res_size");
      final int _cursorIndexOfTbVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_version");
      final int _cursorIndexOfResVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "res_version");
      final int _cursorIndexOfExRely = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_rely");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBookSize = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSize");
      final int _cursorIndexOfFilemobilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filemobilePath");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
      final int _cursorIndexOfStatusDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_download");
      final int _cursorIndexOfIsPeriodical = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriodical");
      final int _cursorIndexOfPerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "perAmount");
      final int _cursorIndexOfPerMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "perMonth");
      final int _cursorIndexOfRenew = CursorUtil.getColumnIndexOrThrow(_cursor, "renew");
      final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
      final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "show_name");
      // Assigned exactly once on either branch: a filled Book for a hit, null for a miss.
      final Book _result;
      // Reads just the first matching row, if there is one.
      if(_cursor.moveToFirst()) {
        // Fields are filled in the table's column order; text columns go through isNull and
        // numeric ones are read directly.
        _result = new Book();
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _result.bookId = null;
        } else {
          _result.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfSubHeading)) {
          _result.subHeading = null;
        } else {
          _result.subHeading = _cursor.getString(_cursorIndexOfSubHeading);
        }
        _result.rkxd = _cursor.getInt(_cursorIndexOfRkxd);
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _result.rkxdName = null;
        } else {
          _result.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        _result.nj = _cursor.getInt(_cursorIndexOfNj);
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _result.njName = null;
        } else {
          _result.njName = _cursor.getString(_cursorIndexOfNjName);
        }
        _result.zxxkc = _cursor.getInt(_cursorIndexOfZxxkc);
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _result.zxxkcName = null;
        } else {
          _result.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfFascicule)) {
          _result.fascicule = null;
        } else {
          _result.fascicule = _cursor.getString(_cursorIndexOfFascicule);
        }
        if (_cursor.isNull(_cursorIndexOfFasciculeName)) {
          _result.fasciculeName = null;
        } else {
          _result.fasciculeName = _cursor.getString(_cursorIndexOfFasciculeName);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _result.year = null;
        } else {
          _result.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _result.isbn = null;
        } else {
          _result.isbn = _cursor.getString(_cursorIndexOfIsbn);
        }
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _result.publisher = null;
        } else {
          _result.publisher = _cursor.getString(_cursorIndexOfPublisher);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _result.sourceId = null;
        } else {
          _result.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfExContentVersion)) {
          _result.exContentVersion = null;
        } else {
          _result.exContentVersion = _cursor.getString(_cursorIndexOfExContentVersion);
        }
        _result.downTimes = _cursor.getInt(_cursorIndexOfDownTimes);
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
        _result.exBooks = _cursor.getInt(_cursorIndexOfExBooks);
        _result.exBooke = _cursor.getInt(_cursorIndexOfExBooke);
        _result.exPages = _cursor.getInt(_cursorIndexOfExPages);
        if (_cursor.isNull(_cursorIndexOfEd)) {
          _result.ed = null;
        } else {
          _result.ed = _cursor.getString(_cursorIndexOfEd);
        }
        if (_cursor.isNull(_cursorIndexOfPublicationTime)) {
          _result.publicationTime = null;
        } else {
          _result.publicationTime = _cursor.getString(_cursorIndexOfPublicationTime);
        }
        if (_cursor.isNull(_cursorIndexOfFolio)) {
          _result.folio = null;
        } else {
          _result.folio = _cursor.getString(_cursorIndexOfFolio);
        }
        if (_cursor.isNull(_cursorIndexOfSeries)) {
          _result.series = null;
        } else {
          _result.series = _cursor.getString(_cursorIndexOfSeries);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        _result.resSize = _cursor.getLong(_cursorIndexOfResSize);
        _result.tbVersion = _cursor.getInt(_cursorIndexOfTbVersion);
        _result.resVersion = _cursor.getInt(_cursorIndexOfResVersion);
        if (_cursor.isNull(_cursorIndexOfExRely)) {
          _result.exRely = null;
        } else {
          _result.exRely = _cursor.getString(_cursorIndexOfExRely);
        }
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _result.coverImage = null;
        } else {
          _result.coverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadPath)) {
          _result.downloadPath = null;
        } else {
          _result.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _result.localPath = null;
        } else {
          _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.bookSize = _cursor.getLong(_cursorIndexOfBookSize);
        if (_cursor.isNull(_cursorIndexOfFilemobilePath)) {
          _result.filemobilePath = null;
        } else {
          _result.filemobilePath = _cursor.getString(_cursorIndexOfFilemobilePath);
        }
        if (_cursor.isNull(_cursorIndexOfZipUrl)) {
          _result.zipUrl = null;
        } else {
          _result.zipUrl = _cursor.getString(_cursorIndexOfZipUrl);
        }
        // The flags at status_download, isPeriodical and renew are decoded with a non-zero test,
        // as in the other readers.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatusDownload);
        _result.statusDownload = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPeriodical);
        _result.isPeriodical = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfPerAmount)) {
          _result.perAmount = null;
        } else {
          _result.perAmount = _cursor.getString(_cursorIndexOfPerAmount);
        }
        if (_cursor.isNull(_cursorIndexOfPerMonth)) {
          _result.perMonth = null;
        } else {
          _result.perMonth = _cursor.getString(_cursorIndexOfPerMonth);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRenew);
        _result.renew = _tmp_2 != 0;
        _result.lastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
        if (_cursor.isNull(_cursorIndexOfShowName)) {
          _result.show_name = null;
        } else {
          _result.show_name = _cursor.getString(_cursorIndexOfShowName);
        }
      } else {
        // No row for this user and book id.
        _result = null;
      }
      return _result;
    } finally {
      // Releases the cursor and the pooled query on every path, including exceptions thrown while
      // reading.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists one user's books that have the given isPeriodical flag, most recently read first by
  // lastReadTime. The result is a new list every time and is empty, never null, when nothing
  // matches.
  @Override
  public List<Book> getBooks(final String userId, final boolean isPeriodical) {
    final String _sql = "SELECT * FROM book WHERE user_id=? AND isPeriodical =? order by lastReadTime desc";
    // The pooled query is sized for the two arguments user_id and isPeriodical.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null userId is bound as NULL and matches nothing, so the result is an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    final int _tmp;
    // The flag is bound as 1 or 0, the encoding both binders use for isPeriodical, so the equality
    // test matches stored rows.
    _tmp = isPeriodical ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // The cursor returns rows already sorted by lastReadTime descending, so the loop below needs
    // no sorting of its own.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once here and reused for every row in the loop.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfSubHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_heading");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfExContentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_content_version");
      final int _cursorIndexOfDownTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "down_times");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfExBooks = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_books");
      final int _cursorIndexOfExBooke = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_booke");
      final int _cursorIndexOfExPages = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_pages");
      final int _cursorIndexOfEd = CursorUtil.getColumnIndexOrThrow(_cursor, "ed");
      final int _cursorIndexOfPublicationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publication_time");
      final int _cursorIndexOfFolio = CursorUtil.getColumnIndexOrThrow(_cursor, "folio");
      final int _cursorIndexOfSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "series");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "res_size");
      final int _cursorIndexOfTbVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_version");
      final int _cursorIndexOfResVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "res_version");
      final int _cursorIndexOfExRely = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_rely");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBookSize = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSize");
      final int _cursorIndexOfFilemobilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filemobilePath");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
      final int _cursorIndexOfStatusDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_download");
      final int _cursorIndexOfIsPeriodical = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriodical");
      final int _cursorIndexOfPerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "perAmount");
      final int _cursorIndexOfPerMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "perMonth");
      final int _cursorIndexOfRenew = CursorUtil.getColumnIndexOrThrow(_cursor, "renew");
      final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
      final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "show_name");
      // Presized to the row count the cursor reports, so the list does not need to grow as rows
      // are added.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      // moveToNext starts before the first row and visits each row once, in the query's sort
      // order; with an empty cursor the loop body never runs.
      while(_cursor.moveToNext()) {
        final Book _item;
        // A fresh Book is created for each row, so no two list entries share an object.
        _item = new Book();
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfSubHeading)) {
          _item.subHeading = null;
        } else {
          _item.subHeading = _cursor.getString(_cursorIndexOfSubHeading);
        }
        _item.rkxd = _cursor.getInt(_cursorIndexOfRkxd);
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        _item.nj = _cursor.getInt(_cursorIndexOfNj);
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
        }
        _item.zxxkc = _cursor.getInt(_cursorIndexOfZxxkc);
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfFascicule)) {
          _item.fascicule = null;
        } else {
          _item.fascicule = _cursor.getString(_cursorIndexOfFascicule);
        }
        if (_cursor.isNull(_cursorIndexOfFasciculeName)) {
          _item.fasciculeName = null;
        } else {
          _item.fasciculeName = _cursor.getString(_cursorIndexOfFasciculeName);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _item.isbn = null;
        } else {
          _item.isbn = _cursor.getString(_cursorIndexOfIsbn);
        }
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _item.publisher = null;
        } else {
          _item.publisher = _cursor.getString(_cursorIndexOfPublisher);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfExContentVersion)) {
          _item.exContentVersion = null;
        } else {
          _item.exContentVersion = _cursor.getString(_cursorIndexOfExContentVersion);
        }
        _item.downTimes = _cursor.getInt(_cursorIndexOfDownTimes);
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
        _item.exBooks = _cursor.getInt(_cursorIndexOfExBooks);
        _item.exBooke = _cursor.getInt(_cursorIndexOfExBooke);
        _item.exPages = _cursor.getInt(_cursorIndexOfExPages);
        if (_cursor.isNull(_cursorIndexOfEd)) {
          _item.ed = null;
        } else {
          _item.ed = _cursor.getString(_cursorIndexOfEd);
        }
        if (_cursor.isNull(_cursorIndexOfPublicationTime)) {
          _item.publicationTime = null;
        } else {
          _item.publicationTime = _cursor.getString(_cursorIndexOfPublicationTime);
        }
        if (_cursor.isNull(_cursorIndexOfFolio)) {
          _item.folio = null;
        } else {
          _item.folio = _cursor.getString(_cursorIndexOfFolio);
        }
        if (_cursor.isNull(_cursorIndexOfSeries)) {
          _item.series = null;
        } else {
          _item.series = _cursor.getString(_cursorIndexOfSeries);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.resSize = _cursor.getLong(_cursorIndexOfResSize);
        _item.tbVersion = _cursor.getInt(_cursorIndexOfTbVersion);
        _item.resVersion = _cursor.getInt(_cursorIndexOfResVersion);
        if (_cursor.isNull(_cursorIndexOfExRely)) {
          _item.exRely = null;
        } else {
          _item.exRely = _cursor.getString(_cursorIndexOfExRely);
        }
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _item.coverImage = null;
        } else {
          _item.coverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadPath)) {
          _item.downloadPath = null;
        } else {
          _item.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _item.localPath = null;
        } else {
          _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.bookSize = _cursor.getLong(_cursorIndexOfBookSize);
        if (_cursor.isNull(_cursorIndexOfFilemobilePath)) {
          _item.filemobilePath = null;
        } else {
          _item.filemobilePath = _cursor.getString(_cursorIndexOfFilemobilePath);
        }
        if (_cursor.isNull(_cursorIndexOfZipUrl)) {
          _item.zipUrl = null;
        } else {
          _item.zipUrl = _cursor.getString(_cursorIndexOfZipUrl);
        }
        // _tmp already holds the bound flag above, so the per-row decoded flags use _tmp_1 to
        // _tmp_3 instead.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatusDownload);
        _item.statusDownload = _tmp_1 != 0;
        final int _tmp_2;
        // The decoded isPeriodical always equals the requested flag here, because the WHERE clause
        // selected only rows with that stored value.
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPeriodical);
        _item.isPeriodical = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfPerAmount)) {
          _item.perAmount = null;
        } else {
          _item.perAmount = _cursor.getString(_cursorIndexOfPerAmount);
        }
        if (_cursor.isNull(_cursorIndexOfPerMonth)) {
          _item.perMonth = null;
        } else {
          _item.perMonth = _cursor.getString(_cursorIndexOfPerMonth);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRenew);
        _item.renew = _tmp_3 != 0;
        // lastReadTime is the sort key of the query, so the values decrease or stay equal down the
        // list.
        _item.lastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
        if (_cursor.isNull(_cursorIndexOfShowName)) {
          _item.show_name = null;
        } else {
          _item.show_name = _cursor.getString(_cursorIndexOfShowName);
        }
        // Appended in cursor order, which keeps the descending lastReadTime order in the returned
        // list.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the books with the given isPeriodical flag across every user. There is no user filter
  // and no ORDER BY, so the list order is whatever SQLite returns. An empty list is returned when
  // none match.
  @Override
  public List<Book> getAllBook(final boolean isPeriodical) {
    final String _sql = "SELECT * FROM book WHERE isPeriodical =? ";
    // One argument only, the flag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // true binds as 1 and false as 0, the same encoding the binders store.
    _tmp = isPeriodical ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // Same direct query path as the other readers; the cursor is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once; a missing column throws before any row is mapped.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfSubHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_heading");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfExContentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_content_version");
      final int _cursorIndexOfDownTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "down_times");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfExBooks = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_books");
      final int _cursorIndexOfExBooke = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_booke");
      final int _cursorIndexOfExPages = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_pages");
      final int _cursorIndexOfEd = CursorUtil.getColumnIndexOrThrow(_cursor, "ed");
      final int _cursorIndexOfPublicationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publication_time");
      final int _cursorIndexOfFolio = CursorUtil.getColumnIndexOrThrow(_cursor, "folio");
      final int _cursorIndexOfSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "series");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "res_size");
      final int _cursorIndexOfTbVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "tb_version");
      final int _cursorIndexOfResVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "res_version");
      final int _cursorIndexOfExRely = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_rely");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBookSize = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSize");
      final int _cursorIndexOfFilemobilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filemobilePath");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
      final int _cursorIndexOfStatusDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "status_download");
      final int _cursorIndexOfIsPeriodical = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriodical");
      final int _cursorIndexOfPerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "perAmount");
      final int _cursorIndexOfPerMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "perMonth");
      final int _cursorIndexOfRenew = CursorUtil.getColumnIndexOrThrow(_cursor, "renew");
      final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
      final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "show_name");
      // Presized to the cursor's row count to avoid the list growing while rows are added.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      // Each row becomes one Book; an empty cursor yields an empty list.
      while(_cursor.moveToNext()) {
        final Book _item;
        // A new Book per row, filled with the same field order and null handling as in getBooks.
        _item = new Book();
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfSubHeading)) {
          _item.subHeading = null;
        } else {
          _item.subHeading = _cursor.getString(_cursorIndexOfSubHeading);
        }
        _item.rkxd = _cursor.getInt(_cursorIndexOfRkxd);
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        _item.nj = _cursor.getInt(_cursorIndexOfNj);
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
        }
        _item.zxxkc = _cursor.getInt(_cursorIndexOfZxxkc);
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfFascicule)) {
          _item.fascicule = null;
        } else {
          _item.fascicule = _cursor.getString(_cursorIndexOfFascicule);
        }
        if (_cursor.isNull(_cursorIndexOfFasciculeName)) {
          _item.fasciculeName = null;
        } else {
          _item.fasciculeName = _cursor.getString(_cursorIndexOfFasciculeName);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _item.isbn = null;
        } else {
          _item.isbn = _cursor.getString(_cursorIndexOfIsbn);
        }
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _item.publisher = null;
        } else {
          _item.publisher = _cursor.getString(_cursorIndexOfPublisher);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfExContentVersion)) {
          _item.exContentVersion = null;
        } else {
          _item.exContentVersion = _cursor.getString(_cursorIndexOfExContentVersion);
        }
        _item.downTimes = _cursor.getInt(_cursorIndexOfDownTimes);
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
        _item.exBooks = _cursor.getInt(_cursorIndexOfExBooks);
        _item.exBooke = _cursor.getInt(_cursorIndexOfExBooke);
        _item.exPages = _cursor.getInt(_cursorIndexOfExPages);
        if (_cursor.isNull(_cursorIndexOfEd)) {
          _item.ed = null;
        } else {
          _item.ed = _cursor.getString(_cursorIndexOfEd);
        }
        if (_cursor.isNull(_cursorIndexOfPublicationTime)) {
          _item.publicationTime = null;
        } else {
          _item.publicationTime = _cursor.getString(_cursorIndexOfPublicationTime);
        }
        if (_cursor.isNull(_cursorIndexOfFolio)) {
          _item.folio = null;
        } else {
          _item.folio = _cursor.getString(_cursorIndexOfFolio);
        }
        if (_cursor.isNull(_cursorIndexOfSeries)) {
          _item.series = null;
        } else {
          _item.series = _cursor.getString(_cursorIndexOfSeries);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.resSize = _cursor.getLong(_cursorIndexOfResSize);
        _item.tbVersion = _cursor.getInt(_cursorIndexOfTbVersion);
        _item.resVersion = _cursor.getInt(_cursorIndexOfResVersion);
        if (_cursor.isNull(_cursorIndexOfExRely)) {
          _item.exRely = null;
        } else {
          _item.exRely = _cursor.getString(_cursorIndexOfExRely);
        }
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _item.coverImage = null;
        } else {
          _item.coverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadPath)) {
          _item.downloadPath = null;
        } else {
          _item.downloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _item.localPath = null;
        } else {
          _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.bookSize = _cursor.getLong(_cursorIndexOfBookSize);
        if (_cursor.isNull(_cursorIndexOfFilemobilePath)) {
          _item.filemobilePath = null;
        } else {
          _item.filemobilePath = _cursor.getString(_cursorIndexOfFilemobilePath);
        }
        if (_cursor.isNull(_cursorIndexOfZipUrl)) {
          _item.zipUrl = null;
        } else {
          _item.zipUrl = _cursor.getString(_cursorIndexOfZipUrl);
        }
        // Flags are decoded with the non-zero test; _tmp is taken by the bound argument, so these
        // start at _tmp_1.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatusDownload);
        _item.statusDownload = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPeriodical);
        _item.isPeriodical = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfPerAmount)) {
          _item.perAmount = null;
        } else {
          _item.perAmount = _cursor.getString(_cursorIndexOfPerAmount);
        }
        if (_cursor.isNull(_cursorIndexOfPerMonth)) {
          _item.perMonth = null;
        } else {
          _item.perMonth = _cursor.getString(_cursorIndexOfPerMonth);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRenew);
        _item.renew = _tmp_3 != 0;
        // lastReadTime is read but does not order this list, unlike in getBooks.
        _item.lastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
        if (_cursor.isNull(_cursorIndexOfShowName)) {
          _item.show_name = null;
        } else {
          _item.show_name = _cursor.getString(_cursorIndexOfShowName);
        }
        // Rows are added in whatever order the cursor delivered them.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads only the ex_rely text of a book by id. It returns null both when no row matches and when
  // the column holds NULL, so callers cannot tell those two cases apart. Like the one-argument
  // getBook, it does not filter by user; with several users' rows, only the first one returned is
  // read.
  @Override
  public String getBooksReplyJs(final String bookId) {
    final String _sql = "SELECT ex_rely FROM book WHERE book_id=?";
    // The pooled query has a single argument slot, for book_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookId is bound as NULL, matches no row and leads to a null result.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor carries one column, so there is no column-index lookup by name before reading it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is considered; later rows with the same book id are ignored.
      if(_cursor.moveToFirst()) {
        // Index 0 is ex_rely, the only selected column; isNull turns a SQL NULL into a Java null
        // instead of passing it to getString.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // No row with this book id, so the result is null as well.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are released on every path, as in the other readers.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, because no type converters are involved. Every Book field is written
  // with bindString or bindLong and read with getString, getInt or getLong, and the booleans are
  // encoded as 1/0 inline.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
