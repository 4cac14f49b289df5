package com.dorlavio.core.foxitpep.db.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorlavio.core.foxitpep.db.model.Resource;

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
}
