/*
 * Tests the home screen under a saved session. The first test checks the seven menu items, their
 * order and a label. It also checks the post counts set on the server, which the home rows show.
 * The second test checks that the menu changes with the user: a business session shows eight
 * items, while eve's session shows seven, starts checked at 0 and follows a tap.
 */
package com.teldarel.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.teldarel.app.MainMenuItem;
import com.teldarel.app.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends HomeScreenCase {

	@Test
	public void homeShowsMenuAndPostCounts() throws Exception {
		// Rows 2 and 3 of the home list show these counts, 3 and 5.
		server.setPostCounts("ada", 3, 5);
		startAs(false);

		List<MainMenuItem> items = new ArrayList<>();
		for (int i = 0; i < menu().getCount(); i++) {
			items.add((MainMenuItem) menu().getItemAtPosition(i));
		}
		assertEquals(Arrays.asList(MainMenuItem.HOME, MainMenuItem.BROWSE, MainMenuItem.EDIT_PROFILE,
				MainMenuItem.SHARE_ACTIVITY, MainMenuItem.ANALYTICS, MainMenuItem.ACCOUNT, MainMenuItem.LOGOUT), items);
		assertEquals(main.getString(R.string.main_menu_share_activity), text(row(menu(), 3), android.R.id.text1));

		ListView home = list(content());
		// The counts arrive asynchronously, so this waits for row 3 to show 5 before row 2 is
		// read.
		idleUntil(() -> text(row(home, 3), android.R.id.text2).equals("5"));
		assertEquals(main.getString(R.string.view_my_canvas), text(row(home, 1), android.R.id.text1));
		assertEquals("3", text(row(home, 2), android.R.id.text2));
	}

	@Test
	public void menuRowsFollowTheUserWhoLogsIn() throws Exception {
		server.addUser("eve", "eve@example.com", "pw", "Eve", "Ernst");
		startAs(true);
		assertEquals(8, menu().getCount());
		openMenu(MainMenuItem.LOGOUT);
		assertLoginShown();

		logIn("eve");
		assertEquals(7, menu().getCount());
		assertEquals(0, menu().getCheckedItemPosition());
		// In eve's seven-item menu, position 4 is ANALYTICS, which opens a DefaultWebFragment.
		shadowOf(menu()).performItemClick(4);
		idleUntil(() -> true);
		assertTrue(content() instanceof DefaultWebFragment);
		assertEquals(MainMenuItem.ANALYTICS.getPosition(), menu().getCheckedItemPosition());
	}
}
