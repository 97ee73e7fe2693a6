/*
 * Shows the Twitter authorization page in a web view. The URL comes in through the arguments and
 * is loaded once the view exists, while TwitterWebViewClient watches navigation for the callback.
 * A missing URL, or a press of the home button, posts an ActivityClassMatcher on the EventBus
 * instead.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.MenuItem;
import com.teldarel.app.R;
import com.teldarel.app.activities.ActivityClassMatcher;

import de.greenrobot.event.EventBus;

/** Twitter login screen. */
public class TwitterLoginFragment extends BaseWebFragment {

  public static TwitterLoginFragment newInstance(String authUrl) {
    TwitterLoginFragment fragment = new TwitterLoginFragment();
    Bundle args = new Bundle();
    args.putString("auth_url", authUrl);
    fragment.setArguments(args);
    return fragment;
  }

  private String authUrl;

  /**
   * The page to show comes from the arguments, not from here; onCreateView loads it.
   */
  @Override protected String getUrl() {
    return null;
  }

  @Override protected WebChromeClient createChromeClient() {
    return new ProgressChromeClient(getSherlockActivity());
  }

  @Override protected WebViewClient createWebViewClient() {
    return new TwitterWebViewClient(this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // getArguments must be non-null here, so instances must come from newInstance.
    authUrl = args.getString("auth_url");

    getSherlockActivity().setTitle(R.string.title_activity_twitter_login);
    // Needed so that the home item reaches onOptionsItemSelected.
    setHasOptionsMenu(true);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View content = super.onCreateView(inflater, container, savedInstanceState);
    // With no auth URL there is nothing to load, so the matcher event is posted at once.
    if (authUrl == null) {
      EventBus.getDefault().post(new ActivityClassMatcher(getActivity()));
    } else {
      loadUrl(authUrl);
    }
    return content;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home item is handled here; every other item goes to the superclass.
    boolean consumed = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        EventBus bus = EventBus.getDefault();
        bus.post(new ActivityClassMatcher(getActivity()));
        break;
      default:
        consumed = super.onOptionsItemSelected(item);
    }
    return consumed;
  }

}
