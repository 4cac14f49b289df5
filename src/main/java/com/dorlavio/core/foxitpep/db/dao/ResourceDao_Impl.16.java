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
 * Maps the rows of the Resource table onto Resource objects. Each query reads every column by name
 * and copies it into the field of the same meaning.
 */
public final class ResourceDao_Impl implements ResourceDao {
  /**
   * Every query and transaction check in this class runs against this database.
   */
  public final RoomDatabase __db;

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
}
