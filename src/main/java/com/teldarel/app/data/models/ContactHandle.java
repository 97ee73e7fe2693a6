/*
 * Holds one contact handle row as a greenDAO entity with twelve persisted columns kept as nullable
 * wrappers, plus a transient session and DAO that ContactHandleDao.attachEntity supplies through
 * __setDaoSession. That session drives the lazy UserDetails lookup, the delete, update and refresh
 * calls, and isInLocal. An object built with newInstance or a constructor starts detached, so
 * those operations throw DaoException on it until the DAO attaches it.
 */
package com.teldarel.app.data.models;

import com.teldarel.app.ContactAction;

import de.greenrobot.dao.DaoException;

/**
 * The BaseContactInfo accessors read and write this class's own fields directly, and
 * contactInfoType marks each instance as a handle entry.
 */
public class ContactHandle extends BaseContactInfo {

    /**
     * Row key for the _id column; it stays null until an insert, after which the DAO writes the
     * new SQLite row id back here.
     */
    private Long id;
    private Long oid;
    private String extra;
    private Long updated;
    private Long synced;
    /**
     * Boolean wrappers rather than primitives, so a NULL column comes back as null instead of
     * false.
     */
    private Boolean isDeleted;
    private String value;
    private String type;
    private Boolean isContactVisible;
    private Boolean isPublicVisible;
    private Boolean isEmailSignatureVisible;
    /**
     * Foreign key to the owning UserDetails; getUserDetails compares it with
     * userDetails__resolvedKey to decide whether the cached object is stale.
     */
    private Long userDetailsId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContactHandleDao myDao;

    /**
     * Cached related object, valid only while userDetails__resolvedKey equals userDetailsId.
     */
    private UserDetails userDetails;
    private Long userDetails__resolvedKey;

    /**
     * Leaves every field null, including the visibility flags; use newInstance to get the
     * defaults.
     */
    public ContactHandle() {
    }

    public ContactHandle(Long id) {
        this.id = id;
    }

    /**
     * Full-row constructor in column order, used by ContactHandleDao.readEntity; it does not
     * attach a session.
     */
    public ContactHandle(Long id, Long oid, String extra, Long updated, Long synced, Boolean isDeleted, String value, String type, Boolean isContactVisible, Boolean isPublicVisible, Boolean isEmailSignatureVisible, Long userDetailsId) {
        this.id = id;
        this.oid = oid;
        this.extra = extra;
        this.updated = updated;
        this.synced = synced;
        this.isDeleted = isDeleted;
        this.value = value;
        this.type = type;
        this.isContactVisible = isContactVisible;
        this.isPublicVisible = isPublicVisible;
        this.isEmailSignatureVisible = isEmailSignatureVisible;
        this.userDetailsId = userDetailsId;
    }

    /** Attaches this entity to a DAO session, or detaches it when null. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Keeps this entity's own DAO so the active operations need no lookup; passing null clears
        // both references and detaches the entity.
        myDao = daoSession != null ? daoSession.getContactHandleDao() : null;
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

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Boolean getIsContactVisible() {
        return isContactVisible;
    }

    @Override
    public void setIsContactVisible(Boolean isContactVisible) {
        this.isContactVisible = isContactVisible;
    }

    @Override
    public Boolean getIsPublicVisible() {
        return isPublicVisible;
    }

    @Override
    public void setIsPublicVisible(Boolean isPublicVisible) {
        this.isPublicVisible = isPublicVisible;
    }

    @Override
    public Boolean getIsEmailSignatureVisible() {
        return isEmailSignatureVisible;
    }

    @Override
    public void setIsEmailSignatureVisible(Boolean isEmailSignatureVisible) {
        this.isEmailSignatureVisible = isEmailSignatureVisible;
    }

    @Override
    public Long getUserDetailsId() {
        return userDetailsId;
    }

    @Override
    public void setUserDetailsId(Long userDetailsId) {
        this.userDetailsId = userDetailsId;
    }

    /** To-one relationship, resolved on first access. */
    public UserDetails getUserDetails() {
        // Reads the key once so the staleness check and the load use the same value.
        Long __key = this.userDetailsId;
        // Reloads on first access or when the foreign key changed since the last load, e.g.
        // resolved key 5 with userDetailsId 7 loads row 7. A null resolved key always takes this
        // branch, so a null foreign key is looked up again on every call.
        if (userDetails__resolvedKey == null || !userDetails__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDetailsDao targetDao = daoSession.getUserDetailsDao();
            UserDetails userDetailsNew = targetDao.load(__key);
            // Only the write is locked, so two threads may both load, but the object and its key
            // are always stored together.
            synchronized (this) {
                userDetails = userDetailsNew;
            	userDetails__resolvedKey = __key;
            }
        }
        return userDetails;
    }

    /**
     * Rewrites the foreign key from the object's id and marks it resolved, so the next
     * getUserDetails returns this object without a read; null clears both. If the object has no id
     * yet, both become null and the next getUserDetails reloads instead of returning it. Nothing
     * is persisted until update or insert.
     */
    public void setUserDetails(UserDetails userDetails) {
        synchronized (this) {
            this.userDetails = userDetails;
            userDetailsId = userDetails == null ? null : userDetails.getId();
            userDetails__resolvedKey = userDetailsId;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO session. */
    @Override
    public void delete() {
        // A detached entity has no myDao, so this fails with DaoException instead of touching the
        // database.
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
     * Creates an instance with default visibility flags
     * @return A new initialized Instance
     */
    public static ContactHandle newInstance(){
        // Contact and email-signature visibility default on and public visibility off; id and
        // every other field stay null, so an insert assigns a fresh row id.
        ContactHandle ch = new ContactHandle();
        ch.setIsContactVisible(true);
        ch.setIsEmailSignatureVisible(true);
        ch.setIsPublicVisible(false);
        return ch;
    }

    @Override
    public ContactAction contactInfoType() {
        // Lets shared BaseContactInfo code tell this entry apart from phone entries.
        return ContactAction.HANDLE;
    }

    /**
     * A freshly constructed copy of an existing row reports false until the DAO attaches it, and
     * detaching with __setDaoSession(null) also makes it false.
     */
    @Override
    public boolean isInLocal() {
        // If this object is in the database, then it must have a session reference
        return daoSession != null;
    }

}
