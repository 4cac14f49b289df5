package com.minobex.ns.ui;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.syririx.xbase.utils.SPUtils;
import com.minobex.ns.model.study.NewBookJson;
import com.minobex.ns.model.study.SearchItem;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.RSAEncryptUtil;
import com.minobex.ns.utils.SearchManager;
import com.minobex.sdk.UniNseSDK;
import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Loads the book configuration (book.json) for the current SDK file, either from the network or
 * from local copies, and then builds the page and catalog views.
 */
public class AActivity extends AppCompatActivity implements View.OnClickListener{
    int requestRetryCount=0;

    /**
     * Offline, it tries the encrypted local file first, then a channel-specific cached string.
     * Online, it requests the file and falls back to the last saved response after repeated
     * failures.
     */
    private void requestBookConfigData(){
        Log.e("openbookx","AA-->requestBookConfigData");
        final String publickey= UniNseSDK.getInstance().getFileKey();
        String vFileId = UniNseSDK.getInstance().getFilename();
        try {
            // The AES key is decrypted from the SDK file key and stored in the SDK. Both the
            // on-disk file name and the decryption below depend on it.
            String aesKey = RSAEncryptUtil.getDecrypt(publickey, "RSA_PRIVATE_KEY_PLACEHOLDER");
            UniNseSDK.getInstance().setAesKey(aesKey);
            String fileName="book.json";
            // The stored file name is the MD5 of "book.json" combined with the AES key, so a
            // different key points to a different file.
            String md5StrName = ResUNZip.MD5(fileName, aesKey);
            String mFilePath= DlManager.getInstance().getDownLoadPath();
            // The layout is downloadPath/fileId/md5Name. The icon path further down uses the same
            // download path and file id.
            final String sourceFileFullPath = mFilePath + File.separator + vFileId +File.separator + md5StrName;
            File sourceFile = new File(sourceFileFullPath);
            if(!NetworkUtils.isNetworkConnected(this)){//如果判断没有网络
                Log.d("openbookx","requestBookConfigData1111");
                if(sourceFile!=null && sourceFile.exists()){
                    Log.d("openbookx","requestBookConfigData1222");
                    //离线使用
                    String bookjson= UniNseSDK.getInstance().getBookJsonData(sourceFileFullPath, md5StrName+aesKey);
                    Log.d("openbookx","requestBookConfigData-->bookjson "+bookjson);
                    //解析bookjson字串
                    final NewBookJson bookJsons= JSON.parseObject(bookjson,NewBookJson.class);
                    Log.d("openbookx","requestBookConfigData-->bookjson 解析成功");
                    UniNseSDK.getInstance().setNewBookJson(bookJsons);
                    NsData.initNewKbBookInfoTable(bookJsons);

                    // In the XINBIAOZHUNAPP channel this branch skips the search index and all
                    // resource update checks.
                    if (!ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        dealSearch(bookJsons);
                    }

                    // The copy cached under the book id is written only when none exists, so the
                    // first stored copy is kept.
                    if(StringUtils.isEmpty(SPUtils.get(bookJsons.getBookid()))) {
                        SPUtils.put(bookJsons.getBookid(), bookjson);
                    }
                    // Parsing and caching run on the calling thread, while view setup is posted to
                    // the UI thread.
                    ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                        @Override
                        public void doOnUI() throws IOException {
                            initPageViewWithTongbuxue();//加载界面
                            //加载目录
                            intBookCatalogView();
                            //检查更新一下弹题资源的icon和json
                            if (!ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                boolean needUpdate = checkWordResNeedUpdate();
                                if (needUpdate) {
                                    updataWordModule();
                                }
                                //检查更新一下动态积木资源
                                if (UniNseSDK.getInstance().getNewBookJson() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic() != null) {
                                    String miniIcon = DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename() + File.separator + UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic();
                                    boolean needUpdate2 = checkDtdtResNeedUpdate();
                                    // The picture task is rebuilt when the resources are outdated
                                    // or when the icon file has not been downloaded.
                                    if (needUpdate2 || !DlManager.getInstance().checkNewKbFileDownLoad(miniIcon)) {
                                        createPicTask();
                                    }
                                }
                            }
                        }
                    });
                }else{
                    Log.e("openbookx","requestBookConfigData33333");
                    if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                        String vUserid = UniNseSDK.getInstance().getUSERID();
                        Log.e("openbookx","requestBookConfigData4444"+vUserid);
                        // In this channel the value returned by getUSERID is parsed as the book
                        // json itself.
                        final NewBookJson bookJsons= JSON.parseObject(vUserid,NewBookJson.class);
                        UniNseSDK.getInstance().setNewBookJson(bookJsons);

                        // The cached value is read before it may be written below, so an existing
                        // entry is never overwritten.
                        String tempCacheBookJsonString = SPUtils.get(bookJsons.getBookid());
                        dealSearch(bookJsons);

                        if(StringUtils.isEmpty(tempCacheBookJsonString)) {
                            SPUtils.put(bookJsons.getBookid(), vUserid);
                        }
                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                            @Override
                            public void doOnUI() throws IOException {
                                initPageViewWithTongbuxue();//加载界面
                                //加载目录
                                intBookCatalogView();
                                //检查更新一下弹题资源的icon和json
                                boolean needUpdate = checkWordResNeedUpdate();
                                if (needUpdate) {
                                    updataWordModule();
                                }
                                //检查更新一下动态积木资源
                                if (UniNseSDK.getInstance().getNewBookJson() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic() != null) {
                                    String miniIcon = DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename() + File.separator + UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic();
                                    boolean needUpdate2 = checkDtdtResNeedUpdate();
                                    if (needUpdate2 || !DlManager.getInstance().checkNewKbFileDownLoad(miniIcon)) {
                                        createPicTask();
                                    }
                                }
                            }
                        });
                    }else{
                        final String fileBaseName = "book.json";
                        // This is the same "book.jsonjson" key that a successful online response
                        // writes, so offline use reuses the last good response.
                        String tempBookJsonString = SPUtils.get(fileBaseName + "json");
                        Log.e("openbookx","requestBookConfigData4444"+tempBookJsonString);
                        //解析bookjson字串
                        final NewBookJson bookJsons= JSON.parseObject(tempBookJsonString,NewBookJson.class);
                        UniNseSDK.getInstance().setNewBookJson(bookJsons);

                        String tempCacheBookJsonString = SPUtils.get(bookJsons.getBookid());
                        dealSearch(bookJsons);

                        if(StringUtils.isEmpty(tempCacheBookJsonString)) {
                            SPUtils.put(bookJsons.getBookid(), tempBookJsonString);
                        }
                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                            @Override
                            public void doOnUI() throws IOException {
                                initPageViewWithTongbuxue();//加载界面
                                //加载目录
                                intBookCatalogView();
                                //检查更新一下弹题资源的icon和json
                                boolean needUpdate = checkWordResNeedUpdate();
                                if (needUpdate) {
                                    updataWordModule();
                                }
                                //检查更新一下动态积木资源
                                if (UniNseSDK.getInstance().getNewBookJson() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon() != null && UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic() != null) {
                                    String miniIcon = DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename() + File.separator + UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPic();
                                    boolean needUpdate2 = checkDtdtResNeedUpdate();
                                    if (needUpdate2 || !DlManager.getInstance().checkNewKbFileDownLoad(miniIcon)) {
                                        createPicTask();
                                    }
                                }
                            }
                        });
                    }
                }

            }else{//有网络  当网络出错的时候 读取sp中的值
                UniNseSDK.getInstance().requestBookJsonUrl(this, vFileId, md5StrName, md5StrName+aesKey, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("openbookx",e.getMessage().toString());
                        // Each failure reissues the whole request, including key decryption. The
                        // counter is an instance field, so it counts failures across calls in this
                        // activity.
                        if(requestRetryCount<3){
                            requestBookConfigData();
                            ++requestRetryCount;
                        }else{
                            Toast.makeText(AActivity.this, "接口出错：bookjson", Toast.LENGTH_SHORT).show();
                            //---1、 如果请求错误 当作离线处理  读取本地book.json
                            String fileBaseName = "book.json";
                            String tempBookJsonString = SPUtils.get(fileBaseName + "json");
                            // A cached copy that is empty or contains "error" is ignored, so the
                            // views stay uninitialised.
                            if(!StringUtils.isEmpty(tempBookJsonString)&&!tempBookJsonString.contains("error")){
                                initAllView(tempBookJsonString);
                            }
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response body can be read only once, so it is kept in a local
                        // variable.
                        String json = response.body().string();
                        // Any body containing "error" anywhere is treated as a failed response and
                        // is neither saved nor shown.
                        if(!StringUtils.isEmpty(json)&&!json.contains("error")){
                            //在SP中保存一份
                            SPUtils.put("book.json" + "json", json);
                            initAllView(json);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }
    /**
     * Fetches the book's search index. Only the first search item is used, and nothing is fetched
     * when the list is null or empty.
     */
    public void dealSearch(NewBookJson bookJsons){
        List<SearchItem> searchJsons = bookJsons.getSearchJsons();//search.json数组（如果有）
        if(searchJsons!=null&&searchJsons.size()>0){
            String searchJsonFile = searchJsons.get(0).getSearchJsonFile();//search.json
            final String publickey= UniNseSDK.getInstance().getFileKey();
            String vFileId = UniNseSDK.getInstance().getFilename();
            try {
                String aesKey = RSAEncryptUtil.getDecrypt(publickey, "RSA_PRIVATE_KEY_PLACEHOLDER");
                UniNseSDK.getInstance().setAesKey(aesKey);
                String md5StrName = ResUNZip.MD5(searchJsonFile, aesKey);
                // The request and key derivation work the same way as for book.json, using the
                // search file name in place of "book.json". Parsing happens on the callback
                // thread.
                UniNseSDK.getInstance().requestBookJsonUrl(this, vFileId, md5StrName, md5StrName + aesKey, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("xxxdahshua",e.getMessage().toString());
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        String string = response.body().string();
                        Log.e("xxxdahshua",string);
                        SearchManager.getInstance().parseData(string);
                    }
                });
            }catch (Exception e){

            }

        }
    }

}
