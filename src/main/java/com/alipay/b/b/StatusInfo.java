/*
 * Mutable holder for a status code, an enabled flag, a message, a retry count, a timeout and a
 * priority. Values are stored as given, with no validation and no derived values.
 */
package com.alipay.b.b;

public final class StatusInfo {
    /**
     * Until they are set, the fields hold the Java defaults: 0, false and null.
     */
    private int status;
    private boolean enabled;
    private String message;
    private int retryCount;
    /**
     * No unit is imposed on timeout here; callers decide its meaning.
     */
    private int timeout;
    private int priority;

    public final void setStatus(int value) {
        this.status = value;
    }

    public final void setMessage(String value) {
        this.message = value;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setRetryCount(int value) {
        this.retryCount = value;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setTimeout(int value) {
        this.timeout = value;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setPriority(int value) {
        this.priority = value;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final int getPriority() {
        return this.priority;
    }
}
