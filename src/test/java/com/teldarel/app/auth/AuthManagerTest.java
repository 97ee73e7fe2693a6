/*
 * Drives AuthManager's login calls against a stub server and gathers each AuthError posted on the
 * default EventBus into a list, in the order they arrive. Each test resets the server and
 * registers this object so onEvent sees the errors. Whether a login is running is read from the
 * sticky LoginInProgress event. Failed validation is expected to return false, post one error per
 * call and leave no login running. A started login is expected to refuse others until it ends.
 */
package com.teldarel.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teldarel.app.AppTestCase;
import com.teldarel.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The rules the sign-in and sign-up jobs rest on: which field a failed validation names, and that
 * one login runs at a time.
 */
public class AuthManagerTest extends AppTestCase {

	/**
	 * Filled by onEvent in posting order, so index i lines up with the i-th call that failed.
	 */
	private final List<AuthError> errors = new ArrayList<>();
	private StubServer server;

	/**
	 * EventBus picks the handler by parameter type, so only AuthError events land here.
	 */
	public void onEvent(AuthError error) {
		errors.add(error);
	}

	@Before
	public void listen() {
		server = StubServer.start();
		server.reset();
		// Without this registration onEvent is never called and every check on errors sees an
		// empty list.
		EventBus.getDefault().register(this);
	}

	/**
	 * A running login is marked by a held sticky LoginInProgress event; null means none is held.
	 */
	private static boolean loginInProgress() {
		return EventBus.getDefault().getStickyEvent(LoginInProgress.class) != null;
	}

	@Test
	public void validationNamesTheEmptyFieldAndEndsTheLogin() {
		AuthManager auth = AuthManager.getInstance();
		assertFalse(auth.loginWithUsername("  "));
		assertFalse(auth.loginWithCredentials("grace", " ", "hopper", AuthNetwork.EMAIL, null));
		assertFalse(auth.loginWithCredentials("grace", "grace@mail.example", "", AuthNetwork.EMAIL, null));
		// With every field empty only one error is expected, and it names the username, so
		// checking stops at the first empty field.
		assertFalse(auth.loginWithCredentials("", "", "", AuthNetwork.EMAIL, null));
		assertFalse(auth.loginWithNetworkDefaults("", "hopper", AuthNetwork.EMAIL));
		assertFalse(auth.loginWithNetworkDefaults("grace", " ", AuthNetwork.EMAIL));
		// One expected type per failed call above, in the same order.
		int[] types = {AuthError.TYPE_USERNAME, AuthError.TYPE_EMAIL, AuthError.TYPE_PASSWORD,
				AuthError.TYPE_USERNAME, AuthError.TYPE_USERNAME, AuthError.TYPE_PASSWORD};
		assertEquals(types.length, errors.size());
		for (int i = 0; i < types.length; i++) {
			assertEquals("error " + i, types[i], errors.get(i).type);
			assertEquals("This field is required.", errors.get(i).message);
		}
		// A call refused by validation must not leave the sticky marker behind.
		assertFalse(loginInProgress());
	}

	@Test
	public void aSecondLoginIsRefusedUntilTheFirstEnds() throws Exception {
		server.addUser("ada", "ada@mail.example", "secret", "Ada", "Lovelace");
		AuthManager auth = AuthManager.getInstance();
		// Returns true because the call only starts the login; the wrong password comes back later
		// as an error.
		assertTrue(auth.loginWithNetworkDefaults("ada", "wrong", AuthNetwork.EMAIL));
		// Both calls are refused while the first login runs, and they post no error: the list
		// still holds just one afterwards.
		assertFalse(auth.loginWithNetworkDefaults("ada", "secret", AuthNetwork.EMAIL));
		assertFalse(auth.loginWithUsername("grace"));
		idleUntil(() -> !loginInProgress());
		assertEquals(1, errors.size());
		// The wrong password is expected to surface as the server's 401.
		assertEquals(401, errors.get(0).code);

		// Once the first login has ended, the same call is accepted; success adds no error.
		assertTrue(auth.loginWithNetworkDefaults("ada", "secret", AuthNetwork.EMAIL));
		idleUntil(() -> !loginInProgress());
		assertTrue(auth.isLoggedIn());
		assertEquals("ada", auth.getSession().username);
		assertEquals(1, errors.size());
	}
}
