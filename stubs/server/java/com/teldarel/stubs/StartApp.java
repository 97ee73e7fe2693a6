/*
 * The start of the app on this machine, where Robolectric is its host: it starts the stand-in
 * server, lets Robolectric create App from the manifest and start MainActivity as the launcher
 * would, follows the activities that the app starts to the screen that it shows, and writes a PNG
 * of that screen to target/start-screen.png. Run it with: mvn test -Dtest=StartApp
 * Its name keeps it out of the default test run.
 */
package com.teldarel.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.teldarel.app.activities.MainActivity;
import com.teldarel.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.teldarel.app", MainActivity.class.getName());
		Activity shown = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Intent next;
		while ((next = shadowOf(shown).getNextStartedActivity()) != null && next.getComponent() != null) {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			shown = Robolectric.buildActivity(cls, next).setup().get();
		}
		shadowOf(Looper.getMainLooper()).idle();

		View screen = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The app shows " + shown.getClass().getSimpleName() + ": target/start-screen.png");
	}
}
