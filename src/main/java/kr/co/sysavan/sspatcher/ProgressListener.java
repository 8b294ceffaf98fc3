/*
 * Reports progress as a count out of a total.
 */
package kr.co.sysavan.sspatcher;

public interface ProgressListener {
	void onProgress(int count, int total);
}
