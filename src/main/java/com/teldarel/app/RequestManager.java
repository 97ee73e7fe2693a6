/*
 * Holds the app-wide Volley request queue. init() must run after App has set its instance and
 * before addToQueue, which otherwise throws NullPointerException.
 */
package com.teldarel.app;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

	private static RequestQueue requestQueue;
	
	public static void init() {
		requestQueue = Volley.newRequestQueue(App.getInstance());
	}
	
	public static void addToQueue(Request<?> request) {
		requestQueue.add(request);
	}
	
}
