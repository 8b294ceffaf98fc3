/*
 * The SSAsyncTask lifecycle: PENDING until execute, then RUNNING, then FINISHED.
 */
package kr.co.sysavan.sspatcher;

public enum TaskStatus {
	PENDING, RUNNING, FINISHED
}
