/*
 * Loads the device's contacts on an AsyncTask background thread and writes the results straight
 * into its ContactManager: the id map, the full list, the list whose primary phone looks mobile,
 * and an error text. setApplication must be called before execute, because the content resolver
 * comes from it; without it the task finishes having loaded nothing. Each contact row triggers a
 * phone query (only when flagged) and an email query. The map is then copied into the lists, which
 * are sorted by name and have Hangul names moved first. On an uncancelled finish, onPostExecute
 * runs the completion callback.
 */
package kr.co.sysavan.contacts;

import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.Collections;

public final class ContactLoadTask extends AsyncTask<Long, Integer, Long>
{
	/**
	 * Owner whose map, lists and error field this task writes directly.
	 */
	final ContactManager manager;

	private String getErrorMessage()
	{
		return this.manager.error;
	}

	private void finishLoading(Long result)
	{
		super.onPostExecute(result);
		if (this.completionCallback != null)
		{
			this.completionCallback.onComplete();
		}
	}

	private static boolean isTrue(String value)
	{
		String tmp;
		boolean ret;

		// After trimming, "true" in any case or "1" counts as true; anything else, such as "0" or
		// "yes", is false.
		tmp = value.trim().toLowerCase();
		ret = (Boolean.parseBoolean(tmp)) || (tmp.equalsIgnoreCase("1"));
		return ret;
	}

	private Long loadContacts()
	{
		boolean success;
		// With no application set nothing is cleared or queried, and only the completion callback
		// follows.
		if (this.application != null)
		{
			success = false;
			Cursor contactCursor = null;
			Cursor dataCursor = null;
			// Each run starts from empty collections, so entries from an earlier run never mix in.
			this.manager.error = "";
			this.manager.contactsById.clear();
			this.manager.contacts.clear();
			this.manager.mobileContacts.clear();
			try
			{
				// Null projection and selection: every column of every contact row.
				contactCursor = this.application
						.getContentResolver()
						.query(ContactsContract.Contacts.CONTENT_URI, null,
								null, null, null);
				if (contactCursor != null)
				{
					// Cancelling stops reading rows, but the rows already read are still sorted
					// and published below.
					while ((contactCursor.moveToNext()) && (!this.isCancelled()))
					{

						Contact c = new Contact(this.manager);

						c.id = contactCursor
								.getString(contactCursor
										.getColumnIndex("_id"));
						c.displayName = contactCursor
								.getString(contactCursor
										.getColumnIndex("display_name"));
						String hasPhoneStr = contactCursor
								.getString(contactCursor
										.getColumnIndex("has_phone_number"));
						// Phone rows are queried only for contacts flagged as having a number.
						if (isTrue(hasPhoneStr))
						{

							dataCursor = this.application.getContentResolver()
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
											"contact_id = ?",
											new String[] { c.id }, null);
							if (dataCursor != null)
							{
								while (dataCursor.moveToNext())
								{
									String number = PhoneNumberUtils
											.formatNumber(dataCursor
													.getString(dataCursor
															.getColumnIndex("data1")));
									// Emergency numbers are dropped; the rest keep digits only, so
									// "010-1234-5678" is stored as "01012345678".
									if (!PhoneNumberUtils
											.isEmergencyNumber(number))
										c.phones.add(number.replaceAll(
												"[^0-9]", ""));
								}
								dataCursor.close();
							}
							if (c.phones.size() > 0)
							{
								// The first stored phone becomes primary, and it alone decides
								// mobile membership below.
								c.primaryPhone = c.phones.get(0);
							}
						}

						// Email rows are queried for every contact, reusing the cursor variable
						// after the phone cursor was closed.
						dataCursor = this.application.getContentResolver()
								.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
								"contact_id = ?", new String[] { c.id }, null);

						if (dataCursor != null)
						{
							while (dataCursor.moveToNext())
							{
								c.emails.add(dataCursor
										.getString(dataCursor
												.getColumnIndex("data1")));
							}
							dataCursor.close();
						}
						if (c.emails.size() > 0)
						{
							c.primaryEmail = c.emails.get(0);
						}
						// Keyed by contact id, so a repeated id keeps only the last row read.
						this.manager.contactsById.put(c.id, c);
					}

					contactCursor.close();
				}
				success = true;
			}
			catch (Exception e)
			{
				// Open cursors are closed here; success stays false, so nothing is copied into the
				// lists.
				this.manager.error = AppUtils.getStackTrace(e);
				if (dataCursor != null && !dataCursor.isClosed())
					dataCursor.close();
				if (contactCursor != null && !contactCursor.isClosed())
					contactCursor.close();
			}

			// Hashtable iteration order is arbitrary; the sorts below set the final order.
			if ((success)
					&& (this.manager.contactsById.size() > 0))
			{
				for (Contact obj : this.manager.contactsById.values())
				{
					this.manager.contacts.add(obj);
					boolean mobile = isMobileNumber(obj.primaryPhone);

					if (mobile)
					{
						this.manager.mobileContacts.add(obj);
					}
				}

				success = false;
				try
				{
					// If setting this property throws, sorting is skipped and the trace is kept in
					// error.
					System.setProperty(
							"java.util.Arrays.useLegacyMergeSort", "true");
					success = true;
				}
				catch (Exception e1)
				{
					this.manager.error = AppUtils.getStackTrace(e1);
				}

				if (success)
				{
					try
					{
						// Collections.sort throws IllegalArgumentException when a comparator
						// breaks its contract; that is caught and recorded instead.
						Collections.sort(this.manager.contacts,
								new ContactNameComparator(this.manager));
						Collections.sort(this.manager.mobileContacts,
								new ContactNameComparator(this.manager));
						success = true;
					}
					catch (IllegalArgumentException e)
					{
						success = false;
						this.manager.error = AppUtils
								.getStackTrace(e);
					}

					if (success)
					{
						// Runs after the name sort and keeps that order inside each group: Hangul
						// names first in name order, then the rest in name order.
						this.manager.contacts = ContactManager
								.sortHangulFirst(this.manager.contacts);

						this.manager.mobileContacts = ContactManager
								.sortHangulFirst(this.manager.mobileContacts);
					}
				}
			}
		}
		// Results are read from the manager's fields, not from this return value.
		return null;
	}

	private static String digitsOnly(String str)
	{
		return str.replaceAll("[^0-9]", "");
	}

	private static boolean isMobileNumber(String num)
	{
		int len;
		boolean ret;

		// Expects digits only: 01012345678 matches the 01x prefix; 821012345678 fails that but
		// matches 821x in its first four digits. Null, or three digits or fewer, is not mobile.
		ret = false;
		if (num != null)
		{
			len = num.length();
			if (len > 3)
			{
				ret = num.substring(0, 3).matches("01[0-9]");
			}
			if ((len > 4) && (!ret))
			{
				ret = num.substring(0, 4).matches("821[0-9]");
			}
		}
		return ret;
	}

	private Application application;
	private CompletionCallback completionCallback;

	public ContactLoadTask(ContactManager manager)
	{
		// Both stay null until their setters run, which must happen before execute.
		this.application = null;
		this.completionCallback = null;
		this.manager = manager;
	}

	public final void setApplication(Application application)
	{
		this.application = application;
	}

	public final void setCompletionCallback(CompletionCallback callback)
	{
		this.completionCallback = callback;
	}

	@Override
	protected final Long doInBackground(Long... params)
	{
		return this.loadContacts();
	}

	@Override
	protected final void onPostExecute(Long result)
	{
		// AsyncTask calls this on the main thread after doInBackground, and only when the task was
		// not cancelled.
		super.onPostExecute(result);
		if (this.completionCallback != null)
		{
			this.completionCallback.onComplete();
		}
	}
}
