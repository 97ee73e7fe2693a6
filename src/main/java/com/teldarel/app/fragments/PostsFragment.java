/*
 * Shows a user's canvas page in a web view. The username from the arguments gets "/canvas"
 * appended and is turned into a full URL by the current environment. Progress goes through
 * ProgressChromeClient.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.teldarel.app.R;
import com.teldarel.app.Environments;

/** Shows posts for a user. */
public class PostsFragment extends HeaderWebFragment {

  private String username;

  public static PostsFragment newInstance(final String username) {
    PostsFragment fragment = new PostsFragment();
    Bundle args = new Bundle();
    args.putString("username", username);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      username = args.getString("username");
    }
  }

  @Override public void onStart() {
    super.onStart();

    // The title is set in onStart so it is applied again each time the fragment becomes visible.
    getSherlockActivity().setTitle(R.string.title_activity_new_content_posts);
  }

  @Override protected String getUrl() {
    return Environments.environment.toUrl(username + "/canvas");
  }

  @Override protected WebChromeClient createChromeClient() {
    return new ProgressChromeClient(getSherlockActivity());
  }

  @Override protected WebViewClient createWebViewClient() {
    // A plain WebViewClient keeps links loading inside this web view instead of handing them to
    // another app.
    return new WebViewClient();
  }

}
