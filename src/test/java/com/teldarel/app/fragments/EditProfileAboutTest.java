/*
 * Opens the edit-profile editor at row 0 and saves the About fields. It expects the server and the
 * local UserDetails to both hold the new values. Two tests start with the local user deleted: one
 * where the editor must fill in once the details arrive, and one where it must close when saved
 * with none.
 */
package com.teldarel.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.teldarel.app.R;
import com.teldarel.app.RequestManager;
import com.teldarel.app.activities.EditProfileActivity;
import com.teldarel.app.data.DataManager;
import com.teldarel.app.data.models.UserDetails;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

public class EditProfileAboutTest extends EditProfileTestBase {

	@Test
	public void savedAboutReachesServerAndLocalDetails() throws Exception {
		EditProfileActivity editor = openEditor(0);
		idleUntil(() -> editor.findViewById(R.id.first_name) != null);
		EditText first = (EditText) editor.findViewById(R.id.first_name);
		assertEquals("Ada", first.getText().toString());
		// type returns its EditText; a blank or empty required name is expected to set an error on
		// the field.
		assertNotNull(type(first, " ").getError());
		assertNotNull(type((EditText) editor.findViewById(R.id.last_name), "").getError());
		type(first, "Augusta");
		type((EditText) editor.findViewById(R.id.last_name), "King");
		type((EditText) editor.findViewById(R.id.profile_company), "Analytical Engines");
		type((EditText) editor.findViewById(R.id.profile_role), "Countess");
		type((EditText) editor.findViewById(R.id.blurb), "Notes on the engine");
		commit(editor);
		// Waits both for the editor to finish and for the server to hold the new title.
		idleUntil(() -> editor.isFinishing() && "Countess".equals(serverDetails().get("title")));
		Map<String, Object> remote = serverDetails();
		assertEquals("Augusta", remote.get("first_name"));
		assertEquals("King", remote.get("last_name"));
		assertEquals("Analytical Engines", remote.get("organization"));
		assertEquals("Notes on the engine", remote.get("blurb"));
		UserDetails local = DataManager.getInstance().getUser(userId).getUserDetails();
		assertEquals("Augusta King", local.fullName());
		// roleInOrganization gives the role, then ", ", then the organization.
		assertEquals("Countess, Analytical Engines", local.roleInOrganization());
		assertEquals("Notes on the engine", local.getBlurb());
	}

	@Test
	public void openedBeforeDetailsAreStoredShowsThemWhenTheyCome() throws Exception {
		startApp();
		// With the local user gone, the editor opens before any details are stored.
		DataManager.getInstance().deleteCurrentUser();
		EditProfileActivity editor = openEditor(0);
		idleUntil(() -> editor.findViewById(R.id.first_name) != null);
		assertEquals("Lovelace", ((EditText) editor.findViewById(R.id.last_name)).getText().toString());
	}

	@Test
	public void savedBeforeDetailsComeClosesTheEditor() throws Exception {
		startApp();
		DataManager.getInstance().deleteCurrentUser();
		// Reads RequestManager's private static requestQueue by reflection; stopping it leaves the
		// details request unanswered.
		Field queue = RequestManager.class.getDeclaredField("requestQueue");
		queue.setAccessible(true);
		((RequestQueue) queue.get(null)).stop(); // the details are still on their way
		EditProfileActivity editor = openEditor(0);
		commit(editor);
		// Saving with no details yet is expected to finish the editor at once.
		assertTrue(editor.isFinishing());
	}
}
