/*
 * Holds one place to search in: city, state, country and display text, its coordinates, and
 * current and selected flags; only selected can change after construction.
 */
package co.melvono.datinglibrary.cloud;

/**
 * A place the user searches in (profile searchLocation list, popular locations of the variables).
 * Serialised by Gson under these field names.
 */
public class SearchLocation {
    protected String city;
    protected String state;
    protected String country;
    protected String displayName;
    protected boolean current;
    protected boolean selected;
    protected double latitude;
    protected double longitude;

    /**
     * Gson fills the fields reflectively after this constructor. A key absent from the JSON keeps
     * its Java default: null for the strings, false for the flags and 0.0 for the coordinates.
     */
    public SearchLocation() {
    }

    public SearchLocation(String city, String state, String country, String displayName, boolean current,
            boolean selected, double latitude, double longitude) {
        this.city = city;
        this.state = state;
        this.country = country;
        this.displayName = displayName;
        this.current = current;
        this.selected = selected;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isCurrent() {
        return current;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
