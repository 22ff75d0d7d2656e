/*
 * Shows a placeholder screen for a user hidden from matching, with a button that opens the profile
 * editor. It returns to home once the profile becomes discoverable. While resumed it subscribes to
 * ProfileBus, and a discoverable profile triggers navigateHome, which switches to the Home tab and
 * notifies the listener. The subscription lives from onResume to onPause, so profile updates
 * published while paused are not seen.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.fragment.editprofile.EditProfileDialog;
import co.melvono.datinglibrary.ui.fragment.main.TabEvent;
import co.melvono.datinglibrary.util2.ProfileBus;
import co.melvono.datinglibrary.events.DefaultBooleanStateBus;
import co.melvono.datinglibrary.events.MainEventBus;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ProfileHiddenMatchesFragment extends Fragment {

    @Inject UserModel userModel;
    private CompositeSubscription subscriptions;
    private HiddenMatchesListener listener;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutIds.fragment_profile_hidden_matches, container, false);

        Button editFilters = (Button) rootView.findViewById(AppResources.IdRes.settings_button);
        editFilters.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                openEditProfile();
            }
        });

        // Injection runs after the views are built, so userModel is unset until onCreateView has
        // returned.
        ComponentHolder.getComponent().inject(this);
        return rootView;
    }

    // OPEN filters if user wants to change their prefs
    private void openEditProfile() {
        EditProfileDialog dialog = new EditProfileDialog();
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "EditProfileFrag");
    }

    public void setListener(HiddenMatchesListener listener) {
        this.listener = listener;
    }

    @Override public void onResume() {
        super.onResume();
        // The null check stops a second subscription if onResume runs again without an onPause in
        // between.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
            subscriptions.add(ProfileBus.getProfiles().subscribe(new Action1<Profile>() {
                @Override public void call(Profile profile) {
                    if (profile.getDiscoverable()) {
                        navigateHome();
                    }
                }
            }));
        }
    }

    /**
     * Without a listener nothing happens, not even the tab switch. With one, the order is: publish
     * the Home tab event, report filters done, request a home refresh, then publish true on the
     * boolean state bus.
     */
    public void navigateHome() {
        if (listener != null) {
            MainEventBus.publish(new TabEvent(TabEvent.Tab.Home, true, false, false));
            listener.onFiltersDone();
            listener.onHomeRefresh();
            DefaultBooleanStateBus.publish(true);
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // Reset to null so the next onResume builds a new one; an unsubscribed
            // CompositeSubscription cannot be reused.
            subscriptions = null;
        }
    }

    /**
     * Implemented by the host so it can react when the user becomes discoverable again.
     */
    public interface HiddenMatchesListener {
        void onFiltersDone();
        void onHomeRefresh();
    }
}
