// Stand-in for the recorder-manager library (com.mingyuechunqiu.recordermanager), which is not served:
// video recording needs a camera, a device that is not rebuilt here.
package com.mingyuechunqiu.recordermanager.feature.record;

import android.content.Context;

import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption;
import com.mingyuechunqiu.recordermanager.data.exception.RecorderManagerException;
import com.mingyuechunqiu.recordermanager.framework.RMRecordVideoResultCallback;

public class RecorderManagerProvider {
	public interface RecordVideoRequester {
		void startRecordVideo(Context context, RecordVideoRequestOption option, RMRecordVideoResultCallback callback);
	}

	/** Without a camera the request fails at once, as the library does when it can't open one. */
	public static RecordVideoRequester getRecordVideoRequester() {
		return (context, option, callback) -> callback.onFailure(new RecorderManagerException(-1, "无法打开摄像头"));
	}
}
