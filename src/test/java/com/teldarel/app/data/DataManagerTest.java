/*
 * Feeds server-style JSON into the API forwarders' onResponse, as a finished request would, and
 * takes what DataManager posts back on the default EventBus from a blocking queue. signIn saves
 * user 7, named ada, as the session user. That id matches the nested user object that
 * postUserDetails adds to every reply. The tests check three things: a later details reply
 * reconciles with stored rows and unsent local edits; team members become a query filtered by a
 * LIKE pattern; and shares are matched by share_activity_id.
 */
package com.teldarel.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.teldarel.app.AppTestCase;
import com.teldarel.app.JsonMapper;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.api.callbacks.ContactsListForwarder;
import com.teldarel.app.api.callbacks.ShareMultipleForwarder;
import com.teldarel.app.api.callbacks.UserDetailsListForwarder;
import com.teldarel.app.api.models.ApiUserDetails;
import com.teldarel.app.api.models.Contacts;
import com.teldarel.app.api.models.ResponseWrapper;
import com.teldarel.app.api.models.ShareActivityMultiple;
import com.teldarel.app.auth.AuthNetwork;
import com.teldarel.app.data.models.BaseContactInfo;
import com.teldarel.app.data.models.ContactEmail;
import com.teldarel.app.data.models.ContactPhone;
import com.teldarel.app.data.models.Share;
import com.teldarel.app.data.models.User;
import com.teldarel.app.data.models.UserDetails;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.dao.query.Query;
import de.greenrobot.event.EventBus;

/**
 * DataManager's handling of the API results, posted as the forwarders post them from the JSON the
 * server sends; what it posts back is read as the screens read it.
 */
public class DataManagerTest extends AppTestCase {

	/**
	 * A blocking queue lets next wait for a post coming from another thread.
	 */
	private final BlockingQueue<Object> posted = new LinkedBlockingQueue<>();

	/**
	 * Handlers exist for three event types only; anything else posted on the bus is not queued.
	 */
	public void onEvent(UserDetailsData event) {
		posted.add(event);
	}

	public void onEvent(UserDetailsQueryHolder event) {
		posted.add(event);
	}

	public void onEvent(ShareListData event) {
		posted.add(event);
	}

	@Before
	public void signIn() {
		SessionPreferences.saveSession(7L, "ada", "secret", "key", AuthNetwork.EMAIL, true, null);
		DataManager.getInstance();
		EventBus.getDefault().register(this);
	}

	@Test
	public void userDetailsAreStoredThenReconciled() throws Exception {
		UserDetails details = postUserDetails("'first_name':'Ada','organization':'Acme',"
				+ "'emails':[{'id':11,'email':'a@x.com','type':'work'},{'id':12,'email':'b@x.com'}],"
				+ "'phones':[{'id':21,'phone':'555-0100'}],'websites':[{'id':31,'website':'http://a.example'}],"
				+ "'handles':[{'id':41,'handle':'@ada'}]");
		User user = DataManager.getInstance().getUser(7);
		// The user's email comes from the nested user object, not from the emails list.
		assertEquals("ada@x.com", user.getEmail());
		assertEquals(details.getId(), user.getUserDetails().getId());
		assertEquals("Ada", details.getFirstName());
		assertEquals(Arrays.asList("a@x.com", "b@x.com"), values(details.getContactEmailList()));
		for (ContactEmail email : details.getContactEmailList()) {
			assertEquals(email.getValue().equals("a@x.com") ? "work" : null, email.getType());
		}
		assertEquals(Arrays.asList("555-0100"), values(details.getContactPhoneList()));
		assertEquals(Arrays.asList("http://a.example"), values(details.getContactWebsiteList()));
		assertEquals(Arrays.asList("@ada"), values(details.getContactHandleList()));

		// Local changes not yet sent: an edited phone and a new email
		ContactPhone phone = details.getContactPhoneList().get(0);
		phone.setValue("555-0199");
		// Stamped a minute ahead, this edit is expected to survive the reply below, which lists no
		// phones.
		phone.setUpdated(System.currentTimeMillis() + 60000);
		phone.update();
		// A new instance with no server id; the test expects it kept even though the next reply
		// does not list it.
		ContactEmail added = ContactEmail.newInstance();
		added.setValue("new@x.com");
		added.setUserDetails(details);
		added.upsert();

		// The server dropped email 12, the phone and the website, changed 11 and added 13
		UserDetails again = postUserDetails("'first_name':'Ada','emails':[{'id':11,'email':'a2@x.com'},"
				+ "{'id':13,'email':'c@x.com'}],'phones':[],'websites':[],'handles':[{'id':41,'handle':'@ada'}]");
		// The same stored row (reply id 70) is updated rather than a second one added.
		assertEquals(details.getId(), again.getId());
		// organization is missing from the second reply and becomes null, so reply fields replace
		// stored ones.
		assertEquals(null, again.getOrganization());
		assertEquals(Arrays.asList("a2@x.com", "c@x.com", "new@x.com"), values(again.getContactEmailList()));
		assertEquals(Arrays.asList("555-0199"), values(again.getContactPhoneList()));
		assertEquals(Collections.emptyList(), values(again.getContactWebsiteList()));
		assertEquals(Arrays.asList("@ada"), values(again.getContactHandleList()));
	}

	@Test
	public void teamMembersBecomeTheQueryThatFiltersByName() throws Exception {
		postUserDetails("'first_name':'Ada'");
		new ContactsListForwarder(null).onResponse(JsonMapper.fromJsonType(json("{'objects':[{'team_members':["
				+ "{'id':8,'first_name':'Carl','last_name':'Dunn','user':{'id':8,'username':'carl'}},"
				+ "{'id':9,'first_name':'Anna','last_name':'Berg','organization':'Acme','user':{'id':9,'username':'anna'}}],"
				+ "'invites':[]}]}"), new TypeReference<ResponseWrapper<Contacts>>() {}));
		// ContactsListForwarder answers with a holder whose query lists the team members.
		UserDetailsQueryHolder holder = next(UserDetailsQueryHolder.class);
		assertFalse(holder.hasError());
		// forCurrentThread gives a copy of the query that the test thread may set parameters on
		// and run.
		Query<UserDetails> query = holder.userDetailsQuery.forCurrentThread();
		// "%" matches both members, and the query returns Anna before Carl; names keeps that
		// order.
		assertEquals(Arrays.asList("Anna Berg", "Carl Dunn"), names(query, "%"));
		// "%UNN%" finds Dunn, so the match ignores case.
		assertEquals(Arrays.asList("Carl Dunn"), names(query, "%UNN%"));
		// "%cme%" matches only Anna's organization Acme, so one of the three parameters is
		// compared with the organization.
		assertEquals(Arrays.asList("Anna Berg"), names(query, "%cme%"));
		assertEquals(Collections.emptyList(), names(query, "%zed%"));

		// Opening the screen again reads the same members from their owner link
		DataManager.getInstance().fetchTeamMembers(false);
		holder = next(UserDetailsQueryHolder.class);
		assertEquals(Arrays.asList("Anna Berg", "Carl Dunn"), names(holder.userDetailsQuery.forCurrentThread(), "%"));
	}

	@Test
	public void sharesAreStoredThenUpdatedByShareId() throws Exception {
		List<Share> shares = postShares("{'share_activity_id':101,'email':'bo@x.com','note':'met','timestamp':1000},"
				+ "{'share_activity_id':102,'phone':'555-0101','timestamp':2000}");
		assertEquals(2, shares.size());
		// The newest share (timestamp 2000) comes first.
		assertEquals("555-0101", shares.get(0).getPhone());
		assertEquals("bo@x.com", shares.get(1).getEmail());
		assertEquals("met", shares.get(1).getNote());

		shares = postShares("{'share_activity_id':101,'email':'bo@x.com','note':'met twice','timestamp':1000},"
				+ "{'share_activity_id':102,'phone':'555-0101','timestamp':2000}");
		// Posting the same share_activity_id values again updates the two rows; the count stays 2.
		assertEquals(2, shares.size());
		assertEquals("met twice", shares.get(1).getNote());
		// Shares get the session user's id, 7.
		assertEquals(Long.valueOf(7), shares.get(1).getUserId());
	}

	private UserDetails postUserDetails(String fields) throws Exception {
		// The TypeReference keeps ResponseWrapper's generic type, so Jackson maps "objects" to
		// ApiUserDetails.
		new UserDetailsListForwarder(null).onResponse(JsonMapper.fromJsonType(json("{'objects':[{'id':70," + fields
				+ ",'user':{'id':7,'username':'ada','email':'ada@x.com'}}]}"),
				new TypeReference<ResponseWrapper<ApiUserDetails>>() {}));
		UserDetailsData data = next(UserDetailsData.class);
		assertFalse(data.hasError());
		return data.userDetails;
	}

	private List<Share> postShares(String activity) throws Exception {
		new ShareMultipleForwarder(null).onResponse(
				JsonMapper.fromJson(json("{'activity':[" + activity + "]}"), ShareActivityMultiple.class));
		ShareListData data = next(ShareListData.class);
		assertFalse(data.hasError());
		return new ArrayList<>(data.shares);
	}

	private <T> T next(Class<T> type) throws InterruptedException {
		// Waits up to 10 seconds; if nothing comes, the next line fails. A posted event of another
		// type makes type.cast throw.
		Object event = posted.poll(10, TimeUnit.SECONDS);
		assertNotNull("nothing posted", event);
		return type.cast(event);
	}

	private static String json(String text) {
		// Lets the JSON be written with single quotes; any apostrophe inside a value would turn
		// into a quote too.
		return text.replace('\'', '"');
	}

	private static List<String> values(List<? extends BaseContactInfo> infos) {
		List<String> values = new ArrayList<>();
		for (BaseContactInfo info : infos) {
			values.add(info.getValue());
		}
		// Sorting makes the comparisons ignore the order in which the store returns rows.
		Collections.sort(values);
		return values;
	}

	private static List<String> names(Query<UserDetails> query, String like) {
		// The query has three parameters, and each gets the same pattern, so a member matches if
		// any of them matches.
		query.setParameter(0, like);
		query.setParameter(1, like);
		query.setParameter(2, like);
		List<String> names = new ArrayList<>();
		for (UserDetails details : query.list()) {
			names.add(details.fullName());
		}
		return names;
	}
}
