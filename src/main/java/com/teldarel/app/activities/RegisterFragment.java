/*
 * Extends the shared auth form with a step for claiming a username. checkAvailability sends the
 * typed name to AuthManager, guarded by the sticky LoginInProgress event. The answer comes back as
 * an AuthMessage on the main thread. An available name collapses the check section and fades in
 * the login choices. A taken name shows an error and returns focus to the input. The typed name
 * also serves as the provider name, so onCreateView must run before getProviderName or the event
 * handler, since both read views it looks up.
 */
package com.teldarel.app.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.teldarel.app.R;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthMessage;
import com.teldarel.app.auth.LoginInProgress;
import com.teldarel.app.views.PrefixedEditText;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

public final class RegisterFragment extends AuthFormFragment {
    private PrefixedEditText usernameInput;
    private TextView availabilityStatus;
    private ViewGroup availabilityContainer;
    /**
     * Package-private; hidden in onCreateView and shown only after a name is reported available.
     */
    ViewGroup loginSelectContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected String getProviderName() {
        // Reads the input at call time, so the provider name always follows the currently typed
        // username.
        return usernameInput.getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        usernameInput = (PrefixedEditText) v.findViewById(R.id.username);
        usernameInput.setPrefix(getString(R.string.prefix_claim_username));
        usernameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Runs the check on the custom action id or on IME_NULL (Enter); other actions
                // fall through to default handling.
                if (actionId == R.id.check_available || actionId == EditorInfo.IME_NULL) {
                    checkAvailability();
                    return true;
                }

                return false;
            }
        });

        // Add check availability button click listener
        v.findViewById(R.id.check_availability_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkAvailability();
            }
        });

        // Hide default main buttons
        v.findViewById(R.id.btn_signup).setVisibility(View.GONE);
        // The claim step replaces the base form's sign-up and forgot-password buttons, so they and
        // their dividers are set to GONE and take no space.
        v.findViewById(R.id.btn_signup_divider).setVisibility(View.GONE);
        v.findViewById(R.id.btn_forgot_pwd).setVisibility(View.GONE);
        v.findViewById(R.id.btn_forgot_pwd_divider).setVisibility(View.GONE);

        availabilityContainer = (ViewGroup) v.findViewById(R.id.check_availability_container);
        loginSelectContainer = (ViewGroup) v.findViewById(R.id.login_select);

        availabilityStatus = (TextView) v.findViewById(R.id.availability_status);
        // INVISIBLE keeps the status line's space, so showing it later does not shift the layout.
        availabilityStatus.setVisibility(View.INVISIBLE);

        // The login choices stay hidden until a name is confirmed available.
        loginSelectContainer.setVisibility(View.GONE);

        usernameInput.requestFocus();

        return v;
    }

    final void checkAvailability() {
        // Same sticky-event guard as the login form: no check starts while a login is running.
        LoginInProgress loginInProgress = EventBus.getDefault().getStickyEvent(LoginInProgress.class);
        if (loginInProgress != null) {
            // a login is already running
            return;
        }

        String username = usernameInput.getText().toString();

        // The progress message is posted only when AuthManager reports that a request started.
        boolean isInProgress = AuthManager.getInstance().loginWithUsername(username);
        if (isInProgress) {
            postAuthEventWithMessage(true, getString(R.string.login_checking_availability));
        }
    }

    /**
     * onEventMainThread makes EventBus deliver on the UI thread, which the view updates below
     * need.
     */
    public void onEventMainThread(AuthMessage message) {
        availabilityStatus.setVisibility(View.VISIBLE);
        // Progress is cleared first, for both outcomes.
        postAuthEvent(false);

        // A name that is not available is reported as taken.
        if (message.isAvailable) {
            availabilityStatus.setText(getString(R.string.success_icon_available_format, usernameInput.getText().toString()));

            // Collapses the check section so the login choices take its place.
            com.teldarel.app.security.ViewUtils.collapse(availabilityContainer);

            int animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

            loginSelectContainer.setVisibility(View.VISIBLE);
            // Fades alpha to 1 over the platform's short animation time; the end listener sets
            // VISIBLE again.
            ViewPropertyAnimator.animate(loginSelectContainer).setDuration(animationDuration).alpha(1.0f).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    loginSelectContainer.setVisibility(View.VISIBLE);
                }
            });
        }
        else {
            // Focus returns to the input so another name can be typed.
            availabilityStatus.setText(getString(R.string.error_icon_unavailable_format, usernameInput.getText().toString()));
            usernameInput.requestFocus();
        }
    }
}
