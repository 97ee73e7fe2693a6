package com.teldarel.app.fragments;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarel.app.AppTestCase;
import com.teldarel.app.MainMenuItem;
import com.teldarel.app.R;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.activities.LoginActivity;
import com.teldarel.app.activities.MainActivity;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthNetwork;
import com.teldarel.stubs.server.StubServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

/**
 * Starts the program as a user with a saved session would, against the stand-in server.
 */
public abstract class HomeScreenCase extends AppTestCase {
	protected StubServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity main;
	/** The user "ada" (password "pw") on the server. */
	protected long ada;

	/** The phone's contacts: Bob, contact 7, with one number. */
	public static class PhoneContacts extends ContentProvider {
		static final String NUMBER = "+15550100";

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			boolean like = selection.contains(" LIKE ?");
			if (like ? NUMBER.contains(args[0].replace("%", "")) : NUMBER.equals(args[0])) {
				// Values are given in that order whatever the projection names, so callers must
				// ask for the columns in this order.
				cursor.addRow(like ? new Object[] {7, "Bob", NUMBER} : new Object[] {7});
			}
			return cursor;
		}

		/**
		 * The remaining operations store nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void startServer() {
		server = StubServer.start();
		server.reset();
		ada = server.addUser("ada", "ada@example.com", "pw", "Ada", "Lovelace");
		// Registering under ContactsContract.AUTHORITY sends the app's contact queries to
		// PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	/** Saves ada's session and starts MainActivity, until Home has her rows. */
	protected void startAs(boolean business) throws Exception {
		// The business flag changes the menu: HomeTest expects 8 rows with it and 7 without.
		SessionPreferences.saveSession(ada, "ada", "pw", "token", AuthNetwork.EMAIL, business, null);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// More than one row in the home list is taken as the sign that her rows have arrived.
		idleUntil(() -> list(content()).getCount() > 1);
	}

	protected Fragment content() {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	protected static ListView list(Fragment fragment) {
		return (ListView) fragment.getView().findViewById(android.R.id.list);
	}

	protected ListView menu() {
		return list(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame));
	}

	protected void openMenu(MainMenuItem item) throws Exception {
		shadowOf(menu()).performItemClick(item.getPosition());
		idleUntil(() -> true);
	}

	/** The view the list shows at a position (headers counted). */
	protected static View row(ListView list, int position) {
		// A null convert view builds a fresh row, so positions off screen work and the laid-out
		// rows are left untouched.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Signs in by name and password from the login screen, in front of MainActivity. */
	protected void logIn(String name) throws Exception {
		// MainActivity is paused during the login and resumed afterwards, as when the login screen
		// closes over it.
		controller.pause();
		AuthManager.getInstance().loginWithNetworkDefaults(name, "pw", AuthNetwork.EMAIL);
		idleUntil(() -> SessionPreferences.loadSession() != null);
		controller.resume();
		idleUntil(() -> content() instanceof MyIconFragment && list(content()).getCount() > 1);
	}

	/** Asserts that the login screen was started last. */
	protected void assertLoginShown() throws Exception {
		// Peeking waits without consuming; getNextStartedActivity then consumes, so later checks
		// see only later starts.
		idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	/** Taps the note icon of a row and saves the text in the dialog that opens. */
	protected static void writeNote(ListView list, int position, int iconId, String note) throws Exception {
		row(list, position).findViewById(iconId).performClick();
		idleUntil(() -> true);
		// The newest dialog is taken to be the note dialog that the tap opened.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.note)).setText(note);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Calls the API as ada from elsewhere (the web site, another phone); returns the JSON reply. */
	protected static String api(String method, String path, String json) {
		return api("ada", method, path, json);
	}

	/** Calls the API as the named member, whose password is "pw". */
	protected static String api(String user, String method, String path, String json) {
		try {
			// Requests use Basic auth as user:pw in UTF-8. A body with a JSON content type is sent
			// only when json is not null.
			HttpURLConnection connection = (HttpURLConnection) new URL("https://placard.example/apis/v1/" + path).openConnection();
			connection.setRequestMethod(method);
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":pw").getBytes(UTF_8)));
			if (json != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(json.getBytes(UTF_8));
				}
			}
			// getInputStream throws on an HTTP error reply, so a refused call surfaces as an
			// UncheckedIOException.
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), UTF_8);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
