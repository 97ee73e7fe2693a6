package com.teldarel.app.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Window;
import com.parse.ParseInstallation;
import com.teldarel.app.BooleanTask;
import com.teldarel.app.FragmentRequest;
import com.teldarel.app.LogoutEvent;
import com.teldarel.app.MainMenuItem;
import com.teldarel.app.MenuItemEvent;
import com.teldarel.app.MenuRequestEvent;
import com.teldarel.app.MenuSelection;
import com.teldarel.app.R;
import com.teldarel.app.Sentinel;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.api.ApiMethods;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiSuccessResult;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthSession;
import com.teldarel.app.auth.LoginCompleted;
import com.teldarel.app.data.DataManager;
import com.teldarel.app.fragments.MenuFragment;

import de.greenrobot.event.EventBus;

/**
 * The start of the program: the menu beside the screen of the chosen menu item. With no one logged
 * in it opens LoginActivity, and it closes when the login screen is left with Back.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Set by the login screen's Back; if nobody is logged in when this activity shows again, the
	 * login was given up.
	 */
	private boolean loginBackedOut;

	/**
	 * Menu screen to show at the next onResume. A login completes while this activity is behind
	 * the login screen, when no fragment may be committed.
	 */
	private MainMenuItem pendingItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Web screens report page loading through setSupportProgress, the lists their fetches
		// through the indeterminate progress.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// setContentView must come after both requestWindowFeature calls; requesting a feature
		// once content is set throws.
		setContentView(R.layout.activity_main);
		// The spinner starts hidden until a screen shows it.
		setSupportProgressBarIndeterminateVisibility(false);

		// On recreation the fragment manager restores the menu and content, so they are added only
		// on first creation.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
				.add(R.id.menu_frame, new MenuFragment())
				.commit();

			AuthManager authManager = AuthManager.getInstance();
			if (authManager.isLoggedIn()) {
				showMenuItem(MainMenuItem.HOME);
			} else {
				// Content stays empty until a login completes; onResume then shows the pending
				// item.
				authManager.launchLogin(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		AuthManager authManager = AuthManager.getInstance();
		if (authManager.isLoggedIn()) {
			// A logged-in user clears the mark, so a later logout's login screen starts with it
			// unset.
			loginBackedOut = false;
			if (pendingItem != null) {
				showMenuItem(pendingItem);
				// pendingItem is cleared right after, so this runs once per completed login.
				EventBus.getDefault().post(new MenuSelection(pendingItem));
				pendingItem = null;
			}
			authManager.refreshSessionCookies();
		} else {
			// The screens of a logged-out user go before they resume, since they need a session.
			clearContent();
			// Reaching here with the mark set means Back left the login screen without a login, so
			// the app closes.
			if (loginBackedOut) {
				finish();
			}
		}

		// Run now, so the fragments that resume after this are the ones just put in place.
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * A web screen that can go back takes Back first.
	 */
	@Override
	public void onBackPressed() {
		// A sticky event, so the handler last posted stays until removed; its callable returns
		// true when it has taken Back.
		BooleanTask backHandler = EventBus.getDefault().getStickyEvent(BooleanTask.class);
		if (backHandler != null && backHandler.callable != null) {
			try {
				if (backHandler.callable.call()) {
					return;
				}
			} catch (Exception e) {
			}
		}
		super.onBackPressed();
	}

	/**
	 * A menu screen starts anew: screens opened from the last one are dropped.
	 */
	private void showMenuItem(MainMenuItem item) {
		FragmentManager fm = getSupportFragmentManager();
		// Pops every back-stack entry at once, so the replace below does not sit on top of old
		// screens.
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.beginTransaction()
			.replace(R.id.content_frame, Fragment.instantiate(this, item.className))
			.commit();
		setTitle(item.titleRes);
	}

	private void clearContent() {
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Fragment content = fm.findFragmentById(R.id.content_frame);
		if (content != null) {
			// The remove is only committed here; onResume runs pending transactions right after.
			fm.beginTransaction().remove(content).commit();
		}
	}

	/**
	 * Unregisters the device while the session still exists, deletes the user's local data, ends
	 * the session and asks for a login again. Does nothing when nobody is logged in, so repeated
	 * logout requests open one login screen.
	 */
	private void logout() {
		AuthManager authManager = AuthManager.getInstance();
		AuthSession session = authManager.getSession();
		if (session == null) {
			return;
		}

		if (SessionPreferences.isDeviceRegistered(session.userId)) {
			ApiMethods.removeMobileDevice(getPushToken(), null);
		}
		DataManager.getInstance().deleteCurrentUser();
		authManager.logout();
		authManager.launchLogin(this);
	}

	/**
	 * The answer comes back as an ApiSuccessResult carrying the user id.
	 */
	private void registerDevice(long userId) {
		if (!SessionPreferences.isDeviceRegistered(userId)) {
			// user_id goes with the request so the success handler can read it back from
			// result.params.
			ApiMethods.addMobileDevice(getPushToken(), ApiParams.create().add("user_id", userId));
		}
	}

	private static String getPushToken() {
		return ParseInstallation.getCurrentInstallation().getInstallationId();
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(MenuItemEvent event) {
		if (event.menuItem == MainMenuItem.LOGOUT) {
			logout();
		} else {
			showMenuItem(event.menuItem);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(MenuRequestEvent event) {
		showMenuItem(event.menuItem);
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(FragmentRequest event) {
		// Replaces the shown content; with addToBackStack, Back brings the previous screen back.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
			.replace(R.id.content_frame, event.fragment);
		if (event.addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(LogoutEvent event) {
		logout();
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(LoginCompleted event) {
		registerDevice(event.userId);
		// Only recorded here; onResume shows it once this activity is in front again.
		pendingItem = MainMenuItem.HOME;
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(Sentinel event) {
		// Only sets the mark; onResume decides whether to finish.
		loginBackedOut = true;
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(ApiSuccessResult result) {
		if (!result.hasError()) {
			// Reads back the user_id that registerDevice sent; it must be a Long, or the cast
			// throws ClassCastException.
			SessionPreferences.markDeviceRegistered((Long) result.params.get("user_id"), true);
		}
	}
}
