package com.minobex.ns.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.study.core.widget.dialog.NewDownLoadDialog;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.sdkns.R;

/**
 * Shown when a downloaded module has a newer version on the server. It offers the same choices
 * as {@link NewDownLoadDialog}; downloading the module again fetches the new version, and the
 * module row reads "更新".
 */
public class NewUpdataDownLoadDialog extends NewDownLoadDialog {

    private BookInfo mBookInfo;

    public NewUpdataDownLoadDialog(Context context, BookInfo info, StudyTypeEnum studyTypeEnum) {
        super(context, info, studyTypeEnum);
        this.mBookInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_module)).setText(mBookInfo.getModuleName() + "更新");
    }
}
