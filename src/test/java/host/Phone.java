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
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.service.PushService;
import co.melvono.datinglibrary.util2.BaseComponent;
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

    /**
     * TEMPORARY (chatjobs branch only, until the issue-8 signUp lands): a signed-up user by the app's models
     * (login with the local Facebook account, profile details sent to the server), then the main screen.
     */
    public co.melvono.datinglibrary.ui.activity.main.MainActivity signUp() {
        try {
            co.melvono.datinglibrary.data.model.UserModel user = co.melvono.datinglibrary.di.ComponentHolder.getComponent().getUserModel();
            Profile profile = user.getProfile();
            profile.setFacebookId(com.facebook.LocalAccount.ID);
            profile.setFirstName(com.facebook.LocalAccount.FIRST_NAME);
            profile.setLastName(com.facebook.LocalAccount.LAST_NAME);
            profile.setGender(com.facebook.LocalAccount.GENDER);
            profile.setBirthday(new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).parse(com.facebook.LocalAccount.BIRTHDAY));
            user.updateProfileToDatabase(profile, null);
            user.loginToServer("token", com.facebook.LocalAccount.TOKEN, "android", "os", com.facebook.LocalAccount.EMAIL,
                    com.facebook.LocalAccount.ID, profile.getBirthday(), null, "en").toBlocking().first();
            user.loadProfileFromServer().toBlocking().first();
            profile = user.getProfile();
            profile.setReligion("Hindu");
            profile.setCommunity("Gujarati");
            profile.setEducation("MBA");
            profile.setOccupation("Engineering");
            profile.setHeight(70);
            profile.setImageIdentifiers(new ArrayList<>(java.util.Arrays.asList("own1")));
            user.updateProfileToDatabase(profile, null);
            boolean[] sent = new boolean[1];
            user.updateProfileToServer(p -> sent[0] = true);
            waitUntil("the profile on the server", () -> sent[0]);
            return start(co.melvono.datinglibrary.ui.activity.main.MainActivity.class);
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's graph (its models, store, settings, database), as its screens get it. */
    public BaseComponent graph() {
        return new BaseComponent() { };
    }

    /**
     * The user likes a member of the Home cards (the decision a swipe records) and the decisions are uploaded
     * (as the main screen does on its timer or when it pauses); waits until the server has them.
     */
    public void like(String memberIdentifier) {
        BaseComponent graph = graph();
        for (Profile card : new ArrayList<>(graph.dataStore.getPotentialMatchProfiles())) {
            if (card.getIdentifier().equals(memberIdentifier)) {
                graph.decision.likeDislikeProfile(true, card, "home");
            }
        }
        graph.decision.bulkLikeDislike(null).toBlocking().first();
        waitUntil("the like of " + memberIdentifier + " on the server", () -> graph.dataStore.getDecisionsList().isEmpty());
    }

    /** A push message reaches the phone (key, value, ...): the host hands it to the app's messaging service. */
    public void push(String... data) {
        Intent message = new Intent(app, PushService.class);
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        Robolectric.buildService(PushService.class, message).create().startCommand(0, 1);
        idle();
    }

    /** Taps the shown text under root: the nearest view holding it that takes taps (a list row, a button). */
    public void tapText(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            fail("nothing to tap shows \"" + text + "\"");
        }
        tap(view);
    }

    /** The shown TextView under root with this text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void tap(View view) {
        view.performClick();
        idle();
    }

    /**
     * Runs the main thread until the condition holds; background threads (Rx io, HTTP) go on meanwhile, and the
     * main thread's clock moves on with the time waited, so delayed posts come due as on a phone.
     */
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
                pause();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 20 ms pass, on the wall clock and on the main thread's clock (running what comes due). */
    private void pause() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the app work for a while (timers, background requests, delayed posts), running the main thread. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                pause();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }
}
