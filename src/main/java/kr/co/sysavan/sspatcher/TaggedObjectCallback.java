package kr.co.sysavan.sspatcher;

/**
 * Callback taking a result, a value and a string; TaggedMetaCallback passes the tag as the string.
 */
public interface TaggedObjectCallback {
	void onTaggedResult(boolean result, Object value, String extras);
}
