package kr.co.sysavan.contacts;

import java.util.Comparator;

final class ContactNameComparator implements Comparator<Contact>
{
	final ContactManager manager;

	/**
	 * A null contact on either side compares as 0, equal to anything. A null name sorts before any
	 * name. Name order is plain String.compareTo order.
	 */
	private static int compareByName(Contact c1, Contact c2)
	{
		int ret;

		ret = 0;
		try
		{
			if ((c1 != null) && (c2 != null))
			{
				if ((c1.displayName != null) && (c2.displayName != null))
				{
					ret = c1.displayName.compareTo(c2.displayName);
				}
				else
				{
					ret = (c1.displayName != null ? 1 : 0) - (c2.displayName != null ? 1 : 0);
				}
			}
		}
		catch (Exception e)
		{

		}

		return ret;
	}

	@Override
	public int compare(Contact o1, Contact o2)
	{
		int ret;

		ret = compareByName(o1, o2);
		return ret;
	}

	ContactNameComparator(ContactManager contactManager)
	{
		this.manager = contactManager;
	}
}
