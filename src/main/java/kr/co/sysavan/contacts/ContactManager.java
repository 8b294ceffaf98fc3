/*
 * Holds the loaded contacts in package-private fields that ContactLoadTask fills off the main
 * thread. A single instance is created on first getInstance and starts loading at once. State
 * moves from NotStart to MakingList when startLoading launches a task, and to Done when
 * ListLoadCallback runs.
 */
package kr.co.sysavan.contacts;

import java.util.ArrayList;
import java.util.Hashtable;

public final class ContactManager
{
	private static ContactManager instance = null;
	Hashtable<String, Contact> contactsById;
	ArrayList<Contact> contacts;
	ArrayList<Contact> mobileContacts;
	String error;
	LoadState state;
	private ContactLoadTask loadTask;
	ContactListener listener;

	//한글로 시작하는 것들을 왼쪽으로 이동했다.
	public static ArrayList<Contact> sortHangulFirst(ArrayList<Contact> list)
	{
		ArrayList<Contact> hanguls;
		ArrayList<Contact> others;

		hanguls = new ArrayList<Contact>();
		others = new ArrayList<Contact>();

		for (Contact obj : list)
		{
			// Hangul syllables span '가' to '힣'; null, empty or other names go to others. Order
			// inside each group is kept, so [Bob, 김, Amy, 이] becomes [김, 이, Bob, Amy].
			if (obj.displayName != null && obj.displayName.length() > 0
					&& obj.displayName.charAt(0) >= '가' && obj.displayName.charAt(0) <= '힣')
			{
				hanguls.add(obj);
			}
			else
			{
				others.add(obj);
			}
		}

		hanguls.addAll(others);
		return hanguls;
	}

	private static ContactManager getInstance()
	{
		if (ContactManager.instance == null)
		{
			instance = new ContactManager();
			instance.startLoading();
		}
		return instance;
	}

	private void setListener(ContactListener listener, boolean reload)
	{
		this.listener = listener;
		if (this.listener != null)
		{
			// reload restarts only a finished load; a load in progress keeps running.
			if (reload && this.state == LoadState.Done)
			{
				this.state = LoadState.NotStart;
			}
			if (this.state == LoadState.Done)
			{
				// Already loaded; the listener is not called back here.
			}
			else if (this.state == LoadState.NotStart)
			{
				this.startLoading();
			}
		}
	}

	private void startLoading()
	{
		// Only NotStart launches a task, so a call while loading or done starts nothing.
		if (this.state == LoadState.NotStart)
		{
			this.state = LoadState.MakingList;
			this.loadTask = new ContactLoadTask(this);
			this.loadTask.setApplication(AppUtils.getApplication());
			this.loadTask.setCompletionCallback(new ListLoadCallback(this));
			this.loadTask.execute();
		}
	}

	{
		this.contactsById = new Hashtable<String, Contact>();
		this.contacts = new ArrayList<Contact>();
		this.mobileContacts = new ArrayList<Contact>();
		this.error = "";
		this.state = LoadState.NotStart;
		this.loadTask = null;
		this.listener = null;
	}
}
