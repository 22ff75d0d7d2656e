/*
 * Keeps three in-memory match lists (new matches, notes, chats) read from the data store, plus a
 * map from profile identifier to match, and keeps them in step with the data store and the API.
 * The constructor injects its dependencies and then loads all three lists. getMatches reloads or
 * reuses the lists and refills the map. syncMatches fetches matches from the API and either
 * reconciles every stored match and reloads, or appends the page to one list. unmatch,
 * insertMatchAtFront and moveMatchToTop edit the lists, map and data store directly, and the
 * getters fall back to the data store when a list is null or empty.
 */
package co.melvono.datinglibrary.data.model;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.cloud.response.GetMutualFriendsResponse;
import co.melvono.datinglibrary.data.ModelConfig;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A repository for Match data.
 */
public class MatchModel {
    /**
     * userProfile, dataStore and apiService are filled by MatchModel_MembersInjector. The
     * constructor fails if injection cannot run.
     */
    Profile userProfile;
    DataStore dataStore;
    public AuthenticatedApiService apiService;
    /**
     * Cached new-match list, replaced by getMatches(true, ...) and changed in place elsewhere;
     * getNewMatches hands out this same object, so callers see later edits to it.
     */
    private List<MatchEntity> newMatchesDirty;
    private List<MatchEntity> chatsDirty;
    private List<MatchEntity> notesDirty;
    /**
     * Keyed by the match's user profile identifier; getMatch reads it before the data store, and
     * getMatches(true, ...) clears it before refilling.
     */
    private HashMap<String, MatchEntity> mMatchesMap = new HashMap<>();
    /**
     * Only used here as the argument to updateMatchProfile while syncing.
     */
    private ModelConfig modelConfig;


    public MatchModel(ModelConfig config) {
        try {
            // A missing component shows up as a NullPointerException here and is rethrown as
            // IllegalStateException, so construction fails instead of returning a model without
            // dependencies.
            ComponentHolder.getComponent().inject(this);
        } catch (NullPointerException e) {
            // no component is available, so the model cannot be used
            throw new IllegalStateException("MatchModel injection failed: no component available", e);
        }
        modelConfig = config;
        // Must follow injection, since loading reads dataStore; count 0 is passed to every list
        // query.
        getMatches(true, 0);
    }


    /**
     * Checks the cached map first and otherwise asks the data store; insertMatchAtFront treats a
     * null result as no match for that profile yet.
     */
    public MatchEntity getMatch(String userProfileId) {
        if(mMatchesMap.containsKey(userProfileId)) {
            return mMatchesMap.get(userProfileId);
        } else {
            return dataStore.getMatchEntity(userProfileId);
        }
    }


    /**
     * Only the first list holding the match is changed, and the map and data store are touched
     * only then; a match in no cached list, or with all lists null, is left as it is everywhere.
     */
    public void unmatch(MatchEntity match) {
        if (newMatchesDirty != null && newMatchesDirty.contains(match)) {
            newMatchesDirty.remove(match);
            mMatchesMap.remove(match.getIdentifier());
            dataStore.unmatch(match);
        } else if (chatsDirty != null && chatsDirty.contains(match)) {
            chatsDirty.remove(match);
            mMatchesMap.remove(match.getIdentifier());
            dataStore.unmatch(match);
        } else if (notesDirty != null && notesDirty.contains(match)){
            notesDirty.remove(match);
            mMatchesMap.remove(match.getIdentifier());
            dataStore.unmatch(match);
        }
    }


    /**
     * Emits true only after the server reports the block and the local unmatch has run; a false
     * reply emits false and changes nothing.
     */
    public Observable<Boolean> blockUser(Profile profile, String message) {
        return apiService.blockUser(userProfile.getIdentifier(), profile.getIdentifier(), message)
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean blocked) {
                        if (blocked) {
                            // Remove match
                            unmatch(getMatch(profile.getIdentifier()));
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * Adds without clearing, and a later entity with the same profile identifier replaces an
     * earlier one; keys come from getUserProfile(), so each entity needs its profile.
     */
    public void populateMatchesMap(List<MatchEntity> entities, HashMap hashMap) {
        for (MatchEntity entity : entities) {
            hashMap.put(entity.getUserProfile().getIdentifier(), entity);
        }
    }


    /**
     * With isDirty false the lists are reused as they are and only added to the map, so keys of
     * removed matches stay until a dirty reload; count is passed to each list query.
     */
    public SyncMatchesResponse getMatches(boolean isDirty, int count) {
        if (isDirty) {
            // Cleared before the reload so matches no longer in any list drop out of the map.
            mMatchesMap.clear();
            newMatchesDirty = dataStore.getNewMatchesList(count);
            notesDirty = dataStore.getNotesList(count);
            chatsDirty = dataStore.getChatsList(count);
        }
        SyncMatchesResponse syncMatchesResponse = new SyncMatchesResponse(chatsDirty, newMatchesDirty, notesDirty);
        populateMatchesMap(syncMatchesResponse.getAllMatches(), mMatchesMap);
        return syncMatchesResponse;
    }


    /**
     * Empties the lists in place, so callers holding them see them empty and the getters then
     * query the data store; the map is left as it is.
     */
    public void clearDirtyMatchList() {
        if (newMatchesDirty != null){
            newMatchesDirty.clear();
        }
        if (chatsDirty != null){
            chatsDirty.clear();
        }
        if (notesDirty != null){
            notesDirty.clear();
        }
    }

    /**
     * Syncs the matches
     * - calls the API
     * - if individual is set, updates the data store with the result and reloads all lists
     * - otherwise appends the result to the list named by queryType
     * @param individual reconcile all stored matches with the API result
     * @param queryType the list type we want to query
     * @param limit passed to the API
     * @param before passed to the API
     * @param fullSync passed to the API and used as the list count
     * @return SyncMatchesResponse
     */
    public Observable<SyncMatchesResponse> syncMatches(final boolean individual, String queryType, int limit, final int before, final int fullSync) {
        // observeOn moves the mapping below, with its data store writes and its changes to the
        // cached lists and map, onto a new thread.
        return apiService.getMatches(userProfile.getIdentifier(), fullSync, queryType, limit, before).observeOn(Schedulers.newThread()).map(new Func1<List<MatchEntity>, SyncMatchesResponse>() {
            @Override
            public SyncMatchesResponse call(List<MatchEntity> responseList) {

                SyncMatchesResponse syncResponse;

                if (individual) {
                    // Load client match list.
                    syncResponse = getMatches(true, fullSync);
                    // Load stored match list.

                    List<MatchEntity> remoteMatches = dataStore.getMatchesList();

                    // Every stored match keyed by profile identifier, used to decide between
                    // updating and inserting.
                    HashMap<String, MatchEntity> remoteMap = new HashMap<>();
                    populateMatchesMap(remoteMatches, remoteMap);
                    List<String> serverMatchedProfileIds = new ArrayList<>();


                    List<Profile> profilesToInsert = new ArrayList<>();
                    List<MatchEntity> matchesToInsert = new ArrayList<>();
                    List<MatchEntity> matchesToDelete = new ArrayList<>();

                    for(int i = 0; i < responseList.size(); i++) {
                        MatchEntity matchEntity = responseList.get(i);
                        // Collected for the delete pass below, which compares these against the
                        // map's keys.
                        serverMatchedProfileIds.add(matchEntity.getIdentifier());
                        if(remoteMap.containsKey(matchEntity.getUserProfileDirty().getIdentifier())) {
                            // Updates the already stored copy in place rather than the response
                            // object; fullSync is handed to updateMatch as well.
                            MatchEntity localMatch = getMatch(matchEntity.getUserProfileDirty().getIdentifier());
                            localMatch.updateMatch(matchEntity, fullSync);
                            localMatch.updateMatchProfile(matchEntity.getUserProfileDirty(), modelConfig);
                        } else {
                            profilesToInsert.add(matchEntity.getUserProfileDirty());
                            matchesToInsert.add(matchEntity);
                        }
                    }

                    // Any map key missing from the server identifiers is deleted; e.g. keys {A, B}
                    // with a response holding only A puts B's match on the delete list.
                    for(String identifier : mMatchesMap.keySet()) {
                        if(!serverMatchedProfileIds.contains(identifier)) {
                            matchesToDelete.add(mMatchesMap.get(identifier));
                        }
                    }

                    if(profilesToInsert != null && profilesToInsert.size() > 0) {
                        dataStore.insertProfiles(profilesToInsert);
                    }

                    // Both lists were filled together, so index i pairs each new match with its
                    // profile; the profile id is read after insertProfiles, and the match
                    // identifier is copied from the profile.
                    for(int i =0; i < profilesToInsert.size(); i++) {
                        Profile profile = profilesToInsert.get(i);
                        MatchEntity matchEntity = matchesToInsert.get(i);
                        matchEntity.setUserProfileId(profile.getId());
                        matchEntity.setIdentifier(profile.getIdentifier());
                    }

                    // Inserted only after the loop above has linked each match to its stored
                    // profile.
                    if(matchesToInsert != null && matchesToInsert.size() > 0) {
                        dataStore.insertMatches(matchesToInsert);
                    }

                    if(matchesToDelete != null && matchesToDelete.size() > 0) {
                        dataStore.removeMatches(matchesToDelete);
                    }

                    // individual is true here, so this reloads all three lists from the data store
                    // with fullSync as count and rebuilds the map.
                    syncResponse = getMatches(individual, fullSync);
                } else {
                    syncResponse = new SyncMatchesResponse();
                    // Appends the page to the cached list named by queryType, which must already
                    // be loaded; any other value goes to new matches.
                    switch (queryType) {
                        case "newMatches":
                            syncResponse.setNewMatchesDirty(responseList);
                            newMatchesDirty.addAll(responseList);
                            break;
                        case "notes":
                            syncResponse.setNotesDirty(responseList);
                            notesDirty.addAll(responseList);
                            break;
                        case "chats":
                            syncResponse.setChatsDirty(responseList);
                            chatsDirty.addAll(responseList);
                            break;
                        default:
                            syncResponse.setNewMatchesDirty(responseList);
                            newMatchesDirty.addAll(responseList);
                            break;
                    }
                    // Adds the page to the map without clearing it first.
                    populateMatchesMap(responseList, mMatchesMap);
                }
                return syncResponse;
            }
        });
    }


    /**
     * Inserts a new match at the top of its list
     *
     * - only if no match for the profile exists yet
     * - stores the profile and the match in the data store
     * - updates the client match map
     *
     * @param profile new match profile
     */
    public void insertMatchAtFront(Profile profile, boolean isNote, String firebaseKey){

        // Nothing happens when the map or the data store already has a match for this profile.
        if (getMatch(profile.getIdentifier()) == null){

            // store the profile
            dataStore.insert(profile);

            // create new entity
            MatchEntity newMatchEntity = new MatchEntity();
            // Read after dataStore.insert(profile), so the match takes the id the profile has once
            // stored.
            newMatchEntity.setUserProfileId(profile.getId());
            newMatchEntity.setIdentifier(profile.getIdentifier());
            newMatchEntity.setMatchedDate(new Date());
            newMatchEntity.setUpdatedDate(new Date());

            // Set source of match -> chat, newMatch or note
            if (isNote){
                newMatchEntity.setMatchType("noteMatch");

                // Prepended only when the list is loaded; the match is stored and mapped either
                // way.
                if (notesDirty != null){
                    notesDirty.add(0, newMatchEntity);
                }
            } else {
                // A non-note match with a firebase key becomes a chat, otherwise a new match; e.g.
                // isNote false with a key puts it at the front of chats.
                if(firebaseKey == null) {
                    newMatchEntity.setMatchType("newMatch");
                    if (newMatchesDirty != null){
                        newMatchesDirty.add(0, newMatchEntity);
                    }
                } else {
                    newMatchEntity.setMatchType("chatMatch");
                    if (chatsDirty != null){
                        chatsDirty.add(0, newMatchEntity);
                    }
                }

            }
            newMatchEntity.setDisplayNote(false);
            newMatchEntity.setUnlocked(false);

            // store the match
            dataStore.insertMatch(newMatchEntity);
            // Update client match map.
            mMatchesMap.put(profile.getIdentifier(), newMatchEntity);
        }
    }


    public Observable<GetMutualFriendsResponse> getMutualFriends(Profile profile){
        return apiService.getMutualFriends(userProfile.getIdentifier(), profile.getIdentifier());
    }


    public boolean hasUnreadNote(){
        return dataStore.hasUnreadNote();
    }


    public boolean hasUnreadBotMessage() {
        return dataStore.hasUnreadBotMessage();
    }


    /**
     * Writes straight to the data store; the cached lists and map are not touched.
     */
    public void updateMatch(MatchEntity match) {
        dataStore.updateMatch(match);
    }


    public void updateMatches(List<MatchEntity> matches) {
        dataStore.updateMatches(matches);
    }


    /**
     * Returns the cached list object itself when it has entries; otherwise queries the data store
     * by connectIndex without caching the result.
     */
    public List<MatchEntity> getChats(int connectIndex) {
        if (chatsDirty != null && chatsDirty.size() != 0){
            return chatsDirty;
        } else {
            return dataStore.getChatsList(connectIndex);
        }
    }


    /**
     * Same fallback as getChats, for new matches.
     */
    public List<MatchEntity> getNewMatches(int connectIndex) {
        if (this.newMatchesDirty != null && this.newMatchesDirty.size() != 0){
            return this.newMatchesDirty;
        } else {
            return this.dataStore.getNewMatchesList(connectIndex);
        }
    }


    public List<MatchEntity> getNotes(int connectIndex) {
        if (notesDirty != null && notesDirty.size() != 0){
            return notesDirty;
        } else {
            return dataStore.getNotesList(connectIndex);
        }
    }


    /**
     * TODO - REFACTOR
     * Moves a single match to the top of the chat list
     * @param match the match to move
     */
    public void moveMatchToTop(MatchEntity match) {
        // Requires all three lists to be loaded; the match ends up first in chats with recent
        // index 0, and each renumbered entry is saved with update().
        List<MatchEntity> destinationList;
        int indexInParentList;
        // in chat list
        if (chatsDirty.contains(match)) {
            // E.g. chats [A, B, C] moving C: index 2, removal gives [A, B], A and B become 1 and
            // 2, and C is put first, giving [C, A, B].
            indexInParentList = chatsDirty.indexOf(match);
            destinationList = chatsDirty;
            destinationList.remove(match);
        // in note list
        } else if (notesDirty.contains(match)) {
            // A note goes straight to the front of chats; index 0 means no chat entry is
            // renumbered.
            indexInParentList = 0;
            destinationList = chatsDirty;
            notesDirty.remove(match);
        // in new match list
        } else {
            // Index is -1 if the match is in no list: nothing is removed, no entry is renumbered
            // and the rotate below covers the whole list.
            indexInParentList = newMatchesDirty.indexOf(match);
            destinationList = newMatchesDirty;
            destinationList.remove(match);

            // shift the indexes of the entries that come before the moved match
            for (int i = 0; i < indexInParentList; i++) {
                destinationList.get(i).setRecentMatchIndex(i+1);
                destinationList.get(i).update();
            }

            // This process is done for the indices that come after the moved match
            if (indexInParentList + 1 < newMatchesDirty.size()) {
                // Moves the first entry after the index to the end; e.g. [V, W, X, Y, Z] moving W
                // leaves [V, X, Y, Z], then the tail [Y, Z] becomes [Z, Y].
                Collections.rotate(newMatchesDirty.subList(indexInParentList + 1, newMatchesDirty.size()), -1);
            }

            // the match moves to the chat list
            destinationList = chatsDirty;
            // With index set to the chat count, every chat entry is renumbered i+1 below; an empty
            // chat list takes the index-0 branch instead.
            indexInParentList = chatsDirty.size();

            // The type change is saved by the update() call below.
            match.setMatchType("chatMatch");
        }

        // Saved before the other entries are renumbered and before it is inserted.
        match.setRecentMatchIndex(0);
        match.update();
        // move match to position 0
        if (indexInParentList == 0) {
            destinationList.add(0, match);

        // otherwise shift the indexes of the entries before it
        } else {
            // Runs before the insert, so positions 0 to index-1 still hold the entries that were
            // ahead of the match.
            for (int i = 0; i < indexInParentList; i++) {
                destinationList.get(i).setRecentMatchIndex(i+1);
                destinationList.get(i).update();
            }
            destinationList.add(0, match);
        }
    }
}
