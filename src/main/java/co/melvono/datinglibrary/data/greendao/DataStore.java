/*
 * Wraps a DaoSession with app-level reads and writes for profiles, decisions, potential matches,
 * matches and the variables row. Potential-match profiles are kept twice: as PotentialMatch rows
 * in the database and in an in-memory list. The constructor fills that list, and
 * getPotentialMatchProfiles() rebuilds it, dropping rows whose fetch date is too old. Match
 * queries filter on the MatchType column and order by one of two index columns. Only deleteAll,
 * removeDecision and unmatch check the session for null; the other methods call it directly.
 */
package co.melvono.datinglibrary.data.greendao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DataStore {
    public DaoSession mDaoSession;
    private static final String EMPTY_STRING = "";
    /**
     * The same list instance is returned by getPotentialMatchProfiles, so later adds and removes
     * here change what callers already hold.
     */
    private List<Profile> mPotentialMatchProfiles;

    public DataStore(DaoSession daoSession) {
        mDaoSession = daoSession;

        mPotentialMatchProfiles = new ArrayList<>();

        // Loading in the constructor already deletes expired potential matches from the database.
        loadPotentialMatchProfiles();
    }

    public void deleteAll() {
        // Clears five tables; the variables row and the in-memory potential-match list are left as
        // they are.
        if (mDaoSession != null) {
            mDaoSession.getUserEntityDao().deleteAll();
            mDaoSession.getProfileDao().deleteAll();
            mDaoSession.getMatchEntityDao().deleteAll();
            mDaoSession.getPotentialMatchDao().deleteAll();
            mDaoSession.getDecisionEntityDao().deleteAll();
        }
    }

    /**
     * Profiles and decisions
     */

    public void insert(Profile profile) {
        // insertOrReplace overwrites a row with the same key instead of failing.
        mDaoSession.getProfileDao().insertOrReplace(profile);
    }
    
    public Profile insertAndGetProfile() {

        Profile profile = new Profile();
        // Returns the very instance that was inserted, an otherwise empty Profile.
        insert(profile);
        
        return profile;
    }

    public void insertProfiles(List<Profile> profile) {
        mDaoSession.getProfileDao().insertOrReplaceInTx(profile);
    }

    public List<DecisionEntity> getDecisionsList() {
        return mDaoSession.getDecisionEntityDao().loadAll();
    }

    public void insertDecision(DecisionEntity decision) {
        mDaoSession.getDecisionEntityDao().insertOrReplace(decision);
    }

    public void removeDecision(DecisionEntity decision) {
        if (mDaoSession != null) {
            if (decision != null) {
                // An empty identifier skips the delete. Otherwise every decision row with that
                // identifier is deleted, and entities already cached in the identity scope are not
                // detached.
                if (!decision.getIdentifier().equals(EMPTY_STRING)) {

                    mDaoSession.getDecisionEntityDao().queryBuilder()
                            .where(DecisionEntityDao.Properties.Identifier.eq(decision.getIdentifier()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        }
    }

    /**
     * Potential matches
     */

    public List<Profile> getPotentialMatchProfiles() {
        // Clearing before reloading keeps profiles already in the list from being appended a
        // second time.
        mPotentialMatchProfiles.clear();
        loadPotentialMatchProfiles();

        return mPotentialMatchProfiles;
    }

    // Cached potential matches older than 24 hours are dropped
    private void loadPotentialMatchProfiles() {
        List<PotentialMatch> cachedProfiles = getPotentialMatches();

        for (PotentialMatch cachedProfile : cachedProfiles) {
            Date now = new Date();
            Date saved = cachedProfile.getFetchedDate();
            // Counts whole hours, truncated. For 24 h 59 min: 89,940,000 ms /1000 = 89,940, /3600
            // = 24, so the row is kept; a row is removed only from 25 whole hours on.
            int diffInHours = (int) ((now.getTime() - saved.getTime()) / 1000 / 3600);

            if (diffInHours > 24) {
                // This changes mPotentialMatchProfiles and the database, not cachedProfiles, so
                // the loop over cachedProfiles continues unaffected.
                removePotentialMatch(cachedProfile.getProfile());
            } else {
                mPotentialMatchProfiles.add(cachedProfile.getProfile());
            }
        }
    }

    public List<PotentialMatch> getPotentialMatches() {
        return mDaoSession.getPotentialMatchDao().loadAll();
    }

    public void addPotentialMatches(List<Profile> profileList) {
        // Every profile is appended to the in-memory list, even when a PotentialMatch row with its
        // identifier already exists; only the database insert is skipped for those.
        mPotentialMatchProfiles.addAll(profileList);

        for (Profile profile : profileList) {
            PotentialMatch potentialMatch =
                    mDaoSession.getPotentialMatchDao().queryBuilder()
                            .where(PotentialMatchDao.Properties.Identifier.eq(profile.getIdentifier()))
                            .unique();

            if (potentialMatch == null) {
                // The Profile is inserted first so its id can be stored as userProfileId in the
                // new row. The fetch date set below starts the clock that
                // loadPotentialMatchProfiles checks.
                mDaoSession.getProfileDao().insert(profile);

                potentialMatch = new PotentialMatch();
                potentialMatch.setProfile(profile);
                potentialMatch.setUserProfileId(profile.getId());
                potentialMatch.setIdentifier(profile.getIdentifier());
                potentialMatch.setFetchedDate(new Date());

                mDaoSession.getPotentialMatchDao().insert(potentialMatch);
            }
        }
    }

    public void removePotentialMatch(Profile deletePotentialMatch) {
        if (mPotentialMatchProfiles.contains(deletePotentialMatch)) {
        }

        // Removes the first list element equal to the given profile, then deletes every
        // PotentialMatch row with its identifier; the Profile row itself stays.
        mPotentialMatchProfiles.remove(deletePotentialMatch);

        mDaoSession.getPotentialMatchDao().queryBuilder()
                .where(PotentialMatchDao.Properties.Identifier.eq(deletePotentialMatch.getIdentifier()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void removeCachedPotentialMatches() {
        mPotentialMatchProfiles.clear();
        mDaoSession.getPotentialMatchDao().deleteAll();
    }

    /**
     * Matches
     */

    public void updateMatch(MatchEntity match) {
        // Goes through the session's generic update, which finds MatchEntityDao by the entity
        // class registered in DaoSession.
        mDaoSession.update(match);
    }

    public void updateMatches(List<MatchEntity> matches) {
        mDaoSession.getMatchEntityDao().updateInTx(matches);
    }

    public List<MatchEntity> getMatchesList() {
        // Returns every match of every type, with no filter on null or -1 indexes.
        return mDaoSession.getMatchEntityDao().queryBuilder()
                .orderAsc(MatchEntityDao.Properties.RecentMatchIndex).build().list();
    }

    /**
     * Keeps only chatMatch rows whose index is non-null and not -1. Type 1 uses ClosestMatchIndex,
     * while 0 and any other value use RecentMatchIndex, both sorted ascending; for example, type 5
     * gives the same list as type 0.
     */
    public List<MatchEntity> getChatsList(int type) {
        QueryBuilder<MatchEntity> builder = mDaoSession.getMatchEntityDao().queryBuilder()
                .where(MatchEntityDao.Properties.MatchType.eq("chatMatch"));

        switch (type) {
            case 0:
                builder.where(MatchEntityDao.Properties.RecentMatchIndex.isNotNull())
                        .where(MatchEntityDao.Properties.RecentMatchIndex.notEq(-1))
                        .orderAsc(MatchEntityDao.Properties.RecentMatchIndex);
                break;
            case 1:
                builder.where(MatchEntityDao.Properties.ClosestMatchIndex.isNotNull())
                        .where(MatchEntityDao.Properties.ClosestMatchIndex.notEq(-1))
                        .orderAsc(MatchEntityDao.Properties.ClosestMatchIndex);
                break;
            default:
                builder.where(MatchEntityDao.Properties.RecentMatchIndex.isNotNull())
                        .where(MatchEntityDao.Properties.RecentMatchIndex.notEq(-1))
                        .orderAsc(MatchEntityDao.Properties.RecentMatchIndex);
                break;
        }

        return builder.build().list();
    }

    /**
     * Applies the same filtering and ordering as getChatsList, but to newMatch rows.
     */
    public List<MatchEntity> getNewMatchesList(int type) {
        QueryBuilder<MatchEntity> builder = mDaoSession.getMatchEntityDao().queryBuilder()
                .where(MatchEntityDao.Properties.MatchType.eq("newMatch"));

        switch (type) {
            case 0:
                builder.where(MatchEntityDao.Properties.RecentMatchIndex.isNotNull())
                        .where(MatchEntityDao.Properties.RecentMatchIndex.notEq(-1))
                        .orderAsc(MatchEntityDao.Properties.RecentMatchIndex);
                break;
            case 1:
                builder.where(MatchEntityDao.Properties.ClosestMatchIndex.isNotNull())
                        .where(MatchEntityDao.Properties.ClosestMatchIndex.notEq(-1))
                        .orderAsc(MatchEntityDao.Properties.ClosestMatchIndex);
                break;
            default:
                builder.where(MatchEntityDao.Properties.RecentMatchIndex.isNotNull())
                        .where(MatchEntityDao.Properties.RecentMatchIndex.notEq(-1))
                        .orderAsc(MatchEntityDao.Properties.RecentMatchIndex);
                break;
        }

        return builder.build().list();
    }

    /**
     * Works like getChatsList, but for noteMatch rows.
     */
    public List<MatchEntity> getNotesList(int type) {
        QueryBuilder<MatchEntity> builder = mDaoSession.getMatchEntityDao().queryBuilder()
                .where(MatchEntityDao.Properties.MatchType.eq("noteMatch"));

        switch (type) {
            case 0:
                builder.where(MatchEntityDao.Properties.RecentMatchIndex.isNotNull())
                        .where(MatchEntityDao.Properties.RecentMatchIndex.notEq(-1))
                        .orderAsc(MatchEntityDao.Properties.RecentMatchIndex);
                break;
            case 1:
                builder.where(MatchEntityDao.Properties.ClosestMatchIndex.isNotNull())
                        .where(MatchEntityDao.Properties.ClosestMatchIndex.notEq(-1))
                        .orderAsc(MatchEntityDao.Properties.ClosestMatchIndex);
                break;
            default:
                builder.where(MatchEntityDao.Properties.RecentMatchIndex.isNotNull())
                        .where(MatchEntityDao.Properties.RecentMatchIndex.notEq(-1))
                        .orderAsc(MatchEntityDao.Properties.RecentMatchIndex);
                break;
        }

        return builder.build().list();
    }

    public MatchEntity getMatchEntity(String identifier) {
        // Returns null if no match has this identifier; unique() throws if several do.
        return mDaoSession.getMatchEntityDao()
                .queryBuilder()
                .where(MatchEntityDao.Properties.Identifier.eq(identifier))
                .unique();
    }

    public void insertMatch(MatchEntity match) {
        mDaoSession.getMatchEntityDao().insertOrReplace(match);
    }

    public void insertMatches(List<MatchEntity> match) {
        mDaoSession.getMatchEntityDao().insertOrReplaceInTx(match);
    }

    public void removeMatches(List<MatchEntity> matches) {
        for (MatchEntity match : matches) {
            unmatch(match);
        }
    }

    public void unmatch(MatchEntity match) {
        if (mDaoSession != null) {
            if (match != null) {
                // Deletes the match's profile row before the match row itself.
                mDaoSession.getProfileDao().delete(match.getUserProfile());
                mDaoSession.getMatchEntityDao().delete(match);
            }
        }
    }

    public boolean hasUnreadNote() {
        // All three conditions must hold; the full list of matching rows is loaded only to test
        // that it is not empty.
        return mDaoSession.getMatchEntityDao().queryBuilder()
                .where(MatchEntityDao.Properties.UnreadMessages.gt(0),
                        MatchEntityDao.Properties.MatchType.eq("noteMatch"),
                        MatchEntityDao.Properties.DisplayNote.eq(true))
                .list().size() > 0;
    }

    public boolean hasUnreadBotMessage() {
        return mDaoSession.getMatchEntityDao().queryBuilder()
                .where(
                MatchEntityDao.Properties.UnreadMessages.gt(0),
                MatchEntityDao.Properties.ViaBot.eq(true))
                .list().size() > 0;
    }

    public boolean hasUnreadMessage() {
        return mDaoSession.getMatchEntityDao().queryBuilder()
                .where(MatchEntityDao.Properties.UnreadMessages.gt(0))
                .list().size() > 0;
    }


    /**
     * Variables
     */

    public VariablesEntity getVariables() {
        List<VariablesEntity> entities = mDaoSession.getVariablesEntityDao().loadAll();

        VariablesEntity variablesEntity;

        // The first loaded row serves as the single variables row. If the table is empty, a new
        // row is inserted, so later calls and updateVariables find it.
        if (entities.size() > 0)
            variablesEntity = entities.get(0);
        else {
            variablesEntity = new VariablesEntity();
            mDaoSession.insert(variablesEntity);
        }

        return variablesEntity;
    }

    public void updateVariables(VariablesEntity variablesEntity) {
        // update changes an existing row by key, so the entity should come from getVariables.
        mDaoSession.getVariablesEntityDao().update(variablesEntity);
    }
}
