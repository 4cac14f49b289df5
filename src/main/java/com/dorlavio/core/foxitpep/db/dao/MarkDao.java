/*
 * Declares Room access to the mark table. Lookups are scoped by user_id, and list results are
 * ordered by pdf_num. Inserts replace on conflict; there are entity updates and deletes by mark,
 * by book, or of the whole table.
 */
package com.dorlavio.core.foxitpep.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dorlavio.core.foxitpep.db.model.Mark;

import java.util.List;

@Dao
public interface MarkDao {
    @Query("SELECT * FROM mark WHERE user_id=:userId AND mark_id=:markId")
    Mark getMark(String userId, String markId);


    @Query("SELECT * FROM mark WHERE user_id=:userId AND book_id=:bookId order by pdf_num")
    List<Mark> getMarks(String userId,String bookId);

    @Query("SELECT * FROM mark")
    List<Mark> getMarksAll();

    /**
     * Returns only rows whose del_flag is the text '0'. Rows holding NULL or any other value are
     * left out.
     */
    @Query("SELECT * FROM mark WHERE user_id=:userId AND book_id=:bookId And del_flag = '0' order by pdf_num")
    List<Mark> getMarksUnDelete(String userId, String bookId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertMarks(Mark... mark);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertMark(Mark mark);

    @Update
    public void updateMark(Mark... mark);

    // 根据 mark_id 删除笔记
    @Query("DELETE FROM mark WHERE user_id=:userId AND mark_id=:markId")
    void deleteMark(String userId, String markId);

    /**
     * Removes every mark for every user, with no user filter.
     */
    @Query("DELETE FROM mark")
    void deleteMarkAll();

    // 根据 book_id 删除笔记
    @Query("DELETE FROM mark WHERE user_id=:userId AND  book_id=:markId")
    void deleteMarkBooks(String userId, String markId);
}
