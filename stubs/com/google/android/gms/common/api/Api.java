// Stand-in for Play Services' Api: names a service a GoogleApiClient is built for.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    /** For the stand-ins that declare a service. */
    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
