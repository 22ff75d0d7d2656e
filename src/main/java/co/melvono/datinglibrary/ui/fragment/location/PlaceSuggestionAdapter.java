/*
 * Adapter for the place autocomplete dropdown: it starts with the seeded nearby suggestions and
 * replaces them with Places autocomplete results whenever the text filter runs on non-empty text.
 * The Filter fetches synchronously on the filter's worker thread, and publishResults swaps the
 * predictions list on the UI thread. getView reads the same list to fill the city and country
 * lines and to style the first row. getItem returns predictions, so selection text comes from
 * convertResultToString.
 */
package co.melvono.datinglibrary.ui.fragment.location;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlaceSuggestionAdapter extends ArrayAdapter implements Filterable{
    /**
     * Static and recomputed by every constructor, so all instances share the pixel sizes of the
     * most recently created one.
     */
    private static int topMarginPx, itemHeightPx;
    private final Context context;

    private static final CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);
    /**
     * Replaced wholesale by publishResults; after a failed fetch it can become null, which
     * getCount and getPredictionAt treat as empty.
     */
    private ArrayList<com.google.android.gms.location.places.AutocompletePrediction> predictions;
    private GoogleApiClient apiClient;
    private LatLngBounds bounds;
    private AutocompleteFilter autocompleteFilter;

    @Override
    public Object getItem(int position) {
        // Returning the prediction means the filter's convertResultToString gets a prediction and
        // writes its full text into the field.
        return getPredictionAt(position);
    }

    public PlaceSuggestionAdapter(Context context, GoogleApiClient apiClient, ArrayList<PlacePrediction> nearbySuggestions, LatLngBounds bounds, AutocompleteFilter autocompleteFilter) {
        super(context, AppResources.LayoutIds.location_dropdown_item, AppResources.IdRes.location_city);
        this.apiClient = apiClient;
        this.context = context;
        this.bounds = bounds;
        this.autocompleteFilter = autocompleteFilter;
        topMarginPx = DialogUtils.dpToPx(context, 80);
        itemHeightPx = DialogUtils.dpToPx(context, 45);

        predictions = new ArrayList<>();
        predictions.addAll(nearbySuggestions);
    }

    @Override
    public int getCount() {
        return predictions != null ? predictions.size() : 0;
    }

    public com.google.android.gms.location.places.AutocompletePrediction getPredictionAt(int position) {
        // Out-of-range positions return null rather than throwing.
        return predictions != null && position < predictions.size() ? predictions.get(position) : null;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base ArrayAdapter inflates or reuses the row and writes the item's toString into the
        // city view; the setText calls below overwrite it.
        View view = super.getView(position, convertView, parent);

        if (position == 0){

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeightPx);
            // Only the first row is pushed down by 80dp; every row is 45dp tall.
            layoutParams.setMargins(0, topMarginPx, 0 ,0);
            view.setLayoutParams(layoutParams);

        } else {
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeightPx));
        }

        com.google.android.gms.location.places.AutocompletePrediction prediction = getPredictionAt(position);
        TextView cityTextView = (TextView) view.findViewById(AppResources.IdRes.location_city);
        TextView countryTextView = (TextView) view.findViewById(AppResources.IdRes.location_country);
        cityTextView.setText(prediction.getPrimaryText(boldStyle));
        countryTextView.setText(prediction.getSecondaryText(boldStyle));

        // The header is detected by its text, and only at position 0, where it gets the bold font
        // and a focusable, clickable row.
        if (position == 0 && prediction.getPrimaryText(null).toString().toLowerCase().contains("popular locations")){
            view.findViewById(AppResources.IdRes.location_dropdown_item).setFocusable(true);
            view.findViewById(AppResources.IdRes.location_dropdown_item).setClickable(true);
            cityTextView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/SF-UI-Text-Bold.ttf"));
        } else {
            view.findViewById(AppResources.IdRes.location_dropdown_item).setFocusable(false);
            view.findViewById(AppResources.IdRes.location_dropdown_item).setClickable(false);
            cityTextView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/SF-UI-Text-Regular.ttf"));
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Empty text returns results with a null value and a count of 0 without any
                // network call.
                if (constraint != null && constraint.length() > 0) {
                    ArrayList<com.google.android.gms.location.places.AutocompletePrediction> fetched = fetchPredictions(constraint);
                    if (fetched != null) {
                        results.values = fetched;
                        results.count = fetched.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // For empty text the list is left as it is, so the seeded popular cities stay
                // visible; for non-empty text a failed fetch sets it to null.
                if (constraint != null && constraint.length() > 0) {
                    predictions = (ArrayList<com.google.android.gms.location.places.AutocompletePrediction>) results.values;
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // With no results, observers are told the data is invalid and the dropdown has
                    // nothing to show.
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof com.google.android.gms.location.places.AutocompletePrediction) {
                    // The full text, such as "Paris, France", is what ends up in the text field
                    // after a pick.
                    return ((com.google.android.gms.location.places.AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }

        };
    }


    private ArrayList<com.google.android.gms.location.places.AutocompletePrediction> fetchPredictions(CharSequence constraint){
        ArrayList<com.google.android.gms.location.places.AutocompletePrediction> filterData = null;

        // Returns null without a request when the client is not connected.
        if (apiClient.isConnected()) {
            // await blocks for up to 60 seconds, which is tolerable only because performFiltering
            // runs off the main thread.
            com.google.android.gms.location.places.AutocompletePredictionBuffer locationsResultsBuffer = (com.google.android.gms.location.places.AutocompletePredictionBuffer) Places.GeoDataApi.getAutocompletePredictions(apiClient, constraint.toString(), bounds, autocompleteFilter).await(60, TimeUnit.SECONDS);

            if (!locationsResultsBuffer.getStatus().isSuccess()) {
                locationsResultsBuffer.release();
            } else {
                // freezeAndClose copies each entry into a frozen list and closes the buffer, so
                // the results remain usable after this method returns.
                filterData = com.google.android.gms.common.data.DataBufferUtils.freezeAndClose(locationsResultsBuffer);
            }
        }
        return filterData;
    }
}
