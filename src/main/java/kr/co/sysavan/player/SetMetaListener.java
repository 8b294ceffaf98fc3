package kr.co.sysavan.player;

/**
 * Told once a meta write completes; it gets no success flag or value.
 */
public interface SetMetaListener {
    void onComplete();
}
