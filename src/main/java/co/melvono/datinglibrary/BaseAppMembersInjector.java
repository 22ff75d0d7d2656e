/*
 * Fills BaseApp's injected fields from four providers. create builds the injector, and
 * injectMembers casts its argument and hands it to injectFields. injectFields takes one value from
 * each provider and assigns it to the matching BaseApp field.
 */
package co.melvono.datinglibrary;

import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.data.model.IAPModel;

public final class BaseAppMembersInjector
    implements dagger.MembersInjector
{

    public BaseAppMembersInjector(javax.inject.Provider<com.google.firebase.FirebaseApp> firebaseProvider, javax.inject.Provider<AnalyticsTracker> trackerProvider, javax.inject.Provider<AppPreferences> settingsProvider, javax.inject.Provider<IAPModel> iapModelProvider)
    {
        // These checks only run when Java assertions are enabled; otherwise a null provider is
        // stored and fails only when get() is called on it.
        assert firebaseProvider != null;
        this.firebaseProvider = firebaseProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert iapModelProvider != null;
        this.iapModelProvider = iapModelProvider;
    }

    public static dagger.MembersInjector<BaseApp> create(javax.inject.Provider<com.google.firebase.FirebaseApp> firebaseProvider, javax.inject.Provider<AnalyticsTracker> trackerProvider, javax.inject.Provider<AppPreferences> settingsProvider, javax.inject.Provider<IAPModel> iapModelProvider)
    {
        return new BaseAppMembersInjector(firebaseProvider, trackerProvider, settingsProvider, iapModelProvider);
    }

    @Override
    public void injectMembers(Object obj)
    {
        // The raw MembersInjector type accepts any object, so an argument that is not a BaseApp
        // throws ClassCastException here.
        injectFields((BaseApp)obj);
    }

    public void injectFields(BaseApp instance)
    {
        if(instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else
        {
            // Each injection calls get() once per provider, so whether values are shared between
            // injections depends on how each provider is scoped.
            instance.firebase = firebaseProvider.get();
            instance.tracker = trackerProvider.get();
            instance.appSettings = settingsProvider.get();
            instance.iapModel = iapModelProvider.get();
            return;
        }
    }

    private final javax.inject.Provider<com.google.firebase.FirebaseApp> firebaseProvider;
    private final javax.inject.Provider<AppPreferences> settingsProvider;
    private final javax.inject.Provider<AnalyticsTracker> trackerProvider;
    private final javax.inject.Provider<IAPModel> iapModelProvider;

}
