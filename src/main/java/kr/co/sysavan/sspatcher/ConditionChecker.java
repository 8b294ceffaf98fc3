package kr.co.sysavan.sspatcher;

/**
 * Given the patch list's payload and the downloader once the list is ready; it owns the next step.
 */
public interface ConditionChecker {
	public boolean check(String payload, EntryCollection downloader);
}
