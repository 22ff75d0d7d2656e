/*
 * Fills the five @Inject fields of WidenFiltersFragment from Dagger providers. create simply wraps
 * the constructor, which stores one provider per field. injectMembers then assigns each field from
 * its provider, so the fragment's models are set once this call returns.
 */
package co.melvono.datinglibrary.ui.fragment.WidenFilters;

import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidenFiltersFragment_MembersInjector
    implements MembersInjector<WidenFiltersFragment> {
  private final Provider<UserModel> userProvider;

  private final Provider<PotentialMatchModel> potentialMatchProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<VariablesModel> variablesProvider;

  private final Provider<DecisionModel> decisionProvider;

  public WidenFiltersFragment_MembersInjector(
      Provider<UserModel> userProvider,
      Provider<PotentialMatchModel> potentialMatchProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<VariablesModel> variablesProvider,
      Provider<DecisionModel> decisionProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later, inside injectMembers.
    assert userProvider != null;
    this.userProvider = userProvider;
    assert potentialMatchProvider != null;
    this.potentialMatchProvider = potentialMatchProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert variablesProvider != null;
    this.variablesProvider = variablesProvider;
    assert decisionProvider != null;
    this.decisionProvider = decisionProvider;
  }

  public static MembersInjector<WidenFiltersFragment> create(
      Provider<UserModel> userProvider,
      Provider<PotentialMatchModel> potentialMatchProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<VariablesModel> variablesProvider,
      Provider<DecisionModel> decisionProvider) {
    return new WidenFiltersFragment_MembersInjector(
        userProvider,
        potentialMatchProvider,
        analyticsProvider,
        variablesProvider,
        decisionProvider);
  }

  @Override
  public void injectMembers(WidenFiltersFragment instance) {
    // Rejects a null fragment explicitly rather than failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether two fragments share an instance depends on each
    // provider's scope.
    instance.user = userProvider.get();
    instance.potentialMatch = potentialMatchProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.variables = variablesProvider.get();
    instance.decision = decisionProvider.get();
  }
}
