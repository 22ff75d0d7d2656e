package scratch;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Dump {
    public static void screen(String label, Activity activity) {
        System.out.println("==== " + label + " activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                frag(f, "  ");
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("  dialog: " + dialog.getClass().getName());
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        texts(activity.getWindow().getDecorView(), "  text: ");
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), "  dtext: ");
    }

    static void frag(Fragment f, String indent) {
        System.out.println("  frag:" + indent + f.getClass().getName() + " tag=" + f.getTag() + (f.isVisible() ? "" : " (hidden)"));
        if (f.isAdded()) for (Fragment c : f.getChildFragmentManager().getFragments()) frag(c, indent + "  ");
    }

    public static void texts(View v, String prefix) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() > 0 ? safeName(v) : "";
            System.out.println(prefix + id + " " + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), prefix);
    }

    static String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }
}
