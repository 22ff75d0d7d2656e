/*
 * Holds one cached potential match and resolves its Profile lazily through the greenDAO session.
 * userProfileId is the foreign key, and getProfile loads and caches the row the first time, or
 * again after the key changes. The session must be set by __setDaoSession before getProfile can
 * load. setProfile updates the object and the key together.
 */
package co.melvono.datinglibrary.data.greendao;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * A cached potential match: links a Profile row (userProfileId) to the time it was fetched.
 */
public class PotentialMatch {

    private Long userProfileId;
    private String identifier;
    private Long id;
    private boolean current;
    private boolean previous;
    private Date fetchedDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Profile profile;
    /**
     * The userProfileId that the cached profile was loaded for; null means nothing is cached yet.
     */
    private Long profile__resolvedKey;

    public PotentialMatch() {
    }

    public PotentialMatch(Long userProfileId, String identifier, Long id, boolean current, boolean previous, Date fetchedDate) {
        this.userProfileId = userProfileId;
        this.identifier = identifier;
        this.id = id;
        this.current = current;
        this.previous = previous;
        this.fetchedDate = fetchedDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(Long userProfileId) {
        this.userProfileId = userProfileId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean getPrevious() {
        return previous;
    }

    public void setPrevious(boolean previous) {
        this.previous = previous;
    }

    public Date getFetchedDate() {
        return fetchedDate;
    }

    public void setFetchedDate(Date fetchedDate) {
        this.fetchedDate = fetchedDate;
    }

    /** To-one relationship, resolved on first access. */
    public Profile getProfile() {
        Long __key = this.userProfileId;
        // Reloads whenever the cached key differs. For example, with a profile cached for 7, after
        // setUserProfileId(9) the next call loads 9. A null key with nothing cached is looked up
        // on every call.
        if (profile__resolvedKey == null || !profile__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProfileDao targetDao = daoSession.getProfileDao();
            Profile profileNew = targetDao.load(__key);
            // The load runs outside the lock; only the profile and key pair is written under it,
            // so the two change together.
            synchronized (this) {
                profile = profileNew;
                profile__resolvedKey = __key;
            }
        }
        return profile;
    }

    public void setProfile(Profile profile) {
        synchronized (this) {
            this.profile = profile;
            // A null profile clears the foreign key. Marking the key as resolved means the next
            // getProfile returns this object without a load.
            userProfileId = profile == null ? null : profile.getId();
            profile__resolvedKey = userProfileId;
        }
    }

}
