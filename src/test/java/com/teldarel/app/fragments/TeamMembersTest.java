package com.teldarel.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.widget.SearchView;
import com.teldarel.app.MainMenuItem;
import com.teldarel.app.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

public class TeamMembersTest extends HomeScreenCase {

	@Test
	public void listSearchRefreshAndNote() throws Exception {
		server.addUser("cat", "cat@example.com", "pw", "Cat", "Cole");
		// The server treats this PUT as a replacement, so any text field left out is cleared; the
		// names are sent again to keep them while the organization is set.
		api("cat", "PUT", "update-contact/", "{\"first_name\": \"Cat\", \"last_name\": \"Cole\", \"organization\": \"Acme\"}");
		server.addUser("bob", "bob@example.com", null, "Bob", "Bell");
		// The owner gets a new team id the first time, and each later member joins that same team.
		server.addTeamMember("ada", "cat");
		server.addTeamMember("ada", "bob");
		startAs(true);
		assertEquals(MainMenuItem.TEAM_MEMBERS, menu().getItemAtPosition(1));
		openMenu(MainMenuItem.TEAM_MEMBERS);
		ListView list = list(content());
		idleUntil(() -> names(list).size() == 2);
		// The server returns Cat first because her account was created first, so this order,
		// alphabetical here, is set by the screen.
		assertEquals("[Bob Bell, Cat Cole]", names(list).toString());
		// Bob has neither title nor organization, Cat only an organization.
		assertEquals("", text(row(list, 0), R.id.details));
		assertEquals("Acme", text(row(list, 1), R.id.details));
		assertNotNull(((ImageView) row(list, 0).findViewById(R.id.avatar_corner)).getDrawable());

		RoboMenu menu = new RoboMenu(main); // the action bar's menu, as the window builds it
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		SearchView search = (SearchView) ((ViewGroup) menu.findItem(R.id.menu_search).getActionView()).getChildAt(0);
		// "ca" matches "Cat Cole" despite the capital letter, and nothing in "Bob Bell", so
		// matching ignores case.
		search.setQuery("ca", false);
		assertEquals("[Cat Cole]", names(list).toString());
		// Clearing the query restores both rows, so the row indices used below refer to the full
		// list.
		search.setQuery("", false);

		server.addUser("dan", "dan@example.com", null, "Dan", "Dale");
		server.addTeamMember("ada", "dan");
		// Dan was added after the first load, so only a new fetch can make the count reach three.
		shadowOf(main).clickMenuItem(R.id.menu_refresh);
		idleUntil(() -> names(list).size() == 3);

		// Row 0 is Bob. The server stores a note exactly as sent, so the trailing space must be
		// trimmed before the note is saved.
		writeNote(list, 0, R.id.note, "Met at the fair ");
		idleUntil(() -> api("GET", "team_members/", null).contains("\"note\":\"Met at the fair\""));

		// Back closes the note dialog as cancelled, and says so once.
		Events events = new Events();
		EventBus.getDefault().register(events);
		row(list, 1).findViewById(R.id.note).performClick();
		// Always true, so this only lets queued work run once, enough for the dialog to be shown.
		idleUntil(() -> true);
		ShadowDialog.getLatestDialog().onBackPressed();
		idleUntil(() -> !events.entries.isEmpty());
		assertEquals(1, events.entries.size());
		assertTrue(events.entries.get(0).cancelled);
	}

	@Test
	public void emptyTeamIsShownWithoutFault() throws Exception {
		// No team was seeded, so the server answers with an empty team_members list.
		startAs(true);
		Events events = new Events();
		EventBus.getDefault().register(events);
		openMenu(MainMenuItem.TEAM_MEMBERS);
		View loading = content().getView().findViewById(R.id.loading_message);
		idleUntil(() -> loading.getVisibility() == View.GONE);
		assertEquals(0, list(content()).getCount());
		assertEquals("[]", events.thrown.toString());
	}

	/** Collects the note dialog's results, and what the program's event handlers throw. */
	public static class Events {
		/**
		 * These lists are written on whichever thread posts the event and read on the test thread.
		 */
		final List<TextEntryResult> entries = new CopyOnWriteArrayList<>();
		final List<Throwable> thrown = new CopyOnWriteArrayList<>();

		public void onEvent(TextEntryResult result) {
			entries.add(result);
		}

		/**
		 * EventBus posts this event when a subscriber throws, so the list records failures the app
		 * would otherwise swallow.
		 */
		public void onEvent(SubscriberExceptionEvent event) {
			thrown.add(event.throwable);
		}
	}

	@Test
	public void memberProfileActionsAndCanvas() throws Exception {
		server.addUser("bob", "bob@example.com", null, "Bob", "Bell");
		// Seeded contact info is both public and contact-visible, so a teammate sees all three
		// values.
		server.addContactInfo("bob", "email", "bob@example.com");
		server.addContactInfo("bob", "phone", "5550100");
		server.addContactInfo("bob", "website", "https://bob.example");
		server.addTeamMember("ada", "bob");
		startAs(true);
		openMenu(MainMenuItem.TEAM_MEMBERS);
		idleUntil(() -> list(content()).getCount() == 1);
		shadowOf(list(content())).performItemClick(0);
		// Eight rows: row 0, the canvas row, then a header and one value for each kind. For i = 0,
		// 1 and 2, 3 + 2 * i gives the value rows 3, 5 and 7.
		idleUntil(() -> content() instanceof ProfileFragment && list(content()).getCount() == 8);
		ListView profile = list(content());

		// The canvas row, then each kind under its header: phones, emails, websites.
		String[] actions = {Intent.ACTION_DIAL, Intent.ACTION_SENDTO, Intent.ACTION_VIEW};
		// The seeded phone "5550100" is dialled as "555-0100", so the app formats the number.
		String[] uris = {"tel:555-0100", "mailto:bob@example.com", "https://bob.example"};
		for (int i = 0; i < actions.length; i++) {
			shadowOf(profile).performItemClick(3 + 2 * i);
			// This takes the intent off the queue, so each pass of the loop sees only its own
			// click.
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(actions[i], intent.getAction());
			assertEquals(uris[i], intent.getDataString());
		}

		shadowOf(profile).performItemClick(1);
		idleUntil(() -> content() instanceof UserCanvasFragment);
		ShadowWebView web = shadowOf(((UserCanvasFragment) content()).getWebView());
		assertEquals("https://placard.example/bob", web.getLastLoadedUrl());

		main.onBackPressed();
		idleUntil(() -> content() instanceof ProfileFragment);
		assertEquals(8, list(content()).getCount());
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(text(row(list, i), R.id.name));
		}
		return names;
	}
}
