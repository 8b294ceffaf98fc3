/*
 * Callback with no arguments that a load task runs when it finishes.
 */
package kr.co.sysavan.contacts;

public abstract interface CompletionCallback
{
	public abstract void onComplete();
}
