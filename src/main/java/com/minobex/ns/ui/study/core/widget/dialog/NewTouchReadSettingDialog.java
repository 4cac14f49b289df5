/*
 * Shows the touch-reading settings in a plain dialog and saves each change as soon as it is made.
 * The settings are a replay interval from 0 to 10 stored in SharedPreferences, a speed level
 * stored in BaseAppContext, and four on/off toggles. onCreate inflates the layout, binds the views
 * and wires the interval buttons, then calls setSpeedBtn and setToggleBtn. Those two methods read
 * the stored values to set the starting state, and every speed or toggle change then writes
 * storage and sends a broadcast through UIHelper for the reading screen. Interval changes are only
 * logged through UniNseSDK and send no broadcast.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syririx.xbase.utils.EyeProtectionController;
import com.minobex.ns.AppContext;
import com.minobex.ns.ui.AActivity;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.widget.ToggleButton;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.SimpleToast;

public class NewTouchReadSettingDialog extends Dialog {

    /**
     * The three speed levels; setSpeedBtn keeps exactly one of them selected, matching the stored
     * speed of 0, 1 or 2.
     */
    TextView tvLevel01, tvLevel02, tvLevel03;
    /**
     * BaseAppContext key for the border toggle; it reads as true while nothing has been stored.
     */
    public static final String KEY_TOUCH_BOLDER = "KEY_TOUCH_BOLDER";
    TextView tvCancel;
    RelativeLayout rlGuide;
    /**
     * BaseAppContext key for the translation toggle; it reads as false while nothing has been
     * stored.
     */
    public static final String KEY_TRANS = "KEY_TRANS";
    ToggleButton tbTrans, tbBolder, tbEye, tbBq;
    Context mContext;
    TextView intervalTimeTv;
    ImageButton reduceModuleSettingButton;
    ImageButton addModuleSettingButton;
    /**
     * Supplies isHideGlide and showGuide. onCreate reads isHideGlide directly, so this must be set
     * before the dialog is shown.
     */
    private AActivity mFragment;

    public NewTouchReadSettingDialog(Context context, AActivity fragment) {
        super(context);
        mContext = context;
        mFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates with the context passed to the constructor, which is also used for preferences
        // and broadcasts.
        View view = View.inflate(mContext, R.layout.dialog_touch_read_setting_new, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        tvLevel01 = view.findViewById(R.id.tvLevel01);
        tvLevel02 = view.findViewById(R.id.tvLevel02);
        tvLevel03 = view.findViewById(R.id.tvLevel03);
        tbBolder = view.findViewById(R.id.tb_show_touch_bolder);
        tbEye = view.findViewById(R.id.tb_show_touch_eye);
        tbTrans = view.findViewById(R.id.tb_show_trans);
        tbBq = view.findViewById(R.id.tb_show_touch_bianqian);

        tvCancel = view.findViewById(R.id.btn_cancel);
        rlGuide = view.findViewById(R.id.rl_guide);

        if (mFragment.isHideGlide) {
            rlGuide.setVisibility(View.GONE);
        } else {
            rlGuide.setVisibility(View.VISIBLE);
        }
        intervalTimeTv = view.findViewById(R.id.tv_interval_time);
        reduceModuleSettingButton = view.findViewById(R.id.iv_setting_reduce);
        addModuleSettingButton = view.findViewById(R.id.iv_setting_add);

        // For these two channel values the row and view ids containing "bq" are hidden, but
        // setToggleBtn still sets up tbBq.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP") ||
                ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
            view.findViewById(R.id.r_bq).setVisibility(View.GONE);
            view.findViewById(R.id.v_bq).setVisibility(View.GONE);
        }

        //获取存储的时间间隔
        intervalTimeTv.setText(Html.fromHtml(setStyle(SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0) + "S", "/10S")));
        Log.e("xxttxx", " " + SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0));
        // At the lower bound 0 the reduce button starts disabled, and at 10 the add button does. A
        // stored value outside 0..10 leaves both buttons enabled.
        if (SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0) == 0) {
            reduceModuleSettingButton.setEnabled(false);
            intervalTimeTv.setText(Html.fromHtml(setStyle("0S", "/10S")));
        }

        if (SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0) == 10) {
            addModuleSettingButton.setEnabled(false);
            intervalTimeTv.setText(Html.fromHtml(setStyle("10S", "/10S")));
        }

        // A logging failure is caught and only its message is logged, so the dialog still finishes
        // setting up.
        try {
            UniNseSDK.getInstance().dotDatalog(getContext(), "播放间隔时间", "课文点读", "间隔时间：" + SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0));
        } catch (Exception e) {
            Log.d("log_error", String.valueOf(e.getMessage()));
        }
        reduceModuleSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored value on every click instead of keeping a field. For example, a
                // stored 1 becomes 0, is saved, disables reduce and re-enables add.
                int repeatCount = SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0);
                if (repeatCount == 0) {
                    reduceModuleSettingButton.setEnabled(false);
                    return;
                } else if (repeatCount > 0) {
                    repeatCount--;
                    addModuleSettingButton.setEnabled(true);
                    if (repeatCount == 0) {
                        reduceModuleSettingButton.setEnabled(false);
                    }
                } else {
                    reduceModuleSettingButton.setEnabled(false);
                }
                SharedPreferencesUtils.setInt(mContext, "intervalmoduletime", repeatCount);
                intervalTimeTv.setText(Html.fromHtml(setStyle(repeatCount + "S", "/10S")));

                try {
                    UniNseSDK.getInstance().dotDatalog(getContext(), "播放间隔时间", "课文点读", "间隔时间：" + repeatCount);
                } catch (Exception e) {
                    Log.d("log_error", String.valueOf(e.getMessage()));
                }
            }
        });

        addModuleSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the reduce handler: a stored 9 becomes 10, is saved, disables add and
                // re-enables reduce.
                int repeatCount = SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0);
                if (repeatCount == 10) {
                    addModuleSettingButton.setEnabled(false);
                    return;
                } else if (repeatCount < 10) {
                    repeatCount++;
                    reduceModuleSettingButton.setEnabled(true);
                    if (repeatCount == 10) {
                        addModuleSettingButton.setEnabled(false);
                    }
                } else {
                    addModuleSettingButton.setEnabled(false);
                }
                SharedPreferencesUtils.setInt(mContext, "intervalmoduletime", repeatCount);
                intervalTimeTv.setText(Html.fromHtml(setStyle(repeatCount + "S", "/10S")));

                try {
                    UniNseSDK.getInstance().dotDatalog(getContext(), "播放间隔时间", "课文点读", "间隔时间：" + repeatCount);
                } catch (Exception e) {
                    Log.d("log_error", String.valueOf(e.getMessage()));
                }
            }
        });
        // Both setup methods need the views bound above, because they read storage straight into
        // those views.
        setSpeedBtn();
        setToggleBtn();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTouchReadSettingDialog.this.dismiss();
            }
        });
        // Stores touch_first_open as true before asking the activity to show guide 1, then closes
        // the dialog.
        rlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance();
                BaseAppContext.set("touch_first_open", true);
                if (mFragment != null)
                    mFragment.showGuide(1);
                NewTouchReadSettingDialog.this.dismiss();
            }
        });
    }

    /**
     * Builds markup for Html.fromHtml, with str1 in #7263FF and str2 in #12222E; setStyle("5S",
     * "/10S") gives two font runs.
     */
    public String setStyle(String str1, String str2) {
        String redColor = "#7263FF";
        String bluecColor = "#12222E";
        return "<font color='" + redColor + "'>"
                + str1 + "</font>" + "<font color='" + bluecColor + "'>" + str2 + "</font>";
    }

    /**
     * Each toggle's starting state comes from where it is stored, and its listener then saves the
     * new value and broadcasts it. Border and translation use BaseAppContext, the bianqian flag
     * uses SharedPreferences and eye protection uses EyeProtectionController.
     */
    private void setToggleBtn() {
        AppContext.getInstance();
        boolean checkBorder = BaseAppContext.get(KEY_TOUCH_BOLDER, true);
        if (checkBorder) {
            tbBolder.setToggleOn();
        } else {
            tbBolder.setToggleOff();
        }
        tbBolder.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                AppContext.getInstance();
                BaseAppContext.set(KEY_TOUCH_BOLDER, on);
                // The receiver gets the new state in the "border" extra; the translation broadcast
                // below uses "trans".
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.borderchange");
                intent.putExtra("border", on);
                UIHelper.sendBroadcast(mContext, intent);
            }
        });

        AppContext.getInstance();
        boolean checkTrans = BaseAppContext.get(KEY_TRANS, false);
        if (checkTrans) {
            tbTrans.setToggleOn();
        } else {
            tbTrans.setToggleOff();
        }
        tbTrans.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                AppContext.getInstance();
                BaseAppContext.set(KEY_TRANS, on);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.transchange");
                intent.putExtra("trans", on);
                UIHelper.sendBroadcast(mContext, intent);
            }
        });

        // Eye protection state is read from EyeProtectionController, not from either store used by
        // the other toggles.
        if (EyeProtectionController.getInstance().isEyeProtectOn()) {
            tbEye.setToggleOn();
        } else {
            tbEye.setToggleOff();
        }

        // Stored under "isbianqianOn", which defaults to false; changes are broadcast with the
        // "isShowBq" extra.
        if (SharedPreferencesUtils.getBoolean(mContext, "isbianqianOn", false)) {
            tbBq.setToggleOn();
        } else {
            tbBq.setToggleOff();
        }

        tbBq.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPreferencesUtils.setBoolean(mContext, "isbianqianOn", on);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.tip");
                intent.putExtra("isShowBq", on);
                UIHelper.sendBroadcast(mContext, intent);
            }
        });

        tbEye.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                EyeProtectionController.getInstance().saveEyeProtectOn(on);
                // Switching on applies the controller's current level to this dialog's own window,
                // and switching off applies level 0. The broadcast that follows carries no extras.
                EyeProtectionController.getInstance().setProtectionLevel(getWindow(), on ? EyeProtectionController.getInstance().getProtectionLevel() : 0);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye");
                UIHelper.sendBroadcast(mContext, intent);
            }
        });
    }

    /**
     * The speed level reads as 1 while nothing has been stored. Levels 0 and 2 are refused below
     * API 23 with a toast, while level 1 is always accepted, and every accepted level triggers the
     * same sound-change broadcast.
     */
    public void setSpeedBtn() {
        AppContext.getInstance();
        int iDefaultSpeed = BaseAppContext.get("KEY_DEFAULT_SPEED", 1);
        tvLevel01.setSelected(iDefaultSpeed == 0);
        tvLevel02.setSelected(iDefaultSpeed == 1);
        tvLevel03.setSelected(iDefaultSpeed == 2);
        tvLevel01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before the selection or storage changes, so the previously chosen level
                // stays highlighted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SimpleToast.show("您的手机操作系统版本过低，不支持此功能");
                    return;
                }
                tvLevel01.setSelected(true);
                tvLevel02.setSelected(false);
                tvLevel03.setSelected(false);
                AppContext.getInstance();
                BaseAppContext.set("KEY_DEFAULT_SPEED", 0);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                UIHelper.sendBroadcast(mContext, intent);
            }
        });
        tvLevel02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLevel01.setSelected(false);
                tvLevel02.setSelected(true);
                tvLevel03.setSelected(false);
                AppContext.getInstance();
                BaseAppContext.set("KEY_DEFAULT_SPEED", 1);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                UIHelper.sendBroadcast(mContext, intent);
            }
        });
        tvLevel03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SimpleToast.show("您的手机操作系统版本过低，不支持此功能");
                    return;
                }
                tvLevel01.setSelected(false);
                tvLevel02.setSelected(false);
                tvLevel03.setSelected(true);
                AppContext.getInstance();
                BaseAppContext.set("KEY_DEFAULT_SPEED", 2);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                UIHelper.sendBroadcast(mContext, intent);
            }
        });
    }
}
