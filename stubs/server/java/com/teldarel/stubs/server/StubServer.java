/*
 * Stand-in for the servers the app reaches over the network: the placard.example API (ApiService)
 * and the Twitter and LinkedIn OAuth 1.0a servers (OAuthService), as one HTTPS server on
 * 127.0.0.1:443 started inside the test JVM. The JVM finds it through -Djdk.net.hosts.file=stubs/hosts
 * and trusts it through -Djavax.net.ssl.trustStore set to the PKCS12 keystore that the build makes
 * with keytool and names in the system property stubs.keystore (password stubs.keystore.password,
 * "changeit" when unset).
 */
package com.teldarel.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Tests call {@link #start()} once or often (one server per JVM), {@link #reset()} between tests,
 * and the seeding methods for what only a web page or another member would create.
 */
public final class StubServer {

	public static final String KEYSTORE_PROPERTY = "stubs.keystore";
	public static final String PASSWORD_PROPERTY = "stubs.keystore.password";
	public static final int PORT = 443;

	private static StubServer instance;

	private final OAuthService oauth = new OAuthService();
	private final ApiService api = new ApiService(oauth);
	private final HttpsServer server;

	/**
	 * Starts the server on the first call; later calls return the same one, state kept.
	 */
	public static synchronized StubServer start() {
		if (instance == null) {
			instance = new StubServer();
		}
		return instance;
	}

	private StubServer() {
		try {
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), PORT), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			server.createContext("/", this::dispatch);
			server.setExecutor(Executors.newCachedThreadPool(runnable -> {
				Thread thread = new Thread(runnable, "stub-server");
				thread.setDaemon(true);
				return thread;
			}));
			server.start();
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException("Cannot start the stand-in server on 127.0.0.1:" + PORT, e);
		}
	}

	private static SSLContext sslContext() throws IOException, GeneralSecurityException {
		String path = System.getProperty(KEYSTORE_PROPERTY);
		if (path == null || path.isEmpty()) {
			throw new IllegalStateException("System property " + KEYSTORE_PROPERTY + " names no keystore");
		}
		char[] password = System.getProperty(PASSWORD_PROPERTY, "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get(path))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		return context;
	}

	/**
	 * Twitter's and LinkedIn's hosts go to the OAuth part, every other host to the API.
	 */
	private void dispatch(HttpExchange exchange) throws IOException {
		String host = Exchanges.host(exchange);
		if (host.endsWith("twitter.com") || host.endsWith("linkedin.com")) {
			oauth.handle(exchange);
		} else {
			api.handle(exchange);
		}
	}

	/**
	 * Forgets every member, token, reservation and upload; the networks' signed-in members go back
	 * to "twitter_member" and "linkedin_member".
	 */
	public void reset() {
		api.reset();
		oauth.reset();
	}

	/**
	 * A member who signed up elsewhere (password may be null for none); returns the user id.
	 */
	public long addUser(String username, String email, String password, String firstName, String lastName) {
		return api.addUser(username, email, password, firstName, lastName);
	}

	/**
	 * Adds contact info to a member, visible to everyone; kind is "email", "phone", "website" or
	 * "handle".
	 */
	public void addContactInfo(String username, String kind, String value) {
		api.addContactInfo(username, kind, value);
	}

	/**
	 * Puts both members on one team, so each lists the other as a team member.
	 */
	public void addTeamMember(String username, String memberUsername) {
		api.addTeamMember(username, memberUsername);
	}

	public void setPostCounts(String username, int unread, int archived) {
		api.setPostCounts(username, unread, archived);
	}

	/**
	 * Signs the named member in on "twitter" or "linkedin", so the next authorize page approves for
	 * them; the same name keeps the same member id.
	 */
	public void setOAuthMember(String provider, String name) {
		if (!OAuthService.isProvider(provider)) {
			throw new IllegalArgumentException("Not an OAuth network: " + provider);
		}
		oauth.setMember(provider, name);
	}

	/**
	 * The member's registered devices, as "device_type/token".
	 */
	public List<String> mobileDevices(String username) {
		return api.mobileDevices(username);
	}
}
