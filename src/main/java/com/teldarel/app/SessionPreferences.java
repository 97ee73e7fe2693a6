/*
 * Persists login state in SharedPreferences across three kinds of file: a device-id file, one
 * shared session file, and per-user files named by user id. saveSession writes the id, name,
 * token, auth network, business flag, JSON extras and password. The password is AES-encrypted with
 * a key kept in the same session file, or stored plainly with an is_encrypted false flag when
 * encryption throws. loadSession reverses this into a map keyed by fixed strings, or returns null
 * when no user id is stored. All files are opened through App.getInstance(), so App.onCreate must
 * have run.
 */
package com.teldarel.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.teldarel.app.auth.AuthNetwork;
import com.teldarel.app.security.CryptoUtil;
import com.teldarel.app.security.UniqueIds;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SessionPreferences {

	/**
	 * Generated once and then reused: a missing or empty value triggers a new id, which is
	 * committed before being returned.
	 */
	public static String getDeviceId() {
		SharedPreferences prefs = getPrefs(Reserved.DEVICE_ID_PREFS_NAME);
		
		String id = prefs.getString(Reserved.DEVICE_ID_PREFS_KEY, null);
		if (TextUtils.isEmpty(id)) {
			id = UniqueIds.generateId();
			prefs.edit().putString(Reserved.DEVICE_ID_PREFS_KEY, id).commit();
		}
		
		return id;
	}
	
	/**
	 * Reads the Base64 AES key from the session file. When none is stored, it generates one,
	 * encodes it and commits it, so later calls decrypt with the same key. If generation or
	 * encoding throws, or the stored text fails Base64 decoding, null is returned.
	 */
	private static SecretKey getSessionKey() {
		SharedPreferences prefs = getPrefs(Reserved.SESSION_PREFS_NAME);
		String keyString = prefs.getString(Reserved.SESSION_KEY_PREF_KEY, null);
		
		SecretKey skey = null;
		try {
			if (!TextUtils.isEmpty(keyString)) {
				byte[] keyBytes = Base64.decode(keyString, Base64.DEFAULT);
				skey = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
			} else {
				keyString = "";
				try {
					skey = CryptoUtil.generateKey();
					keyString = CryptoUtil.encodeKey(skey);
				} catch (Exception ex) {
					skey = null;
				}
				prefs.edit().putString(Reserved.SESSION_KEY_PREF_KEY, keyString).commit();
			}
		} catch (Exception e) {
		}
		
		return skey;
	}
	
	/**
	 * Clears only this user's per-user file; the shared session file is untouched.
	 */
	public static void clearUserSession(long userId) {
		getPrefs(Long.valueOf(userId) + Reserved.USER_SESSION_PREFS_NAME_SUFFIX)
			.edit().clear().commit();
	}
	
	public static void saveSession(long userId, String username, String password, 
			String token, AuthNetwork network, boolean isBusiness, Map<String, String> extras) {
		// All puts go into one editor and are written together by the single commit at the end.
		Editor prefs = getPrefs(Reserved.SESSION_PREFS_NAME).edit();
		prefs.putLong(Reserved.USER_ID_PREF_KEY, userId)
			.putString(Reserved.USERNAME_PREF_KEY, username)
			.putString(Reserved.TOKEN_PREF_KEY, token)
			.putString(Reserved.AUTH_MECH_PREF_KEY, network.name())
			.putBoolean(Reserved.IS_BUSINESS_USER_PREF_KEY, isBusiness);
		
		try {
			// getSessionKey may itself commit a newly generated key before this editor commits. If
			// encryption throws, the plaintext fallback below marks is_encrypted false so that
			// loadSession skips decryption.
			prefs.putString(Reserved.PASSWORD_PREF_KEY, CryptoUtil.encrypt(getSessionKey(), password))
				.putBoolean(Reserved.IS_ENCRYPTED_KEY, true);
		} catch (Exception ex) {
			prefs.putString(Reserved.PASSWORD_PREF_KEY, password)
				.putBoolean(Reserved.IS_ENCRYPTED_KEY, false);
		}
		
		try {
			// A null extras map is stored as "{}". If serialization fails, any previous extras
			// value stays in the file.
			prefs.putString(Reserved.AUTH_EXTRAS_PREF_KEY, 
					JsonMapper.toJson((extras == null) ? Collections.emptyMap() : extras));
		} catch (Exception ex) {
		}
		
		prefs.commit();
	}
	
	/**
	 * Returns null when no id is stored, since the -1 default fails the >= 0 check; a saved id of
	 * 0 still counts as a session. Values are Long for user_id, Boolean for is_business_user and a
	 * map for extras.
	 */
	public static Map<String, Object> loadSession() {
		Map<String, Object> session = null;
		
		SharedPreferences prefs = getPrefs(Reserved.SESSION_PREFS_NAME);
		long userId = prefs.getLong(Reserved.USER_ID_PREF_KEY, -1);
		if (userId >= 0) {
			session = new HashMap<String, Object>(8);
			session.put("user_id", userId);
			session.put("username", prefs.getString(Reserved.USERNAME_PREF_KEY, ""));
			session.put("token", prefs.getString(Reserved.TOKEN_PREF_KEY, ""));
			session.put("auth_mechanism", prefs.getString(Reserved.AUTH_MECH_PREF_KEY, ""));
			session.put("is_business_user", prefs.getBoolean(Reserved.IS_BUSINESS_USER_PREF_KEY, false));
			boolean isEncrypted = prefs.getBoolean(Reserved.IS_ENCRYPTED_KEY, false);
			
			// A decryption failure degrades to an empty password instead of dropping the whole
			// session.
			if (isEncrypted) {
				try {
					String password = CryptoUtil.decrypt(getSessionKey(), 
							prefs.getString(Reserved.PASSWORD_PREF_KEY, ""));
					session.put("password", password);
				} catch (Exception e) {
					session.put("password", "");
				}
			} else {
				session.put("password", 
						prefs.getString(Reserved.PASSWORD_PREF_KEY, ""));
			}
			
			// Missing extras default to "{}", an empty map. On a parse error, the extras key is
			// simply absent from the returned map.
			try {
				String extras = prefs.getString(Reserved.AUTH_EXTRAS_PREF_KEY, "{}");
				session.put("extras", JsonMapper.fromJsonType(extras, new ExtrasTypeReference()));
			} catch (Exception e) {
				Log.wtf("Preferences", "Error retrieving user session", e);
			}
		}
		
		return session;
	}
	
	/**
	 * The user id is read before clearing so the matching per-user file can be wiped too. Clearing
	 * the session file also removes the stored AES key, so the next save generates a new one. The
	 * device-id file is kept.
	 */
	public static void clearAllSessions() {
		SharedPreferences prefs = getPrefs(Reserved.SESSION_PREFS_NAME);
		long userId = prefs.getLong(Reserved.USER_ID_PREF_KEY, -1);
		if (userId >= 0) {
			getPrefs(Long.valueOf(userId) + Reserved.USER_SESSION_PREFS_NAME_SUFFIX)
				.edit().clear().commit();
		}
		prefs.edit().clear().commit();
	}
	
	/**
	 * Updates only the auth network and extras, leaving id, token and password as they were. A
	 * serialization failure is logged and the old extras are kept.
	 */
	public static void updateAuthExtras(AuthNetwork network, Map<String, String> extras) {
		Editor prefs = getPrefs(Reserved.SESSION_PREFS_NAME).edit();
		prefs.putString(Reserved.AUTH_MECH_PREF_KEY, network.name());
		
		try {
			prefs.putString(Reserved.AUTH_EXTRAS_PREF_KEY, 
					JsonMapper.toJson((extras == null) ? Collections.emptyMap() : extras));
		} catch (Exception ex) {
			Log.wtf("Preferences", "Error saving user session", ex);
		}
		
		prefs.commit();
	}
	
	/**
	 * Stores wall-clock milliseconds; the getter returns 0 if this was never marked.
	 */
	public static void markWebCookieSynced() {
		getPrefs(Reserved.SESSION_PREFS_NAME).edit().putLong(Reserved.WEB_COOKIE_LAST_SYNCED_PREF_KEY, 
				System.currentTimeMillis()).commit();
	}
	
	public static long getWebCookieLastSynced() {
		return getPrefs(Reserved.SESSION_PREFS_NAME).getLong(Reserved.WEB_COOKIE_LAST_SYNCED_PREF_KEY, 0);
	}
	
	/**
	 * Per-user timestamps live in that user's own file, and the getters return 0 for a user never
	 * synced.
	 */
	public static void markContactsSynced(long userId) {
		getPrefs(Long.valueOf(userId) + Reserved.USER_SESSION_PREFS_NAME_SUFFIX)
			.edit().putLong(Reserved.CONTACTS_LAST_SYNCED_PREF_KEY, 
				System.currentTimeMillis()).commit();
	}
	
	public static void markTeamMembersSynced(long userId) {
		getPrefs(Long.valueOf(userId) + Reserved.USER_SESSION_PREFS_NAME_SUFFIX)
			.edit().putLong(Reserved.TEAM_MEMBERS_LAST_SYNCED_PREF_KEY, 
				System.currentTimeMillis()).commit();
	}
	
	public static long getTeamMembersLastSynced(long userId) {
		return getPrefs(Long.valueOf(userId) + Reserved.USER_SESSION_PREFS_NAME_SUFFIX)
			      .getLong(Reserved.TEAM_MEMBERS_LAST_SYNCED_PREF_KEY, 0);
	}
	
	public static void markShareActivitySynced(long userId) {
		getPrefs(Long.valueOf(userId) + Reserved.USER_SESSION_PREFS_NAME_SUFFIX)
			.edit().putLong(Reserved.SHARE_ACTIVITY_LAST_SYNCED_PREF_KEY, 
				System.currentTimeMillis()).commit();
	}
	
	public static long getShareActivityLastSynced(long userId) {
		return getPrefs(Long.valueOf(userId) + Reserved.USER_SESSION_PREFS_NAME_SUFFIX)
			      .getLong(Reserved.SHARE_ACTIVITY_LAST_SYNCED_PREF_KEY, 0);
	}
	
	/**
	 * Kept per user, so each account has its own flag, which defaults to false.
	 */
	public static void markDeviceRegistered(long userId, boolean registered) {
		getPrefs(Long.valueOf(userId) + Reserved.USER_SESSION_PREFS_NAME_SUFFIX)
			.edit().putBoolean(Reserved.DEVICE_IS_REGISTERED_KEY, registered).commit();
	}
	
	public static boolean isDeviceRegistered(long userId) {
		return getPrefs(Long.valueOf(userId) + Reserved.USER_SESSION_PREFS_NAME_SUFFIX)
				.getBoolean(Reserved.DEVICE_IS_REGISTERED_KEY, false);
	}
	
	/**
	 * MODE_PRIVATE limits each file to this app's own access.
	 */
	private static SharedPreferences getPrefs(String name) {
		return App.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
}
