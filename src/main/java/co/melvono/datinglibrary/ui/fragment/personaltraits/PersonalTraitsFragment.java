/*
 * Full-screen dialog where the user toggles personality traits shown as chips in a horizontal
 * staggered grid. It loads the current traits from the profile and edits a local list as chips are
 * clicked. Only on pause does it write that list back to the profile, send it to the server,
 * publish it on ProfileBus and log how many traits there were before and after. The dialog closes
 * through the cancel button or by dragging from the top edge.
 */
package co.melvono.datinglibrary.ui.fragment.personaltraits;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.adapter.TraitAdapter;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;
import co.melvono.datinglibrary.util.InterestChips;
import co.melvono.datinglibrary.util2.ProfileBus;

import co.melvono.datinglibrary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalTraitsFragment
        extends SwipeBackDialog
        implements TraitAdapter.OnTraitClickListener {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    private TraitAdapter traitsAdapter;

    // keep list of selected traits as a local field to only publish on exit
    private List<String> selectedTraits;
    /**
     * Trait count at load time or at the last save; it is reported as the "before" value in the
     * edit event.
     */
    private int initialTraitCount;

    private boolean traitsChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 2 = DialogFragment.STYLE_NO_FRAME
        setStyle(2, AppResources.StyleRes.DialogSlideBottom);
        // Fills userModel and tracker, which onCreateView and onPause rely on, so it must run
        // before the view is created.
        ComponentHolder.getComponent().inject(this);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SwipeBackLayout layout = (SwipeBackLayout) inflater.inflate(AppResources.LayoutIds.fragment_profile_traits, container, false);
        // The fragment itself handles swipe events through canSwipeBack and onSwipeBackCancelled.
        layout.setOnSwipeBackListener(this);
        // Dragging from the top edge dismisses the dialog through onSwipeBackCancelled.
        layout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        ButterKnife.bind(this, layout);

        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));

        // prepare cancel button
        final ImageView cancelButton = (ImageView) layout.findViewById(AppResources.IdRes.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalTraitsFragment.this.dismiss();
            }
        });

        // Get current selected traits from profile
        Profile userProfile = userModel.getProfile();
        if (userProfile != null && userProfile.getProfileInterests() != null && userProfile.getProfileInterests().length > 0) {
            // Arrays.asList returns a fixed-size list, which is why onTraitClick copies into an
            // ArrayList before adding or removing.
            selectedTraits = Arrays.asList(userProfile.getProfileInterests());
        } else {
            // A missing profile, null interests or an empty array all start from an empty list.
            selectedTraits = new ArrayList<>();
        }
        initialTraitCount = selectedTraits.size();

        // Four spans in a horizontal grid give four rows that scroll sideways.
        StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(
                4,
                StaggeredGridLayoutManager.HORIZONTAL
        );
        mStaggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        recyclerView.setLayoutManager(mStaggeredLayoutManager);
        // onTraitClick replaces selectedTraits with a new list, so the list handed to the adapter
        // here is not changed by later clicks.
        traitsAdapter = new TraitAdapter(getContext(), selectedTraits, this);
        recyclerView.setAdapter(traitsAdapter);

        return layout;
    }

    @Override
    public void onPause() {
         // store the interest selections when the dialog is paused.
        try {
            // Any click sets this, even one that is later undone. It is cleared after the save, so
            // a later pause only saves, publishes and tracks again after another click.
            if (traitsChanged) {
                // ensure that profile is not null
                Profile profile = userModel.getProfile();
                // If the profile is null nothing is saved, but the event below is still logged and
                // the flag is still cleared.
                if (profile != null) {
                    // set profile interests to the selected traits
                    profile.setProfileInterests(selectedTraits.toArray(new String[selectedTraits.size()]));
                    userModel.updateProfileToServer(null);
                    ProfileBus.publish(profile);
                }

                // Example: opening with 3 traits and adding 2 logs pre 3 and post 5;
                // initialTraitCount then becomes 5, so the next save counts from there.
                Map<String, String> eventData = new HashMap<>();
                eventData.put("prenumberoftraits", String.valueOf(initialTraitCount));
                eventData.put("postnumberoftraits", String.valueOf(selectedTraits.size()));
                tracker.trackEvent("personalitytraits_edited", eventData);
                tracker.updateProfileProperties();
                initialTraitCount = selectedTraits.size();
                traitsChanged = false;
            }
        } catch (Exception e) {
            // Any failure during the save is printed and swallowed so that super.onPause still
            // runs.
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackCancelled() {
        dismiss();
    }

    @Override
    public void onTraitClick(TextView view) {
        // A null view is ignored and does not mark the traits as changed.
        if (view != null) {
            traitsChanged = true;
            // Determine if we're inserting the new trait into the list, or removing it, and then style appropriately
            if (selectedTraits.contains(view.getText().toString())) {
                InterestChips.styleInterestView(getActivity(), view, false);
                List<String> updatedTraits = new ArrayList<>(selectedTraits);
                updatedTraits.remove(view.getText().toString());
                selectedTraits = updatedTraits;
            } else {
                InterestChips.styleInterestView(getActivity(), view, true);
                List<String> updatedTraits = new ArrayList<>(selectedTraits);
                updatedTraits.add(view.getText().toString());
                selectedTraits = updatedTraits;
            }
        }
    }

}
