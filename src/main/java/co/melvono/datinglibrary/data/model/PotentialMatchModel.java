/*
 * Keeps two growing lists of profile identifiers to leave out of the home feed and the glimpse
 * feed. It fills them from stored decisions, cached matches and caller-given profiles, and passes
 * them to the API when fetching candidates. The home fetch prefers the locally cached potential
 * matches and goes to the server only when the cache, after exclusions, is empty; server results
 * are filtered and written back to the cache. A boolean bus event wipes both lists, the cache and
 * the decision list, then announces the reset through two date subjects. Note sending, reporting
 * and filter widening wrap API calls and update the user and match models.
 */
package co.melvono.datinglibrary.data.model;

import android.os.Build;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.events.DefaultBooleanStateBus;
import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.cloud.ResponseToProfile;
import co.melvono.datinglibrary.cloud.response.SendNoteResponse;
import co.melvono.datinglibrary.cloud.response.WidenFiltersResponse;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.DecisionEntity;
import co.melvono.datinglibrary.data.greendao.Profile;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

public class PotentialMatchModel {

    public AuthenticatedApiService apiService;
    DataStore dataStore;
    MatchModel matchModel;
    MessageModel messageModel;
    UserModel userModel;
    DecisionModel decisionModel;
    /**
     * Identifiers already seen or decided on; they only grow, without duplicates or nulls, until a
     * reset event clears them.
     */
    private List<String> homeExcludeIds = new ArrayList<>();
    private List<String> glimpseExcludeIds = new ArrayList<>();

    /**
     * A ReplaySubject, so a subscriber that arrives late still receives every earlier home reset
     * date; the glimpse subject below is a PublishSubject and only delivers resets that happen
     * after subscribing.
     */
    public ReplaySubject<Date> resetHomeSubject = ReplaySubject.create();
    public PublishSubject<Date> resetGlimpseSubject = PublishSubject.create();
    /**
     * Guards the network branch of getPotentialMatches: it is true from subscription until the
     * request ends, fails or is unsubscribed. It is public, so other code can read or clear it.
     */
    public boolean callInProgress = false;

    public PotentialMatchModel() {
        try {
            // Injection fills the dependency fields; a NullPointerException raised here is
            // swallowed and construction goes on, leaving those fields as they were.
            ComponentHolder.getComponent().inject(this);
        } catch(NullPointerException npe) {}
        subscribeToResetPM();
    }

    private void subscribeToResetPM() {
        // Any value on the bus triggers the reset; the boolean itself is not read.
        DefaultBooleanStateBus.observe()
                .subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean aBoolean) {
                        // The exclude lists are cleared before the reset dates are emitted, so a
                        // feed that reloads on the event starts from empty lists plus whatever the
                        // next fetch adds back.
                        homeExcludeIds.clear();
                        glimpseExcludeIds.clear();
                        removeCachedPotentialMatches();
                        decisionModel.clearDecisionList();
                        resetGlimpseSubject.onNext(new Date());
                        resetHomeSubject.onNext(new Date());
                    }
                }, new Action1<Throwable>() {
                    // An error ends this subscription with no action, after which this instance
                    // handles no further reset events.
                    @Override public void call(Throwable throwable) {

                    }
                });
    }

    public Observable<Date> resetGlimpse() {
        return resetGlimpseSubject.asObservable();
    }

    public Observable<Date> resetHome() {
        return resetHomeSubject.asObservable();
    }

    public Observable<List<Profile>> getPotentialMatches(final AnalyticsTracker tracker, final List<Profile> excludeProfiles) {
        // While a server fetch is running, a second caller gets an observable that emits a single
        // null instead of a list, so subscribers must check for null.
        if(callInProgress) return (Observable<List<Profile>>)(Observable)Observable.just(null);

        // Cached matches are filtered against the caller's exclusions first. The list updates
        // after this line feed the server request in the else branch, since homeExcludeIds is the
        // list object handed to the API.
        List<Profile> cachedPotentialMatches = removeExcludeProfiles(dataStore.getPotentialMatchProfiles(), excludeProfiles, null);
        addExcludeIdsFromProfiles(dataStore.getPotentialMatchProfiles(), true, true);
        addExcludeIdsFromDecision(dataStore.getDecisionsList(), true, true);
        addExcludeIdsFromProfiles(excludeProfiles, true, true);
        addExcludeIdsFromIdentifiers(decisionModel.getDecisionList(), true, true);

        // Example: with cached A, B, C and excludeProfiles holding B, this branch emits A and C
        // without any network call; if only B were cached, the filtered list is empty and the
        // server is asked instead.
        if(cachedPotentialMatches != null && cachedPotentialMatches.size()>0) {
            Observable<List<Profile>> cached = Observable.just(cachedPotentialMatches);
            return cached.map(new Func1<List<Profile>, List<Profile>>() {
                @Override
                public List<Profile> call(List<Profile> profiles) {
                    // Cached profiles go only into the home list here.
                    addExcludeIdsFromProfiles(profiles, true, false);
                    return profiles;
                }
            });
        } else {
            // The flag is set when the observable is subscribed. It is cleared when the request
            // completes, fails or is unsubscribed.
            return apiService
                    .getPotentialMatches(homeExcludeIds, userModel.getProfile().getIdentifier())
                    .map(new Func1<List<Profile>, List<Profile>>() {
                        @Override
                        public List<Profile> call(List<Profile> responseProfileList) {
                            // Cleared in the map as well as in the terminate and unsubscribe
                            // hooks, so the flag drops as soon as a response arrives.
                            callInProgress = false;
                            // Every returned identifier joins the home exclude list before
                            // filtering, so a later server fetch sends these profiles as excluded
                            // even if this result drops them.
                            addExcludeIdsFromProfiles(responseProfileList, true, false);
                            List<String> dupCheck = new ArrayList<>();
                            for(Profile pe: responseProfileList) dupCheck.add(pe.getIdentifier());
                            // The tracker is passed only on this path, so server profiles dropped
                            // here are logged as events while dropped cached profiles are not.
                            List<Profile> noExcludeProfiles = removeExcludeProfiles(responseProfileList, excludeProfiles, tracker);
                            // Only the filtered profiles are cached, and the next call to this
                            // method serves them from the cached branch.
                            dataStore.addPotentialMatches(noExcludeProfiles);
                            return noExcludeProfiles;
                        }
                    })
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            callInProgress = true;
                        }
                    })
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            callInProgress = false;
                        }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            callInProgress = false;
                        }
                    });
        }
    }

    public Observable<List<Profile>> getGlimpses(final List<Profile> excludeProfiles) {
        // Glimpses use no cache and no in-progress flag; every call adds decided and excluded
        // identifiers to both lists before asking the server with glimpseExcludeIds.
        addExcludeIdsFromDecision(dataStore.getDecisionsList(), true, true);
        addExcludeIdsFromProfiles(excludeProfiles, true, true);
        addExcludeIdsFromIdentifiers(decisionModel.getDecisionList(), true, true);
        return apiService
                .getGlimpses(glimpseExcludeIds, userModel.getProfile().getIdentifier())
                .map(new Func1<List<Profile>, List<Profile>>() {
                    @Override
                    public List<Profile> call(List<Profile> responseProfileList) {
                        List<Profile> noExcludeProfiles = removeExcludeProfiles(responseProfileList, excludeProfiles, null);
                        // Returned glimpses are added to the glimpse list only, after filtering,
                        // so they are left out of later glimpse fetches but not out of the home
                        // feed.
                        addExcludeIdsFromProfiles(noExcludeProfiles, false, true);
                        return noExcludeProfiles;
                    }
                });
    }

    /**
     * Builds both maps by identifier and keeps every profile whose identifier is not in the
     * exclude map. Result order follows HashMap iteration, not input order, and two input profiles
     * with the same identifier collapse to the later one. Example: profiles A, B, A' with exclude
     * B gives one entry for A (the A' object) and none for B. A null profiles list yields an empty
     * result.
     */
    private List<Profile> removeExcludeProfiles(List<Profile> profiles, List<Profile> excludeProfiles, AnalyticsTracker tracker) {
        ArrayList<Profile> filtered = new ArrayList<>();

        HashMap<String, Profile> profilesMap = profilesToProfileIdentifiers(profiles);
        HashMap<String, Profile> excludeMap = profilesToProfileIdentifiers(excludeProfiles);
        Set<String> currKeys = profilesMap.keySet();
        for(String key: currKeys) {
            if(!excludeMap.containsKey(key)) {
                filtered.add(profilesMap.get(key));
            } else if(tracker != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                tracker.trackSimpleEvent("RemovingDupProfile", "key", key);
        }
        return filtered;
    }

    /**
     * A null list gives an empty map; a later profile replaces an earlier one with the same
     * identifier, and a null identifier is stored as a null key.
     */
    public HashMap<String, Profile> profilesToProfileIdentifiers(List<Profile> currentProfiles) {
        HashMap<String, Profile> profileMap = new HashMap<>();
        if(currentProfiles != null) {
            for(Profile pe: currentProfiles) {
                profileMap.put(pe.getIdentifier(), pe);
            }
        }
        return profileMap;
    }


    public Observable<Boolean> sendNote(final Profile profile, final Profile match, final String note) {
        return apiService.sendNote(profile, match, note).map(new Func1<SendNoteResponse, Boolean>() {
            @Override
            public Boolean call(SendNoteResponse sendNoteResponse) {
                // A missing response or a missing success part gives false with no local change.
                if(sendNoteResponse == null || sendNoteResponse.success == null) return false;
                // Only a prematch is moved to the front of the match list, carrying the note text.
                if (match.getPrematch()) {
                    matchModel.insertMatchAtFront(match, false, note);
                }
                // The daily note count from the server replaces the local one and is saved through
                // the user model.
                profile.setNotesDaily(sendNoteResponse.success.getNotesDaily());
                userModel.updateProfileToDatabase(profile, null);
                return true;
            }
        });
    }

    public Observable<Boolean> reportUser(String reason, Profile match) {
        return apiService.reportUser(reason, userModel.getProfile().getIdentifier(), match.getIdentifier());
    }

    public Observable<Boolean> widenFilters() {
        return apiService.widenFilters(userModel.getProfile().getIdentifier())
                .map(new Func1<WidenFiltersResponse, Boolean>() {
                    @Override public Boolean call(WidenFiltersResponse widenFiltersResponse) {
                        // Same failure rule as sendNote; on success the server's updated profile
                        // is converted with the user's model config and merged into the stored
                        // user entity.
                        if(widenFiltersResponse == null || widenFiltersResponse.success == null) return false;
                        Profile profile = ResponseToProfile.responseProfileToEntity(widenFiltersResponse.getUpdated(), userModel.getModelConfig());
                        userModel.mUser.mergeProfileDetailsFromServer(profile, null);
                        return true;
                    }
                });
    }

    public Observable<Boolean> widenFiltersObservable() {
        return apiService.widenFiltersObservable();
    }

    public void removeCachedPotentialMatches() {
        dataStore.removeCachedPotentialMatches();
    }

    private void addExcludeIdsFromDecision(List<DecisionEntity> decisions, boolean addToHome, boolean addToGlimpse) {
        // Empty or null input does nothing. For each identifier the flags pick the lists, nulls
        // are skipped, and the contains check keeps each list free of duplicates at linear cost
        // per check.
        if(decisions == null || decisions.size() == 0) return;
        for(DecisionEntity decisionEntity: decisions) {
            if(addToHome && decisionEntity.getIdentifier() != null && !homeExcludeIds.contains(decisionEntity.getIdentifier()))
                homeExcludeIds.add(decisionEntity.getIdentifier());
            if(addToGlimpse && decisionEntity.getIdentifier() != null && !glimpseExcludeIds.contains(decisionEntity.getIdentifier()))
                glimpseExcludeIds.add(decisionEntity.getIdentifier());
        }
    }

    private void addExcludeIdsFromProfiles(List<Profile> decisions, boolean addToHome, boolean addToGlimpse) {
        // Same rule as addExcludeIdsFromDecision, applied to profile identifiers.
        if(decisions == null || decisions.size() == 0) return;
        for(Profile profile: decisions) {
            if(addToHome && profile.getIdentifier() != null && !homeExcludeIds.contains(profile.getIdentifier()))
                homeExcludeIds.add(profile.getIdentifier());
            if(addToGlimpse && profile.getIdentifier() != null && !glimpseExcludeIds.contains(profile.getIdentifier()))
                glimpseExcludeIds.add(profile.getIdentifier());
        }
    }

    private void addExcludeIdsFromIdentifiers(List<String> identifiers, boolean addToHome, boolean addToGlimpse) {
        // Same rule again for raw identifier strings, such as the decision model's list.
        if(identifiers == null || identifiers.size() == 0) return;
        for(String identifier: identifiers) {
            if(addToHome && identifier != null && !homeExcludeIds.contains(identifier))
                homeExcludeIds.add(identifier);
            if(addToGlimpse && identifier != null && !glimpseExcludeIds.contains(identifier))
                glimpseExcludeIds.add(identifier);
        }
    }
}
