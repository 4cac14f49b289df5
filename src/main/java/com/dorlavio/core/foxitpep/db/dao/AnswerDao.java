/*
 * Declares Room queries on the Answer table: a replace-on-conflict insert, lookups by id, book,
 * group, annot_val and chapter page, and a delete by id. The chapter-page queries keep only rows
 * with type 0, and the group query keeps only type 1.
 */
package com.dorlavio.core.foxitpep.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorlavio.core.foxitpep.db.model.Answer;

import java.util.List;

@Dao
public interface AnswerDao {
    /**
     * A row that clashes with a uniqueness constraint is replaced. The returned array holds one
     * row id per Answer passed in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAnswer(Answer... book);

    /**
     * Uses the same filter as getAnswersAeras but returns one row, the first one read, or null
     * when nothing matches.
     */
    @Query("select * from Answer where chapter_id = :chapterid and page = :page and type=0")
    Answer getAnswersAera(String chapterid, int page);

    @Query("select * from Answer where id = :answerId")
    Answer getAnswersById(String answerId);
    @Query("select * from Answer where id = :answerId")
    Answer getAnswer(String answerId);

    @Query("delete from Answer where id = :answerId")
    void deleteAnswer(String answerId);

    @Query("select * from Answer where tb_id = :bookId")
    List<Answer> getAnswersByBookId(String bookId);

    @Query("select * from Answer where chapter_id = :chapterid and page = :page and type=0")
    List<Answer> getAnswersAeras(String chapterid, int page);

    @Query("select * from Answer where grp_id = :groupId and type=1")
    List<Answer> getAnswersByGroup(String groupId);

    @Query("select * from Answer where annot_val = :aname")
    Answer getAnswersByname(String aname);


}
