/*
 * Sets up the application process. onCreate opens the local database, builds the dependency
 * component and injects this object's fields, then starts crash reporting, analytics, support,
 * attribution and the default font. initDatabase must come first, because initThirdPartySdks reads
 * the profile from the component and later steps use the injected tracker and appSettings. The
 * class also keeps shared app state: the current MainActivity, the billing processor used by
 * purchaseItem, static attribution flags set by the Adjust callback, and a once-only Taplytics
 * start.
 */
package co.melvono.datinglibrary;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.http.HttpResponseCache;
import android.os.Build;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.lifecycle.AppLifecycleCallbacks;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.data.greendao.DaoMaster;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.IAPModel;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.helpshift.support.o;
import com.taplytics.sdk.Taplytics;

import java.util.Date;
import java.util.HashMap;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class BaseApp extends Application
{

    public BaseApp()
    {
        state = 0;
        tag = "a";
        createdAt = new Date();
        taplyticsStarted = false;
    }

    public com.squareup.leakcanary.RefWatcher getRefWatcher()
    {
        return refWatcher;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // In the separate process that LeakCanary uses for heap analysis, none of the setup below
        // runs.
        if(com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess((Context) this))
        {
            return;
        } else
        {
            refWatcher = com.squareup.leakcanary.LeakCanary.install(this);
            initDatabase();
            // These calls share one try block, so the first failure skips every later call in it;
            // for example, an error in the Facebook setup leaves Crashlytics, the other SDKs and
            // the default font unset.
            try
            {
                FacebookSdk.sdkInitialize(getApplicationContext());
                AppEventsLogger.activateApp(this);
                io.fabric.sdk.android.c_2.a(this, new Crashlytics(), new CrashlyticsNdk());
                initThirdPartySdks();
                uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder().setDefaultFontPath("fonts/SF-UI-Text-Regular.ttf").setFontAttrId(AppResources.AttrResources.fontPath).build());
            }
            // failures while setting up the SDKs are ignored
            catch(UnsatisfiedLinkError unsatisfiedlinkerror) { }
            catch(RuntimeException runtimeexception) { }
            // The install event is sent at most once, because the stored flag is written right
            // after trackInstall. It is skipped when appSettings is null or when Build.FINGERPRINT
            // equals "robolectric".
            if(appSettings != null && !appSettings.isInstallTracked() && !"robolectric".equals(Build.FINGERPRINT))
            {
                tracker.trackInstall();
                appSettings.setInstallTracked(true);
            }
            // Errors that RxJava passes to its plugin error handler go to the tracker under the
            // label "GlobalErrorHandler".
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {

                @Override
                public void handleError(Throwable throwable)
                {
                    tracker.trackError("GlobalErrorHandler", throwable);
                }

            });
            appSettings.setClosestMatchesFetched(false);
            return;
        }
    }

    public boolean startTaplytics()
    {
        // The flag makes repeat calls do nothing, and because it is set before returning, the
        // method returns true whenever it completes.
        if(!taplyticsStarted)
        {
            Taplytics.startTaplytics(this, getString(AppResources.StringResources.taplytics_key));
            taplyticsStarted = true;
        }
        return taplyticsStarted;
    }

    @Override
    public void onTerminate()
    {
        try
        {
            HttpResponseCache httpresponsecache = HttpResponseCache.getInstalled();
            if(httpresponsecache != null)
                httpresponsecache.flush();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        super.onTerminate();
    }

    public void initThirdPartySdks()
    {
        // This call is outside the try blocks, so a failure here ends the method; if it is a
        // RuntimeException, the catch in onCreate absorbs it.
        Profile profile = ComponentHolder.getComponent().getUserModel().getProfile();
        try
        {
            HashMap<String, Object> hashmap = new HashMap<>();
            hashmap.put("enableDefaultFallbackLanguage", Boolean.valueOf(true));
            hashmap.put("enableInAppNotification", Boolean.valueOf(true));
            com.helpshift.a_2.a(o.c());
            com.helpshift.a_2.a(this, getString(AppResources.StringResources.helpshift_api_key), getString(AppResources.StringResources.helpshift_domain_name), getString(AppResources.StringResources.helpshift_app_id), hashmap);
            // Without a stored profile this call is skipped. Otherwise it receives "first last"
            // and the email, and a null first or last name is appended as the text "null".
            if(profile != null)
            {
                StringBuilder stringbuilder = new StringBuilder();
                com.helpshift.a_2.a(stringbuilder.append(profile.getFirstName()).append(" ").append(profile.getLastName()).toString(), profile.getEmail());
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        try
        {
            String s = getResources().getString(AppResources.StringResources.adjust_token);
            // isDebug starts false, so unless other code changes it the config uses "production".
            String environment = isDebug ? "sandbox" : "production";
            AdjustConfig config = new AdjustConfig(this, s, environment);
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {

                @Override
                public void onAttributionChanged(AdjustAttribution adjustattribution)
                {
                    // attributionReceived is set on every callback, even for a null attribution.
                    // The other two flags are only ever turned on, and only when the click label
                    // is non-empty and a MainActivity is registered; for example, a label
                    // "matchmaker_x" sets both.
                    attributionReceived = true;
                    tracker.trackAttribution(adjustattribution);
                    if(adjustattribution != null && adjustattribution.clickLabel != null && !adjustattribution.clickLabel.equals("") && currentActivity != null)
                    {
                        hasClickLabel = true;
                        if(adjustattribution.clickLabel.contains("matchmaker"))
                            matchmakerClick = true;
                    }
                }

            });
            Adjust.onCreate(config);
            // This shares the try block with the Adjust setup, so the lifecycle callbacks are not
            // registered if anything above throws.
            registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
    }

    public synchronized void setState(int i)
    {
        state = i;
    }

    public MainActivity getCurrentActivity()
    {
        return currentActivity;
    }

    public void setCurrentActivity(MainActivity mainactivity)
    {
        currentActivity = mainactivity;
    }

    public BillingProcessor getBillingProcessor()
    {
        return billingProcessor;
    }

    public void setBillingProcessor(BillingProcessor processor)
    {
        billingProcessor = processor;
    }

    public void purchaseItem(SkuDetails skudetails)
    {
        // A null skudetails does nothing. Any exception from billingProcessor.a, including a
        // NullPointerException when no processor has been set, is printed and the call ends.
        if(skudetails != null)
        {
            try
            {
                billingProcessor.a(currentActivity, skudetails.productId);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context context)
    {
        super.attachBaseContext(context);
        try
        {
            // attachBaseContext runs before onCreate, so extra dex files are loaded before
            // onCreate's code needs their classes; a RuntimeException here is swallowed.
            android.support.multidex.MultiDex.install(this);
        }
        catch(RuntimeException runtimeexception) { }
    }

    public void initDatabase()
    {
        SQLiteDatabase sqlitedatabase = (new DaoMaster.DevOpenHelper(this, "dilmil-db-v4.2.8", null)).getWritableDatabase();
        // ComponentHolder must be initialised before inject(this), and injection must finish
        // before onCreate reads tracker and appSettings.
        ComponentHolder.init(this, new DaoMaster(sqlitedatabase));
        ComponentHolder.getComponent().inject(this);
    }

    /**
     * Each flag compares two fixed strings, so isDebug starts false and isGooglePlay starts true;
     * both are plain static fields and can be reassigned.
     */
    public static boolean isDebug = "googleplay".equals("debug");
    public static boolean isGooglePlay = "googleplay".equals("googleplay");
    /**
     * Static, so these flags last for the whole process; the attribution listener in
     * initThirdPartySdks writes three of them.
     */
    public static boolean attributionReceived = false;
    public static boolean isReady = false;
    public static boolean hasClickLabel = false;
    public static boolean matchmakerClick = false;
    public AppPreferences appSettings;
    com.google.firebase.FirebaseApp firebase;
    IAPModel iapModel;
    public int state;
    public String tag;
    public Date createdAt;
    public AnalyticsTracker tracker;
    private BillingProcessor billingProcessor;
    private MainActivity currentActivity;
    private com.squareup.leakcanary.RefWatcher refWatcher;
    private boolean taplyticsStarted;

}
