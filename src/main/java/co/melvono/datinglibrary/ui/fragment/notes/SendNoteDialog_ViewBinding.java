/*
 * ButterKnife binding for SendNoteDialog. The superclass binds SwipeBackDialog's views, then this
 * class binds the six note-dialog views by id and clears them on unbind.
 */
package co.melvono.datinglibrary.ui.fragment.notes;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog_ViewBinding;

public class SendNoteDialog_ViewBinding<T extends SendNoteDialog> extends SwipeBackDialog_ViewBinding<T> {

    public SendNoteDialog_ViewBinding(T target, View source) {
        // The superclass binds its views first, so a failure there stops before these lookups.
        super(target, source);

        // Each lookup throws if the id is missing from source or the view is of another type.
        target.title = Utils.findRequiredViewAsType(source, AppResources.IdRes.title, "field 'title'", TextView.class);
        target.notesCounter = Utils.findRequiredViewAsType(source, AppResources.IdRes.notes_counter, "field 'notesCounter'", TextView.class);
        target.thumbnail = Utils.findRequiredViewAsType(source, AppResources.IdRes.match_toolbar_thumb, "field 'thumbnail'", ImageView.class);
        target.sendButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_send, "field 'sendButton'", ImageView.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_cancel, "field 'cancelButton'", ImageView.class);
        target.messageBox = Utils.findRequiredViewAsType(source, AppResources.IdRes.note_edit_text, "field 'messageBox'", EditText.class);
    }

    @Override
    public void unbind() {
        // Taken before super.unbind, so the fields can still be cleared through this local
        // whatever the superclass does with its own reference.
        SendNoteDialog target = (SendNoteDialog) this.target;

        super.unbind();

        target.title = null;
        target.notesCounter = null;
        target.thumbnail = null;
        target.sendButton = null;
        target.cancelButton = null;
        target.messageBox = null;
    }
}
