// Stand-in for Play Services' AutocompleteFilter: the kind of place autocomplete should suggest.
// The Geocoder that answers here has no kinds, so the filter is kept and not applied.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    @Override
    public String toString() {
        return "AutocompleteFilter{typeFilter=" + typeFilter + "}";
    }

    /** AutocompleteFilter.Builder */
    public static final class a_2 {
        private int typeFilter;

        /** setTypeFilter */
        public a_2 a(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        /** build */
        public AutocompleteFilter a() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
