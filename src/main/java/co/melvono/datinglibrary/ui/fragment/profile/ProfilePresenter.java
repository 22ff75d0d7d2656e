/*
 * Drives a profile screen. It binds a Profile's name, age, location, details, Instagram photos,
 * LinkedIn entry, traits and picture pager into views injected by ButterKnife, and turns
 * scrolling, swipes and taps into animations or dialog fragments. The owner builds it and calls
 * attachView, which binds the views, renders through bindProfile and installs the pager and scroll
 * listeners; detachView drops the event subscriptions and the scroll listener. subscribeEvents
 * wires event buses and throttled button clicks, and both a ProfileBus emission and a finished
 * Instagram connect call bindProfile again. Swipe callbacks from the containing layout and from
 * the picture adapter arrive here and are either forwarded to the ProfileSwipeBackListener or
 * turned into picture paging and scroll moves.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.events.BooleanEventBus;
import co.melvono.datinglibrary.events.IntegerEventBus;
import co.melvono.datinglibrary.events.IntegerStateBus;
import co.melvono.datinglibrary.events.IntegerStateRelay;
import co.melvono.datinglibrary.util.InterestChips;
import co.melvono.datinglibrary.util.InstagramFeed;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.DistanceCalculator;
import co.melvono.datinglibrary.util2.ProfileBus;
import co.melvono.datinglibrary.util2.ValueFormatter;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.activity.LinkedInSdkActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.adapter.InstagramPhotosAdapter;
import co.melvono.datinglibrary.ui.fragment.linkedin.LinkedInFragment;
import co.melvono.datinglibrary.ui.fragment.personaltraits.PersonalTraitsFragment;
import co.melvono.datinglibrary.ui.fragment.profile.photos.ProfilePhotosFragment;
import co.melvono.datinglibrary.ui.fragment.profile.photos.ProfilePicturesViewPager;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import com.jakewharton.rxbinding.view.RxView;
import co.melvono.datinglibrary.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Listens to three sources: taps on Instagram thumbnails, dismiss and restore swipes from the
 * picture pager adapter, and swipe-back gestures from the containing view. The user and session
 * fields it reads are inherited from BaseComponent.
 */
public class ProfilePresenter extends BaseComponent implements InstagramPhotosAdapter.PhotoClickListener, ProfilePhotosPagerAdapter.PhotoSwipeListener, SwipeBackLayout.SwipeBackListener {

    /**
     * Replaced on each attachView call. Its height is the reference for every scroll threshold and
     * for the fade progress.
     */
    private ProfileView view;

    /**
     * Public and mutable. In account mode a ProfileBus emission replaces it before the rebind.
     */
    public Profile profile;

    @BindView(R.id.profile_scrollview)
    ProfileScrollView scrollView;

    @BindView(R.id.profile_details_container)
    LinearLayout detailsContainer;

    @BindView(R.id.profile_pictures_recycler)
    ProfilePicturesViewPager picturesPager;
    @BindView(R.id.profile_pictures_recycler_container)
    RelativeLayout picturesPagerContainer;

    @BindView(R.id.name_view)
    TextView nameView;

    @BindView(R.id.profile_images_name_view)
    TextView imagesNameView;

    @BindView(R.id.location_view)
    TextView locationView;

    @BindView(R.id.age_view)
    TextView ageView;

    @BindView(R.id.profile_images_age_view)
    TextView imagesAgeView;

    @BindView(R.id.occupation_view)
    TextView occupationView;

    @BindView(R.id.profile_images_occupation_view)
    TextView imagesOccupationView;

    @BindView(R.id.about_view)
    TextView aboutView;

    @BindView(R.id.career_view)
    TextView careerView;

    @BindView(R.id.education_view)
    TextView educationView;

    @BindView(R.id.height_view)
    TextView heightview;

    @BindView(R.id.community_view)
    TextView communityView;

    @BindView(R.id.religion_view)
    TextView religionView;

    @BindView(R.id.personal_traits_view)
    View personalTraitsView;

    @BindView(R.id.profile_details_insta_container)
    LinearLayout detailsInstaContainer;

    @BindView(R.id.linkedin_container)
    LinearLayout linkedinContainer;

    @BindView(R.id.instagram_container)
    LinearLayout instagramContainer;

    @BindView(R.id.linkedin_button)
    ImageView linkedinButton;

    @BindView(R.id.match_algo_container)
    View matchAlgoContainer;

    @BindView(R.id.match_score_container)
    View matchScoreContainer;

    @BindView(R.id.match_algo)
    TextView matchAlgo;

    @BindView(R.id.match_score)
    TextView matchScore;

    @BindView(R.id.instagram_icon)
    ImageView instagramIcon;

    @BindView(R.id.empty_instagram_icon)
    View emptyInstaIcon;

    @BindView(R.id.button_connect_instagram)
    View connectInstagramButton;

    @BindView(R.id.button_connect_linkedin)
    View connectLinkedinButton;

    @BindView(R.id.toolbar_layout)
    ProfileToolbarLayout toolbarLayout;

    @BindView(R.id.instagram_recyclerview)
    RecyclerView instagramRecycler;
    /**
     * Rebuilt on every bindProfile call that finds at least one Instagram link.
     */
    private InstagramPhotosAdapter instagramAdapter;

    /**
     * Rebuilt on every bindProfile call. onDismissed reads its page count, so it must exist before
     * the pager reports swipes.
     */
    private ProfilePhotosPagerAdapter picturesAdapter;

    @BindView(R.id.mutual_friends_layout_container)
    LinearLayout mutualFriendsLayoutContainer;
    @BindView(R.id.mutual_friends_container)
    RelativeLayout mutualFriendsContainer;

    /**
     * Applied in bindProfile only when it is below the adapter's page count. For example, index 3
     * with 2 pictures is ignored and the pager keeps its default page.
     */
    private int initialPictureIndex;
    /**
     * Reset to false on each attachView. The scroll listener checks it before nudging the pager.
     */
    private boolean picturesSettled;

    private ProfileSwipeBackListener swipeListener;

    /**
     * attachView sets only one of chatActivity or mainActivity, depending on the context type.
     * After that, activity points to the same object and is used for dialogs, intents and toasts.
     */
    private ChatActivity chatActivity;
    private MainActivity mainActivity;
    private AppCompatActivity activity;

    /**
     * Density tag from DialogUtils, passed into getPictureUrls when the picture adapter is built.
     */
    private String imageSize;
    /**
     * Set while a scroll-to-top started by onRestored is within its 300 ms window, so repeated
     * restore swipes do not start overlapping animations.
     */
    private boolean backScrolling;

    /**
     * Created by subscribeEvents and disposed of by detachView. Null means no live subscriptions.
     */
    private CompositeSubscription subscriptions;

    /**
     * These boxed flags are unboxed wherever they are tested, so a null value reaching those reads
     * throws a NullPointerException.
     */
    private Boolean isHome;
    private Boolean isMatchesNotes;

    /**
     * Fixed in the constructor and used for tracking labels, location text and section visibility.
     */
    private boolean isAccount = false;
    private boolean isMatch = false;

    private Context context;

    public ProfilePresenter(Context context, ProfileView view, Profile profile, Boolean isHome, Boolean isMatch, Boolean isMatchesNotes) {
        this.view = view;
        this.profile = profile;
        this.context = context;
        this.isHome = isHome;
        this.isMatch = isMatch;
        this.isMatchesNotes = isMatchesNotes;
        // Account mode holds only when both flags are false. For example, isHome false and isMatch
        // false gives true, while either flag true gives false.
        isAccount = !isHome && !isMatch;
        // Injects the annotated fields from the view passed here. attachView injects them again
        // from whichever view it is given.
        ButterKnife.bind(this, this.view);
    }

    public void attachView(ProfileView profileView, boolean isProfileFrag) {
        this.view = profileView;
        // Re-injection is needed because the view may be a new instance. Without it, the fields
        // would point at the old view's children.
        ButterKnife.bind(this, view);

        // Only the profile fragment variant subscribes to buses and button clicks. Other callers
        // get the render plus the pager and scroll listeners.
        if (isProfileFrag) {
            subscribeEvents();
        }

        picturesSettled = false;

        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
            activity = mainActivity;

            // With no main fragment or no current fragment, it backs out and returns before any
            // binding or listener setup, so the views stay unrendered.
            if (mainActivity.mainFragment == null || mainActivity.mainFragment.getCurrentFragment() == null) {
                mainActivity.onBackPressed();
                return;
            }
        } else {
            // Any context that is not a MainActivity is cast to ChatActivity, so another context
            // type throws a ClassCastException here.
            chatActivity = (ChatActivity) context;
            activity = chatActivity;
        }

        // Must run before bindProfile, which passes imageSize into the picture URL lookup.
        imageSize = DialogUtils.getDensityTag(context);

        bindProfile(profile);

        scrollView.setSmoothScrollingEnabled(true);

        picturesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the home screen publishes selected pages to IntegerStateRelay. Other
                // screens keep page changes local.
                if (isHome) {
                    IntegerStateRelay.publish(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Passes the current swipeListener. setSwipeListener must therefore be called before
        // attachView for the toolbar to receive a non-null listener.
        toolbarLayout.setProfile(profile, activity, swipeListener, isAccount, isMatch, isHome);

        scrollView.setScrollListener(new ProfileScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Uses the live scroll position rather than the scrollY argument for everything
                // below.
                int normalizedScroll = scrollView.getScrollY();

                if (scrollY < oldScrollY && scrollY < 100 && picturesSettled) {
                    picturesPager.setTranslationY(1);
                }

                // Broadcasts the raw scroll offset to IntegerEventBus subscribers.
                IntegerEventBus.publish(normalizedScroll);
                // Scroll progress relative to the view height. For example, 500 px scrolled in a
                // 2000 px view gives 0.25. The value grows past 1 once the scroll exceeds the
                // height.
                float alpha = (float)normalizedScroll / (float)profileView.getHeight();
                // The toolbar fades with scrolling only on the home screen. The scroll view fades
                // on every screen.
                if (isHome) {
                    setToolbarAlpha((float) DialogUtils.easeIn(alpha, 0));
                }
                scrollView.setAlpha((float) DialogUtils.easeIn(alpha, 0));
                // The details block uses easeOut of the same progress that feeds easeIn elsewhere,
                // so the two fades follow different curves.
                detailsInstaContainer.setAlpha((float) DialogUtils.easeOut(alpha, 0));

                // Shifts the details block up by the full scroll distance so it moves with the
                // content.
                detailsInstaContainer.setTranslationY(-normalizedScroll);
                // Parallax: the base offset is 35% of the scroll, e.g. -175 px for 500 px
                // scrolled, scaled by easeIn of the progress with 0.4 as its second argument. This
                // makes the pictures lag behind the content.
                picturesPager.setTranslationY((float) (DialogUtils.easeIn(alpha, 0.4f) * (-normalizedScroll * 0.35f)));
            }
        });
    }

    public void subscribeEvents() {
        // Disposes of any earlier set first, so a second call does not register every handler
        // twice.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();

        // Jumps the pager to the published index without animation. The empty error handler stops
        // RxJava 1 from throwing OnErrorNotImplementedException on a stream error; the error is
        // simply dropped.
        subscriptions.add(IntegerStateBus.observe().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                picturesPager.setCurrentItem(integer, false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }));

        // throttleFirst passes the first tap and drops further taps for one second. The same
        // applies to the two LinkedIn buttons below.
        subscriptions.add(RxView.clicks(connectInstagramButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Missing image URLs, a null token or an empty token all count as not
                        // connected. In that case the host activity starts the Instagram flow with
                        // the source tag home, matchesnotes or match.
                        if (InstagramFeed.getInstance().getImageUrls() == null ||
                            InstagramFeed.getInstance().getAccessToken() == null ||
                            (InstagramFeed.getInstance().getAccessToken() != null &&
                             InstagramFeed.getInstance().getAccessToken().equals(""))) {

                            if (activity instanceof MainActivity) {
                                mainActivity.openInstagram(isHome ? "home" : (isMatchesNotes ? "matchesnotes" : "match"));
                            } else {
                                chatActivity.openInstagram();
                            }

                        }
                        else {
                            // When connected, copies the feed URLs into user.getProfile(), sends
                            // the update with a null argument, then rebinds the profile field so
                            // the new links show.
                            List<String> imageUrls = InstagramFeed.getInstance().getImageUrls();
                            if (imageUrls != null) {
                                user.getProfile().setInstagramLinks(imageUrls.toArray(new String[imageUrls.size()]));

                                user.updateProfileToServer(null);

                                bindProfile(profile);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error in the click stream shows a short generic error toast and ends
                        // this subscription.
                        Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
                    }
                }));

        subscriptions.add(RxView.clicks(connectLinkedinButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // MainActivity handles LinkedIn itself with a source tag. From a chat
                        // screen, LinkedInSdkActivity is started with source matchesnotes or
                        // match, never home.
                        if (activity instanceof MainActivity) {
                            ((MainActivity)activity).openLinkedIn(isHome ? "home" : (isMatchesNotes ? "matchesnotes" : "match"));
                        } else {
                            Intent intent = new Intent(activity, LinkedInSdkActivity.class);
                            intent.putExtra("source", isMatchesNotes ? "matchesnotes" : "match");
                            activity.startActivity(intent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
                    }
                }));

        subscriptions.add(RxView.clicks(linkedinButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Unlike the connect buttons, this one opens the shown profile's LinkedIn
                        // entry.
                        openLinkedIn();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
                    }
                }));

        // Any BooleanEventBus event, true or false, scrolls back to the top.
        subscriptions.add(BooleanEventBus.observe().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                animateScrollToTop();
            }
        }));

        // In account mode the emitted profile becomes the current one. On other screens the
        // emission only triggers a rerender of the existing profile.
        subscriptions.add(ProfileBus.getProfiles().subscribe(new Action1<Profile>() {
            @Override
            public void call(Profile profile1) {
                if (isAccount) {
                    profile = profile1;
                }

                bindProfile(profile);
            }
        }));
    }

    /**
     * Takes effect on the next bindProfile call, so set it before attachView to open on that
     * picture.
     */
    public void setInitialPictureIndex(int index) {
        initialPictureIndex = index;
    }

    public void setToolbarAlpha(float alpha) {
        toolbarLayout.setAlpha(alpha);
    }

    /**
     * The scroll position is applied 100 ms later through the view's message queue, while the
     * alpha is set at once from y.
     */
    public void restoreScrollPosition(final int y) {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setScrollY(y);
            }
        }, 100);
        scrollView.setAlpha((float)DialogUtils.easeIn(y, 0));
    }

    public void animateScrollToTop() {
        // ObjectAnimator drives the scrollY property through setScrollY, moving from the current
        // offset to 0 over 300 ms.
        ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollY", 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration((long)(300));
        anim.start();
    }

    private void openLinkedIn() {
        // The tracking source is checked in order: account, then home, then matchesnote, then
        // match.
        session.trackSimpleEvent("linkedin_click", "source", isAccount ? "account" : (isHome ? "home" : (isMatchesNotes ? "matchesnote" : "match")));

        try {
            // If the stored LinkedIn JSON has a url key, it opens that address with ACTION_VIEW
            // and returns. A parse failure only prints its trace and falls through.
            JSONObject object = new JSONObject(profile.getLinkedinJson());
            if (object.has("url")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(object.getString("url")));
                activity.startActivity(i);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Fallback when no url is found: shows the LinkedIn dialog fragment for this profile.
        LinkedInFragment profLfragment = new LinkedInFragment();
        profLfragment.setProfile(profile);
        profLfragment.show(activity.getSupportFragmentManager().beginTransaction(), "LinkedInFrag");
    }

    private void openPhotos(int initialIndex) {
        ProfilePhotosFragment photosFrag = new ProfilePhotosFragment();

        // The dialog starts at the given picture index. Both pager and thumbnail taps route here
        // through onPhotoClick.
        photosFrag.setProfile(profile, initialIndex);
        photosFrag.show(activity.getSupportFragmentManager().beginTransaction(), "profilePhotosFrag");
    }

    private void openPersonalTraits() {
        PersonalTraitsFragment traitsFrag = new PersonalTraitsFragment();

        // No profile is handed to the traits dialog.
        traitsFrag.show(activity.getSupportFragmentManager().beginTransaction(), "ProfileTraitsFrag");
    }

    /**
     * Renders the argument, but buildLocationText reads the profile field, so the location text
     * follows the field even when another object is passed. A null argument leaves every view
     * unchanged.
     */
    public void bindProfile(Profile profile) {
        if (profile != null) {
            nameView.setText(profile.getFirstName());
            imagesNameView.setText(profile.getFirstName());

            locationView.setText(buildLocationText());

            // Age is prefixed with a comma and space so it reads after the name; for example, 29
            // becomes ", 29". A null age gives empty text.
            ageView.setText(profile.getAge() != null ? ", " + String.valueOf(profile.getAge()) : "");
            imagesAgeView.setText(profile.getAge() != null ? ", " + String.valueOf(profile.getAge()) : "");
            occupationView.setText(profile.getProfileTitle(true));
            imagesOccupationView.setText(profile.getProfileTitle(true));

            aboutView.setText(profile.getAbout());
            // The about text is hidden when it is null or empty.
            aboutView.setVisibility(profile.getAbout() == null ? View.GONE : profile.getAbout().equals("") ? View.GONE : View.VISIBLE);
            heightview.setText(ValueFormatter.formatHeight(profile.getHeight()));
            careerView.setText(profile.getOccupation());
            communityView.setText(profile.getCommunity());
            educationView.setText(profile.getEducation());
            religionView.setText(profile.getReligion());

            // With at least one Instagram link, it shows the icons and container and rebuilds a
            // horizontal thumbnail list whose taps return through onPhotoClick. With none, the
            // whole section is hidden.
            if (profile.getInstagramLinks() != null && profile.getInstagramLinks().length > 0) {
                instagramIcon.setVisibility(View.VISIBLE);
                emptyInstaIcon.setVisibility(View.VISIBLE);
                instagramContainer.setVisibility(View.VISIBLE);
                instagramAdapter = new InstagramPhotosAdapter(context, Arrays.asList(profile.getInstagramLinks()), this, 0);
                LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                instagramRecycler.setLayoutManager(llm);
                instagramRecycler.setAdapter(instagramAdapter);

                // The connect button is hidden only in account mode or when user.getProfile()
                // already has links. Otherwise its visibility is left as it was.
                if (isAccount || (user.getProfile().getInstagramLinks() != null && user.getProfile().getInstagramLinks().length > 0)) {
                    connectInstagramButton.setVisibility(View.GONE);
                }
            } else {
                instagramContainer.setVisibility(View.GONE);
                instagramIcon.setVisibility(View.GONE);
                emptyInstaIcon.setVisibility(View.GONE);
            }

            // The LinkedIn section shows in account mode when the access token is set and is
            // neither empty nor the literal text <null>. On any screen, it also shows when the
            // profile has a non-empty LinkedIn value.
            if ((isAccount &&
                (profile.getLinkedinAccessToken() != null && !profile.getLinkedinAccessToken().equals("") && !profile.getLinkedinAccessToken().equals("<null>"))) ||
                (profile.getLinkedin() != null && !profile.getLinkedin().equals(""))) {
                linkedinContainer.setVisibility(View.VISIBLE);
                if (isAccount || (user.getProfile().getLinkedin() != null && !user.getProfile().getLinkedin().equals(""))) {
                    connectLinkedinButton.setVisibility(View.GONE);
                }
            } else {
                linkedinContainer.setVisibility(View.GONE);
            }

            // Builds interest chips from both the shown profile and user.getProfile(). A tap on
            // the traits view opens the traits dialog.
            InterestChips.populateInterests(profile,
                    user.getProfile(),
                    personalTraitsView,
                    activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPersonalTraits();
                        }
                    });

            // Match algorithm and score are made visible only on the home screen when
            // BaseApp.isGooglePlay is false. This method never hides them.
            if (!BaseApp.isGooglePlay && isHome) {
                matchAlgoContainer.setVisibility(View.VISIBLE);
                matchScoreContainer.setVisibility(View.VISIBLE);
                matchAlgo.setText(profile.getMatchAlgo());
                matchScore.setText(profile.getMatchScore());
            }

            toolbarLayout.updateButtons();

            // The same URL list is passed twice. The last argument is true on every screen except
            // home.
            picturesAdapter = new ProfilePhotosPagerAdapter(profile, context,
                    profile.getPictureUrls("/rectangle/300x533/", imageSize),
                    profile.getPictureUrls("/rectangle/300x533/", imageSize),
                    this,
                    isHome ? false : true);
            picturesPager.setAdapter(picturesAdapter);
            // Uses animated paging, unlike the bus-driven jump in subscribeEvents.
            if (initialPictureIndex < picturesAdapter.getCount()) {
                picturesPager.setCurrentItem(initialPictureIndex);
            }
        }
    }

    /**
     * Account mode shows only the country. Otherwise, when the profile has a latitude, it measures
     * the distance between the profile and user.getProfile() with unit 'M'. The result 0 gives
     * empty text, 1 to 500 gives the truncated number, unit and country, over 500 gives the
     * country alone, and anything else gives "1 <unit> away". Any exception falls back to the
     * country.
     */
    private String buildLocationText() {
        String locationText = "";
        try {
            Profile loggedUser = user.getProfile();

            if (isAccount) {
                locationText = profile.getCountry();
            } else {
                if (profile != null && profile.getLatitude() != null) {
                    double distance = DistanceCalculator.distance(profile.getLatitude(), profile.getLongitude(),
                            loggedUser.getLatitude(), loggedUser.getLongitude(), 'M');

                    // Distance comes in miles; users in India see it in kilometres
                    boolean miles = loggedUser.getCountry() != null && loggedUser.getCountry().equals("IN");
                    // For a user whose country is IN, the value is divided by 0.62137 and labelled
                    // km. For example, 100 becomes about 160.9 and prints as "160 km, " followed
                    // by the country.
                    if (miles) {
                        distance = distance / 0.62137;
                    }

                    // Only an exact zero gives empty text; for example, 0.3 still reaches the
                    // final branch.
                    if (distance == 0) {
                        locationText = "";
                    }
                    else if (distance >= 1.0 && distance <= 500.0) {
                        locationText = String.format("%d " + (miles ? "km" : "mi") + ", %s", (int) distance, profile.getCountry());
                    }
                    else if (distance > 500.0) {
                        locationText = profile.getCountry();
                    }
                    else {
                        // Values between 0 and 1 are shown as one unit away rather than as zero.
                        locationText = "1 " + (miles ? "km" : "mi") +  " away";
                    }
                }
            }
        } catch (Exception e) {
            // Falls back to the country text and prints the trace, so location problems never
            // reach the caller.
            locationText = profile.getCountry();
            e.printStackTrace();
        }

        return locationText;
    }

    /**
     * Registers this presenter with the view so swipe-back callbacks reach it and are forwarded to
     * swipeListener. The toolbar only receives the listener on the next attachView call.
     */
    public void setSwipeListener(ProfileSwipeBackListener swipeListener) {
        this.swipeListener = swipeListener;
        view.setListener(this);
    }

    /**
     * After this, subscribeEvents starts from a fresh set. Only the scroll listener is removed;
     * the pager listener and ButterKnife click bindings stay attached.
     */
    public void detachView() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        if (scrollView != null) {
            scrollView.setScrollListener(null);
        }
    }

    public void onDetach() {
    }

    @Override
    public void onSwipeBackCancelled() {
        // Forwarded only when a listener is set. Otherwise the cancel is ignored.
        if (swipeListener != null) {
            swipeListener.onSwipeBackCancelled();
        }
    }

    @Override
    public void onDragProgress(float progress, float offset) {
        if (swipeListener != null) {
            swipeListener.onDragProgress(progress, offset);
        }
    }

    @Override
    public boolean canSwipeBack() {
        // Swipe-back is allowed only at scroll offset 0. There the listener decides, and without a
        // listener the answer is true.
        if (scrollView.getScrollY() > 0)
            return false;

        return swipeListener != null ? swipeListener.canSwipeBack() : true;
    }

    @Override
    public void onPhotoClick(int position) {
        openPhotos(position);
    }

    /**
     * Called when the pager adapter reports a dismiss swipe. It advances one picture without
     * animation. On the last picture it opens the details if the scroll is under 10% of the view
     * height (e.g. 200 px of 2000); otherwise it shakes the view.
     */
    @Override
    public void onDismissed() {
        if (picturesPager.getCurrentItem() < picturesAdapter.getCount() - 1) {
            picturesPager.setCurrentItem(picturesPager.getCurrentItem() + 1, false);
        } else {
            if (scrollView.getScrollY() < view.getHeight() * 0.1) {
                smoothScrollToOpen();
            } else {
                view.shakeHorizontally(true);
            }
        }
    }

    /**
     * Steps back one picture. On the first picture it scrolls to the top if scrolled and no
     * scroll-back started in the last 300 ms; otherwise it shakes, passing false instead of true.
     */
    @Override
    public void onRestored() {
        if (picturesPager.getCurrentItem() > 0) {
            picturesPager.setCurrentItem(picturesPager.getCurrentItem() - 1, false);
        } else {
            if (!backScrolling && scrollView.getScrollY() > 0) {
                backScrolling = true;
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backScrolling = false;
                    }
                }, 300);
                animateScrollToTop();
            } else {
                view.shakeHorizontally(false);
            }
        }
    }


    /**
     * Also bound by ButterKnife to taps on content_frame and backdrop. Near the top, it blocks
     * touches and cancels pending input and nested scrolling. Then, 50 ms later, it scrolls to 20%
     * of the view height over 300 ms, e.g. 400 px for a 2000 px view.
     */
    @OnClick({R.id.content_frame, R.id.backdrop})
    public void smoothScrollToOpen() {
        if (scrollView.getScrollY() < view.getHeight() * 0.1) {
            view.blockTouchesTemporarily();
            scrollView.cancelPendingInputEvents();
            scrollView.stopNestedScroll();

            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only animate if the scroll position has not moved in the meantime
                    if (scrollView.getScrollY() < view.getHeight() * 0.1) {
                        int targetY = (int)(view.getHeight() * 0.2);
                        ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollY", targetY);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.setDuration(300);
                        anim.start();
                    }
                }
            }, 50);
        }
    }

    /**
     * Bound to taps on the Instagram container, icon and label. The tap is always tracked, but the
     * photos dialog opens at index 0 only when the scroll is under 10% of the view height.
     */
    @OnClick({R.id.instagram_container, R.id.instagram_icon, R.id.instagram_text})
    public void instaClicked() {
        session.trackSimpleEvent("instagram_click", "source", isAccount ? "account" : (isHome ? "home" : (isMatchesNotes ? "matchesnote" : "match")));
        if (scrollView.getScrollY() < view.getHeight() * 0.1) {
            onPhotoClick(0);
        }
    }
}
