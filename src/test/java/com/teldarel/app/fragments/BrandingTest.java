/*
 * Taps the edit-profile row at index 3 and expects that call to return null. It then expects the
 * latest alert dialog to show R.string.msg_branding in its android.R.id.text1 view.
 */
package com.teldarel.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.TextView;

import com.teldarel.app.App;
import com.teldarel.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BrandingTest extends EditProfileTestBase {

	@Test
	public void brandingShowsItsMessage() throws Exception {
		assertNull(tapEditProfileRow(3));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(App.getInstance().getString(R.string.msg_branding),
				((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
	}
}
