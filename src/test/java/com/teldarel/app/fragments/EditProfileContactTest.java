/*
 * Drives the contact editor from the second edit-profile row against a server seeded with a phone,
 * an email and a website for ada. The test edits a phone and a handle, deletes the website, and
 * adds an email with an invalid value, then saves. It then checks the server's user-details and
 * the locally cached UserDetails. row() and header() turn adapter positions into child views, so
 * they work only while every row is laid out as a child.
 */
package com.teldarel.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.teldarel.app.R;
import com.teldarel.app.activities.EditProfileActivity;
import com.teldarel.app.data.DataManager;
import com.teldarel.app.data.models.UserDetails;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * The very tall screen lets all eight items be laid out as children at once, which row() and
 * header() need because they read views with getChildAt.
 */
@Config(qualifiers = "h2000dp")
public class EditProfileContactTest extends EditProfileTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void addEditDeleteAreSentAndKeptLocally() throws Exception {
		server.addContactInfo("ada", "phone", "555-0100");
		server.addContactInfo("ada", "email", "ada@old.example");
		server.addContactInfo("ada", "website", "https://ada.example");
		EditProfileActivity editor = openEditor(1);
		ListView list = (ListView) editor.findViewById(android.R.id.list);
		// Waits until all eight items are in the adapter; row() throws an AssertionError when no
		// item of the class is found.
		idleUntil(() -> list.getCount() == 8);

		type(row(list, PhoneItem.class), "555-0199");
		type(row(list, NetworkItem.class), "ada_l");
		row(list, WebsiteItem.class).findViewById(R.id.delete_entry).performClick();
		// The email header's button1 adds an email entry, so the next row(list, EmailItem.class)
		// returns that new, last email row.
		header(list, EmailItem.class).findViewById(android.R.id.button1).performClick();
		EditText invalid = type(row(list, EmailItem.class), "not-an-email");
		assertNotNull(invalid.getError());
		// The list reuses the old email's row for the new one, which is not public.
		int oldRow = list.indexOfChild(header(list, EmailItem.class)) + 1;
		// oldRow is the child just under the email header, which is the first email; position
		// oldRow + 1 is the next email, so the old row's view is rebound to it.
		list.getAdapter().getView(list.getFirstVisiblePosition() + oldRow + 1, list.getChildAt(oldRow), list);

		commit(editor);
		// Saving is asynchronous, so this waits for the handle and the website deletion to reach
		// the server before the other lists are asserted.
		idleUntil(() -> serverValues("handle").contains("ada_l") && serverValues("website").isEmpty());
		assertEquals(List.of("555-0199"), serverValues("phone"));
		assertEquals(List.of("ada@old.example"), serverValues("email"));
		// The server still has only the old email, marked public, so the invalid entry was not
		// sent.
		assertEquals(true, ((List<Map<String, Object>>) serverDetails().get("emails")).get(0).get("public_visible"));
		UserDetails local = DataManager.getInstance().getUser(userId).getUserDetails();
		// Resets the website and handle lists on every poll, so each check reads the getters after
		// a reset; the loop ends when the website is gone and the handle has an oid.
		idleUntil(() -> {
			local.resetContactWebsiteList();
			local.resetContactHandleList();
			return local.getContactWebsiteList().isEmpty() && local.getContactHandleList().get(0).getOid() != null;
		});
		local.resetContactPhoneList();
		local.resetContactEmailList();
		assertEquals("555-0199", local.getContactPhoneList().get(0).getValue());
		assertEquals(1, local.getContactEmailList().size());
	}

	/** The row of the last item of the given class. */
	private static View row(ListView list, Class<?> itemClass) throws Exception {
		idleUntil(() -> true);
		// Scans from the end, so with several items of the class the last one wins.
		for (int i = list.getCount() - 1; i >= 0; i--) {
			if (itemClass.isInstance(list.getItemAtPosition(i))) {
				// Turns the adapter position into a child index; at position 5 with first visible
				// 0 this is child 5.
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no row of " + itemClass);
	}

	/** The header above the first item of the given class. */
	private static View header(ListView list, Class<?> itemClass) throws Exception {
		idleUntil(() -> true);
		for (int i = 0; i < list.getCount(); i++) {
			if (itemClass.isInstance(list.getItemAtPosition(i))) {
				// The header is the child one position above the first matching item.
				return list.getChildAt(i - 1 - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no row of " + itemClass);
	}

	private static EditText type(View row, String text) {
		return type((EditText) row.findViewById(R.id.edit_text), text);
	}
}
