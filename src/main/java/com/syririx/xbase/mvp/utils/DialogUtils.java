/*
 * Builds ready-made CommonDialog instances through CommonDialog.Builder: a square loading dialog,
 * and two overloads of a dialog with a title, a message and buttons, built from
 * dialog_common_base. Sizes are fractions of the system display metrics read by getScreenWidth and
 * getScreenHeight. The message overloads create the dialog first, then look up its views by id and
 * set visibility, text and click handlers, so every id they query must exist in that layout. Each
 * method returns the dialog without showing it, and button callbacks go through
 * OnPositiveClickListener.
 */
package com.syririx.xbase.mvp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syririx.xbase.R;
import com.syririx.xbase.mvp.utils.common_dialog.CommonDialog;
import com.syririx.xutilslib.Judge;

/**
 * Dialog 二次封装集合
 */
public class DialogUtils {


    /**
     * @return 获取屏宽
     */
    public static int getScreenWidth() {
        // System resources are used so no Context is needed; the value is in pixels, not dp.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * @return 获取屏高
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取loading dialog
     */
    public static CommonDialog getLoadingCommonDialog(Context context) {
        // Both sides are 30% of the screen width so the box stays square: on a 1080-pixel-wide
        // screen it is 324 by 324. It is built with setCancelable(false), so the code that shows
        // it is expected to dismiss it.
        return new CommonDialog.Builder(context)
                .setContentView(R.layout.dialog_loading_base)
                .setWidthAndHeight((int) (getScreenWidth() * 0.3), (int) (getScreenWidth() * 0.3))
                .setCancelable(false)
                .create();
    }

    /**
     * 获取需要title提示的Message的dialog
     * positiveClick 传null时不会设置确定的监听
     *
     */
    public static CommonDialog getMessageCommonDialog(Context context, boolean cancel, boolean haveCloseImg, String title, String message, int lineSpace,
                                                      String positiveTv, final OnPositiveClickListener positiveClick, String negativeTv) {
        // The width is 75% of the screen width and the height wraps the content, e.g. 810 pixels
        // wide on a 1080-pixel-wide screen.
        final CommonDialog commonDialog = new CommonDialog.Builder(context)
                //加载布局
                .setContentView(R.layout.dialog_common_base)
                //是否可取消
                .setCancelable(cancel)
                //设置宽高
                .setWidthAndHeight((int) (getScreenWidth() * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        // The close image always gets a dismiss handler; haveCloseImg only toggles its visibility.
        ImageView ivClose = commonDialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        ivClose.setVisibility(haveCloseImg?View.VISIBLE:View.GONE);
        TextView tv_title = commonDialog.findViewById(R.id.tv_title);
        // An empty title sets the view to GONE so it takes no space, instead of showing blank
        // text; the message below follows the same rule.
        if (!Judge.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        TextView tv_message = commonDialog.findViewById(R.id.tv_message);
        if (!Judge.isEmpty(message)) {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        } else {
            tv_message.setVisibility(View.GONE);
        }
        // lineSpace is extra spacing in pixels added to each line, with the multiplier left at
        // 1.0; 0 keeps the layout's own spacing.
        if (lineSpace!=0){
            tv_message.setLineSpacing(lineSpace,1.0f);
        }
        TextView tv_positive = commonDialog.findViewById(R.id.tv_positive);
        // The text is set even when positiveTv is empty. With a null positiveClick no handler is
        // attached here, so this method does not close the dialog on that tap.
        tv_positive.setText(positiveTv);
        if (positiveClick!=null){
            tv_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss in this overload, which is the reverse of
                    // the ten-argument overload.
                    positiveClick.onPositiveClick();
                    commonDialog.dismiss();
                }
            });
        }
        TextView tv_negative = commonDialog.findViewById(R.id.tv_negative);
        View view_divide = commonDialog.findViewById(R.id.view_divide);
        // An empty negativeTv hides both the negative button and the divider view, leaving one
        // button; otherwise the negative button only dismisses.
        if (Judge.isEmpty(negativeTv)) {
            tv_negative.setVisibility(View.GONE);
            view_divide.setVisibility(View.GONE);
        } else {
            tv_negative.setVisibility(View.VISIBLE);
            view_divide.setVisibility(View.VISIBLE);
            tv_negative.setText(negativeTv);
            tv_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonDialog.dismiss();
                }
            });
        }
        return commonDialog;
    }

    /**
     * 获取需要title提示的Message的dialog
     * 宽度按屏幕短边计算
     *
     */
    public static CommonDialog getMessageCommonDialog(Context context, boolean cancel, boolean haveCloseImg, String title, String message, int lineSpace,
                                                      String positiveTv, final OnPositiveClickListener positiveClick, String negativeTv, final OnPositiveClickListener negativeClick) {
        // Uses the shorter screen side so a landscape screen doesn't widen the dialog: on a 1920
        // by 1080 screen this gives 1080, so the dialog is 810 pixels wide.
        int width = getScreenWidth() < getScreenHeight() ? getScreenWidth() : getScreenHeight();
        final CommonDialog commonDialog = new CommonDialog.Builder(context)
                //加载布局
                .setContentView(R.layout.dialog_common_base)
                //是否可取消
                .setCancelable(cancel)
                //设置宽高
                .setWidthAndHeight((int) (width * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        ImageView ivClose = commonDialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        ivClose.setVisibility(haveCloseImg?View.VISIBLE:View.GONE);
        TextView tv_title = commonDialog.findViewById(R.id.tv_title);
        if (!Judge.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        TextView tv_message = commonDialog.findViewById(R.id.tv_message);
        if (!Judge.isEmpty(message)) {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        } else {
            tv_message.setVisibility(View.GONE);
        }
        if (lineSpace!=0){
            tv_message.setLineSpacing(lineSpace,1.0f);
        }
        TextView tv_positive = commonDialog.findViewById(R.id.tv_positive);
        tv_positive.setText(positiveTv);
        if (positiveClick!=null){
            tv_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the dialog is dismissed before positiveClick runs, so a callback that
                    // opens something new does so after this dialog has closed.
                    commonDialog.dismiss();
                    positiveClick.onPositiveClick();
                }
            });
        }
        TextView tv_negative = commonDialog.findViewById(R.id.tv_negative);
        View view_divide = commonDialog.findViewById(R.id.view_divide);
        if (Judge.isEmpty(negativeTv)) {
            tv_negative.setVisibility(View.GONE);
            view_divide.setVisibility(View.GONE);
        } else {
            tv_negative.setVisibility(View.VISIBLE);
            view_divide.setVisibility(View.VISIBLE);
            tv_negative.setText(negativeTv);
            tv_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // negativeClick is called without a null check, so callers that pass a
                    // non-empty negativeTv must also pass a listener.
                    commonDialog.dismiss();
                    negativeClick.onPositiveClick();
                }
            });
        }
        return commonDialog;
    }

    /**
     * dialog点击确定 的回调
     */
    public interface OnPositiveClickListener{
        /**
         * A single no-argument callback; the ten-argument overload uses it for both the positive
         * and the negative button.
         */
        void onPositiveClick();
    }
}
