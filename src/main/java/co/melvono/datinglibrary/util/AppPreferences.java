/*
 * Wraps the app's default SharedPreferences file in typed getters and setters, each tied to one
 * fixed key, so the rest of the program can read and write login state, phone-auth session values,
 * onboarding and tutorial flags, bubble flags and counters without handling keys. Every setter
 * calls commit(), which writes to disk synchronously on the calling thread, so a getter called
 * right after a setter sees the new value. Getters return a fixed default when a key was never
 * written or has been removed, and clearAll() puts every setting back to those defaults.
 */
package co.melvono.datinglibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.firebase.ui.auth.IdpResponse;

import co.melvono.datinglibrary.AppResources;

public class AppPreferences {

    /**
     * Kept only for getDebugServer, which reads its fallback endpoint string through the
     * application context.
     */
    private Context context;
    private final SharedPreferences prefs;

    public AppPreferences(final Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Every construction writes updateSkipped = false before anything else. A skip stored with
        // setUpdateSkipped therefore lasts only until the next AppPreferences is created, and
        // isUpdateSkipped reports it only within that window.
        setUpdateSkipped(false);
        this.context = context;
    }

    public void clearLastMessageId() {
        // The contains check avoids an edit and a disk write when the key is already absent;
        // clearLastReadOutgoing below works the same way.
        if (prefs.contains("co.dilmil.android.LAST_MESSAGE_ID"))
            prefs.edit().remove("co.dilmil.android.LAST_MESSAGE_ID").commit();
    }

    public void clearLastReadOutgoing() {
        if (prefs.contains("readOutgoungLast"))
            prefs.edit().remove("readOutgoungLast").commit();
    }

    public void setLoggedIn(boolean isLoggedIn) {
        prefs.edit().putBoolean("co.dilmil.android.LOGGED_IN_SUCCESSFULLY", isLoggedIn).commit();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("co.dilmil.android.LOGGED_IN_SUCCESSFULLY", false);
    }

    public String getDebugServer() {
        // Falls back to the endpoint_url string resource when no debugServer value was stored, so
        // an empty preferences file yields the built-in endpoint.
        return prefs.getString("debugServer", context.getApplicationContext().getResources().getString(AppResources.StringResources.endpoint_url));
    }

    public int getPreviousVersionCode() {
        // Returns 0 when no version code was ever stored.
        return prefs.getInt("PREVIOUS_VERSION_CODE", 0);
    }

    public void setPreviousVersionCode(int code) {
        prefs.edit().putInt("PREVIOUS_VERSION_CODE", code).commit();
    }

    public String getGuid() {
        return prefs.getString("guid", null);
    }

    public void setGuid(String guid) {
        prefs.edit().putString("guid", guid).commit();
    }

    public void clearAll() {
        // Removes every key in the default preferences file, including keys written by code
        // outside this class. All getters here then return their defaults: false, 0, null,
        // "Visible", or true for the three flags that default to true.
        prefs.edit().clear().commit();
    }

    public void setUpdateSkipped(boolean b) {
        prefs.edit().putBoolean("updateSkipped", b).commit();
    }

    public boolean isUpdateSkipped() {
        return prefs.getBoolean("updateSkipped", false);
    }

    public void setInstallTracked(boolean b) {
        prefs.edit().putBoolean("installTracked", b).commit();
    }

    public boolean isInstallTracked() {
        return prefs.getBoolean("installTracked", false);
    }

    public void saveDigitsSession(IdpResponse phoneNumberSession, String authToken, String userId) {
        // Each value goes through its own edit and commit, so the session is stored in four
        // separate disk writes. The values under digitsnumber and digitssecret come from the
        // response's d() and f(); the user id and token come from the arguments.
        prefs.edit().putString("digitsnumber", phoneNumberSession.d()).commit();
        prefs.edit().putString("digitsuserid", userId).commit();
        prefs.edit().putString("digitstoken", authToken).commit();
        prefs.edit().putString("digitssecret", phoneNumberSession.f()).commit();
    }

    public String getDigitsNumber() {
        return prefs.getString("digitsnumber", null);
    }

    public String getDigitsToken() {
        return prefs.getString("digitstoken", null);
    }

    public String getDigitsSecret() {
        return prefs.getString("digitssecret", null);
    }

    public String getDigitsUserId() {
        return prefs.getString("digitsuserid", null);
    }

    public void clearDigitsSession() {
        // Putting null into a SharedPreferences editor removes the key, so after this call the
        // four getters above return null again.
        prefs.edit().putString("digitsnumber", null).commit();
        prefs.edit().putString("digitsuserid", null).commit();
        prefs.edit().putString("digitstoken", null).commit();
        prefs.edit().putString("digitssecret", null).commit();
    }

    public void setOnboardingComplete(boolean isComplete) {
        prefs.edit().putBoolean("onboardingcomplete", isComplete).commit();
    }

    public boolean isOnboardingComplete() {
        return prefs.getBoolean("onboardingcomplete", false);
    }

    public boolean isLikeActionShown() {
        return prefs.getBoolean("likeactionshown", false);
    }

    public boolean isDislikeActionShown() {
        return prefs.getBoolean("dislikeactionshown", false);
    }

    public void setLikeActionShown(boolean isLikeActionShown) {
        prefs.edit().putBoolean("likeactionshown", isLikeActionShown).commit();
    }

    public void setDislikeActionShown(boolean isDislikeActionShown) {
        prefs.edit().putBoolean("dislikeactionshown", isDislikeActionShown).commit();
    }

    public boolean isFiltersShownBefore() {
        return prefs.getBoolean("filtersshownbefore", false);
    }

    public void setFiltersShownBefore(boolean isFiltersShownBefore) {
        prefs.edit().putBoolean("filtersshownbefore", isFiltersShownBefore).commit();
    }

    public boolean isMobileVerification() {
        // Unlike most flags here, this one defaults to true when its key was never written; the
        // onboardingdisabled and eventsuploadtoserver flags do the same.
        return prefs.getBoolean("mobileVerification", true);
    }

    public void setProfileInReview(String status) {
        prefs.edit().putString("profileinreview", status).commit();
    }

    public String getProfileInReview() {
        // Returns "Visible" when no review status has been stored.
        return prefs.getString("profileinreview", "Visible");
    }

    public boolean isOnboardingDisabled() {
        return prefs.getBoolean("onboardingdisabled", true);
    }

    public String getAdId() {
        return prefs.getString("adid", null);
    }

    public void setAdId(String adId) {
        prefs.edit().putString("adid", adId).commit();
    }

    public boolean isEventsUploadToServer() {
        return prefs.getBoolean("eventsuploadtoserver", true);
    }

    public void setShowMatchesBubble(boolean show) {
        prefs.edit().putBoolean("showmatchesbubble", show).commit();
    }

    public boolean isShowMatchesBubble() {
        return prefs.getBoolean("showmatchesbubble", false);
    }

    public void setShowNotesBubble(boolean isShowNotesBubble) {
        prefs.edit().putBoolean("shownotesbubble", isShowNotesBubble).commit();
    }

    public boolean isShowNotesBubble() {
        return prefs.getBoolean("shownotesbubble", false);
    }

    public void setClosestMatchesFetched(boolean isFetched) {
        prefs.edit().putBoolean("closestmatchesfetched", isFetched).commit();
    }

    public boolean isClosestMatchesFetched() {
        return prefs.getBoolean("closestmatchesfetched", false);
    }

    public boolean isTooltipFilterButtonShown() {
        return prefs.getBoolean("tooltipfilterbutton", false);
    }

    public void markTooltipFilterButtonShown() {
        // The mark methods for tooltips and tutorials only ever write true, so such a flag goes
        // back to false only through clearAll().
        prefs.edit().putBoolean("tooltipfilterbutton", true).commit();
    }

    public boolean isTooltipChatMediaShown() {
        return prefs.getBoolean("tooltipchatmedia", false);
    }

    public void markTooltipChatMediaShown() {
        prefs.edit().putBoolean("tooltipchatmedia", true).commit();
    }

    public boolean isTooltipLocationsShown() {
        return prefs.getBoolean("tooltiplocations", false);
    }

    public void markTooltipLocationsShown() {
        prefs.edit().putBoolean("tooltiplocations", true).commit();
    }

    public int getNumberOfDislikesGiven() {
        return prefs.getInt("numberofdislikesgiven", 0);
    }

    public void incrementDislikesGiven() {
        // Reads the current count, which is 0 if unset, and commits it plus one; for example, a
        // stored 3 becomes 4.
        prefs.edit().putInt("numberofdislikesgiven", getNumberOfDislikesGiven() + 1).commit();
    }

    public boolean isTutorialLeftRightSwipeShown() {
        return prefs.getBoolean("tutorialleftrightswipe", false);
    }

    public void markTutorialLeftRightSwipeShown() {
        prefs.edit().putBoolean("tutorialleftrightswipe", true).commit();
    }

    public boolean isTutorialLeftRightShakeShown() {
        return prefs.getBoolean("tutorialleftrightshake", false);
    }

    public void markTutorialLeftRightShakeShown() {
        prefs.edit().putBoolean("tutorialleftrightshake", true).commit();
    }

    public boolean isTutorialUpDownSwipeShown() {
        return prefs.getBoolean("tutorialupdownswipe", false);
    }

    public void markTutorialUpDownSwipeShown() {
        prefs.edit().putBoolean("tutorialupdownswipe", true).commit();
    }

    public void setUpgrade(boolean upgrade) {
        prefs.edit().putBoolean("isupgrade", upgrade).commit();
    }

    // members called by home
    public int getSwipeCount() {
        return prefs.getInt("swipecount", 0);
    }

    public void increaseSwipeCount() {
        // Uses the same read-plus-one pattern as incrementDislikesGiven, against the swipecount
        // key.
        prefs.edit().putInt("swipecount", getSwipeCount() + 1).commit();
    }

    public boolean isBasicTutorialShown() {
        return prefs.getBoolean("tutorialbasic", false);
    }

    public void setBasicTutorialShown() {
        prefs.edit().putBoolean("tutorialbasic", true).commit();
    }

    public void setMatchesSeen(boolean matchesSeen) {
        // Stores the inverse in the matches bubble flag: passing true (matches seen) hides the
        // bubble, and false shows it again.
        setShowMatchesBubble(!matchesSeen);
    }

    // members called by chat
    public void setMatchesDirty(boolean isDirty) {
        prefs.edit().putBoolean("matchesdirty", isDirty).commit();
    }
}
