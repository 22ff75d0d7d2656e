/*
 * ButterKnife binding for the list row that looks up its text and checkbox children by id under
 * the source view, throwing if either is missing or of the wrong class. unbind nulls both fields
 * and then the target, so a second unbind throws.
 */
package co.melvono.datinglibrary.ui.fragment.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class SettingsListItemView_ViewBinding<T extends SettingsListItemView> implements Unbinder {
  protected T target;

  public SettingsListItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, AppResources.IdRes.text1, "field 'textView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, AppResources.IdRes.checkBox1, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;
    target.checkBox = null;

    this.target = null;
  }
}
