/*
 * Bridges a web page's media permission request to the app's runtime audio permission. When the
 * dialog's left option is picked, RECORD_AUDIO is requested, and if granted the pending
 * PermissionRequest is granted for all the resources it asked for.
 */
package app.ui.listener;

import android.os.Build;
import android.webkit.PermissionRequest;

import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.libcommon.PermissionUtils;

import java.util.List;

//webview 媒体录制权限请求
public class WebPermissionRequestListener implements CommonDialogFragment.OnSelectListener{

    private final BookHtmlPlayerActivity activity;
    /**
     * The WebView's pending request, answered later from onGranted.
     */
    private final PermissionRequest request;

    public WebPermissionRequestListener(BookHtmlPlayerActivity activity, PermissionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onLeftSelected() {
        PermissionUtils callback = PermissionUtils.with(activity.getApplicationContext(), "android.permission.RECORD_AUDIO");
        callback.resultCallback = new PermissionUtils.ResultCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                // PermissionRequest.grant exists only from Lollipop on, so older devices skip the
                // grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    request.grant(request.getResources());
                }
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> foreverDeniedList) {

            }
        };
        callback.startRequest();
    }

    @Override
    public void onRightSelected() {

    }
}
