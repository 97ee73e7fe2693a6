package com.teldarel.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Window;
import com.teldarel.app.App;
import com.teldarel.app.fragments.ConnectNetworksFragment;
import com.teldarel.app.fragments.EditProfileAboutFragment;
import com.teldarel.app.fragments.EditProfileContactFragment;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hosts one profile editor, chosen by the code it is launched with: 50 about, 51 contact info, 52
 * networks. The editor closes it by posting an ActivityClassMatcher for this class. A
 * FlaggedActivityMatcher for this class takes a picture from the camera (flag true) or the
 * gallery, saves it at App.getAvatarPath() and posts a FileUriHolder with that file's uri.
 */
public class EditProfileActivity extends BaseActivity {

	/**
	 * Request codes for onActivityResult; a result with any other code is ignored.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	public static void launch(Activity activity, int code) {
		Intent intent = new Intent(activity, EditProfileActivity.class);
		intent.putExtra("code", code);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The networks editor shows its work through the indeterminate progress.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// The editors leave through the Up button and put their commit button in the custom view.
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowCustomEnabled(true);

		// On recreation the fragment manager restores the editor, so it is added only on first
		// creation.
		if (savedInstanceState == null) {
			Fragment fragment = null;
			// A missing or unknown code adds no fragment and leaves the activity empty.
			switch (getIntent().getIntExtra("code", 0)) {
				case 50:
					fragment = new EditProfileAboutFragment();
					break;
				case 51:
					fragment = new EditProfileContactFragment();
					break;
				case 52:
					fragment = new ConnectNetworksFragment();
					break;
			}

			if (fragment != null) {
				getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment)
					.commit();
			}
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(FlaggedActivityMatcher event) {
		// Ignored unless the event names exactly this class.
		if (!event.matches(this)) {
			return;
		}

		if (event.flag) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_GALLERY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick, or a result with no data, writes and posts nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}

		App app = App.getInstance();
		try {
			switch (requestCode) {
				case REQUEST_CAMERA:
					// Without an output uri the camera hands back the picture in the "data" extra.
					saveBitmap((Bitmap) data.getExtras().get("data"), app.getAvatarPath());
					break;
				case REQUEST_GALLERY:
					copy(getContentResolver().openInputStream(data.getData()), app.getAvatarPath());
					break;
				default:
					return;
			}
		} catch (Exception e) {
			// A failed read or write posts nothing.
			return;
		}

		// Posted only after a write succeeded; getAvatarPath() and getAvatarFile() must name the
		// same file, or the uri points elsewhere.
		EventBus.getDefault().post(new FileUriHolder(Uri.fromFile(app.getAvatarFile())));
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 and overwrites any file at path; the stream is
	 * closed even if compress throws.
	 */
	private static void saveBitmap(Bitmap bitmap, String path) throws Exception {
		OutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Copies in to path in 8 KB chunks until end of stream, overwriting any file there, then
	 * closes both streams.
	 */
	private static void copy(InputStream in, String path) throws Exception {
		OutputStream out = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
