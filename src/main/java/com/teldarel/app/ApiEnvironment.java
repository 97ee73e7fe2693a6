/*
 * Each constant bundles a server base URL with resource ids for its Twitter and LinkedIn consumer
 * credentials, so choosing a constant switches every derived URL and key together. Page URLs come
 * from buildUrl, which joins the base URL and a fragment, adding a slash only when the fragment
 * lacks a leading one. API URLs are the precomputed apiRoot plus a path. The credential getters
 * resolve their string resources through App.getInstance(), so they work only after App.onCreate
 * has run.
 */
package com.teldarel.app;

public enum ApiEnvironment {

	STAGING("http://staging.placard.example", R.string.twitter_staging_consumer_key, R.string.twitter_staging_consumer_secret,
			R.string.linkedin_staging_consumer_key, R.string.linkedin_staging_consumer_secret), 
	PRODUCTION("https://placard.example", R.string.twitter_consumer_key, R.string.twitter_consumer_secret,
			R.string.linkedin_consumer_key, R.string.linkedin_consumer_secret);
	
	/**
	 * Held without a trailing slash in both constants; buildUrl supplies the separator.
	 */
	private final String baseUrl;
	private final String apiRoot;
	private final int twitterKeyRes;
	private final int twitterSecretRes;
	private final int linkedinKeyRes;
	private final int linkedinSecretRes;
	
	private ApiEnvironment(final String baseUrl, int twitterKeyRes, int twitterSecretRes, int linkedinKeyRes, int linkedinSecretRes) {
		this.baseUrl = baseUrl;
		// buildUrl reads baseUrl, so this must follow the assignment above. Reversed, the
		// StringBuilder would receive a null base and throw NullPointerException. The result is
		// base + "/apis/v1/", ending in a slash.
		apiRoot = buildUrl("apis/v1/");
		
		this.twitterKeyRes = twitterKeyRes;
		this.twitterSecretRes = twitterSecretRes;
		this.linkedinKeyRes = linkedinKeyRes;
		this.linkedinSecretRes = linkedinSecretRes;
	}
	
	public String getBaseUrl() {
		return baseUrl;
	}
	
	/**
	 * String.valueOf turns a null username into the text "null" rather than throwing.
	 */
	public String getCanvasArchivedUrl(final String username) {
		return buildUrl(new StringBuilder(String.valueOf(username)).append("/canvas/archived").toString());
	}
	
	public String getApiRoot() {
		return apiRoot;
	}
	
	public String getCreatePostUrl(final String username) {
		return buildUrl(new StringBuilder(String.valueOf(username)).append("#create-post").toString());
	}
	
	public String getAccountUrl() {
		return buildUrl("account/");
	}
	
	public String toUrl(final String path) {
		return buildUrl(path);
	}
	
	public String getAnalyticsUrl() {
		return buildUrl("analytics/");
	}
	
	/**
	 * Plain concatenation with no slash handling, so callers pass paths without a leading slash;
	 * "users/" yields apiRoot + "users/".
	 */
	public String toApiUrl(final String path) {
		return apiRoot + path;
	}
	
	public String getBrowseUrl( ) {
		return buildUrl("browse/");
	}
	
	public String getPasswordResetUrl() {
		return buildUrl("/accounts/password/reset");
	}
	
	/**
	 * Each getter looks up its resource id at call time through the App instance.
	 */
	public String getTwitterKey() {
		return App.getInstance().getString(twitterKeyRes);
	}
	
	public String getTwitterSecret() {
		return App.getInstance().getString(twitterSecretRes);
	}
	
	public String getLinkedinKey() {
		return App.getInstance().getString(linkedinKeyRes);
	}
	
	public String getLinkedinSecret() {
		return App.getInstance().getString(linkedinSecretRes);
	}
	
	/**
	 * Example: "account/" gives base + "/account/", while "/accounts/password/reset" gives base +
	 * "/accounts/password/reset" with no doubled slash. An empty fragment throws
	 * StringIndexOutOfBoundsException from charAt(0).
	 */
	public String buildUrl(final String pathFragment) {
		if (pathFragment.charAt(0) == '/') {
			return new StringBuilder(baseUrl).append(pathFragment).toString();
		}
		return new StringBuilder(baseUrl).append('/').append(pathFragment).toString();
	}
	
}
