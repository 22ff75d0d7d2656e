/*
 * Keeps the app's option lists and app-update details in one VariablesEntity, loaded from the
 * local DataStore when the model is built and refreshed from the server by syncVariables. The
 * constructor must inject first, because the store read uses the injected dataStore. syncVariables
 * sends the user model's guid, facebookId and client, then writes the response into the cached
 * entity in place, persists it and emits that same object. Because the entity is mutated rather
 * than replaced, anyone already holding the result of getVariables sees the synced values.
 */
package co.melvono.datinglibrary.data.model;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.cloud.response.GetVariablesResponse;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.VariablesEntity;

import rx.Observable;
import rx.functions.Func1;

public class VariablesModel {
    /**
     * Supplies the guid, facebookId and client that identify the caller in the variables request.
     */
    UserModel userModel;
    DataStore dataStore;
    public AuthenticatedApiService apiService;

    /**
     * The cached entity; null only until the constructor loads it, after which syncVariables
     * writes into this same object.
     */
    VariablesEntity variables = null;

    /**
     * A NullPointerException from injection or loading is rethrown as an IllegalStateException, so
     * a model with unset injected fields is never handed out.
     */
    public VariablesModel() {
        try {
            // Injection has to come before the store read, since dataStore is null until it is
            // injected.
            ComponentHolder.getComponent().inject(this);
            variables = dataStore.getVariables();
        } catch (NullPointerException e) {
            throw new IllegalStateException("VariablesModel could not be initialised", e);
        }
    }

    /**
     * versionCode is only used inside the mapping, where isUpdateAvailable decides whether update
     * details are filled in or cleared.
     */
    public Observable<VariablesEntity> syncVariables(int versionCode) {

        return apiService.getVariables(userModel.guid, userModel.facebookId, userModel.client).map(new Func1<GetVariablesResponse, VariablesEntity>() {
            @Override
            public VariablesEntity call(GetVariablesResponse response) {
                return applyResponse(response);
            }

            public VariablesEntity applyResponse(GetVariablesResponse response) {
                // The response is used only if success, its variables and the profile options are
                // all present; otherwise nothing is changed or saved and the cached entity is
                // emitted as it was.
                if (response != null && response.success != null && response.success.getVariables() != null && response.success.getVariables().getProfileOptions() != null) {
                    variables.setCommunityList(response.success.getVariables().getProfileOptions().getCommunity());
                    variables.setEducations(response.success.getVariables().getProfileOptions().getEducation());
                    variables.setOccupationList(response.success.getVariables().getProfileOptions().getOccupation());
                    variables.setReligionList(response.success.getVariables().getProfileOptions().getReligion());
                    variables.setCurrencyRates(response.success.getVariables().getCurrencies());
                    // Location options are optional: when they are absent, the search radius list
                    // and popular locations from the previous sync are kept.
                    if (response.success.getVariables().getLocationOptions() != null) {
                        variables.setSearchRadiusList(response.success.getVariables().getLocationOptions().getSearchRadiusList());
                        variables.setPopularLocations(response.success.getVariables().getLocationOptions().getPopularLocations());
                    }
                    // With an update available the update fields are copied from the response;
                    // otherwise they are reset to false and null, so an update prompt stored by an
                    // earlier sync does not survive a sync that reports none.
                    if (response.success.getVariables().isUpdateAvailable(versionCode)) {
                        variables.setRequiredUpdate(response.success.getVariables().getClient().isRequired());
                        variables.setUpdateVersion(response.success.getVariables().getClient().getVersion());
                        variables.setUpdatePlayStoreName(response.success.getVariables().getPlayStoreName());
                        variables.setUpdateWhatsNew(response.success.getVariables().getWhatsNew());
                        variables.setUpdateDescription(response.success.getVariables().getUpdateVersionDesc());
                        variables.setUpdateTitle(response.success.getVariables().getUpdateVersionTitle());
                    } else {
                        variables.setRequiredUpdate(false);
                        variables.setUpdateVersion(null);
                        variables.setUpdatePlayStoreName(null);
                        variables.setUpdateWhatsNew(null);
                        variables.setUpdateDescription(null);
                        variables.setUpdateTitle(null);
                    }
                    // Saved only after every setter has run, so the stored row matches the entity
                    // that is returned.
                    dataStore.updateVariables(variables);
                }
                // The same instance is returned whether or not the response changed it.
                return variables;
            }
        });
    }

    /**
     * Returns the cached entity, which includes any changes made by a completed syncVariables.
     */
    public VariablesEntity getVariables() {
        return variables;
    }
}
