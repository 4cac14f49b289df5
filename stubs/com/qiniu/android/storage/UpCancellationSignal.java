// Stand-in for the Qiniu Android SDK's UpCancellationSignal (cloud storage SDK, not served).
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
