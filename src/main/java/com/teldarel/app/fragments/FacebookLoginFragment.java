/*
 * Wraps the Facebook user settings screen and turns its outcome into a LoginResult posted on the
 * default EventBus. An opened session gives its access token. A closed or failed session gives its
 * exception, or a null token when there is none. A login button error gives that error. Each
 * result is followed by an ActivityClassMatcher event built from the hosting activity.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.os.Handler;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.LoginButton;
import com.facebook.widget.UserSettingsFragment;
import com.teldarel.app.R;
import com.teldarel.app.activities.ActivityClassMatcher;

import de.greenrobot.event.EventBus;

/** Facebook login screen. */
public class FacebookLoginFragment extends UserSettingsFragment {

  public static FacebookLoginFragment newInstance() {
    return new FacebookLoginFragment();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getActivity().setTitle(R.string.title_activity_facebook_login);

    super.setOnErrorListener(new LoginButton.OnErrorListener() {
      @Override public void onError(FacebookException error) {
        postResult(new LoginResult(error));
      }
    });
    // States that are neither open nor closed, such as opening, post nothing.
    super.setSessionStatusCallback(new Session.StatusCallback() {
      @Override public void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened()) {
          final String accessToken = session.getAccessToken();
          postResult(new LoginResult(accessToken));
        } else {
          switch (state) {
            case CLOSED:
            case CLOSED_LOGIN_FAILED:
              // A close without an exception produces a result whose token and error are both
              // null.
              if (exception == null) {
                postResult(new LoginResult((String) null));
              } else {
                postResult(new LoginResult(exception));
              }
              break;
          }
        }
      }
    });
  }

  // Posts the result and leaves the screen after a short delay.
  final void postResult(final LoginResult result) {
    // The Handler is tied to the calling thread's looper and runs the post 3000 ms later.
    // getActivity is read only when it runs, not when it is scheduled.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        EventBus bus = EventBus.getDefault();
        bus.post(result);
        bus.post(new ActivityClassMatcher(getActivity()));
      }
    }, 3000);
  }
}
