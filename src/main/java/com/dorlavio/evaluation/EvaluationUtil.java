/*
 * Opens the evaluation page for a resource. Empty data is rejected with a toast. Otherwise the
 * type code picks the Activity class, and type, data and baseUrl are passed as extras that
 * BaseActivity.initData reads back under the same keys.
 */
package com.dorlavio.evaluation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorlavio.core.uibase.PEPToast;
import com.dorlavio.evaluation.activity.GenDuActivity;
import com.dorlavio.evaluation.activity.ParagraphsSelectActivity;
import com.dorlavio.evaluation.activity.RoleSelectActivity;

/**
 * Evaluation模块工具类
 */
public class EvaluationUtil {

    //启动子读 跟读 背诵 页面 type:1子读 2跟读 3背诵 4对话
    public static void startActivity(Context context, int type, String baseUrl, String data) {
        if (TextUtils.isEmpty(data)) {
            PEPToast.show(context, "资源数据异常");
            return;
        }
        Intent intent;
        if (Constants.TYPE_GENDU == type) {
            //跟读
            intent = new Intent(context, GenDuActivity.class);
        } else if (Constants.TYPE_DUIHUA == type) {
            //对话
            intent = new Intent(context, RoleSelectActivity.class);
        } else {
            // Every other code, including reading, recitation and unknown values, goes to
            // paragraph selection.
            intent = new Intent(context, ParagraphsSelectActivity.class);
        }
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        //baseUrl url前缀
        intent.putExtra("baseUrl", baseUrl);
        context.startActivity(intent);
    }
}
