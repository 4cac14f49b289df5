package com.minobex.ns.ui;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.syririx.xbase.utils.EyeProtectionController;
import com.syririx.xwidget.OnMultiClickListener;
import com.syririx.xwidget.utils.XDensityUtils;
import com.minobex.ns.AppContext;
import com.minobex.ns.ui.study.adapter.NewSearchAdapter;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.suke.widget.SwitchButton;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class AActivity  extends AppCompatActivity implements View.OnClickListener{

    private RelativeLayout setRl;

    RelativeLayout moduleView;

    RelativeLayout searchView;


    public RelativeLayout mTip;
    public RelativeLayout mSearch;



    private String bookId;

    protected RelativeLayout genduLL;


    private RelativeLayout translateLL;

    private RelativeLayout reReadLL;
    private RelativeLayout continueReadLL;

    RelativeLayout rlGuide;

    ImageButton reduceModuleSettingButton;
    ImageButton addModuleSettingButton;
    TextView intervalTimeTv;

    TextView setrootV;
    TextView tvLevel01;
    TextView tvLevel02;
    TextView tvLevel03;
    SwitchButton tbBolder;
    SwitchButton tbTrans;

    SwitchButton tbEye;

    SwitchButton tbBq;

    TextView tvCancel;
    private RelativeLayout settingV;

    EditText searchETView;
    NewSearchAdapter newSearchAdapter;


    private class Mobile{
        @JavascriptInterface
        public void onGetWebContentHeight(String content, final int height){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.setLayoutParams((new LinearLayout.LayoutParams(XDensityUtils.getScreenWidth(), height)));
                }
            });
        }
    }


    /**
     * 河南项目隐藏各种控件
     */
    public void setHeNanChannelData(){

        // Hides the read-along, continue, reread, translate, settings, search and tip controls
        // when the channel is "HENAN". All seven fields must already be assigned, or this call
        // throws.
        if(ChannelUtils.getCHANNEL().equals("HENAN")){

            genduLL.setVisibility(View.GONE);
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);
            translateLL.setVisibility(View.GONE);
            setRl.setVisibility(View.GONE);
            mSearch.setVisibility(View.GONE);
            mTip.setVisibility(View.GONE);

        }
    }

    public void dealSettingStatus(){
        // Refreshes the settings panel from stored values, so it must run after findSetingView has
        // assigned the panel's fields. The interval under "intervalmoduletime" is kept in 0..10,
        // and a missing value shows as 0 here.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")||ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
            settingV.findViewById(R.id.r_bq).setVisibility(View.GONE);
            settingV.findViewById(R.id.v_bq).setVisibility(View.GONE);
        }
        intervalTimeTv.setText(Html.fromHtml(setStyle(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0)+"S","/10S")));
        // At either end of 0..10 the matching button is disabled. Between them, the button states
        // are left as they were.
        if(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0)==0){
            reduceModuleSettingButton.setEnabled(false);
        }
        if(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0)==10){
            addModuleSettingButton.setEnabled(false);
        }
        setSpeedBtn();
        setToggleBtn();
    }

    public void findSetingView() {
        settingV=findViewById(R.id.touch_setting_view);
        // Every later lookup is scoped to settingV, so the layout must contain touch_setting_view
        // before this runs.
        setrootV=settingV.findViewById(R.id.set_root);

        tvLevel01=settingV.findViewById(R.id.tvLevel01);
        tvLevel02=settingV.findViewById(R.id.tvLevel02);
        tvLevel03=settingV.findViewById(R.id.tvLevel03);

        tbBolder=settingV.findViewById(R.id.tb_show_touch_bolder);
        tbEye=settingV.findViewById(R.id.tb_show_touch_eye);

        tbTrans=settingV.findViewById(R.id.tb_show_trans);
        tbBq=settingV.findViewById(R.id.tb_show_touch_bianqian);

        tvCancel=settingV.findViewById(R.id.btn_cancel);

        rlGuide=settingV.findViewById(R.id.rl_guide);

        // Tapping the panel's root area closes the panel.
        setrootV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                settingV.setVisibility(View.GONE);
            }
        });

        rlGuide.setVisibility(View.VISIBLE);

        intervalTimeTv=settingV.findViewById(R.id.tv_interval_time);
        reduceModuleSettingButton=settingV.findViewById(R.id.iv_setting_reduce);
        addModuleSettingButton=settingV.findViewById(R.id.iv_setting_add);

        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")||ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
            settingV.findViewById(R.id.r_bq).setVisibility(View.GONE);
            settingV.findViewById(R.id.v_bq).setVisibility(View.GONE);
        }
        intervalTimeTv.setText(Html.fromHtml(setStyle(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",1)+"S","/10S")));
        if(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0)==0){
            reduceModuleSettingButton.setEnabled(false);
        }
        if(SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0)==10){
            addModuleSettingButton.setEnabled(false);
        }

        // A failure in the usage log is swallowed, so the panel still finishes setting up.
        try {
            UniNseSDK.getInstance().dotDatalog(AActivity.this,"播放间隔时间","课文点读",
                    "间隔时间："+SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",1));
        }catch (Exception e){
            Log.d("log_error",e.getMessage().toString());
        }


        reduceModuleSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击减少
                int intervalSetting = SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0);
                if(intervalSetting==0){
                    reduceModuleSettingButton.setEnabled(false);
                    return;
                }else if(intervalSetting>0){
                    intervalSetting--;
                    addModuleSettingButton.setEnabled(true);
                    //判断是否为0
                    if(intervalSetting==0){
                        reduceModuleSettingButton.setEnabled(false);
                    }
                }else{
                    reduceModuleSettingButton.setEnabled(false);
                }
                SharedPreferencesUtils.setInt(AActivity.this,"intervalmoduletime",intervalSetting);
                intervalTimeTv.setText(Html.fromHtml(setStyle(intervalSetting+"S","/10S")));

                try {
                    UniNseSDK.getInstance().dotDatalog(AActivity.this,"播放间隔时间","课文点读",
                            "间隔时间："+intervalSetting);
                }catch (Exception e){
                    Log.d("log_error",e.getMessage().toString());
                }

            }
        });

        addModuleSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the reduce button, capped at 10. Example: stored 9 becomes 10 and
                // the add button is disabled. A stored value above 10 is written back unchanged.
                int intervalSetting = SharedPreferencesUtils.getInt(AActivity.this,"intervalmoduletime",0);
                if(intervalSetting==10){
                    addModuleSettingButton.setEnabled(false);
                    return;
                }else if(intervalSetting<10){
                    intervalSetting++;
                    reduceModuleSettingButton.setEnabled(true);
                    //判断是否为10
                    if(intervalSetting==10){
                        addModuleSettingButton.setEnabled(false);
                    }
                }else{
                    addModuleSettingButton.setEnabled(false);
                }
                SharedPreferencesUtils.setInt(AActivity.this,"intervalmoduletime",intervalSetting);
                intervalTimeTv.setText(Html.fromHtml(setStyle(intervalSetting+"S","/10S")));

                try {
                    UniNseSDK.getInstance().dotDatalog(AActivity.this,"播放间隔时间","课文点读",
                            "间隔时间："+intervalSetting);
                }catch (Exception e){
                    Log.d("log_error",e.getMessage().toString());
                }


            }
        });
        setSpeedBtn();
        setToggleBtn();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingV.setVisibility(View.GONE);
            }
        });

        rlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开启引导页
                AppContext.getInstance();
                // The flag is stored before showGuide(1) runs, and the panel is hidden after it.
                BaseAppContext.set("touch_first_open",true);
                showGuide(1);
                settingV.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Builds HTML for Html.fromHtml with two colored spans, the first in the channel's accent
     * color. Example: setStyle("3S","/10S") renders "3S" highlighted followed by "/10S".
     */
    public String setStyle(String front,String behind){
        String str="";
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            str="<font color='#FF7F00'>"+front+"</font><font color='#12222E'>"+behind+"</font>";
        }else{
            str="<font color='#7263FF'>"+front+"</font><font color='#12222E'>"+behind+"</font>";
        }
        return str;
    }

    private void setToggleBtn() {
        AppContext.getInstance();
        // Defaults when nothing is stored: border on, translation off, sticky note off. On the
        // first call the checked states are set before any listener is attached, so loading them
        // sends no broadcast. On later calls the listeners attached earlier are still in place
        // when setChecked runs.
        if(BaseAppContext.get("KEY_TOUCH_BOLDER",true)){
            tbBolder.setChecked(true);
        }else{
            tbBolder.setChecked(false);
        }
        tbBolder.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                AppContext.getInstance();
                BaseAppContext.set("KEY_TOUCH_BOLDER",isChecked);
                // Each toggle persists its value first and then broadcasts it under its own action
                // string, so a receiver reading the stored value sees the new one.
                Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.borderchange");
                intent.putExtra("border",isChecked);
                UIHelper.sendBroadcast(AActivity.this,intent);
            }
        });

        AppContext.getInstance();
        if(BaseAppContext.get("KEY_TRANS",false)){
            tbTrans.setChecked(true);
        }else{
            tbTrans.setChecked(false);
        }
        tbTrans.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                AppContext.getInstance();
                BaseAppContext.set("KEY_TRANS",isChecked);
                Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.transchange");
                intent.putExtra("trans",isChecked);
                UIHelper.sendBroadcast(AActivity.this,intent);
            }
        });

        if(EyeProtectionController.getInstance().isEyeProtectOn()){
            tbEye.setChecked(true);
        }else{
            tbEye.setChecked(false);
        }
        if(SharedPreferencesUtils.getBoolean(AActivity.this,
                "isbianqianOn",false)){
            tbBq.setChecked(true);
        }else{
            tbBq.setChecked(false);
        }


        tbBq.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharedPreferencesUtils.setBoolean(AActivity.this,"isbianqianOn",
                        isChecked);
                Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.tip");
                intent.putExtra("isShowBq",isChecked);
                UIHelper.sendBroadcast(AActivity.this,intent);
            }
        });

        tbEye.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The on/off state is saved before it is applied. Turning the switch off applies
                // level 0, and turning it on reapplies the saved protection level.
                EyeProtectionController.getInstance().saveEyeProtectOn(isChecked);
                EyeProtectionController.getInstance().setProtectionLevel(getWindow(), isChecked ? EyeProtectionController.getInstance().getProtectionLevel() : 0);
                Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye");
                UIHelper.sendBroadcast(AActivity.this,intent);
            }
        });
    }

    public void setSpeedBtn(){
        AppContext.getInstance();
        // Speed levels are 0, 1 and 2, with 1 as the default. A stored value outside that range
        // leaves no level selected.
        int speedType = BaseAppContext.get("KEY_DEFAULT_SPEED",1);
        tvLevel01.setSelected(speedType==0);
        tvLevel02.setSelected(speedType==1);
        tvLevel03.setSelected(speedType==2);
        tvLevel01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 only level 1 can be chosen. Levels 0 and 2 then show a toast and
                // store nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SimpleToast.show("您的手机操作系统版本过低，不支持此功能");
                } else {
                    tvLevel01.setSelected(true);
                    tvLevel02.setSelected(false);
                    tvLevel03.setSelected(false);
                    AppContext.getInstance();
                    BaseAppContext.set("KEY_DEFAULT_SPEED",0);
                    Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                    UIHelper.sendBroadcast(AActivity.this,intent);
                }
            }
        });

        tvLevel02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvLevel01.setSelected(false);
                tvLevel02.setSelected(true);
                tvLevel03.setSelected(false);
                AppContext.getInstance();
                BaseAppContext.set("KEY_DEFAULT_SPEED",1);
                Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                UIHelper.sendBroadcast(AActivity.this,intent);
            }
        });
        tvLevel03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SimpleToast.show("您的手机操作系统版本过低，不支持此功能");
                } else {
                    tvLevel01.setSelected(false);
                    tvLevel02.setSelected(false);
                    tvLevel03.setSelected(true);
                    AppContext.getInstance();
                    BaseAppContext.set("KEY_DEFAULT_SPEED",2);
                    Intent intent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
                    UIHelper.sendBroadcast(AActivity.this,intent);
                }
            }
        });
    }

    public void setWebView(WebView webView) {


        webView.setWebViewClient(mClient);
        // Pages reach the Mobile bridge as window.mobile.
        webView.addJavascriptInterface(new Mobile(),"mobile");
        webView.getSettings().setSavePassword(false);
        // 允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        // Local pages may read other file URLs, but universal access from file URLs stays off.
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // 支持js脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // 自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        // 允许加载网络图片
        webView.getSettings().setBlockNetworkImage(false);
        // The first byte pair is alpha ff, so the background is fully opaque.
        webView.setBackgroundColor(Color.parseColor("#fff7f8fa"));
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 允许混合内容
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view,request);
            }
        });

    }


    /**
     * 隐藏模块内容
     */

    public void hideModuleAndSearch(){

        // Both views may be unassigned, so each is checked before use. The search results and
        // query text are cleared only when an adapter exists.
        if(moduleView !=null){
            moduleView.setVisibility(View.GONE);
        }
        if(searchView !=null){
            searchView.setVisibility(View.GONE);
            if(newSearchAdapter !=null){
                newSearchAdapter.setData(new ArrayList<>());
                searchETView.setText("");
            }
        }


    }

    /**
     * 获取文件路径
     */
    public String getFileName(String urlStr){
        // Null or empty input returns "".
        if(StringUtils.isEmpty(urlStr)){
            return "";
        }
        // Every segment but the last becomes a subfolder under the download path and bookId. The
        // last segment is replaced by ResUNZip.MD5 of it with the SDK AES key. Example:
        // "a/b/c.mp3" maps to <download path>/<bookId>/a/b/<MD5 of "c.mp3">. An input of only
        // slashes splits to an empty array and also returns "".
        String[] split = urlStr.split("/");
        int index = split.length;
        if(split!=null&&split.length>0){
            String encryName = ResUNZip.MD5(split[index-1], UniNseSDK.getInstance().getAesKey());
            String mPath = DlManager.getInstance().getDownLoadPath()+File.separator+bookId;
            // 多级目录
            for(int m=0;m<split.length-1;m++){
                mPath = mPath+File.separator+split[m];
            }
            return mPath+File.separator+encryName;
        }
        return "";
    }

    /**
     * 显示Dialog
     */
    public void showDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        // Dimming is cleared and the window background made transparent before show, so the dialog
        // appears over an undimmed screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

}
