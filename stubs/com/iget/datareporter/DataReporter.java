// Stand-in for the data-reporter library (com.iget.datareporter, not served, native): a queue that hands batches to IReport by count or interval and retries failed ones.
package com.iget.datareporter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DataReporter {

    private final IReport report;
    private final List<byte[]> queue = new ArrayList<>();
    private final Map<Long, List<byte[]>> inFlight = new LinkedHashMap<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private int reportCount = 1;
    private long reportingIntervalMs;
    private int retryIntervalS;
    private long nextUuid = 1;
    private boolean started;

    private DataReporter(IReport report) {
        this.report = report;
    }

    /**
     * The uuid, path and key are ignored, and the queue lives only in memory, so anything pending
     * is lost with the process. The library keeps its cache in a file under path.
     */
    public static DataReporter makeDataReporter(String uuid, String path, String key, IReport report) {
        return new DataReporter(report);
    }

    public static void releaseDataReporter(DataReporter reporter) {
        reporter.executor.shutdownNow();
    }

    public void setReportCount(int count) { reportCount = Math.max(1, count); }

    /**
     * This does nothing here, and so does setFileMaxSize, so queued data neither expires nor is
     * capped by size.
     */
    public void setExpiredTime(long seconds) { }

    /** Interval between timed uploads of what is queued (milliseconds, as the callers pass it). */
    public void setReportingInterval(long interval) { reportingIntervalMs = interval; }

    public void setFileMaxSize(int bytes) { }

    public void setRetryInterval(int seconds) { retryIntervalS = seconds; }

    public synchronized void start() {
        if (started) return;
        started = true;
        if (reportingIntervalMs > 0) {
            executor.scheduleWithFixedDelay(this::flush, reportingIntervalMs, reportingIntervalMs, TimeUnit.MILLISECONDS);
        }
        executor.execute(this::flushIfFull);
    }

    public void push(byte[] data) {
        synchronized (this) {
            queue.add(data);
        }
        executor.execute(this::flushIfFull);
    }

    private void flushIfFull() {
        boolean full;
        synchronized (this) {
            full = started && queue.size() >= reportCount;
        }
        if (full) flush();
    }

    private void flush() {
        long uuid;
        byte[][] batch;
        synchronized (this) {
            if (!started || queue.isEmpty()) return;
            uuid = nextUuid++;
            List<byte[]> items = new ArrayList<>(queue);
            queue.clear();
            inFlight.put(uuid, items);
            batch = items.toArray(new byte[0][]);
        }
        report.upload(uuid, batch);
    }

    public synchronized void uploadSucess(long uuid) {
        inFlight.remove(uuid);
    }

    /** The batch goes back to the front of the queue and is sent again after the retry interval. */
    public void uploadFailed(long uuid) {
        synchronized (this) {
            List<byte[]> items = inFlight.remove(uuid);
            if (items == null) return;
            queue.addAll(0, items);
        }
        if (!executor.isShutdown()) {
            executor.schedule(this::flush, retryIntervalS, TimeUnit.SECONDS);
        }
    }
}
