/*
 * Stores FM audio rows in one SQLite table through a SQLiteOpenHelper supplied by the caller.
 * CREATE_TABLE is the schema that helper must create. insert copies every Music field except the
 * row id into a new row, and delete removes rows by file path.
 */
package com.minobex.ns.ui.study.ui.fm.storage.db.greendao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

import com.minobex.ns.ui.study.ui.fm.model.Music;

/**
 * music 表：FM 的音频，一首一行
 */
public class MusicDao {

    /**
     * _id autoincrements and insert never sets it, so every insert adds a new row, even when
     * another row already has the same path.
     */
    public static final String CREATE_TABLE = "CREATE TABLE music (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, type INTEGER,"
            + " book_id TEXT, title TEXT, artist TEXT, album TEXT, album_id INTEGER, duration INTEGER,"
            + " path TEXT, cover_path TEXT, file_name TEXT, file_size INTEGER, lrc_text TEXT)";

    private final SQLiteOpenHelper helper;

    public MusicDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void insert(Music music) {
        ContentValues values = new ContentValues();
        values.put("song_id", music.getSongId());
        values.put("type", music.getType());
        values.put("book_id", music.getBookId());
        values.put("title", music.getTitle());
        values.put("artist", music.getArtist());
        values.put("album", music.getAlbum());
        values.put("album_id", music.getAlbumId());
        values.put("duration", music.getDuration());
        values.put("path", music.getPath());
        values.put("cover_path", music.getCoverPath());
        values.put("file_name", music.getFileName());
        values.put("file_size", music.getFileSize());
        values.put("lrc_text", music.getLrcText());
        helper.getWritableDatabase().insert("music", null, values);
    }

    /**
     * 删除同一路径的音频行
     */
    public void delete(Music music) {
        // Matches on path alone, so every row with that path is removed and the other fields of
        // the passed Music play no part.
        helper.getWritableDatabase().delete("music", "path = ?", new String[]{music.getPath()});
    }
}
