/*
 * Handles the activation dialog's confirm button for a book detail screen. A blank code is
 * rejected with a prompt. Any other code is sent to PepApp.activeBook with the activity's bookId,
 * and the dialog is dismissed once the call reports back.
 */
package app.ui.listener;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.activity.BookDetailActivity;
import com.dorlavio.core.foxitpep.view.ActivationDialog;
import com.dorlavio.core.uibase.PEPToast;

/**
 * 激活码监听器
 */
public class ActivationCodeListener implements ActivationDialog.PositiveButtonClickListener{

    private final BookDetailActivity activity;

    public ActivationCodeListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void message(String string) {

        // Checking "".equals first is null-tolerant, so both null and empty input reach the
        // prompt; the dialog stays open so the user can retry.
        if ("".equals(string) || string == null){
            PEPToast.show(activity,"请输入激活码");
            return;
        }else{
            PepApp.activeBook(string, activity.bookId,new PepApp.OnActiveBookBackListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    // On failure the server's message is shown, and the dialog is closed either
                    // way.
                    PEPToast.show(activity,"激活失败:"+errorMsg);
                    activity.activationDialog.dismiss();
                }

                @Override
                public void onSuccess() {
                    // The download state is refreshed before dismissing, so the screen reflects
                    // the newly activated book.
                    BookDetailActivity.refreshDownloadState(activity);
                    activity.activationDialog.dismiss();
                }
            });
        }
    }
}
