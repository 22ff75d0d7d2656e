/*
 * Dagger members injector that sets the analytics field of ItsMatchFragment from an
 * AnalyticsTracker provider each time injectMembers runs.
 */
package co.melvono.datinglibrary.ui.fragment;

import co.melvono.datinglibrary.util.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ItsMatchFragment_MembersInjector implements MembersInjector<ItsMatchFragment> {
  private final Provider<AnalyticsTracker> provider;

  public ItsMatchFragment_MembersInjector(Provider<AnalyticsTracker> provider) {  
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<ItsMatchFragment> create(Provider<AnalyticsTracker> provider) {
    return new ItsMatchFragment_MembersInjector(provider);
  }

  @Override
  public void injectMembers(ItsMatchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection; whether fragments share one tracker depends on how the
    // provider is scoped.
    instance.analytics = provider.get();
  }
}
