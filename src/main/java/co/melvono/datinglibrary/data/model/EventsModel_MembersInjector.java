/*
 * Dagger MembersInjector that sets EventsModel's userModel and apiService fields from providers,
 * calling get() on each one every time injectMembers runs; create is its static factory.
 */
package co.melvono.datinglibrary.data.model;

import dagger.MembersInjector;

import javax.inject.Provider;

import co.melvono.datinglibrary.cloud.AuthenticatedApiService;

public final class EventsModel_MembersInjector implements MembersInjector<EventsModel> {
  private final Provider<UserModel> userModelProvider;
  private final Provider<AuthenticatedApiService> apiServiceProvider;

  public EventsModel_MembersInjector(
      Provider<UserModel> userModelProvider, Provider<AuthenticatedApiService> apiServiceProvider) {
    // These checks run only when the JVM has assertions enabled.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<EventsModel> create(
      Provider<UserModel> userModelProvider, Provider<AuthenticatedApiService> apiServiceProvider) {
    return new EventsModel_MembersInjector(userModelProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(EventsModel instance) {
    // A null target fails before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
    instance.apiService = apiServiceProvider.get();
  }

  /**
   * Replaces only userModel, leaving apiService as it is.
   */
  public static void injectUserModel(EventsModel instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }
}
