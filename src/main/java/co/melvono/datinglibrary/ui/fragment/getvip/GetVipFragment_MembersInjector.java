/*
 * Fills eight fields of a GetVipFragment from Dagger providers. The constructor and create keep
 * one provider per field. injectMembers calls each provider's get() once per injection and assigns
 * the result, so the providers' scopes decide whether instances are shared. GetVipFragment's
 * injected fields are package-private, so they can be assigned from this class in the same
 * package.
 */
package co.melvono.datinglibrary.ui.fragment.getvip;

import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.IAPModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetVipFragment_MembersInjector implements MembersInjector<GetVipFragment> {
  private final Provider<Profile> profileProvider;
  private final Provider<UserModel> userModelProvider;
  private final Provider<VariablesModel> variablesModelProvider;
  private final Provider<PotentialMatchModel> potentialMatchModelProvider;
  private final Provider<AnalyticsTracker> databaseProvider;
  private final Provider<AppPreferences> utilsProvider;
  private final Provider<IAPModel> iapModelProvider;
  private final Provider<AppConfig> helperProvider;

  public GetVipFragment_MembersInjector(Provider<Profile> profileProvider,
      Provider<UserModel> userModelProvider,
      Provider<VariablesModel> variablesModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<AnalyticsTracker> databaseProvider,
      Provider<AppPreferences> utilsProvider,
      Provider<IAPModel> iapModelProvider,
      Provider<AppConfig> helperProvider) {  
    // These assert checks run only when Java assertions are enabled; otherwise a null provider is
    // stored without being caught here.
    assert profileProvider != null;
    this.profileProvider = profileProvider;  
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;  
    assert variablesModelProvider != null;
    this.variablesModelProvider = variablesModelProvider;  
    assert potentialMatchModelProvider != null;
    this.potentialMatchModelProvider = potentialMatchModelProvider;  
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;  
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;  
    assert iapModelProvider != null;
    this.iapModelProvider = iapModelProvider;  
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  /**
   * Static factory taking the same arguments, in the same order, as the constructor.
   */
  public static MembersInjector<GetVipFragment> create(
      Provider<Profile> profileProvider,
      Provider<UserModel> userModelProvider,
      Provider<VariablesModel> variablesModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<AnalyticsTracker> databaseProvider,
      Provider<AppPreferences> utilsProvider,
      Provider<IAPModel> iapModelProvider,
      Provider<AppConfig> helperProvider) {  
      return new GetVipFragment_MembersInjector(
          profileProvider, userModelProvider, variablesModelProvider, potentialMatchModelProvider, databaseProvider, utilsProvider, iapModelProvider, helperProvider);
  }

  @Override
  public void injectMembers(GetVipFragment instance) {  
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profile = profileProvider.get();  
    instance.userModel = userModelProvider.get();  
    instance.variablesModel = variablesModelProvider.get();  
    instance.potentialMatchModel = potentialMatchModelProvider.get();  
    // Provider names differ from their fields: databaseProvider fills tracker, utilsProvider fills
    // presenter and helperProvider fills billing.
    instance.tracker = databaseProvider.get();  
    instance.presenter = utilsProvider.get();  
    instance.iapModel = iapModelProvider.get();  
    instance.billing = helperProvider.get();
  }
}
