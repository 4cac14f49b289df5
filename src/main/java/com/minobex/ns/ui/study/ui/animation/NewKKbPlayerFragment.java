/*
 * Fills the arguments from the lesson held in UniNseSDK before the parent reads them. It stores
 * the local file path of the lesson's first video and a RespBookCatalog that carries the lesson
 * name and the video's relative path. With no bundle, no lesson or an empty resource list, the
 * bundle goes to the parent unchanged.
 */
package com.minobex.ns.ui.study.ui.animation;

import android.os.Bundle;
import android.text.TextUtils;

import com.minobex.ns.model.study.AnimVideoCatelogList;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.animation.player.NewKbPlayerFragment;
import com.minobex.sdk.UniNseSDK;

import java.io.File;

/**
 * 新课本动画播放页（页面 61），播放逻辑同 NewKbPlayerFragment。目录（NewKbBookIndexAdapter）把所选的一课交给
 * UniNseSDK.setWalkManCatelogList：本页播它的第一个视频（与封面同样存放：下载目录/书籍/目录/MD5(文件名)），以课名为题
 */
public class NewKKbPlayerFragment extends NewKbPlayerFragment {

    @Override
    protected void initBundle(Bundle bundle) {
        AnimVideoCatelogList lesson = UniNseSDK.getInstance().getWalkManCatelogList();
        if (bundle != null && lesson != null && lesson.getResource() != null && !lesson.getResource().isEmpty()) {
            String video = lesson.getResource().get(0).getVideo();
            // Only the last segment is hashed. For example, "unit1/v1.mp4" becomes the download
            // folder, then bookId, then "unit1", then the MD5 of "v1.mp4" with the AES key.
            String[] path = video.split("/");
            path[path.length - 1] = ResUNZip.MD5(path[path.length - 1], UniNseSDK.getInstance().getAesKey());
            bundle.putString("plashflashfile", DlManager.getInstance().getDownLoadPath() + File.separator + bundle.getString("bookId")
                    + File.separator + TextUtils.join(File.separator, path));
            RespBookCatalog catalog = new RespBookCatalog();
            catalog.setTitle(lesson.getShowName());
            catalog.setVideo(video);
            bundle.putSerializable("bookCatalog", catalog);
        }
        // The call comes last so the parent sees the "plashflashfile" and "bookCatalog" entries
        // set above.
        super.initBundle(bundle);
    }
}
