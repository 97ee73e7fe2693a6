/*
 * Opens one user's canvas page in the header-adding web view. The username comes from the
 * arguments set by newInstance and is read in onCreate, ahead of onCreateView building the URL
 * from it.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.teldarel.app.R;
import com.teldarel.app.Environments;

/**
 * Fragment for viewing a user's canvas
 */
public class UserCanvasFragment extends HeaderWebFragment
{
    private String username;

    /**
     * Kept in the arguments because the framework restores those when it recreates the fragment.
     */
    public static UserCanvasFragment newInstance(String username) {
        final UserCanvasFragment fragment = new UserCanvasFragment();
        
        final Bundle args = new Bundle();
        args.putString("username", username);
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            username = args.getString("username");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reset on each start so the title comes back when the fragment returns.
        getSherlockActivity().setTitle(R.string.title_activity_user_canvas);
    }

    @Override
    protected String getUrl() {

        // A null username becomes the text "null" through String.valueOf before reaching toUrl.
        return Environments.environment.toUrl(String.valueOf(username));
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
