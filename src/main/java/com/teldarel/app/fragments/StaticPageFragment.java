/*
 * Shows the current environment's base URL in a web view. Progress goes through
 * ProgressChromeClient, and a plain WebViewClient keeps links loading inside the view.
 */
package com.teldarel.app.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.teldarel.app.Environments;

/** Shows application static pages. */
public class StaticPageFragment extends BaseWebFragment {

  @Override protected String getUrl() {
    return Environments.environment.getBaseUrl();
  }

  @Override protected WebChromeClient createChromeClient() {
    return new ProgressChromeClient(getSherlockActivity());
  }

  @Override protected WebViewClient createWebViewClient() {
    return new WebViewClient();
  }

}
