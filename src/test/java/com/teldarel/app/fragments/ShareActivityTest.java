/*
 * Tests the share activity list. Shares are created through the API as ada, and a refresh shows
 * the newest share first. A note written on a row reaches the server. Tapping a share whose phone
 * matches contact 7 in PhoneContacts views that contact. Tapping an email share offers to show or
 * create a contact for that address.
 */
package com.teldarel.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.teldarel.app.MainMenuItem;
import com.teldarel.app.R;

import org.junit.Test;

public class ShareActivityTest extends HomeScreenCase {

	@Test
	public void listRefreshNoteAndContacts() throws Exception {
		api("POST", "share/share/", "{\"email\": \"carl@example.com\"}");
		startAs(false);
		openMenu(MainMenuItem.SHARE_ACTIVITY);
		ListView list = list(content());
		idleUntil(() -> list.getCount() == 1);
		assertEquals("carl@example.com", text(row(list, 0), R.id.share_target));

		Thread.sleep(5); // a later timestamp
		// This share uses the number known to PhoneContacts.
		api("POST", "share/share/", "{\"email\": \"" + PhoneContacts.NUMBER + "\"}");
		shadowOf(main).clickMenuItem(R.id.menu_refresh);
		idleUntil(() -> list.getCount() == 2);
		// The newer share comes first, moving carl's share to position 1.
		assertEquals(PhoneContacts.NUMBER, text(row(list, 0), R.id.share_target));

		writeNote(list, 1, R.id.share_note, "Old friend");
		// Polls the server until the note is saved.
		idleUntil(() -> api("GET", "share/share_activity/", null).contains("\"note\":\"Old friend\""));

		shadowOf(list).performItemClick(0);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The number matched contact 7, so the app views that contact.
		assertEquals(ContactsContract.Contacts.CONTENT_URI + "/7", view.getDataString());
		shadowOf(list).performItemClick(1);
		Intent create = shadowOf(main).getNextStartedActivity();
		assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, create.getAction());
		assertEquals("mailto:carl@example.com", create.getDataString());
	}
}
