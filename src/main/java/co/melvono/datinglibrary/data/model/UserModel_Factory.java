/*
 * Builds a UserModel from one string provider and a config provider, then runs the members
 * injector on the new object. The UserModel constructor also injects itself through
 * ComponentHolder, so its fields may be assigned twice.
 */
package co.melvono.datinglibrary.data.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import co.melvono.datinglibrary.data.ModelConfig;

import javax.inject.Provider;

public final class UserModel_Factory implements Factory<UserModel> {
  private final MembersInjector<UserModel> userModelMembersInjector;

  private final Provider<String> appVersionAndGuidAndOsVersionProvider;

  private final Provider<ModelConfig> modelConfigProvider;

  public UserModel_Factory(
      MembersInjector<UserModel> userModelMembersInjector,
      Provider<String> appVersionAndGuidAndOsVersionProvider,
      Provider<ModelConfig> modelConfigProvider) {
    assert userModelMembersInjector != null;
    this.userModelMembersInjector = userModelMembersInjector;
    assert appVersionAndGuidAndOsVersionProvider != null;
    this.appVersionAndGuidAndOsVersionProvider = appVersionAndGuidAndOsVersionProvider;
    assert modelConfigProvider != null;
    this.modelConfigProvider = modelConfigProvider;
  }

  @Override
  public UserModel get() {
    // The same provider is called three times for the constructor's osVersion, appVersion and guid
    // slots, in that order, so each slot gets whatever that provider returns on its call.
    return MembersInjectors.injectMembers(
        userModelMembersInjector,
        new UserModel(
            appVersionAndGuidAndOsVersionProvider.get(),
            appVersionAndGuidAndOsVersionProvider.get(),
            appVersionAndGuidAndOsVersionProvider.get(),
            modelConfigProvider.get()));
  }

  /**
   * Static shortcut for the constructor.
   */
  public static Factory<UserModel> create(
      MembersInjector<UserModel> userModelMembersInjector,
      Provider<String> appVersionAndGuidAndOsVersionProvider,
      Provider<ModelConfig> modelConfigProvider) {    return new UserModel_Factory(userModelMembersInjector, appVersionAndGuidAndOsVersionProvider, modelConfigProvider);
  }
}
