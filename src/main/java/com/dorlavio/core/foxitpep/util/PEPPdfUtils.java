/*
 * Gathers helpers for a textbook PDF reader: it converts between zero-based page indexes and the
 * display page numbers stored in Book records (front matter as 1000+n, body pages offset by
 * exPages, back matter as 3000+n), turns "a,page,left,top,right,bottom" strings into RectF and
 * back, and maps file suffixes to type codes and then to icon bitmaps. getNoteBean, getNoteBeanNew
 * and both getResResource overloads share one path: look up the Book and the Section for the
 * current user through PepApp's BookDataBase, turn the page through getRealPage, write or locate a
 * file under getAppFilePath() + getUploadPath(), and return a Resource whose paths are relative to
 * the app file folder. Instance state is limited to the icon cache and the last click time, so a
 * caller must reuse the same instance for either to carry over between calls.
 */
package com.dorlavio.core.foxitpep.util;

import app.adapter.util.AppUtils;
import app.util.Logger2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.LruCache;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Section;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class PEPPdfUtils {
    /**
     * Type codes shared by getResType, which maps a file suffix to one of 1 to 10, and
     * getResBitmap, which maps a code to an icon; codes 11 to 19 have no suffix mapping and only
     * arrive when a caller passes them directly. Being final ints set from constants, they count
     * as constant expressions, which is what lets getResBitmap use them as case labels.
     */
    public final int RES_WORD = 1;
    public final int RES_WPS = 2;
    public final int RES_PPT = 3;
    public final int RES_EXCLE = 4;
    public final int RES_SOUND = 5;
    public final int RES_MP4 = 6;
    public final int RES_PICTURE = 7;
    public final int RES_H5 = 8;
    public final int RES_NOTE = 9;
    public final int RES_FILE = 10;
    public final int RES_TRUE = 11;
    public final int RES_FALSE = 12;
    public final int RES_ANSWER_TRUE = 13;
    public final int RES_ANSWER_FALSE = 14;
    public final int RES_ANSWER_TRANS = 15;
    public final int RES_ANSWER_SELECT = 16;
    public final int RES_EXAMINE_TRUE = 17;
    public final int RES_EXAMINE_FALSE = 18;
    public final int RES_TIANKONG_BTN = 19;

    /**
     * LruCache counts one unit per entry unless sizeOf is overridden, and it is not overridden
     * here, so this limit caps the number of entries rather than bytes; the handful of fixed keys
     * that getResBitmap uses never fills it, so cached icons stay once decoded.
     */
    public LruCache<String, Bitmap> bitMaps = new LruCache<>(5 * 1024 * 1024);

    /**
     * 书密码
     *
     * @param bookId
     * @return
     */
    public String getBookPassword(String bookId) {
        // The key is derived only from the book id between two fixed literals and upper-cased, so
        // the same id always yields the same string and a caller can recompute it whenever the
        // book is opened.
        String fileNameMd53 = AppUtils.md5Hex("BOOK_KEY_PREFIX" + bookId + "BOOK_KEY_SUFFIX").toUpperCase();
        return fileNameMd53;
    }

    /**
     * 获取文件存放主目录
     *
     * @return
     */
    public String getAppFilePath() {
        // Root folder that note and picture paths are resolved against; Resource.filePath holds
        // only the part that follows it.
        return PepApp.getAppFilePath();
    }

    /**
     * 根据页码返回真实页码
     *
     * @param b
     * @param spage
     * @return
     */
    public int getRealPage(Book b, int spage) {
        // A null book yields -1 rather than throwing, so getRealPage(String, int) passes a failed
        // lookup through as -1.
        if (b == null) {
            return -1;
        }
        // Example with exBooks=4, exPages=1, exBooke=100: index 2 is front matter and becomes
        // 1002, index 4 opens the body and becomes 1, index 100 becomes 97, and index 101 is past
        // the body and becomes 3001.
        int exBooks = b.exBooks;
        int exPages = b.exPages;
        int exBooke = b.exBooke;
        if (spage < exBooks) {//前置页
            return spage + 1000;
        } else if (spage >= exBooks && spage <= exBooke) {//正文
            // Body pages keep their printed numbering: the first body index (exBooks) maps to
            // exPages and the rest count up from there.
            return spage - exBooks + exPages;
        } else {//后脚页码
            // Back matter is counted from one past exBooke, so the first back page is 3001, never
            // 3000.
            return spage + 3000 - exBooke;
        }
    }

    /**
     * 根据页名返回页码索引
     *
     * @param b
     * @param page 页面显示页码(文件索引需要处理)
     * @return
     */
    public int getPageIndex(Book b, String page) {
        // Inverse of getRealPage(Book, int); Integer.valueOf throws NumberFormatException on a
        // non-numeric name, and the back-matter branch reads b.exBooke, so a null book fails there
        // while the front-matter branch never touches it.
        int p = Integer.valueOf(page);
        // With exBooks=4, exPages=1, exBooke=100: "1002" gives 2, "3001" gives 1 + 100 = 101, and
        // "1" falls to the body branch and gives 1 + 4 - 1 = 4, matching the getRealPage example
        // in reverse. Values from 2000 to 2999 are treated as body numbers.
        if (p >= 1000 && p < 2000) {
            return p % 1000;
        } else if (p >= 3000) {
            return p % 3000 + b.exBooke;
        } else {
            return p + b.exBooks - b.exPages;
        }
    }

    /**
     * 根据页码返回真实页码
     *
     * @param bookId  图书Id
     * @param vpagenm 页码
     * @return
     */
    public int getRealPage(String bookId, int vpagenm) {
        // Page 0 is bumped to 1 before conversion, so callers that pass 0 for "no page" get the
        // same result as page 1.
        if (vpagenm == 0) {
            vpagenm = 1;
        }
        // The book is looked up per current user, so the same bookId can resolve differently for
        // another signed-in user; a miss reaches the overload above and returns -1.
        Book b = this.getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
        return getRealPage(b, vpagenm);
    }

    /**
     * 将页码转化成pdf中的页码
     *
     * @param b
     * @param vPageNm  页码
     * @return pdf
     */
    public int getPdfPage(Book b, int vPageNm) {
        // Same arithmetic as getPageIndex but on an int, and it dereferences b at once, so a null
        // book throws here instead of returning -1.
        int exBooks = b.exBooks;
        int exBooke = b.exBooke;
        int exPages = b.exPages;
        if (vPageNm >= 1000 && vPageNm < 2000) {
            return vPageNm % 1000;
        } else if (vPageNm >= 3000) {
            return vPageNm % 3000 + exBooke;
        } else {
            return vPageNm + exBooks - exPages;
        }
    }

    /**
     * @param bookId 根据页码返回页名 例如 0021
     * @param page
     * @return
     */
    public String getPageName(String bookId, int page) {
        // Unlike getRealPage, this returns a name string, and an unknown book falls back to
        // "1000".
        Book b = this.getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
        if (b == null) {
            return "1000";
        }
        if (page < b.exBooks) {
            // Front matter keeps its 1000+n form as a four-digit name, e.g. index 2 gives "1002".
            return (1000 + page) + "";
        } else if (page > b.exBooke) {
            // With exBooke=100, index 103 gives "3003".
            return (3000 + page - b.exBooke) + "";
        } else {
            // Adding 1000 and dropping the first digit pads body numbers to three digits: with
            // exBooks=4, exPages=1, index 24 gives 24 + 1000 - 4 + 1 = 1021, then "021".
            return ((page + 1000 - b.exBooks + b.exPages) + "").substring(1);
        }
    }

    /**
     * 根据矩形的Rect（a,页名,left,top,right,bottom） 字符串 返回 RectF
     *
     * @param rectstr
     * @return
     */
    public RectF getRectF(String rectstr) {
        // Null or empty input returns null without parsing.
        if (rectstr == null || rectstr.isEmpty()) {
            return null;
        }
        // Fields 0 and 1 (the "a" marker and the page name) are skipped; only fields 2 to 5 are
        // read, so "a,021,10,20,30,40" becomes RectF(10, 20, 30, 40).
        String[] rects = rectstr.split(",");
        try {
            float left = Float.parseFloat(rects[2]);
            float top = Float.parseFloat(rects[3]);
            float right = Float.parseFloat(rects[4]);
            float bottom = Float.parseFloat(rects[5]);
            return new RectF(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param r RectF
     * @return a,%s,left,top,right,bottom
     */
    public String rectToString(String pageName, RectF r) {
        // Produces the same six-field layout that getRectF reads, with floats written the Java
        // way, e.g. pageName "021" and RectF(10, 20, 30, 40) give "a,021,10.0,20.0,30.0,40.0".
        try {
            if (r != null) {
                String str = "a,"+pageName+"";
                str += "," + r.left;
                str += "," + r.top;
                str += "," + r.right;
                str += "," + r.bottom;
                return str;
            } else {
                return null;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return DataBase
     */
    public BookDataBase getBookDataBase() {
        // All Book and Section lookups in this class go through this database accessor.
        return PepApp.getBookDataBase();
    }

    /**
     * Used as both the lookup key for books and the creator, modifier and owner fields on every
     * Resource built here.
     */
    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();
    }

    public String getCurrentUserName() {
        return PepApp.getCurrentUserId();
    }

    /**
     * 根据整数标示获取系统自带的图标，当有新的类型时可扩展
     * case:7 所有的图片类型
     *
     * @param resId WORD,WPS,PPT,EXCLE,SOUND,MP4,OTHER,H5
     * @return
     */
    public Bitmap getResBitmap(Context context, int resId) {
        // Icons for codes 1 to 10 and for unknown codes are decoded once and kept in bitMaps;
        // codes 11 to 19 are decoded again on every call and never cached, so callers that draw
        // these often pay a decode each time.
        Bitmap bitmap;
        switch (resId) {
            case RES_WORD:
                // Each cached branch checks the cache, decodes on a miss and stores under its own
                // fixed key, so the next call for the same code returns the same Bitmap instance.
                bitmap = bitMaps.get("RES_WORD");
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_word);
                    bitMaps.put("RES_WORD", bitmap);
                }
                break;
            case RES_WPS:
                bitmap = bitMaps.get("RES_WPS");
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_wps);
                    bitMaps.put("RES_WPS", bitmap);
                }
                break;
            case RES_PPT:
                bitmap = bitMaps.get("RES_PPT");
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_ppt);
                    bitMaps.put("RES_PPT", bitmap);
                }
                break;
            case RES_EXCLE:
                bitmap = bitMaps.get("RES_EXCLE");
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_excel);
                    bitMaps.put("RES_EXCLE", bitmap);
                }
                break;
            case RES_SOUND:
                bitmap = bitMaps.get("RES_SOUND");
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_voice);
                    bitMaps.put("RES_SOUND", bitmap);
                }
                break;
            case RES_MP4:
                bitmap = bitMaps.get("RES_MP4");
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_film);
                    bitMaps.put("RES_MP4", bitmap);
                }
                break;
            case RES_H5:
                bitmap = bitMaps.get("RES_H5");
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_h5);
                    bitMaps.put("RES_H5", bitmap);
                }
                break;
            case RES_PICTURE:
                // Pictures reuse the generic ic_file drawable but under their own key, so this
                // icon and the "DEF" one are decoded and cached separately.
                bitmap = bitMaps.get("RES_PICTURE");
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_file);
                    bitMaps.put("RES_PICTURE", bitmap);
                }
                break;
            case RES_NOTE:
                bitmap = bitMaps.get("RES_NOTE");
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_note);
                    bitMaps.put("RES_NOTE", bitmap);
                }
                break;
            case RES_FILE:
                // RES_FILE and the default branch share the "DEF" key, so either one fills the
                // cache for the other.
                bitmap = bitMaps.get("DEF");
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_file);
                    bitMaps.put("DEF", bitmap);
                }
                break;
            case RES_FALSE:
                // Decoded with a fresh default Options object on each call; the result is a new
                // Bitmap each time and is not stored.
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_false,
                        new BitmapFactory.Options());
                break;
            case RES_TRUE:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_true,
                        new BitmapFactory.Options());
                break;
            case RES_ANSWER_FALSE:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_answer_false);
                break;
            case RES_ANSWER_TRUE:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_answer_true);
                break;
            case RES_ANSWER_TRANS:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_answer_trans);
                break;
            case RES_ANSWER_SELECT:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_answer_select);
                break;
            case RES_EXAMINE_TRUE:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_examine_true);
                break;
            case RES_EXAMINE_FALSE:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_examine_false);
                break;
            case RES_TIANKONG_BTN:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_pep_tiankong_btn);
                break;
            // Any code outside 1 to 19 gets the generic file icon.
            default:
                bitmap = bitMaps.get("DEF");
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_file);
                    bitMaps.put("DEF", bitmap);
                }
                break;
        }
        return bitmap;
    }

    /**
     * 根据文件名后缀
     * 返回类型
     *
     * @return
     */
    public int getResType(String fileFormat) {
        // Matching is exact and case-sensitive: only the upper-case forms listed here are
        // recognised, so ".Mp3" or ".Jpeg" fall through to RES_FILE. A null suffix throws
        // NullPointerException from the string switch, and a suffix without the leading dot is not
        // matched.
        switch (fileFormat) {
            case ".doc":
            case ".docx":
                return RES_WORD;
            case ".wps":
                return RES_WPS;
            case ".ppt":
            case ".pptx":
                return RES_PPT;
            case ".xls":
            case ".xlsx":
                return RES_EXCLE;
            case ".mp3":
            case ".wav":
            case ".wma":
            case ".MP3":
                return RES_SOUND;
            case ".mp4":
            case ".avi":
            case ".mpeg":
            case ".rm":
            case ".rmvb":
            case ".wmv":
            case ".asf":
            case ".mov":
            case ".flv":
            case ".MP4":
            case ".3gp":
                return RES_MP4;

            case ".html":
                return RES_H5;

            case ".png":
            case ".jpeg":
            case ".gif":
            case ".jpg":
            case ".bmp":
            case ".JPG":
            case ".PNG":
            // The result feeds getResBitmap, so every suffix in this group shows the picture icon.
            case ".images":
                return RES_PICTURE;

            case ".txt":
            case ".note":
                return RES_NOTE;

            default:
                return RES_FILE;
        }
    }

    /**
     * 根据笔记本信息 笔记文件
     * 解析笔记文件
     * 传入
     *
     * @param note
     * @return 用于获取笔记文件
     */
    public Resource getNoteBean(String note, String bookId, int pagnum) {
        // The upload folder is created before the book check below, so it may exist even when the
        // method returns null.
        String fileUir = getAppFilePath() + getUploadPath();
        Book b = this.getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
        // No book for the current user means no Resource and no file written.
        if (b == null) return null;
        FileUtil.createFolder(fileUir);
        Resource resource = new Resource();
        resource.rkxd = String.valueOf(b.rkxd);
        resource.resourceId = "-1";//服务器重新赋值
        resource.sCreateTime = DateUtils.getYmdhms(System.currentTimeMillis());//创建时间
        resource.sCreator = getCurrentUserId();//创建者
        resource.sCreatorName = getCurrentUserName();//创建者姓名
        resource.sModifier = getCurrentUserId();//修改者
        resource.sModifierName = getCurrentUserName();//修改者姓名

        resource.year = String.valueOf(DateUtils.getYear(System.currentTimeMillis()));//年度
        resource.rkxd = String.valueOf(b.rkxd);//学段
        resource.rkxdName = b.rkxdName;//学段名称

        resource.fascicule = b.fascicule;//册
        resource.fasciculeName = b.fasciculeName;//册Name

        // This status is replaced by "3" further down; the later assignment is the one the
        // returned Resource carries.
        resource.resourceStatus = String.valueOf(1);//笔记为正常状态1
        resource.sState = String.valueOf(100);//状态码
        resource.bookId = bookId;//图书ID
        // The markup is stripped only for the display name; the file written below keeps the note
        // text unchanged.
        String notecontent = note.replace("<br>", "").replace("&nbsp;", "");
        // Names longer than nine characters are cut to nine plus "...", e.g. "abcdefghijk" becomes
        // "abcdefghi...".
        if (notecontent.length() > 9) {
            resource.resourceName = notecontent.substring(0, 9) + "...";//文件名字
        } else {
            resource.resourceName = notecontent;//文件名字
        }
        resource.resourceType = Resource.ResourceType.WD_RES;//原资源类型
        resource.resourcePosition = Resource.ResourceType.BD_RES;//文件来源
        resource.resourceStatus = "3";//笔记为3
        resource.fileFormat = ".note";//设置文件后缀名
        resource.sCreator = getCurrentUserId();//创建者
        resource.userId = getCurrentUserId();//创建者
        resource.zylx = "RT01";//资源类型
        resource.dzwjlx = "01";//电子文件格式 文本
        resource.resourceFormat = ".txt";//文件格式
        resource.dzwjlxName = "文本";//电子文件格式名称
        resource.pvtBizType = "1";//私有业务类型 1笔记
        resource.exZynrlx = "04";//资源内容类型
        resource.mtgslx = "txt";
        resource.zylxName = "教学素材";
        resource.exZynrlxName = "教学素材";

        // The page is converted to its display number first, because sections are looked up by
        // that number as a string.
        int page = getRealPage(bookId, pagnum);
        Section s = this.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, "" + page);
        String fileName;
        if (s != null) {
            // The section id is prefixed to the millisecond timestamp to form the file name; with
            // no section only the timestamp remains, so two notes saved in the same millisecond
            // without a section would share a name.
            fileName = s.id + System.currentTimeMillis() + ".txt";
            resource.sectionId = s.id;//节类型sectionId
            resource.oriTreeName = s.name;//节名称
        } else {
            fileName = System.currentTimeMillis() + ".txt";
            resource.sectionId = "";//节类型sectionId
            resource.oriTreeName = "";//节名称
        }
        resource.sModifyTime = DateUtils.getYmdhms(System.currentTimeMillis());//修改的系统时间
        // Both path fields hold the same relative path; the absolute file is getAppFilePath() plus
        // this value.
        resource.loaclPath = getUploadPath() + fileName;//文件相对路径
        resource.filePath = getUploadPath() + fileName;//文件相对路径
        // saveFile returns the UTF-8 byte length or -1, so a write failure turns into a null
        // Resource while the other fields set above are discarded.
        long noteSize = saveFile(note, getAppFilePath() + resource.filePath);
        if (noteSize < 0) return null;
        resource.fileSize = String.valueOf(noteSize);
        return resource;
    }

    /**
     * 根据笔记本信息 笔记文件
     * 解析笔记文件
     * 传入
     *
     * @param note
     * @return 用于获取笔记文件
     */
    public Resource getNoteBeanNew(String notename, String note, String bookId, int pagnum, String color) {
        // The folder is created before any check, even when the method later returns null.
        String fileUir = getAppFilePath() + getUploadPath();
        FileUtil.createFolder(fileUir);
        Resource resource = new Resource();
        // An empty bookId skips the book lookup and leaves the school-stage and volume fields
        // unset; a null bookId throws here.
        if (!bookId.equals("")) {
            Book b = this.getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
            if (b == null) return null;
            resource.rkxd = String.valueOf(b.rkxd);
            resource.rkxdName = b.rkxdName;//学段名称
            resource.fascicule = b.fascicule;//册
            resource.fasciculeName = b.fasciculeName;//册Name
            resource.rkxd = String.valueOf(b.rkxd);//学段
        }
        resource.resourceId = "-1";//服务器重新赋值
        resource.sCreateTime = DateUtils.getYmdhms(System.currentTimeMillis());//创建时间
        resource.sCreator = getCurrentUserId();//创建者
        resource.sCreatorName = getCurrentUserName();//创建者姓名
        resource.sModifier = getCurrentUserId();//修改者
        resource.sModifierName = getCurrentUserName();//修改者姓名

        resource.resourceStatus = String.valueOf(1);//笔记为正常状态1
        resource.sState = String.valueOf(100);//状态码
        resource.bookId = bookId;//图书ID

        // Unlike getNoteBean, the name comes from a separate notename argument and is not
        // shortened.
        resource.resourceName = notename.replace("<br>", "").replace("&nbsp;", "");//文件名字
        resource.resourceType = Resource.ResourceType.WD_RES;//原资源类型
        resource.resourcePosition = Resource.ResourceType.BD_RES;//文件来源
        resource.resourceStatus = "3";//笔记为3
        resource.fileFormat = ".txt";//设置文件后缀名
        resource.sCreator = getCurrentUserId();//创建者
        resource.userId = getCurrentUserId();//创建者
        resource.dzwjlx = "02";//电子文件格式
        resource.resourceFormat = ".txt";//文件格式
        resource.pvtBizType = "1";//私有业务类型 1笔记
        resource.exZynrlx = "04";//资源内容类型
        resource.zylxName = "教学素材";
        resource.exZynrlxName = "教学素材";
        // Colours are stored with a leading '#', so "ff0000" and "#ff0000" both become "#ff0000";
        // a null colour throws.
        resource.noteColor = color.startsWith("#") ? color : "#" + color;
        // For an empty bookId, getRealPage still runs the book lookup with "", and the result is
        // used for the section search as usual.
        int page = getRealPage(bookId, pagnum);
        Section s = this.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, "" + page);
        String fileName;
        if (s != null) {
            fileName = s.id + System.currentTimeMillis() + ".txt";
            resource.sectionId = s.id;//节类型sectionId
            resource.oriTreeName = s.name;//节名称
        } else {
            fileName = System.currentTimeMillis() + ".txt";
            resource.sectionId = "";//节类型sectionId
            resource.oriTreeName = "";//节名称
        }
        resource.sModifyTime = DateUtils.getYmdhms(System.currentTimeMillis());//修改的系统时间
        resource.loaclPath = getUploadPath() + fileName;//文件相对路径
        resource.filePath = getUploadPath() + fileName;//文件相对路径
        // The file is written before ctreePos is set, so a failed save returns null after the note
        // file may have been created on disk.
        long noteSize = saveFile(note, getAppFilePath() + resource.filePath);
        if (noteSize < 0) return null;
        resource.fileSize = String.valueOf(noteSize);
        // Stores a zero-sized rectangle in the "a,page,..." form that getRectF reads, with the
        // page name from getPageName; an unknown book puts "1000" in the page field.
        resource.ctreePos = "a," + getPageName(bookId, pagnum) + ",0,0,0,0";
        return resource;
    }

    /**
     * 保存bitmap 生成一资源picture
     *
     * @return 图片资源
     */
    public Resource getResResource(String bookId, String fileName, Bitmap bitmap, int pagnum) {
        // Both the book and the section must exist; either miss returns null before any folder or
        // file is created.
        Book b = this.getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
        if (b == null) return null;
        int page = getRealPage(bookId, pagnum);
        Resource resource = new Resource();
        Section s = this.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, "" + page);
        if (s == null) return null;
        resource.resourceId = "-1";
        resource.oriTreeName = s.name;
        resource.sectionId = s.id;
        // One timestamp drives create time, modify time, year and file name, so all four agree for
        // a single call.
        long time = System.currentTimeMillis();
        String fileUir = getAppFilePath() + getUploadPath();
        FileUtil.createFolder(fileUir);
        resource.rkxd = String.valueOf(b.rkxd);//学段代码
        resource.sCreateTime = DateUtils.getYmdhms(time);//创建时间
        resource.sCreator = getCurrentUserId();//创建者
        resource.sCreatorName = getCurrentUserName();//创建者姓名
        resource.sModifier = getCurrentUserId();//修改者
        resource.sModifierName = getCurrentUserName();//修改者姓名
        resource.year = String.valueOf(DateUtils.getYear(time));//年度
        resource.bookId = bookId;//图书ID
        resource.resourceFormat = ".png";//文件格式
        resource.rkxdName = b.rkxdName;//学段名称
        resource.fascicule = b.fascicule;//册
        resource.fasciculeName = b.fasciculeName;//册Name
        resource.resourceName = fileName;//文件名字
        resource.resourceType = Resource.ResourceType.WD_RES;//原资源类型
        resource.resourcePosition = Resource.ResourceType.BD_RES;//文件来源
        resource.resourceStatus = "3";//默认3
        resource.fileFormat = ".png";//设置文件后缀名
        resource.userId = getCurrentUserId();//创建者
        resource.zylx = "RT01";//资源类型
        resource.zylxName = "教学素材";
        resource.dzwjlx = "02";//电子文件格式 图像
        resource.dzwjlxName = "图像";//电子文件格式名称
        resource.exZynrlx = "08";//资源内容类型
        resource.exZynrlxName = "教学素材";
        resource.mtgslx = "F305-PNG";
        String name1 = s.id + time + ".png";
        // fileSize holds FileUtil.saveBitmap's return value as text; this method does not check
        // it.
        resource.fileSize = String.valueOf(FileUtil.saveBitmap(bitmap, fileUir, name1));
        resource.sModifyTime = DateUtils.getYmdhms(time);//修改的系统时间
        resource.loaclPath = getUploadPath() + name1;//文件相对路径
        resource.filePath = getUploadPath() + name1;//文件相对路径
        return resource;
    }

    /**
     * 根据资源信息 资源文件
     * 生成图片资源
     *
     * @return 图片资源
     */
    public Resource getResResource(String bookId, String fileName, File file, int pagnum) {
        // Builds the same picture Resource as the Bitmap overload but writes nothing: it only
        // reads the given file's name and length.
        Book b = this.getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
        if (b == null) return null;
        int page = getRealPage(bookId, pagnum);
        Resource resource = new Resource();
        Section s = this.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, "" + page);
        if (s == null) return null;
        resource.resourceId = "-1";
        resource.oriTreeName = s.name;
        resource.sectionId = s.id;
        long time = System.currentTimeMillis();
        resource.rkxd = String.valueOf(b.rkxd);//学段代码
        resource.sCreateTime = DateUtils.getYmdhms(time);//创建时间
        resource.sCreator = getCurrentUserId();  //创建者
        resource.sCreatorName = getCurrentUserName();//创建者姓名
        resource.sModifier = getCurrentUserId(); //修改者
        resource.sModifierName = getCurrentUserName();//修改者姓名
        resource.year = String.valueOf(DateUtils.getYear(time));//年度
        resource.bookId = bookId;//图书ID
        resource.resourceFormat = ".png";//文件格式
        resource.rkxdName = b.rkxdName;//学段名称
        resource.fascicule = b.fascicule;//册
        resource.fasciculeName = b.fasciculeName;//册Name
        resource.resourceName = fileName;//文件名字
        resource.resourceType = Resource.ResourceType.WD_RES;//原资源类型
        resource.resourcePosition = Resource.ResourceType.BD_RES;//文件来源
        resource.resourceStatus = "3";//默认3
        resource.fileFormat = ".png";//设置文件后缀名
        resource.userId = getCurrentUserId();//创建者
        resource.zylx = "RT01";//资源类型
        resource.zylxName = "教学素材";
        resource.dzwjlx = "02";//电子文件格式 图像
        resource.dzwjlxName = "图像";//电子文件格式名称
        resource.exZynrlx = "08";//资源内容类型
        resource.exZynrlxName = "教学素材";
        resource.mtgslx = "F305-PNG";
        String name1 = file.getName();
        // File.length returns 0 for a missing file, so a wrong File gives "0" here instead of an
        // error.
        resource.fileSize = String.valueOf(file.length());
        resource.sModifyTime = DateUtils.getYmdhms(time);//修改的系统时间
        // The stored paths are the upload folder plus the file's own name, so they point at the
        // intended location only when the given file already sits in that folder.
        resource.loaclPath = getUploadPath() + name1;//文件相对路径
        resource.filePath = getUploadPath() + name1;//文件相对路径
        return resource;
    }

    /**
     * @return 获取笔记文件得上传路径
     */
    public String getUploadPath() {
        // Relative folder for notes and pictures; it is joined to getAppFilePath() for disk access
        // and stored alone in the Resource path fields.
        return PepApp.getUploadPath();
    }

    /**
     * Time of the last click that was let through, in epoch milliseconds; 0 means the first call
     * always passes.
     */
    public long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between two clicks for the second one to count.
     */
    public final int TIME = 1000;// 两次点击的最小时间间隔

    /**
     * 判断按钮的间隔时间是否小于设定时间
     *
     * @return 两次点击的间隔是否小于设定时间
     */
    public boolean isFastDoubleClick() {
        // The stored time is only updated when a click is let through, so the window runs from the
        // last accepted click: clicks at 0, 600 and 1100 ms give false, true, false. A clock that
        // moved backwards gives timeD <= 0, which is treated as not fast.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < TIME) {//timeD =1s
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取编码格式
     */
    public String getJavaEncode(String filePath) {
        // The detector's result is used as an index into Encoding.javaname, and any runtime
        // failure, such as an out-of-range index, yields "".
        BytesEncodingDetect s = new BytesEncodingDetect();
        try {
            // The returned name is meant for readTxt's charset argument; "" there makes readTxt
            // return an empty string.
            int lang = s.detectEncoding(new File(filePath));
            return Encoding.javaname[lang];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * 保存文件
     *
     * @param fileString
     * @param path
     * @return
     */
    public long saveFile(String fileString, String path) {
        // Returns the size of the file after writing, in bytes, or -1 on any I/O failure; callers
        // use the sign to decide whether to keep the Resource.
        long retVal = -1;//返回文件大小，失败时为-1
        OutputStreamWriter out = null;
        FileOutputStream outputStream = null;
        FileInputStream fi = null;
        try {
            File mFile = new File(path);
            // Missing parent folders and the file itself are created first; if either step fails,
            // the thrown IOException is caught below and the result stays -1.
            if (!mFile.exists()) {
                boolean result = false;
                File pFile = mFile.getParentFile();
                if (pFile == null || pFile.exists()) {
                    result = true;
                } else {
                    result = pFile.mkdirs();
                }

                if (result) {
                    result = mFile.createNewFile();
                }

                if (!result) {
                    throw new IOException("call saveFile(String text, String path) fail, because create path or file fail.");
                }
            }
            // Opened with append false, so an existing file is truncated and fully replaced.
            outputStream = new FileOutputStream(path, false);//每次都重新写文件
            // Text is written as UTF-8, so the size is in bytes, not characters: "你好" gives 6.
            out = new OutputStreamWriter(outputStream, "utf-8");
            out.write(fileString);
            out.flush();
            // Streams are closed before the size is read so the bytes are flushed to disk; the
            // second close in the finally block has no effect on a stream that is already closed.
            out.close();
            outputStream.close();
            fi = new FileInputStream(mFile);
            // The size is taken from a fresh read channel on the file just written.
            retVal = fi.getChannel().size();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Logged on every call, including failures where retVal is still -1.
        Logger2.logDebug(PEPPdfUtils.class, "saveFile() retVal = " + retVal);
        return retVal;
    }

    /**
     * 读取文件
     *
     * @param fileName
     * @return
     */
    public String readFile(String fileName) {
        // Lines are joined with no separator, so line breaks from the file are lost; text is
        // decoded with the platform default charset.
        StringBuffer content = new StringBuffer();
        File file = new File(fileName);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                content.append(tempString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * Same line joining as readFile but with an explicit charset name, e.g. one from
     * getJavaEncode.
     */
    public String readTxt(String path, String charset) {
        StringBuilder str = new StringBuilder();
        FileInputStream fis = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, charset);
            BufferedReader br = new BufferedReader(isr);
            String temp = "";
            while ((temp = br.readLine()) != null) {
                str.append(temp);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str.toString();
    }

    /**
     * 判断数组中是否包含指定值
     *
     * @param current
     * @return
     */
    public boolean contains(int current, int[] is) {
        // Linear scan; an empty array returns false and a null array throws NullPointerException.
        for (int i : is) {
            if (current == i) {
                return true;
            }
        }
        return false;
    }


    public String getBookPath(String fileName) {

        // The PDF path is the root path, a fixed folder and the name with ".pdf" appended, so
        // fileName must be passed without the extension.
        return PepApp.getRootPath() + "/resource/pub_cloud/53/" + fileName + ".pdf";
    }
}
