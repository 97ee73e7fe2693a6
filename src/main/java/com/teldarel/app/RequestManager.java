package com.teldarel.app;

/**
 * Holds one request queue created from the application context. init() must run before addToQueue.
 */
public class RequestManager {

	private static com.a.a.p requestQueue;
	
	public static void init() {
		requestQueue = com.a.a.a.m.a(App.getInstance());
	}
	
	public static void addToQueue(com.a.a.n<?> request) {
		requestQueue.a(request);
	}
	
}
