/*
 * Handles the Retrofit reply for the online resource file of one dynamic item. A network failure
 * or a result code other than 110 shows a toast with the code, and a null body sends empty values
 * to the view's annotation listener. Code 110 resolves the file path's host through HostsConfig,
 * and HostUrlListener later opens the resulting URL.
 */
package com.dorlavio.core.foxitpep.view;

import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.DynamicBean;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.uibase.PEPToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResourceCallback implements Callback<OnlineResFileModel> {
    public final PEPZalteroView view;
    public final DynamicBean.DynamicItem currentDynamic;
    public final boolean isFirst;
    public final boolean isLast;

    public ResourceCallback(PEPZalteroView view, final DynamicBean.DynamicItem currentDynamic,boolean isFirst,boolean isLast) {
        this.view = view;
        this.currentDynamic = currentDynamic;
        this.isFirst = isFirst;
        this.isLast = isLast;
    }

    @Override
    public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
        // -1 marks a transport failure, as opposed to a result code returned in the body.
        PEPToast.show(view.fragmentActivity, "资源获取失败CODE:-1");
    }

    @Override
    public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
        OnlineResFileModel body = response.body();
        if (body == null) {
            view.onAnnotListener.onHtml("","","","","",null);
        } else {
            int appResultOptCode = body._APP_RESULT_OPT_CODE;
            if (110 == appResultOptCode) {
                String dynamicFilePath = body.res_info.file_path_d;
                // This callback is passed on so the runnable can read the view, the current item
                // and the isFirst/isLast flags.
                HostsConfig.getHost("10003", dynamicFilePath,new HostUrlListener(this));
            }else{
                PEPToast.show(view.fragmentActivity, "资源获取失败CODE:"+appResultOptCode);
            }
        }
    }


}
