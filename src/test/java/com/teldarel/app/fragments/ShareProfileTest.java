/*
 * Tests the share field on ada's home screen. Typing part of a number suggests the matching phone
 * contact; sending to it and then to an email shows a toast each time and clears the field. The
 * server then lists both shares. The second test checks that the share link goes to a chooser
 * wrapping an ACTION_SEND of ada's profile URL with a share token.
 */
package com.teldarel.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.teldarel.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

public class ShareProfileTest extends HomeScreenCase {

	@Test
	public void contactSuggestionAndEmailSendInvitations() throws Exception {
		startAs(false);
		AutoCompleteTextView field = (AutoCompleteTextView) content().getView().findViewById(R.id.share_field);

		// Two characters give no suggestions, while three match the one phone contact.
		field.setText("55");
		idleUntil(() -> true);
		assertEquals(0, field.getAdapter().getCount());
		field.setText("555");
		idleUntil(() -> field.getAdapter().getCount() == 1);
		field.showDropDown(); // as it shows in a focused window
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		assertEquals(PhoneContacts.NUMBER, field.getText().toString());
		sendAndExpectToast(R.id.share_send);

		field.setText("carl@example.com");
		sendAndExpectToast(R.id.share_send);
		// After a send the field is emptied.
		assertEquals("", field.getText().toString());
		String shares = api("GET", "share/share_activity/", null);
		assertTrue(shares, shares.contains("\"phone\":\"+15550100\"") && shares.contains("\"email\":\"carl@example.com\""));
	}

	@Test
	public void linkIsOfferedToOtherApps() throws Exception {
		startAs(false);
		content().getView().findViewById(R.id.share_link).performClick();
		idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only the URL's start is fixed, because the token follows it.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://placard.example/ada/?share_token="));
	}

	private void sendAndExpectToast(int button) throws Exception {
		// Clears earlier toasts so only one raised by this tap can satisfy the wait.
		ShadowToast.reset();
		content().getView().findViewById(button).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.share_sent), ShadowToast.getTextOfLatestToast());
	}
}
