/*
 * Autocomplete field that filters at any text length, including empty text, and opens its dropdown
 * when focused and closes it when focus leaves. With PlaceSuggestionAdapter, an empty field
 * therefore shows the seeded popular cities as soon as it gains focus.
 */
package co.melvono.datinglibrary.ui.fragment.location;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class PlaceAutoCompleteTextView extends AutoCompleteTextView {

    public PlaceAutoCompleteTextView(Context context) {
        super(context);

    }

    public PlaceAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true lets every text change, even an empty one, start filtering.
        return true;
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        // Posting defers the dropdown change until after super.onFocusChanged below has finished
        // handling the focus change.
        post(new Runnable() {
            @Override
            public void run() {
                if (focused) {
                    showDropDown();
                } else {
                    dismissDropDown();
                }
            }
        });
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
}
