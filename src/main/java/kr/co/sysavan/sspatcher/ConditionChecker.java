package kr.co.sysavan.sspatcher;

/**
 * Decides for one entry key whether a condition holds within the collection.
 */
public interface ConditionChecker {
	public boolean check(String entryKey, EntryCollection dic);
}
