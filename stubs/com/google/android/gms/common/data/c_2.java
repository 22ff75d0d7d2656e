// Stand-in for Play Services' DataBufferUtils (its obfuscated name).
package com.google.android.gms.common.data;

import com.google.android.gms.location.places.a_2;
import com.google.android.gms.location.places.b_2;

import java.util.ArrayList;

public final class c_2 {

    private c_2() {
    }

    /** freezeAndClose: frozen copies of the buffer's items; the buffer is released. */
    public static ArrayList<a_2> a(b_2 buffer) {
        ArrayList<a_2> items = new ArrayList<>();
        for (a_2 item : buffer) {
            items.add(item.d());
        }
        buffer.a();
        return items;
    }
}
