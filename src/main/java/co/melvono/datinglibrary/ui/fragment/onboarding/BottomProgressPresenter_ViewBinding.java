/*
 * Fills and clears the six progress-indicator fields of a BottomProgressPresenter. The constructor
 * looks each id up in the source view. unbind nulls the same fields and drops the target, so an
 * instance can be unbound only once.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class BottomProgressPresenter_ViewBinding<T extends BottomProgressPresenter> implements Unbinder {
  protected T target;

  public BottomProgressPresenter_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not an ImageView. The quoted name only
    // labels that error.
    target.progressPage1 = Utils.findRequiredViewAsType(source, AppResources.IdRes.onboarding_progress_page1, "field 'p1'", ImageView.class);
    target.progressPage2 = Utils.findRequiredViewAsType(source, AppResources.IdRes.onboarding_progress_page2, "field 'p2'", ImageView.class);
    target.progressPage3 = Utils.findRequiredViewAsType(source, AppResources.IdRes.onboarding_progress_page3, "field 'p3'", ImageView.class);
    target.progressPage4 = Utils.findRequiredViewAsType(source, AppResources.IdRes.onboarding_progress_page4, "field 'p4'", ImageView.class);
    target.progressPage5 = Utils.findRequiredViewAsType(source, AppResources.IdRes.onboarding_progress_page5, "field 'p5'", ImageView.class);
    target.progressPage6 = Utils.findRequiredViewAsType(source, AppResources.IdRes.onboarding_progress_page6, "field 'p6'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressPage1 = null;
    target.progressPage2 = null;
    target.progressPage3 = null;
    target.progressPage4 = null;
    target.progressPage5 = null;
    target.progressPage6 = null;

    this.target = null;
  }
}
