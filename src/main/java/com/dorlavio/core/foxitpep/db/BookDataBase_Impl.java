/*
 * Backs the book database with five SQLite tables (Mark, Section, Book, Resource, Answer) and
 * hands out five lazily built DAOs. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops and validates these tables at schema version 5. The delegate's onOpen stores the open
 * connection and starts change tracking over the table list from createInvalidationTracker.
 * clearAllTables empties every table in one transaction, then checkpoints the log and vacuums the
 * file. The DAO getters all lock on this instance and pass it to each DAO constructor, so every
 * DAO shares the same open helper and transactions.
 */
package com.dorlavio.core.foxitpep.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dorlavio.core.foxitpep.db.dao.AnswerDao;
import com.dorlavio.core.foxitpep.db.dao.AnswerDao_Impl;
import com.dorlavio.core.foxitpep.db.dao.BookDao;
import com.dorlavio.core.foxitpep.db.dao.BookDao_Impl;
import com.dorlavio.core.foxitpep.db.dao.MarkDao;
import com.dorlavio.core.foxitpep.db.dao.MarkDao_Impl;
import com.dorlavio.core.foxitpep.db.dao.ResourceDao;
import com.dorlavio.core.foxitpep.db.dao.ResourceDao_Impl;
import com.dorlavio.core.foxitpep.db.dao.SectionDao;
import com.dorlavio.core.foxitpep.db.dao.SectionDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The SQL strings in createAllTables, the column maps in onValidateSchema and the table names in
 * createInvalidationTracker must all describe the same five tables. A column changed in one place
 * and not the others makes every open fail validation. A table missing from the tracker list
 * changes without notifying observers.
 */
public final class BookDataBase_Impl extends BookDataBase {
  /**
   * Cached DAO, written in this class only by getMarkDao under the instance lock. It is volatile
   * so a thread that reads it without the lock sees a fully constructed MarkDao_Impl, not a
   * reference published before its constructor finished.
   */
  public volatile MarkDao _markDao;

  /**
   * Cached by getBookDao with the same volatile, lock-guarded pattern as _markDao.
   */
  public volatile BookDao _bookDao;

  /**
   * Cached by getResourceDao with the same volatile, lock-guarded pattern as _markDao.
   */
  public volatile ResourceDao _resourceDao;

  /**
   * Cached by getSectionDao with the same volatile, lock-guarded pattern as _markDao.
   */
  public volatile SectionDao _sectionDao;

  /**
   * Cached by getAnswerDao with the same volatile, lock-guarded pattern as _markDao.
   */
  public volatile AnswerDao _answerDao;

  /**
   * Builds the helper that owns the SQLite file. The callback is only attached here; creation,
   * migration and validation run later, when the helper first opens a connection.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 5 is the schema version the file must reach. The first hash after the
    // delegate is the one createAllTables writes into room_master_table, and RoomOpenHelper
    // compares the stored value with it on open. The second string is passed as a further hash
    // that RoomOpenHelper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs for a new file and after a destructive rebuild. IF NOT EXISTS means a rerun keeps
      // existing tables and rows. Every INTEGER column is NOT NULL, so inserts must supply a
      // value. TEXT columns are nullable except the key columns and Resource.resource_id.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Mark is keyed by mark_id alone. page_num and pdf_num are required integers, while
        // book_id and user_id may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Mark` (`mark_id` TEXT NOT NULL, `mark_name` TEXT, `book_id` TEXT, `page_num` INTEGER NOT NULL, `pdf_num` INTEGER NOT NULL, `user_id` TEXT, `last_modify_time` TEXT, `del_flag` TEXT, PRIMARY KEY(`mark_id`))");
        // Section is keyed by section_id. Its parent link pid and the cascade columns are free
        // text with no foreign key, so the database does not check that a referenced section
        // exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`section_id` TEXT NOT NULL, `section_name` TEXT, `tb_id` TEXT, `index_s` INTEGER NOT NULL, `index_e` INTEGER NOT NULL, `pid` TEXT, `level` INTEGER NOT NULL, `cascade_ids` TEXT, `cascade_names` TEXT, `is_chapter` INTEGER NOT NULL, `content` TEXT, `sort_num` INTEGER NOT NULL, `ex_anchor` TEXT, `index_s_pdf` INTEGER NOT NULL, `index_e_pdf` INTEGER NOT NULL, `res_size` INTEGER NOT NULL, `ex_keywords` TEXT, `zip_size` INTEGER NOT NULL, `status` INTEGER NOT NULL, `status_download` INTEGER NOT NULL, `isSelect` INTEGER NOT NULL, PRIMARY KEY(`section_id`))");
        // Book has a composite key (book_id, user_id), so one book_id can appear once per user.
        // For example, rows ("b1","u1") and ("b1","u2") coexist, but inserting a second
        // ("b1","u1") violates the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Book` (`book_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `book_name` TEXT, `sub_heading` TEXT, `rkxd` INTEGER NOT NULL, `rkxd_name` TEXT, `nj` INTEGER NOT NULL, `nj_name` TEXT, `zxxkc` INTEGER NOT NULL, `zxxkc_name` TEXT, `fascicule` TEXT, `fascicule_name` TEXT, `year` TEXT, `isbn` TEXT, `publisher` TEXT, `source_id` TEXT, `ex_content_version` TEXT, `down_times` INTEGER NOT NULL, `s_state` INTEGER NOT NULL, `s_creator` TEXT, `s_creator_name` TEXT, `s_create_time` TEXT, `s_modifier` TEXT, `s_modifier_name` TEXT, `s_modify_time` TEXT, `ex_books` INTEGER NOT NULL, `ex_booke` INTEGER NOT NULL, `ex_pages` INTEGER NOT NULL, `ed` TEXT, `publication_time` TEXT, `folio` TEXT, `series` TEXT, `content` TEXT, `res_size` INTEGER NOT NULL, `tb_version` INTEGER NOT NULL, `res_version` INTEGER NOT NULL, `ex_rely` TEXT, `coverImage` TEXT, `downloadPath` TEXT, `localPath` TEXT, `status` INTEGER NOT NULL, `bookSize` INTEGER NOT NULL, `filemobilePath` TEXT, `zipUrl` TEXT, `status_download` INTEGER NOT NULL, `isPeriodical` INTEGER NOT NULL, `perAmount` TEXT, `perMonth` TEXT, `renew` INTEGER NOT NULL, `lastReadTime` INTEGER NOT NULL, `show_name` TEXT, PRIMARY KEY(`book_id`, `user_id`))");
        // Resource is keyed by file_path, not resource_id. Two rows may share a resource_id if
        // their file paths differ, while a repeated file_path conflicts. Every column here is
        // TEXT, including nj, rkxd, zxxkc and s_state, which are INTEGER in Book.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Resource` (`resource_id` TEXT NOT NULL, `notecolor` TEXT, `notecontent` TEXT, `resource_name` TEXT, `book_id` TEXT, `zylx` TEXT, `zylx_name` TEXT, `section_id` TEXT, `zxxkc` TEXT, `zxxkc_name` TEXT, `rkxd` TEXT, `rkxd_name` TEXT, `nj` TEXT, `nj_name` TEXT, `fascicule` TEXT, `fascicule_name` TEXT, `loacl_path` TEXT, `file_path` TEXT NOT NULL, `resource_status` TEXT, `user_id` TEXT, `resource_type` TEXT, `resource_format` TEXT, `file_size` TEXT, `mtgslx` TEXT, `file_format` TEXT, `range_type` TEXT, `groupids` TEXT, `ex_linkcolor` TEXT, `ex_linktype` TEXT, `ex_linksort` TEXT, `s_modify_time` TEXT, `resource_position` TEXT, `file_md5` TEXT, `s_state` TEXT, `ori_tree_name` TEXT, `ctree_pos` TEXT, `year` TEXT, `dzwjlx` TEXT, `dzwjlx_name` TEXT, `ex_gallery` TEXT, `ex_turnpage` TEXT, `ex_zynrlx` TEXT, `ex_zynrlx_name` TEXT, `yhlx` TEXT, `s_create_time` TEXT, `s_creator_name` TEXT, `s_modifier` TEXT, `s_modifier_name` TEXT, `s_creator` TEXT, `pvt_biz_type` TEXT, PRIMARY KEY(`file_path`))");
        // Answer is keyed by id. The only required integers are type and s_state.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Answer` (`id` TEXT NOT NULL, `grp_id` TEXT, `type` INTEGER NOT NULL, `tb_id` TEXT, `chapter_id` TEXT, `page` TEXT, `annot_area` TEXT, `annot_pos` TEXT, `annot_name` TEXT, `annot_relate_id` TEXT, `annot_val` TEXT, `annot_linegroup` TEXT, `answer_txt` TEXT, `answer_img` TEXT, `answer_display_mode` TEXT, `icon_path` TEXT, `ex1` TEXT, `ex2` TEXT, `ex3` TEXT, `ex4` TEXT, `ex5` TEXT, `s_state` INTEGER NOT NULL, `s_creator` TEXT, `s_creator_name` TEXT, `s_create_time` TEXT, `s_modifier` TEXT, `s_modifier_name` TEXT, `s_modify_time` TEXT, `answer_type` TEXT, PRIMARY KEY(`id`))");
        // Bookkeeping table where RoomOpenHelper looks up the identity hash of the schema that
        // built the file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so a repeated create overwrites the
        // stored hash instead of adding another. The value must equal the first hash passed to
        // RoomOpenHelper, or the next open rejects the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7095db3d5e67fae41bf33dbe7796bb3')");
      }

      // Used when RoomOpenHelper rebuilds the schema instead of migrating it, so all rows in the
      // five tables are lost. Callbacks are told through onDestructiveMigration only after every
      // drop has run.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Mark`");
        _db.execSQL("DROP TABLE IF EXISTS `Section`");
        _db.execSQL("DROP TABLE IF EXISTS `Book`");
        _db.execSQL("DROP TABLE IF EXISTS `Resource`");
        _db.execSQL("DROP TABLE IF EXISTS `Answer`");
        // mCallbacks is null when no callbacks were registered. The loop caches the size and
        // indexes the list, visiting callbacks in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only forwards to user callbacks. RoomOpenHelper calls createAllTables before this, so the
      // tables already exist when callbacks run.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker is initialised before user onOpen callbacks
      // run. A callback that queries or observes tables therefore finds both ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes FTS content-sync triggers before migrations alter tables. None of the five tables
      // created here is an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty: nothing is restored after migrations, since no FTS tables are declared and so no
      // sync triggers exist to recreate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the live schema with the expected one, table by table in the order Mark, Section,
      // Book, Resource, Answer. It returns at the first mismatch, so the message names only the
      // first bad table, and RoomOpenHelper treats a false result as a failed open. Each expected
      // column gives its SQL type, a NOT NULL flag and its primary-key position, which is 0 when
      // the column is not in the key. The null default matches the absence of DEFAULT clauses in
      // the CREATE statements.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity matches the eight Mark columns put below.
        final HashMap<String, TableInfo.Column> _columnsMark = new HashMap<String, TableInfo.Column>(8);
        // mark_id is the required, sole key column, so its position is 1.
        _columnsMark.put("mark_id", new TableInfo.Column("mark_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("mark_name", new TableInfo.Column("mark_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("book_id", new TableInfo.Column("book_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("page_num", new TableInfo.Column("page_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("pdf_num", new TableInfo.Column("pdf_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("last_modify_time", new TableInfo.Column("last_modify_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMark.put("del_flag", new TableInfo.Column("del_flag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the live table must have neither. An index present
        // in the file but not listed here counts as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMark = new TableInfo("Mark", _columnsMark, _foreignKeysMark, _indicesMark);
        // Reads the columns, foreign keys and indices of Mark as they exist in the opened file.
        final TableInfo _existingMark = TableInfo.read(_db, "Mark");
        // The message prints expected and found schemas one after the other, so the differing
        // column can be spotted by comparing the two dumps.
        if (! _infoMark.equals(_existingMark)) {
          return new RoomOpenHelper.ValidationResult(false, "Mark(com.dorlavio.core.foxitpep.db.model.Mark).\n"
                  + " Expected:\n" + _infoMark + "\n"
                  + " Found:\n" + _existingMark);
        }
        // Initial capacity matches the 21 Section columns put below.
        final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<String, TableInfo.Column>(21);
        _columnsSection.put("section_id", new TableInfo.Column("section_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("section_name", new TableInfo.Column("section_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("tb_id", new TableInfo.Column("tb_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("index_s", new TableInfo.Column("index_s", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("index_e", new TableInfo.Column("index_e", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("pid", new TableInfo.Column("pid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("cascade_ids", new TableInfo.Column("cascade_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("cascade_names", new TableInfo.Column("cascade_names", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("is_chapter", new TableInfo.Column("is_chapter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("sort_num", new TableInfo.Column("sort_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("ex_anchor", new TableInfo.Column("ex_anchor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("index_s_pdf", new TableInfo.Column("index_s_pdf", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("index_e_pdf", new TableInfo.Column("index_e_pdf", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("res_size", new TableInfo.Column("res_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("ex_keywords", new TableInfo.Column("ex_keywords", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("zip_size", new TableInfo.Column("zip_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("status_download", new TableInfo.Column("status_download", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("isSelect", new TableInfo.Column("isSelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSection = new TableInfo("Section", _columnsSection, _foreignKeysSection, _indicesSection);
        final TableInfo _existingSection = TableInfo.read(_db, "Section");
        if (! _infoSection.equals(_existingSection)) {
          return new RoomOpenHelper.ValidationResult(false, "Section(com.dorlavio.core.foxitpep.db.model.Section).\n"
                  + " Expected:\n" + _infoSection + "\n"
                  + " Found:\n" + _existingSection);
        }
        // Initial capacity matches the 51 Book columns put below.
        final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(51);
        // book_id and user_id hold key positions 1 and 2, matching the order in PRIMARY
        // KEY(`book_id`, `user_id`). Swapping either the positions here or the order in the SQL
        // makes validation fail.
        _columnsBook.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("book_name", new TableInfo.Column("book_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("sub_heading", new TableInfo.Column("sub_heading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("rkxd", new TableInfo.Column("rkxd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("rkxd_name", new TableInfo.Column("rkxd_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("nj", new TableInfo.Column("nj", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("nj_name", new TableInfo.Column("nj_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("zxxkc", new TableInfo.Column("zxxkc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("zxxkc_name", new TableInfo.Column("zxxkc_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("fascicule", new TableInfo.Column("fascicule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("fascicule_name", new TableInfo.Column("fascicule_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("source_id", new TableInfo.Column("source_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("ex_content_version", new TableInfo.Column("ex_content_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("down_times", new TableInfo.Column("down_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_state", new TableInfo.Column("s_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_creator", new TableInfo.Column("s_creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_creator_name", new TableInfo.Column("s_creator_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_create_time", new TableInfo.Column("s_create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_modifier", new TableInfo.Column("s_modifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_modifier_name", new TableInfo.Column("s_modifier_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_modify_time", new TableInfo.Column("s_modify_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("ex_books", new TableInfo.Column("ex_books", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("ex_booke", new TableInfo.Column("ex_booke", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("ex_pages", new TableInfo.Column("ex_pages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("ed", new TableInfo.Column("ed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("publication_time", new TableInfo.Column("publication_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("folio", new TableInfo.Column("folio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("series", new TableInfo.Column("series", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("res_size", new TableInfo.Column("res_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("tb_version", new TableInfo.Column("tb_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("res_version", new TableInfo.Column("res_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("ex_rely", new TableInfo.Column("ex_rely", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bookSize", new TableInfo.Column("bookSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("filemobilePath", new TableInfo.Column("filemobilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("zipUrl", new TableInfo.Column("zipUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("status_download", new TableInfo.Column("status_download", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("isPeriodical", new TableInfo.Column("isPeriodical", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("perAmount", new TableInfo.Column("perAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("perMonth", new TableInfo.Column("perMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("renew", new TableInfo.Column("renew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("lastReadTime", new TableInfo.Column("lastReadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("show_name", new TableInfo.Column("show_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBook = new TableInfo("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        final TableInfo _existingBook = TableInfo.read(_db, "Book");
        if (! _infoBook.equals(_existingBook)) {
          return new RoomOpenHelper.ValidationResult(false, "Book(com.dorlavio.core.foxitpep.db.model.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        // Initial capacity matches the 50 Resource columns put below.
        final HashMap<String, TableInfo.Column> _columnsResource = new HashMap<String, TableInfo.Column>(50);
        // resource_id is NOT NULL but has key position 0, because the Resource key is file_path.
        _columnsResource.put("resource_id", new TableInfo.Column("resource_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("notecolor", new TableInfo.Column("notecolor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("notecontent", new TableInfo.Column("notecontent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("resource_name", new TableInfo.Column("resource_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("book_id", new TableInfo.Column("book_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("zylx", new TableInfo.Column("zylx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("zylx_name", new TableInfo.Column("zylx_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("section_id", new TableInfo.Column("section_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("zxxkc", new TableInfo.Column("zxxkc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("zxxkc_name", new TableInfo.Column("zxxkc_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("rkxd", new TableInfo.Column("rkxd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("rkxd_name", new TableInfo.Column("rkxd_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("nj", new TableInfo.Column("nj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("nj_name", new TableInfo.Column("nj_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("fascicule", new TableInfo.Column("fascicule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("fascicule_name", new TableInfo.Column("fascicule_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The column name loacl_path must match the CREATE statement exactly, so renaming it in
        // only one place breaks validation.
        _columnsResource.put("loacl_path", new TableInfo.Column("loacl_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // file_path is the sole key column of Resource, at position 1.
        _columnsResource.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("resource_status", new TableInfo.Column("resource_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("resource_type", new TableInfo.Column("resource_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("resource_format", new TableInfo.Column("resource_format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("file_size", new TableInfo.Column("file_size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("mtgslx", new TableInfo.Column("mtgslx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("file_format", new TableInfo.Column("file_format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("range_type", new TableInfo.Column("range_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("groupids", new TableInfo.Column("groupids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("ex_linkcolor", new TableInfo.Column("ex_linkcolor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("ex_linktype", new TableInfo.Column("ex_linktype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("ex_linksort", new TableInfo.Column("ex_linksort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("s_modify_time", new TableInfo.Column("s_modify_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("resource_position", new TableInfo.Column("resource_position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("file_md5", new TableInfo.Column("file_md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // s_state is TEXT here but INTEGER in Book and Answer. Each table is checked only against
        // its own map, so types must agree with their own CREATE statement, not with same-named
        // columns elsewhere.
        _columnsResource.put("s_state", new TableInfo.Column("s_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("ori_tree_name", new TableInfo.Column("ori_tree_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("ctree_pos", new TableInfo.Column("ctree_pos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("dzwjlx", new TableInfo.Column("dzwjlx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("dzwjlx_name", new TableInfo.Column("dzwjlx_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("ex_gallery", new TableInfo.Column("ex_gallery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("ex_turnpage", new TableInfo.Column("ex_turnpage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("ex_zynrlx", new TableInfo.Column("ex_zynrlx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("ex_zynrlx_name", new TableInfo.Column("ex_zynrlx_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("yhlx", new TableInfo.Column("yhlx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("s_create_time", new TableInfo.Column("s_create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("s_creator_name", new TableInfo.Column("s_creator_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("s_modifier", new TableInfo.Column("s_modifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("s_modifier_name", new TableInfo.Column("s_modifier_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("s_creator", new TableInfo.Column("s_creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResource.put("pvt_biz_type", new TableInfo.Column("pvt_biz_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResource = new TableInfo("Resource", _columnsResource, _foreignKeysResource, _indicesResource);
        final TableInfo _existingResource = TableInfo.read(_db, "Resource");
        if (! _infoResource.equals(_existingResource)) {
          return new RoomOpenHelper.ValidationResult(false, "Resource(com.dorlavio.core.foxitpep.db.model.Resource).\n"
                  + " Expected:\n" + _infoResource + "\n"
                  + " Found:\n" + _existingResource);
        }
        // Initial capacity matches the 29 Answer columns put below.
        final HashMap<String, TableInfo.Column> _columnsAnswer = new HashMap<String, TableInfo.Column>(29);
        _columnsAnswer.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("grp_id", new TableInfo.Column("grp_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("tb_id", new TableInfo.Column("tb_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("chapter_id", new TableInfo.Column("chapter_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("page", new TableInfo.Column("page", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("annot_area", new TableInfo.Column("annot_area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("annot_pos", new TableInfo.Column("annot_pos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("annot_name", new TableInfo.Column("annot_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("annot_relate_id", new TableInfo.Column("annot_relate_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("annot_val", new TableInfo.Column("annot_val", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("annot_linegroup", new TableInfo.Column("annot_linegroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("answer_txt", new TableInfo.Column("answer_txt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("answer_img", new TableInfo.Column("answer_img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("answer_display_mode", new TableInfo.Column("answer_display_mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("icon_path", new TableInfo.Column("icon_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("ex1", new TableInfo.Column("ex1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("ex2", new TableInfo.Column("ex2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("ex3", new TableInfo.Column("ex3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("ex4", new TableInfo.Column("ex4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("ex5", new TableInfo.Column("ex5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("s_state", new TableInfo.Column("s_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("s_creator", new TableInfo.Column("s_creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("s_creator_name", new TableInfo.Column("s_creator_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("s_create_time", new TableInfo.Column("s_create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("s_modifier", new TableInfo.Column("s_modifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("s_modifier_name", new TableInfo.Column("s_modifier_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("s_modify_time", new TableInfo.Column("s_modify_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("answer_type", new TableInfo.Column("answer_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnswer = new TableInfo("Answer", _columnsAnswer, _foreignKeysAnswer, _indicesAnswer);
        final TableInfo _existingAnswer = TableInfo.read(_db, "Answer");
        if (! _infoAnswer.equals(_existingAnswer)) {
          return new RoomOpenHelper.ValidationResult(false, "Answer(com.dorlavio.core.foxitpep.db.model.Answer).\n"
                  + " Expected:\n" + _infoAnswer + "\n"
                  + " Found:\n" + _existingAnswer);
        }
        // Reached only when all five tables matched their expected schemas.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b7095db3d5e67fae41bf33dbe7796bb3", "e6b2e0b8dbd4e3dae2f8681922e89771");
    // The file name comes from the configuration. A null name gives an in-memory database under
    // SQLiteOpenHelper rules, which clearAllTables still handles the same way.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried in the configuration chooses the SQLite implementation. The helper is
    // returned without opening a connection.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The shadow-table and view maps are empty because no FTS tables or views are declared. The five
   * names are the tables whose writes notify observers, so a table added to the schema but not
   * listed here changes without any notification.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Mark","Section","Book","Resource","Answer");
  }

  /**
   * Deletes every row but keeps the tables, so the stored identity hash and schema version stay
   * valid for the next open.
   */
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, since the deletes and the
    // VACUUM below block until done.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction makes the five deletes all-or-nothing. If any delete throws,
      // setTransactionSuccessful is skipped and endTransaction rolls them all back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Mark`");
      _db.execSQL("DELETE FROM `Section`");
      _db.execSQL("DELETE FROM `Book`");
      _db.execSQL("DELETE FROM `Resource`");
      _db.execSQL("DELETE FROM `Answer`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on success and failure alike, so the checkpoint and possible VACUUM
      // follow even a rollback.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log pages into the main file. The returned cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If clearAllTables was called within an outer
      // transaction, the nested endTransaction leaves it open, this check fails, and the file is
      // not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so the base class
   * knows which converters each DAO needs. The five entries must stay in step with the five DAO
   * getters.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MarkDao.class, MarkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookDao.class, BookDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ResourceDao.class, ResourceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SectionDao.class, SectionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AnswerDao.class, AnswerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking. The unlocked read serves every call after the first, and the second
   * null check under the lock stops duplicate construction. For example, threads A and B both see
   * null; A takes the lock and builds the DAO; B then takes the lock, finds it set and returns A's
   * instance. All five getters lock the same monitor, so the first creation of one DAO briefly
   * delays the first creation of another.
   */
  @Override
  public MarkDao getMarkDao() {
    if (_markDao != null) {
      return _markDao;
    } else {
      synchronized(this) {
        if(_markDao == null) {
          _markDao = new MarkDao_Impl(this);
        }
        return _markDao;
      }
    }
  }

  /**
   * Same double-checked locking as getMarkDao, building BookDao_Impl at most once per database
   * instance.
   */
  @Override
  public BookDao getBookDao() {
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDao_Impl(this);
        }
        return _bookDao;
      }
    }
  }

  /**
   * Same double-checked locking as getMarkDao, building ResourceDao_Impl at most once per database
   * instance.
   */
  @Override
  public ResourceDao getResourceDao() {
    if (_resourceDao != null) {
      return _resourceDao;
    } else {
      synchronized(this) {
        if(_resourceDao == null) {
          _resourceDao = new ResourceDao_Impl(this);
        }
        return _resourceDao;
      }
    }
  }

  /**
   * Same double-checked locking as getMarkDao, building SectionDao_Impl at most once per database
   * instance.
   */
  @Override
  public SectionDao getSectionDao() {
    if (_sectionDao != null) {
      return _sectionDao;
    } else {
      synchronized(this) {
        if(_sectionDao == null) {
          _sectionDao = new SectionDao_Impl(this);
        }
        return _sectionDao;
      }
    }
  }

  /**
   * Same double-checked locking as getMarkDao, building AnswerDao_Impl at most once per database
   * instance.
   */
  @Override
  public AnswerDao getAnswerDao() {
    if (_answerDao != null) {
      return _answerDao;
    } else {
      synchronized(this) {
        if(_answerDao == null) {
          _answerDao = new AnswerDao_Impl(this);
        }
        return _answerDao;
      }
    }
  }
}
