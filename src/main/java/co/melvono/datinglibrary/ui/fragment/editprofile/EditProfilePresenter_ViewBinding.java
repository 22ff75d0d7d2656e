/*
 * Wires the views of an inflated edit-profile layout into fields of an EditProfilePresenter and
 * later releases them. The constructor looks up each view by id inside source and assigns it to
 * the target's matching field. unbind clears those same fields and drops the target reference. The
 * two must be used in that order, with unbind called once; a second call finds the target already
 * null and throws.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

/**
 * Generic over T so the same binding serves EditProfilePresenter or any subclass of it; target is
 * protected so a subclass of this binding can reach it.
 */
public class EditProfilePresenter_ViewBinding<T extends EditProfilePresenter> implements Unbinder {
  protected T target;

  /**
   * Binding happens entirely in the constructor. If any id is absent from source, or its view is
   * not of the requested class, the ButterKnife lookup throws, and fields bound before that point
   * stay set. The quoted string names the field and is used only in that error message.
   */
  public EditProfilePresenter_ViewBinding(T target, View source) {
    this.target = target;

    // The photos_recycler_view and photo_guidelines_text ids are also looked up by
    // EditProfileView_ViewBinding, so changing either id in the layout affects both bindings.
    target.recyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.photos_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.photoGuidelinesText = Utils.findRequiredViewAsType(source, AppResources.IdRes.photo_guidelines_text, "field 'photoGuidelinesText'", TextView.class);
    target.bio = Utils.findRequiredViewAsType(source, AppResources.IdRes.bio_edit, "field 'bio'", EditText.class);
    target.aboutMeCount = Utils.findRequiredViewAsType(source, AppResources.IdRes.about_me_count, "field 'aboutMeCount'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, AppResources.IdRes.age_view, "field 'age'", TextView.class);
    target.height = Utils.findRequiredViewAsType(source, AppResources.IdRes.height_view, "field 'height'", TextView.class);
    target.religion = Utils.findRequiredViewAsType(source, AppResources.IdRes.religion_view, "field 'religion'", TextView.class);
    target.community = Utils.findRequiredViewAsType(source, AppResources.IdRes.community_view, "field 'community'", TextView.class);
    target.education = Utils.findRequiredViewAsType(source, AppResources.IdRes.education_view, "field 'education'", TextView.class);
    target.occupation = Utils.findRequiredViewAsType(source, AppResources.IdRes.occupation_view, "field 'occupation'", TextView.class);
    target.headlineCount = Utils.findRequiredViewAsType(source, AppResources.IdRes.headline_count, "field 'headlineCount'", TextView.class);
    target.headline = Utils.findRequiredViewAsType(source, AppResources.IdRes.headline_edit, "field 'headline'", EditText.class);
    // These FrameLayout containers are separate lookups from the TextViews above; each row needs
    // both its container id and its value id present in the layout.
    target.heightContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.height_container, "field 'heightContainer'", FrameLayout.class);
    target.religionContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.religion_container, "field 'religionContainer'", FrameLayout.class);
    target.communityContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.community_container, "field 'communityContainer'", FrameLayout.class);
    target.educationContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.education_container, "field 'educationContainer'", FrameLayout.class);
    target.occupationContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.occupation_container, "field 'occupationContainer'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, AppResources.IdRes.toolbar, "field 'toolbar'", Toolbar.class);
    target.backButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_back, "field 'backButton'", ImageView.class);
    target.traitsTextView = Utils.findRequiredViewAsType(source, AppResources.IdRes.traits, "field 'traitsTextView'", TextView.class);
    target.traitsContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.traits_container, "field 'traitsContainer'", RelativeLayout.class);
    // These four items and the two social items below are custom views from this package, so the
    // inflated layout must use those exact classes at these ids or the type check fails.
    target.photosCompleteItem = Utils.findRequiredViewAsType(source, AppResources.IdRes.photos_percent_complete, "field 'photosCompleteItem'", ProfilePercentCompleteItem.class);
    target.aboutCompleteItem = Utils.findRequiredViewAsType(source, AppResources.IdRes.about_percent_complete, "field 'aboutCompleteItem'", ProfilePercentCompleteItem.class);
    target.traitsCompleteItem = Utils.findRequiredViewAsType(source, AppResources.IdRes.traits_percent_complete, "field 'traitsCompleteItem'", ProfilePercentCompleteItem.class);
    target.socialsCompleteItem = Utils.findRequiredViewAsType(source, AppResources.IdRes.socials_percent_complete, "field 'socialsCompleteItem'", ProfilePercentCompleteItem.class);
    target.instagramItem = Utils.findRequiredViewAsType(source, AppResources.IdRes.instagram_social_item, "field 'instagramItem'", EditProfileSocialItem.class);
    target.linkedinItem = Utils.findRequiredViewAsType(source, AppResources.IdRes.linkedin_social_item, "field 'linkedinItem'", EditProfileSocialItem.class);
    // findRequiredView only checks that the view exists and does no class check, unlike
    // findRequiredViewAsType.
    target.settingsContainer = Utils.findRequiredView(source, AppResources.IdRes.profile_settings_view, "field 'settingsContainer'");
    target.deleteButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_delete, "field 'deleteButton'", Button.class);
    target.resetDislikesButton = Utils.findRequiredView(source, AppResources.IdRes.button_reset_dislikes, "field 'resetDislikesButton'");
    target.faqsButton = Utils.findRequiredView(source, AppResources.IdRes.button_faqs, "field 'faqsButton'");
    target.discoveryToggle = Utils.findRequiredViewAsType(source, AppResources.IdRes.discovery_toggle, "field 'discoveryToggle'", Switch.class);
    target.shareEventsButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_share_events, "field 'shareEventsButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing here makes a double unbind fail loudly
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the presenter holds no view
    // references after unbinding; a field added to the constructor needs a matching line here.
    target.recyclerView = null;
    target.photoGuidelinesText = null;
    target.bio = null;
    target.aboutMeCount = null;
    target.age = null;
    target.height = null;
    target.religion = null;
    target.community = null;
    target.education = null;
    target.occupation = null;
    target.headlineCount = null;
    target.headline = null;
    target.heightContainer = null;
    target.religionContainer = null;
    target.communityContainer = null;
    target.educationContainer = null;
    target.occupationContainer = null;
    target.toolbar = null;
    target.backButton = null;
    target.traitsTextView = null;
    target.traitsContainer = null;
    target.photosCompleteItem = null;
    target.aboutCompleteItem = null;
    target.traitsCompleteItem = null;
    target.socialsCompleteItem = null;
    target.instagramItem = null;
    target.linkedinItem = null;
    target.settingsContainer = null;
    target.deleteButton = null;
    target.resetDislikesButton = null;
    target.faqsButton = null;
    target.discoveryToggle = null;
    target.shareEventsButton = null;

    // Dropping target is what makes the check above fail on any later call.
    this.target = null;
  }
}
