/*
 * Saves one periodical as a Book row for the current user, then fetches its chapter list from the
 * server and stores it as Section rows. call() must copy the model's id into periodicalId first,
 * because the file paths in insertPeriodical and the chapter URL in insertSection are both built
 * from that field. The return value reports only whether the book insert gave a positive row id.
 * The section count from insertSection is discarded, and a failed chapter request just leaves no
 * sections.
 */
package com.dorlavio.core.foxitpep.manager.downloadcallable;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.model.CenterPeriodicalModel;
import com.dorlavio.core.foxitpep.model.PeriodicalSectionModel;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

public class PeriodicalDetailCallable implements Callable<Integer> {

    public CenterPeriodicalModel centerPeriodicalModel;
    public String periodicalId;

    public PeriodicalDetailCallable(CenterPeriodicalModel centerPeriodicalModel) {
        this.centerPeriodicalModel = centerPeriodicalModel;
    }

    @Override
    public Integer call() throws Exception {
        // Set before either insert step, because both steps build their paths from periodicalId
        // rather than from the model passed in.
        periodicalId = centerPeriodicalModel.id;
        boolean bookInsertResult = insertPeriodical(centerPeriodicalModel);
        insertSection();
        // 1 when the book row was inserted and 0 otherwise, even if sections were saved.
        return bookInsertResult ? 1 : 0;
    }

    /**
     * 将教材信息放入数据库中
     *
     * @throws ParseException
     */
    private boolean insertPeriodical(CenterPeriodicalModel model) throws ParseException {
        Book book = new Book();
        book.bookId = model.id;
        book.userId = PepApp.getCurrentUserId();
        book.name = model.name;
        book.subHeading = model.subHeading;
        book.perAmount = model.perAmount + "";
        book.perMonth = model.perMonth;
        book.exBooks = Integer.valueOf(model.exBookS);
        book.exBooke = Integer.valueOf(model.exBookE);
        book.exPages = Integer.valueOf(model.exPageS);
        book.resSize = model.resSize;
        book.publicationTime = model.publicationTime;
        book.sModifierName = model.sModifierName;
        book.tbVersion = model.tbVersion;
        book.resVersion = model.resVersion;
        book.status = 1;

        //处理更新时间
        book.sModifyTime = model.sModifyTime;
        // Every location shares the folder named after the id. For id "abc", downloadPath and
        // localPath are "/pub_cloud/100/53/abc/abc.pdf" and zipUrl is
        // "/pub_cloud/100/53/abc/abc.zip".
        String pdfName = periodicalId + ".pdf";
        String bookUrl = "/pub_cloud/100/53/" + periodicalId + "/" + pdfName;
        String zipUrl = "/pub_cloud/100/53/" + periodicalId + "/" + periodicalId + ".zip";
        String bookPath = "/pub_cloud/100/53/" + periodicalId + "/" + pdfName;
        String bookImage = "/pub_cloud/100/10/" + periodicalId + "/1001.JPG";
        long uSize = model.bookSize;
        book.coverImage = bookImage;
        book.downloadPath = bookUrl;
        book.localPath = bookPath;
        book.status = 1;
        book.bookSize = uSize;
        book.zipUrl = zipUrl;
        // Stamps the insert moment, in epoch milliseconds, as the last read time.
        book.lastReadTime = System.currentTimeMillis(); //最新阅读时间
        book.isPeriodical = true;
        // Only a positive row id counts as success; zero or less is logged and the method returns
        // false.
        long result = PepApp.getBookDataBase().getBookDao().insertBook(book);
        if (result > 0L) {
            Logger2.logDebug(BookDetailCallable.class, "BookDetailCallable --->>> Book db sucess!");
            return true;
        } else {
            Logger2.logError(BookDetailCallable.class, "BookDetailCallable --->>> Book db error!");
        }
        return false;
    }

    private int insertSection() {
        // Unlike the book paths, the chapter list sits directly under /pub_cloud/100/<id>/ and is
        // turned into a full URL by HostsConfig.
        String section = "/pub_cloud/100/" + periodicalId + "/chapters.json";
        String sectionUrl = HostsConfig.getHostThread("10000", section);
        try {
            TextbookApi bookApi = NetConfig.instance.retrofit.create(TextbookApi.class);
            Call<List<PeriodicalSectionModel>> call = bookApi.getPeriodicalSections(sectionUrl);
            // Synchronous request on the calling thread, so call() blocks until it returns; an
            // IOException is printed and the method yields 0.
            Response<List<PeriodicalSectionModel>> response = call.execute();
            List<PeriodicalSectionModel> sections = response.body();
            // A null body, which Retrofit gives for a non-2xx response, or an empty list inserts
            // nothing and returns 0.
            if (sections != null && sections.size() > 0) {
                List<Section> sectionlist = new ArrayList<>();
                for (int i = 0; i < sections.size(); i++) {
                    PeriodicalSectionModel periodicalSection = sections.get(i);
                    Section s = new Section();
                    s.id = periodicalSection.id;
                    s.tbId = periodicalSection.tbId;
                    s.name = periodicalSection.name;
                    s.indexStart = Integer.valueOf(periodicalSection.indexS);
                    s.indexEnd = Integer.valueOf(periodicalSection.indexE);
                    s.level = periodicalSection.level;
                    s.status = 2;
                    sectionlist.add(s);
                }
                Section[] sections1 = sectionlist.toArray(new Section[0]);
                long[] r = PepApp.getBookDataBase().getSectionDao().insertSections(sections1);
                // The length of the id array returned by the DAO; call() ignores it.
                return r.length;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
