/*
 * Opens one user's archived-posts page in the header-adding web view. The username travels in the
 * fragment arguments; onCreate reads it back before the base class calls getUrl in onCreateView,
 * so the URL is built from it.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.teldarel.app.R;
import com.teldarel.app.Environments;

/**
 * Fragment for viewing a user's archived posts
 */
public class ArchivedPostsFragment extends HeaderWebFragment
{
    private String username;

    /**
     * Arguments are kept by the framework when it recreates the fragment through the empty
     * constructor, which a plain field would not survive.
     */
    public static ArchivedPostsFragment newInstance(String username) {
        final ArchivedPostsFragment fragment = new ArchivedPostsFragment();
        
        final Bundle args = new Bundle();
        args.putString("username", username);
        fragment.setArguments(args);
        
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments the username stays null and goes as null to the URL builder.
        if (args != null) {
            username = args.getString("username");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set on every start, so the title returns whenever this page becomes visible again.
        getSherlockActivity().setTitle(R.string.title_activity_archived_posts);
    }

    @Override
    protected String getUrl() {
        return Environments.environment.getCanvasArchivedUrl(username);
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
