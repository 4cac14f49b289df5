/*
 * Opens and downloads textbook content for a host app by wrapping UniNseSDK. It keeps the
 * credentials and environment passed to initData, runs UniNseSDK.init when needed, and records
 * success in hasInit. Opening a book fetches or reads a cached book list and finds the entry whose
 * file name, or resource name when the file name is empty, equals the requested book id. It copies
 * that entry's names and key into UniNseSDK, then takes either the legacy path (isUseOld) or the
 * newer path, which decrypts the entry's secret key with PrivateKey. Results reach callers as
 * string codes on listener objects, and pages are shown through UIHelper.
 */
package com.minobex.sdk.manager;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syririx.xbase.utils.SPUtils;
import com.syririx.xplayer.XPlayerManager;
import com.minobex.ns.Constants;
import com.minobex.ns.alice.xsoe.utils.SdkLogUtils;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.AnimVideoList;
import com.minobex.ns.model.study.NewBook;
import com.minobex.ns.model.study.NewBookList;
import com.minobex.ns.model.study.NewBookListItem;
import com.minobex.ns.model.study.NewBookListItemDetail;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.WalkManList;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.RSAEncryptUtil;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdk.listener.DownLoadListener;
import com.minobex.sdk.listener.InitAndOpenBookListener;
import com.minobex.sdk.listener.InitListener;
import com.minobex.sdk.listener.LogoutListener;
import com.minobex.sdk.listener.OpenBookCallBackListenter;
import com.minobex.sdk.listener.OpenBookListener;
import com.minobex.sdk.model.ActionTypeEnum;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Most internal calls go through getInstance(), so the state set by initData lives on the shared
 * instance that getInstance returns.
 */
public class NewStandantSdkForThirdManager {
    // RSA private key used to decrypt the per-book secret keys
    private static final String PrivateKey = "YOUR_RSA_PRIVATE_KEY";

    /**
     * Created lazily on the first getInstance call and then returned to every later caller.
     */
    private static NewStandantSdkForThirdManager mNewStandantSdkForThirdManager;
    /**
     * uid, appid and appsecret are passed to every UniNseSDK.init call made here: in initsdk,
     * openBook and downloadBookRes.
     */
    private String uid;
    private String appid;
    private String appsecret;
    /**
     * Set by initData. initsdk checks the network with it, and each init call receives it.
     */
    private Application applicationContext;
    /**
     * Read only by the success log in openBook.
     */
    private final String TAG = "NewStandant_Data";
    /**
     * Set true only inside init success callbacks. Cleared on init failure, on logout, and by
     * initData when a different uid arrives. Read by initsdk when online, by openBook, by
     * downloadBookRes, and through isHasInit by the openAllSdkBook methods.
     */
    private boolean hasInit = false;
    private String channel;
    /**
     * Forwarded as the debug flag of each UniNseSDK.init call.
     */
    private boolean isdebug = false;

    public NewStandantSdkForThirdManager() {

    }

    /**
     * The method is synchronized, so two threads racing on the first call cannot each create their
     * own instance.
     */
    public static synchronized NewStandantSdkForThirdManager getInstance() {
        if (mNewStandantSdkForThirdManager == null) {
            mNewStandantSdkForThirdManager = new NewStandantSdkForThirdManager();
        }
        return mNewStandantSdkForThirdManager;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    /**
     * Stores configuration and then starts initsdk with a listener that ignores the outcome.
     * Callers see the result only through hasInit. The uid check must read the old uid before it
     * is overwritten.
     */
    public void initData(Application application, String uid, String appid, String appsecret,String channel, boolean isdebug, int envType) {
        this.applicationContext = application;
        this.appid = appid;
        this.appsecret = appsecret;
        this.isdebug = isdebug;
        // hasInit is reset only when both the old and the new uid are non-null and differ. For
        // example, with hasInit true for "a", a call with "b" clears it, so initsdk runs init
        // again. A call with "a" or with null keeps it, and when online initsdk then reports
        // success without calling init.
        if (hasInit && this.uid != null && uid != null) {
            if (!uid.equals(this.uid)) {
                hasInit = false;
            }
        }
        // Assigned only after the comparison above, which needs the previous uid.
        this.uid = uid;

        this.channel=channel;
        // goRealBook later branches on Constants.envType. 0 uses the TEST cache keys, 1 uses the
        // STAGE keys, and any other value uses the Release keys.
        Constants.setEnvType(envType);
        XPlayerManager.init(application,false);
        // SPUtils is initialised here under the name newstandard. dealBookData and goRealBook read
        // their secondary caches from SPUtils.
        SPUtils.initialize(application, "newstandard");
        // Called on the shared instance, which is this one when initData is itself reached through
        // getInstance.
        getInstance().initsdk(new InitAndOpenBookListener() {
            @Override
            public void onFailure(String code, String message) {

            }

            @Override
            public void onSuccess(String code, String message) {

            }
        });
    }

    /**
     * Same as the five-argument form, with an empty unitId.
     */
    public void startNewAnim(Context context, String bookId, String unitName, String range) {
        startNewAnim(context, bookId, unitName, range, "");
    }

    /**
     * Fetches the book list, finds the entry for bookId, then launches an animation page on the UI
     * thread. There is no listener. A failed or empty list is only logged, and no match returns
     * silently. A legacy entry goes to openAniBookforUnit. A new-format entry first decrypts and
     * stores the AES key.
     */
    public void startNewAnim(Context context, String bookId, String unitName, String range, String unitId) {

        UniNseSDK.getInstance().getTextBookList(context, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only logs the failure. The caller gets no signal and no page is shown.
                SdkLogUtils.addLogWithAction("sdklog","info","","001startNewAnim:" + responseString + ":" + throwable.toString() + ":" + throwable.getMessage(),null,null,"3.4.4");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("dataxxdataxx", responseString);

                NewBookList newBookList = JSON.parseObject(responseString, NewBookList.class);
                // A list is accepted only with code 0 and at least one group. Any other response
                // goes to the log in the else branch.
                if (newBookList.getCode() == 0 && newBookList.getData() != null && newBookList.getData().size() > 0) {
                    UniNseSDK.getInstance().setNewBookList(newBookList);

                    // Reads back the list just stored, so the scan below works on the same object.
                    NewBookList newBookList1 = UniNseSDK.getInstance().getNewBookList();
                    NewBookListItemDetail currentNewBookListItemDetail = null;
                    if (newBookList1 != null && newBookList1.getData() != null && newBookList1.getData().size() > 0) {
                        List<NewBookListItem> items = newBookList1.getData();

                        if (items != null && items.size() > 0) {

                            // The scan has no break, so every group and item is visited and the
                            // last match wins. For example, if a new-format match comes first and
                            // a legacy match last, the legacy entry is chosen while UniNseSDK
                            // keeps the first entry's names and key.
                            for (int i = 0; i < items.size(); i++) {
                                List<NewBookListItemDetail> itemDetails = items.get(i).getItems();
                                if (itemDetails != null && itemDetails.size() > 0) {
                                    for (int j = 0; j < itemDetails.size(); j++) {
                                        NewBookListItemDetail detail = itemDetails.get(j);
                                        String bookname = null;
                                        // Match key: with fileName "" and resName "b1", bookname
                                        // becomes "b1" and matches bookId "b1". A non-empty
                                        // fileName always takes precedence.
                                        if (StringUtils.isEmpty(detail.getFileName())) {
                                            bookname = detail.getResName();
                                        } else {
                                            bookname = detail.getFileName();
                                        }


                                        if (detail != null && !StringUtils.isEmpty(bookname) && bookname.equals(bookId)) {
                                            // Only new-format entries write their names, key and
                                            // detail into UniNseSDK. A legacy match leaves
                                            // whatever an earlier call stored.
                                            if (!detail.isUseOld()) {
                                                UniNseSDK.getInstance().setResname(detail.getResName());
                                                UniNseSDK.getInstance().setFilename(detail.getFileName());
                                                UniNseSDK.getInstance().setFileKey(detail.getSecretKey());
                                                UniNseSDK.getInstance().setNewBookListItemDetail(detail);
                                            }
                                            currentNewBookListItemDetail = detail;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // No entry matched. The method returns with neither a page nor a log.
                    if (currentNewBookListItemDetail == null) {
                        return;
                    }
                    // An effectively final copy, so the anonymous UITask can capture it.
                    NewBookListItemDetail finalCurrentNewBookListItemDetail = currentNewBookListItemDetail;
                    ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                        @Override
                        public void doOnUI() throws IOException {
                            if (finalCurrentNewBookListItemDetail.isUseOld()) {
                                // The flag is reset to false so that later pages read from
                                // isNewKbBook treat this book as legacy.
                                UniNseSDK.getInstance().setNewKbBook(false);
                                openAniBookforUnit(context, bookId, unitName, range);
                            } else {
                                UniNseSDK.getInstance().setNewKbBook(true);
                                // Turns the entry's encrypted secret key into the AES key that
                                // UniNseSDK keeps for the player.
                                String key = RSAEncryptUtil.getDecrypt(finalCurrentNewBookListItemDetail.getSecretKey(), PrivateKey);
                                UniNseSDK.getInstance().setAesKey(key);
                                // The bundle carries bookId, unitName, unitId and range, all
                                // passed through unchanged.
                                Bundle bundle = new Bundle();
                                bundle.putString("bookId", bookId);
                                bundle.putString("unitName", unitName);
                                bundle.putString("unitId",unitId);
                                bundle.putString("range",range);
                                UIHelper.showSimpleNoActonBar(context, SimpleBackPage.NEW_KB_TOUCH_ANI_PLAYER_OLD, bundle);
                            }
                        }
                    });


                } else {
                    SdkLogUtils.addLogWithAction("sdklog","info","","001 获取书籍列表失败，数据为空" + responseString,null,null,"3.4.4");

                }


            }
        });


    }

    /**
     * A listener-based variant. Codes are 204 when the list request fails, 201 when no entry
     * matches, 202 when the JSON request fails, 205 when the JSON will not parse, and 200 on
     * success. The response's code field is not checked here, so any list that parses is scanned.
     */
    public void startNewAnim(Context context, String bookId, OpenBookCallBackListenter listenter) {

        UniNseSDK.getInstance().getTextBookList(context, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The HTTP failure details are not passed on. The listener receives only code 204.
                listenter.onFailure("204", "获取列表失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                NewBookList newBookList = JSON.parseObject(responseString, NewBookList.class);
                // The list is stored in UniNseSDK before matching, whatever its code or contents.
                UniNseSDK.getInstance().setNewBookList(newBookList);

                NewBookListItemDetail currentNewBookListItemDetail = null;
                // When parsing yields null, the method ends without calling the listener.
                if (newBookList != null) {

                    List<NewBookListItem> items = newBookList.getData();
                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            List<NewBookListItemDetail> itemDetails = items.get(i).getItems();
                            if (itemDetails != null && itemDetails.size() > 0) {
                                for (int j = 0; j < itemDetails.size(); j++) {
                                    NewBookListItemDetail detail = itemDetails.get(j);
                                    String bookname = null;
                                    if (StringUtils.isEmpty(detail.getFileName())) {
                                        bookname = detail.getResName();
                                    } else {
                                        bookname = detail.getFileName();
                                    }
                                    // Same rule as the other scans: fileName, or resName when
                                    // fileName is empty, must equal bookId. The last match wins.
                                    if (detail != null && !StringUtils.isEmpty(bookname) && bookname.equals(bookId)) {
                                        if (!detail.isUseOld()) {
                                            UniNseSDK.getInstance().setResname(detail.getResName());
                                            UniNseSDK.getInstance().setFilename(detail.getFileName());
                                            UniNseSDK.getInstance().setFileKey(detail.getSecretKey());
                                            UniNseSDK.getInstance().setNewBookListItemDetail(detail);
                                        }
                                        currentNewBookListItemDetail = detail;
                                    }
                                }
                            }
                        }
                    }

                    if (currentNewBookListItemDetail == null) {
                        listenter.onFailure("201", "找不到对应书id");
                        return;
                    }


                    // Both branches share this bundle: bookId plus StudyTypeEnum.ANI under
                    // studyType.
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId", bookId);
                    bundle.putSerializable("studyType", StudyTypeEnum.ANI);

                    if (currentNewBookListItemDetail.isUseOld()) {
                        // On the legacy path, success is reported before the page is shown.
                        listenter.onSuccess("200", "打开看动画");
                        UIHelper.showSimpleNoActonBar(context, SimpleBackPage.TOUCH_INDEX, bundle);
                    } else {
                        // These are the values written by the scan for the last new-format match.
                        // Because the chosen entry is not legacy here, it wrote them itself unless
                        // a later legacy entry matched.
                        String fileKey = UniNseSDK.getInstance().getFileKey();
                        String filename = UniNseSDK.getInstance().getFilename();
                        // The name is derived by ResUNZip.MD5 from the fixed "watchvideo.json" and
                        // the decrypted key. requestBookJsonUrl gets jsonName and jsonName
                        // followed by the decrypted key. The request is keyed by filename, not
                        // bookId.
                        String jsonName = ResUNZip.MD5("watchvideo.json", RSAEncryptUtil.getDecrypt(fileKey, PrivateKey));
                        UniNseSDK.getInstance().requestBookJsonUrl(context, filename, jsonName, jsonName + RSAEncryptUtil.getDecrypt(fileKey, PrivateKey), new okhttp3.Callback() {

                            @Override
                            public void onFailure(Call call, IOException e) {
                                //失败
                                listenter.onFailure("202", "列表数据为空");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read on the OkHttp callback thread before the UI
                                // task is posted. Parsing and the page launch then run inside
                                // doOnUI.
                                final String body = response.body().string();
                                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                                    @Override
                                    public void doOnUI() throws IOException {
                                        AnimVideoList animVideoList = null;
                                        try {
                                            // A parse failure lands in the catch and gives 205
                                            // with the exception message. On success the page
                                            // opens first and then 200 is reported.
                                            animVideoList = JSON.parseObject(body, AnimVideoList.class);
                                            UniNseSDK.getInstance().setAnimVideoList(animVideoList);

                                            UIHelper.showSimpleNoActonBar(context, SimpleBackPage.NEW_KB_TOUCH_INDEX, bundle);
                                            listenter.onSuccess("200", "打开看动画");
                                        } catch (Exception e) {
                                            listenter.onFailure("205", "解析数据报错" + e.getMessage());

                                        }
                                    }
                                });


                            }
                        });
                    }

                }


            }
        });


    }

    /**
     * Opens the listen-to-text (FM) player. It stores bookname as UniNseSDK's unit name and stores
     * unitId, then fetches the list and matches bookId. Codes are 201 when the list request fails,
     * 203 when the walkman request fails, 204 when walkman JSON will not parse, and 200 on
     * success. A non-zero code or an empty list is only logged, and no match returns, both without
     * a callback.
     */
    public void startNewfm(Context context, String bookId, String bookname, String unitId, OpenBookCallBackListenter listenter) {
        Log.e("opennewFm", "startNewfm");
        // Set before the fetch, so these values are in place whether or not the book is found.
        UniNseSDK.getInstance().setUnitName(bookname);
        UniNseSDK.getInstance().setUnitId(unitId);

        UniNseSDK.getInstance().getTextBookList(context, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The list-request failure is logged first, then reported to the listener as 201.
                SdkLogUtils.addLogWithAction("sdklog","info","","001startNewfm:" + responseString + ":" + throwable.toString() + ":" + throwable.getMessage(),null,null,"3.4.4");
                listenter.onFailure("201", "获取书籍列表失败" + throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // The scan below matches books by fileName or resName. The caller's bookname
                // argument feeds only setUnitName above.
                Log.e("dataxxdataxx", responseString);
                Log.e("opennewFm", "startNewfm" + responseString);

                NewBookList newBookList = JSON.parseObject(responseString, NewBookList.class);
                if (newBookList.getCode() == 0 && newBookList.getData() != null && newBookList.getData().size() > 0) {
                    UniNseSDK.getInstance().setNewBookList(newBookList);

                    NewBookList newBookList1 = UniNseSDK.getInstance().getNewBookList();
                    NewBookListItemDetail currentNewBookListItemDetail = null;
                    if (newBookList1 != null && newBookList1.getData() != null && newBookList1.getData().size() > 0) {
                        List<NewBookListItem> items = newBookList1.getData();

                        if (items != null && items.size() > 0) {

                            for (int i = 0; i < items.size(); i++) {
                                List<NewBookListItemDetail> itemDetails = items.get(i).getItems();
                                if (itemDetails != null && itemDetails.size() > 0) {
                                    for (int j = 0; j < itemDetails.size(); j++) {
                                        NewBookListItemDetail detail = itemDetails.get(j);
                                        String bookname = null;
                                        if (StringUtils.isEmpty(detail.getFileName())) {
                                            bookname = detail.getResName();
                                        } else {
                                            bookname = detail.getFileName();
                                        }
                                        if (detail != null && !StringUtils.isEmpty(bookname) && bookname.equals(bookId)) {
                                            // Unlike the other scans, every match, legacy ones
                                            // included, is stored as UniNseSDK's current detail.
                                            UniNseSDK.getInstance().setNewBookListItemDetail(detail);

                                            if (!detail.isUseOld()) {
                                                UniNseSDK.getInstance().setResname(detail.getResName());
                                                UniNseSDK.getInstance().setFilename(detail.getFileName());
                                                UniNseSDK.getInstance().setFileKey(detail.getSecretKey());
                                                UniNseSDK.getInstance().setNewBookListItemDetail(detail);
                                            }
                                            currentNewBookListItemDetail = detail;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // No entry matched. The method ends without notifying the listener.
                    if (currentNewBookListItemDetail == null) {
                        return;
                    }

                    NewBookListItemDetail finalCurrentNewBookListItemDetail = currentNewBookListItemDetail;
                    ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                        @Override
                        public void doOnUI() throws IOException {
                            if (finalCurrentNewBookListItemDetail.isUseOld()) {
                                // false makes openNewFmBook show TOUCH_FM. Success is reported
                                // before that page opens.
                                UniNseSDK.getInstance().setNewKbBook(false);
                                listenter.onSuccess("200", "打开听课文成功");
                                NewStandantSdkForThirdManager.getInstance().openNewFmBook(context, bookId, new InitAndOpenBookListener() {
                                    @Override
                                    public void onFailure(String code, String message) {

                                    }

                                    @Override
                                    public void onSuccess(String code, String message) {

                                    }
                                });
                            } else {
                                // true makes openNewFmBook show TOUCH_NEWKBFM once the walkman
                                // list has been loaded.
                                UniNseSDK.getInstance().setNewKbBook(true);
                                String secretKey = finalCurrentNewBookListItemDetail.getSecretKey();
                                String key = RSAEncryptUtil.getDecrypt(secretKey, PrivateKey);
                                UniNseSDK.getInstance().setAesKey(key);
                                // The "walkman.json" name is built the same way as the animation
                                // JSON name, from the fixed name and the decrypted key. This
                                // request is keyed by bookId.
                                String jsonName = ResUNZip.MD5("walkman.json", RSAEncryptUtil.getDecrypt(secretKey, PrivateKey));
                                // Only the first related walkman info's digest is stored. With no
                                // infos, the digest from an earlier book stays in UniNseSDK.
                                if (finalCurrentNewBookListItemDetail.getRelateWalkmanInfos() != null
                                        && finalCurrentNewBookListItemDetail.getRelateWalkmanInfos().size() > 0) {
                                    UniNseSDK.getInstance().setWalkmanDigest(finalCurrentNewBookListItemDetail.getRelateWalkmanInfos().get(0).getWalkmanZipMessageDigest());
                                }
                                UniNseSDK.getInstance().requestBookJsonUrl(context, bookId, jsonName, jsonName + RSAEncryptUtil.getDecrypt(secretKey, PrivateKey), new okhttp3.Callback() {

                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        //失败
                                        listenter.onFailure("203", "请求walkman接口失败");
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // The body is read on the callback thread. Parsing and
                                        // storing also happen there, and only the page launch is
                                        // posted to the UI thread.
                                        final String body = response.body().string();
                                        Log.e("xnhh888", body);

                                        try {
                                            // Any exception while parsing or storing becomes 204.
                                            // Nothing is shown in that case.
                                            WalkManList walkManList = JSON.parseObject(body, WalkManList.class);

                                            UniNseSDK.getInstance().setWalkManList(walkManList);
                                            ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                                                @Override
                                                public void doOnUI() throws IOException {
                                                    listenter.onSuccess("200", "打开听课文成功");
                                                    // This uses the overload with unitId, so the page
                                                    // bundle carries the unit as well as the book id.
                                                    NewStandantSdkForThirdManager.getInstance().openNewFmBook(context, bookId, unitId, new InitAndOpenBookListener() {
                                                        @Override
                                                        public void onFailure(String code, String message) {

                                                        }

                                                        @Override
                                                        public void onSuccess(String code, String message) {

                                                        }
                                                    });
                                                }
                                            });
                                        }catch (Exception e){
                                            listenter.onFailure("204", "解析walkman数据失败");
                                        }


                                    }
                                });
                            }
                        }
                    });


                } else {
                    SdkLogUtils.addLogWithAction("sdklog","info","","001 获取书籍列表失败，数据为空" + responseString,null,null,"3.4.4");

                }


            }
        });


    }

    /**
     * Parses download-info JSON into a NewBook and stores it; a null parse keeps the previous
     * NewBook. It then opens the book in POINT mode. The book name is the filename already in
     * UniNseSDK, and the unit is the third argument. dealBookData passes its own bookname argument
     * there.
     */
    public void setPermission(Context context, String data, String unitId) {
        NewBook newBook = JSON.parseObject(data, NewBook.class);
        if (newBook != null) {
            UniNseSDK.getInstance().setNewBook(newBook);
        }

        // Filled by a matching scan for new-format entries. It is read here, not derived from
        // data.
        String bookname = UniNseSDK.getInstance().getFilename();
        // An empty range is stored before openNewBook.
        UniNseSDK.getInstance().setRange("");
        Log.d("openbookx", "openNewBook -->");
        // Exceptions and the open result are both dropped. Callers in dealBookData report 200
        // right after this returns, whatever happened.
        try {
            Log.e("xxxopen", "8888");
            UniNseSDK.getInstance().openNewBook(context, bookname, unitId, ActionTypeEnum.POINT, new OpenBookListener() {
                @Override
                public void onSuccess(String code, ActionTypeEnum actionTypeEnum) {

                }

                @Override
                public void onFailure(String code, String message) {

                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Matches bookId in the given list and opens it. A legacy entry goes through openDianDuBook. A
     * new-format entry needs download-info JSON, taken from a cache or fetched. Codes are 002 when
     * the book is not in the list, 004 when download info cannot be had, and 200 otherwise. A null
     * list produces no callback. originJson is not read.
     */
    public void dealBookData(Context context, String bookId, String bookname, NewBookList newBookList, OpenBookCallBackListenter listenter, String originJson) {


        Log.d("openbookx", "dealBookData -->");

        if (newBookList != null) {
            NewBookListItemDetail currentNewBookListItemDetail = null;
            List<NewBookListItem> items = newBookList.getData();
            if (items != null && items.size() > 0) {

                for (int i = 0; i < items.size(); i++) {
                    List<NewBookListItemDetail> itemDetails = items.get(i).getItems();
                    if (itemDetails != null && itemDetails.size() > 0) {
                        for (int j = 0; j < itemDetails.size(); j++) {
                            NewBookListItemDetail detail = itemDetails.get(j);
                            String bookname1 = null;
                            if (StringUtils.isEmpty(detail.getFileName())) {
                                bookname1 = detail.getResName();
                            } else {
                                bookname1 = detail.getFileName();
                            }
                            // Same matching rule as elsewhere: fileName, or resName when fileName
                            // is empty, must equal bookId. The last match wins.
                            if (detail != null && !StringUtils.isEmpty(bookname1) && bookname1.equals(bookId)) {
                                if (!detail.isUseOld()) {
                                    UniNseSDK.getInstance().setResname(detail.getResName());
                                    UniNseSDK.getInstance().setFilename(detail.getFileName());
                                    UniNseSDK.getInstance().setFileKey(detail.getSecretKey());
                                    UniNseSDK.getInstance().setNewBookListItemDetail(detail);
                                }
                                currentNewBookListItemDetail = detail;
                            }
                        }
                    }
                }
            }

            // The missing id is logged with code 002 and reported to the listener with the same
            // code.
            if (currentNewBookListItemDetail == null) {
                SdkLogUtils.addLogWithAction("sdklog","info","","002 书籍列表不包含当前书籍:" + bookId + ":" ,null,null,"3.4.4");

                listenter.onFailure("002", "书籍列表不包含当前书籍");
                return;
            }

            Log.e("xxxopen", "55555" + currentNewBookListItemDetail.isUseOld());

            // On the legacy path, 200 is reported before openDianDuBook runs. openDianDuBook's own
            // success or failure goes to an empty listener.
            if (currentNewBookListItemDetail.isUseOld()) {
                listenter.onSuccess("200", "打开教材成功");
                Log.d("openbookx", "dealBookData -->旧书");

                getInstance().openDianDuBook(context, bookId, new InitAndOpenBookListener() {
                    @Override
                    public void onFailure(String code, String message) {

                    }

                    @Override
                    public void onSuccess(String code, String message) {

                    }
                });
            } else {
                // There are two caches. SharedPreferences is keyed by bookId and is written below
                // after a fetch. SPUtils is keyed by bookId plus "bookjson" and is only read here.
                String bookjson = SharedPreferencesUtils.getString(context, bookId, "");
                String bookjson2 = SPUtils.get(bookId + "bookjson");

                Log.d("openbookx", "dealBookData1111 -->" + bookjson);
                Log.d("openbookx", "dealBookData2222 -->"+bookjson2);
                // With the TONGBUXUE channel, only the SharedPreferences copy is used and the
                // SPUtils copy is ignored.
                if (ChannelUtils.getCHANNEL().equals("TONGBUXUE")) {
                    if (!StringUtils.isEmpty(bookjson)) {
                        Log.e("xxxopen", "080808");
                        setPermission(context, bookjson, bookname);
                        listenter.onSuccess("200", "打开成功");
                    } else {

                        Log.e("xxxopen", "77777");
                        // With no cached json, the book opens once the download info arrives and
                        // is cached.
                        UniNseSDK.getInstance().getBookDownloadInfo(context, bookId, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                // A failed fetch falls back to the SharedPreferences cache, read
                                // again at this point. If an entry is present the book still opens
                                // with 200; otherwise the result is 004.
                                String bookjson = SharedPreferencesUtils.getString(context, bookId, "");
                                if (!StringUtils.isEmpty(bookjson)) {
                                    setPermission(context, bookjson, bookname);
                                    listenter.onSuccess("200", "打开成功");
                                } else {
                                    listenter.onFailure("004", "获取当前书籍下载信息失败");
                                }

                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                Log.e("dataxxdataxx", responseString);
                                // The raw response is cached under bookId before opening, so later
                                // calls take the cached branch without fetching. It is stored
                                // without checking its contents.
                                SharedPreferencesUtils.setString(context, bookId, responseString);

                                setPermission(context, responseString, bookname);
                                listenter.onSuccess("200", "打开成功");
                            }
                        });

                        //调用下载接口
                    }
                } else {
                    // SharedPreferences json takes precedence over the SPUtils copy. Fetching
                    // happens only when both are empty, as in the TONGBUXUE branch.
                    if (!StringUtils.isEmpty(bookjson)) {
                        Log.e("xxxopen", "080808");
                        setPermission(context, bookjson, bookname);
                        listenter.onSuccess("200", "打开成功");
                    } else if (!StringUtils.isEmpty(bookjson2)) {
                        Log.e("xxxopen", "0909");
                        setPermission(context, bookjson2, bookname);
                        listenter.onSuccess("200", "打开成功");
                    } else {
                        Log.e("xxxopen", "77777");
                        UniNseSDK.getInstance().getBookDownloadInfo(context, bookId, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                // Same fallback as the TONGBUXUE branch. Only the
                                // SharedPreferences copy is read again, not the SPUtils one.
                                String bookjson = SharedPreferencesUtils.getString(context, bookId, "");
                                if (!StringUtils.isEmpty(bookjson)) {
                                    setPermission(context, bookjson, bookname);
                                    listenter.onSuccess("200", "打开成功");
                                } else {
                                    listenter.onFailure("004", "获取当前书籍下载信息失败");
                                }

                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                Log.e("dataxxdataxx", responseString);
                                // Only SharedPreferences is written, so bookjson2 still takes
                                // effect only while the first cache is empty.
                                SharedPreferencesUtils.setString(context, bookId, responseString);

                                setPermission(context, responseString, bookname);
                                listenter.onSuccess("200", "打开成功");
                            }
                        });

                        //调用下载接口
                    }
                }
            }
        }

    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Finds a book list and hands it to dealBookData. The SharedPreferences cache is checked
     * first, then SPUtils, both under environment-specific keys. With a cached list the book opens
     * at once and a background fetch refreshes the cache. With none, the list is fetched when
     * online. Offline with no list, a Toast is shown and the listener gets no call.
     */
    public void goRealBook(Context context, String bookId, String bookname, OpenBookCallBackListenter listenter) {

        Log.d("openbookx", "goRealBook 111" + bookId);


        String bookList = "";
        String bookList2 = "";


        // The keys pair up by environment: 0 uses TEST plus "newbooklist" with "textbooklisttes",
        // 1 uses STAGE with "textbookliststag", and anything else uses Release with
        // "textbooklistrel".
        if (Constants.envType == 0) {
            //测试环境
            bookList = SharedPreferencesUtils.getString(context, Constants.TEST + "newbooklist", "");
            bookList2 = SPUtils.get("textbooklisttes");


        } else if (Constants.envType == 1) {
            //预发环境
            bookList = SharedPreferencesUtils.getString(context, Constants.STAGE + "newbooklist", "");
            bookList2 = SPUtils.get("textbookliststag");

        } else {
            //正式环境
            bookList = SharedPreferencesUtils.getString(context, Constants.Release + "newbooklist", "");
            bookList2 = SPUtils.get("textbooklistrel");

        }

        Log.d("openbookx", "goRealBook --> bookjson111--》" + bookList);
        Log.d("openbookx", "goRealBook --> bookjson222--》" + bookList2);

        // The SharedPreferences copy wins when both exist. Whichever is parsed is stored in
        // UniNseSDK.
        if (!StringUtils.isEmpty(bookList)) {
            NewBookList newBookList = JSON.parseObject(bookList, NewBookList.class);
            UniNseSDK.getInstance().setNewBookList(newBookList);
            Log.d("openbookx", "goRealBook --> bookjson111-->解析成功");
        } else {
            if (!StringUtils.isEmpty(bookList2)) {
                NewBookList newBookList = JSON.parseObject(bookList2, NewBookList.class);
                UniNseSDK.getInstance().setNewBookList(newBookList);
                Log.d("openbookx", "goRealBook --> bookjson222-->解析成功");
            }
        }


        // Both caches are empty, so the list has to come from the network.
        if (StringUtils.isEmpty(bookList) && StringUtils.isEmpty(bookList2)) {
            if (NetworkUtils.isNetworkConnected(context)) {


                UniNseSDK.getInstance().getTextBookList(context, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        SdkLogUtils.addLogWithAction("sdklog","info","","001goRealBookfirst:" + responseString + ":" + throwable.toString() + ":" + throwable.getMessage(),null,null,"3.4.4");
                        // On failure, only the SharedPreferences list is read again; the SPUtils
                        // key is not consulted on this path.
                        String bookList = "";

                        if (Constants.envType == 0) {
                            //测试环境
                            bookList = SharedPreferencesUtils.getString(context, Constants.TEST + "newbooklist", "");

                        } else if (Constants.envType == 1) {
                            //预发环境
                            bookList = SharedPreferencesUtils.getString(context, Constants.STAGE + "newbooklist", "");

                        } else {
                            //正式环境
                            bookList = SharedPreferencesUtils.getString(context, Constants.Release + "newbooklist", "");

                        }

                        if (!StringUtils.isEmpty(bookList)) {
                            NewBookList newBookList = JSON.parseObject(bookList, NewBookList.class);
                            UniNseSDK.getInstance().setNewBookList(newBookList);
                            // A list found on this second read opens normally. The HTTP failure is
                            // not reported to the listener.
                            dealBookData(context, bookId, bookname, newBookList, listenter, bookList);
                        } else {
                            // Neither the network nor the cache gave a list.
                            listenter.onFailure("001", "获取书籍列表失败");
                        }


                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.e("dataxxdataxx", responseString);

                        NewBookList newBookList = JSON.parseObject(responseString, NewBookList.class);
                        // A list is cached and opened only when its code is 0 and its data is
                        // non-empty. Otherwise it is logged, and listenter gets 001.
                        if (newBookList.getCode() == 0 && newBookList.getData() != null && newBookList.getData().size() > 0) {

                            // A valid list is cached under the environment's SharedPreferences key
                            // before the book opens, so the next call takes the cached branch.
                            if (Constants.envType == 0) {
                                //测试环境
                                SharedPreferencesUtils.setString(context, Constants.TEST + "newbooklist", responseString);

                            } else if (Constants.envType == 1) {
                                //预发环境
                                SharedPreferencesUtils.setString(context, Constants.STAGE + "newbooklist", responseString);

                            } else {
                                //正式环境
                                SharedPreferencesUtils.setString(context, Constants.Release + "newbooklist", responseString);

                            }

                            UniNseSDK.getInstance().setNewBookList(newBookList);


                            // responseString is passed as originJson. dealBookData does not read
                            // that parameter.
                            dealBookData(context, bookId, bookname, newBookList, listenter, responseString);
                        } else {
                            SdkLogUtils.addLogWithAction("sdklog","info","","001 获取书籍列表失败，数据为空:" + responseString,null,null,"3.4.4");
                            listenter.onFailure("001", "获取书籍列表失败");

                        }


                    }
                });


            } else {
                // Offline, the SharedPreferences list is read again. It was empty above, so this
                // finds a list only if one was written after that check.
                bookList = "";
                if (Constants.envType == 0) {
                    //测试环境
                    bookList = SharedPreferencesUtils.getString(context, Constants.TEST + "newbooklist", "");

                } else if (Constants.envType == 1) {
                    //预发环境
                    bookList = SharedPreferencesUtils.getString(context, Constants.STAGE + "newbooklist", "");

                } else {
                    //正式环境
                    bookList = SharedPreferencesUtils.getString(context, Constants.Release + "newbooklist", "");

                }

                if (!StringUtils.isEmpty(bookList)) {
                    NewBookList newBookList = JSON.parseObject(bookList, NewBookList.class);
                    UniNseSDK.getInstance().setNewBookList(newBookList);

                    dealBookData(context, bookId, bookname, newBookList, listenter, bookList);


                } else {
                    // The Toast is the only feedback. The listener is not called, so a caller
                    // waiting on it gets neither success nor failure.
                    Toast.makeText(context, "需要联网获取下载资源", Toast.LENGTH_SHORT).show();
                }
            }


        } else {
            // At least one cache holds a list, so the book opens from cache and a refresh runs
            // afterwards.
            Log.d("openbookx", "goRealBook --> 数据不全为空-->");


            // bookList is tried first. When parsing it yields null, bookList2 is parsed instead,
            // so a non-empty SPUtils list still works when the SharedPreferences one is empty.
            NewBookList newBookList = JSON.parseObject(bookList, NewBookList.class);
            if (newBookList == null) {
                newBookList = JSON.parseObject(bookList2, NewBookList.class);
            }
            UniNseSDK.getInstance().setNewBookList(newBookList);

            // This call reports through listenter now. The refresh below does not call
            // dealBookData again.
            dealBookData(context, bookId, bookname, newBookList, listenter, bookList + ":" + bookList2);
            // An effectively final copy for the refresh callback, which checks it to decide
            // whether to report failure.
            final NewBookList openedBookList = newBookList;

            Log.e("xxxopen", "33333");

            // Background refresh. On success it only updates the cache and the list in UniNseSDK,
            // and the open book is not reopened. On failure it reports 001 only when the cached
            // list was null, since dealBookData then made no callback.
            UniNseSDK.getInstance().getTextBookList(context, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    SdkLogUtils.addLogWithAction("sdklog","info","","001goRealBook:" + responseString + ":" + throwable.toString() + ":" + throwable.getMessage(),null,null,"3.4.4");

                    if (openedBookList == null) {
                        listenter.onFailure("001", "获取书籍列表失败" + responseString + ":" + throwable.getMessage());
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.e("dataxxdataxx", responseString);

                    NewBookList newBookList = JSON.parseObject(responseString, NewBookList.class);
                    // Same acceptance rule as the first fetch: code 0 and non-empty data. Only
                    // then is the environment's cache key overwritten.
                    if (newBookList.getCode() == 0 && newBookList.getData() != null && newBookList.getData().size() > 0) {

                        if (Constants.envType == 0) {
                            //测试环境
                            SharedPreferencesUtils.setString(context, Constants.TEST + "newbooklist", responseString);

                        } else if (Constants.envType == 1) {
                            //预发环境
                            SharedPreferencesUtils.setString(context, Constants.STAGE + "newbooklist", responseString);

                        } else {
                            //正式环境
                            SharedPreferencesUtils.setString(context, Constants.Release + "newbooklist", responseString);

                        }

                        UniNseSDK.getInstance().setNewBookList(newBookList);

                    } else {
                        SdkLogUtils.addLogWithAction("sdklog","info","","001 获取书籍列表失败，数据为空" + responseString,null,null,"3.4.4");

                    }


                }
            });

        }


    }

    /**
     * Same as the four-argument form with an empty bookname, which dealBookData later passes on as
     * the unit argument of setPermission.
     */
    public void openAllSdkBook(Context context, String bookId, OpenBookCallBackListenter listenter) {
        openAllSdkBook(context, bookId, "", listenter);


    }

    /**
     * Online and not yet initialised, init runs first. 003 reports init failure, and success
     * continues into goRealBook. Offline, goRealBook runs without init and works only from cached
     * lists.
     */
    public void openAllSdkBook(Context context, String bookId, String bookname, OpenBookCallBackListenter listenter) {
        Log.d("openbookx", "openAllSdkBook" + bookId);
        if (NetworkUtils.isNetworkConnected(context)) {

            // Checked through the shared instance, which is the one initsdk updates when called
            // through getInstance.
            if (!getInstance().isHasInit()) {
                getInstance().initsdk(new InitAndOpenBookListener() {
                    @Override
                    public void onFailure(String code, String message) {
                        listenter.onFailure("003", "初始化init接口失败");
                    }

                    @Override
                    public void onSuccess(String code, String message) {

                        // goRealBook runs from inside the init success callback, so the book list
                        // is requested only after init has succeeded.
                        goRealBook(context, bookId, bookname, listenter);

                    }
                });
            } else {
                Log.d("openbookx", "goRealBook 已初始化" + bookId);

                goRealBook(context, bookId, bookname, listenter);
            }


        } else {
            Log.d("openbookx", "goRealBook" + bookId);

            goRealBook(context, bookId, bookname, listenter);
        }


    }


    /**
     * Unlike openAllSdkBook, there is no network check, so init is attempted whenever hasInit is
     * false, even offline. bookname is always empty.
     */
    public void openAllSdkBook2(Context context, String bookId, OpenBookCallBackListenter listenter) {
        if (!getInstance().isHasInit()) {
            getInstance().initsdk(new InitAndOpenBookListener() {
                @Override
                public void onFailure(String code, String message) {
                    listenter.onFailure("003", "初始化init接口失败");
                }

                @Override
                public void onSuccess(String code, String message) {
                    goRealBook(context, bookId, "", listenter);

                }
            });
        } else {
            goRealBook(context, bookId, "", listenter);

        }
    }

    public Application getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Application applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Online: runs UniNseSDK.init once, and later calls succeed at once with the literal message
     * "userId". Offline: init runs even if already initialised, is not wrapped in try/catch, and
     * sets hasInit to true only on success.
     */
    public void initsdk(InitAndOpenBookListener initAndOpenBookListener) {
        Log.e("xxxopen", "initsdk");

        // applicationContext must already be set by initData or setApplicationContext, since the
        // network check and init both use it.
        if (NetworkUtils.isNetworkConnected(applicationContext)) {
            if (!hasInit) {

                try {
                    // The listener gets "success" plus the string from init on success. On failure
                    // it gets the init's own code and description.
                    UniNseSDK.getInstance().init(applicationContext, uid, appid, appsecret, "", isdebug, new InitListener() {

                        @Override
                        public void onSuccess(String s) {

                            hasInit = true;
                            initAndOpenBookListener.onSuccess("success", s);
                        }

                        @Override
                        public void onFailure(String code, String description) {

                            // The listener runs before hasInit is cleared, so isHasInit read
                            // inside the listener still shows the earlier value.
                            initAndOpenBookListener.onFailure(code, description);
                            hasInit = false;

                        }
                    });
                } catch (Exception e) {
                    // A synchronous exception from init is turned into code 1000 with its message.
                    initAndOpenBookListener.onFailure("1000", "init报错:" + e.getMessage());
                    hasInit = false;
                }
            } else {

                initAndOpenBookListener.onSuccess("success", "userId");
            }
        } else {
            Log.e("xxxopen", "initsdkwuwang");

            // Offline, init runs even when hasInit is true, and a synchronous exception from init
            // propagates to the caller.
            UniNseSDK.getInstance().init(applicationContext, uid, appid, appsecret, "", isdebug, new InitListener() {

                @Override
                public void onSuccess(String s) {
                    hasInit = true;
                    initAndOpenBookListener.onSuccess("success", s);
                    Log.e("xxxopen", "onSuccess");

                }

                @Override
                public void onFailure(String code, String description) {
                    initAndOpenBookListener.onFailure(code, description);
                    hasInit = false;
                    Log.e("xxxopen", "onFailure");

                }
            });
        }
    }

    /**
     * When not initialised, init runs on the UI thread and the book opens only after init
     * succeeds, through the overload that takes unitId. When already initialised, the same
     * overload is used. Success reports the userId on the init path and an empty string
     * otherwise.
     */
    private void openBook(final Context context, final ActionTypeEnum actionTypeEnum, final String bookid, final String bookname, final String unitId, final InitAndOpenBookListener initAndOpenBookListener) {
        if (!hasInit) {
            // Init is posted to the UI thread, so openBook returns before init starts. The result
            // arrives only through the listener.
            ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {

                @Override
                public void doOnUI() throws IOException {
                    try {
                        UniNseSDK.getInstance().init(applicationContext, uid, appid, appsecret, "", isdebug, new InitListener() {

                            @Override
                            public void onSuccess(String userId) {

                                hasInit = true;

                                // The book is opened inside the init success callback, so a failed
                                // init never attempts the open.
                                UniNseSDK.getInstance().openBook(context, bookid, bookname, unitId, actionTypeEnum, new OpenBookListener() {
                                    @Override
                                    public void onSuccess(String s, ActionTypeEnum actionTypeEnum) {
                                        // Reports the userId from init, not the string from the
                                        // open callback.
                                        initAndOpenBookListener.onSuccess("success", userId);
                                    }

                                    @Override
                                    public void onFailure(String code, String description) {
                                        initAndOpenBookListener.onFailure(code, description);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String code, String description) {

                                initAndOpenBookListener.onFailure(code, description);

                                hasInit = false;

                            }
                        });
                    } catch (Exception e) {
                        // An exception thrown by init inside the posted task becomes 1000 and
                        // leaves hasInit false.
                        initAndOpenBookListener.onFailure("1000", "init报错:" + e.getMessage());
                        hasInit = false;
                    }


                }
            });

        } else {
            try {
                // Already initialised: openBook runs on the calling thread and is not posted to
                // the UI thread.
                UniNseSDK.getInstance().openBook(context, bookid, bookname, unitId, actionTypeEnum, new OpenBookListener() {
                    @Override
                    public void onSuccess(String s, ActionTypeEnum actionTypeEnum) {
                        Log.d(TAG, "onSuccess");
                        initAndOpenBookListener.onSuccess("success", "");
                    }

                    @Override
                    public void onFailure(String code, String description) {
                        initAndOpenBookListener.onFailure(code, description);

                    }
                });
            } catch (Exception e) {
                // A synchronous exception from openBook becomes 1000 with an "openbook" message.
                initAndOpenBookListener.onFailure("1000", "openbook 报错：" + e.getMessage());
            }
        }
    }

    /**
     * Builds a bundle and shows an FM page directly, without init or any network request. The
     * bundle's bookId holds the bookname argument. cover is empty, and startAudio holds
     * startAudioNo, which both public overloads pass as "".
     */
    private void openNewFmBook(Context context, ActionTypeEnum actionTypeEnum, String bookname, String startAudioNo, String unitId, InitAndOpenBookListener listener) {
        Log.e("opennewFm", "init --》 ");

        Bundle bundle = new Bundle();
        bundle.putString("cover", "");
        bundle.putString("bookId", bookname);
        bundle.putString("startAudio", startAudioNo);
        bundle.putString("unitId", unitId);


        // The page depends on isNewKbBook, which startNewfm sets before calling: false shows
        // TOUCH_FM and true shows TOUCH_NEWKBFM.
        if (!UniNseSDK.getInstance().isNewKbBook()) {
            UIHelper.showSimpleNoActonBar(context, SimpleBackPage.TOUCH_FM, bundle);
        } else {
            UIHelper.showSimpleNoActonBar(context, SimpleBackPage.TOUCH_NEWKBFM, bundle);
        }

    }

    /*
    *
    * 退出登录
    * */
    public void logoutNewStandtansSdk() {
        // Cleared before logout starts, so the next open or download runs init again whatever
        // logout returns.
        hasInit = false;
        UniNseSDK.getInstance().logout(new LogoutListener() {
            @Override
            public void onSuccess() {

                Log.e("dianduData", "logoutNewStandtansDianDuSdk");
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    /**
     * 下载离线数据
     *
     * @param context
     * @param bookId
     * @param downLoadListener
     */
    public void downloadBookRes(Context context, String bookId, int type, DownLoadListener downLoadListener) {

        // Init is called directly on the calling thread, with no network check and no UI-thread
        // post. The download starts only after init succeeds.
        if (!hasInit) {
            try {
                UniNseSDK.getInstance().init(applicationContext, uid, appid, appsecret, "", isdebug, new InitListener() {

                    @Override
                    public void onSuccess(String s) {

                        hasInit = true;
                        downRes(context, bookId, type, downLoadListener);
                    }

                    @Override
                    public void onFailure(String code, String description) {

                        // Init failures are reported to downLoadListener with the init's own code,
                        // and 1000 when init throws.
                        downLoadListener.onFailure(code, description);
                        hasInit = false;

                    }
                });
            } catch (Exception e) {
                downLoadListener.onFailure("1000", "init报错:" + e.getMessage());
                hasInit = false;
            }
        } else {
            downRes(context, bookId, type, downLoadListener);

        }

    }

    /**
     * Forwards to UniNseSDK.downBookRes. Progress and results go straight to downLoadListener.
     */
    private void downRes(Context context, String bookId, int type, final DownLoadListener downLoadListener) {

        UniNseSDK.getInstance().downBookRes(context, bookId, type, downLoadListener);

    }


    /**
     * Point-reading mode with empty bookname and unitId. Init happens inside openBook when needed.
     */
    public void openDianDuBook(Context context, String bookId, InitAndOpenBookListener initAndOpenBookListener) {
        openBook(context, ActionTypeEnum.POINT, bookId, "", "", initAndOpenBookListener);
    }

    /**
     * FM mode through openBook with empty bookname and unitId. This differs from openNewFmBook,
     * which shows a page without UniNseSDK.openBook.
     */
    public void openFmBook(Context context, String bookId, InitAndOpenBookListener initAndOpenBookListener) {

        openBook(context, ActionTypeEnum.FM, bookId, "", "", initAndOpenBookListener);

    }

    /**
     * The no-unit form: unitId is "" in the page bundle.
     */
    public void openNewFmBook(Context context, String bookId, InitAndOpenBookListener listener) {
        openNewFmBook(context, ActionTypeEnum.FM, bookId, "", "", listener);
    }

    public void openNewFmBook(Context context, String bookId, String unitId, InitAndOpenBookListener listener) {
        openNewFmBook(context, ActionTypeEnum.FM, bookId, "", unitId, listener);
    }

    /**
     * unitId is passed in openBook's bookname position, and the unitId position gets "".
     */
    public void openFmBookforUinit(Context context, String bookId, String unitId, InitAndOpenBookListener listener) {
        openBook(context, ActionTypeEnum.FM, bookId, unitId, "", listener);
    }


    /**
     * Animation mode with empty bookname and unitId.
     */
    public void openAniBook(Context context, String bookId, InitAndOpenBookListener listener) {

        openBook(context, ActionTypeEnum.ANI, bookId, "", "", listener);
    }

    /**
     * Animation mode with the unit passed as openBook's unitId.
     */
    public void openAniBook(Context context, String bookId, String unitId, InitAndOpenBookListener listener) {

        openBook(context, ActionTypeEnum.ANI, bookId, "", unitId, listener);
    }

    /**
     * Shows TOUCH_ANI_PLAYER directly, with no init. The unit name is stored under the bundle key
     * "unitId" alongside bookId and range.
     */
    public void openAniBookforUnit(Context context, String bookId, String unitname, String range) {

        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("unitId", unitname);

        bundle.putString("range", range);

        UIHelper.showSimpleNoActonBar(context, SimpleBackPage.TOUCH_ANI_PLAYER, bundle);

    }

    /**
     * Builds the same bundle and page as openAniBookforUnit.
     */
    public void openAniBookforUnitWithAllBook(Context context, String bookId, String unitname, String range) {

        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("unitId", unitname);
        bundle.putString("range", range);
        UIHelper.showSimpleNoActonBar(context, SimpleBackPage.TOUCH_ANI_PLAYER, bundle);

    }

    /**
     * Scene mode through openBook with empty bookname and unitId.
     */
    public void openSceneBook(Context context, String bookId, InitAndOpenBookListener listener) {
        openBook(context, ActionTypeEnum.SCENE, bookId, "", "", listener);
    }

    /**
     * Test mode through openBook with empty bookname and unitId.
     */
    public void openTestBook(Context context, String bookId, InitAndOpenBookListener listener) {

        openBook(context, ActionTypeEnum.TEST, bookId, "", "", listener);
    }

    /**
     * Oral mode through openBook with empty bookname and unitId.
     */
    public void openOralBook(Context context, String bookId, InitAndOpenBookListener initAndOpenBookListener) {

        openBook(context, ActionTypeEnum.ORAL, bookId, "", "", initAndOpenBookListener);

    }

    /**
     * openAllSdkBook and openAllSdkBook2 read this to decide whether initsdk must run first.
     */
    public boolean isHasInit() {
        return hasInit;
    }

    /**
     * Setting true makes initsdk, when online, openBook and downloadBookRes skip init. Setting
     * false makes the next one of them run it.
     */
    public void setHasInit(boolean hasInit) {
        this.hasInit = hasInit;
    }


}
