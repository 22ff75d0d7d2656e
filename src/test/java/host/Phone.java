package host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.ui.activity.login.LoginActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.di.ComponentHolder;
import com.facebook.LocalAccount;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.firebase.iid.FirebaseInstanceId;
import instagram.InstagramHost;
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

    /** The phone number the sign-in screen verifies at signup. */
    public static final String PHONE_NUMBER = "+12125550123";

    public Application app;
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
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

    /** The phone is put away: its screens are closed, then the server. */
    @Override
    protected void after() {
        closeScreens();
        PhoneGeocoder.forgetPlaces();
        server.stop();
    }

    /** The screens started are closed: their timers, requests and subscriptions to the app's event buses stop. */
    private void closeScreens() {
        for (ActivityController<?> started : controllers.values()) {
            if (!started.get().isDestroyed()) {
                try {
                    started.pause().stop().destroy();
                } catch (RuntimeException alreadyPaused) {
                    started.destroy();
                }
            }
        }
        idle();
    }

    /** The app's process ends and a new one starts with the stored data: no screen is current or shown, BaseApp.onCreate runs again. */
    public void restartProcess() {
        closeScreens();
        controllers.clear();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the old process asked for is gone with it
        }
        ((BaseApp) app).setCurrentActivity(null);
        ((BaseApp) app).setState(0);
        app.onCreate();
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
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
    }

    /** The user shakes the phone: its accelerometer jumps from rest (gravity) and back. */
    public void shake() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (float[] values : new float[][] {{0, 0, 9.81f}, {12, 8, 9.81f}, {0, 0, 9.81f}}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
            idle();
        }
    }

    public <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Starts the activity; the ones that have finished meanwhile are destroyed first, as the system does. */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        controllers.values().removeIf(started -> started.get().isFinishing() && started.pause().stop().destroy() != null);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The user leaves the screen for another one (settings, the store) and comes back to it. */
    public void leaveAndReturn(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        idle();
    }

    /** The system recreates the activity (the phone is turned); returns the new one. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T recreate(T activity) {
        ActivityController<?> controller = controllers.remove(activity).recreate();
        controllers.put(controller.get(), controller);
        idle();
        return (T) controller.get();
    }

    /** The system hands the running activity a new intent (a link or a notification opened while it is on screen). */
    public void deliver(Activity activity, Intent intent) {
        controllers.get(activity).newIntent(intent);
        idle();
    }

    /** Waits until the app starts an activity; returns what it asked for (not started yet). */
    public Intent waitForStartedActivity() {
        Intent[] found = new Intent[1];
        waitUntil("an activity to be started", () -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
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
        return start(type, waitForStartedActivity(type));
    }

    /** Waits until the app asks for an activity of the type (passing over others); returns the intent, not started yet. */
    public Intent waitForStartedActivity(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitUntil("an activity " + type.getSimpleName(), () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The user signs in on the sign-in page the activity's WebView shows; the browser then follows the redirect. */
    public void signInOnWebPage(Activity activity) {
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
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

    /** The user's finger touches the view at (x, y) and lifts (touch events, for views that read them rather than clicks). */
    public void touch(View view, float x, float y) {
        drag(view, x, y, 0, 0);
    }

    /** The user's finger drags from the middle of the view by (dx, dy) pixels in 200 ms and lifts. */
    public void drag(View view, float dx, float dy) {
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, dx, dy);
    }

    /** The user's finger drags from (x, y) in the view by (dx, dy) pixels in 200 ms and lifts; the window gets the touches. */
    public void drag(View view, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float done = Math.min(step, 10) / 10f;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + Math.min(step, 10) * 20, action,
                    at[0] + x + dx * done, at[1] + y + dy * done, 0));
            idle(); // each event in its own frame, as the system delivers them
        }
    }

    /**
     * Runs the main thread until the condition holds; background threads (Rx io, HTTP) go on meanwhile,
     * and the phone's clock follows real time (the app's delayed work falls due).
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
                pass(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app work for a while (timers, background requests), running the main thread. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            pass(20);
        }
        idle();
    }

    /** The phone's clock moves on at once by the duration (the user waits), running what falls due on the main thread. */
    public void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Real time passes for background work, and the phone's clock with it, running the main thread. */
    private void pass(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        passTime(millis);
    }

    /**
     * Signs up the stand-in Facebook account (com.facebook.LocalAccount) through the app's own screens,
     * from the launcher activity: log in, a gallery photo for the first slot, the first option of each
     * onboarding picker, the phone number verified; returns the main screen it reaches.
     */
    public MainActivity signUp() {
        LoginActivity login = logInWithFacebook();
        onboard(login);
        verifyPhone(login);
        return waitForActivity(MainActivity.class);
    }

    /** Signs up (as signUp does); the account then holds a VIP subscription on the server, which the app reads at its next start. */
    public MainActivity signUpAsVip() {
        signUp();
        JsonObject vip = new JsonObject();
        vip.add("subscriptions", new JsonArray());
        vip.getAsJsonArray("subscriptions").add("vip_1month");
        server.setFields(graph().user.getProfile().getIdentifier(), vip);
        restartProcess();
        start(SplashActivity.class);
        MainActivity main = waitForActivity(MainActivity.class);
        waitUntil("the VIP account", () -> graph().user.getProfile().isVip());
        return main;
    }

    /** From the launcher activity to the login screen, whose Facebook button the user taps; returns at the onboarding wizard. */
    public LoginActivity logInWithFacebook() {
        start(SplashActivity.class);
        LoginActivity login = waitForActivity(LoginActivity.class);
        tap(login.findViewById(R.id.login_button));
        waitForFragment(login, "OnboardingFrag");
        return login;
    }

    /** The onboarding wizard: a gallery photo for the first slot, then the first option of each picker. */
    public void onboard(LoginActivity login) {
        Fragment onboarding = waitForFragment(login, "OnboardingFrag");
        ViewPager pager = onboarding.getView().findViewById(R.id.onboarding_pager);
        View photos = page(onboarding, pager, 0).getView();
        RecyclerView slots = photos.findViewById(R.id.photos_recycler_view);
        tap(slots.getChildAt(0).findViewById(R.id.picture));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        answer(login, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        tap(waitForFragment(login, "CropPhotoFrag").getView().findViewById(R.id.done));
        waitUntil("the photo uploaded", () -> login.getSupportFragmentManager().findFragmentByTag("CropPhotoFrag") == null);
        tap(photos.findViewById(R.id.start_button));
        for (int position = 1; position < pager.getAdapter().getCount(); position++) {
            int shown = position;
            waitUntil("onboarding page " + position, () -> pager.getCurrentItem() == shown);
            tap(((ListView) page(onboarding, pager, position).getView().findViewById(R.id.list_view)).getChildAt(0));
        }
    }

    /** The phone verification screen: the user taps verify and the sign-in screen answers with the verified number. */
    public void verifyPhone(LoginActivity login) {
        tap(waitForFragment(login, "PhoneVerificationFrag").getView().findViewById(R.id.verify_mobile_button));
        answer(login, Activity.RESULT_OK, new Intent().putExtra("phoneNumber", PHONE_NUMBER).putExtra("idpSecret", "phone-secret"));
    }

    /** The dialog on screen that shows this text, or null. */
    public static Dialog dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits until the app has read the store's listing of its products (the account's store country comes from it). */
    public void waitForStoreProducts() {
        waitUntil("the store's products", () -> !TextUtils.isEmpty(ComponentHolder.getComponent().getUserModel().getProfile().getAppStoreCountry()));
    }

    /** Waits until the Home tab shows its cards (a member to like, pass or write a note to). */
    public void waitForHomeCards(MainActivity main) {
        waitUntil("the Home cards", () -> ((ViewGroup) main.findViewById(R.id.stack_layout)).getChildCount() > 0);
    }

    /** Waits until the activity shows a fragment with the tag. */
    public Fragment waitForFragment(FragmentActivity activity, String tag) {
        waitUntil("a fragment " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Answers the next screen the activity started for a result (a picker, a sign-in), as that screen would. */
    public void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null) {
            fail("no screen was started for a result");
        }
        answered(request.intent);
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        idle();
    }

    /** The screen that answers is no longer among the activities the app asked for. */
    private void answered(Intent request) {
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null && next.filterEquals(request)) {
            shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * The user answers the system's permission dialog the activity opened next (the activity pauses
     * under it and resumes after): allows or denies every permission it asks for.
     */
    public void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            fail("no permission dialog is open");
        }
        String[] permissions = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(permissions);
        }
        answered(request.intent);
        controllers.get(activity).pause();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        controllers.get(activity).resume();
        idle();
    }

    /**
     * A push arrives: the service the manifest names for Firebase's messaging event is started with
     * the message (data keys, and "gcm.notification.title|body|color" for a notification part).
     */
    public void receivePush(Map<String, String> message) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        for (Map.Entry<String, String> entry : message.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        startService(intent);
    }

    /** The system starts the app's service that the manifest names for the intent; returns it. */
    @SuppressWarnings("unchecked")
    public Service startService(Intent intent) {
        ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
        if (service == null) {
            fail("no service of the app takes " + intent);
        }
        Service started;
        try {
            started = Robolectric.buildService((Class<Service>) Class.forName(service.serviceInfo.name), intent).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        return started;
    }

    /** A photo in the phone's gallery (a JPEG file). */
    public File picture() {
        File file = new File(app.getCacheDir(), "gallery-photo.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366CC);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    private static Fragment page(Fragment host, ViewPager pager, int position) {
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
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

    /** The app's graph (its models, store, settings, database), as its screens get it. */
    public BaseComponent graph() {
        return new BaseComponent() { };
    }

    /**
     * The user likes a member of the Home cards who likes the user back (the decision a swipe records, uploaded
     * as the main screen does on its timer); waits until the server lists the match.
     */
    public void match(String memberIdentifier) {
        BaseComponent graph = graph();
        Profile[] card = new Profile[1];
        waitUntil("the card of " + memberIdentifier, () -> {
            for (Profile loaded : graph.dataStore.getPotentialMatchProfiles()) {
                if (loaded.getIdentifier().equals(memberIdentifier)) {
                    card[0] = loaded;
                }
            }
            return card[0] != null;
        });
        graph.decision.likeDislikeProfile(true, card[0], "home");
        waitForServerMatch(memberIdentifier);
    }

    /** The decisions the user made are uploaded (as the main screen does on its timer) until the server lists the match. */
    public void waitForServerMatch(String memberIdentifier) {
        BaseComponent graph = graph();
        String user = graph.user.getProfile().getIdentifier();
        waitUntil("the match with " + memberIdentifier + " on the server", () -> {
            outcome(graph.decision.bulkLikeDislike(null));
            for (MatchEntity match : graph.match.apiService.getMatches(user, 0, "all", 0, 25).toBlocking().first()) {
                if (match.getIdentifier().equals(memberIdentifier)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The server's push for a new match with the member reaches the phone. */
    public void receiveMatchPush(String memberIdentifier) {
        Map<String, String> push = new HashMap<>();
        push.put("type", "match");
        push.put("interestProfileIdentifier", memberIdentifier);
        receivePush(push);
    }

    /** Another member signs up with their own app and sends the user a note through the server; returns that member's identifier. */
    public String noteFromNewMember(String firstName, String text) {
        JsonObject login = new JsonObject();
        login.addProperty("guid", "phone-of-" + firstName);
        String member = server.call("/login", login).getAsJsonObject("success").get("identifier").getAsString();
        JsonObject profile = server.getProfile("m02"); // the onboarding's answers, as a seeded member gave them
        profile.addProperty("firstName", firstName);
        JsonObject update = new JsonObject();
        update.addProperty("user", member);
        update.add("toUpdate", profile);
        JsonObject note = new JsonObject();
        note.addProperty("user", member);
        note.addProperty("they", graph().user.getProfile().getIdentifier());
        note.addProperty("message", text);
        if (!server.call("/update_profile", update).has("success") || !server.call("/send_note", note).has("success")) {
            fail("the note of " + firstName + " was refused");
        }
        return member;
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
}
