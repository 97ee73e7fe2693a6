/*
 * Stores one person's profile as a greenDAO entity: names, title, organization, image, color, plan
 * flags and a card summary, linked to one User and to lists of phones, emails, websites and
 * handles. Relations load lazily through the DaoSession given to __setDaoSession, and until then
 * the relation getters and delete, update and refresh throw DaoException. Server data comes in
 * through the fromApiResponse overloads, and form payloads go out through toApiPayload and
 * toApiImagePayload. cascadingDelete reloads every child list, deletes the children, then removes
 * this row.
 */
package com.teldarel.app.data.models;

import android.text.TextUtils;

import com.teldarel.app.App;
import com.teldarel.app.api.ApiFormParams;
import com.teldarel.app.api.models.ApiUserDetails;
import com.teldarel.app.api.models.ContactImageUpdate;
import com.teldarel.app.api.models.ContactUpdate;

import de.greenrobot.dao.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDetails extends BaseEntity {
    /**
     * Local primary key, used by the to-many queries to find this entity's child rows.
     */
    private Long id;
    /**
     * Holds the id from the API, copied from ApiUserDetails.getId in fromApiResponse; separate
     * from the local id.
     */
    private Long oid;
    private String extra;
    private Long updated;
    /**
     * Set to the syncedAt argument by the ApiUserDetails and ContactUpdate overloads of
     * fromApiResponse; the image overload leaves it unchanged.
     */
    private Long synced;
    private Boolean isDeleted;

    private String firstName;
    private String lastName;
    private String title;
    private String profileImage;
    private String companyLogo;
    private String profileColor;
    private Boolean isPro;
    private Boolean isBusinessUser;
    private String organization;
    private String blurb;

    private String note;

    /**
     * Foreign key to User; getUser compares it with user__resolvedKey to decide whether the cached
     * user is stale.
     */
    private Long userId;

    /**
     * Cached User, valid only while user__resolvedKey equals userId.
     */
    private User user;

    /**
     * Each to-many list field is null until its getter first runs; null means "not loaded", and
     * the reset methods set it back to null.
     */
    private List<ContactPhone> contactPhoneList;

    private List<ContactEmail> contactEmailList;

    private List<ContactWebsite> contactWebsiteList;

    private List<ContactHandle> contactHandleList;

    /**
     * The card fields are filled only by the constructor and setters; no fromApiResponse overload
     * or payload method reads or writes them.
     */
    private String creditCardName;
    private Integer creditCardLastFour;
    private Integer creditCardExpiryMonth;
    private Integer creditCardExpiryYear;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient UserDetailsDao myDao;
    /**
     * The userId for which user was last loaded or set; null together with a null userId still
     * counts as a mismatch in getUser, so the load is tried again.
     */
    private Long user__resolvedKey;

    /**
     * Leaves every field null, so the entity stays detached until __setDaoSession attaches it.
     */
    public UserDetails() {
    }

    public UserDetails(Long id) {
        this.id = id;
    }

    /**
     * Sets every column field but no session and no relation cache, so relations still need
     * __setDaoSession before use.
     */
    public UserDetails(Long id, Long oid, String extra, Long updated, Long synced,
            Boolean isDeleted, String firstName, String lastName, String title, String profileImage,
            String companyLogo, String profileColor, Boolean isPro, Boolean isBusinessUser,
            String organization, String blurb, String note, Long userId, String creditCardName,
            Integer creditCardLastFour, Integer creditCardExpiryMonth, Integer creditCardExpiryYear) {
        this.id = id;
        this.oid = oid;
        this.extra = extra;
        this.updated = updated;
        this.synced = synced;
        this.isDeleted = isDeleted;
        this.firstName = firstName;
        this.lastName = lastName;
        this.title = title;
        this.profileImage = profileImage;
        this.companyLogo = companyLogo;
        this.profileColor = profileColor;
        this.isPro = isPro;
        this.isBusinessUser = isBusinessUser;
        this.organization = organization;
        this.blurb = blurb;
        this.note = note;
        this.userId = userId;
        this.creditCardName = creditCardName;
        this.creditCardLastFour = creditCardLastFour;
        this.creditCardExpiryMonth = creditCardExpiryMonth;
        this.creditCardExpiryYear = creditCardExpiryYear;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is derived from the session, so passing null detaches both: isInLocal turns false
        // and delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getUserDetailsDao() : null;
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

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProfileImage() {
        return this.profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getCompanyLogo() {
        return this.companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getProfileColor() {
        return this.profileColor;
    }

    public void setProfileColor(String profileColor) {
        this.profileColor = profileColor;
    }

    public Boolean getIsPro() {
        return this.isPro;
    }

    public void setIsPro(Boolean isPro) {
        this.isPro = isPro;
    }

    public Boolean getIsBusinessUser() {
        return this.isBusinessUser;
    }

    public void setIsBusinessUser(Boolean isBusinessUser) {
        this.isBusinessUser = isBusinessUser;
    }

    public String getOrganization() {
        return this.organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getBlurb() {
        return this.blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCreditCardName() {
        return this.creditCardName;
    }

    public void setCreditCardName(String creditCardName) {
        this.creditCardName = creditCardName;
    }

    public Integer getCreditCardLastFour() {
        return this.creditCardLastFour;
    }

    public void setCreditCardLastFour(Integer creditCardLastFour) {
        this.creditCardLastFour = creditCardLastFour;
    }

    public Integer getCreditCardExpiryMonth() {
        return this.creditCardExpiryMonth;
    }

    public void setCreditCardExpiryMonth(Integer creditCardExpiryMonth) {
        this.creditCardExpiryMonth = creditCardExpiryMonth;
    }

    public Integer getCreditCardExpiryYear() {
        return this.creditCardExpiryYear;
    }

    public void setCreditCardExpiryYear(Integer creditCardExpiryYear) {
        this.creditCardExpiryYear = creditCardExpiryYear;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public User getUser() {
        // The key is read once so that the comparison and the stored resolved key use the same
        // value even if userId changes meanwhile.
        Long __key = this.userId;
        // Reloads when nothing was loaded yet or userId changed since the last load; for example,
        // a user loaded for key 5 is reloaded after setUserId(7).
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // The load runs outside the lock; only storing user and its key is synchronized, so
            // other threads see the pair together.
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            // Keeps userId and the resolved key consistent with the given object, so the next
            // getUser returns it without a query; a null user clears userId.
            userId = user == null ? null : user.getId();
            user__resolvedKey = userId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<ContactPhone> getContactPhoneList() {
        // The query runs only while the field is null, and it is keyed by this entity's id.
        if (contactPhoneList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactPhoneDao targetDao = daoSession.getContactPhoneDao();
            List<ContactPhone> contactPhoneListNew = targetDao
                    ._queryUserDetails_ContactPhoneList(id);
            // Checks again under the lock because another thread may have filled the list while
            // this query ran; the first list stored wins and this thread's result is dropped.
            synchronized (this) {
                if (contactPhoneList == null) {
                    contactPhoneList = contactPhoneListNew;
                }
            }
        }
        return contactPhoneList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    public synchronized void resetContactPhoneList() {
        contactPhoneList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<ContactEmail> getContactEmailList() {
        // Same lazy, double-checked loading as getContactPhoneList, for email rows.
        if (contactEmailList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactEmailDao targetDao = daoSession.getContactEmailDao();
            List<ContactEmail> contactEmailListNew = targetDao
                    ._queryUserDetails_ContactEmailList(id);
            synchronized (this) {
                if (contactEmailList == null) {
                    contactEmailList = contactEmailListNew;
                }
            }
        }
        return contactEmailList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    public synchronized void resetContactEmailList() {
        contactEmailList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<ContactHandle> getContactHandleList() {
        // Same lazy, double-checked loading as getContactPhoneList, for handle rows.
        if (contactHandleList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactHandleDao targetDao = daoSession.getContactHandleDao();
            List<ContactHandle> contactHandleListNew = targetDao
                    ._queryUserDetails_ContactHandleList(id);
            synchronized (this) {
                if (contactHandleList == null) {
                    contactHandleList = contactHandleListNew;
                }
            }
        }
        return contactHandleList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    public synchronized void resetContactHandleList() {
        contactHandleList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<ContactWebsite> getContactWebsiteList() {
        // Same lazy, double-checked loading as getContactPhoneList, for website rows.
        if (contactWebsiteList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactWebsiteDao targetDao = daoSession.getContactWebsiteDao();
            List<ContactWebsite> contactWebsiteListNew = targetDao
                    ._queryUserDetails_ContactWebsiteList(id);
            synchronized (this) {
                if (contactWebsiteList == null) {
                    contactWebsiteList = contactWebsiteListNew;
                }
            }
        }
        return contactWebsiteList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    public synchronized void resetContactWebsiteList() {
        contactWebsiteList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached
     * to an entity context.
     */
    @Override
    public void delete() {
        // myDao is null when __setDaoSession was never called or was given null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached
     * to an entity context.
     */
    @Override
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached
     * to an entity context.
     */
    @Override
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void fromApiResponse(final ApiUserDetails userDetails, final long syncedAt) {
        // longValue throws NullPointerException if the response carries no id.
        setOid(userDetails.getId().longValue());
        setFirstName(userDetails.getFirst_name());
        setLastName(userDetails.getLast_name());
        setTitle(userDetails.getTitle());
        setProfileImage(userDetails.getProfile_image());
        setCompanyLogo(userDetails.getCompany_logo());
        setProfileColor(userDetails.getProfile_color());
        // The pro flag is taken from the response's is_icon_pro field.
        setIsPro(userDetails.getIs_icon_pro());
        setIsBusinessUser(userDetails.getIs_business_user());
        setOrganization(userDetails.getOrganization());
        setBlurb(userDetails.getBlurb());
        setNote(userDetails.getNote());

        // The sync time is stamped only after all fields are copied; extra, userId and the card
        // fields are left as they were.
        setSynced(syncedAt);
    }

    /**
     * Partial update: only names, title, organization and blurb change, while oid, image, color,
     * flags and note stay as stored.
     */
    public void fromApiResponse(final ContactUpdate contactUpdate, final long syncedAt) {
        setFirstName(contactUpdate.getFirst_name());
        setLastName(contactUpdate.getLast_name());
        setTitle(contactUpdate.getTitle());
        setOrganization(contactUpdate.getOrganization());
        setBlurb(contactUpdate.getBlurb());

        setSynced(syncedAt);
    }

    /**
     * Copies only the image; unlike the other overloads it ignores syncedAt and leaves synced
     * unchanged.
     */
    public void fromApiResponse(final ContactImageUpdate contactImageUpdate, final long syncedAt) {
        setProfileImage(contactImageUpdate.getProfile_image());
    }

    public ApiFormParams toApiPayload() {
        // The first name, last name and email are always added, even when null; getUser throws
        // DaoException if the entity is detached, and a missing user row makes getEmail throw
        // NullPointerException.
        final ApiFormParams payload = ApiFormParams.create()
                .add("first_name", getFirstName())
                .add("last_name", getLastName())
                .add("email", getUser().getEmail());
        // Optional fields are added only when non-empty, so null or empty strings are not sent at
        // all.
        if (!TextUtils.isEmpty(organization)) {
            payload.add("organization", organization);
        }
        if (!TextUtils.isEmpty(title)) {
            payload.add("title", title);
        }
        if (!TextUtils.isEmpty(blurb)) {
            payload.add("blurb", blurb);
        }

        return payload;
    }

    public ApiFormParams toApiImagePayload() {
        App app = App.getInstance();
        // Builds an upload only when profileImage is set and the app reports it lies in its edit
        // temp directory; the bytes are read from app.getAvatarPath(), not from profileImage
        // itself.
        if (!TextUtils.isEmpty(profileImage) && app.isInEditTempDir(profileImage)) {
            final String data = App.encodeBitmapToBase64(app.getAvatarPath());
            if (!TextUtils.isEmpty(data)) {
                // Nested form value holding a fixed file name and the Base64 file content.
                final Map<String, Object> object = new HashMap<>(3);
                object.put("name", "image.jpg");
                object.put("file", data);
                return ApiFormParams.create()
                        .add("profile_image", object);
            }
        }

        // Null means there is nothing to upload: no image path, a path outside the edit temp
        // directory, or an empty encoding.
        return null;
    }

    @Override
    public boolean isInLocal() {
        // True once a session has been attached, which is also the condition the relation getters
        // need.
        return daoSession != null;
    }

    @Override
    public void cascadingDelete() {
        // The resets force fresh queries, so child rows added since the lists were cached are
        // deleted too.
        resetContactPhoneList();
        resetContactEmailList();
        resetContactWebsiteList();
        resetContactHandleList();

        // All four lists load before anything is deleted, so a detached entity throws DaoException
        // before any row is removed.
        final List<ContactPhone> contactPhones = getContactPhoneList();
        final List<ContactEmail> contactEmails = getContactEmailList();
        final List<ContactWebsite> contactWebsites = getContactWebsiteList();
        final List<ContactHandle> contactHandles = getContactHandleList();
        for (ContactPhone contactPhone : contactPhones) {
            contactPhone.cascadingDelete();
        }
        for (ContactEmail contactEmail : contactEmails) {
            contactEmail.cascadingDelete();
        }
        for (ContactWebsite contactWebsite : contactWebsites) {
            contactWebsite.cascadingDelete();
        }
        for (ContactHandle contactHandle : contactHandles) {
            contactHandle.cascadingDelete();
        }

        // This row is deleted last, after every child's own cascadingDelete has run.
        delete();
    }

    public String fullName() {
        // Joins the parts with one space and skips empty ones: "Jane" and "Doe" give "Jane Doe",
        // "Jane" alone gives "Jane", and a null first name with "Doe" gives " Doe" with a leading
        // space.
        String full = TextUtils.isEmpty(firstName) ? "" : firstName;
        full += TextUtils.isEmpty(lastName) ? "" : " " + lastName;
        return full;
    }

    public String roleInOrganization() {
        // Joins the parts with a comma: "Engineer" and "Labs" give "Engineer, Labs", a title alone
        // gives just the title, and only an organization gives ", Labs".
        String full = TextUtils.isEmpty(title) ? "" : title;
        full += TextUtils.isEmpty(organization) ? "" : ", " + organization;
        return full;
    }

    public int getProfileColorTint() {
        // Stays 0 when the lookup or parsing throws, so callers get 0 rather than an exception.
        int color = 0;
        try {
            // An empty profileColor falls back to App.getCornerColor; otherwise the stored string
            // goes to App.parseColor.
            color = TextUtils.isEmpty(profileColor) ? App.getCornerColor() : App.parseColor(profileColor);
        } catch (Exception e) {
            // ignore
        }
        return color;
    }
}
