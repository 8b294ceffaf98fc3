/*
 * Load progress of a ContactManager: not started, loading, or finished.
 */
package kr.co.sysavan.contacts;

enum LoadState
{
	NotStart, MakingList, Done;

	private LoadState()
	{

	}
}
