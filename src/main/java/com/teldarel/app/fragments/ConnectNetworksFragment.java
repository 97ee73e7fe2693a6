/*
 * Lists the Twitter, LinkedIn and Facebook rows and drives connecting or disconnecting each one.
 * onCreate requests the network list, and the ApiNetworksResult handler stores it in networks and
 * networksByProvider before refreshing NetworkListAdapter. Tapping an unconnected row starts a
 * provider-specific flow carried by EventBus events: Twitter and LinkedIn fetch a request token,
 * open OauthActivity, pass the callback URL back with the stored token, and finally call
 * ApiMethods.connectNetwork. Facebook reuses an open Session, or goes through OauthActivity and a
 * LoginResult. Tapping a connected row asks for confirmation, and the ApiActiveResult handler
 * drops the deleted network from both collections.
 */
package com.teldarel.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Session;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.teldarel.app.App;
import com.teldarel.app.ErrorMessages;
import com.teldarel.app.R;
import com.teldarel.app.activities.ActivityClassMatcher;
import com.teldarel.app.activities.EditProfileActivity;
import com.teldarel.app.activities.OauthActivity;
import com.teldarel.app.api.ApiActiveResult;
import com.teldarel.app.api.ApiMethods;
import com.teldarel.app.api.ApiNetworksResult;
import com.teldarel.app.api.models.Network;
import com.teldarel.app.auth.LinkedInAccessResult;
import com.teldarel.app.auth.LinkedInAuthHelper;
import com.teldarel.app.auth.LinkedInRequestResult;
import com.teldarel.app.auth.TwitterAccessResult;
import com.teldarel.app.auth.TwitterAuthHelper;
import com.teldarel.app.auth.TwitterRequestResult;
import com.teldarel.app.data.DataManager;
import com.teldarel.app.security.ConnectivityUtils;
import com.teldarel.app.views.EmptyRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import twitter4j.auth.RequestToken;

public class ConnectNetworksFragment extends AppListFragment {
	private View rootView;
	private EmptyRelativeLayout emptyView=null;
	/**
	 * Keyed by Network.getProvider() and rebuilt on each successful list load, so a provider maps
	 * to the last network returned for it. onListItemClick looks rows up here by the strings
	 * "twitter", "linkedin" and "facebook".
	 */
	private Map<String, Network> networksByProvider=new HashMap<String, Network>(3);

	private NetworkListAdapter networkAdapter;
	
	/**
	 * Last successful list from the server; null until the first ApiNetworksResult is handled.
	 */
	private List<Network> networks;
	
	/**
	 * Held from the TwitterRequestResult until the TwitterUrlEvent callback, which passes it to
	 * handleCallbackUri; cleared once that call returns true.
	 */
	private RequestToken twitterRequestToken;
	
	/**
	 * Held from the LinkedInRequestResult until the LinkedInUrlEvent callback, which passes it to
	 * handleCallbackUri; cleared once that call returns true.
	 */
	private LinkedInRequestToken linkedInRequestToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSherlockActivity().setTitle(R.string.title_activity_edit_profile_networks);
		
		setHasOptionsMenu(true);
		
		setLoading(true);
		
		// The ApiNetworksResult handler below is where a loaded list is stored and shown.
		ApiMethods.getNetworks(null);
	}
	
	@Override
	public void onDestroy() {
		setLoading(false);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_edit_networks, container, false);
		

		emptyView=(EmptyRelativeLayout)rootView.findViewById(android.R.id.empty);
		
		// The empty view carries its own login button and loading message.
		View loginButton=emptyView.findViewById(R.id.login_button);
		
		loginButton.setOnClickListener(new LoginClickListener(this));
		
		TextView loadingText=(TextView)emptyView.findViewById(R.id.loading_message);
		
		loadingText.setText(R.string.loading_contacts);
		
		// With a null root the attach flag has no effect, so the view stays free to become the
		// action bar's custom view.
		TextView commitButton=(TextView)inflater.inflate(R.layout.edit_profile_commit, null, true);
		
		commitButton.setText(R.string.menu_done);
		
		commitButton.setOnClickListener(new CommitClickListener(this));
		
		// Full action-bar height, only as wide as its text, pinned to the right edge.
		ActionBar.LayoutParams editViewLayout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT);

		getSherlockActivity().getSupportActionBar().setCustomView(commitButton, editViewLayout);
		
		rootView.setFocusable(true);
		
		rootView.setFocusableInTouchMode(true);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		networkAdapter = new NetworkListAdapter(this);
		setListAdapter(networkAdapter);
		
		// networks is null unless a list was already loaded; updateNetworks treats null as nothing
		// connected.
		networkAdapter.updateNetworks(networks);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:

			// Home/up takes the same exit as the Done button.
			finishEditing();

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onListItemClick(ListView listview, View view, int position, long id) {
		// Adapter row 0 is the non-clickable header, so rows 1..3 become 0..2 for Twitter,
		// LinkedIn and Facebook; e.g. tapping row 2 gives 1 and looks up "linkedin".
		position--;

		Network network=null;
		switch (position) {
		case 0:
			network = networksByProvider.get("twitter");
			break;
		case 1:
			network = networksByProvider.get("linkedin");
			break;
		case 2:
			network = networksByProvider.get("facebook");
			break;
		}
		
		// A provider with no entry, or an entry without an id, counts as not connected, matching
		// NetworkListAdapter's Connect label, so the tap starts that provider's connect flow.
		if (network == null || network.getId()==null) {
			setLoading(true);
			switch(position) {
			case 0:
				connectTwitter();
				break;
			case 1:
				connectLinkedIn();
				break;
			case 2:
				connectFacebook();
				break;
			}
			return;
		}

		// Adds the header offset back because getItem subtracts it again: position 1 becomes
		// getItem(2), the LinkedIn label.
		String name=(String)networkAdapter.getItem(position+1);
		
		// Disconnecting waits for the user to confirm; DisconnectConfirmListener carries the
		// tapped network to the delete call.
		AlertDialogFragment.showAlert(getFragmentManager(), DialogParams.create().setTitle(R.string.title_disconnect)
			.setMessageText(getString(R.string.msg_disconnect, name))
			.setPositiveButton(android.R.string.yes)
			.setNegativeButton(android.R.string.no)
			.setListener(new DisconnectConfirmListener(this, network)));
	}
	
	private void connectTwitter() {
		// Each connect method checks connectivity first; offline it shows a message and clears
		// loading instead of starting the flow.
		if (!ConnectivityUtils.isConnected(App.getInstance())) {

			AlertDialogFragment.showAlert(getFragmentManager(), DialogParams.create().setMessage(R.string.msg_no_internet));

			setLoading(false);
		}
		else {
			// Continues in the TwitterRequestResult handler.
			TwitterAuthHelper.fetchRequestToken();
		}
	}
	
	private void connectLinkedIn() {
		if (!ConnectivityUtils.isConnected(App.getInstance())) {

			AlertDialogFragment.showAlert(getFragmentManager(), DialogParams.create().setMessage(R.string.msg_no_internet));

			setLoading(false);
		}
		else {
			// Continues in the LinkedInRequestResult handler.
			LinkedInAuthHelper.fetchRequestToken();
		}
	}
	
	private void connectFacebook() {
		if (!ConnectivityUtils.isConnected(App.getInstance())) {

			AlertDialogFragment.showAlert(getFragmentManager(), DialogParams.create().setMessage(R.string.msg_no_internet));

			setLoading(false);
		}
		else {
			Session session=Session.getActiveSession();
			
			// Without an open Facebook session the login goes through OauthActivity, and the
			// LoginResult handler sends the token; an open session's token is sent straight to the
			// server.
			if (session == null || !session.isOpened()) {
				OauthActivity.startOauth(getActivity(), 53, null);
			}
			else {
				setLoading(true);
				ApiMethods.connectNetwork("facebook", session.getAccessToken(), null);
			}
		}
	}
	
	/**
	 * Package-visible so DisconnectConfirmListener can call it; it passes no message, so no toast
	 * is shown.
	 */
	final void setLoading(boolean loading) {
		setLoadingMessage(loading, null);
	}

	private void setLoadingMessage(boolean loading, String message) {
		SherlockFragmentActivity activity = getSherlockActivity();

		activity.setSupportProgressBarIndeterminateVisibility(false);

		// A toast appears only for a non-empty message, and setLoading always passes null.
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
	}

	public void onEventMainThread(ApiNetworksResult result) {

		if (!result.hasError()) {
			networks = result.networks;
			
			// Cleared before refilling so that providers missing from the new list drop out of the
			// lookup.
			networksByProvider.clear();
			
			for (Network n : networks) {
				networksByProvider.put(n.getProvider(), n);
			}

			networkAdapter.updateNetworks(result.networks);
		}
		else {
			// On error the earlier list and map stay as they were; loading is cleared either way.
			ErrorMessages.showErrorToast(result);
		}
		
		setLoading(false);
	}
	
	public void onEventMainThread(ApiActiveResult result) {
		if (result.hasError()) {
			ErrorMessages.showErrorToast(result);
		}
		else {
		
			// The deleted network is read back from the request params, where
			// DisconnectConfirmListener put it under "network", and is removed from both the list
			// and the provider map before the adapter redraws.
			Network network = (Network)result.params.get("network");
			
			networks.remove(network);
			
			networksByProvider.remove(network.getProvider());
			
			networkAdapter.updateNetworks(networks);
		}
		
		setLoading(false);
	}
	
	public void onEventMainThread(LoginResult result) {
		// A non-empty token is posted to the server as the facebook network; an empty token with
		// no error shows nothing and just clears loading.
		if (!TextUtils.isEmpty(result.accessToken)) {
			setLoading(true);
			ApiMethods.connectNetwork("facebook", result.accessToken, null);
		}
		else {
			if (result.error!=null) {
				AlertDialogFragment.showAlert(getFragmentManager(), DialogParams.create()
					.setTitle(R.string.title_error)
					.setMessage(R.string.error_twitter_login)
					.setPositiveButton(android.R.string.ok));
			}
			setLoading(false);
		}
	}
	
	public void onEventMainThread(TwitterUrlEvent e) {
		// The stored request token is dropped only once handleCallbackUri returns true, so a
		// callback it rejects leaves the token in place for a later one.
		if (TwitterAuthHelper.handleCallbackUri(e.url, twitterRequestToken)) {
			twitterRequestToken=null;
		}
	}
	
	public void onEventMainThread(TwitterRequestResult rt) {
		if (rt.requestToken!=null) {
			// Kept for the TwitterUrlEvent callback; OauthActivity opens the authentication URL
			// under request code 50.
			twitterRequestToken=rt.requestToken;
			OauthActivity.startOauth(getActivity(), 50, rt.requestToken.getAuthenticationURL());
		}
		else {
			
			AlertDialogFragment.showAlert(getFragmentManager(), DialogParams.create()
				.setTitle(R.string.title_error)
				.setMessage(R.string.error_twitter_login)
				.setPositiveButton(android.R.string.ok));
			setLoading(false);
		}
	}
	
	public void onEventMainThread(TwitterAccessResult at) {
		if (at.token!=null) {
			setLoading(true);
			// The server receives secret and token as a query-style string, secret first: e.g.
			// secret s and token t give "oauth_token_secret=s&oauth_token=t".
			ApiMethods.connectNetwork("twitter", String.format("oauth_token_secret=%s&oauth_token=%s", at.token.getTokenSecret(), at.token.getToken()), null);
		}
		else {
			
			AlertDialogFragment.showAlert(getFragmentManager(), DialogParams.create()
				.setTitle(R.string.title_error)
				.setMessage(R.string.error_twitter_login)
				.setPositiveButton(android.R.string.ok));
			
			setLoading(false);
		}
	}
	
	public void onEventMainThread(LinkedInUrlEvent e) {
		// Same hand-off as the Twitter callback, using the LinkedIn request token.
		if (LinkedInAuthHelper.handleCallbackUri(e.url, linkedInRequestToken)) {
			linkedInRequestToken=null;
		}
	}
	
	public void onEventMainThread(LinkedInRequestResult rt) {
		if (rt.requestToken!=null) {
			setLoading(true);			
			// Kept for the LinkedInUrlEvent callback; request code 51 opens the authorization URL.
			linkedInRequestToken=rt.requestToken;
			OauthActivity.startOauth(getActivity(), 51, rt.requestToken.getAuthorizationUrl());
		}
		else {
			
			AlertDialogFragment.showAlert(getFragmentManager(), DialogParams.create()
				.setTitle(R.string.title_error)
				.setMessage(R.string.error_linkedin_login)
				.setPositiveButton(android.R.string.ok));
			setLoading(false);
		}
	}

	public void onEventMainThread(LinkedInAccessResult at) {
		if (at.token!=null) {
			// Same query-style encoding as the Twitter token.
			ApiMethods.connectNetwork("linkedin", String.format("oauth_token_secret=%s&oauth_token=%s", at.token.getTokenSecret(), at.token.getToken()), null);
		}
		else {
			
			AlertDialogFragment.showAlert(getFragmentManager(), DialogParams.create()
				.setTitle(R.string.title_error)
				.setMessage(R.string.error_linkedin_login)
				.setPositiveButton(android.R.string.ok));
			
			setLoading(false);
		}
	}
	
	/**
	 * Shared exit for the Done button and the home item; after posting the event it clears
	 * DataManager's cache.
	 */
	protected void finishEditing() {

		EventBus.getDefault().post(new ActivityClassMatcher(EditProfileActivity.class));

		DataManager.getInstance().clearCache();
	}
}
