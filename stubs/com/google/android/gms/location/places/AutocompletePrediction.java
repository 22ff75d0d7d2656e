// Stand-in for Play Services' AutocompletePrediction: one suggested place.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {
    CharSequence getFullText(CharacterStyle matchStyle);

    CharSequence getPrimaryText(CharacterStyle matchStyle);

    CharSequence getSecondaryText(CharacterStyle matchStyle);

    String getPlaceId();

    /** A copy that stays valid after its buffer is released. */
    AutocompletePrediction freeze();
}
