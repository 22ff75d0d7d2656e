/*
 * Shows a frameless dialog holding the send-note icon layout on a transparent window, with no
 * behavior of its own.
 */
package co.melvono.datinglibrary.ui.fragment.notes;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;

public class SendNoteIconDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless dialog; the style can be overridden through the arguments.
        int style = AppResources.StyleRes.DialogFade;
        if (getArguments() != null) {
            style = getArguments().getInt("style", AppResources.StyleRes.DialogFade);
        }
        // STYLE_NO_FRAME drops the dialog frame. The theme comes from the arguments' "style"
        // value, or DialogFade when it is absent.
        setStyle(STYLE_NO_FRAME, style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.dialog_send_note_icon, container, false);

        // Clears the window background so that only the layout is visible.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));
        // Binds the layout to this fragment even though this class declares no @BindView fields.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
