/*
 * Popup of four floating action buttons that switch pen, light, annotation and diy modes. Each
 * button flips its own boolean, updates its icon, reports the item code and new state to the
 * FloatOnClickListener, then dismisses. Annotation and diy are linked: diy can change only while
 * isAnnot is true, and turning annotation off first turns diy off. showPopupWindow opens or closes
 * the popup, placing it with calculatePopWindowPos. setFloatOnClickListener must be called before
 * any button is tapped, because the handlers call the listener unchecked.
 */
package com.dorlavio.core.foxitpep.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.ToastPEP;

public class FloatPopupWindow extends PopupWindow {
    public FloatingActionButton pepFloatShowAnnot, pepFloatShowDiy, pepFloatPenFun, pepFloatLightFun;
    /**
     * isAnnot is set true in the constructor; the others start false.
     */
    public boolean isPen, isLight, isAnnot, isDiy;
    public FloatOnClickListener mFloatOnClickListener;
    public static final String SHOW_ANNOT = "showAnnot";

    /**
     * Item codes sent as the first argument of FloatOnClickListener.onClick.
     */
    public static final int BOOKPEN = 0;
    public static final int BOOKLIGHT = 1;
    public static final int BOOKANNOT = 2;//作答笔记
    public static final int BOOKDIY = 3;

    public View mContentView;

    /**
     * Width is not set here; showPopupWindow sets it to the anchor's width each time it opens.
     * Focusable, outside-touchable and a transparent background let a tap outside the popup
     * dismiss it.
     */
    public FloatPopupWindow(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.view_float, null);
        setContentView(mContentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        pepFloatShowAnnot = (FloatingActionButton) mContentView.findViewById(R.id.pep_float_show_annot);
        pepFloatShowDiy = (FloatingActionButton) mContentView.findViewById(R.id.pep_float_show_diy);
        pepFloatPenFun = (FloatingActionButton) mContentView.findViewById(R.id.pep_float_pen_fun);
        pepFloatLightFun = (FloatingActionButton) mContentView.findViewById(R.id.pep_float_light_fun);

        // Sets the starting state and its matching icon together, so the annotation button opens
        // in the on state.
        isAnnot = true;
        pepFloatShowAnnot.setImageResource(R.drawable.ic_pup_annot_on);

        pepFloatPenFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPen) {
                    pepFloatPenFun.setImageResource(R.drawable.ic_pup_pencil);
                } else {
                    pepFloatPenFun.setImageResource(R.drawable.ic_pup_pencil);
                }
                // The flag flips after the icon update, and the listener receives the new value.
                isPen = !isPen;
                mFloatOnClickListener.onClick(BOOKPEN, isPen);
                dismiss();
            }
        });
        pepFloatLightFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLight) {
                    pepFloatLightFun.setImageResource(R.drawable.ic_pup_pen);
                } else {
                    pepFloatLightFun.setImageResource(R.drawable.ic_pup_pen);
                }
                isLight = !isLight;
                mFloatOnClickListener.onClick(BOOKLIGHT, isLight);
                dismiss();
            }
        });

        pepFloatShowAnnot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnnot) {
                    pepFloatShowAnnot.setImageResource(R.drawable.ic_pup_annot_off);
                    if (isDiy) {//关闭作答笔记时去除diy
                        pepFloatShowDiy.setImageResource(R.drawable.ic_pup_hot_spots_off);
                        // Order of callbacks: the listener gets BOOKDIY with false first, then
                        // BOOKANNOT with false below.
                        isDiy = !isDiy;
                        mFloatOnClickListener.onClick(BOOKDIY, isDiy);
                    }
                } else {
                    pepFloatShowAnnot.setImageResource(R.drawable.ic_pup_annot_on);
                }
                isAnnot = !isAnnot;
                mFloatOnClickListener.onClick(BOOKANNOT, isAnnot);
                dismiss();
            }
        });

        pepFloatShowDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With annotation off, a diy tap changes no state, does not dismiss, and only
                // shows a toast, so the popup stays open.
                if (isAnnot) {
                    if (!isDiy) {
                        pepFloatShowDiy.setImageResource(R.drawable.ic_pup_hot_spots_on);
                    } else {
                        pepFloatShowDiy.setImageResource(R.drawable.ic_pup_hot_spots_off);
                    }
                    isDiy = !isDiy;
                    mFloatOnClickListener.onClick(BOOKDIY, isDiy);
                    dismiss();
                } else {
                    ToastPEP.show("请先打开资源开关，再尝试操作！");
                }
            }
        });
    }

    public void setFloatOnClickListener(FloatOnClickListener floatOnClickListener) {
        mFloatOnClickListener = floatOnClickListener;
    }

    /**
     * Acts as a toggle: calling it while the popup is showing closes it instead.
     */
    public void showPopupWindow(View anchorView) {
        if (!isShowing()) {
            setWidth(anchorView.getWidth());
            int[] windowPos = calculatePopWindowPos(anchorView, mContentView);
            // Replaces the computed x with the anchor's x relative to its parent, while y keeps
            // the screen-based value from calculatePopWindowPos.
            windowPos[0] = (int) anchorView.getX();
            showAtLocation(anchorView, Gravity.NO_GRAVITY, windowPos[0], windowPos[1]);
        } else {
            dismiss();
        }
    }

    /**
     * Puts the popup below the anchor when it fits, else above. Example: screen height 1920,
     * anchor top 1700, anchor height 100, popup height 300 gives space below 1920 - 1700 - 100 =
     * 120, less than 300, so y = 1700 - 300 = 1400. x is always screenWidth - popupWidth, aligning
     * the popup to the right edge.
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // Both measure specs are 0, meaning UNSPECIFIED, so the measured size is the content's
        // natural size.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popupHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - popupWidth;
            windowPos[1] = anchorLoc[1] - popupHeight;
        } else {
            windowPos[0] = screenWidth - popupWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    public interface FloatOnClickListener {
        void onClick(int item, boolean isClick);
    }
}
