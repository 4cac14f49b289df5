/*
 * Asks the user to confirm buying a book, then checks the server to see whether the book's
 * point-reading resource is already owned. BaseDialog calls onCreateView to inflate and bind the
 * views, then setUiBeforShow to fill in the title and wire the buttons. Confirming requests the
 * user's book list through NsApi.getMyBooks. The response leads to either an "already bought"
 * refresh broadcast or a "not paid" broadcast carrying a goods id. The dialog closes right after
 * the request is sent, so the response is handled after it has gone.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;

import cz.msebera.android.httpclient.Header;

public class PayTIpDialog<T> extends BaseDialog<PayTIpDialog<T>> {

    Context context;
    TextView tvOk, tvCancel;
    LinearLayout llRoot;
    TextView tvBookTitle;
    /**
     * Supplies the title and the id used in the ownership check; setUiBeforShow reads it directly.
     */
    private BookInfo mBookInfo;

    public PayTIpDialog(Context context, BookInfo bookInfo) {
        super(context);
        this.context = context;
        mBookInfo = bookInfo;
    }

    @Override
    public View onCreateView() {
        // Sets the dialog width from the shared scale in DialogUtils.
        widthScale(DialogUtils.dialog_width_scale);
        View ret = View.inflate(mContext, R.layout.dialog_pay_tip, null);
        tvBookTitle = ret.findViewById(R.id.tv_title);
        tvOk = ret.findViewById(R.id.btn_ok);
        tvCancel = ret.findViewById(R.id.btn_cancel);
        llRoot = ret.findViewById(R.id.root);

        return ret;
    }

    @Override
    public void setUiBeforShow() {
        tvBookTitle.setText(mBookInfo.getBookName());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection the dialog shows a toast and stays open, because
                // this return comes before the dismiss call.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    ToastUtils.show(context, R.string.tip_no_internet);
                    return;
                }
                NsApi.getMyBooks(mContext, new TextHandler(context) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        TLog.log("getMyRes-->" + responseBody);
                        // The response is ignored once isQuit() reports the handler as quit.
                        if (!isQuit()) {
                            // A body counts as a valid list only if it is non-null and contains
                            // "visiable"; otherwise the raw body is shown in an error toast.
                            if (responseBody != null && responseBody.contains("visiable")) {
                                RespMyBookList respMyBookList = JSON.parseObject(responseBody, RespMyBookList.class);
                                String bookId = mBookInfo.getBookId();
                                // Commas are removed from the id only for the ownership check, so
                                // "12,34" is looked up as "1234" for StudyTypeEnum.POINT.
                                if (NsData.hasBookRes(StringUtils.replace(bookId, ",", ""), respMyBookList, StudyTypeEnum.POINT)) {
                                    Toast.makeText(context, "已经购买", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent("com.minobex.ns.ui.bookdetail.refresh.prevPage");
                                    intent.putExtra("bookId", mBookInfo.getBookId());
                                    UIHelper.sendBroadcast(mContext, intent);
                                } else {
                                    Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                    // The goods id uses the text before the first underscore, so
                                    // "123_abc" gives "APP_123_fall"; an id with no underscore is
                                    // used whole. The unmodified id is sent as "bookId".
                                    String[] split = bookId.split("_");
                                    intent.putExtra("goodId", "APP_" + split[0] + "_fall");
                                    intent.putExtra("bookId", mBookInfo.getBookId());
                                    UIHelper.sendBroadcast(mContext, intent);
                                }
                            } else {
                                ToastUtils.show(mContext, "接口请求出错：" + responseBody);
                            }
                        }
                    }

                    // Failure and finish handling are left entirely to TextHandler.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                // Runs as soon as the request is sent, without waiting for the response.
                PayTIpDialog.this.dismiss();
            }
        });

    }
}
