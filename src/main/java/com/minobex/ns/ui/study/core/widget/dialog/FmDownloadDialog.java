/*
 * A dialog with a title and download and cancel buttons whose click listeners come from the
 * caller. On creation it also starts background checks of module sizes. getTotalSize walks the
 * SDK's module list, and for each entry whose filename contains "walkman" or "watchvideo" it
 * builds a URL with getRequestUrl. On a worker thread it then reads that URL's Content-Length and
 * stores it on the list entry at the same index. getRequestUrl reads the module name from the same
 * list position.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.minobex.ns.Constants;
import com.minobex.ns.bean.DlBean;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class FmDownloadDialog extends Dialog {
    private Context mContext;
    private String title;
    private TextView textView;
    private View.OnClickListener onDownloadClickListener;
    private View.OnClickListener onCancelClickListener;
    BookInfo mBookInfo;

    public FmDownloadDialog(Context context, String title, BookInfo bookInfo, View.OnClickListener onDownloadClickListener,
            View.OnClickListener onCancelClickListener) {
        super(context);
        mContext = context;
        this.title = title;
        this.onDownloadClickListener = onDownloadClickListener;
        this.onCancelClickListener = onCancelClickListener;
        mBookInfo = bookInfo;
    }

    /**
     * The path segment depends on Constants.envType: 2 gives "/digitalBookEncrypt", 1 gives
     * "/digitalZipEncryptStag", and any other value gives "/digitalZipEncrypt". The URL is the
     * host, then that segment, the URL-encoded book id and the module's getName(), separated by
     * slashes. For example, a book id of "a b" is encoded as "a+b".
     */
    private String getRequestUrl(int position) {
        String env = "";
        if (Constants.envType == 2) {
            env = "/digitalBookEncrypt";
        } else if (Constants.envType == 1) {
            env = "/digitalZipEncryptStag";
        } else {
            env = "/digitalZipEncrypt";
        }
        String courseId = mBookInfo.getBookId();
        String filename = UniNseSDK.getInstance().getModulelist().get(position).getName();
        String url = "";
        // A blank book id returns null before any encoding. The module name has already been read
        // by this point, so the position must be valid.
        if (StringUtils.isBlank(courseId)) {
            return null;
        };
        try {
            courseId = URLEncoder.encode(courseId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // This fallback uses the single-argument encode, which applies the platform's default
            // charset.
            courseId = URLEncoder.encode(courseId);
        }
        if (Constants.envType == 2) {
            url = "http://content.example" + env + "/" + courseId + "/" + filename;
        } else if (Constants.envType == 1) {
            url = "http://content.example" + env + "/" + courseId + "/" + filename;
        } else {
            url = "http://test.content.example" + env + "/" + courseId + "/" + filename;
        }

        Log.e("sdk_url", url);


        return url;
    }

    public void getTotalSize() {
        List<DlBean> dlBeanList = UniNseSDK.getInstance().getModulelist();
        if (dlBeanList != null && dlBeanList.size() > 0) {
            for (int i = 0; i < dlBeanList.size(); i++) {
                // The filter checks getFilename, while the URL is built from getName of the same
                // entry.
                if (dlBeanList.get(i).getFilename().contains("walkman")
                        || dlBeanList.get(i).getFilename().contains("watchvideo")) {
                    // A blank book id gives a null url here; that module is not probed.
                    String url = getRequestUrl(i);
                    if (url == null) {
                        continue;
                    }
                    Log.e("xx12xx", url);
                    // The index is copied into a local variable so the anonymous task can capture
                    // it, since the loop variable changes.
                    int finalI = i;
                    ThreadUtils.doOnThread(new ThreadUtils.ThreadTask() {
                        @Override
                        public void doOnThread() {
                            HttpURLConnection conn = null;
                            try {
                                conn = (HttpURLConnection) (new URL(url)).openConnection();
                                conn.connect();
                                // getContentLength returns -1 when the server sends no length, and
                                // that -1 is stored as the size.
                                long totalSize = conn.getContentLength();
                                Log.e("xx12xx", totalSize + "");
                                // The size is written to the entry at the same index in the list,
                                // which is read again from UniNseSDK.
                                UniNseSDK.getInstance().getModulelist().get(finalI).setSize(totalSize);
                            }
                            catch (MalformedURLException e) {
                                throw new RuntimeException(e);
                            }
                            catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            finally {
                                if (conn != null) {
                                    // The connection is disconnected in finally, so it is released
                                    // whether the probe succeeds or throws.
                                    conn.disconnect();
                                }
                            }
                        }
                    });
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_fm_download, null);
        textView = view.findViewById(R.id.tv_title);
        textView.setText(title);
        // The caller's listeners are attached as given, and the dialog does not dismiss itself on
        // these clicks, so closing it is up to those listeners.
        view.findViewById(R.id.cancel).setOnClickListener(onCancelClickListener);
        view.findViewById(R.id.download).setOnClickListener(onDownloadClickListener);
        setContentView(view);
        // The size checks start each time onCreate runs, after the content view is set. Their
        // results arrive asynchronously on the SDK's module list and are not shown in this dialog.
        getTotalSize();
    }
}
