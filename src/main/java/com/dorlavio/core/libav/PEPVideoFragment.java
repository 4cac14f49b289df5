/*
 * Passes its type and path fields into the draggable video fragment before the base initialisation
 * runs, routes close clicks to closeListener, and hides the collection icon.
 */
package com.dorlavio.core.libav;

import android.view.View;

import com.dorlavio.core.foxitpep.fragment.DraggablePEPVideoFragment;

/**
 * 整屏视频播放：type 1 本地文件或网址，2 RTMP，3 HLS；关闭交给 closeListener
 */
public class PEPVideoFragment extends DraggablePEPVideoFragment {
    public int type;
    public String path;
    public View.OnClickListener closeListener;

    @Override
    public void initData() {
        // Set before super.initData, so the base setup runs with this type and path already in
        // place.
        setData(type, path, null);
        setOnCloseListener(v -> closeListener.onClick(v));
        super.initData();
        ivCollection.setVisibility(View.GONE);
    }
}
