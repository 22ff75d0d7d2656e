/*
 * Runs the screen shown when there are no more profiles, offering to widen the user's filters,
 * reset past dislikes (VIP only), or open the filter dialog. onCreateView injects the models,
 * binds the views and wires the three buttons. Widening and resetting each run an Rx request whose
 * subscription lives in a CompositeSubscription that onResume creates and onPause cancels. Every
 * outcome, whether success, failure or filter dialog completion, ends in returnHome or
 * onFiltersDone, which switch to the Home tab and notify the listener. setListener and
 * setWidenButtonVisible must be called before the view is created to take effect.
 */
package co.melvono.datinglibrary.ui.fragment.WidenFilters;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.cloud.response.ResetDislikesResponse;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.events.DefaultBooleanStateBus;
import co.melvono.datinglibrary.events.MainEventBus;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.filter.FilterDialog;
import co.melvono.datinglibrary.ui.fragment.main.TabEvent;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements FilterChangeListener so that the FilterDialog opened by showFilterDialog reports back
 * through onFiltersDone.
 */
public class WidenFiltersFragment extends Fragment implements FilterDialog.FilterChangeListener {

    @Inject
    UserModel user;

    @Inject
    PotentialMatchModel potentialMatch;

    @Inject
    AnalyticsTracker analytics;

    @Inject
    VariablesModel variables;

    @BindView(co.melvono.datinglibrary.R.id.button_widen_filters)
    Button widenFiltersButton;

    @BindView(co.melvono.datinglibrary.R.id.button_reset_dislikes)
    Button resetDislikesButton;

    @BindView(co.melvono.datinglibrary.R.id.button_filter)
    ImageView filtersButton;

    @BindView(co.melvono.datinglibrary.R.id.no_more_profiles_desc)
    TextView desc;

    @Inject
    DecisionModel decision;

    /**
     * Taken once from user in onCreateView; the VIP check, the dislike count and the dils update
     * all use this same object.
     */
    private Profile profile;
    private BaseApp app;
    private View rootView;
    /**
     * Read only in onCreateView, so a change after the view exists has no effect until the view is
     * recreated.
     */
    private boolean showWidenButton = true;

    /**
     * Created in onResume and nulled in onPause; the request methods recreate it if they find it
     * null.
     */
    private CompositeSubscription subscriptions;
    private MainActivity mainActivity;

    /**
     * May stay null, in which case returnHome and onFiltersDone do nothing at all, not even the
     * tab switch.
     */
    private FiltersListener listener;

    public interface FiltersListener {
        void onFiltersDone();
        void onHomeRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.LayoutRes.fragment_widen_filters, container, false);
        // Casts without a check, so hosting this fragment in any other activity throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        app = (BaseApp) mainActivity.getApplication();
        // Injection must come before user.getProfile, because user is null until it is injected.
        ComponentHolder.getComponent().inject(this);
        profile = user.getProfile();
        // Assigns the @BindView fields; the listener setup below would hit null views if this ran
        // later.
        ButterKnife.bind(this, rootView);

        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        resetDislikesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VIP users get the confirmation dialog; others are sent to the VIP screen
                // through the else branch.
                if (profile.isVip()) {
                    DialogUtils.buildFullscreenDialog(
                            mainActivity,
                            "Reset dislikes",
                            "Reset all your previous dislikes and see all potential matches you passed on again.",
                            AppResources.DrawableRes.reset_dislikes_confirmation_popup_ic,
                            "RESET DISLIKES",
                            "CANCEL",
                            false,
                            new DialogCallback() {
                                @Override
                                public void onDismiss() {

                                }

                                // onShow starts the reset and then closes the dialog. onDismiss is
                                // empty, so dismissing any other way leaves the dislikes
                                // untouched.
                                @Override
                                public void onShow(Dialog dialog) {
                                    resetDislikes();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onHide(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, 0);

                }

                else if (mainActivity instanceof MainActivity) {
                    // Sets the analytics source before asking MainActivity to show the VIP screen
                    // with argument 6.
                    analytics.setSource("widenfiltersresetdislikes");
                    if (mainActivity != null) {
                        mainActivity.showGetVip(6);
                    }
                }
            }


        });

        // When false, the description text is left as the layout defines it, and the widen button
        // keeps its layout visibility and gets no click handler.
        if (showWidenButton) {
            desc.setText("Let us expand your filters so you see more people, or reset your dislikes.");
            widenFiltersButton.setVisibility(View.VISIBLE);
            widenFiltersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics.trackEventByName("home_widenfilters_click");
                    requestWidenFilters();
                }
            });
        }



        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, which unsubscribes and nulls this, so each resumed session starts
        // with an empty set.
        subscriptions = new CompositeSubscription();
    }

    private void requestWidenFilters() {
        // Guards against a click arriving while subscriptions is null, such as after onPause.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        // The Boolean result is ignored. On success the user goes home only once the confirmation
        // dialog is dismissed; on error they go home immediately with no message.
        subscriptions.add(potentialMatch
                .widenFilters()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        analytics.trackEventByName("filters_widened");

                        DialogUtils.buildFullscreenDialog(
                            getActivity(),
                            "Filters expanded",
                            "You can always set them again by clicking the filter icon on the top right.",
                            AppResources.DrawableRes.expanded_filters_ic,
                            null,
                            "GOT IT",
                            true,
                            new DialogCallback() {
                                @Override public void onDismiss() {
                                    returnHome();
                                }
                                @Override public void onShow(Dialog dialog) { }
                                @Override public void onHide(Dialog dialog) {
                                    dialog.dismiss();
                                }
                        }, 1500);
                    }



                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        returnHome();
                    }
                }));

    }

    /**
     * Runs only from the VIP confirmation dialog.
     */
    private void resetDislikes() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        // Runs bulkLikeDislike(null) first and then, for each value it emits, user.resetDislikes.
        // retry(2) resubscribes the whole chain, bulk call included, up to two more times, so at
        // most three attempts are made before the error handler runs.
        subscriptions.add(
            decision.bulkLikeDislike(null)
            .flatMap(new Func1<Boolean, Observable<ResetDislikesResponse>>() {
                @Override
                public Observable<ResetDislikesResponse> call(Boolean result) {
                    return user.resetDislikes();
                }
            })
            .retry(2)
        .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResetDislikesResponse>() {
                    @Override
                    public void call(ResetDislikesResponse response) {

                        HashMap<String, String> parameters = new HashMap<>();
                        // Reads the dislike count from the cached profile, the value held before
                        // the reset.
                        parameters.put("dislikesbeforereset", String.valueOf(profile.getnPerformedDislikes()));
                        parameters.put("source", "nomorepotentialmatches");
                        analytics.trackEvent("account_resetdislikes", parameters);


                        DialogUtils.showFullscreenDialog(
                                mainActivity,
                                "Your dislikes have been reset",
                                null,
                                AppResources.DrawableRes.success_big_green_ic,
                                1500
                        ).onAction();


                        // Navigates home before the dils check below, so that update happens after
                        // the listener has already been told to refresh.
                        returnHome();

                        // check if dils changed
                        int totalDils = response.success.dilsBonus + response.success.dilsBought + response.success.dilsDaily;
                        if (profile.getDils() != totalDils) {
                            profile.setDilsDaily(response.success.dilsDaily);
                            profile.setDilsBonus(response.success.dilsBonus);
                            profile.setDilsBought(response.success.dilsBought);
                            user.updateProfileToDatabase(profile, null);
                        }

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Reached only once all retries have failed; it shows a message on
                        // rootView and still returns home.
                        Snackbar.make(rootView, "Unable to reset your dislikes", Snackbar.LENGTH_LONG).show();
                        returnHome();
                    }
                })
        );


    }

    /**
     * Registers this fragment as the change listener, so finishing the dialog calls onFiltersDone
     * below.
     */
    private void showFilterDialog() {
        FilterDialog filterDialog = new FilterDialog();
        filterDialog.setChangeListener(this);
        filterDialog.show(mainActivity.getSupportFragmentManager().beginTransaction(), "filterDialog");
    }

    public void setListener(FiltersListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        // Unsubscribing cancels any widen or reset request still in flight, so its callbacks will
        // not touch views after the fragment has paused.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.onPause();
    }

    /**
     * Same as onFiltersDone, but it also publishes true on DefaultBooleanStateBus. It is used
     * after widen or reset outcomes, not after the filter dialog.
     */
    public void returnHome() {
        if (listener != null) {
            MainEventBus.publish(new TabEvent(TabEvent.Tab.Home, true, false, false));
            listener.onFiltersDone();
            listener.onHomeRefresh();
            DefaultBooleanStateBus.publish(true);
        }
    }

    /**
     * Called by FilterDialog; it switches to the Home tab and notifies the listener, but does not
     * publish on DefaultBooleanStateBus.
     */
    @Override
    public void onFiltersDone() {
        if (listener != null) {
            MainEventBus.publish(new TabEvent(TabEvent.Tab.Home, true, false, false));
            listener.onFiltersDone();
            listener.onHomeRefresh();
        }
    }

    public void setWidenButtonVisible(boolean showWidenButton) {
        this.showWidenButton = showWidenButton;
    }
}
