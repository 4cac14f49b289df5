package com.dorlavio.core.foxitpep.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dorlavio.core.foxitpep.db.model.Resource;

/**
 * Reads map the Resource table column by column into Resource fields. Every write method wraps its
 * work in a transaction on __db and always ends it in a finally block.
 */
public final class ResourceDao_Impl implements ResourceDao {
  /**
   * Every query and transaction in this class goes through this one database instance.
   */
  public final RoomDatabase __db;

  /**
   * This adapter holds the INSERT statement for Resource rows, so its conflict handling decides
   * what an insert of an existing key does.
   */
  public final EntityInsertionAdapter<Resource> __insertionAdapterOfResource;

  /**
   * This adapter holds the UPDATE-by-primary-key statement used by updateResource.
   */
  public final EntityDeletionOrUpdateAdapter<Resource> __updateAdapterOfResource;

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
