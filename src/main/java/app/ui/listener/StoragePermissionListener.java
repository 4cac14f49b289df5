/*
 * Asks for storage write and audio recording permissions when the dialog's left option is picked,
 * then tells the web page the outcome through the global isjurisdiction JavaScript function. The
 * right option does nothing.
 */
package app.ui.listener;

import android.widget.Toast;

import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.libcommon.PermissionUtils;

import java.util.List;

//webview 存储读写权限和媒体录制权限请求
public class StoragePermissionListener implements CommonDialogFragment.OnSelectListener{

    private final BookHtmlPlayerActivity activity;

    public StoragePermissionListener(BookHtmlPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftSelected() {
        // Both permissions are requested together, so the grant callback sees at most these two
        // names.
        PermissionUtils callback = PermissionUtils.with(activity.getApplicationContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        callback.resultCallback = new PermissionUtils.ResultCallback() {
            @Override
            public void onDenied(List<String> deniedList, List<String> foreverDeniedList) {
                // Only the first denied permission is named in the toast, then app settings are
                // opened so the user can grant it there.
                if(deniedList.size()>0){
                    Toast.makeText(activity, "必须打开"+deniedList.get(0)+"授权,才能正常使用该功能", Toast.LENGTH_SHORT).show();
                    PermissionUtils.openAppSettings(activity.getApplicationContext());
                }
                // The page hears "false" if any permission is denied, including permanently denied
                // ones that skip the toast and settings step.
                if(deniedList.size() > 0 || foreverDeniedList.size() > 0){
                    BookHtmlPlayerActivity.webView.loadUrl("javascript:isjurisdiction('false')");
                }
            }

            @Override
            public void onGranted(List<String> grantedList) {
                // The page hears "true" only when exactly both permissions are granted in one
                // callback.
                if (grantedList != null && grantedList.size() == 2) {
                    BookHtmlPlayerActivity.webView.loadUrl("javascript:isjurisdiction('true')");
                }
            }
        };
        callback.startRequest();
    }

    @Override
    public void onRightSelected() {

    }
}
