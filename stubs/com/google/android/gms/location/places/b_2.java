// Stand-in for Play Services' AutocompletePredictionBuffer (its obfuscated name): the predictions
// of an autocomplete request and its status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class b_2 implements Iterable<a_2> {

    private final Status status;
    private final List<a_2> predictions;

    b_2(Status status, List<a_2> predictions) {
        this.status = status;
        this.predictions = new ArrayList<>(predictions);
    }

    /** getStatus */
    public Status b() {
        return status;
    }

    /** release */
    public void a() {
        predictions.clear();
    }

    @Override
    public Iterator<a_2> iterator() {
        return predictions.iterator();
    }
}
