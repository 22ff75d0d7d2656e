/*
 * Binds and clears the recycler view, the start button and the two text views of an
 * OnboardingPhotosPage by id. Every lookup is required and type-checked, and throws if a view is
 * missing or of another class. unbind nulls the four fields and can run only once.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class OnboardingPhotosPage_ViewBinding<T extends OnboardingPhotosPage> implements Unbinder {
  protected T target;

  public OnboardingPhotosPage_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.photos_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.startButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.start_button, "field 'startButton'", Button.class);
    target.welcomeUserText = Utils.findRequiredViewAsType(source, AppResources.IdRes.oboarding_welcome_user, "field 'welcomeUserText'", TextView.class);
    target.guidelinesText = Utils.findRequiredViewAsType(source, AppResources.IdRes.photo_guidelines_text, "field 'guidelinesText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.startButton = null;
    target.welcomeUserText = null;
    target.guidelinesText = null;

    this.target = null;
  }
}
