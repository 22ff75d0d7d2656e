/*
 * A Dagger members injector that fills a FilterDialog's fields from eight providers. The
 * constructor or create() stores the providers, and injectMembers passes the target to
 * injectFields, which rejects null with a NullPointerException. Each field gets its own get()
 * call, so pairs such as userModel and userModel4 or tracker and analyticsLogger are the same
 * object only if the provider returns one. The AppPreferences provider fills presenter, which
 * FilterDialog hands to AgeRangeDialog as its settings argument.
 */
package co.melvono.datinglibrary.ui.fragment.filter;

import dagger.MembersInjector;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.AppConfig;

import javax.inject.Provider;

public final class FilterDialogInjector implements MembersInjector<FilterDialog> {
    private final Provider<Profile> profileProvider;
    private final Provider<UserModel> userModelProvider;
    private final Provider<VariablesModel> variablesModelProvider;
    private final Provider<PotentialMatchModel> potentialMatchModelProvider;
    private final Provider<AnalyticsTracker> analyticsLoggerProvider;
    private final Provider<AppPreferences> appConfigProvider;
    private final Provider<DataStore> dataStoreProvider;
    private final Provider<AppConfig> appSettingsProvider;

    /**
     * The assert checks run only when Java assertions are enabled; otherwise a null provider is
     * stored and fails only once injectFields calls get() on it.
     */
    public FilterDialogInjector(Provider<Profile> profileProvider, Provider<UserModel> userModelProvider, Provider<VariablesModel> variablesModelProvider, Provider<PotentialMatchModel> potentialMatchModelProvider, Provider<AnalyticsTracker> analyticsLoggerProvider, Provider<AppPreferences> appConfigProvider, Provider<DataStore> dataStoreProvider, Provider<AppConfig> appSettingsProvider) {
        assert profileProvider != null;
        this.profileProvider = profileProvider;
        assert userModelProvider != null;
        this.userModelProvider = userModelProvider;
        assert variablesModelProvider != null;
        this.variablesModelProvider = variablesModelProvider;
        assert potentialMatchModelProvider != null;
        this.potentialMatchModelProvider = potentialMatchModelProvider;
        assert analyticsLoggerProvider != null;
        this.analyticsLoggerProvider = analyticsLoggerProvider;
        assert appConfigProvider != null;
        this.appConfigProvider = appConfigProvider;
        assert dataStoreProvider != null;
        this.dataStoreProvider = dataStoreProvider;
        assert appSettingsProvider != null;
        this.appSettingsProvider = appSettingsProvider;
    }

    /**
     * Static factory taking the same eight providers in the same order as the constructor.
     */
    public static MembersInjector<FilterDialog> create(Provider<Profile> profileProvider, Provider<UserModel> userModelProvider, Provider<VariablesModel> variablesModelProvider, Provider<PotentialMatchModel> potentialMatchModelProvider, Provider<AnalyticsTracker> analyticsLoggerProvider, Provider<AppPreferences> appConfigProvider, Provider<DataStore> dataStoreProvider, Provider<AppConfig> appSettingsProvider) {
        return new FilterDialogInjector(profileProvider, userModelProvider, variablesModelProvider, potentialMatchModelProvider, analyticsLoggerProvider, appConfigProvider, dataStoreProvider, appSettingsProvider);
    }

    @Override
    public void injectMembers(FilterDialog instance) {
        // Delegates so the same injection can also be called directly through injectFields.
        injectFields(instance);
    }

    public void injectFields(FilterDialog mainActivity) {
        if (mainActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The first group assigns profile, userModel, variablesModel, potentialMatchModel,
            // tracker and presenter.
            mainActivity.profile = this.profileProvider.get();
            mainActivity.userModel = this.userModelProvider.get();
            mainActivity.variablesModel = this.variablesModelProvider.get();
            mainActivity.potentialMatchModel = this.potentialMatchModelProvider.get();
            mainActivity.tracker = this.analyticsLoggerProvider.get();
            mainActivity.presenter = this.appConfigProvider.get();

            // The second group fills the fields FilterDialog itself reads: userModel4, dataStore,
            // analyticsLogger, variablesModel2 and appSettings. This must run before onCreateView
            // uses them.
            mainActivity.userModel4 = this.userModelProvider.get();
            mainActivity.dataStore = this.dataStoreProvider.get();
            mainActivity.analyticsLogger = this.analyticsLoggerProvider.get();
            mainActivity.variablesModel2 = this.variablesModelProvider.get();
            mainActivity.appSettings = this.appSettingsProvider.get();
        }
    }
}
