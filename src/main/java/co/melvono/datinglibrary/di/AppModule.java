/*
 * Supplies the concrete objects the component's providers ask for, using a DAO session and a user
 * key and secret given at construction. Most methods return a new instance on every call; sharing
 * comes from the DoubleCheck wrappers in AppComponentImpl, not from here. provideUserEntity reads
 * the database and writes to it when no user row exists, and provideProfile needs a UserModel to
 * read from.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.data.greendao.DaoSession;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.greendao.UserEntity;
import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.EventsModel;
import co.melvono.datinglibrary.data.model.IAPModel;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MessageModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.util2.InstallationId;

import java.util.List;

public class AppModule {

    /**
     * Shared by every DataStore this module creates and by the user-entity lookup.
     */
    private final DaoSession daoSession;
    /**
     * Passed with userSecret into each new UserModel.
     */
    private String userKey;
    private String userSecret;

    /**
     * Stores the arguments as given; a null session is not caught here.
     */
    public AppModule(DaoSession daoSession, String userKey, String userSecret) {
        this.daoSession = daoSession;
        this.userKey = userKey;
        this.userSecret = userSecret;
    }

    /**
     * Each call wraps the same session in a new DataStore.
     */
    public DataStore provideDataStore(AuthenticatedApiService apiService) {
        return new DataStore(daoSession);
    }

    /**
     * Treats the user table as holding at most one row. With rows present it returns the first one
     * from loadAll() and ignores the rest. With none it inserts a blank Profile, then a UserEntity
     * pointing at that profile's id.
     */
    public UserEntity provideUserEntity() {
        UserEntity userEntity;
        List<UserEntity> userEntities = daoSession.getUserEntityDao().loadAll();
        if(userEntities.size()>0) {
            // get the single entry
            userEntity = userEntities.get(0);
        } else {
            // create and save a new one
            Profile profile = new Profile();
            // Inserted before the UserEntity so the profile has its database id when getId() is
            // read next.
            daoSession.insert(profile);
            userEntity = new UserEntity();
            userEntity.setUserProfileId(profile.getId());
            daoSession.insert(userEntity);
        }
        return userEntity;
    }

    public PotentialMatchModel providePotentialMatchModel() {
        return new PotentialMatchModel();
    }

    /**
     * Reads the installation id and model config once, when the UserModel is constructed.
     */
    public UserModel provideUserModel(final AuthenticatedApiService apiService,
                                      final AppPreferences appPreferences,
                                      final InstallationId installationId,
                                      final AppConfig appConfig) {
        return new UserModel(userKey,userSecret,installationId.getInstallationId(),appConfig.getModelConfig());
    }

    public MessageModel provideMessageModel() {
        return new MessageModel();
    }

    public MatchModel provideMatchModel(AppConfig appConfig) {
        return new MatchModel(appConfig.getModelConfig());
    }


    public DecisionModel provideDecisionModel() {
        return new DecisionModel();
    }

    public EventsModel provideEventsModel() {
        return new EventsModel();
    }


    public IAPModel provideIAPModel() {
        return new IAPModel();
    }


    public VariablesModel provideVariablesModel() {
        return new VariablesModel();
    }


    /**
     * Returns whatever the given UserModel holds at the moment of the call.
     */
    public Profile provideProfile(final UserModel userModel) {
        return userModel.getProfile();
    }

}
