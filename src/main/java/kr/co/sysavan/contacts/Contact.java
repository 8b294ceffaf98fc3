/*
 * Holds one contact's id, name, phones and emails; the lists start empty, and the primary values
 * are set by the loader to each list's first entry.
 */
package kr.co.sysavan.contacts;

import java.util.ArrayList;

public final class Contact
{
	final ContactManager manager;
	public String id;
	public String displayName;
	public String primaryPhone;
	public String label;
	public ArrayList<String> phones;
	public ArrayList<String> emails;
	public String primaryEmail;

	public Contact(ContactManager manager)
	{
		this.manager = manager;
		this.phones = new ArrayList<String>();
		this.emails = new ArrayList<String>();
	}

}
