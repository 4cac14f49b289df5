package com.minobex.ns.ui;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.syririx.xbase.utils.SPUtils;
import com.minobex.ns.Constants;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.model.study.NewBookJson;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.utils.download.DlSimpleCallback;
import com.minobex.ns.ui.study.core.utils.download.NewDlManager;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadTask;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton settingButton;
    private ImageButton translateButton;
    private ImageButton continueReadButton;
    private ImageButton reReadButton;
    private ImageButton genduButton;
    private ImageButton moduleButton;
    protected LinearLayout tryagainLL;

    private TextView mTouchSettingTv;
    private TextView mTouchModuleTv;
    private TextView mTouchCotinueReadTv;
    private TextView mTouchReReadTv;
    private TextView mTouchTopTranslateTv;
    private EmptyLayout mErrorLayout;

    private boolean isDownloadComplete = true;
    private String bookId;
    List<NewBookPages> pages;
    private String firstDownloadUrl;

    public void initAllView(String susString) {
        if (StringUtils.isEmpty(susString)) {
            Toast.makeText(AActivity.this, "数据错误，请退出重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                NewBookJson v1_2bookJson = JSON.parseObject(susString, NewBookJson.class);
                UniNseSDK.getInstance().setNewBookJson(v1_2bookJson);
                NsData.initNewKbBookInfoTable(v1_2bookJson);
                String orgBookJson = SPUtils.get(v1_2bookJson.getBookid());
                dealSearch(v1_2bookJson);
                if (StringUtils.isEmpty(orgBookJson)) {
                    SPUtils.put(v1_2bookJson.getBookid(), susString);
                }
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() throws IOException {
                        initPageViewWithTongbuxue();
                        intBookCatalogView();
                        if (checkWordResNeedUpdate()) {
                            updataWordModule();
                        }
                        if (UniNseSDK.getInstance().getNewBookJson() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon() != null
                                && UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic() != null) {
                            String pathByName = DlManager.getInstance().getDownLoadPath() + File.separator
                                    + UniNseSDK.getInstance().getFilename() + File.separator
                                    + UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic();
                            if (checkDtdtResNeedUpdate() || !DlManager.getInstance().checkNewKbFileDownLoad(pathByName)) {
                                createPicTask();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.toString();
                NewBookJson v1_1bookJson = JSON.parseObject(susString, NewBookJson.class);
                UniNseSDK.getInstance().setNewBookJson(v1_1bookJson);
                String orgBookJson = SPUtils.get(v1_1bookJson.getBookid());
                dealSearch(v1_1bookJson);
                if (StringUtils.isEmpty(orgBookJson)) {
                    SPUtils.put(v1_1bookJson.getBookid(), susString);
                }
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() throws IOException {
                        initPageViewWithTongbuxue();
                        intBookCatalogView();
                        if (checkWordResNeedUpdate()) {
                            updataWordModule();
                        }
                        if (UniNseSDK.getInstance().getNewBookJson() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon() != null
                                && UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic() != null) {
                            String pathByName = DlManager.getInstance().getDownLoadPath() + File.separator
                                    + UniNseSDK.getInstance().getFilename() + File.separator
                                    + UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic();
                            if (checkDtdtResNeedUpdate() || !DlManager.getInstance().checkNewKbFileDownLoad(pathByName)) {
                                createPicTask();
                            }
                        }
                    }
                });
            }
        }
    }

    public void updataWordModule() {
        createDownLoadTask();
    }

    private boolean checkWordResNeedUpdate() {
        // 单词模块未下载，或本地保存的摘要与当前不一致时需要更新
        String pathByName = DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename()
                + File.separator + "wordModule";
        if (!DlManager.getInstance().checkNewKbFileDownLoad(pathByName)) {
            return true;
        } else {
            String orgBookJson = SPUtils.get(UniNseSDK.getInstance().getNewBookJson().getBookid());
            if (StringUtils.isEmpty(orgBookJson)) {
                return true;
            } else {
                NewBookJson orgBookModel = JSON.parseObject(orgBookJson, NewBookJson.class);
                String wordMD5 = orgBookModel.getWordModuleMessageDigest();
                String wordMD5New = UniNseSDK.getInstance().getNewBookJson().getWordModuleMessageDigest();
                if (wordMD5 == null || wordMD5New == null || !wordMD5.equals(wordMD5New)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkDtdtResNeedUpdate() {
        String orgBookJson = SPUtils.get(UniNseSDK.getInstance().getNewBookJson().getBookid());
        if (StringUtils.isEmpty(orgBookJson)) {
            return true;
        } else {
            NewBookJson orgBookModel = JSON.parseObject(orgBookJson, NewBookJson.class);
            if (orgBookModel.getGameIcon() != null && orgBookModel.getGameIcon().getIconPicZipMessageDigest() != null) {
                String wordMD5 = orgBookModel.getGameIcon().getIconPicZipMessageDigest();
                String wordMD5New = UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPicZipMessageDigest();
                if (wordMD5 != null && wordMD5New != null && wordMD5.equals(wordMD5New)) {
                    return false;
                }
            }
        }
        return true;
    }

    private DownloadTask createDownLoadTask() {
        String urlStr = "";
        if (StringUtils.isEmpty(urlStr)) {
            String filePath;
            if (Constants.envType == 2) {
                filePath = "/digitalBookEncrypt";
            } else if (Constants.envType == 1) {
                filePath = "/digitalZipEncryptStag";
            } else {
                filePath = "/digitalZipEncrypt";
            }
            String fileName = UniNseSDK.getInstance().getFilename();
            if (StringUtils.isBlank(fileName)) return null;
            try {
                fileName = URLEncoder.encode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                fileName = URLEncoder.encode(fileName);
            }
            if (Constants.envType == 2) {
                urlStr = "http://enres.bookres.example" + filePath + "/" + fileName + "/" + "wordModule.zip";
            } else if (Constants.envType == 1) {
                urlStr = "http://enres.bookres.example" + filePath + "/" + fileName + "/" + "wordModule.zip";
            } else {
                urlStr = "http://test.enres.bookres.example" + filePath + "/" + fileName + "/" + "wordModule.zip";
            }

            Log.e("sdk_url", urlStr);
        }
        return NewDlManager.getInstance().download(urlStr, new NewDlManager.DlCallback() {
            @Override
            public void before() {

            }

            @Override
            public void success(long length) {
                String info = SPUtils.get(UniNseSDK.getInstance().getNewBookListItemDetail().getResName());
                NewBookJson v1_2bookJson = JSON.parseObject(info, NewBookJson.class);
                if (UniNseSDK.getInstance().getNewBookJson().getWordModuleMessageDigest() != null) {
                    v1_2bookJson.setWordModuleMessageDigest(UniNseSDK.getInstance().getNewBookJson().getWordModuleMessageDigest());
                    SPUtils.put(UniNseSDK.getInstance().getNewBookListItemDetail().getResName(), JSON.toJSONString(v1_2bookJson));
                }
            }

            @Override
            public void progress(String path, long downLength, long totalSize, int fileIndex, int type) {
                int p = (int) ((downLength / (float) totalSize) * 100);
                Log.e("xxisnn", p + "");
            }

            @Override
            public void downloaded() {
            }

            @Override
            public void downloading(int max) {

            }

            @Override
            public void pause() {

            }

            @Override
            public void error(Throwable e) {

            }
        });
    }


    /**
     * 初始化连读模式练习
     */
    public synchronized void initSortData(boolean isForceUpdate) {
        if (isForceUpdate) {
            NsData.downLoadTouchSortResObjZip(AActivity.this, bookId, new DlSimpleCallback() {
                @Override
                public void downloaded() {
                    super.downloaded();
                }

                @Override
                public void progress(String path, long totalSize, long downLength, int fileIndex, int type) {
                    super.progress(path, totalSize, downLength, fileIndex, type);
                }

                @Override
                public void success(long length) {
                    super.success(length);
                    TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                }

                @Override
                public void error(Throwable e) {
                    super.error(e);
                }
            });
        } else {
            try {
                boolean isSortDataDown = DlManager.getInstance(AActivity.this)
                        .checkSortFileDownLoad(bookId);
                if (!isSortDataDown) {
                    NsData.downLoadTouchSortResObjZip(AActivity.this, bookId, new DlSimpleCallback() {

                        @Override
                        public void progress(String path, long totalSize, long downLength, int fileIndex, int type) {
                            super.progress(path, totalSize, downLength, fileIndex, type);
                        }

                        @Override
                        public void success(long length) {
                            super.success(length);
                            TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                        }

                        @Override
                        public void error(Throwable e) {
                            super.error(e);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                   同步学以下为下载内容
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void initPageViewWithTongbuxue() {
        boolean isSuc = false;
        isFirstDownLoad = false;
        isDownloadComplete = true;
        Log.d("openbookx", "initPageViewWithTongbuxue");
        showTopTouchViewAble();
        NewBookJson v1_2bookJson = UniNseSDK.getInstance().getNewBookJson();
        if (v1_2bookJson != null) {
            pages = v1_2bookJson.getPages();
        } else {
            Toast.makeText(AActivity.this, "BookJson为空", Toast.LENGTH_SHORT).show();
        }

        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            startDD();
            return;
        }
        if (pages != null && pages.size() > 0) {
            //首先判断路径是否存在
            boolean isDown = DlManager.getInstance().checkFilePDownLoad2(
                    DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getNewBookListItemDetail().getFileName()
                            + File.separator + pages.get(0).getModuleName());
            if (isDown) {
                isSuc = true;
            } else {
                isSuc = false;
            }
        }
        if (isSuc) {
            startDD();
        } else {
            Log.d("openbookx", "initPageViewWithTongbuxue" + isSuc);
            startDownload();
        }
    }

    private boolean isFirstDownLoad = false;

    public void startDownload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(firstDownloadUrl)) {
                    Log.d("openbookx", "initPageViewWithTongbuxue：" + firstDownloadUrl);
                    BookInfo bookInfo = new BookInfo();

                    if (pages != null && pages.size() > 0) {
                        bookInfo.setModuleName(pages.get(0).getModuleName());
                    }
                    bookInfo.setBookId(UniNseSDK.getInstance().getNewBookListItemDetail().getFileName());
                    String filePath;
                    if (Constants.envType == 2) {
                        filePath = "/digitalBookEncrypt";
                    } else if (Constants.envType == 1) {
                        filePath = "/digitalZipEncryptStag";
                    } else {
                        filePath = "/digitalZipEncrypt";
                    }
                    Log.d("openbookx", "initPageViewWithTongbuxue：" + filePath);
                    long fileSize = 20000;
                    String fileName = bookInfo.getBookId();
                    String zipFileName = bookInfo.getModuleName() + "_all.zip";
                    if (StringUtils.isBlank(fileName)) return;
                    try {
                        fileName = URLEncoder.encode(fileName, "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        fileName = URLEncoder.encode(fileName);
                    }
                    if (Constants.envType == 2) {
                        firstDownloadUrl = "http://enres.bookres.example" + filePath + "/" + fileName + "/" + zipFileName;
                    } else if (Constants.envType == 1) {
                        firstDownloadUrl = "http://enres.bookres.example" + filePath + "/" + fileName + "/" + zipFileName;
                    } else {
                        firstDownloadUrl = "http://test.enres.bookres.example" + filePath + "/" + fileName + "/" + zipFileName;
                    }
                }
                Log.e("sdk_urlaaa", firstDownloadUrl);
                Log.d("openbookx", "开始下载：" + firstDownloadUrl);
                com.minobex.ns.ui.study.core.utils.download.NewDlManager.getInstance().download(firstDownloadUrl, new com.minobex.ns.ui.study.core.utils.download.NewDlManager.DlCallback() {
                    @Override
                    public void before() {

                    }

                    @Override
                    public void success(long length) {

                        Log.d("openbookx", "download suc：");
                        List<BookInfo> books = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
                        if (books != null && books.size() > 0) {
                            for (int k = 0; k < books.size(); k++) {
                                if (books.get(k).getModuleName().equals(pages.get(0).getModuleName())) {
                                    books.get(k).setState(com.minobex.ns.model.study.BookModuleStateEnum.UNZIPPED.getCode());
                                    DBManager.get().getBookInfoDao().updateDownloadTaskState(books.get(k), com.minobex.ns.model.study.BookModuleStateEnum.UNZIPPED);
                                    startDD();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void progress(String path, long downLength, long totalSize, int fileIndex, int type) {
                        isDownloadComplete = false;
                        if (type == 0)
                            mErrorLayout.setDataContent("下载中... " + path + "%");
                        else {
                            mErrorLayout.setDataContent("解压中... " + path);
                        }
                    }

                    @Override
                    public void downloaded() {
                    }

                    @Override
                    public void error(Throwable e) {
                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                            @Override
                            public void doOnUI() throws IOException {
                                try {
                                    Log.e("sdk_error_data", e.getMessage().toString());
                                    if (tryagainLL != null) {
                                        tryagainLL.setVisibility(View.VISIBLE);
                                    }
                                    if (mErrorLayout != null) {
                                        mErrorLayout.setVisibility(View.GONE);
                                    }
                                    if (translateButton != null) {
                                        translateButton.setEnabled(false);
                                    }
                                    if (continueReadButton != null) {
                                        continueReadButton.setEnabled(false);
                                    }
                                    if (genduButton != null) {
                                        genduButton.setEnabled(false);
                                    }
                                    if (reReadButton != null) {
                                        reReadButton.setEnabled(false);
                                    }
                                    if (moduleButton != null) {
                                        moduleButton.setEnabled(false);
                                    }
                                    if (settingButton != null) {
                                        settingButton.setEnabled(false);
                                    }

                                    if (AActivity.this != null && mTouchModuleTv != null) {
                                        mTouchModuleTv.setTextColor(getResources().getColor(R.color.touch_top_color));
                                    }
                                    if (AActivity.this != null && mTouchCotinueReadTv != null) {
                                        mTouchCotinueReadTv.setTextColor(getResources().getColor(R.color.touch_top_color));
                                    }
                                    if (AActivity.this != null && mTouchReReadTv != null) {
                                        mTouchReReadTv.setTextColor(getResources().getColor(R.color.touch_top_color));
                                    }
                                    if (AActivity.this != null && mTouchTopTranslateTv != null) {
                                        mTouchTopTranslateTv.setTextColor(getResources().getColor(R.color.touch_top_color));
                                    }
                                    if (AActivity.this != null && mTouchSettingTv != null) {
                                        mTouchSettingTv.setTextColor(getResources().getColor(R.color.touch_top_color));
                                    }

                                } catch (Exception e) {

                                }

                            }
                        });
                    }

                    @Override
                    public void pause() {
                    }

                    @Override
                    public void downloading(int max) {
                    }
                });
            }
        });
    }


}
