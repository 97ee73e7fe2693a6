package com.teldarel.app.data.models;

/**
 * Members every local entity has: the local id, the server id (oid), the update and sync times,
 * the deleted flag, and the active entity operations of its DAO.
 */
public interface IEntity {

    Long getId();

    void setId(Long id);

    Long getOid();

    void setOid(Long oid);

    String getExtra();

    void setExtra(String extra);

    Long getUpdated();

    void setUpdated(Long updated);

    Long getSynced();

    void setSynced(Long synced);

    Boolean getIsDeleted();

    void setIsDeleted(Boolean isDeleted);

    /**
     * delete, update and refresh work through the DAO; the entities shown here throw DaoException
     * when not attached to a session.
     */
    void delete();

    void update();

    void refresh();
}
