package com.dorlavio.core.foxitpep.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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
 * 资源Dao实现类
 *
 */
public final class ResourceDao_Impl implements ResourceDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<Resource> __deletionAdapterOfResource;

  public final SharedSQLiteStatement __preparedStmtOfDeleteNqResource;

  public final SharedSQLiteStatement __preparedStmtOfDeleteMyBookResource;

  public final SharedSQLiteStatement __preparedStmtOfDeleteResourceAll;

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

}
