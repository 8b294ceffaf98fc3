package kr.co.sysavan.sspatcher;

/**
 * Receives a download's HTTP status (-1 when none arrived), whether the body was read to its end,
 * and whether the connection timed out.
 */
public interface ResultCallback {
    void onResult(final int responseCode, final Boolean finished, final Boolean timedOut);
}
