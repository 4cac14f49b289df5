/*
 * Fetches a book's detail record and fills the book detail screen from it. run submits a
 * BookDetailInfoCallable to the shared pool and waits for its result, then moves to the UI thread
 * to write every text field. It also sets image and button listeners and starts two follow-up
 * lookups: the publisher name through PublisherCascadeListener and four image hosts through the
 * Head and Body image listeners. The download and activation buttons are set from the login,
 * visitor and permission state.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.activity.BookDetailActivity;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.config.StaticCascadeConfig;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookDetailInfoCallable;
import com.dorlavio.core.foxitpep.model.BookDetailInfoModel;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.Helper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.util.Logger2;
import app.util.ThreadPools;

/**
 * 书籍详情加载
 */
public class BookDetailLoadTask implements Runnable {

    private final BookDetailActivity activity;
    private final String detailId;

    public BookDetailLoadTask(BookDetailActivity activity, String detailId) {
        this.activity = activity;
        this.detailId = detailId;
    }

    @Override
    public void run() {
        try {
            // get() blocks the thread that runs this task until the callable finishes, so run
            // should not be called on the UI thread.
            Future<BookDetailInfoModel> singleSubmit = ThreadPools.executor.submit(new BookDetailInfoCallable(detailId));
            BookDetailInfoModel detailModel = singleSubmit.get();
            // A null model leaves the screen untouched, including the loading view.
            if (detailModel == null) return;
            // All view writes below happen on the UI thread, because views may only be changed
            // there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingView.setLoadingType(3);
                    activity.detail = detailModel.getData();
                    // With null detail data only the loading type changes; no field, image or
                    // button listener is set.
                    if (activity.detail != null) {
                        activity.introduction.setText(activity.detail.getContent());
                        activity.introduction.requestLayout();
                        //书名
                        String show_name = activity.detail.getShow_name();
                        if (TextUtils.isEmpty(show_name)) {
                            activity.bookTitle.setText(activity.detail.getName());
                        } else {
                            activity.bookTitle.setText(show_name);
                        }
                        //编者
                        Helper.setTextBold(activity.bookEdition,
                                "编著：" + activity.detail.getEdition(),3);
                        //版次
                        Helper.setTextBold(activity.publishTime,
                                "版次：" + activity.detail.getPublish_time(), 3);
                        //发布时间
                        String published = activity.detail.getPub_time();
                        if (published != null) {
                            // Keeps the first ten characters and turns hyphens into dots, so a
                            // value shaped like yyyy-MM-dd hh:mm is shown as yyyy.MM.dd.
                            published = published.substring(0, 10).replace("-", ".");
                            Helper.setTextBold(activity.publishedTime,
                                    "发布时间:" + published, 5);
                        }
                        //出版社查询字典
                        Logger2.logDebug(BookDetailActivity.TAG, "detail.getPublisher() : " + activity.detail.getPublisher());
                        // The publisher field is not set here; PublisherCascadeListener fills it
                        // later once the metadata arrives.
                        StaticCascadeConfig.getStaticMetadataBean(new PublisherCascadeListener(activity,activity.detail));
                        //丛书
                        Helper.setTextBold(activity.series,
                                "丛书：" + activity.detail.getSeries(), 3);
                        //课本大小
                        long bytes = activity.detail.getBook_size();
                        String size = FileUtil.getFileSize(bytes);
                        Helper.setTextBold(activity.bookSize, "课本大小：" + size, 5);
                        //下载次数
                        Helper.setTextBold(activity.downTimes,
                                "下载次数：" + activity.detail.getDown_times(), 5);

                        //开本
                        Helper.setTextBold(activity.folio,
                                "开本：" + activity.detail.getFolio(), 3);
                        //ISBN
                        Helper.setTextBold(activity.isbn,
                                "ISBN：" + activity.detail.getIsbn(), 5);
                        //资源大小
                        long res_size = activity.detail.getRes_size();
                        // A resource size of zero is shown as "0B" directly instead of going
                        // through FileUtil.getFileSize.
                        String resSize = "0B";
                        if (res_size != 0) {
                            resSize = FileUtil.getFileSize(res_size);
                        }
                        Helper.setTextBold(activity.resSize,
                                "资源大小：" + resSize, 5);
                        // The label is still filled, and then hidden when resources are turned
                        // off.
                        if (!PepApp.isResource) {
                            activity.resSize.setVisibility(View.GONE);
                        }
                        //资源数量
                        if (activity.detail.getRes_count() != null && !activity.detail.getRes_count().equals("")) {
                            Helper.setTextBold(activity.resCount,
                                    "资源数量：" + activity.detail.getRes_count() + "个", 5);
                        } else {
                            Helper.setTextBold(activity.resCount,
                                    "资源数量：0个", 5);
                        }
                        //图片
                        if (!PepApp.isMobileDevice) {
                            BookDetailInfoModel.DetailBean.UrlsBean urls = activity.detail.getUrls();
                            // The thumbnails get click handlers at once, before any image URL has
                            // resolved.
                            activity.bookOne.setOnClickListener(activity);
                            activity.bookTwo.setOnClickListener(activity);
                            activity.bookThree.setOnClickListener(activity);
                            activity.bookFore.setOnClickListener(activity);
                            // Each host lookup answers through its own listener, which fills one
                            // thumbnail and one slot of imageUrls: head to slot 0, body1 to 1,
                            // body2 to 2, body3 to 3.
                            HostsConfig.getHost("10003", urls.getHead(), new HeadImageListener(activity));
                            HostsConfig.getHost("10003", urls.getBody1(), new Body1ImageListener(activity));
                            HostsConfig.getHost("10003", urls.getBody2(), new Body2ImageListener(activity));
                            HostsConfig.getHost("10003", urls.getBody3(), new Body3ImageListener(activity));
                        }
                        if (PepApp.isLogin()) {
                            //控制下载按钮、更多目录显示隐藏，激活按钮
                            int show = activity.detail.getShow();
                            // Visitors always get the default download state, whatever the show
                            // value is.
                            if (PepApp.isVisitor()) {//游客模式下
                                activity.setDownloadDefault();
                            } else {
                                if (show == 0) {//不存在于用户权限内
                                    activity.gapView.setVisibility(View.GONE);
                                    activity.moreChapterButton.setVisibility(View.GONE);
                                    activity.downloadButton.setVisibility(View.GONE);
                                } else if (show == 1) {//存在于用户权限内
                                    //判断本地是否下载该教材
                                    if (activity.isDownloaded) { //已下载该教材
                                        // For a downloaded book the region download state is
                                        // refreshed instead of the default.
                                        activity.updateRegionDownloadState();
                                    } else { //未下载该教材
                                        activity.setDownloadDefault();
                                    }
                                } else if (show == 2) {//存在于用户权限内
                                    activity.gapView.setVisibility(View.GONE);
                                    activity.moreChapterButton.setVisibility(View.GONE);
                                    // The download button stays visible but reads "激活", so the
                                    // same click handler serves activation.
                                    activity.downloadButton.setText("激活");
                                }
                            }
                        } else {
                            //未登录
                            activity.gapView.setVisibility(View.GONE);
                            activity.moreChapterButton.setVisibility(View.GONE);
                            activity.downloadButton.setVisibility(View.GONE);
                        }
                        // These handlers are set in every branch, including those that hide the
                        // buttons.
                        activity.downloadButton.setOnClickListener(activity);
                        activity.moreChapterButton.setOnClickListener(activity);
                    }
                }
            });
        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.e(BookDetailActivity.TAG, e);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.e(BookDetailActivity.TAG, e);
        }
    }
}
