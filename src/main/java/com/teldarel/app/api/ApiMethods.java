/*
 * Builds and queues the app's REST calls. Each public method creates a response handler, reads the
 * current AuthSession when the endpoint needs one, and builds a JacksonRequest against a URL from
 * buildUrl. It then attaches headers and adds the request to RequestManager's queue. Replies
 * arrive later through that handler, and any exception thrown while building the request goes to
 * the same handler's onError, so callers see it as they would a network failure. Methods that need
 * a session show the no-user toast and never call the handler when none exists, and init() must
 * run before any method that reads emptyBody.
 */
package com.teldarel.app.api;

import android.text.TextUtils;

import com.teldarel.app.ContactAction;
import com.teldarel.app.Environments;
import com.teldarel.app.ErrorMessages;
import com.teldarel.app.RequestManager;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.api.callbacks.ContactImageUpdateForwarder;
import com.teldarel.app.api.callbacks.ContactInfoForwarder;
import com.teldarel.app.api.callbacks.ContactUpdateForwarder;
import com.teldarel.app.api.callbacks.ContactsListForwarder;
import com.teldarel.app.api.callbacks.KeyedRequestForwarder;
import com.teldarel.app.api.callbacks.MapPayloadForwarder;
import com.teldarel.app.api.callbacks.MapResultForwarder;
import com.teldarel.app.api.callbacks.NetworkListForwarder;
import com.teldarel.app.api.callbacks.ShareMultipleForwarder;
import com.teldarel.app.api.callbacks.ShareSingleForwarder;
import com.teldarel.app.api.callbacks.StatusMapForwarder;
import com.teldarel.app.api.callbacks.StatusMessageForwarder;
import com.teldarel.app.api.callbacks.UserDetailsForwarder;
import com.teldarel.app.api.callbacks.UserDetailsListForwarder;
import com.teldarel.app.api.callbacks.UserIdentityForwarder;
import com.teldarel.app.api.callbacks.VoidActionForwarder;
import com.teldarel.app.api.callbacks.VoidActionNotifier;
import com.teldarel.app.api.callbacks.VoidActionReporter;
import com.teldarel.app.api.callbacks.VoidResultForwarder;
import com.teldarel.app.api.callbacks.VoidResultNotifier;
import com.teldarel.app.api.callbacks.VoidResultRelay;
import com.teldarel.app.api.models.ApiUserDetails;
import com.teldarel.app.api.models.ContactImageUpdate;
import com.teldarel.app.api.models.ContactInfo;
import com.teldarel.app.api.models.ContactUpdate;
import com.teldarel.app.api.models.Contacts;
import com.teldarel.app.api.models.Network;
import com.teldarel.app.api.models.ResponseWrapper;
import com.teldarel.app.api.models.ShareActivityMultiple;
import com.teldarel.app.api.models.ShareActivitySingle;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthSession;

import java.util.HashMap;
import java.util.Map;

public final class ApiMethods {

	/**
	 * Only its runtime class is used: emptyBody.getClass() is HashMap.class, cast to
	 * Class<Map<String,Object>> so untyped JSON replies are parsed into a HashMap. It is null
	 * until init() runs; any earlier use throws NullPointerException inside the method's try
	 * block, so the handler's onError gets it and nothing is queued.
	 */
	private static Map<String, Object> emptyBody;

	/**
	 * Must run once before checkAvailability, reserve, signUp, getApiKey, getPostsCount or
	 * getShareToken, which read emptyBody. Calling it again is harmless because only the class of
	 * the map is used.
	 */
	public static void init() {
		emptyBody = new HashMap<>(1);
	}

	/**
	 * GETs the availability of icon, which is added to the JsonUrl from buildEndpoint before it is
	 * built; the handler is also given icon. No auth or device headers are set, so the default
	 * empty header map is sent.
	 */
	public static void checkAvailability(String icon, ApiParams apiParams) {
		StatusMapForwarder responseHandler = new StatusMapForwarder(icon, apiParams);
		try {
			JacksonRequest<Map<String, Object>> request = JacksonRequest.getFromUrl(ApiMethods.buildEndpoint("icon/check_availability")
									.add("icon", icon), (Class<Map<String, Object>>) (Class<?>) emptyBody.getClass(), responseHandler);
			RequestManager.addToQueue(request);
		} catch (Exception e) {
			// Build failures such as UnsupportedEncodingException from JsonUrl are reported
			// through the handler instead of being thrown to the caller.
			responseHandler.onError(e);
		}
	}

	/**
	 * POSTs icon as form params that JacksonRequest serializes to a JSON body; no session is used,
	 * only the device id header from withUdid.
	 */
	public static void reserve(String icon, ApiParams apiParams) {
		StatusMessageForwarder responseHandler = new StatusMessageForwarder(icon, apiParams);
		try {
			JacksonRequest<Map<String,Object>> request = JacksonRequest.post(ApiMethods.buildUrl("icon/reserve"),
					ApiFormParams.create(1)
									.add("icon", icon),
					(Class<Map<String, Object>>) (Class<?>) emptyBody.getClass(), responseHandler);
			request.withHeaders(ApiHeaders.create().withUdid(SessionPreferences.getDeviceId()));
			RequestManager.addToQueue(request);
		} catch (Exception e) {
			responseHandler.onError(e);
		}
	}

	/**
	 * Creates an account with a three-field JSON body; username and password are also handed to
	 * the handler. Only the device id header is sent, no session credentials.
	 */
	public static void signUp(String username, String email, String password, ApiParams apiParams) {
		KeyedRequestForwarder responseHandler = new KeyedRequestForwarder(username, password, apiParams);
		try {
			JacksonRequest<Map<String,Object>> request = JacksonRequest.post(ApiMethods.buildUrl("user/signup"),
					ApiFormParams.create(3)
									.add("username", username)
									.add("email", email)
									.add("password", password),
							(Class<Map<String, Object>>) (Class<?>) emptyBody.getClass(), responseHandler);
			request.withHeaders(ApiHeaders.create().withUdid(SessionPreferences.getDeviceId()));
			RequestManager.addToQueue(request);
		} catch (Exception e) {
			responseHandler.onError(e);
		}
	}

	/**
	 * Authenticates with Basic auth from email and password rather than a session, so it works
	 * before any AuthSession exists; the handler is also given the password.
	 */
	public static void getApiKey(String email, String password, ApiParams apiParams) {
		UserIdentityForwarder responseHandler = new UserIdentityForwarder(password, apiParams);
		try {
			JacksonRequest<Map<String,Object>> request = JacksonRequest.get(ApiMethods.buildUrl("api_key/get_key"), (Class<Map<String, Object>>) (Class<?>) emptyBody.getClass(), responseHandler);
			request.withHeaders(ApiHeaders.create().withBasicAuth(email, password));
			RequestManager.addToQueue(request);
		} catch (Exception e) {
			responseHandler.onError(e);
		}
	}

	/**
	 * Session-authenticated GET decoded as ResponseWrapper<ApiUserDetails>; a TypeReference
	 * subclass is used because a Class object cannot carry the generic parameter. With no session
	 * only the toast appears and the handler is never called.
	 */
	public static void getUserDetails(ApiParams apiParams) {
		UserDetailsListForwarder responseHandler = new UserDetailsListForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<ResponseWrapper<ApiUserDetails>> request = JacksonRequest.getTyped(ApiMethods.buildUrl("user-details"),
						new PrivateUserDetailsType(), responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * Same endpoint and response type as getUserDetails, but sends Basic auth built from email and
	 * password, so no stored session is required.
	 */
	public static void getUserDetailsWithCredentials(String email, String password, ApiParams apiParams) {
		UserDetailsListForwarder responseHandler = new UserDetailsListForwarder(apiParams);
		try {
			JacksonRequest<ResponseWrapper<ApiUserDetails>> request = JacksonRequest.getTyped(ApiMethods.buildUrl("user-details"),
					new CredentialUserDetailsType(), responseHandler);
			request.withHeaders(ApiHeaders.create().withBasicAuth(email, password));
			RequestManager.addToQueue(request);
		} catch (Exception e) {
			responseHandler.onError(e);
		}
	}

	/**
	 * Reply is a bare ApiUserDetails, not wrapped; userId 42 gives the path profile-details/42/
	 * once buildUrl adds the slash.
	 */
	public static void getProfileDetails(long userId, ApiParams apiParams) {
		UserDetailsForwarder responseHandler = new UserDetailsForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<ApiUserDetails> request = JacksonRequest.get(ApiMethods.buildUrl("profile-details/" + userId),
						ApiUserDetails.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * Sends no headers at all, so it runs without credentials and skips the session check; the
	 * reply uses the wrapped type.
	 */
	public static void getPublicProfileDetails(long userId, ApiParams apiParams) {
		UserDetailsListForwarder responseHandler = new UserDetailsListForwarder(apiParams);
		try {
			JacksonRequest<ResponseWrapper<ApiUserDetails>> request = JacksonRequest.getTyped(ApiMethods.buildUrl("public-profile-details/" + userId),
					new PublicProfileDetailsType(), responseHandler);
			RequestManager.addToQueue(request);
		} catch (Exception e) {
			responseHandler.onError(e);
		}
	}

	public static void getPostsCount(ApiParams apiParams) {
		MapResultForwarder responseHandler = new MapResultForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				// The path already ends in "/", so buildUrl leaves it unchanged; the reply is
				// parsed into a HashMap through the emptyBody class.
				JacksonRequest<Map<String,Object>> request = JacksonRequest.get(ApiMethods.buildUrl("posts/count/"),
						(Class<Map<String, Object>>) (Class<?>) emptyBody.getClass(), responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * PUTs params as the JSON body to update-contact/, using buildEndpoint because put only
	 * accepts a JsonUrl; the reply is parsed into ContactUpdate.
	 */
	public static void updateContact(ApiFormParams params, ApiParams apiParams) {
		ContactUpdateForwarder responseHandler = new ContactUpdateForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<ContactUpdate> request = JacksonRequest.put(ApiMethods.buildEndpoint("update-contact/"),
						params, ContactUpdate.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * Uses POST through postToUrl, not PUT, to the profile-image path; whatever params holds is
	 * serialized to JSON like any other body.
	 */
	public static void updateContactImage(ApiFormParams params, ApiParams apiParams) {
		ContactImageUpdateForwarder responseHandler = new ContactImageUpdateForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<ContactImageUpdate> request = JacksonRequest.postToUrl(ApiMethods.buildEndpoint("update-contact/update-contact-profile-image/"),
						params, ContactImageUpdate.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * Creates an entry of the given kind; contactEndpoint picks the path from contactType, so
	 * EMAIL posts to contact-email/. The handler is given contactType as well.
	 */
	public static void addContactInfo(ContactAction contactType, ApiFormParams params, ApiParams apiParams) {
		ContactInfoForwarder responseHandler = new ContactInfoForwarder(contactType, apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<ContactInfo> request = JacksonRequest.postToUrl(ApiMethods.contactEndpoint(contactType),
						params, ContactInfo.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * PUTs to the kind's path plus pkId, so PHONE with 7 gives contact-phone/7/. A long never
	 * turns into an empty string, so the id is always appended.
	 */
	public static void updateContactInfo(long pkId, ContactAction contactType, ApiFormParams params, ApiParams apiParams) {
		ContactInfoForwarder responseHandler = new ContactInfoForwarder(contactType, apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<ContactInfo> request = JacksonRequest.put(ApiMethods.contactEndpointWithValue(contactType, String.valueOf(pkId)),
						params, ContactInfo.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * DELETE to the same per-entry path. The Void response type makes JacksonRequest skip JSON
	 * parsing and store any Set-Cookie header instead. Results go out as EventBus events from
	 * DeleteContactInfoListener.
	 */
	public static void deleteContactInfo(long pkId, ContactAction contactType, ApiParams apiParams) {
		DeleteContactInfoListener responseHandler = new DeleteContactInfoListener(contactType, apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<Void> request = JacksonRequest.deleteFromUrl(ApiMethods.contactEndpointWithValue(contactType, String.valueOf(pkId)),
										Void.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * The reply is decoded with NetworkListType into ResponseWrapper<Network>.
	 */
	public static void getNetworks(ApiParams apiParams) {
		NetworkListForwarder responseHandler = new NetworkListForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<ResponseWrapper<Network>> request = JacksonRequest.getTyped(ApiMethods.buildUrl("network"),
						new NetworkListType(), responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * POSTs network and token as a JSON body. The reply has the same wrapped Network type and the
	 * same handler class as getNetworks.
	 */
	public static void connectNetwork(String network, String token, ApiParams apiParams) {
		NetworkListForwarder responseHandler = new NetworkListForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<ResponseWrapper<Network>> request = JacksonRequest.postTyped(ApiMethods.buildUrl("network/connect"),
						ApiFormParams.create().add("network", network).add("token", token), new NetworkConnectType(), responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * The id goes into the path, so 3 gives network/3/. Void means the reply body is ignored and
	 * success passes null to the handler.
	 */
	public static void deleteNetwork(int id, ApiParams apiParams) {
		VoidActionForwarder responseHandler = new VoidActionForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<Void> request = JacksonRequest.delete(ApiMethods.buildUrl("network/" + id),
						Void.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * The reply is decoded with ContactsListType into ResponseWrapper<Contacts>.
	 */
	public static void getTeamMembers(ApiParams apiParams) {
		ContactsListForwarder responseHandler = new ContactsListForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<ResponseWrapper<Contacts>> request = JacksonRequest.getTyped(ApiMethods.buildUrl("team_members"),
						new ContactsListType(), responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * Void response: the reply body is not parsed, any Set-Cookie header is stored, and success
	 * carries null.
	 */
	public static void addFriendNote(ApiFormParams params, ApiParams apiParams) {
		VoidResultForwarder responseHandler = new VoidResultForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<Void> request = JacksonRequest.post(ApiMethods.buildUrl("friend/add_note/"),
						params, Void.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * POSTs params and parses the reply into a single ShareActivitySingle.
	 */
	public static void shareActivitySingle(ApiFormParams params, ApiParams apiParams) {
		ShareSingleForwarder responseHandler = new ShareSingleForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<ShareActivitySingle> request = JacksonRequest.post(ApiMethods.buildUrl("share/share/"),
						params, ShareActivitySingle.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * The reply is read into a HashMap through the emptyBody class, so emptyBody must already be
	 * set.
	 */
	public static void getShareToken(ApiParams apiParams) {
		MapPayloadForwarder responseHandler = new MapPayloadForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<Map<String, Object>> request = JacksonRequest.get(ApiMethods.buildUrl("share/share_token/"),
						(Class<Map<String, Object>>) (Class<?>) emptyBody.getClass(), responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * The whole reply is parsed as one ShareActivityMultiple object, not a wrapped list.
	 */
	public static void getShareActivities(ApiParams apiParams) {
		ShareMultipleForwarder responseHandler = new ShareMultipleForwarder(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<ShareActivityMultiple> request = JacksonRequest.get(ApiMethods.buildUrl("share/share_activity/"),
						ShareActivityMultiple.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * Same shape as addFriendNote: JSON body, Void reply, cookies stored on success.
	 */
	public static void addShareNote(ApiFormParams params, ApiParams apiParams) {
		VoidResultNotifier responseHandler = new VoidResultNotifier(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<Void> request = JacksonRequest.post(ApiMethods.buildUrl("share/add-share-note/"),
						params, Void.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * Asks for the session with a GET whose Void response stores any Set-Cookie header from the reply.
	 */
	public static void getSessionCookie(ApiParams apiParams) {
		VoidActionReporter responseHandler = new VoidActionReporter(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<Void> request = JacksonRequest.get(ApiMethods.buildUrl("session/"),
						Void.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * The body's user field comes from session.userId, not from the caller, and device_type is
	 * fixed to "android" next to the given token.
	 */
	public static void addMobileDevice(String token, ApiParams apiParams) {
		VoidResultRelay responseHandler = new VoidResultRelay(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<Void> request = JacksonRequest.post(ApiMethods.buildUrl("user/add_mobile_device/"),
						ApiFormParams.create(3).add("user", session.userId)
								.add("device_type", "android")
								.add("token", token),
								Void.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * The token goes into the path after the fixed android segment, and buildUrl then adds the
	 * closing slash, so "abc" becomes user/remove_mobile_device/android/abc/.
	 */
	public static void removeMobileDevice(String token, ApiParams apiParams) {
		VoidActionNotifier responseHandler = new VoidActionNotifier(apiParams);
		AuthSession session = AuthManager.getInstance().getSession();
		if (session == null) {
			ErrorMessages.showNoUserToast();
		} else {
			try {
				JacksonRequest<Void> request = JacksonRequest.delete(ApiMethods.buildUrl("user/remove_mobile_device/android/" + token),
						Void.class, responseHandler);
				request.withHeaders(ApiHeaders.create().withCredentials(session));
				RequestManager.addToQueue(request);
			} catch (Exception e) {
				responseHandler.onError(e);
			}
		}
	}

	/**
	 * Adds "/" when missing, then prefixes Environments.environment.getApiRoot(), so "network"
	 * becomes root + "network/" while "posts/count/" stays as is. path must be non-empty, because
	 * substring(length - 1) on "" throws StringIndexOutOfBoundsException. The root is read on
	 * every call, so a changed environment affects later requests.
	 */
	private static String buildUrl(String path) {
		if (!path.substring(path.length() - 1).equals("/")) {
			path += "/";
		}
		return Environments.environment.getApiRoot() + path;
	}

	/**
	 * Wraps the URL for requests that need a JsonUrl, such as the put, postToUrl, deleteFromUrl
	 * and getFromUrl factories.
	 */
	private static JsonUrl buildEndpoint(String path) {
		return JsonUrl.of(ApiMethods.buildUrl(path));
	}

	/**
	 * Passes a null value so the collection path is used, as when creating an entry.
	 */
	private static JsonUrl contactEndpoint(ContactAction contactType) {
		return contactEndpointWithValue(contactType, null);
	}

	/**
	 * Maps contactType to its path segment and, when value is given, appends it. For example,
	 * WEBSITE with "12" gives contact-website/12/, and WEBSITE with null gives contact-website/.
	 */
	private static JsonUrl contactEndpointWithValue(ContactAction contactType, String value) {
		String endpoint = null;
		switch (contactType) {
			case EMAIL:
				endpoint = "contact-email/";
				break;
			case PHONE:
				endpoint = "contact-phone/";
				break;
			case WEBSITE:
				endpoint = "contact-website/";
				break;
			case HANDLE:
				endpoint = "contact-handle/";
		}
		// TextUtils.isEmpty is true for both null and "", so either returns the bare collection
		// path.
		if (TextUtils.isEmpty(value)) {
			return JsonUrl.of(ApiMethods.buildUrl(endpoint));
		}
		return JsonUrl.of(ApiMethods.buildUrl(endpoint + value));
	}

}
