/*
 * Stores one match row for the database layer: the match's status, a summary of its last message,
 * its position in the recent and closest listings, and a link to the matched Profile that is
 * loaded on first access. updateMatch and updateMatchProfile merge a freshly obtained copy into
 * this stored one field by field, and they write through the DaoSession only when at least one
 * field changed. __setDaoSession must attach a session before those merges, before delete or
 * refresh, and before the profile link can be loaded from the database. Without a session,
 * getUserProfile returns whichever Profile is held in memory.
 */
package co.melvono.datinglibrary.data.greendao;

import co.melvono.datinglibrary.data.ModelConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class MatchEntity {
    /**
     * Values compared against matchType; getIsNote tests for MATCH_TYPE_NOTE.
     */
    public static final String MATCH_TYPE_CHAT = "chatMatch";
    public static final String MATCH_TYPE_NOTE = "noteMatch";
    public static final String MATCH_TYPE_NEW_MATCH = "newMatch";
    /**
     * Sort-order codes for the sortOrder argument of updateMatch and the sortButton argument of
     * setRecentOrClosestIndex; they decide which of the two index fields is touched.
     */
    private static final int RECENT_SORT_ORDER = 0;
    private static final int CLOSEST_SORT_ORDER = 1;
    private static final String EMPTY_STRING = "";

    /**
     * Nullable wrapper fields, so an unset value shows up as null; the merge code relies on this
     * to skip a fresh value that was never set.
     */
    protected Long id;
    protected String identifier;
    protected String uuid;
    protected String matchType;
    protected Boolean unlocked;
    protected Boolean lastMessageUnread;
    protected Date matchedDate;
    protected Date updatedDate;
    protected Date lastMessageReadDate;
    protected Date lastMessageCreatedDate;
    protected String lastMessageSender;
    protected String lastMessage;
    protected String draftMessage;
    protected boolean viaBot;

    /**
     * Cached Profile for userProfileId; getUserProfile fills it lazily and setUserProfile replaces
     * it directly.
     */
    protected Profile userProfile;
    private Long userProfileId;
    /**
     * Plain counter of unread messages; incrementUnreadMessages raises it and hasUnreadMessages
     * tests it against zero.
     */
    private int unreadMessages;
    /**
     * Position of this match in the recent listing; closestMatchIndex is its position in the
     * closest listing, and the sort order selects which one is updated.
     */
    private Integer recentMatchIndex;

    private Integer closestMatchIndex;

    private boolean displayNote;
    /**
     * Custom fields
     */
    protected Profile userProfileDirty;
    /**
     * Cached flag that isLastOwnMessage recomputes whenever a sender is known.
     */
    private boolean isOwnLastMessage;
    private boolean isTyping;

    /**
     * Full constructor that copies every persisted column as given, with no defaults or checks; it
     * does not attach a session, so the loaded-profile cache stays empty until getUserProfile or
     * setUserProfile runs.
     */
    public MatchEntity(Long userProfileId, Long id, String identifier, String uuid, Date matchedDate,
            Boolean unlocked, Boolean lastMessageUnread, Date updatedDate, Date lastMessageReadDate,
            Date lastMessageCreatedDate, boolean viaBot, int unreadMessages, Integer recentMatchIndex,
            Integer closestMatchIndex, String matchType, boolean displayNote, boolean isTyping,
            boolean isOwnLastMessage, String lastMessageSender, String lastMessage, String draftMessage) {
        this.userProfileId = userProfileId;
        this.id = id;
        this.identifier = identifier;
        this.uuid = uuid;
        this.matchedDate = matchedDate;
        this.unlocked = unlocked;
        this.lastMessageUnread = lastMessageUnread;
        this.updatedDate = updatedDate;
        this.lastMessageReadDate = lastMessageReadDate;
        this.lastMessageCreatedDate = lastMessageCreatedDate;
        this.viaBot = viaBot;
        this.unreadMessages = unreadMessages;
        this.recentMatchIndex = recentMatchIndex;
        this.closestMatchIndex = closestMatchIndex;
        this.matchType = matchType;
        this.displayNote = displayNote;
        this.isTyping = isTyping;
        this.isOwnLastMessage = isOwnLastMessage;
        this.lastMessageSender = lastMessageSender;
        this.lastMessage = lastMessage;
        this.draftMessage = draftMessage;
    }

    /**
     * No-argument constructor leaves every field at its Java default: wrappers null, booleans
     * false, unreadMessages 0.
     */
    public MatchEntity() {
    }

    /**
     * Kept transient so the session is never treated as entity state; it is what updateMatch,
     * updateMatchProfile and getUserProfile use to reach the database.
     */
    private transient DaoSession daoSession;

    /**
     * Used to resolve relations
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Derives the match DAO from the session so that delete, refresh and update work; passing
        // null detaches both.
        myDao = daoSession != null ? daoSession.getMatchEntityDao() : null;
    }

    public boolean hasUnreadMessages() {
        // Only a strictly positive count counts as unread.
        return unreadMessages > 0;
    }

    public Date getMostRecentDate() {
        // Prefers the time of the last message and falls back to the match time, so a match with
        // no messages sorts by when it was made; both null gives null.
        return getLastMessageCreatedDate() != null ? getLastMessageCreatedDate() : getMatchedDate();
    }

    /**
     * Copies each differing field from freshMatch into this entity, then issues a single update if
     * anything changed; sortOrder limits the index comparison to the recent index (0) or the
     * closest index (1), and any other value compares neither.
     */
    public void updateMatch(MatchEntity freshMatch, int sortOrder) {
        // Set by any copied field so that an unchanged match causes no database write.
        boolean shouldSave = false;

        // Unlocked and the two dates only accept a non-null fresh value, so a missing field in
        // freshMatch never clears the stored one.
        if (freshMatch.getUnlocked() != null
                && !freshMatch.getUnlocked().equals(getUnlocked())) {
            setUnlocked(freshMatch.getUnlocked());
            shouldSave = true;
        }

        if (freshMatch.getUpdatedDate() != null && !freshMatch.getUpdatedDate().equals(getUpdatedDate())) {
            setUpdatedDate(freshMatch.getUpdatedDate());
            shouldSave = true;
        }

        if (freshMatch.getMatchedDate() != null && !freshMatch.getMatchedDate().equals(getMatchedDate())) {
            setMatchedDate(freshMatch.getMatchedDate());
            shouldSave = true;
        }

        // String fields go through checkIfStringsMatch, where null differs from non-null, so a
        // null fresh matchType, uuid, lastMessage or sender does overwrite the stored value.
        if (checkIfStringsMatch(freshMatch.getMatchType(), getMatchType())) {
            setMatchType(freshMatch.getMatchType());
            shouldSave = true;
        }

        // Primitive booleans are compared by value and always have a fresh value to copy.
        if (freshMatch.getViaBot() != getViaBot()) {
            setViaBot(freshMatch.getViaBot());
            shouldSave = true;
        }

        if (freshMatch.getDisplayNote() != getDisplayNote()) {
            setDisplayNote(freshMatch.getDisplayNote());
            shouldSave = true;
        }

        if (checkIfStringsMatch(freshMatch.getUuid(), getUuid())) {
            setUuid(freshMatch.getUuid());
            shouldSave = true;
        }

        if (checkIfStringsMatch(freshMatch.getLastMessage(), getLastMessage())) {
            setLastMessage(freshMatch.getLastMessage());
            shouldSave = true;
        }

        // Copies the fresh message time when both exist and compareTo finds them unequal, or when
        // only the fresh one exists; a null fresh time never clears a stored one, for example
        // stored 10:00 and fresh null leaves 10:00.
        if ((freshMatch.getLastMessageCreatedDate() != null && getLastMessageCreatedDate() != null
                && freshMatch.getLastMessageCreatedDate().compareTo(getLastMessageCreatedDate()) != 0)
                || (getLastMessageCreatedDate() == null && freshMatch.getLastMessageCreatedDate() != null)) {
            setLastMessageCreatedDate(freshMatch.getLastMessageCreatedDate());
            shouldSave = true;
        }

        if (checkIfStringsMatch(freshMatch.getLastMessageSender(), getLastMessageSender())) {
            setLastMessageSender(freshMatch.getLastMessageSender());
            shouldSave = true;
        }

        switch (sortOrder) {
            case RECENT_SORT_ORDER:
                if (freshMatch.getRecentMatchIndex() != getRecentMatchIndex()) {
                    setRecentMatchIndex(freshMatch.getRecentMatchIndex());
                    shouldSave = true;
                }
                break;
            case CLOSEST_SORT_ORDER:
                if (freshMatch.getClosestMatchIndex() != getClosestMatchIndex()) {
                    setClosestMatchIndex(freshMatch.getClosestMatchIndex());
                    shouldSave = true;
                }
                break;
            default:
                break;
        }

        // The write uses the session directly, so a session must be attached before a change is
        // merged.
        if (shouldSave) daoSession.update(this);
    }

    // Returns true when the two strings differ.
    private boolean checkIfStringsMatch(String fresh, String stored) {
        // Example: fresh null and stored "a" gives true, both null gives false, and "a" against
        // "a" gives false.
        return (fresh == null && stored != null)
                || (fresh != null && stored == null)
                || (fresh != null && stored != null && !fresh.equals(stored));
    }

    /**
     * Merges newMatchProfile into the linked Profile, loading it through getUserProfile first if
     * it is not cached, and saves that Profile once if any tracked field changed.
     */
    public void updateMatchProfile(Profile newMatchProfile, ModelConfig modelConfig) {
        boolean shouldSave = false;
        // Ensures userProfile is resolved before its getters are used below; a detached entity
        // falls back to the in-memory or dirty profile.
        if (userProfile == null) {
            userProfile = getUserProfile();
        }

        // Names, identifier, age and gender only accept a non-null, non-empty fresh value, so
        // blank input never erases stored text; for example, an empty first name keeps the old
        // one.
        if (newMatchProfile.getFirstName() != null
                && !newMatchProfile.getFirstName().equals("")
                && !newMatchProfile.getFirstName().equals(userProfile.getFirstName())) {
            userProfile.setFirstName(newMatchProfile.getFirstName());
            shouldSave = true;
        }

        if (newMatchProfile.getLastName() != null
                && !newMatchProfile.getLastName().equals("")
                && !newMatchProfile.getLastName().equals(userProfile.getLastName())) {
            userProfile.setLastName(newMatchProfile.getLastName());
            shouldSave = true;
        }

        // The Facebook id is copied when it differs, but this branch does not set shouldSave, so
        // on its own it triggers no write.
        if (newMatchProfile.getFacebookId() != null
                && !newMatchProfile.getFacebookId().equals("")
                && newMatchProfile.getFacebookId() != null) {
            if ((!newMatchProfile.getFacebookId().equals(userProfile.getFacebookId()))) {
                userProfile.setFacebookId(newMatchProfile.getFacebookId());
            }
        }

        if (newMatchProfile.getIdentifier() != null
                && !newMatchProfile.getIdentifier().equals("")
                && newMatchProfile.getIdentifier() != null) {
            if ((!newMatchProfile.getIdentifier().equals(userProfile.getIdentifier()))) {
                userProfile.setIdentifier(newMatchProfile.getIdentifier());
                shouldSave = true;
            }
        }

        // The birthday only needs to be non-null to be considered.
        if (newMatchProfile.getBirthday() != null
                && newMatchProfile.getBirthday() != null) {
            if ((!newMatchProfile.getBirthday().equals(userProfile.getBirthday()))) {
                userProfile.setBirthday(newMatchProfile.getBirthday());
                shouldSave = true;
            }
        }

        if (newMatchProfile.getAge() != null
                && !newMatchProfile.getAge().equals("")
                && newMatchProfile.getAge() != null) {
            if ((!newMatchProfile.getAge().equals(userProfile.getAge()))) {
                userProfile.setAge(newMatchProfile.getAge());
                shouldSave = true;
            }
        }

        if (newMatchProfile.getGender() != null
                && !newMatchProfile.getGender().equals("")
                && newMatchProfile.getGender() != null) {
            if ((!newMatchProfile.getGender().equals(userProfile.getGender()))) {
                userProfile.setGender(newMatchProfile.getGender());
                shouldSave = true;
            }
        }

        // From here on a differing fresh value is copied even when it is null, so these fields can
        // be cleared; for example, a stored about text with a null fresh about becomes null.
        if ((userProfile.getAbout() != null
                && !userProfile.getAbout().equals(newMatchProfile.getAbout()))
                || (userProfile.getAbout() == null
                && newMatchProfile.getAbout() != null)) {
            userProfile.setAbout(newMatchProfile.getAbout());
            shouldSave = true;
        }

        if ((userProfile.getHeight() != null
                && !userProfile.getHeight().equals(newMatchProfile.getHeight()))
                || (userProfile.getHeight() == null
                && newMatchProfile.getHeight() != null)) {
            userProfile.setHeight(newMatchProfile.getHeight());
            shouldSave = true;
        }

        if ((userProfile.getEducation() != null
                && !userProfile.getEducation().equals(newMatchProfile.getEducation()))
                || (userProfile.getEducation() == null
                && newMatchProfile.getEducation() != null)) {
            userProfile.setEducation(newMatchProfile.getEducation());
            shouldSave = true;
        }

        if ((userProfile.getCommunity() != null
                && !userProfile.getCommunity().equals(newMatchProfile.getCommunity()))
                || (userProfile.getCommunity() == null
                && newMatchProfile.getCommunity() != null)) {
            userProfile.setCommunity(newMatchProfile.getCommunity());
            shouldSave = true;
        }

        if ((userProfile.getOccupation() != null
                && !userProfile.getOccupation().equals(newMatchProfile.getOccupation()))
                || (userProfile.getOccupation() == null
                && newMatchProfile.getOccupation() != null)) {
            userProfile.setOccupation(newMatchProfile.getOccupation());
            shouldSave = true;
        }

        if ((userProfile.getReligion() != null
                && !userProfile.getReligion().equals(newMatchProfile.getReligion()))
                || (userProfile.getReligion() == null
                && newMatchProfile.getReligion() != null)) {
            userProfile.setReligion(newMatchProfile.getReligion());
            shouldSave = true;
        }

        if ((userProfile.getLatitude() != null
                && !userProfile.getLatitude().equals(newMatchProfile.getLatitude()))
                || (userProfile.getLatitude() == null
                && newMatchProfile.getLatitude() != null)) {
            userProfile.setLatitude(newMatchProfile.getLatitude());
            shouldSave = true;
        }

        if ((userProfile.getLongitude() != null
                && !userProfile.getLongitude().equals(newMatchProfile.getLongitude()))
                || (userProfile.getLongitude() == null
                && newMatchProfile.getLongitude() != null)) {
            userProfile.setLongitude(newMatchProfile.getLongitude());
            shouldSave = true;
        }

        if ((userProfile.get_imageIdentifiers() != null
                && !userProfile.get_imageIdentifiers().equals(newMatchProfile.get_imageIdentifiers()))
                || (userProfile.get_imageIdentifiers() == null
                && newMatchProfile.get_imageIdentifiers() != null)) {
            userProfile.set_imageIdentifiers(newMatchProfile.get_imageIdentifiers());
            shouldSave = true;
        }

        if ((userProfile.getImageIdentifiers() != null
                && !userProfile.getImageIdentifiers().equals(newMatchProfile.getImageIdentifiers()))
                || (userProfile.getImageIdentifiers() == null
                && newMatchProfile.getImageIdentifiers() != null)) {
            userProfile.setImageIdentifiers(newMatchProfile.getImageIdentifiers());
            shouldSave = true;
        }

        // Array fields are compared element by element with Arrays.equals rather than by
        // reference.
        if ((userProfile.getInstagramLinks() != null
                && !Arrays.equals(userProfile.getInstagramLinks(), newMatchProfile.getInstagramLinks()))
                || (userProfile.getInstagramLinks() == null
                && newMatchProfile.getInstagramLinks() != null)) {
            userProfile.setInstagramLinks(newMatchProfile.getInstagramLinks());
            shouldSave = true;
        }

        // The LinkedIn value is compared through its toString form, and a null fresh value counts
        // as a change that clears it.
        if ((userProfile.getLinkedin() != null
                && (newMatchProfile.getLinkedin() == null
                || !userProfile.getLinkedin().toString().equals(newMatchProfile.getLinkedin().toString())))
                || (userProfile.getLinkedin() == null
                && newMatchProfile.getLinkedin() != null)) {
            userProfile.setLinkedin(newMatchProfile.getLinkedin());
            shouldSave = true;
        }

        if ((userProfile.getLinkedinUserId() != null
                && !userProfile.getLinkedinUserId().equals(newMatchProfile.getLinkedinUserId()))
                || (userProfile.getLinkedinUserId() == null
                && newMatchProfile.getLinkedinUserId() != null)) {
            userProfile.setLinkedinUserId(newMatchProfile.getLinkedinUserId());
            shouldSave = true;
        }

        if ((userProfile.getInstagramUsername() != null
                && !userProfile.getInstagramUsername().equals(newMatchProfile.getInstagramUsername()))
                || (userProfile.getInstagramUsername() == null
                && newMatchProfile.getInstagramUsername() != null)) {
            userProfile.setInstagramUsername(newMatchProfile.getInstagramUsername());
            shouldSave = true;
        }

        if ((userProfile.getInstagramId() != null
                && !userProfile.getInstagramId().equals(newMatchProfile.getInstagramId()))
                || (userProfile.getInstagramId() == null
                && newMatchProfile.getInstagramId() != null)) {
            userProfile.setInstagramId(newMatchProfile.getInstagramId());
            shouldSave = true;
        }

        if ((userProfile.getInstagramTags() != null
                && !Arrays.equals(userProfile.getInstagramTags(), newMatchProfile.getInstagramTags()))
                || (userProfile.getInstagramTags() == null
                && newMatchProfile.getInstagramTags() != null)) {
            userProfile.setInstagramTags(newMatchProfile.getInstagramTags());
            shouldSave = true;
        }

        if ((userProfile.getProfileInterests() != null
                && !Arrays.equals(userProfile.getProfileInterests(), newMatchProfile.getProfileInterests()))
                || (userProfile.getProfileInterests() == null
                && newMatchProfile.getProfileInterests() != null)) {
            userProfile.setProfileInterests(newMatchProfile.getProfileInterests());
            shouldSave = true;
        }

        // Precedence groups the two && pairs before ||, giving the same rule as the fields above.
        if (userProfile.getCountry() != null
                && !userProfile.getCountry().equals(newMatchProfile.getCountry())
                || userProfile.getCountry() == null && newMatchProfile.getCountry() != null) {
            userProfile.setCountry(newMatchProfile.getCountry());
            shouldSave = true;
        }

        // Saves only the Profile, not this match; the session must be attached.
        if (shouldSave) daoSession.update(userProfile);
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Date getUpdatedDate() {
        return this.updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Boolean getUnlocked() {
        return this.unlocked;
    }

    public void setUnlocked(Boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setViaBot(Boolean viaBot) {
        this.viaBot = viaBot;
    }

    public boolean getViaBot() {
        return this.viaBot;
    }

    /**
     * Treats a conversation as empty when it has no messages or only system messages; the first
     * non-system message returns false at once.
     */
    public boolean isConversationEmpty() {
        boolean conversationEmpty = true;

        if (getConversationList().size() != 0) {
            int count = getConversationList().size();

            for (MessageEntity message : getConversationList()) {
                if (message.getSystem()) {
                    count--;
                } else {
                    return false;
                }
            }

            // After the loop every message was a system one, so count has dropped to zero and the
            // result is true.
            conversationEmpty = count == 0;
        }
        return conversationEmpty;
    }

    public void setViaBot(boolean viaBot) {
        this.viaBot = viaBot;
    }

    public boolean getIsNote() {
        // Compares against the note type constant.
        return matchType.equals(MATCH_TYPE_NOTE);
    }

    public boolean getDisplayNote() {
        return this.displayNote;
    }

    public void setDisplayNote(boolean displayNote) {
        this.displayNote = displayNote;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    /**
     * Adds one per call with no upper bound, so the value can only become negative through
     * setUnreadMessages.
     */
    public void incrementUnreadMessages() {
        unreadMessages += 1;
    }

    public Date getMatchedDate() {
        return this.matchedDate;
    }

    public void setMatchedDate(Date matchedDate) {
        this.matchedDate = matchedDate;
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

    /**
     * Fallback profile held outside the relation; getUserProfile returns it when no session is
     * attached and no profile is cached.
     */
    public Profile getUserProfileDirty() {
        return userProfileDirty;
    }

    public void setUserProfileDirty(Profile userProfile) {
        this.userProfileDirty = userProfile;
    }

    public String getDraftMessage() {
        return draftMessage;
    }

    public void setDraftMessage(String draftMessage) {
        this.draftMessage = draftMessage;
    }

    private transient Long userProfile__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public Profile getUserProfile() {
        // The relation is reloaded only when userProfileId differs from the key last resolved, so
        // a changed id forces a fresh load and an unchanged one reuses the cache.
        Long __key = this.userProfileId;
        if (userProfile__resolvedKey == null || !userProfile__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity cannot load, so it returns the cached profile or else
            // userProfileDirty without marking anything as resolved.
            if (daoSession == null) {
                return userProfile != null ? userProfile : userProfileDirty;
            }
            ProfileDao targetDao = daoSession.getProfileDao();
            Profile userProfileNew = targetDao.load(__key);
            // Assigns the loaded profile and its key together under the lock so that another
            // thread never sees one updated without the other.
            synchronized (this) {
                userProfile = userProfileNew;
                userProfile__resolvedKey = __key;
            }
        }
        return userProfile;
    }

    /**
     * Keeps userProfileId and the resolved key in step with the profile, so the next
     * getUserProfile uses this object instead of loading; null clears all three.
     */
    public void setUserProfile(Profile userProfile) {
        synchronized (this) {
            this.userProfile = userProfile;
            userProfileId = userProfile == null ? null : userProfile.getId();
            userProfile__resolvedKey = userProfileId;
        }
    }

    public List<MessageEntity> getConversationList() {

        return new ArrayList<>();
    }

    public boolean getIsTyping() {
        return this.isTyping;
    }

    public boolean getIsOwnLastMessage() {
        return this.isOwnLastMessage;
    }

    public String getLastMessage() {
        return this.lastMessage;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getRecentMatchIndex() {
        return this.recentMatchIndex;
    }

    /**
     * The int overloads and the Integer overloads share the same name; a call with an int picks
     * this one, while the Integer version can store null.
     */
    public void setRecentMatchIndex(int recentMatchIndex) {
        this.recentMatchIndex = recentMatchIndex;
    }

    public String getMatchType() {
        return this.matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getLastMessageSender() {
        return this.lastMessageSender;
    }

    public void setLastMessageSender(String lastMessageSender) {
        this.lastMessageSender = lastMessageSender;
    }

    public Boolean getLastMessageUnread() {
        return this.lastMessageUnread;
    }

    public void setLastMessageUnread(Boolean lastMessageUnread) {
        this.lastMessageUnread = lastMessageUnread;
    }

    public Integer getClosestMatchIndex() {
        return this.closestMatchIndex;
    }

    public void setClosestMatchIndex(int closestMatchIndex) {
        this.closestMatchIndex = closestMatchIndex;
    }

    public void setRecentMatchIndex(Integer recentMatchIndex) {
        this.recentMatchIndex = recentMatchIndex;
    }

    public void setClosestMatchIndex(Integer closestMatchIndex) {
        this.closestMatchIndex = closestMatchIndex;
    }

    /**
     * Deletes this match.
     * <p>
     * Entity must be attached to an entity context.
     */
    public void delete() {
        // Deleting needs the DAO from __setDaoSession and throws DaoException otherwise; refresh
        // behaves the same way.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } else {
            myDao.delete(this);
        }
    }

    /**
     * Re-reads this match from the database.
     * <p>
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } else {
            myDao.refresh(this);
        }
    }

    /**
     * Writes this match to the database if it is attached to an entity context.
     */
    public void update() {
        // Unlike delete and refresh, a detached entity makes this a silent no-op rather than an
        // exception.
        if (myDao != null) {
            myDao.update(this);
        }
    }

    /**
     * DAO derived from the session in __setDaoSession; a null value marks the entity as detached.
     */
    private transient MatchEntityDao myDao;

    public void setIsTyping(boolean isTyping) {
        this.isTyping = isTyping;
    }

    public void setIsOwnLastMessage(boolean isOwnLastMessage) {
        this.isOwnLastMessage = isOwnLastMessage;
    }

    /**
     * Recomputes the flag as true when the last sender differs from this match's identifier; when
     * the sender is null the stored flag is returned unchanged.
     */
    public boolean isLastOwnMessage() {
        if (lastMessageSender != null) {
            isOwnLastMessage = !lastMessageSender.equals(identifier);
        }

        return isOwnLastMessage;
    }

    public Date getLastMessageReadDate() {
        return lastMessageReadDate;
    }

    public void setLastMessageReadDate(Date lastMessageReadDate) {
        this.lastMessageReadDate = lastMessageReadDate;
    }

    public void setLastMessageCreatedDate(Date lastMessageCreatedDate) {
        this.lastMessageCreatedDate = lastMessageCreatedDate;
    }

    public Date getLastMessageCreatedDate() {
        return lastMessageCreatedDate;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Writes the index for the listing chosen by sortButton, where 0 sets the recent index and 1
     * sets the closest index.
     */
    public void setRecentOrClosestIndex(int sortButton, int recentOrclosestMatchIndex) {
        switch (sortButton) {
            case RECENT_SORT_ORDER:
                setRecentMatchIndex(recentOrclosestMatchIndex);
                break;
            case CLOSEST_SORT_ORDER:
                setClosestMatchIndex(recentOrclosestMatchIndex);
                break;
            // An unknown sort code falls back to the recent index; updateMatch instead ignores
            // unknown codes.
            default:
                setRecentMatchIndex(recentOrclosestMatchIndex);
                break;
        }
    }
}
