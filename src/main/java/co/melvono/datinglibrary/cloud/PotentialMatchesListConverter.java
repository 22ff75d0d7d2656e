package co.melvono.datinglibrary.cloud;

import co.melvono.datinglibrary.cloud.response.GetPotentialMatchesResponse;
import co.melvono.datinglibrary.data.ModelConfig;
import co.melvono.datinglibrary.data.greendao.Profile;

import java.util.List;

import rx.functions.Func1;

/**
 * Expects a non-null response with a success part; neither is checked here.
 */
public class PotentialMatchesListConverter implements Func1<GetPotentialMatchesResponse, List<Profile>> {

    private ModelConfig modelConfig;

    public PotentialMatchesListConverter(ModelConfig modelConfig) {
        this.modelConfig = modelConfig;
    }

    @Override
    public List<Profile> call(GetPotentialMatchesResponse response) {
        return ResponseToProfile.ResponsesToDaoProfiles(response.getSuccess().getProfiles(), modelConfig);
    }
}
