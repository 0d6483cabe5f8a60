/*
 * Checks under Robolectric that the recent-contact adapter fills a row with a contact's name,
 * formatted phone and call age, and that the phone and info areas report the row's position when
 * clicked. Row 0 is built from nothing, then the same view is passed back for row 1, so rebinding
 * after recycling is checked too.
 */
package com.elvetra.mobilehelp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.mobilehelp.dataobjects.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RecentContactAdapterTest {

	private static Contact contact(String username, String number, long daysAgo) {
		Contact contact = new Contact();
		contact.username = username;
		contact.number = number;
		// daysAgo is a long, so the product is computed in long and cannot overflow int; 3 days
		// gives 3 × 86,400,000 = 259,200,000 ms back.
		contact.lastCalled = new Date(System.currentTimeMillis() - daysAgo * 24 * 60 * 60 * 1000);
		return contact;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowShowsContactAndReportsClicksByPositionAlsoWhenRecycled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		contacts.add(contact("Ann Lee", "6045550123", 3));
		contacts.add(contact("Bob Roy", null, 1));
		// A one-element array lets the anonymous listener append to it, since a captured local
		// must be effectively final.
		final String[] clicked = { "" };
		RecentContactAdapter adapter = new RecentContactAdapter(activity, R.layout.recent_contact_row, contacts, new RecentContactAdapter.RecentContactButtonListener() {
			public void onPhoneButtonClicked(int position) {
				clicked[0] += "phone " + position + ";";
			}

			public void onInfoButtonClicked(int position) {
				clicked[0] += "info " + position + ";";
			}
		});
		ListView list = new ListView(activity);
		list.setAdapter(adapter);

		View row = adapter.getView(0, null, list);
		assertEquals("Ann Lee", text(row, R.id.txtName));
		assertEquals("(604) 555-0123", text(row, R.id.txtPhone));
		assertEquals("3 days ago", text(row, R.id.txtLastCalled));
		row.findViewById(R.id.layout_phone).performClick();
		row.findViewById(R.id.layout_info).performClick();

		// Passing row as the recycled view expects the adapter to reuse it, so clicks on it must
		// now report position 1.
		assertEquals(row, adapter.getView(1, row, list));
		assertEquals("Bob Roy", text(row, R.id.txtName));
		// A null number is expected to show as empty text.
		assertEquals("", text(row, R.id.txtPhone));
		row.findViewById(R.id.layout_phone).performClick();
		row.findViewById(R.id.layout_info).performClick();
		assertEquals("phone 0;info 0;phone 1;info 1;", clicked[0]);
	}
}
