/*
 * Callback for a dialog being shown, hidden or dismissed.
 */
package co.melvono.datinglibrary.util2;

import android.app.Dialog;

public interface DialogCallback {
    void onShow(Dialog dialog);

    void onHide(Dialog dialog);

    void onDismiss();
}
