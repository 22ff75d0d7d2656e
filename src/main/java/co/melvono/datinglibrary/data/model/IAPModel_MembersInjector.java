/*
 * Dagger MembersInjector that assigns IAPModel's apiService and userModel from providers, calling
 * get() on each one every time injectMembers runs; create builds it from the two providers.
 */
package co.melvono.datinglibrary.data.model;

import dagger.MembersInjector;

import javax.inject.Provider;

import co.melvono.datinglibrary.cloud.AuthenticatedApiService;

public final class IAPModel_MembersInjector implements MembersInjector<IAPModel> {
  private final Provider<AuthenticatedApiService> apiServiceProvider;
  private final Provider<UserModel> userModelProvider;

  public IAPModel_MembersInjector(
      Provider<AuthenticatedApiService> apiServiceProvider, Provider<UserModel> userModelProvider) {
    // These checks run only when the JVM has assertions enabled.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<IAPModel> create(
      Provider<AuthenticatedApiService> apiServiceProvider, Provider<UserModel> userModelProvider) {
    return new IAPModel_MembersInjector(apiServiceProvider, userModelProvider);
  }

  @Override
  public void injectMembers(IAPModel instance) {
    // A null target fails before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.userModel = userModelProvider.get();
  }

  /**
   * Sets only userModel, leaving apiService unchanged.
   */
  public static void injectUserModel(IAPModel instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }
}
