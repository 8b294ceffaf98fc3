package kr.co.sysavan.sspatcher;

public interface StateListener {
	/**
	 * Receives the running flag each time it changes.
	 */
	void onChanged(boolean running);
}
