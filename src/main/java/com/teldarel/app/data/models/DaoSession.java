/*
 * Builds one DAO for each of the seven entity types from the master's configs, giving each DAO its
 * own cloned config with an identity scope of the chosen type. Entities loaded through these DAOs
 * are attached to this session, which is how they reach other DAOs through the getters, as
 * ContactWebsite does for its UserDetails. clear empties every identity scope without closing
 * anything.
 */
package com.teldarel.app.data.models;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity, sharing their identity scopes for the session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned per session, so this session's identity scopes are separate from those of other
     * sessions built from the same master.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig userDetailsDaoConfig;
    private final DaoConfig contactEmailDaoConfig;
    private final DaoConfig contactPhoneDaoConfig;
    private final DaoConfig contactWebsiteDaoConfig;
    private final DaoConfig contactHandleDaoConfig;
    private final DaoConfig shareDaoConfig;

    private final UserDao userDao;
    private final UserDetailsDao userDetailsDao;
    private final ContactEmailDao contactEmailDao;
    private final ContactPhoneDao contactPhoneDao;
    private final ContactWebsiteDao contactWebsiteDao;
    private final ContactHandleDao contactHandleDao;
    private final ShareDao shareDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each DAO class, as DaoMaster's constructor registers. The
        // clone is then given a fresh identity scope of the requested type.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userDetailsDaoConfig = daoConfigMap.get(UserDetailsDao.class).clone();
        userDetailsDaoConfig.initIdentityScope(type);

        contactEmailDaoConfig = daoConfigMap.get(ContactEmailDao.class).clone();
        contactEmailDaoConfig.initIdentityScope(type);

        contactPhoneDaoConfig = daoConfigMap.get(ContactPhoneDao.class).clone();
        contactPhoneDaoConfig.initIdentityScope(type);

        contactWebsiteDaoConfig = daoConfigMap.get(ContactWebsiteDao.class).clone();
        contactWebsiteDaoConfig.initIdentityScope(type);

        contactHandleDaoConfig = daoConfigMap.get(ContactHandleDao.class).clone();
        contactHandleDaoConfig.initIdentityScope(type);

        shareDaoConfig = daoConfigMap.get(ShareDao.class).clone();
        shareDaoConfig.initIdentityScope(type);

        // The DAOs are created after every config is ready, and each gets this session so
        // attachEntity can hand it to loaded entities.
        userDao = new UserDao(userDaoConfig, this);
        userDetailsDao = new UserDetailsDao(userDetailsDaoConfig, this);
        contactEmailDao = new ContactEmailDao(contactEmailDaoConfig, this);
        contactPhoneDao = new ContactPhoneDao(contactPhoneDaoConfig, this);
        contactWebsiteDao = new ContactWebsiteDao(contactWebsiteDaoConfig, this);
        contactHandleDao = new ContactHandleDao(contactHandleDaoConfig, this);
        shareDao = new ShareDao(shareDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic operations that take an
        // entity find the right DAO by its class.
        registerDao(User.class, userDao);
        registerDao(UserDetails.class, userDetailsDao);
        registerDao(ContactEmail.class, contactEmailDao);
        registerDao(ContactPhone.class, contactPhoneDao);
        registerDao(ContactWebsite.class, contactWebsiteDao);
        registerDao(ContactHandle.class, contactHandleDao);
        registerDao(Share.class, shareDao);
    }

    public void clear() {
        // Only the caches are emptied: later loads read from the database again, and objects
        // already returned stay attached to this session.
        userDaoConfig.getIdentityScope().clear();
        userDetailsDaoConfig.getIdentityScope().clear();
        contactEmailDaoConfig.getIdentityScope().clear();
        contactPhoneDaoConfig.getIdentityScope().clear();
        contactWebsiteDaoConfig.getIdentityScope().clear();
        contactHandleDaoConfig.getIdentityScope().clear();
        shareDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserDetailsDao getUserDetailsDao() {
        return userDetailsDao;
    }

    public ContactEmailDao getContactEmailDao() {
        return contactEmailDao;
    }

    public ContactPhoneDao getContactPhoneDao() {
        return contactPhoneDao;
    }

    public ContactWebsiteDao getContactWebsiteDao() {
        return contactWebsiteDao;
    }

    public ContactHandleDao getContactHandleDao() {
        return contactHandleDao;
    }

    public ShareDao getShareDao() {
        return shareDao;
    }

}
