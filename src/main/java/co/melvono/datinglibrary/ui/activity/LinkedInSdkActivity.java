/*
 * Connects the user's LinkedIn account through the LinkedIn SDK and copies the member's profile
 * data onto the local profile. onCreate starts the SDK session with the scope from
 * buildPermissionScope, and onActivityResult forwards results to the SDK so the session callbacks
 * can fire. After a successful session, the access token is stored on the profile and the LinkedIn
 * people API is queried, and the JSON response is saved before the profile is pushed to the
 * server. An API error clears the stored token instead. The outcomes record "yes" or "no" in
 * analytics, with the launch source.
 */
package co.melvono.datinglibrary.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import javax.inject.Inject;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.ProfileBus;
import co.melvono.datinglibrary.util2.ProfileListener;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linkedin.platform.errors.LIApiError;

import org.json.JSONObject;

public class LinkedInSdkActivity extends Activity {

    @Inject
    UserModel userModel;
    @Inject AnalyticsTracker analytics;
    /**
     * Overwritten in onCreate by the "source" extra, which leaves it null when the extra is
     * missing.
     */
    private String source = "editprofile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        ComponentHolder.getComponent().inject(this);
        source = getIntent().getStringExtra("source");
        com.linkedin.platform.d_2.a(getApplicationContext()).a(LinkedInSdkActivity.this, buildPermissionScope(), new com.linkedin.platform.b.c_2() {

            @Override
            public void a() {
                String accessToken = com.linkedin.platform.d_2.a(LinkedInSdkActivity.this).a().a().a();
                // A null or empty token is tracked as not connected, and the screen closes.
                if (accessToken == null || accessToken.equals("")) {
                    analytics.trackEventWithTwoParams("connect_linkedin","connectedlinkedin","no","source",source);
                    finish();
                    return;
                }

                final Profile profile = userModel.getProfile();
                // With no local profile, nothing is stored or fetched and the activity closes.
                if (profile != null) {
                    profile.setLinkedinAccessToken(accessToken);
                    // The field selector asks for the id, names, headline, public profile URL,
                    // summary, educations and positions.
                    final String url = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,headline,public-profile-url,summary,educations,positions)";
                    com.linkedin.platform.APIHelper.getInstance(getApplicationContext()).getRequest(getApplicationContext(), url, new com.linkedin.platform.listeners.ApiListener() {

                        @Override
                        public void onApiSuccess(final com.linkedin.platform.listeners.ApiResponse data) {
                            JSONObject obj = data.getResponseDataAsJson();
                            // When the response has no JSON body, nothing is stored and the
                            // activity stays open.
                            if (obj != null) {
                                // The org.json object is re-parsed into a Gson tree because
                                // setLinkedin takes a Gson JsonObject.
                                JsonObject jsonObject = (JsonObject) new JsonParser().parse(obj.toString());
                                // Renames the key, so {"publicProfileUrl":"x"} becomes
                                // {"url":"x"}; a response without that key is stored unchanged.
                                if(jsonObject.get("publicProfileUrl") != null){
                                    jsonObject.add("url",jsonObject.get("publicProfileUrl"));
                                    jsonObject.remove("publicProfileUrl");
                                }
                                profile.setLinkedin(jsonObject);
                                // The server update runs first; publishing, the "yes" event and
                                // finishing all wait for its callback.
                                userModel.updateProfileToServer(new ProfileListener() {
                                    @Override
                                    public void onProfile(Profile profile) {
                                        ProfileBus.publish(profile);
                                        analytics.trackEventWithTwoParams("connect_linkedin","connectedlinkedin","yes","source",source);
                                        finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onApiError(final LIApiError error) {
                            // Blanks the token set above and saves that to the server, so the
                            // profile ends up with an empty token after a failed fetch; it then
                            // tracks "no" and finishes.
                            if (profile != null) {
                                profile.setLinkedinAccessToken("");
                                userModel.updateProfileToServer(new ProfileListener() {
                                    @Override
                                    public void onProfile(Profile profile) {
                                       analytics.trackEventWithTwoParams("connect_linkedin","connectedlinkedin","no","source",source);
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                    );
                } else {
                    analytics.trackEventWithTwoParams("connect_linkedin","connectedlinkedin","no","source",source);
                    finish();
                }
            }

            @Override
            public void a(com.linkedin.platform.errors.c_2 error) {
                // Failure of the SDK session itself tracks "no" and closes the screen without
                // touching the profile.
                analytics.trackEventWithTwoParams("connect_linkedin","connectedlinkedin","no","source",source);
                finish();
            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back counts as a "no" connection.
        analytics.trackEventWithTwoParams("connect_linkedin","connectedlinkedin","no","source",source);
        super.onBackPressed();
    }

    /**
     * Results must be forwarded to the SDK, or the session callbacks set up in onCreate would not
     * be delivered.
     */
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        com.linkedin.platform.d_2.a(getApplicationContext()).a(this, requestCode, responseCode, data);
    }

    // Build the list of member permissions our LinkedIn session requires
    private static com.linkedin.platform.c.a_2 buildPermissionScope(){
        return com.linkedin.platform.c.a_2.a(com.linkedin.platform.c.a_2.b, com.linkedin.platform.c.a_2.f);
    }
}
