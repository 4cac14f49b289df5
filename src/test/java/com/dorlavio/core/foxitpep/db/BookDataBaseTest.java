/*
 * Opens the Room BookDataBase on a file under Robolectric and checks two things. First, a database
 * left at schema version 2 is carried forward by the registered migrations without losing its
 * rows. Second, the DAOs keep the books and resources of different users apart. Both tests share
 * one file name, and open() is the only place a Room instance is built. tearDown closes db, so
 * each test must assign it before ending.
 */
package com.dorlavio.core.foxitpep.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.dorlavio.core.foxitpep.db.dao.BookDao;
import com.dorlavio.core.foxitpep.db.dao.ResourceDao;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Resource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookDataBaseTest {
    /**
     * Robolectric's application context supplies the database directory for both the raw SQLite
     * file and Room.
     */
    final Context context = RuntimeEnvironment.getApplication();
    BookDataBase db;

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Builds Room over books-test.db with migration3, migration4 and migration5 registered. When
     * the database is first opened, Room looks for a chain of these from the file's stored version
     * to the current one. With no chain and no fallback set, opening fails instead of recreating
     * the tables. Main-thread queries are allowed because the tests call the DAOs directly.
     */
    BookDataBase open() {
        return Room.databaseBuilder(context, BookDataBase.class, "books-test.db")
                .addMigrations(BookDataBase.migration3, BookDataBase.migration4, BookDataBase.migration5)
                .allowMainThreadQueries().build();
    }

    @Test
    public void migratesVersionTwoAndKeepsBooks() {
        // The tables are created by hand with the version-2 columns, bypassing Room, so the file
        // looks like one an older install left behind.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("books-test.db"), null);
        old.execSQL("CREATE TABLE `Mark` (`mark_id` TEXT NOT NULL, `mark_name` TEXT, `book_id` TEXT, `page_num` INTEGER NOT NULL, `pdf_num` INTEGER NOT NULL, `user_id` TEXT, `last_modify_time` TEXT, `del_flag` TEXT, PRIMARY KEY(`mark_id`))");
        old.execSQL("CREATE TABLE `Section` (`section_id` TEXT NOT NULL, `section_name` TEXT, `tb_id` TEXT, `index_s` INTEGER NOT NULL, `index_e` INTEGER NOT NULL, `pid` TEXT, `level` INTEGER NOT NULL, `cascade_ids` TEXT, `cascade_names` TEXT, `is_chapter` INTEGER NOT NULL, `content` TEXT, `sort_num` INTEGER NOT NULL, `ex_anchor` TEXT, `index_s_pdf` INTEGER NOT NULL, `index_e_pdf` INTEGER NOT NULL, `res_size` INTEGER NOT NULL, `ex_keywords` TEXT, `zip_size` INTEGER NOT NULL, `status` INTEGER NOT NULL, `status_download` INTEGER NOT NULL, `isSelect` INTEGER NOT NULL, PRIMARY KEY(`section_id`))");
        old.execSQL("CREATE TABLE `Book` (`book_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `book_name` TEXT, `sub_heading` TEXT, `rkxd` INTEGER NOT NULL, `rkxd_name` TEXT, `nj` INTEGER NOT NULL, `nj_name` TEXT, `zxxkc` INTEGER NOT NULL, `zxxkc_name` TEXT, `fascicule` TEXT, `fascicule_name` TEXT, `year` TEXT, `isbn` TEXT, `publisher` TEXT, `source_id` TEXT, `ex_content_version` TEXT, `down_times` INTEGER NOT NULL, `s_state` INTEGER NOT NULL, `s_creator` TEXT, `s_creator_name` TEXT, `s_create_time` TEXT, `s_modifier` TEXT, `s_modifier_name` TEXT, `s_modify_time` TEXT, `ex_books` INTEGER NOT NULL, `ex_booke` INTEGER NOT NULL, `ex_pages` INTEGER NOT NULL, `ed` TEXT, `publication_time` TEXT, `folio` TEXT, `series` TEXT, `content` TEXT, `res_size` INTEGER NOT NULL, `tb_version` INTEGER NOT NULL, `res_version` INTEGER NOT NULL, `ex_rely` TEXT, `coverImage` TEXT, `downloadPath` TEXT, `localPath` TEXT, `status` INTEGER NOT NULL, `bookSize` INTEGER NOT NULL, `filemobilePath` TEXT, `zipUrl` TEXT, `status_download` INTEGER NOT NULL, `isPeriodical` INTEGER NOT NULL, `perAmount` TEXT, `perMonth` TEXT, `renew` INTEGER NOT NULL, `lastReadTime` INTEGER NOT NULL, PRIMARY KEY(`book_id`, `user_id`))");
        old.execSQL("CREATE TABLE `Resource` (`resource_id` TEXT NOT NULL, `resource_name` TEXT, `book_id` TEXT, `zylx` TEXT, `zylx_name` TEXT, `section_id` TEXT, `zxxkc` TEXT, `zxxkc_name` TEXT, `rkxd` TEXT, `rkxd_name` TEXT, `nj` TEXT, `nj_name` TEXT, `fascicule` TEXT, `fascicule_name` TEXT, `loacl_path` TEXT, `file_path` TEXT NOT NULL, `resource_status` TEXT, `user_id` TEXT, `resource_type` TEXT, `resource_format` TEXT, `file_size` TEXT, `mtgslx` TEXT, `file_format` TEXT, `range_type` TEXT, `groupids` TEXT, `ex_linkcolor` TEXT, `ex_linktype` TEXT, `ex_linksort` TEXT, `s_modify_time` TEXT, `resource_position` TEXT, `file_md5` TEXT, `s_state` TEXT, `ori_tree_name` TEXT, `ctree_pos` TEXT, `year` TEXT, `dzwjlx` TEXT, `dzwjlx_name` TEXT, `ex_gallery` TEXT, `ex_turnpage` TEXT, `ex_zynrlx` TEXT, `ex_zynrlx_name` TEXT, `yhlx` TEXT, `s_create_time` TEXT, `s_creator_name` TEXT, `s_modifier` TEXT, `s_modifier_name` TEXT, `s_creator` TEXT, `pvt_biz_type` TEXT, PRIMARY KEY(`file_path`))");
        // Only the NOT NULL columns and the name are filled; every other column stays null.
        old.execSQL("INSERT INTO Book (book_id, user_id, book_name, rkxd, nj, zxxkc, down_times, s_state, ex_books, ex_booke, ex_pages, res_size, tb_version, res_version, status, bookSize, status_download, isPeriodical, renew, lastReadTime) "
                + "VALUES ('b1', 'u1', '语文', 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 10, 0, 0, 0, 0)");
        // The stored user version of 2 is what makes Room run the migrations when it opens the
        // file.
        old.setVersion(2);
        old.close();

        db = open();
        // This first query opens the database and so triggers the migrations.
        Book book = db.getBookDao().getBook("u1", "b1");
        assertEquals("语文", book.name);
        // show_name is not among the version-2 Book columns, so a null here shows the migrated row
        // received the column without a value.
        assertNull(book.show_name);
        // The version-2 file created no answer table, yet the answer DAO works after migration and
        // finds nothing for b1.
        assertEquals(0, db.getAnswerDao().getAnswersByBookId("b1").size());
    }

    @Test
    public void booksAndResourcesStayApartPerUser() {
        // Deleting the file first makes Room create the current schema directly instead of
        // migrating whatever the other test left.
        context.deleteDatabase("books-test.db");
        db = open();
        BookDao books = db.getBookDao();
        // The same book id is inserted for two users; both rows coexist, and deleting by user and
        // book removes only the u1 row.
        for (String user : new String[]{"u1", "u2"}) {
            Book b = new Book();
            b.bookId = "b1";
            b.userId = user;
            books.insertBook(b);
        }
        books.deleteBook("u1", "b1");
        assertNull(books.getBook("u1", "b1"));
        assertNotNull(books.getBook("u2", "b1"));

        ResourceDao res = db.getResourceDao();
        // Four resources: u1 has two in b1 (.mp4 and .note) and one in b2, and u2 has one in b1.
        // The list query and the note query each return one of u1's b1 pair. The delete removes
        // both of them, leaving the u2 row and the b2 row, which gives the count of 2.
        res.insertResources(resource("u1", "b1", ".mp4", "a"), resource("u1", "b1", ".note", "b"),
                resource("u2", "b1", ".mp4", "c"), resource("u1", "b2", ".txt", "d"));
        assertEquals(1, res.getMyeResourceList("u1", "b1").size());
        assertEquals(1, res.getMyNoteResourceList("u1", "b1").size());
        res.deleteMyBookResource("u1", "b1");
        assertEquals(0, res.getMyBookResource("u1", "b1").size());
        assertEquals(2, res.getResourceAll().size());
    }

    /**
     * Builds a resource whose id and file path are both the given path, so distinct paths give
     * distinct rows where file_path is the key.
     */
    static Resource resource(String user, String book, String format, String path) {
        Resource r = new Resource();
        r.resourceId = path;
        r.userId = user;
        r.bookId = book;
        r.fileFormat = format;
        r.filePath = path;
        r.resourcePosition = "3";
        return r;
    }
}
