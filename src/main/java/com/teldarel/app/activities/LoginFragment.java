/*
 * Shows a form that signs in with a username or email, or signs up when built with a non-empty
 * icon name. newInstance stores the icon in the arguments, onCreate reads it into newIcon, and
 * onCreateView uses it to pick the field hint and button label. The button and the password
 * keyboard action both call submit, which routes by newIcon. Each attempt is skipped while the
 * sticky LoginInProgress event exists, and progress is announced as a ProgressEvent on the default
 * EventBus. AuthError events mark a field and hide progress.
 */
package com.teldarel.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldarel.app.R;
import com.teldarel.app.auth.AuthError;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthNetwork;
import com.teldarel.app.auth.LoginInProgress;
import com.teldarel.app.fragments.AppFragment;

import de.greenrobot.event.EventBus;

public final class LoginFragment extends AppFragment {
    private EditText usernameField;
    private EditText passwordField;

    /**
     * Null means sign-in mode; a non-empty value means sign-up for that icon name. Set only in
     * onCreate.
     */
    private String newIcon;

    public static LoginFragment newInstance(String newIcon) {
        LoginFragment loginFragment = new LoginFragment();

        // A null or empty icon leaves the fragment without arguments, which onCreate reads as
        // sign-in mode.
        if (!TextUtils.isEmpty(newIcon)) {
            Bundle args = new Bundle();
            args.putString("new_icon", newIcon);
            loginFragment.setArguments(args);
        }

        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset first so a fragment without arguments stays in sign-in mode.
        newIcon = null; // sign in
        Bundle args = getArguments();

        if (args != null) {
            newIcon = args.getString("new_icon");

            // Turns an empty stored string into null, so later code only has to test for null.
            if (TextUtils.isEmpty(newIcon)) {
                newIcon = null; // sign in
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        usernameField = (EditText) view.findViewById(R.id.username);
        usernameField.setHint(newIcon == null
                ? R.string.prompt_username_email : R.string.prompt_email);

        passwordField = (EditText) view.findViewById(R.id.password);
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Submits on the custom login action or on IME_NULL, which Android reports for the
                // Enter key; returning true consumes the event.
                if (actionId == R.id.login || actionId == EditorInfo.IME_NULL) {
                    submit();
                    return true;
                }

                return false;
            }
        });

        Button signInButton = (Button) view.findViewById(R.id.sign_in_button);
        signInButton.setText(newIcon == null
                ? R.string.action_sign_in : R.string.action_sign_up);
        signInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submit();
            }
        });

        usernameField.requestFocus();

        return view;
    }

    /**
     * Shared entry point for the button and the keyboard action: sign-in when newIcon is null,
     * sign-up otherwise.
     */
    final void submit() {
        if (newIcon == null) {
            attemptSignIn();
        }
        else {
            attemptSignUp();
        }
    }

    private void attemptSignIn() {
        // The sticky LoginInProgress event works as a lock: while it is present, new attempts are
        // ignored, so repeated taps do not start a second login.
        LoginInProgress loginInProgress = EventBus.getDefault().getStickyEvent(LoginInProgress.class);
        if (loginInProgress != null) {
            // a login is already running
            return;
        }

        // Old field errors are cleared so that only errors from this attempt's AuthError are
        // shown.
        clearErrors();

        // Progress is shown only when AuthManager reports that a login started; a false return
        // leaves the screen unchanged.
        boolean isInProgress = AuthManager.getInstance().loginWithNetworkDefaults(
                usernameField.getText().toString(), passwordField.getText().toString(), AuthNetwork.EMAIL);
        if (isInProgress) {
            postProgress(true, getString(R.string.login_progress_signing_in));
        }
    }

    private void attemptSignUp() {
        LoginInProgress loginInProgress = EventBus.getDefault().getStickyEvent(LoginInProgress.class);
        if (loginInProgress != null) {
            // a login is already running
            return;
        }

        clearErrors();

        // Sign-up sends newIcon with the typed values; in this mode the username field holds an
        // email, as its hint says.
        boolean isInProgress = AuthManager.getInstance().loginWithCredentials(
                newIcon, usernameField.getText().toString(), passwordField.getText().toString(), AuthNetwork.EMAIL, null);
        if (isInProgress) {
            postProgress(true, getString(R.string.login_progress_sign_up));
        }
    }

    /**
     * Email and password errors point at a field; any other type only hides progress without
     * marking a field.
     */
    public void onEvent(AuthError error) {
        // Stays null for error types other than email and password, so no field is marked.
        TextView field = null;

        switch (error.type) {
            case AuthError.TYPE_EMAIL: // typed into the username field on sign-up
                field = usernameField;
                break;
            case AuthError.TYPE_PASSWORD:
                field = passwordField;
                break;
        }

        if (field != null) {
            field.setError(error.message);
            field.requestFocus();
        }

        // Progress is hidden for every AuthError, whether or not a field was marked.
        setProgressVisible(false);
    }

    private void clearErrors() {
        usernameField.setError(null);
        passwordField.setError(null);
    }

    private void setProgressVisible(boolean visible) {
        postProgress(visible, null);
    }

    /**
     * Progress is not changed here; it is posted for listeners, and setProgressVisible passes a
     * null message.
     */
    private void postProgress(boolean visible, String message) {
        EventBus.getDefault().post(new ProgressEvent(visible, message));
    }
}
