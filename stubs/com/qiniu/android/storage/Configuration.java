// Stand-in for the Qiniu Android SDK's Configuration (cloud storage SDK, not served).
package com.qiniu.android.storage;

import java.io.File;

/**
 * Where the stand-in bucket keeps uploaded files: the folder named by the system property
 * "qiniu.bucket.dir" at the time of the upload, else "qiniu-bucket" in the temp folder.
 */
public final class Configuration {

    private Configuration(Builder builder) {
    }

    File bucketDir() {
        String dir = System.getProperty("qiniu.bucket.dir");
        return dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "qiniu-bucket");
    }

    public static class Builder {
        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
