/*
 * Injects the single AppPreferences dependency of a NewUpdateActivity into the activity's
 * sessionManager field. The value is read from its provider each time injectMembers runs.
 */
package co.melvono.datinglibrary.ui.activity;

import co.melvono.datinglibrary.util.AppPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NewUpdateActivityMembersInjector implements MembersInjector<NewUpdateActivity> {
  private final Provider<AppPreferences> dataManagerProvider;

  public NewUpdateActivityMembersInjector(Provider<AppPreferences> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<NewUpdateActivity> create(
      Provider<AppPreferences> dataManagerProvider) {
    return new NewUpdateActivityMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(NewUpdateActivity instance) {
    // A null activity is rejected before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = dataManagerProvider.get();
  }
}
