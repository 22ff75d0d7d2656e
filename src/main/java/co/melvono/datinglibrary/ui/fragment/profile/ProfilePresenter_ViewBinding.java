/*
 * Looks up each view of a profile layout by its id, casts it to the expected widget class and
 * stores it in the target presenter's fields. It also sets debounced click listeners that call the
 * presenter's smoothScrollToOpen or instaClicked. The constructor does all of the binding at once.
 * unbind reverses it: it nulls every target field, removes the five listeners and drops the
 * target, and it may run only once.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.profile.photos.ProfilePicturesViewPager;

public class ProfilePresenter_ViewBinding<T extends ProfilePresenter> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects that it
   * already ran.
   */
  protected T target;

  /**
   * The five Root fields keep each clickable view only so unbind can remove its listener after the
   * matching target field has been nulled.
   */
  private View occupationViewRoot;

  private View instagramContainerRoot;

  private View instagramIconRoot;

  private View emptyInstaIconRoot;

  /**
   * The white details container has no target field, so this is the only reference through which
   * its listener can be removed.
   */
  private View detailsContainerWhiteRoot;

  /**
   * Every lookup uses the required variant, so a missing id or a view of the wrong class makes
   * construction fail with the quoted description naming the field and method, instead of leaving
   * a null field behind.
   */
  public ProfilePresenter_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable for each view that also gets a listener; it is copied into its Root field
    // before being reassigned to the next view.
    View view;
    target.picturesPagerContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_pictures_recycler_container, "field 'picturesPagerContainer'", RelativeLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, AppResources.IdRes.name_view, "field 'nameView'", TextView.class);
    // Found untyped first, so the same View object can be cast into the field and also receive the
    // listener.
    view = Utils.findRequiredView(source, AppResources.IdRes.occupation_view, "field 'occupationView' and method 'smoothScrollToOpen'");
    target.occupationView = Utils.castView(view, AppResources.IdRes.occupation_view, "field 'occupationView'", TextView.class);
    occupationViewRoot = view;
    // ButterKnife's debouncing listener ignores clicks that come before its posted re-enable runs,
    // so a quick double tap on the occupation line scrolls only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter, not this.target, so the listener would
        // still reach the presenter after unbind; unbind removes the listener for that reason.
        target.smoothScrollToOpen();
      }
    });
    target.ageView = Utils.findRequiredViewAsType(source, AppResources.IdRes.age_view, "field 'ageView'", TextView.class);
    target.locationView = Utils.findRequiredViewAsType(source, AppResources.IdRes.location_view, "field 'locationView'", TextView.class);
    target.aboutView = Utils.findRequiredViewAsType(source, AppResources.IdRes.about_view, "field 'aboutView'", TextView.class);
    target.linkedinButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.linkedin_button, "field 'linkedinButton'", ImageView.class);
    target.heightview = Utils.findRequiredViewAsType(source, AppResources.IdRes.height_view, "field 'heightview'", TextView.class);
    target.religionView = Utils.findRequiredViewAsType(source, AppResources.IdRes.religion_view, "field 'religionView'", TextView.class);
    target.communityView = Utils.findRequiredViewAsType(source, AppResources.IdRes.community_view, "field 'communityView'", TextView.class);
    target.careerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.career_view, "field 'careerView'", TextView.class);
    target.educationView = Utils.findRequiredViewAsType(source, AppResources.IdRes.education_view, "field 'educationView'", TextView.class);
    // Kept as a plain View, so no class check is made for this field.
    target.personalTraitsView = Utils.findRequiredView(source, AppResources.IdRes.personal_traits_view, "field 'personalTraitsView'");
    target.toolbarLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.toolbar_layout, "field 'toolbarLayout'", ProfileToolbarLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_scrollview, "field 'scrollView'", ProfileScrollView.class);
    target.matchAlgoContainer = Utils.findRequiredView(source, AppResources.IdRes.match_algo_container, "field 'matchAlgoContainer'");
    target.matchScoreContainer = Utils.findRequiredView(source, AppResources.IdRes.match_score_container, "field 'matchScoreContainer'");
    target.matchAlgo = Utils.findRequiredViewAsType(source, AppResources.IdRes.match_algo, "field 'matchAlgo'", TextView.class);
    target.matchScore = Utils.findRequiredViewAsType(source, AppResources.IdRes.match_score, "field 'matchScore'", TextView.class);
    target.mutualFriendsContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.mutual_friends_container, "field 'mutualFriendsContainer'", RelativeLayout.class);
    target.mutualFriendsLayoutContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.mutual_friends_layout_container, "field 'mutualFriendsLayoutContainer'", LinearLayout.class);
    target.linkedinContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.linkedin_container, "field 'linkedinContainer'", LinearLayout.class);
    // The container, the Instagram icon and the empty-state icon all route their clicks to
    // instaClicked, so any of the three triggers the same action.
    view = Utils.findRequiredView(source, AppResources.IdRes.instagram_container, "field 'instagramContainer' and method 'instaClicked'");
    target.instagramContainer = Utils.castView(view, AppResources.IdRes.instagram_container, "field 'instagramContainer'", LinearLayout.class);
    instagramContainerRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instaClicked();
      }
    });
    target.instagramRecycler = Utils.findRequiredViewAsType(source, AppResources.IdRes.instagram_recyclerview, "field 'instagramRecycler'", RecyclerView.class);
    target.detailsInstaContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_details_insta_container, "field 'detailsInstaContainer'", LinearLayout.class);
    target.detailsContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_details_container, "field 'detailsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, AppResources.IdRes.instagram_icon, "field 'instagramIcon' and method 'instaClicked'");
    target.instagramIcon = Utils.castView(view, AppResources.IdRes.instagram_icon, "field 'instagramIcon'", ImageView.class);
    instagramIconRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instaClicked();
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes.empty_instagram_icon, "field 'emptyInstaIcon' and method 'instaClicked'");
    // Assigned without castView, so this field accepts any View class.
    target.emptyInstaIcon = view;
    emptyInstaIconRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instaClicked();
      }
    });
    target.imagesNameView = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_images_name_view, "field 'imagesNameView'", TextView.class);
    target.imagesAgeView = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_images_age_view, "field 'imagesAgeView'", TextView.class);
    target.imagesOccupationView = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_images_occupation_view, "field 'imagesOccupationView'", TextView.class);
    target.picturesPager = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_pictures_recycler, "field 'picturesPager'", ProfilePicturesViewPager.class);
    target.connectInstagramButton = Utils.findRequiredView(source, AppResources.IdRes.button_connect_instagram, "field 'connectInstagramButton'");
    target.connectLinkedinButton = Utils.findRequiredView(source, AppResources.IdRes.button_connect_linkedin, "field 'connectLinkedinButton'");
    // A tap on the white details area triggers the same scroll as a tap on the occupation line.
    view = Utils.findRequiredView(source, AppResources.IdRes.profile_details_container_white, "method 'smoothScrollToOpen'");
    detailsContainerWhiteRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smoothScrollToOpen();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so that the null check and the nulling below work on the same reference.
    T target = this.target;
    // A second call fails here because the last step of unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the presenter from holding the view hierarchy after unbinding.
    target.picturesPagerContainer = null;
    target.nameView = null;
    target.occupationView = null;
    target.ageView = null;
    target.locationView = null;
    target.aboutView = null;
    target.linkedinButton = null;
    target.heightview = null;
    target.religionView = null;
    target.communityView = null;
    target.careerView = null;
    target.educationView = null;
    target.personalTraitsView = null;
    target.toolbarLayout = null;
    target.scrollView = null;
    target.matchAlgoContainer = null;
    target.matchScoreContainer = null;
    target.matchAlgo = null;
    target.matchScore = null;
    target.mutualFriendsContainer = null;
    target.mutualFriendsLayoutContainer = null;
    target.linkedinContainer = null;
    target.instagramContainer = null;
    target.instagramRecycler = null;
    target.detailsInstaContainer = null;
    target.detailsContainer = null;
    target.instagramIcon = null;
    target.emptyInstaIcon = null;
    target.imagesNameView = null;
    target.imagesAgeView = null;
    target.imagesOccupationView = null;
    target.picturesPager = null;
    target.connectInstagramButton = null;
    target.connectLinkedinButton = null;

    // Listeners are removed through the Root fields because the target fields are already null and
    // one of these views never had a field.
    occupationViewRoot.setOnClickListener(null);
    occupationViewRoot = null;
    instagramContainerRoot.setOnClickListener(null);
    instagramContainerRoot = null;
    instagramIconRoot.setOnClickListener(null);
    instagramIconRoot = null;
    emptyInstaIconRoot.setOnClickListener(null);
    emptyInstaIconRoot = null;
    detailsContainerWhiteRoot.setOnClickListener(null);
    detailsContainerWhiteRoot = null;

    this.target = null;
  }
}
