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

    public static final class Builder {
        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
