package kr.co.sysavan.sspatcher;

/**
 * Receives a result status and two boxed Boolean flags, which may be null.
 */
public interface ResultCallback {
    void onResult(final int status, final Boolean mandatory, final Boolean download);
}
