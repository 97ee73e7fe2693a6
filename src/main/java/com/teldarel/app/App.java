/*
 * Application subclass that, on start, publishes itself through a weak static reference and caches
 * a default corner color. It then sets up the JSON mapper, the request queue, the API methods, the
 * image loader, cookie syncing and Parse push. Other classes reach the context via getInstance, so
 * helpers that call it depend on onCreate having run first. The static helpers hide the soft
 * keyboard, check for intent handlers, parse hex colors and Base64-encode an image file as JPEG.
 * Instance methods manage a private temp directory holding an avatar image.
 */
package com.teldarel.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;

import com.teldarel.app.activities.MainActivity;
import com.teldarel.app.api.ApiMethods;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class App extends Application {

	private static WeakReference<App> instance;
	private static int cornerColor;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before initLibraries, because RequestManager.init calls App.getInstance() to
		// build its queue.
		instance = new WeakReference<App>(this);
		
		cornerColor = getResources().getColor(R.color.default_corner_color);
		
		initLibraries();
		CookieSyncManager.createInstance(this);
		
		// Parse has to be initialized before the push callback and installation calls that follow.
		Parse.initialize(this, getString(R.string.parse_app_id), getString(R.string.parse_client_id));
		PushService.setDefaultPushCallback(this, MainActivity.class);
		ParseInstallation.getCurrentInstallation().saveInBackground();
	}
	
	private void initLibraries() {
		JsonMapper.configure();
		RequestManager.init();
		ApiMethods.init();
		Picasso.with(this).setDebugging(false);
	}
	
	public static App getInstance() {
		return instance.get();
	}
	
	/**
	 * Any failure, such as getCurrentFocus() returning null when no view has focus, is swallowed,
	 * so the call becomes a no-op.
	 */
	public static void hideKeyboard(final Activity activity) {
		try {
			InputMethodManager imm = 
					(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * True when at least one activity resolves a bare intent with this action under
	 * MATCH_DEFAULT_ONLY.
	 */
	public static boolean canHandleIntent(final String action) {
		PackageManager packageMgr = App.getInstance().getPackageManager();
		List<ResolveInfo> activities = packageMgr.queryIntentActivities(new Intent(action),
				PackageManager.MATCH_DEFAULT_ONLY);
		return activities.size() > 0;
	}
	
	/**
	 * Accepts exactly six hex digits after an optional '#', "0x" or "0X" prefix; any other length
	 * throws IllegalArgumentException. Example: "#336699" becomes "336699", then 0x336699 OR
	 * 0xFF000000 gives 0xFF336699 (negative as an int). Eight-digit ARGB strings are rejected.
	 */
	public static int parseColor(String colorStr) {
		if (colorStr.charAt(0) == '#') {
			colorStr = colorStr.substring(1);
		} else if (colorStr.startsWith("0x") || colorStr.startsWith("0X")) {
			colorStr = colorStr.substring(2);
		}
		
		if (colorStr.length() != 6) {
			throw new IllegalArgumentException("Unknown color: " + colorStr);
		}
		
		// force full alpha
		return (int)(Long.parseLong(colorStr, 16) | 0xffffffffff000000L);
	}
	
	public static int getCornerColor() {
		return cornerColor;
	}
	
	/**
	 * getDir creates the private directory if it does not exist yet.
	 */
	public File getEditTempDir() {
		return getDir("edit_temp", Context.MODE_PRIVATE);
	}
	
	public String getAvatarPath() {
		return new StringBuilder(getEditTempDir().getPath())
					.append(File.separator).append("avatar").append(".jpg").toString();
	}
	
	public File getAvatarFile() {
		return new File(getAvatarPath());
	}
	
	/**
	 * A substring test, so the temp directory path matching anywhere in the string counts.
	 */
	public boolean isInEditTempDir(final String file) {
		return file.contains(getEditTempDir().getPath());
	}
	
	/**
	 * Decodes the file, re-encodes it at JPEG quality 100 and returns Base64 text. If decoding
	 * yields null, the stream stays empty and the result is the encoding of no bytes. Any
	 * exception leaves null. The finally block recycles any decoded bitmap.
	 */
	public static String encodeBitmapToBase64(final String file) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();	
		Bitmap bitmap = null;
		String value = null;
		
		try {
			bitmap = BitmapFactory.decodeFile(file);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			}
			value =  Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		
		return value;
	}

}
