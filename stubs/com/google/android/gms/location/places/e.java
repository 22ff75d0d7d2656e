// Stand-in for Play Services' PlaceBuffer (its obfuscated name): the places of a lookup and its status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class e {

    private final Status status;
    private final List<Place> places;

    e(Status status, List<Place> places) {
        this.status = status;
        this.places = new ArrayList<>(places);
    }

    /** getStatus */
    public Status b() {
        return status;
    }

    /** get */
    public Place b(int index) {
        return places.get(index);
    }

    /** release */
    public void a() {
        places.clear();
    }
}
