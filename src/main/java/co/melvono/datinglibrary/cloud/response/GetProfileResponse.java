/*
 * Models a profile-fetch reply: GetProfileResponse wraps SuccessResponse, which holds one
 * ResponseProfile, the same record the glimpse, match and potential-match responses import as
 * their profile element type. ResponseProfile is a large set of public fields with getters and
 * setters that read and write them directly, adding no checks, defaults or copies. getNotesDaily
 * is the only accessor that transforms a value, mapping null to 0. A few fields are private with
 * only getters, and several others have getters but no setters, so those can't be changed through
 * the shown accessors.
 */
package co.melvono.datinglibrary.cloud.response;

import co.melvono.datinglibrary.cloud.SearchLocation;

import java.util.ArrayList;
import java.util.List;

public class GetProfileResponse {

    /**
     * Nothing initializes it, so it is null until assigned, and reading success.profile on a null
     * success throws NullPointerException.
     */
    public SuccessResponse success;

    /***
     * success
     */
    public class SuccessResponse {
        /**
         * The single profile of this reply. It starts null, and getProfile returns this same
         * reference.
         */
        public ResponseProfile profile;

        public ResponseProfile getProfile() {
            return profile;
        }

        /**
         * Non-static inner class of SuccessResponse, so creating one in code needs an enclosing
         * SuccessResponse instance (outer.new ResponseProfile()). Public fields and their
         * accessors share the same storage, so a write through either path is seen by both.
         */
        public class ResponseProfile {

            /**
             * Primitive flag that defaults to false. The six per-criterion flexi flags below are
             * Boolean wrappers instead, which can be null when no value was set. This one uses an
             * is-style getter, while the wrappers use get-style getters.
             */
            public boolean flexiFilters;
            public Boolean flexiReligion;
            public Boolean flexiCommunity;
            public Boolean flexiOccupation;
            public Boolean flexiEducation;
            public Boolean flexiAge;
            public Boolean flexiHeight;
            /**
             * Its accessors are named getnPerformedDislikes and setnPerformedDislikes, keeping the
             * lowercase n from the field name, so callers must use that exact spelling.
             */
            public int nPerformedDislikes;
            /**
             * Held as text that nothing in this class parses. Any numeric use needs the caller to
             * convert it and to handle a null or malformed value.
             */
            public String trustScore;
            public String instagramToken;
            public List<String> instagramLinks;
            public List<String> instagramTags;
            public List<String> secondaryCountries;
            /**
             * Primitive coordinates default to 0.0 when never set, so 0.0 can't be told apart from
             * a missing value. selectedLatitude and selectedLongitude further down are a second,
             * independent pair that behaves the same way.
             */
            public double latitude;
            public double longitude;
            public List<String> profileInterests;
            public List<String> profileTitleOptions;
            public String profileTitle;
            /**
             * Private with only a getter, and held as a String rather than a number. No code in
             * this class assigns it, and it is stored apart from birthday, with nothing keeping
             * the two consistent.
             */
            private String age;
            public boolean hidden;
            public String segmentVip;
            public String algo;
            /**
             * Like trustScore, kept as a String and returned unparsed by getMatchScore.
             */
            public String matchScore;
            /**
             * searchType and searchRadius are private with getters only, like age. searchRadius is
             * a primitive int, so getSearchRadius returns 0 when nothing set it.
             */
            private String searchType;
            private int searchRadius;
            /**
             * Declared as the concrete ArrayList type, and getSearchLocation returns it as that
             * type, so callers can rely on ArrayList methods. imageIdentifiers just below is typed
             * the same way, and neither has a setter.
             */
            public ArrayList<SearchLocation> searchLocation;
            public ArrayList<String> imageIdentifiers;
            public List<String> status;
            /**
             * Boxed so that an absent count can be null. getNotesDaily turns that null into 0,
             * while setNotesDaily accepts only a primitive and so can never store null.
             */
            public Integer notesDaily;
            /**
             * verified and prematch are Boolean wrappers with getters only. Their null case
             * reaches callers, and unboxing a null into a boolean throws NullPointerException.
             */
            public Boolean verified;
            public Boolean prematch;
            public String digitsToken;
            public String digitsSecretToken;
            public String digitsUserId;
            public String recoveryEmail;
            public String identifier;
            public boolean discoverable;
            public String feedback;
            public boolean feedbackRedirected;
            public int height;
            public List<String> prefCommunity;
            public String gender;
            /**
             * The same three dils counters also sit at the top level of GetGlimpsesResponse and
             * GetPotentialMatchesResponse. These copies on the profile are separate fields with no
             * link to those, so read each from the object that carried it.
             */
            public int dilsDaily;
            public int dilsBonus;
            public int dilsBought;
            /**
             * Exposed only through getGlimpses, which returns this list reference itself; there is
             * no setter.
             */
            public List<Glimpse> glimpses;
            /**
             * Four picture slots each pair a URL with a crop list: pictureUrl with
             * pictureCropRect, then picture2, picture3 and picture4 with their matching CropRect
             * fields. The crop lists are stored as given, with no length or value check, and a
             * slot's URL and crop list can be set independently.
             */
            public String pictureUrl;
            public String picture2Url;
            public List<Integer> pictureCropRect;
            public String picture3Url;
            public String appStoreCountry;
            public String email;
            public String phoneNumber;
            public String facebookId;
            public boolean hideFromFacebookFriends;
            public boolean inReview;
            public List<Integer> picture3CropRect;
            public String picture4Url;
            public List<Integer> picture4CropRect;
            public String religion;
            public List<String> pushyIds;
            public String country;
            public String occupation;
            public String city;
            public String community;
            public String linkedinAccessToken;
            /**
             * Typed as Object, so getLinkedin returns whatever structure was stored, and callers
             * must check its runtime type before casting.
             */
            public Object linkedin;
            public String updatedAt;
            public String firstName;
            public List<String> subscriptions;
            public String astName;
            public double selectedLatitude;
            public String state;
            public double selectedLongitude;
            public List<String> prefOccupation;
            public List<String> prefReligion;
            /**
             * Height and age bounds are separate ints that default to 0. Nothing here checks that
             * a minimum stays at or below its maximum; for example, prefMinAge 40 with prefMaxAge
             * 30 is stored as is.
             */
            public int prefMaxHeight;
            public int prefMinHeight;
            public List<String> prefEducation;
            public int prefMinAge;
            public int prefMaxAge;
            public String birthday;
            public String about;
            public List<Integer> picture2CropRect;
            public String review;
            public String education;

            /**
             * Getters for list fields return the stored list itself rather than a copy, so a
             * caller that adds or removes items changes this profile. Setters likewise keep the
             * caller's list, not a copy of it.
             */
            public List<String> getProfileInterests() {
                return profileInterests;
            }

            public void setProfileInterests(List<String> profileInterests) {
                this.profileInterests = profileInterests;
            }

            public String getFeedback() {
                return feedback;
            }

            public void setFeedback(String feedback) {
                this.feedback = feedback;
            }

            public String getLinkedinAccessToken() {
                return linkedinAccessToken;
            }

            public void setLinkedinAccessToken(String linkedinAccessToken) {
                this.linkedinAccessToken = linkedinAccessToken;
            }

            public int getnPerformedDislikes() {
                return nPerformedDislikes;
            }

            public void setnPerformedDislikes(int nPerformedDislikes) {
                this.nPerformedDislikes = nPerformedDislikes;
            }

            public String getCommunity() {
                return community;
            }

            public void setCommunity(String community) {
                this.community = community;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public List<Integer> getPictureCropRect() {
                return pictureCropRect;
            }

            public void setPictureCropRect(List<Integer> pictureCropRect) {
                this.pictureCropRect = pictureCropRect;
            }

            public List<Integer> getPicture2CropRect() {
                return picture2CropRect;
            }

            public void setPicture2CropRect(List<Integer> picture2CropRect) {
                this.picture2CropRect = picture2CropRect;
            }

            /**
             * Every primitive boolean field has an is-style getter: isDiscoverable, isHidden,
             * isFlexiFilters, isHideFromFacebookFriends, isFeedbackRedirected and isInReview. The
             * Boolean wrapper fields use get-style getters.
             */
            public boolean isDiscoverable() {
                return discoverable;
            }

            public void setDiscoverable(boolean discoverable) {
                this.discoverable = discoverable;
            }

            public String getPicture3Url() {
                return picture3Url;
            }

            public void setPicture3Url(String picture3Url) {
                this.picture3Url = picture3Url;
            }

            public String getTrustScore() {
                return trustScore;
            }

            public void setTrustScore(String trustScore) {
                this.trustScore = trustScore;
            }

            public String getOccupation() {
                return occupation;
            }

            public void setOccupation(String occupation) {
                this.occupation = occupation;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public List<Integer> getPicture3CropRect() {
                return picture3CropRect;
            }

            public void setPicture3CropRect(List<Integer> picture3CropRect) {
                this.picture3CropRect = picture3CropRect;
            }

            public List<String> getPushyIds() {
                return pushyIds;
            }

            public void setPushyIds(List<String> pushyIds) {
                this.pushyIds = pushyIds;
            }

            public String getPicture4Url() {
                return picture4Url;
            }

            public void setPicture4Url(String picture4Url) {
                this.picture4Url = picture4Url;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public String getFacebookId() {
                return facebookId;
            }

            public void setFacebookId(String facebookId) {
                this.facebookId = facebookId;
            }

            public boolean isHidden() {
                return hidden;
            }

            public void setHidden(boolean hidden) {
                this.hidden = hidden;
            }

            public int getPrefMaxHeight() {
                return prefMaxHeight;
            }

            public void setPrefMaxHeight(int prefMaxHeight) {
                this.prefMaxHeight = prefMaxHeight;
            }

            public int getDilsDaily() {
                return dilsDaily;
            }

            public void setDilsDaily(int dilsDaily) {
                this.dilsDaily = dilsDaily;
            }

            public boolean isFlexiFilters() {
                return flexiFilters;
            }

            public void setFlexiFilters(boolean flexiFilters) {
                this.flexiFilters = flexiFilters;
            }

            public List<String> getInstagramLinks() {
                return instagramLinks;
            }

            public void setInstagramLinks(List<String> instagramLinks) {
                this.instagramLinks = instagramLinks;
            }

            public String getDigitsSecretToken() {
                return digitsSecretToken;
            }

            public void setDigitsSecretToken(String digitsSecretToken) {
                this.digitsSecretToken = digitsSecretToken;
            }

            public List<String> getInstagramTags() {
                return instagramTags;
            }

            public void setInstagramTags(List<String> instagramTags) {
                this.instagramTags = instagramTags;
            }

            public String getSegmentVip() {
                return segmentVip;
            }

            public void setSegmentVip(String segmentVip) {
                this.segmentVip = segmentVip;
            }

            public int getPrefMinAge() {
                return prefMinAge;
            }

            public void setPrefMinAge(int prefMinAge) {
                this.prefMinAge = prefMinAge;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public String getInstagramToken() {
                return instagramToken;
            }

            public void setInstagramToken(String instagramToken) {
                this.instagramToken = instagramToken;
            }

            public String getDigitsToken() {
                return digitsToken;
            }

            public void setDigitsToken(String digitsToken) {
                this.digitsToken = digitsToken;
            }

            public String getFirstName() {
                return firstName;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public int getDilsBonus() {
                return dilsBonus;
            }

            public void setDilsBonus(int dilsBonus) {
                this.dilsBonus = dilsBonus;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public boolean isHideFromFacebookFriends() {
                return hideFromFacebookFriends;
            }

            public void setHideFromFacebookFriends(boolean hideFromFacebookFriends) {
                this.hideFromFacebookFriends = hideFromFacebookFriends;
            }

            public String getAbout() {
                return about;
            }

            public void setAbout(String about) {
                this.about = about;
            }

            public String getIdentifier() {
                return identifier;
            }

            public void setIdentifier(String identifier) {
                this.identifier = identifier;
            }

            public boolean isFeedbackRedirected() {
                return feedbackRedirected;
            }

            public void setFeedbackRedirected(boolean feedbackRedirected) {
                this.feedbackRedirected = feedbackRedirected;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public Object getLinkedin() {
                return linkedin;
            }

            public void setLinkedin(Object linkedin) {
                this.linkedin = linkedin;
            }

            public List<String> getPrefReligion() {
                return prefReligion;
            }

            public void setPrefReligion(List<String> prefReligion) {
                this.prefReligion = prefReligion;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public List<String> getSecondaryCountries() {
                return secondaryCountries;
            }

            public void setSecondaryCountries(List<String> secondaryCountries) {
                this.secondaryCountries = secondaryCountries;
            }

            public String getReview() {
                return review;
            }

            public void setReview(String review) {
                this.review = review;
            }

            public List<Integer> getPicture4CropRect() {
                return picture4CropRect;
            }

            public void setPicture4CropRect(List<Integer> picture4CropRect) {
                this.picture4CropRect = picture4CropRect;
            }

            public double getSelectedLongitude() {
                return selectedLongitude;
            }

            public void setSelectedLongitude(double selectedLongitude) {
                this.selectedLongitude = selectedLongitude;
            }

            public String getReligion() {
                return religion;
            }

            public void setReligion(String religion) {
                this.religion = religion;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public List<String> getPrefEducation() {
                return prefEducation;
            }

            public void setPrefEducation(List<String> prefEducation) {
                this.prefEducation = prefEducation;
            }

            public List<String> getSubscriptions() {
                return subscriptions;
            }

            public void setSubscriptions(List<String> subscriptions) {
                this.subscriptions = subscriptions;
            }

            public String getDigitsUserId() {
                return digitsUserId;
            }

            public void setDigitsUserId(String digitsUserId) {
                this.digitsUserId = digitsUserId;
            }

            public int getPrefMinHeight() {
                return prefMinHeight;
            }

            public void setPrefMinHeight(int prefMinHeight) {
                this.prefMinHeight = prefMinHeight;
            }

            public List<String> getPrefCommunity() {
                return prefCommunity;
            }

            public void setPrefCommunity(List<String> prefCommunity) {
                this.prefCommunity = prefCommunity;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public int getDilsBought() {
                return dilsBought;
            }

            public void setDilsBought(int dilsBought) {
                this.dilsBought = dilsBought;
            }

            public String getPicture2Url() {
                return picture2Url;
            }

            public void setPicture2Url(String picture2Url) {
                this.picture2Url = picture2Url;
            }

            public double getSelectedLatitude() {
                return selectedLatitude;
            }

            public void setSelectedLatitude(double selectedLatitude) {
                this.selectedLatitude = selectedLatitude;
            }

            public String getAstName() {
                return astName;
            }

            public void setAstName(String astName) {
                this.astName = astName;
            }

            public int getPrefMaxAge() {
                return prefMaxAge;
            }

            public void setPrefMaxAge(int prefMaxAge) {
                this.prefMaxAge = prefMaxAge;
            }

            public boolean isInReview() {
                return inReview;
            }

            public void setInReview(boolean inReview) {
                this.inReview = inReview;
            }

            public List<String> getPrefOccupation() {
                return prefOccupation;
            }

            public void setPrefOccupation(List<String> prefOccupation) {
                this.prefOccupation = prefOccupation;
            }

            public String getAppStoreCountry() {
                return appStoreCountry;
            }

            public void setAppStoreCountry(String appStoreCountry) {
                this.appStoreCountry = appStoreCountry;
            }

            /**
             * Returns null if glimpses was never set; an empty list and a missing one are not
             * distinguished here.
             */
            public List<Glimpse> getGlimpses() {
                return glimpses;
            }

            /**
             * Returns the status list as stored, or null if it was never set; there is no setter.
             */
            public List<String> getStatus() {
                return status;
            }

            /**
             * Unboxes with a null guard: a stored 5 returns 5 and a null returns 0. As a result,
             * callers can't tell an explicit 0 from no value.
             */
            public int getNotesDaily() {
                return notesDaily == null ? 0 : notesDaily;
            }

            /**
             * Autoboxes the int into the Integer field, so after this call getNotesDaily returns
             * exactly the number given.
             */
            public void setNotesDaily(int notesDaily) {
                this.notesDaily = notesDaily;
            }

            public String getAlgo() {
                return algo;
            }

            public String getMatchScore() {
                return matchScore;
            }

            public String getRecoveryEmail() {
                return recoveryEmail;
            }

            public Boolean getPrematch() {
                return prematch;
            }

            /**
             * The per-criterion flexi getters return the stored Boolean as is, including null.
             * Unlike getNotesDaily, they apply no default.
             */
            public Boolean getFlexiReligion() {
                return flexiReligion;
            }

            public Boolean getFlexiCommunity() {
                return flexiCommunity;
            }

            public Boolean getFlexiOccupation() {
                return flexiOccupation;
            }

            public Boolean getFlexiEducation() {
                return flexiEducation;
            }

            public Boolean getFlexiAge() {
                return flexiAge;
            }

            public Boolean getFlexiHeight() {
                return flexiHeight;
            }

            /**
             * Returns the ArrayList reference itself, so changes by the caller show up in this
             * profile.
             */
            public ArrayList<String> getImageIdentifiers() {
                return imageIdentifiers;
            }

            public ArrayList<SearchLocation> getSearchLocation() {
                return searchLocation;
            }

            public String getSearchType() {
                return searchType;
            }

            /**
             * Primitive, so it reads 0 when never assigned.
             */
            public int getSearchRadius() {
                return searchRadius;
            }

            /**
             * Returns the stored text as is. It is not computed from birthday.
             */
            public String getAge() {
                return age;
            }

            /**
             * profileTitleOptions and profileTitle are independent fields, and nothing here checks
             * that profileTitle is one of the options.
             */
            public List<String> getProfileTitleOptions() {
                return profileTitleOptions;
            }

            public String getProfileTitle() {
                return profileTitle;
            }

            /**
             * Returns null when verification status was never set, so a test such as if
             * (getVerified()) would throw in that case.
             */
            public Boolean getVerified() {
                return verified;
            }
        }
    }

}
