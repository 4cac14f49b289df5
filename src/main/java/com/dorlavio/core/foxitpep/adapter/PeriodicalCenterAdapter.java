/*
 * Shows the periodical center catalogue, one row per CenterPeriodicalModel, using a tablet or
 * phone layout chosen when each holder is created. Binding sets the name, the combined download
 * size and the publish date from the modify time, and hides grade and other. The cover lookup and
 * the download button are handed to listener objects built with this adapter and the holder or
 * model.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.listeners.PeriodicalDownloadClickListener;
import app.adapter.listeners.PeriodicalImageUrlListener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.CenterPeriodicalModel;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.view.ScreenUtils;

import java.util.List;

public class PeriodicalCenterAdapter extends RecyclerView.Adapter {
    public FragmentActivity activity;
    public List<CenterPeriodicalModel> models;

    public PeriodicalCenterAdapter(FragmentActivity activity, List<CenterPeriodicalModel> models) {
        this.activity = activity;
        this.models = models;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCenterHolder();
    }

    public CenterHolder createCenterHolder() {
        View view;
        // The device check runs for each created holder; View.inflate with a null root returns the
        // layout unattached.
        if (ScreenUtils.isTabletDevice(activity)) {
            view = View.inflate(activity, R.layout.item_periodical_center_pep_pad, null);
        } else {
            view = View.inflate(activity, R.layout.item_periodical_center_pep, null);
        }
        return new CenterHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (models == null) {
            return 0;
        }
        return models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CenterHolder centerHolder = (CenterHolder) holder;
        CenterPeriodicalModel model = models.get(position);
        //加载图片
        centerHolder.itemView.setTag(model);
        // The holder's tag is set to the bound model before the asynchronous host lookup starts.
        // The cover path is built from the model id.
        HostsConfig.getHost("10003", "/pub_cloud/100/10/" + model.id + "/1001.JPG", new PeriodicalImageUrlListener(this, centerHolder));
        ((CenterHolder) holder).name.setText(model.name);
        // bookSize and resZipSize are long, so the sum is computed in long.
        // 2,000,000,000 + 500,000,000 stays 2,500,000,000.
        centerHolder.bookSizeView.setText("期刊大小:" + FileUtil.getFileSize(model.bookSize + model.resZipSize));
        // sModifyTime must have at least ten characters, or substring throws. Each '-' in that
        // prefix becomes '.'.
        centerHolder.resourceSizeView.setText("发布时间" + model.sModifyTime.substring(0, 10).replace("-", "."));
        ((CenterHolder) holder).grade.setVisibility(View.GONE);
        ((CenterHolder) holder).other.setVisibility(View.GONE);
        ((CenterHolder) holder).deleteButton.setOnClickListener(new PeriodicalDownloadClickListener(this, model));

    }

    /**
     * The layouts need these ids with the cast types, Button for btn_mybook_dimiss and
     * RelativeLayout for rl_down, or construction throws a ClassCastException.
     */
    public static class CenterHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView name;
        public Button deleteButton;
        public RelativeLayout downloadLayout;
        public TextView grade;
        public TextView other;
        public TextView bookSizeView;
        public TextView resourceSizeView;

        public CenterHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_book);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            bookSizeView = itemView.findViewById(R.id.tv_book_size);
            resourceSizeView = itemView.findViewById(R.id.tv_resource_size);
            deleteButton = (Button) itemView.findViewById(R.id.btn_mybook_dimiss);
            downloadLayout = (RelativeLayout) itemView.findViewById(R.id.rl_down);
            grade = itemView.findViewById(R.id.tv_grad);
            other = itemView.findViewById(R.id.tv_other);
        }
    }


}
