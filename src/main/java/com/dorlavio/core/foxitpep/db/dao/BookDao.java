/*
 * Declares Room access to the Book table: a replace-on-conflict insert, lookups by id, whole-table
 * and per-user lists, an entity update and a delete that sets a flag.
 */
package com.dorlavio.core.foxitpep.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dorlavio.core.foxitpep.db.model.Book;

import java.util.List;

@Dao
public interface BookDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertBook(Book book);

    @Query("select * from Book where id = :bookId")
    Book getBook(String bookId);

    @Query("select * from Book order by create_date desc")
    List<Book> getAllBook(boolean changeTag);

    /**
     * Lists one user's books, with the largest open_date first.
     */
    @Query("select * from Book where user_id = :userId  order by open_date desc")
    List<Book> getBooks(String userId, boolean changeTag);

    @Query("select books_reply_js from Book where books_reply_js = :bookId")
    String getBooksReplyJs(String bookId);

    @Query("select * from Book where id=:bookId and book_id=:userId")
    Book getBook(String bookId, String userId);

    /**
     * Matches rows by each entity's primary key and returns how many rows were changed.
     */
    @Update
    int updateBook(Book... books);

    /**
     * Keeps the row and only sets del_flag to 1 where both book_id and user_id match.
     */
    @Query("update book set del_flag=1 where book_id=:id and user_id=:userId")
    void deleteBook(String id, String userId);
}
