/*
 * Shows the image stored at a file path inside a dialog and closes the dialog when the image is
 * tapped, reporting Gravity.RIGHT as its start side. The caller passes the path through setData,
 * which stores it in the fragment arguments under "path". initData later reads the path back and
 * loads the image into photoView only if that file exists.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.view.photo.PhotoView;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;
import com.dorlavio.core.libimage.PEPImageManager;

import java.io.File;

public class AnswerPhotoFragment extends PEPBaseDialogFragment {

    public PhotoView photoView;

    @Override
    public int getLayoutId() {
        return R.layout.pep_fragment_answer_photo;
    }

    @Override
    public int getAnimateStart() {
        return Gravity.RIGHT;
    }

    @Override
    public void initView() {

        photoView = (PhotoView) findViewById(R.id.photo_view);

    }

    @Override
    public void initData() {

        try {
            if (getArguments() != null) {
                String path = getArguments().getString("path");
                // When no path was stored, getString gives null and new File(null) throws
                // NullPointerException. The catch below swallows it, so no image loads.
                File file = new File(path);
                if (file.exists()) {
                    PEPImageManager.getInstance().load(this, photoView, path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered outside the try, so the dialog can still be closed by tapping even when
        // loading the path failed.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    /**
     * Replaces any earlier arguments with a fresh Bundle; it must run before initData reads
     * "path".
     */
    public void setData(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        setArguments(bundle);
    }
}
