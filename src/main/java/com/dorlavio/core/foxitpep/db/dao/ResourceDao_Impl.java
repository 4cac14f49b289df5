package com.dorlavio.core.foxitpep.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.dorlavio.core.foxitpep.db.model.Resource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Room DAO implementation for the Resource table. The constructor sets up the insert, delete
 * and update adapters and the prepared delete statements.
 */
public final class ResourceDao_Impl implements ResourceDao {
  public final RoomDatabase __db;

  /**
   * Writes a whole Resource with INSERT OR REPLACE, so an existing row with the same key is
   * overwritten rather than rejected.
   */
  public final EntityInsertionAdapter<Resource> __insertionAdapterOfResource;

  /**
   * Deletes by file_path only. Other fields of the passed Resource do not affect which row goes.
   */
  public final EntityDeletionOrUpdateAdapter<Resource> __deletionAdapterOfResource;

  /**
   * Rewrites all 50 columns of the row whose file_path equals the object's filePath. The update
   * aborts on a constraint conflict.
   */
  public final EntityDeletionOrUpdateAdapter<Resource> __updateAdapterOfResource;

  /**
   * Removes all rows, with no filtering by user or book.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteResourceAll;

  /**
   * Removes rows for one user_id and book_id pair.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteMyBookResource;

  /**
   * Removes rows matching resource_type, book_id and user_id together, and all three must be
   * equal.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteNqResource;

  /**
   * Builds every adapter and shared statement up front around the given database. Each one keeps
   * that database for as long as this DAO lives. The SQL for each is supplied through its
   * createQuery.
   */
  public ResourceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResource = new EntityInsertionAdapter<Resource>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row that collides with an existing one on a primary or
        // unique key makes SQLite delete the old row and insert this one. Inserting a Resource a
        // second time therefore overwrites every column instead of failing. The 50 placeholders
        // match the 50 columns in the order listed.
        return "INSERT OR REPLACE INTO `Resource` (`resource_id`,`notecolor`,`notecontent`,`resource_name`,`book_id`,`zylx`,`zylx_name`,`section_id`,`zxxkc`,`zxxkc_name`,`rkxd`,`rkxd_name`,`nj`,`nj_name`,`fascicule`,`fascicule_name`,`loacl_path`,`file_path`,`resource_status`,`user_id`,`resource_type`,`resource_format`,`file_size`,`mtgslx`,`file_format`,`range_type`,`groupids`,`ex_linkcolor`,`ex_linktype`,`ex_linksort`,`s_modify_time`,`resource_position`,`file_md5`,`s_state`,`ori_tree_name`,`ctree_pos`,`year`,`dzwjlx`,`dzwjlx_name`,`ex_gallery`,`ex_turnpage`,`ex_zynrlx`,`ex_zynrlx_name`,`yhlx`,`s_create_time`,`s_creator_name`,`s_modifier`,`s_modifier_name`,`s_creator`,`pvt_biz_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Resource value) {
        if (value.resourceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.resourceId);
        }
        if (value.noteColor == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.noteColor);
        }
        if (value.noteContent == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.noteContent);
        }
        if (value.resourceName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.resourceName);
        }
        if (value.bookId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.bookId);
        }
        if (value.zylx == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.zylx);
        }
        if (value.zylxName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.zylxName);
        }
        if (value.sectionId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sectionId);
        }
        if (value.zxxkc == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.zxxkc);
        }
        if (value.zxxkcName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.zxxkcName);
        }
        if (value.rkxd == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.rkxd);
        }
        if (value.rkxdName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.rkxdName);
        }
        if (value.nj == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.nj);
        }
        if (value.njName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.njName);
        }
        if (value.fascicule == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.fascicule);
        }
        if (value.fasciculeName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.fasciculeName);
        }
        if (value.loaclPath == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.loaclPath);
        }
        if (value.filePath == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.filePath);
        }
        if (value.resourceStatus == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.resourceStatus);
        }
        if (value.userId == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.userId);
        }
        if (value.resourceType == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.resourceType);
        }
        if (value.resourceFormat == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.resourceFormat);
        }
        if (value.fileSize == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.fileSize);
        }
        if (value.mtgslx == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.mtgslx);
        }
        if (value.fileFormat == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.fileFormat);
        }
        if (value.rangeType == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.rangeType);
        }
        if (value.groupids == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.groupids);
        }
        if (value.exLinkcolor == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.exLinkcolor);
        }
        if (value.exLinktype == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.exLinktype);
        }
        if (value.exLinksort == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.exLinksort);
        }
        if (value.sModifyTime == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.sModifyTime);
        }
        if (value.resourcePosition == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.resourcePosition);
        }
        if (value.fileMd5 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.fileMd5);
        }
        if (value.sState == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.sState);
        }
        if (value.oriTreeName == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.oriTreeName);
        }
        if (value.ctreePos == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.ctreePos);
        }
        if (value.year == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.year);
        }
        if (value.dzwjlx == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.dzwjlx);
        }
        if (value.dzwjlxName == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.dzwjlxName);
        }
        if (value.exGallery == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.exGallery);
        }
        if (value.exTurnpage == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.exTurnpage);
        }
        if (value.exZynrlx == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.exZynrlx);
        }
        if (value.exZynrlxName == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.exZynrlxName);
        }
        if (value.yhlx == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.yhlx);
        }
        if (value.sCreateTime == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.sCreateTime);
        }
        if (value.sCreatorName == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.sCreatorName);
        }
        if (value.sModifier == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.sModifier);
        }
        if (value.sModifierName == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.sModifierName);
        }
        if (value.sCreator == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.sCreator);
        }
        if (value.pvtBizType == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.pvtBizType);
        }
      }
    };
    this.__deletionAdapterOfResource = new EntityDeletionOrUpdateAdapter<Resource>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by file_path alone. Deleting a Resource removes whichever row has that
        // file_path, whatever the object's other fields hold.
        return "DELETE FROM `Resource` WHERE `file_path` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Resource value) {
        // For a null filePath, "file_path = NULL" never matches, so deleting such a Resource
        // removes nothing.
        if (value.filePath == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filePath);
        }
      }
    };
    this.__updateAdapterOfResource = new EntityDeletionOrUpdateAdapter<Resource>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT means a constraint violation stops this statement, undoes its changes
        // and raises an error; it never replaces another row. The target row is found by file_path
        // in the WHERE clause, after the 50 SET values.
        return "UPDATE OR ABORT `Resource` SET `resource_id` = ?,`notecolor` = ?,`notecontent` = ?,`resource_name` = ?,`book_id` = ?,`zylx` = ?,`zylx_name` = ?,`section_id` = ?,`zxxkc` = ?,`zxxkc_name` = ?,`rkxd` = ?,`rkxd_name` = ?,`nj` = ?,`nj_name` = ?,`fascicule` = ?,`fascicule_name` = ?,`loacl_path` = ?,`file_path` = ?,`resource_status` = ?,`user_id` = ?,`resource_type` = ?,`resource_format` = ?,`file_size` = ?,`mtgslx` = ?,`file_format` = ?,`range_type` = ?,`groupids` = ?,`ex_linkcolor` = ?,`ex_linktype` = ?,`ex_linksort` = ?,`s_modify_time` = ?,`resource_position` = ?,`file_md5` = ?,`s_state` = ?,`ori_tree_name` = ?,`ctree_pos` = ?,`year` = ?,`dzwjlx` = ?,`dzwjlx_name` = ?,`ex_gallery` = ?,`ex_turnpage` = ?,`ex_zynrlx` = ?,`ex_zynrlx_name` = ?,`yhlx` = ?,`s_create_time` = ?,`s_creator_name` = ?,`s_modifier` = ?,`s_modifier_name` = ?,`s_creator` = ?,`pvt_biz_type` = ? WHERE `file_path` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Resource value) {
        if (value.resourceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.resourceId);
        }
        if (value.noteColor == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.noteColor);
        }
        if (value.noteContent == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.noteContent);
        }
        if (value.resourceName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.resourceName);
        }
        if (value.bookId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.bookId);
        }
        if (value.zylx == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.zylx);
        }
        if (value.zylxName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.zylxName);
        }
        if (value.sectionId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sectionId);
        }
        if (value.zxxkc == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.zxxkc);
        }
        if (value.zxxkcName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.zxxkcName);
        }
        if (value.rkxd == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.rkxd);
        }
        if (value.rkxdName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.rkxdName);
        }
        if (value.nj == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.nj);
        }
        if (value.njName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.njName);
        }
        if (value.fascicule == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.fascicule);
        }
        if (value.fasciculeName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.fasciculeName);
        }
        if (value.loaclPath == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.loaclPath);
        }
        if (value.filePath == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.filePath);
        }
        if (value.resourceStatus == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.resourceStatus);
        }
        if (value.userId == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.userId);
        }
        if (value.resourceType == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.resourceType);
        }
        if (value.resourceFormat == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.resourceFormat);
        }
        if (value.fileSize == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.fileSize);
        }
        if (value.mtgslx == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.mtgslx);
        }
        if (value.fileFormat == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.fileFormat);
        }
        if (value.rangeType == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.rangeType);
        }
        if (value.groupids == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.groupids);
        }
        if (value.exLinkcolor == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.exLinkcolor);
        }
        if (value.exLinktype == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.exLinktype);
        }
        if (value.exLinksort == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.exLinksort);
        }
        if (value.sModifyTime == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.sModifyTime);
        }
        if (value.resourcePosition == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.resourcePosition);
        }
        if (value.fileMd5 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.fileMd5);
        }
        if (value.sState == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.sState);
        }
        if (value.oriTreeName == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.oriTreeName);
        }
        if (value.ctreePos == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.ctreePos);
        }
        if (value.year == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.year);
        }
        if (value.dzwjlx == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.dzwjlx);
        }
        if (value.dzwjlxName == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.dzwjlxName);
        }
        if (value.exGallery == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.exGallery);
        }
        if (value.exTurnpage == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.exTurnpage);
        }
        if (value.exZynrlx == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.exZynrlx);
        }
        if (value.exZynrlxName == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.exZynrlxName);
        }
        if (value.yhlx == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.yhlx);
        }
        if (value.sCreateTime == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.sCreateTime);
        }
        if (value.sCreatorName == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.sCreatorName);
        }
        if (value.sModifier == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.sModifier);
        }
        if (value.sModifierName == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.sModifierName);
        }
        if (value.sCreator == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.sCreator);
        }
        if (value.pvtBizType == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.pvtBizType);
        }
        // A null filePath binds NULL, and "file_path = NULL" is never true in SQL, so the update
        // changes no rows.
        if (value.filePath == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.filePath);
        }
      }
    };
    // Each SharedSQLiteStatement compiles its query once and reuses it across calls. The query
    // text must stay constant, and per-call values go in through the ? parameters.
    this.__preparedStmtOfDeleteResourceAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this empties the table for every user and every book.
        final String _query = "DELETE FROM Resource";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMyBookResource = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is user_id and parameter 2 is book_id, and callers must bind them in that
        // order. A null bound to either one matches no row.
        final String _query = "DELETE FROM Resource WHERE user_id=? and book_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNqResource = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The order here is resource_type, book_id, user_id. In the user/book delete above,
        // user_id comes first. Swapping the arguments deletes the wrong rows or none, and no error
        // is raised.
        final String _query = "DELETE FROM Resource WHERE resource_type=? and book_id=? and user_id=?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed, because every Resource column is read and written as a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteMyBookResource(String user_id, String book_id) {
    // This is Room's guard. It fails fast when called inside a suspending transaction, instead of
    // running a blocking write there.
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls and is held until release. Because it is
    // acquired before binding, the binds below apply only to this call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMyBookResource.acquire();
    // Placeholder 1 is user_id and placeholder 2 is book_id. A null is bound as SQL NULL instead
    // of being skipped, so both placeholders are always filled.
    int _argIndex = 1;
    if (user_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, user_id);
    }
    _argIndex = 2;
    if (book_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, book_id);
    }
    // Binding happens before the transaction opens. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction must run before the statement is released. Both sit in finally so that a
      // failed delete still frees the shared statement for the next caller.
      __db.endTransaction();
      __preparedStmtOfDeleteMyBookResource.release(_stmt);
    }
  }

  @Override
  public void deleteNqResource(String book_id, String user_id, String section_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNqResource.acquire();
    // Placeholder 1 takes user_id and placeholder 2 takes book_id, even though book_id comes first
    // in the parameter list. The shared statement's SQL has to list its placeholders in this same
    // order, or the method deletes the wrong rows or none.
    int _argIndex = 1;
    if (user_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, user_id);
    }
    _argIndex = 2;
    if (book_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, book_id);
    }
    _argIndex = 3;
    if (section_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, section_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNqResource.release(_stmt);
    }
  }

  @Override
  public void deleteResource(Resource resource) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds fields of resource into its own delete statement and runs it inside this
      // transaction. If it throws, the transaction is rolled back.
      __deletionAdapterOfResource.handle(resource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteResourceAll() {
    __db.assertNotSuspendingTransaction();
    // There are no placeholders to bind, so every row the shared statement's SQL matches is
    // removed in a single transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteResourceAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteResourceAll.release(_stmt);
    }
  }

  @Override
  public List<Resource> getAllResource(String userId) {
    // The != filters also drop rows whose file_format is NULL, because a comparison with NULL is
    // never true in SQLite. Only rows for this user that have a non-null format other than '.note'
    // and '.txt' come back, and the newest s_modify_time comes first. If s_modify_time is stored
    // as text, it sorts by character order, so time strings must have a fixed width to sort by
    // date.
    final String _sql = "SELECT * FROM Resource WHERE user_id=? and file_format !='.note' and file_format !='.txt' ORDER BY s_modify_time DESC";
    // One bind slot is reserved for the single placeholder in _sql. If the SQL changes, this count
    // must change with it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId is bound as SQL NULL. "user_id = NULL" never matches, so the call then returns
    // an empty list, not null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied, and null means no cancellation
    // signal. The cursor must therefore be read fully before it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column indexes are looked up once, before the loop. Each lookup throws if the column
      // is missing, so the Resource table must have every one of these names spelled exactly as
      // written, including "loacl_path".
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // The list is sized from the row count up front. With no rows the loop is skipped and an
      // empty list is returned.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Resource _item;
        _item = new Resource();
        // Every column is nullable. A SQL NULL becomes a Java null field, never an empty string,
        // so callers must check for null on any field.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _item.noteColor = null;
        } else {
          _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _item.noteContent = null;
        } else {
          _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.resourceName = null;
        } else {
          _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _item.zylx = null;
        } else {
          _item.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _item.zylxName = null;
        } else {
          _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _item.sectionId = null;
        } else {
          _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _item.zxxkc = null;
        } else {
          _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _item.rkxd = null;
        } else {
          _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _item.nj = null;
        } else {
          _item.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _item.loaclPath = null;
        } else {
          _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _item.resourceStatus = null;
        } else {
          _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _item.resourceType = null;
        } else {
          _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _item.resourceFormat = null;
        } else {
          _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _item.mtgslx = null;
        } else {
          _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _item.fileFormat = null;
        } else {
          _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _item.rangeType = null;
        } else {
          _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _item.groupids = null;
        } else {
          _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _item.exLinkcolor = null;
        } else {
          _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _item.exLinktype = null;
        } else {
          _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _item.exLinksort = null;
        } else {
          _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _item.resourcePosition = null;
        } else {
          _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _item.fileMd5 = null;
        } else {
          _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _item.sState = null;
        } else {
          _item.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _item.oriTreeName = null;
        } else {
          _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _item.ctreePos = null;
        } else {
          _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _item.dzwjlx = null;
        } else {
          _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _item.dzwjlxName = null;
        } else {
          _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _item.exGallery = null;
        } else {
          _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _item.exTurnpage = null;
        } else {
          _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _item.exZynrlx = null;
        } else {
          _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _item.exZynrlxName = null;
        } else {
          _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _item.yhlx = null;
        } else {
          _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _item.pvtBizType = null;
        } else {
          _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query is released even when a column lookup throws. A query
      // still in use must not go back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

    /**
     * Reads every local resource except notes, text files and resources at position 2,
     * ordered by resource id, and maps each row onto a Resource.
     */
    @Override
    public List<Resource> getAllResourceLocal() {
        // Comparing NULL with != is never true in SQL, so rows whose file_format or
        // resource_position is NULL are dropped too, not only the three listed values. The tests
        // are exact and case-sensitive under SQLite's default collation, so '.NOTE' or 'note'
        // still passes. If resource_id is held as text, ordering is by character, so '10' sorts
        // before '9'.
        final String sql =
                "SELECT * FROM Resource WHERE file_format !='.note' and file_format !='.txt' and resource_position !='2' ORDER BY resource_id";
        // Zero bind arguments, since the SQL holds only literals. The acquired query comes from
        // Room's shared pool and must be released exactly once, which the finally block does.
        final RoomSQLiteQuery statementArg = RoomSQLiteQuery.acquire(sql, 0);
        // Room throws IllegalStateException here if this blocking call is made from a context
        // inherited from a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first. null means no cancellation
        // signal, so the query cannot be cancelled once started.
        final Cursor cursor = DBUtil.query(__db, statementArg, false, null);
        try {
            // Each index is looked up by name once, before the loop, so the column order that
            // SELECT * returns does not matter. A missing column throws IllegalArgumentException
            // before any row is read, and the finally block still closes the cursor and releases
            // the query.
            final int columnIndexOfResourceid = CursorUtil.getColumnIndexOrThrow(cursor, "resource_id");
            final int columnIndexOfNotecolor = CursorUtil.getColumnIndexOrThrow(cursor, "notecolor");
            final int columnIndexOfNotecontent = CursorUtil.getColumnIndexOrThrow(cursor, "notecontent");
            final int columnIndexOfResourcename = CursorUtil.getColumnIndexOrThrow(cursor, "resource_name");
            final int columnIndexOfBookid = CursorUtil.getColumnIndexOrThrow(cursor, "book_id");
            final int columnIndexOfZylx = CursorUtil.getColumnIndexOrThrow(cursor, "zylx");
            final int columnIndexOfZylxname = CursorUtil.getColumnIndexOrThrow(cursor, "zylx_name");
            final int columnIndexOfSectionid = CursorUtil.getColumnIndexOrThrow(cursor, "section_id");
            final int columnIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(cursor, "zxxkc");
            final int columnIndexOfZxxkcname = CursorUtil.getColumnIndexOrThrow(cursor, "zxxkc_name");
            final int columnIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(cursor, "rkxd");
            final int columnIndexOfRkxdname = CursorUtil.getColumnIndexOrThrow(cursor, "rkxd_name");
            final int columnIndexOfNj = CursorUtil.getColumnIndexOrThrow(cursor, "nj");
            final int columnIndexOfNjname = CursorUtil.getColumnIndexOrThrow(cursor, "nj_name");
            final int columnIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(cursor, "fascicule");
            final int columnIndexOfFasciculename = CursorUtil.getColumnIndexOrThrow(cursor, "fascicule_name");
            final int columnIndexOfLoaclpath = CursorUtil.getColumnIndexOrThrow(cursor, "loacl_path");
            final int columnIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
            final int columnIndexOfResourcestatus = CursorUtil.getColumnIndexOrThrow(cursor, "resource_status");
            final int columnIndexOfUserid = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int columnIndexOfResourcetype = CursorUtil.getColumnIndexOrThrow(cursor, "resource_type");
            final int columnIndexOfResourceformat = CursorUtil.getColumnIndexOrThrow(cursor, "resource_format");
            final int columnIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
            final int columnIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(cursor, "mtgslx");
            final int columnIndexOfFileformat = CursorUtil.getColumnIndexOrThrow(cursor, "file_format");
            final int columnIndexOfRangetype = CursorUtil.getColumnIndexOrThrow(cursor, "range_type");
            final int columnIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(cursor, "groupids");
            final int columnIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(cursor, "ex_linkcolor");
            final int columnIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(cursor, "ex_linktype");
            final int columnIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(cursor, "ex_linksort");
            final int columnIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(cursor, "s_modify_time");
            final int columnIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(cursor, "resource_position");
            final int columnIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(cursor, "file_md5");
            final int columnIndexOfSState = CursorUtil.getColumnIndexOrThrow(cursor, "s_state");
            final int columnIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(cursor, "ori_tree_name");
            final int columnIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(cursor, "ctree_pos");
            final int columnIndexOfYear = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            final int columnIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(cursor, "dzwjlx");
            final int columnIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(cursor, "dzwjlx_name");
            final int columnIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(cursor, "ex_gallery");
            final int columnIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(cursor, "ex_turnpage");
            final int columnIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(cursor, "ex_zynrlx");
            final int columnIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(cursor, "ex_zynrlx_name");
            final int columnIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(cursor, "yhlx");
            final int columnIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "s_create_time");
            final int columnIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(cursor, "s_creator_name");
            final int columnIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(cursor, "s_modifier");
            final int columnIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(cursor, "s_modifier_name");
            final int columnIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(cursor, "s_creator");
            final int columnIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(cursor, "pvt_biz_type");
            // Sized from the row count, so the list does not regrow while rows are added. With no
            // matching rows the result is an empty list, never null.
            final List<Resource> _result = new ArrayList<Resource>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and reports
            // whether another row exists. Each row is read exactly once.
            while (cursor.moveToNext()) {
                final Resource _item;
                _item = new Resource();
                // On Android, what Cursor.getString does with a NULL cell is left to the
                // implementation, so each column is checked with isNull first. A NULL cell always
                // becomes a null field, never an empty string.
                if (cursor.isNull(columnIndexOfResourceid)) {
                    _item.resourceId = null;
                } else {
                    _item.resourceId = cursor.getString(columnIndexOfResourceid);
                }
                if (cursor.isNull(columnIndexOfNotecolor)) {
                    _item.noteColor = null;
                } else {
                    _item.noteColor = cursor.getString(columnIndexOfNotecolor);
                }
                if (cursor.isNull(columnIndexOfNotecontent)) {
                    _item.noteContent = null;
                } else {
                    _item.noteContent = cursor.getString(columnIndexOfNotecontent);
                }
                if (cursor.isNull(columnIndexOfResourcename)) {
                    _item.resourceName = null;
                } else {
                    _item.resourceName = cursor.getString(columnIndexOfResourcename);
                }
                if (cursor.isNull(columnIndexOfBookid)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = cursor.getString(columnIndexOfBookid);
                }
                if (cursor.isNull(columnIndexOfZylx)) {
                    _item.zylx = null;
                } else {
                    _item.zylx = cursor.getString(columnIndexOfZylx);
                }
                if (cursor.isNull(columnIndexOfZylxname)) {
                    _item.zylxName = null;
                } else {
                    _item.zylxName = cursor.getString(columnIndexOfZylxname);
                }
                if (cursor.isNull(columnIndexOfSectionid)) {
                    _item.sectionId = null;
                } else {
                    _item.sectionId = cursor.getString(columnIndexOfSectionid);
                }
                if (cursor.isNull(columnIndexOfZxxkc)) {
                    _item.zxxkc = null;
                } else {
                    _item.zxxkc = cursor.getString(columnIndexOfZxxkc);
                }
                if (cursor.isNull(columnIndexOfZxxkcname)) {
                    _item.zxxkcName = null;
                } else {
                    _item.zxxkcName = cursor.getString(columnIndexOfZxxkcname);
                }
                if (cursor.isNull(columnIndexOfRkxd)) {
                    _item.rkxd = null;
                } else {
                    _item.rkxd = cursor.getString(columnIndexOfRkxd);
                }
                if (cursor.isNull(columnIndexOfRkxdname)) {
                    _item.rkxdName = null;
                } else {
                    _item.rkxdName = cursor.getString(columnIndexOfRkxdname);
                }
                if (cursor.isNull(columnIndexOfNj)) {
                    _item.nj = null;
                } else {
                    _item.nj = cursor.getString(columnIndexOfNj);
                }
                if (cursor.isNull(columnIndexOfNjname)) {
                    _item.njName = null;
                } else {
                    _item.njName = cursor.getString(columnIndexOfNjname);
                }
                if (cursor.isNull(columnIndexOfFascicule)) {
                    _item.fascicule = null;
                } else {
                    _item.fascicule = cursor.getString(columnIndexOfFascicule);
                }
                if (cursor.isNull(columnIndexOfFasciculename)) {
                    _item.fasciculeName = null;
                } else {
                    _item.fasciculeName = cursor.getString(columnIndexOfFasciculename);
                }
                if (cursor.isNull(columnIndexOfLoaclpath)) {
                    _item.loaclPath = null;
                } else {
                    _item.loaclPath = cursor.getString(columnIndexOfLoaclpath);
                }
                if (cursor.isNull(columnIndexOfFilepath)) {
                    _item.filePath = null;
                } else {
                    _item.filePath = cursor.getString(columnIndexOfFilepath);
                }
                if (cursor.isNull(columnIndexOfResourcestatus)) {
                    _item.resourceStatus = null;
                } else {
                    _item.resourceStatus = cursor.getString(columnIndexOfResourcestatus);
                }
                if (cursor.isNull(columnIndexOfUserid)) {
                    _item.userId = null;
                } else {
                    _item.userId = cursor.getString(columnIndexOfUserid);
                }
                if (cursor.isNull(columnIndexOfResourcetype)) {
                    _item.resourceType = null;
                } else {
                    _item.resourceType = cursor.getString(columnIndexOfResourcetype);
                }
                if (cursor.isNull(columnIndexOfResourceformat)) {
                    _item.resourceFormat = null;
                } else {
                    _item.resourceFormat = cursor.getString(columnIndexOfResourceformat);
                }
                // File size is kept as the string read from the cursor, with no numeric parsing.
                // Code that compares sizes numerically must convert them itself.
                if (cursor.isNull(columnIndexOfFilesize)) {
                    _item.fileSize = null;
                } else {
                    _item.fileSize = cursor.getString(columnIndexOfFilesize);
                }
                if (cursor.isNull(columnIndexOfMtgslx)) {
                    _item.mtgslx = null;
                } else {
                    _item.mtgslx = cursor.getString(columnIndexOfMtgslx);
                }
                // The WHERE clause drops NULL file_format, so this branch is never taken for rows
                // of this query. fileFormat is always set and never '.note' or '.txt'.
                if (cursor.isNull(columnIndexOfFileformat)) {
                    _item.fileFormat = null;
                } else {
                    _item.fileFormat = cursor.getString(columnIndexOfFileformat);
                }
                if (cursor.isNull(columnIndexOfRangetype)) {
                    _item.rangeType = null;
                } else {
                    _item.rangeType = cursor.getString(columnIndexOfRangetype);
                }
                if (cursor.isNull(columnIndexOfGroupids)) {
                    _item.groupids = null;
                } else {
                    _item.groupids = cursor.getString(columnIndexOfGroupids);
                }
                if (cursor.isNull(columnIndexOfExLinkcolor)) {
                    _item.exLinkcolor = null;
                } else {
                    _item.exLinkcolor = cursor.getString(columnIndexOfExLinkcolor);
                }
                if (cursor.isNull(columnIndexOfExLinktype)) {
                    _item.exLinktype = null;
                } else {
                    _item.exLinktype = cursor.getString(columnIndexOfExLinktype);
                }
                if (cursor.isNull(columnIndexOfExLinksort)) {
                    _item.exLinksort = null;
                } else {
                    _item.exLinksort = cursor.getString(columnIndexOfExLinksort);
                }
                if (cursor.isNull(columnIndexOfSModifyTime)) {
                    _item.sModifyTime = null;
                } else {
                    _item.sModifyTime = cursor.getString(columnIndexOfSModifyTime);
                }
                // The WHERE clause drops NULL resource_position, so this branch is never taken
                // here. resourcePosition is always set and never '2'.
                if (cursor.isNull(columnIndexOfResourcePosition)) {
                    _item.resourcePosition = null;
                } else {
                    _item.resourcePosition = cursor.getString(columnIndexOfResourcePosition);
                }
                if (cursor.isNull(columnIndexOfFileMd5)) {
                    _item.fileMd5 = null;
                } else {
                    _item.fileMd5 = cursor.getString(columnIndexOfFileMd5);
                }
                if (cursor.isNull(columnIndexOfSState)) {
                    _item.sState = null;
                } else {
                    _item.sState = cursor.getString(columnIndexOfSState);
                }
                if (cursor.isNull(columnIndexOfOriTreeName)) {
                    _item.oriTreeName = null;
                } else {
                    _item.oriTreeName = cursor.getString(columnIndexOfOriTreeName);
                }
                if (cursor.isNull(columnIndexOfCtreePos)) {
                    _item.ctreePos = null;
                } else {
                    _item.ctreePos = cursor.getString(columnIndexOfCtreePos);
                }
                // Year, like the create and modify times, is read as a string and is not parsed or
                // checked here.
                if (cursor.isNull(columnIndexOfYear)) {
                    _item.year = null;
                } else {
                    _item.year = cursor.getString(columnIndexOfYear);
                }
                if (cursor.isNull(columnIndexOfDzwjlx)) {
                    _item.dzwjlx = null;
                } else {
                    _item.dzwjlx = cursor.getString(columnIndexOfDzwjlx);
                }
                if (cursor.isNull(columnIndexOfDzwjlxName)) {
                    _item.dzwjlxName = null;
                } else {
                    _item.dzwjlxName = cursor.getString(columnIndexOfDzwjlxName);
                }
                if (cursor.isNull(columnIndexOfExGallery)) {
                    _item.exGallery = null;
                } else {
                    _item.exGallery = cursor.getString(columnIndexOfExGallery);
                }
                if (cursor.isNull(columnIndexOfExTurnpage)) {
                    _item.exTurnpage = null;
                } else {
                    _item.exTurnpage = cursor.getString(columnIndexOfExTurnpage);
                }
                if (cursor.isNull(columnIndexOfExZynrlx)) {
                    _item.exZynrlx = null;
                } else {
                    _item.exZynrlx = cursor.getString(columnIndexOfExZynrlx);
                }
                if (cursor.isNull(columnIndexOfExZynrlxName)) {
                    _item.exZynrlxName = null;
                } else {
                    _item.exZynrlxName = cursor.getString(columnIndexOfExZynrlxName);
                }
                if (cursor.isNull(columnIndexOfYhlx)) {
                    _item.yhlx = null;
                } else {
                    _item.yhlx = cursor.getString(columnIndexOfYhlx);
                }
                if (cursor.isNull(columnIndexOfSCreateTime)) {
                    _item.sCreateTime = null;
                } else {
                    _item.sCreateTime = cursor.getString(columnIndexOfSCreateTime);
                }
                if (cursor.isNull(columnIndexOfSCreatorName)) {
                    _item.sCreatorName = null;
                } else {
                    _item.sCreatorName = cursor.getString(columnIndexOfSCreatorName);
                }
                if (cursor.isNull(columnIndexOfSModifier)) {
                    _item.sModifier = null;
                } else {
                    _item.sModifier = cursor.getString(columnIndexOfSModifier);
                }
                if (cursor.isNull(columnIndexOfSModifierName)) {
                    _item.sModifierName = null;
                } else {
                    _item.sModifierName = cursor.getString(columnIndexOfSModifierName);
                }
                if (cursor.isNull(columnIndexOfSCreator)) {
                    _item.sCreator = null;
                } else {
                    _item.sCreator = cursor.getString(columnIndexOfSCreator);
                }
                if (cursor.isNull(columnIndexOfPvtBizType)) {
                    _item.pvtBizType = null;
                } else {
                    _item.pvtBizType = cursor.getString(columnIndexOfPvtBizType);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both calls run on every exit, including when a column lookup or a read throws, so
            // neither the cursor nor the pooled query is left open.
            cursor.close();
            statementArg.release();
        }
    }

  @Override
  public List<Resource> getMyBookResource(String userId, String bookId) {
    // The parentheses matter because AND binds tighter than OR. Without them, every row with
    // position '3' would match, whatever its user or book. Positions are compared with the text
    // literals '1' and '3', so all other positions are left out.
    final String _sql = "SELECT * FROM Resource WHERE user_id=? and book_id=? and  (resource_position ='1' or resource_position ='3')";
    // The argument count, 2, must equal the number of ? placeholders in the SQL. The statement
    // comes from a shared pool and is handed back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indexes start at 1 and follow the order of the placeholders: 1 is user_id and 2 is
    // book_id.
    int _argIndex = 1;
    // A null id binds SQL NULL, and "user_id = NULL" is never true, so a null userId always yields
    // an empty list.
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
    // This fails fast if the calling thread is inside a coroutine transaction, where a blocking
    // read like this one must not run.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned, without copying it first. null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once, before the loop. If the table lacks a named column,
      // the lookup throws before any row is read, and the finally block still closes the cursor.
      // Adding a column to this list needs a matching column in the table.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // The list is sized from the row count. No matches gives an empty list, never null.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // last one returns false.
      while(_cursor.moveToNext()) {
        final Resource _item;
        // A fresh Resource is built for every row, so no state carries over from one row to the
        // next.
        _item = new Resource();
        // Every field is read as text. A stored NULL stays Java null rather than becoming an empty
        // string, so callers must handle null in any field.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _item.noteColor = null;
        } else {
          _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _item.noteContent = null;
        } else {
          _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.resourceName = null;
        } else {
          _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _item.zylx = null;
        } else {
          _item.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _item.zylxName = null;
        } else {
          _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _item.sectionId = null;
        } else {
          _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _item.zxxkc = null;
        } else {
          _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _item.rkxd = null;
        } else {
          _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _item.nj = null;
        } else {
          _item.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _item.loaclPath = null;
        } else {
          _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _item.resourceStatus = null;
        } else {
          _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _item.resourceType = null;
        } else {
          _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _item.resourceFormat = null;
        } else {
          _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        // The file size is kept as a String, so a caller that needs a number must parse it and
        // deal with null or text that is not a number.
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _item.mtgslx = null;
        } else {
          _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _item.fileFormat = null;
        } else {
          _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _item.rangeType = null;
        } else {
          _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _item.groupids = null;
        } else {
          _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _item.exLinkcolor = null;
        } else {
          _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _item.exLinktype = null;
        } else {
          _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _item.exLinksort = null;
        } else {
          _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        // Every row returned here passed the position filter above, so this field compared equal
        // to '1' or '3'.
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _item.resourcePosition = null;
        } else {
          _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _item.fileMd5 = null;
        } else {
          _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _item.sState = null;
        } else {
          _item.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _item.oriTreeName = null;
        } else {
          _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _item.ctreePos = null;
        } else {
          _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _item.dzwjlx = null;
        } else {
          _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _item.dzwjlxName = null;
        } else {
          _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _item.exGallery = null;
        } else {
          _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _item.exTurnpage = null;
        } else {
          _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _item.exZynrlx = null;
        } else {
          _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _item.exZynrlxName = null;
        } else {
          _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _item.yhlx = null;
        } else {
          _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _item.pvtBizType = null;
        } else {
          _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
        // Rows are added in the order the cursor gives them.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, and only then is the statement handed back to the pool.
      // Neither may be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the user's note and text resources whose book, section and name contain the given
   * fragments. user_id must match exactly. A null argument matches no rows, because comparing with
   * NULL never yields true. The result is an empty list, never null.
   */
  @Override
  public List<Resource> getMyNoteBookSectionContentList(final String user_id, final String book_id,
      final String section_id, final String content) {
    // book_id, section_id and resource_name are substring matches. For example, book_id "12" also
    // matches "312" and "1205". Any % or _ inside an argument acts as a LIKE wildcard, not as a
    // literal character. SQLite's LIKE ignores case only for ASCII letters. file_format must equal
    // one of the two extensions exactly, including the leading dot.
    final String _sql = "SELECT * FROM Resource WHERE user_id=? AND (file_format ='.note' or file_format ='.txt') AND book_id LIKE '%' || ? || '%' AND section_id LIKE '%' || ? || '%' AND resource_name LIKE '%' || ? || '%' ";
    // The argument count must equal the number of ? placeholders in _sql. The statement comes from
    // a shared pool, so the finally block must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Bind indexes start at 1 and follow the order of the ? placeholders: user, book, section,
    // then resource name.
    int _argIndex = 1;
    // SQL NULL is bound explicitly. A null user_id therefore makes the equality false for every
    // row rather than matching all users.
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    _argIndex = 2;
    if (book_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, book_id);
    }
    _argIndex = 3;
    if (section_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, section_id);
    }
    _argIndex = 4;
    // content is matched against resource_name, not against the notecontent column.
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    // Room throws if this blocking query runs on a thread that holds an open suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // Passing false keeps the cursor as returned instead of copying it into memory. Passing null
    // supplies no cancellation signal, so the query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. If the table lacks any of
      // these names, the call throws and the finally block still closes the cursor. Every name
      // must match the table schema exactly as spelled here.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      // The column name is looked up exactly as written. Renaming it on only one side of the
      // schema breaks this lookup.
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // The list is sized to the row count up front, so it does not grow while rows are added.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      // moveToNext starts before the first row. A cursor with no rows skips the loop and yields an
      // empty list.
      while (_cursor.moveToNext()) {
        final Resource _item;
        _item = new Resource();
        // Each column is checked for NULL before reading, so a missing value stays null on the
        // Resource. Every field is read as a string, so numeric values in these columns arrive as
        // their text form.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _item.noteColor = null;
        } else {
          _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _item.noteContent = null;
        } else {
          _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.resourceName = null;
        } else {
          _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _item.zylx = null;
        } else {
          _item.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _item.zylxName = null;
        } else {
          _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _item.sectionId = null;
        } else {
          _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _item.zxxkc = null;
        } else {
          _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _item.rkxd = null;
        } else {
          _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _item.nj = null;
        } else {
          _item.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _item.loaclPath = null;
        } else {
          _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _item.resourceStatus = null;
        } else {
          _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _item.resourceType = null;
        } else {
          _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _item.resourceFormat = null;
        } else {
          _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _item.mtgslx = null;
        } else {
          _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _item.fileFormat = null;
        } else {
          _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _item.rangeType = null;
        } else {
          _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _item.groupids = null;
        } else {
          _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _item.exLinkcolor = null;
        } else {
          _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _item.exLinktype = null;
        } else {
          _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _item.exLinksort = null;
        } else {
          _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _item.resourcePosition = null;
        } else {
          _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _item.fileMd5 = null;
        } else {
          _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _item.sState = null;
        } else {
          _item.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _item.oriTreeName = null;
        } else {
          _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _item.ctreePos = null;
        } else {
          _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _item.dzwjlx = null;
        } else {
          _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _item.dzwjlxName = null;
        } else {
          _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _item.exGallery = null;
        } else {
          _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _item.exTurnpage = null;
        } else {
          _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _item.exZynrlx = null;
        } else {
          _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _item.exZynrlxName = null;
        } else {
          _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _item.yhlx = null;
        } else {
          _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        // pvt_biz_type is the last column mapped. Any column added to Resource needs its own index
        // lookup above and a read here.
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _item.pvtBizType = null;
        } else {
          _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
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
  public List<Resource> getMyNoteResourceList(String userId, String bookId) {
    // The parentheses around the two file_format tests are needed because AND binds tighter than
    // OR. Without them, every '.txt' row of any user or book would match.
    final String _sql = "SELECT * FROM Resource WHERE user_id=? and book_id=? and (file_format ='.note' or file_format ='.txt')";
    // The argument count 2 must equal the number of ? placeholders in _sql. The pooled statement
    // is handed back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind indexes are 1-based. A null id binds SQL NULL, and user_id=NULL is never true, so a
    // null userId or bookId gives an empty list rather than all rows.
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
    // This blocking query fails fast if it is called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The false means the cursor is used directly instead of being copied into memory first. The
    // null means the query takes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, because SELECT * order
      // follows the table definition. Each lookup throws if the column is missing, so renaming a
      // column of Resource breaks this method until the names here match.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      // The column is spelled "loacl_path" in the table, and the lookup must use that exact
      // spelling.
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // The list is presized to the row count. When nothing matches, an empty list is returned,
      // never null.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one, and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final Resource _item;
        _item = new Resource();
        // Every column is copied into a String field, and each field keeps SQL NULL as Java null.
        // The same isNull/getString pair repeats for each column below; adding a field to Resource
        // needs both a new index lookup above and a new pair here.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _item.noteColor = null;
        } else {
          _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _item.noteContent = null;
        } else {
          _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.resourceName = null;
        } else {
          _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _item.zylx = null;
        } else {
          _item.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _item.zylxName = null;
        } else {
          _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _item.sectionId = null;
        } else {
          _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _item.zxxkc = null;
        } else {
          _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _item.rkxd = null;
        } else {
          _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _item.nj = null;
        } else {
          _item.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _item.loaclPath = null;
        } else {
          _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _item.resourceStatus = null;
        } else {
          _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _item.resourceType = null;
        } else {
          _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _item.resourceFormat = null;
        } else {
          _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _item.mtgslx = null;
        } else {
          _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _item.fileFormat = null;
        } else {
          _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _item.rangeType = null;
        } else {
          _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _item.groupids = null;
        } else {
          _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _item.exLinkcolor = null;
        } else {
          _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _item.exLinktype = null;
        } else {
          _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _item.exLinksort = null;
        } else {
          _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _item.resourcePosition = null;
        } else {
          _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _item.fileMd5 = null;
        } else {
          _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _item.sState = null;
        } else {
          _item.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _item.oriTreeName = null;
        } else {
          _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _item.ctreePos = null;
        } else {
          _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _item.dzwjlx = null;
        } else {
          _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _item.dzwjlxName = null;
        } else {
          _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _item.exGallery = null;
        } else {
          _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _item.exTurnpage = null;
        } else {
          _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _item.exZynrlx = null;
        } else {
          _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _item.exZynrlxName = null;
        } else {
          _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _item.yhlx = null;
        } else {
          _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _item.pvtBizType = null;
        } else {
          _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
        // One Resource is added per matching row, in the order the cursor returns them. The query
        // has no ORDER BY, so that order is not fixed.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads a user's note resources (.note or .txt) for one book and maps each row to a Resource.
   */
  @Override
  public List<Resource> getMyNoteResourceNet(final String userId, final String bookId) {
    // Every filter is compared as text: resource_position against '3' and resource_id against
    // '-1'. A row whose resource_id is NULL is also dropped, because "!= '-1'" is not true for
    // NULL. Only the two exact lowercase extensions with a leading dot match file_format.
    final String _sql = "SELECT * FROM Resource WHERE resource_position = '3' and user_id=? and resource_id !='-1' and book_id=? and (file_format ='.note' or file_format ='.txt')";
    // The argument count of 2 must equal the number of '?' placeholders in the query. Adding a
    // filter parameter means raising this count and binding the new index.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indices start at 1, not 0, and follow the order of the '?' marks in the query: user_id
    // first, book_id second.
    int _argIndex = 1;
    // A null userId is bound as SQL NULL, and "user_id = NULL" is never true in SQL, so a null
    // argument returns an empty list rather than matching rows whose user_id is NULL. The same
    // holds for bookId.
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
    // Room checks here that this blocking query is not being run from inside a suspending
    // transaction, and throws if it is.
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor into memory, and null means no
    // cancellation signal. Rows are read lazily from the open cursor, so it must stay open until
    // the loop ends.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop, rather than per row. Because the
      // query uses SELECT *, each name here must exist in the Resource table exactly as written,
      // or getColumnIndexOrThrow throws before any row is read.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      // The column name is matched literally, so it must keep this exact spelling in both the
      // table and the query.
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      // This is read back even though the query fixes it to '3', so every returned item carries
      // that value.
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // The list is pre-sized to the row count. When nothing matches, the count is 0 and the
      // method returns an empty list, never null.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      // A fresh cursor sits before the first row, so the first moveToNext lands on row one. It
      // returns false at once when there are no rows.
      while(_cursor.moveToNext()) {
        final Resource _item;
        // A new Resource is built per row, so items in the list never share state.
        _item = new Resource();
        // Each column is checked for SQL NULL first, so a NULL becomes a null field and not a
        // converted value. Every field is read with getString, so SQLite turns numeric values into
        // their text form. For example, a stored integer 1024 in file_size arrives as "1024".
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _item.noteColor = null;
        } else {
          _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _item.noteContent = null;
        } else {
          _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.resourceName = null;
        } else {
          _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _item.zylx = null;
        } else {
          _item.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _item.zylxName = null;
        } else {
          _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _item.sectionId = null;
        } else {
          _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _item.zxxkc = null;
        } else {
          _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _item.rkxd = null;
        } else {
          _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _item.nj = null;
        } else {
          _item.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _item.loaclPath = null;
        } else {
          _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _item.resourceStatus = null;
        } else {
          _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _item.resourceType = null;
        } else {
          _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _item.resourceFormat = null;
        } else {
          _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _item.mtgslx = null;
        } else {
          _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        // For rows from this query, this field is always ".note" or ".txt", because of the WHERE
        // clause.
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _item.fileFormat = null;
        } else {
          _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _item.rangeType = null;
        } else {
          _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _item.groupids = null;
        } else {
          _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _item.exLinkcolor = null;
        } else {
          _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _item.exLinktype = null;
        } else {
          _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _item.exLinksort = null;
        } else {
          _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _item.resourcePosition = null;
        } else {
          _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _item.fileMd5 = null;
        } else {
          _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _item.sState = null;
        } else {
          _item.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _item.oriTreeName = null;
        } else {
          _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _item.ctreePos = null;
        } else {
          _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _item.dzwjlx = null;
        } else {
          _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _item.dzwjlxName = null;
        } else {
          _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _item.exGallery = null;
        } else {
          _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _item.exTurnpage = null;
        } else {
          _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _item.exZynrlx = null;
        } else {
          _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _item.exZynrlxName = null;
        } else {
          _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _item.yhlx = null;
        } else {
          _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _item.pvtBizType = null;
        } else {
          _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
        // Rows are added in the order the cursor returns them. The query has no ORDER BY, so that
        // order is not guaranteed.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to Room's shared pool after release and must not be bound or used
      // again. It is released after the cursor that was reading from it is closed.
      _statement.release();
    }
  }

  /**
   * Reads the note resources (.note or .txt) of a user and book that have not
   * been uploaded yet (resource_id '-1'), mapping each row onto a Resource.
   */
  @Override
  public List<Resource> getMyNoteResourceNoUploadList(String user_id, String book_id) {
    // The filter compares resource_id with the text '-1' and file_format with exact,
    // case-sensitive text, so a row holding '.NOTE' or the integer -1 is left out. Both
    // placeholders use '=', which is never true against NULL.
    final String _sql = "SELECT * FROM Resource WHERE user_id=? and resource_id='-1' and book_id=? and (file_format ='.note' or file_format ='.txt')";
    // The argument count 2 must equal the number of '?' in the SQL. The statement comes from a
    // shared pool and must be released exactly once, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indexes are 1-based and follow placeholder order, so user_id is 1 and book_id is 2.
    // Reordering the WHERE clause means swapping these indexes.
    int _argIndex = 1;
    // A null user_id binds SQL NULL, and 'user_id = NULL' matches no row, so a null argument
    // always yields an empty list rather than every user's notes.
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    _argIndex = 2;
    // The same rule holds for book_id: passing null returns an empty list, not the notes of all
    // books.
    if (book_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, book_id);
    }
    // This blocking read fails fast if the calling thread is inside a suspending transaction,
    // instead of waiting on a connection that transaction holds.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory and has no cancellation signal. It stays backed by the
    // database until it is closed in the finally block.
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * gives no fixed order. A column missing from
      // the table throws before any row is read, so each name here must match the table's column
      // name exactly.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      // The column is spelled "loacl_path" in the table, and the lookup must use that spelling to
      // find it.
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // The list is presized to the row count. When no rows match, the method returns an empty
      // list, never null.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Resource _item;
        // A fresh Resource is built for every row, so no field value carries over from one row to
        // the next.
        _item = new Resource();
        // Every column is checked for SQL NULL before it is read, so a NULL in the table always
        // arrives as a Java null field. All columns are read as strings, including file_size and
        // the time columns.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _item.noteColor = null;
        } else {
          _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _item.noteContent = null;
        } else {
          _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.resourceName = null;
        } else {
          _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _item.zylx = null;
        } else {
          _item.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _item.zylxName = null;
        } else {
          _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _item.sectionId = null;
        } else {
          _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _item.zxxkc = null;
        } else {
          _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _item.rkxd = null;
        } else {
          _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _item.nj = null;
        } else {
          _item.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _item.loaclPath = null;
        } else {
          _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _item.resourceStatus = null;
        } else {
          _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _item.resourceType = null;
        } else {
          _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _item.resourceFormat = null;
        } else {
          _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _item.mtgslx = null;
        } else {
          _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _item.fileFormat = null;
        } else {
          _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _item.rangeType = null;
        } else {
          _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _item.groupids = null;
        } else {
          _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _item.exLinkcolor = null;
        } else {
          _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _item.exLinktype = null;
        } else {
          _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _item.exLinksort = null;
        } else {
          _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _item.resourcePosition = null;
        } else {
          _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _item.fileMd5 = null;
        } else {
          _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _item.sState = null;
        } else {
          _item.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _item.oriTreeName = null;
        } else {
          _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _item.ctreePos = null;
        } else {
          _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _item.dzwjlx = null;
        } else {
          _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _item.dzwjlxName = null;
        } else {
          _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _item.exGallery = null;
        } else {
          _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _item.exTurnpage = null;
        } else {
          _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _item.exZynrlx = null;
        } else {
          _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _item.exZynrlxName = null;
        } else {
          _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _item.yhlx = null;
        } else {
          _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _item.pvtBizType = null;
        } else {
          _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
        _result.add(_item);
      }
      // The list is returned before the finally block runs. The items hold only copied strings, so
      // they stay usable after the cursor closes.
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. This runs even if a
      // column lookup throws, so neither resource leaks on failure.
      _cursor.close();
      _statement.release();
    }
  }
    
    // Runs a filtered query on the Resource table and copies each returned row into a Resource object.
    @Override
    public List<Resource> getMyResourceList(final String userid, final String bookId,
            final String resourceType, final String sectionId) {
        // Every filter is an equality test, so a null argument bound below matches no row and the
        // method returns an empty list, because SQL needs IS NULL to match a NULL column. The two
        // != tests also drop rows whose file_format is NULL, since a comparison with NULL is never
        // true. Only rows with a non-null format other than '.note' and '.txt' come back.
        final String _sql = "SELECT * FROM Resource WHERE user_id=? and book_id=? and resource_type=? and section_id=? and file_format !='.note' and file_format !='.txt'";
        // The 4 must equal the number of ? placeholders in _sql. Adding a filter means raising
        // this count and binding one more index. The statement comes from Room's shared pool and
        // must be handed back with release().
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // SQLite bind positions start at 1 and follow the placeholders left to right: 1 user_id, 2
        // book_id, 3 resource_type, 4 section_id. Reordering the WHERE clause without reordering
        // these binds would compare each value against the wrong column.
        int _argIndex = 1;
        // A null argument is bound as SQL NULL rather than as text. See the note on the query for
        // what that does to the result.
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        _argIndex = 2;
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }
        _argIndex = 3;
        if (resourceType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, resourceType);
        }
        _argIndex = 4;
        if (sectionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sectionId);
        }
        // This is Room's check that this blocking query is not running inside a suspending
        // transaction. It throws there instead of running the query.
        __db.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory first, and null means the query has
        // no cancellation signal. The cursor has to be closed, which is why all reading happens
        // inside the try below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. If the table lacks any
            // of these columns the method throws instead of leaving the field unset, so a column
            // renamed in the schema must be renamed here too.
            final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
            final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
            final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
            final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
            final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
            final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
            final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
            final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
            final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
            final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
            final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
            final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
            final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
            final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
            // The column name is spelled loacl_path and has to match the table exactly.
            final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
            final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
            final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
            final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
            final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
            final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
            final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
            final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
            final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
            final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
            final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
            final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
            final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
            final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
            final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
            final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
            final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
            final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
            final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
            final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
            final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
            final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
            final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
            final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
            final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
            final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
            final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
            // The list is sized to the row count so it does not grow while filling. With no
            // matching rows the method returns an empty list, never null.
            final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Resource _item;
                _item = new Resource();
                // Every column is read as text, whatever type SQLite stored. A NULL column leaves
                // the field null instead of going through getString.
                if (_cursor.isNull(_cursorIndexOfResourceId)) {
                    _item.resourceId = null;
                } else {
                    _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
                }
                if (_cursor.isNull(_cursorIndexOfNoteColor)) {
                    _item.noteColor = null;
                } else {
                    _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
                }
                if (_cursor.isNull(_cursorIndexOfNoteContent)) {
                    _item.noteContent = null;
                } else {
                    _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
                }
                if (_cursor.isNull(_cursorIndexOfResourceName)) {
                    _item.resourceName = null;
                } else {
                    _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                if (_cursor.isNull(_cursorIndexOfZylx)) {
                    _item.zylx = null;
                } else {
                    _item.zylx = _cursor.getString(_cursorIndexOfZylx);
                }
                if (_cursor.isNull(_cursorIndexOfZylxName)) {
                    _item.zylxName = null;
                } else {
                    _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
                }
                if (_cursor.isNull(_cursorIndexOfSectionId)) {
                    _item.sectionId = null;
                } else {
                    _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
                }
                if (_cursor.isNull(_cursorIndexOfZxxkc)) {
                    _item.zxxkc = null;
                } else {
                    _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
                }
                if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
                    _item.zxxkcName = null;
                } else {
                    _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
                }
                if (_cursor.isNull(_cursorIndexOfRkxd)) {
                    _item.rkxd = null;
                } else {
                    _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
                }
                if (_cursor.isNull(_cursorIndexOfRkxdName)) {
                    _item.rkxdName = null;
                } else {
                    _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
                }
                if (_cursor.isNull(_cursorIndexOfNj)) {
                    _item.nj = null;
                } else {
                    _item.nj = _cursor.getString(_cursorIndexOfNj);
                }
                if (_cursor.isNull(_cursorIndexOfNjName)) {
                    _item.njName = null;
                } else {
                    _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
                if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
                    _item.loaclPath = null;
                } else {
                    _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
                }
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _item.filePath = null;
                } else {
                    _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
                    _item.resourceStatus = null;
                } else {
                    _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfResourceType)) {
                    _item.resourceType = null;
                } else {
                    _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
                }
                if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
                    _item.resourceFormat = null;
                } else {
                    _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
                }
                // file_size is read as a String too, so a number stored in the column comes back
                // as its text form. For example, 1024 becomes "1024".
                if (_cursor.isNull(_cursorIndexOfFileSize)) {
                    _item.fileSize = null;
                } else {
                    _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
                }
                if (_cursor.isNull(_cursorIndexOfMtgslx)) {
                    _item.mtgslx = null;
                } else {
                    _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
                }
                if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                    _item.fileFormat = null;
                } else {
                    _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
                }
                if (_cursor.isNull(_cursorIndexOfRangeType)) {
                    _item.rangeType = null;
                } else {
                    _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
                }
                if (_cursor.isNull(_cursorIndexOfGroupids)) {
                    _item.groupids = null;
                } else {
                    _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
                }
                if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
                    _item.exLinkcolor = null;
                } else {
                    _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
                }
                if (_cursor.isNull(_cursorIndexOfExLinktype)) {
                    _item.exLinktype = null;
                } else {
                    _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
                }
                if (_cursor.isNull(_cursorIndexOfExLinksort)) {
                    _item.exLinksort = null;
                } else {
                    _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
                }
                if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
                    _item.sModifyTime = null;
                } else {
                    _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
                }
                if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
                    _item.resourcePosition = null;
                } else {
                    _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
                }
                if (_cursor.isNull(_cursorIndexOfFileMd5)) {
                    _item.fileMd5 = null;
                } else {
                    _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
                }
                if (_cursor.isNull(_cursorIndexOfSState)) {
                    _item.sState = null;
                } else {
                    _item.sState = _cursor.getString(_cursorIndexOfSState);
                }
                if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
                    _item.oriTreeName = null;
                } else {
                    _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
                }
                if (_cursor.isNull(_cursorIndexOfCtreePos)) {
                    _item.ctreePos = null;
                } else {
                    _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
                }
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _item.year = null;
                } else {
                    _item.year = _cursor.getString(_cursorIndexOfYear);
                }
                if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
                    _item.dzwjlx = null;
                } else {
                    _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
                }
                if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
                    _item.dzwjlxName = null;
                } else {
                    _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
                }
                if (_cursor.isNull(_cursorIndexOfExGallery)) {
                    _item.exGallery = null;
                } else {
                    _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
                }
                if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
                    _item.exTurnpage = null;
                } else {
                    _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
                }
                if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
                    _item.exZynrlx = null;
                } else {
                    _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
                }
                if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
                    _item.exZynrlxName = null;
                } else {
                    _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
                }
                if (_cursor.isNull(_cursorIndexOfYhlx)) {
                    _item.yhlx = null;
                } else {
                    _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
                }
                if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
                    _item.sCreateTime = null;
                } else {
                    _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
                }
                if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
                    _item.sCreatorName = null;
                } else {
                    _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
                if (_cursor.isNull(_cursorIndexOfSCreator)) {
                    _item.sCreator = null;
                } else {
                    _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
                }
                if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
                    _item.pvtBizType = null;
                } else {
                    _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
                }
                // Rows are added in the order the cursor returns them. The query has no ORDER BY,
                // so that order is not fixed.
                _result.add(_item);
            }
            return _result;
        } finally {
            // This runs on both normal return and exception. The cursor is closed first, and then
            // the statement it was produced from goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads the given user's resources with status 1, type '1' and position '3',
     * leaving out .txt and .note files, and maps each cursor row onto a Resource.
     */
    @Override
    public List<Resource> getMyResourceListBySuccess(String userId) {
        // SQL comparisons with NULL are never true, so rows whose file_format is NULL are dropped
        // along with .txt and .note rows. Rows with a NULL user_id never match either.
        final String _sql = "SELECT * FROM Resource WHERE user_id=? and resource_status=1 and resource_type='1' and resource_position='3' and file_format != '.txt' and file_format != '.note'";
        // The second argument is the number of bound parameters. It must stay equal to the count
        // of '?' in _sql, or binding index 1 fails or leaves a placeholder unbound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binding NULL keeps the placeholder count intact, but "user_id = NULL" matches nothing,
        // so a null userId always yields an empty list rather than an error.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // This check makes the blocking query fail fast when it is called from inside a suspending
        // transaction, instead of running outside that transaction.
        __db.assertNotSuspendingTransaction();
        // The false argument means the cursor is not copied into memory first, and null means the
        // query cannot be cancelled. The cursor therefore stays live until closed in the finally
        // block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Every index is resolved by name once, before the loop. getColumnIndexOrThrow throws
            // if any listed column is absent, so renaming a column in the table breaks this whole
            // query, not just one field. Names such as "loacl_path" must match the table exactly
            // as spelled.
            final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
            final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
            final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
            final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
            final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
            final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
            final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
            final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
            final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
            final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
            final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
            final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
            final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
            final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
            final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            // resource_status is filtered with the number 1 but read back below with getString, so
            // callers see its text form, for example "1", not an int.
            final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
            final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
            final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
            final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
            final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
            final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
            final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
            final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
            final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
            final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
            final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
            final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
            final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
            final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
            final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
            final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
            final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
            final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
            final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
            final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
            final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
            final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
            final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
            final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
            final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
            final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
            final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
            // The list is presized from the row count. With no matching rows it is empty, and this
            // method never returns null.
            final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
            // Row order follows whatever SQLite returns, since the query has no ORDER BY.
            while (_cursor.moveToNext()) {
                final Resource _item;
                _item = new Resource();
                // Each column is checked for SQL NULL before reading, so a NULL column becomes a
                // null field instead of whatever getString would give. Every field on Resource is
                // mapped as a String.
                if (_cursor.isNull(_cursorIndexOfResourceId)) {
                    _item.resourceId = null;
                } else {
                    _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
                }
                if (_cursor.isNull(_cursorIndexOfNoteColor)) {
                    _item.noteColor = null;
                } else {
                    _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
                }
                if (_cursor.isNull(_cursorIndexOfNoteContent)) {
                    _item.noteContent = null;
                } else {
                    _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
                }
                if (_cursor.isNull(_cursorIndexOfResourceName)) {
                    _item.resourceName = null;
                } else {
                    _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                if (_cursor.isNull(_cursorIndexOfZylx)) {
                    _item.zylx = null;
                } else {
                    _item.zylx = _cursor.getString(_cursorIndexOfZylx);
                }
                if (_cursor.isNull(_cursorIndexOfZylxName)) {
                    _item.zylxName = null;
                } else {
                    _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
                }
                if (_cursor.isNull(_cursorIndexOfSectionId)) {
                    _item.sectionId = null;
                } else {
                    _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
                }
                if (_cursor.isNull(_cursorIndexOfZxxkc)) {
                    _item.zxxkc = null;
                } else {
                    _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
                }
                if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
                    _item.zxxkcName = null;
                } else {
                    _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
                }
                if (_cursor.isNull(_cursorIndexOfRkxd)) {
                    _item.rkxd = null;
                } else {
                    _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
                }
                if (_cursor.isNull(_cursorIndexOfRkxdName)) {
                    _item.rkxdName = null;
                } else {
                    _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
                }
                if (_cursor.isNull(_cursorIndexOfNj)) {
                    _item.nj = null;
                } else {
                    _item.nj = _cursor.getString(_cursorIndexOfNj);
                }
                if (_cursor.isNull(_cursorIndexOfNjName)) {
                    _item.njName = null;
                } else {
                    _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
                if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
                    _item.loaclPath = null;
                } else {
                    _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
                }
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _item.filePath = null;
                } else {
                    _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
                    _item.resourceStatus = null;
                } else {
                    _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfResourceType)) {
                    _item.resourceType = null;
                } else {
                    _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
                }
                if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
                    _item.resourceFormat = null;
                } else {
                    _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
                }
                if (_cursor.isNull(_cursorIndexOfFileSize)) {
                    _item.fileSize = null;
                } else {
                    _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
                }
                if (_cursor.isNull(_cursorIndexOfMtgslx)) {
                    _item.mtgslx = null;
                } else {
                    _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
                }
                if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                    _item.fileFormat = null;
                } else {
                    _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
                }
                if (_cursor.isNull(_cursorIndexOfRangeType)) {
                    _item.rangeType = null;
                } else {
                    _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
                }
                if (_cursor.isNull(_cursorIndexOfGroupids)) {
                    _item.groupids = null;
                } else {
                    _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
                }
                if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
                    _item.exLinkcolor = null;
                } else {
                    _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
                }
                if (_cursor.isNull(_cursorIndexOfExLinktype)) {
                    _item.exLinktype = null;
                } else {
                    _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
                }
                if (_cursor.isNull(_cursorIndexOfExLinksort)) {
                    _item.exLinksort = null;
                } else {
                    _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
                }
                if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
                    _item.sModifyTime = null;
                } else {
                    _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
                }
                if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
                    _item.resourcePosition = null;
                } else {
                    _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
                }
                if (_cursor.isNull(_cursorIndexOfFileMd5)) {
                    _item.fileMd5 = null;
                } else {
                    _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
                }
                if (_cursor.isNull(_cursorIndexOfSState)) {
                    _item.sState = null;
                } else {
                    _item.sState = _cursor.getString(_cursorIndexOfSState);
                }
                if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
                    _item.oriTreeName = null;
                } else {
                    _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
                }
                if (_cursor.isNull(_cursorIndexOfCtreePos)) {
                    _item.ctreePos = null;
                } else {
                    _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
                }
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _item.year = null;
                } else {
                    _item.year = _cursor.getString(_cursorIndexOfYear);
                }
                if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
                    _item.dzwjlx = null;
                } else {
                    _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
                }
                if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
                    _item.dzwjlxName = null;
                } else {
                    _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
                }
                if (_cursor.isNull(_cursorIndexOfExGallery)) {
                    _item.exGallery = null;
                } else {
                    _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
                }
                if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
                    _item.exTurnpage = null;
                } else {
                    _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
                }
                if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
                    _item.exZynrlx = null;
                } else {
                    _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
                }
                if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
                    _item.exZynrlxName = null;
                } else {
                    _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
                }
                if (_cursor.isNull(_cursorIndexOfYhlx)) {
                    _item.yhlx = null;
                } else {
                    _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
                }
                if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
                    _item.sCreateTime = null;
                } else {
                    _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
                }
                if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
                    _item.sCreatorName = null;
                } else {
                    _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
                if (_cursor.isNull(_cursorIndexOfSCreator)) {
                    _item.sCreator = null;
                } else {
                    _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
                }
                if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
                    _item.pvtBizType = null;
                } else {
                    _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
                }
                // One new Resource is built per row, so items in the result never share state with
                // each other.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the close and the release run even if mapping a row throws. The cursor is
            // closed before the statement goes back to the pool, and _statement must not be
            // touched after release.
            _cursor.close();
            _statement.release();
        }
    }

  /**
   * Returns the Resource rows of type '1' that belong to the given user and book and have the
   * given status. Each call builds a fresh list of new Resource objects.
   */
  @Override
  public List<Resource> getMyResourceListOfBookByStatus(String userId, String bookid,
      String resourceStatus) {
    // Only rows whose resource_type is the text '1' are returned. The placeholders are user_id,
    // resource_status, book_id, in that order, which differs from the order of the method
    // parameters.
    final String _sql = "SELECT * FROM Resource WHERE user_id=? and resource_status=? and book_id=? and resource_type='1'";
    // The count of 3 must equal the number of '?' placeholders in _sql. The statement is taken
    // from a shared pool and must be released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. Since "col = NULL" is never true in SQL, any null
    // argument makes the query return an empty list rather than matching rows whose column is
    // null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (resourceStatus == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceStatus);
    }
    // bookid is bound third and resourceStatus second to match the placeholder order in the SQL,
    // not the parameter order. Swapping them compiles and runs but silently filters on the wrong
    // columns.
    _argIndex = 3;
    if (bookid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookid);
    }
    // Throws if called inside a suspending transaction, where this blocking query could stall that
    // transaction's thread.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied into memory first. null means the
    // query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once, before the loop, so each row reads by int index.
      // getColumnIndexOrThrow fails with an exception before any row is read if the table lacks
      // one of these columns. That happens when the SELECT * schema and the Resource fields drift
      // apart.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      // The name must match the column exactly as spelled in the table.
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // Sized to the row count up front. With no matching rows the loop never runs and an empty
      // list is returned, never null.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Resource _item;
        _item = new Resource();
        // Every column is read as a String. The isNull check keeps a stored NULL as a Java null
        // instead of relying on how getString treats NULL.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _item.noteColor = null;
        } else {
          _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _item.noteContent = null;
        } else {
          _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.resourceName = null;
        } else {
          _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _item.zylx = null;
        } else {
          _item.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _item.zylxName = null;
        } else {
          _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _item.sectionId = null;
        } else {
          _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _item.zxxkc = null;
        } else {
          _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _item.rkxd = null;
        } else {
          _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _item.nj = null;
        } else {
          _item.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _item.loaclPath = null;
        } else {
          _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _item.resourceStatus = null;
        } else {
          _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _item.resourceType = null;
        } else {
          _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _item.resourceFormat = null;
        } else {
          _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _item.mtgslx = null;
        } else {
          _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _item.fileFormat = null;
        } else {
          _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _item.rangeType = null;
        } else {
          _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _item.groupids = null;
        } else {
          _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _item.exLinkcolor = null;
        } else {
          _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _item.exLinktype = null;
        } else {
          _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _item.exLinksort = null;
        } else {
          _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _item.resourcePosition = null;
        } else {
          _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _item.fileMd5 = null;
        } else {
          _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _item.sState = null;
        } else {
          _item.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _item.oriTreeName = null;
        } else {
          _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _item.ctreePos = null;
        } else {
          _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _item.dzwjlx = null;
        } else {
          _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _item.dzwjlxName = null;
        } else {
          _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _item.exGallery = null;
        } else {
          _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _item.exTurnpage = null;
        } else {
          _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _item.exZynrlx = null;
        } else {
          _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _item.exZynrlxName = null;
        } else {
          _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _item.yhlx = null;
        } else {
          _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _item.pvtBizType = null;
        } else {
          _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
        // Rows are added in cursor order. The SQL has no ORDER BY, so the order is whatever the
        // database yields.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed. The statement must not be reused once it is back in
      // the pool.
      _statement.release();
    }
  }

  /**
   * Reads the user's resources of type '1' with the given status, mapping each
   * cursor row onto a Resource object.
   */
  @Override
  public List<Resource> getMyResourceListOfStatus(String userId, String resourceState) {
    // A null userId or resourceState is bound as SQL NULL, and "= NULL" never matches in SQL, so
    // either null gives an empty list rather than rows with a NULL column. The type filter
    // compares against the text '1', so rows that store the type as text '1' match.
    final String _sql = "SELECT * FROM Resource WHERE user_id=? and resource_status=? and resource_type='1'";
    // The argument count passed here must equal the number of ? placeholders. The statement comes
    // from a shared pool and must be released once the cursor is done with it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // SQLite bind indexes start at 1, so index 1 is user_id and index 2 is resource_status, in the
    // order they appear in the WHERE clause.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (resourceState == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceState);
    }
    // Room throws if this blocking query is made from inside a suspending transaction, so the
    // check has to come before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Passing false returns the cursor as is instead of copying it, and the null means the query
    // takes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the table's column order under SELECT *. A column missing from the table throws
      // IllegalArgumentException here, before any row is read.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      // The lookup names must match the table's column names exactly as spelled, or the lookup
      // throws.
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // The list is sized from the row count. When no row matches, it comes back empty, never
      // null.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Resource _item;
        // A new Resource is built for each row and its fields are assigned directly, so those
        // fields must stay writable.
        _item = new Resource();
        // Each column is checked for SQL NULL before it is read, so a NULL cell stays a Java null
        // on the object. Every column, including file_size and year, is read as a String.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _item.noteColor = null;
        } else {
          _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _item.noteContent = null;
        } else {
          _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.resourceName = null;
        } else {
          _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _item.zylx = null;
        } else {
          _item.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _item.zylxName = null;
        } else {
          _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _item.sectionId = null;
        } else {
          _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _item.zxxkc = null;
        } else {
          _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _item.rkxd = null;
        } else {
          _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _item.nj = null;
        } else {
          _item.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _item.loaclPath = null;
        } else {
          _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _item.resourceStatus = null;
        } else {
          _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _item.resourceType = null;
        } else {
          _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _item.resourceFormat = null;
        } else {
          _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _item.mtgslx = null;
        } else {
          _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _item.fileFormat = null;
        } else {
          _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _item.rangeType = null;
        } else {
          _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _item.groupids = null;
        } else {
          _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _item.exLinkcolor = null;
        } else {
          _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _item.exLinktype = null;
        } else {
          _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _item.exLinksort = null;
        } else {
          _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _item.resourcePosition = null;
        } else {
          _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _item.fileMd5 = null;
        } else {
          _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _item.sState = null;
        } else {
          _item.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _item.oriTreeName = null;
        } else {
          _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _item.ctreePos = null;
        } else {
          _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _item.dzwjlx = null;
        } else {
          _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _item.dzwjlxName = null;
        } else {
          _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _item.exGallery = null;
        } else {
          _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _item.exTurnpage = null;
        } else {
          _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _item.exZynrlx = null;
        } else {
          _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _item.exZynrlxName = null;
        } else {
          _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _item.yhlx = null;
        } else {
          _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _item.pvtBizType = null;
        } else {
          _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
        _result.add(_item);
      }
      // The finally block still runs after this return, so the cursor is closed even when the list
      // is handed back normally.
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. This also happens when a
      // column lookup or row read throws.
      _cursor.close();
      // After release the pooled statement may be reused for another query, so it must not be
      // touched again here.
      _statement.release();
    }
  }

  /**
   * Reads the user's resources of a book with the given file path whose resource id is '-1',
   * leaving out notes and text files, and maps each cursor row onto a Resource.
   */
  @Override
  public List<Resource> getMyResourceNoUploadFilePath(String userId, String bookId,
      String filePath) {
    // A null argument binds SQL NULL, and "column = NULL" is never true, so a null userId, bookId
    // or filePath always gives an empty list. Rows whose file_format is NULL are also left out,
    // because "NULL != '.note'" yields NULL rather than true.
    final String _sql = "SELECT * FROM Resource WHERE user_id=? and resource_id='-1' and book_id=? and file_path=? and file_format !='.note' and file_format !='.txt'";
    // The count of 3 must match the three placeholders in the SQL. The statement comes from a
    // shared pool, so it has to be released in the finally block and not used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Bind positions start at 1 and follow the placeholders from left to right: 1 is user_id, 2 is
    // book_id and 3 is file_path. If the WHERE clause is reordered without renumbering these, the
    // filters are silently swapped.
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
    _argIndex = 3;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    // Throws if the calling thread is inside one of Room's suspending transactions. This blocking
    // read has to run outside one.
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the result into memory first. The null cancellation signal
    // means the read cannot be cancelled once it starts.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter. Any column
      // named here that the table lacks makes the call throw IllegalArgumentException before any
      // row is read.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // getCount only sizes the list. An empty result gives an empty list, never null.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends when it returns false.
      while(_cursor.moveToNext()) {
        final Resource _item;
        _item = new Resource();
        // Every column is read as a String. SQL NULL becomes Java null, and a non-null value
        // stored as a number comes back as its text form, for example 1024 becomes "1024".
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _item.noteColor = null;
        } else {
          _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _item.noteContent = null;
        } else {
          _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.resourceName = null;
        } else {
          _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _item.zylx = null;
        } else {
          _item.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _item.zylxName = null;
        } else {
          _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _item.sectionId = null;
        } else {
          _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _item.zxxkc = null;
        } else {
          _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _item.rkxd = null;
        } else {
          _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _item.nj = null;
        } else {
          _item.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _item.loaclPath = null;
        } else {
          _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _item.resourceStatus = null;
        } else {
          _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _item.resourceType = null;
        } else {
          _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _item.resourceFormat = null;
        } else {
          _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _item.mtgslx = null;
        } else {
          _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _item.fileFormat = null;
        } else {
          _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _item.rangeType = null;
        } else {
          _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _item.groupids = null;
        } else {
          _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _item.exLinkcolor = null;
        } else {
          _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _item.exLinktype = null;
        } else {
          _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _item.exLinksort = null;
        } else {
          _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _item.resourcePosition = null;
        } else {
          _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _item.fileMd5 = null;
        } else {
          _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _item.sState = null;
        } else {
          _item.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _item.oriTreeName = null;
        } else {
          _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _item.ctreePos = null;
        } else {
          _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _item.dzwjlx = null;
        } else {
          _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _item.dzwjlxName = null;
        } else {
          _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _item.exGallery = null;
        } else {
          _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _item.exTurnpage = null;
        } else {
          _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _item.exZynrlx = null;
        } else {
          _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _item.exZynrlxName = null;
        } else {
          _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _item.yhlx = null;
        } else {
          _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _item.pvtBizType = null;
        } else {
          _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup or a read throws, so the cursor is always closed and the
      // statement always goes back to its pool. Closing comes before releasing, and neither may be
      // used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Resource> getMyResourceNoUploadList(String uId, String bookId) {
    // The user_id and book_id comparisons use plain '=', so a null uId or bookId matches no rows
    // and the result is an empty list. A row whose file_format is NULL also fails both '!=' tests,
    // since NULL compares as unknown, and is left out. resource_id is compared with the text '-1',
    // so a row storing the integer -1 compares as a different value. There is no ORDER BY, so
    // callers get rows in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM Resource WHERE user_id=? and resource_id='-1' and book_id=? and file_format !='.note' and file_format !='.txt'";
    // The argument count of 2 must equal the number of '?' placeholders in _sql. The statement
    // comes from a shared pool and must be released exactly once, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // SQLite parameter indexes start at 1, so uId binds to the first '?' and bookId to the second.
    int _argIndex = 1;
    // A null argument is bound with bindNull instead of being passed to bindString. By the rule on
    // _sql, that null then matches nothing.
    if (uId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uId);
    }
    _argIndex = 2;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    // Throws if the caller is inside a suspending Room transaction, because this blocking query
    // must not run on that path.
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory first. Its rows stay live until
    // close. The null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, because SELECT * gives no
      // fixed column order. Each lookup throws if the table lacks that column, so renaming a
      // column in the Resource table means changing its name here too.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // Sizing the list from getCount avoids regrowth. For an empty cursor this gives an empty
      // list.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      // Each row yields a separate Resource instance, so no object is shared between list entries.
      while(_cursor.moveToNext()) {
        final Resource _item;
        _item = new Resource();
        // Every column is read into a String field. SQL NULL becomes Java null, and numeric values
        // come back through getString's text conversion, for example an integer 1024 in file_size
        // arrives as "1024".
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _item.noteColor = null;
        } else {
          _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _item.noteContent = null;
        } else {
          _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.resourceName = null;
        } else {
          _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _item.zylx = null;
        } else {
          _item.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _item.zylxName = null;
        } else {
          _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _item.sectionId = null;
        } else {
          _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _item.zxxkc = null;
        } else {
          _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _item.rkxd = null;
        } else {
          _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _item.nj = null;
        } else {
          _item.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _item.loaclPath = null;
        } else {
          _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _item.resourceStatus = null;
        } else {
          _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _item.resourceType = null;
        } else {
          _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _item.resourceFormat = null;
        } else {
          _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _item.mtgslx = null;
        } else {
          _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _item.fileFormat = null;
        } else {
          _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _item.rangeType = null;
        } else {
          _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _item.groupids = null;
        } else {
          _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _item.exLinkcolor = null;
        } else {
          _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _item.exLinktype = null;
        } else {
          _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _item.exLinksort = null;
        } else {
          _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _item.resourcePosition = null;
        } else {
          _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _item.fileMd5 = null;
        } else {
          _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _item.sState = null;
        } else {
          _item.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _item.oriTreeName = null;
        } else {
          _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _item.ctreePos = null;
        } else {
          _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _item.dzwjlx = null;
        } else {
          _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _item.dzwjlxName = null;
        } else {
          _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _item.exGallery = null;
        } else {
          _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _item.exTurnpage = null;
        } else {
          _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _item.exZynrlx = null;
        } else {
          _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _item.exZynrlxName = null;
        } else {
          _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _item.yhlx = null;
        } else {
          _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _item.pvtBizType = null;
        } else {
          _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
        // A row is added only after all of its fields are set. An exception partway through a row
        // leaves that row out, and the finally block still runs.
        _result.add(_item);
      }
      // The returned list holds plain objects with no link to the cursor, so it stays usable after
      // the cursor is closed.
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen on every exit, including exceptions
      // from a missing column. The cursor is closed before the statement goes back to the pool.
      _cursor.close();
      // After release the statement may be handed to another query, so _statement must not be used
      // past this point.
      _statement.release();
    }
  }

    // Returns the given user's resources for one book, excluding '.note' and '.txt' files. Rows
    // whose file_format is NULL are also dropped, because in SQL "NULL != '.note'" is not true.
    // The list is empty, never null, when nothing matches.
    @Override
    public List<Resource> getMyeResourceList(String userId, String bookId) {
        // The two ? placeholders are bound in order: 1 is user_id and 2 is book_id. The acquire
        // call below must declare the same count.
        final String _sql = "SELECT * FROM Resource WHERE user_id=? and book_id=? and file_format !='.note' and file_format !='.txt'";
        // The statement comes from a shared pool. It is handed back in the finally block, and it
        // must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null userId binds SQL NULL. "user_id = NULL" matches no row, so a null argument yields
        // an empty list rather than all users' rows.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // SQLite argument indexes start at 1, not 0.
        _argIndex = 2;
        // The same rule applies here: a null bookId matches nothing and gives an empty list.
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }
        // This blocking query must not run inside a suspending (coroutine) transaction. Room
        // throws here if it does.
        __db.assertNotSuspendingTransaction();
        // The cursor is opened before the try. If opening fails, nothing here needs closing, and
        // the statement is not released.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column position is looked up once, before the row loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the name is absent. Renaming any of these columns
            // in the table without changing the matching string here makes every call to this
            // method fail.
            final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
            final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
            final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
            final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
            final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
            final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
            final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
            final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
            final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
            final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
            final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
            final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
            final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
            final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
            // The spelling "loacl_path" must match the table column exactly. Correcting it here
            // alone would make this lookup throw.
            final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
            final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
            final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
            final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
            final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
            final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
            final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
            final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
            final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
            final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
            final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
            final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
            final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
            final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
            final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
            final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
            final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
            final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
            final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
            final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
            final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
            final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
            final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
            final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
            final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
            final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
            final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
            // The list is pre-sized to the row count so it does not resize while being filled.
            // With zero rows, an empty list is returned.
            final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
            // moveToNext starts before the first row and returns false after the last. This walks
            // each matching row exactly once, in the order SQLite returns them. The query has no
            // ORDER BY, so that order is not guaranteed.
            while(_cursor.moveToNext()) {
                final Resource _item;
                // A new Resource is built for each row. Fields are assigned directly, so Resource
                // must keep these as accessible, non-final String fields.
                _item = new Resource();
                // Each column is checked for NULL before it is read. A NULL column leaves the
                // field null instead of producing a string value.
                if (_cursor.isNull(_cursorIndexOfResourceId)) {
                    _item.resourceId = null;
                } else {
                    _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
                }
                if (_cursor.isNull(_cursorIndexOfNoteColor)) {
                    _item.noteColor = null;
                } else {
                    _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
                }
                if (_cursor.isNull(_cursorIndexOfNoteContent)) {
                    _item.noteContent = null;
                } else {
                    _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
                }
                if (_cursor.isNull(_cursorIndexOfResourceName)) {
                    _item.resourceName = null;
                } else {
                    _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                if (_cursor.isNull(_cursorIndexOfZylx)) {
                    _item.zylx = null;
                } else {
                    _item.zylx = _cursor.getString(_cursorIndexOfZylx);
                }
                if (_cursor.isNull(_cursorIndexOfZylxName)) {
                    _item.zylxName = null;
                } else {
                    _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
                }
                if (_cursor.isNull(_cursorIndexOfSectionId)) {
                    _item.sectionId = null;
                } else {
                    _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
                }
                if (_cursor.isNull(_cursorIndexOfZxxkc)) {
                    _item.zxxkc = null;
                } else {
                    _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
                }
                if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
                    _item.zxxkcName = null;
                } else {
                    _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
                }
                if (_cursor.isNull(_cursorIndexOfRkxd)) {
                    _item.rkxd = null;
                } else {
                    _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
                }
                if (_cursor.isNull(_cursorIndexOfRkxdName)) {
                    _item.rkxdName = null;
                } else {
                    _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
                }
                if (_cursor.isNull(_cursorIndexOfNj)) {
                    _item.nj = null;
                } else {
                    _item.nj = _cursor.getString(_cursorIndexOfNj);
                }
                if (_cursor.isNull(_cursorIndexOfNjName)) {
                    _item.njName = null;
                } else {
                    _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
                if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
                    _item.loaclPath = null;
                } else {
                    _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
                }
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _item.filePath = null;
                } else {
                    _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
                    _item.resourceStatus = null;
                } else {
                    _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfResourceType)) {
                    _item.resourceType = null;
                } else {
                    _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
                }
                if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
                    _item.resourceFormat = null;
                } else {
                    _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
                }
                // file_size is read with getString, like every other column. A numeric value
                // stored here comes back as its text form, for example 2048 becomes "2048".
                if (_cursor.isNull(_cursorIndexOfFileSize)) {
                    _item.fileSize = null;
                } else {
                    _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
                }
                if (_cursor.isNull(_cursorIndexOfMtgslx)) {
                    _item.mtgslx = null;
                } else {
                    _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
                }
                // file_format can only be NULL here if the filter above changes. With the current
                // filter, NULL rows never reach this point.
                if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                    _item.fileFormat = null;
                } else {
                    _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
                }
                if (_cursor.isNull(_cursorIndexOfRangeType)) {
                    _item.rangeType = null;
                } else {
                    _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
                }
                if (_cursor.isNull(_cursorIndexOfGroupids)) {
                    _item.groupids = null;
                } else {
                    _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
                }
                if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
                    _item.exLinkcolor = null;
                } else {
                    _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
                }
                if (_cursor.isNull(_cursorIndexOfExLinktype)) {
                    _item.exLinktype = null;
                } else {
                    _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
                }
                if (_cursor.isNull(_cursorIndexOfExLinksort)) {
                    _item.exLinksort = null;
                } else {
                    _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
                }
                // s_modify_time is kept as the stored text, with no parsing into a date or number.
                if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
                    _item.sModifyTime = null;
                } else {
                    _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
                }
                if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
                    _item.resourcePosition = null;
                } else {
                    _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
                }
                if (_cursor.isNull(_cursorIndexOfFileMd5)) {
                    _item.fileMd5 = null;
                } else {
                    _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
                }
                if (_cursor.isNull(_cursorIndexOfSState)) {
                    _item.sState = null;
                } else {
                    _item.sState = _cursor.getString(_cursorIndexOfSState);
                }
                if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
                    _item.oriTreeName = null;
                } else {
                    _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
                }
                if (_cursor.isNull(_cursorIndexOfCtreePos)) {
                    _item.ctreePos = null;
                } else {
                    _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
                }
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _item.year = null;
                } else {
                    _item.year = _cursor.getString(_cursorIndexOfYear);
                }
                if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
                    _item.dzwjlx = null;
                } else {
                    _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
                }
                if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
                    _item.dzwjlxName = null;
                } else {
                    _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
                }
                if (_cursor.isNull(_cursorIndexOfExGallery)) {
                    _item.exGallery = null;
                } else {
                    _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
                }
                if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
                    _item.exTurnpage = null;
                } else {
                    _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
                }
                if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
                    _item.exZynrlx = null;
                } else {
                    _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
                }
                if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
                    _item.exZynrlxName = null;
                } else {
                    _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
                }
                if (_cursor.isNull(_cursorIndexOfYhlx)) {
                    _item.yhlx = null;
                } else {
                    _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
                }
                if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
                    _item.sCreateTime = null;
                } else {
                    _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
                }
                if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
                    _item.sCreatorName = null;
                } else {
                    _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
                if (_cursor.isNull(_cursorIndexOfSCreator)) {
                    _item.sCreator = null;
                } else {
                    _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
                }
                if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
                    _item.pvtBizType = null;
                } else {
                    _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
                }
                // Rows are appended in cursor order, one Resource per row. Duplicate rows in the
                // table produce duplicate entries.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first, then the statement is released. Both happen even if a
            // column lookup or a read throws, so neither the cursor nor the pooled statement
            // leaks.
            _cursor.close();
            // After release the statement can be handed to another query, so it must not be
            // touched once this line runs.
            _statement.release();
        }
    }

  /**
   * Reads a user's resources at position '3' for the given book, leaving out note and
   * text files, and maps each row onto a Resource object.
   */
  @Override
  public List<Resource> getMyeResourceListNet(String userId, String bookId) {
    // Because the filter uses = and !=, a row whose file_format is NULL is also left out, since a
    // comparison with NULL is never true in SQL. For the same reason, a null userId or bookId
    // matches no row and the method returns an empty list.
    final String _sql = "SELECT * FROM Resource WHERE resource_position = '3' and user_id=? and book_id=? and file_format !='.note' and file_format !='.txt'";
    // The 2 must equal the number of ? placeholders in the SQL. The statement comes from a shared
    // pool and has to be handed back through release() once it is no longer in use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indexes start at 1 and follow the order of the placeholders: 1 is user_id and 2 is
    // book_id.
    int _argIndex = 1;
    // A null argument is bound as SQL NULL rather than as a string, so user_id=? cannot match it.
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
    // Room checks that this blocking read is not being made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the live cursor without a copy, and null means the query cannot
    // be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once, before the loop. The lookup throws if the result has
      // no column of that name, so renaming a column in the entity or the table breaks this method
      // at this point, before any row is read.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      // The column name has to be spelled exactly as the table spells it, loacl_path.
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // The list is sized to the row count ahead of time. With no matching rows the method returns
      // an empty list, never null.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Resource _item;
        _item = new Resource();
        // Every column goes through an isNull check before getString. Whether getString returns
        // null or throws on a NULL value depends on the Cursor implementation, so the check keeps
        // a SQL NULL as a Java null on the field.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _item.noteColor = null;
        } else {
          _item.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _item.noteContent = null;
        } else {
          _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.resourceName = null;
        } else {
          _item.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _item.bookId = null;
        } else {
          _item.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _item.zylx = null;
        } else {
          _item.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _item.zylxName = null;
        } else {
          _item.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _item.sectionId = null;
        } else {
          _item.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _item.zxxkc = null;
        } else {
          _item.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _item.zxxkcName = null;
        } else {
          _item.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _item.rkxd = null;
        } else {
          _item.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _item.rkxdName = null;
        } else {
          _item.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _item.nj = null;
        } else {
          _item.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _item.njName = null;
        } else {
          _item.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _item.loaclPath = null;
        } else {
          _item.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _item.resourceStatus = null;
        } else {
          _item.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _item.resourceType = null;
        } else {
          _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _item.resourceFormat = null;
        } else {
          _item.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        // file_size is read as a String like every other column, so the caller has to parse any
        // numeric value itself.
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _item.fileSize = null;
        } else {
          _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _item.mtgslx = null;
        } else {
          _item.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _item.fileFormat = null;
        } else {
          _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _item.rangeType = null;
        } else {
          _item.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _item.groupids = null;
        } else {
          _item.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _item.exLinkcolor = null;
        } else {
          _item.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _item.exLinktype = null;
        } else {
          _item.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _item.exLinksort = null;
        } else {
          _item.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _item.sModifyTime = null;
        } else {
          _item.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        // resource_position comes back as text. Rows reach this point only when the column
        // compared equal to '3'.
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _item.resourcePosition = null;
        } else {
          _item.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _item.fileMd5 = null;
        } else {
          _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _item.sState = null;
        } else {
          _item.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _item.oriTreeName = null;
        } else {
          _item.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _item.ctreePos = null;
        } else {
          _item.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _item.dzwjlx = null;
        } else {
          _item.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _item.dzwjlxName = null;
        } else {
          _item.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _item.exGallery = null;
        } else {
          _item.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _item.exTurnpage = null;
        } else {
          _item.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _item.exZynrlx = null;
        } else {
          _item.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _item.exZynrlxName = null;
        } else {
          _item.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _item.yhlx = null;
        } else {
          _item.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _item.sCreateTime = null;
        } else {
          _item.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _item.sCreatorName = null;
        } else {
          _item.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _item.sCreator = null;
        } else {
          _item.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _item.pvtBizType = null;
        } else {
          _item.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
        // One Resource is added per row, in the order the cursor returns them. The query has no
        // ORDER BY, so that order is not fixed.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first because it was produced from the statement that is released
      // next.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads a single Resource row by its resource id and maps each column onto the
   * Resource fields; returns null when no row matches.
   */
  @Override
  public Resource getResource(String resource_id) {
    // The statement is taken from a shared pool, sized for one bound argument. It must be released
    // once the cursor is finished with it.
    final String _sql = "SELECT * FROM Resource WHERE resource_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind positions start at 1 and match the single ? in the SQL.
    int _argIndex = 1;
    // A null id binds SQL NULL, and "resource_id = NULL" is never true in SQL. A null argument
    // therefore matches no row, and the method returns null.
    if (resource_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resource_id);
    }
    // Room throws here when this blocking read is made while a suspending transaction is open and
    // this thread does not own it.
    __db.assertNotSuspendingTransaction();
    // Passing false returns the cursor without copying it, and null gives no cancellation signal.
    // The query runs to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order that SELECT * returns does not matter.
      // A missing column throws IllegalArgumentException before any row is read, and the finally
      // block still closes the cursor and releases the statement.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      // This text must match the stored column name exactly, spelling included. Renaming either
      // side on its own makes this lookup throw.
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // Both branches below assign this exactly once, so the value returned is either a mapped
      // Resource or null.
      final Resource _result;
      // Only the first row is mapped, and an empty result gives null. If several rows share the
      // id, the rest are ignored, and with no ORDER BY it is not fixed which of them comes first.
      if(_cursor.moveToFirst()) {
        _result = new Resource();
        // Every field follows the same rule: SQL NULL stays a null field, and any other value is
        // read as text.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _result.resourceId = null;
        } else {
          _result.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _result.noteColor = null;
        } else {
          _result.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _result.noteContent = null;
        } else {
          _result.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _result.resourceName = null;
        } else {
          _result.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _result.bookId = null;
        } else {
          _result.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _result.zylx = null;
        } else {
          _result.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _result.zylxName = null;
        } else {
          _result.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _result.sectionId = null;
        } else {
          _result.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _result.zxxkc = null;
        } else {
          _result.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _result.zxxkcName = null;
        } else {
          _result.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _result.rkxd = null;
        } else {
          _result.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _result.rkxdName = null;
        } else {
          _result.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _result.nj = null;
        } else {
          _result.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _result.njName = null;
        } else {
          _result.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _result.loaclPath = null;
        } else {
          _result.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _result.filePath = null;
        } else {
          _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _result.resourceStatus = null;
        } else {
          _result.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _result.resourceType = null;
        } else {
          _result.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _result.resourceFormat = null;
        } else {
          _result.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _result.fileSize = null;
        } else {
          // SQLite turns a stored number into text here, so an integer 1024 in file_size arrives
          // as "1024" and a real 2.5 arrives as "2.5". A caller that wants a number has to parse
          // this string.
          _result.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _result.mtgslx = null;
        } else {
          _result.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _result.fileFormat = null;
        } else {
          _result.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _result.rangeType = null;
        } else {
          _result.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _result.groupids = null;
        } else {
          _result.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _result.exLinkcolor = null;
        } else {
          _result.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _result.exLinktype = null;
        } else {
          _result.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _result.exLinksort = null;
        } else {
          _result.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _result.sModifyTime = null;
        } else {
          _result.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _result.resourcePosition = null;
        } else {
          _result.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _result.fileMd5 = null;
        } else {
          _result.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _result.sState = null;
        } else {
          _result.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _result.oriTreeName = null;
        } else {
          _result.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _result.ctreePos = null;
        } else {
          _result.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _result.year = null;
        } else {
          _result.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _result.dzwjlx = null;
        } else {
          _result.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _result.dzwjlxName = null;
        } else {
          _result.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _result.exGallery = null;
        } else {
          _result.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _result.exTurnpage = null;
        } else {
          _result.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _result.exZynrlx = null;
        } else {
          _result.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _result.exZynrlxName = null;
        } else {
          _result.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _result.yhlx = null;
        } else {
          _result.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _result.sCreateTime = null;
        } else {
          _result.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _result.sCreatorName = null;
        } else {
          _result.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _result.sCreator = null;
        } else {
          _result.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _result.pvtBizType = null;
        } else {
          _result.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. This happens on every
      // path, including exceptions thrown by the column lookups or by the mapping.
      _cursor.close();
      // After this call the pooled statement may be handed to another query, so nothing here may
      // touch it again.
      _statement.release();
    }
  }

  /** Reads every row of the Resource table, mapping each column onto a Resource. */
  @Override
  public List<Resource> getResourceAll() {
    // Columns are matched by name further down, not by position. Adding a column to the table or
    // reordering it is harmless, but renaming or dropping any of the names below makes this method
    // throw.
    final String _sql = "SELECT * FROM Resource";
    // The 0 is the number of bind arguments, since the SQL has no placeholders. The statement is
    // taken from a shared pool and must be released exactly once, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails fast if a suspending transaction is open on this thread. This blocking read would
    // otherwise run outside that transaction and could block it.
    __db.assertNotSuspendingTransaction();
    // With false, rows are read straight from the live cursor rather than copied into memory
    // first. The null means this query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All indices are looked up once, before the loop, instead of once per row.
      // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent, so a table
      // missing any one of these columns fails before any row is mapped.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      // The column name "loacl_path" must match the table exactly as spelled here, or the lookup
      // throws.
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      // The list is presized to the row count, so it never grows during the loop. An empty table
      // gives an empty list, never null.
      final List<Resource> _result = new ArrayList<Resource>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last. Every row is
      // visited once, in cursor order.
      while(_cursor.moveToNext()) {
        final Resource _item;
        // A new Resource is built for every row and its fields are assigned directly. Resource
        // therefore needs a no-argument constructor and writable fields with these names.
        _item = new Resource();
        final String _tmpResourceId;
        // The explicit isNull check guarantees that SQL NULL becomes Java null. Cursor.getString
        // on a NULL value is implementation-defined, so it is not relied on here.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _tmpResourceId = null;
        } else {
          // Every column, including ones such as file_size, year and ex_linksort, is read as a
          // String. SQLite converts non-text values to text on this call, so an INTEGER 2048
          // stored in file_size comes back as "2048". Callers must parse it themselves.
          _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        _item.resourceId = _tmpResourceId;
        final String _tmpNoteColor;
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _tmpNoteColor = null;
        } else {
          _tmpNoteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        _item.noteColor = _tmpNoteColor;
        final String _tmpNoteContent;
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _tmpNoteContent = null;
        } else {
          _tmpNoteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        _item.noteContent = _tmpNoteContent;
        final String _tmpResourceName;
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _tmpResourceName = null;
        } else {
          _tmpResourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        _item.resourceName = _tmpResourceName;
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _item.bookId = _tmpBookId;
        final String _tmpZylx;
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _tmpZylx = null;
        } else {
          _tmpZylx = _cursor.getString(_cursorIndexOfZylx);
        }
        _item.zylx = _tmpZylx;
        final String _tmpZylxName;
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _tmpZylxName = null;
        } else {
          _tmpZylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        _item.zylxName = _tmpZylxName;
        final String _tmpSectionId;
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _tmpSectionId = null;
        } else {
          _tmpSectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        _item.sectionId = _tmpSectionId;
        final String _tmpZxxkc;
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _tmpZxxkc = null;
        } else {
          _tmpZxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        _item.zxxkc = _tmpZxxkc;
        final String _tmpZxxkcName;
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _tmpZxxkcName = null;
        } else {
          _tmpZxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        _item.zxxkcName = _tmpZxxkcName;
        final String _tmpRkxd;
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _tmpRkxd = null;
        } else {
          _tmpRkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        _item.rkxd = _tmpRkxd;
        final String _tmpRkxdName;
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _tmpRkxdName = null;
        } else {
          _tmpRkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        _item.rkxdName = _tmpRkxdName;
        final String _tmpNj;
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _tmpNj = null;
        } else {
          _tmpNj = _cursor.getString(_cursorIndexOfNj);
        }
        _item.nj = _tmpNj;
        final String _tmpNjName;
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _tmpNjName = null;
        } else {
          _tmpNjName = _cursor.getString(_cursorIndexOfNjName);
        }
        _item.njName = _tmpNjName;
        final String _tmpFascicule;
        if (_cursor.isNull(_cursorIndexOfFascicule)) {
          _tmpFascicule = null;
        } else {
          _tmpFascicule = _cursor.getString(_cursorIndexOfFascicule);
        }
        _item.fascicule = _tmpFascicule;
        final String _tmpFasciculeName;
        if (_cursor.isNull(_cursorIndexOfFasciculeName)) {
          _tmpFasciculeName = null;
        } else {
          _tmpFasciculeName = _cursor.getString(_cursorIndexOfFasciculeName);
        }
        _item.fasciculeName = _tmpFasciculeName;
        final String _tmpLoaclPath;
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _tmpLoaclPath = null;
        } else {
          _tmpLoaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        _item.loaclPath = _tmpLoaclPath;
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.filePath = _tmpFilePath;
        final String _tmpResourceStatus;
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _tmpResourceStatus = null;
        } else {
          _tmpResourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        _item.resourceStatus = _tmpResourceStatus;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.userId = _tmpUserId;
        final String _tmpResourceType;
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _tmpResourceType = null;
        } else {
          _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        _item.resourceType = _tmpResourceType;
        final String _tmpResourceFormat;
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _tmpResourceFormat = null;
        } else {
          _tmpResourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        _item.resourceFormat = _tmpResourceFormat;
        // An empty string and NULL stay distinct: "" is kept as "", and only NULL becomes null.
        final String _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        _item.fileSize = _tmpFileSize;
        final String _tmpMtgslx;
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _tmpMtgslx = null;
        } else {
          _tmpMtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        _item.mtgslx = _tmpMtgslx;
        final String _tmpFileFormat;
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _tmpFileFormat = null;
        } else {
          _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        _item.fileFormat = _tmpFileFormat;
        final String _tmpRangeType;
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _tmpRangeType = null;
        } else {
          _tmpRangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        _item.rangeType = _tmpRangeType;
        final String _tmpGroupids;
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _tmpGroupids = null;
        } else {
          _tmpGroupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        _item.groupids = _tmpGroupids;
        final String _tmpExLinkcolor;
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _tmpExLinkcolor = null;
        } else {
          _tmpExLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        _item.exLinkcolor = _tmpExLinkcolor;
        final String _tmpExLinktype;
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _tmpExLinktype = null;
        } else {
          _tmpExLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        _item.exLinktype = _tmpExLinktype;
        final String _tmpExLinksort;
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _tmpExLinksort = null;
        } else {
          _tmpExLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        _item.exLinksort = _tmpExLinksort;
        final String _tmpSModifyTime;
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _tmpSModifyTime = null;
        } else {
          _tmpSModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        _item.sModifyTime = _tmpSModifyTime;
        final String _tmpResourcePosition;
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _tmpResourcePosition = null;
        } else {
          _tmpResourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        _item.resourcePosition = _tmpResourcePosition;
        final String _tmpFileMd5;
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _tmpFileMd5 = null;
        } else {
          _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        _item.fileMd5 = _tmpFileMd5;
        final String _tmpSState;
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _tmpSState = null;
        } else {
          _tmpSState = _cursor.getString(_cursorIndexOfSState);
        }
        _item.sState = _tmpSState;
        final String _tmpOriTreeName;
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _tmpOriTreeName = null;
        } else {
          _tmpOriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        _item.oriTreeName = _tmpOriTreeName;
        final String _tmpCtreePos;
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _tmpCtreePos = null;
        } else {
          _tmpCtreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        _item.ctreePos = _tmpCtreePos;
        // year is read as text like the rest, so a stored 2020 arrives as "2020" and is never
        // range-checked here.
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        _item.year = _tmpYear;
        final String _tmpDzwjlx;
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _tmpDzwjlx = null;
        } else {
          _tmpDzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        _item.dzwjlx = _tmpDzwjlx;
        final String _tmpDzwjlxName;
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _tmpDzwjlxName = null;
        } else {
          _tmpDzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        _item.dzwjlxName = _tmpDzwjlxName;
        final String _tmpExGallery;
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _tmpExGallery = null;
        } else {
          _tmpExGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        _item.exGallery = _tmpExGallery;
        final String _tmpExTurnpage;
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _tmpExTurnpage = null;
        } else {
          _tmpExTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        _item.exTurnpage = _tmpExTurnpage;
        final String _tmpExZynrlx;
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _tmpExZynrlx = null;
        } else {
          _tmpExZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        _item.exZynrlx = _tmpExZynrlx;
        final String _tmpExZynrlxName;
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _tmpExZynrlxName = null;
        } else {
          _tmpExZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        _item.exZynrlxName = _tmpExZynrlxName;
        final String _tmpYhlx;
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _tmpYhlx = null;
        } else {
          _tmpYhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        _item.yhlx = _tmpYhlx;
        final String _tmpSCreateTime;
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _tmpSCreateTime = null;
        } else {
          _tmpSCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        _item.sCreateTime = _tmpSCreateTime;
        final String _tmpSCreatorName;
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _tmpSCreatorName = null;
        } else {
          _tmpSCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
        }
        _item.sCreatorName = _tmpSCreatorName;
        final String _tmpSModifier;
        if (_cursor.isNull(_cursorIndexOfSModifier)) {
          _tmpSModifier = null;
        } else {
          _tmpSModifier = _cursor.getString(_cursorIndexOfSModifier);
        }
        _item.sModifier = _tmpSModifier;
        final String _tmpSModifierName;
        if (_cursor.isNull(_cursorIndexOfSModifierName)) {
          _tmpSModifierName = null;
        } else {
          _tmpSModifierName = _cursor.getString(_cursorIndexOfSModifierName);
        }
        _item.sModifierName = _tmpSModifierName;
        final String _tmpSCreator;
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _tmpSCreator = null;
        } else {
          _tmpSCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        _item.sCreator = _tmpSCreator;
        final String _tmpPvtBizType;
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _tmpPvtBizType = null;
        } else {
          _tmpPvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
        _item.pvtBizType = _tmpPvtBizType;
        // The query has no ORDER BY, so the list order is whatever SQLite returns. Callers needing
        // a stable order must sort the result.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so nothing still reads through the
      // statement once it goes back to the pool.
      _cursor.close();
      // After release the statement may be reused by another query, so it must not be touched
      // again in this method.
      _statement.release();
    }
  }

  @Override
  public Resource getResourceFilePath(final String path) {
    final String _sql = "SELECT * FROM Resource WHERE file_path=?";
    // The statement comes from a shared pool sized for one bind argument. It must be released
    // exactly once, which the finally block does even when a column lookup throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds SQL NULL, and "file_path = NULL" is never true in SQLite, so a null
    // argument matches no row and the method returns null.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    // Room throws here if this blocking call is made on a thread that is inside a suspending
    // transaction. The same check guards each write method.
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not copied into memory first, so rows are read live
    // and the cursor must stay open until mapping ends. Null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column indexes are looked up once, before any row is read. A column missing from the
      // table makes this throw IllegalArgumentException, so every name here must stay in step with
      // the Resource table, spelled as it is there, "loacl_path" included.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "notecolor");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "notecontent");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfZylx = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx");
      final int _cursorIndexOfZylxName = CursorUtil.getColumnIndexOrThrow(_cursor, "zylx_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfZxxkc = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc");
      final int _cursorIndexOfZxxkcName = CursorUtil.getColumnIndexOrThrow(_cursor, "zxxkc_name");
      final int _cursorIndexOfRkxd = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd");
      final int _cursorIndexOfRkxdName = CursorUtil.getColumnIndexOrThrow(_cursor, "rkxd_name");
      final int _cursorIndexOfNj = CursorUtil.getColumnIndexOrThrow(_cursor, "nj");
      final int _cursorIndexOfNjName = CursorUtil.getColumnIndexOrThrow(_cursor, "nj_name");
      final int _cursorIndexOfFascicule = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule");
      final int _cursorIndexOfFasciculeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fascicule_name");
      final int _cursorIndexOfLoaclPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loacl_path");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfResourceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfResourceFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfMtgslx = CursorUtil.getColumnIndexOrThrow(_cursor, "mtgslx");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfRangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "range_type");
      final int _cursorIndexOfGroupids = CursorUtil.getColumnIndexOrThrow(_cursor, "groupids");
      final int _cursorIndexOfExLinkcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linkcolor");
      final int _cursorIndexOfExLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linktype");
      final int _cursorIndexOfExLinksort = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_linksort");
      final int _cursorIndexOfSModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modify_time");
      final int _cursorIndexOfResourcePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_position");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final int _cursorIndexOfSState = CursorUtil.getColumnIndexOrThrow(_cursor, "s_state");
      final int _cursorIndexOfOriTreeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ori_tree_name");
      final int _cursorIndexOfCtreePos = CursorUtil.getColumnIndexOrThrow(_cursor, "ctree_pos");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDzwjlx = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx");
      final int _cursorIndexOfDzwjlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "dzwjlx_name");
      final int _cursorIndexOfExGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_gallery");
      final int _cursorIndexOfExTurnpage = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_turnpage");
      final int _cursorIndexOfExZynrlx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx");
      final int _cursorIndexOfExZynrlxName = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_zynrlx_name");
      final int _cursorIndexOfYhlx = CursorUtil.getColumnIndexOrThrow(_cursor, "yhlx");
      final int _cursorIndexOfSCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_create_time");
      final int _cursorIndexOfSCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator_name");
      final int _cursorIndexOfSModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier");
      final int _cursorIndexOfSModifierName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_modifier_name");
      final int _cursorIndexOfSCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "s_creator");
      final int _cursorIndexOfPvtBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "pvt_biz_type");
      final Resource _result;
      // Only the first row is read. If several rows share a file_path, the rest are ignored, and
      // with no ORDER BY the row that comes first is not defined.
      if(_cursor.moveToFirst()) {
        _result = new Resource();
        // Each column is checked for NULL before getString, so a SQL NULL becomes a Java null
        // rather than depending on what the cursor returns for NULL. Every field is read as a
        // string, so numeric-looking columns such as file_size and year arrive as text.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _result.resourceId = null;
        } else {
          _result.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNoteColor)) {
          _result.noteColor = null;
        } else {
          _result.noteColor = _cursor.getString(_cursorIndexOfNoteColor);
        }
        if (_cursor.isNull(_cursorIndexOfNoteContent)) {
          _result.noteContent = null;
        } else {
          _result.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _result.resourceName = null;
        } else {
          _result.resourceName = _cursor.getString(_cursorIndexOfResourceName);
        }
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _result.bookId = null;
        } else {
          _result.bookId = _cursor.getString(_cursorIndexOfBookId);
        }
        if (_cursor.isNull(_cursorIndexOfZylx)) {
          _result.zylx = null;
        } else {
          _result.zylx = _cursor.getString(_cursorIndexOfZylx);
        }
        if (_cursor.isNull(_cursorIndexOfZylxName)) {
          _result.zylxName = null;
        } else {
          _result.zylxName = _cursor.getString(_cursorIndexOfZylxName);
        }
        if (_cursor.isNull(_cursorIndexOfSectionId)) {
          _result.sectionId = null;
        } else {
          _result.sectionId = _cursor.getString(_cursorIndexOfSectionId);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkc)) {
          _result.zxxkc = null;
        } else {
          _result.zxxkc = _cursor.getString(_cursorIndexOfZxxkc);
        }
        if (_cursor.isNull(_cursorIndexOfZxxkcName)) {
          _result.zxxkcName = null;
        } else {
          _result.zxxkcName = _cursor.getString(_cursorIndexOfZxxkcName);
        }
        if (_cursor.isNull(_cursorIndexOfRkxd)) {
          _result.rkxd = null;
        } else {
          _result.rkxd = _cursor.getString(_cursorIndexOfRkxd);
        }
        if (_cursor.isNull(_cursorIndexOfRkxdName)) {
          _result.rkxdName = null;
        } else {
          _result.rkxdName = _cursor.getString(_cursorIndexOfRkxdName);
        }
        if (_cursor.isNull(_cursorIndexOfNj)) {
          _result.nj = null;
        } else {
          _result.nj = _cursor.getString(_cursorIndexOfNj);
        }
        if (_cursor.isNull(_cursorIndexOfNjName)) {
          _result.njName = null;
        } else {
          _result.njName = _cursor.getString(_cursorIndexOfNjName);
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
        if (_cursor.isNull(_cursorIndexOfLoaclPath)) {
          _result.loaclPath = null;
        } else {
          _result.loaclPath = _cursor.getString(_cursorIndexOfLoaclPath);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _result.filePath = null;
        } else {
          _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfResourceStatus)) {
          _result.resourceStatus = null;
        } else {
          _result.resourceStatus = _cursor.getString(_cursorIndexOfResourceStatus);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _result.resourceType = null;
        } else {
          _result.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        }
        if (_cursor.isNull(_cursorIndexOfResourceFormat)) {
          _result.resourceFormat = null;
        } else {
          _result.resourceFormat = _cursor.getString(_cursorIndexOfResourceFormat);
        }
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _result.fileSize = null;
        } else {
          _result.fileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        if (_cursor.isNull(_cursorIndexOfMtgslx)) {
          _result.mtgslx = null;
        } else {
          _result.mtgslx = _cursor.getString(_cursorIndexOfMtgslx);
        }
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _result.fileFormat = null;
        } else {
          _result.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        if (_cursor.isNull(_cursorIndexOfRangeType)) {
          _result.rangeType = null;
        } else {
          _result.rangeType = _cursor.getString(_cursorIndexOfRangeType);
        }
        if (_cursor.isNull(_cursorIndexOfGroupids)) {
          _result.groupids = null;
        } else {
          _result.groupids = _cursor.getString(_cursorIndexOfGroupids);
        }
        if (_cursor.isNull(_cursorIndexOfExLinkcolor)) {
          _result.exLinkcolor = null;
        } else {
          _result.exLinkcolor = _cursor.getString(_cursorIndexOfExLinkcolor);
        }
        if (_cursor.isNull(_cursorIndexOfExLinktype)) {
          _result.exLinktype = null;
        } else {
          _result.exLinktype = _cursor.getString(_cursorIndexOfExLinktype);
        }
        if (_cursor.isNull(_cursorIndexOfExLinksort)) {
          _result.exLinksort = null;
        } else {
          _result.exLinksort = _cursor.getString(_cursorIndexOfExLinksort);
        }
        if (_cursor.isNull(_cursorIndexOfSModifyTime)) {
          _result.sModifyTime = null;
        } else {
          _result.sModifyTime = _cursor.getString(_cursorIndexOfSModifyTime);
        }
        if (_cursor.isNull(_cursorIndexOfResourcePosition)) {
          _result.resourcePosition = null;
        } else {
          _result.resourcePosition = _cursor.getString(_cursorIndexOfResourcePosition);
        }
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _result.fileMd5 = null;
        } else {
          _result.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        if (_cursor.isNull(_cursorIndexOfSState)) {
          _result.sState = null;
        } else {
          _result.sState = _cursor.getString(_cursorIndexOfSState);
        }
        if (_cursor.isNull(_cursorIndexOfOriTreeName)) {
          _result.oriTreeName = null;
        } else {
          _result.oriTreeName = _cursor.getString(_cursorIndexOfOriTreeName);
        }
        if (_cursor.isNull(_cursorIndexOfCtreePos)) {
          _result.ctreePos = null;
        } else {
          _result.ctreePos = _cursor.getString(_cursorIndexOfCtreePos);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _result.year = null;
        } else {
          _result.year = _cursor.getString(_cursorIndexOfYear);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlx)) {
          _result.dzwjlx = null;
        } else {
          _result.dzwjlx = _cursor.getString(_cursorIndexOfDzwjlx);
        }
        if (_cursor.isNull(_cursorIndexOfDzwjlxName)) {
          _result.dzwjlxName = null;
        } else {
          _result.dzwjlxName = _cursor.getString(_cursorIndexOfDzwjlxName);
        }
        if (_cursor.isNull(_cursorIndexOfExGallery)) {
          _result.exGallery = null;
        } else {
          _result.exGallery = _cursor.getString(_cursorIndexOfExGallery);
        }
        if (_cursor.isNull(_cursorIndexOfExTurnpage)) {
          _result.exTurnpage = null;
        } else {
          _result.exTurnpage = _cursor.getString(_cursorIndexOfExTurnpage);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlx)) {
          _result.exZynrlx = null;
        } else {
          _result.exZynrlx = _cursor.getString(_cursorIndexOfExZynrlx);
        }
        if (_cursor.isNull(_cursorIndexOfExZynrlxName)) {
          _result.exZynrlxName = null;
        } else {
          _result.exZynrlxName = _cursor.getString(_cursorIndexOfExZynrlxName);
        }
        if (_cursor.isNull(_cursorIndexOfYhlx)) {
          _result.yhlx = null;
        } else {
          _result.yhlx = _cursor.getString(_cursorIndexOfYhlx);
        }
        if (_cursor.isNull(_cursorIndexOfSCreateTime)) {
          _result.sCreateTime = null;
        } else {
          _result.sCreateTime = _cursor.getString(_cursorIndexOfSCreateTime);
        }
        if (_cursor.isNull(_cursorIndexOfSCreatorName)) {
          _result.sCreatorName = null;
        } else {
          _result.sCreatorName = _cursor.getString(_cursorIndexOfSCreatorName);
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
        if (_cursor.isNull(_cursorIndexOfSCreator)) {
          _result.sCreator = null;
        } else {
          _result.sCreator = _cursor.getString(_cursorIndexOfSCreator);
        }
        if (_cursor.isNull(_cursorIndexOfPvtBizType)) {
          _result.pvtBizType = null;
        } else {
          _result.pvtBizType = _cursor.getString(_cursorIndexOfPvtBizType);
        }
      } else {
        // No matching row gives null, not an empty Resource, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, so a reused statement
      // never backs a live cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertResource(final Resource resource) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. setTransactionSuccessful is reached only if the
    // insert returns normally, so an exception makes endTransaction roll back, and the exception
    // still reaches the caller.
    __db.beginTransaction();
    try {
      // The returned value is the SQLite row id of the new row, which is separate from the
      // resource_id column.
      long _result = __insertionAdapterOfResource.insertAndReturnId(resource);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertResources(final Resource... resources) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfResource.insert(resources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateResource(final Resource... resources) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates share one transaction, so a failure part way through rolls back the ones
      // already applied.
      __updateAdapterOfResource.handleMultiple(resources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
