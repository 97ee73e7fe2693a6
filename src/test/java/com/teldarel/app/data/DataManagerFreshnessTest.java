/*
 * Records every event on the default EventBus and, for each DataManager call, takes the event of
 * the expected type that was posted during the call itself. That event's fetching flag tells
 * whether a request went out. await then waits for the answer, and assertQuiet checks that none
 * came. Before each test the server is reset and ada is added and saved as the session user. The
 * tests move the server data and the stored sync time to show when a fetch happens.
 */
package com.teldarel.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldarel.app.AppTestCase;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.auth.AuthNetwork;
import com.teldarel.app.data.models.User;
import com.teldarel.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import de.greenrobot.event.EventBus;

/**
 * DataManager posts what it holds at once, with fetching telling whether it fetches; it fetches
 * only when forced or when the last sync is older than data_fresh_threshold_in_ms (5 minutes).
 */
public class DataManagerFreshnessTest extends AppTestCase {
	/**
	 * Copy-on-write lets post remove while iterating and lets bus deliveries add during a stream,
	 * with no ConcurrentModificationException.
	 */
	private final List<Object> events = new CopyOnWriteArrayList<>();
	private StubServer server;
	private long ada;
	private DataManager data;

	@Before
	public void signIn() {
		server = StubServer.start();
		server.reset();
		// The server's id for ada is also used as the local user id in the fetch calls.
		ada = server.addUser("ada", "ada@example.com", "pw", "Ada", "Lovelace");
		SessionPreferences.saveSession(ada, "ada", "pw", "token", AuthNetwork.EMAIL, false, null);
		data = DataManager.getInstance();
		EventBus.getDefault().register(this);
	}

	/**
	 * An Object parameter makes EventBus deliver every posted event here.
	 */
	public void onEvent(Object event) {
		events.add(event);
	}

	@Test
	public void userDetailsFetchedOnlyWhenForcedOrStale() throws Exception {
		// Nothing has been synced yet, so even an unforced call fetches.
		assertTrue(post(() -> data.fetchUserDetails(ada, false), UserDetailsData.class).fetching);
		await(UserDetailsData.class, d -> d.userDetails != null);

		server.addContactInfo("ada", "phone", "5550100");
		// The details were just synced, so the new phone is not fetched and no answer follows.
		assertFalse(post(() -> data.fetchUserDetails(ada, false), UserDetailsData.class).fetching);
		assertQuiet(UserDetailsData.class);

		// Forcing fetches despite the fresh sync, and the answer now carries the phone.
		assertTrue(post(() -> data.fetchUserDetails(ada, true), UserDetailsData.class).fetching);
		await(UserDetailsData.class, d -> d.userDetails != null && d.userDetails.getContactPhoneList().size() == 1);

		server.addContactInfo("ada", "website", "https://ada.example");
		User user = data.getUser(ada);
		// 301000 ms is 5 minutes 1 second ago, one second past the 300000 ms threshold, so the
		// unforced call below counts the row as stale.
		user.setSynced(System.currentTimeMillis() - 301000);
		// Writes the older sync time to the store; without it DataManager would still see a fresh
		// row.
		user.update();
		assertTrue(post(() -> data.fetchUserDetails(ada, false), UserDetailsData.class).fetching);
		await(UserDetailsData.class, d -> d.userDetails != null && d.userDetails.getContactWebsiteList().size() == 1);
	}

	@Test
	public void listsFetchedOnlyWhenForcedOrNeverSynced() throws Exception {
		// Without the user's own row, team members come only when forced.
		post(() -> data.fetchTeamMembers(false), null);
		assertQuiet(UserDetailsQueryHolder.class);
		data.fetchUserDetails(ada, false);
		await(UserDetailsData.class, d -> d.userDetails != null);

		// With ada's row stored, team members that were never synced are fetched without forcing.
		assertTrue(post(() -> data.fetchTeamMembers(false), UserDetailsQueryHolder.class).fetching);
		await(UserDetailsQueryHolder.class, h -> !h.fetching);
		// An empty team is not a sync: asked again.
		server.addUser("bob", "bob@example.com", null, "Bob", "Bell");
		server.addTeamMember("ada", "bob");
		assertTrue(post(() -> data.fetchTeamMembers(false), UserDetailsQueryHolder.class).fetching);
		await(UserDetailsQueryHolder.class, h -> h.userDetailsQuery != null && !h.fetching);
		// A non-empty team has been synced, so an unforced call posts the stored list and fetches
		// nothing.
		assertFalse(post(() -> data.fetchTeamMembers(false), UserDetailsQueryHolder.class).fetching);
		assertQuiet(UserDetailsQueryHolder.class);
		assertTrue(post(() -> data.fetchTeamMembers(true), UserDetailsQueryHolder.class).fetching);

		// Shares follow the same rule: the first call fetches, the next does not, and
		// loadShares(true) forces.
		assertTrue(post(() -> data.fetchShares(), ShareListData.class).fetching);
		await(ShareListData.class, s -> !s.fetching);
		assertFalse(post(() -> data.fetchShares(), ShareListData.class).fetching);
		assertQuiet(ShareListData.class);
		assertTrue(post(() -> data.loadShares(true), ShareListData.class).fetching);
	}

	/** Runs the call and returns the first event of the type that it posted at once. */
	private <T> T post(Runnable call, Class<T> type) throws Exception {
		// Lets pending work finish first, so clearing drops late events from earlier calls and
		// only what call.run posts is searched.
		idleUntil(() -> true);
		events.clear();
		call.run();
		for (Object event : events) {
			// A null type only runs the call and clears the list; the method then returns null.
			if (type != null && type.isInstance(event)) {
				// Removing the immediate event keeps await and assertQuiet from taking it for the
				// fetch's answer.
				events.remove(event);
				return type.cast(event);
			}
		}
		return null;
	}

	private <T> void await(Class<T> type, Predicate<T> test) throws Exception {
		// Passes as soon as any recorded event of the type satisfies test, including ones that
		// arrived before this call.
		idleUntil(() -> events.stream().anyMatch(e -> type.isInstance(e) && test.test(type.cast(e))));
	}

	/** No fetch answered within a while. */
	private void assertQuiet(Class<?> type) throws Exception {
		// Idles for 700 ms, then requires that no event of the type arrived since post cleared the
		// list.
		long end = System.currentTimeMillis() + 700;
		idleUntil(() -> System.currentTimeMillis() > end);
		assertEquals(0, events.stream().filter(type::isInstance).count());
	}
}
