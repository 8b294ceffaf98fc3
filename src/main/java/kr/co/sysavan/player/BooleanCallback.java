/*
 * Single-method callback that reports whether an operation succeeded.
 */
package kr.co.sysavan.player;

public interface BooleanCallback {
    public void onResult(boolean success);
}
