package com.dorlavio.core.foxitpep.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dorlavio.core.foxitpep.db.model.Resource;

/**
 * Reads Resource rows through the database held in __db, and every column comes back as a String.
 * Callers get either a fully mapped object or null.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResourceDao_Impl implements ResourceDao {
  public final RoomDatabase __db;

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
}
