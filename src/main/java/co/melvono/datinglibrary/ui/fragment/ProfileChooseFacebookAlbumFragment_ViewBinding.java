/*
 * Links ProfileChooseFacebookAlbumFragment's four view fields to their views by id after the base
 * dialog binding, checking the type of all except progressContainer, which is fetched as a plain
 * View. unbind releases the base bindings first and then sets the four fields to null.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.internal.Utils;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog_ViewBinding;

public class ProfileChooseFacebookAlbumFragment_ViewBinding<T extends ProfileChooseFacebookAlbumFragment> extends SwipeBackDialog_ViewBinding<T> {
  public ProfileChooseFacebookAlbumFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.backButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backButton'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.progressHeart = Utils.findRequiredViewAsType(source, R.id.progress_heart, "field 'progressHeart'", ImageView.class);
    // progressContainer is declared as View, so no type conversion is needed, only the check that
    // the view exists.
    target.progressContainer = Utils.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
  }

  @Override
  public void unbind() {
    // The target is copied before super.unbind so the fields can still be cleared through it
    // afterwards.
    T target = this.target;
    super.unbind();

    target.backButton = null;
    target.listView = null;
    target.progressHeart = null;
    target.progressContainer = null;
  }
}
