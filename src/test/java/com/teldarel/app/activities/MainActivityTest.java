/*
 * Robolectric tests of how MainActivity starts: with no stored session it starts LoginActivity,
 * and with one it shows MyIconFragment in the content frame, then swaps in AlternateWebFragment
 * when the menu's browse entry is clicked.
 */
package com.teldarel.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.teldarel.app.AppTestCase;
import com.teldarel.app.MainMenuItem;
import com.teldarel.app.R;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.auth.AuthNetwork;
import com.teldarel.app.fragments.AlternateWebFragment;
import com.teldarel.app.fragments.MyIconFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

	@Test
	public void withoutSessionOpensLogin() {
		SessionPreferences.clearAllSessions();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The started intent is used to build LoginActivity, and finding the Twitter button shows
		// that its layout inflated.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.btn_twitter));
	}

	@Test
	public void withSessionShowsMenuAndHome() throws Exception {
		// With a session saved for user id 7, MainActivity stays and shows its home fragment
		// instead of handing off to login.
		SessionPreferences.saveSession(7L, "ada", "secret", "key", AuthNetwork.EMAIL, false, null);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyIconFragment);
		ListView menu = (ListView) main.findViewById(android.R.id.list);
		// The position of BROWSE is searched for rather than fixed, so the click still lands on it
		// if the menu order changes; the loop assumes BROWSE is in the adapter.
		int browse = 0;
		while (menu.getAdapter().getItem(browse) != MainMenuItem.BROWSE) {
			browse++;
		}
		shadowOf(menu).performItemClick(browse);
		// The condition is true at once, so this only runs the main looper's pending tasks once,
		// letting the fragment change from the click commit.
		idleUntil(() -> true);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AlternateWebFragment);
	}
}
