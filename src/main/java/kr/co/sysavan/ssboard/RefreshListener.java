package kr.co.sysavan.ssboard;

/** Told when the board closes, so the game can refresh what the board may have changed. */
public interface RefreshListener {
	void onRefresh();
}
