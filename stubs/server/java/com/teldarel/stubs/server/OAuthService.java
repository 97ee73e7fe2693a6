/*
 * Stand-in for the OAuth 1.0a servers of Twitter (https://api.twitter.com/oauth/request_token,
 * /oauth/authenticate, /oauth/authorize, /oauth/access_token, as twitter4j 3.0.6 calls them) and
 * LinkedIn (https://api.linkedin.com/uas/oauth/requestToken and /uas/oauth/accessToken,
 * https://www.linkedin.com/uas/oauth/authorize, as linkedin-j 1.0.416 calls them). It issues a
 * request token and remembers its callback, approves it on the authorize page for the member who is
 * signed in on that network (setMember) with a redirect to the callback carrying a verifier, and
 * trades the verifier for an access token of that member. Signatures are not checked.
 */
package com.teldarel.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class OAuthService implements HttpHandler {

	static final String TWITTER = "twitter";
	static final String LINKEDIN = "linkedin";

	private static final String FORM = "application/x-www-form-urlencoded; charset=utf-8";
	private static final String TEXT = "text/plain; charset=utf-8";
	private static final String HTML = "text/html; charset=utf-8";
	/** LinkedIn's tokens lasted 60 days; linkedin-j reads this into the token's expiration time. */
	private static final int LINKEDIN_EXPIRES_IN = 5184000;

	/** A member of Twitter or LinkedIn; id is numeric, as twitter4j reads user_id as a long. */
	static final class Member {
		final String provider;
		final String id;
		final String name;

		Member(String provider, String id, String name) {
			this.provider = provider;
			this.id = id;
			this.name = name;
		}
	}

	private static final class Token {
		final String provider;
		final String token;
		final String secret;
		final String callback;
		String verifier;
		Member member;

		Token(String provider, String token, String secret, String callback) {
			this.provider = provider;
			this.token = token;
			this.secret = secret;
			this.callback = callback;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Token> requestTokens = new HashMap<>();
	private final Map<String, Token> accessTokens = new HashMap<>();
	/** Every member known so far, by provider + ":" + name, so a name keeps its id. */
	private final Map<String, Member> members = new HashMap<>();
	/** The member signed in on each network, who approves the authorize page. */
	private final Map<String, Member> signedIn = new HashMap<>();
	private long nextMemberId;

	OAuthService() {
		reset();
	}

	static boolean isProvider(String name) {
		return TWITTER.equals(name) || LINKEDIN.equals(name);
	}

	synchronized void reset() {
		requestTokens.clear();
		accessTokens.clear();
		members.clear();
		signedIn.clear();
		nextMemberId = 1000001;
		setMember(TWITTER, "twitter_member");
		setMember(LINKEDIN, "linkedin_member");
	}

	/**
	 * Signs the named member in on the network, so the next authorize page approves for them.
	 */
	synchronized void setMember(String provider, String name) {
		String key = provider + ":" + name;
		Member member = members.get(key);
		if (member == null) {
			member = new Member(provider, String.valueOf(nextMemberId++), name);
			members.put(key, member);
		}
		signedIn.put(provider, member);
	}

	/**
	 * The member an access token pair was issued for, or null when this server did not issue that
	 * pair for that network.
	 */
	synchronized Member memberOf(String provider, String token, String secret) {
		Token access = token == null ? null : accessTokens.get(token);
		if (access == null || !access.provider.equals(provider) || !access.secret.equals(secret)) {
			return null;
		}
		return access.member;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String host = Exchanges.host(exchange);
			String provider = host.endsWith("linkedin.com") ? LINKEDIN : TWITTER;
			String path = exchange.getRequestURI().getPath();
			byte[] body = Exchanges.readBody(exchange);
			switch (path) {
				case "/oauth/request_token":
				case "/uas/oauth/requestToken":
					requestToken(exchange, provider, body);
					break;
				case "/oauth/authenticate":
				case "/oauth/authorize":
				case "/uas/oauth/authenticate":
				case "/uas/oauth/authorize":
					authorize(exchange);
					break;
				case "/oauth/access_token":
				case "/uas/oauth/accessToken":
					accessToken(exchange, provider, body);
					break;
				default:
					Exchanges.sendText(exchange, 404, TEXT, "Not found: " + path);
			}
		} catch (RuntimeException e) {
			Exchanges.sendText(exchange, 500, TEXT, String.valueOf(e));
		}
	}

	private void requestToken(HttpExchange exchange, String provider, byte[] body) throws IOException {
		// Any consumer key is accepted here and gets a new request token, whereas a real OAuth
		// 1.0a server rejects client credentials it does not know.
		Map<String, String> params = Exchanges.oauthParams(exchange, body);
		String callback = params.get("oauth_callback");
		if (callback == null || callback.isEmpty()) {
			callback = "oob";
		}
		Token token = new Token(provider, newSecret(), newSecret(), callback);
		requestTokens.put(token.token, token);
		Exchanges.sendText(exchange, 200, FORM, "oauth_token=" + Exchanges.encode(token.token)
				+ "&oauth_token_secret=" + Exchanges.encode(token.secret)
				+ "&oauth_callback_confirmed=true");
	}

	/**
	 * The member signed in on the network approves at once: the page redirects to the callback
	 * with the token and a verifier, or shows the verifier when the callback is "oob".
	 */
	private void authorize(HttpExchange exchange) throws IOException {
		String requestToken = Exchanges.query(exchange).get("oauth_token");
		Token token = requestToken == null ? null : requestTokens.get(requestToken);
		if (token == null) {
			Exchanges.sendText(exchange, 400, HTML, "<html><body>Unknown or expired request token.</body></html>");
			return;
		}
		token.member = signedIn.get(token.provider);
		token.verifier = newSecret();
		if ("oob".equals(token.callback)) {
			Exchanges.sendText(exchange, 200, HTML, "<html><body>Verifier: <code>" + token.verifier + "</code></body></html>");
			return;
		}
		String location = token.callback + (token.callback.indexOf('?') < 0 ? '?' : '&')
				+ "oauth_token=" + Exchanges.encode(token.token)
				+ "&oauth_verifier=" + Exchanges.encode(token.verifier);
		exchange.getResponseHeaders().set("Location", location);
		Exchanges.sendText(exchange, 302, HTML, "<html><body><a href=\"" + location + "\">Continue</a></body></html>");
	}

	private void accessToken(HttpExchange exchange, String provider, byte[] body) throws IOException {
		Map<String, String> params = Exchanges.oauthParams(exchange, body);
		String requestToken = params.get("oauth_token");
		Token token = requestToken == null ? null : requestTokens.get(requestToken);
		// Only the request token, its network and the verifier are checked. The consumer key is
		// ignored here as well, unlike on a real OAuth 1.0a server.
		if (token == null || !token.provider.equals(provider) || token.verifier == null
				|| !token.verifier.equals(params.get("oauth_verifier"))) {
			Exchanges.sendText(exchange, 401, TEXT, "Invalid request token or verifier.");
			return;
		}
		requestTokens.remove(requestToken);
		Token access = new Token(provider, newSecret(), newSecret(), null);
		access.member = token.member;
		accessTokens.put(access.token, access);
		String reply = "oauth_token=" + Exchanges.encode(access.token)
				+ "&oauth_token_secret=" + Exchanges.encode(access.secret);
		if (TWITTER.equals(provider)) {
			reply += "&user_id=" + access.member.id + "&screen_name=" + Exchanges.encode(access.member.name);
		} else {
			reply += "&oauth_expires_in=" + LINKEDIN_EXPIRES_IN + "&oauth_authorization_expires_in=" + LINKEDIN_EXPIRES_IN;
		}
		Exchanges.sendText(exchange, 200, FORM, reply);
	}

	private String newSecret() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder sb = new StringBuilder(32);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
