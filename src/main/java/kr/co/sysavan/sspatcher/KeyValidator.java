package kr.co.sysavan.sspatcher;

/**
 * Key filter: true accepts the key, false rejects it.
 */
public interface KeyValidator {
	public boolean accept(String key);
}
