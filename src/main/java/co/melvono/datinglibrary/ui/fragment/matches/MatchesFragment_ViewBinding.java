/*
 * Binds MatchesFragment's pager and tab layout fields to views found under a given root, and
 * unbind clears them again. unbind works once; a second call throws because the target reference
 * has already been dropped.
 */
package co.melvono.datinglibrary.ui.fragment.matches;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MatchesFragment_ViewBinding<T extends MatchesFragment> implements Unbinder {
  protected T target;

  public MatchesFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field.
    target.matchesPager = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.matches_pager, "field 'matchesPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.matchesPager = null;
    target.tabLayout = null;

    this.target = null;
  }
}
