/*
 * Shows a dialog that lists a book's sections so the user can pick some to download. initData
 * reads the book id, loads the sections through StaticCascadeConfig in setStaticData and wires the
 * buttons. On success the sorted list feeds a SectionListDialogAdapter, whose check callback
 * recounts the selection into the size label. confrom collects the selected sections, queues them
 * with BookDownLoadManager, notifies the optional OnSectionListDownClick and closes. initView must
 * run before initData, because initData uses the views that initView finds.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.SectionListDialogAdapter;
import com.dorlavio.core.foxitpep.config.StaticCascadeConfig;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.util.DataUtils;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;
import com.dorlavio.core.uibase.PEPLoadingView;
import com.dorlavio.core.uibase.PEPToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SectionListDialogFragment extends PEPBaseDialogFragment {

    public RecyclerView recyclerView;
    public SectionListDialogAdapter sectionListDialogAdapter;
    public PEPLoadingView loadingView;
    public FragmentActivity activity;
    /**
     * Taken from the "bookId" argument; it is used both to load the sections and to queue the
     * download.
     */
    public String bookId;
    public TextView tvDimiss;
    public TextView tvConfrom;
    public TextView tvSelectSize;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_section_list;
    }

    @Override
    public int getAnimateStart() {
        return 3;
    }

    @Override
    public boolean isAnimateTouch() {
        return true;
    }

    @Override
    public void initData() {
        // Arguments must be set before the dialog is shown, since getArguments() is used here
        // without a null check.
        bookId = getArguments().getString("bookId");
        activity = getActivity();
        // When offline the user only gets a warning and loading still goes ahead; a failed load
        // reaches onError, and the loading view's retry starts it again.
        if (activity != null && !NetworkUtils.isConnected(activity)) {
            PEPToast.show(activity, "网络异常，请检查网络");
        }
        setStaticData();

        tvConfrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confrom();
            }
        });

        tvDimiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Starts the label at zero sections and 0.00 MB, in the same form that the check callback
        // later fills in.
        tvSelectSize.setText(Html.fromHtml("已选<font color='#ff0000'> 0 </font>个章节,共计<font color='#333333'> 0.00 </font>MB"));
        // Retrying from the error state re-runs the whole load, which builds a new adapter from
        // the returned list.
        loadingView.setOnErrorListener(new PEPLoadingView.ErrorCallback() {
            @Override
            public void onClick() {
                setStaticData();
            }
        });
    }

    @Override
    public void initView() {
        loadingView = findViewById(R.id.loading_view);
        recyclerView = findViewById(R.id.recycler_view);
        loadingView.setLoadingType(1);
        tvDimiss = findViewById(R.id.tv_dismiss);
        tvConfrom = findViewById(R.id.tv_confrom);
        tvSelectSize = findViewById(R.id.tv_select_size);
    }

    /**
     * Called once from initData and again on each retry. Each success installs a new adapter and a
     * new check callback on the RecyclerView.
     */
    public void setStaticData() {
        StaticCascadeConfig.getSections(activity, bookId, new StaticCascadeConfig.OnSectionDataListener() {

            @Override
            public void onSucess(List<Section> sections) {
                // Sorting happens before the adapter is built, so adapter positions follow the
                // sorted order.
                List<Section> sectionsToSort = DataUtils.sectionToSort(sections);
                loadingView.setLoadingType(3);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                sectionListDialogAdapter = new SectionListDialogAdapter(sectionsToSort, activity);
                recyclerView.setAdapter(sectionListDialogAdapter);
                sectionListDialogAdapter.clickListener = new SectionListDialogAdapter.OnSectionCheckListener() {
                    @Override
                    public void onClick() {
                        // Recomputes both totals from scratch over the whole sorted list on every
                        // callback, so they cannot drift from the isSelect flags. Example: two
                        // selected sections of 1048576 and 524288 give selectedNum 2 and
                        // selectedSize 1572864.
                        int selectedNum = 0;
                        long selectedSize = 0;
                        if (sectionsToSort != null && sectionsToSort.size() > 0) {
                            for (int i = 0; i < sectionsToSort.size(); i++) {
                                if (sectionsToSort.get(i).isSelect) {
                                    selectedNum += 1;
                                    selectedSize += sectionsToSort.get(i).resSize;
                                }
                            }
                        }
                        String html = "已选<font color='#ff0000'> selectedNum </font>个章节,共计<font color='#333333'> selectedSize </font>MB";
                        // The placeholder words are replaced with the numbers. The 1.0 factor
                        // makes the division floating point, so 1572864 / 1048576 gives 1.5, which
                        // is shown as 1.50 MB.
                        html = html.replace("selectedNum", selectedNum + "").replace("selectedSize", String.format("%.2f", (selectedSize / (1024 * 1024 * 1.0))));
                        tvSelectSize.setText(Html.fromHtml(html));
                    }
                };
            }

            @Override
            public void onError() {
                loadingView.setLoadingType(2);
            }
        });
    }

    /**
     * Deletes a file or a whole directory tree. Children are deleted first because File.delete
     * fails on a non-empty directory. Only the top-level delete result is returned, and a path
     * that does not exist gives false.
     */
    public static boolean delFile(File file) {
        //判断文件是否存在
        if (file.exists()) {
            //判断是否是文件夹
            if (file.isDirectory()) {
                //若file对象为文件夹，则递归调用delFile()方法
                File[] files = file.listFiles();
                for (File value : files) {
                    delFile(value);
                }
            }
            //删除文件
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * When offline, this returns early and the dialog stays open. If no sections have loaded yet,
     * it goes straight to close. An empty selection shows a hint and keeps the dialog open.
     * Otherwise the picked sections are queued, the listener is told and the dialog closes.
     */
    public void confrom() {
        if (activity != null && !NetworkUtils.isConnected(activity)) {
            PEPToast.show(activity, "网络异常，请检查网络");
            return;
        }
        if (sectionListDialogAdapter != null) {
            List<Section> sectionsSelected = new ArrayList<>();
            for (int i = 0; i < sectionListDialogAdapter.sections.size(); i++) {
                if (sectionListDialogAdapter.sections.get(i).isSelect) {
                    sectionsSelected.add(sectionListDialogAdapter.sections.get(i));
                }
            }
            if (sectionsSelected.size() <= 0) {
                PEPToast.show(requireActivity(), "请先选择要下载的章节");
                return;
            }

            PEPToast.show(requireActivity(), "加入下载队列");
            BookDownLoadManager.getInstance().downLoadBookSection(bookId, sectionsSelected, null);
            if (onSectionListDownClick != null) {
                onSectionListDownClick.onClick();
            }
        }
        close();
    }


    /**
     * Optional hook, called only after at least one section has been queued for download.
     */
    public OnSectionListDownClick onSectionListDownClick;


    public void setOnSectionListDownClick(OnSectionListDownClick onSectionListDownClick) {
        this.onSectionListDownClick = onSectionListDownClick;
    }

    public interface OnSectionListDownClick {
        void onClick();
    }
}
