/*
 * Rx mapping function that converts the profile list of a glimpses response into Profile entities
 * through ResponseToProfile, one per element and in the same order.
 */
package co.melvono.datinglibrary.cloud;

import co.melvono.datinglibrary.cloud.response.GetGlimpsesResponse;
import co.melvono.datinglibrary.data.ModelConfig;
import co.melvono.datinglibrary.data.greendao.Profile;

import java.util.List;

import rx.functions.Func1;

public class GlimpseListConverter implements Func1<GetGlimpsesResponse, List<Profile>> {

    private ModelConfig modelConfig;

    public GlimpseListConverter(ModelConfig modelConfig) {
        this.modelConfig = modelConfig;
    }

    @Override
    public List<Profile> call(GetGlimpsesResponse response) {
        // Requires a non-null response whose success body and profile list are present.
        return ResponseToProfile.ResponsesToDaoProfiles(response.getSuccess().getProfiles(), modelConfig);
    }
}
