/*
 * Builds the body of an authenticated partial profile update: a ToUpdate object holds one nullable
 * slot per editable profile field, and the setters on the outer request write straight into those
 * slots. A request can be filled by hand with the setters, or by convert, which takes a list of
 * key strings (the TO_UPDATE_ constants) and copies only the matching values from a Profile. Any
 * slot that no setter or key touches stays null. The one ToUpdate instance is created in the
 * constructor and is the only state the methods share, so the setters can be called in any order
 * and each call overwrites the previous value.
 */
package co.melvono.datinglibrary.cloud.request;

import co.melvono.datinglibrary.cloud.SearchLocation;
import co.melvono.datinglibrary.data.greendao.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Each instance owns exactly one ToUpdate, reached through the public toUpdate field, and the
 * class implements Cloneable so clone can use the field copy done by super.clone.
 */
@SuppressWarnings("unused")
public class UpdateProfileRequest extends AuthenticatedRequest implements Cloneable {
    /**
     * The key constants below are matched in convert with exact, case-sensitive String.equals
     * against their string values, so a caller's key must equal the string itself; the constant's
     * name plays no part in the match.
     */
    public static final String TO_UPDATE_EMAIL = "email";
    public static final String TO_UPDATE_PREF_MAX_HEIGHT = "prefMaxHeight";
    public static final String TO_UPDATE_PREF_MIN_HEIGHT = "prefMinHeight";
    public static final String TO_UPDATE_PREF_MAX_AGE = "prefMaxAge";
    public static final String TO_UPDATE_PREF_MIN_AGE = "prefMinAge";
    public static final String TO_UPDATE_LINKEDIN_USERID = "linkedinUserId";
    public static final String TO_UPDATE_LINKEDIN_ACCESS_TOKEN = "linkedinAccessToken";
    public static final String TO_UPDATE_LINKEDINEXPIRESON = "linkedinExpiresOn";
    public static final String TO_UPDATE_LINKEDIN = "linkedin";
    public static final String TO_UPDATE_LATITUDE = "latitude";
    public static final String TO_UPDATE_LONGITUDE = "longitude";
    public static final String TO_UPDATE_SELECTED_LATITUDE = "selectedlatitude";
    public static final String TO_UPDATE_SELECTED_LONGITUDE = "selectedlongitude";
    public static final String TO_UPDATE_PICTUREURL = "pictureurl";
    public static final String TO_UPDATE_PICTURE_CROP_RECT = "pictureCropRect";
    public static final String TO_UPDATE_PICTURE2_CROP_RECT = "picture2CropRect";
    public static final String TO_UPDATE_PICTURE3_CROP_RECT = "picture3CropRect";
    public static final String TO_UPDATE_PICTURE2URL = "picture2url";
    public static final String TO_UPDATE_PICTURE3URL = "picture3url";
    public static final String TO_UPDATE_PICTURE4URL = "pcture4url";
    public static final String TO_UPDATE_INSTAGRAMID = "instagramId";
    public static final String TO_UPDATE_INSTAGRAM_MEDIA = "instagramMedia";
    public static final String TO_UPDATE_INSTAGRAM_TAGS = "instagramTags";
    public static final String TO_UPDATE_INSTAGRAM_USERNAME = "instagramUsername";
    public static final String TO_UPDATE_INSTAGRAM_TOKEN = "instagramToken";
    public static final String TO_UPDATE_INSTAGRAM_LINKS = "instagramLinks";
    public static final String TO_UPDATE_SECONDARY_COUNTRIES = "secondaryCountries";
    public static final String TO_UPDATE_PUSHYIDS = "pushyIds";
    public static final String TO_UPDATE_PROFILE_INTERESTS = "profileInterests";
    public static final String TO_UPDATE_DISCOVERABLE = "discoverable";
    public static final String TO_UPDATE_FEEDBACK = "feedback";
    public static final String TO_UPDATE_ABOUT = "about";
    public static final String TO_UPDATE_COMMUNITY = "community";
    public static final String TO_UPDATE_EDUCATION = "education";
    public static final String TO_UPDATE_HEIGHT = "height";
    public static final String TO_UPDATE_OCCUPATION = "occupation";
    public static final String TO_UPDATE_RELIGION = "religion";
    public static final String TO_UPDATE_PREF_COMMUNITY = "prefCommunity";
    public static final String TO_UPDATE_PREF_RELIGION = "prefReligion";
    public static final String TO_UPDATE_PREF_EDUCATION = "prefEducation";
    public static final String TO_UPDATE_PREF_OCCUPATION = "prefOccupation";
    public static final String TO_UPDATE_FLEXI_AGE = "flexiAge";
    public static final String TO_UPDATE_FLEXI_HEIGHT = "flexiHeight";
    public static final String TO_UPDATE_FLEXI_EDUCATION = "flexiEducation";
    public static final String TO_UPDATE_FLEXI_RELIGION = "flexiReligion";
    public static final String TO_UPDATE_FLEXI_COMMUNITY = "flexiCommunity";
    public static final String TO_UPDATE_FLEXI_OCCUPATION = "flexiOccupation";
    public static final String TO_UPDATE_RECOVERY_EMAIL = "recoveryEmail";
    public static final String TO_UPDATE_SEARCH_TYPE = "searchtype";
    public static final String TO_UPDATE_SEARCH_LOCATIONS = "searchlocations";
    public static final String TO_UPDATE_SEARCH_RADIUS = "searchradius";
    public static final String TO_UPDATE_PROFILE_TITLE = "profiletitle";
    public static final String TO_UPDATE_IMAGE_IDENTIFIERS = "imageidentifiers";
    /**
     * Public and assigned once in the constructor, so it is non-null unless a caller replaces it;
     * every setter dereferences it and would throw NullPointerException if it were set to null.
     */
    public ToUpdate toUpdate;

    /**
     * Creating the ToUpdate here is what lets every setter write into toUpdate without a null
     * check.
     */
    public UpdateProfileRequest(){
        this.toUpdate = new ToUpdate();
    }

    /**
     * Every field is a reference type (boxed numbers, Boolean, String, List, Object), so a fresh
     * ToUpdate starts with every slot null. Because the class is nested, the outer request's
     * setters can write its protected and private fields directly, which is how they fill it.
     */
    public static class ToUpdate{
        protected String email;
        protected String gender;
        protected String pictureUrl;
        protected Object linkedin;
        protected List<Integer> pictureCropRect;
        protected List<Integer> picture2CropRect;
        protected List<Integer> picture3CropRect;
        protected List<Integer> picture4CropRect;
        protected String picture2Url;
        protected String picture3Url;
        protected String picture4Url;
        protected String instagramId;
        protected Object instagramMedia;
        protected List<String> instagramTags;
        protected List<String> instagramLinks;
        protected String instagramUsername;
        protected String instagramToken;
        protected String linkedinUserId;
        protected String linkedinAccessToken;
        protected Date linkedinExpiresOn;
        protected Double latitude;
        protected Double longitude;
        protected Double selectedLatitude;
        protected Double selectedLongitude;
        protected List<String> secondaryCountries;
        protected List<String> prefOccupation;
        protected List<String> prefCommunity;
        protected List<String> prefEducation;
        protected List<String> prefReligion;
        protected List<String> profileInterests;
        protected List<String> pushyIds;
        protected Integer prefMinAge;
        protected Integer prefMaxAge;
        protected String appStoreCountry;
        protected String about;
        protected String community;
        protected String education;
        protected Integer height;
        protected String occupation;
        protected String religion;
        protected String feedback;
        public Boolean feedbackRedirected;
        public Boolean discoverable;
        public String profileTitle;
        public Boolean flexiAge;
        public Boolean flexiHeight;
        public Boolean flexiEducation;
        public Boolean flexiReligion;
        public Boolean flexiCommunity;
        public Boolean flexiOccupation;
        protected Object experimentData;
        protected String recoveryEmail;
        public String searchType;
        public Integer searchRadius;
        protected Integer prefMinHeight;
        protected Integer prefMaxHeight;
        protected List<String> imageIdentifiers;
        /**
         * Private, so among the code shown only setSearchLocations writes it, and convert reaches
         * it through that setter when the key is "searchlocations".
         */
        private List<SearchLocation> searchLocation;
    }

    /**
     * The copy comes from super.clone, which copies fields and does not create a new ToUpdate, so
     * the clone's toUpdate refers to the same object as the original's. A setter called on either
     * one therefore changes both.
     */
    @Override
    public UpdateProfileRequest clone(){
        try {
            return (UpdateProfileRequest)super.clone();
        }catch (CloneNotSupportedException e){
            // Cannot normally be reached, because this class implements Cloneable. The checked
            // exception is wrapped so that callers of clone do not have to handle it.
            throw new AssertionError(e);
        }
    }

    /**
     * Like every setter here, this stores the argument as given. Passing null sets the slot back
     * to null, and no value is checked or trimmed.
     */
    public void setGender(String gender){
        this.toUpdate.gender = gender;
    }

    public void setEmail(String email){
        this.toUpdate.email = email;
    }

    public void setPictureUrl(String pictureUrl){this.toUpdate.pictureUrl = pictureUrl;}

    /**
     * The list reference is stored without copying and without checking its size or contents, so a
     * later change to the caller's list also shows up in this request.
     */
    public void setPictureCropRect(List<Integer> pictureCropRect){this.toUpdate.pictureCropRect = pictureCropRect;}

    public void setPicture2CropRect(List<Integer> picture2CropRect){this.toUpdate.picture2CropRect = picture2CropRect;}

    public void setPicture3CropRect(List<Integer> picture3CropRect){
        this.toUpdate.picture3CropRect = picture3CropRect;
    }

    public void setPicture4CropRect(List<Integer> picture4CropRect){
        this.toUpdate.picture4CropRect = picture4CropRect;
    }

    public void setPicture2Url(String picture2Url){this.toUpdate.picture2Url = picture2Url;}

    public void setPicture3Url(String picture3Url){this.toUpdate.picture3Url = picture3Url;}

    public void setPicture4Url(String picture4Url){this.toUpdate.picture4Url = picture4Url;}

    public void setLinkedinUserId(String linkedinUserId){this.toUpdate.linkedinUserId = linkedinUserId;}

    public void setLinkedinAccessToken(String linkedinAccessToken){this.toUpdate.linkedinAccessToken = linkedinAccessToken;}

    public void setLinkedinExpiresOn(Date linkedinExpiresOn){this.toUpdate.linkedinExpiresOn = linkedinExpiresOn;}

    public void setLinkedin(Object linkedin) { this.toUpdate.linkedin = linkedin;}

    public void setInstagramToken(String instagramToken){
        this.toUpdate.instagramToken = instagramToken;
    }

    public void setInstagramUsername(String instagramUsername){
        this.toUpdate.instagramUsername = instagramUsername;
    }

    public void setInstagramId(String instagramId){
        this.toUpdate.instagramId = instagramId;
    }

    public void setInstagramMedia(Object instagramMedia){
        this.toUpdate.instagramMedia = instagramMedia;
    }

    public void setInstagramTags(List<String> instagramTags){this.toUpdate.instagramTags = instagramTags;}

    public void setProfileInterests(List<String> profileInterests){this.toUpdate.profileInterests = profileInterests;}

    public void setInstagramLinks(List<String> instagramLinks){this.toUpdate.instagramLinks = instagramLinks;}

    public void setSecondaryCountries(List<String> secondaryCountries){
        this.toUpdate.secondaryCountries = secondaryCountries;
    }

    public void setPushyIds(List<String> pushyIds) {
        this.toUpdate.pushyIds = pushyIds;
    }

    public void setPrefOccupation(List<String> prefOccupation){this.toUpdate.prefOccupation = prefOccupation;}

    public void setPrefReligion(List<String> prefReligion){this.toUpdate.prefReligion = prefReligion;}

    public void setPrefEducation(List<String> prefEducation){this.toUpdate.prefEducation = prefEducation;}

    public void setPrefCommunity(List<String> prefCommunity){this.toUpdate.prefCommunity = prefCommunity;}

    public void setHeight(Integer height){this.toUpdate.height = height;}

    public void setEducation(String education){this.toUpdate.education = education;}

    public void setOccupation(String occupation){this.toUpdate.occupation = occupation;}

    public void setReligion(String religion){this.toUpdate.religion = religion;}

    public void setLatitude(Double latitude){this.toUpdate.latitude = latitude;}

    public void setLongitude(Double longitude){this.toUpdate.longitude = longitude;}

    public void setSelectedLatitude(Double selectedLatitude){this.toUpdate.selectedLatitude = selectedLatitude;}

    public void setSelectedLongitude(Double selectedLongitude){this.toUpdate.selectedLongitude = selectedLongitude;}

    public void setCommunity(String community){this.toUpdate.community = community;}

    public void setAbout(String about){this.toUpdate.about = about;}

    /**
     * The gender and appStoreCountry slots have no key branch in convert, so only direct calls to
     * their setters fill them.
     */
    public void setAppStoreCountry(String appStoreCountry){
        this.toUpdate.appStoreCountry = appStoreCountry;
    }

    public void setPrefMinHeight(Integer min){this.toUpdate.prefMinHeight = min;}

    public void setPrefMaxHeight(Integer max){this.toUpdate.prefMaxHeight = max;}

    public void setPrefMinAge(Integer min){this.toUpdate.prefMinAge = min;}

    public void setPrefMaxAge(Integer max){this.toUpdate.prefMaxAge = max;}

    /**
     * This setter, setFeedbackRedirected and setSearchRadius take primitives. The value is
     * autoboxed into the field and can never be null through them, so these three slots cannot be
     * cleared once set.
     */
    public void setDiscoverable(boolean discoverable){this.toUpdate.discoverable = discoverable;}

    public void setFeedbackRedirected(boolean feedbackRedirected){this.toUpdate.feedbackRedirected = feedbackRedirected;}

    public void setFeedback(String feedback){this.toUpdate.feedback = feedback;}

    /**
     * The value is stored as a plain Object with no check on its type, so its shape is decided
     * entirely by the caller.
     */
    public void setExperimentData(Object experimentData){this.toUpdate.experimentData = experimentData;}

    public void setFlexiAge(Boolean flexiAge){this.toUpdate.flexiAge = flexiAge;}

    public void setFlexiHeight(Boolean flexiHeight){this.toUpdate.flexiHeight = flexiHeight;}

    public void setFlexiEducation(Boolean flexiEducation){this.toUpdate.flexiEducation = flexiEducation;}

    public void setFlexiReligion(Boolean flexiReligion){this.toUpdate.flexiReligion = flexiReligion;}

    public void setFlexiCommunity(Boolean flexiCommunity){this.toUpdate.flexiCommunity = flexiCommunity;}

    public void setFlexiOccupation(Boolean flexiOccupation){this.toUpdate.flexiOccupation = flexiOccupation;}

    public void setRecoveryEmail(String recoveryEmail){this.toUpdate.recoveryEmail = recoveryEmail;}

    /**
     * The parameter is an ArrayList even though the field is a List, so a caller holding some
     * other List type must copy it into an ArrayList before calling.
     */
    public void setSearchLocations(ArrayList<SearchLocation> searchLocation){this.toUpdate.searchLocation = searchLocation;}

    public void setSearchType(String searchType){this.toUpdate.searchType = searchType;}

    public void setSearchRadius(int searchRadius){this.toUpdate.searchRadius = searchRadius;}

    public void setProfileTitle(String profileTitle){this.toUpdate.profileTitle = profileTitle;}

    public void setImageIdentifiers(List<String> imageIdentifiers){this.toUpdate.imageIdentifiers = imageIdentifiers;}

    /**
     * Starts from a fresh request, so every slot whose key is absent stays null. Then, for each
     * key in order, it calls the matching setter with the value read from the profile. For
     * example, keys ["about", "height"] produce a request with only about and height set, both
     * taken from the profile. An empty list returns a request with every slot null, and a null
     * list or a null key throws NullPointerException.
     */
    public static UpdateProfileRequest convert(ArrayList<String> keys, Profile profile){
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();
        // The branches are independent ifs rather than else-ifs, so each key is tested against
        // every constant. A key that matches none of them is ignored, and a duplicate key just
        // sets the same value again. The order of the keys does not change the result.
        for(String key : keys){
            if(key.equals(TO_UPDATE_EMAIL)){
                updateProfileRequest.setEmail(profile.getEmail());
            }
            if(key.equals(TO_UPDATE_ABOUT)){
                updateProfileRequest.setAbout(profile.getAbout());
            }
            if(key.equals(TO_UPDATE_HEIGHT)){
                updateProfileRequest.setHeight(profile.getHeight());
            }
            if(key.equals(TO_UPDATE_EDUCATION)){
                updateProfileRequest.setEducation(profile.getEducation());
            }
            if(key.equals(TO_UPDATE_COMMUNITY)){
                updateProfileRequest.setCommunity(profile.getCommunity());
            }
            if(key.equals(TO_UPDATE_OCCUPATION)){
                updateProfileRequest.setOccupation(profile.getOccupation());
            }
            if(key.equals(TO_UPDATE_RELIGION)){
                updateProfileRequest.setReligion(profile.getReligion());
            }
            if(key.equals(TO_UPDATE_LINKEDINEXPIRESON)){
                updateProfileRequest.setLinkedinExpiresOn(profile.getLinkedinExpiresOn());
            }
            if(key.equals(TO_UPDATE_DISCOVERABLE)){
                // The value passes through setDiscoverable's primitive boolean parameter. If the
                // profile getter returns a Boolean, a null value throws NullPointerException when
                // it is unboxed here.
                updateProfileRequest.setDiscoverable(profile.getDiscoverable());
            }
            if(key.equals(TO_UPDATE_LATITUDE)){
                updateProfileRequest.setLatitude(profile.getLatitude());
            }
            if(key.equals(TO_UPDATE_LONGITUDE)){
                updateProfileRequest.setLongitude(profile.getLongitude());
            }
            if(key.equals(TO_UPDATE_SELECTED_LATITUDE)){
                updateProfileRequest.setSelectedLatitude(profile.getSelectedLatitude());
            }
            if(key.equals(TO_UPDATE_SELECTED_LONGITUDE)){
                updateProfileRequest.setSelectedLongitude(profile.getSelectedLongitude());
            }
            if(key.equals(TO_UPDATE_PICTUREURL)){
                updateProfileRequest.setPictureUrl(profile.getPictureUrl());
            }
            if(key.equals(TO_UPDATE_PICTURE2URL)){
                updateProfileRequest.setPicture2Url(profile.getPicture2Url());
            }
            if(key.equals(TO_UPDATE_PICTURE3URL)){
                updateProfileRequest.setPicture3Url(profile.getPicture3Url());
            }
            if(key.equals(TO_UPDATE_PICTURE4URL)){
                updateProfileRequest.setPicture4Url(profile.getPicture4Url());
            }
            if(key.equals(TO_UPDATE_INSTAGRAMID)){
                updateProfileRequest.setInstagramId(profile.getInstagramId());
            }
            if(key.equals(TO_UPDATE_INSTAGRAM_USERNAME)){
                updateProfileRequest.setInstagramUsername(profile.getInstagramUsername());
            }
            if(key.equals(TO_UPDATE_INSTAGRAM_TOKEN)){
                updateProfileRequest.setInstagramToken(profile.getInstagramToken());
            }
            if(key.equals(TO_UPDATE_LINKEDIN_ACCESS_TOKEN)){
                updateProfileRequest.setLinkedinAccessToken(profile.getLinkedinAccessToken());
            }
            if(key.equals(TO_UPDATE_LINKEDIN_USERID)){
                updateProfileRequest.setLinkedinUserId(profile.getLinkedinUserId());
            }
            if(key.equals(TO_UPDATE_PREF_MIN_HEIGHT)){
                updateProfileRequest.setPrefMinHeight(profile.getPrefMinHeight());
            }
            if(key.equals(TO_UPDATE_PREF_MAX_HEIGHT)){
                updateProfileRequest.setPrefMaxHeight(profile.getPrefMaxHeight());
            }
            if(key.equals(TO_UPDATE_PREF_MIN_AGE)){
                updateProfileRequest.setPrefMinAge(profile.getPrefMinAge());
            }
            if(key.equals(TO_UPDATE_PREF_MAX_AGE)){
                updateProfileRequest.setPrefMaxAge(profile.getPrefMaxAge());
            }
            if(key.equals(TO_UPDATE_LINKEDIN)){
                updateProfileRequest.setLinkedin(profile.getLinkedin());
            }
            if(key.equals(TO_UPDATE_INSTAGRAM_MEDIA)){
                updateProfileRequest.setInstagramMedia(profile.getInstagramMedia());
            }
            if(key.equals(TO_UPDATE_FEEDBACK)){
                updateProfileRequest.setFeedback(profile.getFeedback());
            }
            if(key.equals(TO_UPDATE_INSTAGRAM_LINKS)){
                // The profile value is wrapped with Arrays.asList before it is stored. This branch
                // and the next eight list-valued branches all follow this pattern, while image
                // identifiers are passed through unwrapped.
                updateProfileRequest.setInstagramLinks(Arrays.asList(profile.getInstagramLinks()));
            }
            if(key.equals(TO_UPDATE_PROFILE_INTERESTS)){
                updateProfileRequest.setProfileInterests(Arrays.asList(profile.getProfileInterests()));
            }
            if(key.equals(TO_UPDATE_PUSHYIDS)){
                updateProfileRequest.setPushyIds(Arrays.asList(profile.getPushyIds()));
            }
            if(key.equals(TO_UPDATE_SECONDARY_COUNTRIES)){
                updateProfileRequest.setSecondaryCountries(Arrays.asList(profile.getSecondaryCountries()));
            }
            if(key.equals(TO_UPDATE_INSTAGRAM_TAGS)){
                updateProfileRequest.setInstagramTags(Arrays.asList(profile.getInstagramTags()));
            }
            if(key.equals(TO_UPDATE_PREF_OCCUPATION)){
                updateProfileRequest.setPrefOccupation(Arrays.asList(profile.getPrefOccupation()));
            }
            if(key.equals(TO_UPDATE_PREF_RELIGION)){
                updateProfileRequest.setPrefReligion(Arrays.asList(profile.getPrefReligion()));
            }
            if(key.equals(TO_UPDATE_PREF_EDUCATION)){
                updateProfileRequest.setPrefEducation(Arrays.asList(profile.getPrefEducation()));
            }
            if(key.equals(TO_UPDATE_PREF_COMMUNITY)){
                updateProfileRequest.setPrefCommunity(Arrays.asList(profile.getPrefCommunity()));
            }
            if(key.equals(TO_UPDATE_FLEXI_COMMUNITY)){
                updateProfileRequest.setFlexiCommunity(profile.getFlexiCommunity());
            }
            if(key.equals(TO_UPDATE_FLEXI_EDUCATION)){
                updateProfileRequest.setFlexiEducation(profile.getFlexiEducation());
            }
            if(key.equals(TO_UPDATE_FLEXI_OCCUPATION)){
                updateProfileRequest.setFlexiOccupation(profile.getFlexiOccupation());
            }
            if(key.equals(TO_UPDATE_FLEXI_RELIGION)){
                updateProfileRequest.setFlexiReligion(profile.getFlexiReligion());
            }
            if(key.equals(TO_UPDATE_FLEXI_AGE)){
                updateProfileRequest.setFlexiAge(profile.getFlexiAge());
            }
            if(key.equals(TO_UPDATE_FLEXI_HEIGHT)){
                updateProfileRequest.setFlexiHeight(profile.getFlexiHeight());
            }
            if(key.equals(TO_UPDATE_RECOVERY_EMAIL)){
                updateProfileRequest.setRecoveryEmail(profile.getRecoveryEmail());
            }
            if(key.equals(TO_UPDATE_SEARCH_LOCATIONS)){
                // setSearchLocations takes an ArrayList, so the value returned by
                // profile.getSearchLocation must be assignable to ArrayList for this call to
                // compile.
                updateProfileRequest.setSearchLocations(profile.getSearchLocation());
            }
            if(key.equals(TO_UPDATE_SEARCH_TYPE)){
                updateProfileRequest.setSearchType(profile.getSearchType());
            }
            if(key.equals(TO_UPDATE_SEARCH_RADIUS)){
                // setSearchRadius takes an int, so the profile's value is unboxed here if it is an
                // Integer. A null radius would then throw NullPointerException instead of leaving
                // the slot empty.
                updateProfileRequest.setSearchRadius(profile.getSearchRadius());
            }
            if(key.equals(TO_UPDATE_PROFILE_TITLE)){
                // The argument false is passed exactly as it appears here. Whatever
                // getProfileTitle returns for it becomes the title that is sent.
                updateProfileRequest.setProfileTitle(profile.getProfileTitle(false));
            }
            if(key.equals(TO_UPDATE_IMAGE_IDENTIFIERS)){
                updateProfileRequest.setImageIdentifiers(profile.getImageIdentifiers());
            }
        }
        // Returns a new object on every call. The profile is only read and is never changed.
        return updateProfileRequest;
    }
}
