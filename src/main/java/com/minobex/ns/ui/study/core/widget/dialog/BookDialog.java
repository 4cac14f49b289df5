/*
 * Shows a book prompt dialog at 0.85 width with three buttons tied to one RespBook. The ty button
 * opens study for that book, dismisses the dialog, and finishes the host activity with RESULT_OK
 * and the book in the result; the close button only dismisses. The buttons are looked up in
 * onCreateView and wired in setUiBeforShow, so the lookup must run before the wiring or the
 * listener calls would hit null views.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.ui.UIHelper;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;

public class BookDialog extends BaseDialog<BookDialog> {
    TextView tyBtn;
    TextView gmBtn;
    ImageView closeBtn;
    private FragmentActivity activity;
    RespBook item;

    /**
     * context goes to the base dialog, while fragmentActivity is the screen the ty button
     * finishes; it must not be null, because the click handler calls it without checking.
     */
    public BookDialog(Context context, FragmentActivity fragmentActivity, RespBook item) {
        super(context);

        this.activity = fragmentActivity;
        this.item = item;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);

        View inflate = View.inflate(mContext, R.layout.dialog_book, null);
        tyBtn = inflate.findViewById(R.id.book_btn_ty);
        gmBtn = inflate.findViewById(R.id.book_btn_gm);
        closeBtn = inflate.findViewById(R.id.book_btn_close);
        return inflate;
    }


    @Override
    public void setUiBeforShow() {

        tyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jumpToStudy(activity,item);
                dismiss();

                // The result is set after jumpToStudy and before finish, so the activity that
                // launched this screen gets the chosen book under the key "book"; putExtra accepts
                // it only because RespBook is Parcelable or Serializable.
                Intent i = new Intent();
                i.putExtra("book", item);
                activity.setResult(Activity.RESULT_OK, i);
                activity.finish();
            }
        });

        gmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StringUtils.remove(StringUtils.remove(item.getBooks(), "_V2"), ",");


                dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only dismisses; the host activity stays open and gets no result.
                dismiss();
            }
        });
    }

}
