/*
 * Supplies context-based objects to the graph. It keeps one Context and hands it out, and uses it
 * to build the preferences, the analytics tracker, the installation id and an AppConfig. Data
 * flows along two chains, AppPreferences to AppConfig to ProfileImageConfig, and AppConfig to
 * FirebaseApp to FirebaseDatabase, with each step taking the previous result as a parameter.
 */
package co.melvono.datinglibrary.di;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.core.FirebaseConfig;
import co.melvono.datinglibrary.util2.InstallationId;
import co.melvono.datinglibrary.data.ProfileImageConfig;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;

/**
 * This is a Dagger module that passes the Application Context to anything
 * that needs a Context or be injected.
 */
public class ContextModule {

  /**
   * The one context shared by every provider in this module; the constructor does not check it for
   * null.
   */
  Context context;

  public ContextModule(Context context) {
    this.context = context;
  }

  // Context to other components
  public Context provideContext() {
    return context;
  }


  public AnalyticsTracker provideAnalyticsTracker() {
    return new AnalyticsTracker(context);
  }

  public AppPreferences provideAppPreferences() {
    return new AppPreferences(context);
  }

  public InstallationId provideInstallationId() {
    return new InstallationId();
  }


  public ProfileImageConfig provideProfileImageConfig(AppConfig appConfig) {
    return appConfig.getImageConfig();
  }

  /**
   * Reads resources from the stored context together with the given preferences; every call builds
   * a new AppConfig.
   */
  public AppConfig provideAppConfig(AppPreferences appPreferences) {
    return new AppConfig(context.getResources(), appPreferences);
  }

  // Reuses an already initialised app, else initialises one from the app config
  public FirebaseApp provideFirebaseApp(AppConfig appConfig) {
    FirebaseApp app;

    // A non-empty app list means Firebase was already initialised, so initialisation is skipped
    // and getInstance returns the default app.
    List<FirebaseApp> apps = FirebaseApp.getApps(context);
    if (apps.size() > 0) {
      app = FirebaseApp.getInstance();
    } else {
      FirebaseConfig options = appConfig.getFirebaseOptions();
      String google_app_id = options.getGoogleAppId();
      String gcm_defaultSenderId = options.getGcmDefaultSenderId();
      String databaseUrl = options.getDatabaseUrl();

      FirebaseOptions fbOptions = new FirebaseOptions.Builder()
          .b(google_app_id)
          .a(gcm_defaultSenderId)
          .c(databaseUrl)
          .build();

      // initializeApp registers the app as the default, which is what lets the getInstance call on
      // the next line find it.
      FirebaseApp.initializeApp(context, fbOptions);
      app = FirebaseApp.getInstance();
    }

    return app;
  }

  public FirebaseDatabase provideFirebaseDatabase(FirebaseApp firebaseApp) {

    // 100 * 1024 * 1024 = 104,857,600 bytes, a 100 MiB on-disk cache.
    final int cacheSize = 100 * 1024 * 1024;

    // The Firebase SDK throws if these settings are applied after the database is first used. Any
    // exception here is swallowed, so the method still returns the instance with whatever settings
    // it already had.
    try {
      FirebaseDatabase.getInstance(firebaseApp).setPersistenceCacheSizeBytes(cacheSize);
      FirebaseDatabase.getInstance(firebaseApp).setPersistenceEnabled(true);
    } catch (Exception e) {}

    return FirebaseDatabase.getInstance(firebaseApp);
  }

}
