/*
 * Callback with no arguments, signalling that some work has finished.
 */
package kr.co.sysavan.ssiap;

public interface CompletionListener {
    void onFinished();
}
