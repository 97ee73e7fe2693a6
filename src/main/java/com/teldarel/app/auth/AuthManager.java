/*
 * Runs login and sign-up as a queue of numeric step codes carried inside an ApiParams bag. Each
 * step starts one ApiMethods call with the bag, and the result handlers either post an AuthError
 * and end the login or hand the bag back so the next step is popped. The user-details handler
 * saves and caches the session and starts a web cookie refresh; an empty queue posts
 * LoginCompleted. Two sticky events, LoginInProgress and AuthPending, act as busy flags that
 * reject overlapping work and decide when this one shared manager stays registered on the default
 * EventBus.
 */
package com.teldarel.app.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.teldarel.app.App;
import com.teldarel.app.R;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.activities.LoginActivity;
import com.teldarel.app.api.ApiFlaggedResult;
import com.teldarel.app.api.ApiMethods;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiSessionResult;
import com.teldarel.app.api.ApiStringsResult;
import com.teldarel.app.api.ApiTokenResult;
import com.teldarel.app.api.ApiUserDetailsResult;
import com.teldarel.app.api.ApiUserResult;
import com.teldarel.app.api.models.User;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

/**
 * The manager who handles authentication information and process the sequence to login or sign up
 * a user.
 */
public class AuthManager {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile AuthManager instance;

    /**
     * In-memory cache of the logged-in session. A null value means either not loaded yet or logged
     * out, so getSession falls back to the stored preferences.
     */
    private AuthSession session;
    /** Random id created for each completed login. */
    private String sessionId;
    /** Set by the last cookie check; while false, the web cookies get refreshed on the next check. */
    private boolean cookiesValid;

    /**
     * Tracks whether this manager is subscribed to the default EventBus, so that register and
     * unregister each run once. It is changed only inside the synchronized sticky-flag helpers.
     */
    private boolean isRegistered;

    public static AuthManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building a manager.
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * Whether there is currently a user authenticated or not.
     */
    public boolean isLoggedIn() {
        // This may read SessionPreferences as a side effect, because getSession lazily reloads the
        // session.
        return getSession() != null;
    }

    public AuthSession getSession() {
        // Returns the cached session when there is one. Otherwise it rebuilds the session from the
        // stored map. When nothing is stored, sessionId is cleared as well, and the null result is
        // not cached, so every later call reads preferences again until a session exists.
        if (session != null) {
            return session;
        } else {
            if (SessionPreferences.loadSession() == null) {
                session = null;
                sessionId = null;
            } else {
                session = AuthSession.fromMap(SessionPreferences.loadSession());
            }
            return session;
        }
    }

    public void launchLogin(Activity origin) {
        LoginActivity.start(origin);
    }

    /**
     * Reset the current session.
     */
    public void logout() {
        // Resetting cookiesValid makes the next refreshSessionCookies call treat the cookies as
        // stale, whatever their age.
        session = null;
        SessionPreferences.clearAllSessions();
        cookiesValid = false;
    }

    /**
     * Refreshes the web cookies through a server call when they are stale, a user is logged in and
     * no refresh is pending.
     */
    public void refreshSessionCookies() {
        // Age in milliseconds since the last successful sync. For example, a sync stored ten
        // minutes ago gives 600000, which is then compared against the configured freshness
        // threshold.
        final long cookiesAge = System.currentTimeMillis() - SessionPreferences.getWebCookieLastSynced();
        final App app = App.getInstance();
        // A refresh happens when the cookies were marked invalid or are older than the threshold,
        // but only if a user is logged in and no refresh is outstanding.
        if ((!cookiesValid || cookiesAge > app.getResources().getInteger(R.integer.web_cookie_fresh_threshold_in_ms)) &&
                isLoggedIn() && !isAuthPending()) {
            // The flag is set before the call so that a second refresh attempt in between is
            // rejected. Setting it also registers this manager on the bus, so the ApiFlaggedResult
            // handler can run and clear it.
            markAuthPending();
            ApiMethods.getSessionCookie(null);
        }
    }

    public void saveNetworkCredentials(AuthNetwork network, Map<String, String> details) {
        SessionPreferences.updateAuthExtras(network, details);
    }

    // ================================================================================
    // Logging in
    // ================================================================================

    /**
     * Starts the login sequence where we validate if a username exists in the system.
     */
    public boolean loginWithUsername(String username) {
        // A second login attempt while one runs returns false at once and posts nothing.
        if (isLoginInProgress()) {
            return false;
        }
        markLoginInProgress();
        // Trimming first means a whitespace-only username counts as empty.
        username = username.trim();
        boolean isValid = true;
        isValid = isValid && validateUsername(username);
        if (!isValid) {
            // A failed check must clear the flag; otherwise every later login attempt would be
            // rejected as already in progress.
            clearLoginInProgress();
        } else {
            // The login flag stays set until a result handler clears it.
            ApiMethods.checkAvailability(username, null);
        }
        return isValid;
    }

    /**
     * Starts the sequence that signs the user up and logs them in.
     * @param username username
     * @return true if all validations passed and api call was performed.
     */
    public boolean loginWithCredentials(String username,
                                        String email, String password,
                                        AuthNetwork network, Map<String, String> auth) {
        if (isLoginInProgress()) {
            return false;
        }
        markLoginInProgress();
        username = username.trim();
        password = password.trim();
        boolean isValid = true;
        // The chained && stops at the first failed check, so at most one AuthError is posted. For
        // example, with EMAIL and both username and password empty, only the username error
        // appears, because the check on the next lines is skipped.
        isValid = isValid && validateUsername(username);
        // EMAIL validates the password and email. The OAuth networks skip those checks, put the
        // network name in the email slot and build the password from the auth map, so auth must be
        // non-null for them.
        switch (network) {
            case EMAIL:
                email = email.trim();
                isValid = isValid && validatePassword(password) && validateEmail(email);
                break;
            case TWITTER:
            case LINKEDIN:
                email = network.name;
                // Password token is built from the OAuth token secret and token
                final String token = auth.get("token");
                final String secret = auth.get("secret");
                // For example, secret "s" and token "t" give "oauth_token_secret=s&oauth_token=t".
                password = String.format("oauth_token_secret=%s&oauth_token=%s", secret, token);
                break;
        }
        if (!isValid) {
            clearLoginInProgress();
        } else {
            // Sign-up runs code 1000 (username step), then 1001 (email step), then 1003
            // (user-details step).
            final LinkedList<Integer> sequence = sequence(1000, 1001, 1003);
            // The bag carries the inputs and the remaining queue through each API call. The
            // handlers read it back from the result event and may overwrite entries before the
            // next step.
            continueLoginSequence(
                    ApiParams.create(10)
                            .add("username", username)
                            .add("email_network", email)
                            .add("password_token", password)
                            .add("com.teldarel.android.auth.mechanism", network)
                            .add("com.teldarel.android.auth.network_extra", auth)
                            .add("sequence", sequence)
            );
        }
        return isValid;
    }

    /**
     * Convenience method to start the login without network extras.
     * @param id either email or screen_name
     * @param password password or secret
     * @param network network used
     * @return true if all validations passed and api call was performed.
     */
    public boolean loginWithNetworkDefaults(String id, String password, AuthNetwork network) {
        // Passing null extras works only for EMAIL, because the OAuth branches read the token and
        // secret from auth.
        return loginWithNetwork(id, password, network, null);
    }

    public boolean loginWithNetwork(String id, String password, AuthNetwork network,
                                    Map<String, String> auth) {
        if (isLoginInProgress()) {
            return false;
        }
        markLoginInProgress();
        password = password.trim();

        boolean isValid = true;
        LinkedList<Integer> sequence = null;
        switch (network) {
            case EMAIL:
                id = id.trim();
                // Login of an existing account runs code 1002 (password step), then 1003
                // (user-details step).
                sequence = sequence(1002, 1003);
                // Password is checked before the id, so a missing password is reported first and a
                // missing id then goes unreported.
                isValid = isValid && validatePassword(password);
                isValid = isValid && validateUsername(id);
                break;
            case TWITTER:
            case LINKEDIN:
                sequence = sequence(1002, 1003);
                id = network.name;
                // Password token is built from the OAuth token secret and token
                final String token = auth.get("token");
                final String secret = auth.get("secret");
                password = String.format("oauth_token_secret=%s&oauth_token=%s", secret, token);
                break;
            default:
                // Every current AuthNetwork constant has a case, so this branch matters only if a
                // new constant is added.
                isValid = false;
                break;
        }
        if (!isValid) {
            clearLoginInProgress();
        } else {
            continueLoginSequence(
                    ApiParams.create(10)
                            .add("username", id)
                            .add("password_token", password)
                            .add("com.teldarel.android.auth.mechanism", network)
                            .add("com.teldarel.android.auth.network_extra", auth)
                            .add("sequence", sequence)
            );
        }
        return isValid;
    }

    /**
     * Pops the head code and dispatches to its step. Each step's result handler calls back in with
     * the same bag, so the list shrinks by one per round trip.
     */
    private void continueLoginSequence(ApiParams params) {
        // This is an unchecked cast; the entry must be the LinkedList stored under "sequence".
        LinkedList<Integer> sequence = (LinkedList<Integer>) params.get("sequence");
        if (sequence.size() > 0) {
            switch (sequence.pop()) {
                case 1000:
                    runUsernameStep(params);
                    break;
                case 1001:
                    runEmailStep(params);
                    break;
                case 1002:
                    runPasswordStep(params);
                    break;
                case 1003:
                    runUserDetailsStep(params);
                    break;
            }
            return;
        } else {
            // Both shown sequences end with code 1003, whose handler sets session and sessionId
            // just before calling back here, so neither is null at this point.
            EventBus.getDefault().post(
                    new LoginCompleted(session.userId, session.password, sessionId));
            // The flag is cleared only after LoginCompleted is posted.
            clearLoginInProgress();
        }
    }

    private void runUsernameStep(ApiParams params) {
        String username = (String) params.get("username");
        // Passing params along lets the result event carry the bag back to the handlers.
        ApiMethods.reserve(username, params);
    }

    private void runEmailStep(ApiParams params) {
        String username = (String) params.get("username");
        String network = (String) params.get("email_network");
        String passToken = (String) params.get("password_token");
        ApiMethods.signUp(username, network, passToken, params);
    }

    private void runPasswordStep(ApiParams params) {
        String id = (String) params.get("username");
        // Falls back to the email_network entry when the username entry is null or empty.
        if (TextUtils.isEmpty(id)) {
            id = (String) params.get("email_network");
        }
        String passToken = (String) params.get("password_token");
        ApiMethods.getApiKey(id, passToken, params);
    }

    private void runUserDetailsStep(ApiParams params) {
        String id = (String) params.get("username");
        if (TextUtils.isEmpty(id)) {
            id = (String) params.get("email_network");
        }
        // If an ApiUserResult or ApiSessionResult handler ran earlier, this token is the API key
        // it stored rather than the typed password.
        String passToken = (String) params.get("password_token");
        ApiMethods.getUserDetailsWithCredentials(id, passToken, params);
    }

    private static LinkedList<Integer> sequence(final Integer... args) {
        // The copy matters: Arrays.asList returns a fixed-size list, so pop on it would throw,
        // while a LinkedList can shrink.
        return new LinkedList<>(Arrays.asList(args));
    }

    private static boolean validateUsername(String username) {
        // TextUtils.isEmpty treats both null and "" as empty. The error's type lets the screen
        // mark the right field.
        if (TextUtils.isEmpty(username)) {
            final EventBus bus = EventBus.getDefault();
            bus.post(new AuthError(AuthError.TYPE_USERNAME, R.string.error_field_required));
            return false;
        }
        return true;
    }

    private static boolean validateEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            final EventBus bus = EventBus.getDefault();
            bus.post(new AuthError(AuthError.TYPE_EMAIL, R.string.error_field_required));
            return false;
        }
        return true;
    }

    private static boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            final EventBus bus = EventBus.getDefault();
            bus.post(new AuthError(AuthError.TYPE_PASSWORD, R.string.error_field_required));
            return false;
        }
        return true;
    }

    // ================================================================================
    // Sub eventbus sticky event states
    // ================================================================================
    private synchronized boolean isLoginInProgress() {
        // The sticky events act as process-wide flags. All of these helpers are synchronized on
        // the manager, so each check-then-post or check-then-remove runs as one unit.
        final EventBus bus = EventBus.getDefault();
        return bus.getStickyEvent(LoginInProgress.class) != null;
    }

    private synchronized void markLoginInProgress() {
        final EventBus bus = EventBus.getDefault();
        // Only the first flag set registers the manager on the bus, so that its result handlers
        // receive events.
        if (bus.getStickyEvent(LoginInProgress.class) == null) {
            bus.postSticky(new LoginInProgress());
            if (!isRegistered) {
                EventBus.getDefault().register(this);
                isRegistered = true;
            }
        }
    }

    private synchronized void clearLoginInProgress() {
        final EventBus bus = EventBus.getDefault();
        if (bus.getStickyEvent(LoginInProgress.class) != null) {
            // No auth checks, we can unregister from this eventbus because there is nothing else pending
            if (!isAuthPending()) {
                // The manager is unregistered before the sticky flag is removed. The two clear
                // helpers mirror each other, so the bus registration lasts exactly while at least
                // one of the two flags is set.
                EventBus.getDefault().unregister(this);
                isRegistered = false;
            }
            bus.removeStickyEvent(LoginInProgress.class);
        }
    }

    private synchronized boolean isAuthPending() {
        final EventBus bus = EventBus.getDefault();
        return bus.getStickyEvent(AuthPending.class) != null;
    }

    private synchronized void markAuthPending() {
        final EventBus bus = EventBus.getDefault();
        // Same as markLoginInProgress but for a cookie refresh: the flag is posted once, and
        // registration happens only if not yet registered.
        if (bus.getStickyEvent(AuthPending.class) == null) {
            bus.postSticky(new AuthPending());
            if (!isRegistered) {
                EventBus.getDefault().register(this);
                isRegistered = true;
            }
        }
    }

    private synchronized void clearAuthPending() {
        final EventBus bus = EventBus.getDefault();
        // Unregisters only when no login is running, since a running login still needs its result
        // handlers.
        if (bus.getStickyEvent(AuthPending.class) != null) {
            // No logins, we can unregister from this eventbus because there is nothing else pending
            if (!isLoginInProgress()) {
                EventBus.getDefault().unregister(this);
                isRegistered = false;
            }
            bus.removeStickyEvent(AuthPending.class);
        }
    }

    // ================================================================================
    // Observers
    // ================================================================================
    /**
     * Observe the availability response and post an AuthError or an AuthMessage, which ends the
     * login.
     */
    public void onEvent(ApiTokenResult event) {
        final EventBus bus = EventBus.getDefault();
        if (event.hasError()) {
            // The result is passed as an ApiResponse, so the error carries its message and status
            // code.
            bus.post(new AuthError(event));
        } else {
            // The event's icon field is passed as the message text.
            bus.post(new AuthMessage(event.icon, event.available));
        }
        // Ends the login on success as well as on error, so no further step runs after this
        // result.
        clearLoginInProgress();
    }

    public void onEvent(ApiStringsResult event) {
        final EventBus bus = EventBus.getDefault();
        if (event.hasError()) {
            bus.post(new AuthError(event));
            clearLoginInProgress();
        } else {
            // On success the bag returns to the queue to run the next step.
            continueLoginSequence(event.params);
        }
    }

    public void onEvent(ApiUserResult event) {
        final EventBus bus = EventBus.getDefault();
        if (event.hasError()) {
            bus.post(new AuthError(event));
            clearLoginInProgress();
        } else {
            // The API key replaces the password token, so the following steps authenticate with
            // it.
            event.params.add("password_token", event.apiKey);
            continueLoginSequence(event.params);
        }
    }

    public void onEvent(ApiSessionResult event) {
        final EventBus bus = EventBus.getDefault();
        if (event.hasError()) {
            bus.post(new AuthError(event));
            clearLoginInProgress();
        } else {
            // The server's username and API key override the bag's values for the following steps.
            event.params.add("username", event.username);
            event.params.add("password_token", event.apiKey);
            continueLoginSequence(event.params);
        }
    }

    public void onEvent(ApiUserDetailsResult event) {
        final EventBus bus = EventBus.getDefault();
        if (event.hasError()) {
            Log.e("AuthManager", "Login failed: [" + event.statusCode + "] " + event.message);
            bus.post(new AuthError(event));
            clearLoginInProgress();
        } else {
            // A new id is made for each completed login, before saving, so the stored session and
            // the LoginCompleted event share it.
            sessionId = UUID.randomUUID().toString();
            final AuthNetwork auth = (AuthNetwork) event.params.get("com.teldarel.android.auth.mechanism");
            final Map<String, String> extra = (Map<String, String>) event.params.get("com.teldarel.android.auth.network_extra");
            final String password = (String) event.params.get("password_token");
            final User user = event.userDetails.getUser();
            final boolean isBusinessUser = event.userDetails.getIs_business_user();
            // Any stored session for this user id is removed before the new one is saved.
            SessionPreferences.clearUserSession(user.getId().intValue());
            SessionPreferences.saveSession(user.getId().intValue(), user.getUsername(),
                    password, sessionId, auth, isBusinessUser, extra       );
            session = null;
            // Caching the session here makes isLoggedIn true, which refreshSessionCookies
            // requires. The refresh then sets AuthPending, so the manager stays registered after
            // the login flag clears.
            session = AuthSession.create(user.getId().longValue(), user.getUsername(), password, auth, isBusinessUser);
            refreshSessionCookies();
            // With 1003 as the last code, the queue is now empty, so this call posts
            // LoginCompleted.
            continueLoginSequence(event.params);
        }
    }

    public void onEvent(ApiFlaggedResult event) {
        // Only a success updates the sync time. A failure leaves cookiesValid false, so the next
        // refreshSessionCookies call tries again.
        cookiesValid = event.success;
        if (event.success) {
            SessionPreferences.markWebCookieSynced();
        }
        clearAuthPending();
    }
}
