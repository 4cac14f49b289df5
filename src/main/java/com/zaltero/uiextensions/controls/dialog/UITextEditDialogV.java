/*
 * Builds a modal text-edit dialog with a title, a multi-line input and OK/Cancel buttons, all
 * inflated from one layout in the constructor. Callers set the title, content and listeners, then
 * call show. The OK button is enabled only while the text differs from the content last passed to
 * setContent. An optional ITextWatcher sees each text change first and can take over the OK-button
 * update from afterTextChanged. Both buttons dismiss the dialog, hide the soft keyboard and report
 * to the IDialogListener; every dismissal also re-hides the system bars when fullscreen hiding is
 * active.
 */
package com.zaltero.uiextensions.controls.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppTheme;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.dorlavio.core.foxitpep.R;

public class UITextEditDialogV {
    public Dialog mDialog;
    public Button mOkButton;
    public Button mCancelButton;
    public EditText mInputEditText;
    public Activity mAct;
    public TextView mTitleView;
    public IDialogListener mDialogListener;
    /**
     * Read only in show, so changing it while the dialog is visible takes effect only on the next
     * show.
     */
    public boolean mCanEdit = true;
    /**
     * Baseline that afterTextChanged compares against. It stays null until setContent is called,
     * so before that any typed text counts as changed and enables OK.
     */
    public String mOriginContent;

    public ITextWatcher mTextChangedListener;

    public interface IDialogListener {
        void onDismiss();

        void onPositiveButtonCallback(String content);

        void onNegativeButtonCallback();
    }

    public UITextEditDialogV(Context context) {
        // The cast requires an Activity context; a plain Context throws ClassCastException. The
        // activity is kept for restoring system UI on dismiss.
        mAct = (Activity) context;
        Context appContext = context.getApplicationContext();
        View v = View.inflate(appContext, R.layout.rd_note_dialog_edit, null);
        mTitleView = (TextView) v.findViewById(R.id.rd_note_dialog_edit_title);
        mInputEditText = (EditText) v.findViewById(R.id.rd_note_dialog_edit);
        mCancelButton = (Button) v.findViewById(R.id.rd_note_dialog_edit_cancel);
        mOkButton = (Button) v.findViewById(R.id.rd_note_dialog_edit_ok);
        mInputEditText.setMaxLines(10);
        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A watcher returning true here takes over the OK button's enabled state. The
                // booleans returned by the other two callbacks are ignored.
                if (mTextChangedListener != null && mTextChangedListener.afterTextChanged(s)) {
                    return;
                }
                // Example: after setContent("abc"), typing "abcd" enables OK, and deleting back to
                // "abc" disables it again.
                mOkButton.setEnabled(!s.toString().equals(mOriginContent));
            }
        });
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context, AppTheme.getDialogTheme());
        // The width comes from AppDisplay and the height wraps the inflated content.
        mDialog.setContentView(v, new ViewGroup.LayoutParams(AppDisplay.getUITextEditDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dlg_title_bg_4circle_corner_white);
        }

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mDialogListener != null) {
                    mDialogListener.onDismiss();
                }
                // Showing the dialog can bring the system bars back, so they are hidden again when
                // the app is fullscreen and hiding is allowed. Tablets hide the whole system UI,
                // while phones hide only the status bar.
                if (SystemUiHelper.getInstance().isFullScreen() && SystemUiHelper.getInstance().isAllowedHideSystemUI()) {
                    if (AppDisplay.isPad()) {
                        SystemUiHelper.getInstance().hideSystemUI(mAct);
                    } else {
                        SystemUiHelper.getInstance().hideStatusBar(mAct);
                    }
                }
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's dismiss listener also fires here, so an IDialogListener receives
                // onDismiss as well as this button's callback.
                mDialog.dismiss();
                AppUtil.dismissInputSoft(mInputEditText);
                if (mDialogListener != null) {
                    mDialogListener.onNegativeButtonCallback();
                }
            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                AppUtil.dismissInputSoft(mInputEditText);
                if (mDialogListener != null) {
                    // The text is read after dismiss; dismissing does not clear the EditText.
                    mDialogListener.onPositiveButtonCallback(mInputEditText.getText().toString());
                }
            }
        });
    }

    public void setDialogListener(IDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public void setCanEdit(boolean canEdit) {
        this.mCanEdit = canEdit;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTextChangedListener(ITextWatcher listener) {
        mTextChangedListener = listener;
    }

    public EditText getInputEditText() {
        return mInputEditText;
    }

    public Button getPositiveButton() {
        return mOkButton;
    }

    public Button getNegativeButton() {
        return mCancelButton;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void setContent(String content) {
        // Null is stored as an empty string, so editing the field back to empty counts as
        // unchanged and disables OK.
        mOriginContent = content == null ? "" : content;
        mInputEditText.setText(content);
    }

    public void show() {
        // Calling show while the dialog is already visible does nothing.
        if (mDialog != null && !mDialog.isShowing()) {
            // Read-only mode disables both the input and OK. In editable mode the soft keyboard is
            // requested before the dialog appears.
            if (!mCanEdit) {
                mInputEditText.setEnabled(false);
                mOkButton.setEnabled(false);
            } else {
                AppUtil.showSoftInput(mInputEditText);
            }
            mDialog.show();
        }
    }

    public void dismiss() {
        // The guard makes dismissing an already hidden dialog a no-op, so the dismiss listener is
        // not triggered again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The callbacks mirror TextWatcher with boolean results, but only afterTextChanged's result
     * changes behaviour.
     */
    public interface ITextWatcher {
        boolean beforeTextChanged(CharSequence s, int start, int count, int after);

        boolean onTextChanged(CharSequence s, int start, int before, int count);

        boolean afterTextChanged(Editable s);
    }
}
