package com.teldarel.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.app.Environments;
import com.teldarel.app.R;
import com.teldarel.app.fragments.AppFragment;

import de.greenrobot.event.EventBus;

/**
 * Form with the login choices: email (sign-in, or sign-up when a provider name is given), Twitter,
 * LinkedIn, sign-up and forgot password. The layout must hold btn_email, btn_twitter, btn_linkedin,
 * btn_signup and btn_forgot_pwd; LoginActivity acts on what the buttons post.
 */
public abstract class AuthFormFragment extends AppFragment {

    /**
     * Layout holding the five buttons looked up below; if one is missing, findViewById returns
     * null and setting its listener throws.
     */
    protected abstract int getLayoutId();

    /**
     * The name that the email, Twitter and LinkedIn logins are started with; null for sign-in.
     */
    protected abstract String getProviderName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);

        view.findViewById(R.id.btn_email).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getProviderName() is read at click time, not when the view is built.
                EventBus.getDefault().post(
                        new FragmentRef(LoginFragment.newInstance(getProviderName())));
            }
        });

        view.findViewById(R.id.btn_twitter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Twitter and LinkedIn post different holder types with the same provider name,
                // and EventBus delivers by event class, so subscribers tell them apart by type.
                EventBus.getDefault().post(new TextHolder(getProviderName()));
            }
        });

        view.findViewById(R.id.btn_linkedin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StringHolder(getProviderName()));
            }
        });

        view.findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FragmentRef(new RegisterFragment()));
            }
        });

        view.findViewById(R.id.btn_forgot_pwd).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reset page opens in the browser.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Environments.environment.getPasswordResetUrl())));
            }
        });

        return view;
    }

    /**
     * Same as postAuthEventWithMessage with a null message.
     */
    protected void postAuthEvent(boolean showProgress) {
        postAuthEventWithMessage(showProgress, null);
    }

    /**
     * A null message keeps the progress text that was last shown.
     */
    protected void postAuthEventWithMessage(boolean showProgress, String message) {
        EventBus.getDefault().post(new ProgressEvent(showProgress, message));
    }
}
