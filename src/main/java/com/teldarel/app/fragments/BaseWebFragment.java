/*
 * Hosts a WebView for subclasses that supply the start URL and both clients. onCreateView inflates
 * the layout, applies settings and clients, then either restores saved history or loads getUrl
 * through loadUrl, which subclasses may override to add headers. While the fragment is resumed, a
 * back handler sits as a sticky EventBus event, so whoever handles back presses can ask the web
 * view to step back first.
 */
package com.teldarel.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldarel.app.BooleanTask;
import com.teldarel.app.R;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

/**
 * BaseWebFragment base class for those that need a WebView
 */
public abstract class BaseWebFragment extends AppFragment
{
    /**
     * Null until onCreateView runs, which is why loadUrl and onSaveInstanceState check it.
     */
    WebView webView;
    private Object backHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        final View view = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView)view.findViewById(R.id.webview);
        configureWebView();
        
        // Yields true after going back one page in the web view's history, false when there is
        // nothing to go back to, so the caller can tell whether the press was used.
        backHandler = new BooleanTask(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Boolean ret;
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    ret = true;
                } else {
                    ret = false;
                }
                
                return ret;
            }
            
        });
        
        // A saved bundle restores the history written by onSaveInstanceState instead of reloading;
        // an empty or null URL loads nothing.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            final String url = getUrl();
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            }
        }
        
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        // Must run after webView is assigned; the client factories are called here, so subclasses
        // build their clients during onCreateView.
        final WebView webView = this.webView;
        final WebSettings webSettings = webView.getSettings();
        
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        
        webView.setWebChromeClient(createChromeClient());
        webView.setWebViewClient(createWebViewClient());
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        if (webView != null) {
            webView.saveState(outState);
        }
    }
    
    public WebView getWebView() {
        return webView;
    }

    /**
     * Get the fragment's URL.
     */
    protected abstract String getUrl();
    protected abstract WebChromeClient createChromeClient();
    protected abstract WebViewClient createWebViewClient();

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Sticky, so a subscriber registered later still gets it; removed in onPause so a paused
        // fragment's web view no longer takes back presses.
        EventBus.getDefault().postSticky(backHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        
        EventBus.getDefault().removeStickyEvent(backHandler);
    }
}
