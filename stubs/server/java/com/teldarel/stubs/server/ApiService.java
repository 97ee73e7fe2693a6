/*
 * Stand-in for the placard.example API (https://placard.example/apis/v1/, as ApiMethods calls it)
 * and for the profile images it hands out (https://placard.example/media/...). It keeps every
 * member in memory and answers from what it was sent: names checked, reserved and signed up, keys
 * by basic auth (name or email with password, or a network with a token pair that OAuthService
 * issued), details, contact info, networks, team members, notes, shares, the session cookie and
 * mobile devices. Errors come back as ErrorMessages reads them: 400 with {"resource": {"field":
 * ["message"]}}, 401 and 404 with {"error_message": "..."}.
 */
package com.teldarel.stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ApiService implements HttpHandler {

	static final String BASE_URL = "https://placard.example";
	private static final String ROOT = "/apis/v1/";
	private static final String MEDIA = "/media/";
	private static final String JSON = "application/json; charset=utf-8";

	/** Which contact info a reader may see: the owner all, another member contact_visible, anyone public_visible. */
	private enum Reader { OWNER, MEMBER, PUBLIC }

	static final class Account {
		final long id;
		final String username;
		String email;
		final String password;
		final String key;
		String firstName;
		String lastName;
		String title;
		String organization;
		String blurb;
		String profileImage;
		Long team;
		int unread;
		int archived;
		String shareToken;
		final List<Contact> contacts = new ArrayList<>();
		final List<NetworkLink> networks = new ArrayList<>();
		/** This member's notes on others, by their user id. */
		final Map<Long, String> notes = new HashMap<>();
		final List<Share> shares = new ArrayList<>();
		final Set<String> devices = new LinkedHashSet<>();

		Account(long id, String username, String email, String password, String key) {
			this.id = id;
			this.username = username;
			this.email = email;
			this.password = password;
			this.key = key;
		}
	}

	static final class Contact {
		final long id;
		/** email, phone, website or handle: the JSON key of the value and the path contact-KIND. */
		final String kind;
		String value;
		String type;
		boolean publicVisible;
		boolean contactVisible;
		boolean signatureVisible;

		Contact(long id, String kind) {
			this.id = id;
			this.kind = kind;
		}
	}

	static final class NetworkLink {
		final long id;
		final String provider;
		/** The OAuthService member id, or the Facebook token. */
		final String member;

		NetworkLink(long id, String provider, String member) {
			this.id = id;
			this.provider = provider;
			this.member = member;
		}
	}

	static final class Share {
		final long id;
		final String email;
		final String phone;
		final String message;
		final long timestamp;
		String note;

		Share(long id, String email, String phone, String message, long timestamp) {
			this.id = id;
			this.email = email;
			this.phone = phone;
			this.message = message;
			this.timestamp = timestamp;
		}
	}

	/** A reply: status and a JSON body (null for none). */
	private static final class Reply {
		final int status;
		final Object body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Reply(int status, Object body) {
			this.status = status;
			this.body = body;
		}
	}

	private static final class BadRequest extends Exception {
		private static final long serialVersionUID = 1L;

		final transient Reply reply;

		BadRequest(Reply reply) {
			super(null, null, false, false);
			this.reply = reply;
		}
	}

	private final ObjectMapper mapper = new ObjectMapper();
	private final SecureRandom random = new SecureRandom();
	private final OAuthService oauth;

	private final Map<Long, Account> accounts = new LinkedHashMap<>();
	/** Reserved names (lower case) and the X-UDID of the device that reserved each. */
	private final Map<String, String> reservations = new HashMap<>();
	/** Uploaded profile images by their path under /media/. */
	private final Map<String, byte[]> images = new HashMap<>();
	private long nextId;
	private long nextTeam;

	ApiService(OAuthService oauth) {
		this.oauth = oauth;
		reset();
	}

	synchronized void reset() {
		accounts.clear();
		reservations.clear();
		images.clear();
		nextId = 1;
		nextTeam = 1;
	}

	// ================================================================================
	// Seeding, for what only a web page or another member would make
	// ================================================================================

	synchronized long addUser(String username, String email, String password, String firstName, String lastName) {
		if (findByName(username) != null || (email != null && findByEmail(email) != null)) {
			throw new IllegalArgumentException("Name or email already taken: " + username + ", " + email);
		}
		Account account = createAccount(username, email, password);
		account.firstName = firstName;
		account.lastName = lastName;
		return account.id;
	}

	synchronized void addContactInfo(String username, String kind, String value) {
		if (!isContactKind(kind)) {
			throw new IllegalArgumentException("Not a contact kind: " + kind);
		}
		Contact contact = new Contact(nextId++, kind);
		contact.value = value;
		contact.type = "";
		contact.publicVisible = true;
		contact.contactVisible = true;
		contact.signatureVisible = false;
		seeded(username).contacts.add(contact);
	}

	synchronized void addTeamMember(String username, String memberUsername) {
		Account owner = seeded(username);
		Account member = seeded(memberUsername);
		if (owner.team == null) {
			owner.team = member.team != null ? member.team : nextTeam++;
		}
		member.team = owner.team;
	}

	synchronized void setPostCounts(String username, int unread, int archived) {
		Account account = seeded(username);
		account.unread = unread;
		account.archived = archived;
	}

	synchronized List<String> mobileDevices(String username) {
		return new ArrayList<>(seeded(username).devices);
	}

	private Account seeded(String username) {
		Account account = findByName(username);
		if (account == null) {
			throw new IllegalArgumentException("No such user: " + username);
		}
		return account;
	}

	// ================================================================================
	// Requests
	// ================================================================================

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		if (path.startsWith(MEDIA)) {
			byte[] image = images.get(path);
			if (image == null || !"GET".equals(exchange.getRequestMethod())) {
				Exchanges.sendText(exchange, 404, "text/plain; charset=utf-8", "Not found");
			} else {
				Exchanges.send(exchange, 200, "image/jpeg", image);
			}
			return;
		}
		// Segments stay encoded until read, so an encoded "/" in a device token cannot split one.
		Reply reply;
		try {
			if (!path.startsWith(ROOT)) {
				throw new BadRequest(notFound());
			}
			String rest = path.substring(ROOT.length());
			if (!rest.endsWith("/")) {
				rest += "/";
			}
			reply = route(exchange, exchange.getRequestMethod(), rest.split("/"));
		} catch (BadRequest e) {
			reply = e.reply;
		} catch (RuntimeException e) {
			reply = new Reply(500, message(String.valueOf(e)));
		}
		for (Map.Entry<String, String> header : reply.headers.entrySet()) {
			exchange.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		byte[] body = reply.body == null ? null : mapper.writeValueAsBytes(reply.body);
		Exchanges.send(exchange, reply.status, JSON, body);
	}

	private Reply route(HttpExchange exchange, String method, String[] path) throws IOException, BadRequest {
		String resource = path[0];
		switch (resource) {
			case "icon":
				if (is(path, "check_availability") && "GET".equals(method)) {
					return checkAvailability(Exchanges.query(exchange).get("icon"));
				}
				if (is(path, "reserve") && "POST".equals(method)) {
					return reserve(body(exchange), exchange.getRequestHeaders().getFirst("X-UDID"));
				}
				break;
			case "user":
				if (is(path, "signup") && "POST".equals(method)) {
					return signUp(body(exchange), exchange.getRequestHeaders().getFirst("X-UDID"));
				}
				if (is(path, "add_mobile_device") && "POST".equals(method)) {
					return addMobileDevice(authenticate(exchange), body(exchange));
				}
				if (path.length == 4 && "remove_mobile_device".equals(path[1]) && "DELETE".equals(method)) {
					return removeMobileDevice(authenticate(exchange), path[2], Exchanges.decode(path[3].replace("+", "%2B")));
				}
				break;
			case "api_key":
				if (is(path, "get_key") && "GET".equals(method)) {
					Account account = authenticate(exchange);
					return new Reply(200, map("key", account.key, "username", account.username, "id", account.id));
				}
				break;
			case "user-details":
				if (path.length == 1 && "GET".equals(method)) {
					Account account = authenticate(exchange);
					return new Reply(200, map("objects", Collections.singletonList(details(account, account, Reader.OWNER))));
				}
				break;
			case "profile-details":
				if (path.length == 2 && "GET".equals(method)) {
					Account reader = authenticate(exchange);
					Account account = accounts.get(parseId(path[1]));
					if (account == null) {
						return notFound();
					}
					return new Reply(200, details(account, reader, account == reader ? Reader.OWNER : Reader.MEMBER));
				}
				break;
			case "public-profile-details":
				if (path.length == 2 && "GET".equals(method)) {
					Account account = accounts.get(parseId(path[1]));
					List<Object> objects = new ArrayList<>(1);
					if (account != null) {
						objects.add(details(account, null, Reader.PUBLIC));
					}
					return new Reply(200, map("objects", objects));
				}
				break;
			case "posts":
				if (is(path, "count") && "GET".equals(method)) {
					Account account = authenticate(exchange);
					return new Reply(200, map("count", map("unread", account.unread, "archived", account.archived)));
				}
				break;
			case "update-contact":
				if (path.length == 1 && "PUT".equals(method)) {
					return updateContact(authenticate(exchange), body(exchange));
				}
				if (is(path, "update-contact-profile-image") && "POST".equals(method)) {
					return updateContactImage(authenticate(exchange), body(exchange));
				}
				break;
			case "contact-email":
			case "contact-phone":
			case "contact-website":
			case "contact-handle":
				return contactInfo(exchange, method, resource.substring("contact-".length()), path);
			case "network":
				if (path.length == 1 && "GET".equals(method)) {
					return networks(authenticate(exchange));
				}
				if (is(path, "connect") && "POST".equals(method)) {
					return connectNetwork(authenticate(exchange), body(exchange));
				}
				if (path.length == 2 && "DELETE".equals(method)) {
					return deleteNetwork(authenticate(exchange), parseId(path[1]));
				}
				break;
			case "team_members":
				if (path.length == 1 && "GET".equals(method)) {
					return teamMembers(authenticate(exchange));
				}
				break;
			case "friend":
				if (is(path, "add_note") && "POST".equals(method)) {
					return addFriendNote(authenticate(exchange), body(exchange));
				}
				break;
			case "share":
				if (is(path, "share") && "POST".equals(method)) {
					return share(authenticate(exchange), body(exchange));
				}
				if (is(path, "share_token") && "GET".equals(method)) {
					return shareToken(authenticate(exchange));
				}
				if (is(path, "share_activity") && "GET".equals(method)) {
					return shareActivity(authenticate(exchange));
				}
				if (is(path, "add-share-note") && "POST".equals(method)) {
					return addShareNote(authenticate(exchange), body(exchange));
				}
				break;
			case "session":
				if (path.length == 1 && "GET".equals(method)) {
					return session(authenticate(exchange));
				}
				break;
			default:
				break;
		}
		return notFound();
	}

	private static boolean is(String[] path, String action) {
		return path.length == 2 && action.equals(path[1]);
	}

	// ================================================================================
	// Names, sign-up, keys
	// ================================================================================

	private Reply checkAvailability(String icon) throws BadRequest {
		icon = required("icon", "icon", icon);
		return new Reply(200, map("status", findByName(icon) == null));
	}

	private Reply reserve(Map<String, Object> body, String udid) throws BadRequest {
		String icon = required("icon", "icon", string(body, "icon"));
		udid = required("icon", "udid", udid);
		if (!isFree(icon, udid)) {
			throw new BadRequest(fieldError("icon", "icon", "The name " + icon + " is already taken."));
		}
		reservations.put(icon.toLowerCase(Locale.ROOT), udid);
		return new Reply(200, map("status", true, "message", "The name " + icon + " is reserved for you."));
	}

	/**
	 * A sign-up by email carries a password; one by network carries the network's name as the
	 * email and "oauth_token_secret=S&oauth_token=T" as the password.
	 */
	private Reply signUp(Map<String, Object> body, String udid) throws BadRequest {
		String username = required("user", "username", string(body, "username")).trim();
		String email = required("user", "email", string(body, "email")).trim();
		String password = required("user", "password", string(body, "password"));
		if (!isFree(username, udid)) {
			throw new BadRequest(fieldError("user", "username", "The name " + username + " is already taken."));
		}
		Account account;
		if (OAuthService.isProvider(email)) {
			Map<String, String> pair = Exchanges.parseForm(password);
			OAuthService.Member member = oauth.memberOf(email, pair.get("oauth_token"), pair.get("oauth_token_secret"));
			if (member == null) {
				throw new BadRequest(unauthorized());
			}
			if (findByNetwork(email, member.id) != null) {
				throw new BadRequest(fieldError("user", email, "This " + email + " account is already linked to another name."));
			}
			account = createAccount(username, null, null);
			account.networks.add(new NetworkLink(nextId++, email, member.id));
		} else {
			if (email.indexOf('@') <= 0 || email.indexOf('@') == email.length() - 1) {
				throw new BadRequest(fieldError("user", "email", "Enter a valid email address."));
			}
			if (findByEmail(email) != null) {
				throw new BadRequest(fieldError("user", "email", "A user with this email already exists."));
			}
			account = createAccount(username, email, password);
		}
		reservations.remove(username.toLowerCase(Locale.ROOT));
		return new Reply(201, map("key", account.key, "username", account.username, "id", account.id));
	}

	/** Not a member's name, and not reserved by another device. */
	private boolean isFree(String username, String udid) {
		String holder = reservations.get(username.toLowerCase(Locale.ROOT));
		return findByName(username) == null && (holder == null || holder.equals(udid));
	}

	private Account createAccount(String username, String email, String password) {
		Account account = new Account(nextId++, username, email, password, newSecret(20));
		accounts.put(account.id, account);
		return account;
	}

	/**
	 * Basic auth: a name or email with the password or the API key, or a network name with a token
	 * pair that OAuthService issued for a member linked to an account. Anything else is a 401.
	 */
	private Account authenticate(HttpExchange exchange) throws BadRequest {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
			throw new BadRequest(unauthorized());
		}
		String credentials;
		try {
			credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new BadRequest(unauthorized());
		}
		int colon = credentials.indexOf(':');
		if (colon < 0) {
			throw new BadRequest(unauthorized());
		}
		String id = credentials.substring(0, colon);
		String secret = credentials.substring(colon + 1);
		Account account = null;
		if (OAuthService.isProvider(id) && secret.contains("oauth_token=")) {
			Map<String, String> pair = Exchanges.parseForm(secret);
			OAuthService.Member member = oauth.memberOf(id, pair.get("oauth_token"), pair.get("oauth_token_secret"));
			if (member != null) {
				account = findByNetwork(id, member.id);
			}
		} else {
			Account named = findByName(id);
			if (named == null) {
				named = findByEmail(id);
			}
			if (named != null && (secret.equals(named.key) || (named.password != null && secret.equals(named.password)))) {
				account = named;
			}
		}
		if (account == null) {
			throw new BadRequest(unauthorized());
		}
		return account;
	}

	private Account findByName(String username) {
		for (Account account : accounts.values()) {
			if (account.username.equalsIgnoreCase(username)) {
				return account;
			}
		}
		return null;
	}

	private Account findByEmail(String email) {
		for (Account account : accounts.values()) {
			if (account.email != null && account.email.equalsIgnoreCase(email)) {
				return account;
			}
		}
		return null;
	}

	private Account findByNetwork(String provider, String member) {
		for (Account account : accounts.values()) {
			for (NetworkLink link : account.networks) {
				if (link.provider.equals(provider) && link.member.equals(member)) {
					return account;
				}
			}
		}
		return null;
	}

	// ================================================================================
	// Details and contact info
	// ================================================================================

	private Map<String, Object> details(Account account, Account reader, Reader as) {
		Map<String, Object> details = new LinkedHashMap<>();
		details.put("id", account.id);
		details.put("first_name", account.firstName);
		details.put("last_name", account.lastName);
		details.put("title", account.title);
		details.put("profile_image", account.profileImage);
		details.put("company_logo", null);
		details.put("profile_color", null);
		details.put("is_icon_pro", false);
		details.put("is_business_user", account.team != null);
		details.put("organization", account.organization);
		details.put("blurb", account.blurb);
		details.put("note", reader == null || reader == account ? null : reader.notes.get(account.id));
		details.put("user", map("id", account.id, "username", account.username,
				"email", as == Reader.PUBLIC ? null : account.email));
		details.put("emails", contacts(account, "email", as));
		details.put("phones", contacts(account, "phone", as));
		details.put("websites", contacts(account, "website", as));
		details.put("handles", contacts(account, "handle", as));
		details.put("resource_uri", ROOT + "user-details/" + account.id + "/");
		return details;
	}

	private List<Object> contacts(Account account, String kind, Reader as) {
		List<Object> list = new ArrayList<>();
		for (Contact contact : account.contacts) {
			if (contact.kind.equals(kind) && (as == Reader.OWNER
					|| (as == Reader.MEMBER && contact.contactVisible)
					|| (as == Reader.PUBLIC && contact.publicVisible))) {
				list.add(contactJson(contact));
			}
		}
		return list;
	}

	private static Map<String, Object> contactJson(Contact contact) {
		Map<String, Object> json = new LinkedHashMap<>();
		json.put("id", contact.id);
		json.put(contact.kind, contact.value);
		json.put("type", contact.type);
		json.put("public_visible", contact.publicVisible);
		json.put("contact_visible", contact.contactVisible);
		json.put("email_signature_visible", contact.signatureVisible);
		json.put("resource_uri", ROOT + "contact-" + contact.kind + "/" + contact.id + "/");
		return json;
	}

	/**
	 * A PUT replaces the text fields: one left out of the body is cleared.
	 */
	private Reply updateContact(Account account, Map<String, Object> body) throws BadRequest {
		String email = string(body, "email");
		if (email != null && !email.isEmpty() && !email.equalsIgnoreCase(account.email)) {
			Account other = findByEmail(email);
			if (other != null) {
				throw new BadRequest(fieldError("contact", "email", "A user with this email already exists."));
			}
			account.email = email;
		}
		account.firstName = string(body, "first_name");
		account.lastName = string(body, "last_name");
		account.title = string(body, "title");
		account.organization = string(body, "organization");
		account.blurb = string(body, "blurb");
		return new Reply(200, map("first_name", account.firstName, "last_name", account.lastName,
				"title", account.title, "organization", account.organization, "blurb", account.blurb));
	}

	/**
	 * The body's profile_image is {"name": ..., "file": base64}; the picture is kept and served
	 * under /media/, and its URL becomes the profile image.
	 */
	private Reply updateContactImage(Account account, Map<String, Object> body) throws BadRequest {
		Object image = body.get("profile_image");
		Object file = image instanceof Map ? ((Map<?, ?>) image).get("file") : null;
		byte[] bytes;
		try {
			bytes = file == null ? new byte[0] : Base64.getMimeDecoder().decode(String.valueOf(file));
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		if (bytes.length == 0) {
			throw new BadRequest(fieldError("contact", "profile_image", "Upload a valid image."));
		}
		String path = MEDIA + "profile_images/" + account.id + "-" + newSecret(8) + ".jpg";
		images.put(path, bytes);
		account.profileImage = BASE_URL + path;
		return new Reply(200, map("profile_image", account.profileImage));
	}

	private Reply contactInfo(HttpExchange exchange, String method, String kind, String[] path) throws IOException, BadRequest {
		Account account = authenticate(exchange);
		if (path.length == 1 && "POST".equals(method)) {
			Map<String, Object> body = body(exchange);
			Contact contact = new Contact(nextId++, kind);
			fillContact(contact, body);
			account.contacts.add(contact);
			return new Reply(201, contactJson(contact));
		}
		if (path.length == 2 && ("PUT".equals(method) || "DELETE".equals(method))) {
			long id = parseId(path[1]);
			for (Iterator<Contact> it = account.contacts.iterator(); it.hasNext(); ) {
				Contact contact = it.next();
				if (contact.id == id && contact.kind.equals(kind)) {
					if ("DELETE".equals(method)) {
						it.remove();
						return new Reply(204, null);
					}
					fillContact(contact, body(exchange));
					return new Reply(200, contactJson(contact));
				}
			}
		}
		return notFound();
	}

	private static void fillContact(Contact contact, Map<String, Object> body) throws BadRequest {
		contact.value = required("contact_" + contact.kind, contact.kind, string(body, contact.kind)).trim();
		contact.type = string(body, "type");
		contact.publicVisible = bool(body, "public_visible");
		contact.contactVisible = bool(body, "contact_visible");
		contact.signatureVisible = bool(body, "email_signature_visible");
	}

	// ================================================================================
	// Networks and team members
	// ================================================================================

	private Reply networks(Account account) {
		List<Object> objects = new ArrayList<>();
		for (NetworkLink link : account.networks) {
			objects.add(map("id", link.id, "provider", link.provider,
					"resource_uri", ROOT + "network/" + link.id + "/"));
		}
		return new Reply(200, map("objects", objects));
	}

	/**
	 * Twitter and LinkedIn need a token pair that OAuthService issued; Facebook, which is not
	 * served, takes any access token. A network of the same kind already linked is replaced.
	 */
	private Reply connectNetwork(Account account, Map<String, Object> body) throws BadRequest {
		String provider = required("network", "network", string(body, "network"));
		String token = required("network", "token", string(body, "token"));
		String member;
		if (OAuthService.isProvider(provider)) {
			Map<String, String> pair = Exchanges.parseForm(token);
			OAuthService.Member oauthMember = oauth.memberOf(provider, pair.get("oauth_token"), pair.get("oauth_token_secret"));
			if (oauthMember == null) {
				throw new BadRequest(fieldError("network", "token", "The " + provider + " access token is not valid."));
			}
			member = oauthMember.id;
			Account other = findByNetwork(provider, member);
			if (other != null && other != account) {
				throw new BadRequest(fieldError("network", "network", "This " + provider + " account is already linked to another name."));
			}
		} else if ("facebook".equals(provider)) {
			member = token;
		} else {
			throw new BadRequest(fieldError("network", "network", "Unknown network: " + provider));
		}
		account.networks.removeIf(link -> link.provider.equals(provider));
		account.networks.add(new NetworkLink(nextId++, provider, member));
		Reply reply = networks(account);
		return new Reply(201, reply.body);
	}

	private Reply deleteNetwork(Account account, long id) {
		boolean removed = account.networks.removeIf(link -> link.id == id);
		return removed ? new Reply(204, null) : notFound();
	}

	private Reply teamMembers(Account account) {
		List<Object> members = new ArrayList<>();
		if (account.team != null) {
			for (Account member : accounts.values()) {
				if (member != account && account.team.equals(member.team)) {
					members.add(details(member, account, Reader.MEMBER));
				}
			}
		}
		return new Reply(200, map("objects", Collections.singletonList(
				map("team_members", members, "invites", new ArrayList<>()))));
	}

	private Reply addFriendNote(Account account, Map<String, Object> body) throws BadRequest {
		Account friend = accounts.get(parseId(required("note", "user_id", string(body, "user_id"))));
		if (friend == null) {
			return notFound();
		}
		String note = string(body, "note");
		account.notes.put(friend.id, note);
		return new Reply(201, map("user_id", friend.id, "note", note));
	}

	// ================================================================================
	// Shares, session, devices
	// ================================================================================

	/**
	 * The target goes in "email" whether it is an address or a phone number; one without "@" is
	 * kept as a phone share.
	 */
	private Reply share(Account account, Map<String, Object> body) throws BadRequest {
		String target = required("share", "email", string(body, "email")).trim();
		boolean isEmail = target.indexOf('@') >= 0;
		Share share = new Share(nextId++, isEmail ? target : null, isEmail ? null : target,
				string(body, "message"), System.currentTimeMillis());
		account.shares.add(share);
		return new Reply(201, map("share_object", shareJson(share)));
	}

	private Reply shareToken(Account account) {
		if (account.shareToken == null) {
			account.shareToken = newSecret(12);
		}
		return new Reply(200, map("token", account.shareToken,
				"access_url", BASE_URL + "/" + account.username + "/?share_token=" + account.shareToken));
	}

	private Reply shareActivity(Account account) {
		List<Object> activity = new ArrayList<>();
		for (int i = account.shares.size() - 1; i >= 0; i--) {
			activity.add(shareJson(account.shares.get(i)));
		}
		return new Reply(200, map("activity", activity));
	}

	private Reply addShareNote(Account account, Map<String, Object> body) throws BadRequest {
		long id = parseId(required("share", "share_activity_id", string(body, "share_activity_id")));
		for (Share share : account.shares) {
			if (share.id == id) {
				share.note = string(body, "note");
				return new Reply(201, shareJson(share));
			}
		}
		return notFound();
	}

	private static Map<String, Object> shareJson(Share share) {
		return map("share_activity_id", share.id, "email", share.email, "phone", share.phone,
				"message", share.message, "note", share.note, "timestamp", share.timestamp);
	}

	/**
	 * A new web session for the member, given as the one Set-Cookie header the app stores.
	 */
	private Reply session(Account account) {
		Reply reply = new Reply(200, map("username", account.username));
		reply.headers.put("Set-Cookie", "sessionid=" + newSecret(16) + "; Path=/; Secure; HttpOnly");
		return reply;
	}

	private Reply addMobileDevice(Account account, Map<String, Object> body) throws BadRequest {
		String type = required("device", "device_type", string(body, "device_type"));
		String token = required("device", "token", string(body, "token"));
		account.devices.add(type + "/" + token);
		return new Reply(201, map("device_type", type, "token", token, "user", account.id));
	}

	private Reply removeMobileDevice(Account account, String type, String token) {
		return account.devices.remove(type + "/" + token) ? new Reply(204, null) : notFound();
	}

	// ================================================================================
	// Helpers
	// ================================================================================

	@SuppressWarnings("unchecked")
	private Map<String, Object> body(HttpExchange exchange) throws IOException, BadRequest {
		byte[] bytes = Exchanges.readBody(exchange);
		if (bytes.length == 0) {
			return new LinkedHashMap<>();
		}
		if (Exchanges.isForm(exchange)) {
			return new LinkedHashMap<>(Exchanges.parseForm(new String(bytes, StandardCharsets.UTF_8)));
		}
		try {
			return mapper.readValue(bytes, LinkedHashMap.class);
		} catch (IOException e) {
			throw new BadRequest(new Reply(400, message("The body is not a JSON object.")));
		}
	}

	private static String string(Map<String, Object> body, String key) {
		Object value = body.get(key);
		return value == null ? null : String.valueOf(value);
	}

	private static boolean bool(Map<String, Object> body, String key) {
		Object value = body.get(key);
		return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value));
	}

	private static String required(String resource, String field, String value) throws BadRequest {
		if (value == null || value.trim().isEmpty()) {
			throw new BadRequest(fieldError(resource, field, "This field is required."));
		}
		return value;
	}

	private static long parseId(String id) throws BadRequest {
		try {
			return Long.parseLong(id.trim());
		} catch (NumberFormatException e) {
			throw new BadRequest(notFound());
		}
	}

	private static Reply fieldError(String resource, String field, String message) {
		return new Reply(400, map(resource, map(field, Collections.singletonList(message))));
	}

	private static Reply unauthorized() {
		return new Reply(401, message("Invalid login credentials"));
	}

	private static Reply notFound() {
		return new Reply(404, message("Not found."));
	}

	private static Map<String, Object> message(String text) {
		return map("error_message", text);
	}

	/** A JSON object from name, value pairs, in order. */
	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private String newSecret(int bytes) {
		byte[] data = new byte[bytes];
		random.nextBytes(data);
		StringBuilder sb = new StringBuilder(bytes * 2);
		for (byte b : data) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static boolean isContactKind(String kind) {
		return "email".equals(kind) || "phone".equals(kind) || "website".equals(kind) || "handle".equals(kind);
	}
}
