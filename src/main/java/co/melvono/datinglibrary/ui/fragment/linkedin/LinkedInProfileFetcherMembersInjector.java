/*
 * Fills LinkedInProfileFetcher's userModel field from a Dagger provider. The constructor and
 * create only store the provider. Each injectMembers call asks the provider for a UserModel, so
 * whether fetchers share one instance depends on how that provider is scoped. Injecting into null
 * throws NullPointerException.
 */
package co.melvono.datinglibrary.ui.fragment.linkedin;

import co.melvono.datinglibrary.data.model.UserModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LinkedInProfileFetcherMembersInjector implements MembersInjector<LinkedInProfileFetcher> {
  private final Provider<UserModel> userModelProvider;

  public LinkedInProfileFetcherMembersInjector(Provider<UserModel> userModelProvider) {
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<LinkedInProfileFetcher> create(
      Provider<UserModel> userModelProvider) {
    return new LinkedInProfileFetcherMembersInjector(userModelProvider);
  }

  @Override
  public void injectMembers(LinkedInProfileFetcher instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
  }
}
