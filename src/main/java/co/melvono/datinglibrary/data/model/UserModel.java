/*
 * Holds the signed-in user's entity, client identity strings and config, and turns server calls
 * into local state changes. Login records the Facebook id and the guid that later profile and
 * variable requests send. Profile edits are kept as pending field names on the profile;
 * updateProfileToServer sends them, merges the server's answer into the user entity and puts
 * failed fields back as pending. Other methods wrap single API calls and map their responses to
 * booleans or strings, deleting local data after a successful account deletion.
 */
package co.melvono.datinglibrary.data.model;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.ProfileListener;
import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.cloud.ResponseToProfile;
import co.melvono.datinglibrary.cloud.request.GetProfileRequest;
import co.melvono.datinglibrary.cloud.request.UpdateProfileRequest;
import co.melvono.datinglibrary.cloud.response.GetVariablesResponse;
import co.melvono.datinglibrary.cloud.response.LoginResponse;
import co.melvono.datinglibrary.cloud.response.ResetDislikesResponse;
import co.melvono.datinglibrary.cloud.response.ServerStatusResponse;
import co.melvono.datinglibrary.cloud.response.SuccessResponse;
import co.melvono.datinglibrary.cloud.response.UpdateProfileResponse;
import co.melvono.datinglibrary.data.ModelConfig;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.greendao.UserEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserModel {

    /**
     * Package-visible, so other models such as PotentialMatchModel merge server profiles into it
     * directly.
     */
    UserEntity mUser;

    public AuthenticatedApiService apiService;
    DataStore dataStore;
    AppPreferences settingsManager;

    public static final String LOGIN_SUCCESS = "1";

    protected String client;
    protected String guid;
    protected String facebookId;
    private String appVersion;
    private String osVersion;
    private ModelConfig modelConfig;

    public UserModel(String osVersion, String appVersion, String guid, ModelConfig modelConfig) {
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        // The client tag is "android" followed by the version, e.g. appVersion "5.2" gives
        // "android5.2"; it is sent on login, variables and profile requests.
        this.client = "android" + appVersion;
        this.guid = guid;
        this.modelConfig = modelConfig;
        try {
            // As in PotentialMatchModel, a NullPointerException during injection is swallowed.
            ComponentHolder.getComponent().inject(this);
        } catch(NullPointerException np) {}
    }

    public Profile getProfile() {
        Profile profile = null;
        // When reading the profile throws a NullPointerException, a new profile row is inserted
        // through the data store and its id is linked to the user entity, so later calls find that
        // profile.
        try {
            profile =  mUser.getProfile();
        } catch (NullPointerException ne) {
            profile = dataStore.insertAndGetProfile();
            mUser.setUserProfileId(profile.getId());
        }
        return profile;
    }

    public Observable<Profile> getProfileAsObservable() {
        // getProfile runs when this method is called, not when the observable is subscribed.
        return Observable.just(getProfile());
    }

    public Observable<GetVariablesResponse> getVariables() {
        return apiService.getVariables(guid, facebookId, client);
    }

    public Observable<String> loginToServer(String deviceToken, String accessToken, String deviceType, String os, String email, String facebookId, Date birth, String registerToken,
            String appLanguage) {
        final String finalEmail = email;
        // Stored before the request is sent, so getVariables and loadProfileFromServer use this id
        // even if the login fails.
        this.facebookId = facebookId;
        return apiService
                .loginToServer(
                        deviceToken,
                        accessToken,
                        this.client,
                        deviceType,
                        os,
                        finalEmail,
                        birth,
                        facebookId,
                        appVersion,
                        osVersion,
                        guid,
                        registerToken,
                        appLanguage,
                        settingsManager.getDigitsNumber(),
                        settingsManager.getDigitsSecret(),
                        settingsManager.getDigitsToken(),
                        settingsManager.getDigitsUserId()
                )
                .map(new Func1<LoginResponse, String>() {
                    @Override
                    public String call(LoginResponse loginResponse) {
                        if(loginResponse != null) {
                            // Success needs both a success part and loggedIn true. The guid is
                            // replaced only when the server sends one, but it is saved to settings
                            // either way. Callers compare the result with LOGIN_SUCCESS; anything
                            // else is error text to show.
                            if(loginResponse.success != null && loginResponse.success.getLoggedIn()) {
                                if(loginResponse.success.getGuid() != null) guid = loginResponse.success.getGuid();
                                settingsManager.setGuid(guid);
                                return LOGIN_SUCCESS;
                            } else if(loginResponse.error != null) {
                                return loginResponse.error.message;
                            }
                        }
                        return "Unable to finish your login request. Please make sure you are connected to internet";
                    }
                });
    }

    public Observable<Profile> loadProfileFromServer() {
        // facebookId fills two request slots as written; the fetched profile is merged into the
        // user entity before it is passed on.
        return apiService.getProfile(new GetProfileRequest(facebookId, guid, facebookId, client))
                .map(new Func1<Profile, Profile>() {
                    @Override public Profile call(Profile profile) {
                        mUser.mergeProfileDetailsFromServer(profile, null);
                        return profile;
                    }
                });
    }

    public void updateProfileToDatabase(Profile profile, ProfileListener listener) {
        mUser.updateProfile(profile, listener);
    }

    public void updateProfileToServer(final ProfileListener listener) {
        final Profile profile = getProfile();
        // The pending field names are copied and then removed from the profile before the request
        // is sent; if the server does not take them, they are pending again.
        final ArrayList<String> toSave = new ArrayList<>(profile.getToUpdate());
        if (toSave != null && toSave.size() != 0) {
            profile.removeToUpdates(toSave);

            UpdateProfileRequest updateProfileRequest = UpdateProfileRequest.convert(toSave, profile);
            updateProfileRequest.setUser(profile.getIdentifier());

            // The request is subscribed right here. It runs on a new thread, its result is handled
            // on the main thread, and take(1) keeps only the first response.
            apiService
                    .updateProfile(updateProfileRequest)
                    .take(1)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<UpdateProfileResponse, Boolean>() {
                        @Override
                        public Boolean call(UpdateProfileResponse profileResponse) {
                            // A response without a success part or profile counts as failure,
                            // which puts the fields back as pending below.
                            if(profileResponse == null || profileResponse.success == null || profileResponse.getProfile() == null)
                                return false;
                            final Profile profile = ResponseToProfile.responseProfileToEntity(profileResponse.getProfile(), modelConfig);
                            // The listener is told only about a successful merge; on failure it is
                            // never called.
                            mUser.mergeProfileDetailsFromServer(profile, new ProfileListener() {
                                @Override
                                public void onProfile(Profile profile) {
                                    if (listener != null) listener.onProfile(profile);
                                }
                            });

                            return true;
                        }
                    }).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // A false result from the map and an error both restore the sent field names.
                    if (!aBoolean) markPending(profile, toSave);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    markPending(profile, toSave);
                }
            });
        } else if (listener != null) {
            // With nothing pending, no request is made and the listener gets the current profile
            // at once.
            listener.onProfile(profile);
        }
    }

    /** Fields the server did not take are pending again, so the next update sends them. */
    private static void markPending(Profile profile, List<String> fields) {
        for (String field : fields) {
            // The contains check stops a field from being listed twice when it was edited again
            // while the request was in flight.
            if (!profile.getToUpdate().contains(field)) profile.getToUpdate().add(field);
        }
    }

    public Observable<ResetDislikesResponse> resetDislikes() {
        return apiService.resetDislikes(getProfile().getIdentifier());
    }

    public Observable<Boolean> deleteAccount(String reason, String detail) {
        return apiService.deleteAccount(reason, detail, getProfile().getIdentifier())
                .map(new Func1<Boolean, Boolean>() {
                    @Override public Boolean call(Boolean deleted) {
                        // Only a true result wipes all local data through the data store; false
                        // leaves it in place.
                        if(deleted) {
                            dataStore.deleteAll();
                        }
                        return deleted;
                    }
                });
    }

    public Observable<Boolean> reactivate(String facebookId) {
        return apiService.reactivate(facebookId)
                .map(new Func1<SuccessResponse, Boolean>() {
                    @Override public Boolean call(SuccessResponse successResponse) {
                        // True only when the response has a success part; the success content
                        // itself is not read.
                        if(successResponse == null || successResponse.success == null) return false;
                        return true;
                    }
                });
    }

    public ModelConfig getModelConfig() {
        return modelConfig;
    }

    public Observable<ServerStatusResponse> serverStatus() {
        return apiService.serverStatus();
    }
}
