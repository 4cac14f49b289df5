/*
 * parse streams the blocks, decompresses each one into lines and skips lines already counted in
 * the record. Each remaining line's c field becomes DataLog objects, which go to
 * RealSendLogRunnable in batches. After each successful batch the record's line count is saved.
 * Only a complete pass marks the record finished and stores its size.
 */
package cn.alnora.data.log;

import cn.alnora.data.entity.DataLog;
import cn.alnora.data.entity.DataRecord;
import cn.alnora.data.utils.DataComponentLog;
import cn.alnora.data.utils.DataGsonUtils;
import cn.alnora.data.utils.DataRecordUtils;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * 解析日志文件并分批上传。文件由块组成：0x01、4 字节大端长度、gzip 压缩的日志行、0x00；
 * 每行是 JSON，c 为日志内容（DataLog 或 DataLog 数组的 JSON）。
 * 已上传的行数记在 DataRecord.line，重发时跳过
 */
public class LoganParser {
    private static final String TAG = "LoganParser";
    /**
     * Counted in DataLog objects, not lines; one line holding an array can add many objects, so a
     * batch may go past 50.
     */
    private static final int BATCH_SIZE = 50;

    private final RealSendLogRunnable mRunnable;

    public LoganParser(RealSendLogRunnable runnable) {
        this.mRunnable = runnable;
    }

    public void parse(InputStream is, DataRecord record) throws Exception {
        DataInputStream in = new DataInputStream(is);
        List<DataLog> batch = new ArrayList<>();
        long lineIndex = 0;
        long size = 0;
        while (true) {
            int start;
            try {
                start = in.readUnsignedByte();
            } catch (EOFException e) {
                break;
            }
            // Any byte other than 1 ends the loop as if the file had ended, and the lines read so
            // far are treated as complete.
            if (start != 1) {
                break;
            }
            int length = in.readInt();
            byte[] block = new byte[length];
            in.readFully(block);
            // Consumes the block's closing byte without checking its value.
            in.readUnsignedByte();
            // Each block adds its payload plus 6 framing bytes (start byte, 4-byte length, end
            // byte), so a 100-byte payload adds 106.
            size += length + 6;
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new GZIPInputStream(new ByteArrayInputStream(block)), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                lineIndex++;
                if (lineIndex <= record.line) {
                    continue;
                }
                batch.addAll(toDataLogs(new JSONObject(line).optString("c")));
                // 一批上传失败即停止，下次从 record.line 之后重发
                if (batch.size() >= BATCH_SIZE && !send(batch, record, lineIndex)) {
                    return;
                }
            }
        }
        // Sends the last partial batch; a failure here also leaves the record unfinished.
        if (!batch.isEmpty() && !send(batch, record, lineIndex)) {
            return;
        }
        // Reached when every line is sent or was already counted, including a file with nothing
        // new, which is still marked finished.
        record.line = lineIndex;
        record.size = size;
        record.finish = true;
        DataRecordUtils.saveDataRecord(record);
    }

    private boolean send(List<DataLog> batch, DataRecord record, long lineIndex) {
        // The batch is copied because it is cleared below, even on failure; parse stops on
        // failure, so the saved line position still marks where to resume.
        boolean success = mRunnable.sendLog(new ArrayList<>(batch));
        DataComponentLog.d(TAG, " send logs : " + batch.size() + " success : " + success);
        batch.clear();
        if (success) {
            // lineIndex is the last line fully added to this batch, so a resumed parse starts
            // right after it.
            record.line = lineIndex;
            DataRecordUtils.saveDataRecord(record);
        }
        return success;
    }

    private List<DataLog> toDataLogs(String content) {
        List<DataLog> logs = new ArrayList<>();
        if (content == null || content.isEmpty()) {
            return logs;
        }
        // Content starting with [ is read as a JSON array of DataLog and anything else as one
        // object; a null result adds nothing.
        if (content.startsWith("[")) {
            List<DataLog> list = DataGsonUtils.fromJson(content, new TypeToken<List<DataLog>>() {
            }.getType());
            if (list != null) {
                logs.addAll(list);
            }
        } else {
            DataLog log = DataGsonUtils.fromJson(content, DataLog.class);
            if (log != null) {
                logs.add(log);
            }
        }
        return logs;
    }
}
