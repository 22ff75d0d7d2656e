/*
 * Dagger members injector that fills the fragment's userModel field by calling the provider's get
 * on each injection.
 */
package co.melvono.datinglibrary.ui.fragment.reactivate;

import co.melvono.datinglibrary.data.model.UserModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactivateFragment_MembersInjector implements MembersInjector<ReactivateFragment> {
  private final Provider<UserModel> userModelProvider;

  public ReactivateFragment_MembersInjector(Provider<UserModel> userModelProvider) {
    // This runs only with assertions enabled; otherwise a null provider shows up later as a
    // NullPointerException inside injectMembers.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  @Override
  public void injectMembers(ReactivateFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<ReactivateFragment> create(Provider<UserModel> userModelProvider) {
      return new ReactivateFragment_MembersInjector(userModelProvider);
  }

}
