/*
 * Supplies the six pages of the onboarding pager: a photos page at position 0, then
 * SettingsListDialog pickers for religion, community, education, occupation and height. Each
 * picker records the chosen value on the user's profile, logs an analytics event, writes the
 * profile to the database and then reports to the shared OnboardingCallback. The callback is given
 * to the photos page both when the adapter is built and whenever the pager instantiates position
 * 0, so a page restored by the fragment manager also gets it.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.ui.fragment.settings.SettingsListDialog;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.ValueFormatter;

public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept public, and replaced in instantiateItem with the instance the pager actually uses at
     * position 0.
     */
    public OnboardingPhotosPage photosPage;

    /**
     * Filled by the injection call in the constructor; getItem reads all three, so they must be
     * set before the pager asks for a page.
     */
    UserModel userModel;
    AnalyticsTracker analyticsTracker;
    VariablesModel variablesModel;

    private Context context;
    /**
     * Refreshed from userModel on every getItem call; the picker listeners read this field when
     * clicked, so they act on the profile fetched by the most recent getItem call.
     */
    private Profile profile;

    /**
     * Receives every selection, cancel and height event from the pickers; the same object is also
     * handed to the photos page.
     */
    public OnboardingCallback listener;

    public OnboardingPagerAdapter(FragmentManager fm, OnboardingCallback listener, Context context) {
        super(fm);
        // Injection runs first so the injected fields are ready before any page is created.
        ComponentHolder.getComponent().inject(this);
        photosPage = new OnboardingPhotosPage();
        photosPage.setCallback(listener);
        this.context = context;
        this.listener = listener;
    }

    /**
     * A photos page that the fragment manager restored was not built here, so it gets the
     * callback now.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            photosPage = (OnboardingPhotosPage) item;
            photosPage.setCallback(listener);
        }
        return item;
    }

    /**
     * Must match the cases in getItem: positions 0 to 5 each produce a page, and any other
     * position reaches the default branch and gets null.
     */
    @Override
    public int getCount() {
        // return 6 fragments, including the onboarding photos fragment
        return 6;
    }

    @Override
    public Fragment getItem(int position) {
        // The profile is read again on each call, so each new picker starts from the currently
        // stored values.
        profile = userModel.getProfile();
        Fragment fragment = null;
        switch (position) {
            case 0:
                // Returns the photos page set up by the constructor or instantiateItem rather than
                // building a new one.
                fragment = photosPage;
                break;

            case 1:
                // Each list picker is given its options, the profile's current value for that
                // field, a listener, a title and the unswipable settings layout.
                fragment = SettingsListDialog.newInstance(
                    variablesModel.getVariables().getReligionList(),
                    profile.getReligion(),
                    new SettingsListDialog.OptionPickerListener() {
                        @Override
                        public void onSelected(SettingsListDialog dialog, String item, int position) {
                            // Every picker listener follows the same steps: record the value on
                            // the profile, log the event, save the profile to the database, then
                            // notify the callback, so the callback runs after the new value is
                            // stored.
                            analyticsTracker.trackSimpleEvent("signup_profiledetails_changed", "profiledetail", "religion");
                            profile.setReligion(item);
                            userModel.updateProfileToDatabase(profile, null);
                            listener.onSelectionChanged();
                        }

                        @Override
                        public void onBack(SettingsListDialog dialog) {
                            // Backing out leaves the profile untouched; it only tells the
                            // callback.
                            listener.onSelectionCancelled();
                        }
                    },
                    "Religion",
                    AppResources.LayoutIds.fragment_settings_unswipable
                );
                break;

            case 2:
                fragment = SettingsListDialog.newInstance(
                    variablesModel.getVariables().getCommunityList(),
                    profile.getCommunity(),
                    new SettingsListDialog.OptionPickerListener() {
                        @Override
                        public void onSelected(SettingsListDialog dialog, String item, int position) {
                            profile.setCommunity(item);
                            analyticsTracker.trackSimpleEvent("signup_profiledetails_changed", "profiledetail", "community");
                            userModel.updateProfileToDatabase(profile, null);
                            listener.onSelectionChanged();
                        }

                        @Override
                        public void onBack(SettingsListDialog dialog) {
                            listener.onSelectionCancelled();
                        }
                    },
                    "Community",
                    AppResources.LayoutIds.fragment_settings_unswipable
                );
                break;

            case 3:
                fragment = SettingsListDialog.newInstance(
                    variablesModel.getVariables().getEducationsList(),
                    profile.getEducation(),
                    new SettingsListDialog.OptionPickerListener() {
                        @Override
                        public void onSelected(SettingsListDialog dialog, String item, int position) {
                            profile.setEducation(item);
                            analyticsTracker.trackSimpleEvent("signup_profiledetails_changed", "profiledetail", "education");
                            userModel.updateProfileToDatabase(profile, null);
                            listener.onSelectionChanged();
                        }

                        @Override
                        public void onBack(SettingsListDialog dialog) {
                            listener.onSelectionCancelled();
                        }
                    },
                    "Education",
                    AppResources.LayoutIds.fragment_settings_unswipable
                );
                break;

            case 4:
                fragment = SettingsListDialog.newInstance(
                    variablesModel.getVariables().getOccupationList(),
                    profile.getOccupation(),
                    new SettingsListDialog.OptionPickerListener() {
                        @Override
                        public void onSelected(SettingsListDialog dialog, String item, int position) {
                            profile.setOccupation(item);
                            analyticsTracker.trackSimpleEvent("signup_profiledetails_changed", "profiledetail", "occupation");
                            userModel.updateProfileToDatabase(profile, null);
                            listener.onSelectionChanged();
                        }

                        @Override
                        public void onBack(SettingsListDialog dialog) {
                            listener.onSelectionCancelled();
                        }
                    },
                    "Career",
                    AppResources.LayoutIds.fragment_settings_unswipable
                );
                break;

            case 5:
                // Options come from a string array resource instead of the variables list; an
                // existing height is turned into display text with ValueFormatter, or an empty
                // string is passed when no height is set.
                fragment = SettingsListDialog.newInstance(
                        context.getResources().getStringArray(AppResources.ArrayRes.height),
                        (profile.getHeight() != null) ? ValueFormatter.formatHeight(profile.getHeight()) : "",
                        new SettingsListDialog.OptionPickerListener() {
                            // Unlike the other pickers this stores a value derived from the list
                            // position, not the chosen text, and reports through onHeightChanged.
                            @Override
                            public void onSelected(SettingsListDialog dialog, String selection, int position) {
                                analyticsTracker.trackSimpleEvent("signup_profiledetails_changed", "profiledetail", "height");

                                // list positions map to height values starting at 53
                                profile.setHeight(position + 53);
                                // For example, position 0 stores 53 and position 10 stores 63, so
                                // the order of the height array has to line up with this offset.
                                userModel.updateProfileToDatabase(profile, null);
                                listener.onHeightChanged();
                            }

                            @Override
                            public void onBack(SettingsListDialog dialog) {
                                listener.onSelectionCancelled();
                            }
                        },
                        "Height",
                        AppResources.LayoutIds.fragment_settings_unswipable
                );

            default:
                break;
        }

        // Null only for positions outside 0 to 5.
        return fragment;
    }


}
