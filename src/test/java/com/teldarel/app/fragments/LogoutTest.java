/*
 * Tests the session life cycle. The first test starts with no saved session, so login shows. After
 * login, the device id ("android/" plus the installation id) is on the server; logout removes it,
 * drops the cached user and the saved session, and shows login again. The second test saves a
 * session with a different password, so the app clears the session and shows login.
 */
package com.teldarel.app.fragments;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teldarel.app.MainMenuItem;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.activities.MainActivity;
import com.teldarel.app.auth.AuthNetwork;
import com.teldarel.app.data.DataManager;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class LogoutTest extends HomeScreenCase {

	@Test
	public void loginRegistersDeviceAndLogoutRemovesItAndClearsTheUser() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		assertLoginShown();
		logIn("ada");
		String device = "android/" + ParseInstallation.getCurrentInstallation().getInstallationId();
		// Device registration is asynchronous, so this waits until it is the only device listed
		// for ada.
		idleUntil(() -> server.mobileDevices("ada").equals(Collections.singletonList(device)));
		assertTrue(DataManager.getInstance().getUser(ada) != null);

		openMenu(MainMenuItem.LOGOUT);
		idleUntil(() -> server.mobileDevices("ada").isEmpty());
		assertNull(DataManager.getInstance().getUser(ada));
		assertNull(SessionPreferences.loadSession());
		assertLoginShown();
	}

	@Test
	public void unauthorizedReplyLogsOut() throws Exception {
		// The stored password is not ada's, so the first request on start is refused.
		SessionPreferences.saveSession(ada, "ada", "changed-elsewhere", "token", AuthNetwork.EMAIL, false, null);
		main = Robolectric.setupActivity(MainActivity.class);
		idleUntil(() -> SessionPreferences.loadSession() == null);
		assertLoginShown();
	}
}
