/*
 * Static helpers that sit between downloaded book data and the study screens: they find book
 * entries in a stored or built-in JSON catalog, check purchase rights, turn a book's config into
 * per-module download rows and per-page parameters, shape catalogs into title and item rows, and
 * parse word XML. Two static maps are shared: RespBookMap caches books found by code, and
 * BookVerMap holds an update flag per "bookId_zipTag" that initBookInfoTable,
 * initNewKbBookInfoTable, checkoutNeedUpdate and saveBookConfig write and getBookResVerFlag reads.
 * Rows are kept through DBManager, and the version checks only act on rows already stored for a
 * book, as the two init methods insert them. Audio tracks are read back from each book's unpacked
 * audiolrc folder.
 */
package com.minobex.ns.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.syririx.xbase.utils.SPUtils;
import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.model.study.NewBookJson;
import com.minobex.ns.model.study.NewBookList;
import com.minobex.ns.model.study.NewBookListItem;
import com.minobex.ns.model.study.NewBookListItemDetail;
import com.minobex.ns.model.study.NewResBookCatalog;
import com.minobex.ns.model.study.NewResObj;
import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.RespBookGroup;
import com.minobex.ns.model.study.RespBookPageConfig;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.KeyWordsParams;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.core.base.CommonCallback;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.model.Music;
import com.minobex.ns.ui.study.ui.fm.model.ResLrcAudio;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.bean.CatalogBean;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.XmlUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.norvivel.core.services.cache.DataCleanManager;
import com.norvivel.core.utils.CollectionUtils;
import com.norvivel.core.utils.DateUtils;
import com.norvivel.core.utils.FileUtils;
import com.norvivel.core.utils.HTMLUtil;
import com.norvivel.core.utils.ImageUtils;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.Maps;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TDevice;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * All state lives in static fields and every method is static; the private constructor and
 * getInstance only give callers an object to hold.
 */
public class NsData {

    private static NsData nsData;


    /**
     * Cache from book code to the RespBook found in the catalog JSON; getResBook and
     * getBookforOpenbook fill it, and a cached entry is accepted only once its group name has been
     * set.
     */
    private static Map<String, RespBook> RespBookMap = new HashMap<>();
    private static int currentDownload;

    /**
     * Holds the catalog JSON last parsed by getResBook or getBookforOpenbook, already with its
     * "items" keys renamed to "item".
     */
    public static String bookJson;
    /**
     * Update flag per module, keyed "bookId_zipTag" (for example "1l3_V2_u1" for book 1l3_V2 and
     * zip tag u1); it lives only in memory, so it starts empty in each process and
     * getBookResVerFlag returns null for keys never written.
     */
    private static Map<String, Integer> BookVerMap = new HashMap<String, Integer>();

    private NsData() {

    }

    /**
     * 重置bookVerMap 获取最新的数据
     *
     * @param bookId
     */
    public static void checkoutNeedUpdate(String bookId, String bookConfig) {
        // Only books that already have module rows are checked; with none, the config is not even
        // parsed. For each module in the new config, the first stored row with the same zip tag is
        // compared by version string.
        List<BookInfo> bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
        if (CollectionUtils.isNotEmpty(bookInfo)) {
            RespBookConfig respBookConfig = JSON.parseObject(bookConfig, RespBookConfig.class);
            List<Map<String, String>> moduleMaps = getModuleObj(respBookConfig);
            if (moduleMaps != null) {
                for (Map<String, String> map : moduleMaps) {
                    for (BookInfo info : bookInfo) {
                        if (info.getZipTag().equals(map.get("ziptag"))) {
                            // A changed version marks the row with updated 1 and stores the new
                            // version in the database, so a later call with the same config finds
                            // the versions equal and keeps whatever flag the row already has.
                            if (!info.getVer().equals(map.get("ver"))) {
                                //说明需要检查更新
                                info.setUpdated(1);
                                info.setVer(map.get("ver"));
                                DBManager.get().getBookInfoDao().updateVerFlag(info);
                            }
                            // The flag is cached whether or not the version changed, so an
                            // unchanged module still reports its stored flag; break keeps only the
                            // first matching row per zip tag.
                            BookVerMap.put(String.format("%s_%s", bookId, info.getZipTag()), info.getUpdated());
                            break;
                        }
                    }
                }
            }
            if (respBookConfig.getAudioresobj() != null) {
                for (RespBookConfig.ResObjBean bean : respBookConfig.getAudioresobj()) {
                    // Audio packages are matched by download URL rather than by zip tag, and the
                    // audio rows are queried again for every config entry.
                    List<BookInfo> bookInfoList = DBManager.get().getBookInfoDao().queryBookFMInfoByBookId(bookId);
                    for (BookInfo info : bookInfoList) {
                        if (info.getUrl().equals(bean.getPath())) {
                            // bean.getVer() + "" turns the version into a string the same way
                            // initBookInfoTable stores it, so the comparison is between strings.
                            if (!info.getVer().equals(bean.getVer() + "")) {
                                //说明需要检查更新
                                info.setUpdated(1);
                                info.setVer(bean.getVer() + "");
                                DBManager.get().getBookInfoDao().updateVerFlag(info);
                            }
                            // The cache key uses the plain bookId with the row's zip tag, not the
                            // _fm id that initBookInfoTable stores audio rows under, so
                            // getBookResVerFlag(bookId, zipTag) finds module and audio flags
                            // alike.
                            BookVerMap.put(String.format("%s_%s", bookId, info.getZipTag()), info.getUpdated());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up a book by code in the catalog JSON saved under "getBookJson", or in bookDefaultJson
     * when nothing is saved, and caches the hit in RespBookMap with its group's name attached.
     * Returns null when the JSON yields no groups or no item matches.
     */
    public static RespBook getResBook(Context context, String bookCode) {
        // The saved catalog wins; bookDefaultJson is used only when no value is stored under
        // getBookJson.
        String getBookJson = SharedPreferencesUtils.getString(context, "getBookJson", null);
        if (getBookJson == null && StringUtils.isEmpty(getBookJson)) {
            // Both sources use the key "items" while RespBookGroup is read through getItem, so the
            // key is renamed before parsing; the replace covers every "items" in the text.
            bookJson = bookDefaultJson.replace("\"items\"", "\"item\"");
        } else {
            bookJson = getBookJson.replace("\"items\"", "\"item\"");
        }
        List<RespBookGroup> dataArr = JSON.parseArray(bookJson, RespBookGroup.class);
        Log.d("openbookx", "requestBookConfigData--》getBook555" + dataArr);
        if (dataArr == null || dataArr.size() == 0) {
            return null;
        }
        for (int i = 0; i < dataArr.size(); i++) {
            RespBookGroup data = dataArr.get(i);
            if (data == null || data.getItem() == null || data.getItem().size() <= 0) {
                continue;
            }
            for (int j = 0; j < data.getItem().size(); j++) {
                RespBook book = data.getItem().get(j);
                if (book == null || StringUtils.isEmpty(book.getBooks())) {
                    continue;
                }
                // Commas are removed before comparing, so a books value "a,b" matches code "ab";
                // the first match across all groups wins.
                String books = book.getBooks().replace(",", "");
                if (!StringUtils.equals(books, bookCode)) {
                    continue;
                }
                // The group name is written onto the parsed object itself, which is what getBook
                // checks before it accepts the cached entry.
                book.setGroupName(data.getName());
                if (RespBookMap != null) {
                    RespBookMap.put(bookCode, book);
                }
                return book;
            }
        }
        return null;
    }

    /**
     * Cache-first lookup: returns the RespBookMap entry when it exists and has a group name, and
     * otherwise goes through getResBook, which parses the whole catalog JSON again.
     */
    public static RespBook getBook(Context context, String bookCode) {
        Log.d("openbookx", "requestBookConfigData--》getBook");
        if (RespBookMap != null && RespBookMap.size() > 0) {
            Log.d("openbookx", "requestBookConfigData--》getBook1111");
            RespBook respBook = RespBookMap.get(bookCode);
            Log.d("openbookx", "requestBookConfigData--》getBook2222" + respBook);
            if (respBook == null || StringUtils.isBlank(respBook.getGroupName())) {
                return getResBook(context, bookCode);
            } else {
                Log.d("openbookx", "requestBookConfigData--》getBook3333" + respBook);
                return respBook;
            }

        } else {
            return getResBook(context, bookCode);
        }
    }

    /**
     * Same result as getBook, but the scan leaves out getResBook's checks for null groups, item
     * lists and books values, so the JSON must have all of them filled in.
     */
    public static RespBook getBookforOpenbook(Context context, String bookCode) {
        RespBook respBook = RespBookMap.get(bookCode);
        if (respBook != null && StringUtils.isNotBlank(respBook.getGroupName())) {
            return respBook;
        }

        String getBookJson = SharedPreferencesUtils.getString(context, "getBookJson", null);
        if (getBookJson == null && StringUtils.isEmpty(getBookJson)) {
            bookJson = bookDefaultJson.replace("\"items\"", "\"item\"");
        } else {
            bookJson = getBookJson.replace("\"items\"", "\"item\"");
        }

        List<RespBookGroup> dataArr = JSON.parseArray(bookJson, RespBookGroup.class);
        for (RespBookGroup data : dataArr) {
            for (RespBook book : data.getItem()) {
                String books = book.getBooks().replace(",", "");
                if (StringUtils.equals(books, bookCode)) {
                    book.setGroupName(data.getName());
                    RespBookMap.put(bookCode, book);
                    return book;
                }
            }
        }
        return null;
    }


    /**
     * Creates the instance on the first call and returns the same one after that; it carries no
     * data, since every field is static.
     */
    public static NsData getInstance() {
        if (nsData == null) {
            nsData = new NsData();
        }
        return nsData;
    }

    /**
     * Expands the book stored under key into the books its comma-separated books field names, each
     * looked up in the same map and switched to index-book view mode. Every listed id must be
     * present in respBookMap; only a null map is handled, giving an empty list.
     */
    @Deprecated
    public static List<RespBook> buildBookData(String key, Map<String, RespBook> respBookMap) {
        List<RespBook> resultList = Lists.newArrayList();
        if (respBookMap == null) {
            return resultList;
        }

        RespBook respBook = respBookMap.get(key);
        String[] bookIds = StringUtils.split(respBook.getBooks(), ",");
        for (String bookId : bookIds) {
            RespBook book = respBookMap.get(bookId);
            book.setViewMode(RespBook.VIEW_MODE_INDEX_BOOK);
            resultList.add(book);
        }
        return resultList;
    }

    public static void main(String[] args) {
    }

    /**
     * Picks the books of one catalog group for the index page: the first group whose name contains
     * key, with high-school keys handled by splitting that group into two editions. Each returned
     * book gets key as its group name and index-book view mode.
     */
    public static List<RespBook> buildBookData2(String key, List<RespBookGroup> respBookGroups) {
        List<RespBook> resultList = Lists.newArrayList();
        if (respBookGroups == null) {
            return resultList;
        }

        for (RespBookGroup respBookGroup : respBookGroups) {
            String name = respBookGroup.getName();
            // Both the group name and key must contain 高中 for the edition split; key then has to
            // be exactly 新版高中 or 旧版高中, so a key of just 高中 yields an empty list.
            if (name != null && name.contains("高中") && key.contains("高中")) {
                //按书号是否带 _V 区分新旧版
                List<RespBook> resGroups = respBookGroup.getItem();
                for (int i = 0; i < resGroups.size(); i++) {
                    RespBook resGroup = resGroups.get(i);
                    // With bookDefaultJson this puts sh1_V7 to sh7_V7 (7 books) in 新版高中 and sh1 to
                    // sh8 (8 books) in 旧版高中, since only the former contain _V.
                    if (resGroup.getBooks() != null && resGroup.getBooks().contains("_V")) {
                        if (key.equals("新版高中")) {
                            resultList.add(resGroup);
                        }
                    } else {
                        if (key.equals("旧版高中")) {
                            resultList.add(resGroup);
                        }
                    }
                }
                break;
            } else if (name != null && name.contains(key)) {
                // For any other group the match is on the name containing key, e.g. key 初中 selects
                // the group named 初中 with its six books in bookDefaultJson.
                resultList = respBookGroup.getItem();
                break;
            }
        }

        if (CollectionUtils.isEmpty(resultList)) {
            return resultList;
        }

        for (RespBook resGroup : resultList) {
            // groupName is set to key, not to the group's own name, so an edition key such as 新版高中
            // is what later code reads back.
            resGroup.setGroupName(key);
            resGroup.setViewMode(RespBook.VIEW_MODE_INDEX_BOOK);
        }
        return resultList;
    }

    /**
     * Builds the play list for a book from list.json in <download path>/<bookId>/audiolrc, giving
     * every track song id 1001 and the size of the matching audiolrc.zip. A missing or unreadable
     * list gives an empty list, and a track that toMusic cannot build is added as null.
     */
    public static List<Music> getFmMusic(Context context, String bookId) {
        List<Music> music = new ArrayList<>();
        String downZipFolder = DlManager.getInstance(context).getDownLoadPath() + "/" + bookId + "/audiolrc";
        List<ResLrcAudio> resLrcAudiosList = getPlaySourceList(context, bookId);
        if (resLrcAudiosList == null) {
            return music;
        }

        Long zipSize = FileUtils.getFileSize(downZipFolder + ".zip"); //压缩包大小
        for (ResLrcAudio listVO : resLrcAudiosList) {
            music.add(toMusic(context, bookId, downZipFolder, listVO, 1001, zipSize));
        }

        return music;
    }

    /**
     * Decides whether a book may be opened: true at once when isFromTongBuXue() reports so,
     * otherwise true only if some product in boookRef covers the book and passes
     * DateUtils.BATwoDate with that product's deadline and the list's date. A blank book id and a
     * missing or empty product list give false.
     */
    public static boolean hasBookRes(String bookId, RespMyBookList boookRef, StudyTypeEnum studyTypeEnum) {
        if (UniNseSDK.getInstance().isFromTongBuXue()) {
            return true;
        }

        //判断权限
        if (StringUtils.isBlank(bookId)) {
            return false;
        }

        if (boookRef == null) {
            return false;
        }

        if (CollectionUtils.isEmpty(boookRef.getProducts())) {
            return false;
        }

        for (RespMyBookList.ProductsBean reference : boookRef.getProducts()) {
            String bookCode = bookId;
            // Book ids not starting with APP_ lose every "_V2" and comma before matching, so
            // 1l3_V2 is compared as 1l3 and jh1_V2 as jh1, while other suffixes such as _V7 stay.
            if (!StringUtils.startsWith(bookId, "APP_")) {
                bookCode = StringUtils.remove(StringUtils.remove(bookId, "_V2"), ",");
            }

            // The test below tries, in order: the product names the book; it is the
            // 1lall_3lall_jall bundle; or, for the first of 1lall, 3lall, jall, sall, s2all found
            // in the product, the book code starts with 1l, 3l, j, sh or sh; only a product with
            // none of these falls back to containing vipall. So product 3lall accepts 3l5 but not
            // jh1, and is never checked for vipall.
            Log.e("data_pay_sdk", reference.getPuduct() + ":::" + bookCode);
            //产品包含该书，或为覆盖该书的全套包
            if (StringUtils.contains(reference.getPuduct(), bookCode)
                    || StringUtils.contains(reference.getPuduct(), "1lall_3lall_jall")
                    || (StringUtils.contains(reference.getPuduct(), "1lall") ? StringUtils.startsWith(bookCode, "1l")
                    : StringUtils.contains(reference.getPuduct(), "3lall") ? StringUtils.startsWith(bookCode, "3l")
                    : StringUtils.contains(reference.getPuduct(), "jall") ? StringUtils.startsWith(bookCode, "j")
                    : StringUtils.contains(reference.getPuduct(), "sall") ? StringUtils.startsWith(bookCode, "sh")
                    : StringUtils.contains(reference.getPuduct(), "s2all") ? StringUtils.startsWith(bookCode, "sh")
                    : StringUtils.contains(reference.getPuduct(), "vipall"))) {
                // A product that matches but fails the date check does not end the search; the
                // next product is tried.
                if (DateUtils.BATwoDate(reference.getDeadline(), boookRef.getDate())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the on-screen width for a w by h image: the full screen width when the image scaled
     * to it is no taller than maxValue, otherwise the width that makes it exactly maxValue tall.
     * For example, screen 1080, image 800x1200, maxValue 1400: the scaled height 1620 exceeds
     * 1400, so the result is 1400 * 800 / 1200 ≈ 933.3.
     */
    public static float getViewWidth(float maxValue, int w, int h) {
        float screenWidth = TDevice.getScreenWidth();

        float height = h * screenWidth / w;
        if (height > maxValue) {
            return maxValue * w / h;
        } else {
            return TDevice.getScreenWidth();
        }
    }

    /**
     * Scales an x offset from image pixels to view pixels by viewWidth / width; in the example
     * above, left 400 on the 800-wide image becomes 933.3 * 400 / 800 ≈ 466.7. When both sizes are
     * 0 the offset is returned unchanged.
     */
    public static float convertWidth(float maxWidth, int width, int height, float left) {
        if (height == 0 && width == 0) {
            return left;
        }
        float viewWidth = getViewWidth(maxWidth, width, height);
        return viewWidth * left / width;
    }

    /**
     * Scales a y offset the same way: view width times height / width gives the view height, and
     * top is multiplied by viewHeight / height. In the same example the view height is 933.3 * 1.5
     * = 1400, so top 600 becomes 600 * 1400 / 1200 = 700. maxWidth is handed to getViewWidth as
     * its height cap.
     */
    public static float convertHeight(int maxWidth, int width, int height, float top) {
        if (height == 0 && width == 0) {
            return top;
        }
        float viewWidth = getViewWidth(maxWidth, width, height);
        viewWidth = viewWidth * (height * 1.0f / width);
        return top * viewWidth / height;
    }


    /**
     * Formats quantity / total as a percent in the default locale with exactly two decimals, since
     * raising the minimum above the maximum also raises the maximum; 1 of 3 gives 33.33% in an
     * English locale. A total of 0 does not throw, because the division is done in float.
     */
    public static String percentRate(int quantity, int total) {
        //创建一个数值格式化对象
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        //设置精确到小数点后2位
        numberFormat.setMinimumFractionDigits(2);
        return numberFormat.format((float) quantity / (float) total);
    }

    /**
     * 从配置文档读取指定模块包名称
     */
    public static String getPageDownLoadUrl(RespBookConfig entity, String moduleName) {
        // Null when the module is not listed in resmobj or has no resobj entry.
        RespBookConfig.ResObjBean resObjBean = getPageDownLoadBean(entity, moduleName);
        if (resObjBean != null) {
            return resObjBean.getPath();
        }
        return null;
    }

    /**
     * Returns the resobj entry for moduleName, but only when moduleName is one of the zip tags
     * listed in resmobj; a key present in resobj yet missing from resmobj gives null. The tags are
     * deduplicated and compared exactly, so at most one candidate is found.
     */
    public static RespBookConfig.ResObjBean getPageDownLoadBean(RespBookConfig entity, String moduleName) {
        //工具类从配置文档读取
        List<String> mresobjs = getMresobjs(entity);
        for (String mresobj : mresobjs) {
            if (StringUtils.equals(moduleName, mresobj)) {
                RespBookConfig.ResObjBean resObjBean = entity.getResobj().get(mresobj);
                if (resObjBean != null) {
                    return resObjBean;
                }
            }
        }
        return null;
    }


    /**
     * 下载排序所需资源
     */
    public static void downLoadTouchSortResObjZip(Context context, String bookId, final DlManager.DlCallback callback) {
        if (context == null) {
            return;
        }
        // Asks DlManager for the sort resources of the book; unlike downLoadTouchResObjZip, a null
        // task here ends the call without any callback.
        DownloadTask task = DlManager.getInstance(context).downloadSort(context, bookId, callback);
        if (task != null) {
            // The data-usage dialog appears only when a task came back and NetworkUtils reports a
            // connected network of mobile type.
            if (NetworkUtils.isNetworkConnected(context) && NetworkUtils.isMobileType(context)) {
                showWifiDialog(context, task);
            }
        }

    }


    /**
     * Starts or reuses a module download through DlManager and, on a mobile-type network, shows
     * the data-usage dialog. A null task is reported straight to callback.success with the row's
     * stored file size.
     */
    public static void downLoadTouchResObjZip(Context context, BookInfo info, final DlManager.DlCallback callback) {
        if (context == null) {
            return;
        }
        DownloadTask task = DlManager.getInstance(context).download(context, info, callback);
        if (task != null) {
            if (NetworkUtils.isNetworkConnected(context) && NetworkUtils.isMobileType(context)) {
                showWifiDialog(context, task);
            }
        } else {
            if (callback != null) {
                callback.success(info.getFileSize()); //已下载 直接返回
            }
        }
    }

    /**
     * Shows the prompt from R.string.tips_not_wifi: the positive button and a cancel only close
     * it, while the negative button also finishes the screen, so act must be an Activity for that
     * button to work. The dialog is stretched to the display width after it is shown.
     */
    public static void showWifiDialog(Context act, DownloadTask task) {
        if (act == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setMessage(act.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(act.getResources().getString(R.string.tip_not_wifi_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick
                            (DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(act.getResources().getString(R.string.tip_not_wifi_cancel), new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) act).finish();
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        Window window = alert.getWindow();
        WindowManager.LayoutParams lp =
                alert.getWindow().getAttributes();
        // The width is taken from the default display and written back through setAttributes,
        // which the window applies to the dialog already on screen.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth(); //设置宽度
        alert.getWindow().setAttributes(lp);
    }


    /**
     * Cancels every task in OkDownload's dispatcher, not only the current book's downloads.
     */
    public static void stopDownLoadTouchResObjZip() {
        OkDownload.with().downloadDispatcher().cancelAll();
    }

    /**
     * 解析模块配置，每项为：开始页号,结束页号,模块名称，各项以 | 分隔
     *
     * @param entity
     * @return
     */
    public static List<Map<String, String>> getModuleObj(RespBookConfig entity) {
        Log.d("openbookx", "getModuleObj");
        // moduleobj and resmobj are parallel "|" lists: entry i of moduleobj is "start,end,name"
        // and entry i of resmobj is that module's zip tag. For moduleobj "0,4,Unit1|5,12,Unit2"
        // and resmobj "u1|u2" this gives two maps, the first with start 0, end 4, moduleName Unit1
        // and ziptag u1, plus downloadUrl and ver from resobj entry u1.
        String resmobj = entity.getResmobj();
        String[] resmobjs = StringUtils.split(resmobj, "|");

        String moduleobj = entity.getModuleobj();
        String[] moduleobjs = StringUtils.split(moduleobj, "|");

        //模块对应的资源包信息
        List<Map<String, String>> valueMaps = Lists.newArrayList();
        for (int i = 0; i < moduleobjs.length; i++) {
            String mobj = moduleobjs[i];
            // A blank module entry is skipped but still uses up its index, so later modules keep
            // pairing with the zip tag at their own position; resmobj needs at least as many
            // entries as moduleobj.
            if (StringUtils.isBlank(mobj)) {
                continue;
            }
            Map<String, String> valueMap = Maps.newLinkedHashMap();
            String[] mobjs = StringUtils.split(mobj, ",");
            valueMap.put("mobj", mobj);

            //开始页号
            valueMap.put("start", mobjs[0]);
            //结束页号
            valueMap.put("end", mobjs[1]);

            valueMap.put("ziptag", resmobjs[i]);

            //模块名称
            valueMap.put("moduleName", mobjs[2]);

            String pageName = resmobjs[i];
            RespBookConfig.ResObjBean resObjBean = getPageDownLoadBean(entity, pageName);
            // downloadUrl and ver come from the resobj entry named by the zip tag, found through
            // getPageDownLoadBean; when there is none, both are null.
            valueMap.put("downloadUrl", resObjBean == null ? null : resObjBean.getPath());
            valueMap.put("ver", resObjBean == null ? null : resObjBean.getVer() + "");

            valueMaps.add(valueMap);
        }

        return valueMaps;
    }


    /**
     * 获取模块对应的资源包信息
     */
    public static List<String> getMresobjs(RespBookConfig entity) {
        // Returns the zip tags of resmobj in first-seen order without repeats, so "u1|u2|u1" gives
        // [u1, u2] and modules sharing one package appear once.
        String resmobj = entity.getResmobj();
        String[] resmobjs = StringUtils.split(resmobj, "|");
        List<String> mresobjs = Lists.newArrayList();
        for (String key : resmobjs) {
            if (!mresobjs.contains(key)) {
                mresobjs.add(key);
            }
        }
        return mresobjs;
    }

    /**
     * Expands a book config into one PageParams per page, in reading order, each tied to the
     * module whose start..end range produced it. joinin books first get coverpages + 1 cover
     * entries from the first module, and books whose id contains sh (joinin ones only when it also
     * contains V2) get their first coverpages + 1 entries renamed cover, cover001 and so on. Pages
     * past contentpages are dropped, and the page equal to contentpages is followed by a backcover
     * entry.
     */
    public static List<PageParams> dealPageParams(RespBookConfig entity, TouchTypeEnum type) {
        List<PageParams> pageParams = Lists.newArrayList();
        String bookId = entity.getBookid();
        if (bookId.contains("joinin")) {
            List<Map<String, String>> valueMaps = getModuleObj(entity);
            // With coverpages 2 the loop below adds cover, cover001 and cover002; for i below 10,
            // "cover00" + i matches the %03d names used later. valueMaps must hold at least one
            // module here.
            int coverpages = entity.getCoverpages();
            //封面页
            for (int i = 0; i <= coverpages; i++) {
                if (i == 0) {
                    PageParams pageParam = buildPageParams(valueMaps.get(0), bookId, "cover");
                    pageParams.add(pageParam);
                } else {
                    String pageNo = "cover00" + i;
                    PageParams pageParam = buildPageParams(valueMaps.get(0), bookId, pageNo);
                    pageParams.add(pageParam);
                }
            }

            //内容页
            for (int i = 0; i < valueMaps.size(); i++) {
                //开始页号
                Map<String, String> valueMap = valueMaps.get(i);
                // start and end are parsed from the module's strings, so a non-numeric value
                // throws NumberFormatException out of this method.
                int start = Integer.valueOf(valueMap.get("start"));
                //结束页号
                int end = Integer.valueOf(valueMap.get("end"));
                // coverIndex counts entries emitted for this module, backcover included, and
                // restarts at 0 for each module; it only names pages below 1.
                int coverIndex = 0;
                for (; start <= end; start++) {
                    if (start > entity.getContentpages()) {
                        continue;//多余页不作为解析参数
                    }
                    String pageNo = null;
                    // Pages below 1 are covers named by coverIndex: a module "-1,2" gives cover,
                    // cover001, page001, page002.
                    if (start < 1) {
                        //封面
                        pageNo = "cover" + (coverIndex == 0 ? "" : String.format("%03d", coverIndex));
                    }
                    if (start >= 1 && start <= entity.getContentpages()) {
                        pageNo = "page" + String.format("%03d", start);
                    }
                    PageParams pageParam = buildPageParams(valueMap, bookId, pageNo);

                    pageParams.add(pageParam);
                    coverIndex++;
                    //开始构建backcover
                    if (start == entity.getContentpages()) {
                        // The backcover follows the last content page inside the same module, so
                        // with contentpages 10 a module "8,12" yields page008, page009, page010,
                        // backcover, and pages 11 and 12 are skipped.
                        PageParams backcover = buildPageParams(valueMap, bookId, "backcover");
                        pageParams.add(backcover);
                        coverIndex++;
                    }
                }
            }

            // This renames by position, overwriting whatever the first coverpages + 1 entries were
            // named; the list must have at least that many entries.
            if (entity.getBookid().contains("sh") && entity.getBookid().contains("V2")) {
                for (int i = 0; i <= entity.getCoverpages(); i++) {
                    PageParams pageParam = pageParams.get(i);
                    pageParam.setPageNo("cover" + (i == 0 ? "" : String.format("%03d", i)));
                }
            }

        } else {
            // Non-joinin books get no separate cover block; their covers come only from modules
            // whose range starts below 1.
            List<Map<String, String>> valueMaps = getModuleObj(entity);

            //内容页
            for (int i = 0; i < valueMaps.size(); i++) {
                //开始页号
                Map<String, String> valueMap = valueMaps.get(i);
                int start = Integer.valueOf(valueMap.get("start"));
                //结束页号
                int end = Integer.valueOf(valueMap.get("end"));
                int coverIndex = 0;
                for (; start <= end; start++) {
                    if (start > entity.getContentpages()) {
                        continue;//多余页不作为解析参数
                    }
                    String pageNo = null;
                    if (start < 1) {
                        //封面
                        pageNo = "cover" + (coverIndex == 0 ? "" : String.format("%03d", coverIndex));
                    }
                    if (start >= 1 && start <= entity.getContentpages()) {
                        pageNo = "page" + String.format("%03d", start);
                    }
                    PageParams pageParam = buildPageParams(valueMap, bookId, pageNo);

                    pageParams.add(pageParam);
                    coverIndex++;
                    //开始构建backcover
                    if (start == entity.getContentpages()) {
                        PageParams backcover = buildPageParams(valueMap, bookId, "backcover");
                        pageParams.add(backcover);
                        coverIndex++;
                    }
                }
            }

            // For ids containing sh the first coverpages + 1 entries are renamed cover, cover001
            // and so on, whichever module produced them; with coverpages 1 and a first module
            // starting at 0, page001 becomes cover001.
            if (entity.getBookid().contains("sh")) {
                for (int i = 0; i <= entity.getCoverpages(); i++) {
                    PageParams pageParam = pageParams.get(i);
                    pageParam.setPageNo("cover" + (i == 0 ? "" : String.format("%03d", i)));
                }
            }
        }


        return pageParams;
    }

    /**
     * 构建资源参数不含配置信息
     *
     * @param valueMap
     * @param bookId
     * @param pageNo
     * @return
     */
    public static PageParams buildPageParams(Map<String, String> valueMap, String bookId, String
            pageNo) {
        // pageStartNo is the module's start page, shared by every page of that module, not the
        // page's own number; ziptag and moduleName come straight from the getModuleObj map, and a
        // missing start throws when parsed.
        PageParams param = new PageParams();
        param.setBookId(bookId);
        param.setPageNo(pageNo);
        param.setZipTag(valueMap.get("ziptag"));
        param.setPageStartNo(Integer.valueOf(valueMap.get("start")));
        param.setModuleName(valueMap.get("moduleName"));
        return param;
    }

    /**
     * 构建资源参数含配置信息
     *
     * @param pageParams
     * @param config
     * @param type
     * @return
     */
    public static PageParams buildPageConfig(PageParams pageParams, RespBookPageConfig config,
                                             TouchTypeEnum type, boolean isJh) {
        // Adds the page's background and the text layer for type to pageParams and returns the
        // same object. Any exception, such as a null config reaching the switch or an empty
        // background list, is printed and the object is returned as filled so far; a null
        // pageParams comes back as null.
        try {
            // jh1 的 Star 模块不设置背景图
            if ((pageParams == null || !pageParams.getBookId().contains("jh1")
                    || !pageParams.getModuleName().contains("Star"))
                    && config != null && config.getBackground() != null) {
                // isJh chooses between NsApi's junior-high and primary background addresses; both
                // take the book id, the page number and the first background file.
                if (isJh) {
                    pageParams.setBgUrl(NsApi.getTouchBgUrlJuniorHighCdn(pageParams.getBookId(),
                            pageParams.getPageNo(), config.getBackground().get(0).getFile()));
                } else {
                    pageParams.setBgUrl(NsApi.getTouchBgUrlPrimaryCdn(pageParams.getBookId(),
                            pageParams.getPageNo(), config.getBackground().get(0).getFile()));
                }
            }

            pageParams.setTouchTypeEnum(type);
            // Each touch type reads its own text layer from the page config; types not listed
            // leave the text bean unset.
            switch (type) {
                case POINT:
                    pageParams.setTextBean(config.getPointAll());
                    break;
                case TRANSLATE:

                    pageParams.setTextBean(config.getTranslate());
                    break;
                case KEYWORDS:
                    // jh1 Star pages get no keyword layer, in line with the background skipped for
                    // them above.
                    if (pageParams != null && pageParams.getBookId().contains("jh1") && pageParams.getModuleName().contains("Star")) {
                        break;
                    }
                    pageParams.setTextBean(config.getWord());
                    break;
                case LANGUAGE:
                    pageParams.setTextBean(config.getGrammar());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageParams;
    }


    /***
     * 构建初高中三级目录
     * @param respBookCatalogs
     * @param level
     * @return
     */
    public static List<RespBookCatalog> buildBookCatalog(List<RespBookCatalog> respBookCatalogs, String level) {
        // Turns a flat catalog into title and item rows: hasLine false becomes a module title,
        // hasLine true with blank duration, vduration and ct2 becomes an item, and anything else,
        // a null hasLine included, is left out. Both branches of the level test apply these same
        // rules, so level does not change the result; input order is kept.
        List<RespBookCatalog> resultList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(respBookCatalogs)) {
            return resultList;
        }
        for (RespBookCatalog bookCatalog : respBookCatalogs) {
            //判断动画
            if (StringUtils.equals("初中", level)) {
                if (bookCatalog.isHasLine() == null) {
                    continue;
                }
                if (!bookCatalog.isHasLine()) {
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_TITLE);
                    resultList.add(bookCatalog);
                }
                if (bookCatalog.isHasLine() && StringUtils.isBlank(bookCatalog.getDuration())
                        && StringUtils.isBlank(bookCatalog.getVduration())
                        && StringUtils.isBlank(bookCatalog.getCt2())) { //模拟视屏
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                    resultList.add(bookCatalog);
                }
            } else {
                if (bookCatalog.isHasLine() == null) {
                    continue;
                }
                if (!bookCatalog.isHasLine()) {
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_TITLE);
                    resultList.add(bookCatalog);
                }
                if (bookCatalog.isHasLine() && StringUtils.isBlank(bookCatalog.getDuration())
                        && StringUtils.isBlank(bookCatalog.getVduration())
                        && StringUtils.isBlank(bookCatalog.getCt2())) {//模拟视屏
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                    resultList.add(bookCatalog);
                }
            }
        }
        return resultList;
    }

    /***
     * 构建动画三级目录（有视频或音频的）
     * @param bookId
     * @param respBookCatalogs
     * @return
     */
    public static List<RespBookCatalog> buildBookCatalogForAni(String bookId, List<RespBookCatalog> respBookCatalogs) {
        // Builds the animation list: an entry with a cname and no video is a title, an entry with
        // a video and no cname is an item under the latest title, and other entries are dropped.
        // Each item's pindex is its title's index in the returned list, the link removeEmptyData
        // relies on.
        List<RespBookCatalog> resultList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(respBookCatalogs)) {
            return resultList;
        }
        // i tracks resultList's size as entries are added, which makes aniCatalogPos the
        // returned-list index of the most recent title.
        int i = 0;
        int aniCatalogPos = 0;
        for (RespBookCatalog bookCatalog : respBookCatalogs) {
            //判断动画
            if (StringUtils.isNotBlank(bookCatalog.getCname()) && StringUtils.isBlank(bookCatalog.getVideo())) { //动画二级目录
                // A title's ct3, when present, replaces its ct2.
                String ct3 = bookCatalog.getCt3();
                if (StringUtils.isNotBlank(ct3)) {
                    bookCatalog.setCt2(ct3);
                }
                bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_TITLE);
                resultList.add(bookCatalog);
                aniCatalogPos = i;
                i++;
            }

            // ctn overrides the title for every entry; for a title already added, this changes the
            // text later duplicate checks compare against.
            String ctn = bookCatalog.getCtn();
            if (StringUtils.isNotBlank(ctn)) {
                bookCatalog.setTitle(ctn);
            }
            if (StringUtils.isBlank(bookCatalog.getCname()) && StringUtils.isNotBlank(bookCatalog.getVideo())) {
                //根据title去重
                boolean c = validTitleExist(resultList, bookCatalog.getTitle());
                // An item whose title equals any entry already added, title rows included, is
                // dropped: for [title U1, item A, item A again] the result is [U1, A] with A's
                // pindex 0.
                if (!c) {
                    if (StringUtils.isNotBlank(bookCatalog.getCt2())) { //普通点读的配音
                        String ct3 = bookCatalog.getCt3();
                        if (StringUtils.isNotBlank(ct3)) {
                            bookCatalog.setCt2(ct3);
                        }
                        bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                        bookCatalog.setPindex(aniCatalogPos);
                        resultList.add(bookCatalog);
                        i++;
                    } else if (StringUtils.isNotBlank(bookCatalog.getSrt())) { //连词成句视频
                        // The srt value is copied into ct2, so these video items also carry their
                        // value in ct2.
                        String srt = bookCatalog.getSrt();
                        if (StringUtils.isNotBlank(srt)) {
                            bookCatalog.setCt2(srt);
                        }
                        bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                        bookCatalog.setPindex(aniCatalogPos);
                        resultList.add(bookCatalog);
                        i++;
                    } else if (bookId.contains("sh") && bookId.contains("_V")) {
                        // Items with neither ct2 nor srt are kept only for ids containing both sh
                        // and _V, such as sh1_V7; for other books they are dropped.
                        bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                        bookCatalog.setPindex(aniCatalogPos);
                        resultList.add(bookCatalog);
                        i++;
                    }
                }
            }
        }
        return resultList;
    }


    /**
     * Deletes everything under the download path, then fetches the textbook list, stores it on
     * UniNseSDK and resets saved reading state for each listed book whose isUseOld() is false and
     * that has a file name. Files are removed before the request, so they are gone even when it
     * fails; a failed request leaves the saved state alone.
     */
    public static void deleteAllNewBookCache(Context context) {
        String path = DlManager.getInstance().getDownLoadPath();
        if (!StringUtils.isEmpty(path)) {
            DataCleanManager.cleanCustomCache(path);
        }

        UniNseSDK.getInstance().getTextBookList(context, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                String.valueOf(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                final NewBookList resObj = JSON.parseObject(responseString, NewBookList.class);
                UniNseSDK.getInstance().setNewBookList(resObj);
                if (resObj != null && resObj.getData() != null && resObj.getData().size() > 0) {
                    for (int i = 0; i < resObj.getData().size(); i++) {
                        NewBookListItem data = resObj.getData().get(i);
                        if (data != null && data.getItems() != null && data.getItems().size() > 0) {
                            for (int j = 0; j < data.getItems().size(); j++) {
                                NewBookListItemDetail detail = data.getItems().get(j);
                                if (detail != null && !detail.isUseOld() && !StringUtils.isEmpty(detail.getFileName())) {
                                    // Per book, the fm and walkmandigest keys built from the file
                                    // name are reset to 0 and "", and when a resName exists its
                                    // own entry is cleared and its touch indices in AppContext are
                                    // set to 0.
                                    SPUtils.save("fm" + detail.getFileName(), 0);
                                    SPUtils.save("walkmandigest" + detail.getFileName(), "");
                                    if (!StringUtils.isEmpty(detail.getResName())) {
                                        SPUtils.put(detail.getResName(), "");
                                        AppContext.getInstance().set("touch_current_index_" + detail.getResName(), 0);
                                        AppContext.getInstance().set("touch_current_index_" + detail.getResName(), 0);
                                        AppContext.getInstance().set("touch_covercurrent_index_" + detail.getResName(), 0);

                                    }
                                }

                            }
                        }
                    }

                }
            }
        });
    }

    /***
     * 构建情景对话三级目录（有视频或音频的）
     * @param respBookCatalogs
     * @return
     */
    public static List<RespBookCatalog> buildBookCatalogForScene(String bookId, List<RespBookCatalog> respBookCatalogs) {
        // Same title and item pairing as buildBookCatalogForAni, but an item is kept only when its
        // isRolePlay is 1 and its ct2 is not blank, and titles are also marked not downloaded.
        List<RespBookCatalog> resultList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(respBookCatalogs)) {
            return resultList;
        }
        int i = 0;
        int aniCatalogPos = 0;
        for (RespBookCatalog bookCatalog : respBookCatalogs) {
            //判断动画
            if (StringUtils.isNotBlank(bookCatalog.getCname()) && StringUtils.isBlank(bookCatalog.getVideo())) { //动画二级目录
                String ct3 = bookCatalog.getCt3();
                if (StringUtils.isNotBlank(ct3)) {
                    bookCatalog.setCt2(ct3);
                }
                bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_TITLE);
                bookCatalog.setDownloaded(false);
                resultList.add(bookCatalog);
                aniCatalogPos = i;
                i++;
            }

            String ctn = bookCatalog.getCtn();
            if (StringUtils.isNotBlank(ctn)) {
                bookCatalog.setTitle(ctn);
            }
            if (StringUtils.isBlank(bookCatalog.getCname()) && StringUtils.isNotBlank(bookCatalog.getVideo())) {
                //根据title去重
                boolean c = validTitleExist(resultList, bookCatalog.getTitle());
                if (!c) {

                    // ct3, when present, replaces ct2 only after the non-blank ct2 test has
                    // passed.
                    if (bookCatalog.getIsRolePlay() == 1 && StringUtils.isNotBlank(bookCatalog.getCt2())) {
                        String ct3 = bookCatalog.getCt3();
                        if (StringUtils.isNotBlank(ct3)) {
                            bookCatalog.setCt2(ct3);
                        }
                        bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                        bookCatalog.setPindex(aniCatalogPos);
                        resultList.add(bookCatalog);
                        i++;

                    }


                }
            }
        }
        return resultList;
    }

    /***
     * 构建测试和口语口语跟读目录
     * @param respBookCatalogs
     * @return
     */
    public static List<RespBookCatalog> buildBookCatalogForTestAndOral(String type, List<RespBookCatalog> respBookCatalogs) {
        // Builds the test and oral list: any entry with a cname is a title, and an item needs a
        // null hasLine, an audio value, a title not already in the list and a ct2 containing .xml.
        // Each kept item gets vduration copied from duration and pindex pointing at its title's
        // list index.
        List<RespBookCatalog> resultList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(respBookCatalogs)) {
            return resultList;
        }
        int i = 0;
        int aniCatalogPos = 0;
        for (RespBookCatalog bookCatalog : respBookCatalogs) {
            //判断动画
            if (!StringUtils.isBlank(bookCatalog.getCname())) {
                if (bookCatalog != null) {
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_TITLE);
                    bookCatalog.setDownloaded(false);
                    resultList.add(bookCatalog);
                }
                // aniCatalogPos = i runs for every cname entry, and i counts added entries, so it
                // stays equal to the title's list index.
                aniCatalogPos = i;
                i++;
            }

            String ctn = bookCatalog.getCtn();
            if (StringUtils.isNotBlank(ctn)) {
                bookCatalog.setTitle(ctn);
            }
            if (bookCatalog.isHasLine() == null && StringUtils.isNotBlank(bookCatalog.getAudio())) {
                //根据title去重
                boolean c = validTitleExist(resultList, bookCatalog.getTitle());
                // An entry with both a cname and audio is added once, as a title, because its own
                // title is then already in the list.
                if (!c && StringUtils.isNotBlank(bookCatalog.getCt2()) && StringUtils.contains(bookCatalog.getCt2(), ".xml")) {
                    bookCatalog.setVduration(bookCatalog.getDuration());
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                    bookCatalog.setPindex(aniCatalogPos);
                    resultList.add(bookCatalog);
                    i++;
                }
            }
        }
        return resultList;
    }

    /**
     * 去除目录视图下级目录为空的一级目录
     *
     * @param respBookCatalogs
     */
    public static void removeEmptyData(List<RespBookCatalog> respBookCatalogs) {
        // Two passes: the first records every title's index with 0 and sets it to 1 when an item's
        // pindex points at it; the second removes titles still at 0. For [T0, item with pindex 0,
        // T2], T2 has no items and is removed. pindex must be an index into this same list, as the
        // catalog builders above set it.
        if (CollectionUtils.isEmpty(respBookCatalogs)) {
            return;
        }
        Map<Integer, Integer> rm = Maps.newLinkedHashMap();
        int i = 0;
        for (RespBookCatalog item : respBookCatalogs) {
            if (item.getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                rm.put(i, 0);
            } else {
                if (rm.containsKey(item.getPindex())) {
                    rm.put(item.getPindex(), 1);
                }
            }
            i++;
        }
        int j = 0;
        // j counts every element, removed or not, so it keeps matching the indices of the first
        // pass.
        for (Iterator<RespBookCatalog> iterator = respBookCatalogs.iterator(); iterator.hasNext(); ) {
            RespBookCatalog item = iterator.next();
            if (item.getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE && rm.containsKey(j) && rm.get(j) == 0) {
                iterator.remove();
            }
            j++;
        }
    }

    /**
     * Checks every entry already added, titles and items alike, so a title row also blocks an item
     * with the same text.
     */
    private static boolean validTitleExist(List<RespBookCatalog> resultList, String title) {
        boolean c = false;
        for (RespBookCatalog item : resultList) {
            if (StringUtils.equals(item.getTitle(), title)) {
                c = true;
                break;
            }
        }
        return c;
    }

    /**
     * Groups items under the title before them, keyed by the title's index in the input, so [T, a,
     * b, T, c] gives {0: [a, b], 3: [c]}; titles themselves are not in the lists. The list must
     * start with a title, because an item before any title looks up key 0, which has no list yet.
     */
    public static Map<Integer, List<RespBookCatalog>> buildCatalogByUnit(List<RespBookCatalog> respBookCatalogs) {
        Map<Integer, List<RespBookCatalog>> maps = Maps.newLinkedHashMap();
        int i = 0;
        int rindex = 0;
        for (RespBookCatalog bookCatalog : respBookCatalogs) {
            if (bookCatalog.getViewMode() == RespBookCatalog.VIEW_MODE_MODULE_TITLE) {
                List<RespBookCatalog> units = Lists.newArrayList();
                rindex = i;
                maps.put(i, units);
            } else {
                maps.get(rindex).add(bookCatalog);
            }
            i++;
        }
        return maps;
    }


    /**
     * Keeps only entries whose hasLine is exactly false, the module titles, in their order; null
     * and true are skipped and the view mode is left as it is.
     */
    public static List<RespBookCatalog> buildBookCatalogForDl(List<RespBookCatalog> respBookCatalogs, StudyTypeEnum type) {
        List<RespBookCatalog> resultList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(respBookCatalogs)) {
            return resultList;
        }
        for (RespBookCatalog bookCatalog : respBookCatalogs) {
            if (bookCatalog.isHasLine() == null) {
                continue;
            }
            if (bookCatalog.isHasLine()) {
                continue;
            }
            resultList.add(bookCatalog);
        }

        return resultList;
    }

    /**
     * 初始化小学配置表
     *
     * @param commonCallback
     */
    public static void saveBookConfig(Context context, RespBook resBook, final CommonCallback commonCallback) {
        if (context == null) {
            return;
        }
        // The config is fetched for the books value with commas removed. On success, a book that
        // already has rows only gets the version comparison of checkoutNeedUpdate, and a book
        // without rows has them created by initBookInfoTable; commonCallback runs after either
        // path, but not when initBookInfoTable throws.
        final String bookId = StringUtils.replace(resBook.getBooks(), ",", "");
        NsApi.getBookConfig(context, bookId, new TextHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // isQuit() is checked after super.onSuccess; when it reports true nothing is
                // stored and the callback is not run.
                if (isQuit()) {
                    return;
                }
                // Without DBManager or its DAO the version check is skipped and control falls
                // through to initBookInfoTable.
                if (DBManager.get() != null && DBManager.get().getBookInfoDao() != null) {
                    List<BookInfo> bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
                    if (CollectionUtils.isNotEmpty(bookInfo)) {
                        RespBookConfig respBookConfig = JSON.parseObject(responseString, RespBookConfig.class);
                        List<Map<String, String>> moduleMaps = getModuleObj(respBookConfig);
                        if (moduleMaps != null) {
                            for (Map<String, String> map : moduleMaps) {
                                for (BookInfo info : bookInfo) {
                                    if (info.getZipTag().equals(map.get("ziptag"))) {
                                        if (!info.getVer().equals(map.get("ver"))) {
                                            //说明需要检查更新
                                            info.setUpdated(1);
                                            info.setVer(map.get("ver"));
                                            DBManager.get().getBookInfoDao().updateVerFlag(info);
                                        }
                                        BookVerMap.put(String.format("%s_%s", bookId, info.getZipTag()), info.getUpdated());
                                        break;
                                    }
                                }
                            }
                        }
                        if (respBookConfig.getAudioresobj() != null) {
                            for (RespBookConfig.ResObjBean bean : respBookConfig.getAudioresobj()) {
                                List<BookInfo> bookInfoList = DBManager.get().getBookInfoDao().queryBookFMInfoByBookId(bookId);
                                for (BookInfo info : bookInfoList) {
                                    if (info.getUrl().equals(bean.getPath())) {
                                        if (!info.getVer().equals(bean.getVer() + "")) {
                                            //说明需要检查更新
                                            info.setUpdated(1);
                                            info.setVer(bean.getVer() + "");
                                            DBManager.get().getBookInfoDao().updateVerFlag(info);
                                        }
                                        BookVerMap.put(String.format("%s_%s", bookId, info.getZipTag()), info.getUpdated());
                                        break;
                                    }
                                }
                            }
                        }
                        if (commonCallback != null) {
                            commonCallback.callbback();
                        }
                        return;
                    }

                }

                // Only this first-time path is inside try; a parse failure shows a toast and skips
                // commonCallback.
                try {
                    initBookInfoTable(bookId, resBook, responseString);
                    if (commonCallback != null) {
                        commonCallback.callbback();
                    }
                } catch (Exception e) {
                    //数据解析异常
                    e.printStackTrace();
                    SimpleToast.show("数据解析错误");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

        });
    }

    /**
     * Overwrites the cached flag for one module under the same "bookId_zipTag" key the other
     * writers use; the database row is not touched.
     */
    public static void resetBookResVerConfig(String bookId, String zipTag, int updated) {
        BookVerMap.put(String.format("%s_%s", bookId, zipTag), updated);
    }

    /**
     * Returns the cached flag, or null when none was stored for this book and zip tag in this
     * process.
     */
    public static Integer getBookResVerFlag(String bookId, String zipTag) {
        String key = String.format("%s_%s", bookId, zipTag);
        return BookVerMap.get(key);
    }

    /**
     * 根据记录的页码获取当前跟读配音文件的模块名称(大单元）
     *
     * @return
     */
    public static String getKbModuleName(String currentPageNoRange) {
        // Finds the catalog title whose page lies strictly between the two numbers of a
        // "start_end" range: with "10_20" and catalog pages 5, 15 and 25 it returns the title of
        // page 15, and a page equal to 10 or 20 would not match. No SDK book, an empty or one-part
        // range, no match or any parse error all give an empty string.
        String moduleName = "";
        try {
            if (UniNseSDK.getInstance().getNewBookJson() == null || StringUtils.isEmpty(currentPageNoRange)) {
                return moduleName;
            }
            String[] pages = currentPageNoRange.split("_");
            if (pages == null || pages.length < 2) return moduleName;
            List<NewResBookCatalog> resBookCatalogs = UniNseSDK.getInstance().getNewBookJson().getCatalog();
            if (resBookCatalogs != null && resBookCatalogs.size() > 0) {
                //先判断是属于哪个大单元类型
                for (int i = 0; i < resBookCatalogs.size(); i++) {
                    NewResBookCatalog data = resBookCatalogs.get(i);
                    int currentPage = Integer.valueOf(data.getPageName());
                    // Only the first match in catalog order is returned; parts after the second
                    // one in the range are ignored.
                    if (currentPage > Integer.valueOf(pages[0]) && currentPage < Integer.valueOf(pages[1])) {
                        moduleName = data.getTitle();
                        return moduleName;
                    }

                }
            }
        } catch (Exception ex) {

        }
        return moduleName;
    }

    /**
     * 初始化配置表
     *
     * @param
     */
    public static void initNewKbBookInfoTable(NewBookJson resP) {
        // Creates one BookInfo row per resobj entry of the SDK's current NewBookJson, read from
        // UniNseSDK rather than from resP; resP supplies only the book id and name. Rows are
        // collected, sorted and then inserted, and each module's flag goes into BookVerMap.
        if (UniNseSDK.getInstance().getNewBookJson() != null) {
            HashMap<String, NewResObj> zipMaps = UniNseSDK.getInstance().getNewBookJson().getResobj();
            List<BookInfo> lists = new ArrayList<>();
            if (zipMaps != null && zipMaps.size() > 0) {
                for (HashMap.Entry<String, NewResObj> entry : zipMaps.entrySet()) {
                    System.out.println("Key: " + entry.getKey() + ", Value: " + entry.getValue());
                    String moduleName = entry.getKey();
                    NewResObj newResObj = entry.getValue();
                    BookInfo info = new BookInfo();
                    info.setBookId(resP.getBookid());
                    info.setBookName(resP.getBookname());

                    // Row ids are random in 10,000,000 to 99,999,999: nextInt(90000000) gives 0 to
                    // 89,999,999, plus 10,000,000.
                    long eightDigitId = (long) (new SecureRandom().nextInt(90000000) + 10000000);
                    info.setId(eightDigitId);
                    info.setModuleName(entry.getKey());
                    info.setState(BookModuleStateEnum.UNDOWNLOAD.getCode());
                    // The resobj index serves as both start page and position, and the module's
                    // digest is kept as its version string.
                    info.setPageStartNo(newResObj.getIndex());
                    info.setZipTag(entry.getKey());
                    info.setViewMode(4);
                    info.setPos(newResObj.getIndex());
                    info.setFmUrl("");
                    info.setFileSize(newResObj.getModuleZipSize());
                    info.setVer(newResObj.getModuleMessageDigest());
                    info.setCreateTime(new Date());
                    // The book id set from resP above is replaced here by the SDK detail's file
                    // name; that file name is what the download URL uses, while the BookVerMap key
                    // still uses resP.getBookid().
                    info.setBookId(UniNseSDK.getInstance().getNewBookListItemDetail().getFileName());

                    String zipDlUrl = "";
                    String folder = "";
                    // envType picks only the folder: 2 gives /digitalBookEncrypt, 1 gives
                    // /digitalZipEncryptStag and any other value /digitalZipEncrypt.
                    if (Constants.envType == 2) {
                        folder = "/digitalBookEncrypt";
                    } else {
                        if (Constants.envType == 1) {
                            folder = "/digitalZipEncryptStag";
                        } else {
                            folder = "/digitalZipEncrypt";
                        }
                    }
                    Log.d("openbookx", "initPageViewWithTongbuxue" + "：" + folder);
                    Long cdnTime = 20000L;
                    String bookId = info.getBookId();
                    String pkgName = info.getModuleName();
                    pkgName += "_all.zip";
                    // A blank file name returns from the whole method, so no row is inserted for
                    // this book, including modules already collected.
                    if (StringUtils.isBlank(bookId)) {
                        return;
                    }
                    try {
                        // The file name is URL-encoded as UTF-8; the one-argument encode, which
                        // uses the platform default charset, is only the fallback.
                        bookId = URLEncoder.encode(bookId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        bookId = URLEncoder.encode(bookId);
                    }


                    if (Constants.envType == 2) {
                        // All three branches build the same shape, <surl><folder>/<encoded file
                        // name>/<module>_all.zip, for example
                        // <surl>/digitalBookEncrypt/abc/U1_all.zip for module U1 with envType 2.
                        zipDlUrl = NsApi.getSurl() + folder + "/" + bookId + "/" + pkgName + "";
                    } else {
                        if (Constants.envType == 1) {
                            //测试环境
                            zipDlUrl = NsApi.getSurl() + folder + "/" + bookId + "/" + pkgName + "";

                        } else {
                            //开发环境
                            zipDlUrl = NsApi.getSurl() + folder + "/" + bookId + "/" + pkgName + "";

                        }
                    }


                    info.setUrl(zipDlUrl);

                    BookVerMap.put(String.format("%s_%s", resP.getBookid(), info.getZipTag()), info.getUpdated());

                    Log.d("openbookx", "initBookInfoTable");
                    lists.add(info);
                }
            }

            // HashMap iteration order is not defined, so the rows are sorted with BookInfo's own
            // ordering before insertion.
            Collections.sort(lists);
            if (lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    DBManager.get().getBookInfoDao().insertBookInfo(lists.get(i));
                }
            }
        }
    }


    /**
     * 初始化小学配置表
     *
     * @param
     */
    public static void initBookInfoTable(String bookId, RespBook book, String responseString) {
        // Writes the first rows for a book: one per module from getModuleObj, with the module
        // index as position, then one per audio package under bookId + "_fm". Every row starts in
        // UNDOWNLOAD state, and each module or audio flag is cached in BookVerMap under the plain
        // bookId.
        RespBookConfig respBookConfig = JSON.parseObject(responseString, RespBookConfig.class);
        List<Map<String, String>> lists = getModuleObj(respBookConfig);
        if (lists != null) {
            if (lists.size() == 0) {
                Log.d("openbookx", "getModuleObj" + lists.size());
            }
        }
        int i = 0;
        for (Map<String, String> map : lists) {
            BookInfo info = new BookInfo();
            info.setBookId(bookId);
            if (book != null) {
                info.setBookName(book.getShowName());
            }
            info.setPageStartNo(Integer.valueOf(map.get("start")));
            info.setModuleName(map.get("moduleName"));
            info.setZipTag(map.get("ziptag"));
            info.setUrl(map.get("downloadUrl"));

            // Each module row takes the first audio path as its fmUrl, if the book has any.
            if (respBookConfig.getAudioresobj() != null && respBookConfig.getAudioresobj().size() > 0) {
                info.setFmUrl(respBookConfig.getAudioresobj().get(0).getPath());
            }

            info.setState(BookModuleStateEnum.UNDOWNLOAD.getCode());
            info.setCreateTime(new Date());
            info.setPos(i);
            info.setVer(map.get("ver"));

            // The flag cached here is whatever updated value a new BookInfo starts with.
            BookVerMap.put(String.format("%s_%s", bookId, info.getZipTag()), info.getUpdated());

            // joinin rows also get a fixed file size of 1000, no fmUrl or task name, and a local
            // path of <download path>/<bookId>; the book name falls back to bookId when no
            // RespBook is given.
            if (bookId.contains("joinin")) {
                if (book != null) {
                    info.setBookName(book.getShowName());
                } else {
                    info.setBookName(bookId);
                }
                info.setFileSize(1000L);
                info.setFmUrl("");
                info.setTaskName("");
                info.setLocalPath(DlManager.getInstance().getDownLoadPath() + "/" + bookId);
            }

            Log.d("openbookx", "initBookInfoTable");
            DBManager.get().getBookInfoDao().insertBookInfo(info);
            i++;
        }

        if (respBookConfig.getAudioresobj() != null && respBookConfig.getAudioresobj().size() > 0) {
            int x = 0;
            for (RespBookConfig.ResObjBean obj : respBookConfig.getAudioresobj()) {
                BookInfo info = new BookInfo();
                info.setBookId(bookId + "_fm");
                if (book != null) {
                    info.setBookName(book.getShowName());
                }
                String[] paths = StringUtils.split(obj.getPath(), "/");

                // The zip tag is the last path segment without .zip, so "a/b/unit1.zip" becomes
                // unit1.
                info.setZipTag(paths[paths.length - 1].replace(".zip", "")); //只取最后
                // Audio rows keep the plain bookId as their module name, and their version is
                // stored as a string.
                info.setModuleName(bookId);
                info.setUrl(obj.getPath());
                info.setFmUrl(obj.getPath());
                info.setState(BookModuleStateEnum.UNDOWNLOAD.getCode());
                info.setCreateTime(new Date());
                info.setPos(x);
                info.setVer(obj.getVer() + "");

                BookVerMap.put(String.format("%s_%s", bookId, info.getZipTag()), info.getUpdated());
                // The _fm id contains joinin exactly when bookId does, so joinin books get the
                // flag cached but no audio rows.
                if (!info.getBookId().contains("joinin"))
                    DBManager.get().getBookInfoDao().insertBookInfo(info);
                x++;
            }
        }

    }

    /**
     * Splits text with StringUtils.split once per separator and keeps the first piece of each
     * split (for the apostrophe, the first two pieces joined back with it), then returns the
     * smallest piece by String.compareTo, which orders by character code, so uppercase sorts
     * before lowercase.
     */
    public static String getFirstWord(String text) {
        final List<String> tags = new ArrayList<String>() {{
            add("(");
            add(";");
            add("-");
            add("'");
            add(",");
            add("!");
            add(" ");
            add("...");
        }};

        List<String> tokens = Lists.newArrayList();

        for (String tag : tags) {
            String[] strs = StringUtils.split(text, tag);
            if (strs != null) {
                if (StringUtils.equals("'", tag) && strs.length > 1) {
                    tokens.add(strs[0] + "'" + strs[1]);
                } else {
                    tokens.add(strs[0]);
                }
            }
        }

        if (CollectionUtils.isEmpty(tokens)) {
            return text;
        }

        Collections.sort(tokens, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }

        });

        // Text with no space returns only its first character, e.g. "Hello!" gives "H", whatever
        // the tokens above held.
        if (!StringUtils.contains(text, " ")) {
            return String.valueOf(text.charAt(0));
        }

        return tokens.get(0);
    }


    /**
     * 解析数据
     *
     * @param text
     * @return
     */
    public static List<KeyWordsParams> parseToMapFormOldXml(String text) {
        // Reads dictionary XML made of entry elements with word, phonetic, category, cat, sense,
        // gram and description tags into one KeyWordsParams per entry. Parse or I/O errors are
        // printed and the entries finished before the error are returned.
        String xmlText = XmlUtils.removeBOM(text);
        List<KeyWordsParams> keyWordsParamss = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlText));
            // 产生第一个事件
            String title = "";
            int eventType = parser.getEventType();
            KeyWordsParams valueMap = null;
            KeyWordsParams.Category category = null;
            List<KeyWordsParams.Category> categoryList = null;
            List<KeyWordsParams.Category.Sense> senseList = null;
            KeyWordsParams.Category.Sense sense = null;
            boolean inCategory = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The list is created at START_DOCUMENT, the parser's first event, so the
                        // result is non-null unless the parser fails before the loop begins.
                        keyWordsParamss = new ArrayList<KeyWordsParams>();
                        break;
                    case XmlPullParser.START_TAG:
                        // 获取结点的标签名称
                        String startName = parser.getName();
                        if ("entry".equals(startName)) {
                            valueMap = new KeyWordsParams();
                            categoryList = new ArrayList<KeyWordsParams.Category>();
                        }
                        // Tags outside an entry are ignored; in the same way cat and sense need a
                        // category, and gram and description need a sense.
                        if (valueMap == null) {
                            break;
                        }
                        if ("head".equals(startName)) {
                        } else if ("word".equals(startName)) {
                            // nextText() reads the element's text and leaves the parser on its end
                            // tag, which the next() below steps past, so the END_TAG case never
                            // sees word, phonetic, cat, gram or description.
                            title = parser.nextText();
                        } else if ("phonetic".equals(startName)) {
                            valueMap.setPhonetic(parser.nextText());
                        } else if ("category".equals(startName)) {
                            category = new KeyWordsParams.Category();
                            senseList = new ArrayList<KeyWordsParams.Category.Sense>();
                            inCategory = true;
                        }
                        if (category == null) {
                            break;
                        }
                        if ("cat".equals(startName)) {
                            category.setCat(parser.nextText());
                        } else if ("sense".equals(startName)) {
                            sense = new KeyWordsParams.Category.Sense();
                            // The first attribute of a sense tag is taken as its id, whatever its
                            // name, so each sense needs at least one attribute.
                            String senseId = parser.getAttributeValue(0);
                            sense.setSenseId(senseId);
                        }

                        if (sense == null) {
                            break;
                        }
                        if ("gram".equals(startName)) {
                            sense.setGram(parser.nextText());
                        } else if ("description".equals(startName)) {
                            sense.setDescription(parser.nextText());
                        }

                        break;
                    // 结束结点
                    case XmlPullParser.END_TAG:
                        if ("category".equals(parser.getName())) {
                            category.setSenseList(senseList);
                            categoryList.add(category);
                            inCategory = false;
                        }
                        // The word is stored when head closes, then title is cleared for the next
                        // entry.
                        if ("head".equals(parser.getName())) {
                            valueMap.setWord(title);
                            title = "";
                        }
                        // A sense is kept only while inside a category.
                        if ("sense".equals(parser.getName())) {
                            if (inCategory == true) {
                                senseList.add(sense);
                            }
                        }
                        // Closing an entry attaches its categories and clears valueMap, so tags
                        // between entries are skipped.
                        if ("entry".equals(parser.getName())) {
                            valueMap.setCategory(categoryList);
                            keyWordsParamss.add(valueMap);
                            valueMap = null;
                        }
                        break;
                }
                // 将解析器指向下一个事件
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return keyWordsParamss;
    }


    /**
     * Flattens a single-word XML into a map with title and entry (the same text),
     * pronunciationPath, imagePath, definition and exampleList. Repeated simple tags overwrite
     * earlier values, while definitions and examples accumulate. Errors are printed and the map
     * built so far is returned.
     */
    public static Map<String, String> parseToMapFormXml(String text) {

        String xmlText = XmlUtils.removeBOM(text);
        Map<String, String> data = Maps.newLinkedHashMap();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlText));
            // 产生第一个事件
            int eventType = parser.getEventType();
            String entryStr = "";
            String POS = "";
            String definitionStr = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // 获取结点的标签名称
                        String startName = parser.getName();
                        if ("entry".equals(startName)) {
                            entryStr = parser.nextText();
                            data.put("title", entryStr);
                            data.put("entry", entryStr);
                        }
                        if ("pronunciationPath".equals(startName)) {
                            data.put("pronunciationPath", parser.nextText());
                        }
                        if ("imagePath".equals(startName)) {
                            String imagePath = parser.nextText();
                            data.put("imagePath", imagePath);
                        }
                        if ("pos".equals(startName)) {
                            // A pos value waits for the next definition and is used once, as its
                            // prefix.
                            POS = parser.nextText();

                        }

                        // Definitions are chained with spaces: pos n. with "a cat", then "a pet"
                        // with no pos, gives "n. a cat" and then "n. a cat a pet"; a later pos
                        // such as v. adds " v. " before its own text.
                        if ("definition".equals(startName)) {
                            String currentDefinition;
                            // nextText() throws when the definition holds child tags; the fallback
                            // then takes the definition tag's content from the whole document text
                            // through HTMLUtil.
                            try {
                                currentDefinition = parser.nextText();
                            } catch (Exception e) {
                                e.printStackTrace();
                                currentDefinition = HTMLUtil.getHtmlTagContent(xmlText, "definition");
                            }

                            //按词性拼接多条释义
                            if (!POS.equals("")) {
                                if (!definitionStr.equals("")) {
                                    data.put("definition", definitionStr + " " + POS + " " + currentDefinition);
                                    definitionStr = definitionStr + " " + POS + " " + currentDefinition;
                                } else {
                                    data.put("definition", POS + " " + currentDefinition);
                                    definitionStr = POS + " " + currentDefinition;
                                }
                                POS = "";
                            } else {
                                if (!definitionStr.equals("")) {
                                    data.put("definition", definitionStr + " " + currentDefinition);
                                    currentDefinition = definitionStr + " " + currentDefinition;
                                } else {
                                    data.put("definition", currentDefinition);
                                }
                                definitionStr = currentDefinition;
                            }

                        }
                        if ("exampleList".equals(startName)) {
                            String exampleStr = parser.nextText();
                            String tempStr = data.get("exampleList");
                            // Examples are joined with "|", so two of them give "ex1|ex2".
                            if (StringUtils.isNotBlank(tempStr)) {
                                tempStr = tempStr + "|" + exampleStr;
                            } else {
                                tempStr = exampleStr;
                            }
                            data.put("exampleList", tempStr);

                        }
                        break;
                }
                // 将解析器指向下一个事件
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Built-in catalog used when no JSON is stored under getBookJson: four groups with ids 1l, 3l,
     * jh and sh, each holding books whose books value is the code getResBook matches. It uses the
     * key items, which the readers rename to item before parsing.
     */
    public static String bookDefaultJson = "[\n" +
            "    {\n" +
            "        \"name\": \"小学一年级起点\",\n" +
            "        \"id\": \"1l\",\n" +
            "        \"items\": [\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l1_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l1_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l1_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）一年级上册\",\n" +
            "                \"shortname\": \"(一起)一年级上册\",\n" +
            "                \"resName\": \"1l1_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l2_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l2_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l2_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）一年级下册\",\n" +
            "                \"shortname\": \"(一起)一年级下册\",\n" +
            "                \"resName\": \"1l2_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l3_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l3_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l3_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）二年级上册\",\n" +
            "                \"shortname\": \"(一起)二年级上册\",\n" +
            "                \"resName\": \"1l3_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l4_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l4_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l4_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）二年级下册\",\n" +
            "                \"shortname\": \"(一起)二年级下册\",\n" +
            "                \"resName\": \"1l4_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l5_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l5_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l5_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）三年级上册\",\n" +
            "                \"shortname\": \"(一起)三年级上册\",\n" +
            "                \"resName\": \"1l5_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l6_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l6_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l6_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）三年级下册\",\n" +
            "                \"shortname\": \"(一起)三年级下册\",\n" +
            "                \"resName\": \"1l6_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l7_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l7_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l7_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）四年级上册\",\n" +
            "                \"shortname\": \"(一起)四年级上册\",\n" +
            "                \"resName\": \"1l7_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l8_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l8_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l8_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）四年级下册\",\n" +
            "                \"shortname\": \"(一起)四年级下册\",\n" +
            "                \"resName\": \"1l8_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l9_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l9_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l9_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）五年级上册\",\n" +
            "                \"shortname\": \"(一起)五年级上册\",\n" +
            "                \"resName\": \"1l9_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l10_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l10_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l10_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）五年级下册\",\n" +
            "                \"shortname\": \"(一起)五年级下册\",\n" +
            "                \"resName\": \"1l10_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l11_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l11_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l11_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）六年级上册\",\n" +
            "                \"shortname\": \"(一起)六年级上册\",\n" +
            "                \"resName\": \"1l11_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/1l12_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/1l12_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"1l12_V2\",\n" +
            "                \"showName\": \"英语（一年级起点）六年级下册\",\n" +
            "                \"shortname\": \"(一起)六年级下册\",\n" +
            "                \"resName\": \"1l12_V2\"\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"小学三年级起点\",\n" +
            "        \"id\": \"3l\",\n" +
            "        \"items\": [\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/3l1_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/3l1_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"3l1_V2\",\n" +
            "                \"showName\": \"英语（三年级起点）三年级上册\",\n" +
            "                \"shortname\": \"(三起)三年级上册\",\n" +
            "                \"resName\": \"3l1_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/3l2_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/3l2_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"3l2_V2\",\n" +
            "                \"showName\": \"英语（三年级起点）三年级下册\",\n" +
            "                \"shortname\": \"(三起)三年级下册\",\n" +
            "                \"resName\": \"3l2_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/3l3_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/3l3_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"3l3_V2\",\n" +
            "                \"showName\": \"英语（三年级起点）四年级上册\",\n" +
            "                \"shortname\": \"(三起)四年级上册\",\n" +
            "                \"resName\": \"3l3_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/3l4_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/3l4_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"3l4_V2\",\n" +
            "                \"showName\": \"英语（三年级起点）四年级下册\",\n" +
            "                \"shortname\": \"(三起)四年级下册\",\n" +
            "                \"resName\": \"3l4_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/3l5_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/3l5_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"3l5_V2\",\n" +
            "                \"showName\": \"英语（三年级起点）五年级上册\",\n" +
            "                \"shortname\": \"(三起)五年级上册\",\n" +
            "                \"resName\": \"3l5_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/3l6_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/3l6_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"3l6_V2\",\n" +
            "                \"showName\": \"英语（三年级起点）五年级下册\",\n" +
            "                \"shortname\": \"(三起)五年级下册\",\n" +
            "                \"resName\": \"3l6_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/3l7_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/3l7_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"3l7_V2\",\n" +
            "                \"showName\": \"英语（三年级起点）六年级上册\",\n" +
            "                \"shortname\": \"(三起)六年级上册\",\n" +
            "                \"resName\": \"3l7_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/3l8_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/3l8_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"3l8_V2\",\n" +
            "                \"showName\": \"英语（三年级起点）六年级下册\",\n" +
            "                \"shortname\": \"(三起)六年级下册\",\n" +
            "                \"resName\": \"3l8_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books-staging/3l2_LKB/cover/cover.jpg\",\n" +
            "                \"books\": \"3l2_LKB\",\n" +
            "                \"showName\": \"三年级下册\",\n" +
            "                \"shortname\": \"三年级下册\",\n" +
            "                \"resName\": \"3l2_LKB\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books-staging/3l4_LKB/cover/cover.jpg\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books-staging/3l4_LKB/cover/cover.jpg\",\n" +
            "                \"books\": \"3l4_LKB\",\n" +
            "                \"showName\": \"四年级下册\",\n" +
            "                \"shortname\": \"四年级下册\",\n" +
            "                \"resName\": \"3l4_LKB\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books-staging/3l6_LKB/cover/cover.jpg\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books-staging/3l6_LKB/cover/cover.jpg\",\n" +
            "                \"books\": \"3l6_LKB\",\n" +
            "                \"showName\": \"五年级下册\",\n" +
            "                \"shortname\": \"五年级下册\",\n" +
            "                \"resName\": \"3l6_LKB\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books-staging/joinin_3l2/cover/cover.png\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books-staging/joinin_3l2/cover/cover.png\",\n" +
            "                \"books\": \"joinin_3l2\",\n" +
            "                \"showName\": \"三年级下册\",\n" +
            "                \"shortname\": \"三年级下册\",\n" +
            "                \"resName\": \"joinin_3l2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books-staging/joinin_3l3/cover/cover.png\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books-staging/joinin_3l3/cover/cover.png\",\n" +
            "                \"books\": \"joinin_3l3\",\n" +
            "                \"showName\": \"四年级上册\",\n" +
            "                \"shortname\": \"四年级上册\",\n" +
            "                \"resName\": \"joinin_3l3\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books-staging/joinin_3l4/cover/cover.png\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books-staging/joinin_3l4/cover/cover.png\",\n" +
            "                \"books\": \"joinin_3l4\",\n" +
            "                \"showName\": \"四年级下册\",\n" +
            "                \"shortname\": \"四年级下册\",\n" +
            "                \"resName\": \"joinin_3l4\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books-staging/joinin_3l5/cover/cover.png\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books-staging/joinin_3l5/cover/cover.png\",\n" +
            "                \"books\": \"joinin_3l5\",\n" +
            "                \"showName\": \"五年级上册\",\n" +
            "                \"shortname\": \"五年级上册\",\n" +
            "                \"resName\": \"joinin_3l5\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books-staging/joinin_3l6/cover/cover.png\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books-staging/joinin_3l6/cover/cover.png\",\n" +
            "                \"books\": \"joinin_3l6\",\n" +
            "                \"showName\": \"五年级下册\",\n" +
            "                \"shortname\": \"五年级下册\",\n" +
            "                \"resName\": \"joinin_3l6\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books-staging/joinin_3l7/cover/cover.png\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books-staging/joinin_3l7/cover/cover.png\",\n" +
            "                \"books\": \"joinin_3l7\",\n" +
            "                \"showName\": \"六级上册\",\n" +
            "                \"shortname\": \"六年级上册\",\n" +
            "                \"resName\": \"joinin_3l7\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books-staging/joinin_3l8/cover/cover.png\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books-staging/joinin_3l8/cover/cover.png\",\n" +
            "                \"books\": \"joinin_3l8\",\n" +
            "                \"showName\": \"六年级下册\",\n" +
            "                \"shortname\": \"六年级下册\",\n" +
            "                \"resName\": \"joinin_3l8\"\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"初中\",\n" +
            "        \"id\": \"jh\",\n" +
            "        \"items\": [\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/jh1_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/jh1_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"jh1_V2\",\n" +
            "                \"showName\": \"英语 七年级上册\",\n" +
            "                \"shortname\": \"七年级上册\",\n" +
            "                \"resName\": \"jh1_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/jh2_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/jh2_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"jh2_V2\",\n" +
            "                \"showName\": \"英语 七年级下册\",\n" +
            "                \"shortname\": \"七年级下册\",\n" +
            "                \"resName\": \"jh2_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/jh3_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/jh3_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"jh3_V2\",\n" +
            "                \"showName\": \"英语 八年级上册\",\n" +
            "                \"shortname\": \"八年级上册\",\n" +
            "                \"resName\": \"jh3_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/jh4_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/jh4_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"jh4_V2\",\n" +
            "                \"showName\": \"英语 八年级下册\",\n" +
            "                \"shortname\": \"八年级下册\",\n" +
            "                \"resName\": \"jh4_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/jh5_V2.jpg?ver=2\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/jh5_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"jh5_V2\",\n" +
            "                \"showName\": \"英语 九年级上册\",\n" +
            "                \"shortname\": \"九年级上册\",\n" +
            "                \"resName\": \"jh5_V2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/jh6_V2.jpg?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/jh6_V2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"jh6_V2\",\n" +
            "                \"showName\": \"英语 九年级下册\",\n" +
            "                \"shortname\": \"九年级下册\",\n" +
            "                \"resName\": \"jh6_V2\"\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"高中\",\n" +
            "        \"id\": \"sh\",\n" +
            "        \"items\": [\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh1_V7.app.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh1_V7Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh1_V7\",\n" +
            "                \"showName\": \"高中英语 必修 第一册\",\n" +
            "                \"shortname\": \"必修1\",\n" +
            "                \"resName\": \"sh1_V7\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh2_V7.app.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh2_V7Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh2_V7\",\n" +
            "                \"showName\": \"高中英语 必修 第二册\",\n" +
            "                \"shortname\": \"必修2\",\n" +
            "                \"resName\": \"sh2_V7\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh3_V7.app.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh3_V7Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh3_V7\",\n" +
            "                \"showName\": \"高中英语 必修 第三册\",\n" +
            "                \"shortname\": \"必修3\",\n" +
            "                \"resName\": \"sh3_V7\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh4_V7.app.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh4_V7Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh4_V7\",\n" +
            "                \"showName\": \"高中英语（选择性必修）第一册\",\n" +
            "                \"shortname\": \"选择性必修1\",\n" +
            "                \"resName\": \"sh4_V7\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh5_V7.app.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh5_V7Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh5_V7\",\n" +
            "                \"showName\": \"高中英语（选择性必修）第二册\",\n" +
            "                \"shortname\": \"选择性必修2\",\n" +
            "                \"resName\": \"sh5_V7\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh6_V7.app.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh6_V7Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh6_V7\",\n" +
            "                \"showName\": \"高中英语（选择性必修）第三册\",\n" +
            "                \"shortname\": \"选择性必修3\",\n" +
            "                \"resName\": \"sh6_V7\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh7_V7.app.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh7_V7Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh7_V7\",\n" +
            "                \"showName\": \"高中英语（选择性必修）第四册\",\n" +
            "                \"shortname\": \"选择性必修4\",\n" +
            "                \"resName\": \"sh7_V7\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh1.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh1Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh1\",\n" +
            "                \"showName\": \"英语 第一册（必修1）学生用书（供高中一年级上学期使用）\",\n" +
            "                \"shortname\": \"第一册\",\n" +
            "                \"resName\": \"sh1\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh2.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh2Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh2\",\n" +
            "                \"showName\": \"英语 第二册（必修2）学生用书（供高中一年级上学期使用）\",\n" +
            "                \"shortname\": \"第二册\",\n" +
            "                \"resName\": \"sh2\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh3.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh3Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh3\",\n" +
            "                \"showName\": \"英语 第三册（必修3）学生用书（供高中一年级下学期使用）\",\n" +
            "                \"shortname\": \"第三册\",\n" +
            "                \"resName\": \"sh3\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh4.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh4Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh4\",\n" +
            "                \"showName\": \"英语 第四册（必修4）学生用书（供高中一年级下学期使用）\",\n" +
            "                \"shortname\": \"第四册\",\n" +
            "                \"resName\": \"sh4\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh5.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh5Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh5\",\n" +
            "                \"showName\": \"英语 第五册（必修5）学生用书（供高中二年级上学期使用）\",\n" +
            "                \"shortname\": \"第五册\",\n" +
            "                \"resName\": \"sh5\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh6.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh6Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh6\",\n" +
            "                \"showName\": \"英语 第六册（选修6）学生用书（供高中二年级上学期使用）\",\n" +
            "                \"shortname\": \"第六册\",\n" +
            "                \"resName\": \"sh6\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh7.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh7Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh7\",\n" +
            "                \"showName\": \"英语 第七册（选修7）学生用书（供高中二年级下学期使用）\",\n" +
            "                \"shortname\": \"第七册\",\n" +
            "                \"resName\": \"sh7\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"cover\": \"https://covers.books.example/books/app_offline/bookcovers/sh8.png?ver=1\",\n" +
            "                \"dimensionCover\": \"https://covers.books.example/books/app_offline/bookcovers/sh8Dimensional.png?ver=1\",\n" +
            "                \"books\": \"sh8\",\n" +
            "                \"showName\": \"英语 第八册（选修8）学生用书（供高中二年级下学期使用）\",\n" +
            "                \"shortname\": \"第八册\",\n" +
            "                \"resName\": \"sh8\"\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "]";

    public static void clearToken() {
    }


    public static void delBooks(Context context, String bookId, boolean flag) {
    }


    public static void initSkEgn(Context context) {
    }

    /**
     * Stores one Music row per entry of the book's list.json in the music table. Song ids start at
     * 1002, since the counter is raised before use: three tracks get 1002, 1003 and 1004.
     */
    public static void saveFmData(Context context, String zName) {
        String targetPath = DlManager.getInstance(context).getDownLoadPath();
        String downZipFolder = targetPath + "/" + zName + "/audiolrc";
        List<ResLrcAudio> resLrcAudiosList = getPlaySourceList(context, zName);
        if (resLrcAudiosList == null) {
            return;
        }

        Long startSongId = 1001L; //自己生成
        // Every track records the size of the whole audiolrc.zip, not that of its own file.
        Long zipSize = FileUtils.getFileSize(downZipFolder + ".zip"); //压缩包大小
        for (ResLrcAudio listVO : resLrcAudiosList) {
            startSongId = startSongId + 1;
            Music music = toMusic(context, zName, downZipFolder, listVO, Integer.parseInt(startSongId + ""), zipSize);
            DBManager.get().getMusicDao().insert(music);
        }
    }

    /**
     * Reads lrc/list.json of the book's audiolrc folder through ResUNZip with the SDK's resource
     * id and key and parses it into ResLrcAudio entries. Any failure, getRes returning null
     * included, is printed and gives null.
     */
    public static List<ResLrcAudio> getPlaySourceList(Context context, String boodId) {
        try {
            String targetPath = DlManager.getInstance(context).getDownLoadPath();
            String downZipFolder = targetPath + "/" + boodId + "/audiolrc";
            //获取lrc list
            Object object = ResUNZip.getRes(downZipFolder, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), boodId, "any", "lrc", "list.json");

            return JSON.parseArray(object.toString(), ResLrcAudio.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<ResLrcAudio> getNewPlaySourceList(List<Music> musicList) {
        try {
            // Maps each Music's title to name (the play list shows it) and audio, and its artist to
            // lrc. Null or empty input gives an empty list.
            List<ResLrcAudio> resLrcAudiosList = new ArrayList<>();
            if (musicList != null && musicList.size() > 0) {
                for (int i = 0; i < musicList.size(); i++) {
                    ResLrcAudio lrcAudio = new ResLrcAudio();
                    lrcAudio.setName(musicList.get(i).getTitle());
                    lrcAudio.setAudio(musicList.get(i).getTitle());
                    lrcAudio.setLrc(musicList.get(i).getArtist());
                    resLrcAudiosList.add(lrcAudio);
                }
            }
            return resLrcAudiosList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one Music from a list.json entry: the audio path and lyrics text come from ResUNZip,
     * a cover image is saved next to the audio, and artist, album and duration are read from the
     * audio file. Returns null if the audio cannot be resolved; a lyrics failure is only logged.
     */
    private static Music toMusic(Context context, String boodId, String audioPath, ResLrcAudio listVO, int startSongId, final Long zipSize) {
        try {
            Music m = new Music();
            Object pathObj = null;
            // For joinin books "?" is removed from the audio name before the lookup.
            if (boodId.contains("joinin")) {
                pathObj = ResUNZip.getRes(audioPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), boodId, "any", "lrcaudio", listVO.getAudio().replace("?", ""));
            } else {
                pathObj = ResUNZip.getRes(audioPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), boodId, "any", "lrcaudio", listVO.getAudio());
            }

            try {
                Object lrcPath = ResUNZip.getRes(audioPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), boodId, "any", "lrc", listVO.getLrc());
                if (lrcPath != null) {
                    String lrcText = lrcPath.toString();
                    m.setLrcText(lrcText);
                }
            } catch (Exception ex) {
                TLog.e("FM获取歌词失败，", ex.getMessage());
            }


            m.setSongId(new Long(startSongId));
            String outPicPath = audioPath + "/" + listVO.getName();
            // saveImage gets a source built from NsApi.getSurl() and the book id, and
            // <audioPath>/<track name> as its target, which also becomes the cover path.
            ImageUtils.saveImage(context, NsApi.getSurl() + "/books/app_offline/bookcovers/" + boodId + ".cd.png", outPicPath);
            m.setCoverPath(outPicPath);
            m.setPath(pathObj.toString());
            m.setType(0);
            m.setTitle(listVO.getName());
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                // The duration is parsed last, so a file without duration metadata still keeps its
                // artist, album and album id; only the duration is then left unset.
                mmr.setDataSource(pathObj.toString());
                //专辑名
                String albumName = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                String artistName = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);//专辑歌手
                String duraiont = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//播放时长单位为毫秒
                mmr.getEmbeddedPicture();
                m.setArtist(artistName);
                m.setAlbum(albumName);
                m.setAlbumId(1L);
                m.setDuration(Long.valueOf(duraiont));
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    // The retriever is released in finally whether or not the metadata read
                    // succeeded.
                    mmr.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            m.setFileName("fileName");
            m.setFileSize(zipSize);
            m.setBookId(boodId);
            return m;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Clears a book's download folder and the whole folder from getVoiceRecordPath(), which takes
     * no book id, then marks its rows through afterCleanCache and resets its saved touch index to
     * 0. A null BookInfo does nothing.
     */
    public static void deleteBookCache(Context context, BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        String path = DlManager.getInstance().getDownLoadLocPathByBookId(bookInfo.getBookId());
        if (StringUtils.isNotBlank(path)) {
            DataCleanManager.cleanCustomCache(path);
        }
        String recordVoicePath = DlManager.getInstance().getVoiceRecordPath();
        if (StringUtils.isNotBlank(recordVoicePath)) {
            DataCleanManager.cleanCustomCache(recordVoicePath);
        }

        DBManager.get().getBookInfoDao().afterCleanCache(bookInfo.getBookId());
        delBooks(context, bookInfo.getBookId(), true);
        SharedPreferencesUtils.setInt(context, "touch_current_index_" + bookInfo.getBookId(), 0);
    }

    /**
     * Same steps as deleteBookCache but leaves voice recordings in place, and bookInfo must not be
     * null.
     */
    public static void deleteAppBookCache(Context context, BookInfo bookInfo) {
        String path = DlManager.getInstance().getDownLoadLocPathByBookId(bookInfo.getBookId());
        if (StringUtils.isNotBlank(path)) {
            DataCleanManager.cleanCustomCache(path);
        }
        DBManager.get().getBookInfoDao().afterCleanCache(bookInfo.getBookId());
        delBooks(context, bookInfo.getBookId(), true);
        SharedPreferencesUtils.setInt(context, "touch_current_index_" + bookInfo.getBookId(), 0);
    }

    /**
     * Adds each character's width rounded up, so the total can exceed the unrounded width: widths
     * 3.2 and 4.5 give 4 + 5 = 9 rather than 7.7. Null or empty text gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * 处理笔记和收藏内容
     *
     * @param trans
     * @return
     */
    public static String cleanTranText(String trans) {
        if (StringUtils.isBlank(trans)) {
            return "";
        }
        // Strips markup, drops the literal text "&#xA;", and turns "……" into six middle dots.
        String text = HTMLUtil.filterHtml(trans);
        text = StringUtils.replace(text, "&#xA;", "");
        text = StringUtils.replace(text, "……", "······");
        return text;
    }

    /**
     * For jh1_V2 this first adds rows built from catBeans, a title per bean and an item per child,
     * all marked with video "star" and child page numbers one below their coverPageNo, then adds
     * the usual title and item rows from respBookCatalogs. Other books get the same rules as
     * buildBookCatalog. An empty respBookCatalogs returns an empty list even when catBeans has
     * entries.
     */
    public static List<RespBookCatalog> buildBookCatalogForJh1(String bookId, List<CatalogBean> catBeans, List<RespBookCatalog> respBookCatalogs, String level, boolean isStar) {
        List<RespBookCatalog> resultList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(respBookCatalogs)) {
            return resultList;
        }
        if (bookId.equals("jh1_V2")) {

            for (int k = 0; k < catBeans.size(); k++) {
                RespBookCatalog bookCatalog = new RespBookCatalog();
                CatalogBean b = catBeans.get(k);
                bookCatalog.setHasLine(false);
                bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_TITLE);
                bookCatalog.setPNumber(b.getCoverPageNo());
                bookCatalog.setTitle(b.getModuleName());
                bookCatalog.setCname(b.getModuleTag());
                bookCatalog.setVideo("star"); //记录是star
                resultList.add(bookCatalog);
                if (b.getChilds() != null) {
                    for (int i = 0; i < b.getChilds().size(); i++) {
                        RespBookCatalog bookCatalogChilds = new RespBookCatalog();
                        bookCatalogChilds.setHasLine(true);
                        bookCatalogChilds.setVideo("star");
                        bookCatalogChilds.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                        bookCatalogChilds.setPNumber(b.getChilds().get(i).getCoverPageNo() - 1);
                        bookCatalogChilds.setTitle(b.getChilds().get(i).getUnitName());
                        bookCatalogChilds.setCname(b.getChilds().get(i).getUnitTag());
                        resultList.add(bookCatalogChilds);
                    }
                }
            }
            for (RespBookCatalog bookCatalog : respBookCatalogs) {
                //判断动画
                if (bookCatalog.isHasLine() == null) {
                    continue;
                }
                // The shift of 33 is written into the input entries before filtering, so entries
                // later dropped are shifted too, and another call on the same objects shifts them
                // again.
                if (isStar) {
                    //说明星星的页码需要挪位置
                    bookCatalog.setPNumber(bookCatalog.getPNumber() + 33);
                }
                if (!bookCatalog.isHasLine()) {
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_TITLE);
                    resultList.add(bookCatalog);
                }
                if (bookCatalog.isHasLine() && StringUtils.isBlank(bookCatalog.getDuration())
                        && StringUtils.isBlank(bookCatalog.getVduration())
                        && StringUtils.isBlank(bookCatalog.getCt2())) { //模拟视屏
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                    resultList.add(bookCatalog);
                }
            }

        } else {
            for (RespBookCatalog bookCatalog : respBookCatalogs) {
                //判断动画
                if (bookCatalog.isHasLine() == null) {
                    continue;
                }
                if (!bookCatalog.isHasLine()) {
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_TITLE);
                    resultList.add(bookCatalog);
                }
                if (bookCatalog.isHasLine() && StringUtils.isBlank(bookCatalog.getDuration())
                        && StringUtils.isBlank(bookCatalog.getVduration())
                        && StringUtils.isBlank(bookCatalog.getCt2())) {//模拟视屏
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                    resultList.add(bookCatalog);
                }
            }
        }
        return resultList;
    }

    /**
     * Same as the isStar overload without the page shift, and child rows keep coverPageNo as it is
     * instead of one less.
     */
    public static List<RespBookCatalog> buildBookCatalogForJh1(String bookId, List<CatalogBean> catBeans, List<RespBookCatalog> respBookCatalogs, String level) {
        List<RespBookCatalog> resultList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(respBookCatalogs)) {
            return resultList;
        }
        // catBeans must not be null for jh1_V2, since its size is read first.
        if (bookId.equals("jh1_V2")) {

            for (int k = 0; k < catBeans.size(); k++) {
                RespBookCatalog bookCatalog = new RespBookCatalog();
                CatalogBean b = catBeans.get(k);
                bookCatalog.setHasLine(false);
                bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_TITLE);
                bookCatalog.setPNumber(b.getCoverPageNo());
                bookCatalog.setTitle(b.getModuleName());
                bookCatalog.setCname(b.getModuleTag());
                bookCatalog.setVideo("star"); //记录是star
                resultList.add(bookCatalog);
                if (b.getChilds() != null) {
                    for (int i = 0; i < b.getChilds().size(); i++) {
                        RespBookCatalog bookCatalogChilds = new RespBookCatalog();
                        bookCatalogChilds.setHasLine(true);
                        bookCatalogChilds.setVideo("star");
                        bookCatalogChilds.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                        bookCatalogChilds.setPNumber(b.getChilds().get(i).getCoverPageNo());
                        bookCatalogChilds.setTitle(b.getChilds().get(i).getUnitName());
                        bookCatalogChilds.setCname(b.getChilds().get(i).getUnitTag());
                        resultList.add(bookCatalogChilds);
                    }
                }
            }
            for (RespBookCatalog bookCatalog : respBookCatalogs) {
                //判断动画
                if (bookCatalog.isHasLine() == null) {
                    continue;
                }
                if (!bookCatalog.isHasLine()) {
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_TITLE);
                    resultList.add(bookCatalog);
                }
                if (bookCatalog.isHasLine() && StringUtils.isBlank(bookCatalog.getDuration())
                        && StringUtils.isBlank(bookCatalog.getVduration())
                        && StringUtils.isBlank(bookCatalog.getCt2())) { //模拟视屏
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                    resultList.add(bookCatalog);
                }

            }

        } else {
            for (RespBookCatalog bookCatalog : respBookCatalogs) {
                //判断动画
                if (bookCatalog.isHasLine() == null) {
                    continue;
                }
                if (!bookCatalog.isHasLine()) {
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_TITLE);
                    resultList.add(bookCatalog);
                }
                if (bookCatalog.isHasLine() && StringUtils.isBlank(bookCatalog.getDuration())
                        && StringUtils.isBlank(bookCatalog.getVduration())
                        && StringUtils.isBlank(bookCatalog.getCt2())) {//模拟视屏
                    bookCatalog.setViewMode(RespBookCatalog.VIEW_MODE_MODULE_ITEM);
                    resultList.add(bookCatalog);
                }

            }
        }
        return resultList;
    }

    public static String cleanKeywordTitleText(String text) {
        if (StringUtils.isBlank(text)) {
            return "";
        }
        // "##183;" must be removed before "##" becomes "&#", or it would survive as "&#183;". So
        // "a##183;b##39;c" gives "ab&#39;c". Removing "amp;" then turns "&amp;" into "&".
        text = StringUtils.replace(text, "##183;", "");
        text = StringUtils.replace(text, "##", "&#");
        text = StringUtils.replace(text, "amp;", "");
        return text;
    }

    public static String cleanKeywordText(String text) {
        if (StringUtils.isBlank(text)) {
            return "";
        }
        // Same order as cleanKeywordTitleText, but "##183;" becomes "-" and "amp;" becomes a
        // space, so "&amp;" turns into "& ".
        text = StringUtils.replace(text, "##183;", "-");
        text = StringUtils.replace(text, "##", "&#");
        text = StringUtils.replace(text, "amp;", " ");
        return text;
    }
}
