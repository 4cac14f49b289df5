/*
 * Shows the touch-read settings panel, stores each setting, and tells the touch-learning screen
 * about changes through broadcasts. onCreate inflates one of two layouts depending on the channel
 * and binds the views. It then restores the eye-protection switch and the play interval, and calls
 * setSpeedBtn and setToggleBtn to restore and wire the speed choice and the border and translation
 * switches. The interval is kept in SharedPreferences under "intervalmoduletime". Speed, border
 * and translation go through AppContext, and eye protection goes through EyeProtectionController.
 * Each change that is broadcast is stored before its broadcast is sent, and the page number set
 * with setmPageNo travels only with the border broadcast.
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
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.suke.widget.SwitchButton;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.SimpleToast;

/***
 * 点读设置dialog
 */
public class TouchReadSettingDialog extends Dialog {
    /**
     * AppContext key read in setToggleBtn with a default of true, so the touch-read boxes are
     * outlined until the user turns this off.
     */
    public static final String KEY_TOUCH_BOLDER = "KEY_TOUCH_BOLDER";    //点读选框显示
    /**
     * AppContext key read with a default of false, so the translation stays hidden until it is
     * switched on.
     */
    public static final String KEY_TRANS = "KEY_TRANS";                  //中文翻译显示
    /**
     * Sent as the "pageno" extra of the border broadcast; it stays empty unless setmPageNo is
     * called before the switch is toggled.
     */
    private String mPageNo = "";
    Context mContext;
    /**
     * The three speed choices match stored speed index 0, 1 and 2; a stored value outside 0..2
     * leaves none of them selected.
     */
    TextView tvLevel01;
    TextView tvLevel02;
    TextView tvLevel03;
    SwitchButton tbBolder;
    SwitchButton tbTrans;
    TextView tvCancel;
    RelativeLayout rlGuide;
    SwitchButton tbEye;
    TextView intervalTimeTv;
    ImageButton reduceModuleSettingButton, addModuleSettingButton;

    private BaseFragment mFragment;

    public TouchReadSettingDialog(Context context, BaseFragment fragment) {
        super(context);
        mContext = context;
        mFragment = fragment;
    }

    public String getmPageNo() {
        return mPageNo;
    }

    public void setmPageNo(String mPageNo) {
        this.mPageNo = mPageNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = null;
        // The channel picks between two layouts, and both must contain every id looked up below,
        // or the calls on the bound views fail.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP"))
            view = View.inflate(mContext, R.layout.dialog_touch_read_setting_new_kb_xbz_old, null);
        else
            view = View.inflate(mContext, R.layout.dialog_touch_read_setting_new, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        tvLevel01 = (TextView) view.findViewById(R.id.tvLevel01);
        tvLevel02 = (TextView) view.findViewById(R.id.tvLevel02);
        tvLevel03 = (TextView) view.findViewById(R.id.tvLevel03);
        tbBolder = (SwitchButton) view.findViewById(R.id.tb_show_touch_bolder);
        tbTrans = (SwitchButton) view.findViewById(R.id.tb_show_trans);
        tvCancel = (TextView) view.findViewById(R.id.btn_cancel);
        rlGuide = (RelativeLayout) view.findViewById(R.id.rl_guide);
        tbEye = (SwitchButton) view.findViewById(R.id.tb_show_touch_eye);
        /*加载保护眼睛*/
        if (EyeProtectionController.getInstance().isEyeProtectOn()) {
            tbEye.setChecked(true);
        } else {
            tbEye.setChecked(false);
        }
        // Turning the switch saves the choice, then applies the saved protection level to this
        // dialog's own window (or level 0 when off), then broadcasts so the touch-learning screen
        // can follow.
        tbEye.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean checked) {
                EyeProtectionController.getInstance().saveEyeProtectOn(checked);
                //设置护眼模式
                EyeProtectionController.getInstance().setProtectionLevel(getWindow(), checked ? EyeProtectionController.getInstance().getProtectionLevel() : 0);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye");
                UIHelper.sendBroadcast(mContext, intent);
            }
        });
        /*播放间隔时间*/
        intervalTimeTv = (TextView) view.findViewById(R.id.tv_interval_time);
        reduceModuleSettingButton = (ImageButton) view.findViewById(R.id.iv_setting_reduce);
        addModuleSettingButton = (ImageButton) view.findViewById(R.id.iv_setting_add);

        // Shows the stored interval, default 0, as a colored value followed by a fixed "/10S"; a
        // stored 3 gives 3S followed by /10S.
        intervalTimeTv.setText(Html.fromHtml(setStyle(SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0) + "S", "/10S")));

        Log.e("xxttxx", " " + SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0));
        /*上次设置的间隔时间存在SharedPreferences中*/
        if (SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0) == 0) {
            // At the lower bound 0, the minus button starts disabled.
            reduceModuleSettingButton.setEnabled(false);
            intervalTimeTv.setText(Html.fromHtml(setStyle("0S", "/10S")));
        }
        if (SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0) == 10) {
            // At the upper bound 10, the plus button starts disabled, so the buttons keep the
            // value within 0..10.
            addModuleSettingButton.setEnabled(false);
            intervalTimeTv.setText(Html.fromHtml(setStyle("10S", "/10S")));
        }
        /**打点日志*/
        try {
            // Reports the current interval to the analytics SDK; any exception is caught and
            // logged, so a reporting failure does not stop the dialog from being built.
            UniNseSDK.getInstance().dotDatalog(getContext(), "播放间隔时间", "课文点读", "间隔时间：" + SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0));
        } catch (Exception e) {
            Log.d("log_error", String.valueOf(e.getMessage()));
        }
        reduceModuleSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works from the stored value rather than a field, so each click starts from what
                // was last saved. From 1, count becomes 0, plus is re-enabled, minus is disabled
                // and 0 is saved. At 0 the click returns without saving. A negative stored value
                // is written back unchanged, with minus disabled.
                int count = SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0);
                if (count == 0) {
                    reduceModuleSettingButton.setEnabled(false);
                    return;
                } else if (count > 0) {
                    count--;
                    addModuleSettingButton.setEnabled(true);
                    if (count == 0) {
                        reduceModuleSettingButton.setEnabled(false);
                    }

                } else {
                    reduceModuleSettingButton.setEnabled(false);
                }
                SharedPreferencesUtils.setInt(mContext, "intervalmoduletime", count);
                intervalTimeTv.setText(Html.fromHtml(setStyle(count + "S", "/10S")));
                /**打点日志*/
                try {
                    UniNseSDK.getInstance().dotDatalog(getContext(), "播放间隔时间", "课文点读", "间隔时间：" + count);
                } catch (Exception e) {
                    Log.d("log_error", String.valueOf(e.getMessage()));
                }
            }
        });
        addModuleSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the minus handler: from 9, count becomes 10, minus is re-enabled, plus
                // is disabled and 10 is saved. At 10 the click returns early, and a stored value
                // above 10 is written back unchanged.
                int count = SharedPreferencesUtils.getInt(mContext, "intervalmoduletime", 0);
                if (count == 10) {
                    addModuleSettingButton.setEnabled(false);
                    return;
                } else if (count < 10) {
                    count++;
                    reduceModuleSettingButton.setEnabled(true);
                    if (count == 10) {
                        addModuleSettingButton.setEnabled(false);
                    }
                } else {
                    addModuleSettingButton.setEnabled(false);
                }
                SharedPreferencesUtils.setInt(mContext, "intervalmoduletime", count);
                intervalTimeTv.setText(Html.fromHtml(setStyle(count + "S", "/10S")));
                /**打点日志*/
                try {
                    UniNseSDK.getInstance().dotDatalog(getContext(), "播放间隔时间", "课文点读", "间隔时间：" + count);
                } catch (Exception e) {
                    Log.d("log_error", String.valueOf(e.getMessage()));
                }
            }
        });

        // Both setup methods use the views bound above, so they must run after the findViewById
        // calls.
        setSpeedBtn();
        setToggleBtn();
        // 关闭设置页面
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 显示引导页
        rlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the touch-learning screen to show its guide, then closes the dialog.
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.gide");
                UIHelper.sendBroadcast(mContext, intent);
                dismiss();
            }
        });
    }

    /**
     * Builds HTML for Html.fromHtml with two font spans: first in an accent color that depends on
     * the channel, sec in a fixed dark color.
     */
    public String setStyle(String first, String sec) {
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP"))
            return "<font color='#FF7F00'>" + first + "</font>" + "<font color='#12222E'>" + sec + "</font>";
        else
            return "<font color='#7263FF'>" + first + "</font>" + "<font color='#12222E'>" + sec + "</font>";
    }

    /**
     * 描绘边框与中文翻译开关
     */
    private void setToggleBtn() {
        //描绘边框
        if (AppContext.getInstance().get(KEY_TOUCH_BOLDER, true)) {
            tbBolder.setChecked(true);
        } else {
            tbBolder.setChecked(false);
        }
        // The saved state is applied above before this listener is attached. Each toggle saves the
        // value, then broadcasts it as the "border" extra together with the current mPageNo as
        // "pageno".
        tbBolder.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean checked) {
                AppContext.getInstance().set(KEY_TOUCH_BOLDER, checked);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.borderchange");
                intent.putExtra("border", checked);
                intent.putExtra("pageno", mPageNo);
                UIHelper.sendBroadcast(mContext, intent);
            }
        });
        //中文翻译
        if (AppContext.getInstance().get(KEY_TRANS, false)) {
            tbTrans.setChecked(true);
        } else {
            tbTrans.setChecked(false);
        }
        // Saves the translation choice and broadcasts it as the "trans" extra; no page number is
        // sent with it.
        tbTrans.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean checked) {
                AppContext.getInstance().set(KEY_TRANS, checked);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.transchange");
                intent.putExtra("trans", checked);
                UIHelper.sendBroadcast(mContext, intent);
            }
        });
    }

    public void showGuide() {
    }

    /**
     * 点读语速选择
     */
    private void setSpeedBtn() {
        // The stored speed index defaults to 1, so the middle choice is selected when nothing has
        // been saved.
        int speed = AppContext.getInstance().get("KEY_DEFAULT_SPEED", 1);

        tvLevel01.setSelected(speed == 0);
        tvLevel02.setSelected(speed == 1);
        tvLevel03.setSelected(speed == 2);

        // Choices 0 and 2 need API level 23 or higher. Below that they only show a toast and leave
        // both selection and storage unchanged, while choice 1 is always allowed.
        tvLevel01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < 23) {
                    SimpleToast.show("您的手机操作系统版本过低，不支持此功能");
                    return;
                }
                // Selection, the stored index and the sound-change broadcast are updated together,
                // so the three views and the stored value stay in step.
                tvLevel01.setSelected(true);
                tvLevel02.setSelected(false);
                tvLevel03.setSelected(false);
                AppContext.getInstance().set("KEY_DEFAULT_SPEED", 0);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                UIHelper.sendBroadcast(mContext, intent);
            }
        });

        tvLevel02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvLevel01.setSelected(false);
                tvLevel02.setSelected(true);
                tvLevel03.setSelected(false);
                AppContext.getInstance().set("KEY_DEFAULT_SPEED", 1);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                UIHelper.sendBroadcast(mContext, intent);
            }
        });

        tvLevel03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < 23) {
                    SimpleToast.show("您的手机操作系统版本过低，不支持此功能");
                    return;
                }
                tvLevel01.setSelected(false);
                tvLevel02.setSelected(false);
                tvLevel03.setSelected(true);
                AppContext.getInstance().set("KEY_DEFAULT_SPEED", 2);
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                UIHelper.sendBroadcast(mContext, intent);
            }
        });
    }
}
