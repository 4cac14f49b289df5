/*
 * Shows a bottom-anchored choice dialog with a title, up to three option buttons and a cancel
 * button. The labels come from the four-argument constructor, which also saves them in the
 * fragment arguments, and initData reads the arguments back to set or hide each button. Tapping an
 * option reports SELECT_FIRST, SELECT_SECOND or SELECT_THIRD to the listener registered with
 * setOnSwitchPicSourceClickListener and then dismisses the dialog. Cancel reports "cancle".
 */
package com.dorlavio.core.foxitpep.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;

/**
 * 选项弹出框
 */

public class SwitchDialogFragment extends PEPBaseDialogFragment {
    public TextView tvTakePhoto;
    public TextView tvAlbum;
    public TextView tvThird;
    public TextView tvCancle;
    public TextView tvTittle;
    public View lineSecond;
    public View lineThird;
    /**
     * Set only through the setter and never stored in the arguments, so it is lost whenever the
     * system rebuilds the dialog.
     */
    public OnSwitchPicSourceClickListener onSwitchPicSourceClickListener;
    public String tittle;
    public String firstStr;
    public String secondStr;
    public String thirdStr;

    /**
     * These values are passed to onSwitch to say which option was tapped.
     */
    public final static String SELECT_FIRST = "select_first";
    public final static String SELECT_SECOND = "select_second";
    public final static String SELECT_THIRD = "select_third";
    public SwitchDialogFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_switch_pic_source;
    }

    @Override
    public void initData() {
        // The labels come back from the arguments when the system has rebuilt the dialog.
        if (getArguments() != null) {
            tittle = getArguments().getString("tittle");
            firstStr = getArguments().getString("first");
            secondStr = getArguments().getString("second");
            thirdStr = getArguments().getString("third");
        }
        // A null label leaves the text that the layout defines.
        if (null != tittle) {
            tvTittle.setText(tittle);
        }
        if (null != firstStr) {
            // An empty first label hides only the button. The first option has no divider to hide,
            // unlike the second and third.
            if("".equals(firstStr)){
                tvTakePhoto.setVisibility(View.GONE);
            }else if ("相机".equals(firstStr)){
                tvTakePhoto.setText(firstStr);
            }else  {
                tvTakePhoto.setText(firstStr);
            }
        }
        if (null != secondStr) {
            // An empty second label hides both the button and the divider above it. The third
            // option works the same way.
            tvAlbum.setText(secondStr);
            if("".equals(secondStr)){
                tvAlbum.setVisibility(View.GONE);
                lineSecond.setVisibility(View.GONE);
            }

        }
        if (null != thirdStr) {
            tvThird.setText(thirdStr);
            if("".equals(thirdStr)){
                tvThird.setVisibility(View.GONE);
                lineThird.setVisibility(View.GONE);
            }
        }

        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When NoDoubleClickUtils reports a repeated tap, the tap is ignored entirely:
                // there is no callback and no dismiss.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // A dialog recreated by the system has no listener; then a tap only closes it.
                    if (onSwitchPicSourceClickListener != null) {
                        onSwitchPicSourceClickListener.onSwitch(SELECT_FIRST);
                    }
                    dismiss();
                }
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if (onSwitchPicSourceClickListener != null) {
                        onSwitchPicSourceClickListener.onSwitch(SELECT_SECOND);
                    }
                    dismiss();
                }
            }
        });
        tvThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if (onSwitchPicSourceClickListener != null) {
                        onSwitchPicSourceClickListener.onSwitch(SELECT_THIRD);
                    }
                    dismiss();
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel has no double-click check, and it sends the literal "cancle" rather than
                // one of the SELECT_ constants.
                if (onSwitchPicSourceClickListener != null) {
                    onSwitchPicSourceClickListener.onSwitch("cancle");
                }
                dismiss();

            }
        });
    }

    @Override
    public void initView() {
        // initData uses all of these views, so this method must run first.
        tvTakePhoto = findViewById(R.id.tv_take_photo);
        tvAlbum = findViewById(R.id.tv_album);
        tvThird = findViewById(R.id.tv_third);
        tvCancle = findViewById(R.id.tv_cancle);
        tvTittle = findViewById(R.id.tv_tittle);
        lineSecond=findViewById(R.id.line_second);
        lineThird=findViewById(R.id.line_third);
    }
    @Override
    public int getAnimateStart(){
        return Gravity.BOTTOM;
    }

    /**
     * Register the listener before showing the dialog. Without one, the buttons only close it.
     */
    public void setOnSwitchPicSourceClickListener(OnSwitchPicSourceClickListener onSwitchPicSourceClickListener) {
        this.onSwitchPicSourceClickListener = onSwitchPicSourceClickListener;
    }

    /**
     * Labels are kept in the arguments as well, so the dialog that the system rebuilds with the
     * no-arg constructor shows them again. An instance made only with the no-arg constructor shows
     * the layout defaults.
     */
    public SwitchDialogFragment(String tittle, String first, String second, String third) {
        this.tittle = tittle;
        this.firstStr = first;
        this.secondStr = second;
        this.thirdStr = third;
        Bundle bundle = new Bundle();
        bundle.putString("tittle", tittle);
        bundle.putString("first", first);
        bundle.putString("second", second);
        bundle.putString("third", third);
        setArguments(bundle);
    }

    public interface OnSwitchPicSourceClickListener {
        void onSwitch(String select);
    }
}
