/*
 * Watches navigation in the Twitter login web view. A callback URL is posted on the EventBus as a
 * TwitterUrlEvent, followed by an ActivityClassMatcher. Any other URL goes to the default
 * handling.
 */
package com.teldarel.app.fragments;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldarel.app.activities.ActivityClassMatcher;
import com.teldarel.app.auth.TwitterAuthHelper;

import de.greenrobot.event.EventBus;

final class TwitterWebViewClient extends WebViewClient {

  private final Fragment fragment;

  public TwitterWebViewClient(TwitterLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean handled;
    if (TwitterAuthHelper.isTwitterCallback(url)) {
      // Broadcast the event
      EventBus bus = EventBus.getDefault();
      bus.post(new TwitterUrlEvent(url));

      // Try to get back to a sane position on the stack.
      bus.post(new ActivityClassMatcher(fragment.getActivity()));
      // Returning true stops the web view from loading the callback URL itself.
      handled = true;
    } else {
      handled = super.shouldOverrideUrlLoading(view, url);
    }
    return handled;
  }
}
