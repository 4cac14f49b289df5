/*
 * Stores textbooks, their chapters and which user owns which book in a local SQLite file, and
 * turns stored book rows into Book models. A lazily created singleton holds one writable database,
 * opened through the nested BookDb helper. rawQuery and execSQLIsSuccess send the instance queries
 * through getDB and log failures instead of throwing, so a failed read yields an empty cursor.
 * BookBean and ChapterBean are filled from cursor rows by column name, and BookBean also writes
 * its fields into ContentValues. findBookList marks a book finished when none of its chapters has
 * a download_status other than 1, and convert uses that flag to pick the Book status.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.db.model.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseBean, ChapterBean, BookBean and BookDb are inner classes, not static ones, so each instance
 * needs an enclosing OldBookUtil, for example getInstance().new BookBean(cursor).
 */
public class OldBookUtil {

    /**
     * Base for both beans, holding a status code, a message and an integer result code, each with
     * plain accessors.
     */
    public class BaseBean {
        public String statusCode;
        public String msg;
        public int _APP_RESULT_OPT_CODE;

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }


        public int get_APP_RESULT_OPT_CODE() {
            return _APP_RESULT_OPT_CODE;
        }

        public void set_APP_RESULT_OPT_CODE(int _APP_RESULT_OPT_CODE) {
            this._APP_RESULT_OPT_CODE = _APP_RESULT_OPT_CODE;
        }
    }

    /**
     * Node in a chapter tree: childs holds the sub-chapters and parent points back up. The cursor
     * constructor fills only the flat row fields, so childs, parent, the cascade fields and
     * is_choose keep their defaults until a caller sets them.
     */
    public class ChapterBean extends BaseBean {
        public String id;
        public String name;
        public String tb_id;
        public String pid;
        public int level;
        public String index_s;
        public String index_e;
        public String is_chapter;
        public String cascade_ids;
        public String cascade_names;
        /**
         * Null or empty marks a leaf. chooses and unChoose test for both cases and return null for
         * a leaf.
         */
        public List<ChapterBean> childs;

        public boolean isIs_choose() {
            return is_choose;
        }

        public void setIs_choose(boolean is_choose) {
            this.is_choose = is_choose;
        }

        /**
         * Selection flag, flipped for a whole subtree by chooses and unChoose.
         */
        public boolean is_choose;
        public String ex_anchor;



        public String content;
        public int download_status;
        public long zip_size;
        public long res_size;
        public int sort_num;
        public ChapterBean parent;

        public ChapterBean() {
            super();
        }

        /**
         * Reads the current row of a cursor positioned on a chapter row: section_id goes to id,
         * section_name to name and book_id to tb_id. getColumnIndex returns -1 for an absent
         * column, so the cursor must carry every column named here. level and download_status are
         * text columns in the chapter table but are read with getInt, which relies on SQLite
         * converting numeric text.
         */
        public ChapterBean(Cursor cursor) {
            this.id = cursor.getString(cursor.getColumnIndex("section_id"));
            this.name = cursor.getString(cursor.getColumnIndex("section_name"));
            this.tb_id = cursor.getString(cursor.getColumnIndex("book_id"));
            this.pid = cursor.getString(cursor.getColumnIndex("pid"));
            this.level = cursor.getInt(cursor.getColumnIndex("level"));
            this.index_s = cursor.getString(cursor.getColumnIndex("index_s"));
            this.index_e = cursor.getString(cursor.getColumnIndex("index_e"));
            this.is_chapter = cursor.getString(cursor.getColumnIndex("is_chapter"));
            this.zip_size = cursor.getLong(cursor.getColumnIndex("zip_size"));
            this.download_status = cursor.getInt(cursor.getColumnIndex("download_status"));
        }

        /**
         * Marks this node and every descendant chosen. It returns the descendants that were not
         * chosen before the call, parent before its own subtree. Example: A has children B
         * (unchosen, with chosen child C) and D (chosen); A.chooses() adds B, gets an empty list
         * from B, skips D, and returns [B]. This node's own earlier state is never reported.
         */
        public List<ChapterBean> chooses() {
            is_choose = true;
            if (childs != null && childs.size() > 0) {
                List<ChapterBean> list = new ArrayList<>();
                for (ChapterBean ch : childs) {
                    // The state must be tested before the recursive call below, because that call
                    // sets ch.is_choose to true.
                    if (!ch.is_choose) {
                        list.add(ch);
                    }
                    List<ChapterBean> cs = ch.chooses();
                    if (cs != null) {
                        list.addAll(cs);
                    }

                }
                return list;
            }
            return null;
        }

        /**
         * Clears the flag on this node and every descendant. Unlike chooses, it returns every
         * descendant whatever its earlier state. The subtree is cleared before the child is added,
         * but the list still puts each child ahead of its own descendants.
         */
        public List<ChapterBean> unChoose() {
            is_choose = false;
            if (childs != null && childs.size() > 0) {
                List<ChapterBean> list = new ArrayList<>();
                for (ChapterBean ch : childs) {
                    List<ChapterBean> cs = ch.unChoose();
                    list.add(ch);
                    if (cs != null) {
                        list.addAll(cs);
                    }

                }
                return list;
            }
            return null;
        }

        public ChapterBean getParent() {
            return parent;
        }

        public void setParent(ChapterBean parent) {
            this.parent = parent;
        }

        public int getSort_num() {
            return sort_num;
        }

        public void setSort_num(int sort_num) {
            this.sort_num = sort_num;
        }

        public List<ChapterBean> getChilds() {
            return childs;
        }

        public void setChilds(List<ChapterBean> childs) {
            this.childs = childs;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTb_id() {
            return tb_id;
        }

        public void setTb_id(String tb_id) {
            this.tb_id = tb_id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getIndex_s() {
            return index_s;
        }

        public void setIndex_s(String index_s) {
            this.index_s = index_s;
        }

        public String getIndex_e() {
            return index_e;
        }

        public void setIndex_e(String index_e) {
            this.index_e = index_e;
        }

        public String getIs_chapter() {
            return is_chapter;
        }

        public void setIs_chapter(String is_chapter) {
            this.is_chapter = is_chapter;
        }

        public String getCascade_ids() {
            return cascade_ids;
        }

        public void setCascade_ids(String cascade_ids) {
            this.cascade_ids = cascade_ids;
        }

        public String getCascade_names() {
            return cascade_names;
        }

        public void setCascade_names(String cascade_names) {
            this.cascade_names = cascade_names;
        }

        public String getEx_anchor() {
            return ex_anchor;
        }

        public void setEx_anchor(String ex_anchor) {
            this.ex_anchor = ex_anchor;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDownload_status() {
            return download_status;
        }

        public void setDownload_status(int download_status) {
            this.download_status = download_status;
        }

        public long getZip_size() {
            return zip_size;
        }

        public void setZip_size(long zip_size) {
            this.zip_size = zip_size;
        }

    }



    /**
     * Textbook record. Several fields, among them cover_img_url, the s_modifier and s_creator ids,
     * res_size, res_zip_size, the pc sizes, isInvide, isUpdate and isBookFinish, match no column
     * in the cursor constructor or the fill methods, so they hold only values set in memory.
     */
    public class BookBean extends BaseBean {
        public String id;
        public String year;
        public String name;
        public String zxxkc;
        public String zxxkc_name;
        public String rkxd;
        public String rkxd_name;
        public String nj;
        public String nj_name;
        public String fascicule;

        public String fascicule_name;
        public String cover_url;
        public String cover_img_url;
        public String s_modifier;
        public String s_modifier_name;
        public String s_creator;
        public String s_creator_name;
        public String s_create_time;
        public String s_modify_time;
        public int s_state;
        /**
         * 版本号
         */
        public String ex_content_version;
        /**
         * Not loaded from the table; convert copies it into Book.resSize, so a bean built from a
         * row passes 0 unless the field was set.
         */
        public long res_size;
        public long res_zip_size;
        public long textbook_size_pc;
        public long textbook_size_mobile;
        public long resource_size_pc;
        public long resource_size_mobile;
        public boolean isInvide = false;
        public int download_status;
        public String local_path;
        public String download_path;
        public int last_read_page;
        public String last_read_time;

        public int ex_books;

        public int ex_booke;

        public int ex_pages;

        public String ex_rely;

        public String down_times;
        public String source_id;
        public String isbn;
        public String folio;
        public String content;

        public BookBean() {
            super();
        }

        public String getDown_times() {
            return down_times;
        }

        public void setDown_times(String down_times) {
            this.down_times = down_times;
        }

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public String getIsbn() {
            return isbn;
        }

        public void setIsbn(String isbn) {
            this.isbn = isbn;
        }

        public String getFolio() {
            return folio;
        }

        public void setFolio(String folio) {
            this.folio = folio;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String publisher;
        /**
         * 出版时间
         */
        public String publication_time;

        public String series;
        public String ed;
        public String sub_heading;
        /**
         * 内容版本号
         */
        public int res_version;
        /**
         * 教材版本号
         */
        public int tb_version;
        public int book_type;
        public boolean isUpdate;

        /**
         * Set by findBookList from the chapter count. convert needs it, together with
         * download_status 1, to choose status 2.
         */
        public boolean isBookFinish;

        public boolean isBookFinish() {
            return isBookFinish;
        }

        public void setBookFinish(boolean bookFinish) {
            isBookFinish = bookFinish;
        }

        /**
         * Reads a textbook row, mapping columns to fields whose names differ: book_id to id,
         * book_name to name, source to s_creator_name, version to ex_content_version,
         * cover_image_url to cover_url, book_size to textbook_size_mobile and resource_size to
         * resource_size_mobile. In the findBookList join both tables have a book_id column, but
         * the join condition makes the two values equal, so either match gives the same id.
         */
        public BookBean(Cursor cursor) {
            this.id = cursor.getString(cursor.getColumnIndex("book_id"));
            this.year = cursor.getString(cursor.getColumnIndex("year"));
            this.name = cursor.getString(cursor.getColumnIndex("book_name"));
            this.zxxkc = cursor.getString(cursor.getColumnIndex("zxxkc"));
            this.zxxkc_name = cursor.getString(cursor.getColumnIndex("zxxkc_name"));
            this.rkxd = cursor.getString(cursor.getColumnIndex("rkxd"));
            this.rkxd_name = cursor.getString(cursor.getColumnIndex("rkxd_name"));
            this.nj = cursor.getString(cursor.getColumnIndex("nj"));
            this.nj_name = cursor.getString(cursor.getColumnIndex("nj_name"));
            this.fascicule = cursor.getString(cursor.getColumnIndex("fascicule"));
            this.fascicule_name = cursor.getString(cursor.getColumnIndex("fascicule_name"));
            this.s_creator_name = cursor.getString(cursor.getColumnIndex("source"));
            this.ex_content_version = cursor.getString(cursor.getColumnIndex("version"));
            this.cover_url = cursor.getString(cursor.getColumnIndex("cover_image_url"));
            this.download_status = cursor.getInt(cursor.getColumnIndex("download_status"));
            this.textbook_size_mobile = cursor.getLong(cursor.getColumnIndex("book_size"));
            this.resource_size_mobile = cursor.getLong(cursor.getColumnIndex("resource_size"));
            this.local_path = cursor.getString(cursor.getColumnIndex("local_path"));
            this.download_path = cursor.getString(cursor.getColumnIndex("download_path"));
            this.last_read_page = cursor.getInt(cursor.getColumnIndex("last_read_page"));
            this.last_read_time = cursor.getString(cursor.getColumnIndex("last_read_time"));
            this.ex_books = cursor.getInt(cursor.getColumnIndex("ex_books"));
            this.ex_booke = cursor.getInt(cursor.getColumnIndex("ex_booke"));
            this.ex_pages = cursor.getInt(cursor.getColumnIndex("ex_pages"));
            this.ex_rely = cursor.getString(cursor.getColumnIndex("ex_rely"));
            this.publisher = cursor.getString(cursor.getColumnIndex("publisher"));
            this.publication_time = cursor.getString(cursor.getColumnIndex("publication_time"));
            this.series = cursor.getString(cursor.getColumnIndex("series"));
            this.ed = cursor.getString(cursor.getColumnIndex("ed"));
            this.sub_heading = cursor.getString(cursor.getColumnIndex("sub_heading"));
            this.res_version = cursor.getInt(cursor.getColumnIndex("res_version"));
            this.tb_version = cursor.getInt(cursor.getColumnIndex("tb_version"));
            this.book_type = cursor.getInt(cursor.getColumnIndex("book_type"));

        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            isUpdate = update;
        }

        public long getRes_size() {
            return res_size;
        }

        public void setRes_size(long res_size) {
            this.res_size = res_size;
        }

        public long getRes_zip_size() {
            return res_zip_size;
        }

        public void setRes_zip_size(long res_zip_size) {
            this.res_zip_size = res_zip_size;
        }

        public long getTextbook_size_pc() {
            return textbook_size_pc;
        }

        public void setTextbook_size_pc(long textbook_size_pc) {
            this.textbook_size_pc = textbook_size_pc;
        }

        public long getTextbook_size_mobile() {
            return textbook_size_mobile;
        }

        public void setTextbook_size_mobile(long textbook_size_mobile) {
            this.textbook_size_mobile = textbook_size_mobile;
        }

        public long getResource_size_pc() {
            return resource_size_pc;
        }

        public void setResource_size_pc(long resource_size_pc) {
            this.resource_size_pc = resource_size_pc;
        }

        public long getResource_size_mobile() {
            return resource_size_mobile;
        }

        public void setResource_size_mobile(long resource_size_mobile) {
            this.resource_size_mobile = resource_size_mobile;
        }

        public boolean isInvide() {
            return isInvide;
        }

        public void setInvide(boolean invide) {
            isInvide = invide;
        }

        public int getDownload_status() {
            return download_status;
        }

        public void setDownload_status(int download_status) {
            this.download_status = download_status;
        }

        public String getLocal_path() {
            return local_path;
        }

        public void setLocal_path(String local_path) {
            this.local_path = local_path;
        }

        public String getDownload_path() {
            return download_path;
        }

        public void setDownload_path(String download_path) {
            this.download_path = download_path;
        }

        public int getLast_read_page() {
            return last_read_page;
        }

        public void setLast_read_page(int last_read_page) {
            this.last_read_page = last_read_page;
        }

        public String getLast_read_time() {
            return last_read_time;
        }

        public void setLast_read_time(String last_read_time) {
            this.last_read_time = last_read_time;
        }

        public int getEx_books() {
            return ex_books;
        }

        public void setEx_books(int ex_books) {
            this.ex_books = ex_books;
        }

        public int getEx_booke() {
            return ex_booke;
        }

        public void setEx_booke(int ex_booke) {
            this.ex_booke = ex_booke;
        }

        public int getEx_pages() {
            return ex_pages;
        }

        public void setEx_pages(int ex_pages) {
            this.ex_pages = ex_pages;
        }

        public String getEx_rely() {
            return ex_rely;
        }

        public void setEx_rely(String ex_rely) {
            this.ex_rely = ex_rely;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getZxxkc() {
            return zxxkc;
        }

        public void setZxxkc(String zxxkc) {
            this.zxxkc = zxxkc;
        }

        public String getZxxkc_name() {
            return zxxkc_name;
        }

        public void setZxxkc_name(String zxxkc_name) {
            this.zxxkc_name = zxxkc_name;
        }

        public String getRkxd() {
            return rkxd;
        }

        public void setRkxd(String rkxd) {
            this.rkxd = rkxd;
        }

        public String getRkxd_name() {
            return rkxd_name;
        }

        public void setRkxd_name(String rkxd_name) {
            this.rkxd_name = rkxd_name;
        }

        public String getNj() {
            return nj;
        }

        public void setNj(String nj) {
            this.nj = nj;
        }

        public String getNj_name() {
            return nj_name;
        }

        public void setNj_name(String nj_name) {
            this.nj_name = nj_name;
        }

        public String getFascicule() {
            return fascicule;
        }

        public void setFascicule(String fascicule) {
            this.fascicule = fascicule;
        }

        public String getFascicule_name() {
            return fascicule_name;
        }

        public void setFascicule_name(String fascicule_name) {
            this.fascicule_name = fascicule_name;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getCover_img_url() {
            return cover_img_url;
        }

        public void setCover_img_url(String cover_img_url) {
            this.cover_img_url = cover_img_url;
        }

        public String getS_modifier() {
            return s_modifier;
        }

        public void setS_modifier(String s_modifier) {
            this.s_modifier = s_modifier;
        }

        public String getS_modifier_name() {
            return s_modifier_name;
        }

        public void setS_modifier_name(String s_modifier_name) {
            this.s_modifier_name = s_modifier_name;
        }

        public String getS_creator() {
            return s_creator;
        }

        public void setS_creator(String s_creator) {
            this.s_creator = s_creator;
        }

        public String getS_creator_name() {
            return s_creator_name;
        }

        public void setS_creator_name(String s_creator_name) {
            this.s_creator_name = s_creator_name;
        }

        public String getS_create_time() {
            return s_create_time;
        }

        public void setS_create_time(String s_create_time) {
            this.s_create_time = s_create_time;
        }

        public String getS_modify_time() {
            return s_modify_time;
        }

        public void setS_modify_time(String s_modify_time) {
            this.s_modify_time = s_modify_time;
        }

        public int getS_state() {
            return s_state;
        }

        public void setS_state(int s_state) {
            this.s_state = s_state;
        }

        public String getEx_content_version() {
            return ex_content_version;
        }

        public void setEx_content_version(String ex_content_version) {
            this.ex_content_version = ex_content_version;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getPublication_time() {
            return publication_time;
        }

        public void setPublication_time(String publication_time) {
            this.publication_time = publication_time;
        }

        public String getSeries() {
            return series;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public String getEd() {
            return ed;
        }

        public void setEd(String ed) {
            this.ed = ed;
        }

        public String getSub_heading() {
            return sub_heading;
        }

        public void setSub_heading(String sub_heading) {
            this.sub_heading = sub_heading;
        }

        public int getRes_version() {
            return res_version;
        }

        public void setRes_version(int res_version) {
            this.res_version = res_version;
        }

        public int getTb_version() {
            return tb_version;
        }

        public void setTb_version(int tb_version) {
            this.tb_version = tb_version;
        }

        public int getBook_type() {
            return book_type;
        }

        public void setBook_type(int book_type) {
            this.book_type = book_type;
        }

        /**
         * Puts the same 33 columns that the cursor constructor reads, with the same
         * column-to-field mapping, so a bean written with these values and read back keeps those
         * fields.
         */
        public void fillBookData(ContentValues values) {

            values.put("book_id", this.id);
            values.put("year", this.year);
            values.put("book_name", this.name);
            values.put("zxxkc", this.zxxkc);
            values.put("zxxkc_name", this.zxxkc_name);
            values.put("rkxd", this.rkxd);
            values.put("rkxd_name", this.rkxd_name);
            values.put("nj", this.nj);
            values.put("fascicule", this.fascicule);
            values.put("fascicule_name", this.fascicule_name);
            values.put("source", this.s_creator_name);
            values.put("version", this.ex_content_version);
            values.put("cover_image_url", this.cover_url);
            values.put("download_status", this.download_status);
            values.put("book_size", this.textbook_size_mobile);
            values.put("resource_size", this.resource_size_mobile);
            values.put("local_path", this.local_path);
            values.put("download_path", this.download_path);
            values.put("last_read_page", this.last_read_page);
            values.put("last_read_time", this.last_read_time);
            values.put("ex_books", this.ex_books);
            values.put("ex_booke", this.ex_booke);
            values.put("ex_pages", this.ex_pages);
            values.put("ex_rely", this.ex_rely);
            values.put("nj_name", this.nj_name);
            values.put("publisher", this.publisher);
            values.put("publication_time", this.publication_time);
            values.put("series", this.series);
            values.put("ed", this.ed);
            values.put("sub_heading", this.sub_heading);

            values.put("res_version", this.res_version);
            values.put("tb_version", this.tb_version);
            values.put("book_type", this.book_type);
        }

        /**
         * Catalog-level subset. It leaves out download_status, local_path, download_path,
         * last_read_page, last_read_time, ex_books, ex_booke, ex_pages, res_version and
         * tb_version, so an update built from these values keeps the stored download and reading
         * state.
         */
        public void fillSimpleData(ContentValues values) {

            values.put("book_id", this.id);
            values.put("book_name", this.name);
            values.put("cover_image_url", this.cover_url);
            values.put("book_size", this.textbook_size_mobile);
            values.put("resource_size", this.resource_size_mobile);
            values.put("year", this.year);
            // ContentValues is a map, so this second put of book_name replaces the first with the
            // same value.
            values.put("book_name", this.name);
            values.put("zxxkc", this.zxxkc);
            values.put("zxxkc_name", this.zxxkc_name);
            values.put("rkxd", this.rkxd);
            values.put("rkxd_name", this.rkxd_name);
            values.put("nj", this.nj);
            values.put("fascicule", this.fascicule);
            values.put("fascicule_name", this.fascicule_name);
            values.put("source", this.s_creator_name);
            values.put("version", this.ex_content_version);
            values.put("ex_rely", this.ex_rely);
            values.put("sub_heading", this.sub_heading);
            values.put("nj_name", this.nj_name);
            values.put("publisher", this.publisher);
            values.put("publication_time", this.publication_time);
            values.put("series", this.series);
            values.put("ed", this.ed);
            values.put("book_type", this.book_type);
        }


    }
    /**
     * Table names shared by the SQL strings below and by the create statements in BookDb.
     */
    public static final String TABLE_BOOK = "textbook";
    public static final String TABLE_CHAPTER = "chapter";
    /**
     * Link table holding user_id and book_id pairs; findBookList joins through it and
     * deleteBookWithAll clears it.
     */
    public static final String TABLE_IDS = "bookID";
    /**
     * 单例
     */
    public static volatile OldBookUtil instance;
    /**
     * Opened lazily by getDB and kept for later calls; no method in this class closes it.
     */
    public SQLiteDatabase database;
    /**
     * The single column of the empty MatrixCursor that rawQuery returns on failure. That cursor
     * has no rows, so moveToNext is false at once and read loops simply end.
     */
    public String[] columnNames = {"default"};

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating an instance. The field is
     * volatile so a reader never sees a half-built object.
     */
    public static OldBookUtil getInstance() {
        if (OldBookUtil.instance == null) {
            synchronized (OldBookUtil.class) {
                if (OldBookUtil.instance == null) {
                    OldBookUtil.instance = new OldBookUtil();
                }
            }
        }
        return OldBookUtil.instance;
    }

    /**
     * Only logs the message at error level under the tag bookDB; callers decide the return value.
     */
    private void CheckException(String eInfo) {
        Log.e("bookDB", eInfo);
    }
    /**
     * Static so BookDb.onUpgrade can pass in the database it is given. During an upgrade
     * getWritableDatabase has not yet returned, so the database field is still null. Any
     * exception, such as a missing table, is printed and yields false.
     */
    public static boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0: only the column layout is needed
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex returns -1 when the name is absent.
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * Never returns null. If the database is null or any exception is thrown, it returns the empty
     * one-column MatrixCursor, so callers can loop without a null check but must still close the
     * result. getDB is called outside the try, so an error while opening the database reaches the
     * caller.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        SQLiteDatabase db = getDB();
        if (db != null) {
            try {
                return db.rawQuery(sql, selectionArgs);
            } catch (SQLiteException e) {
                CheckException(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                CheckException(e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                CheckException(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                CheckException(e.toString());
                e.printStackTrace();
            }
        }
        return new MatrixCursor(columnNames);
    }

    /**
     * Synchronized so that concurrent first calls build one helper and one connection. The first
     * getWritableDatabase call runs BookDb.onCreate on a new file, or onUpgrade for a file below
     * version 4. If opening throws, database stays null and the next call tries again.
     */
    public synchronized SQLiteDatabase getDB() {
        if (database == null) {
            BookDb pdb = new BookDb(PepApp.getApplication()
                    .getApplicationContext());
            database = pdb.getWritableDatabase();
        }
        return database;
    }

    /**
     * @return false only if executing the statement threw an exception
     */
    public boolean execSQLIsSuccess(String sql) {
        // The statement runs only on a non-null, writable database. A null or read-only database
        // skips it and still reports true.
        SQLiteDatabase db = getDB();
        if (db != null && !db.isReadOnly()) {
            try {
                db.execSQL(sql);
            } catch (SQLiteException e) {
                CheckException(e.toString());
                e.printStackTrace();
                return false;
            } catch (IllegalStateException e) {
                CheckException(e.toString());
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                CheckException(e.toString());
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a stored bean to a Book owned by userId. rkxd is parsed to an int only when non-null,
     * and a NumberFormatException is logged, leaving book.rkxd unassigned here. name and bookId
     * are assigned twice, with the same values both times.
     */
    public static Book convert(BookBean bookBean,String userId){
        Book book=new Book();
        book.bookId=bookBean.getId();
        book.name=bookBean.getName();
        if(bookBean.getRkxd()!=null&&bookBean.getRkxd()!=""){
            try {
                book.rkxd=Integer.parseInt(bookBean.getRkxd());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.i("Book.convert",e.getMessage());

            }
        }

        book.rkxdName=bookBean.getRkxd_name();
        book.zxxkcName=bookBean.getZxxkc_name();
        book.name=bookBean.getName();
        book.njName=bookBean.getNj_name();
        book.ed=bookBean.getEd();
        book.fasciculeName=bookBean.getFascicule_name();
        book.resSize=bookBean.getRes_size();
        book.bookSize=bookBean.getTextbook_size_mobile();
        book.publicationTime=bookBean.getPublication_time();
        book.renew=bookBean.isUpdate();
        book.bookId=bookBean.getId();
        book.userId=userId;
        book.coverImage=bookBean.getCover_url();
        book.exBooke=bookBean.getEx_booke();
        book.exPages=bookBean.getEx_pages();
        book.exBooks=bookBean.getEx_books();
        // Every Book produced here is marked as not a periodical.
        book.isPeriodical=false;
        book.resVersion=bookBean.getRes_version();
        book.tbVersion=bookBean.getTb_version();
        // Status 2 needs both a finished book and download_status 1; every other pair gives 3. For
        // example, finished with download_status 0 gives 3. A bean not built through findBookList
        // has isBookFinish false unless set, so it always gets 3.
        if(bookBean.isBookFinish&&bookBean.getDownload_status()== 1){
            book.status= 2;
        }else{
            book.status= 3;
        }
        return book;
    }

    /**
     * Returns an empty list, never null, for null or empty input. Null elements are skipped and
     * the order is kept.
     */
    public static List<Book> converts(List<BookBean> bookBeen,String userId){
        List<Book> list=new ArrayList<>();
        if(bookBeen!=null&&bookBeen.size()>0){
            for (BookBean bookBean: bookBeen){
                if(bookBean!=null){
                    list.add(convert(bookBean,userId));
                }
            }
        }
        return list;
    }

    /**
     * Counts the chapters of a book whose download_status is not 1. A chapter whose
     * download_status is NULL is not counted, because NULL <> 1 is not true in SQL. findBookList
     * treats a result of 0 as a finished book.
     */
    public int checkBookChapterNum(String bookid) {
        String sql = "select count(*) from " + TABLE_CHAPTER + " where book_id = ?  and download_status <> 1 ";



        Cursor c = rawQuery(sql, new String[]{bookid});
        c.moveToFirst();
        // count(*) comes back as a long and is narrowed to int here.
        int num = (int) c.getLong(0);
        c.close();
        return num;
    }
    /**
     * Returns every chapter row of the book as a flat list in table order, since the query has no
     * ORDER BY. childs and parent are not linked, so building the tree is up to the caller.
     */
    public List<ChapterBean> findChapterList(String bookId) {
        List<ChapterBean> res = new ArrayList<>();
        String sql = "SELECT *  FROM " + TABLE_CHAPTER + " where  book_id = ?";
        Cursor cursor = rawQuery(sql, new String[]{bookId});
        ChapterBean item;
        while (cursor.moveToNext()) {
            item = new ChapterBean(cursor);
            res.add(item);
        }
        cursor.close();
        return res;
    }

    /**
     * Returns the books linked to userId, newest last_read_time first, compared as text. The WHERE
     * test on the bookID table keeps only books with a matching link row. One count query runs per
     * book to set isBookFinish.
     */
    public List<BookBean> findBookList(String userId) {
        List<BookBean> res = new ArrayList<BookBean>();
        String sql = "SELECT *  FROM " + TABLE_BOOK + " left join  " + TABLE_IDS +
                " on " + TABLE_BOOK + ".book_id = " + TABLE_IDS + ".book_id where " + TABLE_IDS + ".user_id = ? order by last_read_time desc";

        Cursor cursor = rawQuery(sql, new String[]{userId});
        BookBean item;
        while (cursor.moveToNext()) {
            item = new BookBean(cursor);
            // cou > 0 means at least one chapter is not at status 1. A book with no chapter rows
            // counts 0 and is marked finished.
            int cou = checkBookChapterNum(item.getId());
            if (cou > 0) {
                item.setBookFinish(false);
            } else {
                item.setBookFinish(true);
            }
            res.add(item);
        }
        cursor.close();
        return res;
    }


    /**
     * Both deletes match on book_id alone, so the book row and every user's link to it are
     * removed. The chapter rows for the book are left in place. A null bookId becomes the quoted
     * text null, which matches only an id spelled that way.
     */
    public boolean deleteBookWithAll(String userId,String bookId) {
        // escape quotes so the id cannot break out of the SQL literal
        String safeId = bookId == null ? null : bookId.replace("'", "''");
        String deleteSql1 = "delete from " + TABLE_BOOK + " where  "
                +  "book_id='" + safeId + "'";
        String deleteSql2 = "delete from " + TABLE_IDS + " where  "
                +  "book_id='" + safeId + "'";

        // && short-circuits, so the link rows are deleted only after the book delete reported
        // true.
        return execSQLIsSuccess(deleteSql1) && execSQLIsSuccess(deleteSql2);
    }


    /**
     * 数据库操作类
     */
    public class BookDb extends SQLiteOpenHelper {
        /**
         * Context handed to the constructor, also passed to the SQLiteOpenHelper superclass.
         */
        public Context mContext;
        /**
         * File name of the database that getDB opens through this helper.
         */
        public static final String DBNAME = "textbook.db";

        /**
         * book_size and resource_size are text columns, yet BookBean reads them with getLong.
         * ex_books, ex_booke and ex_pages are text columns read with getInt. res_version,
         * tb_version and book_type are already present here, so a new file starts at version 4 and
         * never runs onUpgrade.
         */
        public static final String CREATE_TEXTBOOK = "create table " + TABLE_BOOK + " ("
                + "book_id text,"
                + "book_name text,"
                + "cover_image_url text,"
                + "book_size text,"
                + "resource_size text,"
                + "zxxkc text,"
                + "zxxkc_name text,"
                + "rkxd text,"
                + "rkxd_name text,"
                + "nj text,"
                + "nj_name text,"
                + "fascicule text,"
                + "fascicule_name text,"
                + "source text,"
                + "version text,"
                + "download_status integer,"
                + "local_path text,"
                + "download_path text,"
                + "last_read_page integer,"
                + "last_read_time text," +
                "ex_books text," +
                "ex_booke text," +
                "ex_pages text," +
                "ex_rely text," +
                "year text," +
                "publication_time text," +
                "sub_heading text," +
                "series text," +
                "ed text," +
                "publisher text," +
                    "res_version integer," +
                    "tb_version integer," +
                    "book_type integer" +
                ")";

        /**
         * level, download_status and zip_size are text columns that ChapterBean reads as numbers,
         * while index_s and index_e are integer columns that it reads as strings.
         */
        public static final String CREATE_CHAPTER = "create table " + TABLE_CHAPTER + " ("
                + "section_id text,"
                + "section_name text,"
                + "book_id text,"
                + "pid text,"
                + "level text,"
                + "download_status text,"
                + "index_s integer,"
                + "index_e integer,"
                + "is_chapter text,"
                + "zip_size text "
                + ")";
        /**
         * The column yhlx has no declared type, so SQLite gives it no type affinity and stores
         * values as given. loacl_path is spelled this way in the table itself.
         */
        public static final String CREATE_RESORCE = "create table bookresource ("
                + "resource_id text,"
                + "resource_name text,"
                + "book_id text,"
                + "ctree_pos text,"
                + "zylx text,"
                + "zylx_name text,"
                + "section_id text,"
                + "zxxkc text,"
                + "zxxkc_name text,"
                + "rkxd text,"
                + "rkxd_name text,"
                + "nj text,"
                + "nj_name text,"
                + "fascicule text,"
                + "fascicule_name text,"
                + "loacl_path text,"
                + "download_path text,"
                + "resource_status integer,"
                + "user_id text,"
                + "resource_type text,"
                + "resource_format text,"
                + "resource_format_name text,"
                + "file_size text,"
                + "mtgslx text,"
                + "file_format text,"
                + "create_file_flag text,"
                + "range_type text,"
                + "groupids text,"
                + "ex_linkcolor text,"
                + "ex_linktype text,"
                + "ex_linksort text,"
                + "status_modify_time text,"
                + "s_modify_time text,"
                + "resource_position text,"
                + "file_md5 text,"
                + "s_state text,"
                + "ori_tree_name text,"
                + "year text,"
                + "dzwjlx text,"
                + "dzwjlx_name text,"
                + "ex_gallery text,"
                + "ex_turnpage text,"
                + "ex_zynrlx text,"
                + "ex_zynrlx_name text,"
                + "yhlx,"
                + "s_create_time text,"
                + "s_creator_name text,"
                + "s_modifier text,"
                + "s_modifier_name text,"
                + "s_creator text,"
                + "pvt_biz_type text,"
                + "ex_rely text"
                + ")";

        /**
         * Bookmark table keyed by mark_id, with the owning book, page, user and a deletion flag
         * column.
         */
        public static final String CREATE_MARK = "create table mark ("
                + "mark_id text,"
                + "mark_name text,"
                + "book_id text,"
                + "page_num text,"
                + "file_name text,"
                + "user_id text,"
                + "last_modify_time text,"
                + "del_flag text"
                + ")";
        /**
         * Link table with no key, so nothing stops the same user and book pair being stored twice.
         * A repeated pair would return that book twice from the findBookList join.
         */
        public static final String USER_BOOK_ID = "create table " + TABLE_IDS + " ("
                + "user_id text,"
                + "book_id text"
                + ")";

        /**
         * Database version 4. Opening a file at a lower version runs onUpgrade, and a missing file
         * runs onCreate.
         */
        public BookDb(Context context) {
            super(context, DBNAME, null, 4);
            mContext = context;
        }

        /**
         * The tables have no foreign keys, so the order of these create statements does not
         * matter.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TEXTBOOK);
            db.execSQL(CREATE_CHAPTER);
            db.execSQL(CREATE_RESORCE);
            db.execSQL(CREATE_MARK);
            db.execSQL(USER_BOOK_ID);
        }

        /**
         * Runs only for files below version 4. res_version and tb_version are added only when
         * checkColumnExist1 finds them missing, while book_type is added without that check.
         * SQLite ignores the size in integer(10) and gives the column integer affinity.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 4) {
                boolean check1 = checkColumnExist1(db, TABLE_BOOK, "res_version");
                if (!check1) {
                    db.execSQL("ALTER TABLE " + TABLE_BOOK + " ADD " + " res_version integer(10);");
                }
                boolean check2 = checkColumnExist1(db, TABLE_BOOK, "tb_version");
                if (!check2) {
                    db.execSQL("ALTER TABLE " + TABLE_BOOK + " ADD " + " tb_version integer(10);");
                }
                db.execSQL("ALTER TABLE " + TABLE_BOOK + " ADD " + " book_type integer(0);");
            }
        }
    }


}
