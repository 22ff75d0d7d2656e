/*
 * Holds one user's profile and keeps each list-valued field in two forms: a ';'-joined String
 * column and a lazily parsed array or list. Many setters add a field key to toUpdate unless the
 * static mergeInProgress flag is set, so getToUpdate yields the locally changed keys and
 * removeToUpdates clears them. Picture URLs are built from the parsed image identifiers, the
 * profile identifier and a prefix read from ComponentHolder's component. Dils are kept as daily,
 * bought and bonus counters plus a cached total, which getDils recomputes on every call.
 */
package co.melvono.datinglibrary.data.greendao;

import android.text.TextUtils;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.cloud.SearchLocation;
import co.melvono.datinglibrary.cloud.response.GetMutualFriendsResponse;
import co.melvono.datinglibrary.cloud.response.Glimpse;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Profile {
	
	private static final String EMPTY_STRING = "";
	/**
	 * Start value of the dils cache, so the cache reads -1 until getDils first runs.
	 */
	private static final int UNDEFINED = -1;

	/**
	 * Text that getProfileTitle(true) treats the same as a missing title.
	 */
	public final static String NULL_STRING = "<null>";
	
	public final static String LOCATION_TYPE_COUNTRY = "country";
	public final static String LOCATION_TYPE_RADIUS = "radius";
	public final static String LOCATION_TYPE_ANY = "any";

	public final static int PICTURE_1_INDEX = 0;
	public final static int PICTURE_2_INDEX = 1;
	public final static int PICTURE_3_INDEX = 2;
	public final static int PICTURE_4_INDEX = 3;

	/**
	 * setPrefMinAge and setPrefMaxAge store these defaults in place of a null or zero argument.
	 */
	public final static int PREF_MIN_AGE_DEFAULT_VALUE = 18;
	public final static int PREF_MAX_AGE_DEFAULT_VALUE = 35;

	/**
	 * setPrefMinHeight and setPrefMaxHeight store these defaults in place of a null or zero
	 * argument.
	 */
	public final static int PREF_MIN_HEIGHT_DEFAULT_VALUE = 53;
	public final static int PREF_MAX_HEIGHT_DEFAULT_VALUE = 80;

	/**
	 * Keys of fields changed through the marking setters. Every add first checks contains, so a
	 * key appears at most once. Keys are compared as exact strings, and some are lower-case (for
	 * example "selectedlatitude" and "searchradius").
	 */
	protected ArrayList<String> toUpdate = new ArrayList<String>();
	/**
	 * Static, so one flag covers every Profile instance: turning it on through any instance stops
	 * marking on all of them until it is turned off.
	 */
	public static boolean mergeInProgress = false;
	/**
	 * Live list returned by getSearchLocation and edited by add and remove. It is separate from
	 * the _searchLocation string, and nothing in this class converts between the two.
	 */
	protected ArrayList<SearchLocation> searchLocation = new ArrayList<SearchLocation>();

	protected Long id;

	protected String firstName;
	protected String lastName;
	protected String email;
	protected String facebookId;
	protected String facebookPictureUrl;
	protected Date birthday;
	protected String age;
	protected String gender;
	protected String about;
	protected Integer height;
	protected String education;
	protected String community;
	protected String occupation;
	protected String religion;
	protected Date updatedAt;
	protected String invitedBy;
	protected Boolean discoverable;
	protected Boolean hidden;
	protected Boolean inReview;
	protected Boolean flexiFilters;
	protected Integer waitingListPosition;
	protected Integer dilsDaily;
	protected Integer dilsBought;
	protected Integer dilsBonus;
	/**
	 * Each underscore-prefixed String field holds the ';'-joined form of the array or list field
	 * with the same base name. The constructor and the set_ methods fill these strings, and the
	 * array getters parse them once on first use.
	 */
	protected String _secondaryCountries;
	protected String _pushyIds;
	protected Double latitude;
	protected Double longitude;
	protected Double selectedLatitude;
	protected Double selectedLongitude;
	protected String _imageIdentifiers;
	protected String _subscriptions;
	protected String linkedinJson;
	protected String linkedinUserId;
	protected String linkedinAccessToken;
	protected Date linkedinExpiresOn;
	protected String instagramToken;
	protected String instagramUsername;
	protected String instagramId;
	protected String _instagramTags;
	protected String _profileInterests;
	protected String _instagramLinks;
	protected String country;
	protected String state;
	protected String city;
	protected String identifier;
	protected boolean prematch;
	protected String trustScore;
	protected boolean recommended;
	protected String appStoreCountry;
	protected String segmentVip;
	protected int nPerformedDislikes;
	protected Integer notesDaily;

    protected List<Glimpse> glimpses;
    protected List<String> status;
	/**
	 * Null until getImageIdentifiers parses _imageIdentifiers. From then on it is the backing list
	 * that deleteImageIdentifierAtIndex and swapImageIdentifiers edit in place.
	 */
	protected ArrayList<String> imageIdentifiers;
	protected String[] instagramLinks;
	protected String[] pushyIds;
	protected String[] subscriptions;
	protected String[] secondaryCountries;
	protected String[] instagramTags;
	protected String[] profileInterests;
	
	protected Integer prefMinHeight;
	protected Integer prefMaxHeight;
	protected Integer prefMinAge;
	protected Integer prefMaxAge;
	protected String _prefOccupation;
	protected String _prefReligion;
	protected String _prefEducation;
	protected String _prefCommunity;
	protected Boolean flexiAge;
	protected Boolean flexiHeight;
	protected Boolean flexiReligion;
	protected Boolean flexiCommunity;
	protected Boolean flexiEducation;
	protected Boolean flexiOccupation;
	
	protected String[] prefOccupation;
	protected String[] prefReligion;
	protected String[] prefEducation;
	protected String[] prefCommunity;
	
	protected Object instagramMedia;
	protected Object linkedin;
	protected Object experimentData;
	protected int searchRadius;
	protected String searchType;
	protected List<GetMutualFriendsResponse.SuccessResponse.MutualFriend> mutualFriends;
	protected String feedback;
	protected String matchAlgo;
	protected String matchScore;
	/** local country cache */
	protected String displayCountry;
	protected String review;
	protected Boolean verified;
	protected String recoveryEmail;
	
	protected String _searchLocation;
    protected String _profileTitleOptions;
	protected String profileTitle;
	protected String[] profileTitleOptions;
	
	// cached total of daily, bought and bonus dils
	protected int dils = UNDEFINED;
	
	/**
	 * Set to true only by isVip and never set back to false here.
	 */
	protected boolean _isVip = false; 
    
    /**
     * Leaves every column null or zero; only toUpdate and searchLocation start as empty lists.
     */
    public Profile() {}
    
    public Profile(Long id, String firstName, String lastName, String email,
    		String facebookId, String facebookPictureUrl, Date birthday, String age, String gender, String about, Integer height, String education, String community, String occupation, String religion, Date updatedAt, String invitedBy, Boolean discoverable, Boolean hidden, Boolean inReview, Boolean flexiFilters, Integer waitingListPosition, Integer dilsDaily, Integer dilsBought, Integer dilsBonus, 
    		String _secondaryCountries, String _pushyIds, Double latitude, Double longitude, Double selectedLatitude, Double selectedLongitude, String _imageIdentifiers, String _subscriptions, String linkedinJson, String linkedinUserId, String linkedinAccessToken, Date linkedinExpiresOn, String instagramToken, String instagramUsername, String instagramId, String _instagramTags, String _profileInterests,
    		String _instagramLinks, String country, String state, String city, String identifier, boolean prematch, String trustScore, boolean recommended, String appStoreCountry, String segmentVip, int nPerformedDislikes, Integer notesDaily, Integer prefMinHeight, Integer prefMaxHeight, Integer prefMinAge, Integer prefMaxAge, String _prefOccupation,
    		String _prefReligion, String _prefEducation, String _prefCommunity, Boolean flexiAge, Boolean flexiHeight, Boolean flexiReligion, Boolean flexiCommunity, Boolean flexiEducation, Boolean flexiOccupation, int searchRadius, String searchType, String _searchLocation, String _profileTitleOptions, String profileTitle) {
        // Assigns the fields directly, bypassing the setters, so nothing is marked in toUpdate and
        // no pref defaults are applied (a prefMinAge of 0 stays 0). The parsed arrays,
        // imageIdentifiers, displayCountry and the dils cache are left unset, so their getters
        // build them on first use.
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.facebookId = facebookId;
        this.facebookPictureUrl = facebookPictureUrl;
        this.birthday = birthday;
        this.age = age;
        this.gender = gender;
        this.about = about;
        this.height = height;
        this.education = education;
        this.community = community;
        this.occupation = occupation;
        this.religion = religion;
        this.updatedAt = updatedAt;
        this.invitedBy = invitedBy;
        this.discoverable = discoverable;
        this.hidden = hidden;
        this.inReview = inReview;
        this.flexiFilters = flexiFilters;
        this.waitingListPosition = waitingListPosition;
        this.dilsDaily = dilsDaily;
        this.dilsBought = dilsBought;
        this.dilsBonus = dilsBonus;
        this._secondaryCountries = _secondaryCountries;
        this._pushyIds = _pushyIds;
        this.latitude = latitude;
        this.longitude = longitude;
        this.selectedLatitude = selectedLatitude;
        this.selectedLongitude = selectedLongitude;
        this._imageIdentifiers = _imageIdentifiers;
        this._subscriptions = _subscriptions;
        this.linkedinJson = linkedinJson;
        this.linkedinUserId = linkedinUserId;
        this.linkedinAccessToken = linkedinAccessToken;
        this.linkedinExpiresOn = linkedinExpiresOn;
        this.instagramToken = instagramToken;
        this.instagramUsername = instagramUsername;
        this.instagramId = instagramId;
        this._instagramTags = _instagramTags;
        this._profileInterests = _profileInterests;
        this._instagramLinks = _instagramLinks;
        this.country = country;
        this.state = state;
        this.city = city;
        this.identifier = identifier;
        this.prematch = prematch;
        this.trustScore = trustScore;
        this.recommended = recommended;
        this.appStoreCountry = appStoreCountry;
        this.segmentVip = segmentVip;
        this.nPerformedDislikes = nPerformedDislikes;
        this.notesDaily = notesDaily;
        this.prefMinHeight = prefMinHeight;
        this.prefMaxHeight = prefMaxHeight;
        this.prefMinAge = prefMinAge;
        this.prefMaxAge = prefMaxAge;
        this._prefOccupation = _prefOccupation;
        this._prefReligion = _prefReligion;
        this._prefEducation = _prefEducation;
        this._prefCommunity = _prefCommunity;
        this.flexiAge = flexiAge;
        this.flexiHeight = flexiHeight;
        this.flexiReligion = flexiReligion;
        this.flexiCommunity = flexiCommunity;
        this.flexiEducation = flexiEducation;
        this.flexiOccupation = flexiOccupation;
        this.searchRadius = searchRadius;
        this.searchType = searchType;
        this._searchLocation = _searchLocation;
        this._profileTitleOptions = _profileTitleOptions;
        this.profileTitle = profileTitle;
    }
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
    	// Marks only when the new value is non-null and differs from the current one. Setting the
    	// same email again, or null, adds no key, but null still clears the field.
    	if (!mergeInProgress && email != null && !email.equals(this.email) && !toUpdate.contains("email")) {
    		toUpdate.add("email");
    	}
        this.email = email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookPictureUrl() {
        return facebookPictureUrl;
    }

    public void setFacebookPictureUrl(String facebookPictureUrl) {
        this.facebookPictureUrl = facebookPictureUrl;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
    	// Same rule as setEmail: only a non-null changed value marks "about".
    	if (!mergeInProgress && about != null && !about.equals(this.about) && !toUpdate.contains("about")) {
    		toUpdate.add("about");
    	}
        this.about = about;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
    	// Unlike setEmail and setAbout, marks on every call outside a merge, even when the value
    	// is unchanged or null.
    	if (!mergeInProgress && !toUpdate.contains("height")) {
    		toUpdate.add("height");
    	}
        this.height = height;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
    	if (!mergeInProgress && !toUpdate.contains("education")) {
    		toUpdate.add("education");
    	}
        this.education = education;
    }


    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
    	if (!mergeInProgress && !toUpdate.contains("community")) {
    		toUpdate.add("community");
    	}
        this.community = community;
    }


    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
    	if (!mergeInProgress && !toUpdate.contains("occupation")) {
    		toUpdate.add("occupation");
    	}
        this.occupation = occupation;
    }

	public String getReligion() {
		return religion;
	}

	public void setReligion(String religion) {
		if (!mergeInProgress && !toUpdate.contains("religion")) {
			toUpdate.add("religion");
		}
		this.religion = religion;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getInvitedBy() {
		return invitedBy;
	}

	public void setInvitedBy(String invitedBy) {
		this.invitedBy = invitedBy;
	}

	public Date getLinkedinExpiresOn() {
		return linkedinExpiresOn;
	}

	public void setLinkedinExpiresOn(Date linkedinExpiresOn) {
		if (!mergeInProgress && !toUpdate.contains("linkedinExpiresOn")) {
			toUpdate.add("linkedinExpiresOn");
		}
		this.linkedinExpiresOn = linkedinExpiresOn;
	}

	/**
	 * Both setDiscoverable overloads mark the same "discoverable" key. This one stores the boxed
	 * primitive.
	 */
	public void setDiscoverable(boolean discoverable) {
		if (!mergeInProgress && !toUpdate.contains("discoverable")) {
			toUpdate.add("discoverable");
		}
	    this.discoverable = discoverable;
	}

	/**
	 * Returns true if discoverable is not set or is true, false if it is set to false.
	 */
	public Boolean getDiscoverable() {
		// An unset value counts as discoverable.
		return discoverable != null ? discoverable : true;
	}

	public void setDiscoverable(Boolean discoverable) {
		if (!mergeInProgress && !toUpdate.contains("discoverable")) {
			toUpdate.add("discoverable");
		}
		this.discoverable = discoverable;
	}

	public Boolean getHidden() {
		// An unset value counts as not hidden.
		return hidden != null ? hidden : false;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
		
	}
	
	public Boolean getInReview() {
		// An unset value counts as in review.
		return inReview != null ? inReview : true;
	}

	/**
	 * Neither setInReview overload marks a key.
	 */
	public void setInReview(Boolean inreview) {
		this.inReview = inreview;
	}
	
	public Integer getWaitingListPosition() {
		return waitingListPosition;
	}

	public void setWaitingListPosition(Integer waitingListPosition) {
		this.waitingListPosition = waitingListPosition;
	}

	public Integer getDilsDaily() {
		// Returns 0 for null, so getDils can add the three counters without unboxing a null.
		return (dilsDaily != null) ? dilsDaily : 0;
	}

	public void setDilsDaily(Integer dilsDaily) {
		this.dilsDaily = dilsDaily;
	}

	public Integer getDilsBought() {
		return (dilsBought != null) ? dilsBought : 0;
	}

	public void setDilsBought(Integer dilsBought) {
		this.dilsBought = dilsBought;
	}

    public Integer getDilsBonus() {
        return (dilsBonus != null) ? dilsBonus : 0;
    }

    public void setDilsBonus(Integer dilsBonus) {
        this.dilsBonus = dilsBonus;
    }
    
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
    	// The plain coordinates use the camel-case keys "latitude" and "longitude", while the
    	// selected coordinates below use lower-case keys.
    	if (!mergeInProgress && !toUpdate.contains("latitude")) {
    		toUpdate.add("latitude");
    	}
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
    	if (!mergeInProgress && !toUpdate.contains("longitude")) {
    		toUpdate.add("longitude");
    	}
        this.longitude = longitude;
    }

    public Double getSelectedLatitude() {
        return selectedLatitude;
    }

    public void setSelectedLatitude(Double selectedLatitude) {
    	// The key is the lower-case "selectedlatitude", and removeToUpdates must be given exactly
    	// this text.
    	if (!mergeInProgress && !toUpdate.contains("selectedlatitude")) {
    		toUpdate.add("selectedlatitude");
    	}
        this.selectedLatitude = selectedLatitude;
    }

    public Double getSelectedLongitude() {
        return selectedLongitude;
    }
    
    public void setSelectedLongitude(Double selectedLongitude) {
    	if (!mergeInProgress && !toUpdate.contains("selectedlongitude")) {
    		toUpdate.add("selectedlongitude");
    	}
        this.selectedLongitude = selectedLongitude;
    }
    
    public List<String> getPictureUrls() {
    	List<String> pictureUrls = new ArrayList<String>();
    	// Produces one entry per identifier in the 300x533 format. An entry is null where the
    	// identifier is null or the text "null", so the list length always equals the identifier
    	// count.
    	for (int i=0; i < getImageIdentifiers().size(); i++) {
    		pictureUrls.add(getPictureUrl(i, "/rectangle/300x533/", "2x"));
    	}
    	return pictureUrls;
    }
    
	public List<String> getPictureUrls(String format, String dpi) {
		List<String> pictureUrls = new ArrayList<String>();
    	// Same as the no-argument version, except that the caller chooses format and dpi; either
    	// may be null, in which case it is left out of the URL.
    	for (int i=0; i < getImageIdentifiers().size(); i++) {
    		pictureUrls.add(getPictureUrl(i, format, dpi));
    	}
    	return pictureUrls;
	}

    public String getPictureUrl() {
    	// The four fixed getters use the 457x812 format at 2x, for indexes 0 to 3.
    	return getPictureUrl(0, "/rectangle/457x812/", "2x");
    }
    public String getPicture2Url() {
    	return getPictureUrl(1, "/rectangle/457x812/", "2x");
    }
    public String getPicture3Url() {
    	return getPictureUrl(2, "/rectangle/457x812/", "2x");
    }
    public String getPicture4Url() {
    	return getPictureUrl(3, "/rectangle/457x812/", "2x");
    }

    public String getPictureUrl(int index, String format, String dpi) {
    	String   result = null;

    	// Calling getImageIdentifiers first forces the stored string to be parsed, so the field
    	// reads after it see a non-null list. stringArrayToString writes a null element as the
    	// text "null", so a stored gap parses back as that text and is skipped here.
    	if (	getImageIdentifiers() != null &&
    			imageIdentifiers.size() > index && 
    			imageIdentifiers.get(index) != null &&
    			!imageIdentifiers.get(index).equals("null")) {
    		// Returns null when there is no usable identifier at the index, including any index at
    		// or past the size.
    		result = buildImageUrlFromIdentifier(imageIdentifiers.get(index), format, dpi);
    	}
        
    	return result;
    }
    
    private String buildImageUrlFromIdentifier(String imageIdentifier, String format, String dpi) {
		// Builds prefix + "profile/" + identifier + "/" + image id + format + dpi + ".jpg". For
		// example, image "abc" with "/rectangle/457x812/" and "2x" gives
		// <prefix>profile/<identifier>/abc/rectangle/457x812/2x.jpg.
		return new StringBuilder(
				ComponentHolder.getComponent().getProfileImageConfig().getImageUrlPrefix()).append(
								"profile/" + getIdentifier() + "/").append(
								imageIdentifier).append(
								format == null ? EMPTY_STRING : format).append(
								dpi == null ? EMPTY_STRING : dpi).append(
								".jpg").toString();
	}

	public Boolean getFlexiFilters() {
		return flexiFilters;
	}

	public void setFlexiFilters(Boolean flexiFilters) {
		this.flexiFilters = flexiFilters;
	}
	
	public String getInstagramId() {
		return instagramId;
	}

	public void setInstagramId(String instagramId) {
		// The social-account setters below all mark their own camel-case key on every call outside
		// a merge.
		if (!mergeInProgress && !toUpdate.contains("instagramId")) {
			toUpdate.add("instagramId");
		}
		this.instagramId = instagramId;
	}
	
	public String getInstagramUsername() {
		return instagramUsername;
	}

	public void setInstagramUsername(String instagramUsername) {
		if (!mergeInProgress && !toUpdate.contains("instagramUsername")) {
			toUpdate.add("instagramUsername");
		}
		this.instagramUsername = instagramUsername;
	}
    
    public String getInstagramToken() {
		return instagramToken;
	}

	public void setInstagramToken(String instagramToken) {
		if (!mergeInProgress && !toUpdate.contains("instagramToken")) {
			toUpdate.add("instagramToken");
		}
		this.instagramToken = instagramToken;
	}

	public String getLinkedinAccessToken() {
		return linkedinAccessToken;
	}

	public void setLinkedinAccessToken(String linkedinAccessToken) {
		if (!mergeInProgress && !toUpdate.contains("linkedinAccessToken")) {
			toUpdate.add("linkedinAccessToken");
		}
		this.linkedinAccessToken = linkedinAccessToken;
	}

	public String getLinkedinUserId() {
		return linkedinUserId;
	}

	public void setLinkedinUserId(String linkedinUserId) {
		if (!mergeInProgress && !toUpdate.contains("linkedinUserId")) {
			toUpdate.add("linkedinUserId");
		}
		this.linkedinUserId = linkedinUserId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public boolean getPrematch() {
		return prematch;
	}

	public void setPrematch(boolean prematch) {
		this.prematch = prematch;
	}
	
	public boolean getRecommended() {
		return recommended;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}
	
	public String getTrustScore() {
		return trustScore;
	}

	public void setTrustScore(String trustScore) {
		this.trustScore = trustScore;
	}
	
	public String getCountry() {
		// Returns "" for null. getDisplayCountry and addSecondaryCountry read the country field
		// directly instead.
		return country == null ? "" : country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setInReview(boolean inReview) {
		this.inReview = inReview;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getAge() {		
		// A stored age wins. The age is computed only when the stored one is null or "" and a
		// birthday exists, and the computed value is never stored.
		if (birthday != null && (age == null || age.equals(EMPTY_STRING))) {
			return String.valueOf(calculateAge(birthday));
		}
		return age;
	}
	
	public static int calculateAge(Date birthday) {
		// 18 is what comes back for a null birthday: Calendar.setTime(null) throws a
		// NullPointerException, which is caught below before age is reassigned.
		int age = 18;
		try {
			Calendar birthDate = Calendar.getInstance();
			birthDate.setTime(birthday);
			Calendar today = Calendar.getInstance();
			age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
			// Subtracts a year when the birthday's day of the year is still ahead. For example, a
			// year difference of 30 with today on day 100 and the birthday on day 150 gives 29.
			if (today.get(Calendar.DAY_OF_YEAR) < birthDate.get(Calendar.DAY_OF_YEAR)){
				age--;
			}
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
		return age;
	}

	public void setAge(String a) {
		this.age = a;
	}

	public String get_imageIdentifiers() {
		return _imageIdentifiers;
	}

	public void set_imageIdentifiers(String _imageIdentifiers) {
		this._imageIdentifiers = _imageIdentifiers;
	}
	
	/**
	 * Keeps the given list itself as the backing list and rewrites the stored string from it. A
	 * null list throws. deleteImageIdentifierAtIndex and swapImageIdentifiers also rewrite
	 * _imageIdentifiers. The key is marked like a delete or swap.
	 */
	public void setImageIdentifiers(ArrayList<String> imageIdentifiers) {
		this.imageIdentifiers = imageIdentifiers;
		// The ';'-joined string is rebuilt from the same list object, so the stored string and the
		// list agree right after this call.
		set_imageIdentifiers(stringArrayToString(this.imageIdentifiers.toArray(new String[0])));
		if (!mergeInProgress && !toUpdate.contains("imageidentifiers")) {
			toUpdate.add("imageidentifiers");
		}
	}
	
	public ArrayList<String> getImageIdentifiers() {
		// parsed lazily from the stored string the first time it is requested
		if (imageIdentifiers == null) {
			imageIdentifiers = new ArrayList<String>();
			// stringToStringArray never returns null, so the list is empty when the stored string
			// is null or "".
			imageIdentifiers.addAll(Arrays.asList(stringToStringArray(get_imageIdentifiers())));
		}
		// return a copy to avoid changes to the ArrayList directly
		return new ArrayList<String>(imageIdentifiers);
	}

	public Integer getPrefMinHeight() {
		return prefMinHeight;
	}
	
	public void setPrefMinHeight(Integer height) {
		if (!mergeInProgress && !toUpdate.contains("prefMinHeight")) {
			toUpdate.add("prefMinHeight");
		}
		// For example, setPrefMinHeight(0) or setPrefMinHeight(null) stores 53. The key is marked
		// either way.
		this.prefMinHeight = height == null || height == 0 ? PREF_MIN_HEIGHT_DEFAULT_VALUE : height;
	}
	
	public Integer getPrefMaxHeight() {
		return prefMaxHeight;
	}

	public void setPrefMaxHeight(Integer height) {
		if (!mergeInProgress && !toUpdate.contains("prefMaxHeight")) {
			toUpdate.add("prefMaxHeight");
		}
		// A null or zero argument stores 80; any other value is kept as given.
		this.prefMaxHeight = height == null || height == 0 ? PREF_MAX_HEIGHT_DEFAULT_VALUE : height;
	}
	
	public Integer getPrefMinAge() {
		return prefMinAge;
	}
	
	public void setPrefMinAge(Integer age) {
		if (!mergeInProgress && !toUpdate.contains("prefMinAge")) {
			toUpdate.add("prefMinAge");
		}
		// For example, setPrefMinAge(0) stores 18 and setPrefMinAge(25) stores 25.
		this.prefMinAge = age == null || age == 0 ? PREF_MIN_AGE_DEFAULT_VALUE : age;
	}
	
	public Integer getPrefMaxAge() {
		return prefMaxAge;
	}

	public void setPrefMaxAge(Integer age) {
		if (!mergeInProgress && !toUpdate.contains("prefMaxAge")) {
			toUpdate.add("prefMaxAge");
		}
		// A null or zero argument stores 35.
		this.prefMaxAge = age == null || age == 0 ? PREF_MAX_AGE_DEFAULT_VALUE : age;
	}
	
	public String get_prefCommunity() {
		return _prefCommunity;
	}
	
	public void set_prefCommunity(String _prefCommunity) {
		// Like the other set_ string setters, this replaces only the raw string and marks nothing.
		// An array already parsed by the matching getter is kept, so change both through the array
		// setter.
		this._prefCommunity = _prefCommunity;
	}
	
	public String get_prefEducation() {
		return _prefEducation;
	}

	public void set_prefEducation(String _prefEducation) {
		this._prefEducation = _prefEducation;
	}

	public String get_prefReligion() {
		return _prefReligion;
	}

	public void set_prefReligion(String _prefReligion) {
		this._prefReligion = _prefReligion;
	}
	
	public String get_prefOccupation() {
		return _prefOccupation;
	}
	
	public void set_prefOccupation(String _prefOccupation) {
		this._prefOccupation = _prefOccupation;
	}
	
	public String get_instagramLinks() {
		return _instagramLinks;
	}
	
	public void set_instagramLinks(String _instagramLinks) {
		this._instagramLinks = _instagramLinks;
	}

	public String get_profileInterests() {
		return _profileInterests;
	}

	public void set_profileInterests(String _profileInterests) {
		this._profileInterests = _profileInterests;
	}

	public String get_instagramTags() {
		return _instagramTags;
	}

	public void set_instagramTags(String _instagramTags) {
		this._instagramTags = _instagramTags;
	}
	
	public String get_subscriptions() {
		return _subscriptions;
	}

	public void set_subscriptions(String _subscriptions) {
		this._subscriptions = _subscriptions;
	}

	public String get_secondaryCountries() {
		return _secondaryCountries;
	}

	public void set_secondaryCountries(String _secondaryCountries) {
		this._secondaryCountries = _secondaryCountries;
	}

	public String get_pushyIds() {
		return _pushyIds;
	}

	public void set_pushyIds(String _pushyIds) {
		this._pushyIds = _pushyIds;
	}

	public String getLinkedinJson() {
		return linkedinJson;
	}

	public void setLinkedinJson(String linkedinJson) {
		this.linkedinJson = linkedinJson;
	}

	public int getnPerformedDislikes() {
		// getnPerformedDislikes and getNPerformedDislikes read the same field.
		return nPerformedDislikes;
	}

	public void setnPerformedDislikes(int nPerformedDislikes) {
		this.nPerformedDislikes = nPerformedDislikes;
	}

	public Boolean getFlexiAge() {
		return flexiAge;
	}

	public void setFlexiAge(Boolean prefMinAge) {
		if (!mergeInProgress && !toUpdate.contains("flexiAge")) {
			toUpdate.add("flexiAge");
		}
		this.flexiAge = prefMinAge;
	}

	public Boolean getFlexiHeight() {
		return flexiHeight;
	}
	
	public void setFlexiHeight(Boolean prefHeight) {
		if (!mergeInProgress && !toUpdate.contains("flexiHeight")) {
			toUpdate.add("flexiHeight");
		}
		this.flexiHeight = prefHeight;
	}

	public Boolean getFlexiReligion() {
		return flexiReligion;
	}

	public void setFlexiReligion(Boolean flexiReligion) {
		if (!mergeInProgress && !toUpdate.contains("flexiReligion")) {
			toUpdate.add("flexiReligion");
		}
		this.flexiReligion = flexiReligion;
	}

	public Boolean getFlexiCommunity() {
		return flexiCommunity;
	}

	public void setFlexiCommunity(Boolean flexiCommunity) {
		if (!mergeInProgress && !toUpdate.contains("flexiCommunity")) {
			toUpdate.add("flexiCommunity");
		}
		this.flexiCommunity = flexiCommunity;
	}

	public Boolean getFlexiEducation() {
		return flexiEducation;
	}

	public void setFlexiEducation(Boolean flexiEducation) {
		if (!mergeInProgress && !toUpdate.contains("flexiEducation")) {
			toUpdate.add("flexiEducation");
		}
		this.flexiEducation = flexiEducation;
	}

	public Boolean getFlexiOccupation() {
		return flexiOccupation;
	}
	
	public void setFlexiOccupation(Boolean flexiOccupation) {
		if (!mergeInProgress && !toUpdate.contains("flexiOccupation")) {
			toUpdate.add("flexiOccupation");
		}
		this.flexiOccupation = flexiOccupation;
	}

	public Object getLinkedin() {
		// With no object set, this falls back to the raw linkedinJson string and stores it in
		// linkedin. Later calls return that same string even if setLinkedinJson changes the
		// column.
		if (this.linkedin == null) {
			this.linkedin = this.linkedinJson;
		}
		
		return this.linkedin;
	}

	public void setLinkedin(Object linkedin) {
		if (!mergeInProgress && !toUpdate.contains("linkedin")) {
			toUpdate.add("linkedin");
		}
		// Keeps linkedinJson in step with linkedin: it is cleared on null, otherwise replaced with
		// the string itself or the string built from the object.
		this.linkedin = linkedin;
		if (linkedin == null) {
			this.setLinkedinJson(null);
		}
		else {
			// Gson's getAsJsonObject throws IllegalStateException when the object does not
			// serialize to a JSON object, such as a number or an array.
			this.setLinkedinJson(linkedin instanceof String ? (String) linkedin
					: new Gson().toJsonTree(linkedin).getAsJsonObject().toString());
		}
		
	}
	
	public Object getInstagramMedia() {
		return instagramMedia;
	}

	public void setInstagramMedia(Object instagramMedia) {
		if (!mergeInProgress && !toUpdate.contains("instagramMedia")) {
			toUpdate.add("instagramMedia");
		}
		this.instagramMedia = instagramMedia;
	}
	
	public Object getExperimentData() {
		return experimentData;
	}

	public void setExperimentData(Object experimentData) {
		// Experiment data is only held in memory; it has no stored column and marks no key.
		this.experimentData = experimentData;
	}
	
	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		if (!mergeInProgress && !toUpdate.contains("feedback")) {
			toUpdate.add("feedback");
		}
		this.feedback = feedback;
	}

	public List<GetMutualFriendsResponse.SuccessResponse.MutualFriend> getMutualFriends() {
		// Returns a fresh empty list, not stored, when none is set, so adding to that list changes
		// nothing on the profile.
		return mutualFriends != null ? mutualFriends : new ArrayList<GetMutualFriendsResponse.SuccessResponse.MutualFriend>();
	}

	public void setMutualFriends(List<GetMutualFriendsResponse.SuccessResponse.MutualFriend> mutualFriends) {
		this.mutualFriends = mutualFriends;
	}

	public String[] getInstagramLinks() {
		// Parses the stored string once and keeps the array. Later calls return that same array,
		// not a copy, so editing its elements changes the cache but not _instagramLinks.
		if (instagramLinks == null) {
			instagramLinks = stringToStringArray(_instagramLinks);
		}
		return instagramLinks;
	}

	public void setInstagramLinks(String[] instagramLinks) {
		// A null array clears the cache and stores "", so the next getInstagramLinks call parses
		// "" into an empty array.
		this.instagramLinks = instagramLinks;
		set_instagramLinks(stringArrayToString(instagramLinks));
		if (!mergeInProgress && !toUpdate.contains("instagramLinks")) {
			toUpdate.add("instagramLinks");
		}
	}

	public String[] getProfileInterests() {
		if (profileInterests == null) {
			// Same once-only parse as getInstagramLinks.
			profileInterests = stringToStringArray(_profileInterests);
		}
		return profileInterests;
	}

	public void setProfileInterests(String[] profileInterests) {
		this.profileInterests = profileInterests;
		// Stores the array and its joined string together so that the two forms match.
		set_profileInterests(stringArrayToString(profileInterests));
		if (!mergeInProgress && !toUpdate.contains("profileInterests")) {
			toUpdate.add("profileInterests");
		}
	}
	
	public String[] getPushyIds() {
		if (pushyIds == null) {
			pushyIds = stringToStringArray(_pushyIds);
		}
		return pushyIds;
	}

	public void setPushyIds(String[] pushyIds) {
		// Writes the string before the array; the end state is the same as in the other setters,
		// which write the array first.
		set_pushyIds(stringArrayToString(pushyIds));
		this.pushyIds = pushyIds;
		if (!mergeInProgress && !toUpdate.contains("pushyIds")) {
			toUpdate.add("pushyIds");
		}
	}
	
	/**
	 * Marks no key. isVip reads the array this setter stores.
	 */
	public void setSubscriptions(String[] subscriptions) {
		this.subscriptions = subscriptions;
		set_subscriptions(stringArrayToString(subscriptions));
	}
	
	public String[] getSubscriptions(){
		if (subscriptions == null) {
			// Caches the parsed array in the field that isVip reads, so calling this getter first
			// also lets isVip see the stored subscriptions.
			subscriptions = stringToStringArray(_subscriptions);
		}
		return subscriptions;
	}

	public String[] getSecondaryCountries() {
		if (secondaryCountries == null) {
			secondaryCountries = stringToStringArray(_secondaryCountries);
		}
		return secondaryCountries;
	}
	
	public void setSecondaryCountries(String[] secondaryCountries) {
		this.secondaryCountries = secondaryCountries;
		// Marks "secondaryCountries", the same key that addSecondaryCountry and
		// removeSecondaryCountry use.
		set_secondaryCountries(stringArrayToString(secondaryCountries));
		if (!mergeInProgress && !toUpdate.contains("secondaryCountries")) {
			toUpdate.add("secondaryCountries");
		}
	}
	
	public void setInstagramTags(String[] instagramTags) {
		this.instagramTags = instagramTags;
		set_instagramTags(stringArrayToString(instagramTags));
		if (!mergeInProgress && !toUpdate.contains("instagramTags")) {
			toUpdate.add("instagramTags");
		}		
	}
	
	public String[] getInstagramTags() {
		if (instagramTags == null) {
			instagramTags = stringToStringArray(_instagramTags);
		}
		return instagramTags;
	}
	
	public String[] getPrefOccupation() {
		if (prefOccupation == null) {
			// The pref array getters parse their stored strings once, in the same way as
			// getInstagramLinks.
			prefOccupation = stringToStringArray(_prefOccupation);
		}
		return prefOccupation;
	}
	
	public void setPrefOccupation(String[] prefOccupation) {
		// Each pref array setter rewrites its string column and marks its own key.
		set_prefOccupation(stringArrayToString(prefOccupation));
		this.prefOccupation = prefOccupation;
		if (!mergeInProgress && !toUpdate.contains("prefOccupation")) {
			toUpdate.add("prefOccupation");
		}
	}
	
	public String[] getPrefReligion() {
		if (prefReligion == null) {
			prefReligion = stringToStringArray(_prefReligion);
		}
		return prefReligion;
	}
	
	public void setPrefReligion(String[] prefReligion) {
		set_prefReligion(stringArrayToString(prefReligion));
		this.prefReligion = prefReligion;
		if (!mergeInProgress && !toUpdate.contains("prefReligion")) {
			toUpdate.add("prefReligion");
		}
	}

	public String[] getPrefEducation() {
		if (prefEducation == null) {
			prefEducation = stringToStringArray(_prefEducation);
		}
		return prefEducation;
	}
	
	public void setPrefEducation(String[] prefEducation) {
		set_prefEducation(stringArrayToString(prefEducation));
		this.prefEducation = prefEducation;
		if (!mergeInProgress && !toUpdate.contains("prefEducation")) {
			toUpdate.add("prefEducation");
		}
	}

	public String[] getPrefCommunity() {
		if (prefCommunity == null) {
			prefCommunity = stringToStringArray(_prefCommunity);
		}
		return prefCommunity;
	}
	
	public void setPrefCommunity(String[] prefCommunity) {
		set_prefCommunity(stringArrayToString(prefCommunity));
		this.prefCommunity = prefCommunity;
		if (!mergeInProgress && !toUpdate.contains("prefCommunity")) {
			toUpdate.add("prefCommunity");
		}
	}

	public String getSegmentVip() {
		return segmentVip;
	}

	public void setSegmentVip(String segmentVip) {
		this.segmentVip = segmentVip;
	}
	
	public String[] getProfileTitleOptions() {
		if (profileTitleOptions == null) {
			profileTitleOptions = stringToStringArray(_profileTitleOptions);
		}
		return profileTitleOptions;
	}
	
	public void setProfileTitleOptions(String[] profileTitleOptions) {
		// Marks no key, unlike the other array setters.
		set_profileTitleOptions(stringArrayToString(profileTitleOptions));
		this.profileTitleOptions = profileTitleOptions;
	}
	
    public String getPictureUrl(int index) 
    {
        // Each case calls the fixed 457x812 getter for that slot. Any index outside 0 to 3 falls
        // to the default and returns the first picture; for example, 7 gives the same result as 0.
        // The result may be null.
        String result = "";

        switch(index) 
        {
            case 0:
            result = getPictureUrl();
            break;

            case 1:
            result = getPicture2Url();
            break;

            case 2:
            result = getPicture3Url();
            break;

            case 3:
            result = getPicture4Url();
            break;

            default:
            result = getPictureUrl();
            break;

        }

        return result;
    }
	
	public static String stringArrayToString(String[] array) {
		// Joins with ';', for example {"a","b"} gives "a;b". A null array and an empty array both
		// give "", and a null element becomes the text "null".
		String result = EMPTY_STRING;
		if (array != null) {
			try {
				for (String string : array) {
					result += string + ";";
				}
				// Drops the trailing ';' left by the loop. An empty array leaves result as "", so
				// nothing is cut.
				if (result.length() > 0) {
					result = result.substring(0, result.length() - 1);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static String[] stringToStringArray(String s) {
		if (s != null && !s.equals(EMPTY_STRING)){
			try {
				// TextUtils.split returns an empty array for "" and keeps empty entries, so "a;;b"
				// gives {"a","","b"}. An array holding only "" is joined to "" and so comes back
				// empty.
				String[] split=TextUtils.split(s, ";");
				List<String> strings = Arrays.asList(split);
				return strings.toArray(new String[strings.size()]);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new String[0];
	}
	
	public boolean hasPicture(int i) {
		// Builds the URL twice. True only when it is non-null and non-empty; an index past 3
		// checks the first picture.
		return getPictureUrl(i) != null && !getPictureUrl(i).equals(EMPTY_STRING);
	}
	
	public void setDils(int dils) {
		// The value set here lasts only until the next getDils call.
		this.dils = dils;
	}

	/** 
	 * Sums bonus, bought and daily dils and caches the result.
	 */
	public int getDils() {
		// For example, bonus 2, bought 5 and daily 1 give 8. This replaces whatever setDils or
		// increaseDils left in the cache.
		dils = getDilsBonus() + getDilsBought() + getDilsDaily();
		return dils;
	}
	
	public void increaseDils(int dilsAdded) {
		// Zero and negative amounts are ignored. Only the cache grows, so the next getDils call
		// discards the increase.
		if (dilsAdded > 0) {
			dils += dilsAdded;
		}
	}
	
	public void increaseDilsBought(int dilsBoughtAdded) {
		// Changes the bought counter only; the cached total is updated on the next getDils call.
		dilsBought += dilsBoughtAdded;
	}

	/**
	 * Decreases one of the daily, bought or bonus dil counters and the cached dils.
	 */
	public void decreaseDils() {
		if (dilsBought > 0) {
			setDilsBonus(getDilsBonus() - 1);
		}
		else if (dilsBonus > 0) {
			setDilsBought(getDilsBought() - 1);
		}
		else {
			setDilsDaily(getDilsDaily() - 1);
		}
		// The cache is lowered only while positive, so an UNDEFINED (-1) or 0 cache stays as it
		// is.
		if (dils > 0) {
			--dils;
		}
	}
	
	/** 
	 * True if any subscription name contains "vip"; also marks _isVip.
	 */
	public boolean isVip() {
		// Reads the subscriptions field, not getSubscriptions, so it finds names only after
		// setSubscriptions or getSubscriptions has filled the array. The first name containing
		// "vip", such as "vip_monthly", returns true.
		if (subscriptions != null) {
			boolean jsonDataContainsDilsLimitFreeConstant = false;
			for (final String subscriptionName : subscriptions) {
				if (subscriptionName != null) {
					jsonDataContainsDilsLimitFreeConstant = subscriptionName.contains("vip");
					if (jsonDataContainsDilsLimitFreeConstant) {
						_isVip = true;
						return true;
					}
				}
			}
		}
		return false;
	}

	public String getDisplayCountry() {
		// The first result is cached and returned from then on, including "", so a later
		// setCountry does not change what this returns.
		if (displayCountry != null) {
			return displayCountry;
		}
		try {
			if (country != null && !country.equals("")) {
				// Locale's getDisplayCountry names the region in the default locale; for example,
				// "FR" gives "France" under an English default.
				final Locale locale = new Locale(EMPTY_STRING, country);
				if (locale != null) {
					displayCountry = locale.getDisplayCountry();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			displayCountry = EMPTY_STRING;
		}
		// Covers a null or "" country, so those cases cache "" as well.
		if (displayCountry == null) { 
			displayCountry = EMPTY_STRING;
		}
		return displayCountry;
	}
	
	/**
	 * Null, empty and "none" (in any case) are ignored. Goes through getSecondaryCountries, so the
	 * stored string is parsed first. Adding a new entry also appends the
	 * primary country if it is missing. The key is marked even when the entry was already there.
	 */
	public void addSecondaryCountry(final String secCountry) {
		if (	secCountry == null 
				|| secCountry.equals(EMPTY_STRING) 
				|| secCountry.equalsIgnoreCase("none")) {
			return;
		}
		final List<String> secondaryCountriesList =
				new ArrayList<String>(Arrays.asList(getSecondaryCountries()));
		
		// For example, with no secondary countries and country "US", adding "CA" stores "CA;US".
		// Adding "CA" again changes nothing but still marks the key.
		if (!secondaryCountriesList.contains(secCountry)) {
			secondaryCountriesList.add(secCountry);
			if (country != null 
					&& !secondaryCountriesList.contains(country)) {
				secondaryCountriesList.add(country);
			}
			secondaryCountries 
				= secondaryCountriesList.toArray(
						new String[secondaryCountriesList.size()]);
			set_secondaryCountries(Profile.stringArrayToString(secondaryCountries));
		}
		if (!mergeInProgress && !toUpdate.contains("secondaryCountries")) {
			toUpdate.add("secondaryCountries");
		}
	}
	
	public void removeSecondaryCountry(final String secCountry) {
		// Goes through getSecondaryCountries, so the stored string is parsed before the search.
		final String[] newSecondaryCountries = getSecondaryCountries();
		// conversion into a List to remove elements
		final List<String> secondaryCountriesList 
			= new ArrayList<String>(Arrays.asList(newSecondaryCountries));
		
		// List.remove(Object) drops only the first matching entry. The key is marked only when
		// something was removed, unlike addSecondaryCountry.
		if (secondaryCountriesList.contains(secCountry)) {
		secondaryCountriesList.remove(secCountry);
		secondaryCountries 
				= secondaryCountriesList.toArray(
						new String[secondaryCountriesList.size()]);
		set_secondaryCountries(Profile.stringArrayToString(secondaryCountries));
		if (!mergeInProgress && !toUpdate.contains("secondaryCountries")) {
			toUpdate.add("secondaryCountries");
		}
		}
	}

	public String getAppStoreCountry() {
		return appStoreCountry == null ? "" : appStoreCountry;
	}

	public void setAppStoreCountry(String appStoreCountry) {
		this.appStoreCountry = appStoreCountry;
	}
	
	public int getNPerformedDislikes() {
		return nPerformedDislikes;
	}

	public void setNPerformedDislikes(int nPerformedDislikes) {
		this.nPerformedDislikes = nPerformedDislikes;
	}
	
	public Integer getNotesDaily() {
		return notesDaily;
	}

	public void setNotesDaily(int notesDaily) {
		// Both setNotesDaily overloads store into the same Integer field.
		this.notesDaily = notesDaily;
	}

    public void setGlimpses(List<Glimpse> glimpses) {
        this.glimpses = glimpses;
    }
    
    public List<Glimpse> getGlimpses() {
        return this.glimpses;
    }

	public List<String> getStatus() {
		return status;
	}

	public void setStatus(List<String> status) {
		this.status = status;
	}
	
	public String getMatchAlgo() {
		return matchAlgo;
	}

	public void setMatchAlgo(String matchAlgo) {
		this.matchAlgo = matchAlgo;
	}

	public String getMatchScore() {
		return matchScore;
	}

	public void setMatchScore(String matchScore) {
		this.matchScore = matchScore;
	}

	public void setReview(String review) {
		this.review = review;
	}
	
	public String getReview() {
		return this.review;
	}

	public ArrayList<String> getToUpdate() {
		// Returns the live list, so a caller that edits it changes this profile's pending keys
		// directly.
		return toUpdate;
	}

	public void setToUpdate(ArrayList<String> toUpdate) {
		this.toUpdate = toUpdate;
	}

	public boolean getMergeInProgress() {
		return mergeInProgress;
	}
	
	public void setMergeInProgress(boolean mergeInProgress) {
		// Writes the static flag, so the change applies to every Profile instance and not just
		// this one.
		Profile.mergeInProgress = mergeInProgress;
	}

	public String getRecoveryEmail() {
		return recoveryEmail;
	}

	public void setRecoveryEmail(String recoveryEmail) {
		this.recoveryEmail = recoveryEmail;
		if (!mergeInProgress && !toUpdate.contains("recoveryEmail")) {
			toUpdate.add("recoveryEmail");
		}
	}

	/**
	 * Remove one or more items from the toUpdate array.
	 */
	public void removeToUpdates(ArrayList<String> itemsToRemove) {
		// Keys are matched by exact string, so "selectedLatitude" would not remove
		// "selectedlatitude".
		for (String item : itemsToRemove) {
			if (toUpdate.contains(item)) {
				toUpdate.remove(item);
			}
		}
	}

	public void setNotesDaily(Integer notesDaily) {
		this.notesDaily = notesDaily;
	}
	
	public String getEscapeIdentifier() {
		// Replaces every '.', for example "ab.cd.ef" gives "ab-cd-ef".
		return getIdentifier().replace(".", "-");
	}

	public int getSearchRadius() {
		return searchRadius;
	}

	public void setSearchRadius(int searchRadius) {
		// Marks the lower-case key "searchradius".
		if (!mergeInProgress && !toUpdate.contains("searchradius")) {
			toUpdate.add("searchradius");
		}
		this.searchRadius = searchRadius;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		if (!mergeInProgress && !toUpdate.contains("searchtype")) {
			toUpdate.add("searchtype");
		}
		this.searchType = searchType;
	}
	
	public ArrayList<SearchLocation> getSearchLocation() {
		// Returns the live list itself. Edit its items in place, then call searchLocationUpdated
		// so that the change is marked.
		return searchLocation;
	}

	public void setSearchLocation(ArrayList<SearchLocation> searchLocation) {
		this.searchLocation = searchLocation;
	}
	
	public void searchLocationUpdated() {
		// Marks only; it changes no data.
		if (!mergeInProgress && !toUpdate.contains("searchlocations")) {
			toUpdate.add("searchlocations");
		}
	}

	public void addSearchLocation(SearchLocation searchLocation) {
		if (!mergeInProgress && !toUpdate.contains("searchlocations")) {
			toUpdate.add("searchlocations");
		}
		// Marks before appending, so the key is added even if the append fails.
		this.searchLocation.add(searchLocation);
	}
	
	public void removeSearchLocation(int index) {
		// An index at or past the size is ignored and marks nothing.
		if (index < searchLocation.size()) {
			if (!mergeInProgress && !toUpdate.contains("searchlocations")) {
				toUpdate.add("searchlocations");
			}
			searchLocation.remove(index);
		}
	}
	
	public SearchLocation getSelectedSearchLocation() {
		if (this.searchLocation != null) {
			// Returns the first location flagged as selected, or null when none is flagged or the
			// list is null.
			for(SearchLocation location : this.searchLocation) {
			    if (location.isSelected()) {
			        return location;
			    }
			}
		}
		return null;
	}

	public String get_searchLocation() {
		return _searchLocation;
	}

	public void set_searchLocation(String _searchLocation) {
		this._searchLocation = _searchLocation;
	}

	public String get_profileTitleOptions() {
		return _profileTitleOptions;
	}

	public void set_profileTitleOptions(String _profileTitleOptions) {
		this._profileTitleOptions = _profileTitleOptions;
	}
	
	public String getProfileTitle() {
		// The default returns the raw title with no occupation fallback.
		return getProfileTitle(false);
	}
	
	public String getProfileTitle(boolean useOccupationFallback) {
		
		if (!useOccupationFallback) {
			return this.profileTitle;
		}

		// For example, a title of "" or "<null>" returns getOccupation(), while "Engineer" is
		// returned as is.
		return this.profileTitle != null && !this.profileTitle.equals(EMPTY_STRING) && !this.profileTitle.equals(NULL_STRING) ? this.profileTitle : this.getOccupation();
	}

	public void setProfileTitle(String profileTitle) {
		this.profileTitle = profileTitle;
		// Marks the lower-case key "profiletitle".
		if (!mergeInProgress && !toUpdate.contains("profiletitle")) {
			toUpdate.add("profiletitle");
		}
	}
	
	public void setVerified(Boolean verified) {
		// Marks no key.
		this.verified = verified;
	}

	public Boolean getVerified() {
		return this.verified;
	}

	public void deleteImageIdentifierAtIndex(int index) {
		// getImageIdentifiers runs first so that the backing list is parsed before the field is
		// edited. For example, {"a","b","c"} after deleting index 1 stores "a;c". The key is
		// marked even when the index was out of range and nothing was removed.
		if (getImageIdentifiers().size() > index) {
			imageIdentifiers.remove(index);
			set_imageIdentifiers(stringArrayToString(imageIdentifiers.toArray(new String[0])));
		}
		if (!mergeInProgress && !toUpdate.contains("imageidentifiers")) {
			toUpdate.add("imageidentifiers");
		}
	}

	/**
	 * Swaps on the backing list directly, since getImageIdentifiers() returns a copy.
	 */
	public void swapImageIdentifiers(final int fromIndex, final int toIndex) {
		// Only toIndex is compared with the size. For example, {"a","b","c"} after swapping 0 and
		// 2 stores "c;b;a". The key is marked whether or not a swap happened.
		if (getImageIdentifiers().size() > toIndex) {
			Collections.swap(imageIdentifiers, fromIndex, toIndex);
			set_imageIdentifiers(stringArrayToString(imageIdentifiers.toArray(new String[0])));
		}
		if (!mergeInProgress && !toUpdate.contains("imageidentifiers")) {
			toUpdate.add("imageidentifiers");
		}
	}
}
