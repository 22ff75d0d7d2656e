/*
 * Drives the edit-profile screen: it binds the views, fills them from one Profile object, and
 * writes each user change back into that same object. Pickers and the bio and headline watchers
 * change the profile in memory. Picker changes and the discovery toggle are also written to the
 * local database, while social connect or disconnect and dislike resets go through the user and
 * decision services. Callers must call setupViews first, because every other method reads the
 * bound views. After that, bindSubscriptions and unbindSubscriptions form a pair that starts and
 * stops the click, profile-bus and photo-change streams. The public changed flags only ever go
 * from false to true, so whoever holds this object can read afterwards whether anything was
 * edited.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.events.DefaultBooleanStateBus;
import co.melvono.datinglibrary.util.InstagramFeed;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.ActionCallback;
import co.melvono.datinglibrary.util2.DateMediaUtils;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.ProfileBus;
import co.melvono.datinglibrary.util2.ValueFormatter;
import co.melvono.datinglibrary.cloud.response.ResetDislikesResponse;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.DeleteAccountDialog;
import co.melvono.datinglibrary.ui.fragment.PhotoGuidelinesDialog;
import co.melvono.datinglibrary.ui.fragment.editprofile.photos.EditProfilePhotosPresenter;
import co.melvono.datinglibrary.ui.fragment.personaltraits.PersonalTraitsFragment;
import co.melvono.datinglibrary.ui.fragment.settings.SettingsListDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jakewharton.rxbinding.view.RxView;
import co.melvono.datinglibrary.R;
import com.uxcam.UXCam;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * The session, user, variables, decision and events fields used below are not declared in this
 * class, so they come from BaseComponent.
 */
public class EditProfilePresenter extends BaseComponent {
    /**
     * Created fresh by each bindSubscriptions call and set to null again by unbindSubscriptions,
     * so it is null whenever the streams are not bound.
     */
    private CompositeSubscription subscriptions;
    private MainActivity activity;
    /**
     * Edited in place by every handler. The ProfileBus subscription can swap it for a newer
     * instance, and later edits then go to that instance.
     */
    private Profile profile;
    /**
     * This default is overwritten in the constructor with the main fragment's container id.
     */
    private int containerId = AppResources.IdResources.main_container;
    private EditProfileDialog dialog;
    /**
     * These three flags are set to true by edits and never set back to false inside this class.
     */
    public boolean profileChanged;
    public boolean bioChanged;
    public boolean headlineChanged;
    /**
     * Owns the photo RecyclerView. Its change stream feeds refreshViews, and its attach and detach
     * calls follow bindSubscriptions and unbindSubscriptions.
     */
    private EditProfilePhotosPresenter photoGridManager;
    private FragmentManager fragmentManager;

    @BindView(R.id.button_back)
    ImageView backButton;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.photos_percent_complete)
    ProfilePercentCompleteItem photosCompleteItem;

    @BindView(R.id.about_percent_complete)
    ProfilePercentCompleteItem aboutCompleteItem;

    @BindView(R.id.traits_percent_complete)
    ProfilePercentCompleteItem traitsCompleteItem;

    @BindView(R.id.socials_percent_complete)
    ProfilePercentCompleteItem socialsCompleteItem;

    @BindView(R.id.instagram_social_item)
    EditProfileSocialItem instagramItem;

    @BindView(R.id.linkedin_social_item)
    EditProfileSocialItem linkedinItem;

    @BindView(R.id.button_faqs)
    View faqsButton;

    @BindView(R.id.button_reset_dislikes)
    View resetDislikesButton;

    @BindView(R.id.discovery_toggle)
    Switch discoveryToggle;

    @BindView(R.id.button_delete)
    Button deleteButton;

    @BindView(R.id.photos_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.photo_guidelines_text)
    TextView photoGuidelinesText;

    @BindView(R.id.bio_edit)
    EditText bio;

    @BindView(R.id.headline_edit)
    EditText headline;

    @BindView(R.id.traits)
    TextView traitsTextView;

    @BindView(R.id.about_me_count)
    TextView aboutMeCount;

    @BindView(R.id.headline_count)
    TextView headlineCount;

    @BindView(R.id.age_view)
    TextView age;

    @BindView(R.id.height_container)
    FrameLayout heightContainer;
    @BindView(R.id.height_view)
    TextView height;

    @BindView(R.id.religion_container)
    FrameLayout religionContainer;
    @BindView(R.id.religion_view)
    TextView religion;

    @BindView(R.id.community_container)
    FrameLayout communityContainer;
    @BindView(R.id.community_view)
    TextView community;

    @BindView(R.id.education_container)
    FrameLayout educationContainer;
    @BindView(R.id.education_view)
    TextView education;

    @BindView(R.id.occupation_container)
    FrameLayout occupationContainer;
    @BindView(R.id.occupation_view)
    TextView occupation;

    @BindView(R.id.profile_settings_view)
    View settingsContainer;

    @BindView(R.id.traits_container)
    RelativeLayout traitsContainer;

    @BindView(R.id.button_share_events)
    Button shareEventsButton;

    /**
     * Shared error callback for the click streams below. It shows a short generic error toast and
     * does nothing else.
     */
    private Action1<Throwable> errorHandler = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The activity must be a MainActivity, because both casts throw ClassCastException for any
     * other Activity.
     */
    public EditProfilePresenter(EditProfileDialog dialog, Activity activity, Profile profile) {
        this.activity = (MainActivity) activity;
        this.dialog = dialog;
        this.containerId = ((MainActivity) activity).mainFragment.containerId;
        this.profile = profile;
        this.fragmentManager = this.activity.getSupportFragmentManager();
        // The photo grid gets the same activity and fragment manager as this presenter, plus the
        // tag "editprofile".
        photoGridManager = new EditProfilePhotosPresenter(this.activity, fragmentManager, "editprofile");
        UXCam.tagScreenName("EditProfile");
    }

    public void setupViews(View view) {
        ButterKnife.bind(this, view);
        photoGridManager.setRecyclerView(recyclerView);
        // Fills every view from the profile before the listeners below are attached, so this first
        // fill does not trigger them.
        refreshViews(true, true);

        setupPhotoGuidelines();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen cannot be left while MainActivity reports the profile as incomplete.
                // Instead an alert is shown and the dialog stays open.
                if (MainActivity.isProfileIncomplete(profile)) {
                    DialogUtils.showAlert(activity, "Heartline", "Please complete all profile details to continue. You're missing some fields below.");
                } else {
                    refreshViews(true, true);
                    dialog.dismiss();
                }
            }
        });

        // With ADJUST_PAN the window is panned rather than resized when the soft keyboard opens
        // over the text fields.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The hide is posted to run 100 ms later on the UI thread, after setupViews has returned,
        // rather than in the middle of binding.
        bio.postDelayed(new Runnable() {
            public void run() {
                hideKeyboard();
            }
        }, 100);

        bio.setClickable(true);
        // These counters show the lengths of the text loaded by refreshViews. From here on the
        // watchers keep them current. The /280 and /50 are only shown here; this code does not cut
        // the text to those lengths.
        if (bio.getText() != null) aboutMeCount.setText(bio.getText().length() + "/280");
        if (headline.getText() != null) headlineCount.setText(headline.getText().length() + "/50");

        heightContainer.setClickable(true);
        heightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current height is passed in its formatted form, or as an empty string when
                // none is set, so the list gets a value it can match against its entries.
                SettingsListDialog dialog = SettingsListDialog.newInstance(activity.getResources().getStringArray(AppResources.ArrayResources.height),
                        profile.getHeight() != null ? ValueFormatter.formatHeight(profile.getHeight()) : "", new SettingsListDialog.OptionPickerListener() {
                    @Override
                    public void onSelected(SettingsListDialog dialog, String option, int position) {
                        session.trackSimpleEvent("editprofile_profiledetails_changed", "profiledetail", "height");
                        // the first list entry stands for a height of 53
                        profile.setHeight(position + 53);
                        // Following the offset above, picking position 10 stores a height of 63.
                        // saveProfile then refreshes the views and writes the profile to the local
                        // database.
                        saveProfile();
                        dialog.dismiss();
                    }

                    @Override
                    public void onBack(SettingsListDialog dialog) {
                        dialog.dismiss();
                    }
                }, "Height", AppResources.LayoutIds.fragment_settings);
                showSettingsDialog(dialog);
            }
        });

        religionContainer.setClickable(true);
        religionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choices come from the shared variables, and the chosen string itself is
                // stored on the profile. The same pattern is used for community, education and
                // occupation.
                SettingsListDialog dialog = SettingsListDialog.newInstance(variables.getVariables().getReligionList(), profile.getReligion(), new SettingsListDialog.OptionPickerListener() {
                    @Override
                    public void onSelected(SettingsListDialog dialog, String option, int position) {
                        profile.setReligion(option);
                        session.trackSimpleEvent("editprofile_profiledetails_changed", "profiledetail", "religion");
                        saveProfile();
                        dialog.dismiss();
                    }

                    @Override
                    public void onBack(SettingsListDialog dialog) {
                        dialog.dismiss();
                    }
                }, "Religion", AppResources.LayoutIds.fragment_settings);
                showSettingsDialog(dialog);
            }
        });

        // There is no setClickable call here, but View.setOnClickListener makes the view clickable
        // on its own.
        communityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsListDialog dialog = SettingsListDialog.newInstance(variables.getVariables().getCommunityList(), profile.getCommunity(), new SettingsListDialog.OptionPickerListener() {
                    @Override
                    public void onSelected(SettingsListDialog dialog, String option, int position) {
                        profile.setCommunity(option);
                        session.trackSimpleEvent("editprofile_profiledetails_changed", "profiledetail", "community");
                        saveProfile();
                        dialog.dismiss();
                    }

                    @Override
                    public void onBack(SettingsListDialog dialog) {
                        dialog.dismiss();
                    }
                }, "Community", AppResources.LayoutIds.fragment_settings);
                showSettingsDialog(dialog);
            }
        });

        educationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsListDialog dialog = SettingsListDialog.newInstance(variables.getVariables().getEducationsList(), profile.getEducation(), new SettingsListDialog.OptionPickerListener() {
                    @Override
                    public void onSelected(SettingsListDialog dialog, String option, int position) {
                        profile.setEducation(option);
                        session.trackSimpleEvent("editprofile_profiledetails_changed", "profiledetail", "education");
                        saveProfile();
                        dialog.dismiss();
                    }

                    @Override
                    public void onBack(SettingsListDialog dialog) {
                        dialog.dismiss();
                    }
                }, "Education", AppResources.LayoutIds.fragment_settings);
                showSettingsDialog(dialog);
            }
        });

        occupationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsListDialog dialog = SettingsListDialog.newInstance(variables.getVariables().getOccupationList(), profile.getOccupation(), new SettingsListDialog.OptionPickerListener() {
                    @Override
                    public void onSelected(SettingsListDialog dialog, String option, int position) {
                        profile.setOccupation(option);
                        session.trackSimpleEvent("editprofile_profiledetails_changed", "profiledetail", "occupation");
                        saveProfile();
                        dialog.dismiss();
                    }

                    @Override
                    public void onBack(SettingsListDialog dialog) {
                        dialog.dismiss();
                    }
                }, "Occupation", AppResources.LayoutIds.fragment_settings);
                showSettingsDialog(dialog);
            }
        });

        traitsContainer.setClickable(true);
        traitsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The traits picker is shown as its own dialog fragment. Any traits it changes
                // reach this screen through the profile bus subscription set up in
                // bindSubscriptions.
                showTraitsDialog();
            }
        });
    }

    /**
     * Only writes to the local database, passing a null callback. It does not send the profile to
     * the server.
     */
    private void saveProfile() {
        refreshViews(true, true);
        profileChanged = true;
        user.updateProfileToDatabase(profile, null);
    }

    /**
     * The presenter argument is not read. Every subscription is collected into one
     * CompositeSubscription, so unbindSubscriptions can cancel them all at once.
     */
    protected void bindSubscriptions(final EditProfileSupport presenter) {
        photoGridManager.attach();
        subscriptions = new CompositeSubscription();

        // throttleFirst lets through the first click and drops any further clicks within the next
        // second.
        subscriptions.add(RxView.clicks(instagramItem).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The flag is set on every click, even if the disconnect is later cancelled or no
                // branch ends up changing the profile.
                profileChanged = true;
                // The literal "<null>" marks a disconnected account, the same as a null or empty
                // token. Any other token value counts as connected.
                if (profile.getInstagramToken() != null && !profile.getInstagramToken().equals("") && !profile.getInstagramToken().equals("<null>")) {
                    String title = "Disconnect";
                    String body = "Are you sure you want to disconnect Instagram?";
                    String yes = "OK";
                    String no = "CANCEL";
                    DialogUtils.buildFullscreenDialog(activity, title, body, 0, yes, no, false, new DialogCallback() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onShow(Dialog dialog) {
                            // Clears every Instagram field and writes the "<null>" marker into the
                            // token, username and id, so the check above reads this account as
                            // disconnected from now on.
                            profile.setInstagramLinks(null);
                            profile.setInstagramToken("<null>");
                            profile.setInstagramUsername("<null>");
                            profile.setInstagramId("<null>");
                            profile.setInstagramMedia(null);
                            profile.setInstagramTags(null);
                            // The shared feed session is cleared as well. Without this, a later
                            // click could take the second branch below and reconnect the account
                            // using the cached URLs.
                            InstagramFeed.getInstance().clearSession();
                            session.trackEventWithTwoParams("connect_instagram", "connectedinstagram", "no", "source", "editprofile");
                            user.updateProfileToServer(null);
                            dialog.dismiss();
                            refreshViews(true, true);
                        }

                        @Override
                        public void onHide(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, 0);
                } else if (InstagramFeed.getInstance().getImageUrls() != null && InstagramFeed.getInstance().getAccessToken() != null
                        && (InstagramFeed.getInstance().getAccessToken() == null || !InstagramFeed.getInstance().getAccessToken().equals(""))) {
                    // No saved token, but the feed already holds image URLs and an access token.
                    // The URLs are copied into the profile's Instagram links and sent to the
                    // server without opening the connect flow again.
                    List<String> imageList = InstagramFeed.getInstance().getImageUrls();
                    if (imageList != null) {
                        try {
                            profile.setInstagramLinks(imageList.toArray(new String[imageList.size()]));
                            user.updateProfileToServer(null);
                            refreshViews(true, true);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Neither the profile nor the feed has usable data, so the activity starts the
                    // Instagram connect flow, tagged with its source.
                    activity.openInstagram("editprofile");
                }
            }
        }, errorHandler));

        subscriptions.add(RxView.clicks(linkedinItem).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Uses the same rule as Instagram: a token that is non-null, non-empty and not
                // "<null>" means LinkedIn is connected.
                if (profile.getLinkedinAccessToken() != null && !profile.getLinkedinAccessToken().equals("") && !profile.getLinkedinAccessToken().equals("<null>")) {
                    String title = "Disconnect";
                    String body = "Are you sure you want to disconnect LinkedIn?";
                    String yes = "OK";
                    String no = "CANCEL";
                    DialogUtils.buildFullscreenDialog(activity, title, body, 0, yes, no, false, new DialogCallback() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onShow(Dialog dialog) {
                            // The disconnected state is written as "<null>" for the token, null
                            // for the profile data and expiry, and an empty string for the user
                            // id.
                            profile.setLinkedinAccessToken("<null>");
                            profile.setLinkedin(null);
                            profile.setLinkedinUserId("");
                            profile.setLinkedinExpiresOn(null);
                            session.trackEventWithTwoParams("connect_linkedin", "connectedlinkedin", "no", "source", "editprofile");
                            user.updateProfileToServer(null);
                            profileChanged = true;
                            refreshViews(true, true);
                            dialog.dismiss();
                        }

                        @Override
                        public void onHide(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, 0);
                } else {
                    // When not connected, the activity's LinkedIn connect flow is started instead.
                    activity.openLinkedIn("editprofile");
                }
            }
        }, errorHandler));

        subscriptions.add(RxView.clicks(faqsButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The analytics event is recorded before the help center is opened.
                session.trackEventByName("account_help");
                session.openHelpCenter(activity);
            }
        }, errorHandler));

        // Not throttled. Reading isChecked inside the click handler gives the switch's state after
        // the toggle.
        subscriptions.add(RxView.clicks(discoveryToggle).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (profile != null) {
                    // The event is logged only when the new state differs from the stored one. The
                    // save and the bus publish below run in both cases.
                    if (profile.getDiscoverable() != discoveryToggle.isChecked()) {
                        session.trackSimpleEvent("account_discovery_changed", "discovery", discoveryToggle.isChecked() ? "yes" : "no");
                    }
                    profile.setDiscoverable(discoveryToggle.isChecked());
                    user.updateProfileToDatabase(profile, null);
                    profileChanged = true;
                    // Publishes true on the shared boolean bus. The same call follows a successful
                    // dislike reset.
                    DefaultBooleanStateBus.publish(true);
                }
            }
        }, errorHandler));

        subscriptions.add(RxView.clicks(resetDislikesButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Only VIP profiles get the reset confirmation. Everyone else is sent to the VIP
                // offer instead.
                if (profile.isVip()) {
                    DialogUtils.buildFullscreenDialog(activity, "Reset dislikes", "Reset all your previous dislikes and see all potential matches you passed on again.", AppResources.DrawableRes.reset_dislikes_confirmation_popup_ic, "RESET DISLIKES", "CANCEL", false, new DialogCallback() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onShow(Dialog dialog) {
                            // The success dialog is created first, and its ActionCallback is
                            // handed to resetDislikes. That callback is only invoked once the
                            // server reports success.
                            final ActionCallback action = DialogUtils.showFullscreenDialog(activity, "Your dislikes have been reset", null, AppResources.DrawableRes.success_big_green_ic, 1500);
                            resetDislikes(action);
                            dialog.dismiss();
                        }

                        @Override
                        public void onHide(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, 0);
                } else {
                    // The argument 6 is passed to showGetVip as it is.
                    if (activity instanceof MainActivity) {
                        session.trackEventByName("editprofileresetdislikes");
                        if (activity != null) activity.showGetVip(6);
                    }
                }
            }
        }, errorHandler));

        subscriptions.add(RxView.clicks(deleteButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Account deletion is handled by DeleteAccountDialog, which receives the activity
                // and the session.
                DeleteAccountDialog.show(activity, session);
            }
        }, errorHandler));

        // Each profile published on the bus replaces the edited instance. Edits made before that
        // apply only to the old object unless they were already saved.
        subscriptions.add(ProfileBus.getProfiles().subscribe(new Action1<Profile>() {
            @Override
            public void call(Profile profile) {
                EditProfilePresenter.this.profile = profile;
                profileChanged = true;
                refreshViews(true, true);
            }
        }));

        // Only swap and delete changes are handled, and any other type is ignored. refreshPhotos
        // is false because the grid made the change itself, so the photo list is not rebuilt here.
        subscriptions.add(photoGridManager.getChanges().subscribe(new Action1<EditProfilePhotosPresenter.PhotoChange>() {
            @Override
            public void call(EditProfilePhotosPresenter.PhotoChange change) {
                if (change.type == EditProfilePhotosPresenter.PhotoChange.ChangeType.swap) {
                    profileChanged = true;
                    refreshViews(false, false);
                } else if (change.type == EditProfilePhotosPresenter.PhotoChange.ChangeType.delete) {
                    profileChanged = true;
                    refreshViews(false, false);
                }
            }
        }));

        subscriptions.add(RxView.clicks(shareEventsButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                try {
                    // Both the File and the InputStream point at the same app-private file
                    // "running_events_stream". If it is missing, openFileInput throws and the
                    // FileNotFoundException handler below catches it.
                    final File streamFile = new File(activity.getFilesDir(), "running_events_stream");
                    final InputStream inputStream = activity.openFileInput("running_events_stream");
                    final InputStreamReader streamReader = new InputStreamReader(inputStream);
                    // The list is built by the events service from the file and the reader.
                    JSONArray stream = events.getRunningEventStream(streamFile, streamReader);

                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Events - " + activity.getString(AppResources.StringResources.app_name));
                    final StringBuilder sb = new StringBuilder();
                    // Each event is turned into a numbered entry. For example, an event named "a"
                    // with no properties becomes "1. a\nProperties: {}\n\n". The org.json object
                    // is parsed again with Gson to read its fields. If a JSONException occurs, the
                    // loop stops, but the text built so far is still shared.
                    try {
                        for (int i = 0; i < stream.length(); i++) {
                            final JSONObject event = stream.getJSONObject(i);
                            final JsonObject json = (JsonObject) new JsonParser().parse(event.toString());

                            sb.append((i + 1) + ". ");
                            sb.append(json.get("eventname").getAsString() + "\nProperties: ");
                            sb.append(json.get("properties").getAsJsonObject() + "\n\n");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The whole list goes as plain text to whichever app the user picks for
                    // ACTION_SEND.
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());
                    activity.startActivity(intent);
                } catch (FileNotFoundException e) {
                    // If the stream file does not exist, nothing is shared and only the stack
                    // trace is printed.
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            // Errors from the share stream are dropped without any message.
            @Override
            public void call(Throwable throwable) {

            }
        }));
    }

    /**
     * Does nothing while profile is null. refreshPhotos rebuilds the photo list. refreshAbout
     * reloads the bio text, and it is false when the call comes from the bio watcher itself, so
     * the text being typed is not overwritten.
     */
    public void refreshViews(boolean refreshPhotos, boolean refreshAbout) {
        if (profile != null) {
            if (refreshPhotos && photoGridManager != null) {
                photoGridManager.setUpPhotoList();
            }
            // The photos item counts as complete only from 4 pictures up. With 3 pictures it stays
            // incomplete. The values 20, 10, 10 and 10 are passed to the four items as they are.
            photosCompleteItem.setComplete(profile.getPictureUrls() != null && profile.getPictureUrls().size() >= 4);
            photosCompleteItem.setValue(20);
            photosCompleteItem.updateView();

            // The watcher is removed before setText and added back afterwards. That way this
            // update does not set headlineChanged or run the newline check.
            headline.removeTextChangedListener(headlineWatcher);
            headline.setHint(profile.getOccupation());
            headline.setText(profile.getProfileTitle(true));
            headline.addTextChangedListener(headlineWatcher);
            aboutCompleteItem.setComplete(profile.getAbout() != null && !profile.getAbout().equals(""));
            aboutCompleteItem.setValue(10);
            aboutCompleteItem.updateView();

            // bio text is only reset when refreshAbout is true. This means the refreshViews(false,
            // false) call inside bioWatcher does not set the text again and start the watcher once
            // more.
            if (refreshAbout) {
                bio.removeTextChangedListener(bioWatcher);
                bio.setText(profile.getAbout());
                bio.addTextChangedListener(bioWatcher);
            }

            traitsCompleteItem.setValue(10);
            // Complete when there is at least one interest. The interests are shown joined with ",
            // ", so {"a","b"} is shown as "a, b".
            if (profile.getProfileInterests() != null && profile.getProfileInterests().length > 0) {
                traitsCompleteItem.setComplete(true);
                traitsTextView.setText(TextUtils.join(", ", profile.getProfileInterests()));
            } else {
                traitsCompleteItem.setComplete(false);
                traitsTextView.setText("");
            }
            traitsCompleteItem.updateView();

            // Only the Instagram links decide whether the socials item is complete. The LinkedIn
            // state changes its own item's display and nothing more.
            socialsCompleteItem.setValue(10);
            instagramItem.setConnected(false);
            instagramItem.setSocialIcon(AppResources.DrawableRes.instagram_ic);
            instagramItem.setSocialName("Instagram");

            linkedinItem.setSocialIcon(AppResources.DrawableRes.linkedin_ic);
            linkedinItem.setSocialName("Linkedin");

            // LinkedIn counts as connected under the same token rule used in the click handler.
            if (profile != null && profile.getLinkedinAccessToken() != null && !profile.getLinkedinAccessToken().equals("")
                    && !profile.getLinkedinAccessToken().equals("<null>") && !profile.getLinkedinAccessToken().equals("<null>")) {
                linkedinItem.setConnected(true);
            } else {
                linkedinItem.setConnected(false);
            }
            // Instagram counts as connected only when at least one link is stored, not by its
            // token. So a token without links still shows as disconnected.
            if (profile.getInstagramLinks() != null && profile.getInstagramLinks().length > 0) {
                instagramItem.setConnected(true);
                socialsCompleteItem.setComplete(true);
            } else {
                instagramItem.setConnected(false);
                socialsCompleteItem.setComplete(false);
            }
            instagramItem.updateView();
            linkedinItem.updateView();
            socialsCompleteItem.updateView();

            // An absent age is shown as an empty string. Otherwise the number is shown.
            age.setText(String.valueOf(profile.getAge() == null ? "" : profile.getAge()));
            height.setText((profile.getHeight() != null ? ValueFormatter.formatHeight(profile.getHeight()) : ""));
            religion.setText(profile.getReligion());
            community.setText(profile.getCommunity());
            education.setText(profile.getEducation());
            occupation.setText(profile.getOccupation());
            discoveryToggle.setChecked(profile.getDiscoverable());

            // The share-events button is only ever hidden here, never shown again. When
            // BaseApp.isGooglePlay is false, its visibility from the layout is left as it is.
            if (BaseApp.isGooglePlay) {
                shareEventsButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The clickable part covers only the words "our rules" in the fixed sentence below.
     */
    private void setupPhotoGuidelines() {

        final Spanned guidelinesText = Html.fromHtml("Make sure your first picture follows our rules");
        SpannableString ss = new SpannableString(guidelinesText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openPhotoGuidelines();
            }
        };
        // Index 37 is where "our" starts, and 46 is the full length of the 46-character sentence,
        // so the span ends at the last character.
        ss.setSpan(clickableSpan, 37, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        photoGuidelinesText.setText(ss);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        photoGuidelinesText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Its only work is to ask the photo grid to reopen its photo source dialog, when the grid
     * exists.
     */
    public void releaseResources() {
        if (photoGridManager != null) photoGridManager.reopenPhotoSourceDialog();
    }

    private void openPhotoGuidelines() {
        PhotoGuidelinesDialog.showPhotoGuidelines(activity);
    }

    /**
     * The keyboard is hidden before the picker opens. The dialog is shown through a new
     * transaction with the tag "SettingsListFrag".
     */
    private void showSettingsDialog(SettingsListDialog dialog) {
        if (dialog != null) {
            hideKeyboard();
            dialog.show(activity.getSupportFragmentManager().beginTransaction(), "SettingsListFrag");
        }
    }

    /**
     * A new traits fragment is created every time and shown with the tag "ProfileTraitsFrag".
     */
    private void showTraitsDialog() {
        PersonalTraitsFragment dialog = new PersonalTraitsFragment();
        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "ProfileTraitsFrag");
    }

    /**
     * The bio field is passed as the view the keyboard is hidden from.
     */
    private void hideKeyboard() {
        DateMediaUtils.hideKeyboard(activity, bio);
    }

    /**
     * First runs the bulk like/dislike call with a null argument. The reset request is only made
     * after that call emits a value. The action is only invoked when the response contains a
     * success body.
     */
    public void resetDislikes(final ActionCallback action) {
        decision.bulkLikeDislike(null).flatMap(new Func1<Boolean, Observable<ResetDislikesResponse>>() {
            @Override
            public Observable<ResetDislikesResponse> call(Boolean aBoolean) {
                return user.resetDislikes();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResetDislikesResponse>() {
                    @Override
                    public void call(ResetDislikesResponse response) {
                        // When the response has no success body, nothing happens. The success
                        // dialog's action is not invoked, and no event is tracked.
                        if (response.success != null) {
                            action.onAction();
                            // The stored total is compared with the sum of the three counts sent
                            // back. For example, with bonus 2, bought 5 and daily 10 the sum is
                            // 17. A stored total of 12 differs, so all three counts are
                            // overwritten and saved locally.
                            if (profile.getDils() != response.success.dilsBonus + response.success.dilsBought + response.success.dilsDaily) {
                                profile.setDilsDaily(response.success.dilsDaily);
                                profile.setDilsBonus(response.success.dilsBonus);
                                profile.setDilsBought(response.success.dilsBought);
                                user.updateProfileToDatabase(profile, null);
                            }
                            // The event records the dislikes performed count as it stood on the
                            // profile, together with the source screen.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("dislikesbeforereset", String.valueOf(profile.getnPerformedDislikes()));
                            map.put("source", "editprofile");
                            DefaultBooleanStateBus.publish(true);
                            session.trackEvent("account_resetdislikes", map);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures of either request are ignored, and the user gets no message.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Each keystroke sets the flags in onTextChanged. Then afterTextChanged updates the counter,
     * copies the text into the profile and refreshes the views without reloading the bio. This
     * keeps the watcher from running itself again.
     */
    public TextWatcher bioWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            profileChanged = true;
            bioChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The text is only copied into the profile in memory here. It is not written to
                // the database or the server.
                aboutMeCount.setText(bio.getText().length() + "/280");
                saveAbout();
                refreshViews(false, false);
            } catch (Exception e) {
                e.fillInStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A new line in the headline is not accepted. The field is reset to the stored title, and the
     * profile title is updated only for single-line text.
     */
    public TextWatcher headlineWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            profileChanged = true;
            headlineChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (!isSingleLine(s.toString())) {
                    // This setText runs while the watcher is still attached, so it calls the
                    // watcher again. The stored title is single-line, so that nested call takes
                    // the else branch and saves the same title.
                    headline.setText(profile.getProfileTitle(true));
                    headline.setSelection(headline.getText().toString().length());
                } else {
                    // For example, "Hello" shows as 5/50 and becomes the profile title right away.
                    headlineCount.setText(s.toString().length() + "/50");
                    profile.setProfileTitle(s.toString());
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Copies the bio text into the profile. A NullPointerException is printed and also reported
     * through the session as a client assert.
     */
    private void saveAbout() {
        try {
            profile.setAbout(bio.getText().toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
            session.trackClientAssert(e);
        }
    }

    /**
     * Cancels every stream started by bindSubscriptions, then sets the field to null so the next
     * bind starts with a new set. The photo grid is detached when it exists.
     */
    protected void unbindSubscriptions(final EditProfileSupport presenter) {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (photoGridManager != null) photoGridManager.detach();
    }

    /**
     * Has a side effect: when the value contains a newline, it shows a toast as well as returning
     * false.
     */
    private boolean isSingleLine(String value) {
        if (value.contains("\n")) {
            Toast.makeText(activity, "Sorry, you can't enter a new line here!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
