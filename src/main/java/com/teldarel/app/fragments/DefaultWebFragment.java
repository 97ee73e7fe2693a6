/*
 * Shows the environment's analytics page in a web view whose loads carry the header-hiding header,
 * reporting load progress to the activity.
 */
package com.teldarel.app.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.teldarel.app.Environments;

/**
 * Fragment for the default website
 */
public class DefaultWebFragment extends HeaderWebFragment
{
    @Override
    protected String getUrl() {
        // Only used when there is no saved web view state to restore.
        return Environments.environment.getAnalyticsUrl();
    }

    @Override
    protected WebChromeClient createChromeClient() {
        return new ProgressChromeClient(getSherlockActivity());
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient();
    }
}
