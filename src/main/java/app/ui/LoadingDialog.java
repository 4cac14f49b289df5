/*
 * Builds a progress dialog with a fixed layout and theme. The Builder fields, set before build,
 * decide whether back presses and outside touches cancel it, and both are off by default.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorlavio.core.foxitpep.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public Context context;
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a new view and returns a new dialog without showing it.
         */
        public LoadingDialog build() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_loading, null);
            LoadingDialog dialog = new LoadingDialog(context, R.style.ProgressLoading);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
