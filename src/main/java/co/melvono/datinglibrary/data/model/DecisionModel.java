/*
 * Records like and dislike decisions locally and later uploads them in one batch.
 * likeDislikeProfile stores a DecisionEntity in DataStore and may push a signal through
 * forceLikeSubject. bulkLikeDislike then reads all stored decisions and sends them in one request.
 * When the reply succeeds, it copies the user's dils counts into the profile and deletes the
 * decisions the upload covered. The callInProgress flag, shared with the Rx callbacks, blocks a
 * second upload while one is subscribed, and the identifiers sent pile up in decisionList until
 * clearDecisionList runs.
 */
package co.melvono.datinglibrary.data.model;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.cloud.request.LikeDislikeActionRequest;
import co.melvono.datinglibrary.cloud.response.LikeDislikeActionResponse;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.DecisionEntity;
import co.melvono.datinglibrary.data.greendao.Profile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class DecisionModel {

    /**
     * Source tags stored with each decision; SOURCE_NOTE also triggers the forceLike signal.
     */
    public static final String SOURCE_HOME = "home";
    public static final String SOURCE_NOTE = "note";
    public static final String SOURCE_GLIMPSE = "glimpse";

    @Inject
    DataStore dataStore;
    @Inject
    UserModel userModel;
    @Inject
    public AuthenticatedApiService apiService;

    /**
     * As a PublishSubject it does not replay, so a signal reaches only subscribers present when it
     * is emitted.
     */
    private PublishSubject<Boolean> forceLikeSubject = PublishSubject.create();
    /**
     * Identifiers from every bulkLikeDislike call since the last clearDecisionList, duplicates
     * included. They are added while the request is built, whether or not the upload later
     * succeeds.
     */
    private List<String> decisionList = new ArrayList<>();

    /**
     * Checked when bulkLikeDislike is called, but set only when the returned Observable is
     * subscribed.
     */
    private boolean callInProgress = false;

    public DecisionModel() {
        // Injection is skipped when the component is not available yet
        try {
            ComponentHolder.getComponent().inject(this);
        } catch (NullPointerException ignored) { }
    }

    /**
     * Removes the profile from the potential matches before storing the decision. It emits on
     * forceLikeSubject when the source is SOURCE_NOTE, the profile is a prematch, or more than 30
     * decisions are now stored; for example, the 31st stored decision from home triggers it.
     */
    public void likeDislikeProfile(Boolean action, Profile profile, String source) {
        DecisionEntity decisionEntity = new DecisionEntity();
        decisionEntity.setIdentifier(profile.getIdentifier());
        decisionEntity.setDate(new Date());
        decisionEntity.setAction(action ? "like" : "dislike");
        decisionEntity.setMatchScore(profile.getMatchScore());
        decisionEntity.setPrematch(profile.getPrematch());
        decisionEntity.setSource(source);
        dataStore.removePotentialMatch(profile);
        dataStore.insertDecision(decisionEntity);

        if (source.equals(SOURCE_NOTE) || profile.getPrematch() || dataStore.getDecisionsList().size() > 30) {
            forceLikeSubject.onNext(true);
        }
    }

    public Observable<Boolean> forceLike() {
        return forceLikeSubject.asObservable();
    }

    public List<DecisionEntity> getDecisions() {
        return dataStore.getDecisionsList();
    }

    /**
     * Emits null without sending a request when an upload is already running or nothing is stored.
     * Otherwise it emits true once the server replies, even when the reply has no success part.
     */
    public Observable<Boolean> bulkLikeDislike(final AnalyticsTracker tracker) {
        if (callInProgress) {
            return Observable.just(null);
        }

        // Captured before the decisions are read, so any decision stored later has a later date
        // and survives the cleanup below. For example, a like made while the request is pending is
        // sent in the next upload.
        final Date startDate = new Date();
        final List<DecisionEntity> decisionList = getDecisions();
        if (decisionList.size() <= 0 || decisionList.isEmpty()) {
            return Observable.just(null);
        }
        LikeDislikeActionRequest likeDislikeActionRequest = new LikeDislikeActionRequest();
        likeDislikeActionRequest.setUser(userModel.getProfile().getIdentifier());
        for (DecisionEntity model : decisionList) {
            LikeDislikeActionRequest.Decision decision = new LikeDislikeActionRequest.Decision();
            decision.setInterestIdentifier(model.getIdentifier());
            // Writes to the field, not to the local list that shadows its name.
            this.decisionList.add(model.getIdentifier());
            decision.setPrematch(model.getPrematch());
            decision.setAction(model.getAction());
            decision.setSource(model.getSource());
            likeDislikeActionRequest.addDecision(decision);
        }
        // Set on subscription; reset in the response mapping, on a failed request, and on
        // unsubscribe, so the next upload can run.
        return apiService.likeDislikeAction(likeDislikeActionRequest).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                callInProgress = true;
            }
        }).map(new Func1<LikeDislikeActionResponse, Boolean>() {
            @Override
            public Boolean call(LikeDislikeActionResponse likeDislikeActionResponse) {
                callInProgress = false;

                // A missing or failed reply leaves every stored decision in place for the next
                // upload; the tracker hears only about replies that carry an error message.
                if (likeDislikeActionResponse == null || likeDislikeActionResponse.success == null) {
                    if (tracker != null && likeDislikeActionResponse != null && likeDislikeActionResponse.error != null) {
                        tracker.trackSimpleEvent("DecisionUploadFailure", "message", likeDislikeActionResponse.error.message);
                    }
                    return true;
                }

                Profile profile = userModel.getProfile();
                profile.setDilsBonus(likeDislikeActionResponse.success.dilsBonus);
                profile.setDilsBought(likeDislikeActionResponse.success.dilsBought);
                profile.setDilsDaily(likeDislikeActionResponse.success.dilsDaily);
                userModel.updateProfileToDatabase(profile, null);
                // Only decisions made before this upload started are removed
                for (DecisionEntity decisionEntity : dataStore.getDecisionsList()) {
                    if (decisionEntity.getDate().before(startDate)) {
                        dataStore.removeDecision(decisionEntity);
                    }
                }
                return true;
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                callInProgress = false;
            }
        }).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                callInProgress = false;
            }
        });
    }

    public List<String> getDecisionList() {
        return decisionList;
    }

    public void clearDecisionList() {
        decisionList.clear();
    }

}
