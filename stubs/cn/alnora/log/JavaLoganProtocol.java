// Stand-in for the native logan library behind CLoganProtocol, which does not load here: used where
// that library does not load. Each write goes at once to the day's file in the log folder, as one
// block that the re-send path (LoganParser) reads: 0x01, a 4-byte big-endian length, the gzip of
// one JSON line ({"c": log, "f": type, "l": time, "n": thread name, "i": thread id, "m": main
// thread}), 0x00. No encryption; a file at its size limit takes no more writes.
package cn.alnora.log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

class JavaLoganProtocol implements LoganProtocolHandler {

    private static final JavaLoganProtocol sInstance = new JavaLoganProtocol();
    private String mPath;
    private long mMaxFile;
    private String mFileName;

    static JavaLoganProtocol newInstance() {
        return sInstance;
    }

    @Override
    public void logan_init(String cachePath, String path, int maxFile, boolean isDebug, boolean isUseEncrypt, String encryptKey16, String encryptIv16) {
        mPath = path;
        mMaxFile = maxFile;
    }

    @Override
    public void logan_debug(boolean isDebug) {
    }

    @Override
    public void setOnLoganProtocolStatus(OnLoganProtocolStatus loganProtocolStatus) {
    }

    @Override
    public void logan_open(String fileName) {
        mFileName = fileName;
    }

    @Override
    public void logan_flush() {
        // every write is already in the file
    }

    @Override
    public void logan_write(int logType, String logInfo, long time, String threadName, long threadId, boolean isMain) {
        logan_write(logType, logInfo, time, threadName, threadId, 0, isMain);
    }

    @Override
    public synchronized void logan_write(int logType, String logInfo, long time, String threadName, long threadId, int threadID, boolean isMain) {
        if (mPath == null || mFileName == null) {
            return;
        }
        File file = new File(mPath, mFileName);
        if (file.length() >= mMaxFile) {
            return;
        }
        try {
            String line = new JSONObject().put("c", logInfo).put("f", logType).put("l", time).put("n", threadName)
                    .put("i", threadId).put("m", isMain).toString() + "\n";
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(line.getBytes(StandardCharsets.UTF_8));
            }
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
                out.writeByte(1);
                out.writeInt(zipped.size());
                out.write(zipped.toByteArray());
                out.writeByte(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
