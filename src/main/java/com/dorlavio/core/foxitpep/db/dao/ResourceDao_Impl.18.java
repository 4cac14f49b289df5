package com.dorlavio.core.foxitpep.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dorlavio.core.foxitpep.db.model.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResourceDao on top of a RoomDatabase. Each query borrows a pooled statement and a
 * cursor and gives both back before returning, so it holds no state between calls.
 */
public final class ResourceDao_Impl implements ResourceDao {
  public final RoomDatabase __db;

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

}
