// Stand-in for Play Services' DataBufferUtils.
package com.google.android.gms.common.data;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;

import java.util.ArrayList;

public final class DataBufferUtils {

    private DataBufferUtils() {
    }

    /** Frozen copies of the buffer's items; the buffer is released. */
    public static ArrayList<AutocompletePrediction> freezeAndClose(AutocompletePredictionBuffer buffer) {
        ArrayList<AutocompletePrediction> items = new ArrayList<>();
        for (AutocompletePrediction item : buffer) {
            items.add(item.freeze());
        }
        buffer.release();
        return items;
    }
}
