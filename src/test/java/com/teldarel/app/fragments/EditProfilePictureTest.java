/*
 * Tests the avatar picker in the editor opened from the first edit-profile row. pick() taps the
 * avatar and asserts how many sources the dialog offers. It chooses one and returns the intent
 * started for a result, and the test feeds a result for that intent back to the editor.
 * assertShown then checks that the avatar file has bytes and that the adapter's holder points at
 * its URI. With the camera feature and a resolvable capture activity, two sources are offered and
 * item 0 is capture; without them, one source is offered and item 0 is a GET_CONTENT gallery pick.
 */
package com.teldarel.app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.teldarel.app.App;
import com.teldarel.app.R;
import com.teldarel.app.activities.EditProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class EditProfilePictureTest extends EditProfileTestBase {

	@Test
	public void cameraPictureIsSavedShownAndUploaded() throws Exception {
		PackageManager pm = App.getInstance().getPackageManager();
		// Declares the camera feature and registers an activity for ACTION_IMAGE_CAPTURE, so the
		// editor offers two sources instead of one.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.example";
		camera.activityInfo.name = "Camera";
		shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		EditProfileActivity editor = openEditor(0);

		Intent capture = pick(editor, 2, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// A capture result carries its bitmap in the "data" extra; an 8 by 8 bitmap is enough.
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, data);
		assertShown(editor);

		commit(editor);
		// The upload is asynchronous, so this polls the server until profile_image is set.
		idleUntil(() -> serverDetails().get("profile_image") != null);
	}

	@Test
	public void withoutCameraGalleryPickIsSavedAsAvatar() throws Exception {
		EditProfileActivity editor = openEditor(0);
		Intent gallery = pick(editor, 1, 0);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Writes a real JPEG into the cache directory so the returned file URI points to readable
		// image bytes.
		File picked = new File(App.getInstance().getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertShown(editor);
		// Byte-for-byte equality shows the picked file is stored as the avatar unchanged.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(App.getInstance().getAvatarFile().toPath()));
	}

	/** Taps the avatar, checks how many sources are offered, picks one; returns the intent it started. */
	private static Intent pick(EditProfileActivity editor, int offered, int item) throws Exception {
		idleUntil(() -> editor.findViewById(R.id.avatar) != null);
		editor.findViewById(R.id.avatar).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The item count tells which sources were offered: 2 with a camera, 1 without.
		assertEquals(offered, shadowOf(dialog).getItems().length);
		shadowOf(dialog).clickOnItem(item);
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// The assignment inside the condition keeps the last polled request; polling stops only at
		// a request with a positive code, and any other request taken meanwhile is dropped.
		idleUntil(() -> (started[0] = shadowOf(editor).getNextStartedActivityForResult()) != null && started[0].requestCode > 0);
		return started[0].intent;
	}

	/** The avatar file was written and the editor shows it. */
	private static void assertShown(EditProfileActivity editor) throws Exception {
		idleUntil(() -> true);
		assertTrue(App.getInstance().getAvatarFile().length() > 0);
		ProfileAboutAdapter adapter = (ProfileAboutAdapter) ((ListView) editor.findViewById(android.R.id.list)).getAdapter();
		// Compares as strings because getProfileImage returns the URI as text.
		assertEquals(Uri.fromFile(App.getInstance().getAvatarFile()).toString(), adapter.getHolder().getProfileImage());
	}
}
