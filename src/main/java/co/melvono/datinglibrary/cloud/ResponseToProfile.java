/*
 * Copies a server profile into a new Profile entity field by field. responseProfileToEntity
 * converts one profile, and ResponsesToDaoProfiles maps a list through it; the profile, glimpse,
 * potential-match and match converters all use these two methods. List-valued fields become String
 * arrays. The updated-at and birthday strings are cut to their date part and parsed by
 * stringToDate.
 */
package co.melvono.datinglibrary.cloud;

import co.melvono.datinglibrary.cloud.response.GetProfileResponse;
import co.melvono.datinglibrary.data.ModelConfig;
import co.melvono.datinglibrary.data.greendao.Profile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ResponseToProfile {
    /**
     * This method only delegates, so it always returns a new, non-null Profile.
     */
    public static Profile responseProfileToEntity(GetProfileResponse.SuccessResponse.ResponseProfile responseProfile, ModelConfig modelConfig) {
        return convertDao(responseProfile, modelConfig);
    }

    /**
     * Requires a non-null list. Because convertDao always returns a new Profile, the result holds
     * one Profile per input element in the same order. MatchesListConverter relies on this when it
     * pairs profiles with metadata by index.
     */
    public static List<Profile> ResponsesToDaoProfiles(List<GetProfileResponse.SuccessResponse.ResponseProfile> profiles, ModelConfig modelConfig) {
        List<Profile> daoProfiles = new ArrayList<>();
        // A null element reaches convertDao and throws a NullPointerException at its first getter
        // call.
        for(GetProfileResponse.SuccessResponse.ResponseProfile profile : profiles) {
            Profile daoProfile = responseProfileToEntity(profile, modelConfig);
            if(daoProfile != null) daoProfiles.add(daoProfile);
        }
        return daoProfiles;
    }

    /**
     * responseProfile must be non-null. Plain values are copied as they are, nulls included.
     * Optional collections and a few objects are set only when present, so the new Profile keeps
     * its own default for them.
     */
    private static Profile convertDao(GetProfileResponse.SuccessResponse.ResponseProfile responseProfile, ModelConfig modelConfig) {
        Profile profile = new Profile();

        profile.setMatchAlgo(responseProfile.getAlgo());
        profile.setMatchScore(responseProfile.getMatchScore());
        profile.setFeedback(responseProfile.getFeedback());
        profile.setLinkedinAccessToken(responseProfile.getLinkedinAccessToken());
        profile.setCommunity(responseProfile.getCommunity());
        profile.setHeight(responseProfile.getHeight());

        // Each list is copied into an array sized to the list, and a null list skips the setter
        // rather than storing null.
        if(responseProfile.getInstagramLinks() != null) {
            profile.setInstagramLinks(responseProfile.getInstagramLinks().toArray(new String[responseProfile.getInstagramLinks().size()]));
        }

        profile.setDiscoverable(responseProfile.isDiscoverable());
        profile.setTrustScore(responseProfile.getTrustScore());
        profile.setOccupation(responseProfile.getOccupation());
        profile.setCity(responseProfile.getCity());

        if(responseProfile.getPushyIds() != null) {
            profile.setPushyIds(responseProfile.getPushyIds().toArray(new String[responseProfile.getPushyIds().size()]));
        }

        profile.setLatitude(responseProfile.getLatitude());
        profile.setFacebookId(responseProfile.getFacebookId());
        profile.setHidden(responseProfile.isHidden());
        profile.setPrefMaxHeight(responseProfile.getPrefMaxHeight());
        profile.setDilsDaily(responseProfile.getDilsDaily());
        profile.setGlimpses(responseProfile.getGlimpses());
        profile.setFlexiFilters(responseProfile.getFlexiAge());

        if(responseProfile.getInstagramTags() != null) {
            profile.setInstagramTags(responseProfile.getInstagramTags().toArray(new String[responseProfile.getInstagramTags().size()]));
        }

        profile.setImageIdentifiers(responseProfile.getImageIdentifiers());

        // Search location, prematch and status follow the same rule: a null value leaves the
        // Profile's default untouched.
        if(responseProfile.getSearchLocation() != null) {
            profile.setSearchLocation(responseProfile.getSearchLocation());
        }

        profile.setSearchRadius(responseProfile.getSearchRadius());
        profile.setSearchType(responseProfile.getSearchType());
        profile.setSegmentVip(responseProfile.getSegmentVip());
        profile.setPrefMinAge(responseProfile.getPrefMinAge());
        profile.setInstagramToken(responseProfile.getInstagramToken());
        profile.setFirstName(responseProfile.getFirstName());
        profile.setGender(responseProfile.getGender());
        profile.setLongitude(responseProfile.getLongitude());
        profile.setDilsBonus(responseProfile.getDilsBonus());
        profile.setCountry(responseProfile.getCountry());

        profile.setAbout(responseProfile.getAbout());
        profile.setIdentifier(responseProfile.getIdentifier());

        Date updateAt;
        // Only the text before the first space is kept. A value in the "yyyy-MM-dd HH:mm:ss Z"
        // layout therefore loses its time and zone and becomes midnight of that day in the
        // device's default zone. A missing value stays null.
        if (responseProfile.getUpdatedAt() != null) {
            String strDate = responseProfile.getUpdatedAt().split(" ")[0];
            updateAt = stringToDate(strDate);
        } else {
            updateAt = null;
        }
        profile.setUpdatedAt(updateAt);
        profile.setLinkedin(responseProfile.getLinkedin());
        profile.setnPerformedDislikes(responseProfile.getnPerformedDislikes());

        if(responseProfile.getPrefReligion() != null) {
            profile.setPrefReligion(responseProfile.getPrefReligion().toArray(new String[responseProfile.getPrefReligion().size()]));
        }

        profile.setEducation(responseProfile.getEducation());

        if(responseProfile.getSecondaryCountries() != null) {
            profile.setSecondaryCountries(responseProfile.getSecondaryCountries().toArray(
                    new String[responseProfile.getSecondaryCountries().size()]));
        }

        profile.setSelectedLongitude(responseProfile.getSelectedLongitude());
        profile.setReligion(responseProfile.getReligion());
        profile.setState(responseProfile.getState());
        profile.setEmail(responseProfile.getEmail());
        profile.setNotesDaily(responseProfile.notesDaily);

        profile.setRecoveryEmail(responseProfile.getRecoveryEmail());

        if(responseProfile.getPrefEducation() != null) {
            profile.setPrefEducation(responseProfile.getPrefEducation().toArray(new String[responseProfile.getPrefEducation().size()]));
        }

        if(responseProfile.getSubscriptions() != null) {
            profile.setSubscriptions(responseProfile.getSubscriptions().toArray(new String[responseProfile.getSubscriptions().size()]));
        }

        profile.setPrefMinHeight(responseProfile.getPrefMinHeight());

        if(responseProfile.getPrefCommunity() != null) {
            profile.setPrefCommunity(responseProfile.getPrefCommunity().toArray(new String[responseProfile.getPrefCommunity().size()]));
        }

        Date birthday;
        // Birthday gets the same date-only handling as updated-at: the time and zone after the
        // first space are dropped before parsing.
        if (responseProfile.getBirthday() != null) {
            String strDate = responseProfile.getBirthday().split(" ")[0];
            birthday = stringToDate(strDate);
        } else {
            birthday = null;
        }
        profile.setBirthday(birthday);
        // Age is copied as sent, separately from birthday; nothing here derives one from the
        // other.
        profile.setAge(responseProfile.getAge());
        profile.setDilsBought(responseProfile.getDilsBought());
        profile.setSelectedLatitude(responseProfile.getSelectedLatitude());
        profile.setPrefMaxAge(responseProfile.getPrefMaxAge());
        profile.setInReview(responseProfile.isInReview());
        profile.setReview(responseProfile.getReview());
        profile.setFlexiReligion(responseProfile.getFlexiReligion());
        profile.setFlexiCommunity(responseProfile.getFlexiCommunity());
        profile.setFlexiEducation(responseProfile.getFlexiEducation());
        profile.setFlexiOccupation(responseProfile.getFlexiOccupation());
        profile.setFlexiAge(responseProfile.getFlexiAge());
        profile.setFlexiHeight(responseProfile.getFlexiHeight());

        if(responseProfile.getPrefOccupation() != null) {
            profile.setPrefOccupation(responseProfile.getPrefOccupation().toArray(
                    new String[responseProfile.getPrefOccupation().size()]));
        }

        profile.setAppStoreCountry(responseProfile.getAppStoreCountry());

        if(responseProfile.getPrematch() != null) {
            profile.setPrematch(responseProfile.getPrematch());
        }
        if(responseProfile.getStatus() != null) {
            profile.setStatus(responseProfile.getStatus());
        }

        // Interests and title options become arrays under the same null rule, while the chosen
        // title below is copied as a plain value.
        if(responseProfile.getProfileInterests() != null) {
            profile.setProfileInterests(
                    responseProfile.getProfileInterests().toArray(
                            new String[responseProfile.getProfileInterests().size()]));
        }

        if(responseProfile.getProfileTitleOptions() != null) {
            profile.setProfileTitleOptions(
                    responseProfile.getProfileTitleOptions().toArray(
                            new String[responseProfile.getProfileTitleOptions().size()]));
        }

        profile.setProfileTitle(responseProfile.getProfileTitle());
        profile.setVerified(responseProfile.getVerified());

        return profile;
    }

    /**
     * Parses a yyyy-MM-dd string with an English-locale formatter in the default time zone. A
     * string that does not parse prints its stack trace and returns the current time instead of
     * null, so a malformed birthday or update stamp reads as now rather than as missing.
     */
    private static Date stringToDate(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date;

        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }
}
