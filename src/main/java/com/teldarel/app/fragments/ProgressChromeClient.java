/*
 * Passes web page load progress to the activity's progress bar.
 */
package com.teldarel.app.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * ChromeClient that shows a progress bar on webkit progress changes
 */
public final class ProgressChromeClient extends WebChromeClient
{
	private final SherlockFragmentActivity activity;
	private final int progressScale;

	public ProgressChromeClient(SherlockFragmentActivity activity) {
		this.activity = activity;
		progressScale = 100;
	}

	@Override
    public void onProgressChanged(WebView view, int newProgress) {
		// Webkit reports 0 to 100 and the activity takes 0 to 10000, so 45 percent becomes 4500.
		activity.setSupportProgress(progressScale * newProgress);
    }
}
