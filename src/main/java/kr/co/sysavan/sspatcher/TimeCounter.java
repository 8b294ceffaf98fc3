package kr.co.sysavan.sspatcher;

public final class TimeCounter { 
    public long activeMillis = 0;
    public long idleMillis   = 0;
    
    /**
     * Sum of both counters, in the same unit as the fields.
     */
    private long totalMillis() {
        return activeMillis + idleMillis;
    }
}
