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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.di.ComponentHolder;
import com.facebook.LocalAccount;
import com.google.firebase.iid.FirebaseInstanceId;
import rx.Notification;
import rx.Observable;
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

    /**
     * Logs the local Facebook account in with the app's own calls, as LoginPresenter2 does once
     * Facebook has answered: the account's details into the stored profile, UserModel.loginToServer,
     * then loadProfileFromServer. Returns the graph's UserModel; its profile holds the server identifier.
     */
    public UserModel logIn() {
        UserModel userModel = ComponentHolder.getComponent().getUserModel();
        Profile user = userModel.getProfile();
        user.setEmail(LocalAccount.EMAIL);
        user.setFacebookId(LocalAccount.ID);
        user.setFirstName(LocalAccount.FIRST_NAME);
        user.setLastName(LocalAccount.LAST_NAME);
        user.setGender(LocalAccount.GENDER);
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            user.setBirthday(format.parse(LocalAccount.BIRTHDAY));
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
        String answer = result(userModel.loginToServer(FirebaseInstanceId.getInstance().c(), LocalAccount.TOKEN,
                user.getFirstName(), user.getLastName(), user.getGender(), user.getFacebookId(), user.getBirthday(), null, null));
        if (!UserModel.LOGIN_SUCCESS.equals(answer)) {
            fail("login refused: " + answer);
        }
        result(userModel.loadProfileFromServer());
        return userModel;
    }

    /** Subscribes to the app's work and runs the main thread until it gives its first value or fails; throws its error. */
    public <T> T result(Observable<T> work) {
        Notification<T> outcome = outcome(work);
        if (outcome.isOnError()) {
            throw new AssertionError(outcome.getThrowable());
        }
        return outcome.getValue();
    }

    /** The first value of the app's work, or its error (running the main thread meanwhile). */
    public <T> Notification<T> outcome(Observable<T> work) {
        List<Notification<T>> outcome = new CopyOnWriteArrayList<>();
        work.take(1).subscribe(value -> outcome.add(Notification.createOnNext(value)),
                error -> outcome.add(Notification.createOnError(error)));
        waitUntil("the app's work to end", () -> !outcome.isEmpty());
        return outcome.get(0);
    }
}
