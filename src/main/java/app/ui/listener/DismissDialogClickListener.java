/*
 * Closes the activity's activation dialog on any button press, whichever dialog and button are
 * passed in.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.dorlavio.core.foxitpep.activity.BookDetailActivity;

public class DismissDialogClickListener implements DialogInterface.OnClickListener{


    private final BookDetailActivity activity;

    public DismissDialogClickListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.activationDialog.dismiss();
    }
}
