/*
 * Before each test the server is reset, with ada holding one email and one phone, and ada is saved
 * as the session user. DataManager.refreshUserDetails loads her details, which StoredDetails waits
 * for. The tests check ContactPhone's state predicates step by step. They also check that
 * syncContactInfo and syncContactInfos add local-only rows, send rows updated after their last
 * sync, remove deleted rows from the server and then locally, and refuse invalid values.
 * serverValues reads what the server holds for a kind.
 */
package com.teldarel.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.teldarel.app.fragments.EditProfileTestBase.serverValues;

import com.teldarel.app.AppTestCase;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.auth.AuthNetwork;
import com.teldarel.app.data.models.ContactEmail;
import com.teldarel.app.data.models.ContactPhone;
import com.teldarel.app.data.models.UserDetails;
import com.teldarel.app.fragments.EditProfileTestBase;
import com.teldarel.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The rules the contact-info editor's save rests on: an entity's place (holder, local only, remote)
 * and DataManager.syncContactInfo, against the stand-in server.
 */
public class SyncRulesTest extends AppTestCase {

	private DataManager dm;
	private UserDetails details;

	@Before
	public void storeDetails() throws Exception {
		StubServer server = StubServer.start();
		server.reset();
		long userId = server.addUser("ada", "ada@example.com", "secret", "Ada", "Lovelace");
		server.addContactInfo("ada", "email", "ada@old.example");
		server.addContactInfo("ada", "phone", "555-0100");
		SessionPreferences.saveSession(userId, "ada", "secret", "key", AuthNetwork.EMAIL, false, null);
		dm = DataManager.getInstance();
		EditProfileTestBase.StoredDetails stored = new EditProfileTestBase.StoredDetails();
		// Registered before the refresh, so the posted details cannot be missed.
		EventBus.getDefault().register(stored);
		dm.refreshUserDetails(userId);
		details = stored.await();
	}

	@Test
	public void entityStates() {
		ContactPhone phone = ContactPhone.newInstance();
		assertTrue(phone.isHolder());
		// The test expects safeUpdate on an unstored holder not to throw.
		phone.safeUpdate();
		phone.setUserDetailsId(details.getId());
		phone.setValue("555-0101");
		phone.upsert();
		// Stored but without an oid, the row is local only.
		assertTrue(phone.isLocalOnly());
		assertFalse(phone.isHolder() || phone.isInRemote() || phone.requiresUpdateToRemote());
		phone.setOid(9L);
		// An oid with no sync or update times counts as in step with the server.
		assertFalse(phone.isLocalOnly() || phone.isRemoteOnly() || phone.requiresUpdateToRemote());
		phone.setSynced(1L);
		phone.setUpdated(2L);
		// Synced at 1 and updated at 2: the update is newer, so it must be sent.
		assertTrue(phone.requiresUpdateToRemote());
		assertFalse(phone.requiresDeleteFromRemote());
		phone.setIsDeleted(true);
		assertTrue(phone.requiresDeleteFromRemote());
		// A plain constructor with an oid but never stored is remote only.
		ContactPhone remote = new ContactPhone();
		remote.setOid(9L);
		assertTrue(remote.isRemoteOnly());
	}

	@Test
	public void localOnlyIsAddedAndUpdatedRemoteIsSent() throws Exception {
		ContactPhone added = ContactPhone.newInstance();
		added.setUserDetailsId(details.getId());
		added.setValue("555-0111");
		added.upsert();
		dm.syncContactInfo(added, null);
		// Adding gives the phone the server's oid; the wait ends when it is set.
		idleUntil(() -> added.getOid() != null);
		ContactEmail email = details.getContactEmailList().get(0);
		email.setValue("ada@new.example");
		// Updated one millisecond past now, after its last sync, so it is sent.
		email.setUpdated(System.currentTimeMillis() + 1);
		ContactPhone unchanged = details.getContactPhoneList().get(0);
		// The value changes but its update time does not, so it is not sent; the server keeps
		// 555-0100.
		unchanged.setValue("555-0199");
		dm.syncContactInfos(List.of(email), null);
		dm.syncContactInfo(unchanged, null);
		idleUntil(() -> email.getLastSynced() >= email.getLastUpdated());
		assertEquals(List.of("ada@new.example"), serverValues("email"));
		assertEquals(List.of("555-0100", "555-0111"), serverValues("phone"));
	}

	@Test
	public void deletedGoesFromServerThenLocally() throws Exception {
		ContactPhone remote = details.getContactPhoneList().get(0);
		remote.setIsDeleted(true);
		ContactEmail goneOnServer = ContactEmail.newInstance();
		goneOnServer.setUserDetailsId(details.getId());
		// The server has no row 999; the test still expects this row removed locally.
		goneOnServer.setOid(999L);
		goneOnServer.setIsDeleted(true);
		goneOnServer.upsert();
		ContactEmail localOnly = ContactEmail.newInstance();
		localOnly.setUserDetailsId(details.getId());
		// Never on the server, so it can only be removed locally.
		localOnly.setIsDeleted(true);
		localOnly.upsert();
		dm.syncContactInfos(List.of(localOnly, goneOnServer), null);
		dm.syncContactInfo(remote, null);
		idleUntil(() -> serverValues("phone").isEmpty() && localEmails().size() == 1 && localPhones().isEmpty());
		// Only the original email is left locally.
		assertEquals("ada@old.example", localEmails().get(0).getValue());
	}

	@Test
	public void invalidValueIsNeitherStoredNorSent() throws Exception {
		ContactEmail fresh = ContactEmail.newInstance();
		fresh.setUserDetailsId(details.getId());
		fresh.setValue("not-an-email");
		dm.syncContactInfo(fresh, null);
		// The invalid email is not stored, so the row stays a holder.
		assertTrue(fresh.isHolder());
		ContactEmail edited = details.getContactEmailList().get(0);
		edited.setValue("still-not-an-email");
		edited.setUpdated(System.currentTimeMillis() + 1);
		dm.syncContactInfo(edited, null);
		// Lets any queued work run once before the server is read.
		idleUntil(() -> true);
		assertEquals(List.of("ada@old.example"), serverValues("email"));
		// Clearing the cache and refreshing rereads the store, showing that the invalid edit was
		// not written there.
		dm.clearCache();
		details.refresh();
		assertEquals("ada@old.example", localEmails().get(0).getValue());
	}

	private List<ContactEmail> localEmails() {
		// Resetting makes the next get reload from the store instead of returning the cached list.
		details.resetContactEmailList();
		return details.getContactEmailList();
	}

	private List<ContactPhone> localPhones() {
		details.resetContactPhoneList();
		return details.getContactPhoneList();
	}
}
