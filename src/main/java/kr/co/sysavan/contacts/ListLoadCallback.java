/*
 * Completion callback that sets its manager's load state to Done when loading finishes.
 */
package kr.co.sysavan.contacts;

final class ListLoadCallback implements CompletionCallback
{
	final ContactManager manager;

	@Override
	public void onComplete()
	{
		this.manager.state = LoadState.Done;
	}

	ListLoadCallback(ContactManager manager)
	{
		this.manager = manager;
	}
}
