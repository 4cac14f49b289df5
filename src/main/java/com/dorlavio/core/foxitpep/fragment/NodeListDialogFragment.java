/*
 * Dialog that lists the current user's notes for the section containing one page of a book.
 * initData reads bookId, type and pageIndex from the arguments, maps the page to a section and
 * loads that section's notes in reverse DAO order. Typing in the search box, adding a note,
 * editing one and deleting one all refill the same myNoteList in place and redraw. After each
 * refill, updateNoData toggles the empty view and queues a BookNoteCallable sync for the book.
 * Deletion first asks the server, and only on the expected result code removes the note file, the
 * database row and the list item.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.ThreadPools;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.dao.ResourceDao;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.manager.syncallable.BookNoteCallable;
import com.dorlavio.core.foxitpep.model.ResListModel;
import com.dorlavio.core.foxitpep.util.DateUtils;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.view.ConfirmDialog;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;
import com.dorlavio.core.uibase.PEPToast;
import com.velvalix.frame.bigdata.ums.ActionParam;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 笔记列表dialog
 */
public class NodeListDialogFragment extends PEPBaseDialogFragment{

    public EditText etSearch;
    public TextView tvNoData;
    public RecyclerView recyclerView;
    public String bookId;
    public String type;
    /**
     * Raw page index from the arguments; getRealPage converts it before the section lookup.
     */
    public int pageIndex;
    /**
     * Shared with NodeListAdapter by reference, so every refresh clears and refills it instead of
     * replacing it.
     */
    public List<Resource> myNoteList;
    public NodeListAdapter nodeListAdapter;
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    /**
     * Stays null when no section matches the page; queries then pass "" as the section id.
     */
    public Section section;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_node_list;
    }

    @Override
    public void initView() {
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        findViewById(R.id.rl_dismiss).setOnClickListener(this::onDismissClick);
        findViewById(R.id.tv_back).setOnClickListener(this::onBackClick);
        etSearch = (EditText) findViewById(R.id.et_search);
    }


    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments no layout manager, adapter or listeners are set, so the dialog stays
        // empty.
        if (bundle == null) {
            return;
        }
        bookId = bundle.getString("bookId");
        type = bundle.getString("type");
        pageIndex = bundle.getInt("pageIndex", 0);
        // Missing values become "" so later equals, isEmpty and DAO calls get no null.
        if (bookId == null) {
            bookId = "";
        }
        if (type == null) {
            type = "";
        }

        // The add button is hidden when the dialog is opened with type "MyNoteFragment".
        if ("MyNoteFragment".equals(type)) {
            findViewById(R.id.rl_add).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_add).setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        int realPage = pepPdfUtils.getRealPage(bookId, pageIndex);
        // The section is looked up by the converted page number, passed as a string.
        section = PepApp.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, "" + realPage);
        myNoteList = PepApp.getBookDataBase().getResourceDao().getMyNoteList(PepApp.getCurrentUserId(), bookId, section == null ? "":section.id, "");
        // Shown in reverse DAO order; each later refill reverses the same way.
        Collections.reverse(myNoteList);
        nodeListAdapter = new NodeListAdapter(myNoteList);
        recyclerView.setAdapter(nodeListAdapter);
        updateNoData();
        // An analytics event is sent first; any exception from it is logged and the note dialog
        // still opens.
        findViewById(R.id.rl_add).setOnClickListener(view -> {
            try {
                ActionParam actionParam = new ActionParam();
                actionParam.setAction_type("jc_Tools_use");
                actionParam.setGroup_type("数字教材_工具_使用");
                actionParam.setAction_title("sys_999999");
                actionParam.setPassive_object(bookId);
                actionParam.setPassive_type("tool_name:笔记工具,tool_type:通用工具,textbook_id:" + bookId);
                UmsAgent.onParamEvent(actionParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NoteDialog noteDialog = new NoteDialog();
            noteDialog.show(getChildFragmentManager(), "NoteDialog");
            noteDialog.setOnAddNoteListener(new NoteDialog.OnAddNoteListener() {
                @Override
                public void onClick(String noteName, String noteContent, String noteColor) {
                    try {
                        // Normalizes the color to start with "#", e.g. "FF00AA00" becomes
                        // "#FF00AA00"; an exception here or in the insert is only logged.
                        if(!noteColor.startsWith("#")){
                            noteColor = "#"+noteColor;
                        }
                        installNodeData(noteName, noteContent, noteColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDelete() {
                    // A new note has nothing stored yet, so delete just closes the editor.
                    noteDialog.close();
                }
            });

        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change runs the DAO query again with the typed text as its last
                // argument, keeping the same section filter and reversed order.
                List<Resource> resourceList = PepApp.getBookDataBase().getResourceDao().getMyNoteList(PepApp.getCurrentUserId(), bookId, section == null ? "":section.id, s.toString());
                Collections.reverse(resourceList);
                myNoteList.clear();
                myNoteList.addAll(resourceList);
                nodeListAdapter.notifyDataSetChanged();
                updateNoData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onDismissClick(View view) {
        // Back and the outside area both close the dialog with the same argument that
        // getAnimateStart returns.
        close(3);
    }

    private void onBackClick(View view) {
        close(3);
    }

    /**
     * Empty content, or a note whose file can't be written, is ignored. The new note is created for the current pageIndex, and the whole
     * list is read again afterwards.
     */
    private void installNodeData(String noteName, String noteContent, String colorStr) {
        if (!TextUtils.isEmpty(noteContent)) {
            Resource note = pepPdfUtils.getNoteBeanNew(noteName, noteContent, bookId,
                    pageIndex, colorStr);
            if (note == null) return;
            ResourceDao resourceDao = PepApp.getBookDataBase().getResourceDao();
            resourceDao.insertResource(note);
            // Reloading from the database, rather than adding the note to the list, keeps the
            // section filter and reversed order the same as in initData.
            List<Resource> resourceList = resourceDao.getMyNoteList(PepApp.getCurrentUserId(), bookId, section == null ? "":section.id, "");
            Collections.reverse(resourceList);
            myNoteList.clear();
            myNoteList.addAll(resourceList);
            nodeListAdapter.notifyDataSetChanged();
            updateNoData();
        }

    }

    @Override
    public int getAnimateStart() {
        return 3;
    }

    /**
     * Queues a sync and then shows either the list or the empty text.
     */
    private void updateNoData() {
        if (!TextUtils.isEmpty(bookId)) {
            // Runs only for a non-empty bookId. A pool thread just hands the BookNoteCallable to
            // singleExecutor, and the returned future is not kept.
            ThreadPools.poolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ThreadPools.singleExecutor.submit(new BookNoteCallable(bookId));
                }
            });
        }
        // A null or empty list shows the no-data text and hides the list.
        if (myNoteList == null || myNoteList.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Its myNoteList field holds the dialog's list instance, so the dialog's in-place refills
     * change what is shown here.
     */
    public class NodeListAdapter extends RecyclerView.Adapter<NodeListAdapter.ViewHolder> {


        public List<Resource> myNoteList;

        public NodeListAdapter(List<Resource> myNoteList) {
            this.myNoteList = myNoteList;
        }

        @Override
        public int getItemCount() {
            return myNoteList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tvContent.setText(myNoteList.get(position).resourceName);
            holder.tvTime.setText(myNoteList.get(position).sModifyTime);
            if (myNoteList.get(position).noteColor != null) {
                try {
                    String noteColor = myNoteList.get(position).noteColor;
                    // A leading full-width hash is removed before the ASCII "#" is added, e.g.
                    // "＃FF00AA00" becomes "FF00AA00" and then "#FF00AA00".
                    if (noteColor.startsWith("＃")) {
                        noteColor = noteColor.substring(1);
                    }
                    if (!noteColor.startsWith("#")) {
                        noteColor = "#" + noteColor;
                    }
                    // If parsing fails, the exception is logged and the row keeps whatever
                    // background it already had.
                    holder.rl_bg.setBackgroundColor(Color.parseColor(noteColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Notes without a stored color use this fixed default.
                    String colorStr = "#" + "FF1E62D9";
                    int color = Color.parseColor(colorStr);
                    holder.rl_bg.setBackgroundColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both listeners use the position captured when the row was bound.
            holder.itemView.setOnClickListener(view -> NodeListAdapter.this.editNote(position, view));
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press goes straight to the delete confirmation, with no editor to
                    // close afterwards.
                    deleteItem(position, null);
                    return true;
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_node_list, parent, false);
            return new ViewHolder(root);
        }

        /**
         * 修改笔记
         *
         * @param position 当前点击的position
         */

        private void editNote(int position, View view) {
            try {
                ActionParam actionParam = new ActionParam();
                actionParam.setAction_type("jc_Tools_use");
                actionParam.setGroup_type("数字教材_工具_使用");
                actionParam.setAction_title("sys_999999");
                actionParam.setPassive_object(bookId);
                actionParam.setPassive_type("tool_name:笔记工具,tool_type:通用工具,textbook_id:" + bookId);
                UmsAgent.onParamEvent(actionParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Resource resource = myNoteList.get(position);
            // The note text is read from the app file path plus the stored relative path; it is
            // kept so updateNodeData can tell whether the content changed.
            String noteContent = pepPdfUtils.readFile(PepApp.getAppFilePath() + resource.filePath);
            NoteDialog noteDialog = new NoteDialog();
            // Without a stored color the editor gets the default string, which has no "#" prefix.
            if (resource.noteColor != null) {
                noteDialog.setData(noteContent, resource.noteColor);
            } else {
                noteDialog.setData(noteContent, "FF1E62D9");
            }
            noteDialog.show(getChildFragmentManager(), "NoteDialog");
            noteDialog.setOnAddNoteListener(new NoteDialog.OnAddNoteListener() {
                @Override
                public void onClick(String noteName, String noteContent2, String noteColor) {
                    try {
                        // Exceptions while saving are only logged, and the editor is left to
                        // NoteDialog to handle.
                        updateNodeData(noteName, noteContent2, noteContent, position, noteColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDelete() {
                    // Passing the editor lets a successful delete close it as well.
                    deleteItem(position, noteDialog);
                }
            });
        }

        /**
         * 删除笔记确认弹框
         */
        private void deleteItem(int position, NoteDialog noteDialog) {
            // The "确认" button, wired through setCancelClickListener, runs the delete; "取消", wired
            // through setOnConfirmClickListener, only dismisses.
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.setTitle("您确定要删除该笔记吗？");
            confirmDialog.setOnConfirmClickListener("取消", () -> {
                confirmDialog.dismiss();
            });
            confirmDialog.setCancelClickListener("确认", () -> deleteNote(position, confirmDialog, noteDialog));
            confirmDialog.show();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvContent;
            public TextView tvTime;
            public RelativeLayout rl_bg;

            public ViewHolder(View itemView) {
                super(itemView);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }

        /**
         * 删除笔记接口调用
         */
        private void deleteNote(int position, ConfirmDialog confirmDialog, NoteDialog noteDialog) {
            // The resource row is found again by its file path, and its resourceId is sent to the
            // server as "id".
            String filePath = myNoteList.get(position).filePath;
            //根据filepath 获取resourceID
            Resource mResource = PepApp.getBookDataBase().getResourceDao().getResourceFilePath(filePath);
            HashMap<String, Object> data = new HashMap<>();
            data.put("id", mResource.resourceId);
            TextbookApi apiService = NetConfig.instance.retrofit.create(TextbookApi.class);
            Call<ResListModel> call = apiService.removeUserResources(data);
            call.enqueue(new Callback<ResListModel>() {
                @Override
                public void onResponse(Call<ResListModel> call, Response<ResListModel> response) {
                    // Local cleanup happens only when the body's result code equals 110; any other
                    // result leaves the file, row, list and dialogs as they were.
                    if (response.body() != null && response.body()._APP_RESULT_OPT_CODE == 110) {
                        // 删除filePath的文件
                        File file = new File(PepApp.getAppFilePath() + filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        PepApp.getBookDataBase().getResourceDao().deleteResource(mResource);
                        // The item at the bound position is removed and the whole list is redrawn.
                        myNoteList.remove(position);
                        notifyDataSetChanged();
                        confirmDialog.dismiss();
                        if (noteDialog != null) {
                            noteDialog.close();
                        }
                        updateNoData();
                    }
                }

                @Override
                public void onFailure(Call<ResListModel> call, Throwable t) {
                    // On a network failure a toast is shown and the confirmation dialog stays
                    // open.
                    PEPToast.show(getContext(), "资源获取失败CODE:-1");
                }
            });
        }

        private void updateNodeData(String noteName, String noteContent, String oldNoteContetn, int position, String noteColor) {
            // Empty new content is ignored entirely.
            if (!TextUtils.isEmpty(noteContent)) {
                // Name and color are saved only together with a content change, because the file
                // write and row update both sit inside this check.
                if (!oldNoteContetn.equals(noteContent)) {
                    pepPdfUtils.saveFile(noteContent,
                            PepApp.getAppFilePath() + myNoteList.get(position).filePath);
                    Resource resource = PepApp.getBookDataBase().getResourceDao().getResource(myNoteList.get(position).resourceId);
                    if (resource != null) {
                        // The modify time is stored as text produced by DateUtils.getYmdhms from
                        // the current time.
                        resource.sModifyTime = DateUtils.getYmdhms(System.currentTimeMillis());
                        resource.resourceName = noteName;
                        resource.noteColor = noteColor;
                        PepApp.getBookDataBase().getResourceDao().updateResource(resource);
                    }
                }

                // The list is read again even when nothing was saved, using the same section
                // filter and reversed order.
                List<Resource> resourceList = PepApp.getBookDataBase().getResourceDao().getMyNoteList(PepApp.getCurrentUserId(), bookId, section == null ? "":section.id, "");
                Collections.reverse(resourceList);
                myNoteList.clear();
                myNoteList.addAll(resourceList);

                nodeListAdapter.notifyDataSetChanged();
                updateNoData();
            }
        }
    }

}
