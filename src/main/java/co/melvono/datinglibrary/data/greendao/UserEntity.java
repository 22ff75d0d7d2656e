/*
 * Holds a user record that points to one Profile row through userProfileId and keeps that profile
 * in memory once it is resolved. getProfile loads the profile through the DaoSession and remembers
 * which key it loaded, so changing userProfileId causes a reload on the next call.
 * mergeProfileDetailsFromServer copies fields from a server Profile into the stored one and writes
 * the result through updateProfile, which notifies an optional listener. When there is no stored
 * profile, it inserts the server profile and links it instead. __setDaoSession must be called
 * before any relation or active-entity call; without it those calls throw DaoException or fail on
 * the null session.
 */
package co.melvono.datinglibrary.data.greendao;

import co.melvono.datinglibrary.util2.ProfileListener;

import java.util.ArrayList;

import org.greenrobot.greendao.DaoException;

public class UserEntity {

    /**
     * A server string equal to this is treated like null, so a blank value never overwrites a
     * local one.
     */
    private static final String EMPTY_STRING = "";

    protected Long id;

    /**
     * The cached related profile. It is valid only while profile__resolvedKey equals
     * userProfileId.
     */
    protected Profile profile;

    /**
     * Foreign key holding the id of the Profile row.
     */
    private Long userProfileId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserEntityDao myDao;

    /**
     * The key the cached profile was loaded for. While it is null, every getProfile call queries
     * again.
     */
    private transient Long profile__resolvedKey;

    /**
     * Sets only the stored columns and attaches no session, so getProfile and the active calls
     * fail until __setDaoSession runs.
     */
    public UserEntity(Long id, Long userProfileId) {
        this.id = id;
        this.userProfileId = userProfileId;
    }

    public UserEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserProfileId() {
        return this.userProfileId;
    }

    public void setUserProfileId(Long userProfileId) {
        this.userProfileId = userProfileId;
    }

    public void updateProfile(Profile profile, ProfileListener listener) {
        // Writes the given profile to its table through the session, then passes the same instance
        // to the listener; a null listener just means no notification.
        daoSession.update(profile);

        if (listener != null) {
            listener.onProfile(profile);
        }
    }

    /**
     * Merges the profile received from the server into the local profile,
     * or stores the server profile if there is no local one yet.
     *
     * @param serverProfile
     * @param listener
     */
    public void mergeProfileDetailsFromServer(Profile serverProfile, ProfileListener listener) {
        // Do we have this profile locally already?
        Profile clientProfile;
        // Uses getProfile(), so a stored profile that has not been loaded yet is loaded and merged
        // rather than replaced.
        if ((clientProfile = getProfile()) != null) {
            // getProfile has just stored its result in profile, so this points at the same object,
            // and the merge below edits it in place.
            clientProfile = profile;
            // A static flag, raised while fields are copied and lowered before the write. Because
            // it is static, it applies to every Profile in the process, not only this one.
            Profile.mergeInProgress = true;
            // Field names in this list keep their local value: each guarded copy below is skipped
            // when its name is present. For example, if the list contains "latitude", the server
            // latitude is ignored. Names must match exactly, including case, such as
            // "selectedlatitude" against "prefMinHeight".
            ArrayList<String> fieldsToUpdate = profile.getToUpdate();
            // Update
            if (serverProfile.getFirstName() != null && !serverProfile.getFirstName().equals(EMPTY_STRING)) {
                clientProfile.setFirstName(serverProfile.getFirstName());
            }
            if (serverProfile.getLastName() != null && !serverProfile.getLastName().equals(EMPTY_STRING)) {
                clientProfile.setLastName(serverProfile.getLastName());
            }
            if (serverProfile.getEmail() != null && !serverProfile.getEmail().equals(EMPTY_STRING)) {
                clientProfile.setEmail(serverProfile.getEmail());
            }
            if (serverProfile.getFacebookId() != null && !serverProfile.getFacebookId().equals(EMPTY_STRING)) {
                clientProfile.setFacebookId(serverProfile.getFacebookId());
            }
            if (serverProfile.getBirthday() != null) {
                clientProfile.setBirthday(serverProfile.getBirthday());
            }
            if (serverProfile.getAge() != null && !serverProfile.getAge().equals(EMPTY_STRING)) {
                clientProfile.setAge(serverProfile.getAge());
            }
            if (serverProfile.getGender() != null && !serverProfile.getGender().equals(EMPTY_STRING)) {
                clientProfile.setGender(serverProfile.getGender());
            }

            // These fields are copied with no checks, so a null from the server clears the local
            // value.
            clientProfile.setAbout(serverProfile.getAbout());
            clientProfile.setHeight(serverProfile.getHeight());
            clientProfile.setEducation(serverProfile.getEducation());
            clientProfile.setCommunity(serverProfile.getCommunity());
            clientProfile.setOccupation(serverProfile.getOccupation());
            clientProfile.setReligion(serverProfile.getReligion());
            clientProfile.setnPerformedDislikes(serverProfile.getnPerformedDislikes());

            if (serverProfile.getUpdatedAt() != null) {
                clientProfile.setUpdatedAt(serverProfile.getUpdatedAt());
            }
            if (serverProfile.getInvitedBy() != null && !serverProfile.getInvitedBy().equals(EMPTY_STRING)) {
                clientProfile.setInvitedBy(serverProfile.getInvitedBy());
            }
            if (serverProfile.getDiscoverable() != null && !fieldsToUpdate.contains("discoverable")) {
                clientProfile.setDiscoverable(serverProfile.getDiscoverable());
            }
            if (serverProfile.getHidden() != null) {
                clientProfile.setHidden(serverProfile.getHidden());
            }
            if (serverProfile.getInReview() != null) {
                clientProfile.setInReview(serverProfile.getInReview());
            }
            if (serverProfile.getReview() != null) {
                clientProfile.setReview(serverProfile.getReview());
            }
            if (serverProfile.getFlexiFilters() != null) {
                clientProfile.setFlexiFilters(serverProfile.getFlexiFilters());
            }
            if (serverProfile.getWaitingListPosition() != null) {
                clientProfile.setWaitingListPosition(serverProfile.getWaitingListPosition());
            }
            if (serverProfile.getDilsDaily() != null) {
                clientProfile.setDilsDaily(serverProfile.getDilsDaily());
            }
            if (serverProfile.getDilsBought() != null) {
                clientProfile.setDilsBought(serverProfile.getDilsBought());
            }
            if (serverProfile.getDilsBonus() != null) {
                clientProfile.setDilsBonus(serverProfile.getDilsBonus());
            }

            if (serverProfile.getSecondaryCountries() != null && !fieldsToUpdate.contains("secondaryCountries")) {
                clientProfile.setSecondaryCountries(serverProfile.getSecondaryCountries());
            }
            if (serverProfile.getPushyIds() != null && !fieldsToUpdate.contains("pushyIds")) {
                clientProfile.setPushyIds(serverProfile.getPushyIds());
            }

            if (serverProfile.getLatitude() != null && !fieldsToUpdate.contains("latitude")) {
                clientProfile.setLatitude(serverProfile.getLatitude());
            }
            if (serverProfile.getLongitude() != null && !fieldsToUpdate.contains("longitude")) {
                clientProfile.setLongitude(serverProfile.getLongitude());
            }
            if(serverProfile.getSelectedLatitude() != null && !fieldsToUpdate.contains("selectedlatitude")) {
                clientProfile.setSelectedLatitude(serverProfile.getSelectedLatitude());
            }
            if(serverProfile.getSelectedLongitude() != null && !fieldsToUpdate.contains("selectedlongitude")) {
                clientProfile.setSelectedLongitude(serverProfile.getSelectedLongitude());
            }


            // Image identifiers must also be a non-empty list, so an empty server list keeps the
            // local images.
            if (serverProfile.getImageIdentifiers() != null &&
                    serverProfile.getImageIdentifiers().isEmpty() == false &&
                    !fieldsToUpdate.contains("imageidentifiers")) {

                clientProfile.setImageIdentifiers(serverProfile.getImageIdentifiers());
            }
            if (serverProfile.getSubscriptions() != null) {
                clientProfile.setSubscriptions(serverProfile.getSubscriptions());
            }
            // The LinkedIn and Instagram values are copied with no checks, so null server values
            // clear the local tokens and ids.
            clientProfile.setLinkedinUserId(serverProfile.getLinkedinUserId());
            clientProfile.setLinkedinAccessToken(serverProfile.getLinkedinAccessToken());
            clientProfile.setLinkedinExpiresOn(serverProfile.getLinkedinExpiresOn());

            clientProfile.setInstagramToken(serverProfile.getInstagramToken());
            clientProfile.setInstagramLinks(serverProfile.getInstagramLinks());
            clientProfile.setInstagramUsername(serverProfile.getInstagramUsername());
            clientProfile.setInstagramId(serverProfile.getInstagramId());
            clientProfile.setInstagramTags(serverProfile.getInstagramTags());

            clientProfile.setProfileInterests(serverProfile.getProfileInterests());

            if (serverProfile.getCountry() != null && !serverProfile.getCountry().equals(EMPTY_STRING)) {
                clientProfile.setCountry(serverProfile.getCountry());
            }

            if (serverProfile.getIdentifier() != null && !serverProfile.getIdentifier().equals(EMPTY_STRING)) {
                clientProfile.setIdentifier(serverProfile.getIdentifier());
            }

            if (serverProfile.getPrefMinHeight() != null && !fieldsToUpdate.contains("prefMinHeight")) {
                clientProfile.setPrefMinHeight(serverProfile.getPrefMinHeight());
            }

            if (serverProfile.getPrefMaxHeight() != null && !fieldsToUpdate.contains("prefMaxHeight")) {
                clientProfile.setPrefMaxHeight(serverProfile.getPrefMaxHeight());
            }

            if (serverProfile.getPrefMinAge() != null && !fieldsToUpdate.contains("prefMinAge")) {
                clientProfile.setPrefMinAge(serverProfile.getPrefMinAge());
            }

            if (serverProfile.getPrefMaxAge() != null && !fieldsToUpdate.contains("prefMaxAge")) {
                clientProfile.setPrefMaxAge(serverProfile.getPrefMaxAge());
            }

            if (serverProfile.getPrefOccupation() != null && !fieldsToUpdate.contains("prefOccupation")) {
                clientProfile.setPrefOccupation(serverProfile.getPrefOccupation());
            }

            if (serverProfile.getPrefReligion() != null && !fieldsToUpdate.contains("prefReligion")) {
                clientProfile.setPrefReligion(serverProfile.getPrefReligion());
            }

            if (serverProfile.getPrefEducation() != null && !fieldsToUpdate.contains("prefEducation")) {
                clientProfile.setPrefEducation(serverProfile.getPrefEducation());
            }

            if (serverProfile.getPrefCommunity() != null && !fieldsToUpdate.contains("prefCommunity")) {
                clientProfile.setPrefCommunity(serverProfile.getPrefCommunity());
            }

            if (serverProfile.getFlexiAge() != null && !fieldsToUpdate.contains("flexiAge")) {
                clientProfile.setFlexiAge(serverProfile.getFlexiAge());
            }

            if (serverProfile.getFlexiHeight() != null && !fieldsToUpdate.contains("flexiHeight")) {
                clientProfile.setFlexiHeight(serverProfile.getFlexiHeight());
            }

            if (serverProfile.getFlexiOccupation() != null && !fieldsToUpdate.contains("flexiOccupation")) {
                clientProfile.setFlexiOccupation(serverProfile.getFlexiOccupation());
            }

            if (serverProfile.getFlexiEducation() != null && !fieldsToUpdate.contains("flexiEducation")) {
                clientProfile.setFlexiEducation(serverProfile.getFlexiEducation());
            }

            if (serverProfile.getFlexiCommunity() != null && !fieldsToUpdate.contains("flexiCommunity")) {
                clientProfile.setFlexiCommunity(serverProfile.getFlexiCommunity());
            }

            if (serverProfile.getFlexiReligion() != null && !fieldsToUpdate.contains("flexiReligion")) {
                clientProfile.setFlexiReligion(serverProfile.getFlexiReligion());
            }

            if (serverProfile.getRecoveryEmail() != null && !fieldsToUpdate.contains("recoveryEmail")) {
                clientProfile.setRecoveryEmail(serverProfile.getRecoveryEmail());
            }
            if (serverProfile.getSegmentVip() != null) {
                clientProfile.setSegmentVip(serverProfile.getSegmentVip());
            }

            if (serverProfile.getNotesDaily() != null && serverProfile.getNotesDaily() != clientProfile.getNotesDaily()) {
                clientProfile.setNotesDaily(serverProfile.getNotesDaily());
            }

            if (serverProfile.getLinkedin() != null) {
                clientProfile.setLinkedin(serverProfile.getLinkedin());
            }
            if(serverProfile.getSearchLocation() != null && !fieldsToUpdate.contains("searchlocations")) {
                clientProfile.setSearchLocation(serverProfile.getSearchLocation());
            }
            if(serverProfile.getSearchType() != null && !fieldsToUpdate.contains("searchtype")) {
                clientProfile.setSearchType(serverProfile.getSearchType());
            }

            if (serverProfile.getProfileTitleOptions() != null) {
                clientProfile.setProfileTitleOptions(serverProfile.getProfileTitleOptions());
            }
            // A title equal to the literal text "<null>" is treated like a missing title and is
            // not copied.
            if ( serverProfile.getProfileTitle(false) != null &&
                    !serverProfile.getProfileTitle(false).equals("<null>") &&
                    !fieldsToUpdate.contains("profiletitle")) {
                clientProfile.setProfileTitle(serverProfile.getProfileTitle(false));
            }
            // The search radius has no null check; only the local-change list can stop it from
            // being overwritten.
            if(!fieldsToUpdate.contains("searchradius")) {
                clientProfile.setSearchRadius(serverProfile.getSearchRadius());
            }

            // The flag is lowered before updateProfile, so the database write and the listener run
            // with it off.
            Profile.mergeInProgress = false;
            updateProfile(clientProfile, listener);

        } else {
            // No stored profile: the server object itself becomes the cached profile and is
            // inserted or replaced by its id. No listener is called on this path.
            profile = serverProfile;
            clientProfile = profile;
            // Adds profile to the DB so that it can be returned by the Get
            daoSession.getProfileDao().insertOrReplace(clientProfile);
            // Set the profileId of this Entity so that it can return the Profile
            setUserProfileId(clientProfile.getId());
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Profile getProfile() {
        Long __key = this.userProfileId;
        // Reloads whenever the stored key differs from the key last resolved. For example, after
        // setUserProfileId(7) with a profile cached for 5, the next call loads row 7.
        if (profile__resolvedKey == null || !profile__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProfileDao targetDao = daoSession.getProfileDao();
            // The load runs outside the lock. Only the two field writes are synchronized, so the
            // cached profile and its key always change together.
            Profile profileNew = targetDao.load(__key);
            synchronized (this) {
                profile = profileNew;
                profile__resolvedKey = __key;
            }
        }
        return profile;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setProfile(Profile profile) {
        // Sets the object, the foreign key and the resolved key together, so getProfile returns
        // this instance without a query. A null profile, or one without an id yet, leaves
        // userProfileId null.
        synchronized (this) {
            this.profile = profile;
            userProfileId = profile == null ? null : profile.getId();
            profile__resolvedKey = userProfileId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession; without it, each active-entity call fails at once
        // with DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both the session and the DAO are cleared, and later
        // relation or active calls throw DaoException.
        myDao = daoSession != null ? daoSession.getUserEntityDao() : null;
    }
}
