/*
 * Binds and clears the pager and bottom progress view of an OnboardingPresenter. The pager lookup
 * also checks that it is a LeftSwipeOnlyViewPager, while the progress view is accepted as any
 * View. unbind nulls both fields and throws if called a second time.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.LeftSwipeOnlyViewPager;

public class OnboardingPresenter_ViewBinding<T extends OnboardingPresenter> implements Unbinder {
  protected T target;

  public OnboardingPresenter_ViewBinding(T target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, AppResources.IdRes.onboarding_pager, "field 'pager'", LeftSwipeOnlyViewPager.class);
    target.bottomProgress = Utils.findRequiredView(source, AppResources.IdRes.onboarding_bottom_progress, "field 'bottomProgress'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;
    target.bottomProgress = null;

    this.target = null;
  }
}
