/*
 * Runs the sign-in screen that gets a Twitter or LinkedIn OAuth token and then logs in or attaches
 * that network to the current account. A fragment shown in login_form posts EventBus events:
 * TextHolder starts the Twitter flow and StringHolder starts the LinkedIn flow. Each start checks
 * connectivity, stores the typed name in pendingLoginName and asks the helper for a request token.
 * The request-result handler stores that token and opens OauthActivity at the authorization URL.
 * The callback, arriving through onNewIntent or a URL event, is checked against the stored token,
 * and the access-result handler then saves credentials or logs in until LoginCompleted finishes
 * the screen.
 */
package com.teldarel.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.teldarel.app.App;
import com.teldarel.app.R;
import com.teldarel.app.Sentinel;
import com.teldarel.app.auth.AuthError;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthNetwork;
import com.teldarel.app.auth.LinkedInAccessResult;
import com.teldarel.app.auth.LinkedInAuthHelper;
import com.teldarel.app.auth.LinkedInRequestResult;
import com.teldarel.app.auth.LoginCompleted;
import com.teldarel.app.auth.LoginInProgress;
import com.teldarel.app.auth.TwitterAccessResult;
import com.teldarel.app.auth.TwitterAuthHelper;
import com.teldarel.app.auth.TwitterRequestResult;
import com.teldarel.app.fragments.AlertDialogFragment;
import com.teldarel.app.fragments.DialogClickListener;
import com.teldarel.app.fragments.DialogParams;
import com.teldarel.app.fragments.LinkedInUrlEvent;
import com.teldarel.app.fragments.TwitterUrlEvent;
import com.teldarel.app.security.ConnectivityUtils;
import com.teldarel.app.ErrorMessages;

import de.greenrobot.event.EventBus;

import twitter4j.auth.RequestToken;

/**
 * A login screen that offers login via Twitter or LinkedIn.
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Launches the screen with a plain intent that carries no extras.
	 */
	public static void start(Activity context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * The form container and the status view are the two views animateProgress cross-fades, so
	 * exactly one of them ends up visible.
	 */
	View loginForm;
	View loginStatus;

	private TextView statusMessage;

	/**
	 * A non-null token means an authorization is outstanding. Each token is set by its
	 * request-result handler and passed to the helper to match the callback. It is cleared once a
	 * callback is handled or when onResume finds it still set.
	 */
	private RequestToken twitterRequestToken;
	private LinkedInRequestToken linkedInRequestToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		// Set up the action bar.
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setDisplayUseLogoEnabled(false);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(R.layout.ab_title_icon);

		loginForm = findViewById(R.id.login_form);
		loginStatus = findViewById(R.id.login_status);
		statusMessage = (TextView) findViewById(R.id.login_status_message);

		if (savedInstanceState == null) {
			// The selection fragment is added only on first creation, because on recreation the
			// fragment manager restores the existing fragment and back stack, and replacing would
			// discard them.
			getSupportFragmentManager().beginTransaction().replace(R.id.login_form, new LoginSelectFragment()).commit();
		}

		// The launch intent goes through the same callback check. With no matching callback it
		// ends in showProgress(false), which shows the form.
		onNewIntent(getIntent());
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Twitter is checked before LinkedIn, and the handled token is nulled here. Android calls
		// onNewIntent before onResume, so clearing it here keeps onResume from treating this login
		// as abandoned and hiding the progress view.
		if (TwitterAuthHelper.handleCallback(intent, twitterRequestToken)) {
			animateProgress(true, getString(R.string.login_progress_signing_in));
			twitterRequestToken = null;
		} else if (LinkedInAuthHelper.handleCallback(intent, linkedInRequestToken)) {
			animateProgress(true, getString(R.string.login_progress_signing_in));
			linkedInRequestToken = null;
		} else {
			showProgress(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// cancel login if the user returns from twitter/linkedin
		if (twitterRequestToken != null || linkedInRequestToken != null) {
			showProgress(false);

			twitterRequestToken = null;
			linkedInRequestToken = null;
		}
	}

	@Override
	public void onBackPressed() {
		EventBus.getDefault().post(new Sentinel());
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// Every finish, whether from LoginCompleted or from back, reports RESULT_OK with the
		// launching intent as data.
		setResult(RESULT_OK, getIntent());
		super.finish();
	}

	/**
	 * The name from the fragment decides the login call: null or empty selects loginWithNetwork,
	 * anything else selects loginWithCredentials. It is assigned only in the two start methods, so
	 * it carries over to later attempts.
	 */
	private String pendingLoginName;

	private void startTwitterLogin(String userName) {
		// Offline, the method only shows an alert, leaving the progress view, pendingLoginName and
		// both tokens untouched.
		if (!ConnectivityUtils.isConnected(App.getInstance())) {
			AlertDialogFragment.showAlert(getSupportFragmentManager(),
				DialogParams.create().setMessage(R.string.msg_no_internet));
			return;
		}
		pendingLoginName = userName;
		animateProgress(true, getString(R.string.login_progress_signing_in));
		// Nothing is returned here; the token is stored only by the TwitterRequestResult handler.
		TwitterAuthHelper.fetchRequestToken();
	}

	private void startLinkedInLogin(String userName) {
		if (!ConnectivityUtils.isConnected(App.getInstance())) {
			AlertDialogFragment.showAlert(getSupportFragmentManager(),
				DialogParams.create().setMessage(R.string.msg_no_internet));
			return;
		}
		pendingLoginName = userName;
		animateProgress(true, getString(R.string.login_progress_signing_in));
		LinkedInAuthHelper.fetchRequestToken();
	}

	/**
	 * Adding to the back stack lets back return to the previous fragment in login_form instead of
	 * leaving the activity.
	 */
	private void showFragment(SherlockFragment fragment) {
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.login_form, fragment)
			.addToBackStack(null)
			.commit();
	}

	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(FragmentRef event) {
		showFragment(event.fragment);
	}

	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(ProgressEvent event) {
		animateProgress(event.showProgress, event.message);
	}

	/**
	 * TextHolder and StringHolder carry the user name typed in the fragment; the event type alone
	 * picks the network.
	 */
	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(TextHolder event) {
		startTwitterLogin(event.value);
	}

	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(StringHolder event) {
		startLinkedInLogin(event.value);
	}

	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(final TwitterUrlEvent event) {
		// Same check as in onNewIntent, but for a URL delivered as an event. On failure only an
		// alert appears, whose details button shows the raw URL; the progress view is not hidden
		// on this path.
		if (TwitterAuthHelper.handleCallbackUri(event.url, twitterRequestToken)) {
			animateProgress(true, getString(R.string.login_progress_signing_in));
			twitterRequestToken = null;
		} else {
			final FragmentManager supportFragmentManager = getSupportFragmentManager();
			AlertDialogFragment.showAlert(supportFragmentManager, DialogParams.create().setTitle(R.string.title_error)
				.setMessage(R.string.error_twitter_login)
				.setPositiveButton(android.R.string.ok)
				.setNeutralButton(R.string.view_details)
				.setListener(new DialogClickListener() {
					@Override
					public void onPositiveClick(int which) {
					}

					@Override
					public void onNegativeClick(int which) {

					}

					@Override
					public void onNeutralClick(int which) {
						AlertDialogFragment.showAlert(supportFragmentManager, DialogParams.create().setTitle(R.string.title_details)
							.setMessageText("Returned error url: " + event.url)
							.setPositiveButton(android.R.string.ok));
					}
				}));
		}
	}

	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(final TwitterRequestResult event) {
		// A null request token means the fetch failed, and the error object, if any, is shown
		// through the details button.
		if (event.requestToken != null) {
			// Twitter request token is ready, start twitter dialog for approving app
			animateProgress(true, getString(R.string.login_progress_signing_in));
			twitterRequestToken = event.requestToken;
			OauthActivity.startOauth(LoginActivity.this, 50, event.requestToken.getAuthenticationURL());
		} else {
			// Can't get twitter request token
			final FragmentManager supportFragmentManager = getSupportFragmentManager();
			AlertDialogFragment.showAlert(supportFragmentManager, DialogParams.create().setTitle(R.string.title_error)
				.setMessage(R.string.error_twitter_login)
				.setPositiveButton(android.R.string.ok)
				.setNeutralButton(R.string.view_details)
				.setListener(new DialogClickListener() {
					@Override
					public void onPositiveClick(int which) {
					}

					@Override
					public void onNegativeClick(int which) {

					}

					@Override
					public void onNeutralClick(int which) {
						// A missing error gives an empty detail, so the dialog reads just the
						// prefix.
						String details = (event.error == null ? "" : String.valueOf(event.error));
						AlertDialogFragment.showAlert(supportFragmentManager, DialogParams.create().setTitle(R.string.title_details)
							.setMessageText("Returned exception: " + details)
							.setPositiveButton(android.R.string.ok));
					}
				}));

			// The alert is a separate dialog fragment, so the form fades back in behind it.
			animateProgress(false, null);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(final TwitterAccessResult event) {
		if (event.token != null) {
			// Twitter request approved
			animateProgress(true, getString(R.string.login_progress_signing_in));
			// With a sticky LoginInProgress posted, this event only keeps the progress view up and
			// neither saves nor logs in.
			if (EventBus.getDefault().getStickyEvent(LoginInProgress.class) != null) {
				// A login is already in progress: nothing to do
			} else {
				// Login or save credentials for the new network
				AuthManager authManager = AuthManager.getInstance();
				// Example: with no logged-in user and pendingLoginName empty, loginWithNetwork
				// receives the network's name as the login name plus the token string. With a
				// typed name, loginWithCredentials receives that name first, followed by the same
				// values.
				if (authManager.isLoggedIn()) {
					// Save credentials of the new network
					authManager.saveNetworkCredentials(AuthNetwork.TWITTER, event.params);
				} else {
					// No user: login
					if (TextUtils.isEmpty(pendingLoginName)) {
						// No user name entered
						if (AuthManager.getInstance().loginWithNetwork(AuthNetwork.TWITTER.name, event.token.getToken(), AuthNetwork.TWITTER, event.params)) {
							animateProgress(true, getString(R.string.login_progress_signing_in));
						}
					} else {
						// User name entered
						if (AuthManager.getInstance().loginWithCredentials(pendingLoginName, AuthNetwork.TWITTER.name, event.token.getToken(), AuthNetwork.TWITTER, event.params)) {
							animateProgress(true, getString(R.string.login_progress_signing_in));
						}
					}
				}
			}
		} else {
			// Couldn't get twitter access token
			final FragmentManager supportFragmentManager = getSupportFragmentManager();
			AlertDialogFragment.showAlert(supportFragmentManager, DialogParams.create().setTitle(R.string.title_error)
				.setMessage(R.string.error_twitter_login)
				.setPositiveButton(android.R.string.ok)
				.setNeutralButton(R.string.view_details)
				.setListener(new DialogClickListener() {
					@Override
					public void onPositiveClick(int which) {
					}

					@Override
					public void onNegativeClick(int which) {

					}

					@Override
					public void onNeutralClick(int which) {
						String details = (event.error == null ? "" : String.valueOf(event.error));
						AlertDialogFragment.showAlert(supportFragmentManager, DialogParams.create().setTitle(R.string.title_details)
							.setMessageText("Returned exception: " + details)
							.setPositiveButton(android.R.string.ok));
					}
				}));

			// Unlike the failed-request path, this one uses showProgress, which is the same
			// animation without a message.
			showProgress(false);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(final LinkedInUrlEvent event) {
		// Mirrors the Twitter URL handler; the token is nulled only when the helper accepts the
		// URL.
		if (LinkedInAuthHelper.handleCallbackUri(event.url, linkedInRequestToken)) {
			animateProgress(true, getString(R.string.login_progress_signing_in));
			linkedInRequestToken = null;
		} else {
			final FragmentManager supportFragmentManager = getSupportFragmentManager();
			AlertDialogFragment.showAlert(supportFragmentManager, DialogParams.create().setTitle(R.string.title_error)
				.setMessage(R.string.error_linkedin_login)
				.setPositiveButton(android.R.string.ok)
				.setNeutralButton(R.string.view_details)
				.setListener(new DialogClickListener() {
					@Override
					public void onPositiveClick(int which) {
					}

					@Override
					public void onNegativeClick(int which) {

					}

					@Override
					public void onNeutralClick(int which) {
						AlertDialogFragment.showAlert(supportFragmentManager, DialogParams.create().setTitle(R.string.title_details)
							.setMessageText("Returned error url: " + event.url)
							.setPositiveButton(android.R.string.ok));
					}
				}));
		}
	}

	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(final LinkedInRequestResult event) {
		if (event.requestToken != null) {
			animateProgress(true, getString(R.string.login_progress_signing_in));
			linkedInRequestToken = event.requestToken;
			// The LinkedIn token exposes its URL through getAuthorizationUrl rather than the
			// Twitter getAuthenticationURL.
			OauthActivity.startOauth(LoginActivity.this, 51, event.requestToken.getAuthorizationUrl());
		} else {
			final FragmentManager supportFragmentManager = getSupportFragmentManager();
			AlertDialogFragment.showAlert(supportFragmentManager, DialogParams.create().setTitle(R.string.title_error)
				.setMessage(R.string.error_linkedin_login)
				.setPositiveButton(android.R.string.ok)
				.setNeutralButton(R.string.view_details)
				.setListener(new DialogClickListener() {
					@Override
					public void onPositiveClick(int which) {

					}

					@Override
					public void onNegativeClick(int which) {

					}

					@Override
					public void onNeutralClick(int which) {
						// Here getMessage is used, so an exception without a message is
						// concatenated as the text "null", while a missing exception gives an
						// empty detail.
						String details = (event.error == null ? "" : event.error.getMessage());
						AlertDialogFragment.showAlert(supportFragmentManager, DialogParams.create().setTitle(R.string.title_details)
							.setMessageText("Returned exception: " + details)
							.setPositiveButton(android.R.string.ok));
					}
				}));

			animateProgress(false, null);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(final LinkedInAccessResult event) {
		if (event.token != null) {
			animateProgress(true, getString(R.string.login_progress_signing_in));
			// Same decision as the Twitter access handler: a login in progress blocks everything,
			// a logged-in user gets LinkedIn credentials attached, and otherwise pendingLoginName
			// picks the login call.
			if (EventBus.getDefault().getStickyEvent(LoginInProgress.class) != null) {
				// A login is already in progress: nothing to do
			} else {
				// Login or save credentials for the new network
				final AuthManager authManager = AuthManager.getInstance();
				if (authManager.isLoggedIn()) {
					authManager.saveNetworkCredentials(AuthNetwork.LINKEDIN, event.params);
				} else {
					if (TextUtils.isEmpty(pendingLoginName)) {
						if (AuthManager.getInstance().loginWithNetwork(AuthNetwork.LINKEDIN.name, event.token.getToken(), AuthNetwork.LINKEDIN, event.params)) {
							animateProgress(true, getString(R.string.login_progress_signing_in));
						}
					} else {
						if (AuthManager.getInstance().loginWithCredentials(pendingLoginName, AuthNetwork.LINKEDIN.name, event.token.getToken(), AuthNetwork.LINKEDIN, event.params)) {
							animateProgress(true, getString(R.string.login_progress_signing_in));
						}
					}
				}
			}
		} else {
			// Couldn't get linkedin access token
			final FragmentManager supportFragmentManager = getSupportFragmentManager();
			AlertDialogFragment.showAlert(getSupportFragmentManager(), DialogParams.create().setTitle(R.string.title_error)
				.setMessage(R.string.error_linkedin_login)
				.setPositiveButton(android.R.string.ok)
				.setNeutralButton(R.string.view_details)
				.setListener(new DialogClickListener() {
					@Override
					public void onPositiveClick(int which) {

					}

					@Override
					public void onNegativeClick(int which) {

					}

					@Override
					public void onNeutralClick(int which) {
						String details = (event.error == null ? "" : event.error.getMessage());
						AlertDialogFragment.showAlert(supportFragmentManager, DialogParams.create().setTitle(R.string.title_details)
							.setMessageText("Returned exception: " + details)
							.setPositiveButton(android.R.string.ok));
					}
				}));

			// The form is shown again after the access token error alert.
			showProgress(false);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(LoginCompleted event) {
		// Finishing here reports RESULT_OK through the overridden finish.
		finish();
	}

	@SuppressWarnings("UnusedDeclaration")
    public void onEvent(AuthError event) {
		showProgress(false);
		AlertDialogFragment.showAlert(getSupportFragmentManager(), DialogParams.create()
			.setMessageText(ErrorMessages.getAuthErrorMessage(event))
			.setPositiveButton(android.R.string.ok));
	}

	/**
	 * Changes visibility only, keeping whatever status text was last set.
	 */
	private void showProgress(final boolean show) {
		animateProgress(show, null);
	}

	private void animateProgress(final boolean show, String message) {
		// The keyboard is hidden on every call, both showing and hiding progress.
		App.hideKeyboard(this);

		// A null or empty message leaves the previous status text in place, which is how
		// showProgress avoids clearing it.
		if (!TextUtils.isEmpty(message)) {
			statusMessage.setText(message);
		}

		// The fade length comes from the platform short animation time, so both views fade in
		// step.
		int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

		// Cross-fade between the status view and the login form
		loginStatus.setVisibility(View.VISIBLE);
		ViewPropertyAnimator.animate(loginStatus).setDuration(shortAnimTime).alpha(show ? 1f : 0f).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				// Setting GONE after the fade-out keeps the hidden view from taking layout space
				// or touches.
				loginStatus.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});

		// The form mirrors the status view with opposite alpha and visibility, so a false show
		// fades the form in and removes the status view.
		loginForm.setVisibility(View.VISIBLE);
		ViewPropertyAnimator.animate(loginForm).setDuration(shortAnimTime).alpha(show ? 0f : 1f).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
			}
		});
	}
}
