package host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import co.melvono.datinglibrary.BaseApp;
import instagram.InstagramHost;
import rx.plugins.RxJavaPlugins;
import server.StandInServer;

/**
 * The phone the tests run the app on: the stand-in backend on a free loopback port, the app's
 * endpoint setting ("debugServer", as the debug server screen sets it) pointed at it and the graph
 * rebuilt the way that screen does, location on with a fix, the permissions granted; and the user's
 * hands: start activities, follow the ones the app starts, tap, wait for background work.
 */
public class Phone extends ExternalResource {

    public Application app;
    public StandInServer server;

    @Override
    protected void before() {
        // Instagram's host to its stand-in, loopback to the JDK, every other host refused.
        InstagramHost.install();
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer(app.getString(co.melvono.datinglibrary.R.string.error_message_s3cr3t));
        server.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("debugServer", server.getUrl()).commit();
        ((BaseApp) app).initDatabase();
        settings(app, 40.7128, -74.0060);
    }

    @Override
    protected void after() {
        server.stop();
        // BaseApp.onCreate registers an Rx error handler once per process; each test is a new start.
        RxJavaPlugins.getInstance().reset();
    }

    /** A phone's settings: the permissions granted, location providers on, a fix at the given place. */
    public static void settings(Application app, double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
    }

    public <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity the app asked for last (as the system would), or returns null. */
    @SuppressWarnings("unchecked")
    public Activity followStartedActivity() {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            return start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (running the main thread and letting background work go on) until the app starts an activity of the type. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitForActivity(Class<T> type) {
        Intent[] found = new Intent[1];
        waitUntil("an activity " + type.getSimpleName(), () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return start(type, found[0]);
    }

    /** The user signs in on the sign-in page the activity's WebView shows; the browser then follows the redirect. */
    public void signInOnWebPage(Activity activity) {
        WebView webView = (WebView) activity.findViewById(co.melvono.datinglibrary.R.id.web_view);
        try {
            String redirect = InstagramHost.signIn(shadowOf(webView).getLastLoadedUrl());
            if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect)) {
                webView.loadUrl(redirect);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void tap(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main thread until the condition holds; background threads (Rx io, HTTP) go on meanwhile. */
    public void waitUntil(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app work for a while (timers, background requests), running the main thread. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }
}
