/*
 * Loads the current environment's account URL in the header web fragment.
 */
package com.teldarel.app.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.teldarel.app.Environments;

public class WebViewFragment extends HeaderWebFragment {
    @Override
    protected String getUrl() {
        return Environments.environment.getAccountUrl();
    }

    @Override
    protected WebChromeClient createChromeClient() {
        return new ProgressChromeClient(getSherlockActivity());
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // A plain WebViewClient keeps link navigation inside the WebView instead of handing it to
        // another app.
        return new WebViewClient();
    }
}
