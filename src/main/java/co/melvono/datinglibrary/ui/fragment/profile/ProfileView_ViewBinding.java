/*
 * ButterKnife binder that, on construction, looks up six child views of a ProfileView by resource
 * id and assigns them to its fields. unbind clears those fields and drops the target, so a later
 * unbind throws.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.profile.photos.ProfilePicturesViewPager;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

public class ProfileView_ViewBinding<T extends ProfileView> implements Unbinder {
  protected T target;

  public ProfileView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so the
    // layout must contain all five of these views.
    target.view = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_view,
        "field 'view'", SwipeBackLayout.class);
    target.picturesPagerContainer =
        Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_pictures_recycler_container,
            "field 'picturesPagerContainer'", RelativeLayout.class);
    target.profilePicturesViewPager =
        Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_pictures_recycler,
            "field 'profilePicturesViewPager'", ProfilePicturesViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_scrollview,
        "field 'scrollView'", ProfileScrollView.class);
    target.instagramContainer =
        Utils.findRequiredViewAsType(source, AppResources.IdRes.instagram_container,
            "field 'instagramContainer'", LinearLayout.class);
    // traitsContainer is declared as a plain View, so it needs no type cast.
    target.traitsContainer = Utils.findRequiredView(source, AppResources.IdRes.personal_traits_view,
        "field 'traitsContainer'");
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was cleared to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view = null;
    target.picturesPagerContainer = null;
    target.profilePicturesViewPager = null;
    target.scrollView = null;
    target.instagramContainer = null;
    target.traitsContainer = null;

    this.target = null;
  }
}
