package kr.co.sysavan.sspatcher;

/**
 * Given the patch list's payload once the list is ready in debug mode; it owns the next step.
 */
public interface KeyValidator {
	public boolean accept(String payload);
}
