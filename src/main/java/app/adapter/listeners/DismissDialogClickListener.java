/*
 * Closes the book center adapter's activation dialog when a dialog button with this listener is
 * pressed. Which button was pressed is not checked.
 */
package app.adapter.listeners;

import android.content.DialogInterface;

import com.dorlavio.core.foxitpep.adapter.BookCenterAdapter;

public class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public final BookCenterAdapter adapter;

    public DismissDialogClickListener(BookCenterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        adapter.activationDialog.dismiss();
    }
}
