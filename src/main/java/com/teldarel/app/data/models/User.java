package com.teldarel.app.data.models;

import de.greenrobot.dao.DaoException;

/**
 * Local row for a user account, keyed by the server user id. It links to its details, and to the
 * signed-in user that holds it as a contact or as a team member.
 */
public class User extends BaseEntity {

    private Long id;
    private Long oid;
    private String extra;
    private Long updated;
    private Long synced;
    private Boolean isDeleted;
    private String username;
    private String email;
    /**
     * Links hold local ids: userDetailsId points at USER_DETAILS, and the two owner ids point at
     * other USER rows.
     */
    private Long userDetailsId;
    private Long contactOwnerId;
    private Long teamMemberOwnerId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    /**
     * Each cached relation is valid only while its resolvedKey equals the current id field.
     */
    private UserDetails userDetails;
    private Long userDetails__resolvedKey;

    private User contactOwner;
    private Long contactOwner__resolvedKey;

    private User teamMemberOwner;
    private Long teamMemberOwner__resolvedKey;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the column order that UserDao.readEntity reads, so change both
     * together.
     */
    public User(Long id, Long oid, String extra, Long updated, Long synced, Boolean isDeleted, String username, String email, Long userDetailsId, Long contactOwnerId, Long teamMemberOwnerId) {
        this.id = id;
        this.oid = oid;
        this.extra = extra;
        this.updated = updated;
        this.synced = synced;
        this.isDeleted = isDeleted;
        this.username = username;
        this.email = email;
        this.userDetailsId = userDetailsId;
        this.contactOwnerId = contactOwnerId;
        this.teamMemberOwnerId = teamMemberOwnerId;
    }

    /** Attaches this entity to a DAO session, or detaches it when null. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getOid() {
        return oid;
    }

    @Override
    public void setOid(Long oid) {
        this.oid = oid;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public Long getUpdated() {
        return updated;
    }

    @Override
    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    @Override
    public Long getSynced() {
        return synced;
    }

    @Override
    public void setSynced(Long synced) {
        this.synced = synced;
    }

    @Override
    public Boolean getIsDeleted() {
        return isDeleted;
    }

    @Override
    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getUserDetailsId() {
        return userDetailsId;
    }

    public void setUserDetailsId(Long userDetailsId) {
        this.userDetailsId = userDetailsId;
    }

    public Long getContactOwnerId() {
        return contactOwnerId;
    }

    public void setContactOwnerId(Long contactOwnerId) {
        this.contactOwnerId = contactOwnerId;
    }

    public Long getTeamMemberOwnerId() {
        return teamMemberOwnerId;
    }

    public void setTeamMemberOwnerId(Long teamMemberOwnerId) {
        this.teamMemberOwnerId = teamMemberOwnerId;
    }

    /** To-one relationship, resolved on first access. */
    public UserDetails getUserDetails() {
        Long __key = this.userDetailsId;
        // Reloads when never resolved or when userDetailsId has changed since. A null key is never
        // held as resolved, so it goes to load on every call.
        if (userDetails__resolvedKey == null || !userDetails__resolvedKey.equals(__key)) {
            // Throws only when a load is needed; a cached value is returned even after detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDetailsDao targetDao = daoSession.getUserDetailsDao();
            UserDetails userDetailsNew = targetDao.load(__key);
            // Only the paired assignments are locked, so value and key change together. The load
            // runs outside the lock, and two threads may both load.
            synchronized (this) {
                userDetails = userDetailsNew;
            	userDetails__resolvedKey = __key;
            }
        }
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        synchronized (this) {
            this.userDetails = userDetails;
            // A details object with no id yet leaves userDetailsId null, so the next
            // getUserDetails drops it and loads again.
            userDetailsId = userDetails == null ? null : userDetails.getId();
            userDetails__resolvedKey = userDetailsId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getContactOwner() {
        Long __key = this.contactOwnerId;
        // Same rules as getUserDetails, against the USER table.
        if (contactOwner__resolvedKey == null || !contactOwner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User contactOwnerNew = targetDao.load(__key);
            synchronized (this) {
                contactOwner = contactOwnerNew;
            	contactOwner__resolvedKey = __key;
            }
        }
        return contactOwner;
    }

    public void setContactOwner(User contactOwner) {
        synchronized (this) {
            this.contactOwner = contactOwner;
            // Same as setUserDetails: an owner not yet inserted leaves the id null.
            contactOwnerId = contactOwner == null ? null : contactOwner.getId();
            contactOwner__resolvedKey = contactOwnerId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getTeamMemberOwner() {
        Long __key = this.teamMemberOwnerId;
        // Same rules as getUserDetails, against the USER table.
        if (teamMemberOwner__resolvedKey == null || !teamMemberOwner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User teamMemberOwnerNew = targetDao.load(__key);
            synchronized (this) {
                teamMemberOwner = teamMemberOwnerNew;
            	teamMemberOwner__resolvedKey = __key;
            }
        }
        return teamMemberOwner;
    }

    public void setTeamMemberOwner(User teamMemberOwner) {
        synchronized (this) {
            this.teamMemberOwner = teamMemberOwner;
            teamMemberOwnerId = teamMemberOwner == null ? null : teamMemberOwner.getId();
            teamMemberOwner__resolvedKey = teamMemberOwnerId;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO session. */
    @Override
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO session. */
    @Override
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Refreshes this entity through its DAO. Entity must be attached to a DAO session. */
    @Override
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Takes the server user id as the local key, with the user name and email.
     */
    public void fromApiResponse(com.teldarel.app.api.models.User apiUser, long syncedAt) {
        // The server id becomes the local _id, so insert keeps that key instead of assigning a
        // rowid. oid is left as it was.
        setId(apiUser.getId());
        setUsername(apiUser.getUsername());
        setEmail(apiUser.getEmail());
        setSynced(syncedAt);
    }

    @Override
    public boolean isInLocal() {
        // If this object is in the database, then it must have a session reference
        return daoSession != null;
    }

    /**
     * Deletes the details with their contact info, then this row. Entity must be attached.
     */
    @Override
    public void cascadingDelete() {
        // Throws DaoException when detached and the details are not cached. Details go first, so a
        // failure there leaves this row in place.
        UserDetails details = getUserDetails();
        if (details != null) {
            details.cascadingDelete();
        }
        // Users whose contactOwnerId or teamMemberOwnerId hold this id keep that id.
        delete();
    }

}
