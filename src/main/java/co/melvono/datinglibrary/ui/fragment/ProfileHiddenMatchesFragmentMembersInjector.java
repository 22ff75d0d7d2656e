/*
 * Fills ProfileHiddenMatchesFragment's userModel from a single provider on each injectMembers
 * call, rejecting a null fragment with a NullPointerException; create is a static factory for the
 * constructor.
 */
package co.melvono.datinglibrary.ui.fragment;

import co.melvono.datinglibrary.data.model.UserModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileHiddenMatchesFragmentMembersInjector implements MembersInjector<ProfileHiddenMatchesFragment> {
  private final Provider<UserModel> userModelProvider;

  public ProfileHiddenMatchesFragmentMembersInjector(Provider<UserModel> userModelProvider) {  
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<ProfileHiddenMatchesFragment> create(Provider<UserModel> userModelProvider) {  
      return new ProfileHiddenMatchesFragmentMembersInjector(userModelProvider);
  }

  @Override
  public void injectMembers(ProfileHiddenMatchesFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
  }

}
