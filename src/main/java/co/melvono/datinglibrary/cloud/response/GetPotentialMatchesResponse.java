/*
 * Describes a potential-matches reply with the same shape as the glimpse reply. SuccessResponse
 * holds dils counters, profiles typed as GetProfileResponse's ResponseProfile, empty-result text
 * and screen values, algorithm labels, a remaining count and a widen-filters flag. Every field has
 * a plain getter and setter that read or write it unchanged.
 */
package co.melvono.datinglibrary.cloud.response;

import co.melvono.datinglibrary.cloud.response.GetProfileResponse.SuccessResponse.ResponseProfile;

import java.util.List;

public class GetPotentialMatchesResponse {
    /**
     * Null until assigned, so callers must check it before reading any counter or list through it.
     */
    public SuccessResponse success;

    public SuccessResponse getSuccess() {
        return success;
    }

    public void setSuccess(SuccessResponse success) {
        this.success = success;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing
     * GetPotentialMatchesResponse instance.
     */
    public class SuccessResponse {
        /**
         * The three dils counts are primitive ints, so each reads 0 when never set and can't be
         * told apart from a real zero.
         */
        protected int dilsDaily;
        protected int dilsBonus;
        protected int dilsBought;
        /**
         * getProfiles returns this list itself, not a copy, so caller edits change this response;
         * it returns null when the list was never set.
         */
        protected List<ResponseProfile> profiles;
        protected String noProfilesText;
        protected String noProfilesScreen;
        protected String algo;
        protected String algoClass;
        /**
         * Primitive, so getPotentialMatchesLeft returns 0 when nothing set it.
         */
        protected int potentialMatchesLeft;
        /**
         * Boxed, so it has three states: true, false and null for unset. getWidenFilters passes
         * null through, and unboxing that into a boolean throws NullPointerException.
         */
        private Boolean widenFilters;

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

        public String getAlgo() {
            return algo;
        }

        public void setAlgo(String algo) {
            this.algo = algo;
        }

        public String getAlgoClass() {
            return algoClass;
        }

        public void setAlgoClass(String algoClass) {
            this.algoClass = algoClass;
        }

        public int getPotentialMatchesLeft() {
            return potentialMatchesLeft;
        }

        public void setPotentialMatchesLeft(int potentialMatchesLeft) {
            this.potentialMatchesLeft = potentialMatchesLeft;
        }

        public Boolean getWidenFilters() {
            return widenFilters;
        }

        public void setWidenFilters(Boolean widenFilters) {
            this.widenFilters = widenFilters;
        }
    }
}
