/*
 * Saves content collected from a textbook page, which arrives as base64 in a PepSubjectModel, to
 * files under the app's upload path. It uploads those files with ResourceManagerNew, registers
 * each one as a user resource through TextbookApi.saveUserResource, and then adds a PagesBean
 * entry to the page's cc list. collectSubject and collectSubjectNei write and upload the file,
 * build a Resource with getResResource, save it, and on success call createPicSuccessful.
 * createPicSuccessful fetches the section's cc JSON, merges in the new entry, writes it locally,
 * posts a SubjectCollectionEvent and uploads the file again. Each step is an asynchronous call
 * started inside the previous callback, so a failure ends the chain with a toast. downloadSubject
 * instead stores the thumbnail in the device gallery, asking for storage permission first when
 * needed.
 */
package com.dorlavio.core.foxitpep.util;

import app.adapter.util.AppUtils;
import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.foxitpep.manager.ResourceManagerNew;
import com.dorlavio.core.foxitpep.model.PagesBean;
import com.dorlavio.core.foxitpep.model.PepSubjectModel;
import com.dorlavio.core.foxitpep.model.ResourceSaveModel;
import com.dorlavio.core.foxitpep.model.SubjectCollectionEvent;
import com.dorlavio.core.libcommon.PermissionUtils;
import com.dorlavio.core.uibase.PEPToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All members are static helpers that share no state; they are linked only through files on disk
 * and the upload path from PepApp.
 */
public class SubjectCollectionHelper {
    /**
     * The input must be bare base64 with any data-URI prefix already removed, as downloadSubject
     * does. Base64.decode throws on malformed input, and BitmapFactory returns null when the bytes
     * are not a decodable image. saveBitmap tolerates that null.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    //保存收藏栏文件
    public static void collectSubject(Context context, String resId,int realPage, PepSubjectModel data) {
        try {

            // ext sets the main file's extension, and fileName, despite its name, holds the
            // thumbnail's base64 data, which becomes the cover image.
            String ext=data.extName;
            String fileName=data.thumbnail;
            String destination = PepApp.getAppFilePath() + PepApp.getUploadPath();
            long currentTimeMillis=  System.currentTimeMillis();
            // The main file is named from the current millisecond time plus ext; for example, time
            // 1234 with ext ".jpg" gives "1234.jpg" under destination.
            String zqTuYaName = currentTimeMillis + ext;
            String fileName1 = "";
            // The type code picks the decoding: "2001" decodes data.base64 as is, "2012" first
            // strips a PNG data-URI prefix, and any other type hands the string to
            // decoderBase64File.
            if ("2001".equals(data.type)) {
                saveFile(Base64.decode(data.base64, Base64.DEFAULT), destination + zqTuYaName);
            } else  if ("2012".equals(data.type)){
                // For "2012" both the file name and ext are forced to ".png", so the Resource
                // built later records a format that matches the file written.
                zqTuYaName=currentTimeMillis+".png";
                saveFile(Base64.decode(data.base64.replace("data:image/png;base64,", ""), Base64.DEFAULT), destination + zqTuYaName);
                ext=".png";
            }
            else {
                decoderBase64File(data.base64, destination + zqTuYaName);
            }
            // A cover is written and uploaded only when a thumbnail exists and the type is not
            // "2012". Otherwise fileName1 stays empty, and createPicSuccessful later gets the main
            // file name instead. The cover upload runs alongside the main upload, and its result
            // gates nothing.
            if (!TextUtils.isEmpty(fileName)&&!"2012".equals(data.type)){
                fileName1 =currentTimeMillis + "_cover.png";
                String coverImagePath = destination + fileName1;
                saveFile(Base64.decode(fileName.replace("data:image/png;base64,",""), Base64.DEFAULT), coverImagePath);
                File file1 = new File(coverImagePath);
                if (file1.exists()) {
                    ResourceManagerNew.getInstance().uploadFileUserOss(file1, PepApp.getUploadPath() + fileName1, new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.e("TAG", "onResponse: 上传成功" );
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.e("TAG", "onResponse: 上传成功" );
                        }
                    });
                }

            }
            // saveFile and decoderBase64File print their exceptions instead of throwing, so
            // checking that the file exists is the only sign that writing failed.
            File file = new File(destination + zqTuYaName);
            if (!file.exists()) {
                PEPToast.show(context, "文件保存失败,请稍后再试");
                return;
            }


            // These effectively final copies let the anonymous callbacks below read values that
            // were reassigned above.
            String coverImagePath = fileName1;
            String finalZqTuYaName1 = zqTuYaName;
            String finalextName=ext;
            ResourceManagerNew.getInstance().uploadFileUserOss(file, PepApp.getUploadPath() + zqTuYaName, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only HTTP 200 counts as a successful upload; any other code ends the chain
                    // with an upload-failure toast.
                    if (response.code() == 200) {
                        //上传成功创建资源
                        Resource resource = getResResource(resId, "默认", finalZqTuYaName1,realPage, finalextName);
                        if (resource == null) {
                            PEPToast.show(context, "创建失败,请稍后再试");
                            return;
                        }
                        // These values override the defaults set in getResResource: resourceId
                        // "-1" becomes empty, resourceStatus "3" becomes "2", and sState is set to
                        // "100".
                        resource.resourceId = "";
                        resource.resourceStatus = "2";
                        resource.sState = "100";
                        ArrayList<Resource> resList = new ArrayList<>();
                        resList.add(resource);
                        // The request is a flat string map whose resList entry is a JSON array
                        // holding this single resource.
                        String resArrayJson = new Gson().toJson(resList);
                        HashMap<String, String> requestBody = new HashMap<>();
                        requestBody.put("pvt_biz_type", "1");
                        requestBody.put("resList", resArrayJson);


                        NetConfig.instance.retrofit
                                .create(TextbookApi.class)
                                .saveUserResource(requestBody).enqueue(new Callback<ResourceSaveModel>() {
                            @Override
                            public void onResponse(Call<ResourceSaveModel> call, Response<ResourceSaveModel> response) {
                                String newResId="";
                                try {
                                    if (response.isSuccessful()){
                                        ResourceSaveModel resourceSaveModel = response.body();
                                        // The server id is read from the first listResult entry. A
                                        // null body or an empty list throws here, and the catch
                                        // below shows the failure toast.
                                        newResId=   resourceSaveModel.listResult.get(0).id;
                                        // The name passed on becomes the PagesBean path: the cover
                                        // file when one was made, otherwise the main file.
                                        createPicSuccessful(context,coverImagePath.isEmpty() ? finalZqTuYaName1 : coverImagePath,newResId,resId,realPage, resource, data.type);
                                    }else {
                                        PEPToast.show(context, "创建失败,请稍后再试");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    PEPToast.show(context, "创建失败,请稍后再试");

                                }
                            }

                            @Override
                            public void onFailure(Call<ResourceSaveModel> call, Throwable t) {
                                PEPToast.show(context, "创建失败,请稍后再试");
                            }
                        });

                    }
                    else {
                        // A null context ends the chain quietly, but only in this branch; the
                        // other failure paths pass context to PEPToast directly.
                        if (context == null) return;
                        PEPToast.show(context, "上传失败,请重试");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    PEPToast.show(context, "上传失败,请重试");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Stores and registers only the Thumbnail field, after stripping a PNG or JPEG data-URI
     * prefix, and always saves it as a timestamped ".png". It then follows the same upload,
     * save-resource and createPicSuccessful chain as collectSubject. If the file was not written,
     * nothing further happens and no toast appears.
     */
    public static void collectSubjectNei(Activity context, String resId,int realPage, PepSubjectModel data) {
        String fileName=data.Thumbnail;
        long currentTimeMillis=  System.currentTimeMillis();
        String destination = PepApp.getAppFilePath() + PepApp.getUploadPath();
        String fileName1 =currentTimeMillis + ".png";
        String coverImagePath = destination + fileName1;
        saveFile(Base64.decode(fileName.replace("data:image/png;base64,","").replace("data:image/jpeg;base64,",""), Base64.DEFAULT), coverImagePath);
        File file1 = new File(coverImagePath);
        if (file1.exists()) {
            ResourceManagerNew.getInstance().uploadFileUserOss(file1, PepApp.getUploadPath() + fileName1, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        // The resource format is fixed to ".png" because the thumbnail is always
                        // written under a ".png" name.
                        Resource resource = getResResource(resId, "默认", fileName1,realPage, ".png");
                        if (resource == null) {
                            PEPToast.show(context, "创建失败,请稍后再试");
                            return;
                        }
                        resource.resourceId = "";
                        resource.resourceStatus = "2";
                        resource.sState = "100";
                        ArrayList<Resource> resList = new ArrayList<>();
                        resList.add(resource);
                        String resArrayJson = new Gson().toJson(resList);
                        HashMap<String, String> requestBody = new HashMap<>();
                        requestBody.put("pvt_biz_type", "1");
                        requestBody.put("resList", resArrayJson);


                        NetConfig.instance.retrofit
                                .create(TextbookApi.class)
                                .saveUserResource(requestBody).enqueue(new Callback<ResourceSaveModel>() {
                                    @Override
                                    public void onResponse(Call<ResourceSaveModel> call, Response<ResourceSaveModel> response) {
                                        String newResId="";
                                        try {
                                            if (response.isSuccessful()){
                                                ResourceSaveModel resourceSaveModel = response.body();
                                                newResId=   resourceSaveModel.listResult.get(0).id;
                                                // The thumbnail's file name is what
                                                // createPicSuccessful uses to build the PagesBean
                                                // path.
                                                createPicSuccessful(context,fileName1.isEmpty() ? fileName1 : fileName1,newResId,resId,realPage, resource, data.type);
                                            }else {
                                                PEPToast.show(context, "创建失败,请稍后再试");
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            PEPToast.show(context, "创建失败,请稍后再试");

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResourceSaveModel> call, Throwable t) {
                                        PEPToast.show(context, "创建失败,请稍后再试");
                                    }
                                });

                    }
                    else {
                        if (context == null) return;
                        PEPToast.show(context, "上传失败,请重试");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }
    /**
     * Builds a PagesBean for the uploaded file and appends it to the cc list of the section that
     * holds realPage. resourceId here is the book id, since both callers pass their resId, and id
     * is the server id from saveUserResource.
     */
    public static void createPicSuccessful(Context context, String zqTuYaName,String id,String resourceId, int realPage,Resource resource, String type){
        try {
            // The path given to getPagesBean is the same upload-relative path used when the file
            // was uploaded.
            PagesBean pagesBean =   ResourceManagerNew.getInstance().getPagesBean(PepApp.getUploadPath() + zqTuYaName, null,resource);
            pagesBean.ResId=id;
            pagesBean.PreviewResourceType=1024;
            // A null or non-numeric type throws NumberFormatException. The outer catch only prints
            // it, so the user sees no toast in that case.
            pagesBean.subjectType=Integer.parseInt(type);
            // The section is looked up by book id and page number, the same lookup getResResource
            // uses.
            Section sectionByPagenum1 = PepApp.getBookDataBase().getSectionDao().getSectionByPagenum(resourceId, "" + realPage);

            if (sectionByPagenum1==null){
                PEPToast.show(context,"创建失败,请稍后再试" );
                return;
            }

            // The remote URL joins the host that HostsConfig returns for key "10002" with the
            // lesson cc path; later steps reuse that same relative path for both the local file
            // and the upload.
            String ccUrl = HostsConfig.getHostThread("10002", AppUtils.getLessonCcPath(resourceId, sectionByPagenum1.id));
            NetConfig.instance.retrofit
                    .create(TextbookApi.class)
                    .fetchRawResponse(ccUrl).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                ArrayList<PagesBean>    pagesList=   new ArrayList<>();
                                if (response.isSuccessful()) {
                                    // 获取响应体字符串并判空
                                    ResponseBody responseBody = response.body();
                                    if (responseBody == null) {
                                        PEPToast.show(context, "数据获取失败");
                                        return;
                                    }
                                    // ResponseBody.string() consumes the body, so it is read
                                    // exactly once here.
                                    String respBodyStr = responseBody.string();
                                    // 空字符串则默认为空数据
                                    String cccurseJson = TextUtils.isEmpty(respBodyStr) ? "[]" : respBodyStr;
                                    List<PagesBean> parsedList = new Gson().fromJson(cccurseJson, new TypeToken<List<PagesBean>>() {}.getType());
                                    // Each existing entry has Version + 1 applied before merging,
                                    // so every entry already in the cc list is modified, not only
                                    // the new one.
                                    for (int i = 0; i < parsedList.size(); i++) {
                                        parsedList.get(i).Version=parsedList.get(i).Version+1;
                                    }
                                    pagesList.addAll(parsedList);
                                    // Sorting first makes getLastPageBean pick the last entry in
                                    // sortList's order, not in server order.
                                    ResourceManagerNew.getInstance().sortList(pagesList);
                                    // 新资源放入最后一个分组，没有分组时新建分组
                                    PagesBean lastPageBean = ResourceManagerNew.getInstance().getLastPageBean(pagesList);
                                    if (lastPageBean != null) {
                                        pagesBean.GroupName = lastPageBean.GroupName;
                                        pagesBean.GroupId = lastPageBean.GroupId;
                                        pagesBean.GroupOrder = lastPageBean.GroupOrder;
                                        int groupSizeById = ResourceManagerNew.getInstance().getGroupSizeById(pagesList, pagesBean.GroupId, pagesBean.Id);
                                        // Order is built as a string: GroupOrder followed by the
                                        // group size plus 1000. For example, GroupOrder 1000 with
                                        // 3 entries in the group gives "1000" + "1003" =
                                        // "10001003".
                                        pagesBean.Order = String.valueOf(pagesBean.GroupOrder) + (groupSizeById + 1000);
                                    } else {
                                        // With no existing entry, the new one starts a group with
                                        // a random 32-character hex id, GroupOrder 1000 and Order
                                        // "10001000". That matches the formula above for an empty
                                        // group.
                                        pagesBean.GroupName = "新建分组";
                                        pagesBean.GroupId = UUID.randomUUID().toString().replace("-", "");
                                        pagesBean.GroupOrder = 1000;
                                        pagesBean.Order = "10001000";
                                    }
                                    pagesList.add(pagesBean);
                                }else {
                                    // A 404 or 500 is taken to mean no cc list exists yet, so the
                                    // list is rebuilt with only the new entry. Any other error
                                    // stops with a toast.
                                    if (404==response.code()||500==response.code()){
                                        pagesList=   new ArrayList<>();
                                        pagesBean.GroupName = "新建分组";
                                        pagesBean.GroupId = UUID.randomUUID().toString().replace("-", "");
                                        pagesBean.GroupOrder = 1000;
                                        // This concatenation also yields "10001000", the same
                                        // Order used for a new group in the success branch.
                                        pagesBean.Order = pagesBean.GroupOrder + "1000";
                                        pagesList.add(pagesBean);
                                    }else {
                                        PEPToast.show(context, "请求失败");
                                        return;
                                    }
                                }
                                // The list is sorted again so that the new entry sits in its
                                // ordered place before it is saved.
                                ResourceManagerNew.getInstance().sortList(pagesList);
                                PEPPdfUtils pdfUtils = new PEPPdfUtils();
                                String kxtCcJson = new Gson().toJson(pagesList);
                                // The local cc file at this path is overwritten with the whole
                                // merged list.
                                pdfUtils.saveFile(kxtCcJson, PepApp.getAppFilePath()  + AppUtils.getLessonCcPath(resourceId, sectionByPagenum1.id));
                                SubjectCollectionEvent subjectCollectionEvent=new SubjectCollectionEvent(pagesList);
                                // The event is posted after the local write but before the upload
                                // finishes, so subscribers get the new list even if the upload
                                // later fails.
                                EventBus.getDefault().post(subjectCollectionEvent);
                                //替换cc
                                File ccFile = new File(PepApp.getAppFilePath()  +AppUtils.getLessonCcPath(resourceId, sectionByPagenum1.id));
                                // The cc file is uploaded to the same relative path it was fetched
                                // from, replacing the remote copy. Only this step's HTTP 200 shows
                                // the saved-to-favourites toast.
                                ResourceManagerNew.getInstance().uploadFileUserOss(ccFile,  AppUtils.getLessonCcPath(resourceId, sectionByPagenum1.id), new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.code() == 200) {
                                            PEPToast.show(context,"已保存到收藏夹" );
                                        }else {

                                            PEPToast.show(context,"上传失败,请重试" );
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        PEPToast.show(context, t.getMessage());
                                    }



                                });
                            }catch (Exception e){
                                // Any failure while building, saving or uploading the list,
                                // including JSON parse errors, ends here with a data-error toast.
                                PEPToast.show(context,"数据异常" );
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            PEPToast.show(context, "请求失败");
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the characters of base64Data, in the platform default charset, to filePath and
     * replaces any existing file. It does not create missing parent folders, and exceptions are
     * only printed.
     */
    public static void decoderBase64File(String base64Data, String filePath) {
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(base64Data.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips the PNG, octet-stream and JPEG data-URI prefixes from Thumbnail, decodes the result
     * to a Bitmap, and saves it to the gallery titled with the current millisecond time and an
     * empty description.
     */
    public static void downloadSubject(Activity context, String resId, int realPage, PepSubjectModel data) {
        String fileName=data.Thumbnail;
        long currentTimeMillis=  System.currentTimeMillis();
        Bitmap buildBitmap=base64ToBitmap(fileName.replace("data:image/png;base64,","").replace("data:image/octet-stream;base64,","").replace("data:image/jpeg;base64,",""));
        saveBitmapToGallery(context,buildBitmap,currentTimeMillis+"","");
        return;
    }

    /**
     * 获取文件大小
     */
    public static String getFileSize(File f) throws Exception {
        // The size comes from available() on a freshly opened stream and is returned as a decimal
        // string. A missing file gives "0", and an open failure throws to the caller.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return String.valueOf(size);
    }
    /**
     * Builds an unsaved Resource describing a file already written under the upload path. It
     * returns null when the current user has no such book or the book has no section for realPage.
     */
    public static Resource getResResource(String bookId, String typeName, String fileName,int realPage, String ext) {
        String userId = PepApp.getCurrentUserId();
        BookDataBase books = PepApp.getBookDataBase();
        Book book = books.getBookDao().getBook(userId, bookId);
        if (book == null) return null;

        Resource resource = new Resource();

        // The page number is passed as a string, matching how the section DAO is queried elsewhere
        // in this class.
        Section sectionByPagenum = books.getSectionDao().getSectionByPagenum(bookId, "" + realPage);
        if (sectionByPagenum == null) return null;
        // resourceId "-1" and resourceStatus "3" are defaults; both callers in this class
        // overwrite them before saving.
        resource.resourceId = "-1";
        resource.oriTreeName = sectionByPagenum.name;
        resource.sectionId = sectionByPagenum.id;
        long currentTimeMillis = System.currentTimeMillis();
        // The upload folder is created here, although callers in this class have already written
        // their file into it by this point.
        FileUtil.createFolder(PepApp.getAppFilePath() + PepApp.getUploadPath());
        resource.rkxd = String.valueOf(book.rkxd);
        // Creation and modification times share one timestamp, so a new resource shows identical
        // created and modified values.
        resource.sCreateTime = DateUtils.getYmdhms(currentTimeMillis);
        resource.sCreator = userId;
        resource.sCreatorName = userId;
        resource.sModifier = userId;
        resource.sModifierName = userId;
        resource.year = String.valueOf(DateUtils.getYear(currentTimeMillis));

        resource.bookId = bookId;
        resource.resourceFormat = ext;

        resource.rkxdName = book.rkxdName;

        resource.fascicule = book.fascicule;
        resource.fasciculeName = book.fasciculeName;

        resource.resourceName = typeName;
        resource.resourceType = Resource.ResourceType.WD_RES;
        resource.resourcePosition = Resource.ResourceType.BD_RES;
        resource.resourceStatus = "3";
        resource.fileFormat =  ext;


        resource.userId = userId;
        // The classification fields below are fixed constants, including mtgslx "F305-PNG", and do
        // not vary with ext.
        resource.zylx = "RT01";
        resource.zylxName = "教学素材";
        resource.dzwjlx = "02";
        resource.dzwjlxName = "图像";
        resource.exZynrlx = "08";
        resource.exZynrlxName = "教学素材";
        resource.mtgslx = "F305-PNG";
        try {
            // The size is read from disk, so the file must be written before this call; a read
            // failure leaves fileSize unset.
            resource.fileSize =  getFileSize(new File(PepApp.getAppFilePath() + PepApp.getUploadPath() + fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        resource.sModifyTime = DateUtils.getYmdhms(currentTimeMillis);
        // The local and remote paths are both the upload-relative name, which matches the key the
        // file was uploaded under.
        resource.loaclPath = PepApp.getUploadPath() + fileName;
        resource.filePath = PepApp.getUploadPath() + fileName;
        return resource;
    }

    /**
     * Writes bfile to filePath, creating missing parent folders and the file itself, and replaces
     * any earlier content. It returns the size measured on disk, or 0 when an IOException
     * occurred. A null bfile throws NullPointerException, which is not caught here.
     */
    public static  long saveFile(byte[] bfile, String filePath) {
        File file = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        long retVal = 0;
        try {
            file = new File(filePath);
            boolean bResult = true;
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (null != parentFile && !parentFile.exists()) {
                    bResult = parentFile.mkdirs();
                }
                if (bResult) {
                    bResult = file.createNewFile();
                }
            }
            // If mkdirs or createNewFile returns false, the IOException thrown here is caught
            // below, so the method returns 0 without writing.
            if (!bResult) {
                throw new IOException("call saveFile(String text, String path) fail, because create path or file fail.");
            }

            fos = new FileOutputStream(filePath, false);
            fos.write(bfile, 0, bfile.length);
            fos.flush();
            fos.close();

            // The file is reopened so the returned size reflects what actually reached disk, not
            // bfile.length.
            fis = new FileInputStream(file);
            FileChannel fc = fis.getChannel();
            retVal = fc.size();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The debug log is tagged with PEPPdfUtils, not this class.
        Logger2.logDebug(PEPPdfUtils.class, "saveFile() retVal = " + retVal);
        return retVal;
    }

    /**
     * Inserts the bitmap into MediaStore as a JPEG at quality 100 named title + ".jpg". A null
     * bitmap returns silently, which covers a failed decode in base64ToBitmap.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String title, String description) {
        if (bitmap == null) return;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

        // From Android Q the entry goes under Pictures via RELATIVE_PATH and is marked pending, so
        // other apps do not see a partly written image. Older versions set an absolute path in the
        // public Pictures folder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, description);
        } else {
            File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
            File photoFile = new File(photoDir, title + ".jpg");
            values.put(MediaStore.MediaColumns.DATA, photoFile.getAbsolutePath());
        }

        // When insert returns null, nothing is written and no toast is shown.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try {
                OutputStream stream = context.getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();
                // The pending flag is cleared only after the stream is closed, which publishes the
                // finished image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    context.getContentResolver().update(uri, values, null, null);
                }
                Toast.makeText(context, "Image saved to gallery", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves at once when the storage permission is held; otherwise it shows a dialog offering to
     * request it. The dialog path casts context to AppCompatActivity, so in that case the caller
     * must pass one.
     */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap, String title, String description) {
        if (PermissionUtils.hasAllPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            saveBitmap(context, bitmap, title, description);

        } else {
            CommonDialogFragment commonDialogFragment = new CommonDialogFragment("保存图片需要授权存储空间权限", "去授权", "取消");
            commonDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "CommonDialogFragment");
            commonDialogFragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
                @Override
                public void onLeftSelected() {
                    // 左侧按钮点击事件
                    PermissionUtils permissionUtils = PermissionUtils.with(context, "android.permission.WRITE_EXTERNAL_STORAGE");
                    permissionUtils.resultCallback = new PermissionUtils.ResultCallback() {
                        @Override
                        public void onGranted(List<String> grantPermissions) {
                            // Devices below Lollipop skip the save even after the permission is
                            // granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                saveBitmap(context, bitmap, title, description);
                            }
                        }

                        @Override
                        public void onDenied(List<String> grantedPermissions, List<String> deniedPermissions) {

                        }
                    };
                    permissionUtils.startRequest();


                }

                @Override
                public void onRightSelected() {
                    // 右侧按钮点击事件
                    Log.e("TAG", "onRightSelected: 取消");

                }
            });

        }

    }
}
