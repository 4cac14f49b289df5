/*
 * Shows the image resources the user made for one book page as a list, and lets the user add,
 * preview and delete them. initData relies on the views and the adapter that initView creates. It
 * reads the book id and page from the arguments, fills datas from the local database for that
 * page's section, and wires the buttons and row callbacks. New pictures come from the camera or
 * the gallery through onActivityResult, are named in a dialog, then built, stored and appended.
 * Deletion removes the database row, the file and the list entry, first asking the server for some
 * resources.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.MyResourceAdapter;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.model.ResDeleteEvent;
import com.dorlavio.core.foxitpep.model.ResListModel;
import com.dorlavio.core.foxitpep.util.CompressionUtils;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.ToastPEP;
import com.dorlavio.core.foxitpep.view.InputTextDilaog;
import com.dorlavio.core.foxitpep.view.PEPZalteroView;
import com.dorlavio.core.libbase.PEPBaseFragment;
import com.dorlavio.core.libcommon.CaptureUtil;
import com.dorlavio.core.libcommon.PermissionUtils;
import com.dorlavio.core.uibase.PEPPhotoPageFragment;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyResourceFragment extends PEPBaseFragment {


    public Bitmap currentBitmap;
    /**
     * Target file of the camera capture; set by openCamera and read back when the
     * PHOTO_REQUEST_TAKEPHOTO result arrives.
     */
    public File outFile;
    public static final int REQUESTCODE_PICK = 1;        // 相册选图标记
    public static final int REQUESTCODE_CUTTING = 2;    // 图片裁切标记
    public static final int PHOTO_REQUEST_TAKEPHOTO = 3;    // 拍照


    public TextView tvBuild, tvDelete;
    public RecyclerView rvMyresource;
    public TextView tvEmpty;

    public MyResourceAdapter myResourceAdapter;
    public String bookId;
    /**
     * Maps a shown page to the book's real page and builds new resources from a picture.
     */
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    /**
     * Backing list handed to the adapter in initView; getData, setPicToView and deleteRes change
     * it and then refresh the adapter.
     */
    public List<Resource> datas = new ArrayList<>();
    public int currentPage;
    public PEPZalteroView viewPepZaltero;

    /**
     * Used by the system when it rebuilds the page; bookId and currentPage then come from the
     * arguments.
     */
    public MyResourceFragment() {
    }

    /**
     * bookId and currentPage are used for the initial query and for building new resources. They
     * are kept in the arguments as well, so a page rebuilt by the system has them too.
     */
    public MyResourceFragment(PEPZalteroView viewPepZaltero, String bookId, int currentPage) {
        this.viewPepZaltero = viewPepZaltero;
        this.bookId = bookId;
        this.currentPage = currentPage;
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putInt("currentPage", currentPage);
        setArguments(bundle);
    }


    /**
     * 获取文件的真实名字
     *
     * @param activity 上下文对象
     * @param uri      文件的uri
     * @return 如果没有找到，空字符串
     */
    public static String getFileRealNameFromUri(Context activity, Uri uri) {
        // Returns an empty string for a null context, a null uri or a uri DocumentFile cannot
        // wrap; an exception from lookup is printed and the name found so far is returned.
        if (activity == null) return "";
        if (uri == null) return "";
        String name = "";
        try {
            DocumentFile file = DocumentFile.fromSingleUri(activity, uri);
            if (file == null) return "";
            //拿到文件对象
            name = file.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }


    @Override
    public int getLayoutId() {

        // Both branches give fragment_resource, so the result does not depend on the student
        // level.
        if (PepApp.isPrimaryStudent()) return R.layout.fragment_resource;
        else return R.layout.fragment_resource;


    }


    @Override

    public void initView() {
        tvBuild = findViewById(R.id.tv_build);
        tvDelete = findViewById(R.id.tv_delete);
        rvMyresource = findViewById(R.id.rv_myresource);
        tvEmpty = findViewById(R.id.tv_empty);

        // The list scrolls vertically, one resource per row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyresource.setLayoutManager(layoutManager);

        myResourceAdapter = new MyResourceAdapter(datas, getActivity());
        rvMyresource.setAdapter(myResourceAdapter);
    }

    @Override
    public void initData() {
        // The arguments win over the constructor fields, so a page rebuilt by the system through
        // the empty constructor still gets its book and page.
        if (getArguments() != null) {
            bookId = getArguments().getString("bookId");
            currentPage = getArguments().getInt("currentPage");
        }
        UmsAgent.onEvent("jx200045", bookId);
        getData(bookId, currentPage);
        //创建自己的资源
        tvBuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeated taps are ignored, so only one source dialog opens.
                if (NoDoubleClickUtils.isDoubleClick()) return;
                SwitchDialogFragment switchDialogFragment = new SwitchDialogFragment(null, "相机", "相册", "");
                switchDialogFragment.show(getActivity().getSupportFragmentManager(), "SwitchDialogFragment");
                switchDialogFragment.setOnSwitchPicSourceClickListener(new SwitchDialogFragment.OnSwitchPicSourceClickListener() {
                    @Override
                    public void onSwitch(String source) {
                        // The first choice opens the camera; the second opens the gallery with
                        // REQUESTCODE_PICK, whose result is handled in onActivityResult.
                        if ("select_first".equals(source)) {
                            //相机
                            takePhoto();
                        } else if ("select_second".equals(source)) {
                            //相册
                            CaptureUtil.openPic(getActivity(), REQUESTCODE_PICK);
                        }
                    }
                });
            }
        });

        //切换编辑状态
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换编辑和正常状态


                if (myResourceAdapter != null) {
                    // Toggles the adapter between normal and edit mode; the button reads "删除" in
                    // normal mode and "取消" in edit mode, and every row is redrawn so it can show
                    // or hide its delete control.
                    if (myResourceAdapter.editMode) {
                        //编辑状态
                        tvDelete.setText("删除");
                        myResourceAdapter.editMode = false;
                        myResourceAdapter.notifyDataSetChanged();
                    } else {
                        tvDelete.setText("取消");
                        myResourceAdapter.editMode = true;
                        myResourceAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        myResourceAdapter.onItemActionListener = new MyResourceAdapter.OnItemActionListener() {

            @Override
            public void onClick(int position) {
                try {
                    UmsAgent.onEvent("jx200154", bookId);
                    UmsAgent.onEvent("jx200057", "所有资源预览开始");

                    //查看图片
                    Resource resource = datas.get(position);
                    PEPPhotoPageFragment photoPageFragment = new PEPPhotoPageFragment();
                    List<String> urls = new ArrayList<>();
                    // A non-empty local path wins over filePath; either is joined to the app file
                    // root, so filePath "res/a.jpg" with an empty loaclPath opens root +
                    // "res/a.jpg".
                    String loaclPath = resource.loaclPath;
                    String path = "";
                    if (loaclPath == null || loaclPath.isEmpty())
                        path = resource.filePath;
                    else
                        path = loaclPath;
                    urls.add(getAppFilePath() + path);
                    photoPageFragment.addUrls(urls);
                    photoPageFragment.show(getActivity().getSupportFragmentManager(), "PEPPhotoPageFragment");
                } catch (Exception e) {
                    // Any failure here, such as a position no longer in datas, is printed and no
                    // preview opens.
                    e.printStackTrace();
                }

            }

            @Override
            public void onDelete(Resource resource) {
                //是否删除这条资源
                CommonDialogFragment commonDialogFragment = new CommonDialogFragment("确定要删除这条资源吗？", "确定", "取消");
                commonDialogFragment.show(getActivity().getSupportFragmentManager(), "CommonDialogFragmentRes");
                commonDialogFragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
                    @Override
                    public void onLeftSelected() {
                        // Only the left button ("确定") deletes; the right button just closes the
                        // dialog.
                        deleteRes(resource);
                    }

                    @Override
                    public void onRightSelected() {

                    }
                });
            }

            @Override
            public void onDrag() {
                // Drag events are forwarded only when a listener was set through
                // setOnDragListener.
                if (listener != null)
                    listener.onDrag();


            }
        };

    }

    public void deleteRes(Resource resource) {
        // Resources whose resourcePosition is "3" are removed on the server first; their local
        // cleanup runs only inside the callback, and the return keeps the shared list update below
        // from running twice.
        if ("3".equals(resource.resourcePosition)) {
            //先调用服务器接口 删除资源
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", resource.resourceId);
            // Sends the resource id as the "id" parameter; the call runs asynchronously through
            // enqueue.
            Call<ResListModel> call = getResListModelCall(params);
            call.enqueue(new Callback<ResListModel>() {
                @Override
                public void onResponse(Call<ResListModel> call, Response<ResListModel> response) {
                    // Only a response body whose code is 110 removes the row, the file and the
                    // shown item and notifies others; a null body or any other code leaves all
                    // of them untouched.
                    if (response.body() != null && response.body()._APP_RESULT_OPT_CODE == 110) {

                        getBookDataBase().getResourceDao().deleteResource(resource);
                        File file = new File(getAppFilePath() + resource.filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (resource.ctreePos != null && !resource.ctreePos.isEmpty()) {
                            // Only resources with a non-empty ctreePos announce their removal
                            // through EventBus, with their id and file path.
                            EventBus.getDefault().post(new ResDeleteEvent(resource.resourceId, resource.filePath));
                        }
                        if (myResourceAdapter != null) {
                            datas.remove(resource);
                            // When the last item goes, the empty hint is shown again.
                            if (datas.size() == 0) {
                                tvEmpty.setVisibility(View.VISIBLE);
                            }
                            myResourceAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResListModel> call, Throwable t) {
                    // A network failure only shows a toast; the row, the file and the list entry
                    // stay.
                    ToastPEP.show("资源获取失败CODE:-1");
                }
            });
            return;
        } else {

            // Resources with any other position are removed locally at once, with the same row,
            // file and event steps as the server path.
            getBookDataBase().getResourceDao().deleteResource(resource);
            File file = new File(getAppFilePath() + resource.filePath);
            if (file.exists()) {
                file.delete();
            }
            if (resource.ctreePos != null && !resource.ctreePos.isEmpty()) {
                EventBus.getDefault().post(new ResDeleteEvent(resource.resourceId, resource.filePath));
            }
        }


        if (myResourceAdapter != null) {
            datas.remove(resource);
            if (datas.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
            }
            myResourceAdapter.notifyDataSetChanged();
        }
    }

    public Call<ResListModel> getResListModelCall(HashMap<String, Object> params) {
        // Builds a call from the shared Retrofit instance; nothing is sent until the caller
        // enqueues it.
        return NetConfig.retrofit.create(TextbookApi.class).removeUserResources(params);
    }

    public void setOnDragListener(OnDragListener listener) {
        this.listener = listener;
    }

    /**
     * Optional receiver of row drags; stays null until setOnDragListener is called.
     */
    public OnDragListener listener;

    public void getData(String booId, int currentPage) {
        // A real page of -1 ends the load without touching the list or the empty hint.
        int realPage = pepPdfUtils.getRealPage(booId, currentPage);
        if (realPage == -1) return;
        //查询当前页的资源详情
        BookDataBase bookDataBase = getBookDataBase();
        // The section and resource queries use the bookId field rather than the booId parameter;
        // initData passes the same value for both.
        Section sectionByPagenum = bookDataBase.getSectionDao().getSectionByPagenum(bookId, realPage + "");
        if (sectionByPagenum == null) return;
        // Loads only WD_RES resources of the current user in that section.
        List<Resource> myResource = bookDataBase.getResourceDao().getMyResourceList(getCurrentUserId(), bookId, Resource.ResourceType.WD_RES, sectionByPagenum.id);
        // With no rows the empty hint is shown and datas is left as it was, not cleared.
        if (myResource == null || myResource.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        datas.clear();
        //跳过 .note 文件
        Resource resource;
        // Items whose fileFormat is ".note" are left out; three rows with one ".note" row leave
        // two items in datas.
        for (int i = 0; i < myResource.size(); i++) {
            resource = myResource.get(i);
            if (!".note".equals(resource.fileFormat)) {
                //不是批注
                datas.add(resource);
            }


        }


    }

    public BookDataBase getBookDataBase() {

        return PepApp.getBookDataBase();

    }

    /**
     * 获取用户ID
     */
    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();


    }

    /**
     * 应用文件根路径
     */
    public String getAppFilePath() {
        return PepApp.getAppFilePath();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;

        // resultCode is not checked, so handling depends only on whether data or the captured file
        // yields a bitmap.
        try {
            switch (requestCode) {
                case REQUESTCODE_PICK:// 直接从相册获取

                    // With no returned data the method returns at once, and super.onActivityResult
                    // is not called for this result.
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();

                        // The check is a substring test on the lowercased name: "Photo.JPG"
                        // becomes "photo.jpg" and passes, while "a.gif" is rejected with the
                        // format toast.
                        String name = getFileRealNameFromUri(getActivity(), uri).toLowerCase();

                        if (!name.contains(".jpg") && !name.contains(".png") && !name.contains(".jpeg")) {
                            ToastPEP.show("选择失败，目前只支持jpg,png,jpeg三种类型的资源");
                            break;
                        }
                        // A name that passes can still fail to decode; a null bitmap gets the same
                        // toast.
                        bitmap = CompressionUtils.getBitmapFormUri(getActivity(), uri);
                        if (bitmap == null) {
                            ToastPEP.show("选择失败，目前只支持jpg,png,jpeg三种类型的资源");
                            break;
                        }
                        setPicToView(bitmap);
                    } else {
                        return;
                    }

                    break;
                case PHOTO_REQUEST_TAKEPHOTO:

                    try {
                        // Reads the file that openCamera set, so this result is usable only after
                        // a capture started from this fragment.
                        Uri uri = Uri.fromFile(outFile);
                        //压缩图片
                        bitmap = CompressionUtils.getBitmapFormUri(getActivity(), uri);

                        setPicToView(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }

                    break;


                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            ToastPEP.show("选择失败，目前只支持jpg,png,jpeg三种类型的资源");
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 调用摄像头
     */
    private void takePhoto() {
        // With the camera permission already held the camera opens directly; otherwise it is
        // requested first.
        boolean granted = PermissionUtils.hasAllPermissions(getActivity(), Manifest.permission.CAMERA);
        if (granted) {
            //打开相机
            openCamera();
        } else {
            requestPermisson();
        }

    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The capture file is named from the current time in milliseconds under the external cache
        // folder, for example 1234567890123.jpg.
        outFile = new File(getActivity().getExternalCacheDir(), System.currentTimeMillis() + ".jpg");

        // The uri from CaptureUtil goes to the camera app, while outFile keeps the plain file for
        // the result handler.
        Uri uri = CaptureUtil.getUri(getActivity(), outFile);
        CaptureUtil.takePicture(getActivity(), uri, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * 输入资源名称并保存图片资源
     */
    private void setPicToView(final Bitmap bitmap) {
        UmsAgent.onEvent("jx200046", bookId);
        // Asks the user to name the resource before anything is saved.
        InputTextDilaog inputTextDilaog = new InputTextDilaog(getResources().getString(R.string.resource_name));
        // commitAllowingStateLoss lets the dialog be added even after the activity's state was
        // saved, when a plain commit would throw.
        getActivity().getSupportFragmentManager().beginTransaction().add(inputTextDilaog, "InputTextDilaog").commitAllowingStateLoss();
        inputTextDilaog.setOnAddMarkListener(new InputTextDilaog.OnAddMarkListener() {
            @Override
            public void onClick(String noteName) {
                if (bitmap != null) {
                    // Builds the resource from the book, the typed name, the bitmap and the
                    // current page; a null result means no section was found and nothing is
                    // stored.
                    Resource resResource = pepPdfUtils.getResResource(bookId, noteName, bitmap, currentPage);
                    if (resResource != null) {
                        // The new resource is inserted into the database before it is appended and
                        // shown.
                        getBookDataBase().getResourceDao().insertResource(resResource);
                        datas.add(resResource);
                        tvEmpty.setVisibility(View.GONE);
                        myResourceAdapter.notifyDataSetChanged();
                    } else {
                        ToastPEP.show("找不到章节信息,创建失败");
                    }

                }
            }
        });
    }


    /**
     * 动态申请权限
     */
    public void requestPermisson() {

        PermissionUtils permissionUtils = PermissionUtils.with(getActivity(), Manifest.permission.CAMERA);
        permissionUtils.resultCallback = new PermissionUtils.ResultCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        if (permissionsGranted == null) return;
                        // Only CAMERA is requested, so exactly one granted permission means the
                        // camera may open.
                        if (permissionsGranted != null && permissionsGranted.size() == 1) {
                            openCamera();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // A request denied once does nothing; a permanent denial shows a toast and
                        // opens the app's settings page so the user can grant it there.
                        if (permissionsDeniedForever.size() > 0) {
                            ToastPEP.show("该功能必须打开相机和存储授权才能正常使用");
                            PermissionUtils.openAppSettings(getActivity());
                        }
                    }
                };
        permissionUtils.startRequest();


    }

    /**
     * Receives the drag events that the adapter reports for list rows.
     */
    public interface OnDragListener {
        void onDrag();

    }
}
