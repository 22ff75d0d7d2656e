/*
 * Binds the views of the LinkedIn profile layout into fields of a LinkedInPresenter, and clears
 * them again, under Butter Knife's Unbinder contract. The constructor looks up each view under the
 * source view by resource id and assigns it straight into the target's fields. Those fields
 * therefore cannot be private. unbind nulls the same fields and drops the target reference, so one
 * binding object serves one inflated layout and can be unbound once.
 */
package co.melvono.datinglibrary.ui.fragment.linkedin;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LinkedInPresenter_ViewBinding<T extends co.melvono.datinglibrary.ui.fragment.linkedin.LinkedInPresenter> implements Unbinder {
  /**
   * Held until unbind. A null value marks the binding as already cleared.
   */
  protected T target;

  public LinkedInPresenter_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source. The AsType variant also throws if
    // the view has a different class. The quoted field name is used only in that error message.
    target.scrollView = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.scroll_view, "field 'scrollView'", ScrollView.class);
    target.nameContainer = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.name_container, "field 'nameContainer'", LinearLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.button_back, "field 'backButton'", ImageView.class);
    target.refreshButton = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.button_refresh, "field 'refreshButton'", ImageView.class);
    target.educationListView = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.education_list_view, "field 'educationListView'", LinearLayout.class);
    target.experienceListView = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.experience_list_view, "field 'experienceListView'", LinearLayout.class);
    // These three containers are bound as plain View, so any view class in the layout is accepted
    // for them.
    target.educationContainer = Utils.findRequiredView(source, co.melvono.datinglibrary.AppResources.IdRes.education_container, "field 'educationContainer'");
    target.experienceContainer = Utils.findRequiredView(source, co.melvono.datinglibrary.AppResources.IdRes.experience_container, "field 'experienceContainer'");
    target.summaryContainer = Utils.findRequiredView(source, co.melvono.datinglibrary.AppResources.IdRes.summary_container, "field 'summaryContainer'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.summary = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.summary, "field 'summary'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.title, "field 'title'", TextView.class);
    target.firstName = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.first_name, "field 'firstName'", TextView.class);
    target.headline = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.headline, "field 'headline'", TextView.class);
    target.profilePicture = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.profile_picture, "field 'profilePicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field keeps the presenter from holding the layout's views after unbinding.
    target.scrollView = null;
    target.nameContainer = null;
    target.backButton = null;
    target.refreshButton = null;
    target.educationListView = null;
    target.experienceListView = null;
    target.educationContainer = null;
    target.experienceContainer = null;
    target.summaryContainer = null;
    target.appBarLayout = null;
    target.summary = null;
    target.title = null;
    target.firstName = null;
    target.headline = null;
    target.profilePicture = null;

    this.target = null;
  }
}
