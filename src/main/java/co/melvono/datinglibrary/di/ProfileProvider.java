/*
 * Dagger factory that yields a greenDAO Profile by passing a UserModel from the injected provider
 * into AppModule.provideProfile.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileProvider implements Factory<Profile> {
  private final AppModule module;
  private final Provider<UserModel> userModelProvider;

  public ProfileProvider(AppModule module, Provider<UserModel> userModelProvider) {  
    assert module != null;
    this.module = module;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  @Override 
  public Profile get() {  
    return provideProfile();
  }

  public Profile provideProfile() {  
    // Each call obtains a UserModel from userModelProvider before asking the module, so any work
    // that provider does runs once per get; a null profile throws NullPointerException.
    return Preconditions.checkNotNull(module.provideProfile(userModelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Profile> create(AppModule module, Provider<UserModel> userModelProvider) {  
    return new ProfileProvider(module, userModelProvider);
  }

}
