/*
 * Checks the screens that show pages of the site in a web view. The tests open the home rows, the
 * create-post action and three menu items. Each checks the URL that was loaded and the one extra
 * request header. They also check that Back first goes back in the web view's history before
 * leaving the screen.
 */
package com.teldarel.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.teldarel.app.MainMenuItem;
import com.teldarel.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

public class WebScreensTest extends HomeScreenCase {

	/**
	 * Ends in "/", so page paths are appended without a slash.
	 */
	private static final String SITE = "https://placard.example/";

	@Test
	public void homeRowsMenuAndCreatePostLoadTheirPages() throws Exception {
		startAs(false);
		// `getCookie` can return null, which `valueOf` turns into "null", so the wait goes on
		// until a session cookie exists.
		idleUntil(() -> String.valueOf(CookieManager.getInstance().getCookie(SITE)).contains("sessionid="));
		BaseWebFragment home = null;

		String[] rowPages = {"ada", "ada/canvas", "ada/canvas/archived"};
		for (int i = 0; i < rowPages.length; i++) {
			MyIconFragment myIcon = (MyIconFragment) content();
			// Position 0 is the share field, so i = 0 clicks row 1 and expects SITE + "ada".
			shadowOf(list(myIcon)).performItemClick(i + 1);
			idleUntil(() -> content() instanceof BaseWebFragment);
			assertPage(SITE + rowPages[i]);
			main.onBackPressed();
			idleUntil(() -> true);
			// Back must return to the same fragment instance, not a new one.
			assertSame(myIcon, content());
			assertEquals(4, list(myIcon).getCount()); // the share field and the three rows
		}

		shadowOf(main).clickMenuItem(R.id.menu_create_post);
		idleUntil(() -> content() instanceof CreatePostFragment);
		assertPage(SITE + "ada#create-post");

		MainMenuItem[] items = {MainMenuItem.BROWSE, MainMenuItem.ANALYTICS, MainMenuItem.ACCOUNT};
		String[] pages = {"browse/", "analytics/", "account/"};
		for (int i = 0; i < items.length; i++) {
			openMenu(items[i]);
			assertPage(SITE + pages[i]);
		}
	}

	@Test
	public void backGoesBackInTheWebScreenBeforeLeavingIt() throws Exception {
		startAs(false);
		shadowOf(list(content())).performItemClick(1);
		idleUntil(() -> content() instanceof UserCanvasFragment);
		WebView web = ((BaseWebFragment) content()).getWebView();
		// The pages the user went through: the canvas, then a link on it.
		shadowOf(web).pushEntryToHistory(SITE + "ada");
		shadowOf(web).pushEntryToHistory(SITE + "ada/about");

		main.onBackPressed();
		idleUntil(() -> true);
		// The first Back steps back in the web view, from ".../about" to ".../ada", and the
		// fragment stays.
		assertEquals(SITE + "ada", web.getUrl());
		assertTrue(content() instanceof UserCanvasFragment);
		main.onBackPressed();
		idleUntil(() -> true);
		// With no earlier entry left, the second Back leaves the web screen.
		assertTrue(content() instanceof MyIconFragment);
	}

	private void assertPage(String url) {
		ShadowWebView web = shadowOf(((BaseWebFragment) content()).getWebView());
		assertEquals(url, web.getLastLoadedUrl());
		// Every page must be requested with exactly this one additional header.
		assertEquals(Collections.singletonMap("X-HIDE-HEADER-AND-FOOTER", "true"), web.getLastAdditionalHttpHeaders());
	}
}
