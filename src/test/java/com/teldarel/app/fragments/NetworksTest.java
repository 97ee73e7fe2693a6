/*
 * Tests the network rows of the editor opened from the third edit-profile row, where rows 1 to 3
 * show a connect or connected status. For rows 1 and 2, connectThroughOAuth asks the server for
 * the authorize URL without following redirects. It hands the Location to the OauthActivity web
 * view's client, after which that activity finishes. Row 3 connects with a Facebook session token
 * instead, and tapping it again asks for confirmation before disconnecting. serverNetworks reads
 * the connected providers back from the server.
 */
package com.teldarel.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Session;
import com.teldarel.app.App;
import com.teldarel.app.R;
import com.teldarel.app.activities.EditProfileActivity;
import com.teldarel.app.activities.OauthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class NetworksTest extends EditProfileTestBase {

	@Test
	public void twitterAndLinkedInConnectThroughOAuth() throws Exception {
		EditProfileActivity editor = openEditor(2);
		ListView list = (ListView) editor.findViewById(android.R.id.list);
		// Waits until all four rows are laid out, since status() reads children by index.
		idleUntil(() -> list.getChildCount() == 4);
		assertEquals(App.getInstance().getString(R.string.connect), status(list, 1));

		connectThroughOAuth(editor, list, 1);
		idleUntil(() -> status(list, 1).equals(App.getInstance().getString(R.string.connected)));
		connectThroughOAuth(editor, list, 2);
		idleUntil(() -> status(list, 2).equals(App.getInstance().getString(R.string.connected)));
		// The providers are listed in the order they were connected.
		assertEquals(List.of("twitter", "linkedin"), serverNetworks());

		// A fresh editor must build its statuses from saved state, so row 3 still shows connect
		// and rows 1 and 2 show connected.
		ListView reopened = (ListView) openEditor(2).findViewById(android.R.id.list);
		idleUntil(() -> status(reopened, 2).equals(App.getInstance().getString(R.string.connected)));
		assertEquals(App.getInstance().getString(R.string.connected), status(reopened, 1));
		assertEquals(App.getInstance().getString(R.string.connect), status(reopened, 3));
	}

	@Test
	public void facebookConnectsWithSessionTokenAndDisconnectAsksFirst() throws Exception {
		EditProfileActivity editor = openEditor(2);
		ListView list = (ListView) editor.findViewById(android.R.id.list);
		idleUntil(() -> list.getChildCount() == 4);

		shadowOf(list).performItemClick(3);
		ShadowActivity.IntentForResult started = nextStarted(editor);
		OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, started.intent).setup().get();
		assertTrue(oauth.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FacebookLoginFragment);
		// Opens a session from an existing access token in place of the Facebook login screen.
		Session.openActiveSessionWithAccessToken(oauth, AccessToken.createFromExistingAccessToken("fb-token", null, null, null, null), null);
		// Advances the main looper clock four seconds so tasks posted with a delay after the
		// session opens can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		idleUntil(() -> status(list, 3).equals(App.getInstance().getString(R.string.connected)));
		assertTrue(oauth.isFinishing());

		shadowOf(list).performItemClick(3);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// While the confirmation dialog is open, the network is still on the server.
		assertEquals(List.of("facebook"), serverNetworks());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> status(list, 3).equals(App.getInstance().getString(R.string.connect)));
		assertEquals(List.of(), serverNetworks());

		commit(editor);
		// Saving ends the editor, so this waits until it is finishing.
		idleUntil(editor::isFinishing);
	}

	/** Taps the row, follows the authorize page's redirect and hands the callback to the login screen's web view. */
	private static void connectThroughOAuth(EditProfileActivity editor, ListView list, int row) throws Exception {
		shadowOf(list).performItemClick(row);
		ShadowActivity.IntentForResult started = nextStarted(editor);
		OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, started.intent).setup().get();
		HttpURLConnection authorize = (HttpURLConnection) new URL(started.intent.getStringExtra("url")).openConnection();
		// Without following redirects, the 302 and its Location header can be read.
		authorize.setInstanceFollowRedirects(false);
		assertEquals(302, authorize.getResponseCode());
		WebView webView = ((BaseWebFragment) oauth.getSupportFragmentManager().findFragmentById(android.R.id.content)).getWebView();
		// Returns true when the client handles the callback URL itself rather than loading it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, authorize.getHeaderField("Location")));
		idleUntil(oauth::isFinishing);
	}

	/** The next OauthActivity started for a result (the started activities are kept app-wide). */
	private static ShadowActivity.IntentForResult nextStarted(EditProfileActivity editor) throws Exception {
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// Polling also drops started activities that are not OauthActivity.
		idleUntil(() -> (started[0] = shadowOf(editor).getNextStartedActivityForResult()) != null
				&& started[0].intent.getComponent().getClassName().equals(OauthActivity.class.getName()));
		return started[0];
	}

	private static String status(ListView list, int row) {
		// Runs pending main-looper work first so the row shows its latest status.
		idleQuiet();
		return ((TextView) list.getChildAt(row).findViewById(android.R.id.text2)).getText().toString();
	}

	private static void idleQuiet() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static List<Object> serverNetworks() {
		return ((List<Map<String, Object>>) serverGet("network/").get("objects")).stream().map(n -> n.get("provider")).collect(Collectors.toList());
	}
}
