/*
 * Handles the activation dialog's confirm button. A non-empty code is sent to PepApp.activeBook
 * for the bound book. Once that call reports back, success or error, the dialog is dismissed.
 */
package app.adapter.listeners;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.adapter.BookCenterAdapter;
import com.dorlavio.core.foxitpep.model.TextBookModel;
import com.dorlavio.core.foxitpep.view.ActivationDialog;
import com.dorlavio.core.uibase.PEPToast;

public class ActivationCodeListener implements ActivationDialog.PositiveButtonClickListener {

    public final BookCenterAdapter adapter;
    public final TextBookModel.DataBean.ListBean bean;

    public ActivationCodeListener(BookCenterAdapter adapter, TextBookModel.DataBean.ListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void message(String message) {
        // An empty code only shows a prompt toast, and the dialog stays open for another try.
        if (!"".equals(message) && message != null) {
            PepApp.activeBook(message, bean.id, new PepApp.OnActiveBookBackListener() {
                @Override
                public void onSuccess() {
                    // The change is made on the bound bean itself, so the full refresh redraws its
                    // row with the new state.
                    bean.detail.show = 1;//激活
                    adapter.notifyDataSetChanged();
                    adapter.activationDialog.dismiss();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // The server's message is shown as it is, and the error code is not used.
                    PEPToast.show(adapter.activity, msg);
                    adapter.activationDialog.dismiss();
                }
            });
        } else {
            PEPToast.show(adapter.activity, "请输入激活码");
        }
    }
}
