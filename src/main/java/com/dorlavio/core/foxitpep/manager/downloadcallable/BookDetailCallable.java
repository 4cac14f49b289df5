/*
 * Fetches a textbook's detail from the network and records it in the local database for the
 * current user so its sections can be downloaded. call() runs the steps in order, each blocking on
 * a synchronous Retrofit request. It fetches the detail, then makes a best-effort refresh of the
 * book's NQ_RES resource rows. It inserts the book row if it is missing, then marks sections for
 * download and finally stores the answer list. Which sections get status 1 and statusDownload true
 * depends on isAllSection and the caller's sections list.
 */
package com.dorlavio.core.foxitpep.manager.downloadcallable;

import app.adapter.util.AppUtils;
import app.adapter.util.TextbookApi;
import app.util.Logger2;
import app.config.NetConfig;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.dao.BookDao;
import com.dorlavio.core.foxitpep.db.dao.ResourceDao;
import com.dorlavio.core.foxitpep.db.dao.SectionDao;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.model.AnswerModel;
import com.dorlavio.core.foxitpep.model.BookDetailModel;
import com.dorlavio.core.foxitpep.model.ResListModel;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class BookDetailCallable implements Callable<Integer> {

    /**
     * Result codes of call() and insertSections(): 200 means the book and its sections were
     * recorded, and 201 covers every failure path.
     */
    public static final int BOOK_DETAIL_SUCESS = 200;
    public static final int BOOK_DETAIL_ERROR = 201;
    public String bookId;
    /**
     * Sections the caller picked. They are consulted only when isAllSection is false and are
     * matched against stored or fetched sections by id.
     */
    public List<Section> sections;
    public Gson gson;
    public boolean isAllSection;

    /**
     * Sends the book's bookId as "tb_id" and inserts every returned answer in one DAO call. A null
     * body or an empty list writes nothing, and an IOException is printed and swallowed; other
     * exceptions reach call()'s outer catch.
     */
    private void insertPageAnswer(BookDetailModel detailModel) {
        HashMap<String, Object> parames = new HashMap<>();
        parames.put("tb_id", detailModel.textbook.bookId);
        try {
            // body() is null when the HTTP response is not successful, which the next line turns
            // into a null list.
            AnswerModel response = NetConfig.instance.retrofit.create(TextbookApi.class).getExaminationList(parames).execute().body();
            List<Answer> answers = response == null ? null : response.dataList;
            if (answers == null || answers.size() <= 0) {
                return;
            }
            PepApp.getBookDataBase().getAnswerDao().insertAnswer(answers.toArray(new Answer[0]));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public BookDetailCallable(String bookId, List<Section> sections, boolean isAllSection) {
        this.bookId = bookId;
        this.sections = sections;
        this.isAllSection = isAllSection;
    }

    public BookDao getBookDao() {
        return PepApp.getBookDataBase().getBookDao();
    }

    /**
     * Blocking request for the book detail; call() later hands this same response to
     * insertSections() for its chapter list.
     */
    public Response<BookDetailModel> getBookDetailModelResponse() throws IOException {
        return NetConfig.instance.retrofit.create(TextbookApi.class).getTextbookById(bookId).execute();
    }

    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();
    }

    /**
     * Get section data source
     *
     * @return SectionDao
     */
    public SectionDao getSectionDao() {
        return PepApp.getBookDataBase().getSectionDao();
    }

    /**
     * Get chapter json url
     *
     * @return size of section url
     */
    public String getChapterSizeUrl() {
        // Builds the URL of the JSON file that lists per-section zip sizes, read by
        // insertSections() when no sections are stored yet.
        return HostsConfig.getHostThread("10000", AppUtils.getPubCloudJsonPath(bookId));
    }

    @Override
    public Integer call() throws Exception {
        // Any exception in the steps below, including a ParseException from insertBook(), ends as
        // BOOK_DETAIL_ERROR.
        try {
            Logger2.logDebug(BookDetailCallable.class, "BookDetailCallable --->>> run...");
            Response<BookDetailModel> response = getBookDetailModelResponse();
            Logger2.logDebug(BookDetailCallable.class, "BookDetailCallable --->>> http data");
            BookDetailModel bookDetailModel = response.body();
            // A missing body or textbook stops here, before any database write.
            if (bookDetailModel == null || bookDetailModel.textbook == null) {
                Logger2.logDebug(BookDetailCallable.class, "BookDetailCallable --->>> http data BOOK_DETAIL_ERROR");
                return BOOK_DETAIL_ERROR;
            }
            // The resource refresh is best effort: its failures are printed and swallowed so the
            // book and sections are still recorded.
            try {
                Response<ResListModel> responseRes = NetConfig.instance.retrofit
                        .create(TextbookApi.class)
                        .getTextbookResources(bookId)
                        .execute();
                if (responseRes.isSuccessful()) {
                    final List<Resource> resList = responseRes.body().resList;
                    Log.e("TAG", "call: " + resList.size());
                    ResourceDao resourceDao = PepApp.getBookDataBase().getResourceDao();
                    // An empty list keeps the existing NQ_RES rows; a non-empty one replaces them
                    // by deleting first and then inserting each resource.
                    if (resList.size() > 0) {
                        resourceDao.deleteNqResource(bookId,
                                Resource.ResourceType.NQ_RES, "");
                        for (int i = 0; i < resList.size(); i++) {
                            Resource resource=resList.get(i);
                            // Falls back to mResId when resourceId is empty, so every stored
                            // resource carries an id.
                            if(TextUtils.isEmpty(resource.resourceId)){
                                resource.resourceId=resource.mResId;
                            }
                            resource.resourceType = Resource.ResourceType.NQ_RES;
                            resource.userId = "";
                            resourceDao.insertResource(resource);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Sections and answers are written only after the book row exists; if the book insert
            // fails, ret stays BOOK_DETAIL_ERROR.
            int ret = BOOK_DETAIL_ERROR;
            if (insertBook(bookDetailModel)) {
                ret = insertSections(response);
                insertPageAnswer(bookDetailModel);
            }
            return ret;
        } catch (Exception ex) {
            return BOOK_DETAIL_ERROR;
        }
    }

    /**
     * Inert no exist book!
     *
     * @param bookDetailModel bookDetailModel obj
     * @return true insert sucess,otherwise fail
     * @throws ParseException parse date error
     */
    public boolean insertBook(BookDetailModel bookDetailModel) throws ParseException {
        // A row already present for this user and bookId counts as success and is left unchanged,
        // so a repeated download does not overwrite reading state.
        Book bk = getBookDao().getBook(getCurrentUserId(), bookId);
        if (bk != null) {
            return true;
        }
        Logger2.logDebug(BookDetailCallable.class, "BookDetailCallable --->>> book db init!");
        BookDetailModel.FileMobieBean fileMobile = bookDetailModel.fileMobie;
        Book textbook = bookDetailModel.textbook;
        String filemobilePath = fileMobile.path;
        // Paths are built only from bookId. For example, bookId "abc" gives
        // "/pub_cloud/53/abc/abc.pdf" for both the download and local path, and
        // "/pub_cloud/32/abc/abc.zip" for the zip.
        String downloadPath = "/pub_cloud/53/" + bookId + "/" + bookId + ".pdf";
        String zipUrl = "/pub_cloud/32/" + bookId + "/" + bookId + ".zip";
        String localPath = "/pub_cloud/53/" + bookId + "/" + bookId + ".pdf";
        String preview = bookDetailModel.preview;
        // fileMobie must be non-null; otherwise the NullPointerException is caught in call() and
        // the result is BOOK_DETAIL_ERROR.
        long bookSize = bookDetailModel.fileMobie.size;

        textbook.coverImage = preview;
        textbook.downloadPath = downloadPath;
        textbook.localPath = localPath;
        textbook.status = 1;
        textbook.bookSize = bookSize;
        textbook.filemobilePath = filemobilePath;
        textbook.zipUrl = zipUrl;
        textbook.userId = getCurrentUserId();
        //set book year and not periodical!
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).parse(textbook.sModifyTime);
        // Re-formats sModifyTime from "yyyy-MM-dd HH:mm:ss" to "yyyy.MM.dd", dropping the time.
        // Text that does not match the pattern throws ParseException, and nothing is inserted.
        String year = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                .format(Objects.requireNonNull(date));
        textbook.year = year;
        textbook.isPeriodical = false;
        textbook.statusDownload = true;
        textbook.lastReadTime = System.currentTimeMillis();
        // insert the textbook record
        if (getBookDao().insertBook(textbook) > 0) {
            Logger2.logDebug(BookDetailCallable.class, "BookDetailCallable --->>> Book db sucess!");
            return true;
        } else {
            Logger2.logError(BookDetailCallable.class, "BookDetailCallable --->>> Book db error!");
            return false;
        }
    }

    /**
     * Returns BOOK_DETAIL_SUCESS unless the size fetch throws IOException. When rows for the book
     * exist, only their statuses are changed. Otherwise the server's chapterList is stored with
     * zip sizes and statuses filled in.
     */
    public int insertSections(Response<BookDetailModel> response) {
        List<Section> listsQuery = getSectionDao().getSections(bookId);
        if (listsQuery != null && listsQuery.size() > 0) {
            // Every stored section with status 0 becomes status 1 and is flagged for download;
            // sections in any other status are left alone.
            if (isAllSection) {
                for (int i = 0; i < listsQuery.size(); i++) {
                    if (listsQuery.get(i).status == 0) {
                        listsQuery.get(i).status = 1;
                        listsQuery.get(i).statusDownload = true;
                    }
                }
            } else {
                // First clears status 1 back to 0, then sets status 1 on sections whose id matches
                // a chosen one. Example: stored A(1), B(0), C(2) with B chosen gives A(0), B(1),
                // C(2). A null list changes nothing, but the rows are still written back.
                if (sections != null) {
                    for (int i = 0; i < listsQuery.size(); i++) {
                        if (listsQuery.get(i).status == 1) {
                            listsQuery.get(i).status = 0;
                            listsQuery.get(i).statusDownload = false;
                        }
                    }
                    for (int i = 0; i < listsQuery.size(); i++) {
                        for (int j = 0; j < sections.size(); j++) {
                            if (listsQuery.get(i).id.equals(sections.get(j).id)) {
                                if (listsQuery.get(i).status == 0) {
                                    listsQuery.get(i).status = 1;
                                    listsQuery.get(i).statusDownload = true;
                                }
                            }
                        }
                    }
                }
            }
            // All stored rows are written back, changed or not.
            Section[] sectionsArr = listsQuery.toArray(new Section[0]);
            getSectionDao().updateSection(sectionsArr);
            return BOOK_DETAIL_SUCESS;
        } else {
            try {
                // The cast needs chapterList to be an ArrayList. A null body throws
                // NullPointerException, which the IOException catch does not handle, so call()
                // reports the error.
                final ArrayList<Section> listsSection =
                        (ArrayList<Section>)
                                Objects.requireNonNull(response.body()).chapterList;
                String updateUrl = getChapterSizeUrl();
                Logger2.logDebug(BookDetailCallable.class, "BookDetailCallable --->>> Section res size host url : " + updateUrl);
                JsonObject size = NetConfig.instance.retrofit
                        .create(TextbookApi.class)
                        .fetchJson(updateUrl)
                        .execute().body();
                // Maps section id to zip size, read from the "fileSize" array. Only the first key
                // of each element is used: {"fileSize":[{"s1":1024},{"s2":2048}]} yields s1→1024
                // and s2→2048.
                Map<String, Long> chaptMaps = new HashMap<>();
                if (size != null) {
                    if (!TextUtils.isEmpty(size.toString())) {
                        try {
                            // Re-parses the Gson tree with org.json through its string form. On a
                            // JSONException, entries read before the error stay in the map.
                            JSONObject obj = new JSONObject(size.toString());
                            JSONArray optJSONArray = obj.optJSONArray("fileSize");
                            if (optJSONArray != null && optJSONArray.length() > 0) {
                                JSONObject obj2;
                                for (int i = 0; i < optJSONArray.length(); i++) {
                                    obj2 = optJSONArray.optJSONObject(i);
                                    Iterator<String> iterator = obj2.keys();
                                    if (iterator.hasNext()) {
                                        String key = iterator.next();
                                        long bookSize = obj2.getLong(key);
                                        chaptMaps.put(key, bookSize);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger2.logError(BookDetailCallable.class, "BookDetailCallable --->>> Section json data error");
                        }
                        // This check only chooses a log message; the list is processed below
                        // either way.
                        if (listsSection != null && listsSection.size() > 0) {
                            Logger2.logDebug(BookDetailCallable.class, "BookDetailCallable --->>> Section res size chaptMaps data");
                        } else {
                            Logger2.logError(BookDetailCallable.class, "BookDetailCallable --->>> Section res size chaptMaps data sizi = 0");
                        }
                    }
                }
                if (listsSection != null) {
                    for (Section ss : listsSection) {
                        Long aLong = chaptMaps.get(ss.id);
                        // A section missing from the size file gets zipSize 0.
                        long zipSize = (aLong == null ? 0L : aLong);
                        long datasize = zipSize;
                        ss.zipSize = datasize;
                    }
                    // All fetched sections are marked, or only those whose ids match the chosen
                    // list. Unmatched ones keep whatever status the server sent.
                    if (isAllSection) {
                        for (Section ss : listsSection) {
                            ss.status = 1;
                            ss.statusDownload = true;
                        }
                    } else {
                        if (sections != null && sections.size() > 0) {
                            for (int i = 0; i < sections.size(); i++) {
                                for (int j = 0; j < listsSection.size(); j++) {
                                    if (sections.get(i).id.equals(listsSection.get(j).id)) {
                                        listsSection.get(j).status = 1;
                                        listsSection.get(j).statusDownload = true;
                                    }
                                }
                            }
                        }
                    }
                    // From here the local array shadows the sections field.
                    Section[] sections = listsSection.toArray(new Section[0]);
                    // An insert that returns no ids is only logged; the method still returns
                    // BOOK_DETAIL_SUCESS.
                    if (getSectionDao().insertSections(sections).length > 0) {
                        Logger2.logDebug(BookDetailCallable.class, "BookDetailCallable --->>> Section DB Sucess!");
                    } else {
                        Logger2.logError(BookDetailCallable.class, "BookDetailCallable --->>> Section DB Error!");
                    }
                }
            } catch (IOException e) {
                Logger2.logError(BookDetailCallable.class, "BookDetailCallable --->>> Section IO Error!");
                e.printStackTrace();
                return BOOK_DETAIL_ERROR;
            }
            return BOOK_DETAIL_SUCESS;
        }
    }
}
