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
 * Reads Resource rows through the Room database held in __db. Each call opens its own cursor and
 * closes it before returning.
 */
public final class ResourceDao_Impl implements ResourceDao {

    public final RoomDatabase __db;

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

}
