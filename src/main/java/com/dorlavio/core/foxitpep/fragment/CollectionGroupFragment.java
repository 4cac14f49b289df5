/*
 * Shows the collected resources of one book section inside a dialog, as a grid of group headers
 * with their items, and lets the user regroup, reorder, rename, copy, delete and import items and
 * add photos. The list is fetched as JSON from the network. It may be merged with dynamically
 * fetched resources placed in a leading group. When the dialog closes by back key, back button or
 * background tap, the list is written to a local file and uploaded. datasTemp holds the flat
 * sorted list, including items marked deleted with State 1, while datas holds only what the
 * adapter shows and is rebuilt from datasTemp with header rows added. Most edits change GroupOrder
 * or Order in datasTemp, sort, renumber and then call transformToGroupData, and setData must run
 * before the dialog is shown because initData reads the arguments it stores.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.AppUtils;
import app.config.NetConfig;
import app.adapter.util.TextbookApi;
import app.util.ThreadPools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.activity.PEPPhotoActivity;
import com.dorlavio.core.foxitpep.activity.PEPVideoActivity;
import com.dorlavio.core.foxitpep.activity.PepTbsActivity;
import com.dorlavio.core.foxitpep.adapter.CollectionGroupAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.manager.ResourceManagerNew;
import com.dorlavio.core.foxitpep.model.DynamicBean;
import com.dorlavio.core.foxitpep.model.DynamicEvent;
import com.dorlavio.core.foxitpep.model.FillRectDataRoot;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.foxitpep.model.PageContentBean;
import com.dorlavio.core.foxitpep.model.PagesBean;
import com.dorlavio.core.foxitpep.model.ResListModel;
import com.dorlavio.core.foxitpep.model.ResourceSaveModel;
import com.dorlavio.core.foxitpep.model.SignModel;
import com.dorlavio.core.foxitpep.model.SubjectCollectionEvent;
import com.dorlavio.core.foxitpep.model.VoiceEvent;
import com.dorlavio.core.foxitpep.model.subject.SubjectToolsModel;
import com.dorlavio.core.foxitpep.util.CompressionUtils;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.ToastPEP;
import com.dorlavio.core.foxitpep.view.MyItemTouchHelperCallback;
import com.dorlavio.core.foxitpep.view.MyItemTouchListener;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;
import com.dorlavio.core.libcommon.PermissionUtils;
import com.dorlavio.core.uibase.PEPPhotoPageFragment;
import com.dorlavio.core.uibase.PEPToast;
import com.velvalix.frame.bigdata.ums.ActionParam;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * A dialog fragment that keeps two views of the same items, the flat datasTemp and the displayed
 * datas. Most edit paths end by rebuilding datas from a copy of datasTemp.
 */
public class CollectionGroupFragment extends PEPBaseDialogFragment {
    public RecyclerView mRecyclerView;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Rows the adapter displays: a header bean with isHeader true before each group, followed by
     * that group's live items, while a collapsed group shows only its header. The adapter, the
     * span lookup and the drag callback all hold this same list object, so after initData it is
     * only cleared and refilled in place, never reassigned.
     */
    public ArrayList<PagesBean> datas;
    /**
     * Flat master list in sorted order, which still holds items marked deleted with State 1, and
     * syncData writes it out as is. An item's Order is its GroupOrder followed by a four-digit
     * index starting at 1000, so the third item of group 1001 has Order "10011002". GroupOrder
     * counts groups upward from 1000.
     */
    public ArrayList<PagesBean> datasTemp = new ArrayList<>();
    public ImageView ivCollectionBack;
    public ImageView ivCamera;
    //拍照图片的Uri
    public Uri openCamera;
    /**
     * Set from the arguments in initData. Together with sectionId it forms the resource path used
     * for loading, for syncData and for the import and dynamic-resource requests.
     */
    public String bookId = "";//当前书籍id
    public String sectionId = "";//当前章节
    /**
     * Page number passed in through setData. It is used for the Resource created after a photo
     * upload and to compute the real page handed to subject tools.
     */
    public int page;
    /**
     * Book passed in through setData; pepPdfUtils uses it to turn page numbers of dynamic
     * resources into page indexes.
     */
    public Book book;
    public CollectionGroupAdapter simpleAdapter;
    /**
     * Supplies the remote upload folder, the Resource built from an uploaded image, rectangle
     * parsing, page indexes and local file saving used throughout this class.
     */
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    public TextView tvSelect;
    /**
     * True while select mode is on. The adapter's selectMode flag mirrors it, and camera clicks
     * are ignored while it is set.
     */
    public boolean isSelect = false;
    /**
     * Tracks the select-all toggle, flipped on each tap of ivSelectAll no matter which rows are
     * currently selected.
     */
    public boolean isSelectAll = false;
    public RelativeLayout rlBg;
    public RelativeLayout rlBottom;
    public ImageView ivSelectAll;
    public ImageView ivDelete;
    public ImageView ivImport;
    /**
     * One popup reference shared by the group-header menu and the item menu. Each new menu
     * replaces the previous reference, and the drag callback's onHideMenu dismisses whichever one
     * is open.
     */
    public PopupWindow popupWindow;
    public TextView tvRetry;
    public TextView tvEmpty;
    public RelativeLayout rlRetry;
    /**
     * Number of grid columns, 4 on tablets and 2 on phones; a header row spans all of them.
     */
    public int spanCount;
    /**
     * Receives resource info when a server lookup for a clicked item answers with result code 110.
     * With no listener set, that success case does nothing.
     */
    public OnResourceListener onResourceListener;

    /**
     * Host context, stored in onAttach and set to null in onDestroy. It is also cast to
     * FragmentActivity to reach a fragment manager, so the host has to be one.
     */
    public Context context;
    /**
     * 创建分组
     */
    private void creatGroup(PagesBean it) {
        try {
            // Splits the group of it at it: it and every later item of that group move into a new
            // group with a fresh dashless id and the next free default name, and every later group
            // moves down by one. For example, if group 1000 holds Orders 10001000, 10001001 and
            // 10001002 and it is the second, the last two get GroupOrder 1001 and the new id,
            // while the old group 1001 becomes 1002. Order prefixes are left stale here, and the
            // caller renumbers them with refreshOrder.
            String createGroupId = UUID.randomUUID().toString().replace("-", "");
            String newGroupName = getNewGroupName();
            for (int i = datasTemp.size() - 1; i >= 0; i--) {
                PagesBean itemTemp = datasTemp.get(i);
                // Items of any State are shifted, deleted ones included. Orders are compared
                // through parseInt, so a non-numeric Order throws, and the exception is only
                // logged after some items may already have been changed.
                if (itemTemp.GroupOrder > it.GroupOrder) {
                    itemTemp.GroupOrder++;
                } else if (itemTemp.GroupOrder == it.GroupOrder &&
                        Integer.parseInt(itemTemp.Order) >= Integer.parseInt(it.Order)) {
                    itemTemp.GroupOrder++;
                    itemTemp.GroupId = createGroupId;
                    itemTemp.GroupName = newGroupName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first of "新建分组", "新建分组1" … "新建分组99" that no item in datasTemp uses, deleted
     * items included. If all hundred names are taken, the loop ends on "新建分组99" and returns that
     * name even though it is in use.
     */
    public String getNewGroupName() {
        String groupName = "";
        for (int i = 0; i < 100; i++) {
            if (i == 0) {
                groupName = "新建分组";
            } else {
                groupName = "新建分组" + i;
            }
            if (!containsThisName(groupName)) {
                break;
            }
        }
        return groupName;
    }

    private String getNewGroupName(ArrayList<PagesBean> list, String groupName, int index) {
        boolean sameName = false;
        for (int i = 0; i < list.size(); i++) {
            if (groupName.equals(list.get(i).GroupName)) {
                sameName = true;
            }
        }
        if (sameName) {
            return getNewGroupName(list, groupName + "1", index);
        }
        return groupName;
    }

    /**
     * True when any item in datasTemp, deleted or not, has exactly this group name; a null or
     * empty datasTemp gives false.
     */
    private boolean containsThisName(String groupName) {
        if (datasTemp != null && !datasTemp.isEmpty()) {
            for (int i = 0; i < datasTemp.size(); i++) {
                if (groupName.equals(datasTemp.get(i).GroupName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the name DocumentFile reports for a single-document Uri. It returns "" when context
     * or uri is null or no DocumentFile can be made, and an exception is logged and leaves the
     * name at "".
     */
    public static String getFileRealNameFromUri(Context context, Uri uri) {
        String fileName = "";
        if (context != null && uri != null) {
            try {
                DocumentFile file = DocumentFile.fromSingleUri(context, uri);
                if (file == null) {
                    return "";
                }
                fileName = file.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }

    /**
     * 在系统相册里选择图片上传
     */
    private void openGallery(Context context) {
        // Opens the system gallery for a single image. On a result, the first entry's real path is
        // wrapped in a File and handed to setPicToView(File); cancelling does nothing.
        PictureSelector.create(context)
                .openSystemGallery(SelectMimeType.ofImage())//单独打开某个类型图片选择器
                .setSelectionMode(SelectModeConfig.SINGLE)//单选模式
                .forSystemResult(new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        String realPath = result.get(0).getRealPath();
                        Log.e("TAG", "onResult: " + realPath);
                        File f = new File(realPath);
                        setPicToView(f);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * 上传选中的图片并创建资源
     *
     * @param file 返回的图片
     */
    private void setPicToView(File file) {
        // The UmsAgent event is built in its own try, so a failure there is only logged and the
        // upload below still goes ahead.
        try {
            //自定义事件 格式
            ActionParam param = new ActionParam();
            //固定格式
            param.setAction_type("jc_resource_upload");
            param.setGroup_type("数字教材_资源上传");
            //埋点接口编号
            param.setAction_title("sys_999999");
            param.setPassive_object(bookId);//教材id
            param.setPassive_type("textbook_id:" + bookId + ",textbook_chapter:" + sectionId + ",resource_format:图片");
            UmsAgent.onParamEvent(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The picked file is copied into the app's upload folder as sectionId plus the current
        // milliseconds plus ".png", whatever the source format. That name is also the remote key
        // suffix and later the path createPicSuccessful builds the item from. The copy result is
        // only logged, and the upload runs either way.
        String path = PepApp.getAppFilePath() + PepApp.getUploadPath();
        FileUtil.createFolder(path);
        String name = sectionId + System.currentTimeMillis() + ".png";
        File myFile = new File(path + name);
        boolean copyFile = FileUtil.copyFile(file, myFile);
        Log.e("TAG", "setPicToView: copyFile:" + copyFile);
        // Two requests run in sequence: the file is uploaded with uploadFileUserOss first, and
        // only an HTTP 200 there leads to saveUserResource. The first id that request returns
        // becomes the new item's ResId.
        ResourceManagerNew.getInstance().uploadFileUserOss(myFile, pepPdfUtils.getUploadPath() + name, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 ) {
                    if (myFile != null) {
                        // The Resource is built from the local copy. Its resourceId is then
                        // emptied and its status fields set before it is sent as a one-element
                        // JSON array under resList with pvt_biz_type "1".
                        Resource bookResource = pepPdfUtils.getResResource(bookId, "默认", myFile, page);
                        bookResource.resourceId = "";
                        bookResource.resourceStatus = "2";
                        bookResource.sState = "100";
                        String resListJson = getUploadResourceJson(bookResource);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("pvt_biz_type", "1");
                        map.put("resList", resListJson);
                        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class)
                                .saveUserResource(map).enqueue(new Callback<ResourceSaveModel>() {
                            @Override
                            public void onResponse(Call<ResourceSaveModel> call, Response<ResourceSaveModel> response) {
                                // A null body or an empty listResult throws inside this try, which
                                // falls through to the same failure toast as an unsuccessful
                                // response.
                                try {
                                    if (response.isSuccessful()) {
                                        ResourceSaveModel body = response.body();
                                        String resId = body.listResult.get(0).id;
                                        createPicSuccessful(name, resId);
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                PEPToast.show(context, "创建失败,请稍后再试");
                            }

                            @Override
                            public void onFailure(Call<ResourceSaveModel> call, Throwable t) {
                                PEPToast.show(context, "创建失败,请稍后再试");
                            }
                        });
                    }
                } else {
                    // context is null after onDestroy, so a late non-200 response shows nothing
                    // here.
                    if (context == null) return;
                    PEPToast.show(context, "上传失败,请重试");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                PEPToast.show(context, "上传失败,请重试");
            }
        });
    }

    /**
     * 保存图片并上传创建资源
     *
     * @param bitmap 返回的图片
     */
    private void setPicToView(Bitmap bitmap) {
        try {
            //自定义事件 格式
            ActionParam param = new ActionParam();
            //固定格式
            param.setAction_type("jc_resource_upload");
            param.setGroup_type("数字教材_资源上传");
            //埋点接口编号
            param.setAction_title("sys_999999");
            param.setPassive_object(bookId);//教材id
            param.setPassive_type("textbook_id:" + bookId + ",textbook_chapter:" + sectionId + ",resource_format:图片");
            UmsAgent.onParamEvent(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same folder, naming and two-step flow as the File variant, except the bitmap is written
        // with FileUtil.saveBitmap rather than copied. The Resource in the callback is built from
        // the bitmap, and the bitmap null check happens only inside the upload callback.
        String path = PepApp.getAppFilePath() + PepApp.getUploadPath();
        FileUtil.createFolder(path);
        String name = sectionId + System.currentTimeMillis() + ".png";
        FileUtil.saveBitmap(bitmap, path, name);
        ResourceManagerNew.getInstance().uploadFileUserOss(new File(path + name), pepPdfUtils.getUploadPath() + name, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (bitmap != null) {
                        Resource bookResource = pepPdfUtils.getResResource(bookId, "默认", bitmap, page);
                        bookResource.resourceId = "";
                        bookResource.resourceStatus = "2";
                        bookResource.sState = "100";
                        String resListJson = getUploadResourceJson(bookResource);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("pvt_biz_type", "1");
                        map.put("resList", resListJson);
                        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class)
                                .saveUserResource(map).enqueue(new Callback<ResourceSaveModel>() {
                            @Override
                            public void onResponse(Call<ResourceSaveModel> call, Response<ResourceSaveModel> response) {
                                try {
                                    if (response.isSuccessful()) {
                                        ResourceSaveModel body = response.body();
                                        String resId = body.listResult.get(0).id;
                                        createPicSuccessful(name, resId);
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                PEPToast.show(context, "创建失败,请稍后再试");
                            }

                            @Override
                            public void onFailure(Call<ResourceSaveModel> call, Throwable t) {
                                PEPToast.show(context, "创建失败,请稍后再试");
                            }
                        });
                    }
                } else {
                    if (context == null) return;
                    PEPToast.show(context, "上传失败,请重试");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                PEPToast.show(context, "上传失败,请重试");
            }
        });
    }

    /**
     * Called only after both the upload and saveUserResource succeeded, with the local file name
     * and the server-assigned id.
     */
    private void createPicSuccessful(String name, String resId) {
        try {
            // The new item is appended to the group of the item getLastPageBean returns from
            // datasTemp, with Order set to that GroupOrder followed by getGroupSizeById plus 1000.
            // If that size is 3 in group 1002, the Order is "10021003". With no such item, the
            // item starts group "新建分组" at 1000 with Order "10001000", reusing that group's id when
            // a live item already has the name.
            PagesBean pagesBeannew = ResourceManagerNew.getInstance().getPagesBean(this.pepPdfUtils.getUploadPath() + name, null, null);
            pagesBeannew.ResId = resId;
            // 本地数据
            PagesBean groupPageBean = ResourceManagerNew.getInstance().getLastPageBean(datasTemp);
            if (groupPageBean != null) {
                pagesBeannew.GroupName = groupPageBean.GroupName;
                pagesBeannew.GroupId = groupPageBean.GroupId;
                pagesBeannew.GroupOrder = groupPageBean.GroupOrder;
                int groupSizeById = ResourceManagerNew.getInstance().getGroupSizeById(datasTemp ,pagesBeannew.GroupId, pagesBeannew.Id);
                pagesBeannew.Order = pagesBeannew.GroupOrder + String.valueOf(groupSizeById + 1000);
            } else {
                pagesBeannew.GroupName = "新建分组";
                pagesBeannew.GroupId = getGroupIdByName(datasTemp, "新建分组");
                pagesBeannew.GroupOrder = 1000;
                pagesBeannew.Order = "10001000";
            }
            // The item is appended at the end, so sortList has to run before the rebuild, or the
            // header pass would meet it out of place.
            datasTemp.add(pagesBeannew);
            // 更新list数据
            ResourceManagerNew.getInstance().sortList(datasTemp);
            // transformToGroupData clears datasTemp before copying its argument in. For that
            // reason it is handed a copy and never datasTemp itself, which would be emptied before
            // the copy.
            ArrayList<PagesBean> groupDataArrayList = new ArrayList<>(datasTemp);
            transformToGroupData(groupDataArrayList);
            simpleAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        // Tablets and phones get different layouts; initView uses the same tablet check to pick
        // the column count.
        if (ScreenUtils.isTabletDevice(getContext())) {
            return R.layout.activity_collection;
        }else{
            return R.layout.activity_collection_phone;
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // initData builds its GridLayoutManager from spanCount, so this value has to be set here
        // before initData runs.
        if (ScreenUtils.isTabletDevice(getContext())) {
            spanCount = 4;
        }else{
            spanCount = 2;
        }
        this.mRecyclerView = (RecyclerView) this.findViewById(R.id.rv_collection);
        this.ivCollectionBack = (ImageView) this.findViewById(R.id.iv_collection_back);
        this.ivCamera = (ImageView) this.findViewById(R.id.iv_camera);
        this.tvSelect = (TextView) this.findViewById(R.id.tv_select);//选择
        this.rlBg = (RelativeLayout) this.findViewById(R.id.rl_bg);//点击关闭
        this.rlBottom = (RelativeLayout) this.findViewById(R.id.rl_bottom);
        this.ivSelectAll = (ImageView) this.findViewById(R.id.iv_select_all);
        this.ivDelete = (ImageView) this.findViewById(R.id.iv_delete);
        this.ivImport = (ImageView) this.findViewById(R.id.iv_import);
        this.tvRetry = (TextView) this.findViewById(R.id.tv_retry);
        this.tvEmpty = (TextView) this.findViewById(R.id.tv_empty);
        this.rlRetry = (RelativeLayout) this.findViewById(R.id.rl_retry);
        // The select button starts hidden, and showNoData later changes only its clickability and
        // colour, not its visibility.
        tvSelect.setVisibility(View.GONE);
        // 返回键关闭并同步数据
        Objects.requireNonNull(getDialog()).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    syncData();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化方法
     */
    @Override
    public void initData() {
        // Without arguments the method returns before registering with EventBus or creating the
        // adapter, so setData has to be called before the fragment is shown.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        //侦听
        EventBus.getDefault().register(this);
        //分组
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        // The lookup reads datas at the queried position, so datas must stay in step with what the
        // adapter reports.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //分组占一行
                return datas.get(position).isHeader ? spanCount : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        this.bookId = arguments.getString("bookId");//当前书籍id
        this.sectionId = arguments.getString("sectionId");//当前章节
        this.page = arguments.getInt("page");
        this.book = (Book) arguments.getSerializable("book");
        // datas is created once here and handed to the adapter; all later code mutates it in
        // place, which keeps the adapter's reference valid.
        datas = new ArrayList<>();
        simpleAdapter = new CollectionGroupAdapter(this, datas);
        this.mRecyclerView.setAdapter(simpleAdapter);
        // The load starts only after the adapter is attached, because its callbacks rebuild datas
        // and notify the adapter.
        netResourceData();
        /**
         * 分组监听
         */
        simpleAdapter.listener = new CollectionGroupAdapter.GroupActionListener() {


            /**
             * 弹出分组操作菜单
             *
             * @param groupOrder 组顺序
             * @param holder 组头
             */
            @Override
            public void editName(int groupOrder, RecyclerView.ViewHolder holder) {

                // Builds a three-entry menu for a group header with rename, delete group and
                // delete group with content. Each entry dismisses the popup before acting.
                View contentView = LayoutInflater.from(context)
                        .inflate(R.layout.item_group_header_pop, null);
                TextView tvRename = contentView.findViewById(R.id.tv_rename);
                TextView tvDeleteGroup = contentView.findViewById(R.id.tv_delete_group);
                TextView tvDeleteAll = contentView.findViewById(R.id.tv_delete_all);

                // The popup has a fixed size of 200 by 300 pixels. A background drawable is set so
                // that touches outside the popup can dismiss it, and it is focusable so it takes
                // key input while open.
                popupWindow = new PopupWindow(contentView, 200, 300);
                //设置空白背景
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                //设置外部可点击
                popupWindow.setOutsideTouchable(true);
                //设置可以触摸
                popupWindow.setTouchable(true);
                //设置可以获得焦点
                popupWindow.setFocusable(true);
                // Placed at the header's left edge, with y set to the midpoint of its top and
                // bottom.
                popupWindow.showAtLocation(holder.itemView,
                        Gravity.NO_GRAVITY, holder.itemView.getLeft(),
                        (holder.itemView.getTop() + holder.itemView.getBottom()) / 2);
                tvRename.setOnClickListener(v -> renameGroup(groupOrder, v));
                tvDeleteGroup.setOnClickListener(v -> deleteGroup(groupOrder, v));
                tvDeleteAll.setOnClickListener(v -> deleteGroupAndContent(groupOrder, v));

            }


            private void renameGroup(int groupOrder, View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                editGroupName(groupOrder);
            }


            // GroupOrder 1000 is the first group, which refreshGroupOrder keeps at 1000, so it has
            // no group above to merge into and is refused.
            private void deleteGroup(int groupOrder, View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                //第一个分组不能删除
                if (1000 == groupOrder) {
                    PEPToast.show(context, "第一个分组不能删除");
                    return;
                }
                CommonDialogFragment commonDialogFragment = new CommonDialogFragment("确定要删除组吗?");
                commonDialogFragment.show(getActivity().getSupportFragmentManager(), "CommonDialogFragmentBook");
                commonDialogFragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
                    @Override
                    public void onLeftSelected() {
                        // 将本组的内容并入上一个组
                        //先取出上一个组的数据
                        int previousGroupOrder = groupOrder - 1;
                        // Merges this group into the one just above it. getItemByGroupOrder finds
                        // the first live item of groupOrder - 1 to copy the group id and name
                        // from, and when that group has no live item the merge is abandoned after
                        // a log line.
                        PagesBean previousGroupBean = getItemByGroupOrder(previousGroupOrder);
                        if (previousGroupBean == null) {
                            Log.d("TAG", "获取前一个组的数据失败");
                            return;
                        }
                        // Deleted items keep their old group; only live ones are moved.
                        for (int i = 0; i < datasTemp.size(); i++) {
                            PagesBean itemTemp = datasTemp.get(i);
                            // 无删除标志
                            if (1 == itemTemp.State) {
                                continue;
                            }
                            if (itemTemp.GroupOrder == groupOrder) {
                                itemTemp.GroupOrder = previousGroupOrder;
                                itemTemp.GroupId = previousGroupBean.GroupId;
                                itemTemp.GroupName = previousGroupBean.GroupName;
                            }
                        }
                        // 更新list数据
                        ResourceManagerNew.getInstance().sortList(datasTemp);
                        // The order of steps matters: sortList places the merged items,
                        // refreshOrder gives each group consecutive Orders, then refreshGroupOrder
                        // closes the gap left by the removed group. For example, with groups 1000,
                        // 1001 and 1002 and 1001 merged, 1000 and 1002 remain, and
                        // refreshGroupOrder turns 1002 into 1001.
                        refreshOrder(datasTemp);
                        refreshGroupOrder(datasTemp);
                        ArrayList<PagesBean> groupDataArrayList = new ArrayList<>(datasTemp);
                        transformToGroupData(groupDataArrayList);
                    }

                    @Override
                    public void onRightSelected() {
                    }
                });
            }

            /**
             * 删除组,内容也删除
             *
             * @param groupOrder 组顺序
             * @param view 点击的控件
             */
            private void deleteGroupAndContent(int groupOrder, View view) {
                // Unlike deleteGroup, this path allows the first group, GroupOrder 1000.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                CommonDialogFragment commonDialogFragment = new CommonDialogFragment("确定要删除组和内容吗?");
                commonDialogFragment.show(getActivity().getSupportFragmentManager(), "CommonDialogFragmentBook");
                commonDialogFragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
                    @Override
                    public void onLeftSelected() {
                        // 选中当前组下的内容
                        for (int i = 0; i < datasTemp.size(); i++) {
                            // deleteRes removes every live item whose isSelected flag is set. This
                            // loop only marks the group's live items, so anything selected earlier
                            // in select mode is deleted along with them.
                            PagesBean itemTemp = datasTemp.get(i);
                            if (1 == itemTemp.State) {
                                continue;
                            }
                            if (itemTemp.GroupOrder == groupOrder) {
                                itemTemp.isSelected = true;
                            }
                        }
                        deleteRes();
                    }

                    @Override
                    public void onRightSelected() {
                    }
                });
            }

            /**
             *  展开和收缩
             * @param position 组头位置
             */
            @Override
            public void onHeaderClick(int position) {
                // Collapsing removes this group's live non-header rows from datas. Expanding walks
                // datasTemp backwards and inserts each live member at position + 1, so the group's
                // first item, inserted last, ends up directly under the header. For members A, B,
                // C the inserts go C, then B before C, then A before B.
                PagesBean groupHeader = datas.get(position);
                boolean isExpand = groupHeader.isExpand;
                if (isExpand) {
                    Iterator<PagesBean> iterator = datas.iterator();
                    while (iterator.hasNext()) {
                        PagesBean map = iterator.next();
                        // Rows are matched by GroupId, so every row in datas needs a non-null
                        // GroupId here.
                        if (map.GroupId.equals(groupHeader.GroupId) && map.State == 0 && !map.isHeader) {
                            iterator.remove();
                        }
                    }
                } else {
                    if (datasTemp != null && datasTemp.size() > 0) {
                        for (int i = datasTemp.size() - 1; i >= 0; i--) {
                            PagesBean map = datasTemp.get(i);
                            if (1 == map.State) {//无删除状态
                                continue;
                            }
                            if (map.GroupId.equals(groupHeader.GroupId) && map.State == 0) {
                                datas.add(position + 1, map);
                            }
                        }
                    }
                }
                simpleAdapter.notifyDataSetChanged();
                // The expand flag lives on the header object, and transformToGroupData builds new
                // header objects. Any rebuild therefore drops the collapsed state and shows all
                // live items again.
                groupHeader.isExpand = !isExpand;
            }

            /**
             * 点击条目
             *
             * @param position  条目
             */
            @Override
            public void onItemClick(int position) {
                // Each click sends a UmsAgent event with the item's ResId before dispatching on
                // PreviewResourceType. A type that matches no branch and has an empty ResId does
                // nothing.
                PagesBean page = datas.get(position);
                // 点击了资源
                UmsAgent.onEventSyn("jx200307", page.ResId);//采集已收藏资源点击
                // Content is typed Object, and after a Gson parse of the saved list it may be a
                // generic map. It is written back to JSON here so each branch can read it again
                // into the model it needs.
                Object content = page.Content;
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                String json = gson.toJson(content);
                // Type 64 resolves Thumbnail against host key "10003" for items added
                // automatically and "10002" otherwise, then opens the photo activity with that
                // single URL.
                if (64 == page.PreviewResourceType) {
                    try {
                        String host = "10002";
                        if (page.IsAutoAddToCollection) {
                            host = "10003";
                        }
                        // 打开图片
                        HostsConfig.getHost(host, page.Thumbnail,
                                new HostsConfig.OnHostUrlListener() {
                                    @Override
                                    public void onUrl(String url) {
                                        ArrayList<String> urls = new ArrayList<>();
                                        urls.add(url);
                                        PEPPhotoActivity.launchAnnex(context, bookId, urls);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;

                } else if (128 == page.PreviewResourceType) {
                    try {
                        Resource fromJson = gson.fromJson(json, Resource.class);
                        // fileFormat is compared with its leading dot after lowercasing, so ".PDF"
                        // matches ".pdf".
                        String f = fromJson.fileFormat.toLowerCase();
                        if (".xls".equals(f) || ".xlsx".equals(f) || ".ppt".equals(f) || ".pptx".equals(f)
                                || ".doc".equals(f) || ".docx".equals(f) || ".pdf".equals(f)) {
                            // Office and PDF files open from the local copy under the root path's
                            // resource folder when that file exists; otherwise PepTbsActivity
                            // receives the relative filePath. An empty filePath does nothing, and
                            // these formats never reach openResourceByType.
                            if (!TextUtils.isEmpty(fromJson.filePath)){
                                String rootPath = PepApp.getRootPath();
                                String path = rootPath+"/resource/"+ fromJson.filePath;
                                File file = new File(path);
                                if (file.exists()){
                                    FileUtil.getWordFileIntent(context, path);
                                    return;
                                }
                                Intent intent = new Intent(context, PepTbsActivity.class);
                                intent.putExtra("filePath",fromJson.filePath);
                                context.startActivity(intent);
                            }
                            return;
                        }
                        // Any other format is resolved to a URL and dispatched by extension in
                        // openResourceByType.
                        HostsConfig.getHost("10002",
                                fromJson.filePath, s -> openResourceByType(f, s));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                } else if (32 == page.PreviewResourceType) {//矩形图
                    // Type 32 without Content only previews PreviewImage. With Content, the stored
                    // rectangle and page are posted as a DynamicEvent and this dialog is
                    // dismissed, leaving the jump to whichever subscriber handles that event.
                    if (page.Content == null) {
                        HostsConfig.getHost("10002", page.PreviewImage,
                                new HostsConfig.OnHostUrlListener() {
                                    @Override
                                    public void onUrl(String url) {
                                        PEPPhotoPageFragment photoPageFragment = new PEPPhotoPageFragment();
                                        ArrayList<String> urls = new ArrayList<>();
                                        urls.add(url);
                                        photoPageFragment.setUrls(urls);
                                        photoPageFragment.show(((FragmentActivity) context).getSupportFragmentManager(),
                                                "PEPPhotoPageFragment");
                                    }
                                });
                    } else {
                        PageContentBean pageContentBean = gson.fromJson(json, PageContentBean.class);
                        // 切换到当前page
                        RectF rectF = new RectF();
                        rectF.left = (float) pageContentBean.LeftPointX;
                        rectF.top = (float) pageContentBean.LeftPointY;
                        rectF.right = (float) pageContentBean.RightPointX;
                        rectF.bottom = (float) pageContentBean.RightPointY;
                        DynamicEvent dynamicBean = new DynamicEvent();
                        dynamicBean.startDynamic = true;
                        // PageNum is parsed as a double and truncated, so "12.0" and "12" both
                        // give page 12.
                        dynamicBean.page = (int) Double.parseDouble(pageContentBean.PageNum);
                        dynamicBean.rectF = rectF;
                        EventBus.getDefault().post(dynamicBean);
                        dismiss();
                    }
                } else if (512 == page.PreviewResourceType) {
                    HostsConfig.getHost("10002", page.PreviewImage,
                            new HostsConfig.OnHostUrlListener() {
                                @Override
                                public void onUrl(String url) {
                                    PEPPhotoPageFragment photoPageFragment = new PEPPhotoPageFragment();
                                    ArrayList<String> urls = new ArrayList<>();
                                    urls.add(url);
                                    photoPageFragment.setUrls(urls);
                                    photoPageFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "PEPPhotoPageFragment");
                                }
                            });

                } else if (16 == page.PreviewResourceType) {
                    if (page.Content == null) {
                        HostsConfig.getHost("10002", page.PreviewImage,
                                new HostsConfig.OnHostUrlListener() {
                                    @Override
                                    public void onUrl(String url) {
                                        PEPPhotoPageFragment photoPageFragment = new PEPPhotoPageFragment();
                                        ArrayList<String> strings = new ArrayList<>();
                                        strings.add(url);
                                        photoPageFragment.setUrls(strings);
                                        photoPageFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "PEPPhotoPageFragment");
                                    }
                                });
                    } else {
                        PageContentBean pageContentBean = gson.fromJson(json, PageContentBean.class);

                        // Embedded resources are looked up on the server by ResId. Only result
                        // code 110 reaches onResourceListener; any other code is shown in a toast,
                        // and a transport failure shows code -1.
                        if (pageContentBean.IsEmbedResource) {//关联的资源
                            NetConfig.InstanceHolder.retrofit.create(TextbookApi.class)
                                    .getResourceInfo(page.ResId).enqueue(new Callback<OnlineResFileModel>() {
                                        @Override
                                        public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                                            OnlineResFileModel resModel = response.body();
                                            if (resModel == null) {
                                                PEPToast.show(context, "资源信息为空");
                                                return;
                                            }
                                            int resultCode = resModel._APP_RESULT_OPT_CODE;
                                            if (110 == resultCode) {
                                                if (onResourceListener != null) {
                                                    onResourceListener.onClick(resModel);
                                                }

                                            } else {
                                                PEPToast.show(context, "资源获取失败CODE:" + resultCode);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                                            PEPToast.show(context, "资源获取失败CODE:-1");
                                        }
                                    });
                        } else {

                            String coverImage = pageContentBean.CoverImage;
                            // Items with From equal to 1 show CoverImage as is; all others first
                            // resolve it against host key "10002".
                            if (1 == page.From) {
                                PEPPhotoPageFragment photoPageFragment = new PEPPhotoPageFragment();
                                ArrayList<String> strings = new ArrayList<>();
                                strings.add(coverImage);
                                photoPageFragment.setUrls(strings);
                                photoPageFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "PEPPhotoPageFragment");
                                return;
                            }
                            HostsConfig.getHost("10002", coverImage,
                                    new HostsConfig.OnHostUrlListener() {
                                        @Override
                                        public void onUrl(String url) {
                                            PEPPhotoPageFragment photoPageFragment = new PEPPhotoPageFragment();
                                            ArrayList<String> strings = new ArrayList<>();
                                            strings.add(url);
                                            photoPageFragment.setUrls(strings);
                                            photoPageFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "PEPPhotoPageFragment");
                                        }
                                    });
                        }
                    }
                } else if (1024 == page.PreviewResourceType) {//学科工具
                    // Subject-tool items with subjectType 2012 or 0 only show their preview image.
                    // The rest need the tool list, which is fetched once and cached in the static
                    // PepApp.subjectList before openSubject runs.
                    int subjectType = page.subjectType;
                    if (2012 == subjectType || 0 == subjectType) {
                        HostsConfig.getHost("10002", page.PreviewImage,
                                new HostsConfig.OnHostUrlListener() {
                                    @Override
                                    public void onUrl(String url) {
                                        PEPPhotoPageFragment photoPageFragment = new PEPPhotoPageFragment();
                                        ArrayList<String> strings = new ArrayList<>();
                                        strings.add(url);
                                        photoPageFragment.setUrls(strings);
                                        photoPageFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "PEPPhotoPageFragment");
                                    }
                                });
                        return;
                    }
                    if (PepApp.subjectList == null || PepApp.subjectList.size() <= 0) {

                        String url = HostsConfig.getHostThread("10001", "/pub_cloud/110/appList.json");
                        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class).getSubjectTools(url)
                                .enqueue(new Callback<ArrayList<SubjectToolsModel>>() {
                                    @Override
                                    public void onResponse(Call<ArrayList<SubjectToolsModel>> call, Response<ArrayList<SubjectToolsModel>> response) {
                                        // The body is stored as is. A null body leaves the cache
                                        // empty, so openSubject does nothing and the next click
                                        // fetches again.
                                        PepApp.subjectList = response.body();
                                        openSubject(page, subjectType);
                                    }

                                    @Override
                                    public void onFailure(Call<ArrayList<SubjectToolsModel>> call, Throwable t) {
                                        PEPToast.show(getActivity(), "获取学科工具失败");
                                    }
                                });
                    } else {
                        openSubject(page, subjectType);
                    }
                } else if (256 == page.PreviewResourceType || !TextUtils.isEmpty(page.ResId)) {
                    try {
                        PageContentBean fromJson = gson.fromJson(json, PageContentBean.class);
                        // The local database is queried by the id inside Content. A Resource whose
                        // exGallery is "16" opens as an image, using host key "10003" for items
                        // with From 0 and "10002" otherwise.
                        Resource resource = PepApp.getBookDataBase().getResourceDao().getResource(fromJson.id);
                        if (resource != null) {
                            if ("16".equals(resource.exGallery)) {
                                String host = "10003";
                                if (0 != page.From) {
                                    host = "10002";
                                }
                                // 打开图片
                                HostsConfig.getHost(host, page.PreviewImage,
                                        new HostsConfig.OnHostUrlListener() {
                                            @Override
                                            public void onUrl(String url) {
                                                ArrayList<String> urls = new ArrayList<>();
                                                urls.add(url);
                                                PEPPhotoActivity.launchAnnex(context, bookId, urls);
                                            }
                                        });
                                return;
                            }
                        }

                        // Without a ResId the item's own Id is sent to getResourceInfo, with the
                        // same result-code handling as the embedded case above.
                        String resId = page.ResId;
                        if (TextUtils.isEmpty(resId)) {
                            resId = page.Id;
                        }

                        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class)
                                .getResourceInfo(resId).enqueue(new Callback<OnlineResFileModel>() {
                                    @Override
                                    public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                                        OnlineResFileModel resModel = response.body();
                                        if (resModel == null) {
                                            PEPToast.show(context, "资源信息为空");
                                            return;
                                        }
                                        int resultCode = resModel._APP_RESULT_OPT_CODE;
                                        if (110 == resultCode) {
                                            if (onResourceListener != null) {
                                                onResourceListener.onClick(resModel);
                                            }

                                        } else {
                                            PEPToast.show(context, "资源获取失败CODE:" + resultCode);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                                        PEPToast.show(context, "资源获取失败CODE:-1");
                                    }
                                });
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Both arrow callbacks swap the whole group with its neighbour; see moveDown and
            // moveUp.
            @Override
            public void onToDown(int groupOrder) {
                moveDown(groupOrder);
            }

            @Override
            public void onToUp(int groupOrder) {
                moveUp(groupOrder);
            }


            /**
             * 根据类型打开对应的资源
             * @param f 文件格式
             * @param url 资源地址
             */
            private void openResourceByType(String f, String url) {
                // Dispatches a resolved URL by file extension to the video player, an audio event
                // or the photo viewer, and shows a toast for any other extension.
                Log.d("CollectionFragment", "onItemClick: type: " + f);
                if (".mp4".equals(f) || ".flv".equals(f) || ".wmv".equals(f) || ".m4v".equals(f)) {
                    // The URL is cut just before "access_token", and the minus one also drops the
                    // separator character in front of it. Then signType=1 is switched to
                    // signType=0, and the result is what getSign is asked to sign.
                    url = url.substring(0, url.indexOf("access_token") - 1);
                    url = url.replace("signType=1", "signType=0");
                    String requestUrl = url;
                    // 获取签名后的播放地址
                    ThreadPools.poolExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // getSign runs with execute, so it runs on the shared thread pool
                                // and not the main thread. Only a successful response with result
                                // code 110 starts PEPVideoActivity with RESULT_URL, and any
                                // exception is only logged.
                                Response<SignModel> response = NetConfig.InstanceHolder.retrofit.create(TextbookApi.class)
                                        .getSign(requestUrl).execute();
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        if (110 == response.body()._APP_RESULT_OPT_CODE) {
                                            String resultUrl = response.body().RESULT_URL;
                                            Intent intent = new Intent(context, PEPVideoActivity.class);
                                            intent.putExtra("path", resultUrl);
                                            intent.putExtra("isShowExamine", false);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (".mp3".equals(f) || ".wav".equals(f)) {
                    // Audio is not played here; a VoiceEvent carrying the URL and a true flag is
                    // posted for whichever subscriber handles it.
                    VoiceEvent event = new VoiceEvent(url, true);
                    EventBus.getDefault().post(event);
                } else if (".png".equals(f) || ".jpg".equals(f)
                        || ".jpeg".equals(f) || ".bmp".equals(f) || ".tif".equals(f)) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(url);
                    PEPPhotoActivity.launchFromCollection(context, bookId, urls, true);
                } else if (".gif".equals(f)) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(url);
                    PEPPhotoActivity.launchFromCollection(context, bookId, urls, true);
                } else {
                    PEPToast.show(context, "暂不支持打开此类资源");
                }
            }
        };

        // The callback shares simpleAdapter and datas with this fragment and reports drops through
        // the listener set below.
        MyItemTouchHelperCallback myItemTouchHelperCallback = new MyItemTouchHelperCallback(simpleAdapter,datas);
        itemTouchHelper = new ItemTouchHelper(myItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        myItemTouchHelperCallback.setOnEventListener(new MyItemTouchHelperCallback.OnEventListener() {
            @Override
            public void onHideMenu() {
                // The open menu popup is dismissed when the callback reports onHideMenu.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onItemMove(int lastfirstFromPositon, int fromPosition, int toPosition, PagesBean pagesBean) {
                // lastfirstFromPositon is where the drag started, so a drag that ends on its
                // starting row changes nothing.
                if (lastfirstFromPositon == toPosition) {
                    return;//同一个位置
                }
                // If recomputing the orders fails, the dialog is dismissed without calling
                // syncData, so nothing is saved on this path.
                try {
                    afterItemDrag(lastfirstFromPositon, fromPosition, toPosition, pagesBean);
                } catch (Exception e) {
                    Log.d("TAG onItemMove", "firstFromPosition: " + lastfirstFromPositon + "---fromposition:" + fromPosition + "---toPosition:" + toPosition);
                    dismiss();
                    e.printStackTrace();
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(new MyItemTouchListener(mRecyclerView) {

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {
                // Only rows of view type 1 can be dragged, and the same type check gates delete,
                // new group and copy in the menu below.
                if (1 == vh.getItemViewType()) {
                    itemTouchHelper.startDrag(vh);
                }
            }

            @Override
            public void onItemShowPress(RecyclerView.ViewHolder vh, int position) {
                // Rows of view type 0 get no menu at all.
                if (vh.getItemViewType() == 0) {
                    return;
                }

                // Builds the item menu with new group, copy and delete entries, with the same
                // fixed size and placement as the header menu.
                View contentView = LayoutInflater.from(context)
                        .inflate(R.layout.item_group_pop, null);
                TextView newGroupView = contentView.findViewById(R.id.tv_new_group);
                TextView copyView = contentView.findViewById(R.id.tv_copy);
                TextView deleteView = contentView.findViewById(R.id.tv_delete);

                popupWindow = new PopupWindow(contentView, 200, 300);
                //设置空白背景
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                //设置外部可点击
                popupWindow.setOutsideTouchable(true);
                //设置可以触摸
                popupWindow.setTouchable(true);
                //设置可以获得焦点
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(vh.itemView,
                        Gravity.NO_GRAVITY, vh.itemView.getLeft(),
                        (vh.itemView.getTop() + vh.itemView.getBottom()) / 2);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        if (1 == vh.getItemViewType()) {
                            CommonDialogFragment commonDialogFragment = new CommonDialogFragment("确定要删除本条资源吗?");
                            commonDialogFragment.show(getActivity().getSupportFragmentManager(), "CommonDialogFragmentBook");
                            commonDialogFragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
                                @Override
                                public void onLeftSelected() {
                                    // The position captured when the menu opened is still used
                                    // after the confirm dialog. That row in datas is marked, and
                                    // deleteRes removes everything currently selected.
                                    datas.get(position).isSelected = true;
                                    deleteRes();
                                }

                                @Override
                                public void onRightSelected() {
                                }
                            });
                        }
                    }
                });

                // The lambdas capture the view holder and position from this press, so both
                // actions work on the row as it was when the menu opened.
                newGroupView.setOnClickListener(v -> createGroup(vh, position, v));

                copyView.setOnClickListener(v -> copyItem(vh, position, v));
            }

            private void createGroup(RecyclerView.ViewHolder vh, int position, View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (1 == vh.getItemViewType()) {
                    // An item whose Order ends in "1000" is first in its group. Splitting there
                    // would move every member and leave the old group empty, so it is refused.
                    PagesBean pagerbean = datas.get(position);
                    // 如果是第一个不允许新建分组
                    if (pagerbean.Order.endsWith("1000")) {
                        ToastPEP.show("组内第一个, 不允许分组");
                        return;
                    }
                    //新建组
                    creatGroup(pagerbean);
                    // 顺序重排一次
                    ArrayList<PagesBean> groupDataArrayList = new ArrayList<>(datasTemp);
                    refreshOrder(groupDataArrayList);
                    transformToGroupData(groupDataArrayList);

                }
            }

            private void copyItem(RecyclerView.ViewHolder vh, int position, View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (1 == vh.getItemViewType()) {
                    //复制结果
                    PagesBean pagerbean = datas.get(position);
                    // The copy gets a fresh dashless UUID and the Order just after the original,
                    // while later live items of the same group are bumped by one. For example,
                    // with Orders 10001000, 10001001 and 10001002, copying the second turns the
                    // third into 10001003, and the copy takes 10001002.
                    PagesBean newBeam = pagerbean.clone();
                    String id = UUID.randomUUID().toString().replace("-", "");
                    newBeam.Id = id;
                    newBeam.Order = String.valueOf(Integer.parseInt((pagerbean.Order)) + 1);
                    int index = 0;
                    for (int i = 0; i < datasTemp.size(); i++) {
                        PagesBean itemTemp = datasTemp.get(i);
                        // 无删除标志
                        if (1 == itemTemp.State) {
                            continue;
                        }
                        //同组中排在后面的序号+1
                        if (itemTemp.GroupOrder == pagerbean.GroupOrder && Integer.parseInt(itemTemp.Order) > Integer.parseInt(pagerbean.Order)) {
                            itemTemp.Order = String.valueOf(Integer.parseInt(itemTemp.Order) + 1);
                        }
                        if (pagerbean.Id.equals(itemTemp.Id)) {
                            // 找到序号,往后放一个
                            index = i;
                        }
                    }
                    // The copy goes directly after the original's index in datasTemp, so the list
                    // stays sorted without a sortList call.
                    datasTemp.add(index + 1, newBeam);
                    ArrayList<PagesBean> groupDataArrayList = new ArrayList<>(datasTemp);
                    transformToGroupData(groupDataArrayList);

                }
            }


            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }
        });
        // 初始化点击关闭事件
        this.initBtnListener();

    }

    /**
     * Returns the first live, non-header item of that group, or null when the group has none.
     */
    private PagesBean getItemByGroupOrder(int previousGroupOrder) {
        for (int i = 0; i < datasTemp.size(); i++) {
            PagesBean itemTemp = datasTemp.get(i);
            if (1 == itemTemp.State) {
                continue;
            }
            if (itemTemp.isHeader) {
                continue;
            }
            if (previousGroupOrder == itemTemp.GroupOrder) {
                return itemTemp;
            }
        }
        return null;
    }

    /**
     * 从指定位置开始组顺序减一
     *
     * @param position 起始位置
     */
    private void refresh(ArrayList<PagesBean> datasTemp, int position) {
        // Every entry from position to the end, deleted ones included, moves up one group. An
        // Order longer than five characters keeps everything after its first four characters and
        // takes the new GroupOrder as prefix, so GroupOrder 1002 with Order "10021003" becomes
        // 1001 with "10011003".
        for (int i = 0; i < datasTemp.size(); i++) {
            if (i >= position) {
                datasTemp.get(i).GroupOrder = datasTemp.get(i).GroupOrder - 1;
                String order = datasTemp.get(i).Order;
                if (!TextUtils.isEmpty(order) && order.length() > 5) {
                    String orderTemp = datasTemp.get(i).Order.substring(4);
                    datasTemp.get(i).Order = datasTemp.get(i).GroupOrder + orderTemp;
                }
            }
        }
    }

    /**
     * 通过组名获取组ID, 没有则生成新的ID
     *
     * @param groupName 组名
     */
    public String getGroupIdByName(List<PagesBean> resultList, String groupName) {
        // Returns the GroupId of the first live item named groupName, otherwise a new 32-character
        // UUID without dashes. Once one item carries the id, later calls with the same name share
        // it.
        for (int i = 0; i < resultList.size(); i++) {
            PagesBean itemTemp = resultList.get(i);
            if (1 == itemTemp.State) {
                continue;
            }
            if (groupName.equals(itemTemp.GroupName)) {
                return itemTemp.GroupId;
            }
        }
        return UUID.randomUUID().toString().replace("-", "");
    }



    /**
     * 重排组顺序
     *
     */
    private void refreshGroupOrder(ArrayList<PagesBean> datasTemp) {
        // Makes live GroupOrders run 1000, 1001, … without gaps, one step at a time, and expects a
        // list already sorted by Order. A restart point is recorded when the entry at index 0 is
        // not 1000 or when an item's GroupOrder is neither equal to nor one above the previous
        // one. refresh then decrements from that point, and the method calls itself again until a
        // pass finds nothing to fix.
        try {
            if (datasTemp != null && datasTemp.size() > 0) {
                int currentOrder = 1000;
                boolean current = false;
                int startPosition = 0;
                boolean refreshRow = false;
                // 所有组顺序都大于1000时需要整体前移
                boolean allAfterFirst = true;
                for (int i = 0; i < datasTemp.size(); i++) {
                    PagesBean itemTemp = datasTemp.get(i);
                    if (1 == itemTemp.State) {
                        continue;
                    }
                    if (i == 0) {
                        if (1000 != itemTemp.GroupOrder) {
                            refreshRow = true;
                            current = false;
                            startPosition = 0;
                        }
                    } else {
                        // The short-circuit matters: currentOrder is only incremented when the
                        // first comparison fails, and either way it is reset to the item's
                        // GroupOrder just below.
                        if (currentOrder == itemTemp.GroupOrder || ++currentOrder == itemTemp.GroupOrder) {
                            // 组顺序连续
                        } else {
                            refreshRow = true;
                            current = true;
                            startPosition = i;
                        }
                    }
                    currentOrder = itemTemp.GroupOrder;
                    // allAfterFirst stays true only if no live item is at or below 1000. In that
                    // case everything is shifted down once more and checked again.
                    if (1000 >= currentOrder) {
                        allAfterFirst = false;
                    }
                }
                // For example, entries at 1000, 1000 and 1002 record a restart at the third entry,
                // which refresh turns into 1001, and the next pass finds no gap and stops.
                if (refreshRow) {
                    refresh(datasTemp, current ? startPosition : 0);
                    refreshGroupOrder(datasTemp);
                } else if (allAfterFirst) {
                    refresh(datasTemp, 0);
                    refreshGroupOrder(datasTemp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 移动后重新赋值
     * a.在同一个组内
     * b.在组头 和在组尾
     * c.在组和组之间
     */
    private void afterItemDrag(int lastfirstFromPositon, int fromPosition, int toPosition, PagesBean pagesBean) {
        // Turns a drop position in datas into new GroupOrder, GroupId, GroupName and Order values
        // on the matching datasTemp item, then rebuilds. It handles three cases: the reference row
        // is a header, the reference row is in the dragged item's own group, or it is in another
        // group.
        String pagerId = pagesBean.Id;
        String pagerOrder = pagesBean.Order;
        PagesBean pagerBeam;//目标位置的那一项
        // The reference row is the one after the drop slot, or the one before it when the slot is
        // the last row; a drop at row 0 uses row 0 itself.
        int newPosition = toPosition + 1;
        int targetPosition;
        boolean insertFirstPosition;
        if (newPosition >= datas.size()) {
            //到组尾
            targetPosition = newPosition - 2;
            insertFirstPosition = true;
        } else {
            targetPosition = newPosition;
            insertFirstPosition = false;
        }
        if (toPosition == 0) {
            insertFirstPosition = true;
            targetPosition = 0;
        }
        pagerBeam = datas.get(targetPosition);
        String beforPosition = pagerBeam.Order;
        // Header rows are built in transformToGroupData without an Order, so an empty Order
        // identifies one.
        if (TextUtils.isEmpty(beforPosition)) {
            //目标是组头, 取前一个或者当前记录
            PagesBean previousBean = insertFirstPosition ? pagerBeam : datas.get(targetPosition - 2);
            //前一项也是未展开的组头
            if (TextUtils.isEmpty(previousBean.Order) && !previousBean.isExpand) {
                pagerBeam = previousBean;
            }
            // Dropping onto a collapsed group appends the item at its end. Live members are
            // counted, and the Order becomes GroupOrder followed by 1000 plus that count, so group
            // 1001 with two members gives "10011002". The count includes the dragged item if it
            // already belonged to that group.
            if (!pagerBeam.isExpand) {//移到这一组里面的最后一个
                int order = 0;
                for (int i = 0; i < datasTemp.size(); i++) {
                    PagesBean itemTemp = datasTemp.get(i);
                    // 无删除标志
                    if (1 != itemTemp.State) {
                        if (pagerBeam.GroupOrder == itemTemp.GroupOrder) {
                            order++;
                        }
                    }
                }
                for (int i = 0; i < datasTemp.size(); i++) {
                    PagesBean itemTemp = datasTemp.get(i);
                    //找到移动项
                    if (itemTemp.Id.equals(pagesBean.Id)) {
                        itemTemp.GroupOrder = pagerBeam.GroupOrder;
                        //给序号//10001001
                        itemTemp.Order = String.valueOf(pagerBeam.GroupOrder) + (1000 + order);
                        itemTemp.GroupId = pagerBeam.GroupId;
                        itemTemp.GroupName = pagerBeam.GroupName;
                        break;
                    }
                }
            } else {
                // 停到了组头位置, 取出目标位置的前一项
                int previousPosition = toPosition - 1;
                // For an expanded group, the row before the drop slot decides. At slot 0, the row
                // after the dragged item's current row is used instead.
                if (previousPosition < 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        PagesBean pagerBean1 = datas.get(i);
                        if (pagerId.equals(pagerBean1.Id)) {
                            previousPosition = i + 1;
                            break;// 找到item的data数据

                        }
                    }
                }
                PagesBean pagerBeanTemper = datas.get(previousPosition);
                // 如果是组头 则取出它的前一项数据
                String idTemp0 = pagerBeanTemper.Order;
                // If that row is itself a header, the row two above supplies the group, and the
                // item takes that row's Order plus one.
                if (TextUtils.isEmpty(idTemp0)) {
                    PagesBean pagerBeamBefore = datas.get(previousPosition - 2);
                    // 获取组的order
                    int orderStart = pagerBeamBefore.GroupOrder;
                    int itemOrder = Integer.parseInt(pagerBeamBefore.Order);
                    for (int i = 0; i < datasTemp.size(); i++) {
                        PagesBean itemTemp = datasTemp.get(i);
                        //设置递增
                        if (itemTemp.Id.equals(pagerId)) {
                            itemTemp.GroupOrder = orderStart;
                            itemTemp.Order = String.valueOf(itemOrder + 1);
                            itemTemp.GroupId = pagerBeamBefore.GroupId;
                            itemTemp.GroupName = pagerBeamBefore.GroupName;
                        }
                    }
                } else {
                    // Otherwise the item joins that row's group with its Order plus one. When the
                    // row two below is an item, every other item with an Order at or above that
                    // row's is bumped by one, and the renumbering below makes the Orders
                    // consecutive again.
                    int orderStart = pagerBeanTemper.GroupOrder;
                    int itemOrderTemp = Integer.parseInt(pagerBeanTemper.Order);
                    for (int i = 0; i < datasTemp.size(); i++) {
                        PagesBean itemTemp = datasTemp.get(i);
                        //设置递增
                        if (itemTemp.Id.equals(pagerId)) {
                            itemTemp.GroupOrder = orderStart;
                            itemTemp.Order = String.valueOf(itemOrderTemp + 1);
                            itemTemp.GroupId = pagerBeanTemper.GroupId;
                            itemTemp.GroupName = pagerBeanTemper.GroupName;
                        } else {
                            //后面还有元素时, Order不小于itemOrderTemp的+1
                            int nextPosition = previousPosition + 2;
                            if (nextPosition < datas.size()) {
                                String nextOrderTemp = datas.get(nextPosition).Order;
                                if (!TextUtils.isEmpty(nextOrderTemp)) {
                                    Integer nextInt = Integer.parseInt(itemTemp.Order);
                                    if (nextInt >= itemOrderTemp) {
                                        itemTemp.Order = String.valueOf(nextInt + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // 更新list数据
            ResourceManagerNew.getInstance().sortList(datasTemp);
            // Same sequence as a group merge: sort, renumber items within groups, close group
            // gaps, rebuild.
            refreshOrder(datasTemp);
            refreshGroupOrder(datasTemp);
            ArrayList<PagesBean> groupDataArrayList = new ArrayList<>(datasTemp);
            transformToGroupData(groupDataArrayList);
            return;
        }

        // Within one group only Orders change. Moving up, items from the target's Order to just
        // below the dragged one shift up by one, and the dragged item takes the target's Order.
        // For example, dragging 10001003 onto 10001001 turns 10001001 and 10001002 into 10001002
        // and 10001003, and the dragged item becomes 10001001.
        if (pagesBean.GroupOrder == pagerBeam.GroupOrder) {
            if (Integer.parseInt(pagerOrder) > Integer.parseInt(beforPosition)) {
                // 从后往前移
                for (int i = 0; i < datasTemp.size(); i++) {
                    PagesBean itemTemp = datasTemp.get(i);
                    //设置递增
                    if (Integer.parseInt(itemTemp.Order) >= Integer.parseInt(beforPosition) && Integer.parseInt(itemTemp.Order) < Integer.parseInt(pagerOrder)) {
                        itemTemp.Order = String.valueOf(Integer.parseInt(itemTemp.Order) + 1);
                    }
                    if (itemTemp.Id.equals(pagesBean.Id)) {
                        itemTemp.Order = beforPosition;
                    }
                }
            } else {
                // Moving down, the row before the drop slot is the target. Items after the dragged
                // one up to the target shift back by one, and the dragged item takes the target's
                // Order; the Orders stay consecutive, so only a sort follows.
                beforPosition = datas.get(toPosition - 1).Order;
                // 从前往后移
                for (int i = 0; i < datasTemp.size(); i++) {
                    PagesBean itemTemp = datasTemp.get(i);
                    //设置递减
                    if (Integer.parseInt(itemTemp.Order) > Integer.parseInt(pagerOrder) && Integer.parseInt(itemTemp.Order) <= Integer.parseInt(beforPosition)) {
                        itemTemp.Order = String.valueOf(Integer.parseInt(itemTemp.Order) - 1);
                    }

                    if (itemTemp.Id.equals(pagesBean.Id)) {
                        itemTemp.Order = beforPosition;
                    }
                }
            }
            ResourceManagerNew.getInstance().sortList(datasTemp);
            ArrayList<PagesBean> groupDataArrayList = new ArrayList<>(datasTemp);
            transformToGroupData(groupDataArrayList);

        } else {
            // 移到最后一个位置时放到前一项的后面
            if (toPosition >= datas.size() - 1) {
                // Across groups, a drop on the last row joins the previous row's group, directly
                // after it.
                PagesBean beforPositionItem = datas.get(toPosition - 1);
                for (int i = 0; i < datasTemp.size(); i++) {
                    PagesBean itemTemp = datasTemp.get(i);
                    //找到移动项
                    if (itemTemp.Id.equals(pagesBean.Id)) {
                        itemTemp.GroupOrder = beforPositionItem.GroupOrder;
                        itemTemp.Order = String.valueOf(Integer.parseInt(beforPositionItem.Order) + 1);
                        itemTemp.GroupId = beforPositionItem.GroupId;
                        itemTemp.GroupName = beforPositionItem.GroupName;
                    }
                }
            } else {
                // 移到另一个分组中
                PagesBean beforPositionItem = datas.get(newPosition);
                // Otherwise the row after the slot is the target, or the slot row itself when that
                // one is a header with an empty Id. Items of the target group from the target
                // Order up shift by one to free that Order, which the dragged item takes.
                if (TextUtils.isEmpty(beforPositionItem.Id)) {
                    beforPositionItem = datas.get(toPosition);
                }
                String groupIdTemp = beforPositionItem.Order;
                // 目标组中从目标位置开始的元素 + 1, 空出一个位置
                for (int i = 0; i < datasTemp.size(); i++) {
                    PagesBean itemTemp = datasTemp.get(i);
                    if (itemTemp.GroupOrder == beforPositionItem.GroupOrder && Integer.parseInt(itemTemp.Order) >= Integer.parseInt(beforPositionItem.Order)) {
                        itemTemp.Order = String.valueOf(Integer.parseInt(itemTemp.Order) + 1);
                    }
                }
                for (int i = 0; i < datasTemp.size(); i++) {
                    PagesBean itemTemp = datasTemp.get(i);
                    //找到移动项
                    if (itemTemp.Id.equals(pagesBean.Id)) {
                        itemTemp.GroupOrder = beforPositionItem.GroupOrder;
                        itemTemp.Order = groupIdTemp;
                        itemTemp.GroupId = beforPositionItem.GroupId;
                        itemTemp.GroupName = beforPositionItem.GroupName;
                    }
                }
            }
            // The source group may now be empty, and refreshGroupOrder closes that gap.
            ResourceManagerNew.getInstance().sortList(datasTemp);
            refreshOrder(datasTemp);
            refreshGroupOrder(datasTemp);
            ArrayList<PagesBean> groupDataArrayList = new ArrayList<>(datasTemp);
            transformToGroupData(groupDataArrayList);

        }


    }

    /**
     * 遍历重排组内order
     */
    private void refreshOrder(ArrayList<PagesBean> arrayList) {
        // Rewrites each live item's Order as its GroupOrder plus a per-group counter starting at
        // 1000, restarting whenever GroupOrder changes. For example, two items in 1000 and one in
        // 1001 become "10001000", "10001001" and "10011000". Deleted items keep their Order, and a
        // group split across the list restarts its counter, so the list must be sorted first.
        try {
            if (arrayList != null && arrayList.size() > 0) {
                int currentOrder = 1000;
                int firstOrder = 1000;
                for (int i = 0; i < arrayList.size(); i++) {
                    PagesBean mapTemp = arrayList.get(i);
                    if (1 == mapTemp.State) {
                        continue;
                    }
                    if (currentOrder != mapTemp.GroupOrder) {
                        currentOrder = mapTemp.GroupOrder;
                        firstOrder = 1000;
                    }
                    mapTemp.Order = mapTemp.GroupOrder + String.valueOf(firstOrder);
                    firstOrder++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组内整体下移一组
     */
    private void moveDown(int groupOrder) {
        // Swaps this group with the next one: its items get groupOrder + 1, and the next group's
        // items get groupOrder. Each Order keeps its part after the first four characters, so
        // moveDown(1001) turns "10011000" into "10021000" and "10021000" into "10011000". Items of
        // any State are moved, then the list is sorted and rebuilt.
        for (int i = 0; i < datasTemp.size(); i++) {
            PagesBean itemTemp = datasTemp.get(i);
            int itemGroupOrder = itemTemp.GroupOrder;
            if (groupOrder == itemGroupOrder) {
                itemTemp.GroupOrder = groupOrder + 1;
                itemTemp.Order = itemTemp.GroupOrder + itemTemp.Order.substring(4);
            } else if (groupOrder + 1 == itemGroupOrder) {
                itemTemp.GroupOrder = groupOrder;
                itemTemp.Order = itemTemp.GroupOrder + itemTemp.Order.substring(4);
            }
        }
        ResourceManagerNew.getInstance().sortList(datasTemp);
        transformToGroupData(new ArrayList<>(datasTemp));
    }

    /**
     * 组内整体上移一组
     */
    private void moveUp(int groupOrder) {
        // Mirror image of moveDown, swapping with the previous group instead.
        for (int i = 0; i < datasTemp.size(); i++) {
            PagesBean itemTemp = datasTemp.get(i);
            int itemGroupOrder = itemTemp.GroupOrder;
            if (groupOrder == itemGroupOrder) {
                itemTemp.GroupOrder = groupOrder - 1;
                itemTemp.Order = itemTemp.GroupOrder + itemTemp.Order.substring(4);
            } else if (groupOrder - 1 == itemGroupOrder) {
                itemTemp.GroupOrder = groupOrder;
                itemTemp.Order = itemTemp.GroupOrder + itemTemp.Order.substring(4);
            }
        }
        ResourceManagerNew.getInstance().sortList(datasTemp);
        transformToGroupData(new ArrayList<>(datasTemp));
    }

    /**
     * 修改组名弹出框
     */
    private void editGroupName(int groupOrder) {
        CommonEditDialogFragment commonDialogFragment = new CommonEditDialogFragment("", "确定", "取消");
        commonDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "CommonEditDialogFragment");
        commonDialogFragment.setOnSelectListener(new CommonEditDialogFragment.OnSelectListener() {
            @Override
            public void onLeftSelected(String editGroupName) {
                //查询开始
                try {
                    // A name already used by any item is refused with a toast, including deleted
                    // items and this group's own current name. The dialog stays open in that case
                    // and is dismissed only after the check passes.
                    boolean samefileName = false;
                    for (int j = 0; j < datasTemp.size(); j++) {
                        PagesBean pagesBeantemp = datasTemp.get(j);
                        if (editGroupName.equals(pagesBeantemp.GroupName)) {
                            samefileName = true;
                        }
                    }
                    if (samefileName) {
                        PEPToast.show(context, "组名不可以重复");
                        return;
                    }
                    commonDialogFragment.dismiss();
                    //修改数据
                    if (datasTemp != null && datasTemp.size() > 0) {
                        // Every item whose GroupOrder equals groupOrder is renamed, whatever its
                        // State.
                        for (int i = 0; i < datasTemp.size(); i++) {
                            PagesBean pagesBean = datasTemp.get(i);
                            if (groupOrder == pagesBean.GroupOrder) {
                                pagesBean.GroupName = editGroupName;
                            }
                        }
                    }
                    ArrayList<PagesBean> pagesBeans = new ArrayList<>(datasTemp);
                    transformToGroupData(pagesBeans);//重新赋值组数据
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRightSelected() {
            }
        });
    }

    /**
     * 外部传入的数据
     */
    public void setData(String bookId, String sectionId, int page, Book book) {
        // Arguments survive fragment recreation, and initData reads them back under the same keys.
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putString("sectionId", sectionId);
        args.putInt("page", page);
        args.putSerializable("book", book);
        setArguments(args);
    }

    public void setOnResourceListener(OnResourceListener onResourceListener) {
        this.onResourceListener = onResourceListener;
    }

    /**
     * 初始化按钮监听
     */
    private void initBtnListener() {
        // Runs at the end of initData, after initView has looked up the views these listeners
        // attach to.
        this.ivCollectionBack.setOnClickListener(v -> this.onBackClick(v));
        this.rlBg.setOnClickListener(v -> this.onBgClick(v));
        this.ivCamera.setOnClickListener(v -> this.onCameraClick(v));
        this.tvSelect.setOnClickListener(v -> this.toggleSelectMode(v));
        this.ivSelectAll.setOnClickListener(v -> this.toggleSelectAll(v));
        this.ivDelete.setOnClickListener(v -> this.onDeleteClick(v));
        this.ivImport.setOnClickListener(v -> this.onImportClick(v));
        this.tvRetry.setOnClickListener(v -> this.onRetryClick(v));
    }

    /**
     * 点击返回
     */
    private void onBackClick(View v) {
        // Dismisses first and then syncs; syncData only reads datasTemp, so the dismissed views
        // are not needed.
        this.dismiss();
        syncData();
    }

    /**
     * 点击相机按钮
     */
    private void onCameraClick(View v) {
        // In select mode the camera icon is hidden and clicks are ignored, and NoDoubleClickUtils
        // filters quick repeats.
        if(isSelect){
            return;
        }
        if (!NoDoubleClickUtils.isDoubleClick()) {
            SwitchDialogFragment commonDialogFragment = new SwitchDialogFragment(null, "相机", "相册", "");
            commonDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "SwitchDialogFragment");
            commonDialogFragment.setOnSwitchPicSourceClickListener(new SwitchDialogFragment.OnSwitchPicSourceClickListener() {
                @Override
                public void onSwitch(String tag) {
                    // The chooser's tag "select_first" leads to the camera flow and
                    // "select_second" to the gallery.
                    if ("select_first".equals(tag)) {
                        takePhoto();
                    }
                    if ("select_second".equals(tag)) {
                        openGallery(context);
                    }
                }
            });

        }
    }

    /**
     * 开启选择模式
     */
    private void toggleSelectMode(View v) {
        // 选择模式
        isSelect = !isSelect;
        // The adapter is told about the new mode and redrawn. The bottom bar with select-all,
        // delete and import replaces the camera icon while select mode is on.
        simpleAdapter.selectMode = isSelect;
        simpleAdapter.notifyDataSetChanged();
        tvSelect.setText(isSelect ? "取消" : "选择");
        if (isSelect) {//选择
            rlBottom.setVisibility(View.VISIBLE);
            ivCamera.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.GONE);
            ivCamera.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击导入
     */
    private void onImportClick(View v) {
        // Import needs a network connection; without one only a toast is shown.
        if (!NetworkUtils.isConnected(getActivity())) {
            PEPToast.show(getActivity(), "网络异常，请检查网络");
            return;
        }
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment("要导入历史数据吗?", "确定", "取消");
        commonDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "CommonDialogFragmentRes");
        commonDialogFragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
            @Override
            public void onLeftSelected() {
                importRes();
            }

            @Override
            public void onRightSelected() {
                //取消
                if (isSelect) {//选择
                    // Cancelling the import also leaves select mode if it was on.
                    isSelect = !isSelect;
                    simpleAdapter.selectMode = isSelect;
                    simpleAdapter.notifyDataSetChanged();
                    tvSelect.setText(isSelect ? "取消" : "选择");
                    rlBottom.setVisibility(View.GONE);
                    ivCamera.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void importRes() {
        // Requests the current user's resources for this book and section. The result is filtered
        // against datasTemp by ResId, deleted items included, so a resource already present in any
        // state is not imported again.
        HashMap<String, Object> map = new HashMap<>();
        map.put("tbId", bookId);
        String userId = PepApp.getCurrentUserId();
        map.put("userId", userId);
        map.put("ori_tree_code", sectionId);
        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class)
                .getUserResources(map).enqueue(new Callback<ResListModel>() {
            @Override
            public void onResponse(Call<ResListModel> call, Response<ResListModel> response) {
                // An HTTP failure, a result code other than 110 or an exception while reading all
                // end in the same failure toast.
                if (!response.isSuccessful()) {
                    PEPToast.show(context, "获取数据失败");
                    return;
                }
                try {
                    ResListModel body = response.body();
                    if (110 == body._APP_RESULT_OPT_CODE) {
                        List<Resource> resList = body.resList;
                        if (resList != null && resList.size() > 0) {
                            //跟现有的数据比较, 只导入新的资源
                            ArrayList<Resource> newResources = new ArrayList<>();
                            boolean isNewResource = false;
                            for (int i = 0; i < resList.size(); i++) {
                                Resource resource = resList.get(i);
                                isNewResource = true;
                                // 本地是否已导入
                                for (int j = 0; j < datasTemp.size(); j++) {
                                    PagesBean itemTemp = datasTemp.get(j);
                                    if (resource.resourceId.equals(itemTemp.ResId)) {
                                        isNewResource = false;
                                    }
                                }
                                if (isNewResource) {
                                    newResources.add(resource);
                                }
                            }
                            // If every server resource is already present, the method ends
                            // silently; an empty server list instead shows the no-data toast.
                            if (newResources.isEmpty()) {
                                return;
                            }
                            for (int i = 0; i < newResources.size(); i++) {
                                Resource ele = newResources.get(i);

                                PagesBean pagesBeannew = new PagesBean();
                                // Unlike the other new ids in this class, String.valueOf keeps the
                                // dashes of the UUID.
                                pagesBeannew.Id = String.valueOf(UUID.randomUUID());
                                pagesBeannew.ResId = ele.resourceId;// 移动资源
                                pagesBeannew.Content = ele;
                                pagesBeannew.ResGroupType = "移动资源";
                                pagesBeannew.Title = "移动资源";
                                pagesBeannew.Thumbnail = ele.filePath;
                                pagesBeannew.PreviewImage = ele.filePath;
                                // 标记
                                Date currentTime = new Date(System.currentTimeMillis());//获取当前时间
                                // Creation and modification times use the pattern
                                // yyyy-MM-dd-HH-mm-ss, taken once per imported item.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                                String nowDate = format.format(currentTime);
                                pagesBeannew.ModifyTime = nowDate;
                                pagesBeannew.CreateTime = nowDate;
                                // Imported items are typed 512 with From 2, so clicking one
                                // previews its PreviewImage, which is the resource's filePath.
                                pagesBeannew.PreviewResourceType = 512;
                                pagesBeannew.From = 2;// 需要一个默认值
                                // 本地数据
                                PagesBean groupPageBean = ResourceManagerNew.getInstance().getLastPageBean(datasTemp);
                                // getLastPageBean is queried again for each resource after the
                                // previous one was added, so each import joins whatever group that
                                // call returns at that moment.
                                if (groupPageBean != null) {
                                    pagesBeannew.GroupName = groupPageBean.GroupName;
                                    pagesBeannew.GroupId = groupPageBean.GroupId;
                                    pagesBeannew.GroupOrder = groupPageBean.GroupOrder;
                                    int groupSizeById = ResourceManagerNew.getInstance().getGroupSizeById(datasTemp ,pagesBeannew.GroupId, pagesBeannew.Id);
                                    pagesBeannew.Order = pagesBeannew.GroupOrder + String.valueOf(groupSizeById + 1000);
                                } else {
                                    pagesBeannew.GroupName = "新建分组";
                                    pagesBeannew.GroupId = getGroupIdByName(datasTemp, "新建分组");
                                    pagesBeannew.GroupOrder = 1000;
                                    pagesBeannew.Order = "10001000";
                                }
                                datasTemp.add(pagesBeannew);
                            }
                            // 更新数据
                            ResourceManagerNew.getInstance().sortList(datasTemp);
                            // Sorted once after all imports, then rebuilt from a copy.
                            ArrayList<PagesBean> groupDataArrayList = new ArrayList<>(datasTemp);
                            transformToGroupData(groupDataArrayList);
                            simpleAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            PEPToast.show(context, "没有需要导入的数据");
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                PEPToast.show(context, "获取数据失败");
            }

            @Override
            public void onFailure(Call<ResListModel> call, Throwable t) {
                PEPToast.show(context, "获取数据失败");
            }
        });
    }

    /**
     * 删除选中的资源
     */
    private void onDeleteClick(View v) {

        CommonDialogFragment commonDialogFragment = new CommonDialogFragment("确定要删除吗?", "确定", "取消");
        commonDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "CommonDialogFragmentRes");
        commonDialogFragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
            @Override
            public void onLeftSelected() {
                //取消选择模式
                isSelect = false;
                // Confirming leaves select mode before deleting, so the adapter is redrawn without
                // checkboxes.
                simpleAdapter.selectMode = isSelect;
                simpleAdapter.notifyDataSetChanged();
                tvSelect.setText("选择");
                rlBottom.setVisibility(View.GONE);
                ivCamera.setVisibility(View.VISIBLE);
                //删除选中项
                deleteRes();
            }

            @Override
            public void onRightSelected() {
                //取消
                if (isSelect) {//选择
                    isSelect = !isSelect;
                    simpleAdapter.selectMode = isSelect;
                    simpleAdapter.notifyDataSetChanged();
                    tvSelect.setText(isSelect ? "取消" : "选择");
                    rlBottom.setVisibility(View.GONE);
                    ivCamera.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 删除
     */
    private void deleteRes() {
        // Rebuilds datasTemp without items deleted earlier and marks the selected ones deleted.
        // Items already at State 1 are left out of pagesBeans and drop out of datasTemp in the
        // rebuild, while newly selected items stay in with State 1 until the next deletion. That
        // keeps them in the file syncData uploads.
        ArrayList<PagesBean> pagesBeans = new ArrayList<>();

        try {
            ArrayList<String> list = new ArrayList<>();
            //查询选中项
            for (int i = 0; i < datasTemp.size(); i++) {
                PagesBean pagesBeantemp = datasTemp.get(i);
                if (1 == pagesBeantemp.State) {
                    continue;
                }
                // Unselected items are reset to State 0.
                if (!pagesBeantemp.isSelected) {
                    pagesBeantemp.State = 0;
                } else {
                    pagesBeantemp.State = 1;
                    //网络数据,是否含有ResId, 有的话,取ResId删除
                    if (pagesBeantemp.ResId != null && !TextUtils.isEmpty(pagesBeantemp.ResId)) {
                        // Only items with a non-empty ResId are reported to the server, each id
                        // once.
                        if (!list.contains(pagesBeantemp.ResId))
                            list.add(pagesBeantemp.ResId);
                    }
                }
                pagesBeans.add(pagesBeantemp);
            }
            if (listNotEmpty(pagesBeans)) {
                //重新排序组内数据
                refreshGroupOrder(pagesBeans);
                // Groups are closed up before items are renumbered, so refreshOrder writes Orders
                // with the final GroupOrder prefixes.
                refreshOrder(pagesBeans);
            } else {
                // When nothing live remains, the empty view is shown, and the rebuild still runs
                // so the newly deleted items are kept. If pagesBeans itself is empty,
                // transformToGroupData returns early and leaves datasTemp as it was.
                showNoData(true);
            }
            //更新列表数据
            transformToGroupData(pagesBeans);
            // The server is told after the local lists are already rebuilt, and local data does
            // not depend on the result.
            deleteNetRes(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有有效数据check
     *
     * @param pagesBeans 数据
     * @return 有未删除的数据时返回true
     */
    private boolean listNotEmpty(ArrayList<PagesBean> pagesBeans) {
        // Deleted items do not count; a list holding only State 1 items gives false.
        if (pagesBeans != null && !pagesBeans.isEmpty()) {
            for (int i = 0; i < pagesBeans.size(); i++) {
                PagesBean pagesBean = pagesBeans.get(i);
                if (1 == pagesBean.State) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 删除网络数据
     *
     * @param list 资源id
     */
    private void deleteNetRes(ArrayList<String> list) {
        try {
            // Nothing is sent when no deleted item had a ResId. The response is only logged, and a
            // failure is not retried.
            if (list.size() <= 0) {
                return;
            }
            String deleteString = getDeleteString(list);
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", deleteString);
            NetConfig.InstanceHolder.retrofit.create(TextbookApi.class)
                    .removeUserResources(map).enqueue(new Callback<ResListModel>() {
                @Override
                public void onResponse(Call<ResListModel> call, Response<ResListModel> response) {
                    try {
                        if (response.body() != null) {
                            if (110 == response.body()._APP_RESULT_OPT_CODE) {
                                Log.d("TAG", "onResponse: 删除上报成功");
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.d("TAG", "onResponse: 删除上报失败");
                }

                @Override
                public void onFailure(Call<ResListModel> call, Throwable t) {

                    Log.d("TAG", "onResponse: 删除上报失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getDeleteString(ArrayList<String> list) {
        // Joins the ids with commas and no spaces, so ["a", "b"] gives "a,b".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String resId = list.get(i);
            if (i == 0) {
                builder.append(resId);
            } else {
                builder.append("," + resId);
            }
        }
        return builder.toString();
    }

    /**
     * 选择全部
     */
    private void toggleSelectAll(View v) {
        // The icon follows the toggle, and setSelectedAll marks or clears every row in datas,
        // headers included. Items hidden in collapsed groups are not in datas and keep their flag.
        isSelectAll = !isSelectAll;
        if (isSelectAll) {
            //全部选中
            ivSelectAll.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pep_collection_selected));
            setSelectedAll(true);
        } else {
            ivSelectAll.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pep_collection_unselected));
            setSelectedAll(false);
        }
    }

    /**
     * 是否全部选中
     *
     * @param isSelectedAll 是否选中
     */
    public void setSelectedAll(boolean isSelectedAll) {
        // With no rows, the method returns without notifying the adapter.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).isSelected = isSelectedAll;
            }
        } else
            return;
        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * 背景点击
     */
    private void onBgClick(View v) {
        // Tapping the background closes and syncs exactly like the back button.
        dismiss();
        syncData();
    }

    @Override
    public void onAttach(Context context) {
        // context is stored before the base class runs its own attach handling.
        this.context = context;
        super.onAttach(context);
    }

    /**
     * 重试
     */
    private void onRetryClick(View v) {
        netResourceData();
    }

    /**
     * 添加收藏的资源
     */
    public void onCollection(List<PagesBean> pagesBeans) {
        // Only the first bean of the list is used. It joins the group of getLastPageBean just like
        // an uploaded photo, and an empty list throws inside the try and is only logged.
        try {
            // 本地数据
            PagesBean pagesBeannew = pagesBeans.get(0);
            PagesBean groupPageBean = ResourceManagerNew.getInstance().getLastPageBean(datasTemp);
            if (groupPageBean != null) {
                pagesBeannew.GroupName = groupPageBean.GroupName;
                pagesBeannew.GroupId = groupPageBean.GroupId;
                pagesBeannew.GroupOrder = groupPageBean.GroupOrder;
                int groupSizeById = ResourceManagerNew.getInstance().getGroupSizeById(datasTemp ,pagesBeannew.GroupId, pagesBeannew.Id);
                pagesBeannew.Order = pagesBeannew.GroupOrder + String.valueOf(groupSizeById + 1000);
            } else {
                pagesBeannew.GroupName = "新建分组";
                pagesBeannew.GroupId = getGroupIdByName(datasTemp, "新建分组");
                pagesBeannew.GroupOrder = 1000;
                pagesBeannew.Order = "10001000";
            }
            datasTemp.add(pagesBeannew);
            // 更新list数据
            ResourceManagerNew.getInstance().sortList(datasTemp);
            ArrayList<PagesBean> groupDataArrayList = new ArrayList<>(datasTemp);
            transformToGroupData(groupDataArrayList);
            simpleAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * @param listsrc 列表数据
     */
    private void transformToGroupData(List<PagesBean> listsrc) {
        try {
            // A null or empty list shows the empty view and returns, leaving both datas and
            // datasTemp unchanged.
            if (listsrc == null || listsrc.size() <= 0) {
                showNoData(true);
                return;
            }
            // datasTemp takes the new list first, so later edits and syncData work on exactly what
            // is about to be shown.
            datasTemp.clear();
            datasTemp.addAll(listsrc);
            // 先清掉
            datas.clear();
            // 逐项比较, 组变化时插入组头
            PagesBean pageBeanTemp;
            // A header is inserted whenever a live item's GroupId differs from the last row added.
            // Because only the previous row is compared, the list must be sorted so each group is
            // contiguous, or a split group gets two headers.
            for (int i = 0; i < listsrc.size(); i++) {
                pageBeanTemp = listsrc.get(i);
                if (1 == pageBeanTemp.State) {
                    continue;
                }
                // The empty view is hidden as soon as one live item is seen, so a list holding
                // only deleted items leaves it as it was.
                showNoData(false);
                if (datas.size() > 0) {
                    PagesBean groupBean = datas.get(datas.size() - 1);
                    if (!pageBeanTemp.GroupId.equals(groupBean.GroupId)) {
                        PagesBean pagerBeamCopy = new PagesBean();
                        pagerBeamCopy.GroupOrder = pageBeanTemp.GroupOrder;
                        pagerBeamCopy.GroupId = pageBeanTemp.GroupId;
                        pagerBeamCopy.GroupName = pageBeanTemp.GroupName;
                        pagerBeamCopy.isHeader = true;// 组头
                        datas.add(pagerBeamCopy);
                    }
                } else {
                    PagesBean pagerBeamCopy = new PagesBean();
                    pagerBeamCopy.GroupOrder = pageBeanTemp.GroupOrder;
                    pagerBeamCopy.GroupId = pageBeanTemp.GroupId;
                    pagerBeamCopy.GroupName = pageBeanTemp.GroupName;
                    pagerBeamCopy.isHeader = true;// 组头
                    datas.add(pagerBeamCopy);
                }
                datas.add(pageBeanTemp);
            }
            simpleAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据情况展示没有数据
     *
     * @param isShow 是否没有数据
     */
    private void showNoData(boolean isShow) {
        // Besides the empty text, the select button is made unclickable and grey when there is
        // nothing to select.
        if (isShow) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvSelect.setClickable(false);
            tvSelect.setTextColor(ContextCompat.getColor(context, R.color.gray));

        } else {
            tvEmpty.setVisibility(View.GONE);
            tvSelect.setClickable(true);
            tvSelect.setTextColor(ContextCompat.getColor(context, R.color.pep_text_color));
        }
    }

    /** 跳转拍照界面 */
    private void takePhoto() {
        // The camera opens directly when permission is already held; otherwise it opens only after
        // the request is granted.
        if (PermissionUtils.hasAllPermissions(context, Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            requestPermisson();
        }
    }

    /**
     * 申请权限
     */
    public void requestPermisson() {
        PermissionUtils utils = PermissionUtils.with(context, Manifest.permission.CAMERA);
        utils.resultCallback = new PermissionUtils.ResultCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                // Only CAMERA is requested, so a granted list of exactly one entry means it was
                // granted.
                if (grantedList != null && grantedList.size() == 1) {
                    openCamera();
                }
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> deniedPermanentList) {
                // Any denial shows a toast and opens the app's settings page.
                if (deniedList.size() > 0) {
                    Toast.makeText(PepApp.getApplication(), "该功能必须打开相机和存储授权才能正常使用", Toast.LENGTH_SHORT).show();
                    PermissionUtils.openAppSettings(context);
                }

            }
        };
        utils.startRequest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 30001) {
            // 相册选择的图片
            try {
                // Request 30001 needs a Uri in the result; without one nothing happens.
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri uri = data.getData();
                String fileName = getFileRealNameFromUri(context, uri).toLowerCase();
                // The name check is case-insensitive and only tests whether ".jpg", ".png" or
                // ".jpeg" occurs somewhere in the name. A bitmap that fails to decode gets the
                // same toast.
                if (!fileName.contains(".jpg") && !fileName.contains(".png") && !fileName.contains(".jpeg")) {
                    PEPToast.show(context, "选择失败，目前只支持jpg,png,jpeg三种类型的资源");
                } else {
                    Bitmap bitmap = CompressionUtils.getBitmapFormUri(context, uri);
                    if (bitmap == null) {
                        PEPToast.show(context, "选择失败，目前只支持jpg,png,jpeg三种类型的资源");
                    } else {
                        setPicToView(bitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 30003 && resultCode != Activity.RESULT_CANCELED) {
            // 拍照的图片
            try {
                // For request 30003, unless the result was cancelled, the Uri held in the
                // openCamera field is decoded and uploaded.
                setPicToView(CompressionUtils.getBitmapFormUri(context, openCamera));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 本地保存并上传同步
     */
    private void syncData() {
        // Nothing is written or uploaded when datasTemp is null or empty.
        if (datasTemp != null && datasTemp.size() > 0) {
            for (int i = 0; i < datasTemp.size(); i++) {
                PagesBean pageBeanTemp1 = datasTemp.get(i);
                if (1 == pageBeanTemp1.State) {
                    continue;
                }
                // Version is bumped only on live items, once per sync.
                pageBeanTemp1.Version++;
            }
            Gson gson = new Gson();
            // The whole datasTemp, deleted items included, is saved as JSON to the app file path
            // plus getBookResourceList. The same file is uploaded under that relative path, which
            // getNetResourceUrl resolves when loading. The upload result is only logged.
            String bookResultList = PepApp.getAppFilePath() + getBookResourceList();
            pepPdfUtils.saveFile(gson.toJson(datasTemp), bookResultList);
            ResourceManagerNew.getInstance().uploadFileUserOss(new File(bookResultList), getBookResourceList(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        Log.d("TAG", "onFailure: 同步成功");
                    } else {
                        Log.d("TAG", "onFailure: 同步失败" + response.errorBody().toString());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("TAG", "onFailure: 同步失败");
                }
            });

        }
    }

    /**
     * 打开学科工具
     */
    private void openSubject(PagesBean bean, int subjectType) {
        // Matches subjectType against each tool's appId as a string and starts
        // BookHtmlPlayerActivity once for each match. An empty or null cached list does nothing.
        if (PepApp.subjectList != null && !PepApp.subjectList.isEmpty()) {
            for (int i = 0; i < PepApp.subjectList.size(); i++) {
                SubjectToolsModel model = PepApp.subjectList.get(i);
                if (String.valueOf(subjectType).equals(model.appId)) {
                    Object content = bean.Content;
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    // Content is re-read as a Resource through JSON, because it may be a generic
                    // map after parsing.
                    Resource resource = gson.fromJson(gson.toJson(content), Resource.class);
                    String htmlUrl = HostsConfig.getHostThread("10003", model.pubpath);
                    Intent intent = new Intent(getActivity(), BookHtmlPlayerActivity.class);
                    intent.putExtra("htmlUrl", htmlUrl);
                    intent.putExtra("subjectId", "1008");
                    intent.putExtra("isNeedCollection", false);
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("realPage", pepPdfUtils.getRealPage(bookId, page));
                    String parameter;
                    // Tools "2001" and "2014" receive the resource's filePath, resolved as a
                    // download URL, after "#/?omidi=" or "#/?dataUrl=" respectively. All other
                    // tools get an empty parameter.
                    if ("2001".equals(model.appId)) {
                        parameter = "#/?omidi=" + HostsConfig.getHostThreadDownload("10002", resource.filePath);
                    } else if ("2014".equals(model.appId)) {
                        parameter = "#/?dataUrl=" + HostsConfig.getHostThreadDownload("10002", resource.filePath);
                    } else {
                        parameter = "";
                    }
                    intent.putExtra("parameter", parameter);
                    Log.d("TAG", "onResponse: " + parameter);
                    startActivity(intent);
                }
            }
        }
    }


    private String getThumbPath(DynamicBean.DynamicItem item) {
        // Falls back to the file path when the item has no thumbnail; getPrevPath below does the
        // same for the preview path.
        String thumbPath = item.getThumbPath();
        if (TextUtils.isEmpty(thumbPath)) {
            thumbPath = item.getFilePath();
        }
        return thumbPath;
    }

    private String getPrevPath(DynamicBean.DynamicItem item) {
        String prevPath = item.getPrevPath();
        if (TextUtils.isEmpty(prevPath)) {
            prevPath = item.getFilePath();
        }
        return prevPath;
    }


    /**
     * 整理数据: 未分组的放入新建分组, 排序后展示
     *
     * @param list 数据
     */
    private void arrangeData(ArrayList<PagesBean> list) {
        // Prepares a freshly loaded or merged list for display and makes it the new datasTemp.
        showNoData(false);
        for (int i = 0; i < list.size(); i++) {
            PagesBean pagesBean = list.get(i);
            if (1 == pagesBean.State) {
                continue;
            }

            // Items without a group name or id join "新建分组", whose id is reused if a live item
            // already has that name. GroupOrder is 1000 plus the number of other distinct groups,
            // so with two other groups present it is 1002. Order comes from getGroupSizeById.
            if (TextUtils.isEmpty(pagesBean.GroupName) || TextUtils.isEmpty(pagesBean.GroupId)) {
                String groupId = getGroupIdByName(list, "新建分组");
                pagesBean.GroupId = groupId;
                pagesBean.GroupName = "新建分组";
                pagesBean.GroupOrder = 1000 + getGroupCount(list, groupId);
                int groupSizeById = ResourceManagerNew.getInstance().getGroupSizeById(list , pagesBean.GroupId, pagesBean.Id);
                pagesBean.Order = pagesBean.GroupOrder + String.valueOf(groupSizeById + 1000);
            }
        }
        // 以order排序
        ResourceManagerNew.getInstance().sortList(list);
        // The empty view is decided after sorting from whether any live item remains.
        if (listNotEmpty(list)) {
            showNoData(false);
        } else {
            showNoData(true);
        }
        transformToGroupData(list);
    }

    /**
     * 统计除指定组以外的组数
     *
     * @param list 数据
     * @param groupId 排除的组ID
     * @return 组数
     */
    private int getGroupCount(List<PagesBean> list, String groupId) {
        // Counts distinct non-empty GroupIds of live items other than groupId. For example, ids A,
        // A, B and an empty id, with B excluded, give 1.
        ArrayList<String> groupIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PagesBean pagesBean1 = list.get(i);
            if (1 == pagesBean1.State) {
                continue;
            }
            if (groupId.equals(pagesBean1.GroupId)) {
                continue;
            }
            String groupId1 = pagesBean1.GroupId;
            if (TextUtils.isEmpty(groupId1)) {
                continue;
            }
            if (groupIds.contains(groupId1)) {
                continue;
            }
            groupIds.add(groupId1);
        }

        return groupIds.size();
    }


    /**
     * 当前章节收藏资源的地址
     *
     * @return url
     */
    public String getNetResourceUrl() {
        // Resolves the same relative path that syncData writes and uploads, against host key
        // "10002".
        String bookResourceList = getBookResourceList();
        return HostsConfig.getHostThread("10002", bookResourceList);
    }

    public String getBookResourceList() {
        // The section's path is built from bookId and sectionId, so both must be set from the
        // arguments first.
        return AppUtils.getLessonCcPath(bookId, sectionId);
    }

    /**
     * 获取课程网络数据
     */
    public void netResourceData() {
        String netResourceUrl = getNetResourceUrl();
        // Success hides the retry panel and parses the body; the branches below choose between
        // merging dynamic resources and arranging the list directly.
        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class)
                .fetchRawResponse(netResourceUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        rlRetry.setVisibility(View.GONE);
                        ResponseBody body = response.body();
                        String body1 = "";
                        if (body != null) {
                            // body.string reads the whole response, and a missing or empty body is
                            // treated as the empty list "[]".
                            body1 = body.string();
                        }
                        if (TextUtils.isEmpty(body1)) {
                            body1 = "[]";
                        }

                        Gson gson = new Gson();
                        // Gson creates an ArrayList for a List type, which the ArrayList variable
                        // relies on.
                        ArrayList<PagesBean> finalPagesBeans1 = gson.fromJson(body1, new TypeToken<List<PagesBean>>() {
                        }.getType());
                        if (finalPagesBeans1 != null && finalPagesBeans1.size() > 0) {
                            // needToAdded is true when no item carries IsAutoAddToCollection.
                            // Dynamic resources are merged until a saved list already contains
                            // them, and an empty or null list always goes through the merge.
                            if (needToAdded(finalPagesBeans1)) {
                                //需要合并动态资源
                                netDynamicData(finalPagesBeans1);
                            } else {
                                // 数据排序
                                arrangeData(finalPagesBeans1);
                            }
                        } else {
                            //需要合并动态资源
                            netDynamicData(finalPagesBeans1);
                        }
                    } else {
                        // A 404 or 500 is handled like an empty list and goes to the merge. Other
                        // HTTP errors, like transport failures, show the retry panel.
                        if (HttpURLConnection.HTTP_NOT_FOUND == response.code() || HttpURLConnection.HTTP_INTERNAL_ERROR == response.code()) {
                            netDynamicData(null);
                        } else {
                            rlRetry.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // An exception while reading or parsing hides the retry text and leaves the
                    // displayed list as it was.
                    tvRetry.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure shows the retry panel, whose button calls this method again.
                rlRetry.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 获取动态资源并合并到列表前面
     *
     * @param finalPagesBeans1 已有数据
     */
    private void netDynamicData(ArrayList<PagesBean> finalPagesBeans1) {
        // A null or empty list is replaced by a new list, so the callback always has a list to add
        // to and arrange.
        if (finalPagesBeans1 == null || finalPagesBeans1.size() <= 0) {
            finalPagesBeans1 = new ArrayList<>();
        }

        // Only tb_id and ori_tree_code carry values; ex_page and type are sent empty.
        HashMap<String, Object> map = new HashMap<>(4);
        // tb_id, ex_page, ori_tree_code, type
        map.put("tb_id", bookId);
        map.put("ex_page", "");
        map.put("ori_tree_code", sectionId);
        map.put("type", "");
        // The effectively-final copy lets both callbacks use the list.
        ArrayList<PagesBean> finalPagesBeans3 = finalPagesBeans1;
        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class)
                .getScreenshots(map).enqueue(new Callback<DynamicBean>() {
            @Override
            public void onResponse(Call<DynamicBean> call, Response<DynamicBean> response) {
                try {
                    // { statusCode: 500110, dataList: [] }
                    DynamicBean body = response.body();
                    String statusCode = body == null ? null : body.statusCode;
                    // Only a body with statusCode "500110" and a non-empty dataList is merged. Any
                    // other response runs arrangeData on the existing list unchanged, as does a
                    // transport failure; only an exception inside this block skips arrangeData.
                    if ("500110".equals(statusCode)) {
                        List<DynamicBean.DynamicItem> dataList = body.dataList;
                        if (dataList != null && dataList.size() > 0) {
                            // order counts only the dynamic items actually kept, and it is both
                            // their insert index and their Order index.
                            int order = 0;
                            // 已有的组整体后移一组
                            if (finalPagesBeans3.size() > 0) {
                                // Existing groups each move down one before filtering, which frees
                                // GroupOrder 1000 for the merged group. Orders get the new prefix,
                                // so "10001003" becomes "10011003", even if every dynamic item is
                                // skipped afterwards.
                                for (int i = 0; i < finalPagesBeans3.size(); i++) {
                                    PagesBean item = finalPagesBeans3.get(i);

                                    item.GroupOrder++;
                                    item.Order = item.GroupOrder + item.Order.substring(4);
                                }
                            }
                            for (int i = 0; i < dataList.size(); i++) {
                                DynamicBean.DynamicItem item = dataList.get(i);
                                // Items with ExTxtLine 2, and types 14, 131, 132 and 133 below,
                                // are skipped and do not advance order.
                                if (2 == item.getExTxtLine()) {
                                    continue;
                                }
                                int type = item.getType();

                                // 跳过这些类型
                                if (14 == type|| 131 == type || 132 == type || 133 == type) {
                                    continue;
                                }
                                // A timestamp with the same pattern as imports is taken for each
                                // kept item.
                                Date currentTime = new Date(System.currentTimeMillis());//获取当前时间
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                                String nowDate = format.format(currentTime);
                                PagesBean it = new PagesBean();
                                it.IsAutoAddToCollection = true;
                                it.GroupOrder = 1000;
                                it.GroupName = "教材模块资源";
                                // The first merged item gets a fresh id because nothing in the
                                // list has this name yet. Each later one finds the first, already
                                // inserted at index 0, and reuses its id.
                                it.GroupId = getGroupIdByName(finalPagesBeans3, "教材模块资源");
                                // The first kept item gets "10001000", the second "10001001", and
                                // so on.
                                it.Order = it.GroupOrder + String.valueOf(order + 1000);
                                it.CreateTime = nowDate;
                                it.ModifyTime = nowDate;
                                it.Id = item.getId();
                                // Type 15 becomes a preview-type 32 entry whose Content holds the
                                // rectangle parsed from the item's position string and its page
                                // indexes. onItemClick uses those fields to post the DynamicEvent.
                                if (15 == type) {
                                    FillRectDataRoot rectDataRoot = new FillRectDataRoot();
                                    rectDataRoot.CoverImage = getThumbPath(item);
                                    rectDataRoot.id = item.getId();
                                    rectDataRoot.ThunbImg = getThumbPath(item);
                                    rectDataRoot.PageNum = String.valueOf(item.getExPage());
                                    rectDataRoot.IsEmbedResource = true;
                                    rectDataRoot.DataList = new ArrayList<>();
                                    rectDataRoot.restype = String.valueOf(type);
                                    rectDataRoot.filepath = item.getFilePath();
                                    rectDataRoot.TextBookId = item.getTbId();
                                    it.PreviewResourceType = 32;
                                    String oriTreePos = item.getOriTreePos();
                                    RectF rectF = pepPdfUtils.getRectF(oriTreePos);
                                    rectDataRoot.LeftPointX = rectF.left;
                                    rectDataRoot.LeftPointY = rectF.top;
                                    rectDataRoot.RightPointX = rectF.right;
                                    rectDataRoot.RightPointY = rectF.bottom;
                                    rectDataRoot.CurrentPageIndex = pepPdfUtils.getPageIndex(book, String.valueOf(rectDataRoot.PageNum));
                                    rectDataRoot.RightPageIndex = pepPdfUtils.getPageIndex(book, String.valueOf(rectDataRoot.PageNum));
                                    rectDataRoot.IsRectDraw = true;
                                    rectDataRoot.ResId = item.getId();
                                    it.Content = rectDataRoot;
                                } else {
                                    // Every other kept type becomes a preview-type 256 entry with
                                    // a PageContentBean, and its PageNum is stored as a page index
                                    // computed from the book.
                                    it.PreviewResourceType = 256;
                                    PageContentBean pageContent = new PageContentBean();
                                    pageContent.TextBookId = bookId;
                                    pageContent.ThunbImg = getThumbPath(item);
                                    pageContent.id = item.getId();
                                    pageContent.restype = String.valueOf(item.getType());
                                    pageContent.filepath = item.getFilePath();
                                    pageContent.title = item.getTitle();
                                    pageContent.PageNum = String.valueOf(pepPdfUtils.getPageIndex(book, String.valueOf(item.getExPage())));
                                    it.Content = pageContent;
                                }
                                // From 0 and IsAutoAddToCollection mark these as merged items.
                                // From 0 decides the host key when one is opened as a gallery
                                // image, and the flag is what needToAdded checks on later loads.
                                it.From = 0;
                                // 数字教材资源
                                it.Thumbnail = getThumbPath(item);
                                it.PreviewImage = getPrevPath(item);
                                it.State = 0;
                                it.subjectType = 0;
                                it.ResGroupType ="教材模块资源";
                                it.Title = item.getTitle();
                                it.Version = 0;
                                //插入到列表前面
                                finalPagesBeans3.add(order, it);
                                // Each kept item was inserted at index order, so merged items stay
                                // in front in server order.
                                order++;
                            }
                        }
                    }
                    // 数据排序
                    CollectionGroupFragment.this.arrangeData(finalPagesBeans3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DynamicBean> call, Throwable t) {
                // 数据排序
                CollectionGroupFragment.this.arrangeData(finalPagesBeans3);
            }
        });

    }

    /**
     * 是否需要合并动态资源
     *
     * @param pagesBeans 数据
     * @return 没有自动添加的资源时返回true
     */
    private boolean needToAdded(ArrayList<PagesBean> pagesBeans) {
        // Returns false as soon as one item was added automatically; an empty list returns true.
        for (int i = 0; i < pagesBeans.size(); i++) {
            PagesBean pagesBean = pagesBeans.get(i);
            if (pagesBean.IsAutoAddToCollection) {
                return false;
            }
        }
        return true;
    }

    /**
     * 上传到资源库的数据
     *
     * @param bookResource 资源
     */
    public String getUploadResourceJson(Resource bookResource) {
        // The server expects a JSON array even for a single resource, so the resource is wrapped
        // in a one-element list.
        ArrayList<Resource> arrayList = new ArrayList<>();
        arrayList.add(bookResource);
        Gson gson = new Gson();

        return gson.toJson(arrayList);
    }

    @Override
    public int getAnimateStart() {
        return 3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销
        EventBus.getDefault().unregister(this);
        // After this, context is null. The photo upload callbacks check it before their non-200
        // toast, while other callbacks still pass it on.
        this.context = null;
    }


    /** 打开相机 */
    private void openCamera() {
        // Takes one photo through PictureSelector and compresses it with Luban, where
        // ignoreBy(100) sets Luban's size threshold below which a file is left as is. The
        // compressed path from the result goes to setPicToView(File).
        PictureSelector.create(getActivity())
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // Only the first source Uri is compressed, since the camera returns a
                        // single image.
                        Luban.with(context).load(source.get(0)).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    Log.e("TAG", "Luban onSuccess: ");
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                // A compression error reports a null path for that source instead
                                // of failing the whole selection.
                                if (call != null) {
                                    Log.e("TAG", "Luban onError: ");
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        LocalMedia media = result.get(0);
                        String path = media.getCompressPath();
                        Log.e("TAG", "onResult: " + path);
                        File f = new File(path);
                        setPicToView(f);

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** 刷新资源 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectCollect(SubjectCollectionEvent event) {
        // Delivered on the main thread. The event carries the whole list after a collect, and that
        // list replaces datasTemp.
        ArrayList<PagesBean> arrayList = event.list;//收藏成功后的列表
        for (int i = 0; i < arrayList.size(); i++) {
            PagesBean bean = arrayList.get(i);// 收藏的数据
            if (1 == bean.State) {
                continue;
            }
            // Ungrouped items are placed exactly as in arrangeData: into "新建分组", with GroupOrder
            // 1000 plus the count of other groups.
            boolean isNewAdd = TextUtils.isEmpty(bean.GroupName) ||
                    TextUtils.isEmpty(bean.GroupId);
            if (isNewAdd) {//没分到组
                //默认读取新建组
                String groupId = getGroupIdByName(arrayList, "新建分组");
                bean.GroupId = groupId;
                bean.GroupName = "新建分组";
                bean.GroupOrder = 1000 + (getGroupCount(arrayList, groupId));
                int groupSizeById = ResourceManagerNew.getInstance().getGroupSizeById(arrayList, bean.GroupId, bean.Id);
                bean.Order = bean.GroupOrder + String.valueOf(groupSizeById + 1000);
            }
        }
        // 以order排序
        ResourceManagerNew.getInstance().sortList(arrayList);
        // Sorted first, then the empty view and the rebuild follow the same steps as arrangeData.
        if (listNotEmpty(arrayList)) {
            showNoData(false);
        } else {
            showNoData(true);
        }
        transformToGroupData(arrayList);
    }

    /**
     * Implemented by the host to open a resource from the info a successful getResourceInfo call
     * returned.
     */
    public interface OnResourceListener {
        void onClick(OnlineResFileModel model);
    }

}
