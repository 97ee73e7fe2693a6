package com.teldarel.app.fragments;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that adds an X-HIDE-HEADER-AND-FOOTER HTTP header to the pages it loads.
 */
public abstract class HeaderWebFragment extends BaseWebFragment
{
    /**
     * Shared by all instances and filled once; it is never changed after the static block.
     */
    private final static Map<String, String> headers = new HashMap<String, String>(1);
    
    static {
        headers.put("X-HIDE-HEADER-AND-FOOTER", "true");
    }

    /**
     * Overrides the plain load so every URL requested through this method carries the header; does
     * nothing before the view exists.
     */
    @Override
    public void loadUrl(String url) {
        final WebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl(url, headers);
        }
    }
}
