/*
 * Process-wide holder of session figures: an id, request, error and retry counts, total bytes,
 * peak concurrency, and start and end times. There is one eagerly created instance, so every
 * caller of getInstance reads and writes the same fields. Setters overwrite their value rather
 * than add to it, so a caller that wants to count must read, add and set the value itself. The
 * class computes nothing of its own.
 */
package com.alipay.b.b;

public final class SessionStats {
    /**
     * Created when the class is initialised, so getInstance never returns null.
     */
    private static SessionStats instance = new SessionStats();
    private String sessionId;
    private int requestCount;
    private int errorCount;
    private long totalBytes;
    /**
     * No unit is applied to startTime or endTime here, and no duration is derived from them.
     */
    private long startTime;
    private long endTime;
    private int peakConcurrency;
    private int retryCount;

    /**
     * With a private constructor, no code outside this class can create a second instance.
     */
    private SessionStats() {
    }

    public static SessionStats getInstance() {
        return instance;
    }

    public final void setRequestCount(int value) {
        this.requestCount = value;
    }

    public final void setStartTime(long value) {
        this.startTime = value;
    }

    public final void setSessionId(String value) {
        this.sessionId = value;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setErrorCount(int value) {
        this.errorCount = value;
    }

    public final void setEndTime(long value) {
        this.endTime = value;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final void setRetryCount(int value) {
        this.retryCount = value;
    }

    public final void setTotalBytes(long value) {
        this.totalBytes = value;
    }

    public final int getRequestCount() {
        return this.requestCount;
    }

    public final void setPeakConcurrency(int value) {
        this.peakConcurrency = value;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final int getErrorCount() {
        return this.errorCount;
    }

    public final long getTotalBytes() {
        return this.totalBytes;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final int getPeakConcurrency() {
        return this.peakConcurrency;
    }
}
