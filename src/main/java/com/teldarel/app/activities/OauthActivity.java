package com.teldarel.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Window;
import com.teldarel.app.fragments.FacebookLoginFragment;
import com.teldarel.app.fragments.LinkedInLoginFragment;
import com.teldarel.app.fragments.TwitterLoginFragment;

/**
 * Hosts a network's login screen: 50 Twitter, 51 LinkedIn (both load the given URL) and 53
 * Facebook. The screen closes itself by posting an ActivityClassMatcher for this activity.
 */
public class OauthActivity extends BaseActivity {

	public static void startOauth(Activity activity, int requestCode, String url) {
		Intent intent = new Intent(activity, OauthActivity.class);
		intent.putExtra("code", requestCode);
		intent.putExtra("url", url);
		// The code is also the request code, so the caller's onActivityResult sees which network
		// was started.
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The web login screens report their loading through setSupportProgress.
		requestWindowFeature(Window.FEATURE_PROGRESS);

		// The login screens leave through the Up button.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// On recreation the restored fragment is kept, so the login screen is added only once.
		if (savedInstanceState == null) {
			String url = getIntent().getStringExtra("url");
			Fragment fragment = null;
			// Code 52 and unknown codes add no fragment; the Facebook screen ignores url.
			switch (getIntent().getIntExtra("code", 0)) {
				case 50:
					fragment = TwitterLoginFragment.newInstance(url);
					break;
				case 51:
					fragment = LinkedInLoginFragment.newInstance(url);
					break;
				case 53:
					fragment = FacebookLoginFragment.newInstance();
					break;
			}

			if (fragment != null) {
				getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment)
					.commit();
			}
		}
	}
}
