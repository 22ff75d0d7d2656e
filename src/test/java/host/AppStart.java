package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import instagram.InstagramHost;
import server.StandInServer;

/**
 * The host's part of a start, as a phone does it for a fresh install: the stand-in backend runs on the
 * port of the app's endpoint setting, location is on with a fix, the permissions are granted, and the
 * manifest's launcher activity is started (Robolectric has already created the manifest's BaseApp; the tests' TestBaseApp is not used here).
 * Every activity the app starts is started in turn, until the app settles. Then it prints the screen
 * reached (activity, fragments, dialog, visible texts) and writes it to app-start.png.
 * Run: see README ("Start the app"). Not a test: surefire's default patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = co.melvono.datinglibrary.BaseApp.class)
public class AppStart {

    private static final long SETTLE_MILLIS = Long.getLong("start.settle", 8000);

    @Test
    public void start() throws Exception {
        InstagramHost.install(); // Instagram's host to its stand-in, loopback to the JDK, every other host refused
        Application app = RuntimeEnvironment.getApplication();
        String endpoint = app.getString(app.getResources().getIdentifier("endpoint_url", "string", app.getPackageName()));
        String secret = app.getString(app.getResources().getIdentifier("error_message_s3cr3t", "string", app.getPackageName()));
        StandInServer server = new StandInServer(secret);
        server.start(URI.create(endpoint).getPort());
        try {
            Phone.settings(app, Double.parseDouble(System.getProperty("start.latitude", "40.7128")),
                    Double.parseDouble(System.getProperty("start.longitude", "-74.0060")));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity current = startActivity(launch);
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() - quietSince < SETTLE_MILLIS) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    current = startActivity(next);
                    quietSince = System.currentTimeMillis();
                }
                Thread.sleep(50);
            }
            report(current);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("START " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void report(Activity activity) throws Exception {
        System.out.println("SCREEN activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                printFragment(f, "  ");
            }
        }
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            System.out.println("SCREEN fragment:   " + f.getClass().getName());
        }
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("SCREEN dialog: " + dialog.getClass().getName());
            root = dialog.getWindow().getDecorView();
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("SCREEN text: " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(System.getProperty("start.png", "app-start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printFragment(Fragment fragment, String indent) {
        System.out.println("SCREEN fragment:" + indent + fragment.getClass().getName() + (fragment.isVisible() ? "" : " (hidden)"));
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                printFragment(child, indent + "  ");
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
