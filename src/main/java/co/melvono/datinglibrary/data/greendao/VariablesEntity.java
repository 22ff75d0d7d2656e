/*
 * Holds the server variables in one row as text columns, each with two sets of accessors: the
 * underscored ones read and write the stored text, and the others convert on each call. String
 * lists go through Profile.stringArrayToString and stringToStringArray. Currency rates, search
 * radii and popular locations go through a new Gson instance as JSON. Because each getter builds
 * new objects from the text, changing a returned list or object alters nothing stored until the
 * matching setter is called.
 */
package co.melvono.datinglibrary.data.greendao;

import co.melvono.datinglibrary.cloud.SearchLocation;
import co.melvono.datinglibrary.cloud.response.GetVariablesResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server variables (profile options, currency rates, location options, pending update) kept in
 * a single row. String lists are stored joined like Profile's; the other values as JSON text.
 */
public class VariablesEntity {

    private Long id;
    private String _communityList;
    private String _educations;
    private String _occupationList;
    private String _religionList;
    private String _currencyRates;
    private String _searchRadiusList;
    private String _popularLocations;
    /**
     * A primitive, so a row that never had it set reads as false.
     */
    private boolean requiredUpdate;
    private String updateVersion;
    private String updatePlayStoreName;
    private String updateWhatsNew;
    private String updateDescription;
    private String updateTitle;

    public VariablesEntity() {
    }

    public VariablesEntity(Long id, String _communityList, String _educations, String _occupationList, String _religionList,
            String _currencyRates, String _searchRadiusList, String _popularLocations, boolean requiredUpdate,
            String updateVersion, String updatePlayStoreName, String updateWhatsNew, String updateDescription, String updateTitle) {
        this.id = id;
        this._communityList = _communityList;
        this._educations = _educations;
        this._occupationList = _occupationList;
        this._religionList = _religionList;
        this._currencyRates = _currencyRates;
        this._searchRadiusList = _searchRadiusList;
        this._popularLocations = _popularLocations;
        this.requiredUpdate = requiredUpdate;
        this.updateVersion = updateVersion;
        this.updatePlayStoreName = updatePlayStoreName;
        this.updateWhatsNew = updateWhatsNew;
        this.updateDescription = updateDescription;
        this.updateTitle = updateTitle;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String get_communityList() {
        return _communityList;
    }

    public void set_communityList(String _communityList) {
        this._communityList = _communityList;
    }

    public String get_educations() {
        return _educations;
    }

    public void set_educations(String _educations) {
        this._educations = _educations;
    }

    public String get_occupationList() {
        return _occupationList;
    }

    public void set_occupationList(String _occupationList) {
        this._occupationList = _occupationList;
    }

    public String get_religionList() {
        return _religionList;
    }

    public void set_religionList(String _religionList) {
        this._religionList = _religionList;
    }

    public String get_currencyRates() {
        return _currencyRates;
    }

    public void set_currencyRates(String _currencyRates) {
        this._currencyRates = _currencyRates;
    }

    public String get_searchRadiusList() {
        return _searchRadiusList;
    }

    public void set_searchRadiusList(String _searchRadiusList) {
        this._searchRadiusList = _searchRadiusList;
    }

    public String get_popularLocations() {
        return _popularLocations;
    }

    public void set_popularLocations(String _popularLocations) {
        this._popularLocations = _popularLocations;
    }

    /**
     * Converted from the stored text on every call through Profile's helper; what an empty or null
     * text gives is decided there.
     */
    public String[] getCommunityList() {
        return Profile.stringToStringArray(_communityList);
    }

    public void setCommunityList(String[] communityList) {
        this._communityList = Profile.stringArrayToString(communityList);
    }

    public String[] getEducationsList() {
        return Profile.stringToStringArray(_educations);
    }

    public void setEducations(String[] educations) {
        this._educations = Profile.stringArrayToString(educations);
    }

    public String[] getOccupationList() {
        return Profile.stringToStringArray(_occupationList);
    }

    public void setOccupationList(String[] occupationList) {
        this._occupationList = Profile.stringArrayToString(occupationList);
    }

    public String[] getReligionList() {
        return Profile.stringToStringArray(_religionList);
    }

    public void setReligionList(String[] religionList) {
        this._religionList = Profile.stringArrayToString(religionList);
    }

    public GetVariablesResponse.SuccessResponse.Variables.Currencies getCurrencyRates() {
        // Gson returns null for null text, so this is null until rates are set. Text that is not
        // valid JSON makes Gson throw JsonSyntaxException.
        return new Gson().fromJson(_currencyRates, GetVariablesResponse.SuccessResponse.Variables.Currencies.class);
    }

    public void setCurrencyRates(GetVariablesResponse.SuccessResponse.Variables.Currencies currencyRates) {
        // A null argument stores null instead of the JSON literal null, keeping the unset state
        // that the getter maps back to null.
        this._currencyRates = currencyRates == null ? null : new Gson().toJson(currencyRates);
    }

    /**
     * Empty when the server never sent a radius list.
     */
    public List<Integer> getSearchRadiusList() {
        // Stored text [10,25,50] gives [10, 25, 50]. Null text gives null from Gson, and so an
        // empty list.
        Integer[] searchRadiusList = new Gson().fromJson(_searchRadiusList, Integer[].class);
        // Copied into an ArrayList because Arrays.asList is fixed-size. The caller can then add or
        // remove entries, though that changes nothing stored.
        return searchRadiusList == null ? new ArrayList<Integer>() : new ArrayList<>(Arrays.asList(searchRadiusList));
    }

    public void setSearchRadiusList(Integer[] searchRadiusList) {
        // An array of 10, 25 and 50 is stored as [10,25,50].
        this._searchRadiusList = searchRadiusList == null ? null : new Gson().toJson(searchRadiusList);
    }

    public List<SearchLocation> getPopularLocations() {
        // The TypeToken subclass carries the element type that List.class would lose, so Gson
        // builds SearchLocation objects instead of maps. The result is null when nothing is
        // stored, unlike getSearchRadiusList.
        return new Gson().fromJson(_popularLocations, new TypeToken<List<SearchLocation>>() {}.getType());
    }

    public void setPopularLocations(List<SearchLocation> popularLocations) {
        // The whole list, selected flags included, is stored as one JSON array. A change to a
        // location's selection persists only after the list is set again.
        this._popularLocations = popularLocations == null ? null : new Gson().toJson(popularLocations);
    }

    public boolean getRequiredUpdate() {
        return requiredUpdate;
    }

    public void setRequiredUpdate(boolean requiredUpdate) {
        this.requiredUpdate = requiredUpdate;
    }

    /**
     * The update fields are stored and returned as they are, with no conversion.
     */
    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdatePlayStoreName() {
        return updatePlayStoreName;
    }

    public void setUpdatePlayStoreName(String updatePlayStoreName) {
        this.updatePlayStoreName = updatePlayStoreName;
    }

    public String getUpdateWhatsNew() {
        return updateWhatsNew;
    }

    public void setUpdateWhatsNew(String updateWhatsNew) {
        this.updateWhatsNew = updateWhatsNew;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

}
