package com.teldarel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.data.DataManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/**
 * Base of the tests. Robolectric keeps static fields from one test to the next, so each test
 * starts without the event bus, AuthManager and DataManager of the one before; it runs the main
 * looper while it waits, since Volley replies and main-thread events arrive only then.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void clearSingletons() throws Exception {
		clear(EventBus.class, "defaultInstance");
		clear(AuthManager.class, "instance");
		clear(DataManager.class, "instance");
	}

	private static void clear(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		// The receiver is null because the fields are static. A renamed field fails here with
		// NoSuchFieldException.
		field.set(null, null);
	}

	/**
	 * The looper runs once before the first check, so idleUntil(() -> true) just drains work
	 * already queued on the main thread. It gives up after 10 s, checking every 20 ms.
	 */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
