/*
 * Declares no-argument hooks for a contact load finishing or failing.
 */
package kr.co.sysavan.contacts;

public abstract interface ContactListener
{
	public abstract void onLoadFinished();

	public abstract void onLoadFailed();
}
