/*
 * Shows a dialog for entering a review comment about a textbook page, a resource, or a detail
 * view, lists earlier review log entries, and lets the user attach up to five uploaded photos. A
 * caller writes the arguments with setData, setDataDetail or setDataRes before the dialog is
 * shown; initData then reads them, wires the history list and the photo strip, fetches the log and
 * handles submit. The type argument picks about_type 1, 2 or 3 for both the log query and the
 * submit request. photoList is shared by the photo adapter, the upload callbacks and submit: an
 * empty string marks the tap-to-add slot, and any other entry is an uploaded file path.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.ReviewApi;
import app.adapter.util.TextbookApi;
import app.util.ThreadPools;
import app.config.NetConfig;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.PEPPhotoActivity;
import com.dorlavio.core.foxitpep.adapter.ExamineListAdapter;
import com.dorlavio.core.foxitpep.adapter.ExaminePhotoAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.dorlavio.core.foxitpep.model.QuestionLogModel;
import com.dorlavio.core.foxitpep.model.QuestionSubmitResult;
import com.dorlavio.core.foxitpep.util.CompressionUtils;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.GetPathFromUri;
import com.dorlavio.core.libcommon.PermissionUtils;
import com.dorlavio.core.uibase.PEPToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 审核意见提交弹窗
 */
public class ExamineCommitQuestionFragment extends BaseDialogFragmentNoCloseAnimate {
    /**
     * The three type values are stored under the "type" argument and map to about_type 1 (book), 2
     * (resource) and 3 (detail) in every request this class builds.
     */
    public static final String TYPE_RES = "type_res";
    public static final String TYPE_BOOK = "type_book";
    public static final String TYPE_DETAIL = "type_detail";
    /**
     * These views are bound in initView and dereferenced in initData, so they must be bound before
     * initData runs.
     */
    public TextView tvTittle, tvType, tvName;
    public TextView tvSubmit;
    public TextView tvCancel;
    public String name;
    public String type;
    /**
     * page, resId and resType are filled from the arguments in initData only for the matching
     * type; for the detail type, page is never read, so it stays null unless something else sets
     * it.
     */
    public String page;
    public String bookId;
    public String resId;
    public String resType;
    public EditText etExamineContent;

    public TextView tvExamineListEmpty;
    public ExamineListAdapter examineListAdapter;
    public RecyclerView recyclerView;
    public RecyclerView recyclerPhoto;
    public ExaminePhotoAdapter examinePhotoAdapter;
    public String problemId = "";
    /**
     * Called only from the submit success path, with the current page value.
     */
    public OnItemClickListener listener;

    /**
     * Backing list handed to examineListAdapter. It is cleared and refilled only when a log
     * response carries result code 110 and at least one entry.
     */
    public List<QuestionLogModel.LogModel> list = new ArrayList<>();
    /**
     * Photo slots for the horizontal strip. An empty string is the add button and any other entry
     * is a local file path already uploaded. Uploads insert before the last entry, so the add slot
     * stays at the end until five photos fill the list.
     */
    public List<String> photoList = new ArrayList<>();

    /**
     * Returns the display name that DocumentFile reports for the URI. It returns "" for a null
     * context or URI, or when fromSingleUri yields null. If getName throws, the exception is
     * logged and "" is returned; otherwise whatever getName gives is returned, which may be null.
     */
    public static String getFileRealNameFromUri(Context context, Uri fileUrl) {
        if (context == null || fileUrl == null) {
            return "";
        }
        DocumentFile documentFile;

        String name = "";
        try {
            documentFile = DocumentFile.fromSingleUri(context, fileUrl);
            if (null == documentFile) {
                return name;
            }
            name = documentFile.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    public int getAnimateStart() {
        // Returns Gravity.BOTTOM to the base dialog class as the animation start.
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_examine_commit_question;
    }

    /**
     * Requires arguments written by one of the setData methods, because getArguments() is
     * dereferenced directly; without them this throws before any view is wired.
     */
    @Override
    public void initData() {
        Bundle arguments = getArguments();
        type = arguments.getString("type");
        bookId = arguments.getString("bookId");
        name = arguments.getString("name");
        tvName.setText(name);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCtx);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        examineListAdapter = new ExamineListAdapter(list);
        recyclerView.addItemDecoration(new DividerItemDecoration(mCtx, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(examineListAdapter);
        // Opens the attachments of a history entry. attach_file_path is a comma-separated list,
        // for example "a.jpg,b.jpg" gives two getHost calls. Each call appends to imageUrls
        // through onUrl, and the list is passed to launchAnnex right after the loop. Entries with
        // no attachments ignore the tap.
        examineListAdapter.clickListener = new ExamineListAdapter.ItemClickListener2() {
            @Override
            public void onClick(int pos) {
                String attach_file_path = list.get(pos).attach_file_path;
                ArrayList<String> imageUrls = new ArrayList<>();
                if (null != attach_file_path && !attach_file_path.isEmpty()) {
                    String[] split = attach_file_path.split(",");
                    for (String s : split) {
                        HostsConfig.getHost("10002", s, new HostsConfig.OnHostUrlListener() {
                            @Override
                            public void onUrl(String url) {
                                imageUrls.add(url);
                            }
                        });
                    }
                    PEPPhotoActivity.launchAnnex(mCtx, bookId, imageUrls);
                }
            }
        };
        // Lets an inner view inside a log row receive the gesture. onInterceptTouchEvent always
        // returns false, so this listener never takes the event. It only toggles
        // requestDisallowInterceptTouchEvent on each touch: true when the raw touch point lies
        // inside the row's inner view, false otherwise.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e != null) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        // The cast holds because ExamineListAdapter is the only adapter this
                        // RecyclerView receives.
                        ExamineListAdapter.MyViewHolder childViewHolder = (ExamineListAdapter.MyViewHolder) rv.getChildViewHolder(child);
                        // 获取事件的位置信息，并与子 View 的位置信息和尺寸信息进行比较，以确定事件是否发生在内部 View 的范围内。
                        boolean isTouchInsideInnerView = childViewHolder.isTouchInside(e.getRawX(), e.getRawY());

                        // 如果事件发生在内部 View 上，则告知父 RecyclerView 不拦截该事件,让子view处理
                        if (isTouchInsideInnerView) {
                            rv.requestDisallowInterceptTouchEvent(true);
                        } else {
                            rv.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Horizontal strip backed by photoList; its last cell is the add slot while fewer than
        // five photos are attached.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mCtx);
        linearLayoutManager1.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerPhoto.setLayoutManager(linearLayoutManager1);
        examinePhotoAdapter = new ExaminePhotoAdapter(mCtx, photoList);
        recyclerPhoto.setAdapter(examinePhotoAdapter);

        examinePhotoAdapter.clickListener = new ExaminePhotoAdapter.PhotoClickListener() {
            @Override
            public void onClick(int pos) {
                // An empty entry is the add slot. Tapping it opens the gallery when storage write
                // permission is already held, and asks for it first otherwise. Tapping any other
                // entry resolves the path through HostsConfig and opens it in PEPPhotoActivity.
                String urlKey = photoList.get(pos);
                if (urlKey.isEmpty()) {
                    if (PermissionUtils.hasAllPermissions(mCtx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openAlbum();
                    } else {
                        requestPermisson();
                    }
                } else {
                    PEPToast.show(mCtx, "打开图片");
                    HostsConfig.getHost("10002", urlKey, new HostsConfig.OnHostUrlListener() {
                        @Override
                        public void onUrl(String url) {
                            ArrayList<String> imageUrls = new ArrayList<>();
                            imageUrls.add(url);
                            PEPPhotoActivity.launchAnnex(mCtx, bookId, imageUrls);
                        }
                    });
                }
            }

            @Override
            public void onDelete(int pos) {
                photoList.remove(pos);
                if (!photoList.get(photoList.size() - 1).isEmpty()) {
                    photoList.add("");
                }
                examinePhotoAdapter.notifyDataSetChanged();
            }
        };

        HashMap<String, Object> map = new HashMap<>();
        map.put("terminal_type", 1);
        map.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        // Besides the labels, these branches copy page, resId and resType into fields.
        // getHistoryListData and the submit handler read those fields, so this block must run
        // before getHistoryListData is called.
        if (ExamineCommitQuestionFragment.TYPE_BOOK.equals(type)) {
            tvTittle.setText("教材页面审核");
            tvType.setText("教材名称:");
            map.put("tb_id", bookId);
            map.put("about_type", 1);
            page = arguments.getString("page");
            map.put("page", page);
        } else if (ExamineCommitQuestionFragment.TYPE_RES.equals(type)) {
            tvTittle.setText("资源审核");
            tvType.setText("资源名称:");
            resId = arguments.getString("resId");
            resType = arguments.getString("resType");
            map.put("res_id", resId);
            map.put("res_type", resType);
            map.put("about_type", 2);
            page = arguments.getString("page");
            map.put("page", page);
        } else if (ExamineCommitQuestionFragment.TYPE_DETAIL.equals(type)) {
            tvTittle.setText("详情审核");
            tvType.setText("教材名称:");
            map.put("about_type", 3);
            map.put("tb_id", bookId);
        }

        //获取审核记录数据
        getHistoryListData();
        // Seeds the single empty add slot so the strip has something to tap before any upload.
        getPhotoList();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Submit requires non-blank trimmed text; otherwise a toast asks for review content and
        // nothing is sent.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etExamineContent.getText().toString().trim();
                if (null != content && !content.isEmpty()) {
                    // Builds a fresh request. Unlike the log query, tb_id is always sent, even
                    // when empty, along with the current user id and name as agent and the trimmed
                    // text as resume.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("terminal_type", 1);
                    map.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
                    map.put("tb_id", bookId);
                    map.put("agent_id", PepApp.getCurrentUserId());
                    map.put("agent_name", PepApp.getAccessTokenModel().dataMap.access_token.userAttribute.rname);
                    map.put("resume", content);

                    if (ExamineCommitQuestionFragment.TYPE_BOOK.equals(type)) {
                        map.put("about_type", 1);
                        map.put("page", page);
                    } else if (ExamineCommitQuestionFragment.TYPE_RES.equals(type)) {
                        map.put("about_type", 2);
                        map.put("res_id", resId);
                        map.put("res_type", resType);
                        map.put("page", page);
                    } else if (ExamineCommitQuestionFragment.TYPE_DETAIL.equals(type)) {
                        map.put("about_type", 3);
                    }
                    // Joins every non-empty photoList entry with commas and skips the add slot.
                    // Example: ["a.jpg", "b.jpg", ""] gives "a.jpg,b.jpg". With no photos,
                    // attach_file_path is sent as "".
                    String photoID = "";
                    if (null != photoList && photoList.size() > 0) {
                        for (int i = 0; i < photoList.size(); i++) {
                            String s1 = photoList.get(i);
                            if (!s1.isEmpty()) {
                                String s = photoList.get(i);
                                if (photoID.isEmpty()) {
                                    photoID = photoID + s;
                                } else {
                                    photoID = photoID + "," + s;
                                }
                            }
                        }
                    }
                    map.put("attach_file_path", photoID);
                    // The request runs asynchronously through Retrofit; the dialog stays open
                    // until a code-110 response arrives.
                    NetConfig.Holder.INSTANCE.retrofit.create(ReviewApi.class).submitReviewQuestion(map).enqueue(new Callback<QuestionSubmitResult>() {
                        @Override
                        public void onResponse(@NonNull Call<QuestionSubmitResult> call, @NonNull retrofit2.Response<QuestionSubmitResult> response) {
                            try {
                                QuestionSubmitResult model = response.body();
                                int code = model._APP_RESULT_OPT_CODE;
                                // Only result code 110 counts as a successful submit. It notifies
                                // the listener with the current page and closes the dialog. Any
                                // other code is shown in the toast. A null body throws inside the
                                // try, is logged and shows the failure toast.
                                if (110 == code) {
                                    PEPToast.show(mCtx, "提交成功");
                                    if (null!=listener){
                                        listener.onBookSubmitSuccess(page);
                                    }
                                    dismiss();
                                } else {
                                    PEPToast.show(mCtx, "提交失败" + code);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                PEPToast.show(mCtx, "提交失败");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<QuestionSubmitResult> call, @NonNull Throwable t) {
                            try {
                                PEPToast.show(mCtx, "网络异常，请检查网络");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Toast.makeText(mCtx, "请输入审核意见", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 30001. The file is accepted when its lower-cased display name
        // contains ".jpg", ".png" or ".jpeg" anywhere, not only at the end. It is then decoded
        // through CompressionUtils and passed to setPicToView. A null name makes toLowerCase throw
        // into the generic catch, which shows the format toast. An IOException is only logged.
        if (requestCode == 30001) {
            try {
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri fileUrl = data.getData();
                String fileName = getFileRealNameFromUri(mCtx, fileUrl).toLowerCase();
                String path = GetPathFromUri.getPath(mCtx, fileUrl);
                if (fileName.contains(".jpg") || fileName.contains(".png") || fileName.contains(".jpeg")) {
                    Bitmap bitmap = CompressionUtils.getBitmapFormUri(mCtx, fileUrl);
                    if (null != bitmap) {
                        setPicToView(bitmap, path, fileUrl);
                    } else {
                        PEPToast.show(mCtx, "选择失败，目前只支持jpg,png,jpeg三种类型的资源");
                    }
                } else {
                    PEPToast.show(mCtx, "选择失败，目前只支持jpg,png,jpeg三种类型的资源");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                PEPToast.show(mCtx, "选择失败，目前只支持jpg,png,jpeg三种类型的资源");
                e.printStackTrace();
            }

        }
        // Reached for every request code, including after the early return is skipped, so other
        // results still go to the base implementation.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setPicToView(Bitmap bitmap, String inFilePath, Uri uri) {
    }

    @Override
    public void initView() {
        tvTittle = findViewById(R.id.tv_tittle);
        tvType = findViewById(R.id.tv_type);
        tvName = findViewById(R.id.tv_name);
        tvSubmit = findViewById(R.id.tv_submit);
        tvCancel = findViewById(R.id.tv_cancel);
        tvExamineListEmpty = findViewById(R.id.tv_examine_list_empty);
        etExamineContent = findViewById(R.id.et_examine_content);
        recyclerView=findViewById(R.id.recycler_view);
        recyclerPhoto = findViewById(R.id.recycler_photo);
    }

    /**
     * 获取审核历史列表
     */
    private void getHistoryListData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("terminal_type", 1);
        if (!bookId.isEmpty()) {
            map.put("tb_id", bookId);
        }
        if (ExamineCommitQuestionFragment.TYPE_BOOK.equals(type)) {
            map.put("about_type", 1);
            map.put("page", page);
        } else if (ExamineCommitQuestionFragment.TYPE_RES.equals(type)) {
            map.put("about_type", 2);
            map.put("res_id", resId);
            map.put("res_type", resType);
        } else if (ExamineCommitQuestionFragment.TYPE_DETAIL.equals(type)) {
            map.put("about_type", 3);
        }
        map.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        NetConfig.Holder.INSTANCE.retrofit.create(ReviewApi.class).getReviewLog(map).enqueue(new Callback<QuestionLogModel>() {
            @Override
            public void onResponse(@NonNull Call<QuestionLogModel> call, @NonNull Response<QuestionLogModel> response) {
                try {
                    QuestionLogModel model = response.body();
                    ArrayList<QuestionLogModel.LogModel> log_list = model.log_list;
                    int code = model._APP_RESULT_OPT_CODE;
                    // Shows the list only for result code 110 with at least one entry. Any other
                    // code, or an empty list, shows the "no data" placeholder and hides the list.
                    // A null body or null log_list throws into the catch and gets the same
                    // placeholder. Entries from an earlier successful load stay in the list while
                    // it is hidden.
                    if (110 == code && log_list.size() > 0) {
                        list.clear();
                        list.addAll(log_list);
                        examineListAdapter.notifyDataSetChanged();
                        tvExamineListEmpty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        tvExamineListEmpty.setVisibility(View.VISIBLE);
                        tvExamineListEmpty.setText("暂无数据");
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvExamineListEmpty.setVisibility(View.VISIBLE);
                    tvExamineListEmpty.setText("暂无数据");
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<QuestionLogModel> call, @NonNull Throwable t) {
                // A failed request shows a distinct placeholder text and hides the list.
                tvExamineListEmpty.setVisibility(View.VISIBLE);
                tvExamineListEmpty.setText("请求失败");
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void getPhotoList() {
        // Adds the add slot only when the list is empty, so calling this again never adds a second
        // slot.
        if (photoList.size() == 0) {
            photoList.add("");
        }
    }

    /**
     * Arguments for the book page type. resId and resType are stored as empty strings, and
     * initData does not read them for this type.
     */
    public void setData(String name, String bookId, String page) {
        Bundle bundle = new Bundle();
        bundle.putString("type", ExamineCommitQuestionFragment.TYPE_BOOK);
        bundle.putString("bookId", bookId);
        bundle.putString("page", page);
        bundle.putString("name", name);
        bundle.putString("resId", "");
        bundle.putString("resType", "");
        setArguments(bundle);
    }

    /**
     * Arguments for the detail type. page is stored as "0", but initData does not read page for
     * the detail type, so the page field stays unset.
     */
    public void setDataDetail(String name, String bookId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", ExamineCommitQuestionFragment.TYPE_DETAIL);
        bundle.putString("bookId", bookId);
        bundle.putString("page", "0");
        bundle.putString("name", name);
        bundle.putString("resId", "");
        bundle.putString("resType", "");
        setArguments(bundle);
    }

    /**
     * Arguments for the resource type. The int page becomes a string, for example 12 gives "12".
     * isClassRs becomes res_type "1" when true and "0" when false.
     */
    public void setDataRes(String bookId, int page, String name, String resId, boolean isClassRs) {
        Bundle bundle = new Bundle();
        bundle.putString("type", ExamineCommitQuestionFragment.TYPE_RES);
        bundle.putString("bookId", bookId);
        bundle.putString("name", name);
        bundle.putString("page", page + "");
        bundle.putString("resId", resId);
        if (isClassRs) {
            bundle.putString("resType", "1");
        } else {
            bundle.putString("resType", "0");
        }
        setArguments(bundle);
    }

    /**
     * 打开系统相册选择
     */
    private void openAlbum() {
        // Single-image pick from the system gallery. Only the first result is used; a path that no
        // longer exists as a file ends the flow without any message. The request body is built
        // from the file on the calling thread, and the upload is started from a
        // ThreadPools.executor task.
        PictureSelector.create(getActivity())
                .openSystemGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forSystemResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        String path = result.get(0).getRealPath();
                        File file = new File(path);
                        AccessTokenModel accessTokenModel = PepApp.getAccessTokenModel();
                        if (!file.exists()) {
                            return;
                        }
                        String fileName = file.getName();
                        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        ThreadPools.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The upload target is signed by HostsConfig from the full
                                    // path concatenated with the file name.
                                    String urlSignature = HostsConfig.getUrlSignature(path + fileName);
                                    HashMap<String, String> headers = new HashMap<>();
                                    DeviceDataMapModel.DeviceBeanBean deviceBean = accessTokenModel.dataMap.user_bean.deviceBean;
                                    // Service types 2, 5 and 6 upload with a PUT carrying
                                    // octet-stream headers. Every other service type uses a POST
                                    // whose headers describe the file as a single part.
                                    if (deviceBean.service_type == 2 || deviceBean.service_type == 6 || deviceBean.service_type == 5) {
                                        headers.put("Content-Type", "application/octet-stream");
                                        headers.put("application/octet-stream", PepApp.getCurrentUserId());
                                        NetConfig.Holder.INSTANCE.retrofit.create(TextbookApi.class).putToUrl(headers, urlSignature, body).enqueue(new Callback() {
                                            @Override
                                            public void onResponse(@NonNull Call call, @NonNull Response response) {
                                                if (response.isSuccessful()) {
                                                    // Inserts the new path just before the last entry
                                                    // and drops index 5 when the list exceeds five.
                                                    // Example: four paths plus "" makes six entries
                                                    // after the insert, so the slot at index 5 is
                                                    // removed and five photos remain with no add slot.
                                                    // With [""], the list becomes [path, ""].
                                                    photoList.add(photoList.size() - 1, path);
                                                    if (photoList.size() > 5) {
                                                        photoList.remove(5);
                                                    }
                                                    examinePhotoAdapter.notifyDataSetChanged();
                                                } else {
                                                    PEPToast.show(mCtx, "上传失败");
                                                }
                                            }

                                            @Override
                                            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                                                PEPToast.show(mCtx, "上传失败");
                                            }
                                        });
                                    } else {
                                        // Removing the file name from the path leaves its
                                        // directory. Example: "/sdcard/DCIM/a.jpg" gives
                                        // "/sdcard/DCIM/", which is sent as FileUploadDestPath.
                                        String tbId = path.replace(fileName, "");
                                        headers.put("Connection", "close");
                                        headers.put("access_token", accessTokenModel.dataMap.access_token.access_token);
                                        headers.put("FileName", FileUtil.getFileNameNoEx(fileName));
                                        headers.put("FileUploadDestPath", tbId);
                                        headers.put("FileExt", FileUtil.getExtensionName(fileName));
                                        headers.put("FileLength", String.valueOf(file.length()));
                                        // The whole file goes as one part: part count 1, part
                                        // index 0, and part size equal to the full length.
                                        headers.put("FilePartCount", "1");
                                        headers.put("FilePartNum", "0");
                                        headers.put("FilePartSize", String.valueOf(file.length()));

                                        NetConfig.Holder.INSTANCE.retrofit.create(TextbookApi.class).postToUrl(headers, urlSignature, body).enqueue(new Callback() {
                                            @Override
                                            public void onResponse(@NonNull Call call, @NonNull Response response) {
                                                if (response.isSuccessful()) {
                                                    // Same slot insertion and five-photo cap as the PUT
                                                    // branch.
                                                    photoList.add(photoList.size() - 1, path);
                                                    if (photoList.size() > 5) {
                                                        photoList.remove(5);
                                                    }
                                                    examinePhotoAdapter.notifyDataSetChanged();
                                                } else {
                                                    PEPToast.show(mCtx, "上传失败");
                                                }
                                            }

                                            @Override
                                            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                                                PEPToast.show(mCtx, "上传失败");
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Exceptions thrown while preparing the upload on the
                                    // background thread are only logged; the user sees no toast,
                                    // and photoList is left unchanged.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Asks for storage write permission. The gallery opens only when the granted list holds
     * exactly one entry, the single permission requested here. Any denial shows a toast and sends
     * the user to the app settings; the permanently denied list is not checked separately.
     */
    private void requestPermisson() {
        PermissionUtils permissionUtils = PermissionUtils.with(mCtx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionUtils.resultCallback = new PermissionUtils.ResultCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                if (grantedList != null && grantedList.size() == 1)
                    openAlbum();
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> permanantlyDeniedList) {
                if (deniedList.size() > 0) {
                    Toast.makeText(PepApp.getApplication(), "该功能必须打开存储授权才能正常使用", Toast.LENGTH_SHORT).show();
                    PermissionUtils.openAppSettings(mCtx);
                }
            }
        };
        permissionUtils.startRequest();
    }

    //添加监听事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the page value after a code-110 submit. For the detail type this value comes from
     * the never-assigned page field, so it can be null.
     */
    public interface OnItemClickListener{
        void onBookSubmitSuccess(String page);
    }

}
