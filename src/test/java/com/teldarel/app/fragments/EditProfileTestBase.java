package com.teldarel.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.teldarel.app.AppTestCase;
import com.teldarel.app.MainMenuItem;
import com.teldarel.app.R;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.activities.EditProfileActivity;
import com.teldarel.app.activities.MainActivity;
import com.teldarel.app.auth.AuthNetwork;
import com.teldarel.app.data.UserDetailsData;
import com.teldarel.app.data.models.UserDetails;
import com.teldarel.stubs.server.StubServer;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;

import de.greenrobot.event.EventBus;

/**
 * Signs "ada" in on the stand-in server and opens the edit-profile screens as the user does: Edit
 * profile in MainActivity's menu, then a row of EditProfileSelectFragment.
 */
public abstract class EditProfileTestBase extends AppTestCase {

	protected StubServer server;
	protected long userId;
	protected MainActivity main;

	@Before
	public void signIn() {
		server = StubServer.start();
		server.reset();
		userId = server.addUser("ada", "ada@example.com", "secret", "Ada", "Lovelace");
		SessionPreferences.saveSession(userId, "ada", "secret", "key", AuthNetwork.EMAIL, false, null);
	}

	/** Starts the app and waits until the home screen has stored ada's details. */
	protected void startApp() throws Exception {
		StoredDetails stored = new StoredDetails();
		// The listener is registered before MainActivity is built, so the first posted details are
		// not missed.
		EventBus.getDefault().register(stored);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		stored.await();
	}

	/** Catches the details that DataManager has stored and posts. */
	public static class StoredDetails {
		/**
		 * The field is written by the event and read by the polling in await; volatile makes the
		 * write visible across threads.
		 */
		private volatile UserDetails details;

		public void onEvent(UserDetailsData data) {
			// Events without details are ignored, so await keeps waiting.
			if (data.userDetails != null) {
				details = data.userDetails;
			}
		}

		public UserDetails await() throws Exception {
			idleUntil(() -> details != null);
			// The listener is removed once it has the details, so later posts no longer reach it.
			EventBus.getDefault().unregister(this);
			return details;
		}
	}

	/** Taps Edit profile in the menu, then the given row; returns the intent that row started. */
	protected Intent tapEditProfileRow(int row) throws Exception {
		// The app is started at most once per test; later calls reuse main.
		if (main == null) {
			startApp();
		}
		ListView menu = (ListView) main.findViewById(android.R.id.list);
		// The row is found by its item, not a fixed index, because the number of menu rows depends
		// on the user.
		shadowOf(menu).performItemClick(position(menu, MainMenuItem.EDIT_PROFILE));
		idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EditProfileSelectFragment);
		EditProfileSelectFragment select = (EditProfileSelectFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		shadowOf(select.getListView()).performItemClick(row);
		idleUntil(() -> true);
		// This returns null when the row started no activity, as the branding row does.
		return shadowOf(main).getNextStartedActivity();
	}

	protected EditProfileActivity openEditor(int row) throws Exception {
		Intent intent = tapEditProfileRow(row);
		assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric does not launch started activities, so the editor is built from the captured
		// intent.
		return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
	}

	private static int position(ListView list, Object item) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == item) {
				return i;
			}
		}
		throw new AssertionError("not in list: " + item);
	}

	/** Types into a field and leaves it, as the editors take a value when its field loses focus. */
	protected static EditText type(EditText field, String text) {
		// Focus is taken and then cleared so that the focus-loss handling runs.
		field.requestFocus();
		field.setText(text);
		field.clearFocus();
		return field;
	}

	/** Taps the Save or Done button that the editor put in the action bar. */
	protected static void commit(EditProfileActivity editor) {
		editor.getSupportActionBar().getCustomView().performClick();
	}

	/** What the server holds for ada, as user-details gives it. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> serverDetails() {
		return ((List<Map<String, Object>>) serverGet("user-details/").get("objects")).get(0);
	}

	/** The values of ada's contact info of one kind ("email", "phone", "website", "handle") on the server. */
	@SuppressWarnings("unchecked")
	public static List<Object> serverValues(String kind) {
		// The server lists each kind under its plural key, holding the value under the kind:
		// "phones" gives [{"phone": "555-0199"}] → ["555-0199"].
		return ((List<Map<String, Object>>) serverDetails().get(kind + "s")).stream().map(c -> c.get(kind)).collect(Collectors.toList());
	}

	/** The server's answer to a GET by ada. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> serverGet(String path) {
		try {
			HttpsURLConnection connection = (HttpsURLConnection) new URL("https://placard.example/apis/v1/" + path).openConnection();
			// Requests use Basic auth as ada:secret. Any failure becomes an AssertionError
			// carrying the cause.
			connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString("ada:secret".getBytes(), Base64.NO_WRAP));
			try (InputStream in = connection.getInputStream()) {
				return new ObjectMapper().readValue(in, Map.class);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
