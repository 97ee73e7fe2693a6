package com.teldarel.app.data.models;

import com.teldarel.app.data.DataManager;

public abstract class BaseEntity implements IEntity {

    @Override
    public String toString() {
        return "id=" + getId() +
                ", oid=" + getOid() +
                ", isDeleted=" + getIsDeleted() +
                ", getUpdated=" + getUpdated() +
                ", getSynced=" + getSynced();
    }

    /**
     * Resolves the deleted flag from the object
     * @return True if deleted, else false
     */
    public boolean getResolvedIsDeleted() {
        return getIsDeleted() != null && getIsDeleted();
    }

    /**
     * Gets the last date synced which defaults to 0 (beginning of time)
     * @return The date
     */
    public long getLastSynced() {
        return getSynced() == null ? 0 : getSynced();
    }

    /**
     * Gets the last date updated which defaults to 0 (beginning of time)
     * @return The date
     */
    public long getLastUpdated() {
        return getUpdated() == null ? 0 : getUpdated();
    }

    /**
     * Determines if this object exists in the database, and if so will update it there
     */
    public void safeUpdate() {
        // The isInLocal guard avoids the DaoException that update, delete and refresh throw on a
        // detached entity, as in ContactEmail.
        if(isInLocal()) {update();}
    }

    /**
     * Determines if this object exists in the database, and if so will delete it there
     */
    public void safeDelete() {
        if(isInLocal()) {delete();}
    }

    /**
     * Determines if this object exists in the database, and if so will refresh it there
     */
    public void safeRefresh() {
        if(isInLocal()) {refresh();}
    }

    /**
     * Updates this instance in the database, or inserts it if it is not attached yet
     */
    public void upsert() {
        if(isInLocal()) {
            update();
        } else {
            // A detached entity cannot update itself, so insertion goes through the DataManager
            // singleton.
            DataManager.getInstance().insert(this);
        }
    }

    /**
     * Determines if an entity requires updating to the on-line instance, which is considered
     * to happen when the entity has been updated locally more recently than it has been synced.
     *
     * @return If the entity requires updating
     */
    public boolean requiresUpdateToRemote() {
        // Example: updated 200 and synced 150 needs a push, while equal times do not. Missing
        // timestamps count as 0, so with both missing 0 > 0 is false.
        return isInRemote() && getLastUpdated() > getLastSynced();
    }

    /**
     * Determines if an entity is marked for deletion locally, and thus requires deleting
     * from its remote source
     * @return If the entity has been flagged as deleted
     */
    public boolean requiresDeleteFromRemote() {
        // Requires an oid: a deleted-flagged entity without one returns false here.
        return isInRemote() && getResolvedIsDeleted();
    }

    /**
     * An entity is considered to be in remote when the OID is set, as this provides a reference
     * to the object in the remote database.
     *
     * @return If the entity has a value assigned to its oid field
     */
    public boolean isInRemote() {
        return getOid() != null;
    }

    /**
     * An Entity belongs to the LocalOnly Category when it is present in the local database,
     * but holds no reference to the remote instance identifier.
     */
    public boolean isLocalOnly() {
        // With isRemoteOnly and isHolder this covers three of the four local/remote combinations;
        // an entity in both places matches none of them.
        return isInLocal() && !isInRemote();
    }

    /**
     * An Entity belongs to the RemoteOnly category when it is present in the remote database,
     * but does not exist anywhere locally.
     */
    public boolean isRemoteOnly() {
        return isInRemote() && !isInLocal();
    }

    /**
     * An Entity is considered a holder when it is neither in the local nor in the remote database.
     */
    public boolean isHolder() {
        return !isInLocal() && !isInRemote();
    }

    /**
     * Allow cascading sub deletions
     */
    public abstract void cascadingDelete();

    @Override
    public abstract Long getSynced();

    @Override
    public abstract Long getUpdated();

    /**
     * Resolves that this object exists in the local/app database
     * @return True if object exists on the local, else false
     */
    public abstract boolean isInLocal();
}
