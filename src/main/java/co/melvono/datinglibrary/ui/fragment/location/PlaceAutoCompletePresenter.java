/*
 * Drives a place autocomplete field: the constructor seeds a suggestion adapter with a header row
 * plus popular cities and attaches it to the text view. attachView stores the PresenterView, links
 * the view's text stream with the text view through SubscriptionMerger, and routes dropdown taps
 * to onPlaceSelected. onPlaceSelected turns the tapped suggestion into a LatLng, either directly
 * from a locally built PlacePrediction or through an asynchronous Places GeoDataApi lookup by
 * place id. Until attachView has run, view is null and taps produce no callbacks.
 */
package co.melvono.datinglibrary.ui.fragment.location;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import co.melvono.datinglibrary.cloud.SearchLocation;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.SubscriptionMerger;
import co.melvono.datinglibrary.events.TextViewBinding;
import co.melvono.datinglibrary.events.ValueBinding;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PlaceAutoCompletePresenter extends BaseComponent {

    /**
     * Implemented by the screen that owns the field: it supplies text changes and receives the
     * chosen text and its resolved coordinates.
     */
    public interface PresenterView {

        void onLocationSelected(String location);

        void onLatLngResolved(LatLng latLng);

        Observable<String> getTextChanges();
    }

    private final PlaceAutoCompleteTextView textView;
    private final TextViewBinding textChangeHelper;
    private final GoogleApiClient apiClient;
    private final PlaceSuggestionAdapter suggestionAdapter;
    private PresenterView view;
    /**
     * Created in attachView and holds the click and text-sync subscriptions together.
     */
    private CompositeSubscription subscriptions;

    public PlaceAutoCompletePresenter(PlaceAutoCompleteTextView textView, GoogleApiClient apiClient, List<SearchLocation> popularCities) {
        this.textView = textView;
        textChangeHelper = new TextViewBinding(textView);
        this.apiClient = apiClient;

        Context context = textView.getContext();


        AutocompleteFilter.Builder builder = new AutocompleteFilter.Builder()
            .setTypeFilter(5);
        ArrayList<PlacePrediction> nearbyLocations = new ArrayList<>();

        if (popularCities != null && popularCities.size() > 0) {
            // The header is built with coordinates 0, 0, so PlacePrediction leaves its LatLng null
            // and tapping it resolves nothing.
            nearbyLocations.add(new PlacePrediction("Popular locations:", "", 0, 0));
            for (SearchLocation city : popularCities) {
                // The secondary line is "state, country" when a state is present, for example "CA,
                // US", and otherwise the country alone.
                PlacePrediction prediction = new PlacePrediction(
                    city.getCity(),
                    (city.getState() != null && !city.getState().isEmpty()) ? city.getState() + ", " + city.getCountry() : city.getCountry(),
                    city.getLatitude(),
                    city.getLongitude()
                );
                nearbyLocations.add(prediction);
            }
        }

        // No bounds are passed, so remote lookups are limited only by the filter built above.
        suggestionAdapter = new PlaceSuggestionAdapter(context, apiClient, nearbyLocations, null, builder.build());
        textView.setAdapter(suggestionAdapter);

    }

    protected void attachView(final PresenterView viewModel) {
        this.view = viewModel;

        subscriptions = new CompositeSubscription();
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(textView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onTextChanged(aVoid);
            }
            public void onTextChanged(Void view) {
            }
        }));

        // Bridges the view for the merger: observe exposes the view's text changes and setValue
        // forwards a value to onLocationSelected.
        ValueBinding<String> placeInputbinding = new ValueBinding<String>() {

            @Override
            public Observable<String> observe() {
                return viewModel.getTextChanges();
            }

            @Override
            public void setValue(String location) {
                viewModel.onLocationSelected(location);
            }
        };
        // Both bindings are synced with updates delivered on the Android main thread scheduler.
        subscriptions.add(SubscriptionMerger.syncLatestChanges(placeInputbinding, textChangeHelper, AndroidSchedulers.mainThread()));

        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPlaceSelected(position);
            }
        });

    }

    /**
     * Works on the adapter's current list, so the position has to match what the dropdown is
     * showing.
     */
    public void onPlaceSelected(final int position) {
        if (view != null) {
            com.google.android.gms.location.places.AutocompletePrediction item = suggestionAdapter.getPredictionAt(position);
            // Locally built predictions always return a null place id, so they take this branch
            // and use their stored coordinates with no network call.
            if (item.getPlaceId() == null){
                // Manually set cached place for nearby locations
                if (item instanceof PlacePrediction && ((PlacePrediction) item).getLatLng() != null && view != null) {
                    view.onLatLngResolved(((PlacePrediction)item).getLatLng());
                }
            } else {
                // Google predictions carry a place id, and the place's coordinates are fetched
                // asynchronously.
                Places.GeoDataApi.getPlaceById(apiClient, suggestionAdapter.getPredictionAt(position).getPlaceId()).setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        // The buffer is released on both the failure path and the success path.
                        if (!places.getStatus().isSuccess()) {
                            // Request did not complete successfully
                            places.release();
                            return;
                        }

                        // Get the place from the buffer.
                        LatLng latLng = places.get(0).getLatLng();
                        // Checked again because this callback arrives some time after the tap.
                        if (view != null) {
                            view.onLatLngResolved(latLng);
                        }

                        places.release();
                    }
                });
            }
        }
    }
}
