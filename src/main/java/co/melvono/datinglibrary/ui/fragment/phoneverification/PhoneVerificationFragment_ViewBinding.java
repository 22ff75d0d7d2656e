/*
 * Copies the four views from an inflated layout into the fragment's bound fields and nulls them
 * again on unbind. findRequiredViewAsType throws if an id is missing or has another type, and the
 * description string names the field in that error.
 */
package co.melvono.datinglibrary.ui.fragment.phoneverification;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class PhoneVerificationFragment_ViewBinding<T extends PhoneVerificationFragment> implements Unbinder {
  protected T target;

  public PhoneVerificationFragment_ViewBinding(T target, View source) {
    this.target = target;

      target.title = Utils.findRequiredViewAsType(source, AppResources.id.title, "field 'title'", TextView.class);
      target.digitsButton = Utils.findRequiredViewAsType(source, AppResources.id.verify_mobile_button, "field 'digitsButton'", Button.class);
      target.imageView = Utils.findRequiredViewAsType(source, AppResources.id.phone_verification_image, "field 'imageView'", ImageView.class);
      target.textView = Utils.findRequiredViewAsType(source, AppResources.id.phone_verification_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.digitsButton = null;
    target.imageView = null;
    target.textView = null;

    this.target = null;
  }
}
