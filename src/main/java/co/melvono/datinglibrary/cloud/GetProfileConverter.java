/*
 * Rx mapping function that turns a single-profile response into a Profile entity through
 * ResponseToProfile, using the ModelConfig given at construction.
 */
package co.melvono.datinglibrary.cloud;

import co.melvono.datinglibrary.cloud.response.GetProfileResponse;
import co.melvono.datinglibrary.data.ModelConfig;
import co.melvono.datinglibrary.data.greendao.Profile;

import rx.functions.Func1;

public class GetProfileConverter implements Func1<GetProfileResponse, Profile> {

    private ModelConfig modelConfig;

    public GetProfileConverter(ModelConfig modelConfig) {
        this.modelConfig = modelConfig;
    }

    @Override
    public Profile call(GetProfileResponse response) {
        // A null response, or one without a success body, yields a new, empty Profile instead of
        // null.
        if(response != null && response.success != null) {
            GetProfileResponse.SuccessResponse.ResponseProfile profile = response.success.getProfile();
            return ResponseToProfile.responseProfileToEntity(profile, modelConfig);
        } else {
            return new Profile();
        }
    }
}
