/*
 * Volley JSON request that decodes replies with JsonMapper into either a Class or a Jackson
 * TypeReference. Each constructor fills one of the two and nulls the other. Static factories
 * choose the HTTP method and constructor, and object bodies are serialized to JSON at
 * construction, so serialization failures surface then as JsonProcessingException. Volley later
 * reads getHeaders when sending and calls parseNetworkResponse with the reply. Replies typed as
 * Void, or with no target type, skip parsing and copy Set-Cookie into the WebView cookie store.
 */
package com.teldarel.app.api;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.teldarel.app.Environments;
import com.teldarel.app.JsonMapper;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public class JacksonRequest<T> extends JsonRequest<T> {
	/**
	 * typeReference is used only when responseClass is null; when both are null the reply is
	 * handled like Void.
	 */
	private final TypeReference<T> typeReference;
	private final Class<T> responseClass;
	/**
	 * Starts as an immutable empty map, so requests never given withHeaders, such as the public
	 * profile call, send no extra headers.
	 */
	private Map<String, String> headers = Collections.emptyMap();

	/* JSON -> Class<T> constructors */
	public JacksonRequest(int method, String url, Class<T> responseType, ApiListener<T> responseHandler) {
		// The request has no body, and one ApiListener serves as both success and error listener.
		super(method, url, null, responseHandler, responseHandler);
		// Every constructor sets ApiRetryPolicy, either directly or through this(...).
		this.setRetryPolicy(new ApiRetryPolicy());
		responseClass = responseType;
		typeReference = null;
	}

	public JacksonRequest(int method, String url, Object jsonBody, Class<T> responseType, ApiListener<T> errHandler) throws JsonProcessingException {
		this(method, url, jsonBody, responseType, errHandler, errHandler);
	}

	public JacksonRequest(int method, String url, Object jsonBody, Class<T> responseType,
						  Response.Listener<T> resHandler, Response.ErrorListener errHandler) throws JsonProcessingException {
		// A null jsonBody means no request body; otherwise the object is serialized to a JSON
		// string here, before the request is queued.
		super(method, url, (jsonBody == null ? null : JsonMapper.toJson(jsonBody)), resHandler, errHandler);
		this.setRetryPolicy(new ApiRetryPolicy());
		responseClass = responseType;
		typeReference = null;
	}

	/* JsonUrl -> Class<T> constructors */
	public JacksonRequest(int method, JsonUrl jsonUrl, Class<T> responseType, ApiListener<T> errHandler) throws UnsupportedEncodingException {
		// jsonUrl.build() may throw UnsupportedEncodingException, which is passed out to the
		// caller.
		this(method, jsonUrl.build(), responseType, errHandler);
	}

	public JacksonRequest(int method, JsonUrl jsonUrl, Object jsonBody, Class<T> responseType, ApiListener<T> errHandler) throws UnsupportedEncodingException, JsonProcessingException {
		this(method, jsonUrl.build(), jsonBody, responseType, errHandler);
	}

	/* JSON -> TypeReference<T> constructors */
	public JacksonRequest(int method, String url, 	TypeReference<T> responseType, ApiListener<T> responseHandler) {
		super(method, url, null, responseHandler, responseHandler);
		this.setRetryPolicy(new ApiRetryPolicy());
		responseClass = null;
		typeReference = responseType;
	}

	public JacksonRequest(int method, String url, Object jsonBody, TypeReference<T> responseType, ApiListener<T> errHandler) throws JsonProcessingException {
		this(method, url, jsonBody, responseType, errHandler, errHandler);
	}

	public JacksonRequest(int method, String url, Object jsonBody, TypeReference<T> responseType,
						  Response.Listener<T> resHandler, Response.ErrorListener errHandler) throws JsonProcessingException {
		super(method, url, (jsonBody == null ? null : JsonMapper.toJson(jsonBody)), resHandler, errHandler);
		this.setRetryPolicy(new ApiRetryPolicy());
		responseClass = null;
		typeReference = responseType;
	}

	//GET requests
	public static <E> JacksonRequest<E> get(String url, Class<E> responseType, ApiListener<E> responseHandler) {
		return new JacksonRequest<>(Request.Method.GET, url, responseType, responseHandler);
	}

	public static <E> JacksonRequest<E> getFromUrl(JsonUrl jsonUrl, Class<E> responseType, ApiListener<E> responseHandler) throws UnsupportedEncodingException {
		return new JacksonRequest<>(Request.Method.GET, jsonUrl, responseType, responseHandler);
	}

	public static <E> JacksonRequest<E> getTyped(String url, TypeReference<E> responseType, ApiListener<E> responseHandler) {
		return new JacksonRequest<>(Request.Method.GET, url, responseType, responseHandler);
	}

	//POST requests
	public static <E> JacksonRequest<E> post(String url, Object jsonBody, Class<E> responseType, ApiListener<E> responseHandler) throws JsonProcessingException {
		return new JacksonRequest<>(Request.Method.POST, url, jsonBody, responseType, responseHandler);
	}

	public static <E> JacksonRequest<E> postToUrl(JsonUrl jsonUrl, Object jsonBody, Class<E> responseType, ApiListener<E> errHandler) throws UnsupportedEncodingException, JsonProcessingException {
		return new JacksonRequest<>(Request.Method.POST, jsonUrl, jsonBody, responseType, errHandler);
	}

	public static <E> JacksonRequest<E> postTyped(String url, Object jsonBody, TypeReference<E> responseType, ApiListener<E> responseHandler) throws JsonProcessingException {
		return new JacksonRequest<>(Request.Method.POST, url, jsonBody, responseType, responseHandler);
	}

	//PUT requests
	public static <E> JacksonRequest<E> put(JsonUrl jsonUrl, Object jsonBody, Class<E> responseType, ApiListener<E> errHandler) throws UnsupportedEncodingException, JsonProcessingException {
		return new JacksonRequest<>(Request.Method.PUT, jsonUrl, jsonBody, responseType, errHandler);
	}

	public static <E> JacksonRequest<E> delete(String url, Class<E> responseType, ApiListener<E> responseHandler) {
		return new JacksonRequest<>(Request.Method.DELETE, url, responseType, responseHandler);
	}

	public static <E> JacksonRequest<E> deleteFromUrl(JsonUrl jsonUrl, Class<E> responseType, ApiListener<E> responseHandler) throws UnsupportedEncodingException {
		return new JacksonRequest<>(Request.Method.DELETE, jsonUrl, responseType, responseHandler);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String json;
		try {
			// Decodes the bytes with the charset that HttpHeaderParser reads from the response
			// headers, and falls back to the platform default if that charset is unsupported.
			json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			json = new String(response.data);
		}
		// A String target returns the raw text without JSON parsing.
		if (String.class.equals(responseClass)) {
			return Response.success((T) json, HttpHeaderParser.parseCacheHeaders(response));
		} else if (Void.class.equals(responseClass) || (responseClass == null && typeReference == null)) {
			storeCookies(response.headers);
			return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
		} else {
			try {
				T obj;
				if (responseClass == null){
					// The TypeReference path keeps generic parameters such as
					// ResponseWrapper<Network> that a Class cannot express.
					obj = JsonMapper.fromJsonType(json, typeReference);
				} else {
					obj = JsonMapper.fromJson(json, responseClass);
				}
				return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e) {
				// Any mapping failure becomes a ParseError that Volley passes to the error
				// listener instead of throwing.
				return Response.error(new ParseError(e));
			}
		}
	}

	/**
	 * Replaces the whole header map, so calling it twice keeps only the last one. ApiHeaders is
	 * assigned to a Map<String,String> field, so it is that map type. Returns this so it can
	 * follow a factory call.
	 */
	public JacksonRequest<T> withHeaders(ApiHeaders headers) {
		this.headers = headers;
		return this;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * Only an entry named "Set-Cookie" is copied, and it is stored against the environment's base
	 * URL rather than the request URL. sync() then flushes CookieManager so WebViews see the
	 * cookie.
	 */
	private void storeCookies(Map<String, String> headers) {
		if (headers.containsKey("Set-Cookie")) {
			CookieManager.getInstance().setCookie(Environments.environment.getBaseUrl(), headers.get("Set-Cookie"));
			CookieSyncManager.getInstance().sync();
		}
	}
}
