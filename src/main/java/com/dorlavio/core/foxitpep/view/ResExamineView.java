/*
 * A three-button review bar: pass, refuse and review history for one resource. Buttons do nothing
 * until initData stores the activity and the resource's book id, page, id and title. The click
 * handlers read those fields when tapped, so a later initData call redirects them. Pass posts an
 * ExamineEvent at once. Refuse opens a question dialog and posts its event only after that dialog
 * reports a successful submit. History opens the review-record dialog.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.fragment.ExamineCommitQuestionFragment;
import com.dorlavio.core.foxitpep.fragment.ExamineRecordFragment;
import com.dorlavio.core.foxitpep.model.ExamineEvent;

import org.greenrobot.eventbus.EventBus;

public class ResExamineView extends LinearLayout {

    public ImageView ivResPass, ivResRefuse, ivResList;
    public AppCompatActivity activity;
    public String bookId;
    public int page;
    public String resId;
    public String tittle;

    /**
     * Guards all three buttons, so taps before initData are ignored; it is never reset once set.
     */
    public boolean isInitData = false;

    public ResExamineView(Context context) {
        this(context, null);
    }

    public ResExamineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResExamineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this view itself, so the buttons are looked up within it.
        View view = inflate(context, R.layout.view_res_examine, this);
        ivResPass = view.findViewById(R.id.tv_res_pass);
        ivResRefuse = view.findViewById(R.id.tv_res_refuse);
        ivResList = view.findViewById(R.id.tv_res_list);

        ivResPass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInitData)
                    return;
                ExamineEvent examineEvent = new ExamineEvent(true, resId, page, tittle);
                EventBus.getDefault().post(examineEvent);
            }
        });

        ivResRefuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInitData)
                    return;
                // The refuse event is not posted here; it waits for the dialog's
                // onBookSubmitSuccess callback.
                ExamineCommitQuestionFragment examineCommitQuestionFragment = new ExamineCommitQuestionFragment();
                examineCommitQuestionFragment.setDataRes(bookId, page, tittle, resId, false);
                examineCommitQuestionFragment.show(activity.getSupportFragmentManager(),
                        "ExamineCommitQuestionFragment");
                // The listener is attached after show, and the callback ignores the state string,
                // posting the same refuse event whatever it holds.
                examineCommitQuestionFragment.setOnItemClickListener(new ExamineCommitQuestionFragment.OnItemClickListener() {
                    @Override
                    public void onBookSubmitSuccess(String state) {
                        ExamineEvent examineEvent = new ExamineEvent(false, resId, page, tittle);
                        EventBus.getDefault().post(examineEvent);
                    }
                });
            }
        });

        ivResList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInitData)
                    return;
                ExamineRecordFragment examineRecordFragment = new ExamineRecordFragment();
                // The last argument is false here, as in the picture popup.
                examineRecordFragment.setDataRes(bookId, page, tittle, resId, false);
                examineRecordFragment.show(activity.getSupportFragmentManager(),
                        "ExamineRecordFragment");
            }
        });
    }

    /**
     * Must be called before the buttons act; activity supplies the fragment manager the dialogs
     * are shown with.
     */
    public void initData(AppCompatActivity activity, String bookId, int page, String resId, String tittle) {
        this.activity = activity;
        this.bookId = bookId;
        this.page = page;
        this.resId = resId;
        this.tittle = tittle;
        isInitData = true;
    }
}
