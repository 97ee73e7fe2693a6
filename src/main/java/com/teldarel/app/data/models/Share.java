package com.teldarel.app.data.models;

import com.teldarel.app.api.models.ShareActivity;

import de.greenrobot.dao.DaoException;

/**
 * Local row for one share of the signed-in user's profile (userId), sent to an email or a phone,
 * with its note. shareId is the server's share activity id.
 */
public class Share extends BaseEntity {

    private Long id;
    private Long oid;
    private String extra;
    private Long updated;
    private Long synced;
    private Boolean isDeleted;
    private Long shareId;
    private Long userId;
    private String email;
    private String phone;
    private String note;
    private Long timestamp;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ShareDao myDao;

    public Share() {
    }

    public Share(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the column order that ShareDao.readEntity reads, so change both
     * together.
     */
    public Share(Long id, Long oid, String extra, Long updated, Long synced, Boolean isDeleted, Long shareId, Long userId, String email, String phone, String note, Long timestamp) {
        this.id = id;
        this.oid = oid;
        this.extra = extra;
        this.updated = updated;
        this.synced = synced;
        this.isDeleted = isDeleted;
        this.shareId = shareId;
        this.userId = userId;
        this.email = email;
        this.phone = phone;
        this.note = note;
        this.timestamp = timestamp;
    }

    /** Attaches this entity to a DAO session, or detaches it when null. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Detaching clears myDao too, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getShareDao() : null;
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

    public Long getShareId() {
        return shareId;
    }

    public void setShareId(Long shareId) {
        this.shareId = shareId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO session. */
    @Override
    public void delete() {
        // An entity made with new and never inserted or loaded has no DAO yet.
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
     * Copies the server's share; userId is set by the caller.
     */
    public void fromApiResponse(ShareActivity shareActivity, long syncedAt) {
        // Neither id nor oid is set here, so a new row gets its local id from the insert.
        setShareId(shareActivity.getShare_activity_id());
        setEmail(shareActivity.getEmail());
        setPhone(shareActivity.getPhone());
        setNote(shareActivity.getNote());
        setTimestamp(shareActivity.getTimestamp());
        // synced is the caller's sync time; the timestamp above is the server's own value.
        setSynced(syncedAt);
    }

    @Override
    public boolean isInLocal() {
        // If this object is in the database, then it must have a session reference
        return daoSession != null;
    }

    @Override
    public void cascadingDelete() {
        delete();
    }

}
