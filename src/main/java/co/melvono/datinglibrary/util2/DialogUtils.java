/*
 * A collection of static UI helpers: unit conversions, stock alert dialogs, a custom full-screen
 * dialog, email validation, Glide image requests, screen and touch metrics, and two clamped easing
 * curves. Three static fields cache the density tag, the screen size and the touch slop after they
 * are first computed, so later calls skip the system lookups and keep returning the first value.
 * The full-screen dialog is the only part with internal coordination. buildFullscreenDialog shows
 * the dialog at once and returns an ActionCallback that, together with a delayed Runnable, decides
 * when a timed dialog may close.
 */
package co.melvono.datinglibrary.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.ui.fragment.HeartbeatFragment;

import com.bumptech.glide.RequestBuilder;

import java.math.BigDecimal;
import java.math.MathContext;

public class DialogUtils {

    private static String cachedDensityTag = null;
    private static Point cachedScreenSize;
    private static Integer cachedTouchSlop;

    /**
     * Multiplies by the display density and rounds to the nearest pixel, so 16 dp at density 2.625
     * gives 42. Any exception, such as one from a null context, yields 0.
     */
    public static int dpToPx(Context context, int dp) {
        int value = 0;
        try {
            Resources r = context.getResources();
            float px = dp * r.getDisplayMetrics().density;
            value = Math.round(px);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return value;
    }

    /**
     * Uses the scaled density, so the user's font-size setting counts. The cast truncates, so 14.7
     * px becomes 14.
     */
    public static int spToPx(Context context, float sp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * The positive button's listener does nothing, because AlertDialog closes itself when a button
     * is pressed.
     */
    public static void showAlert(Context context, String title, String description) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                }).show();
    }

    /**
     * The dialog stays cancelable, so pressing back closes it without calling positiveListener.
     */
    public static void showConfirm(Context context, String title, String description, DialogInterface.OnClickListener positiveListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(android.R.string.yes, positiveListener)
                .show();
    }

    /**
     * setCancelable(false) blocks closing by back press, so the user has to pick one of the two
     * buttons.
     */
    public static void showTwoButtonDialog(Context context, String title, String description,
                                           String positiveButton, String negativeButton,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton(positiveButton, positiveListener)
                .setNegativeButton(negativeButton, negativeListener)
                .show();

    }

    /**
     * Shortcut for a dialog with no buttons and no callback. With a nonzero delay it closes only
     * after both the delay has passed and the returned callback's onAction has been called.
     */
    public static ActionCallback showFullscreenDialog(Activity activity, String title, String text, int iconResId, int msDismissDelay) {
        return buildFullscreenDialog(activity, title, text, iconResId, null, null, false, null, msDismissDelay);
    }

    /**
     * Builds and shows the dialog at once and returns a handle whose onAction asks for it to
     * close. The title and text are hidden when null, and the icon is hidden when iconResId is 0.
     * With no buttons the dialog can close in two ways. A delay of 0 makes a tap anywhere close
     * it. A nonzero delay ignores taps and closes the dialog once both the delay and onAction have
     * happened, in either order. When buttons are present, the left one calls callback.onShow and
     * the right one calls callback.onHide, each passing the dialog.
     */
    public static ActionCallback buildFullscreenDialog(Context activity, String title, String text, int iconResId, String positiveButton, String negativeButton,
                                                       boolean colorBottomButtons, final DialogCallback callback, final int msDismissDelay) {
        // The anonymous subclass makes the window fill the screen once created. It also makes
        // every close path, including taps, back press and the timed close, call
        // callback.onDismiss before the dialog goes away.
        final Dialog dialog = new Dialog(activity, R.style.DialogFade) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            @Override
            public void dismiss() {
                if (callback != null) {
                    callback.onDismiss();
                }
                super.dismiss();
            }
        };

        final View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        // The window feature has to be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fullscreen);
        // The window's default background is cleared so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView titleView = (TextView) dialog.findViewById(R.id.title);
        final TextView textView = (TextView) dialog.findViewById(R.id.text);
        final Button leftButton = (Button) dialog.findViewById(R.id.button_left);
        final Button rightButton = (Button) dialog.findViewById(R.id.button_right);
        final LinearLayout buttonContainer = (LinearLayout) dialog.findViewById(R.id.bottom_buttons_container);
        final View iconContainer = dialog.findViewById(R.id.icon_container);
        final View rootContainer = dialog.findViewById(R.id.dialog_fullscreen);
        final ImageView imageView = (ImageView) dialog.findViewById(R.id.icon);

        // One-element arrays let the anonymous Runnable and ActionCallback share flags they can
        // change, since captured locals must be final.
        final boolean[] dismissDelayEnded = {false};
        final boolean[] dismissCalled = {false};

        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (text != null) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }

        if (iconResId != 0) {
            imageView.setImageResource(iconResId);
        } else {
            iconContainer.setVisibility(View.GONE);
        }


        // A delay of 0 makes every visible part a dismiss target, even when buttons are also
        // present.
        if (msDismissDelay == 0) {
            rootContainer.setOnClickListener(dismissListener);
            titleView.setOnClickListener(dismissListener);
            textView.setOnClickListener(dismissListener);
            buttonContainer.setOnClickListener(dismissListener);
            iconContainer.setOnClickListener(dismissListener);
            imageView.setOnClickListener(dismissListener);
        }

        if (positiveButton == null && negativeButton == null) {
            buttonContainer.setVisibility(View.GONE);

            // The delayed Runnable sets its flag but closes the dialog only if onAction has
            // already run, and otherwise onAction closes it later. With a 3000 ms delay and
            // onAction at 1000 ms, the dialog closes at 3000 ms. With onAction at 5000 ms, it
            // closes at 5000 ms.
            if (msDismissDelay != 0) {
                rootContainer.setOnClickListener(null);
                titleView.setOnClickListener(null);
                textView.setOnClickListener(null);
                buttonContainer.setOnClickListener(null);
                iconContainer.setOnClickListener(null);
                imageView.setOnClickListener(null);

                // new Handler() binds to the calling thread's Looper, so this has to run on a
                // thread that has one, normally the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dismissDelayEnded[0] = true;
                        if (dialog != null && dialog.isShowing() && dismissCalled[0]) {
                            dialog.dismiss();
                        }
                    }
                }, msDismissDelay);
            }

        } else {
            if (colorBottomButtons) {
                leftButton.setBackground(activity.getDrawable(R.drawable.button_round_white_selector));
                rightButton.setBackground(activity.getDrawable(R.drawable.button_round_white_primary_border_selector));
            }

            if (positiveButton != null) {
                leftButton.setText(positiveButton);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onShow(dialog);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the missing button's space in the layout.
                leftButton.setVisibility(View.INVISIBLE);
            }

            if (negativeButton != null) {
                rightButton.setText(negativeButton);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onHide(dialog);
                        }
                    }
                });
            } else {
                rightButton.setVisibility(View.INVISIBLE);
            }
        }

        dialog.show();

        // onAction closes the dialog only once dismissDelayEnded is true, which happens only on
        // the timed path without buttons. In every other setup it just records the request.
        return new ActionCallback() {
            @Override
            public void onAction() {
                dismissCalled[0] = true;
                if (dismissDelayEnded[0]) {
                    dialog.dismiss();
                }
            }
        };
    }

    /**
     * Null or empty input is rejected before the platform's email pattern runs.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Sorts density into buckets: up to 1 gives "1x", above 2 gives "3x" and anything between
     * gives "2x", so 1.5 and 2.0 both map to "2x" and 2.625 maps to "3x". The first result is kept
     * in a static field. A null context before anything is cached returns null and caches nothing.
     */
    public static String getDensityTag(Context context) {

        if (cachedDensityTag != null) {
            return cachedDensityTag;
        }

        if (context != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            if (metrics.density <= 1) {
                cachedDensityTag = "1x";
            } else if (metrics.density > 2) {
                cachedDensityTag = "3x";
            } else {
                cachedDensityTag = "2x";
            }
        }

        return cachedDensityTag;
    }

    /**
     * Divides by the miles-per-kilometre factor and rounds to two significant digits with HALF_UP.
     * So 25 becomes 40.2 and then 40, 100 becomes 160.9 and then 160, and 5 becomes 8.05 and then
     * 8.
     */
    public static int milesToKm(int miles) {
        BigDecimal kilometerValue = new BigDecimal(miles / 0.62137f);
        return kilometerValue.round(new MathContext(2)).intValue();
    }

    public static void showTooltip(Context context, View anchor, int gravity, CharSequence text,
                                   final io.github.douglasjunior.androidSimpleTooltip.c_2.b_2 listener) {
        new io.github.douglasjunior.androidSimpleTooltip.c_2.a_2(context)
                .a(anchor)
                .a(text)
                .a(gravity)
                .a(R.layout.tooltip, R.id.text1)
                .b(true)
                .a(false)
                .a(listener)
                .a()
                .a();
    }

    /**
     * Replaces whatever fragment is in containerId with a new one showing the given text. commit()
     * only schedules the transaction, so the fragment is not yet attached when this returns, and
     * committing after state is saved throws.
     */
    public static void showHeartbeat(FragmentManager fragmentManager, int containerId, String height) {
        HeartbeatFragment heartbeatFragment = new HeartbeatFragment();
        heartbeatFragment.setText(height);
        fragmentManager.beginTransaction().replace(containerId, heartbeatFragment).commit();
    }

    /**
     * Returns a Glide request that has not been started yet. It centre-crops, caches the
     * transformed resource on disk and shows a grey placeholder while loading. The caller still
     * has to start it, for example with into().
     */
    public static RequestBuilder<Bitmap> loadImage(String imageURL, Context context) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).placeholder(R.drawable.cell_grey);
        return com.bumptech.glide.Glide.with(context).asBitmap().load(imageURL).apply(options);
    }

    /**
     * The context must be an Activity because of the cast. The size from the first call goes into
     * a Point shared with getScreenHeight, so later calls ignore their context and any later
     * change in size.
     */
    public static int getScreenWidth(Context context) {
        if (DialogUtils.cachedScreenSize == null) {
            DialogUtils.cachedScreenSize = new Point();
            ((Activity)context).getWindowManager().getDefaultDisplay().getSize(DialogUtils.cachedScreenSize);
        }
        return DialogUtils.cachedScreenSize.x;
    }

    public static int getScreenHeight(Context context) {
        if (DialogUtils.cachedScreenSize == null) {
            DialogUtils.cachedScreenSize = new Point();
            ((Activity)context).getWindowManager().getDefaultDisplay().getSize(DialogUtils.cachedScreenSize);
        }
        return DialogUtils.cachedScreenSize.y;
    }

    /**
     * Clamped to [0, 1]: the value is zero until 5t reaches s, then rises steeply. With s = 0, t =
     * 0.2 gives 1.3·tanh(1) ≈ 0.99, and the value hits the clamp at 1 soon after.
     */
    public static double easeIn(float t, float s) {
        return Math.max(0.0, Math.min(1.0, 1.3 * Math.tanh(5.0f * t - s)));
    }

    /**
     * Clamped to [0, 1]: the value stays at 1 until 5t − s passes about 0.06, then reaches 0 once
     * 5t − s is about 0.77. With s = 0, t = 0.2 gives 1.1 − 1.7·0.762 ≈ −0.19, which is clamped to
     * 0.
     */
    public static double easeOut(float t, float s) {
        return Math.max(0.0, Math.min(1.0, 1.1 - 1.7 * Math.tanh(5.0f * t - s)));
    }

    /**
     * The scaled slop in pixels is computed on the first call and reused for every later context.
     */
    public static int getTouchSlop(Context context) {
        if (DialogUtils.cachedTouchSlop == null) {
            DialogUtils.cachedTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
        return DialogUtils.cachedTouchSlop;
    }

}
