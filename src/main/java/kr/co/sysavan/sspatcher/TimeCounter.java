/*
 * Holds two millisecond counters, connect and read, which totalMillis adds together.
 */
package kr.co.sysavan.sspatcher;

public final class TimeCounter { 
    public long connectMillis = 0;
    public long readMillis    = 0;
    
    private long totalMillis() {
        return connectMillis + readMillis;
    }
}
