/*
 * Part of the stand-in for the placard.example API and the Twitter and LinkedIn OAuth servers:
 * reading requests and writing replies on the JDK's HTTP server, shared by ApiService and
 * OAuthService.
 */
package com.teldarel.stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Exchanges {

	private static final Pattern OAUTH_HEADER_PARAM = Pattern.compile("([A-Za-z0-9_]+)=\"([^\"]*)\"");

	private Exchanges() {
	}

	/**
	 * The Host header without its port, lower case; "" when it is missing.
	 */
	static String host(HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			return "";
		}
		int colon = host.indexOf(':');
		if (colon >= 0) {
			host = host.substring(0, colon);
		}
		return host.toLowerCase(Locale.ROOT);
	}

	static byte[] readBody(HttpExchange exchange) throws IOException {
		return exchange.getRequestBody().readAllBytes();
	}

	static boolean isForm(HttpExchange exchange) {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		return type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded");
	}

	/**
	 * Decodes "a=1&b=2" into a map; a later key replaces an earlier one.
	 */
	static Map<String, String> parseForm(String form) {
		Map<String, String> params = new LinkedHashMap<>();
		if (form == null || form.isEmpty()) {
			return params;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(name), decode(value));
		}
		return params;
	}

	static Map<String, String> query(HttpExchange exchange) {
		return parseForm(exchange.getRequestURI().getRawQuery());
	}

	/**
	 * The OAuth protocol parameters of a request, from the query, a form body and the
	 * "Authorization: OAuth ..." header, in that order (the header wins).
	 */
	static Map<String, String> oauthParams(HttpExchange exchange, byte[] body) {
		Map<String, String> params = query(exchange);
		if (body.length > 0) {
			params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
		}
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization != null && authorization.regionMatches(true, 0, "OAuth ", 0, 6)) {
			Matcher matcher = OAUTH_HEADER_PARAM.matcher(authorization.substring(6));
			while (matcher.find()) {
				params.put(decode(matcher.group(1)), decode(matcher.group(2)));
			}
		}
		return params;
	}

	static String decode(String value) {
		return URLDecoder.decode(value, StandardCharsets.UTF_8);
	}

	static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/**
	 * Sends the reply and closes the exchange; a 204 or an empty body sends no body.
	 */
	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		if (status == 204 || body == null || body.length == 0) {
			exchange.sendResponseHeaders(status, -1);
		} else {
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	static void sendText(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		send(exchange, status, contentType, text.getBytes(StandardCharsets.UTF_8));
	}
}
