package kr.co.sysavan.contacts;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class ContactNameComparatorTest {

	/** Contacts without a display name among named ones: the named ones still come out in name order. */
	@Test
	public void contactsWithoutANameKeepTheOthersInNameOrder() {
		ArrayList<Contact> list = new ArrayList<Contact>();
		for (String name : new String[] { "b", null, "a" }) {
			Contact c = new Contact(null);
			c.displayName = name;
			list.add(c);
		}
		Collections.sort(list, new ContactNameComparator(null));
		ArrayList<String> names = new ArrayList<String>();
		for (Contact c : list) {
			if (c.displayName != null) names.add(c.displayName);
		}
		assertEquals("[a, b]", names.toString());
	}
}
