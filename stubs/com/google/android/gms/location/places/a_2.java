// Stand-in for Play Services' AutocompletePrediction (its obfuscated name): one suggested place.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface a_2 {
    /** getFullText */
    CharSequence a(CharacterStyle matchStyle);

    /** getPrimaryText */
    CharSequence b(CharacterStyle matchStyle);

    /** getSecondaryText */
    CharSequence c(CharacterStyle matchStyle);

    /** getPlaceId */
    String a();

    /** freeze: a copy that stays valid after its buffer is released. */
    a_2 d();
}
