/*
 * Keeps a local greenDAO SQLite cache of users, user details, contact entries and shares in step
 * with a remote API. The public fetch and load methods first post cached data on the default
 * EventBus, flagged with whether a refresh is under way. They then fire an API request when the
 * cache is stale or a refresh is forced. Most sync methods save a local edit first and then send
 * it. API results come back as events to the onEventAsync handlers, which merge them into the
 * database through the save and merge helpers and post the outcome as a new event. All of this
 * runs through one shared DaoSession, whose identity cache several helpers clear after writes.
 */
package com.teldarel.app.data;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.teldarel.app.App;
import com.teldarel.app.ContactAction;
import com.teldarel.app.ErrorMessages;
import com.teldarel.app.LogoutEvent;
import com.teldarel.app.R;
import com.teldarel.app.SessionPreferences;
import com.teldarel.app.api.ApiContactImageResult;
import com.teldarel.app.api.ApiContactInfoResult;
import com.teldarel.app.api.ApiContactResult;
import com.teldarel.app.api.ApiContactUpdateResult;
import com.teldarel.app.api.ApiContactsListResult;
import com.teldarel.app.api.ApiContactsResult;
import com.teldarel.app.api.ApiEnabledResult;
import com.teldarel.app.api.ApiExtrasResult;
import com.teldarel.app.api.ApiFormParams;
import com.teldarel.app.api.ApiMethods;
import com.teldarel.app.api.ApiParams;
import com.teldarel.app.api.ApiShareMultipleResult;
import com.teldarel.app.api.ApiShareSingleResult;
import com.teldarel.app.api.ApiStatusResult;
import com.teldarel.app.api.ApiUserDetailsResult;
import com.teldarel.app.api.models.ApiUserDetails;
import com.teldarel.app.api.models.ContactInfo;
import com.teldarel.app.api.models.ShareActivity;
import com.teldarel.app.auth.AuthManager;
import com.teldarel.app.auth.AuthSession;
import com.teldarel.app.data.models.BaseContactInfo;
import com.teldarel.app.data.models.ContactEmail;
import com.teldarel.app.data.models.ContactHandle;
import com.teldarel.app.data.models.ContactPhone;
import com.teldarel.app.data.models.ContactWebsite;
import com.teldarel.app.data.models.DaoMaster;
import com.teldarel.app.data.models.DaoSession;
import com.teldarel.app.data.models.IContactInfo;
import com.teldarel.app.data.models.Share;
import com.teldarel.app.data.models.ShareDao;
import com.teldarel.app.data.models.User;
import com.teldarel.app.data.models.UserDao;
import com.teldarel.app.data.models.UserDetails;
import com.teldarel.app.data.models.UserDetailsDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.query.WhereCondition.StringCondition;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Created once through getInstance. The constructor opens the database and subscribes to the event
 * bus, so the first getInstance call also starts delivery of API result events to this object.
 */
public class DataManager {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DataManager instance;

    private final DaoSession daoSession;
    private final AuthManager sessionManager;
    /**
     * Age limit for cached data, read from an integer resource. A cache whose last sync is further
     * back than this many milliseconds counts as stale and is requested again.
     */
    private final long freshThresholdMs;
    private final EventBus eventBus;

    /**
     * Checks twice, once without and once inside the class lock, so only one thread builds the
     * instance and later calls skip the lock.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private DataManager() {
        DbOpenHelper helper = new DbOpenHelper(this, App.getInstance(), "icon.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Every DAO used below comes from this one session, which also holds the identity cache
        // that clearCache and the save helpers empty.
        daoSession = new DaoMaster(db).newSession();
        // Turns off greenDAO's logging of generated SQL.
        QueryBuilder.LOG_SQL = false;

        sessionManager = AuthManager.getInstance();
        freshThresholdMs = App.getInstance().getResources().getInteger(R.integer.data_fresh_threshold_in_ms);
        eventBus = EventBus.getDefault();
        // Registering makes the onEventAsync methods receive result events. greenrobot EventBus
        // runs onEventAsync handlers on a background thread, so their database work stays off the
        // posting thread.
        eventBus.register(this);
    }

    /**
     * Inserts an entity of any type the session knows and returns the new row id.
     */
    public <T> long insert(T value) {
        return daoSession.insert(value);
    }

    /**
     * Empties the session's identity cache, so later loads build new entity objects from the
     * database.
     */
    public void clearCache() {
        daoSession.clear();
    }

    /**
     * Loads by local key and returns null when no row has that id.
     */
    public User getUser(long userId) {
        return daoSession.getUserDao().load(userId);
    }

    /**
     * Does nothing when no one is signed in or the user row is gone. Otherwise the User entity
     * removes itself together with its related rows.
     */
    public void deleteCurrentUser() {
        AuthSession session = sessionManager.getSession();
        if (session != null) {
            User user = daoSession.getUserDao().load(session.userId);
            if (user != null) {
                user.cascadingDelete();
            }
        }
    }

    /**
     * Shorthand for fetchUserDetails without force, so a request goes out only for missing or
     * stale data.
     */
    public void refreshUserDetails(long userId) {
        fetchUserDetails(userId, false);
    }

    /**
     * Posts the cached details first, then requests them from the API when they are missing, stale
     * or forced. Example with a threshold of 300000 ms: a last sync 400000 ms ago gives 400000 >
     * 300000, so the posted data carries fetch true and a request follows.
     */
    public void fetchUserDetails(long userId, boolean force) {
        boolean fetch = true;
        User user = daoSession.getUserDao().load(userId);
        UserDetails userDetails;
        // With no local user row, null is posted flagged as fetching, and a request always
        // follows.
        if (user == null) {
            eventBus.post(new UserDetailsData(null, true));
            fetch = true;
        } else {
            userDetails = user.getUserDetails();
            if (force || (System.currentTimeMillis() - user.getLastSynced()) > freshThresholdMs || userDetails == null) {
                fetch = true;
            } else {
                fetch = false;
            }
            eventBus.post(new UserDetailsData(userDetails, fetch));
        }

        // The endpoint depends on who asks: the public profile when signed out, the user's own
        // details when the id matches the session, and another user's profile otherwise.
        if (fetch) {
            AuthSession session = sessionManager.getSession();
            if (session == null) {
                ApiMethods.getPublicProfileDetails(userId, null);
            } else {
                if (session.userId == userId) {
                    ApiMethods.getUserDetails(null);
                } else {
                    ApiMethods.getProfileDetails(userId, null);
                }
            }
        }
    }

    /**
     * Posts a query over the signed-in user's team members with its fetch flag, then requests the
     * list when it is stale or forced. When signed out, a null query is posted and nothing is
     * requested.
     */
    public void fetchTeamMembers(boolean force) {
        AuthSession session = sessionManager.getSession();
        if (session == null) {
            eventBus.post(new UserDetailsQueryHolder(null, false));
        } else {
            User user = daoSession.getUserDao().load(session.userId);
            boolean fetch = force;
            if (user != null) {
                // LIKE '%' matches any non-null value, so the whereOr keeps rows with at least one
                // of first name, last name or organization set. The raw condition limits them to
                // users whose TEAM_MEMBER_OWNER_ID is the session user, the link that
                // onEventAsync(ApiContactsListResult) writes.
                Query<UserDetails> query = daoSession.getUserDetailsDao().queryBuilder()
                    .whereOr(UserDetailsDao.Properties.FirstName.like("%"),
                             UserDetailsDao.Properties.LastName.like("%"),
                             UserDetailsDao.Properties.Organization.like("%"))
                    .where(new WhereCondition.StringCondition("USER_ID IN " +
                                                              "(SELECT _ID FROM USER WHERE TEAM_MEMBER_OWNER_ID=" + session.userId +
                                                              " )"))
                    .orderAsc(UserDetailsDao.Properties.FirstName, UserDetailsDao.Properties.LastName)
                    .build();

                // Staleness here comes from the team-members sync time kept in SessionPreferences,
                // not from the user row.
                fetch = force || (System.currentTimeMillis() - SessionPreferences.getTeamMembersLastSynced(session.userId) > freshThresholdMs);
                eventBus.post(new UserDetailsQueryHolder(query, fetch));

                if (fetch) {
                    ApiMethods.getTeamMembers(null);
                }
            } else if (fetch) {
                ApiMethods.getTeamMembers(null);
            }
        }
    }

    /**
     * Same as loadShares without force.
     */
    public void fetchShares() {
        loadShares(false);
    }

    /**
     * Posts the signed-in user's shares, newest first, with the fetch flag, then requests share
     * activity when that cache is stale or forced. When signed out, an empty list is posted and
     * nothing is requested.
     */
    public void loadShares(boolean force) {
        AuthSession session = sessionManager.getSession();
        if (session == null) {
            eventBus.post(new ShareListData(Collections.<Share>emptyList(), false));
            return;
        }

        QueryBuilder<Share> builder = daoSession.getShareDao().queryBuilder()
           .where(ShareDao.Properties.UserId.eq(session.userId))
           .orderDesc(ShareDao.Properties.Timestamp);

        // listLazy loads each entity as the list is read, so the rows are not all read here.
        List<Share> shares = builder.listLazy();
        if (shares == null) {
            shares = Collections.emptyList();
        }

        boolean fetch = force || (System.currentTimeMillis() - SessionPreferences.getShareActivityLastSynced(session.userId) > freshThresholdMs);
        eventBus.post(new ShareListData(shares, fetch));
        if (fetch) {
            ApiMethods.getShareActivities(null);
        }
    }

    /**
     * With no session passed, the current one is used. With none at all, the call does nothing.
     * Details are sent only when they hold changes for the remote.
     */
    public void syncUserDetails(final UserDetails details, AuthSession session) {
        if (session == null) {
            session = AuthManager.getInstance().getSession();
            if (session == null) {
                return;
            }
        }

        if (details.requiresUpdateToRemote()) {
            // Saving first keeps the local edit even if the request fails. The entity_id placed in
            // params is the key that the contact update and image result handlers use to load this
            // row.
            details.upsert();

            ApiFormParams payload = details.toApiPayload();
            ApiFormParams imagePayload = details.toApiImagePayload();
            final ApiParams params = buildUserDetailsParams(details, session);

            payload.add("user_id", session.userId);
            ApiMethods.updateContact(payload, params);
            // The image goes out as a second request, and only when there is image data to send.
            if (imagePayload != null && imagePayload.size() > 0) {
                imagePayload.add("user_id", session.userId);
                ApiMethods.updateContactImage(imagePayload, params);
            }
        }
    }

    /**
     * Resolves the session once so every entry reuses it. When signed out, nothing is sent for any
     * entry.
     */
    public void syncContactInfos(List<? extends BaseContactInfo> infos, AuthSession session) {
        if (session == null) {
            session = AuthManager.getInstance().getSession();
            if (session == null) {
                return;
            }
        }

        for (BaseContactInfo info : infos) {
            syncContactInfo(info, session);
        }
    }

    /**
     * Chooses one action per entry, checked in this order: delete, update, add. An entry marked
     * deleted that is neither known to the remote nor local-only matches no branch and is left as
     * it is.
     */
    public void syncContactInfo(BaseContactInfo info, AuthSession session) {
        if (session == null) {
            session = AuthManager.getInstance().getSession();
            if (session == null) {
                return;
            }
        }

        if (info.getResolvedIsDeleted()) {
            // An entry known to the remote is saved with its delete mark rather than removed, and
            // a delete request is sent for its remote id.
            if (info.isInRemote()) {
                info.upsert();

                ApiMethods.deleteContactInfo(info.getOid(), info.contactInfoType(), buildContactInfoParams(info, session));
            } else if (info.isLocalOnly()) {
                info.delete();
            }
        } else if (info.requiresUpdateToRemote()) {
            // An invalid value is neither saved nor sent, so the row stays as it was.
            if (!info.isValidValue()) {
                return;
            }

            info.upsert();

            ApiFormParams payload = info.toApiPayload();
            payload.add("user_id", session.userId);

            ApiMethods.updateContactInfo(info.getOid(), info.contactInfoType(), payload, buildContactInfoParams(info, session));
        } else if (!info.isInRemote()) {
            if (!info.isValidValue()) {
                return;
            }

            info.upsert();

            ApiFormParams payload = info.toApiPayload();
            payload.add("user_id", session.userId);
            ApiMethods.addContactInfo(info.contactInfoType(), payload, buildContactInfoParams(info, session));
        } else {
            // An entry that is in the remote with no pending change needs no request, so only a
            // warning is logged.
            Log.w("DataManager", "Sync invoked for contact info" + info + "\nDidn't meet any sync conditions so ignoring");
        }
    }

    /**
     * When signed out, a LogoutEvent is posted instead. Both branches send userDetailsId and
     * target under entity_id and target, the same keys the ApiShareSingleResult and
     * ApiExtrasResult handlers copy into SyncData.
     */
    public void sendInvitation(long userDetailsId, String target, String message, boolean inviteLink) {
        AuthSession session = sessionManager.getSession();
        if (session == null) {
            EventBus.getDefault().post(new LogoutEvent());
            return;
        }

        // With inviteLink, a share token is requested instead of sending a message. Otherwise
        // target goes out as the email, a null or empty message is sent as an empty string, and
        // SMS is turned off.
        if (inviteLink) {
            ApiMethods.getShareToken(buildTargetParams(userDetailsId, target));
        } else {
            final ApiFormParams payload =
                ApiFormParams.create()
                    .add("user_id", session.userId)
                    .add("email", target)
                    .add("message", TextUtils.isEmpty(message) ? "" : message)
                    .add("send_sms",false);

            ApiMethods.shareActivitySingle(payload, buildTargetParams(userDetailsId, target));
        }
    }

    /**
     * Saves the share locally, then sends its note. The recipient is the phone number when one is
     * set, and the email otherwise.
     */
    public void syncShare(Share share) {
        AuthSession session = sessionManager.getSession();
        if (session == null) {
            EventBus.getDefault().post(new LogoutEvent());
            return;
        }

        share.upsert();
        ApiFormParams payload = ApiFormParams.create()
            .add("user_id", session.userId)
            .add("share_activity_id", share.getShareId())
            .add("shared_with", TextUtils.isEmpty(share.getPhone()) ? share.getEmail() : share.getPhone())
            .add("note", share.getNote());

        ApiMethods.addShareNote(payload, buildShareParams(share));
    }

    /**
     * user_id here is the user behind these details, not the session user. The session only
     * decides whether the call goes ahead.
     */
    public void syncUserNote(UserDetails details) {
        AuthSession session = sessionManager.getSession();
        if (session == null) {
            EventBus.getDefault().post(new LogoutEvent());
            return;
        }

        details.upsert();

        ApiFormParams payload = ApiFormParams.create()
            .add("user_id", details.getUserId())
            .add("note", details.getNote());

        ApiMethods.addFriendNote(payload, buildNoteParams(details));
    }

    /**
     * entity_id and parent_id are left out when null. The contact result handlers read them back
     * by these keys and use parent_id to load the owning UserDetails.
     */
    private ApiParams buildContactInfoParams(BaseContactInfo info, AuthSession session) {
        ApiParams params = ApiParams.create();

        Long entityId = info.getId();
        Long parentId = info.getUserDetailsId();
        if (entityId != null) {
            params.add("entity_id", entityId);
        }

        if (parentId != null) {
            params.add("parent_id", parentId);
        }

        params.add("user_name", session.username);
        return params;
    }

    /**
     * Same keys as buildContactInfoParams without parent_id. The update and image handlers load
     * the UserDetails by entity_id.
     */
    private ApiParams buildUserDetailsParams(UserDetails details, AuthSession session) {
        ApiParams params = ApiParams.create();

        Long entityId = details.getId();
        if (entityId != null) {
            params.add("entity_id", entityId);
        }

        params.add("user_name", session.username);
        return params;
    }

    private ApiParams buildTargetParams(long userDetailsId, String target) {
        return ApiParams.create().add("entity_id", userDetailsId).add("target", target);
    }

    /**
     * entity_id is the local Share row id, not the remote share id.
     */
    private ApiParams buildShareParams(Share share) {
        ApiParams params = ApiParams.create();
        params.add("entity_id", share.getId());
        params.add("content", share.getNote());
        return params;
    }

    private ApiParams buildNoteParams(UserDetails details) {
        ApiParams params = ApiParams.create();
        params.add("entity_id", details.getId());
        params.add("content", details.getNote());
        return params;
    }

    /**
     * On success, the response is written through saveUserDetails, which also merges the four
     * contact lists, and the saved entity is posted with fetch false. On failure, the error is
     * posted and a toast is shown.
     */
    public void onEventAsync(ApiUserDetailsResult event) {
        UserDetailsData data;
        if (event.hasError()) {
            data = new UserDetailsData(event.error);
            ErrorMessages.showErrorToast(event);
        } else {
            long syncTime = System.currentTimeMillis();
            UserDetails details = saveUserDetails(event.userDetails, syncTime);
            data = new UserDetailsData(details, false);
        }

        eventBus.post(data);
    }

    /**
     * Merges one contact entry returned by the API into the local row named by entity_id, or
     * inserts it when entity_id is absent or that row is gone. If the parent UserDetails no longer
     * exists, nothing is written and null is posted.
     */
    public void onEventAsync(ApiContactInfoResult event) {
        ContactInfoData data;
        if (event.hasError()) {
            data = new ContactInfoData(event.contactSource, event.error);
            ErrorMessages.showErrorToast(event);
        } else {
            long syncTime = System.currentTimeMillis();
            Long parentId = (Long) event.requestParams.get("parent_id");
            Long entityId = (Long) event.requestParams.get("entity_id");
            String username = (String) event.requestParams.get("user_name");

            UserDetails details = daoSession.getUserDetailsDao().load(parentId);
            if (details == null) {
                data = new ContactInfoData(event.contactSource, null, false);
            } else {
                BaseContactInfo localInfo = null;
                if (entityId != null) {
                    // entityClassForType gives the entity class for the contact type, which the
                    // untyped session load needs.
                    localInfo = (BaseContactInfo) daoSession.load(entityClassForType(event.contactSource), entityId);
                }

                IContactInfo info = handleContactInfo(event.contactSource, event.contactInfo, localInfo, parentId, syncTime);
                data = new ContactInfoData(event.contactSource, info, false);
                // Resetting the cached to-many lists makes their next read on details query the
                // database again.
                resetContactLists(event.contactSource, details);
            }
        }

        eventBus.post(data);
    }

    public void onEventAsync(ApiContactResult event) {
        // A 404 is not reported as an error; the entity is treated as gone
        boolean failed = event.hasError();
        // An error other than 404, or one without an HTTP status, is shown to the user. Any other
        // outcome, including a 404, takes the else branch, which removes the local entry and
        // reloads the lists.
        if (failed) {
            failed = event.error.networkResponse == null || event.error.networkResponse.statusCode != 404;
        }

        ContactInfoData data;
        if (failed) {
            data = new ContactInfoData(event.contact, event.error);
            ErrorMessages.showErrorToast(event);
        } else {
            Long parentId = (Long) event.requestParams.get("parent_id");
            Long entityId = (Long) event.requestParams.get("entity_id");
            String username = (String) event.requestParams.get("user_name");

            // Without entity_id there is no local row to remove, but null is still posted.
            if (entityId != null) {
                IContactInfo localInfo = (IContactInfo) daoSession.load(entityClassForType(event.contact), entityId);
                deleteContactInfo(event.contact, localInfo);
            }
            data = new ContactInfoData(event.contact, null, false);

            // parent_id may name details that have since been removed, and then no list is reset.
            UserDetails details = daoSession.getUserDetailsDao().load(parentId);
            if (details != null) {
                resetContactLists(event.contact, details);
            }
        }

        eventBus.post(data);
    }

    /**
     * Uses the same 404 rule as onEventAsync(ApiContactResult), so a 404 counts as success. The
     * response is handed to fromApiResponse on the details loaded by entity_id. The posted details
     * are null when that row is gone.
     */
    public void onEventAsync(ApiContactUpdateResult event) {
        boolean failed = event.hasError();
        if (failed) {
            failed = event.error.networkResponse == null || event.error.networkResponse.statusCode != 404;
        }

        UserDetailsData data;
        if (failed) {
            data = new UserDetailsData(event.error);
            ErrorMessages.showErrorToast(event);
        } else {
            long syncTime = System.currentTimeMillis();
            Long entityId = (Long) event.requestParams.get("entity_id");
            String username = (String) event.requestParams.get("user_name");

            UserDetails details = daoSession.getUserDetailsDao().load(entityId);
            if (details != null) {
                details.fromApiResponse(event.contactUpdate, syncTime);
            }
            data = new UserDetailsData(details, false);
        }

        eventBus.post(data);
    }

    /**
     * Works like the update handler above, but applies the image response.
     */
    public void onEventAsync(ApiContactImageResult event) {
        boolean failed = event.hasError();
        if (failed) {
            failed = event.error.networkResponse == null || event.error.networkResponse.statusCode != 404;
        }

        UserDetailsData data;
        if (failed) {
            data = new UserDetailsData(event.error);
            ErrorMessages.showErrorToast(event);
        } else {
            long syncTime = System.currentTimeMillis();
            Long entityId = (Long) event.requestParams.get("entity_id");
            String username = (String) event.requestParams.get("user_name");

            UserDetails details = daoSession.getUserDetailsDao().load(entityId);
            if (details != null) {
                details.fromApiResponse(event.contactImageUpdate, syncTime);
            }
            data = new UserDetailsData(details, false);
        }

        eventBus.post(data);
    }

    /**
     * Stores each returned contact's user and details, records the signed-in user as their contact
     * owner, and posts a query limited to exactly those users. An empty list posts a null query
     * and leaves the contacts sync time unchanged.
     */
    public void onEventAsync(ApiContactsResult event) {
        AuthSession session = sessionManager.getSession();
        if (session == null) {
            ErrorMessages.showNoUserToast();
            return;
        }

        User user = daoSession.getUserDao().load(session.userId);
        if (user == null) {
            eventBus.post(new UserDetailsQueryData(null, false));
            return;
        }

        UserDetailsQueryData data;
        if (!event.hasError()) {
            // Success!
            if (event.contacts == null) {
                eventBus.post(new UserDetailsQueryData(null, false));
                return;
            }

            List<ApiUserDetails> details = event.contacts.getContacts();
            // Collects the user ids as a comma list. With ids 5 and 9 it reads "5,9,", the
            // trailing comma is cut, and it becomes USER_ID IN (5,9).
            StringBuilder queryValues = new StringBuilder(64);

            for (ApiUserDetails apiUserDetails : details) {
                UserDetails userDetails = saveUserDetailsOnly(apiUserDetails);
                User contactUser = userDetails.getUser();
                // Setting the owner and upserting stores the link to the signed-in user on the
                // contact's user row.
                contactUser.setContactOwner(user);
                contactUser.upsert();
                queryValues.append(contactUser.getId()).append(',');
            }

            if (queryValues.length() == 0) {
                eventBus.post(new UserDetailsQueryData(null, false));
                return;
            }
            queryValues.setLength(queryValues.length() - 1);
            queryValues.insert(0, "USER_ID IN (").append(')');

            // Marked only after every entry is stored, so the sync time advances only once all of
            // them are written.
            SessionPreferences.markContactsSynced(session.userId);
            Query<UserDetails> query = daoSession.getUserDetailsDao().queryBuilder()
                .whereOr(UserDetailsDao.Properties.FirstName.like("%"),
                         UserDetailsDao.Properties.LastName.like("%"),
                         UserDetailsDao.Properties.Organization.like("%"))
                .where(new StringCondition(queryValues.toString()))
                .orderAsc(UserDetailsDao.Properties.FirstName, UserDetailsDao.Properties.LastName)
                .build();

            data = new UserDetailsQueryData(query, false);

        } else {
            data = new UserDetailsQueryData(event.error);
            ErrorMessages.showErrorToast(event);
        }

        eventBus.post(data);
    }

    /**
     * Mirrors the contacts handler for team members. It sets the team-member owner, marks team
     * members synced, and posts a UserDetailsQueryHolder, the same type fetchTeamMembers posts.
     */
    public void onEventAsync(ApiContactsListResult event) {
        AuthSession session = sessionManager.getSession();
        if (session == null) {
            ErrorMessages.showNoUserToast();
            return;
        }

        User user = daoSession.getUserDao().load(session.userId);
        if (user == null) {
            eventBus.post(new UserDetailsQueryHolder(null, false));
            return;
        }

        UserDetailsQueryHolder data;
        if (!event.hasError()) {
            // Success!
            if (event.contacts == null) {
                eventBus.post(new UserDetailsQueryHolder(null, false));
                return;
            }

            List<ApiUserDetails> details = event.contacts.getContacts();
            StringBuilder queryValues = new StringBuilder(64);

            for (ApiUserDetails apiUserDetails : details) {
                UserDetails userDetails = saveUserDetailsOnly(apiUserDetails);
                User contactUser = userDetails.getUser();
                contactUser.setTeamMemberOwner(user);
                contactUser.upsert();
                queryValues.append(contactUser.getId()).append(',');
            }

            if (queryValues.length() == 0) {
                eventBus.post(new UserDetailsQueryHolder(null, false));
                return;
            }
            queryValues.setLength(queryValues.length() - 1);
            queryValues.insert(0, "USER_ID IN (").append(')');

            // This is the sync time that fetchTeamMembers compares against freshThresholdMs.
            SessionPreferences.markTeamMembersSynced(session.userId);
            Query<UserDetails> query = daoSession.getUserDetailsDao().queryBuilder()
                .whereOr(UserDetailsDao.Properties.FirstName.like("%"),
                         UserDetailsDao.Properties.LastName.like("%"),
                         UserDetailsDao.Properties.Organization.like("%"))
                .where(new StringCondition(queryValues.toString()))
                .orderAsc(UserDetailsDao.Properties.FirstName, UserDetailsDao.Properties.LastName)
                .build();

            data = new UserDetailsQueryHolder(query, false);

        } else {
            data = new UserDetailsQueryHolder(event.error);
            ErrorMessages.showErrorToast(event);
        }

        eventBus.post(data);
    }

    /**
     * The request params must hold entity_id as a Number, or longValue fails. The matching
     * UserDetails row is stamped with the current time as its sync time.
     */
    public void onEventAsync(ApiStatusResult event) {
        BoolData data;
        if (event.hasError()) {
            data = new BoolData(event.error);
            ErrorMessages.showErrorToast(event);
        } else {
            Number entityId = (Number) event.params.get("entity_id");
            markUserDetailsSynced(entityId.longValue(), System.currentTimeMillis());
            data = new BoolData(true);
        }

        eventBus.post(data);
    }

    /**
     * Saves every returned activity for the signed-in user and marks share activity synced. It
     * then posts the whole stored list, newest first, not only the returned entries.
     */
    public void onEventAsync(ApiShareMultipleResult event) {
        AuthSession session = sessionManager.getSession();
        if (session == null) {
            ErrorMessages.showNoUserToast();
            return;
        }

        ShareListData data;
        if (!event.hasError()) {
            // Success!
            long syncTime = System.currentTimeMillis();
            for(ShareActivity shareActivity : event.shareMultiple.getActivity()) {
                Share share = saveShare(shareActivity,session.userId, syncTime);
            }
            SessionPreferences.markShareActivitySynced(session.userId);

            QueryBuilder<Share> queryBuilder = daoSession.getShareDao().queryBuilder()
                .where(ShareDao.Properties.UserId.eq(session.userId))
                .orderDesc(ShareDao.Properties.Timestamp);

            List<Share> shares = queryBuilder.listLazy();
            if (shares == null) {
                shares = Collections.emptyList();
            }

            data = new ShareListData(shares, false);
        } else {
            data = new ShareListData(event.error);
            ErrorMessages.showErrorToast(event);
        }

        eventBus.post(data);
    }

    /**
     * Saves the single returned share and posts SyncData with the request's entity_id and target
     * and no link.
     */
    public void onEventAsync(ApiShareSingleResult event) {
        AuthSession session = sessionManager.getSession();
        if (session == null) {
            ErrorMessages.showNoUserToast();
            return;
        }

        SyncData data;
        if (event.hasError()) {
            data = new SyncData(event.error);
            ErrorMessages.showErrorToast(event);
        } else {
            long syncTime = System.currentTimeMillis();
            Share share = saveShare(event.shareSingle.getShare_object(), session.userId, syncTime);
            data = new SyncData(((Long) event.params.get("entity_id")), ((String) event.params.get("target")), null);
        }

        eventBus.post(data);
    }

    /**
     * Errors are posted without a toast. On success, the access_url value is posted together with
     * the request's entity_id and target.
     */
    public void onEventAsync(ApiExtrasResult event) {
        SyncData data;
        if (event.hasError()) {
            data = new SyncData(event.error);
        } else {
            String accessUrl = (String) event.values.get("access_url");
            data = new SyncData(((Long) event.params.get("entity_id")), ((String) event.params.get("target")), accessUrl);
        }

        eventBus.post(data);
    }

    /**
     * Same shape as the status handler, but stamps the Share row whose local id is entity_id.
     */
    public void onEventAsync(ApiEnabledResult event) {
        ToggleData data;
        if (event.hasError()) {
            data = new ToggleData(event.error);
            ErrorMessages.showErrorToast(event);
        } else {
            Number entityId = (Number) event.params.get("entity_id");
            markShareSynced(entityId.longValue(), System.currentTimeMillis());
            data = new ToggleData(true);
        }

        eventBus.post(data);
    }

    /**
     * Upserts using the API user's id as the local key. After an update the session cache is
     * cleared, so objects loaded earlier are not handed out by later loads.
     */
    private User saveUser(com.teldarel.app.api.models.User apiUser, long syncTime) {
        UserDao dao = daoSession.getUserDao();
        User user = dao.load(apiUser.getId());
        if (user == null) {
            user = new User();
            user.fromApiResponse(apiUser, syncTime);
            dao.insert(user);
        } else {
            user.fromApiResponse(apiUser, syncTime);
            dao.update(user);
            daoSession.clear();
        }

        return user;
    }

    /**
     * Saves the user, then the details reached through that user, links both ways, and merges the
     * four contact lists. The session cache is cleared before the lists are read, so their entries
     * load as new objects rather than coming from the cache.
     */
    private UserDetails saveUserDetails(ApiUserDetails details, long syncTime) {
        com.teldarel.app.api.models.User apiUser = details.getUser();
        User user = saveUser(apiUser, syncTime);
        UserDetailsDao dao = daoSession.getUserDetailsDao();

        UserDetails userDetails = user.getUserDetails();
        if (userDetails == null) {
            userDetails = new UserDetails();
            userDetails.fromApiResponse(details, syncTime);
            userDetails.setUser(user);
            dao.insert(userDetails);
        } else {
            userDetails.fromApiResponse(details, syncTime);
            userDetails.setUser(user);
            dao.update(userDetails);
        }
        user.setUserDetails(userDetails);
        user.update();

        daoSession.clear();
        syncContacts(ContactAction.EMAIL, details.getEmails(), userDetails.getContactEmailList(), userDetails, syncTime);
        syncContacts(ContactAction.PHONE, details.getPhones(), userDetails.getContactPhoneList(), userDetails, syncTime);
        syncContacts(ContactAction.WEBSITE, details.getWebsites(), userDetails.getContactWebsiteList(), userDetails, syncTime);
        syncContacts(ContactAction.HANDLE, details.getHandles(), userDetails.getContactHandleList(), userDetails, syncTime);
        return userDetails;
    }

    /**
     * Works like saveUserDetails but passes 0 as the sync time and leaves the contact lists
     * untouched.
     */
    private UserDetails saveUserDetailsOnly(ApiUserDetails details) {
        com.teldarel.app.api.models.User apiUser = details.getUser();
        User user = saveUser(apiUser, 0);
        UserDetailsDao dao = daoSession.getUserDetailsDao();

        UserDetails userDetails = user.getUserDetails();
        if (userDetails == null) {
            userDetails = new UserDetails();
            userDetails.fromApiResponse(details, 0);
            userDetails.setUser(user);
            dao.insert(userDetails);
        } else {
            userDetails.fromApiResponse(details, 0);
            userDetails.setUser(user);
            dao.update(userDetails);
        }
        user.setUserDetails(userDetails);
        user.update();

        daoSession.clear();
        return userDetails;
    }

    /**
     * Three-way merge of one contact type, matching local entries to API entries by remote id
     * (getOid). Example with API ids {1,2} and local oids {2,3}: 2 is updated from the API, 3 is
     * pushed if it has pending changes and deleted otherwise, and 1 is inserted. Local entries
     * without a remote id are skipped. Returns null and changes nothing when the API sent no list.
     */
    private <T extends BaseContactInfo> List<IContactInfo> syncContacts(ContactAction type, List<? extends ContactInfo> apiList, List<T> dataList, UserDetails details, long syncTime) {
        if (apiList != null) {
            // map records whether a local entry matched each API id, and apiMap gives the API
            // entry for an id.
            Map<Long, Boolean> map = new HashMap<>(apiList.size());
            Map<Long, ContactInfo> apiMap = new HashMap<>(apiList.size());
            for (ContactInfo info : apiList) {
                Long id = (long) info.getId().intValue();
                map.put(id, false);
                apiMap.put(id, info);
            }

            List<IContactInfo> saved = new ArrayList<>(apiList.size());
            for (BaseContactInfo ci : dataList) {
                Long id = ci.getOid();
                if (id != null) {
                    // A local id missing from apiMap gives a null API entry here, which
                    // handleContactInfo treats as removed remotely.
                    IContactInfo handled = handleContactInfo(type, apiMap.get(id), ci, details.getId(), syncTime);
                    if (handled != null) {
                        saved.add(handled);
                    }
                    map.put(id, true);
                }
            }

            // Entries still false had no local match, so handleContactInfo inserts them as new
            // rows.
            for (Map.Entry<Long, Boolean> entry : map.entrySet()) {
                if (entry.getValue() == false) {
                    IContactInfo handled = handleContactInfo(type, apiMap.get(entry.getKey()), null, details.getId(), syncTime);
                    if (handled != null) {
                        saved.add(handled);
                    }
                }
            }

            resetContactLists(type, details);
            return saved;
        }

        return null;
    }

    /**
     * Returns the stored entry, or null in three cases: the API entry's type differs from type,
     * the local entry was deleted, or both inputs are null. An API entry without a type is first
     * given type.
     */
    private <T extends IContactInfo> IContactInfo handleContactInfo(ContactAction type, ContactInfo apiContactInfo, BaseContactInfo dbContactInfo, long parentId, long syncTime) {
        IContactInfo saved = dbContactInfo;
        String tag = "[handleContactInfo - " + type + "] ";

        if (apiContactInfo != null) {
            if (apiContactInfo.getContactInfoType() == null) {
                apiContactInfo.setContactInfoType(type);
            } else {
                if (apiContactInfo.getContactInfoType() != type) {
                    return null;
                }
            }
        }

        // When both are present, the local row takes the API values.
        if (apiContactInfo != null && dbContactInfo != null) {
            dbContactInfo.fromApiResponse(apiContactInfo, syncTime);
            dbContactInfo.safeUpdate();
        } else if (apiContactInfo != null && dbContactInfo == null) {
            saved = newContactInfo(type);
            saved.fromApiResponse(apiContactInfo, syncTime);
            saved.setUserDetailsId(parentId);
            // Inserted through the session because saved is typed only as IContactInfo.
            long id = daoSession.insert(saved);
        } else if (apiContactInfo == null && dbContactInfo != null) {
            // Local entry missing from the API: push pending changes, otherwise drop it locally
            if (dbContactInfo.requiresUpdateToRemote()) {
                syncContactInfo(dbContactInfo, null);
            } else {
                deleteContactInfo(type, dbContactInfo);
                saved = null;
            }
        } else {
            saved = null;
        }

        return saved;
    }

    /**
     * Returns null, and writes nothing, when no details row has that id.
     */
    private UserDetails markUserDetailsSynced(long id, long syncTime) {
        UserDetailsDao dao = daoSession.getUserDetailsDao();
        UserDetails details = dao.load(id);
        if (details != null) {
            details.setSynced(syncTime);
            dao.update(details);
        }
        return details;
    }

    /**
     * Matches by remote share id, not by local row id. greenDAO's unique() throws if more than one
     * row has that id.
     */
    private Share saveShare(ShareActivity shareActivity, long userId, long syncTime) {
        ShareDao dao = daoSession.getShareDao();
        Share share = dao.queryBuilder()
            .where(ShareDao.Properties.ShareId.eq(shareActivity.getShare_activity_id()))
            .unique();
        if (share == null) {
            share = new Share();
            share.fromApiResponse(shareActivity, syncTime);
            share.setUserId(userId);
            dao.insert(share);
        } else {
            share.fromApiResponse(shareActivity, syncTime);
            share.setUserId(userId);
            dao.update(share);
        }
        return share;
    }

    private Share markShareSynced(long id, long syncTime) {
        ShareDao dao = daoSession.getShareDao();
        Share share = dao.load(id);
        if (share != null) {
            share.setSynced(syncTime);
            dao.update(share);
        }
        return share;
    }

    /**
     * Throws AssertionError for any type without a contact entity, as deleteContactInfo and
     * entityClassForType also do.
     */
    private <T extends IContactInfo> IContactInfo newContactInfo(ContactAction type) {
        IContactInfo saved;
        switch (type) {
            case EMAIL:
                saved = new ContactEmail();
                break;
            case PHONE:
                saved = new ContactPhone();
                break;
            case WEBSITE:
                saved = new ContactWebsite();
                break;
            case HANDLE:
                saved = new ContactHandle();
                break;
            default:
                throw new AssertionError("Contact type: " + type + ", is not handled in DataManager newContactInfo");
        }

        return saved;
    }

    /**
     * info must be the entity class that matches type, or the cast throws ClassCastException.
     */
    private <T extends IContactInfo> void deleteContactInfo(ContactAction type, IContactInfo info) {
        switch (type) {
            case EMAIL:
                daoSession.delete((ContactEmail) info);
                break;
            case PHONE:
                daoSession.delete((ContactPhone) info);
                break;
            case WEBSITE:
                daoSession.delete((ContactWebsite) info);
                break;
            case HANDLE:
                daoSession.delete((ContactHandle) info);
                break;
            default:
                throw new AssertionError("Contact type: " + type + ", is not handled in DataManager deleteContactInfo");
        }
    }

    private Class<?> entityClassForType(ContactAction type) {
        Class<?> theClass;
        switch (type) {
            case EMAIL:
                theClass = ContactEmail.class;
                break;
            case PHONE:
                theClass = ContactPhone.class;
                break;
            case WEBSITE:
                theClass = ContactWebsite.class;
                break;
            case HANDLE:
                theClass = ContactHandle.class;
                break;
            default:
                throw new AssertionError("Contact type: " + type + ", is not handled in DataManager entityClassForType");
        }

        return theClass;
    }

    /**
     * The cases fall through: EMAIL resets all four lists, PHONE the last three, WEBSITE the last
     * two, and HANDLE only its own. Any other type resets nothing.
     */
    private void resetContactLists(ContactAction type, UserDetails details) {
        switch (type) {
            case EMAIL:
                details.resetContactEmailList();
            case PHONE:
                details.resetContactPhoneList();
            case WEBSITE:
                details.resetContactWebsiteList();
            case HANDLE:
                details.resetContactHandleList();
                break;
        }
    }
}
