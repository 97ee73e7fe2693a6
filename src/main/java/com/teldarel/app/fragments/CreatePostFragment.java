/*
 * Opens the post-creation page for one user in the header-adding web view. The username is stored
 * in the arguments by newInstance and read in onCreate, which runs before onCreateView asks getUrl
 * for the address.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.teldarel.app.R;
import com.teldarel.app.Environments;

/**
 * Fragment for creating user posts
 */
public class CreatePostFragment extends HeaderWebFragment
{
    private String username;

    /**
     * The arguments bundle survives the framework recreating the fragment, unlike a constructor
     * parameter or field.
     */
    public static CreatePostFragment newInstance(String username) {
        final CreatePostFragment fragment = new CreatePostFragment();
        
        final Bundle args = new Bundle();
        args.putString("username", username);
        fragment.setArguments(args);
        
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Missing arguments leave the username null for the URL builder.
        if (args != null) {
            username = args.getString("username");
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();

        // Reapplied on each start, so returning to this fragment restores its title.
        getSherlockActivity().setTitle(R.string.title_activity_create_post);
    }

    @Override
    protected String getUrl() {
        
        return Environments.environment.getCreatePostUrl(username);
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
