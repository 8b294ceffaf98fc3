package com.alipay.b.b;

public final class StatusInfo {
    private int status;
    private boolean enabled;
    private String message;
    private int retryCount;
    private int timeout;
    private int priority;

    public final void setStatus(int i) {
        this.status = i;
    }

    public final void setMessage(String s) {
        this.message = s;
    }

    public final void setEnabled(boolean flag) {
        this.enabled = flag;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setRetryCount(int i) {
        this.retryCount = i;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setTimeout(int i) {
        this.timeout = i;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setPriority(int i) {
        this.priority = i;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final int getPriority() {
        return this.priority;
    }
}
