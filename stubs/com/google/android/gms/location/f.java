// Stand-in for Play Services' location LocationListener (its obfuscated name): told each fix.
package com.google.android.gms.location;

import android.location.Location;

public interface f {
    /** onLocationChanged */
    void a(Location location);
}
