package kr.co.sysavan.sspatcher;

public interface StateListener {
	/**
	 * Told when an event popup closes: true for its ok button, false for close, cancel or back.
	 */
	void onChanged(boolean ok);
}
