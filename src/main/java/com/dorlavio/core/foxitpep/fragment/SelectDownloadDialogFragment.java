/*
 * Presents a bottom dialog with two image choices and reports which one was tapped. A click on
 * either image is ignored if NoDoubleClickUtils flags it as a double click; otherwise it calls
 * onLeftSelected or onRightSelected on the registered OnSelectListener and closes toward the
 * bottom. With no listener set, a tap on an image does nothing and the dialog stays open. Tapping
 * the background layout dismisses the dialog without reporting a choice.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;

public class SelectDownloadDialogFragment extends PEPBaseDialogFragment {

    public ImageView ivJc;
    public ImageView ivJczy;
    public RelativeLayout llBg;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_download_dialog;
    }

    @Override
    public void initData() {
        ivJc.setBackground(getResources().getDrawable(R.drawable.ic_select_jc));
        ivJczy.setBackground(getResources().getDrawable(R.drawable.ic_select_jczy));
        ivJc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce guard, so a quick repeat tap cannot report the choice twice or close
                // the dialog twice.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (onSelectListener != null) {
                    onSelectListener.onLeftSelected();
                    close(Gravity.BOTTOM);
                }

            }
        });
        ivJczy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (onSelectListener != null) {
                    onSelectListener.onRightSelected();
                    close(Gravity.BOTTOM);
                }
            }
        });

        llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void initView() {
        ivJc = findViewById(R.id.iv_jc_img);
        ivJczy = findViewById(R.id.iv_jczy_img);
        llBg = findViewById(R.id.ll_bg);
    }


    /**
     * Should be set before the dialog is shown; it is read on every image tap.
     */
    public OnSelectListener onSelectListener;


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onLeftSelected();

        void onRightSelected();
    }

    /**
     * Opens from the bottom, the same edge that both close calls use.
     */
    @Override
    public int getAnimateStart() {
        return Gravity.BOTTOM;
    }
}
