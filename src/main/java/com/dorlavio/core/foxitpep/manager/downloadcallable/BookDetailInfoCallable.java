/*
 * Fetches a textbook's detail info by id with one blocking request and returns the parsed model,
 * or null when the body or its data is missing; nothing is written to the database.
 */
package com.dorlavio.core.foxitpep.manager.downloadcallable;

import app.adapter.util.TextbookApi;
import app.util.Logger2;
import app.config.NetConfig;

import com.dorlavio.core.foxitpep.model.BookDetailInfoModel;

import java.util.concurrent.Callable;

import retrofit2.Response;

public class BookDetailInfoCallable implements Callable<BookDetailInfoModel> {

    public String bookId;


    public BookDetailInfoCallable(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Unlike BookDetailCallable, exceptions from the request are not caught and reach the caller
     * of call().
     */
    @Override
    public BookDetailInfoModel call() throws Exception {
        Logger2.logDebug(BookDetailInfoCallable.class, "BookDetailCallable --->>> run...");
        Response<BookDetailInfoModel> bookDetailModelResponse = NetConfig.instance.retrofit.create(TextbookApi.class).getTextbookDetail(bookId).execute();
        Logger2.logDebug(BookDetailInfoCallable.class, "BookDetailCallable --->>> http data");
        BookDetailInfoModel bookDetailModel = bookDetailModelResponse.body();
        if (bookDetailModel == null || bookDetailModel.getData() == null) {
            Logger2.logDebug(BookDetailInfoCallable.class, "BookDetailCallable --->>> http data BOOK_DETAIL_ERROR");
            return null;
        }
        return bookDetailModel;
    }
}
