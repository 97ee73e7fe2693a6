/*
 * Names of SharedPreferences files and the keys used inside them. The session file holds
 * credentials, token, auth type, extras and the encryption key. Per-user files are named by the
 * user id plus USER_SESSION_PREFS_NAME_SUFFIX; for example, 42 gives "42_user_session". They hold
 * sync times and device registration.
 */
package com.teldarel.app;

public final class Reserved {
	
	public static final String DEVICE_ID_PREFS_NAME = "device_id";
	/**
	 * Stored data is keyed by this exact string, so changing it would lose an existing device id.
	 */
	public static final String DEVICE_ID_PREFS_KEY = "deviced_id";
	
	public static final String SESSION_PREFS_NAME = "session";
	public static final String WEB_COOKIE_LAST_SYNCED_PREF_KEY = "web_cookie_last_synced";
	public static final String PASSWORD_PREF_KEY = "password";
	public static final String IS_ENCRYPTED_KEY = "is_encrypted";
	public static final String SESSION_KEY_PREF_KEY = "session_key";
	public static final String USERNAME_PREF_KEY = "username";
	public static final String USER_ID_PREF_KEY = "user_id";
	public static final String TOKEN_PREF_KEY = "token";
	public static final String AUTH_MECH_PREF_KEY = "auth_mechanism";
	public static final String IS_BUSINESS_USER_PREF_KEY = "is_business_user";
	public static final String AUTH_EXTRAS_PREF_KEY = "extras";
	
	public static final String USER_SESSION_PREFS_NAME_SUFFIX = "_user_session";
	public static final String CONTACTS_LAST_SYNCED_PREF_KEY = "contacts_last_synced";
	public static final String TEAM_MEMBERS_LAST_SYNCED_PREF_KEY = "team_members_last_synced";
	public static final String SHARE_ACTIVITY_LAST_SYNCED_PREF_KEY = "share_activity_last_synced";
	public static final String DEVICE_IS_REGISTERED_KEY = "device_is_registered";
	
}
