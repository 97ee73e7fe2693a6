/*
 * Before each test a StubServer is started and reset, sessions are cleared and MainActivity is
 * built, and showLogin brings up the LoginActivity it started. The helpers click and type into the
 * fragment in login_form and read the latest alert dialog; assertSignedIn checks the saved session
 * and brings MainActivity back. answerOauthPage plays the OAuth round trip by building
 * OauthActivity and handing its WebViewClient a callback URL.
 */
package com.teldarel.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.teldarel.app.AppTestCase;
import com.teldarel.app.MainMenuItem;
import com.teldarel.app.MenuItemEvent;
import com.teldarel.app.R;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.fragments.BaseWebFragment;
import com.teldarel.app.fragments.LinkedInLoginFragment;
import com.teldarel.app.fragments.MyIconFragment;
import com.teldarel.app.fragments.TwitterLoginFragment;
import com.teldarel.stubs.server.StubServer;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The sign-in and sign-up jobs as a user runs them: MainActivity with no session opens
 * LoginActivity, whose fragments are clicked and typed into, against the stand-in server.
 */
public class SignInTest extends AppTestCase {

	private StubServer server;
	private ActivityController<MainActivity> main;
	private ActivityController<LoginActivity> loginScreen;
	private LoginActivity login;

	@Before
	public void openLogin() {
		server = StubServer.start();
		server.reset();
		SessionPreferences.clearAllSessions();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		showLogin();
	}

	/** Takes the LoginActivity that MainActivity started and shows it in front of MainActivity. */
	private void showLogin() {
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// MainActivity is paused and stopped before LoginActivity is set up, following the order
		// in which the platform covers one activity with another.
		main.pause().stop();
		loginScreen = Robolectric.buildActivity(LoginActivity.class, next).setup();
		login = loginScreen.get();
	}

	private Fragment form() {
		return login.getSupportFragmentManager().findFragmentById(R.id.login_form);
	}

	private void click(int id) throws InterruptedException {
		form().getView().findViewById(id).performClick();
		// Runs the main looper's pending work so the click's effects, such as fragment changes,
		// are in place before the next step.
		idleUntil(() -> true);
	}

	private void type(int id, String text) {
		((EditText) form().getView().findViewById(id)).setText(text);
	}

	private static String dialogMessage() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/**
	 * LoginActivity has finished with the session saved; MainActivity, shown again, has Home and
	 * the finished screen goes.
	 */
	private void assertSignedIn(long userId) {
		assertTrue(login.isFinishing());
		// The session map holds the id as some Number, so it is read through longValue.
		assertEquals(userId, ((Number) SessionPreferences.loadSession().get("user_id")).longValue());
		// The finishing screen pauses, MainActivity restarts and resumes, and only then is the
		// finished screen stopped and destroyed, matching the platform's order.
		loginScreen.pause();
		main.restart().resume();
		loginScreen.stop().destroy();
		assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyIconFragment);
	}

	@Test
	public void signInWithNameOrEmailAndPassword() throws Exception {
		long id = server.addUser("ada", "ada@mail.example", "secret", "Ada", "Lovelace");
		click(R.id.btn_email);
		type(R.id.username, "ada");
		type(R.id.password, "wrong");
		click(R.id.sign_in_button);
		// A wrong password is answered with an alert dialog, so the wait lasts until one is shown.
		idleUntil(() -> dialogMessage() != null);
		assertTrue(dialogMessage(), dialogMessage().startsWith("Error occured while authenticating"));

		type(R.id.password, "");
		click(R.id.sign_in_button);
		assertNotNull(((EditText) form().getView().findViewById(R.id.password)).getError());

		// Signing in with the email address still saves the account's user name in the session, as
		// the last assert checks.
		type(R.id.username, "ada@mail.example");
		type(R.id.password, "secret");
		click(R.id.sign_in_button);
		idleUntil(() -> login.isFinishing());
		assertSignedIn(id);
		assertEquals("ada", SessionPreferences.loadSession().get("username"));
	}

	@Test
	public void signUpWithEmailOnceTheNameIsFree() throws Exception {
		server.addUser("ada", "ada@mail.example", "secret", "Ada", "Lovelace");
		click(R.id.btn_signup);
		View select = form().getView().findViewById(R.id.login_select);
		TextView status = (TextView) form().getView().findViewById(R.id.availability_status);
		type(R.id.username, "ada");
		click(R.id.check_availability_button);
		// The status line appears once the check's reply arrives; the sign-up choices in
		// login_select stay hidden while the name is taken.
		idleUntil(() -> status.getVisibility() == View.VISIBLE);
		assertEquals("ada is already taken.", status.getText().toString());
		assertEquals(View.GONE, select.getVisibility());

		type(R.id.username, "grace");
		click(R.id.check_availability_button);
		idleUntil(() -> select.getVisibility() == View.VISIBLE);
		assertEquals("grace is available!", status.getText().toString());

		// With a free name, email sign-up goes on through the email form, whose username field
		// takes the address.
		click(R.id.btn_email);
		type(R.id.username, "grace@mail.example");
		type(R.id.password, "hopper");
		click(R.id.sign_in_button);
		idleUntil(() -> login.isFinishing());
		// The new account gets id 2, after the one user added at the start of this test.
		assertSignedIn(2);
		assertEquals("grace", SessionPreferences.loadSession().get("username"));
	}

	/**
	 * Opens the OAuth screen that LoginActivity started, reads the callback URL that its page
	 * redirects to (or takes the given one) and hands it to the page's WebViewClient as the
	 * WebView would; LoginActivity comes back to the front once the screen closes.
	 */
	private void answerOauthPage(Class<?> screen, String callback) throws Exception {
		// The OAuth screen is not started at once, so the wait is for its intent, peeked at
		// without taking it.
		idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent intent = shadowOf(login).getNextStartedActivity();
		loginScreen.pause().stop();
		ActivityController<OauthActivity> pageScreen = Robolectric.buildActivity(OauthActivity.class, intent).setup();
		OauthActivity page = pageScreen.get();
		Fragment web = page.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertEquals(screen, web.getClass());
		WebView view = ((BaseWebFragment) web).getWebView();
		if (callback == null) {
			// With no callback given, the URL the WebView last loaded is requested over HTTPS with
			// redirects off, so the Location header gives the callback the server redirects to.
			HttpsURLConnection connection = (HttpsURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
			connection.setInstanceFollowRedirects(false);
			callback = connection.getHeaderField("Location");
		}
		// A true result shows that the client handles the callback itself rather than letting the
		// WebView load it.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, callback));
		idleUntil(() -> page.isFinishing());
		pageScreen.pause();
		loginScreen.restart().resume();
		pageScreen.stop().destroy();
	}

	/**
	 * Signs up as "grace" with the network (after a first callback without a verifier fails),
	 * logs out from the menu, then signs in with the network alone.
	 */
	private void signUpThenSignInWith(String network, int button, Class<?> screen, int errorRes) throws Exception {
		click(R.id.btn_signup);
		type(R.id.username, "grace");
		click(R.id.check_availability_button);
		View select = form().getView().findViewById(R.id.login_select);
		idleUntil(() -> select.getVisibility() == View.VISIBLE);

		click(button);
		answerOauthPage(screen, "x-oauth-" + network + "://callback.example?denied=1");
		// The refused callback brings a dialog with the network's error text; its neutral button
		// is pressed, and the wait is for a following dialog whose message starts with Returned.
		idleUntil(() -> dialogMessage() != null);
		assertEquals(login.getString(errorRes), dialogMessage());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idleUntil(() -> dialogMessage().startsWith("Returned "));

		click(button);
		answerOauthPage(screen, null);
		idleUntil(() -> login.isFinishing());
		assertSignedIn(1);
		assertEquals("grace", SessionPreferences.loadSession().get("username"));

		// Logging out is posted on the event bus as the menu would post it; the session is gone
		// right after the post, and MainActivity has started LoginActivity again.
		EventBus.getDefault().post(new MenuItemEvent(MainMenuItem.LOGOUT));
		assertNull(SessionPreferences.loadSession());
		showLogin();
		// Signing in with the network asks for no name this time, and the same user id 1 shows the
		// existing account was used.
		click(button);
		answerOauthPage(screen, null);
		idleUntil(() -> login.isFinishing());
		assertSignedIn(1);
	}

	@Test
	public void signUpThenSignInWithTwitter() throws Exception {
		signUpThenSignInWith("twitter", R.id.btn_twitter, TwitterLoginFragment.class, R.string.error_twitter_login);
	}

	@Test
	public void signUpThenSignInWithLinkedIn() throws Exception {
		signUpThenSignInWith("linkedin", R.id.btn_linkedin, LinkedInLoginFragment.class, R.string.error_linkedin_login);
	}

	@Test
	public void forgotPasswordOpensTheResetPage() throws Exception {
		// The forgot-password button opens the reset page with a view intent, which is checked
		// without any browser being launched.
		click(R.id.btn_forgot_pwd);
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://placard.example/accounts/password/reset", browser.getDataString());
	}
}
