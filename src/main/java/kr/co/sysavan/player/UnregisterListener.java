package kr.co.sysavan.player;

/**
 * Told whether unregistering succeeded, through a single success flag.
 */
interface UnregisterListener {
    void onResult(boolean success);
}
