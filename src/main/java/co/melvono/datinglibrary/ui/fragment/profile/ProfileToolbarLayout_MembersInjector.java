/*
 * Dagger members injector that fills the four injectable fields of a ProfileToolbarLayout from
 * providers supplied at construction. The static create factory and the constructor take the same
 * four providers in the same order. injectMembers delegates to injectFields, which rejects a null
 * target and then assigns each field from its provider.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;

public final class ProfileToolbarLayout_MembersInjector implements dagger.MembersInjector<ProfileToolbarLayout> {
  private final javax.inject.Provider<PotentialMatchModel> potentialMatchProvider;
  private final javax.inject.Provider<MatchModel> matchProvider;
  private final javax.inject.Provider<UserModel> userProvider;
  private final javax.inject.Provider<AnalyticsTracker> clientProvider;
  public ProfileToolbarLayout_MembersInjector(
      javax.inject.Provider<PotentialMatchModel> potentialMatchProvider,
      javax.inject.Provider<MatchModel> matchProvider,
      javax.inject.Provider<UserModel> userProvider,
      javax.inject.Provider<AnalyticsTracker> clientProvider) {
    // The asserts only run when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, on the first injection.
    assert potentialMatchProvider != null;
    this.potentialMatchProvider = potentialMatchProvider;
    assert matchProvider != null;
    this.matchProvider = matchProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  public static dagger.MembersInjector<ProfileToolbarLayout> create(javax.inject.Provider<PotentialMatchModel> potentialMatchProvider, javax.inject.Provider<MatchModel> matchProvider, javax.inject.Provider<UserModel> userProvider, javax.inject.Provider<AnalyticsTracker> clientProvider) {
      return new ProfileToolbarLayout_MembersInjector(potentialMatchProvider, matchProvider, userProvider, clientProvider);
  }

  @Override
  public void injectMembers(ProfileToolbarLayout instance) {
    injectFields(instance);
  }

  /**
   * Each call asks every provider for a value again, so whether two toolbars share one model
   * instance depends on how each provider is bound.
   */
  public void injectFields(ProfileToolbarLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
        // These fields are written directly, so they must stay non-private and in this package.
        instance.potentialMatch = this.potentialMatchProvider.get();
        instance.matchModel = this.matchProvider.get();
        instance.userModel = this.userProvider.get();
        instance.tracker = this.clientProvider.get();
  }
}
