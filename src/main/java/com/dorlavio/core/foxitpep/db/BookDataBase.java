/*
 * Defines the Room database for five tables at schema version 5 and gives out one DAO per table
 * through abstract getters that Room implements. Three static Migration objects upgrade an
 * existing file one step at a time (2 to 3, 3 to 4, 4 to 5). The last two call checkColumnExists
 * before adding a column, so they skip the ALTER when the column is already present.
 */
package com.dorlavio.core.foxitpep.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dorlavio.core.foxitpep.db.dao.AnswerDao;
import com.dorlavio.core.foxitpep.db.dao.BookDao;
import com.dorlavio.core.foxitpep.db.dao.MarkDao;
import com.dorlavio.core.foxitpep.db.dao.ResourceDao;
import com.dorlavio.core.foxitpep.db.dao.SectionDao;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Section;

/**
 * A higher version needs a Migration for each new step. With exportSchema false, Room writes no
 * schema JSON file that migrations could be checked against.
 */
@Database(entities = {Book.class, Section.class, Resource.class, Mark.class, Answer.class}, version = 5, exportSchema = false)
public abstract class BookDataBase extends RoomDatabase {
    public abstract BookDao getBookDao();

    public abstract SectionDao getSectionDao();

    public abstract ResourceDao getResourceDao();

    public abstract MarkDao getMarkDao();
    public abstract AnswerDao getAnswerDao();

    // Version 2 to 3 creates the Answer table and adds notecontent and notecolor to Resource. It
    // runs no existence checks, so it expects Answer to be absent and both Resource columns to be
    // new.
    public static Migration migration3=new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Room validates the migrated schema against the Answer entity. Names, types, the NOT
            // NULL on id, type and s_state, and the primary key on id therefore have to match that
            // entity.
            database.execSQL("CREATE TABLE Answer (" +
                    "id TEXT NOT NULL, " +
                     "grp_id TEXT, " +
                     "type INTEGER NOT NULL, " +
                     "tb_id TEXT, " +
                     "chapter_id TEXT," +
                     "page TEXT," +
                     "annot_area TEXT," +
                     "annot_pos TEXT," +
                     "annot_name TEXT," +
                     "annot_relate_id TEXT," +
                     "annot_val TEXT," +
                     "annot_linegroup TEXT," +
                     "answer_txt TEXT," +
                     "answer_img TEXT," +
                     "answer_display_mode TEXT," +
                     "icon_path TEXT," +
                     "ex1 TEXT," +
                     "ex2 TEXT," +
                     "ex3 TEXT," +
                     "ex4 TEXT," +
                     "ex5 TEXT," +
                     "s_state INTEGER NOT NULL, " +
                     "s_creator TEXT," +
                     "s_creator_name TEXT," +
                     "s_create_time TEXT," +
                     "s_modifier TEXT," +
                     "s_modifier_name TEXT," +
                     "s_modify_time TEXT," +
                    "PRIMARY KEY(id))");

            database.execSQL("alter table Resource add column notecontent TEXT");
            database.execSQL("alter table Resource add column notecolor TEXT");

        }
    };

    public static Migration migration4=new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Skipping the ALTER when answer_type is already present avoids SQLite's error for
            // adding a column that exists.
            boolean isExists = checkColumnExists(database, "Answer", "answer_type");
            if (!isExists){
                database.execSQL("alter table Answer add column answer_type TEXT");

            }

        }
    };

    public static Migration migration5=new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            boolean isExists = checkColumnExists(database, "Book", "show_name");
            if (!isExists){
                database.execSQL("alter table Book add column show_name TEXT");

            }

        }
    };

    // Returns true when sqlite_master has a row named tableName whose stored CREATE text contains
    // columName. SQLite rewrites that text on ALTER TABLE ADD COLUMN, so columns added by earlier
    // migrations are found as well. Any exception from the query is swallowed and gives false.
    public static boolean checkColumnExists(SupportSQLiteDatabase db, String tableName,String columName){
        Cursor csl=null;
        boolean isExists=false;
        try {
            String selectSqlString = "select * from sqlite_master where name = ? and sql like ?";
            // Example: table Book and column show_name bind 'Book' and '%show_name%', which
            // matches when show_name appears anywhere in Book's sql text.
            csl=db.query(selectSqlString,new String[]{tableName, "%" + columName + "%"});
            if(csl!=null&&csl.moveToFirst()){
                isExists=true;
            }

        }catch (Exception e){}
        finally {
            if (csl!=null&&!csl.isClosed()) {
                csl.close();
            }
        }
        return isExists;
    }
}
