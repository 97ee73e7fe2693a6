/*
 * Tests that tapping an item in StringPickerDialogFragment posts a PickerSelection on the default
 * EventBus. The event carries the picker id, the item's index and its text. Picks collects these
 * events and is registered before the picker is shown, so the tap's event is caught.
 */
package com.teldarel.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.teldarel.app.AppTestCase;
import com.teldarel.app.activities.EditProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PickerTest extends AppTestCase {

	public static class Picks {
		final List<PickerSelection> picked = new ArrayList<>();

		public void onEvent(PickerSelection selection) {
			picked.add(selection);
		}
	}

	@Test
	public void tappedItemIsPosted() throws Exception {
		EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		Picks picks = new Picks();
		EventBus.getDefault().register(picks);
		StringPickerDialogFragment.showPicker(7, new ArrayList<>(List.of("Mobile", "Work", "Fax")), activity.getSupportFragmentManager());
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Tapping index 2 of Mobile, Work, Fax should give picker 7, index 2 and text "Fax".
		shadowOf(dialog).clickOnItem(2);
		// A single tap must post exactly one event.
		assertEquals(1, picks.picked.size());
		assertEquals(7, picks.picked.get(0).pickerId);
		assertEquals(2, picks.picked.get(0).index);
		assertEquals("Fax", picks.picked.get(0).text);
	}
}
