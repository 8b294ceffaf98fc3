/*
 * Receives a meta lookup's outcome: a success flag and the value as a JsonWrapper.
 */
package kr.co.sysavan.player;

public interface GetMetaListener {
    void onResult(boolean success, JsonWrapper value);
}
