/*
 * Describes a glimpse-list reply. An outer object holds a SuccessResponse with three dils
 * counters, a list of profiles typed as GetProfileResponse's ResponseProfile, text and screen
 * values for an empty result, two algorithm labels and a remaining-match count. Accessors read and
 * write the fields directly, with no checks or copying.
 */
package co.melvono.datinglibrary.cloud.response;

import co.melvono.datinglibrary.cloud.response.GetProfileResponse.SuccessResponse.ResponseProfile;

import java.util.List;

public class GetGlimpsesResponse {
    /**
     * Starts null. Direct field access and getSuccess/setSuccess share this one reference.
     */
    public SuccessResponse success;

    public SuccessResponse getSuccess() {
        return success;
    }

    public void setSuccess(SuccessResponse success) {
        this.success = success;
    }

    /**
     * Non-static inner class, so building one in code needs an enclosing GetGlimpsesResponse
     * instance.
     */
    public class SuccessResponse {
        protected int dilsDaily;
        protected int dilsBonus;
        protected int dilsBought;
        /**
         * The element type comes from GetProfileResponse, so any change to ResponseProfile changes
         * what this list holds. getProfiles returns the stored list itself, or null if it was
         * never set.
         */
        protected List<ResponseProfile> profiles;
        protected String noProfilesText;
        protected String noProfilesScreen;
        protected String algo;
        protected String algoClass;
        /**
         * Primitive int, so it reads 0 both when never set and when no matches remain.
         */
        protected int potentialMatchesLeft;
        /**
         * Primitive, private and with only a getter, so it reads false unless assigned from
         * outside these accessors. GetPotentialMatchesResponse keeps the same flag as a nullable
         * Boolean that has a setter.
         */
        private boolean widenFilters;

        public int getDilsDaily() {
            return dilsDaily;
        }

        public void setDilsDaily(int dilsDaily) {
            this.dilsDaily = dilsDaily;
        }

        public int getDilsBonus() {
            return dilsBonus;
        }

        public void setDilsBonus(int dilsBonus) {
            this.dilsBonus = dilsBonus;
        }

        public int getDilsBought() {
            return dilsBought;
        }

        public void setDilsBought(int dilsBought) {
            this.dilsBought = dilsBought;
        }

        public List<ResponseProfile> getProfiles() {
            return profiles;
        }

        public void setProfiles(List<ResponseProfile> profiles) {
            this.profiles = profiles;
        }

        public String getNoProfilesText() {
            return noProfilesText;
        }

        public void setNoProfilesText(String noProfilesText) {
            this.noProfilesText = noProfilesText;
        }

        public String getNoProfilesScreen() {
            return noProfilesScreen;
        }

        public void setNoProfilesScreen(String noProfilesScreen) {
            this.noProfilesScreen = noProfilesScreen;
        }

        public String getAlgo() { return algo; }

        public void setAlgo(String algo) { this.algo = algo; }

        public String getAlgoClass() { return algoClass; }

        public void setAlgoClass(String algoClass) { this.algoClass = algoClass; }

        public int getPotentialMatchesLeft() {
            return potentialMatchesLeft;
        }

        public void setPotentialMatchesLeft(int potentialMatchesLeft) {
            this.potentialMatchesLeft = potentialMatchesLeft;
        }

        public boolean getWidenFilters() {
            return widenFilters;
        }
    }
}
